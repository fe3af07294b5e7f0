/*
 * Robolectric end-to-end test of adding food from the diary: it seeds the Room database, opens
 * HomeActivity, clicks today's first meal card and opens SearchActivity with the intent that click
 * started. Searching, clearing and searching again checks which layouts show; then a portion added
 * through the popup must reach the track meal table and come back to the diary's totals. Because
 * the app's work runs on background threads, each step waits through waitFor instead of asserting
 * at once.
 */
package com.zenrarel.activities;

import static com.zenrarel.CalorieTestData.egg;
import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.zenrarel.R;
import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.fragments.DiaryFragment2;
import com.zenrarel.models.TrackMeal;
import com.zenrarel.utils.CalDateUtilKt;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /** From the diary's breakfast card, "egg" finds the eggs, an empty search shows the default view,
     *  and a 200 g portion is stored for breakfast: back on the diary, the breakfast card and the day's total show it. */
    @Test
    public void searchAndAddPortionToBreakfast() {
        db.foodDao().insertFoodItem(egg("f1", "Boiled egg"));
        db.foodDao().insertFoodItem(egg("f2", "Egg white"));
        // "Apple" has the same nutrition but not the name, so a search for "egg" must return
        // exactly the two egg foods.
        db.foodDao().insertFoodItem(egg("f3", "Apple"));

        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        DiaryFragment2 diary = (DiaryFragment2) home.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        RecyclerView cards = todaysMealCards(diary);
        waitFor(() -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Pausing and stopping home before opening search mirrors leaving the diary, so the later
        // restart and resume follow the diary's return path.
        homeController.pause().stop();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        search.binding.etSearch.setText("egg");
        waitFor(() -> search.binding.layoutSearchResults.getVisibility() == View.VISIBLE);
        RecyclerView results = search.binding.rcViewSearchResults;
        assertEquals(2, results.getAdapter().getItemCount());
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Boiled egg", ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvFoodName)).getText().toString());

        // Clearing the text must bring back the default view with its suggestions and hide the
        // results entirely.
        search.binding.etSearch.setText("");
        waitFor(() -> search.binding.layoutDefaultView.getVisibility() == View.VISIBLE
                && search.binding.layoutSuggestions.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.binding.layoutSearchResults.getVisibility());

        search.binding.etSearch.setText("egg");
        waitFor(() -> search.binding.layoutSearchResults.getVisibility() == View.VISIBLE
                && results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addFood).performClick();
        View popup = search.popAddFood.getContentView();
        EditText portion = popup.findViewById(R.id.etPortion);
        ((Spinner) popup.findViewById(R.id.spinnerPortion)).setSelection(1);
        waitFor(portion::isEnabled);
        portion.setText("200");
        // 200 g at 150 kcal per 100 g gives 200 × 150 / 100 = 300 kcal, shown in the popup before
        // anything is stored.
        assertEquals("300 kcal", ((TextView) popup.findViewById(R.id.tvTotalCal)).getText().toString());
        popup.findViewById(R.id.buttonAddFood).performClick();

        String today = CalDateUtilKt.getTodayTimeStamp();
        waitFor(() -> !db.trackMealDao().getTrackMealByDate(today).isEmpty());
        TrackMeal stored = db.trackMealDao().getTrackMealByDate(today).get(0);
        // Meal type 1 belongs to the breakfast card clicked at position 0; the stored gram and
        // calorie values keep the same 200 g and 300 kcal.
        assertEquals(1, stored.getMealType());
        assertEquals(200f, stored.getGram(), 0f);
        assertEquals(300f, stored.getCalories(), 0.01f);

        search.finish();
        homeController.restart().resume();
        // After the diary resumes, both the day's eaten total and the breakfast card's total must
        // show the new 300 kcal.
        waitFor(() -> "300".equals(diary.binding.tvEatenCal.getText().toString()));
        View breakfast = todaysMealCards(diary).findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> "300 Kcal".equals(((TextView) breakfast.findViewById(R.id.tvTotalCalorie)).getText().toString()));
    }

    /**
     * Returns the meal-category list from whichever child page is resumed, which is the day
     * currently shown, and fails the test if no page is resumed.
     */
    private static RecyclerView todaysMealCards(DiaryFragment2 diary) {
        for (Fragment page : diary.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) return page.requireView().findViewById(R.id.rcViewMealCategory);
        }
        throw new AssertionError("no page shown");
    }
}
