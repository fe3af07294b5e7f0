/*
 * Tests the You tab of the hub. Most tests host NewYouFragment in a bare AppCompatActivity (one
 * shows NewAllFragment first) and let it load from the content server rule. They then click its
 * cards and check each started intent's class and extras against the server fixture or against
 * what the fragment stored in prefs.xml. The stories test instead sets up SecondActivity, which
 * fetches the stories itself. show replaces the content fragment and drains the main looper, so a
 * test can change preferences, show a fresh fragment and see the new state.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import keto.weightloss.diet.plan.walking_files.fasting.FastingActivity;
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

/** The You tab, shown the way SecondActivity shows it: a new NewYouFragment in the hub's container, the prefs.xml of a free user. */
@RunWith(RobolectricTestRunner.class)
public class NewYouFragmentTest {
    /**
     * Serves canned server data for each test; failedFirstPlanFetchLeavesNoSpinner stops it to
     * simulate an unreachable server.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private AppCompatActivity host;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Each test starts from a new host activity and its prefs.xml, as a free user with nothing
        // purchased.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = host.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** Today's card shows day 1 of the server's plan, its calories and carbs, and opens the day list with the day. */
    @Test
    public void todaysPlanCardShowsTheServersDayAndOpensTheDayList() throws Exception {
        show(new NewYouFragment());
        TextView calories = host.findViewById(R.id.calorieCardTextView);
        // The calorie text is set once the plan has been bound, so waiting on it means the card is
        // filled.
        waitFor(() -> calories.getText().length() > 0);

        // The expected values are taken from the plan the fragment stored, so they are the ones it
        // displayed.
        JsonObject plan = lastYouPlan();
        JsonObject day1 = plan.getAsJsonArray("days").get(0).getAsJsonObject();
        assertEquals("Day 1", ((TextView) host.findViewById(R.id.workOutIDayCount)).getText().toString());
        assertEquals(day1.get("totalCal").getAsString(), calories.getText().toString());
        assertEquals("Carbs : " + day1.get("totalCarb").getAsString(), ((TextView) host.findViewById(R.id.carbCardTextView)).getText().toString());

        host.findViewById(R.id.startWorkoutButton).performClick();
        Intent dayList = shadowOf(host).getNextStartedActivity();
        assertEquals(PackListActivity.class.getName(), dayList.getComponent().getClassName());
        assertEquals("Your diet plan", dayList.getStringExtra("categoryName"));
        assertEquals("you", dayList.getStringExtra("youorallworkout"));
        // dateClicked is a zero-based day index, so Day 1 passes 0.
        assertEquals(0, dayList.getIntExtra("dateClicked", -1));
        assertEquals(plan.getAsJsonArray("days").size(), dayList.getIntExtra("categorysize", -1));
        assertEquals("Day 1", ((NewRecipeData) dayList.getSerializableExtra("pack_extra")).imageName);
        assertEquals(plan.getAsJsonArray("days").size(), ((ArrayList<?>) dayList.getSerializableExtra("pack_data")).size());
        // A free user's first day carries no premium flag; compare the locked-day test.
        assertFalse(dayList.hasExtra("itemPremium"));
    }

    /** On the hub's first open, the You tab's stories row lists the server's stories of the app (the hub fetches
     *  them); the first opens the story, later ones the paywall. */
    @Test
    public void storiesRowListsTheServersStoriesAndGatesTheLaterOnes() throws Exception {
        // The stories are fetched by the hub, so host is replaced by a SecondActivity instead of
        // showing the fragment.
        host = Robolectric.buildActivity(SecondActivity.class).setup().get();
        RecyclerView row = host.findViewById(R.id.stories_recycler_view);
        waitFor(() -> row.getAdapter() != null);

        Set<String> expected = new HashSet<>();
        for (JsonElement s : ContentServer.data().array("stories")) {
            // Keeps the stories whose apps list contains this package as a quoted JSON string, so
            // only the exact name matches.
            if (s.getAsJsonObject().get("apps").toString().contains("\"keto.weightloss.diet.plan\"")) {
                expected.add(s.getAsJsonObject().get("name").getAsString());
            }
        }
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            // Compared as sets because the order of the row is not asserted.
            shown.add(((PraveenaStoriesViewHolder) holder(row, i)).textviewStories.getText().toString());
        }
        assertEquals(expected, shown);

