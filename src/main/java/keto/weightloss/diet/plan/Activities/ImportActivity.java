/*
 * Reads the title, url and source extras and builds the import page address from them, the user
 * email and mBaseValues' parameters. It then loads that address in a JavaScript-enabled WebView
 * driven by myWebClient. Each step sits in its own try block, so an exception is printed and the
 * following steps still run.
 */
package keto.weightloss.diet.plan.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pnikosis.materialishprogress.ProgressWheel;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.FullScreen.myWebClient;
import keto.weightloss.diet.plan.R;

/**
 * Imports a recipe (a web page's URL, or an app recipe's code to fork) through the server's import page;
 * myWebClient follows the page to the forks on success or shows the failure layout
 */
public class ImportActivity extends AppCompatActivity {
    private static final String TAG_ANALYTICS = "Forking";
    BaseValues mBaseValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);

        try {
            mBaseValues = new BaseValues(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setTitle(getIntent().getStringExtra("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = getIntent().getStringExtra("url");
        String source = getIntent().getStringExtra("source");
        RelativeLayout failedLayout = findViewById(R.id.import_failed);
        WebView webView = findViewById(R.id.webView_main);
        ProgressWheel progress_material = findViewById(R.id.progress_wheel);

        // Only a "nativeImport" source passes url unchanged. Any other is encoded with ':' and '/'
        // kept, so "host/page?id=5" becomes "host/page%3Fid%3D5" and its query does not merge with
        // the import page's parameters. The email is encoded with nothing kept, so '@' becomes
        // %40.
        String importUrl = "https://cookbookapp.in/RIA/super/import.php?u=" + ("nativeImport".equals(source) ? url : Uri.encode(url, ":/")) + "&email=" + Uri.encode(BaseValues.user_email)
                + mBaseValues.append_UrlParameters();
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            // The client is given the original url besides the import address.
            webView.setWebViewClient(new myWebClient(this, importUrl, failedLayout, webView, progress_material, false, mBaseValues, url));
            webView.loadUrl(importUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The event label is source and url joined by a space; a missing extra prints as
            // "null".
            BaseValues.logAnalytics(TAG_ANALYTICS, "Import page opened", source + " " + url, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
