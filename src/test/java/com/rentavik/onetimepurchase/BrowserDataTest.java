/*
 * Robolectric test of the web view client on the one-time offer page, reached the way the app
 * reaches it. The helper sets the showindtroductory preference, sets up SecondActivity twice, then
 * walks the started activities to the PremiumOneTime intent and opens the offer with it. The test
 * then feeds URLs to the client and checks which activity each one starts, whether the page loads
 * in place and whether the offer finishes.
 */
package com.rentavik.onetimepurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowserDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the hub twice, as a free user's second open starts the one-time offer, and opens the offer it starts. */
    private PremiumOneTime openOfferFromTheHub() {
        app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("showindtroductory", true).apply();
        Robolectric.buildActivity(SecondActivity.class).setup();
        Robolectric.buildActivity(SecondActivity.class).setup();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!PremiumOneTime.class.getName().equals(started.getComponent().getClassName()));
        // Drains anything else the hub started, so later getNextStartedActivity calls see only
        // intents from the client.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(PremiumOneTime.class, started).setup().get();
    }

    /** The one-time offer page's links: privacy opens, other pages load in place, close goes back to the hub. */
    @Test
    public void bridgeCommands() {
        PremiumOneTime activity = openOfferFromTheHub();
        WebView page = activity.findViewById(R.id.premiumOneTimeWebview);
        BrowserData client = (BrowserData) shadowOf(page).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(page, "http://appserver.example/privacy"));
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyAndTerms.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("privacy"));

        // An ordinary URL is handled by loading it into the same WebView, starting nothing and
        // leaving the activity open.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://offer.example/details.html"));
        assertEquals("https://offer.example/details.html", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The close command must both start the hub with target "none" and finish the offer page.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://appserver.example/premiumclose"));
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("none", hub.getStringExtra("target"));
        assertTrue(activity.isFinishing());
    }
}
