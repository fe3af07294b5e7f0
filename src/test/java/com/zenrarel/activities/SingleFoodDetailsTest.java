package com.zenrarel.activities;

import static com.zenrarel.CalorieTestData.egg;
import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.models.DayCalorieInfo;
import com.zenrarel.models.MealCategory;
import com.zenrarel.models.TrackMeal;
import com.zenrarel.utils.CalDateUtilKt;

@RunWith(RobolectricTestRunner.class)
public class SingleFoodDetailsTest {

    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /** J22: a tracked food opened from its meal shows its portion; editing the grams stores the new calories
     *  on the meal and adds the difference to the day's total. */
    @Test
    public void editingGramsUpdatesMealAndDayTotal() {
        String today = CalDateUtilKt.getTodayTimeStamp();
        long day = Long.parseLong(today);
        db.foodDao().insertFoodItem(egg("f1", "Boiled egg"));
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", day, 1, 100f, 150f, 1.1f, 12.5f, 10f));
        db.dayCalorieInfoDao().insertDayCalorieInfo(new DayCalorieInfo(day, 150f, 1600f, 1.1f, 20f, 12.5f, 80f, 10f, 133f));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrackedFoodDetails.class)
                .putExtra("data", new Gson().toJson(new MealCategory(1, "470 - 705", 0, "", 0)))
                .putExtra("date", today);
        TrackedFoodDetails meal = Robolectric.buildActivity(TrackedFoodDetails.class, open).setup().get();
        RecyclerView list = meal.binding.rcViewFoodList;
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SingleFoodDetails details = Robolectric.buildActivity(SingleFoodDetails.class,
                shadowOf(meal).getNextStartedActivity()).setup().get();
        waitFor(() -> "150 kcal".equals(details.binding.tvTotalCal2.getText().toString()));
        assertEquals("Boiled egg", details.binding.tvFoodName.getText().toString());

        details.binding.imgEdit.performClick();
        details.binding.etPortion2.setText("200");
        details.binding.buttonUpdateF.performClick();

        waitFor(details::isFinishing);
        TrackMeal edited = db.trackMealDao().getTrackMealByDate(today).get(0);
        assertEquals(200f, edited.getGram(), 0f);
        assertEquals(300f, edited.getCalories(), 0.01f);
        waitFor(() -> db.dayCalorieInfoDao().getDayCalorieInfoByDate(today).get(0).getTotalCaloriesEaten() > 150f);
        assertEquals(300f, db.dayCalorieInfoDao().getDayCalorieInfoByDate(today).get(0).getTotalCaloriesEaten(), 0.01f);
    }
}
