/*
 * Robolectric tests drive the hub activity against the rule's local content server: tab switching,
 * the splash dialog, JSON caching, reminder scheduling, the one-time offer, purchase unlocking and
 * workout resume. The content clients answer on other threads, so the helpers poll. Each round
 * sleeps 50 ms, idles the main looper so posted callbacks run, and reads the views again, up to a
 * fixed number of rounds. texts flattens the shown text views of a view tree into bracketed
 * strings for the assertions to search. Shared preferences and the application's started-activity
 * queue carry state between activity builds, so several tests build the hub twice to stand for a
 * second open.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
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

import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead;
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;
import keto.weightloss.diet.plan.walking_files.work_manager.WmArticleNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmJournalNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmMealNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmPremiumlNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmWorkoutNotify;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
    /**
     * The rule runs the content server that the hub's clients fetch from; the static ContentServer
     * calls below wait for or read the requests it received.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * The preferences file the app's own code reads and writes, so flags set here steer the hub
     * and flags checked here show what it stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /**
     * Walks the tree depth first and appends each shown TextView's text in brackets, children in
     * index order; a dialog with a message and a button gives "[message][button]". isShown skips
     * views hidden themselves or through an ancestor.
     */
    private static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.isShown()) shown.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown.append(texts(((ViewGroup) view).getChildAt(i)));
        return shown.toString();
    }

    /** The visible texts of the hub's tab once they hold the expected one (the clients answer on their own threads). */
    public static String textsAfterLoading(SecondActivity hub, String expected) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds; if the expected text never shows, the
        // last reading is returned, so callers still assert contains themselves.
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains(expected); i++) {
            Thread.sleep(50);
            // Runs the callbacks the background clients posted to the main thread; without it the
            // fragment's views would never update under the paused looper.
            shadowOf(Looper.getMainLooper()).idle();
            shown = texts(hub.findViewById(R.id.fragment_container));
        }
        return shown;
    }

    /** Each tab of the bottom bar opens its fragment, filled from the content server; Track opens again with its
     * day pages after other tabs. */
    @Test
    public void eachTabOpensItsFragmentWithItsContent() throws Exception {
        // setup runs create, start and resume, so the default tab's fragment is attached before
        // the loop switches tabs.
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class).setup().get();
        BottomNavigationView nav = hub.findViewById(R.id.nav_view);
        // Rows hold the menu item id, the fragment class expected after selecting it, and a text
        // that shows its content has loaded; the second All row waits for a different text than
        // the first, so the repeat visit is checked on content of its own.
        Object[][] tabs = {
                {R.id.allItem, NewAllFragment.class, "Keto for beginners"},
                {R.id.diaryItem, VideoListFragment.class, "High fat, very low carb."},
                {R.id.articleItem, ArticleFragment.class, "Ten keto mistakes to avoid"},
                {R.id.trackItem, DiaryFragment2.class, "Add Breakfast"},
                {R.id.youItem, NewYouFragment.class, "Explore diets"},
                {R.id.trackItem, DiaryFragment2.class, "Add Breakfast"},
                {R.id.allItem, NewAllFragment.class, "FOR BEGINNERS"},
                {R.id.trackItem, DiaryFragment2.class, "Add Breakfast"},
        };
        for (Object[] tab : tabs) {
            nav.setSelectedItemId((Integer) tab[0]);
            String shown = textsAfterLoading(hub, (String) tab[2]);
            // Checked only after the wait, once the fragment swap and loading have run on the
            // looper.
            assertEquals(tab[1], hub.selectedFragment.getClass());
            // The whole shown text is the failure message, so a miss prints what was on screen.
            assertTrue(shown, shown.contains((String) tab[2]));
        }
    }

    /** The hub shows the server's splash message, caches the servers' JSON for the tabs and schedules each reminder
     * once, however often it opens. */
    @Test
    public void cachesContentAndSchedulesEachReminderOnce() throws Exception {
        // Static state can outlive one test, so the flag is set here to let the splash logic run
        // as on a first launch.
        SecondActivity.showjsonsplah = true; // as in a new process
        Robolectric.buildActivity(SecondActivity.class).setup();
        // Polling for the dialog starts only once the splash request has reached the server.
        ContentServer.awaitRequest("/splash.php", 10_000);
        // Up to about five seconds of 50 ms rounds for the dialog to be shown.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The dialog's decor view is flattened, so the message and then its button text must
        // appear in that order with nothing else shown.
        assertEquals("[New: a 7 day low carb plan is in the You tab.][See it]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(prefs().getBoolean("showAssistant", false));
        // Each key is polled for about five seconds until it is non-empty, then must hold JSON
        // text starting with an object or array bracket.
        for (String cached : new String[]{"articlejsonval", "homeWorkoutsjsonval", "supplementaryDietjsonval", "otherPlanData", "ketoPraveenaStories"}) {
            for (int i = 0; i < 100 && prefs().getString(cached, "").isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(cached, prefs().getString(cached, "").startsWith("{") || prefs().getString(cached, "").startsWith("["));
        }
        // A second open; the checks below require exactly one work item per tag, so this open must
        // not enqueue duplicates.
        Robolectric.buildActivity(SecondActivity.class).setup();

        // Each row pairs a reminder tag with the worker class whose name must also be among that
        // work's tags; both meal tags map to the same worker.
        Object[][] reminders = {{"mealNotifyMorning", WmMealNotify.class}, {"mealNotifyEvening", WmMealNotify.class},
                {"workoutNotifyMorning", WmWorkoutNotify.class}, {"articleNotify", WmArticleNotify.class},
                {"premiumNotifyEvening", WmPremiumlNotify.class}, {"journalNotifyMorning", WmJournalNotify.class}};
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        for (Object[] reminder : reminders) {
            // getWorkInfosByTag returns a future; get blocks until the query finishes.
            List<WorkInfo> work = workManager.getWorkInfosByTag((String) reminder[0]).get();
            assertEquals((String) reminder[0], 1, work.size());
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
            assertTrue(work.get(0).getTags().contains(((Class<?>) reminder[1]).getName()));
        }
    }

    /** With the one-time offer on, a free user's second open starts it; the first open does not. */
    @Test
    public void secondOpenOfAFreeUserOpensTheOneTimeOffer() {
        // Turns the one-time offer on before either open.
        prefs().edit().putBoolean("showindtroductory", true).apply();
        Robolectric.buildActivity(SecondActivity.class).setup();
        Intent started;
        // Drains every activity the first open started and asserts none of them is the offer.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(PremiumOneTime.class.getName(), started.getComponent().getClassName());
        }

        // Second open with the same stored state; its first started activity must be the offer.
        Robolectric.buildActivity(SecondActivity.class).setup();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PremiumOneTime.class.getName(), started.getComponent().getClassName());
        // The offer is told the app's package name through the packageId extra.
        assertEquals("keto.weightloss.diet.plan", started.getStringExtra("packageId"));

        // Skipping the offer returns to the hub
        PremiumOneTime offer = Robolectric.buildActivity(PremiumOneTime.class, started).setup().get();
        // Cleared after building the offer, so the next started activity can only come from the
        // skip link.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WebView page = offer.findViewById(R.id.premiumOneTimeWebview);
        // Calls the page's WebViewClient hook directly with a skip link, as tapping it in the page
        // would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://appserver.example/skip");
        assertEquals(SecondActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offer.isFinishing());
    }

    /** A lifetime purchase that billing reports as acknowledged, on the paywall a free user's article tap opens, unlocks the
     * articles and the plan's locked days. */
    @Test
    public void acknowledgedPurchaseUnlocksTheArticlesAndThePlan() throws Exception {
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Before any purchase, day row 2 of the You tab shows the lock image.
        assertEquals(View.VISIBLE, dayRow(hub, 2).findViewById(R.id.subPurchaseImageView).getVisibility());
        BottomNavigationView nav = hub.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.articleItem);
        textsAfterLoading(hub, "Ten keto mistakes to avoid");
        // Cleared so the next started activity is the one the card tap opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View article = hub.findViewById(R.id.articleCardView);
        article.performClick();
        Intent paywall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), paywall.getComponent().getClassName());

        MainActivity premium = Robolectric.buildActivity(MainActivity.class, paywall).setup().get();
        // An acknowledged purchase of the lifetime product, built from its JSON form with an empty
        // signature.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"lifetime_iap_ios4\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "");
        WebView page = premium.findViewById(R.id.walkingMainWebview);
        ((BrowserData) shadowOf(page).getWebViewClient()).getPremium.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        assertTrue(prefs().getBoolean("purchased", false));
        assertTrue(prefs().getBoolean("premiumapp", false));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The same card view, tapped again now that the purchase flags are stored, must open the
        // reader instead of the paywall.
        article.performClick();
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getStringExtra("articlereader").startsWith("https://reader.example/play/readingRoomNew.html?id="));

        // Back on the You tab; dayRow waits until the plan's rows are bound again.
        nav.setSelectedItemId(R.id.youItem);
        View day = dayRow(hub, 2);
        // The lock on day 2 is hidden after the purchase.
        assertEquals(View.GONE, day.findViewById(R.id.subPurchaseImageView).getVisibility());
        day.findViewById(R.id.youDietLayout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackListActivity.class.getName(), opened.getComponent().getClassName());
        // An unlocked day opens the pack list without the itemPremium extra.
        assertFalse(opened.hasExtra("itemPremium"));
    }

    /** The You tab's row of the plan's day (from 0), once the plan has come. */
    private static View dayRow(SecondActivity hub, int day) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds; if the row never binds, row stays null and
        // reading itemView fails the test.
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView days = hub.findViewById(R.id.you_recycler_view);
            if (days != null && days.getAdapter() != null && days.getAdapter().getItemCount() > day) {
                // Robolectric does not lay out views by itself, so the list is measured and laid
                // out at an exact 20000 by 2000, large enough for the asked row to be bound and
                // found by findViewHolderForAdapterPosition.
                days.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                days.layout(0, 0, 20000, 2000);
                row = days.findViewHolderForAdapterPosition(day);
            }
        }
        return row.itemView;
    }

    /** A workout left running reopens the exercise player with the saved exercises. */
    @Test
    public void resumesARunningWorkout() {
        // Stored state of a workout left running: the service flag, the saved exercise list as
        // JSON, its total of 30000 ms and the pack name.
        prefs().edit().putBoolean("exerciseService", true)
                .putString("exerciseListVal", "[{\"title\":\"Squats\",\"duration\":30000,\"desc\":\"Slow\",\"loop\":2}]")
                .putLong("totalDurationExe", 30000).putString("pack_name_Exe", "Morning walk").apply();
        Robolectric.buildActivity(SecondActivity.class).setup();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), started.getComponent().getClassName());
        // The expected extra comes from the app's own serializer, applied to one Exercise with the
        // saved title, duration, desc and loop and empty or zero values elsewhere; comparing the
        // strings checks that the hub passes the same list on.
        assertEquals(Exercise.Companion.toExerciseArrayString(List.of(new Exercise("Squats", 30000, "", false, "Slow", 2, "", 0))),
                started.getStringExtra("exercises"));
        assertEquals("Morning walk", started.getStringExtra("pack_name"));
        assertEquals(30000, started.getLongExtra("totalDuration", 0));
    }
}
