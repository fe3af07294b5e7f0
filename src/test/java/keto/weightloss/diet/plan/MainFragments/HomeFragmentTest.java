/*
 * Starts MainActivity online and checks the home feed against the server's ketolunch category and
 * against the copy stored in SQLite. It then stops the server, removes the active network and
 * starts a second activity, whose feed must come from that stored copy.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.homeFeed;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** Started plainly, the recipe app shows the home feed: the server's categories with their recipes, kept in
     *  ckbk.db; started again offline, the same feed comes from ckbk.db. */
    @Test
    public void homeFeedShowsTheServersCategoriesAndWorksOffline() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // TabbedFragment is the first screen after a plain start.
        assertTrue(RecipeScreens.current(activity, TabbedFragment.class) != null);
        List<String> feed = texts(homeFeed(activity));

        List<JsonObject> lunch = ContentServer.data().recipesOf("ketolunch");
        String firstLunch = lunch.get(0).get("name").getAsString();
        // The feed shows the header as KETO LUNCH, while the database below is queried by the name
        // Keto Lunch.
        assertTrue(feed.toString(), feed.contains("KETO LUNCH"));
        assertTrue(feed.toString(), feed.contains(firstLunch));

        DB_Sqlite_Operations db = activity.mBaseValues.db_sqlite_operations;
        // selectCategories takes a list of names; one name gives one Category, whose recipe list
        // must match the server's in size and in its first entry.
        Category stored = db.selectCategories(new ArrayList<>(Collections.singletonList("Keto Lunch"))).get(0);
        assertEquals("ketolunch", stored.getDbname());
        assertEquals(lunch.size(), stored.getRecipeArraylist().size());
        assertEquals(firstLunch, stored.getRecipeArraylist().get(0).getRecipeName());

        // Both steps are needed: stopping the server fails any request, and a null active network
        // makes the device report no connection, so the second feed is expected from ckbk.db.
        ContentServer.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // A fresh activity runs the start-up path again, this time without network.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> offlineFeed = texts(homeFeed(offline));
        assertTrue(offlineFeed.contains("KETO LUNCH"));
        assertTrue(offlineFeed.contains(firstLunch));
    }
}
