/*
 * Shows the video home page, a bundled HTML file in a WebView, once a network is available. When
 * the view is created, loadDatas checks connectivity and either calls showPage or shows a dialog
 * that cannot be dismissed without choosing. Its retry button repeats the check, and its cancel
 * button finishes the host. showPage builds the page URL from BaseValues parameters, a dark-mode
 * flag and the appName intent extra. It then enables JavaScript and DOM storage, loads the page
 * and attaches a VideoHomeClient to route link taps. getJsonFromServer separately stores a random
 * category taken from a fetched JSON array.
 */
package keto.weightloss.diet.plan.walking_files.video_home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;

public class VideoHomeFragment extends Fragment {

    WebView community_webView;
    /**
     * Starting page address. showPage appends query parameters to this field, so each call builds
     * on whatever earlier calls appended.
     */
    String url = "file:///android_asset/onboarding/videohome.html";
    SharedPreferences sharedPreferences = null;

    BaseValues mBaseValues;
    VideoHomeClient newHomeClient;
    public FloatingActionButton mFloatingActionButton2;
    /**
     * Default app name. showPage replaces it with the appName intent extra, which may be null.
     */
    String appname = "com.rstream.ketorecipes";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getContext() is used both for the connectivity check and for the dialog; the dialog's
        // cancel button casts this context to Activity.
        loadDatas(getContext(),view);
    }

    private void showPage(final View v) {
        try {
            community_webView = v.findViewById(R.id.newHome_webView);


            try {
                // The cast to Activities.MainActivity throws ClassCastException when another
                // activity, such as VideoHomeActivity, hosts the fragment. That case and a null
                // field both fall back to a new BaseValues built with a null second argument.
                mBaseValues = ((MainActivity)getActivity()).mBaseValues;
                if(mBaseValues == null){
                    mBaseValues = new BaseValues(getActivity(),null);
                }
            }catch (Exception e){
                mBaseValues = new BaseValues(getActivity(),null);
            }

            url = url + mBaseValues.getUrlParameters();

            try {
                // Dark mode is read from the night bits of uiMode, and only UI_MODE_NIGHT_YES adds
                // &dark.
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                        == Configuration.UI_MODE_NIGHT_YES) {
                    url = url + "&dark";
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // When the appName extra is missing, string concatenation appends the text null,
            // giving &appname=null.
            url  = url + "&appname="+getActivity().getIntent().getStringExtra("appName");

            appname  =  getActivity().getIntent().getStringExtra("appName");
            // This is the same package-named preferences file that the client reads for
            // languageset and writes for the skip flags.
            sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(),Context.MODE_PRIVATE);

            newHomeClient = new VideoHomeClient(getActivity(),getActivity(),sharedPreferences,mBaseValues,appname);



            WebSettings webSettings = community_webView.getSettings();
            try {
                // JavaScript and DOM storage are enabled for the bundled page. A failure here is
                // printed, and setup continues.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            }catch (Exception e) {
                e.printStackTrace();
            }



            try {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }catch (Exception e) {
                webSettings.setCacheMode(1);
                e.printStackTrace();
            }

            Log.d("newhomeopen","url: "+ url);
            webSettings.setAllowContentAccess(true);
            community_webView.loadUrl(url);
            community_webView.setWebViewClient(newHomeClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The analytics block has its own try, so newHomeopened is logged even when the page setup
        // above failed.
        try{
            Bundle bundle = new Bundle();
            bundle.putString("language",getActivity().getSharedPreferences(
                    getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Fetches a JSON array asynchronously through the BaseValues HTTP client. mBaseValues must
     * already be set by showPage; otherwise the resulting NullPointerException is caught and no
     * request is made. onFailure is empty, so a failed request leaves randomCategory unchanged.
     */
    void getJsonFromServer(String url) {
        try {
            mBaseValues.get_asyncObj().get(getContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                          // getActivity() returns null once the fragment is detached. The
                          // exception that follows is caught below, and the response is dropped.
                          SharedPreferences  sharedPref = getActivity().getSharedPreferences(
                                getActivity().getPackageName(), Context.MODE_PRIVATE);

                        String jsonstring = new String(responseBody);

                        JSONArray jsonArray = new JSONArray(jsonstring);

                        try {
                            int size = jsonArray.length();

                            Random rand = new Random();
                            // nextInt(size) picks an index from 0 to size-1, for example 0 to 4
                            // for five elements. An empty array makes nextInt(0) throw, and the
                            // fallback getJSONObject(0) then throws too, so nothing is stored.
                            int random = rand.nextInt(size);

                            sharedPref.edit().putString("randomCategory",
                                    jsonArray.getJSONObject(random).getString("category")).apply();
                        } catch (Exception e) {

                            sharedPref.edit().putString("randomCategory",
                                    jsonArray.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_video_home, container, false);
    }


    public void loadDatas(final Context mContext, final View v) {
        try {

            // Exactly one path runs: the page when online, otherwise the dialog.
            if (isOnline(mContext)) {
                showPage(v);
            } else {
                // no internet connection
                makeAndShowDialogBox(mContext,v).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same rule as VideoHomeClient.isNetworkConnected. A connected active network
     * counts as online, and so does an exception, so the page is still attempted.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Only builds the dialog; callers call show() on it. If building throws, it returns null, and
     * the caller's show() then throws into that caller's own catch.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final View v) {
        try {
            return new AlertDialog.Builder(mContext).setCancelable(false).
                    setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).
                    setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Retry repeats the check. While still offline it builds and shows a new
                        // dialog, so the prompt returns until the device is online or the user
                        // cancels.
                        if (isOnline(mContext)) {
                            showPage(v);
                        } else {
                            makeAndShowDialogBox(mContext,v).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel finishes the host by casting the context to Activity. A non-Activity
                    // context throws ClassCastException, which is printed, and the screen stays
                    // open.
                    try {
                        ((Activity) mContext).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
