/*
 * Drives the exercise finish screen through Robolectric with preset values in the "prefs.xml"
 * store, then checks what it writes back and what it shows. Each test seeds the day, the total
 * seconds and the MET sum, and builds the activity for a pack name. It then reads the JSON array
 * under finishedData and the totals views. Preferences persist across builds inside a test, so the
 * second test can build the screen twice and see the first build's entry.
 */
package keto.weightloss.diet.plan.exercise_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFinishActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Reports every media source as a one-second clip with no preparation delay, so any sound
        // the screen prepares resolves under Robolectric's MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Builds the screen through setup(), so create, start and resume have all run and the finished
     * entry is already stored when this returns.
     */
    private ExerciseFinishActivity finish(String pack) {
        return Robolectric.buildActivity(ExerciseFinishActivity.class,
                new Intent(app, ExerciseFinishActivity.class).putExtra("pack_name", pack)).setup().get();
    }

    /** The finished workout is stored in finishedData, its time and calories shown; done returns to the hub. */
    @Test
    public void storesTheWorkoutAndShowsItsTotals() throws Exception {
        prefs.edit().putInt("dateClicked", 3).putLong("totalWorkoutTime", 1500).putFloat("metValueSum", 75.6f).apply();
        ExerciseFinishActivity activity = finish("Walking");

        JSONArray finished = new JSONArray(prefs.getString("finishedData", ""));
        assertEquals(1, finished.length());
        assertEquals("Walking", finished.getJSONObject(0).getString("finishCatName"));
        assertEquals(3, finished.getJSONObject(0).getInt("finishDay"));
        // The 1500 stored seconds show as 25 minutes, and the MET sum 75.6 shows rounded to 76.
        assertEquals("25", ((TextView) activity.findViewById(R.id.totalWorkoutTime)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.minTotal)).getText().toString().startsWith("Min"));
        assertEquals("76", ((TextView) activity.findViewById(R.id.caloriesBurned)).getText().toString());

        activity.findViewById(R.id.doneCardView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromNotification", false));
    }

    /** The pack's entry of an earlier day is replaced; one of the same day is kept beside the new one; under a minute shows seconds. */
    @Test
    public void replacesOnlyAnEarlierDaysEntryOfThePack() throws Exception {
        prefs.edit().putString("finishedData", "[{\"finishCatName\":\"Walking\",\"finishDay\":1}]")
                .putInt("dateClicked", 2).putLong("totalWorkoutTime", 45).apply();
        ExerciseFinishActivity activity = finish("Walking");
        // The stored Walking entry is for day 1, earlier than day 2, so it is replaced and the
        // array stays at one entry. The 45-second total is under a minute, so it is labelled in
        // seconds.
        assertEquals(1, new JSONArray(prefs.getString("finishedData", "")).length());
        assertTrue(((TextView) activity.findViewById(R.id.minTotal)).getText().toString().startsWith("Sec"));

        // Same pack on the same day 2: the stored entry is kept and the new one is appended after
        // it, at index 1.
        finish("Walking");
        JSONArray finished = new JSONArray(prefs.getString("finishedData", ""));
        assertEquals(2, finished.length());
        assertEquals(2, finished.getJSONObject(1).getInt("finishDay"));
    }
}
