/*
 * Handles navigation for general in-app WebView pages. Links that point at the app's own host or
 * custom scheme open search or voice search, or go to MainActivity's deep-link handler, instead of
 * loading. Other links load only when the device is online or the content is cached offline;
 * otherwise the WebView is hidden and a retry/cancel dialog appears. url_passed is overwritten by
 * every navigation, so the retry button and the cache insert in onPageFinished both use the latest
 * requested URL rather than the first one. The app-link routes cast the context to MainActivity,
 * and a failed cast is caught so the link falls through to a normal load.
 */
package keto.weightloss.diet.plan.FullScreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pnikosis.materialishprogress.ProgressWheel;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class myWebClient_generic extends WebViewClient {

    Context mContext;
    String url_passed;
    WebView mWebVIew;
    ProgressWheel progress_material;
    /**
     * When true, navigation and retry go ahead without a network and the page is not cached again.
     */
    boolean cachedOffline;
    BaseValues mBaseValues;

    public myWebClient_generic(Context mContext, String url_passed, WebView mWebVIew, ProgressWheel progress_material, boolean cachedOffline, BaseValues mBaseValues) {
        this.mContext = mContext;
        this.url_passed = url_passed;
        this.mWebVIew = mWebVIew;
        this.progress_material = progress_material;
        this.cachedOffline=cachedOffline;
        this.mBaseValues=mBaseValues;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        try {
            progress_material.setVisibility(View.INVISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(url.contains("enableappcache=true")&&!cachedOffline){
                // This stores url_passed, the last requested URL, which can differ from the
                // finished url. It happens only when the finished URL carries enableappcache=true
                // and the page was not already served from cache.
                mBaseValues.db_sqlite_operations_others.insertCacheUrl(this.url_passed);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Saved before any check so that a later retry reloads exactly this link.
        url_passed=url;

        try{
            // The search route needs all of the following: the host or custom-scheme string, not
            // the food subdomain, no "/openurl/" path, and either search path. For example,
            // ".../activatesearch" takes the text-search branch, while ".../activateVoiceSearch"
            // skips it and only opens the search box.
            if(url_passed!=null&&(url_passed.contains("thecookbk.com")||url_passed.contains("coobook://app"))&&!url_passed.contains("food.thecookbk.com")&&!url_passed.contains("/openurl/")&&(url_passed.contains("/activatesearch")||url_passed.contains("/activateVoiceSearch"))){
                // The text search also makes the search box visible and hides the toolbar. The
                // voice path leaves both as they are.
                if(!url_passed.contains("/activateVoiceSearch")){
                    ((MainActivity)mContext).mSearchBox.setVisibility(View.VISIBLE);
                    ((MainActivity)mContext).mSearchBox.open(null);
                    ((MainActivity)mContext).toolbar.setVisibility(View.INVISIBLE);
                    try{
                        BaseValues.logAnalytics("Voice assistant", " open deeplink- " + url_passed, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }

                try {
                    BaseValues.logAnalytics("Voice assistant", " open deeplink- " + url_passed, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    ((MainActivity)mContext).mSearchBox.open(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
            // Every other app link goes to openDeepLink and never loads in this WebView.
            if(url_passed!=null&&(url_passed.contains("thecookbk.com")||url_passed.contains("coobook://app"))&&!url_passed.contains("food.thecookbk.com")&&!url_passed.contains("/openurl/")&&mContext!=null){
               ((MainActivity)mContext).openDeepLink(url_passed, "", ((MainActivity) mContext).getSupportFragmentManager(), false);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (BaseValues.isOnline(mContext, true) || cachedOffline) {
            return super.shouldOverrideUrlLoading(view, url_passed);
        } else {
            progress_material.setVisibility(View.INVISIBLE);
            makeAndShowDialogBox(mContext.getString(R.string.no_internet)).show();
            // The page stays hidden until a retry finds a connection or cached content.
            mWebVIew.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * Only builds the dialog, and callers must call show(). It is not cancelable, so the user has
     * to pick retry or cancel.
     */
    private AlertDialog makeAndShowDialogBox(String message) {
        return new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(mContext.getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Retry checks the network again; if there is still no connection, it
                            // shows a fresh dialog in place of the dismissed one.
                            if (!BaseValues.isOnline(mContext, true) && !cachedOffline) {
                                makeAndShowDialogBox(mContext.getString(R.string.no_internet)).show();
                            } else {
                                progress_material.setVisibility(View.VISIBLE);
                                mWebVIew.setVisibility(View.VISIBLE);
                                // Reloads url_passed, which shouldOverrideUrlLoading set to the
                                // link that was blocked.
                                mWebVIew.loadUrl(url_passed);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            ((Activity) mContext).onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
    }

}
