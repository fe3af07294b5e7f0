/*
 * Runs the two fasting-phase workers through WorkManager under Robolectric, then checks the
 * notification each one posts and the phase it writes into prefs.xml. The first run switches the
 * phase to eating and records the start and end of an eating window. The second run follows
 * against the same preferences and switches the phase back to fasting. Both runs go through the
 * run helper, which enqueues the worker, drains the main looper and reads back a posted
 * notification.
 */
package keto.weightloss.diet.plan.walking_files.fasting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class FastingNotifyTest {
    /**
     * The test application whose prefs.xml the workers read and write, so seeding and checking go
     * through the same file.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Seeded with the plan before the first worker runs, and read afterwards for the phase and
     * window times.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    /**
     * Enqueues a one-off request for the worker class, idles the main looper so the work gets
     * done, and returns the first notification held by the shadow NotificationManager.
     */
    private Notification run(Class<? extends ListenableWorker> worker) {
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(worker));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    /** The fasting timer's workers: the end of a 16:8 fast opens an eight-hour eating window, the end of the
     *  eating window starts the fast; each says so and opens the hub. */
    @Test
    public void fastingPhaseWorkersSwitchThePhase() throws Exception {
        // The plan is stored before the worker runs, so the eating window it writes should come
        // out at eight hours.
        prefs.edit().putString("fastingPlans", "16:8").apply();
        Notification eat = run(Notify.class);
        assertEquals("You can eat now!", eat.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SecondActivity.class.getName(), shadowOf(eat.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("eating", prefs.getString("currentPhase", ""));
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        // Both HH:mm:ss strings parse onto the same epoch day, so this difference is negative when
        // the window crosses midnight.
        long window = time.parse(prefs.getString("newEatEndTime", "")).getTime() - time.parse(prefs.getString("newEatStartTime", "")).getTime();
        // Adding a day and taking the remainder folds a midnight crossing back into 0..24 h: start
        // 20:00:00 and end 04:00:00 give -16 h, then +24 h = 8 h. The 1000 ms delta allows for a
        // second ticking between the two writes.
        assertEquals(8 * 3_600_000, (window + 86_400_000) % 86_400_000, 1000);

        Notification fast = run(NotifyFatBurning.class);
        assertEquals("You can start fasting now!", fast.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("fasting", prefs.getString("currentPhase", ""));
    }
}
