/*
 * Robolectric tests of the shopping list: ingredients added from a recipe page, one row per
 * ingredient, checks shown as strike-through, and deletion by long press. rows() follows the
 * shopping-list link and renders every adapter position. ingredients() builds each expected row
 * from the served recipe JSON. yes() confirms the latest dialog, and struck() reads the strike
 * flag of a freshly built row. The last test writes rows straight through CommentsDataSource,
 * which the list reads.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipePages.follow;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.current;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.open;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.section;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** The rows of the shopping list as they read: recipe titles and their ingredients. */
    public static List<String> rows(MainActivity activity) {
        // Each position is built through getView with no recycled view, so rows off screen are
        // read too. For each row, texts gives the recipe title, in upper case, or the ingredient
        // text.
        ListView list = follow(activity, "recipes.example/shoppinglist", ShoppingList.class).getView().findViewById(R.id.shoppingListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /** The positive button of the dialog shown, and what it does (its click arrives through the main looper). */
    public static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted to the main looper, so the idle runs it before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats an ingredient as quantity, unit and name, leaving out the unit and its space when
     * the unit is empty. For example, qty "2", unit "" and name "eggs" give "2 eggs", while qty
     * "1", unit "cup" and name "spinach" give "1 cup spinach".
     */
    static List<String> ingredients(String code) {
        List<String> rows = new ArrayList<>();
        for (JsonElement i : ContentServer.data().recipe(code).getAsJsonArray("ingredients")) {
            JsonObject o = i.getAsJsonObject();
            String unit = o.get("unit").getAsString();
            rows.add(o.get("qty").getAsString() + " " + (unit.isEmpty() ? "" : unit + " ") + o.get("name").getAsString());
        }
        return rows;
    }

    /** An ingredient tapped on a recipe page goes to the shopping list; "Add ingredients to shopping list" then
     *  adds the others, not that one again; the list shows them under the recipe, and deleting one ingredient there
     *  (long press, Delete) removes it alone. */
    @Test
    public void recipeIngredientsGoToTheShoppingListOnceAndOneIsDeleted() {
        MainActivity activity = open("recipes.example/recipe/kr101");
        // The first ingredient is added alone by tapping it. The options button then offers to add
        // all ingredients, and yes() accepts.
        section(activity, "ingredients", 0).findViewById(R.id.rel_ingretext).performClick();
        section(activity, "optionsMealPlan", 0).findViewById(R.id.favourite_button_layout).performClick();
        yes();

        List<String> expected = new ArrayList<>();
        expected.add(ContentServer.data().recipe("kr101").get("name").getAsString().toUpperCase());
        // Each ingredient appears once, so the tapped one was not added a second time by the
        // add-all.
        expected.addAll(ingredients("kr101"));
        assertEquals(expected, rows(activity));

        ShoppingList shopping = current(activity, ShoppingList.class);
        ListView list = shopping.getView().findViewById(R.id.shoppingListView);
        // The idle lets the ListView lay out its children. getChildAt counts only laid-out rows,
        // with the title at 0.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(2).performLongClick();
        yes();
        // remove(int) drops index 2, the second ingredient row, matching the row just deleted.
        expected.remove(2);
        assertEquals(expected, rows(activity));
    }

    /**
     * The row is built anew from the adapter, so the result reflects the stored checked flag
     * rather than the state of a view already on screen.
     */
    static boolean struck(ListView list, int position) {
        TextView text = list.getAdapter().getView(position, null, list).findViewById(R.id.ingretextPOP);
        return (text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /** A checked ingredient stays checked when its row is shown again; a long press (then Cancel) checks none. */
    @Test
    public void checkedIngredientStaysCheckedAndLongPressChecksNone() {
        MainActivity activity = open("recipes.example/recipe/kr101");
        section(activity, "optionsMealPlan", 0).findViewById(R.id.favourite_button_layout).performClick();
        yes();
        ListView list = follow(activity, "recipes.example/shoppinglist", ShoppingList.class).getView().findViewById(R.id.shoppingListView);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first ingredient row, just below the title, checks it.
        list.getChildAt(1).performClick();
        assertTrue(struck(list, 1));

        View row = list.getChildAt(2);
        // A long press is built by hand: a down event, then the looper advanced by the tap timeout
        // plus the long-press timeout so the long-press callback fires, then an up event with the
        // same down time.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(struck(list, 2));
    }

    /** An ingredient whose text holds a comma is one row, and the next ingredient keeps its own check. */
    @Test
    public void ingredientWithACommaIsOneRowAndChecksStayWithTheirRows() {
        MainActivity activity = open("recipes.example/recipe/kr101");
        CommentsDataSource datasource = new CommentsDataSource(activity);
        datasource.open();
        // The comma stays inside one row because getAllComments joins ingredients with line
        // breaks.
        datasource.createComment("1 cup spinach, chopped", "Omelette", "kr101");
        datasource.createComment("2 eggs", "Omelette", "kr101");
        // The arguments are recipe, ingredient, then flag. Only "2 eggs" is marked checked, with
        // "1".
        datasource.UpdateComment("Omelette", "2 eggs", "1");

        // rows follows the shopping-list link only after the writes, so the list loads these two
        // rows under the upper-cased recipe name.
        assertEquals(List.of("OMELETTE", "1 cup spinach, chopped", "2 eggs"), rows(activity));
        ListView list = current(activity, ShoppingList.class).getView().findViewById(R.id.shoppingListView);
        assertFalse(struck(list, 1));
        // The strike falls on position 2, not position 1, so each check stays with its own
        // ingredient even with a comma in the row above.
        assertTrue(struck(list, 2));
    }
}
