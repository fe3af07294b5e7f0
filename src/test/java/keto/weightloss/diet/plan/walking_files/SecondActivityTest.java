package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentavik.onetimepurchase.PremiumOneTime;
import com.zenrarel.fragments.DiaryFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;
import keto.weightloss.diet.plan.walking_files.work_manager.WmArticleNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmJournalNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmMealNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmPremiumlNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmWorkoutNotify;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.isShown()) shown.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown.append(texts(((ViewGroup) view).getChildAt(i)));
        return shown.toString();
    }

    /** The visible texts of the hub's tab once they hold the expected one (the clients answer on their own threads). */
    public static String textsAfterLoading(SecondActivity hub, String expected) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = texts(hub.findViewById(R.id.fragment_container));
        }
        return shown;
    }

    /** J2: each tab of the bottom bar opens its fragment, filled from the content server. */
    @Test
    public void eachTabOpensItsFragmentWithItsContent() throws Exception {
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class).setup().get();
        BottomNavigationView nav = hub.findViewById(R.id.nav_view);
        Object[][] tabs = {
                {R.id.allItem, NewAllFragment.class, "Keto for beginners"},
                {R.id.diaryItem, VideoListFragment.class, "High fat, very low carb."},
                {R.id.articleItem, ArticleFragment.class, "Ten keto mistakes to avoid"},
                {R.id.trackItem, DiaryFragment2.class, "kcal left"},
        };
        for (Object[] tab : tabs) {
            nav.setSelectedItemId((Integer) tab[0]);
            String shown = textsAfterLoading(hub, (String) tab[2]);
            assertEquals(tab[1], hub.selectedFragment.getClass());
            assertTrue(shown, shown.contains((String) tab[2]));
        }
    }

    /** J3: the hub shows the server's splash message, caches the servers' JSON for the tabs and schedules each reminder
     * once, however often it opens. */
    @Test
    public void cachesContentAndSchedulesEachReminderOnce() throws Exception {
        SecondActivity.showjsonsplah = true; // as in a new process
        Robolectric.buildActivity(SecondActivity.class).setup();
        ContentServer.awaitRequest("splash-host.example/splash.php", 10_000);
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[New: a 7 day low carb plan is in the You tab.][See it]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(prefs().getBoolean("showAssistant", false));
        for (String cached : new String[]{"articlejsonval", "homeWorkoutsjsonval", "supplementaryDietjsonval", "otherPlanData", "ketoCoachStories"}) {
            for (int i = 0; i < 100 && prefs().getString(cached, "").isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(cached, prefs().getString(cached, "").startsWith("{") || prefs().getString(cached, "").startsWith("["));
        }
        Robolectric.buildActivity(SecondActivity.class).setup();

        Object[][] reminders = {{"mealNotifyMorning", WmMealNotify.class}, {"mealNotifyEvening", WmMealNotify.class},
                {"workoutNotifyMorning", WmWorkoutNotify.class}, {"articleNotify", WmArticleNotify.class},
                {"premiumNotifyEvening", WmPremiumlNotify.class}, {"journalNotifyMorning", WmJournalNotify.class}};
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        for (Object[] reminder : reminders) {
            List<WorkInfo> work = workManager.getWorkInfosByTag((String) reminder[0]).get();
            assertEquals((String) reminder[0], 1, work.size());
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
            assertTrue(work.get(0).getTags().contains(((Class<?>) reminder[1]).getName()));
        }
    }

    /** J4: with the one-time offer on, a free user's second open starts it; the first open does not. */
    @Test
    public void secondOpenOfAFreeUserOpensTheOneTimeOffer() {
        prefs().edit().putBoolean("showindtroductory", true).apply();
        Robolectric.buildActivity(SecondActivity.class).setup();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(PremiumOneTime.class.getName(), started.getComponent().getClassName());
        }

        Robolectric.buildActivity(SecondActivity.class).setup();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PremiumOneTime.class.getName(), started.getComponent().getClassName());
        assertEquals("keto.weightloss.diet.plan", started.getStringExtra("packageId"));
    }

    /** J4: a workout left running reopens the exercise player with the saved exercises. */
    @Test
    public void resumesARunningWorkout() {
        prefs().edit().putBoolean("exerciseService", true)
                .putString("exerciseListVal", "[{\"title\":\"Squats\",\"duration\":30000,\"desc\":\"Slow\",\"loop\":2}]")
                .putLong("totalDurationExe", 30000).putString("pack_name_Exe", "Morning walk").apply();
        Robolectric.buildActivity(SecondActivity.class).setup();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Exercise.Companion.toExerciseArrayString(List.of(new Exercise("Squats", 30000, "", false, "Slow", 2, "", 0))),
                started.getStringExtra("exercises"));
        assertEquals("Morning walk", started.getStringExtra("pack_name"));
        assertEquals(30000, started.getLongExtra("totalDuration", 0));
    }
}
