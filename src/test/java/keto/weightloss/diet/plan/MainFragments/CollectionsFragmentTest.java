/*
 * Robolectric test of the favourite button and collections, with ContentServerRule serving the
 * recipe data. The RecipePages helpers open a recipe page by its link, find its sections and
 * cards, and follow links to the collections and grid fragments. grid and count read the
 * collections page. favouriteSynced polls the app's SQLite database so the test waits for the
 * server's answer before removing the favourite.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipePages.card;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.current;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.follow;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.open;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.section;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.texts;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionsFragmentTest {
    /**
     * The rule runs the content server around each test.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Takes the recycler_grid of the fragment of this type now shown. It waits until an adapter is
     * set, which only happens once the data is there, so callers read a filled grid.
     */
    private static RecyclerView grid(MainActivity activity, Class<? extends androidx.fragment.app.Fragment> type) {
        RecyclerView grid = current(activity, type).getView().findViewById(R.id.recycler_grid);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /**
     * On the collections page, each card's time_text_grid text holds the recipe count, such as "1
     * Recipes".
     */
    private static String count(RecyclerView shelf, String collection) {
        return ((TextView) card(shelf, collection).findViewById(R.id.time_text_grid)).getText().toString();
    }

    /** The heart keeps the recipe in favourites and offers the collections; a new collection made there holds
     *  the recipe; the collections page shows it and Favourites with their counts, and Favourites opens the grid of
     *  favourites; a second tap on the heart removes the recipe from favourites and its collections. */
    @Test
    public void heartKeepsTheRecipeInFavouritesAndANewCollection() {
        MainActivity activity = open("recipes.example/recipe/kr201");
        // The expected name is read from the served data, so the assertion follows the data rather
        // than a fixed string.
        String name = ContentServer.data().recipe("kr201").get("name").getAsString();
        View heart = section(activity, "mainImg", 0).findViewById(R.id.favourite_button_layout);
        // Tapping the heart fills the bottom sheet of collections. Its first entry opens the
        // second sheet, where a new collection is named and confirmed with moreCardView.
        heart.performClick();
        ViewGroup sheet = activity.layoutBottomSheet.findViewById(R.id.linCollections);
        // The sheet's entries are added after the tap, so the test waits for at least one.
        waitFor(() -> sheet.getChildCount() > 0);
        sheet.getChildAt(0).performClick();
        ((EditText) activity.layoutBottomSheet2.findViewById(R.id.newCollectionEdittext)).setText("Weeknight");
        activity.layoutBottomSheet2.findViewById(R.id.moreCardView).performClick();

        follow(activity, "recipes.example/viewCollections", CollectionsFragment.class);
        RecyclerView collections = grid(activity, CollectionsFragment.class);
        assertEquals("1 Recipes", count(collections, "Weeknight"));
        assertEquals("1 Recipes", count(collections, "Favourites"));
        // An empty collection is still listed, with the count "0 Recipes".
        assertEquals("0 Recipes", count(collections, "Breakfast"));

        card(collections, "Favourites").findViewById(R.id.grid_card).performClick();
        assertTrue(texts(grid(activity, GridFragment.class)).contains(name));

        // The first back press leaves the favourites grid and the second leaves the collections
        // page, returning to the recipe page.
        activity.onBackPressed();
        activity.onBackPressed();
        // the server's answer to the favourite (which marks it synced) comes in before it is removed
        waitFor(() -> favouriteSynced(activity));
        section(activity, "mainImg", 0).findViewById(R.id.favourite_button_layout).performClick();
        // With the recipe already a favourite, a second tap on the heart shows the sheet again.
        // cat_rel22 asks for removal, the dialog's positive button confirms it, and the idle runs
        // the work the click posted.
        activity.layoutBottomSheet.findViewById(R.id.cat_rel22).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        follow(activity, "recipes.example/viewCollections", CollectionsFragment.class);
        RecyclerView after = grid(activity, CollectionsFragment.class);
        assertEquals("0 Recipes", count(after, "Favourites"));
        // The collection made in this test disappears once its only recipe is removed.
        assertFalse(texts(after).contains("Weeknight"));
    }

    /**
     * Opens ckbk.db read-only on each poll and closes it through try-with-resources. It is true
     * once any favourite row has both favourite and sync set to 1.
     */
    private static boolean favouriteSynced(MainActivity activity) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("ckbk.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.longForQuery(db, "select count(*) from favourites where favourite=1 and sync=1", null) > 0;
        }
    }
}