        PraveenaStoriesViewHolder first = (PraveenaStoriesViewHolder) holder(row, 0);
        // The first story shows no purchase badge and opens the story; the second shows one and
        // opens the paywall.
        assertEquals(View.GONE, first.subPurchaseImageView.getVisibility());
        first.cardView.performClick();
        Intent story = shadowOf(host).getNextStartedActivity();
        assertEquals(StoriesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(first.textviewStories.getText().toString(), story.getStringExtra("dietData"));

        PraveenaStoriesViewHolder second = (PraveenaStoriesViewHolder) holder(row, 1);
        assertEquals(View.VISIBLE, second.subPurchaseImageView.getVisibility());
        second.cardView.performClick();
        Intent paywall = shadowOf(host).getNextStartedActivity();
        assertEquals(keto.weightloss.diet.plan.walking_files.MainActivity.class.getName(), paywall.getComponent().getClassName());
        // The paywall intent carries this extra with its own name as the value.
        assertEquals("fromCardView", paywall.getStringExtra("fromCardView"));
    }

    /** The walking card opens the exercise list of today's walk from the server's workouts. */
    @Test
    public void walkingCardOpensTodaysWalk() throws Exception {
        show(new NewYouFragment());
        RecyclerView workouts = host.findViewById(R.id.workou_recycler_view);
        // Waits for the workouts JSON to be stored and the list to be made visible.
        waitFor(() -> !prefs.getString("homeWorkoutsjsonval", "").isEmpty() && workouts.getVisibility() == View.VISIBLE);

        // Position 0 is expected to be the walking card.
        WorkoutHomeAdapter.WorkoutViewHolder walking = (WorkoutHomeAdapter.WorkoutViewHolder) holder(workouts, 0);
        assertEquals(host.getString(R.string.walking_text), walking.workoutNameText.getText().toString());
        walking.workoutHomeCard.performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(ExerciseListActivity.class.getName(), list.getComponent().getClassName());
        // Today's walk is the first plan of the walking section; its first day's first exercise
        // title must appear in the exercises extra.
        JsonObject walk = JsonParser.parseString(prefs.getString("homeWorkoutsjsonval", "")).getAsJsonObject()
                .getAsJsonObject("walking").getAsJsonArray("plans").get(0).getAsJsonObject();
        assertEquals(walk.get("name").getAsString(), list.getStringExtra("pack_name"));
        assertEquals(host.getString(R.string.walking_text), list.getStringExtra("exercise_mode"));
        // itemPremium is passed here as the string "false", not as a boolean.
        assertEquals("false", list.getStringExtra("itemPremium"));
        assertTrue(list.getStringExtra("exercises").contains(walk.getAsJsonArray("days").get(0).getAsJsonObject()
                .getAsJsonArray("exercises").get(0).getAsJsonObject().get("title").getAsString()));
    }

    /** The quick launch cards open fasting, favourites, the shopping list, water and settings. */
    @Test
    public void quickLaunchCardsOpenTheirScreens() throws Exception {
        show(new NewYouFragment());
        RecyclerView quick = host.findViewById(R.id.quick_launch_rv);
        // The card ids are listed in adapter order, so position i holds card cards[i].
        int[] cards = {R.id.quickFastingCard, R.id.quickFavCard, R.id.quickShoppingCard, R.id.quickWaterCard, R.id.quickSettingsCard};
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < cards.length; i++) {
            holder(quick, i).itemView.findViewById(cards[i]).performClick();
            // One started intent per click, read back in order.
            opened.add(shadowOf(host).getNextStartedActivity());
        }
        assertEquals(FastingActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(keto.weightloss.diet.plan.Activities.MainActivity.class.getName(), opened.get(1).getComponent().getClassName());
        assertEquals("appsite.example/viewCollections", opened.get(1).getStringExtra("deeplinkURL"));
        assertEquals("appsite.example/shoppinglist", opened.get(2).getStringExtra("deeplinkURL"));
        assertEquals(WaterTracking.class.getName(), opened.get(3).getComponent().getClassName());
        assertEquals(keto.weightloss.diet.plan.walking_files.SettingsActivity.class.getName(), opened.get(4).getComponent().getClassName());
    }

