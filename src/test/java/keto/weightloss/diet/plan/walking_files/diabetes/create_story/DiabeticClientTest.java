/*
 * Checks the WebViewClient of the daily log page shown inside the hub activity. The fragment is
 * added by hand and the looper drained, so the page URL is set. Each bridge command is then fed to
 * shouldOverrideUrlLoading directly: vibrate, an unknown command, and goback, whose effect shows
 * in the hub's bottom navigation.
 */
package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class DiabeticClientTest {

    /** The daily log's links: vibrate buzzes for 100 ms, goback is the hub's back, any other link is swallowed. */
    @Test
    public void bridgeCommands() {
        SecondActivity activity = Robolectric.setupActivity(SecondActivity.class);
        DiabeticStories log = new DiabeticStories();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, log).commitNow();
        // Draining the main looper runs the new fragment's posted work before its page URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = log.getView().findViewById(R.id.diabeticWebView);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith(activity.getString(R.string.onboarding_url) + "/dailyLog.html?&"));
        // With no name or email stored, both parameters are empty; the app name and the language
        // follow them.
        assertTrue(page, page.endsWith("&name=&email=&appname=logger&lang=en"));
        DiabeticClient client = (DiabeticClient) shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://bridge.example/vibrate"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator's shadow records the length of the last buzz.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://bridge.example/unknownCommand"));
        // An unknown command is swallowed: it returns true, the WebView keeps the same page and
        // the activity stays open.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // back on the hub's You tab goes to the Track tab
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // The hub opens on the You tab, which is what makes goback move to the Track tab.
        assertEquals(R.id.youItem, nav.getSelectedItemId());
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://bridge.example/goback"));
        assertEquals(R.id.trackItem, nav.getSelectedItemId());
    }
}
