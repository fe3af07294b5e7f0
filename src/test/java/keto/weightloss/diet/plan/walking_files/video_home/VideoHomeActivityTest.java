/*
 * Checks the video home screen. Started with an appName extra, it loads a bundled HTML page from
 * the assets with that name as the last query parameter. It installs a VideoHomeClient that turns
 * the page's links into activity starts. The first test follows one link of each kind and a plain
 * web page. The second parses every href of the same asset and requires the client to claim each
 * one without the WebView loading anything new; the links helper does that parsing.
 */
package keto.weightloss.diet.plan.walking_files.video_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;
import keto.weightloss.diet.plan.walking_files.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class VideoHomeActivityTest {

    /** The video home loads its bundled page for the app asked for; its links open the player, premium, privacy, the app; another page loads in place. */
    @Test
    public void opensTheVideoHomePageWithItsClient() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoHomeActivity.class);
        intent.putExtra("appName", "com.rstream.yogatraining");
        // buildActivity with the intent followed by setup runs create, start and resume, so the
        // page has been loaded before its URL is read.
        VideoHomeActivity activity = Robolectric.buildActivity(VideoHomeActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.newHome_webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/onboarding/videohome.html?"));
        assertTrue(url.endsWith("&appname=com.rstream.yogatraining"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client instanceof VideoHomeClient);

        assertTrue(client.shouldOverrideUrlLoading(page, "http://app-links.example/videoCategory/https%3A%2F%2Fvideos.example%2Fdiet%2Fbasics.mp4"));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        String deeplink = player.getStringExtra("deeplinkURL");
        assertTrue(deeplink.startsWith("http://player-links.example/openurl2/file:///android_asset/newplayer/playUnified.html?lurl=https://videos.example/diet/basics.mp4&"));
        // The deeplink carries the appname from the starting intent, followed by a bare
        // fromVideoPlan flag at the very end.
        assertTrue(deeplink.endsWith("&appname=com.rstream.yogatraining&fromVideoPlan"));

        client.shouldOverrideUrlLoading(page, "http://app-links.example/premium");
        Intent premium = shadowOf(activity).getNextStartedActivity();
        // Two classes are named MainActivity: the video link opens the one under Activities, the
        // premium link the one under walking_files, hence the fully qualified name here.
        assertEquals(keto.weightloss.diet.plan.walking_files.MainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));

        client.shouldOverrideUrlLoading(page, "http://app-links.example/privacy");
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyAndTerms.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("privacy"));

        client.shouldOverrideUrlLoading(page, "https://videos.example/keto-week.html"); // any other page loads in place
        // The last loaded URL becoming this address shows the client loaded it into the same
        // WebView instead of starting an activity.
        assertEquals("https://videos.example/keto-week.html", shadowOf(page).getLastLoadedUrl());
        // The activity is still running before skip; the skip link starts the splash screen and
        // finishes the video home.
        assertFalse(activity.isFinishing());
        client.shouldOverrideUrlLoading(page, "http://app-links.example/skip");
        assertEquals(SplashScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Every link of the bundled page is one the client handles in the app: none is loaded into the WebView. */
    @Test
    public void everyLinkOfThePageIsHandled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoHomeActivity.class);
        intent.putExtra("appName", "com.rstream.ketorecipes");
        VideoHomeActivity activity = Robolectric.buildActivity(VideoHomeActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.newHome_webView);
        // The URL loaded at start is kept so each link can be checked to leave it unchanged.
        String url = shadowOf(page).getLastLoadedUrl();
        List<String> links = links(activity.getAssets().open("onboarding/videohome.html"));
        // Requiring at least ten links keeps the loop from passing with nothing checked if the
        // pattern stopped matching the page.
        assertTrue(links.size() >= 10);
        for (String link : links) {
            // The link is the assertion message, so a failure names the href that was not handled.
            assertTrue(link, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            // A handled link must load nothing: the last loaded URL is still the startup page.
            assertEquals(link, url, shadowOf(page).getLastLoadedUrl());
        }
    }

    /**
     * Reads the whole stream as UTF-8 and collects the value of every double-quoted href attribute
     * in document order, turning &amp; back into & as a browser would before following the link.
     * Single-quoted or unquoted hrefs are not matched, and the stream is not closed here.
     */
    static List<String> links(InputStream in) throws Exception {
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (m.find()) links.add(m.group(1).replace("&amp;", "&"));
        return links;
    }
}
