/*
 * Checks the WebViewClient of the community page, which maps special link paths to app screens and
 * loads other links in the same WebView. showCommunity attaches the fragment to a running hub
 * activity and returns its WebView. The tests then call shouldOverrideUrlLoading directly and read
 * the started intents from the application's shadow. The offline test removes the active network
 * first, which changes how outside links are treated while the app's own commands keep working.
 */
package keto.weightloss.diet.plan.walking_files.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class CWebViewClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private WebView showCommunity() {
        SecondActivity activity = Robolectric.setupActivity(SecondActivity.class);
        CommunityFragment community = new CommunityFragment();
        // commitNow runs the transaction at once, so the fragment's view exists when the next line
        // reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        return community.getView().findViewById(R.id.community_webView);
    }

    /** The community page's links: a video opens the player, settings open, other pages load in place. */
    @Test
    public void bridgeCommands() {
        WebView page = showCommunity();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/community/home.html?&"));
        CWebViewClient client = (CWebViewClient) shadowOf(page).getWebViewClient();

        // The path after learnVideos/ is a URL-encoded JSON list of videos. The client decodes it
        // to build the player link.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://maker-site.example/learnVideos/"
                + "%5B%7B%22id%22%3A%22abc123%22%2C%22title%22%3A%22Keto%20basics%22%2C%22channelname%22%3A%22Keto%20TV%22%7D%5D"));
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        String deeplink = player.getStringExtra("deeplinkURL");
        // Spaces in the title and channel appear as '+', the form encoding, in the player URL's
        // query.
        assertTrue(deeplink, deeplink.startsWith("http://recipes-site.example/openurl2/file:///android_asset/newplayer/playUnified.html"
                + "?ycode=abc123&ytitle=Keto+basics&ypub=Keto+TV&"));
        // Only the start and the end of the deep link are fixed; the part between them is not
        // checked.
        assertTrue(deeplink, deeplink.endsWith("&rstream&videos&backstack=true"));
        assertTrue(player.getBooleanExtra("secondmainactivity", false));
        assertTrue(player.getBooleanExtra("cVideoPlayer", false));

        assertTrue(client.shouldOverrideUrlLoading(page, "http://recipes-site.example/settings"));
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // An outside page still returns true, because the client loads it itself in the same
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://community.example/post/7"));
        assertEquals("https://community.example/post/7", shadowOf(page).getLastLoadedUrl());
        // The outside link started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Offline, a link off the app's own pages stays unloaded (a snackbar says why); the app's own links still work. */
    @Test
    public void offlineKeepsToTheAppsOwnLinks() {
        WebView page = showCommunity();
        CWebViewClient client = (CWebViewClient) shadowOf(page).getWebViewClient();
        String before = shadowOf(page).getLastLoadedUrl();
        // A null active network makes the device look offline to the client.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertTrue(client.shouldOverrideUrlLoading(page, "https://community.example/post/7"));
        // Offline, the outside link is still reported as handled, but the WebView keeps the page
        // it had.
        assertEquals(before, shadowOf(page).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(page, "http://maker-site.example/sharetheapp"));
        // Sharing the app goes through a chooser. Its inner intent carries the app's store link as
        // text.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=keto.weightloss.diet.plan", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
