/*
 * Shows a one-time premium offer page in a WebView and fills shared preferences with subscription
 * prices while the page loads. onCreate hands the WebView a BrowserData client built from this
 * activity and the same preferences, starts getPrices, then builds the page URL from the
 * onboarding_url string, the packageId extra and an optional flag. Each of the three GetPremium
 * lookups writes its own keys whenever its listener is called, so BrowserData finds those values
 * only after the callbacks have run. Pressing back first notifies the listener returned by
 * OneTimeSDK, then leaves the screen as usual.
 */
package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

// The one-time offer page; BrowserData handles its links and pushes in the prices fetched here.
public class PremiumOneTime extends AppCompatActivity {

    /**
     * Static references to the most recently created instance, assigned in onCreate and replaced
     * by the next onCreate.
     */
    public static Context mContext;
    public static Activity mActivity;
    SharedPreferences sharedPreferences;
    WebView webView;

    /**
     * Has a single method; onBackPressed reaches its implementation through
     * OneTimeSDK.Companion.getNotifyListener().
     */
    public interface OneTimeNotifiListener {
        void sendOneTimeNotification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_premium_one_time);
        // getPrices writes to this same preferences object and BrowserData receives it, so both
        // share one set of keys.
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        webView = (WebView) findViewById(R.id.premiumOneTimeWebview);
        // JavaScript and DOM storage are turned on before any page loads; if that throws, the
        // trace is printed and loading carries on.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client is set before loadUrl, so it also handles the first page request.
        webView.setWebViewClient(new BrowserData(this, this, sharedPreferences));
        // Called before the page starts loading; the prices arrive later, whenever GetPremium
        // calls the listeners.
        getPrices();

        // Example: packageId "abc" gives onboarding_url + "/introductory.html?packageId=abc"; if
        // the extra is missing, Java string concatenation inserts the text "null".
        String url = getString(R.string.onboarding_url) + "/introductory.html?packageId=" + getIntent().getStringExtra("packageId");
        // The extra defaults to false, so the query parameter is added only when the caller
        // explicitly set it to true.
        if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
            url = url + "&fromOneTimeNotifiacation=true";
        }
        Log.d("onetimeurl", url);
        webView.loadUrl(url);
    }

    // prices come as "formatted price:amount in micros"; the plain amounts go to the offer notifications
    private void getPrices() {
        // When the key is absent, the built-in fallback id is used; all three lookups below use
        // this one id.
        String introId = sharedPreferences.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india");
        try {
            // Stores the full "formatted:micros" string and the plain amount under two separate
            // keys.
            new GetPremium(this, this).getPrice(this, "sixmonthIntro", introId, new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {
                    sharedPreferences.edit().putString("6monthIntroprice", price).apply();
                    sharedPreferences.edit().putString("actualIntroprice", getAmount(price)).apply();
                }
            });
            // Same product id as the intro lookup; only the "sixmonthActual" tag and the keys
            // written differ.
            new GetPremium(this, this).getPrice(this, "sixmonthActual", introId, new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {
                    sharedPreferences.edit().putString("6monthprice", price).apply();
                    sharedPreferences.edit().putString("actualmonthprice", getAmount(price)).apply();
                }
            });
            // This listener's parameter is named price, but it holds the period string, which is
            // stored under sixmonth_period.
            new GetPremium(this, this).getSubsPeriod(this, "sixmonthPeriod", introId, new GetPremium.SubscriptionPeriodListener() {
                @Override
                public void gotSubsPeriod(String price) {
                    sharedPreferences.edit().putString("sixmonth_period", price).apply();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the text after the last colon as micros and divides by one million. Example:
     * "$4.99:4990000" gives 4990000 / 1000000.0 = 4.99, returned as "4.99". With no colon the
     * whole string is parsed, and text that is not digits makes parseLong throw.
     */
    private String getAmount(String price) {
        String[] priceArray = price.split(":");
        return String.valueOf(Long.parseLong(priceArray[priceArray.length - 1]) / 1000000.0);
    }

    @Override
    public void onBackPressed() {
        // The notify call is wrapped so that a missing listener or a failure in it still lets
        // super.onBackPressed run.
        try {
            OneTimeSDK.Companion.getNotifyListener().sendOneTimeNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
