/*
 * Opens the quick category grid and taps its first recipe. It checks that the recipe page shows
 * the server's name, ingredients, directions and calories, and that the code is stored as the
 * recent recipe. It then waits for the related section to list every other recipe sharing a
 * category and opens its first card. Finally it stops the server, drops the network and opens the
 * same recipe by link to see the same page again.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipePages.at;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.card;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.current;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.goOffline;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.open;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.recipePage;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.section;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.texts;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class RecipeFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Checks the recipe's name and each direction as exact texts, each ingredient name as the tail
     * of some text, and the calorie value as a string; the message carries every shown text for a
     * failure.
     */
    private static void assertShowsRecipe(List<String> shown, JsonObject recipe) {
        assertTrue(shown.toString(), shown.contains(recipe.get("name").getAsString()));
        for (JsonElement i : recipe.getAsJsonArray("ingredients")) {
            String name = i.getAsJsonObject().get("name").getAsString();
            // The leading space makes "2 cup almond flour" match "almond flour" while a bare
            // "almond flour" text would not.
            assertTrue(name + " in " + shown, shown.stream().anyMatch(s -> s.endsWith(" " + name)));
        }
        for (JsonElement step : recipe.getAsJsonArray("directions")) {
            assertTrue(shown.toString(), shown.contains(step.getAsString()));
        }
        assertTrue(shown.toString(), shown.contains(recipe.getAsJsonObject("nutrition").get("cal").getAsString()));
    }

    /** A recipe tapped in a category grid opens its page with the server's ingredients, directions and
     *  calories, and is kept as the most recent recipe; its related recipes show, and one opens; opened again
     *  offline, the page comes from ckbk.db. */
    @Test
    public void recipeFromTheGridShowsItsIngredientsAndDirectionsAlsoOffline() throws Exception {
        MainActivity activity = open("recipes-app.example/recipecategory/quick");
        RecyclerView grid = current(activity, GridFragment.class).getView().findViewById(R.id.recycler_grid);
        // More than two items means the server's recipes are in, not just the adapter being set.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 2);
        JsonObject recipe = ContentServer.data().recipesOf("quick").get(0);
        String code = recipe.get("code").getAsString();

        card(grid, recipe.get("name").getAsString()).findViewById(R.id.grid_card).performClick();
        assertShowsRecipe(texts(recipePage(activity)), recipe);
        // An exact match means this recipe's code is the only one recorded.
        assertEquals(code, RuntimeEnvironment.getApplication().getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("recentRecipeCodes", ""));

        // its related recipes (grid.php type=related: those sharing a category), one of which opens
        Set<String> related = new HashSet<>();
        // Expected related names are every other recipe sharing at least one category, upper-cased
        // as they appear; the set absorbs recipes that share several categories.
        for (JsonObject other : ContentServer.data().recipes().values()) for (JsonElement c : other.getAsJsonArray("categories"))
            if (recipe.getAsJsonArray("categories").contains(c) && !other.get("code").getAsString().equals(code)) related.add(other.get("name").getAsString().toUpperCase());
        // The related list is fetched for this recipe's code; fails if no such request is seen
        // within 10 000 ms.
        ContentServer.awaitRequest("cookbookapp.in/RIA/grid.php?type=related&page=" + code, 10_000);
        // containsAll allows the section to show more texts than the expected names.
        waitFor(() -> texts(section(activity, "related", 0)).containsAll(related));
        assertTrue(texts(section(activity, "RelatedTitle", 0)).contains(activity.getString(R.string.related_recipes)));
        // Row 0 of the inner list of the first "related" row, located through the fragment's
        // loadOrder.
        View card = at(section(activity, "related", 0).findViewById(R.id.catlist_recycleView), 0);
        String name = ((TextView) card.findViewById(R.id.cattitletext1)).getText().toString();
        card.performClick();
        // The tapped card's upper-cased title is matched back to server data; get() throws if no
        // recipe has that name.
        assertShowsRecipe(texts(recipePage(activity)), ContentServer.data().recipes().values().stream()
                .filter(o -> o.get("name").getAsString().toUpperCase().equals(name)).findFirst().get());

        // From here no server answers and no network is active, so the page must be built from
        // what was stored while online.
        goOffline();
        MainActivity offline = open("recipes.example/recipe/" + code);
        assertShowsRecipe(texts(recipePage(offline)), recipe);
    }
}
