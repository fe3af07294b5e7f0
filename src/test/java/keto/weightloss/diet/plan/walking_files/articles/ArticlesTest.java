/*
 * Robolectric tests cover the article list, both in the hub's Articles tab and in ArticleActivity.
 * The list is nested: an outer recycler view of sections, each with a heading and an inner
 * recycler view of cards. Helpers scroll a position into view and read headings, inner lists and
 * titles from the bound rows. The fetched article JSON and the date it was fetched are kept in the
 * "prefs.xml" preferences under articlejsonval and articleDataSeed. A test can fill these keys
 * itself to make the list come from the cache, and the purchased flag there decides whether a tap
 * opens the reader or the paywall.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Application context used for the preferences file and for building intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the hub and taps its Articles tab. */
    private RecyclerView showArticles() throws InterruptedException {
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ((BottomNavigationView) hub.findViewById(R.id.nav_view)).setSelectedItemId(R.id.articleItem);
        // Runs the fragment transaction so the Articles fragment is in the container before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ArticleFragment articles = (ArticleFragment) hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return filled(articles.getView().findViewById(R.id.articleRecyclerView));
    }

    /** Waits for the list to show its first section. */
    private static RecyclerView filled(RecyclerView sections) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds, until the list has bound at least one
        // section row.
        for (int i = 0; i < 200 && sections.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sections;
    }

    /** The row at position i, scrolled into view as a user would. */
    private static View item(RecyclerView list, int i) {
        // findViewByPosition returns null for rows not laid out, so the list scrolls first and
        // idles so the layout pass binds the row.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String head(RecyclerView sections, int i) {
        return ((TextView) item(sections, i).findViewById(R.id.headText)).getText().toString();
    }

    private static RecyclerView cards(RecyclerView sections, int i) {
        return item(sections, i).findViewById(R.id.articleRv);
    }

    private static String title(RecyclerView cards, int i) {
        return ((TextView) item(cards, i).findViewById(R.id.articleName)).getText().toString();
    }

    /** The Articles tab fetches the articles and shows them five to a section, newest first. */
    @Test
    public void listsTheServersArticlesInSections() throws Exception {
        RecyclerView sections = showArticles();

        // by path: loopj's shared HttpContext can send the request under another request's host name
        ContentServer.awaitRequest("/RIA/grid.php?type=articles", 10_000);
        // The server's twelve articles split five per section give three sections of 5, 5 and 2
        // cards.
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("Newly Added", head(sections, 0));
        assertEquals("Discover", head(sections, 1));
        assertEquals("Trending Now", head(sections, 2));
        assertEquals(5, cards(sections, 0).getAdapter().getItemCount());
        assertEquals(5, cards(sections, 1).getAdapter().getItemCount());
        assertEquals(2, cards(sections, 2).getAdapter().getItemCount());
        assertEquals("Ten keto mistakes to avoid", title(cards(sections, 0), 0));
        assertEquals("Electrolytes and the keto flu", title(cards(sections, 1), 0));
        // Position 1 is the last card of the two in the third section.
        assertEquals("Tracking your progress", title(cards(sections, 2), 1));
    }

    /** A premium user's tap opens the reader on the article; a free user's tap opens the paywall. */
    @Test
    public void tapOpensTheReaderForPremiumAndThePaywallOtherwise() throws Exception {
        RecyclerView sections = showArticles();
        // Second card of the first section, tapped while no purchase flag is stored.
        item(cards(sections, 0), 1).findViewById(R.id.articleCardView).performClick();
        Intent paywall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), paywall.getComponent().getClassName());
        // The extra's value repeats its key.
        assertEquals("fromCardView", paywall.getStringExtra("fromCardView"));
        // The paywall's source is recorded in preferences before it opens.
        assertEquals("PremiumBuyFromArticleList", app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("PremiumBuyFrom", ""));

        // Setting purchased directly is enough for the same card's next tap to go to the reader.
        app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("purchased", true).apply();
        item(cards(sections, 0), 1).findViewById(R.id.articleCardView).performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), reader.getComponent().getClassName());
        // The reader gets the tapped card's article id in its link.
        assertEquals("https://reader.example/play/readingRoomNew.html?id=502", reader.getStringExtra("articlereader"));
    }

    /**
     * The list kept from today's fetch shows without asking the server again; more than 35 articles go ten to a
     * section, and a free user's cards carry the lock.
     */
    @Test
    public void showsTodaysKeptListTenToASection() throws Exception {
        // Forty articles with ids 1 to 40 and titles "Kept 1" to "Kept 40".
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 40; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"Title\":\"Kept ").append(i).append("\"}");
        }
        app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putString("articlejsonval", json.append("]").toString())
                .putString("articleDataSeed", new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()))
                .apply();

        RecyclerView sections = showArticles();

        // Forty articles at ten per section make four sections, the fourth headed as below.
        assertEquals(4, sections.getAdapter().getItemCount());
        assertEquals("Popular Near You", head(sections, 3));
        assertEquals(10, cards(sections, 0).getAdapter().getItemCount());
        // The second section starts at "Kept 11", so the kept list is shown in stored order: 1 to
        // 10 first, then 11 to 20.
        assertEquals("Kept 11", title(cards(sections, 1), 0));
        // No purchase flag is stored, so the first card shows the lock image.
        assertEquals(View.VISIBLE, item(cards(sections, 0), 0).findViewById(R.id.subPurchaseImageView).getVisibility());
        // The request log has no article-grid fetch, so the cached list was used.
        assertFalse(ContentServer.requests().toString().contains("/RIA/grid.php?type=articles"));
    }

    /** The home page's keto blogs open the same list as an activity (the activity puts the last article first). */
    @Test
    public void ketoBlogsListTheArticlesInAnActivity() throws Exception {
        // The fromKetoBlog extra sends the activity down its blog path.
        Intent intent = new Intent(app, ArticleActivity.class).putExtra("fromKetoBlog", true);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        RecyclerView sections = filled(activity.findViewById(R.id.articleRecyclerView));

        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("Newly Added", head(sections, 0));
        // The article the tab showed last, at the end of its third section, leads here.
        assertEquals("Tracking your progress", title(cards(sections, 0), 0));
        // The progress bar is hidden once the list has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.articleProgress).getVisibility());
        // The fetch is cached: all twelve server articles are stored as a JSON array.
        assertEquals(12, new org.json.JSONArray(app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("articlejsonval", "")).length());
    }
}
