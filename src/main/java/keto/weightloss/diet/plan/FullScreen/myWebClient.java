/*
 * Tracks an import page in a WebView and reads where the page redirects to as the result of the
 * import. A redirect to the unsupported page does one of two things. For a normal launch it shows
 * a failure layout in place. For a deep-linked launch it opens the deep link in the browser and
 * closes the activity. A redirect to the success page restarts MainActivity on the forks view. Any
 * other move away from the starting URL closes the activity, and every outcome logs an analytics
 * event keyed by the store URL taken from the passed URL.
 */
package keto.weightloss.diet.plan.FullScreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;

public class myWebClient extends WebViewClient {
    private static final String TAG_ANALYTICS = "Forking";
    FragmentActivity activity;
    String url_passed;
    RelativeLayout mRelativeLayout;
    WebView mWebVIew;
    ProgressWheel progress_material;
    /**
     * Chooses in-place failure handling or the browser fallback, and is unboxed at the unsupported
     * check, so it must not be null.
     */
    Boolean deep_linked;
    BaseValues mBaseValues;
    String deep_link_url;
    public myWebClient(FragmentActivity activity, String url_passed, RelativeLayout mRelativeLayout, WebView mWebVIew, ProgressWheel progress_material, Boolean deep_linked,BaseValues mBaseValues,String deep_link_url) {
        this.activity=activity;
        this.url_passed=url_passed;
        this.mRelativeLayout=mRelativeLayout;
        this.mWebVIew=mWebVIew;
        this.progress_material=progress_material;
        this.deep_linked=deep_linked;
        this.mBaseValues=mBaseValues;
        this.deep_link_url=deep_link_url;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // This runs for every finished page, including the starting URL, so the spinner is hidden
        // as soon as the first load completes.
        progress_material.setVisibility(View.INVISIBLE);
    }


    /**
     * Returning true cancels the WebView's own load of url, and each handled outcome does that.
     * Only the final fall-through lets navigation continue.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a substring match, so a URL carrying extra query parameters still counts.
        if(url.contains("super/unsupported.php")) {
            if(!deep_linked){
                //show failure layout
                mRelativeLayout.setVisibility(View.VISIBLE);
                progress_material.setVisibility(View.GONE);
                mWebVIew.setVisibility(View.GONE);
                Map<String, String> analyticsParams1 = new HashMap<String, String>();
                analyticsParams1.put("success/failure", "failure");
                analyticsParams1.put("url", this.url_passed);
                try{
                    String store_url=url_passed;
                    try{
                        // For "a.php?u=S&email=E", the first split gives "S&email=E" and the
                        // second gives "S". Without ".php?u=", index 1 throws, the error is
                        // caught, and the full passed URL is logged instead.
                        store_url=store_url.split("\\.php\\?u=")[1];
                        store_url=store_url.split("&email")[0];
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    BaseValues.logAnalytics(TAG_ANALYTICS, "Import failed", store_url, true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(activity, "Unsupported url, redirecting to browser!", Toast.LENGTH_SHORT).show();
                BaseValues.openInChrome(deep_link_url,activity);

                // The activity finishes after the browser opens, so the user does not return to an
                // empty WebView.
                activity.finish();
            }
            return true;
        }
        else if(url.contains("super/success.php")) {
            progress_material.setVisibility(View.INVISIBLE);
            mWebVIew.setVisibility(View.GONE);
            Intent i=new Intent(activity, MainActivity.class);
            // With CLEAR_TOP, if a MainActivity already sits in the task, the activities above it
            // are closed and that instance receives the intent.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.putExtra("deeplinkURL", "thecookbk.com/viewforks");
            i.putExtra("tag", BaseValues.forksTitle);
            // finish only schedules the close, so the startActivity call on the next line still
            // launches from this activity.
            activity.finish();
            activity.startActivity(i);
            Map<String, String> analyticsParams1 = new HashMap<String, String>();
            analyticsParams1.put("success/failure", "success");
            analyticsParams1.put("url", this.url_passed);

            try{
                String store_url=url_passed;
                try{
                    store_url=store_url.split("\\.php\\?u=")[1];
                    store_url=store_url.split("&email")[0];
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                BaseValues.logAnalytics(TAG_ANALYTICS, "Import success", store_url, true);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        // Any other URL counts as leaving the import flow. When the starting URL is "about:blank",
        // this branch never applies and every other link loads normally.
        if(!this.url_passed.equals(url)&&!this.url_passed.equals("about:blank")) {
            Map<String, String> analyticsParams1 = new HashMap<String, String>();
            analyticsParams1.put("success/failure", "unknown");
            analyticsParams1.put("url", this.url_passed);

            try{
                String store_url=url_passed;
                try{
                    store_url=store_url.split("\\.php\\?u=")[1];
                    store_url=store_url.split("&email")[0];
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                BaseValues.logAnalytics(TAG_ANALYTICS, "Import status unknown", store_url, true);
            }catch (Exception e){
                e.printStackTrace();
            }
            activity.finish();
            return true;
        }
        // This is reached when the WebView reloads the starting URL itself or started from
        // "about:blank".
        return super.shouldOverrideUrlLoading(view, url);
    }


}
