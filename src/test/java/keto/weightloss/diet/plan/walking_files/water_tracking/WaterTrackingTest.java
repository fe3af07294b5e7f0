/*
 * Exercises the water tracker screen through prefs.xml, the file it reads and writes. Each test
 * seeds keys such as fCurrentDate and todaysTotal, opens WaterTracking and clicks views. It then
 * checks the stored keys, the shown texts, the dialogs and the job scheduler. Tapping the water
 * level image adds the amount of the glass picked in the water_picker list. The today field is the
 * dd/MM/yyyy key under which the day's total is kept.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.JobSchedulerService;

@RunWith(RobolectricTestRunner.class)
public class WaterTrackingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    /**
     * Formatted when the test instance is built, with the same pattern as the per-day key the
     * tracker writes, as prefs.getInt(today) below relies on.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

    @Before
    public void soundsPlay() {
        // The tracker's raw sounds: the shadow plays any media it is told about
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Reads the current text of the TextView with the given id.
     */
    private static String text(WaterTracking activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Two 250 ml glasses make 500 ml (12 % of the 4 l goal) for today, the history button shows the days, and the first open schedules the reminder job once. */
    @Test
    public void twoGlassesAreCountedForToday() {
        WaterTracking activity = Robolectric.setupActivity(WaterTracking.class);
        assertEquals("Drink some water to get started", text(activity, R.id.motivationTextView));

        // Two taps with the default glass add 250 ml each, 500 ml in all. The percentage kept in
        // wateramount is 500 / 4000 = 12.5 %, stored as 12.
        activity.findViewById(R.id.waterLevelImageView).performClick();
        activity.findViewById(R.id.waterLevelImageView).performClick();
        assertEquals(500, prefs.getInt("todaysTotal", 0));
        assertEquals(12, prefs.getInt("wateramount", 0));
        assertEquals(500, prefs.getInt(today, 0));
        assertEquals("Total: 500 ml", text(activity, R.id.totalWaterIntake));
        assertEquals("Good start! Keep drinking.", text(activity, R.id.motivationTextView));
        ((ViewGroup) activity.findViewById(R.id.totalWaterIntake).getParent()).getChildAt(2).performClick();
        assertEquals(WaterHistory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first open leaves one pending job, id 1, for JobSchedulerService.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertEquals(JobSchedulerService.class.getName(), jobs.get(0).getService().getClassName());
        ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
        Robolectric.setupActivity(WaterTracking.class);
        assertEquals(0, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
    }

    /** The message follows the day's total in steps of a litre up to the 4 l goal, and the glass picked sets the amount added. */
    @Test
    public void motivationFollowsTheTotal() {
        // Band edges: 999 is below one litre, 1000 and 2000 open new bands, 3999 is the last total
        // short of the 4000 ml goal, and 4000 meets it.
        int[] totals = {999, 1000, 2000, 3999, 4000};
        String[] messages = {"Good start! Keep drinking.", "Keep going!", "You are doing great, keep drinking!",
                "Almost there! A little more water to reach your goal.", "Goal achieved! Well done."};
        for (int i = 0; i < totals.length; i++) {
            // fCurrentDate is set to today so the open keeps todaysTotal; an older date would
            // reset it to zero, as the third test shows.
            prefs.edit().putString("fCurrentDate", today).putInt("todaysTotal", totals[i]).apply();
            assertEquals(messages[i], text(Robolectric.setupActivity(WaterTracking.class), R.id.motivationTextView));
        }

        prefs.edit().putInt("todaysTotal", 3000).apply();
        WaterTracking activity = Robolectric.setupActivity(WaterTracking.class);
        ((RecyclerView) activity.findViewById(R.id.water_picker)).scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.waterLevelImageView).performClick();
        assertEquals(4000, prefs.getInt("todaysTotal", 0));
        // Reaching 4000 ml sets goalAchieved as well as the final message.
        assertTrue(prefs.getBoolean("goalAchieved", false));
        assertEquals("Goal achieved! Well done.", text(activity, R.id.motivationTextView));
    }

    /** A new day starts from zero; at 15 l a day the tracker refuses more and says why. */
    @Test
    public void newDayResetsAndFifteenLitresIsTheLimit() {
        // An old fCurrentDate makes the open start a new day: total, percentage and goal flag are
        // cleared and the date moves to today.
        prefs.edit().putString("fCurrentDate", "01/01/2020").putInt("todaysTotal", 2000).putInt("wateramount", 50)
                .putBoolean("goalAchieved", true).apply();
        WaterTracking activity = Robolectric.setupActivity(WaterTracking.class);
        assertEquals("Total: 0 ml", text(activity, R.id.totalWaterIntake));
        assertEquals(0, prefs.getInt("wateramount", -1));
        assertFalse(prefs.getBoolean("goalAchieved", true));
        assertEquals(today, prefs.getString("fCurrentDate", null));

        // 15000 ml for today is at the limit, so the next glass is refused, the total stays and an
        // alert gives the reason.
        prefs.edit().putInt("todaysTotal", 15000).apply();
        activity = Robolectric.setupActivity(WaterTracking.class);
        activity.findViewById(R.id.waterLevelImageView).performClick();
        assertEquals(15000, prefs.getInt("todaysTotal", 0));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You shouldn't be drinking more than 15L in a day", shadowOf(alert).getMessage().toString());
    }

    /** The reminder options: off, silent, and every three hours instead of ninety minutes are stored for the job. */
    @Test
    public void optionsDialogStoresTheReminderSettings() {
        WaterTracking activity = Robolectric.setupActivity(WaterTracking.class);
        ((ViewGroup) activity.findViewById(R.id.totalWaterIntake).getParent()).getChildAt(1).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) options.findViewById(R.id.every_ninety_min)).isChecked());

        // The interval choices exclude each other: picking three hours clears everyNinetyMin.
        options.findViewById(R.id.every_three_hour).performClick();
        assertTrue(prefs.getBoolean("everyThreeHour", false));
        assertFalse(prefs.getBoolean("everyNinetyMin", true));
        // Silent keeps WaterNotification on and only sets the silent flag; off clears both and
        // disables the interval buttons.
        options.findViewById(R.id.notification_silent).performClick();
        assertTrue(prefs.getBoolean("WaterNotificationSilent", false));
        assertTrue(prefs.getBoolean("WaterNotification", false));
        options.findViewById(R.id.notification_off).performClick();
        assertFalse(prefs.getBoolean("WaterNotification", true));
        assertFalse(prefs.getBoolean("WaterNotificationSilent", true));
        assertFalse(options.findViewById(R.id.every_three_hour).isEnabled());
    }
}
