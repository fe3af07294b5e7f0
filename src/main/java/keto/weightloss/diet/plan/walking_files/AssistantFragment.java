/*
 * Hosts a WebView that shows the assistant web page, served from the cache when a copy exists and
 * from the network otherwise. onCreateView picks a BaseValues object and opens the "prefs.xml"
 * preferences. It then applies the WebView settings and starts loading urlAssistant before
 * attaching a console-silencing WebChromeClient and a BrowserData WebViewClient that shares those
 * preferences. onResume forwards the lifecycle to the WebView. makeAndShowDialogBox builds a
 * no-connection dialog whose retry button reloads url_passed, and the caller must show it.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class AssistantFragment extends Fragment {

    WebView webView;
    BrowserData browserData;
    ProgressWheel progress_material;
    SharedPreferences sharedPreferences;

    public boolean backstack;
    boolean bannerAD = false, saveInstance = false, hideTopbar = false, cachedOffline = false;
    Boolean tabbed = false;
    String tag = "webview", url_passed, urlAssistant = "http://app.example/openurl/https://assistant.example/zero/keto/index.html?saveinstance=true&enableappcache=true";

    Boolean mBoolVideo;
    private static final String TAG = "assistantFragment";
    BaseValues mBaseValues;

    /**
     * Resets the flags to the values their declarations already give and sets url_passed, which is
     * read only by the log line in onCreateView and the dialog's retry button.
     */
    public AssistantFragment() {
        bannerAD = false;
        backstack = false;
        tabbed = false;
        tag = "webview";
        mBoolVideo = false;
        url_passed =  "app.example/openurl/https://assistant.example/zero/keto/index.html?hidetoolbar=true&saveinstance=true&enableappcache=true";
    }

    @Override
    public void onResume() {

        // Resumes the WebView along with the fragment; a failure here is printed and
        // super.onResume still runs.
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_assistant, container, false);

        // Reuses the host activity's BaseValues when it is a SecondActivity; any other host, or
        // any exception while reading it, gets a fresh instance instead.
        try {
            if (getActivity() instanceof SecondActivity) {
                mBaseValues = ((SecondActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }
        // Same preferences file that ChangeWalkingSharedPreference and FlashDialog read and write.
        sharedPreferences = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        webView = (WebView) view.findViewById(R.id.webView_main);
        progress_material = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        Log.d("webviewassistant", url_passed);

        try {
            // Loading starts inside this call, so the request is issued before either client below
            // is attached.
            enableHTML5AppCache(webView);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                // Returning true marks every page console message as handled, so none reach the
                // log; progress updates are ignored as well.
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                    return true;
                }

            });
            Log.d("webviewassistant", "set enabled");

        }  catch (Exception e) {
            e.printStackTrace();
        }

        // BrowserData gets the context, the activity and the shared preferences, and it handles
        // the WebView's page navigation from here on.
        browserData = new BrowserData(getContext(), getActivity(),sharedPreferences);

        webView.setWebViewClient(browserData);

        return view;
    }


    /**
     * Turns on JavaScript, DOM storage, and file and content access, and turns off zoom, multiple
     * windows and initial focus. LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is
     * stale and uses the network only when nothing is cached. Any exception, including one from
     * loadUrl, is swallowed silently.
     */
    private void enableHTML5AppCache(WebView mWebView) {
        try {
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setAllowContentAccess(true);
            mWebView.getSettings().setSupportMultipleWindows(false);
            mWebView.getSettings().setNeedInitialFocus(false);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebView.loadUrl(urlAssistant);

        } catch (Exception e) {
        }


    }


    /**
     * Only creates the dialog, which cannot be cancelled by back or an outside tap. The caller
     * must call show() on the result.
     */
    private AlertDialog makeAndShowDialogBox(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {

                                try {

                                    // Retries when the device reports a connection or when
                                    // cachedOffline is set. In that case it shows the progress
                                    // wheel and the WebView and loads url_passed. Otherwise it
                                    // builds and shows a fresh dialog with the no-internet
                                    // message, so the user can retry again.
                                    if (BaseValues.isOnline(
                                            getActivity(), true)|| cachedOffline) {
                                        progress_material.setVisibility(View.VISIBLE);
                                        webView.setVisibility(View.VISIBLE);
                                        webView.loadUrl(url_passed);
                                    } else {
                                        makeAndShowDialogBox(getString(R.string.no_internet))
                                                .show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Cancel closes the dialog by delegating to the activity's back
                            // handling.
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        AlertDialog alert = builder.create();

        return alert;
    }


}