    /** The day's supplementary tips come from the server; a tap shows the tip's name, quantity and description. */
    @Test
    public void supplementaryTipShowsItsDialog() throws Exception {
        show(new NewYouFragment());
        RecyclerView tips = host.findViewById(R.id.supplymentary_recycler_view);
        waitFor(() -> tips.getAdapter() != null);

        // The stored tips are an array of days; the breakfast entry of the first day is the first
        // tip shown.
        JsonObject breakfast = JsonParser.parseString(prefs.getString("supplementaryDietjsonval", "")).getAsJsonArray()
                .get(0).getAsJsonObject().getAsJsonObject("breakfast");
        SupplementaryHomeAdapter.SupplementaryViewHolder first = (SupplementaryHomeAdapter.SupplementaryViewHolder) holder(tips, 0);
        assertEquals(breakfast.get("name").getAsString(), first.supNameText.getText().toString());
        first.sup_root_layout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog joins the name and the quantity with " : ".
        assertEquals(breakfast.get("name").getAsString() + " : " + breakfast.get("quantity").getAsString(),
                ((TextView) dialog.findViewById(R.id.supNameText)).getText().toString());
        assertEquals(breakfast.get("desc").getAsString(), ((TextView) dialog.findViewById(R.id.supDesc)).getText().toString());
    }

    /** The yoga card opens the video home for the yoga videos. */
    @Test
    public void yogaCardOpensTheVideoHome() throws Exception {
        show(new NewYouFragment());
        // holder lays the list out so that position 0 is bound before the click.
        MeditationHomeAdapter.MeditationViewHolder yoga = (MeditationHomeAdapter.MeditationViewHolder) holder(host.findViewById(R.id.meditation_rv), 0);
        yoga.meditationHomeCard.performClick();
        Intent videos = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoHomeActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("com.rstream.yogatraining", videos.getStringExtra("appName"));
    }

    /** After Discover has loaded the plans, the You tab lists their recipe categories; a free user's tap opens one marked premium. */
    @Test
    public void exploreCategoryOpensTheRecipeCategory() throws Exception {
        show(new NewAllFragment());
        // Discover stores exploreRecipes, which the You tab reads when it is shown next, so the
        // two show calls must come in this order.
        waitFor(() -> !prefs.getString("exploreRecipes", "").isEmpty());
        show(new NewYouFragment());
        RecyclerView explore = host.findViewById(R.id.diet_explore_rv);
        waitFor(() -> explore.getAdapter() != null && explore.getAdapter().getItemCount() > 0);

        HomeDietExploreAdapter.DietExploreHomeViewHolder card = (HomeDietExploreAdapter.DietExploreHomeViewHolder) holder(explore, 0);
        String name = card.dietExploreNameText.getText().toString();
        card.dietExploreNameText.performClick();
        Intent category = shadowOf(host).getNextStartedActivity();
        assertEquals(keto.weightloss.diet.plan.Activities.MainActivity.class.getName(), category.getComponent().getClassName());
        // The card shows the tag upper-cased with "KETO " removed: a tag "Keto Vegan" becomes
        // "KETO VEGAN" and then "VEGAN".
        assertEquals(name, category.getStringExtra("tag").toUpperCase().replace("KETO ", ""));
        String cat = "";
        // Finds the plan whose name equals the tag, to get the category its deeplink should end
        // in.
        for (JsonElement p : ContentServer.data().object("plans").getAsJsonObject("apps").getAsJsonObject("keto.weightloss.diet.plan").getAsJsonArray("all")) {
            if (p.getAsJsonObject().get("name").getAsString().equals(category.getStringExtra("tag"))) cat = p.getAsJsonObject().get("cat").getAsString();
        }
        assertEquals("recipes-app.example/recipecategory/" + cat, category.getStringExtra("deeplinkURL"));
        assertTrue(category.getBooleanExtra("itemPremium", false));
    }

