/*
 * Shows one article page in a WebView, with a progress wheel visible while it loads. onCreateView
 * takes BaseValues from the host ArticleRead when it has one, reads the url argument, sets up the
 * WebView and attaches a CookbookmyWebClient_generic holding the views, registers with the host
 * for speech, and then loads the page. The public methods at the end only forward share,
 * short-link and speech-end requests to that client, so onCreateView must have run first.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.net.Uri;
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

/**
 * The article reader of ArticleRead: opens the url passed under the "url" argument in a WebView whose
 * links come back through CookbookmyWebClient_generic.
 */
public class CookbookWebViewFragment extends Fragment {
    WebView webview;
    View rootView;
    ProgressWheel progress_material;
    BaseValues mBaseValues;
    String url_passed;
    boolean cachedOffline = false;
    CookbookmyWebClient_generic webClient;

    public CookbookWebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_fragment, container, false);
        // The activity's BaseValues is reused when there is one; any other host, or any exception
        // here, gets a new BaseValues instead.
        try {
            if (getActivity() instanceof ArticleRead) {
                mBaseValues = ((ArticleRead) getActivity()).mBaseValues;
            } else
                mBaseValues = new BaseValues(getActivity(), null);
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }
        try {
            // With no arguments the exception is printed and url_passed stays null.
            url_passed = getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("articlereader", "urlpassed: " + url_passed);
        webview = (WebView) rootView.findViewById(R.id.webView_main);
        progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        try {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient() {

                // Returning true marks each page console message as handled, so WebView does not
                // write it to the log.
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    return true;
                }
            });
            enableHTML5AppCache(webview);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client is built only after the url and both views are ready, because it is given all
        // of them.
        webClient = new CookbookmyWebClient_generic(getActivity(), getActivity(), url_passed, webview, progress_material, cachedOffline, mBaseValues);
        webview.setWebViewClient(webClient);
        // Outside ArticleRead the cast throws; the exception is printed and the page still loads,
        // without speech registration.
        try {
            ((ArticleRead) getActivity()).initTTS(CookbookWebViewFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progress_material.setVisibility(View.VISIBLE);
        webview.loadUrl(url_passed);
        return rootView;
    }

    @Override
    public void onResume() {
        // Forwarding the lifecycle pauses and resumes the page together with the fragment. If the
        // view was never created, the exception is printed and the super call still runs.
        try {
            webview.onResume();
        } catch (Exception e) {
            e.printStackTrace();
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
     * Turns on DOM storage, file access and content access and uses the default cache mode. Any
     * failure is silently ignored.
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

    public void createShareIntent() {
        webClient.createShareIntent(webview, getActivity());
    }

    public void generateShortLink(Uri link) {
        webClient.generateShortLink(link, webview);
    }

    // the page's read-aloud has finished
    public void ttsEndCallBack() {
        // This runs the page's own ttsEndCallBack() script through the client, so the loaded page
        // must define that function.
        webClient.webviewInsertJS("ttsEndCallBack()");
    }
}
