/*
 * Robolectric tests for the food details screen. Each test works against a Room database built
 * from the application, with the content server rule running. The first test seeds one food, a
 * tracked breakfast row and the day's totals, then opens the meal's list screen and taps the food.
 * It feeds the intent that tap recorded into the details activity, so the test follows the app's
 * own navigation from list to details. It then edits the portion and reads both Room tables back.
 * The second test opens details for a food built in the test and only waits for the loading
 * overlay to close.
 */
package com.zenrarel.activities;

import static com.zenrarel.CalorieTestData.serverEgg;
import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.R;
import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.models.DayCalorieInfo;
import com.zenrarel.models.FoodItem;
import com.zenrarel.models.MealCategory;
import com.zenrarel.models.TrackMeal;
import com.zenrarel.utils.CalDateUtilKt;

import contentserver.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class SingleFoodDetailsTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * A new database is built for each test, since JUnit creates a new test object per test;
     * tearDown closes it and then calls destroyDataBase.
     */
    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /** A tracked food opened from its meal shows its nutrients from the content server and its portion;
     *  editing the grams updates the total, stores the new calories on the meal and adds the difference to the day. */
    @Test
    public void editingGramsUpdatesMealAndDayTotal() {
        String today = CalDateUtilKt.getTodayTimeStamp();
        long day = Long.parseLong(today);
        db.foodDao().insertFoodItem(serverEgg());
        // The meal row logs 100 g at 143 kcal under meal type 1, the same 1 the MealCategory below
        // carries, so the list screen opened for that category can show it.
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "171287", day, 1, 100f, 143f, 0.7f, 12.6f, 9.5f));
        // The day starts at 143 kcal eaten, equal to the one meal. The final 286 can then only
        // come from adding the difference: 143 + (286 − 143) = 286.
        db.dayCalorieInfoDao().insertDayCalorieInfo(new DayCalorieInfo(day, 143f, 1600f, 0.7f, 20f, 12.6f, 80f, 9.5f, 133f));

        // The list screen is opened here with the meal category as Gson JSON under "data" and
        // today's timestamp string under "date".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrackedFoodDetails.class)
                .putExtra("data", new Gson().toJson(new MealCategory(1, "470 - 705", 0, "", 0)))
                .putExtra("date", today);
        TrackedFoodDetails meal = Robolectric.buildActivity(TrackedFoodDetails.class, open).setup().get();
        RecyclerView list = meal.binding.rcViewFoodList;
        // The list fills asynchronously, so the test waits for the first row's view holder before
        // clicking it; clicking while it is null would throw.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric does not start activities by itself. The intent the click recorded is taken
        // from the shadow and built here, so it carries whatever extras the list screen put on it.
        SingleFoodDetails details = Robolectric.buildActivity(SingleFoodDetails.class,
                shadowOf(meal).getNextStartedActivity()).setup().get();
        RecyclerView nutrients = details.binding.rcViewNutrients;
        // The nutrient rows come from the content server, so the test again waits for the first
        // holder.
        waitFor(() -> nutrients.getAdapter() != null && nutrients.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Egg", details.binding.tvFoodName.getText().toString());
        View energy = nutrients.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Energy", ((TextView) energy.findViewById(R.id.tvNutrient)).getText().toString());
        // For the logged 100 g, the energy row equals the food's per-100 g value of 143 kcal.
        assertEquals("143 kcal", ((TextView) energy.findViewById(R.id.tvNutriValue)).getText().toString());
        assertEquals("143 kcal", details.binding.tvTotalCal2.getText().toString());

        // Edit is tapped before typing. The new total is checked with no wait, so it is expected
        // to update on the text change: 143 kcal × 200 g / 100 g = 286 kcal.
        details.binding.imgEdit.performClick();
        details.binding.etPortion2.setText("200");
        assertEquals("286 kcal", details.binding.tvTotalCal2.getText().toString());
        details.binding.buttonUpdateF.performClick();

        // The update finishes the screen, so the Room rows are read only once it is finishing.
        waitFor(details::isFinishing);
        TrackMeal edited = db.trackMealDao().getTrackMealByDate(today).get(0);
        assertEquals(200f, edited.getGram(), 0f);
        assertEquals(286f, edited.getCalories(), 0.01f);
        // The day total gets its own wait until it passes the starting 143, because it is written
        // apart from the meal row; only then is the exact value checked.
        waitFor(() -> db.dayCalorieInfoDao().getDayCalorieInfoByDate(today).get(0).getTotalCaloriesEaten() > 143f);
        assertEquals(286f, db.dayCalorieInfoDao().getDayCalorieInfoByDate(today).get(0).getTotalCaloriesEaten(), 0.01f);
    }

    /** A food the content server has no details for: the loading overlay goes away once the answer is in. */
    @Test
    public void loadingEndsWhenNoDetailsCome() {
        // The food is built in the test with an empty servings list. It is opened directly as Gson
        // JSON under "data", with no tracked meal and no "date" extra.
        FoodItem custom = new FoodItem("custom-1", "120 KCAL", "eggs", "Omelette", "GRAM", "1 G", "9 G", "10 G", 1, new ArrayList<>());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingleFoodDetails.class)
                .putExtra("data", new Gson().toJson(custom));
        SingleFoodDetails details = Robolectric.buildActivity(SingleFoodDetails.class, open).setup().get();
        // The test passes once the overlay reaches GONE and checks nothing else on the screen.
        waitFor(() -> details.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
    }
}
