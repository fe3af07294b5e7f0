/*
 * Drives the real MainActivity under Robolectric against the ContentServerRule's server. It taps
 * "View all" on the home feed's MEALS row and checks the category list that appears, both on
 * screen and in the JSON the app stored. It then taps one category and checks the arguments of the
 * recipe grid it opens. The RecipeScreens helpers find fragments and rows, and poll until the
 * asynchronous loads arrive.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.homeFeed;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.row;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.texts;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** "View all" on the home feed's category list opens the list's categories from the server, kept in
     *  ckbkOTHERS.catlist; a category opens its recipe grid. */
    @Test
    public void categoryListShowsItsCategoriesAndOpensOne() throws Exception {
        // setup() runs create, start and resume, so the home feed exists before any of its views
        // are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(homeFeed(activity), "MEALS").findViewById(R.id.cat_rel2).performClick();

        CategoryListFragment list = current(activity, CategoryListFragment.class);
        RecyclerView grid = list.getView().findViewById(R.id.recycler_grid);
        // The list is filled over the network, so the test polls until an adapter is attached and
        // holds at least one item; reading texts earlier would see nothing.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        List<String> names = texts(grid);
        assertTrue(names.toString(), names.contains("Keto Lunch"));
        assertTrue(names.toString(), names.contains("Snacks"));
        // Checks the filter from the other side: a name outside this list must not appear, so the
        // list is not every category there is.
        assertTrue(names.toString(), !names.contains("Eggs"));

        // getCatList reads the stored JSON by the list id "meals"; comparing the two lists with
        // assertEquals also checks that the screen keeps the stored order.
        JSONArray stored = new JSONArray(activity.mBaseValues.db_sqlite_operations_others.getCatList("meals"));
        List<String> storedNames = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) storedNames.add(stored.getJSONObject(i).getString("name"));
        assertEquals(names, storedNames);

        // The name's index in the shown texts is used as its adapter position, which holds only
        // while texts gives one entry per item, in adapter order.
        grid.findViewHolderForAdapterPosition(names.indexOf("Keto Lunch")).itemView.findViewById(R.id.topchipview).performClick();
        GridFragment recipes = current(activity, GridFragment.class);
        // The opened grid is a category grid whose Category argument carries the dbname of Keto
        // Lunch, so the click passed the right category along.
        assertEquals("category", recipes.getArguments().getString("type"));
        assertEquals("ketolunch", ((Category) recipes.getArguments().getSerializable("category")).getDbname());
    }
}
