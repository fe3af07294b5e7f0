/*
 * Feeds data messages to GCMIntentService and checks what it posts, schedules, stores or cancels,
 * with the content server answering its downloads. receive() builds a RemoteMessage from key and
 * value pairs, runs onMessageReceived on a fresh thread and joins it, then returns every
 * notification posted so far; tapped() reads the intent behind a notification's content
 * PendingIntent. Because posted notifications pile up within a test, tests cancel all before
 * counting what the next message posts. Preferences in the package-named file, such as push_toggle
 * and fcm_token, are read or written directly to set up and check the service.
 */
package keto.weightloss.diet.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.MainFragments.RecipePages;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import keto.weightloss.diet.plan.walking_files.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private GCMIntentService service;

    @Before
    public void setUp() {
        // POST_NOTIFICATIONS is granted first so the runtime permission does not stop posting.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The service is created once per test and reused by every receive() call.
        service = Robolectric.setupService(GCMIntentService.class);
    }

    /** Hands the service a data message as Firebase does: on a background thread of its own (no looper). */
    private List<Notification> receive(String... keysAndValues) throws InterruptedException {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments alternate key and value, so their count must be even; receive() with none
        // sends an empty data map.
        for (int i = 0; i < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        Thread firebase = new Thread(() -> service.onMessageReceived(message.build()));
        firebase.start();
        // join() waits for onMessageReceived to return before the notifications are read.
        firebase.join();
        return shadowOf(notifications).getAllNotifications();
    }

    private static Intent tapped(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The manifest's receiver takes the pushes Play services brings; a deeplink push posts its message; a tap
     *  opens the splash, which opens the recipe book on the link: the recipe. The same message again that day, or any
     *  with pushes switched off, posts nothing. */
    @Test
    public void deeplinkPushOpensTheRecipeBookOnTheLink() throws Exception {
        // The manifest must route the RECEIVE action for this package to Firebase's receiver; only
        // the first match is checked.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()), 0);
        assertEquals(FirebaseInstanceIdReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // deeplink, message and category_display become the link, the notification text and its
        // title.
        Notification push = receive("deeplink", "https://thecookbk.com/recipe/kr101", "message", "Try this keto pizza",
                "category_display", "Tonight").get(0);
        assertEquals("Try this keto pizza", push.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Tonight", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashScreen.class.getName(), tapped(push).getComponent().getClassName());
        Robolectric.buildActivity(SplashScreen.class, tapped(push)).setup();
        Intent book = null;
        // Polls real time for the intent the splash starts, up to 100 tries 50 ms apart; book
        // stays null if none arrives.
        for (int i = 0; i < 100 && book == null; i++, Thread.sleep(50)) book = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("https://thecookbk.com/recipe/kr101", book.getStringExtra("deeplinkURL"));
        // The recipe page built from that intent must show kr101's name as the server holds it.
        List<String> shown = RecipePages.texts(RecipePages.recipePage(Robolectric.buildActivity(MainActivity.class, book).setup().get()));
        assertTrue(shown.toString(), shown.contains(ContentServer.data().recipe("kr101").get("name").getAsString()));

        // Cleared so the size below counts only new posts; the same message again posts none.
        notifications.cancelAll();
        assertEquals(0, receive("deeplink", "https://thecookbk.com/recipe/kr101", "message", "Try this keto pizza").size());
        // With push_toggle false, even a new link posts nothing.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("push_toggle", false).apply();
        assertEquals(0, receive("deeplink", "https://thecookbk.com/recipe/r102", "message", "Another").size());
    }

    /** The older kinds: chat opens the feedback page, a category push its category; a message without a body, or one
     *  for versions older than this one, posts nothing. */
    @Test
    public void chatAndCategoryPushesAndOneWithoutABody() throws Exception {
        // price carries the body for chat and category messages, so a category without it posts
        // nothing; an empty message posts nothing either, nor does one with maxversion 0.
        assertEquals(0, receive("category", "ketolunch").size());
        assertEquals(0, receive().size());
        assertEquals(0, receive("maxversion", "0", "deeplink", "https://thecookbk.com/recipe/r101", "message", "For old versions").size());

        Notification chat = receive("chat", "1", "price", "We answered your question").get(0);
        assertEquals("recipeapp.example/feedback", tapped(chat).getStringExtra("deeplinkURL"));
        notifications.cancelAll();
        // For a category, price becomes the notification text and the tap opens recipecategory/
        // plus the category name.
        Notification category = receive("category", "ketolunch", "price", "New lunches").get(0);
        assertEquals("New lunches", category.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("recipeapp.example/recipecategory/ketolunch", tapped(category).getStringExtra("deeplinkURL"));
    }

    /** A scheduled push waits for its alarm: NotificationPublisher posts it then; cancelNotifications cancels those still waiting. */
    @Test
    public void scheduledPushIsPostedByItsAlarm() throws Exception {
        // An hour ahead, 3 600 000 ms, so the message is only scheduled and nothing is posted yet.
        long at = System.currentTimeMillis() + 3_600_000;
        assertEquals(0, receive("deeplink", "https://thecookbk.com/recipe/r101", "message", "Lunch time", "schedule", String.valueOf(at)).size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set for exactly the schedule value and targets NotificationPublisher.
        assertEquals(at, alarm.getTriggerAtMs());
        assertEquals(NotificationPublisher.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Sending the PendingIntent delivers the broadcast; idling the main looper lets
        // NotificationPublisher run and post.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Lunch time", posted.extras.getString(Notification.EXTRA_TEXT));

        // A second message is scheduled and then withdrawn: no alarm left may target
        // NotificationPublisher, while alarms whose intent has no component are let through.
        receive("deeplink", "https://thecookbk.com/recipe/r102", "message", "Dinner time", "schedule", String.valueOf(at));
        receive("cancelNotifications", "1");
        for (ShadowAlarmManager.ScheduledAlarm left : alarms.getScheduledAlarms()) {
            assertTrue(shadowOf(left.operation).getSavedIntent().getComponent() == null
                    || !NotificationPublisher.class.getName().equals(shadowOf(left.operation).getSavedIntent().getComponent().getClassName()));
        }

    }

    /** updatehomepage downloads the home feed from the server into ckbk.db, where the recipe app reads it offline, and
     *  every message refreshes the app settings (adcheck); killswitch empties ckbk.db first. */
    @Test
    public void updateHomepageRefreshesTheStoredFeed() throws Exception {
        // The stored Keto Lunch category must hold as many recipes as the server lists for
        // ketolunch.
        receive("updatehomepage", "1");
        DB_Sqlite_Operations db = new DB_Sqlite_Operations(app);
        db.openWritableWorking();
        List<Category> stored = db.selectCategories(new ArrayList<>(Collections.singletonList("Keto Lunch")));
        assertEquals(ContentServer.data().recipesOf("ketolunch").size(), stored.get(0).getRecipeArraylist().size());
        // A version for the selected language is stored alongside the feed.
        assertTrue(db.selectCurrentVersion(keto.weightloss.diet.plan.Data.BaseValues.selected_language).length() > 0);
        // videosEnabled is stored as the string "true" in the package preferences by the settings
        // refresh.
        assertEquals("true", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("videosEnabled", ""));

        // A category that only this test inserts shows whether killswitch clears the table; Keto
        // Lunch being back afterwards shows the feed is downloaded again after the clear.
        Category old = new Category();
        old.setName("Old");
        old.setDbname("old");
        old.setRecipelist("[]");
        db.insertCategory(new ArrayList<>(Collections.singletonList(old)));
        assertEquals(1, db.selectCategories(new ArrayList<>(Collections.singletonList("Old"))).size());
        receive("killswitch", "1");
        assertTrue(db.selectCategories(new ArrayList<>(Collections.singletonList("Old"))).isEmpty());
        assertEquals(1, db.selectCategories(new ArrayList<>(Collections.singletonList("Keto Lunch"))).size());
    }

    /** A new push token is kept for the next registration. */
    @Test
    public void newTokenIsKeptForRegistration() {
        // The token is written under fcm_token in the package-named preferences.
        service.onNewToken("token-1");
        assertEquals("token-1", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("fcm_token", ""));
    }
}
