/*
 * Loads a web page into a WebView, taking the address from the fragment arguments and then
 * adjusting it and the screen's behaviour from both the arguments and substrings of the url
 * itself. onCreateView does the setup in a fixed order: it resolves BaseValues, builds the final
 * url, reads the flags, configures the WebView and hands page handling to myWebClient_generic. The
 * page loads only when the device is online or the url is in the offline cache table; otherwise a
 * retry dialog appears. The lifecycle callbacks pass on to the WebView and adjust the host
 * activity's bars and title. The host can call webviewBackpress to let page history absorb back
 * presses.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.FullScreen.myWebClient_generic;

/**
 * Opens the url passed under the "url" argument in a WebView. Flags in the url
 * (saveinstance, hidetoolbar, backstack, bannerad, enableappcache) adjust how the
 * page is shown.
 */

public class VideoWebViewFragment extends Fragment {

    private static final String TAG = "WebViewFragment";
    AdView adView;
    WebView webview;
    /**
     * url_passed is the working url that onCreateView rebuilds in place, and the retry dialog
     * reloads that same value.
     */
    String url_passed, title;
    BaseValues mBaseValues;
    /**
     * Public so the host can see it; it is set only when the url contains "backstack=true" and is
     * never set back to false.
     */
    public boolean backstack = false;
    View rootView;
    ProgressWheel progress_material;
    /**
     * saveInstance lets later onCreateView calls reuse rootView, and hideTopbar is read in
     * onResume.
     */
    boolean saveInstance = false, hideTopbar = false;
    /**
     * True only when the url asks for app cache and the database already lists this exact url,
     * which lets the page load without a network connection.
     */
    boolean cachedOffline = false;
    boolean bannerAD = false;

    public VideoWebViewFragment() {
    }


