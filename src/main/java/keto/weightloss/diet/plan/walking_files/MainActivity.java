/*
 * Shows one web page whose address depends on why the screen was opened. onCreate reads prefs.xml,
 * turns on JavaScript and DOM storage, attaches a BrowserData client that shares those prefs, and
 * then loads the address from getPageUrl. getPageUrl builds that address from a base string
 * resource, a page path and a "from" value chosen by the intent's extras, and finally the
 * BaseValues parameters.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

// Hosts the onboarding and premium pages (R.string.onboarding_url); their links come back through BrowserData.
public class MainActivity extends AppCompatActivity {

    public static boolean inFireBasePage = false;
    public static boolean firstChatOpen = true;

    WebView webView;
    BrowserData browserData;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walking_main);
        // This must be set before getPageUrl runs, because its changePrefs branch reads prefsPlan
        // from it.
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        webView = (WebView) findViewById(R.id.walkingMainWebview);
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        browserData = new BrowserData(MainActivity.this, MainActivity.this, sharedPreferences);
        // The client is set before loadUrl so that links on the very first page already go through
        // BrowserData.
        webView.setWebViewClient(browserData);
        String url = getPageUrl(getIntent());
        Log.d("mainactivityurl", url);
        webView.loadUrl(url);
    }

    // premium.html for every "fromCardView" variant, else the onboarding page told what it was opened for
    String getPageUrl(Intent intent) {
        String url = getString(R.string.onboarding_url);
        String fromCardView = intent.getStringExtra("fromCardView");
        // A fromCardView extra always leads to premium.html, and the index.html extras are then
        // not read at all.
        if (fromCardView != null) {
            url = url + "/premium.html?from=";
            // Two card names are renamed and any other passes through as it is: "fromCardRibson"
            // gives premium.html?from=premiumribson, while "yearly" would give from=yearly.
            if (fromCardView.equals("fromCardRibson")) {
                url = url + "premiumribson";
            } else if (fromCardView.equals("fromCardNotifyPremium")) {
                url = url + "premium_notification";
            } else {
                url = url + fromCardView;
            }
        } else {
            url = url + "/index.html?from=";
            // changePrefs wins over the other extras. Its value becomes the from value, followed
            // by the stored plan, which is empty when none is saved; "diet" with plan "keto" gives
            // from=diet&plan=keto.
            if (intent.getStringExtra("changePrefs") != null) {
                url = url + intent.getStringExtra("changePrefs") + "&plan=" + sharedPreferences.getString("prefsPlan", "");
            } else if (intent.getBooleanExtra("fromUniqueName", false)) {
                String uniqueName = intent.getStringExtra("uniqueName") != null ? intent.getStringExtra("uniqueName") : "";
                try {
                    // Encoding keeps spaces or an & in the name from breaking the query. If
                    // encoding throws, the raw name is used.
                    uniqueName = URLEncoder.encode(uniqueName, StandardCharsets.UTF_8.name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                url = url + "uniqueName&uniqueName=" + uniqueName + "&itemPremium=" + intent.getBooleanExtra("ItemPremium", false);
            } else {
                // When none of these flags is true, the url ends in "from=" with no value.
                for (String extra : new String[]{"fromshopingcard", "fromStories", "fromAnalytics", "fromSettings", "fromNotEnter"}) {
                    if (intent.getBooleanExtra(extra, false)) {
                        url = url + extra;
                    }
                }
            }
        }
        try {
            // If BaseValues fails, the url is returned without its common parameters.
            url = url + new BaseValues(MainActivity.this, null).append_UrlParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
