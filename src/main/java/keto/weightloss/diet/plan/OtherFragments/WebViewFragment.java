/*
 * Hosts a WebView whose address comes from the fragment arguments, and shows either the page or a
 * retry dialog. onCreateView builds the final URL by appending parameters, then reads behaviour
 * flags from substrings of that URL (saveinstance, hidetoolbar, backstack, bannerad,
 * enableappcache). It then installs the web and chrome clients and either loads the page or
 * handles being offline. Fields set there (webview, title, hideTopbar, mBoolVideo, backstack,
 * cachedOffline) are read later by onResume, the retry dialog, webviewBackpress and navigateTo, so
 * those calls rely on onCreateView having run first. The lifecycle overrides forward pause, resume
 * and destroy to the WebView, and a static helper reports which of a fixed set of package names
 * are installed.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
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

public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";
    WebView webview;
    /**
     * Set only when the final URL contains "backstack=true". While false, webviewBackpress always
     * leaves back handling to the caller.
     */
    public boolean backstack = false;

    View rootView;
    AdView adView;
    /**
     * Read from the "cookingmode" argument. It stays false when the argument is absent or the
     * arguments are null.
     */
    public boolean cookingMode = false;
    /**
     * When true, onResume leaves the host toolbar, search box and tabs as they are.
     */
    Boolean mBoolVideo = false;
    boolean hideTopbar = false;
    /**
     * When offline with no cached copy, a tabbed fragment shows only the progress wheel instead of
     * the no-connection dialog.
     */
    Boolean tabbed = false;
    ProgressWheel progress_material;

    String title;
    BaseValues mBaseValues;
    String url_passed;
    /**
     * Once true, later onCreateView calls skip all setup and return the same rootView, so the
     * already loaded WebView and its page survive view recreation.
     */
    boolean saveInstance = false;
    /**
     * True only when the URL asks for the app cache and the database has an entry for this exact
     * URL string. It lets the page load without a network connection.
     */
    boolean cachedOffline = false;
    boolean bannerAD = false;

    @Override
    public void onDestroy() {
        try {
            webview.destroy();
            webview = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).ttsStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Checks each fixed package name with isPackageExisted and keeps the installed ones in list
     * order. The result is empty when none of them is installed.
     */
    public static ArrayList<String> getShareableApps(Context context) {
        ArrayList<String> packageNames = new ArrayList<>();
        packageNames.add("com.whatsapp");
        packageNames.add("com.facebook.katana");
        packageNames.add("com.instagram.android");
        packageNames.add("com.facebook.orca");
        packageNames.add("jp.naver.line.android");
        packageNames.add("com.tencent.mm");
        packageNames.add("org.telegram.messenger");
        packageNames.add("com.viber.voip");
        packageNames.add("com.imo.android.imoim");
        packageNames.add("com.snapchat.android");
        packageNames.add("com.google.android.talk");
        packageNames.add("com.skype.raider");
        packageNames.add("com.bbm");
        packageNames.add("com.tumblr");
        packageNames.add("com.twitter.android");
        packageNames.add("kik.android");
        packageNames.add("com.pinterest");
        packageNames.add("com.vkontakte.android");
        packageNames.add("com.yahoo.mobile.client.android.flickr");
        packageNames.add("com.google.android.apps.plus");
        packageNames.add("com.google.android.gm");
        ArrayList<String> InstalledApps = new ArrayList<>();
        for (int i = 0; i < packageNames.size(); i++) {
            String ele = packageNames.get(i);
            if (isPackageExisted(context, ele))
                InstalledApps.add(ele);
        }
        return InstalledApps;
    }

    /**
     * Presence is detected by getPackageInfo throwing NameNotFoundException for an unknown
     * package. The returned info and the GET_META_DATA detail are not used.
     */
    public static boolean isPackageExisted(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null || !saveInstance) {
            // Reached on first creation, or on every recreation when saveinstance was not
            // requested. Otherwise the earlier rootView is returned untouched.
            rootView = inflater.inflate(R.layout.webview_fragment, container, false);
            // Shares the host's BaseValues when the host is MainActivity; any other host, or a
            // failure here, gets a fresh instance.
            try {
                if (getActivity() instanceof MainActivity) {
                    mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                } else
                    mBaseValues = new BaseValues(getActivity(), null);
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(), null);
            }
            try {
                // If the arguments are null, url_passed stays null and every later contains()
                // check throws into its own catch.
                url_passed = getArguments().getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cookingMode = getArguments().getBoolean("cookingmode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The two parameter methods are chosen by whether the URL already has a query. For
                // example, "page?x=1" takes append_UrlParameters, while "page" takes
                // getUrlParameters.
                if (getArguments().getBoolean("params")) {
                    if (url_passed.contains("?")) {
                        url_passed += mBaseValues.append_UrlParameters();
                    } else {
                        url_passed += mBaseValues.getUrlParameters();
                    }
                }
                try {
                    // The app name is joined with "&", read from the preferences file named after
                    // the package, with an empty default.
                    if (url_passed.contains("fromVideoPlan")) {
                        url_passed += "&appname=" + getActivity().getSharedPreferences(getActivity()
                                .getPackageName(), 0).getString("currentAppName", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("newhomeopen", "urlpassed: " + url_passed);

            } catch (Exception e) {
                e.printStackTrace();
            }
            webview = (WebView) rootView.findViewById(R.id.webView_main);
            progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);

            try {
                // The cookie is set before loadUrl, so the first page request already carries the
                // offline category list from the database.
                if (url_passed.contains("requestofflinecats=true")) {
                    CookieManager.getInstance().setCookie(url_passed, "offlineCats="
                            + mBaseValues.db_sqlite_operations_others.selectOfflineCategoriesAsString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This chrome client swallows console messages, because returning true marks them
                // handled. On API 17 and later it is replaced further down.
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setWebChromeClient(new WebChromeClient() {

                    public boolean onConsoleMessage(ConsoleMessage cm) {
                        return true;
                    }


                    public void onProgressChanged(WebView view, int progress) {
                    }
                });
                enableHTML5AppCache(webview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A title argument wins; otherwise the app name is used. onResume applies it.
                if (getArguments().containsKey("title"))
                    title = getArguments().getString("title");
                else
                    title = getString(R.string.app_name);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (getArguments().containsKey("video")) {
                    mBoolVideo = getArguments().getBoolean("video");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (getArguments().containsKey("tabbed")) {
                    tabbed = getArguments().getBoolean("tabbed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These flag checks run on the URL after parameters were appended, so an appended
            // parameter can also switch a flag on.
            try {
                try {
                    if (url_passed.contains("saveinstance=true")) saveInstance = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (url_passed.contains("hidetoolbar=true")) hideTopbar = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (url_passed.contains("backstack=true")) {
                        backstack = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (url_passed.contains("bannerad=true")) {
                        bannerAD = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (url_passed.contains("enableappcache=true")) {
                        if (mBaseValues.db_sqlite_operations_others.checkIfCacheurlExist(url_passed)) {
                            cachedOffline = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The feedback case replaces url_passed completely with a decoded base address
                    // plus possibleEmail and the parameters. The flags above were already taken
                    // from the earlier URL and keep their values.
                    if (getArguments().getBoolean("feedback")) {
                        String decoded_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT));

                        url_passed = decoded_url + BaseValues.possibleEmail + mBaseValues.append_UrlParameters();
                        try {
                            BaseValues.logAnalytics("Settings", "Feedback page loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("url", url_passed);
                            eventValue.put("country", BaseValues.simcountry);
                            eventValue.put("language", BaseValues.selected_language);
                            eventValue.put("email", BaseValues.user_email + " " + BaseValues.possibleEmail);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getActivity().setTitle(getString(R.string.helpCenterChatTitle));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing referral id triggers a fetch in MainActivity, but the URL below
                    // reads referalId straight away. It therefore carries whatever value is set at
                    // this moment.
                    boolean isReferral = getArguments().getBoolean("referal");

                    if (isReferral) {
                        if (BaseValues.referalId.isEmpty()) {
                            ((MainActivity) getActivity()).fetchReferalItems();
                        }
                    }
                    if (isReferral) {
                        try {
                            BaseValues.logAnalytics("Referral", "User opened referal webview page", BaseValues.simcountry, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // "&refKey=" and "&social=" are joined with "&", so the passed URL is
                        // expected to already hold a query.
                        url_passed = url_passed + "&refKey=" + BaseValues.referalId;
                        url_passed = url_passed + "&social=";
                        try {
                            BaseValues.logAnalytics("Referral", "Referal page loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("url", url_passed);
                            eventValue.put("country", BaseValues.simcountry);
                            eventValue.put("language", BaseValues.selected_language);
                            eventValue.put("email", BaseValues.user_email + " " + BaseValues.possibleEmail);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getActivity().setTitle(getString(R.string.helpCenterChatTitle));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The client receives the final url_passed and cachedOffline, so it must be
                // created after all URL rewriting above.
                webview.setWebViewClient(new myWebClient_generic(getActivity(), url_passed, webview, progress_material, cachedOffline, mBaseValues));
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // On API 17 and later the earlier chrome client is replaced by one that
                        // only swallows console messages, and media may autoplay without a user
                        // tap.
                        webview.setWebChromeClient(new WebChromeClient() {

                            public boolean onConsoleMessage(ConsoleMessage cm) {
                                return true;
                            }
                        });
                        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Offline and not cached: a tabbed fragment shows the spinner and loads nothing,
                // while any other fragment hides it and shows the retry dialog. In every other
                // case the page loads.
                if (!BaseValues.isOnline(getActivity(), true) && !cachedOffline) {
                    if (tabbed)
                        progress_material.setVisibility(View.VISIBLE);
                    else {
                        progress_material.setVisibility(View.INVISIBLE);
                        makeAndShowDialogBox(getString(R.string.no_internet)).show();
                    }
                } else {
                    progress_material.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.VISIBLE);
                    webview.loadUrl(url_passed);
                }

            } catch (Exception e) {
                // Any failure during setup closes the fragment through a back press.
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
     * Builds the dialog without showing it, so the caller calls show(). It cannot be cancelled by
     * back or an outside tap, so one of the two buttons must be pressed.
     */
    private AlertDialog makeAndShowDialogBox(String message) {
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(message)
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Retry repeats the connectivity test from onCreateView. While still
                            // offline it shows a fresh dialog, because pressing the button has
                            // already dismissed this one.
                            if (!BaseValues.isOnline(getActivity(), true) && !cachedOffline) {
                                makeAndShowDialogBox(getString(R.string.no_internet)).show();
                            } else {
                                progress_material.setVisibility(View.VISIBLE);
                                webview.setVisibility(View.VISIBLE);
                                webview.loadUrl(url_passed);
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
                            // Cancel leaves the fragment through the host's back handling.
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
    }

    @Override
    public void onResume() {
        try {
            webview.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unless this is a video page, the toolbar follows hideTopbar and the search box is
        // hidden. The tabs are hidden further down under the same condition.
        if (!mBoolVideo) {
            try {
                if (!hideTopbar)
                    ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                else
                    ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            getActivity().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).mFloatingActionButton.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!mBoolVideo) {
            try {
                (getActivity().findViewById(R.id.tabs)).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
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
     * Enables DOM storage plus file and content access. It uses LOAD_DEFAULT caching, which serves
     * cached responses when valid and otherwise goes to the network. Any failure is ignored,
     * leaving the defaults in place.
     */
    private void enableHTML5AppCache(WebView webView) {
        try {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAllowContentAccess(true);
        } catch (Exception s) {
        }
    }

    /**
     * Returns false only when the WebView consumed the press by going back one page. That needs
     * backstack set, a visible WebView and history to go back to. Every other case, errors
     * included, returns true so the caller handles back itself.
     */
    public boolean webviewBackpress() {
        try {
            if (backstack) {
                if (webview != null && webview.isShown()) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Loads the current page with a "#q=" fragment carrying the argument, after cutting any
     * earlier "#q" part. For example, "page.html#q=eggs" with "keto" becomes "page.html#q=keto",
     * so repeated calls replace the term instead of stacking it.
     */
    public void navigateTo(String url) {
        try {
            String mUrl = webview.getUrl();
            try {
                mUrl = webview.getUrl().split("#q")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            webview.loadUrl(mUrl + "#q=" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
