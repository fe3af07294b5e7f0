/*
 * Drives MainActivity through its deeplinkURL and tag extras and checks which fragment ends up in
 * frame_container and what arguments it carries. Both open helpers only run create() on the
 * activity, then flush pending fragment transactions so findFragmentById can read the result at
 * once. The activity is kept in a field so later steps can use its fragment manager. The tests
 * cover the mapping from link path to fragment, whether the first screen goes on the back stack,
 * and the premium extras passed through to the opened screen.
 */
package keto.weightloss.diet.plan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.MainFragments.CategoryListFragment;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.MainFragments.InAppFragment;
import keto.weightloss.diet.plan.MainFragments.LanguageFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.MainFragments.ShoppingList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.MealPlannerFragment;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity the way the other screens do, with a deeplinkURL extra, and returns the fragment it put in its container. */
    private MainActivity activity;

    /**
     * Any fragment transaction still queued after create() is flushed here; without
     * executePendingTransactions the container could still read as empty.
     */
    private Fragment open(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Links carry no scheme, and the hosts differ from call to call while the paths decide the
     * screen.
     */
    private Fragment open(String deeplinkURL, String tag) {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", deeplinkURL).putExtra("tag", tag));
    }

    /** Each kind of link opens its fragment, whichever host it names, with the link's value as the fragment's argument. */
    @Test
    public void eachDeepLinkKindOpensItsFragment() {
        // The path's last segment becomes the Category's dbname and the tag its display name, here
        // ketolunch and Keto Lunch.
        Fragment category = open("recipes-app.example/recipecategory/ketolunch", "Keto Lunch");
        assertTrue(category instanceof GridFragment);
        assertEquals("category", category.getArguments().getString("type"));
        Category c = (Category) category.getArguments().getSerializable("category");
        assertEquals("ketolunch", c.getDbname());
        assertEquals("Keto Lunch", c.getName());

        // The search text is URL-decoded: chicken%20salad arrives as "chicken salad", and the type
        // is search-deeplink rather than category.
        Fragment search = open("thecookbk.com/recipesearch/chicken%20salad", "");
        assertTrue(search instanceof GridFragment);
        assertEquals("search-deeplink", search.getArguments().getString("type"));
        assertEquals("chicken salad", ((Category) search.getArguments().getSerializable("category")).getDbname());

        // The segment after recipe/ is the Recipe's short code; the tag here is the recipe's name.
        Fragment recipe = open("mealapp.example/recipe/kr201", "Grilled chicken Caesar salad");
        assertTrue(recipe instanceof RecipeFragment);
        assertEquals("kr201", ((Recipe) recipe.getArguments().getSerializable("recipe")).getShortCode());

        // viewforks and viewCollections carry no value of their own; only the screen and its type
        // argument are checked.
        Fragment forks = open("thecookbk.com/viewforks", "");
        assertTrue(forks instanceof GridFragment);
        assertEquals("forks", forks.getArguments().getString("type"));

        Fragment collections = open("appsite.example/viewCollections", "");
        assertTrue(collections instanceof CollectionsFragment);
        assertEquals("collections", collections.getArguments().getString("type"));

        // catlist passes its segment as a plain catlistname string, not as a Category.
        Fragment catlist = open("recipes.example/catlist/meals", "Meals");
        assertTrue(catlist instanceof CategoryListFragment);
        assertEquals("meals", catlist.getArguments().getString("catlistname"));

        // For these four paths only the fragment's class is checked.
        assertTrue(open("appsite.example/shoppinglist", "") instanceof ShoppingList);
        assertTrue(open("recipes-app.example/mealplan", "") instanceof MealPlannerFragment);
        assertTrue(open("recipes.example/languages", "") instanceof LanguageFragment);
        assertTrue(open("premiumapp.example/premium", "") instanceof InAppFragment);

        // Everything after openurl/ is taken as the page URL, including its own scheme, slashes
        // and query string, and the tag becomes the page title.
        Fragment page = open("recipesite.example/openurl/https://links.example/terms.php?x=1", "Terms");
        assertTrue(page instanceof WebViewFragment);
        assertEquals("https://links.example/terms.php?x=1", page.getArguments().getString("url"));
        assertEquals("Terms", page.getArguments().getString("title"));

        // ketoassistant opens a fixed assistant page URL rather than one read from the link.
        Fragment assistant = open("assistant-links.example/ketoassistant", "");
        assertTrue(assistant instanceof WebViewFragment);
        assertEquals("https://assistant.example/today/bots/ketoOrNot/genesisAI.php", assistant.getArguments().getString("url"));
    }

    /** A link that starts the activity is its first screen (back leaves); one followed inside the app goes on the back stack. */
    @Test
    public void linkFromAnIntentIsTheFirstScreenAndInsideLinksStack() {
        // The link from the starting intent leaves the back stack at 0 entries.
        open("recipes.example/shoppinglist", "");
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Calling openDeepLink on the running activity, with its own fragment manager and false,
        // adds one entry; the commit is queued, hence the manual flush before reading the
        // container.
        activity.openDeepLink("recipes.example/mealplan", "", activity.getSupportFragmentManager(), false);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MealPlannerFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The intent's itemPremium and pCount reach the recipe and category opened from it. */
    @Test
    public void intentExtrasReachTheLinkedRecipeAndCategory() {
        // itemPremium true and pCount 3 from the intent show up unchanged in the recipe fragment's
        // arguments.
        Bundle recipe = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "recipes.example/recipe/kr101").putExtra("tag", "recipe")
                .putExtra("itemPremium", true).putExtra("pCount", 3)).getArguments();
        assertTrue(recipe.getBoolean("itemPremium"));
        assertEquals(3, recipe.getInt("pCount"));

        // For a category, the premium flag is read from GridFragment's public itemPremium field
        // rather than from its arguments; no pCount is sent here.
        GridFragment category = (GridFragment) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "cookbook.example/recipecategory/eggs").putExtra("tag", "Eggs").putExtra("itemPremium", true));
        assertTrue(category.itemPremium);
    }
}
