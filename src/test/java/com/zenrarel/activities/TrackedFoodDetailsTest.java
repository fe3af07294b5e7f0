/*
 * Robolectric test of the screen that lists one meal type's tracked foods for a day, against a
 * Room database seeded in the test. Two foods are stored, and each is tracked once under meal type
 * 1 for today. The screen is opened with that meal category and date. The test reads the rows and
 * the meal total, then deletes one food through its row.
 */
package com.zenrarel.activities;

import static com.zenrarel.CalorieTestData.egg;
import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.R;
import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.models.MealCategory;
import com.zenrarel.models.TrackMeal;
import com.zenrarel.utils.CalDateUtilKt;

@RunWith(RobolectricTestRunner.class)
public class TrackedFoodDetailsTest {

    /**
     * A new database is built for each test object; tearDown closes it and then calls
     * destroyDataBase.
     */
    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /** The breakfast's tracked foods are listed with the meal's total; deleting one removes it from the day and from the meal's total. */
    @Test
    public void trackedBreakfastListsFoodsAndDeletes() {
        String today = CalDateUtilKt.getTodayTimeStamp();
        long day = Long.parseLong(today);
        db.foodDao().insertFoodItem(egg("f1", "Boiled egg"));
        db.foodDao().insertFoodItem(egg("f2", "Egg white"));
        // Boiled egg is logged at 100 g and 150 kcal, and egg white at 50 g and 75 kcal, both as
        // meal type 1 today. The meal total is therefore 150 + 75 = 225.
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", day, 1, 100f, 150f, 1.1f, 12.5f, 10f));
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f2", day, 1, 50f, 75f, 0.5f, 6f, 5f));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackedFoodDetails.class)
                .putExtra("data", new Gson().toJson(new MealCategory(1, "470 - 705", 0, "", 0)))
                .putExtra("date", today);
        TrackedFoodDetails details = Robolectric.buildActivity(TrackedFoodDetails.class, intent).setup().get();
        RecyclerView list = details.binding.rcViewFoodList;
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // The meal total is a bare number, while each row's calories carry " Kcal".
        assertEquals("225", details.binding.tvTotalCal.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Boiled egg", ((TextView) first.findViewById(R.id.tvFoodName)).getText().toString());
        assertEquals("150 Kcal", ((TextView) first.findViewById(R.id.tvCalories)).getText().toString());

        // In this row, addFood is the control that deletes. Room is checked right after the click
        // with no wait, but the total is waited for, so only the screen refresh is expected to
        // lag.
        first.findViewById(R.id.addFood).performClick();
        assertEquals(1, db.trackMealDao().getTrackMealByDate(today).size());
        assertEquals("f2", db.trackMealDao().getTrackMealByDate(today).get(0).getFoodId());
        // Once the boiled egg is gone, the total drops to 225 − 150 = 75.
        waitFor(() -> "75".equals(details.binding.tvTotalCal.getText().toString()));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
