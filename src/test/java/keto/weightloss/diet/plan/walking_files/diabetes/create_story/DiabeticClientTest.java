package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiabeticClientTest {

    /** The daily log's links: vibrate buzzes for 100 ms, goback leaves the page, any other link is swallowed. */
    @Test
    public void bridgeCommands() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView webView = new WebView(activity);
        DiabeticClient client = new DiabeticClient(activity, activity);

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://bridge.example/vibrate"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://bridge.example/unknownCommand"));
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://bridge.example/goback"));
        assertTrue(activity.isFinishing());
    }
}
