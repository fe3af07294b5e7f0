package keto.weightloss.diet.plan.MainFragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

/** RecipeScreens' helpers for the recipe page tests (also of OtherFragments): opening the recipe app by a link,
 *  following links inside it, and reaching the rows of a recipe page. */
public final class RecipePages {
    private RecipePages() {
    }

    /** Starts the recipe app the way the other screens do: with a deeplinkURL extra. */
    public static MainActivity open(String deeplinkURL) {
        return build(deeplinkURL).setup().get();
    }

    /** The recipe app with a deeplinkURL extra, not yet created (for what a test hands it first). */
    public static ActivityController<MainActivity> build(String deeplinkURL) {
        // Every activity started here also carries an empty "tag" extra.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", deeplinkURL).putExtra("tag", ""));
    }

    /** A link followed inside the app (on the back stack), as its buttons and cards do. */
    public static <T> T follow(MainActivity activity, String url, Class<T> type) {
        activity.openDeepLink(url, "", activity.getSupportFragmentManager(), false);
        return current(activity, type);
    }

    /** No server and no network. */
    public static void goOffline() {
        ContentServer.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, connectivity checks see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Same as RecipeScreens.current, then the main looper is idled so work the fragment posted
     * runs before it is used; null if another fragment type is shown.
     */
    public static <T> T current(MainActivity activity, Class<T> type) {
        T f = RecipeScreens.current(activity, type);
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    /** The recipe page shown in the activity, once its rows are in. */
    public static RecyclerView recipePage(MainActivity activity) {
        RecyclerView page = current(activity, RecipeFragment.class).getView().findViewById(R.id.recycler_recipe);
        // The adapter is only set once the rows are in.
        RecipeScreens.waitFor(() -> page.getAdapter() != null);
        return page;
    }

    /** The row of the recipe page that shows the nth item of a section ("mainImg", "ingredients", "optionsMealPlan" …). */
    public static View section(MainActivity activity, String name, int nth) {
        RecyclerView page = recipePage(activity);
        // loadOrder lists section names in row order, so a section's nth row is at its index plus
        // nth; for example, with ["mainImg", "ingredients"], ingredients 0 is row 1.
        return at(page, current(activity, RecipeFragment.class).loadOrder.indexOf(name) + nth);
    }

    /** The row at a position, scrolled into view. */
    public static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is scrolled to first because a RecyclerView binds only rows within view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list whose R.id.dishname reads name. */
    public static View card(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = at(list, i).findViewById(R.id.dishname);
            // Looked up again so the row returned is the one currently bound at that position.
            if (text != null && text.getText().toString().equals(name)) return at(list, i);
        }
        // All the list's texts go into the message to show what was there.
        throw new AssertionError("no card " + name + " in " + texts(list));
    }

    /** Taps the third recipe (past the two free ones) of the quick category's grid shown in the activity. */
    public static void openThirdQuickRecipe(MainActivity activity) {
        RecyclerView grid = current(activity, GridFragment.class).getView().findViewById(R.id.recycler_grid);
        RecipeScreens.waitFor(() -> grid.getAdapter() != null);
        // Index 2 is the third recipe, after the two free ones.
        card(grid, ContentServer.data().recipesOf("quick").get(2).get("name").getAsString()).findViewById(R.id.grid_card).performClick();
    }

    /** The last request for the quick category's recipes. */
    public static String lastCategoryRequest() {
        List<String> requests = ContentServer.requests();
        requests.removeIf(r -> !r.contains("type=category&page=quick"));
        // The last request that matches is returned; with no match this throws an
        // IndexOutOfBoundsException.
        return requests.get(requests.size() - 1);
    }

    /**
     * This reads every row of the list by scrolling, not only the children currently laid out.
     */
    public static List<String> texts(RecyclerView list) {
        return RecipeScreens.texts(list);
    }

    /** The visible texts of a view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not visible, and everything under them, are left out.
        RecipeScreens.collect(view, texts);
        return texts;
    }
}
