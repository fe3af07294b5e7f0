/*
 * Checks the carnival web page screen. It loads a bundled asset page and installs its own
 * WebViewClient, which turns links into app actions instead of page loads. The first test feeds
 * the client one link of each kind and reads the started intents in order through the activity's
 * shadow. The second scans every href in the bundled page and requires each one to be handled
 * without changing the loaded URL.
 */
package keto.weightloss.diet.plan.walking_files.carnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class CarnivalActivityTest {

    /** The carnival loads its bundled page; a cook-along opens the recipe, premium the paywall, another page loads in place, skip the app's start. */
    @Test
    public void opensTheCarnivalPageWithItsClient() {
        CarnivalActivity activity = Robolectric.setupActivity(CarnivalActivity.class);
        WebView page = activity.findViewById(R.id.newHome_webView);
        // The page is served from the app's assets, with a query string after the question mark.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/newplayer/carnival.html?"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client instanceof CarnivalClient);

        // A cook-along link carries a recipe code as its last path part. The client turns that
        // code into the recipe deep link for the recipe activity.
        client.shouldOverrideUrlLoading(page, "http://riafy.me/workoutCategory/kr101");
        Intent recipe = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), recipe.getComponent().getClassName());
        assertEquals("thecookbk.com/recipe/kr101", recipe.getStringExtra("deeplinkURL"));
        // Text from the ampersand on is dropped, so only kr201 reaches the deep link.
        client.shouldOverrideUrlLoading(page, "http://riafy.me/workoutCategory/kr201&superCategory=lunch");
        assertEquals("thecookbk.com/recipe/kr201", shadowOf(activity).getNextStartedActivity().getStringExtra("deeplinkURL"));

        client.shouldOverrideUrlLoading(page, "http://riafy.me/premium");
        Intent premium = shadowOf(activity).getNextStartedActivity();
        // Two activities are named MainActivity. The import names the recipe one, so the paywall
        // one is written in full.
        assertEquals(keto.weightloss.diet.plan.walking_files.MainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));

        client.shouldOverrideUrlLoading(page, "https://videos.example/keto-week.html"); // any other page loads in place
        assertEquals("https://videos.example/keto-week.html", shadowOf(page).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page, "http://riafy.me/skip");
        assertEquals(SplashScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After starting the splash screen, the carnival activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    /** Every link of the bundled page is one the client handles in the app: none is loaded into the WebView. */
    @Test
    public void everyLinkOfThePageIsHandled() throws Exception {
        CarnivalActivity activity = Robolectric.setupActivity(CarnivalActivity.class);
        WebView page = activity.findViewById(R.id.newHome_webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is read straight from the assets: the same file the WebView was pointed at.
        String html = new String(activity.getAssets().open("newplayer/carnival.html").readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        int n = 0;
        while (m.find()) {
            // The HTML escapes ampersands inside attributes, so they are restored to match what a
            // tap would send.
            String link = m.group(1).replace("&amp;", "&");
            assertTrue(link, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            // The loaded URL must still be the first one. A link that reaches loadUrl fails the
            // test, with the link as the message.
            assertEquals(link, url, shadowOf(page).getLastLoadedUrl());
            n++;
        }
        // At least ten matches show the pattern found the page's links, so the test cannot pass on
        // an empty scan.
        assertTrue(n >= 10);
    }
}