    /** The plan card opens the plan list, the assistant (when the server shows it) the keto assistant, the free
     * video card the diet videos, the carnival card the carnival. */
    @Test
    public void planAssistantVideoAndCarnivalCardsOpenTheirScreens() throws Exception {
        show(new NewYouFragment());
        // The assistant is hidden by default; setting showAssistant and showing a fresh fragment
        // makes it visible.
        assertEquals(View.GONE, host.findViewById(R.id.assistantImageView).getVisibility());
        prefs.edit().putBoolean("showAssistant", true).apply();
        show(new NewYouFragment());
        assertEquals(View.VISIBLE, host.findViewById(R.id.assistantImageView).getVisibility());
        host.findViewById(R.id.assistantImageView).performClick();
        Intent assistant = shadowOf(host).getNextStartedActivity();
        assertEquals(keto.weightloss.diet.plan.Activities.MainActivity.class.getName(), assistant.getComponent().getClassName());
        assertEquals("deeplinks.example/ketoassistant", assistant.getStringExtra("deeplinkURL"));
        host.findViewById(R.id.otherPlanCardView).performClick();
        assertEquals(PlanListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.freeVideoCard).performClick();
        Intent videos = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoHomeActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("com.rstream.ketorecipes", videos.getStringExtra("appName"));
        host.findViewById(R.id.carnivalCard).performClick();
        assertEquals(CarnivalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Days from the third on are locked for a free user, unless a day unlock was bought within the last 7 days, or premium. */
    @Test
    public void laterDaysAreLockedUnlessUnlockedOrPremium() throws Exception {
        // homeWorkoutDayCount is zero-based, so 2 shows Day 3, the first locked day.
        prefs.edit().putInt("homeWorkoutDayCount", 2).apply();
        show(new NewYouFragment());
        TextView calories = host.findViewById(R.id.calorieCardTextView);
        waitFor(() -> calories.getText().length() > 0);
        assertEquals("Day 3", ((TextView) host.findViewById(R.id.workOutIDayCount)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.MainPurchaseImageView).getVisibility());
        host.findViewById(R.id.startWorkoutButton).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("itemPremium", false));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The unlock date lives in a second preferences file named after the package, not in
        // prefs.xml.
        SharedPreferences appPrefs = host.getSharedPreferences(host.getPackageName(), Context.MODE_PRIVATE);
        // Six days ago is inside the seven-day window, so the lock icon becomes invisible.
        appPrefs.edit().putString("planLockPurchaseDate", format.format(new Date(System.currentTimeMillis() - 6 * 86400000L))).apply();
        show(new NewYouFragment());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.MainPurchaseImageView).getVisibility());

        // Eight days ago is outside the window, so the lock shows again.
        appPrefs.edit().putString("planLockPurchaseDate", format.format(new Date(System.currentTimeMillis() - 8 * 86400000L))).apply();
        show(new NewYouFragment());
        assertEquals(View.VISIBLE, host.findViewById(R.id.MainPurchaseImageView).getVisibility());

        // purchased unlocks the day even though the stored unlock date has expired.
        prefs.edit().putBoolean("purchased", true).apply();
        show(new NewYouFragment());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.MainPurchaseImageView).getVisibility());
        host.findViewById(R.id.startWorkoutButton).performClick();
        assertFalse(shadowOf(host).getNextStartedActivity().hasExtra("itemPremium"));
    }

    /** With no plan kept and the server out of reach, the tab drops its spinner and shows its page. */
    @Test
    public void failedFirstPlanFetchLeavesNoSpinner() throws Exception {
        // With the server stopped, the first plan fetch fails and no plan is stored.
        ContentServer.stop();
        show(new NewYouFragment());
        waitFor(() -> host.findViewById(R.id.newYouProgress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, host.findViewById(R.id.mainScrollLayout).getVisibility());
    }

    /**
     * Replaces whatever fragment the host shows, commits synchronously and drains the main looper,
     * so posted work runs before the assertions.
     */
    private void show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The plan shown: the last of the "you" plans the server sent (stored as jsonval). */
    private JsonObject lastYouPlan() {
        List<JsonElement> you = new ArrayList<>();
        // Copies the JsonArray into a list to index its last element; this throws if the array is
        // empty.
        JsonParser.parseString(prefs.getString("jsonval", "")).getAsJsonObject().getAsJsonObject("plans").getAsJsonArray("you").forEach(you::add);
        return you.get(you.size() - 1).getAsJsonObject();
    }

    /**
     * Measures and lays out the list at an exact 20000 × 20000 px so the positions that fit get
     * bound holders; findViewHolderForAdapterPosition returns null for a position that was not
     * laid out.
     */
    public static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 20000, 20000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Polls up to 500 times with 20 ms sleeps (about 10 s), draining the main looper each round,
     * then asserts the condition so a timeout fails here rather than later.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
