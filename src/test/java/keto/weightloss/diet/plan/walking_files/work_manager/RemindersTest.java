package keto.weightloss.diet.plan.walking_files.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import keto.weightloss.diet.plan.walking_files.MainActivity;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.journal.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    @Before
    public void allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Runs the worker through WorkManager (here on the calling thread; the worker starts on the main looper) and gives the notifications it posted. */
    private List<Notification> run(Class<? extends ListenableWorker> worker) {
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(worker));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tapped(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The meal reminder tells the plan's day and opens the You tab; the notification setting silences it. */
    @Test
    public void mealReminderOpensTheDaysPlan() {
        prefs.edit().putInt("dateClicked", 2).apply();
        Notification meal = run(WmMealNotify.class).get(0);
        assertEquals("Its your day 3.", meal.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SecondActivity.class.getName(), tapped(meal).getComponent().getClassName());
        assertTrue(tapped(meal).getBooleanExtra("fromMealNotification", false));

        prefs.edit().putBoolean("notification", false).apply();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        assertEquals(0, run(WmMealNotify.class).size());
    }

    /** A plan started 20 days ago, with the clocks put forward an hour since, is on its 21st day. */
    @Test
    public void mealReminderCountsDaysAcrossASpringClockChange() {
        TimeZone zone = TimeZone.getDefault();
        try {
            Calendar change = Calendar.getInstance();
            change.add(Calendar.DATE, -10);
            Calendar back = Calendar.getInstance();
            back.add(Calendar.DATE, 60);
            TimeZone.setDefault(new SimpleTimeZone(0, "Spring", change.get(Calendar.MONTH), change.get(Calendar.DAY_OF_MONTH), 0, 3600000,
                    back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH), 0, 3600000));
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, -20);
            prefs.edit().putString("startDate", new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(start.getTime())).apply();
            assertEquals("Its your day 21.", run(WmMealNotify.class).get(0).extras.getString(Notification.EXTRA_TITLE));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The journal reminder opens the journal page with "fromStories". */
    @Test
    public void journalReminderOpensTheJournal() {
        Notification journal = run(WmJournalNotify.class).get(0);
        assertEquals(SplashActivity.class.getName(), tapped(journal).getComponent().getClassName());
        assertTrue(tapped(journal).getBooleanExtra("fromStories", false));
    }

    /** The premium reminder brings a free user to the paywall through the hub; a premium user gets none. */
    @Test
    public void premiumReminderOnlyForFreeUsers() {
        Notification premium = run(WmPremiumlNotify.class).get(0);
        assertEquals("Go Premium", premium.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SecondActivity.class.getName(), tapped(premium).getComponent().getClassName());
        assertEquals("fromCardNotifyPremium", tapped(premium).getStringExtra("fromCardView"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
        assertEquals(0, run(WmPremiumlNotify.class).size());
    }

    /** The article reminder offers one of the stored articles and opens it in the reader; with none stored, none. */
    @Test
    public void articleReminderOpensTheReader() {
        assertEquals(0, run(WmArticleNotify.class).size());
        prefs.edit().putString("articlejsonval", "[{\"id\": \"a7\", \"Title\": \"Keto basics\", \"description\": \"What to eat\"}]").apply();
        Notification article = run(WmArticleNotify.class).get(0);
        assertEquals("Keto basics", article.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(tapped(article).getBooleanExtra("readerfragment", false));
        assertEquals("https://reader.example/RIA/play/readingRoom.html?id=a7", tapped(article).getStringExtra("articlereader"));
    }

    /** The workout reminder opens the hub on the plan's day. */
    @Test
    public void workoutReminderOpensThePlansDay() {
        prefs.edit().putInt("dateClicked", 4).apply();
        Notification workout = run(WmWorkoutNotify.class).get(0);
        assertTrue(tapped(workout).getBooleanExtra("fromWorkoutNotification", false));
        assertEquals(5, tapped(workout).getIntExtra("workoutDayis", 0));
    }

    /** The premium page reminders: free access, the one-time offer's discount (which marks its alarm set), and the
     *  goals page for one who left the onboarding. */
    @Test
    public void premiumPageReminders() {
        Notification home = run(EnterPremiumHome.class).get(0);
        assertEquals("Free access", home.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(tapped(home).getBooleanExtra("fromEnterPremiumHome", false));

        prefs.edit().putString("actualIntroprice", "20").putString("actualmonthprice", "80").apply();
        Notification intro = run(EnterPremiumIntro.class).get(0);
        assertEquals("Claim one-time offer", intro.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You've won 75% off on Keto premium. Get it now.", intro.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(tapped(intro).getBooleanExtra("fromOneTimeNotifiacation", false));
        assertTrue(prefs.getBoolean("alarmset", false));

        Notification goals = run(NotEnterPremium.class).get(0);
        assertEquals("Select your goals", goals.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), tapped(goals).getComponent().getClassName());
        assertTrue(tapped(goals).getBooleanExtra("fromNotEnter", false));
    }
}
