/*
 * Robolectric tests of the one-time offer activity and of the purchase listener behind its web
 * view client. openOffer starts PremiumOneTime with only a packageId extra, and report hands
 * GetPremium one purchase built from JSON with a chosen product and state, as a successful billing
 * update. The tests read prefs.xml to see what opening the offer and each reported purchase
 * change.
 */
package com.rentavik.onetimepurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumOneTimeTest {

    private PremiumOneTime openOffer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumOneTime.class)
                .putExtra("packageId", "keto.weightloss.diet.plan");
        return Robolectric.buildActivity(PremiumOneTime.class, intent).setup().get();
    }

    /**
     * The JSON carries orderId, productId, purchaseState, a token built from the product id, and
     * acknowledged true; the response code is always OK, so only the purchase itself decides what
     * gets unlocked.
     */
    private static void report(GetPremium getPremium, String productId, int purchaseState) throws Exception {
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId + "\",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":true}", "");
        getPremium.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
    }

    /** The one-time offer page opens for the app; its intro button asks billing, which has no store here, so nothing is bought. */
    @Test
    public void offerOpensAndItsIntroButtonEndsUnpaid() {
        PremiumOneTime activity = openOffer();
        WebView webView = activity.findViewById(R.id.premiumOneTimeWebview);
        assertEquals("https://onboarding.example/keto/introductory.html?packageId=keto.weightloss.diet.plan",
                shadowOf(webView).getLastLoadedUrl());

        // The introductory URL goes straight to the client; idling the main looper runs whatever
        // that click posted before the prefs are read.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://appserver.example/introductory");
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Viewing the offer is recorded even though nothing is bought, while both premium flags
        // stay false and the intro price preference stays empty.
        assertTrue(prefs.getBoolean("onTimeOfferViewed", false));
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false));
        assertFalse(prefs.getBoolean("premiumapp", false));
        assertEquals("", prefs.getString("6monthIntroprice", ""));
    }

    /** What a reported purchase unlocks: nothing while pending or for another product; the offer's six-month product the subscription, not the lifetime purchase. */
    @Test
    public void reportedPurchasesUnlockByStateAndProduct() throws Exception {
        PremiumOneTime activity = openOffer();
        WebView webView = activity.findViewById(R.id.premiumOneTimeWebview);
        GetPremium getPremium = ((BrowserData) shadowOf(webView).getWebViewClient()).getPremium;
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // State 4 reads as pending, so the six-month product unlocks nothing yet; state 0 on the
        // other product counts as purchased but is not the offer's product.
        report(getPremium, "6month_premium_yearly_annual_india", 4);
        report(getPremium, "new_adsremove_iap_ios4", 0);
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false));
        assertFalse(prefs.getBoolean("premiumapp", false));

        // The same six-month product, now purchased, sets both sixMonthSubscribed and premiumapp,
        // while purchased, the lifetime flag, stays false.
        report(getPremium, "6month_premium_yearly_annual_india", 0);
        assertTrue(prefs.getBoolean("sixMonthSubscribed", false));
        assertTrue(prefs.getBoolean("premiumapp", false));
        assertFalse(prefs.getBoolean("purchased", false));
    }
}