    /**
     * Asks PackageManager for the package's info; NameNotFoundException means it is not installed,
     * so false is returned, while any other exception reaches the caller.
     */
    public static boolean isPackageExisted(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Filters a fixed list of package names down to those installed on the device, keeping the
     * list order. For example, if only the first and last entries are installed, the result holds
     * those two names in that order.
     */
    public static ArrayList<String> getShareableApps(Context c) {
        ArrayList<String> shareableApps = new ArrayList<>();
        shareableApps.add("com.whatsapp");
        shareableApps.add("com.facebook.katana");
        shareableApps.add("com.instagram.android");
        shareableApps.add("com.facebook.orca");
        shareableApps.add("jp.naver.line.android");
        shareableApps.add("com.tencent.mm");
        shareableApps.add("org.telegram.messenger");
        shareableApps.add("com.viber.voip");
        shareableApps.add("com.imo.android.imoim");//imo
        shareableApps.add("com.snapchat.android");
        shareableApps.add("com.google.android.talk");//hangouts
        shareableApps.add("com.skype.raider");
        shareableApps.add("com.bbm");//blackberry
        shareableApps.add("com.tumblr");
        shareableApps.add("com.twitter.android");
        shareableApps.add("kik.android");
        shareableApps.add("com.pinterest");
        shareableApps.add("com.vkontakte.android");//vk
        shareableApps.add("com.yahoo.mobile.client.android.flickr");//flickr
        shareableApps.add("com.google.android.apps.plus");//google plus
        shareableApps.add("com.google.android.gm");//gmail

        ArrayList<String> existingApps = new ArrayList<>();
        for (int i = 0; i < shareableApps.size(); i++) {
            String packageName = shareableApps.get(i);
            if (isPackageExisted(c, packageName))
                existingApps.add(packageName);
        }
        return existingApps;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is null on the first call, so the view is always built then. saveInstance is
        // read from the url only further down, so it affects only later calls. When it is set,
        // those calls return the same view and loaded page; when it is not, the whole screen is
        // rebuilt and reloaded.
        if (rootView == null || !saveInstance) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.webview_fragment, container,
                    false);


            try {
                // Shares the BaseValues held by MainActivity when hosted there; any other host, or
                // any failure, gets a new instance.
                if (getActivity() instanceof MainActivity)
                    mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                else
                    mBaseValues = new BaseValues(getActivity(), null);
            } catch (Exception e1) {
                mBaseValues = new BaseValues(getActivity(), null);
            }

            try {
                // Without arguments url_passed keeps its earlier value (null on the first
                // inflation), and the later contains calls then throw inside their own catches,
                // leaving every flag unchanged.
                url_passed = getArguments().getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }

//appends default url parameters to the url when the "params" argument is set
            try {
                if (getArguments().getBoolean("params")) {
                    // A url that already has a "?" gets append_UrlParameters, and a bare url gets
                    // getUrlParameters; BaseValues decides what each one adds.
                    if (url_passed.contains("?"))
                        url_passed += mBaseValues.append_UrlParameters();
                    else
                        url_passed += mBaseValues.getUrlParameters();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webview = (WebView) rootView.findViewById(R.id.webView_main);
            progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
            try {
                // The offlineCats cookie is set for this url before anything loads, so the page's
                // first request already carries the category string from the database.
                if (url_passed.contains("requestofflinecats=true")) {
                    CookieManager.getInstance().setCookie(url_passed, "offlineCats=" + mBaseValues.db_sqlite_operations_others.selectOfflineCategoriesAsString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webview.getSettings().setJavaScriptEnabled(true);
                // On API 17 and above this client is replaced by a plain WebChromeClient before
                // the page loads.
                webview.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {

                    }
                });
                enableHTML5AppCache(webview);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (getArguments().containsKey("title"))
                    title = getArguments().getString("title");
                else
                    title = getString(R.string.app_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // These flags are substring tests, so each one counts wherever its text appears in
                // the url, and each can only switch its flag on.
                if (url_passed.contains("saveinstance=true"))
                    saveInstance = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (url_passed.contains("hidetoolbar=true"))
                    hideTopbar = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (url_passed.contains("backstack=true"))
                    backstack = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (url_passed.contains("bannerad=true"))
                    bannerAD = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (url_passed.contains("enableappcache=true")) {
                    // The lookup uses the full url after any parameters were appended, so it
                    // matches only if the table stores that same string.
                    if (mBaseValues.db_sqlite_operations_others.checkIfCacheurlExist(url_passed))
                        cachedOffline = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Feedback mode throws away the url built so far and replaces it with a fixed
                // decoded base, followed by the stored email and the appended parameters. It also
                // sets the help-centre chat title.
                boolean b = getArguments().getBoolean("feedback");
                if (b) {
                    url_passed = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT)) + BaseValues.possibleEmail + mBaseValues.append_UrlParameters();
                    try {
                        BaseValues.logAnalytics("Settings", "Feedback page loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                        Map<String, String> params = new HashMap<>();
                        params.put("url", url_passed);
                        params.put("country", BaseValues.simcountry);
                        params.put("language", BaseValues.selected_language);
                        params.put("email", BaseValues.user_email + " " + BaseValues.possibleEmail);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getActivity().setTitle(getString(R.string.helpCenterChatTitle));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If no referral id is known, MainActivity is asked to fetch referral items. That
                // cast throws for any other host, and the outer catch then skips the url changes
                // below as well.
                boolean b = getArguments().getBoolean("referal");
                if (b && BaseValues.referalId.isEmpty()) {

                    ((MainActivity) getActivity()).fetchReferalItems();
                }
                if (b) {
                    try {
                        BaseValues.logAnalytics("Referral", "User opened referal webview page", BaseValues.simcountry, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Adds parameters with "&", so the url is expected to already have a query.
                    // With referalId "abc" it gains "&refKey=abc&social=". The id is whatever
                    // value is held at this moment.
                    url_passed += "&refKey=" + BaseValues.referalId;
                    url_passed += "&social=" + "";
                    try {
                        BaseValues.logAnalytics("Referral", "Referal page loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                        Map<String, String> params = new HashMap<>();
                        params.put("url", url_passed);
                        params.put("country", BaseValues.simcountry);
                        params.put("language", BaseValues.selected_language);
                        params.put("email", BaseValues.user_email + " " + BaseValues.possibleEmail);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getActivity().setTitle(getString(R.string.helpCenterChatTitle));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The client gets the final url_passed and cachedOffline, so every url change and
                // flag check above must come before this line.
                webview.setWebViewClient(new myWebClient_generic(getActivity(), url_passed, webview, progress_material, cachedOffline, mBaseValues));
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        webview.setWebChromeClient(new WebChromeClient());
                        // Lets media start without a user tap; this setter only exists from API
                        // 17, which is what the version check guards.
                        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Loading is attempted only with a network connection or a cached copy. Otherwise
                // the spinner is hidden and the user gets a retry dialog instead of a blank page.
                if (BaseValues.isOnline(getActivity(), true) || cachedOffline) {
                    progress_material.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.VISIBLE);
                    webview.loadUrl(url_passed);

                } else {
                    progress_material.setVisibility(View.INVISIBLE);
                    makeAndShowDialogBox(getString(R.string.no_internet)).show();
                }
            } catch (Exception e) {
                // the page could not be set up, so leave this screen
                try {
                    getActivity().onBackPressed();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Only builds the dialog, and the caller calls show. It cannot be cancelled, so the user must
     * pick retry or cancel. Retry repeats the online-or-cached check and opens a new dialog each
     * time it fails, until a connection appears or the user cancels. Cancel sends a back press to
     * the activity, which leaves this screen.
     */
    private AlertDialog makeAndShowDialogBox(String errorDescription) {
        return new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(errorDescription)
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                try {
                                    if (BaseValues.isOnline(getActivity(), true) || cachedOffline) {
                                        progress_material.setVisibility(View.VISIBLE);
                                        webview.setVisibility(View.VISIBLE);
                                        webview.loadUrl(url_passed);
                                    } else {
                                        makeAndShowDialogBox(getString(R.string.no_internet)).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).create();


    }

    @Override
    public void onResume() {
        // Each step has its own catch, so a host that is not MainActivity fails only the casting
        // steps, and the title and tab hiding still run.
        try {
            webview.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Toolbar visibility follows hideTopbar, while the search box is hidden every time
            // this screen resumes.
            if (!hideTopbar)
                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            else
                ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // The activity's tabs are hidden so the page gets the full screen below the toolbar.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // Setting the field to null after destroy makes webviewBackpress's null check return
            // true instead of touching a destroyed view.
            webview.destroy();
            webview = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            webview.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Turns on DOM storage and file and content access. LOAD_DEFAULT uses cached responses while
     * they are still valid and the network otherwise.
     */
    private void enableHTML5AppCache(WebView webview) {
        try {
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setAllowFileAccess(true);
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webview.getSettings().setAllowContentAccess(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    if backstack mode is enabled, then onbackpressed should go back in webview rather than quitting
    return true if it is to be handled in seperate Activity
    return false if Activity is not involved in this backpress
     */
    public boolean webviewBackpress() {
        try {
            // Returning false means the back press was used up by stepping back in the page
            // history. With backstack on and two pages visited, the first press goes back and
            // returns false. On the first page canGoBack is false, so the method returns true and
            // the activity handles the press.
            if (backstack) {
                if (webview != null && webview.isShown() && webview.canGoBack()) {
                    webview.goBack();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
