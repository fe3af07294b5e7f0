package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Sends the receiver's broadcast (as its alarm does) and gives the notifications posted so far. */
    private List<Notification> send(Class<? extends BroadcastReceiver> receiver) {
        app.sendBroadcast(new Intent(app, receiver));
        // Runs the queued receiver before reading; the list keeps earlier posts until cancelAll.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getAllNotifications();
    }

    private static Intent tapped(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The one-time offer's alarm arms on its first ring and then offers the discount of the intro price on the
     *  monthly one, opening the offer in the hub; once the offer was seen it stays silent. */
    @Test
    public void oneTimeOfferNotificationShowsTheDiscount() {
        // 37 against 100 is a saving of 63, so the text must read 63% off.
        prefs.edit().putString("actualIntroprice", "37").putString("actualmonthprice", "100").apply();
        // The first broadcast only arms the offer and posts nothing.
        assertEquals(0, send(OneTimeNotification.class).size());
        Notification offer = send(OneTimeNotification.class).get(0);
        assertEquals("Get it now", offer.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You've won 63% off on Keto premium. Get it now.", offer.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SecondActivity.class.getName(), tapped(offer).getComponent().getClassName());
        assertTrue(tapped(offer).getBooleanExtra("fromOneTimeNotifiacation", false));

        // Cleared so the count below sees only posts after "onTimeOfferViewed" is set.
        notifications.cancelAll();
        prefs.edit().putBoolean("onTimeOfferViewed", true).apply();
        assertEquals(0, send(OneTimeNotification.class).size());
    }

    /** The meal-plan reminder starts on its third ring with the plan's day; a walked day silences it until
     *  ChangeWalkingSharedPreference clears "walked". */
    @Test
    public void mealPlanReminderAndTheWalkedDay() {
        // dateClicked 1 gives the title "day 2".
        prefs.edit().putInt("dateClicked", 1).apply();
        // The first two rings post nothing; the third does.
        assertEquals(0, send(showNotification.class).size());
        assertEquals(0, send(showNotification.class).size());
        Notification meal = send(showNotification.class).get(0);
        assertEquals("Its your day 2.", meal.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(tapped(meal).getBooleanExtra("fromMealNotification", false));

        notifications.cancelAll();
        prefs.edit().putBoolean("walked", true).apply();
        assertEquals(0, send(showNotification.class).size());
        // Clears "walked" so the next ring posts again.
        send(ChangeWalkingSharedPreference.class);
        assertEquals(1, send(showNotification.class).size());
    }

    /** The workout reminder arms on its first ring and posts from the second, opening the hub on the plan's day. */
    @Test
    public void workoutReminderOpensThePlansDay() {
        // First ring arms only; the second posts.
        assertEquals(0, send(workoutNotification.class).size());
        Notification workout = send(workoutNotification.class).get(0);
        assertEquals(SecondActivity.class.getName(), tapped(workout).getComponent().getClassName());
        assertTrue(tapped(workout).getBooleanExtra("fromWorkoutNotification", false));
        assertEquals(1, tapped(workout).getIntExtra("workoutDayis", 0));
    }
}
