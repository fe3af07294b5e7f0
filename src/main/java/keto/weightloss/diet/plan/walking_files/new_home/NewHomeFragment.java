/*
 * Hosts the home screen, a local HTML page in a WebView, and feeds today's step count from Google
 * Fit into that page as a JavaScript variable. onCreateView picks up the shared BaseValues, adds
 * its parameters to the page URL and resets daily counters in shared preferences when the day has
 * changed. It then configures and loads the WebView and either pushes a "no data" step value or
 * reads today's steps. A Fit permission result arriving through onActivityResult starts the same
 * read. onResume tells the hosting SecondActivity whether the page handles the back button, based
 * on a flag in the URL.
 */
package keto.weightloss.diet.plan.walking_files.new_home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.BrowserData;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class NewHomeFragment extends Fragment {

    public WebView webView;
    HomeWebViewClient homeWebViewClient;
    BrowserData browserData;
    BaseValues mBaseValues;
    SharedPreferences sharedPreferences;
    /**
     * The query flags in this URL are read by the HTML page. onCreateView appends more parameters
     * before the page is loaded.
     */
    String url_passed = "file:///android_asset/play/home.html?saveinstance=true&enableappcache=true&hidetoolbar=true&handleBackPress=true";
    /**
     * onActivityResult matches this request code to decide that a Fit permission grant should
     * trigger a step read.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 1007;
    
    private static final int REQUEST_OAUTH_REQUEST_CODE = 1007;
    FitnessOptions fitnessOptions;

    /**
     * Set to true once a Fit permission result comes back OK. Its value is only written to the
     * log.
     */
    boolean walkingClicked = false;


    public NewHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The back-press flag is read from the URL, so the host activity routes back presses to
        // the WebView only when the page asked for it.
        if (url_passed.contains("handleBackPress=true")) {
            // The cast throws if the host is not a SecondActivity, and getActivity() may be null.
            // Both cases are caught and the flag is simply not set.
            try {
                ((SecondActivity) getActivity()).webviewshouldhandleBack = true;
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            try {
                ((SecondActivity) getActivity()).webviewshouldhandleBack = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_new_home, container, false);
        try {
            // Reuses the host activity's BaseValues so that both produce the same URL parameters.
            // Any other host gets its own instance.
            if (getActivity() instanceof SecondActivity) {
                mBaseValues = ((SecondActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        if (mBaseValues != null) {
            url_passed += mBaseValues.append_UrlParameters();
        }


        // The += inside the log call appends "&diet" to url_passed as a side effect, and this
        // happens before the page is loaded, so removing this line changes the loaded URL.
        Log.d("itcamehere", url_passed += "&diet");

        sharedPreferences = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        webView = rootview.findViewById(R.id.webView_home);

        // Resets the daily progress flags, water amount, daily total and step count when the
        // stored day is earlier than today.
        try {
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String formattedDate = df.format(c);
            String oldDate = sharedPreferences.getString("fCurrentDate", "");
            if (oldDate != null && !oldDate.equals("")) {
                Date date2 = null;
                try {
                    date2 = df.parse(oldDate);
                    Date d1 = df.parse(formattedDate);

                    // Comparing dates
                    long difference = d1.getTime() - date2.getTime();
                    // Both dates are parsed from day-precision text, so the same day gives 0 and
                    // no reset. A stored day one day earlier gives 86,400,000 ms and triggers the
                    // reset. A stored day later than today, for example after a clock change,
                    // gives a negative value and no reset.
                    if (difference > 0) {
                        sharedPreferences.edit().putBoolean("goodStart", false).apply();
                        sharedPreferences.edit().putBoolean("keepGoing", false).apply();
                        sharedPreferences.edit().putBoolean("doingGreat", false).apply();
                        sharedPreferences.edit().putBoolean("almostThere", false).apply();
                        sharedPreferences.edit().putBoolean("goalAchieved", false).apply();
                        sharedPreferences.edit().putInt("wateramount", 0).apply();
                        sharedPreferences.edit().putInt("todaysTotal", 0).apply();
                        sharedPreferences.edit().putInt("stepsamount", 0).apply();

                        Log.d("ewfhsfhesjf", "here");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Today is stored after the comparison, so the next launch on the same day sees a
            // difference of 0.
            sharedPreferences.edit().putString("fCurrentDate", formattedDate).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Also starts loading url_passed, so the URL has to be complete before this call.
            enableHTML5AppCache(webView);

            // Installed after enableHTML5AppCache, so this is the client the WebView keeps.
            // Returning true marks each console message as handled.
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read-only access to raw and aggregated step counts. Both the permission check below and
        // the history read depend on these options.
        fitnessOptions =
                FitnessOptions.builder()
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                        .build();



        // Without Fit permission for the last signed-in account, the page gets currentValue -1,
        // the same marker used for an empty data set. post() queues the script on the view's
        // thread.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions)) {

            webView.post(new Runnable()
            {




                @Override
                    public void run() {
                        String STPK = "{'goalValue':4000,'minValue':0,'currentValue':-1}";
                        webView.evaluateJavascript("javascript:stepsTrackerJSON=" + STPK, null);
                    }
                });

        } else {

            accessGoogleFit();
        }





        // The page's navigation is handled by HomeWebViewClient, which also gets the context,
        // activity and preferences.
        homeWebViewClient = new HomeWebViewClient(getContext(), getActivity(), sharedPreferences);
        webView.setWebViewClient(homeWebViewClient);


        return rootview;
    }


    //--------------------------------------------- ANDROID HTML5 APP CACHE START----------------------------------------->
    @SuppressLint("SetJavaScriptEnabled")
    private void enableHTML5AppCache(WebView mWebView) {
        // JavaScript, DOM storage and file access are enabled for the page loaded from
        // android_asset. LOAD_CACHE_ELSE_NETWORK serves cached resources, even stale ones, before
        // going to the network. Any exception ends up in the empty outer catch, and the page is
        // then not loaded.
        try {
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setAllowContentAccess(true);
            mWebView.getSettings().setSupportMultipleWindows(false);
            mWebView.getSettings().setNeedInitialFocus(false);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.getSettings().setAllowFileAccess(true);

            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            String appCachePath = getContext().getCacheDir().getAbsolutePath();

            try {
                mWebView.setWebChromeClient(new WebChromeClient() {

                    public boolean onConsoleMessage(ConsoleMessage cmsg) {
                        Log.d("itcamehtmls", cmsg.message() + " -- From line " + cmsg.lineNumber() + " of " + cmsg.sourceId());
                        return super.onConsoleMessage(cmsg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.loadUrl(url_passed);

        } catch (Exception e) {
        }
    }
    /**
     * Only a successful result carrying the Fit permission request code starts a step read. Any
     * other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
                walkingClicked = true;
                accessGoogleFit();
            }
        }
    }

    /**
     * Reads today's step total for the last signed-in account, saves it as "stepsamount" and
     * pushes it to the page. Exceptions thrown while building the request, for example with no
     * attached activity, are logged only.
     */
    private void accessGoogleFit() {
        try {
            /**
             * Read request covering the past week, bucketed by day
             */
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long endTime = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = cal.getTimeInMillis();

            java.text.DateFormat dateFormat = DateFormat.getDateInstance();

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .build();


            // readDailyTotal returns a single DataSet for the current day, and the listeners below
            // run asynchronously when it completes.
            Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                    .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)

                    .addOnSuccessListener(
                            new OnSuccessListener<DataSet>() {
                                @Override
                                public void onSuccess(DataSet dataSet) {
                                    long total;

                                    try {
                                        // An empty data set or one with no points counts as 0.
                                        // Otherwise the steps field of the first point is the
                                        // day's total.
                                        total =
                                                dataSet.isEmpty()
                                                        ? 0
                                                        : dataSet.getDataPoints().isEmpty()
                                                        ? 0
                                                        : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                                        int steps = (int) total;
                                        sharedPreferences.edit().putInt("stepsamount", steps).apply();
                                        // The page value is changed on the WebView's thread
                                        // through post(), because evaluateJavascript must run
                                        // there.
                                        webView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.evaluateJavascript("javascript:stepsTrackerJSON={'goalValue':4000,'minValue':0,'currentValue':" + steps + "}", null);
                                            }
                                        });
                                        Log.d("oneweekstep", "from fragment totalSteps value is " + total);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // An empty set was already stored and pushed as 0 above. This
                                    // block then overwrites the stored value with -1 and queues a
                                    // second script after the first, so the page ends with
                                    // currentValue -1.
                                    if (dataSet.isEmpty()) {

                                        sharedPreferences.edit().putInt("stepsamount", -1).apply();
                                        webView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.evaluateJavascript("javascript:stepsTrackerJSON={'goalValue':4000,'minValue':0,'currentValue':-1}", null);
                                            }
                                        });

                                    } else {
                                        Log.d("oneweekstep", "walkingClicked: " + walkingClicked);

                                    }
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // On failure neither preferences nor the page are updated, so
                                    // the page keeps whatever step value it already had.
                                    Log.w("oneweekstep", "from fragment There was a problem getting the step count.", e);
                                }
                            });

        } catch (Exception e) {
            Log.d("oneweekstep", "from fragment fitness error " + e.getMessage());
            e.printStackTrace();
        }
    }


}
