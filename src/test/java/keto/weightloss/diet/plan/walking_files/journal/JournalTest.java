/*
 * Checks the journal fragment's navigation cards inside the hub, and the permission-gated
 * notification path of the journal reminder receiver. Started intents are read back in order from
 * the application shadow's queue, so each click is followed by exactly one getNextStartedActivity.
 * The reminder test reuses one receiver and one preferences file across three broadcasts, so the
 * order arm, denied, allowed matters.
 */
package keto.weightloss.diet.plan.walking_files.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A journal page is MainActivity started with the named boolean extra set to true; the extra
     * name doubles as the assertion message, so a failure says which page was expected.
     */
    private static void assertOpensJournalPage(Intent intent, String extra) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(extra, intent.getBooleanExtra(extra, false));
    }

    /** The journal (shown in the hub, as the home page's journal link does) opens the pages its cards name. */
    @Test
    public void cardsOpenWhatTheyName() {
        SecondActivity hub = Robolectric.setupActivity(SecondActivity.class);
        WelcomeFragment journal = new WelcomeFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the clicks below.
        hub.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, journal).commitNow();

        journal.getView().findViewById(R.id.createStory).performClick();
        assertOpensJournalPage(shadowOf(app).getNextStartedActivity(), "fromStories");
        // The second story control leads to the same page as the first.
        journal.getView().findViewById(R.id.createStoryButton).performClick();
        assertOpensJournalPage(shadowOf(app).getNextStartedActivity(), "fromStories");
        journal.getView().findViewById(R.id.trackProgress).performClick();
        assertOpensJournalPage(shadowOf(app).getNextStartedActivity(), "fromAnalytics");
        journal.getView().findViewById(R.id.achievements).performClick();
        assertOpensJournalPage(shadowOf(app).getNextStartedActivity(), "fromSettings");
    }

    /**
     * The journal reminder: the first broadcast only arms it; later ones post a reminder (when notifications are
     * allowed) that opens the journal through SplashActivity.
     */
    @Test
    public void reminderOpensTheJournal() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        journalNotification receiver = new journalNotification();

        // The first broadcast only records showingJournal and posts nothing.
        receiver.onReceive(app, new Intent());
        assertTrue(app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("showingJournal", false));
        assertEquals(0, shadowOf(notifications).size());

        // Once the receiver is armed, a denied permission still keeps it from posting.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        receiver.onReceive(app, new Intent());
        assertEquals(0, shadowOf(notifications).size());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        receiver.onReceive(app, new Intent());
        // The reminder is looked up by notification id 1.
        Notification reminder = shadowOf(notifications).getNotification(1);
        // Sending the content PendingIntent starts its activity, which Robolectric queues on the
        // application shadow.
        reminder.contentIntent.send();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // SplashActivity forwards to the journal's stories page and finishes; the null check that
        // follows shows it starts nothing more.
        assertOpensJournalPage(shadowOf(app).getNextStartedActivity(), "fromStories");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
