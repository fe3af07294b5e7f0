/*
 * Tests the bridge between the home WebView and native code by calling
 * HomeWebViewClient.shouldOverrideUrlLoading directly with the URLs the page would follow.
 * NewHomeFragment is attached to a SecondActivity. The test then checks four cases in turn: water
 * amounts adding up in "prefs.xml", the blog link starting ArticleActivity, the journal link
 * swapping in WelcomeFragment, and any other URL loading in the same WebView.
 */
package keto.weightloss.diet.plan.walking_files.new_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleActivity;
import keto.weightloss.diet.plan.walking_files.journal.WelcomeFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeWebViewClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The home page's links: water drunk is added up, keto blogs open the articles, the journal opens in the hub, other pages load in place. */
    @Test
    public void bridgeCommands() {
        SecondActivity activity = Robolectric.setupActivity(SecondActivity.class);
        NewHomeFragment home = new NewHomeFragment();
        // commitNow attaches the fragment synchronously, so its webView exists and has loaded
        // home.html before the next lines read them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        WebView page = home.webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/play/home.html?"));
        // The client is taken from the WebView's shadow, the same instance the fragment installed.
        HomeWebViewClient client = (HomeWebViewClient) shadowOf(page).getWebViewClient();
        SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // The last path segment is URL-encoded JSON with a value field; 500 and then 250 must add
        // up to the 750 checked below.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://appvendor.example/waterAmount/%7B%22value%22%3A500%7D"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://appvendor.example/waterAmount/%7B%22value%22%3A250%7D"));
        assertEquals(750, prefs.getInt("todaysTotal", 0));
        // wateramount grows by 12 for the 500 and by 6 for the 250, starting from the default 0.
        assertEquals(12 + 6, prefs.getInt("wateramount", 0));
        // Water commands are handled in place and start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(page, "http://appvendor.example/ketoBlogs"));
        // The intent is started through the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent blogs = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), blogs.getComponent().getClassName());
        assertTrue(blogs.getBooleanExtra("fromKetoBlog", false));

        assertTrue(client.shouldOverrideUrlLoading(page, "http://recipesite.example/journal"));
        // The fragment swap does not finish synchronously, so the main looper is idled before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WelcomeFragment);

        // Other URLs are still reported as handled (true), but the client loads them into the same
        // WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(page, "file:///android_asset/play/recipes.html"));
        assertEquals("file:///android_asset/play/recipes.html", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
