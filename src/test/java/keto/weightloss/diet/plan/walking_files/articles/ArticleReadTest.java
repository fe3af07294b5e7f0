/*
 * Exercises the article reader activity, which hosts a web view fragment whose client turns page
 * links into app actions. Each test opens the reader with an article URL extra and idles the
 * looper until the fragment and its web view exist. It then calls the client's
 * shouldOverrideUrlLoading with chosen URLs and checks the intents started, the text-to-speech
 * shadow, JavaScript sent back into the page, whether the reader finishes, and the preferences. A
 * true result means the client handled the link itself; false leaves the load to the web view.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ArticleReadTest {
    /**
     * The reader's loaded URL must start with this, followed by an ampersand and the app's own
     * parameters.
     */
    private static final String ARTICLE = "https://reader.example/play/readingRoomNew.html?id=502";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every openReader call, so after a second call the test acts on the new reader
     * and page.
     */
    private ArticleRead activity;
    private WebView page;

    /** Opens the reader as an article card does and waits for its page. */
    private CookbookmyWebClient_generic openReader() {
        Intent intent = new Intent(app, ArticleRead.class).putExtra("articlereader", ARTICLE);
        activity = Robolectric.buildActivity(ArticleRead.class, intent).setup().get();
        // The first idle lets the fragment attach so it can be looked up; the second, after the
        // web view is found, drains what its setup left queued before the client is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CookbookWebViewFragment reader = (CookbookWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment);
        page = reader.getView().findViewById(R.id.webView_main);
        shadowOf(Looper.getMainLooper()).idle();
        return (CookbookmyWebClient_generic) shadowOf(page).getWebViewClient();
    }

    /** The reader opens the article's page (with the app's parameters) and the page's links, as its client hands
     *  them over, share, read aloud and go back. */
    @Test
    public void readsTheArticleAndFollowsItsDeepLinks() throws Exception {
        CookbookmyWebClient_generic client = openReader();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ARTICLE + "&"));
        assertTrue(url, url.contains("&appname="));
        assertTrue(url, url.endsWith("&rstream&videos&backstack=true"));

        // A share link that names a package starts ACTION_SEND aimed at that package, with the
        // last path segment as the text.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://recipebook.example/share/whatsapp/Read this article"));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Read this article", share.getStringExtra(Intent.EXTRA_TEXT));
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose"); // a device's share target
        // Once an activity accepting text/plain sends is registered, the share-all link starts a
        // chooser wrapping the send intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        client.shouldOverrideUrlLoading(page, "coobook://app/share/all/Read this article");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Read this article", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device's speech engine is ready
        // The spoken text is the URL-decoded last path segment, so %20 becomes a space.
        client.shouldOverrideUrlLoading(page, "http://recipebook.example/speakwithcallback/Fat%20is%20fuel");
        assertEquals("Fat is fuel", shadowOf(activity.tts).getLastSpokenText());
        // Nothing is evaluated yet: ttsEndCallBack reaches the page only after the speech-end work
        // queued on the main looper runs.
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle(); // the speech ends
        assertEquals("javascript:ttsEndCallBack()", shadowOf(page).getLastEvaluatedJavascript());
        client.shouldOverrideUrlLoading(page, "http://recipebook.example/stopspeak");
        assertTrue(shadowOf(activity.tts).isStopped());

        // An in-app article link neither starts an activity nor closes the reader, even after 100
        // ms of looper time.
        client.shouldOverrideUrlLoading(page, "https://recipebook.example/article/12/keto-basics");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        client.shouldOverrideUrlLoading(page, "coobook://app/goback");
        assertTrue(activity.isFinishing());

        // A fresh reader is opened because goback finished the first one.
        openReader().shouldOverrideUrlLoading(page, "http://recipebook.example/speakwithcallback/"); // nothing to read: it ends at once
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ttsEndCallBack()", shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The reader's own links: premium opens the paywall, a story opens another reader, other pages load in place. */
    @Test
    public void clientBridgeCommands() {
        CookbookmyWebClient_generic client = openReader();

        // Premium starts the paywall with a fromCardView extra whose value is its own key.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://recipebook.example/premium"));
        Intent paywall = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("fromCardView", paywall.getStringExtra("fromCardView"));

        assertTrue(client.shouldOverrideUrlLoading(page, "http://recipebook.example/viewStory/77"));
        Intent story = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), story.getComponent().getClassName());
        // The story id is carried into the readingRoom page rather than readingRoomNew, and the
        // intent is flagged as opened from the reader.
        assertEquals("https://reader.example/play/readingRoom.html?id=77", story.getStringExtra("articlereader"));
        assertTrue(story.getBooleanExtra("readerfragment", false));

        // Reader pages are not intercepted: false lets the web view load them itself, and no
        // activity is started.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://reader.example/play/readingRoomNew.html?id=503"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The paywall names the assistant as where the purchase began only when the assistant's page asked for it;
     * offline, a page link is held back behind the no-connection dialog.
     */
    @Test
    public void premiumFromTheAssistantAndLinksOffline() {
        CookbookmyWebClient_generic client = openReader();
        SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        client.shouldOverrideUrlLoading(page, "http://recipebook.example/premium");
        assertEquals("", prefs.getString("PremiumBuyFrom", ""));
        // The purchase source is stored only once the page's URL is the assistant's; before that,
        // the same link left it empty.
        page.loadUrl("https://assistant.example/today/bots/ketoOrNot/genesisAI.php?lang=en");
        client.shouldOverrideUrlLoading(page, "http://recipebook.example/premium");
        assertEquals("PremiumBuyFromAssistant", prefs.getString("PremiumBuyFrom", ""));

        // A null active network makes the client treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the same kind of reader link that loaded in place before is now consumed: it
        // returns true, shows the no-connection dialog and makes the page INVISIBLE.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://reader.example/play/readingRoomNew.html?id=503"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_internet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.INVISIBLE, page.getVisibility());
    }
}
