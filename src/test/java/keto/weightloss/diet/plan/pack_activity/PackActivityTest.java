/*
 * Opens the pack screen with one day's meals packed as Exercise entries, whose names hold four
 * fields separated by "|||", and checks the listed rows and the start button. Each open idles the
 * main looper and lays the list out before returning, so rows are bound when the tests read them.
 * The second test shares one preference store across two opens. The first open records its
 * category as the plan, and the second, for another day, offers start.
 */
package keto.weightloss.diet.plan.pack_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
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

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;

@RunWith(RobolectricTestRunner.class)
public class PackActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PackActivity open(int dateClicked) {
        ArrayList<Exercise> exercises = new ArrayList<>(Arrays.asList(
                new Exercise("Spinach and feta omelette|||Breakfast|||390 kcal|||3 g", 600, null, false, "", 0, "kr101", 2),
                new Exercise("Chicken salad|||Lunch|||450 kcal|||5 g", 900, null, false, "", 0, "kr102", 0)));
        ImageData pack = new ImageData("d1", false, true, "", null, "Day 1", "false", exercises, 0, "840", "8");
        Intent intent = new Intent(app, PackActivity.class).putExtra("pack_extra", pack)
                .putExtra("categoryName", "Keto plan").putExtra("dateClicked", dateClicked);
        PackActivity activity = Robolectric.buildActivity(PackActivity.class, intent).setup().get();
        // Runs anything posted to the main looper during setup before the list is laid out and
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A 5000-pixel-tall layout binds both meal rows, so row() finds their view holders.
        activity.findViewById(R.id.exercisesRecyclerView).layout(0, 0, 1000, 5000);
        return activity;
    }

    /**
     * Gives the bound item view at a position. It relies on the layout done in open(), since an
     * unbound position has no view holder.
     */
    private static View row(PackActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.exercisesRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The pack's meals are listed with their course and nutrients; one opens its recipe. */
    @Test
    public void listsThePacksExercisesAndOpensARecipe() {
        PackActivity activity = open(0);
        View first = row(activity, 0);
        assertEquals("Spinach and feta omelette", text(first, R.id.titleTextView));
        assertEquals("Breakfast", text(first, R.id.ImageNameTextView));
        // The first meal's 600 seconds show as 10 in the minutes short-hand string.
        assertEquals(activity.getString(R.string.minutes_short_hand, "10"), text(first, R.id.durationTextView));
        assertEquals("Chicken salad", text(row(activity, 1), R.id.titleTextView));

        first.findViewById(R.id.exercisesCardMain).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The recipe opens through a deep link built from the entry's code, kr101. pCount carries
        // that entry's last constructor argument, 2.
        assertEquals("recipes.example/recipe/kr101", next.getStringExtra("deeplinkURL"));
        assertEquals(2, next.getIntExtra("pCount", 0));
    }

    /** The first pack opened becomes the plan (its day kept); another day offers start, which makes it the plan. */
    @Test
    public void startMakesTheOpenedDayThePlan() {
        SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // No plan is stored yet, so opening day 0 saves its category as the plan.
        open(0);
        assertEquals("Keto plan", prefs.getString("categoryName", ""));
        PackActivity other = open(4);
        assertEquals(View.VISIBLE, other.findViewById(R.id.startButton).getVisibility());
        other.findViewById(R.id.startButton).performClick();
        // Start stores the opened day, 4, and then hides itself.
        assertEquals(4, prefs.getInt("dateClicked", 0));
        assertEquals(View.GONE, other.findViewById(R.id.startButton).getVisibility());
    }
}
