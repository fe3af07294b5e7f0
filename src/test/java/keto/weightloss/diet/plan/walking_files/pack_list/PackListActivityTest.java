/*
 * Robolectric tests drive PackListActivity the way the plan screen launches it. Each test writes
 * the supplementary-diet JSON to shared preferences, builds plan days from single-meal
 * RecipeExercise data, and starts the activity with the clicked day index and the days as extras.
 * It then lays out the outer and nested RecyclerViews by hand so their view holders exist. Finally
 * it checks the bound texts and lock icons, and what a meal click starts or stores.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.RecipeExercise;
import keto.weightloss.diet.plan.walking_files.consumable.ConsumablePerDayDialog;

@RunWith(RobolectricTestRunner.class)
public class PackListActivityTest {
    /**
     * Used both to seed the input preferences and to read back what the activity stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A plan day as NewYouFragment builds it: one meal whose title packs course, name and nutrients. */
    private static NewRecipeData day(String code, String name, String isPremium) {
        // The title packs fields separated by ",,,", with the meal name second; the code given
        // here reappears in the deep link the first test expects.
        RecipeExercise meal = new RecipeExercise("Breakfast,,," + name + ",,,390,,,31,,,3,,,25", 0,
                "http://images.mealcdn.example/" + code + "-s.jpg", false, name, 0, code, "1", 2, false);
        // The isPremium string decides the meal's lock: "false" hides dietPurchaseLock and "true"
        // shows it, as the tests assert.
        return new NewRecipeData(code, false, true, "", "", "Day", isPremium, new ArrayList<>(Arrays.asList(meal)), 0, "390", "3");
    }

    /** As the You tab opens it: the plan's days from dateClicked on, with the supplementary tips of each day. */
    private PackListActivity open(int dateClicked, NewRecipeData... days) {
        // The JSON array lines up with the days by index; day one has two tips, so tip position 1
        // is "Salt your food".
        return open("[{\"data\":{\"short_text\":\"Start easy\",\"introduction\":\"Day one\",\"keto_tips\":[\"Drink water\",\"Salt your food\"]}},"
                + "{\"data\":{\"short_text\":\"Keep going\",\"introduction\":\"Day two\",\"keto_tips\":[\"Sleep well\"]}}]", dateClicked, days);
    }

    private PackListActivity open(String supplementaryDiet, int dateClicked, NewRecipeData... days) {
        // Written before setup() so the preference holds this value when the activity is created.
        app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("supplementaryDietjsonval", supplementaryDiet).apply();
        // With dateClicked 1 and two days, row 0 shows day 2 and row 1 wraps back to day 1.
        Intent intent = new Intent(app, PackListActivity.class).putExtra("dateClicked", dateClicked)
                .putExtra("pack_data", new ArrayList<>(Arrays.asList(days)));
        PackListActivity activity = Robolectric.buildActivity(PackListActivity.class, intent).setup().get();
        // Without a measured size the RecyclerView binds no holders, so
        // findViewHolderForAdapterPosition would return null and dayRow would throw.
        activity.findViewById(R.id.packListRV).layout(0, 0, 1000, 20000);
        return activity;
    }

    private static View dayRow(PackListActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.packListRV)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View meal(View dayRow) {
        RecyclerView meals = dayRow.findViewById(R.id.packPlanRV);
        // The nested meal list needs its own layout pass for the same reason as the outer list.
        meals.layout(0, 0, 3000, 1000);
        return meals.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Today's meals and tips are shown; a meal opens its recipe by deep link. */
    @Test
    public void showsTheDaysMealsAndTipsAndOpensARecipe() {
        PackListActivity activity = open(0, day("kr101", "Spinach and feta omelette", "false"), day("kr102", "Chicken salad", "false"));
        View today = dayRow(activity, 0);
        assertTrue(text(today, R.id.dayNameText).endsWith(" 1"));
        assertEquals("Start easy", text(today, R.id.shortTextView));
        RecyclerView tips = today.findViewById(R.id.tipsRecyclerView);
        tips.layout(0, 0, 1000, 1000);
        assertEquals("Salt your food", text(tips.findViewHolderForAdapterPosition(1).itemView, R.id.goalTextView));
        View meal = meal(today);
        assertEquals("Spinach and feta omelette", text(meal, R.id.dietNameText));
        assertEquals(View.GONE, meal.findViewById(R.id.dietPurchaseLock).getVisibility());

        // A free meal's click starts MainActivity with the deep link rather than opening a dialog.
        meal.findViewById(R.id.dietPlanRootView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mealapp.example/recipe/kr101", next.getStringExtra("deeplinkURL"));
        // The expected 2 equals the integer argument that day() passes to RecipeExercise.
        assertEquals(2, next.getIntExtra("pCount", 0));
    }

    /** The week starts at the day clicked and wraps round the plan; a locked day offers its unlock, kept as currentUnlockingDay. */
    @Test
    public void lockedDayOffersThePerDayUnlock() {
        // Only the second day is premium, and it becomes row 0 because the week starts at index 1.
        PackListActivity activity = open(1, day("kr101", "Spinach and feta omelette", "false"), day("kr102", "Chicken salad", "true"));
        View today = dayRow(activity, 0);
        assertTrue(text(today, R.id.dayNameText).endsWith(" 2"));
        assertEquals("Keep going", text(today, R.id.shortTextView));
        assertEquals("Spinach and feta omelette", text(meal(dayRow(activity, 1)), R.id.dietNameText));
        View meal = meal(today);
        assertEquals(View.VISIBLE, meal.findViewById(R.id.dietPurchaseLock).getVisibility());

        meal.findViewById(R.id.dietPlanRootView).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConsumablePerDayDialog);
        // This preference file is named after the package, separate from the prefs.xml file used
        // for input; the stored "2" is the one-based day number.
        assertEquals("2", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("currentUnlockingDay", ""));
        // A locked meal shows the unlock dialog instead of starting any activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** A day with no tips leaves the next day's tips on the next day. */
    @Test
    public void dayWithoutTipsKeepsTheNextDaysTipsInPlace() {
        // Entry 0 is an empty object and entry 1 has an empty tips list; row 1 must still read
        // entry 1, proving tips are matched by position and not shifted up.
        PackListActivity activity = open("[{}, {\"data\":{\"short_text\":\"Keep going\",\"introduction\":\"Day two\",\"keto_tips\":[]}}]",
                0, day("kr101", "Spinach and feta omelette", "false"), day("kr102", "Chicken salad", "false"));
        assertEquals("", text(dayRow(activity, 0), R.id.shortTextView));
        assertEquals("Keep going", text(dayRow(activity, 1), R.id.shortTextView));
    }
}
