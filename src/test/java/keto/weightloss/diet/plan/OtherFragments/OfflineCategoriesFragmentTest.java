/*
 * Opens a category grid through a deep link, taps the second floating button to save that category
 * offline, and waits until the content server has served the recipe page and the local logs
 * database reports the category saved. The server is then stopped, so whatever the offline list
 * and the reopened grid show must come from the device. The final loop checks the grid's texts
 * against the server's data for the same category, so every recipe served earlier must still be
 * listed.
 */
package keto.weightloss.diet.plan.OtherFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.texts;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class OfflineCategoriesFragmentTest {
    /**
     * The rule starts a content server for each test. Stopping it partway through the test is what
     * makes the later steps offline.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** A category made offline from its grid is listed among the offline categories and, with the server gone,
     *  opens its grid with all its recipes from the device. */
    @Test
    public void categoryMadeOfflineIsListedAndOpensFromTheDevice() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "recipes-app.example/recipecategory/quick").putExtra("tag", "Quick & Easy")).setup().get();
        RecyclerView grid = current(activity, GridFragment.class).getView().findViewById(R.id.recycler_grid);
        // The click waits until the grid has an adapter and the button is visible, so it does not
        // race the first load.
        waitFor(() -> grid.getAdapter() != null && activity.mFloatingActionButton2.getVisibility() == View.VISIBLE);
        activity.mFloatingActionButton2.performClick();
        // Blocks up to ten seconds for the download of the category's first set of 40 recipes,
        // before the database is checked.
        ContentServer.awaitRequest("type=category&page=quick&set=0&nosRec=40", 10_000);
        waitFor(() -> activity.mBaseValues.db_sqlite_operations_logs.selectMoreRecipes("quick", "Quick & Easy"));
        ContentServer.stop();

        // The drawer item is fired through the menu rather than by a click, and this swaps in the
        // offline categories fragment.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_offlinecats, 0);
        GridView offline = current(activity, OfflineCategoriesFragment.class).getView().findViewById(R.id.mainListView);
        assertEquals(1, offline.getAdapter().getCount());
        // The row is inflated straight from the adapter with no recycled view. The category's tag
        // is shown in upper case.
        View row = offline.getAdapter().getView(0, null, offline);
        assertEquals("QUICK & EASY", ((TextView) row.findViewById(R.id.dishname)).getText().toString());
        row.findViewById(R.id.grid_card).performClick();

        GridFragment opened = current(activity, GridFragment.class);
        // The reopened grid must carry the Category whose db name is the deep link's category.
        assertEquals("quick", ((Category) opened.getArguments().getSerializable("category")).getDbname());
        RecyclerView recipes = opened.getView().findViewById(R.id.recycler_grid);
        waitFor(() -> recipes.getAdapter() != null);
        List<String> shown = texts(recipes);
        for (JsonObject recipe : ContentServer.data().recipesOf("quick")) {
            assertTrue(shown.toString(), shown.contains(recipe.get("name").getAsString()));
        }
    }
}
