/*
 * Shows a community HTML page bundled in the app's assets inside a WebView, with query parameters
 * built by BaseValues. Once onCreateView has inflated the layout, onViewCreated calls loadDatas,
 * which runs a connectivity check and then showPage. showPage finds the views, builds a
 * CWebViewClient, sets up JavaScript, DOM storage and the cache mode, loads the URL and logs an
 * analytics event. The url field is shared state: showPage appends to it, and LoginHeader reloads
 * that same URL after passing user data into the page through JavaScript.
 */
package keto.weightloss.diet.plan.walking_files.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class CommunityFragment extends Fragment {
    WebView community_webView;
    BaseValues mBaseValues;
    /**
     * The base asset URL ends in "?" so that the parameters from append_UrlParameters can be
     * attached directly. showPage appends to this field itself rather than to a copy, so each call
     * to showPage makes it longer, and LoginHeader reloads whatever it holds at that moment.
     */
    String url = "file:///android_asset/community/home.html?";
    /**
     * App-private preferences named after the package, created in showPage and handed to
     * CWebViewClient.
     */
    SharedPreferences sharedPreferences = null;
    LoginButton facebook_signin_button;
    CWebViewClient cWebViewClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is passed on because showPage looks up the WebView and the login button inside
        // it, and those only exist after onCreateView has inflated the layout.
        loadDatas(getContext(), view);
    }

    private void showPage(View view) {
        try {
            facebook_signin_button = (LoginButton) view.findViewById(R.id.authButton);
            community_webView = (WebView) view.findViewById(R.id.community_webView);
            try {
                // Reuses the host activity's BaseValues. If the host is not a MainActivity the
                // cast throws, and the catch builds a new BaseValues with a null second argument.
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                if (mBaseValues == null) {
                    mBaseValues = new BaseValues(getActivity(), null);
                }
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(), null);
            }
            url += mBaseValues.append_UrlParameters();
            // For any package other than keto.weightloss.diet.plan an appname parameter is added,
            // so the URL ends "...&appname=calorie.diet.plan.macro.calculator".
            if (!getActivity().getPackageName().equals("keto.weightloss.diet.plan")) {
                url += "&appname=calorie.diet.plan.macro.calculator";
            }
            sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
            cWebViewClient = new CWebViewClient(getActivity(), getActivity(),
                    sharedPreferences, mBaseValues, facebook_signin_button);
            WebSettings mWebSettings = community_webView.getSettings();
            try {
                mWebSettings.setDomStorageEnabled(true);
                mWebSettings.setJavaScriptEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("communityOpens", "val: " + ((SecondActivity) getActivity()).communityOpens);
            try {
                // The SecondActivity flag decides the cache policy once. When it is true the page
                // loads with LOAD_DEFAULT and the flag is cleared, so later opens in the same
                // activity use LOAD_CACHE_ELSE_NETWORK.
                if (((SecondActivity) getActivity()).communityOpens) {
                    mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((SecondActivity) getActivity()).communityOpens = false;
                } else {
                    mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                // If the host is not a SecondActivity, the cast fails and the page loads
                // cache-first.
                mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            mWebSettings.setAllowContentAccess(true);
            community_webView.loadUrl(url);
            community_webView.setWebViewClient(cWebViewClient);
            try {
                // setOnScrollChangeListener on a View exists only from API 23 (M), so older
                // devices skip it. The listener does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    community_webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Bundle params = new Bundle();
            // The language comes from the "languageset" preference, defaulting to "en", and is
            // sent as the "language" parameter of the "communityfragmentopened" event.
            SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String languageSet = sp.getString("languageset", "en");
            params.putString("language", languageSet);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("communityfragmentopened", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    /**
     * The boolean from isOnline is discarded, so showPage runs whether or not a network is found.
     * Any exception is only printed.
     */
    public void loadDatas(android.content.Context mContext, View view) {
        try {
            isOnline(mContext);
            showPage(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when an active network exists and is connected. A null NetworkInfo gives
     * false, while an exception during the lookup is treated as online and gives true.
     */
    public boolean isOnline(android.content.Context mContext) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Builds a dialog that cannot be cancelled but does not show it, so the caller must call
     * show(). Retry checks the connection again and then either runs showPage or builds and shows
     * a fresh dialog. Cancel casts the context to an Activity and finishes it. Returns null if
     * building the dialog throws.
     */
    private AlertDialog makeAndShowDialogBox(android.content.Context mContext, View view) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isOnline(mContext)) {
                                    showPage(view);
                                } else {
                                    makeAndShowDialogBox(mContext, view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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

        return alertDialog;

    }


    /**
     * Needs community_webView, which is only set once showPage has run. Before that the field is
     * null.
     */
    public void reloadWebview() {
        community_webView.reload();
    }


    /**
     * Skipped when the WebView has not been created yet. Otherwise the work is posted to the
     * WebView's thread, where it calls the page's setupLoginHeader with a {name, img} object and
     * then reloads url.
     */
    public void LoginHeader(String name, String image) {
        try {
            if (community_webView != null) {
                community_webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // String.valueOf turns a null name or image into the text "null"
                            // before it is quoted.
                            Log.e("itcamehere", "from login header: name: " + name + " ,image : " + image);
                            // values are quoted as JS string literals so quotes in them cannot break the script
                            community_webView.evaluateJavascript("javascript:setupLoginHeader" + "(" + "{'name':" + JSONObject.quote(String.valueOf(name)) + ",'img':" + JSONObject.quote(String.valueOf(image)) + "}" + ");", null);
                            // Loading url again right after the script call reloads the asset
                            // page, including the parameters appended in showPage.
                            community_webView.loadUrl(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
