/*
 * Checks the fasting tracker against a controlled wall clock. The tests move the wall clock by
 * changing the JVM default time zone instead of the system time, so the screen's Calendar reads
 * the chosen hour. restoreZone puts the original zone back after each test. Fast and eating
 * windows are kept in "prefs.xml" as HH:mm:ss strings, together with the current phase and the
 * plan. That lets storeFast set up a fast before the activity opens, and lets each new activity
 * read what the last one wrote. Starting or ending a fast takes a tap on the tracker button plus a
 * confirmed alert, which tapAndConfirm performs.
 */
package keto.weightloss.diet.plan.walking_files.fasting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class FastingActivityTest {
    /**
     * These are the same preferences the screen reads and writes; the tests seed and check them
     * here.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Holds the fake zone's current raw offset in ms. later adds to it, so each shift builds on
     * the last.
     */
    private long offset;

    @After
    public void restoreZone() {
        // The tests replace the JVM-wide default zone, so it must be restored or later tests would
        // run on a shifted clock.
        TimeZone.setDefault(zone);
    }

    // The fragment reads the wall clock through Calendar and keeps its times as wall-clock strings; Robolectric's
    // clock drives its countdowns. The wall clock is set through the default zone: it shows hh:00:00 now.
    private void wallClockAt(int hour) {
        long day = Duration.ofDays(1).toMillis();
        // floorMod of the wanted hour plus 18 h, minus the UTC time of day now, gives 0 to 24 h.
        // Subtracting 18 h then puts the offset between -18 h and +6 h. Example: at 10:00 UTC with
        // hour 6, (24 h - 10 h) mod 24 h is 14 h; less 18 h gives -4 h, and 10:00 - 4 h reads
        // 06:00.
        offset = Math.floorMod(Duration.ofHours(hour + 18).toMillis() - System.currentTimeMillis() % day, day) - Duration.ofHours(18).toMillis();
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "wall"));
    }

    private void later(Duration duration) {
        // Growing the offset moves the wall clock forward by the duration while real time stands
        // still. From 06:00, 11 h 58 min later reads 17:58.
        offset += duration.toMillis();
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "wall"));
    }

    private static String text(FastingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapAndConfirm(FastingActivity activity) {
        activity.findViewById(R.id.btnStartTracker).performClick();
        // The latest alert is the confirmation the tap just opened; its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper applies the confirmed change before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fast started on the 16:8 plan counts on with the clock, shows the phase of the hours gone by, and ends in the eating window. */
    @Test
    public void fastFollowsTheClockAndEndsInTheEatingWindow() {
        wallClockAt(6);
        ActivityController<FastingActivity> controller = Robolectric.buildActivity(FastingActivity.class).setup();
        FastingActivity activity = controller.get();
        assertEquals("16:8", text(activity, R.id.fastingPlan));
        assertEquals("16:8", prefs.getString("fastingPlans", null));

        // A tap without confirming leaves the phase at eating and the button text unchanged.
        activity.findViewById(R.id.btnStartTracker).performClick();
        assertEquals("eating", prefs.getString("currentPhase", null));
        assertEquals("Start fasting", text(activity, R.id.tvButton));
        tapAndConfirm(activity);
        assertEquals("fasting", prefs.getString("currentPhase", null));
        // 06:00 plus the 16 hours of the 16:8 plan ends the fast at 22:00.
        assertEquals("06:00:00", prefs.getString("newFastStartTime", null));
        assertEquals("22:00:00", prefs.getString("newFastEndTime", null));
        assertEquals("Blood sugar rises", text(activity, R.id.tvGetReady));
        assertEquals("Today, 06:00", text(activity, R.id.tvStart));
        assertEquals("Tomorrow, 22:00", text(activity, R.id.tvEnd));
        // Five seconds on Robolectric's clock move the timer to five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00 : 00 : 05", text(activity, R.id.timer));
        // The first activity is destroyed, so the next one starts from the stored fast alone.
        controller.pause().stop().destroy();

        // The wall clock now reads 17:58, 11 h 58 min into the fast. That is in the 9 to 12 h
        // band, hence the settling phase.
        later(Duration.ofHours(11).plusMinutes(58));
        activity = Robolectric.setupActivity(FastingActivity.class);
        assertEquals("Blood sugar settles", text(activity, R.id.tvGetReady));
        // Three more minutes take the fast past 12 h, where fat burning starts, and the timer
        // reads 12 hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("Fat burning", text(activity, R.id.tvGetReady));
        assertEquals(R.drawable.fat_icon, shadowOf(((ImageView) activity.findViewById(R.id.phaseIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("12 : 0", text(activity, R.id.timer).substring(0, 6));

        tapAndConfirm(activity);
        assertEquals("eating", prefs.getString("currentPhase", null));
        assertEquals("You can eat", text(activity, R.id.tvGetReady));
        assertEquals("Start fasting", text(activity, R.id.tvButton));
        // Ending the fast at 17:58 opens an eating window of the plan's 8 hours, ending at 01:58.
        assertEquals("Today, 17:58", text(activity, R.id.tvStart));
        assertEquals("17:58:00", prefs.getString("newEatStartTime", null));
        assertEquals("01:58:00", prefs.getString("newEatEndTime", null));
    }

    /** A fast started on the 16:8 plan is timed for its sixteen hours, not the eight of the eating window. */
    @Test
    public void fastIsTimedForThePlansHours() {
        wallClockAt(6);
        FastingActivity activity = Robolectric.setupActivity(FastingActivity.class);
        activity.findViewById(R.id.btnStartTracker).performClick();
        tapAndConfirm(activity);
        // Ten hours is past the eight-hour eating window, so a timer still counting at 10 : 00
        // shows it follows the 16-hour fast.
        ShadowSystemClock.advanceBy(Duration.ofHours(10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10 : 00", text(activity, R.id.timer).substring(0, 7));
    }

    /** Opens the sheet of the button, picks the time in its time picker and updates. */
    private static void pickTime(FastingActivity activity, int button, int hour, int minute) {
        activity.findViewById(button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Clicking the time field opens the time picker, which becomes the latest dialog; the
        // sheet is still held from before.
        sheet.findViewById(R.id.timedata).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sheet's update button stores the picked time.
        sheet.findViewById(R.id.update).performClick();
    }

    private void storeFast(String start, String end) {
        prefs.edit().putString("currentPhase", "fasting").putString("newFastStartTime", start).putString("newFastEndTime", end).apply();
    }

    /** The phase shown on opening comes from the hours since the fast started: 3, 9, 12, 14 and 18 h are its bounds. */
    @Test
    public void phaseComesFromTheHoursGoneBy() {
        wallClockAt(22);
        // At 22:00 these starts lie 1, 5, 10, 13, 15 and 20 hours back: one in each band between
        // the bounds of 3, 9, 12, 14 and 18 h.
        String[][] cases = {{"21:00:00", "Blood sugar rises"}, {"17:00:00", "Blood sugar drops"}, {"12:00:00", "Blood sugar settles"},
                {"09:00:00", "Fat burning"}, {"07:00:00", "Ketosis"}, {"02:00:00", "Autophagy"}};
        for (String[] c : cases) {
            storeFast(c[0], "23:59:00");
            ActivityController<FastingActivity> controller = Robolectric.buildActivity(FastingActivity.class).setup();
            assertEquals(c[0], c[1], text(controller.get(), R.id.tvGetReady));
            assertEquals("End fasting", text(controller.get(), R.id.tvButton));
            // Each case's activity is torn down before the next fast is stored.
            controller.pause().stop().destroy();
        }
    }

    /** The plan (16:8, 12:12, 14:10 in turn) sets the end of the fast and the length of the eating window, and is kept for the next open. */
    @Test
    public void chosenPlanSetsTheWindows() {
        wallClockAt(6);
        ActivityController<FastingActivity> controller = Robolectric.buildActivity(FastingActivity.class).setup();
        FastingActivity activity = controller.get();
        activity.findViewById(R.id.btnStartTracker).performClick();
        // Each tap on the plan moves it along the cycle 16:8, 12:12, 14:10 and back to 16:8.
        activity.findViewById(R.id.fastingPlan).performClick();
        assertEquals("12:12", text(activity, R.id.fastingPlan));
        activity.findViewById(R.id.fastingPlan).performClick();
        assertEquals("14:10", text(activity, R.id.fastingPlan));
        tapAndConfirm(activity);
        // 06:00 plus 14 hours is 20:00.
        assertEquals("20:00:00", prefs.getString("newFastEndTime", null));
        assertEquals("Tomorrow, 20:00", text(activity, R.id.tvEnd));

        // Changing the plan during a fast moves its end: 16:8 gives 22:00, and the next tap,
        // 12:12, gives 18:00.
        activity.findViewById(R.id.fastingPlan).performClick();
        assertEquals("16:8", text(activity, R.id.fastingPlan));
        assertEquals("Tomorrow, 22:00", text(activity, R.id.tvEnd));
        activity.findViewById(R.id.fastingPlan).performClick();
        assertEquals("18:00:00", prefs.getString("newFastEndTime", null));
        controller.pause().stop().destroy();

        // A new activity shows the stored 12:12 plan and its end.
        activity = Robolectric.setupActivity(FastingActivity.class);
        assertEquals("12:12", text(activity, R.id.fastingPlan));
        assertEquals("12:12", prefs.getString("fastingPlans", null));
        assertEquals("Tomorrow, 18:00", text(activity, R.id.tvEnd));
        tapAndConfirm(activity);
        // Ending the fast at 06:00 opens a 12-hour eating window, which ends at 18:00.
        assertEquals("18:00:00", prefs.getString("newEatEndTime", null));
    }

    /** Setting when the fast began (its sheet and time picker) stores the new start with its date and moves the phase. */
    @Test
    public void editedStartMovesThePhase() {
        wallClockAt(16);
        storeFast("06:00:00", "22:00:00");
        FastingActivity activity = Robolectric.setupActivity(FastingActivity.class);
        // At 16:00, a fast begun at 06:00 is 10 hours in, inside the 9 to 12 h band.
        assertEquals("Blood sugar settles", text(activity, R.id.tvGetReady));

        // A start of 01:30 puts the fast 14.5 hours in, in the 14 to 18 h band. Its end moves to
        // 01:30 plus 16 hours, which is 17:30.
        pickTime(activity, R.id.btnStart, 1, 30);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ketosis", text(activity, R.id.tvGetReady));
        assertEquals("Today, 01:30", text(activity, R.id.tvStart));
        assertEquals("01:30:00", prefs.getString("newFastStartTime", null));
        assertEquals("17:30:00", prefs.getString("newFastEndTime", null));
        // The edit also stores today's date in dd-MM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()), prefs.getString("fastingDate", null));
        // A freshly opened activity shows the same phase, so the edited start was kept.
        assertEquals("Ketosis", text(Robolectric.setupActivity(FastingActivity.class), R.id.tvGetReady));
    }

    /** The end of the fast picked in its sheet is the end kept. */
    @Test
    public void editedEndIsKept() {
        wallClockAt(16);
        storeFast("06:00:00", "22:00:00");
        FastingActivity activity = Robolectric.setupActivity(FastingActivity.class);

        pickTime(activity, R.id.btnEnd, 23, 30);

        assertEquals("Today, 23:30", text(activity, R.id.tvEnd));
        assertEquals("23:30:00", prefs.getString("newFastEndTime", null));
    }
}
