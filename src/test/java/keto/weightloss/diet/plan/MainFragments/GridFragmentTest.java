/*
 * Checks the two ways a GridFragment is opened: from a home feed category row, with paging through
 * "load more", and from the search box. A blank query must leave the home tabs in place. The
 * expected recipes come from ContentServer's data, so the assertions follow what the server
 * serves. RecipeScreens helpers find views and poll the asynchronous loads.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.homeFeed;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.row;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.texts;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class GridFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Maps server recipe objects to their names in server order, so list indices line up with the
     * order the pages show them in.
     */
    private static List<String> names(List<JsonObject> recipes) {
        List<String> names = new ArrayList<>();
        for (JsonObject recipe : recipes) names.add(recipe.get("name").getAsString());
        return names;
    }

    /** A home feed category opens its recipe grid with the server's recipes of it, ten at first; scrolled to
     *  the end, "load more" brings the next page. */
    @Test
    public void categoryGridShowsItsRecipesAndLoadsTheNextPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // cat_rel2 on the QUICK & EASY row opens that category's grid.
        row(homeFeed(activity), "QUICK & EASY").findViewById(R.id.cat_rel2).performClick();

        GridFragment grid = current(activity, GridFragment.class);
        assertEquals("category", grid.getArguments().getString("type"));
        assertEquals("quick", ((Category) grid.getArguments().getSerializable("category")).getDbname());
        RecyclerView recipes = grid.getView().findViewById(R.id.recycler_grid);
        // Only the adapter is awaited before texts are read, so the first page must already be in
        // the adapter when it is attached.
        waitFor(() -> recipes.getAdapter() != null);
        List<String> all = names(ContentServer.data().recipesOf("quick"));
        // More than ten recipes are needed for a second page to exist. With 12, for example,
        // indices 0 to 9 must show and index 10 must not until load more is used.
        assertTrue(all.size() > 10);
        List<String> shown = texts(recipes);
        assertTrue(shown.toString(), shown.containsAll(all.subList(0, 10)));
        assertTrue(shown.toString(), !shown.contains(all.get(10)));

        View loadMore = grid.getView().findViewById(R.id.loadMoreRel);
        // Scrolls to the last adapter position and waits for loadMoreRel to become visible before
        // clicking it, so the click follows the end-of-list trigger.
        recipes.scrollToPosition(recipes.getAdapter().getItemCount() - 1);
        waitFor(() -> loadMore.getVisibility() == View.VISIBLE);
        loadMore.performClick();
        // The eleventh server recipe appearing shows the next page was fetched and shown.
        waitFor(() -> texts(recipes).contains(all.get(10)));
    }

    /** "chicken" in the search box opens a search grid of the recipes that match it; an empty search opens nothing. */
    @Test
    public void searchBoxOpensTheSearchGridAndRefusesAnEmptySearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search box's first child is the text field that takes the query.
        AutoCompleteTextView searchText = (AutoCompleteTextView) activity.mSearchBox.getChildAt(0);

        // Two spaces count as an empty search: after the search action the home tabs must still be
        // the current screen.
        searchText.setText("  ");
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(current(activity, TabbedFragment.class) != null);

        // A real query replaces the screen with a GridFragment whose type argument is "search".
        searchText.setText("chicken");
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridFragment grid = current(activity, GridFragment.class);
        assertEquals("search", grid.getArguments().getString("type"));
        RecyclerView recipes = grid.getView().findViewById(R.id.recycler_grid);
        waitFor(() -> recipes.getAdapter() != null);
        List<String> shown = texts(recipes);
        // One recipe with chicken in its name is listed and one without it is not, so the results
        // are filtered by the query.
        assertTrue(shown.toString(), shown.contains("Grilled chicken Caesar salad"));
        assertTrue(shown.toString(), !shown.contains("Spinach and feta omelette"));
    }
}
