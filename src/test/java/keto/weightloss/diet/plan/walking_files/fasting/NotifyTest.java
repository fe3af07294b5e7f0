/*
 * Checks the fasting screen's scheduling and the two phase workers end to end. FastingActivity is
 * set up over a phase seeded in prefs.xml, and the test reads the single WorkInfo enqueued under a
 * tag. It takes the request's initial delay and worker class from the WorkManager database, then
 * runs that class and inspects the one notification and the new phase times. Times are stored as
 * HH:mm:ss strings, so assertAbout compares them on a 24-hour circle with a few seconds of slack.
 */
package keto.weightloss.diet.plan.walking_files.fasting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    @Before
    public void allowNotifications() {
        // Granted before each test so that the workers are allowed to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Formats the wall-clock time fromNow milliseconds ahead (negative for the past) as HH:mm:ss
     * in the default locale.
     */
    private static String time(long fromNow) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** Asserts that the wall-clock time hh:mm:ss is about `fromNow` from now. */
    private static void assertAbout(long fromNow, String time) throws Exception {
        long day = Duration.ofDays(1).toMillis();
        long expected = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(time(fromNow)).getTime();
        long actual = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        // Both strings parse onto the same epoch day. Shifting the difference by half a day,
        // reducing it modulo a day and shifting back maps it into -12 h..+12 h. For example, an
        // actual 23:59:58 against an expected 00:00:01 gives -3 s rather than about -24 h, and the
        // 5000 ms delta absorbs that.
        assertEquals(0, Math.floorMod(actual - expected + day / 2, day) - day / 2, 5000);
    }

    /** The one worker the fasting screen enqueued under the tag, due after `initialDelay`. */
    private Class<? extends ListenableWorker> enqueued(String tag, long initialDelay) throws Exception {
        // get() blocks on the future, and the tag picks out only the request this screen made.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // Reads the stored WorkSpec through WorkManagerImpl's database to get the initial delay
        // and worker class name as they were scheduled.
        WorkSpec spec = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString());
        // The 5000 ms slack covers the time between seeding prefs and the activity scheduling the
        // work.
        assertEquals(initialDelay, spec.initialDelay, 5000);
        // Loaded by name so that the test runs exactly the class that was scheduled.
        return Class.forName(spec.workerClassName).asSubclass(ListenableWorker.class);
    }

    /** Runs the worker through WorkManager (here on the calling thread) and gives the one notification it posted. */
    private Notification run(Class<? extends ListenableWorker> worker) {
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(worker));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Each test calls run once, so exactly one notification must have been posted.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** During a 14:10 fast the screen enqueues the worker due when the fast ends; run, it says so and opens the eating window of 10 h. */
    @Test
    public void endOfTheFastIsNotifiedAndOpensTheEatingWindow() throws Exception {
        // The fast started two hours ago; with a 14-hour plan, 12 hours remain.
        long started = System.currentTimeMillis() - Duration.ofHours(2).toMillis();
        prefs.edit().putString("plan", "14:10").putString("currentPhase", "fasting").putBoolean("updated", true)
                .putString("fastingDate", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(started)))
                .putString("newFastStartTime", time(-Duration.ofHours(2).toMillis())).putString("newFastEndTime", "00:00:00").apply();
        Robolectric.setupActivity(FastingActivity.class);
        // 14 h plan − 2 h elapsed = the 12 h initial delay expected on the request.
        Notification eat = run(enqueued("notifyMorning", Duration.ofHours(12).toMillis()));

        assertEquals(app.getString(R.string.app_name), eat.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You can eat now!", eat.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SecondActivity.class.getName(), shadowOf(eat.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("eating", prefs.getString("currentPhase", null));
        // The eating window is 24 − 14 = 10 h, so its end should be about 10 h after the worker
        // ran.
        assertAbout(Duration.ofHours(10).toMillis(), prefs.getString("newEatEndTime", null));
    }

    /** The worker due when the eating window ends starts the fast at the time it runs, also when the app's process is gone. */
    @Test
    public void endOfTheEatingWindowStartsTheFast() throws Exception {
        // Eating starts now with no plan stored; the 8 h delay and the 16 h fast expected below
        // match a 16:8 split.
        prefs.edit().putString("currentPhase", "eating")
                .putString("newEatStartTime", time(0)).putString("newEatEndTime", "00:00:00").apply();
        Robolectric.setupActivity(FastingActivity.class);
        // The tag differs from the fasting one by a trailing "s"; it is used exactly as the screen
        // enqueues it.
        Class<? extends ListenableWorker> worker = enqueued("notifyMornings", Duration.ofHours(8).toMillis());
        GlobalKt.setNewEatEndTime(null); // a new process: the fragment's globals are unset when the worker runs
        Notification fast = run(worker);

        assertEquals("You can start fasting now!", fast.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("fasting", prefs.getString("currentPhase", null));
        // The fast starts when the worker runs, which here is now.
        assertAbout(0, prefs.getString("newFastStartTime", null));
        // 16 h after that start is when the fast is expected to end.
        assertAbout(Duration.ofHours(16).toMillis(), prefs.getString("newFastEndTime", null));
    }
}
