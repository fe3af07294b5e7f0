package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import java.net.URLEncoder;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String pageOf(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.walkingMainWebview)).getLastLoadedUrl();
    }

    /** J57: every premium card opens the paywall page; it asks billing for the prices, which has no store here, so the page gets
     * none; buying from the page starts billing, which ends unpaid. */
    @Test
    public void paywallOpensForEachCardAndABuyEndsUnpaid() throws Exception {
        for (String card : new String[]{"fromCardView", "fromCardViewFirst", "fromCardViewOld", "fromCardRibson", "fromCardNotifyPremium"}) {
            assertTrue(pageOf(open(new Intent().putExtra("fromCardView", card))).startsWith("https://onboarding.example/keto/premium.html?from="));
        }
        MainActivity activity = open(new Intent().putExtra("fromCardView", "fromCardRibson"));
        WebView webView = activity.findViewById(R.id.walkingMainWebview);
        BrowserData client = (BrowserData) shadowOf(webView).getWebViewClient();
        String page = pageOf(activity);
        client.onPageFinished(webView, page);
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        assertEquals("javascript:setIAPValues('lifetime','')", pageOf(activity));
        assertEquals("", prefs.getString("6month", ""));

        webView.loadUrl(page);
        client.shouldOverrideUrlLoading(webView, "http://bridge.example/premium/" + URLEncoder.encode("{\"iap\":\"6month\"}", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("PremiumBuyFromRibson", prefs.getString("PremiumBuyFrom", ""));
        assertFalse(prefs.getBoolean("purchased", false));
        assertFalse(prefs.getBoolean("monthlySubscribed", false));
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false));
    }

    /** The other openers land on the onboarding page, told what they came for. */
    @Test
    public void otherOpenersLandOnTheOnboardingPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("prefsPlan", "lazy").apply();
        assertTrue(pageOf(open(new Intent().putExtra("changePrefs", "myplan")))
                .startsWith("https://onboarding.example/keto/index.html?from=myplan&plan=lazy&"));
        assertTrue(pageOf(open(new Intent().putExtra("fromshopingcard", true)))
                .startsWith("https://onboarding.example/keto/index.html?from=fromshopingcard&"));
        assertTrue(pageOf(open(new Intent().putExtra("fromUniqueName", true).putExtra("uniqueName", "egg salad").putExtra("ItemPremium", false)))
                .startsWith("https://onboarding.example/keto/index.html?from=uniqueName&uniqueName=egg+salad&itemPremium=false&"));
    }
}
