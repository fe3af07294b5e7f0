/*
 * A single Robolectric test follows the splash screen into the hub. It polls for the activity the
 * splash starts, waits for the splash's timer thread, then moves the main looper's clock to check
 * when the splash finishes. Finally it builds the hub from the splash's intent and checks that the
 * You tab is selected and shows the plan fetched from the content server.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** The splash opens the hub after a second and closes two seconds later; the hub shows the You tab's plan. */
    @Test
    public void opensTheHubOnTheYouTab() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // The hub is started from the splash's timer, so the application's started-activity queue
        // is polled for about five seconds.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Joins the splash's timer thread so it has finished before the clock checks.
        splash.timer.join();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        // idleFor advances the paused looper's clock and runs tasks due by then, so finishing is
        // checked once after one second and again after three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent so the hub gets the extras the splash set.
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class, next).setup().get();
        ContentServer.awaitRequest("/data/keto.php", 10_000);
        String shown = SecondActivityTest.textsAfterLoading(hub, "Day 1");
        assertTrue(hub.selectedFragment instanceof NewYouFragment);
        // Only the "Calories : " prefix is matched because the value after it depends on the
        // served plan.
        assertTrue(shown, shown.contains("[Day 1][Calories : "));
        assertEquals(R.id.youItem, ((com.google.android.material.bottomnavigation.BottomNavigationView) hub.findViewById(R.id.nav_view)).getSelectedItemId());
    }
}
