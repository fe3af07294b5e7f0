package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restoreZone() {
        // runAt changes the JVM-wide default zone, so it is put back or later tests would run on a
        // shifted clock.
        TimeZone.setDefault(zone);
    }

    /** Runs the reminder job at half past `hour` on the wall clock (set through the default zone); gives what it posted. */
    private List<Notification> runAt(int hour) {
        long day = Duration.ofDays(1).toMillis();
        long half = Duration.ofHours(12).toMillis();
        long wanted = Duration.ofHours(hour).plusMinutes(30).toMillis();
        // Shifts the default zone so the wall clock reads `hour`:30 now. The offset is wanted
        // minus the time of day in UTC, folded into -12h..+12h. For example, at 20:00 UTC with
        // wanted 06:30, 6.5h - 20h = -13.5h folds to +10.5h.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(wanted - System.currentTimeMillis() % day + half, day) - half), "wall"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared before each run so the returned list holds only this run's posts, since one test
        // calls runAt several times.
        manager.cancelAll();
        Robolectric.setupService(JobSchedulerService.class).onStartJob(null);
        return shadowOf(manager).getAllNotifications();
    }

    private JobInfo rescheduled() {
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // Exactly one pending job with id 109: each run must replace the job, not add another.
        assertEquals(1, jobs.size());
        assertEquals(109, jobs.get(0).getId());
        return jobs.get(0);
    }

    /** At noon the water reminder posts the hydration notification, which opens the tracker, and comes back in 90 minutes. */
    @Test
    public void remindsAtNoonAndReschedules() {
        List<Notification> posted = runAt(12);
        assertEquals(1, posted.size());
        assertEquals("104", posted.get(0).getChannelId());
        assertEquals(WaterTracking.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(Duration.ofMinutes(90).toMillis(), rescheduled().getMinLatencyMillis());
    }

    /** The reminder waits for no network: it comes back on mobile data or offline too. */
    @Test
    public void needsNoNetwork() {
        runAt(12);
        assertEquals(JobInfo.NETWORK_TYPE_NONE, rescheduled().getNetworkType());
    }

    /** Nothing is posted before 07:00, after 20:59 or with reminders off, yet the job goes on; every three hours if so set. */
    @Test
    public void hoursAndSettingsDecide() {
        // 21:30 is past the window, yet the check below still finds the job pending.
        assertEquals(0, runAt(21).size());
        rescheduled();
        assertEquals(1, runAt(20).size());
        assertEquals(0, runAt(6).size());

        // Until this line the key is unset and reminders posted, so an absent "WaterNotification"
        // counts as on.
        prefs.edit().putBoolean("WaterNotification", false).apply();
        assertEquals(0, runAt(7).size());

        prefs.edit().putBoolean("WaterNotification", true).putBoolean("everyNinetyMin", false).putBoolean("everyThreeHour", true).apply();
        assertEquals(1, runAt(7).size());
        assertEquals(Duration.ofHours(3).toMillis(), rescheduled().getMinLatencyMillis());
    }
}
