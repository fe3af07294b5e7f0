/*
 * Exercises the two WebViewClients the app installs: myWebClient_generic on MainActivity's web
 * page fragment and myWebClient in ImportActivity. Each test builds its activity with setup(),
 * takes the client back out of the WebView's shadow and calls shouldOverrideUrlLoading directly
 * with chosen URLs, then checks the effects on the activity and on started intents. A return of
 * true means the client handled the URL itself; false leaves the WebView to load it.
 */
package keto.weightloss.diet.plan.FullScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.Activities.ImportActivity;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A recipe-book web page's links: search opens the search box, app links open their screen, other pages load in place. */
    @Test
    public void genericClientBridgeCommands() {
        // The openurl link makes MainActivity show a WebViewFragment on the given page, whose
        // client the test then drives.
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("deeplinkURL", "recipes.example/openurl/https://tools.example/converter.html").putExtra("tag", "Converter");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        WebViewFragment pageFragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        WebView page = pageFragment.getView().findViewById(R.id.webView_main);
        assertEquals("https://tools.example/converter.html", shadowOf(page).getLastLoadedUrl());
        myWebClient_generic client = (myWebClient_generic) shadowOf(page).getWebViewClient();

        // Another page on the same site is not intercepted, so it loads in the same WebView.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://tools.example/units.html"));

        // activatesearch is consumed: the search box shows and the toolbar is made INVISIBLE
        // rather than GONE.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://thecookbk.com/activatesearch"));
        assertEquals(View.VISIBLE, activity.mSearchBox.getVisibility());
        assertEquals(View.INVISIBLE, activity.toolbar.getVisibility());

        // An app link inside the page is turned into a normal deep link; the fragment change is
        // queued, hence the flush before the container is read.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://thecookbk.com/recipecategory/ketolunch"));
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment grid = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(grid instanceof GridFragment);
        assertEquals("ketolunch", ((Category) grid.getArguments().getSerializable("category")).getDbname());
    }

    /** The recipe import page: success opens the user's forks, failure shows the failure layout, any other page ends the import. */
    @Test
    public void importClientBridgeCommands() {
        // ImportActivity loads the import page with the blog URL in u, followed by an email
        // parameter; the source extra is not checked here.
        Intent intent = new Intent(app, ImportActivity.class).putExtra("url", "https://blog.example/keto-bread").putExtra("source", "web");
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.webView_main);
        String importUrl = shadowOf(page).getLastLoadedUrl();
        assertTrue(importUrl, importUrl.startsWith("https://cookbookapp.in/RIA/super/import.php?u=https://blog.example/keto-bread&email="));
        myWebClient client = (myWebClient) shadowOf(page).getWebViewClient();

        // unsupported.php replaces the WebView, set to GONE, with the import_failed layout and
        // leaves the activity open with nothing started.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://cookbookapp.in/RIA/super/unsupported.php"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.import_failed).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());


        // success.php starts MainActivity on the forks deep link and finishes the import activity.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://cookbookapp.in/RIA/super/success.php"));
        Intent forks = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forks.getComponent().getClassName());
        assertEquals("thecookbk.com/viewforks", forks.getStringExtra("deeplinkURL"));
        assertTrue(activity.isFinishing());
    }

    /** A page that moves elsewhere mid-import ends the import without a result. */
    @Test
    public void importEndsOnAnUnknownPage() {
        // No source extra is given here.
        Intent intent = new Intent(app, ImportActivity.class).putExtra("url", "https://blog.example/keto-bread");
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.webView_main);
        myWebClient client = (myWebClient) shadowOf(page).getWebViewClient();

        // A URL that is neither result page is consumed, and the activity finishes with nothing
        // started.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://blog.example/login"));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
