/*
 * Plays a two-exercise walking pack in ExerciseActivity under Robolectric: Warm-up for 3 s and
 * Brisk walking for 2 s, 5 s in all. Moving the main looper's clock forward drives the countdown.
 * The player keeps its progress in prefs.xml (position, seconds left, total time played, play
 * state), and the helpers reset those keys before a fresh start because stale values would change
 * where playback begins. The tests cover a full run to the finish screen, looping, jumping from
 * the bottom sheet, saving and resuming across activities, and the foreground service's
 * notification.
 */
package keto.weightloss.diet.plan.exercise_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ForegroundService;
import keto.weightloss.diet.plan.walking_files.exercise_main.BottomSheetDialogItem;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Opened before each test.
        prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** The intent ExerciseListActivity's start button sends, with the prefs it resets. */
    private Intent startIntent(boolean exerciseStart) {
        return startIntent(exerciseStart, 0);
    }

    /**
     * The exercises are passed as one string from Exercise's companion serializer, and
     * totalDuration 5 is 3 + 2. exerciseStart true begins a new workout; false reopens the saved
     * one, as the resume test relies on.
     */
    private Intent startIntent(boolean exerciseStart, int loop) {
        String exercises = Exercise.Companion.toExerciseArrayString(Arrays.asList(
                new Exercise("Warm-up", 3, "", false, "", 0, "w1", 0),
                new Exercise("Brisk walking", 2, "", false, "", 0, "w2", 0)));
        return new Intent(app, ExerciseActivity.class)
                .putExtra("exercises", exercises).putExtra("totalDuration", 5L).putExtra("loop", loop)
                .putExtra("pack_name", "Walking").putExtra("exerciseStart", exerciseStart);
    }

    private ActivityController<ExerciseActivity> startController() {
        return startController(0);
    }

    /**
     * Resets position, seconds left, total time, MET sum and the playing flag, then creates,
     * starts and resumes the activity with a fresh-start intent.
     */
    private ActivityController<ExerciseActivity> startController(int loop) {
        prefs.edit().putInt("currentExercisePosition", 0).putInt("currentDuration", 0).putLong("totalWorkoutTime", 0)
                .putFloat("metValueSum", 0f).putBoolean("isPlaying", false).apply();
        return Robolectric.buildActivity(ExerciseActivity.class, startIntent(true, loop)).setup();
    }

    private ExerciseActivity start() {
        return startController().get();
    }

    private static String text(ExerciseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void advance(int seconds) {
        // Runs the main-looper tasks due within the given seconds, which is what moves the
        // countdown on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Each exercise is counted down in turn; the last one's end opens the finish screen. */
    @Test
    public void playsEachExerciseInTurnThenOpensTheFinishScreen() {
        ExerciseActivity activity = start();
        assertEquals("Warm-up", text(activity, R.id.exerciseTitleText));
        assertEquals("1/2", text(activity, R.id.exerciseCountText));
        // Time is shown as mm:ss, starting from the warm-up's full 3 s.
        assertEquals("00:03", text(activity, R.id.exerciseTimeText));

        advance(1);
        assertEquals("00:02", text(activity, R.id.exerciseTimeText));
        // After 3 s the warm-up ends and the player moves to the second of the two exercises.
        advance(2);
        assertEquals("Brisk walking", text(activity, R.id.exerciseTitleText));
        assertEquals("2/2", text(activity, R.id.exerciseCountText));
        // Two more seconds end the last exercise.
        advance(2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Walking", next.getStringExtra("pack_name"));
        assertTrue(activity.isFinishing());
        // The total time is 3 + 2 = 5 s, and the service flag must be cleared at the end.
        assertEquals(5, prefs.getLong("totalWorkoutTime", 0));
        assertFalse(prefs.getBoolean("exerciseService", true));
    }

    /** The pack is played loop more times before the workout ends. */
    @Test
    public void repeatsThePackLoopTimes() {
        // loop 1 plays the pack twice. After the first 5 s the warm-up returns as 1/2; after 10 s
        // the finish screen opens and the total is 2 × 5 = 10.
        ExerciseActivity activity = startController(1).get();
        advance(5);
        assertEquals("Warm-up", text(activity, R.id.exerciseTitleText));
        assertEquals("1/2", text(activity, R.id.exerciseCountText));
        advance(5);
        assertEquals(ExerciseFinishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, prefs.getLong("totalWorkoutTime", 0));
    }

    /** The bottom sheet lists the exercises and jumps to the one picked, counting the time played so far. */
    @Test
    public void bottomSheetJumpsToThePickedExercise() {
        ExerciseActivity activity = start();
        advance(1);
        activity.findViewById(R.id.exerciseListButton).performClick();
        // Idling first lets the sheet's fragment transaction run, so it can be found by its
        // exerciseItems tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialogItem sheet = (BottomSheetDialogItem) activity.getSupportFragmentManager().findFragmentByTag("exerciseItems");
        RecyclerView items = sheet.requireView().findViewById(R.id.itemsRecyclerView);
        // measure(0, 0) passes unspecified specs, and layout then creates the child rows so they
        // can be read and clicked.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        assertEquals("3 sec", ((TextView) items.getChildAt(0).findViewById(R.id.durationTextView)).getText().toString());

        // currentDuration holds the seconds left in the current exercise, so 3 minus it is the
        // time played so far, which is 1 after one second. The jump must add that to
        // totalWorkoutTime.
        int played = 3 - prefs.getInt("currentDuration", 0);
        items.getChildAt(1).findViewById(R.id.exerciseCardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brisk walking", text(activity, R.id.exerciseTitleText));
        assertEquals(1, prefs.getInt("currentExercisePosition", 0));
        assertEquals(played, prefs.getLong("totalWorkoutTime", 0));
        advance(1);
        // One second into the 2 s exercise leaves 00:01.
        assertEquals("00:01", text(activity, R.id.exerciseTimeText));
    }

    /** The running workout is kept for SecondActivity; reopened, it goes on where it stood; pause stops the clock. */
    @Test
    public void keepsTheRunningWorkoutAndResumesIt() throws Exception {
        ActivityController<ExerciseActivity> first = startController();
        advance(1);
        // After the first activity is paused, stopped and destroyed, prefs must hold the running
        // workout.
        first.pause().stop().destroy();
        // exerciseListVal holds the pack as JSON objects with title and duration. currentDuration
        // 2 is the warm-up's time left after 1 s.
        JSONArray saved = new JSONArray(prefs.getString("exerciseListVal", ""));
        assertEquals("Brisk walking", saved.getJSONObject(1).getString("title"));
        assertEquals(2, saved.getJSONObject(1).getLong("duration"));
        assertTrue(prefs.getBoolean("exerciseService", false));
        assertEquals("Walking", prefs.getString("pack_name_Exe", ""));
        assertEquals(5, prefs.getLong("totalDurationExe", 0));
        assertEquals(2, prefs.getInt("currentDuration", 0));

        // A second activity started with exerciseStart false must resume from prefs: still the
        // warm-up, at 00:02.
        ActivityController<ExerciseActivity> again = Robolectric.buildActivity(ExerciseActivity.class, startIntent(false)).setup();
        assertEquals("Warm-up", text(again.get(), R.id.exerciseTitleText));
        assertEquals("00:02", text(again.get(), R.id.exerciseTimeText));
        // The play/pause button stops the running clock, so 5 s later the time has not moved and
        // isPlaying is false.
        again.get().findViewById(R.id.playPauseButton).performClick();
        advance(5);
        assertEquals("00:02", text(again.get(), R.id.exerciseTimeText));
        assertFalse(prefs.getBoolean("isPlaying", true));
    }

    /** The announced exercise runs in the "Current Workout" notification, which leads back to the player. */
    @Test
    public void foregroundNotificationShowsTheCurrentExercise() {
        ExerciseActivity activity = start();
        // Starting the player starts the foreground service, with the current exercise's name
        // under walkingName.
        Intent serviceIntent = shadowOf(activity).getNextStartedService();
        assertEquals("Warm-up", serviceIntent.getStringExtra("walkingName"));

        // Robolectric does not run started services, so the service is built from the recorded
        // intent and onStartCommand is called with flags 0 and start id 1.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, serviceIntent).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Current Workout", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Warm-up", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent must lead back to the player.
        assertEquals(ExerciseActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
