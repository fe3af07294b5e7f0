/*
 * Opens the exercise list as the workout hub would, with three exercises serialised into the
 * exercises extra, a loop count of 2 and a premium flag, then checks the rows and where each start
 * leads. An unlocked list shows the exercises plus a repeat row. Its start button launches the
 * player with the same exercises and loop count and resets the stored position. A locked list
 * hides that button and sends its premium start to the paywall instead.
 */
package keto.weightloss.diet.plan.exercise_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExerciseListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As WorkoutHomeAdapter opens it: the day's exercises, the pack's repeat count, locked or not. */
    private ExerciseListActivity open(String itemPremium) {
        // Durations are in seconds: 45, 90 and 600, whose sum of 735 is passed as
        // totalDurationVal.
        List<Exercise> exercises = Arrays.asList(
                new Exercise("Warm-up", 45, "", false, "Loosen up", 0, "w1", 0),
                new Exercise("Brisk walking", 90, "", false, "", 0, "w2", 0),
                new Exercise("Cool-down", 600, "", false, "", 0, "w3", 0));
        Intent intent = new Intent(app, ExerciseListActivity.class)
                .putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises))
                .putExtra("loop", 2).putExtra("itemPremium", itemPremium).putExtra("totalDurationVal", 735L)
                .putExtra("pack_name", "Walking").putExtra("exercise_mode", "Walking");
        return Robolectric.buildActivity(ExerciseListActivity.class, intent).setup().get();
    }

    /**
     * Reads a text view from a bound row. The list must have been laid out first, or the view
     * holder lookup gives null.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The exercises are listed with their durations and the repeat row; start opens the player with them. */
    @Test
    public void listsTheExercisesAndStartsThePlayer() {
        ExerciseListActivity activity = open("false");
        RecyclerView list = activity.findViewById(R.id.exercisesRecyclerView);
        // A 3000-pixel-tall layout binds all four rows (the three exercises and the repeat row),
        // so row() can reach position 3.
        list.layout(0, 0, 1000, 3000);
        assertEquals("Warm-up", row(list, 0, R.id.titleTextView));
        // Durations under a minute show as seconds alone, 90 shows as minutes and seconds, and 600
        // shows as whole minutes.
        assertEquals("45 sec", row(list, 0, R.id.durationTextView));
        assertEquals("1 min 30 sec", row(list, 1, R.id.durationTextView));
        assertEquals("10 min", row(list, 2, R.id.durationTextView));
        assertEquals(activity.getString(R.string.repeat_the_pack), row(list, 3, R.id.titleTextView));

        activity.findViewById(R.id.startButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, Exercise.Companion.parseExerciseArrayString(next.getStringExtra("exercises")).size());
        assertEquals(2, next.getIntExtra("loop", 0));
        assertTrue(next.getBooleanExtra("exerciseStart", false));
        SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Start also resets the stored exercise position to 0 and sets exerciseExit in the shared
        // preferences store.
        assertEquals(0, prefs.getInt("currentExercisePosition", -1));
        assertTrue(prefs.getBoolean("exerciseExit", false));
    }

    /** A locked workout shows the premium start, which opens the paywall instead of the player; short lists are padded to seven rows. */
    @Test
    public void lockedWorkoutOpensThePaywall() {
        ExerciseListActivity activity = open("true");
        assertEquals(View.GONE, activity.findViewById(R.id.startButton).getVisibility());
        RecyclerView list = activity.findViewById(R.id.exercisesRecyclerView);
        assertEquals(7, list.getAdapter().getItemCount());

        activity.findViewById(R.id.premiumStart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The paywall is the walking MainActivity, told through the fromCardView extra which card
        // opened it.
        assertTrue(next.getStringExtra("fromCardView").startsWith("fromCardView"));
    }
}
