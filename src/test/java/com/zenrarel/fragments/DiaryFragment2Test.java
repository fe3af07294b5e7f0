/*
 * Robolectric tests of the diary page, both in HomeActivity and in the hub's Track tab, with Room
 * seeded per test and the content server rule running. They check the eaten and remaining numbers
 * and the breakfast card, and how a stored plan sets a new day's goal. They also check that
 * leaving the Track tab and coming back keeps the day that was shown. Helpers select bottom tabs
 * and idle the main looper after each step. Other helpers compare the shown date and eaten total,
 * and find the meal card list on whichever child page is resumed.
 */
package com.zenrarel.fragments;

import static com.zenrarel.CalorieTestData.egg;
import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.zenrarel.R;
import com.zenrarel.activities.HomeActivity;
import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.models.DayCalorieInfo;
import com.zenrarel.models.TrackMeal;
import com.zenrarel.utils.AppPref;
import com.zenrarel.utils.CalDateUtilKt;

import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class DiaryFragment2Test {
    @Rule
    public ContentServerRule server = new ContentServerRule();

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

    /** The day's breakfast card and the day's total show what was tracked for breakfast today. */
    @Test
    public void breakfastCardAndDayTotalShowTrackedCalories() {
        String today = CalDateUtilKt.getTodayTimeStamp();
        db.foodDao().insertFoodItem(egg("f1", "Boiled egg"));
        // One 150 kcal breakfast is stored for today with no day total row, so the diary must
        // build the day's figures itself.
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", Long.parseLong(today), 1, 100f, 150f, 1.1f, 12.5f, 10f));

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DiaryFragment2 diary = (DiaryFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        TextView eaten = diary.binding.tvEatenCal;
        // Once eaten reads 150, remaining reads 1450, which is 1600 − 150; this test stores no
        // plan.
        waitFor(() -> "150".equals(eaten.getText().toString()));
        assertEquals("1450", diary.binding.tvTotalCal.getText().toString());

        // The meal cards sit on a child page of the diary, so the resumed page is used, and
        // breakfast is its first card.
        View breakfast = todaysMealCards(diary).findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> "150 Kcal".equals(((TextView) breakfast.findViewById(R.id.tvTotalCalorie)).getText().toString()));
        assertEquals("Breakfast", ((TextView) breakfast.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** With the plan onboarding stored, a new day counts down from the plan's calories, before and after a meal. */
    @Test
    public void newDayGoalComesFromThePlan() {
        String today = CalDateUtilKt.getTodayTimeStamp();
        // The stored plan holds only "food" and "planCalorie", so the fat goal checked below is
        // worked out from it rather than read.
        new AppPref(RuntimeEnvironment.getApplication()).putData("prefsPlan", "{\"food\":\"veg\",\"planCalorie\":1800}");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        DiaryFragment2 diary = (DiaryFragment2) home.get().getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        // With nothing eaten, remaining equals the plan's 1800, and the day row is created with
        // that goal.
        waitFor(() -> "1800".equals(diary.binding.tvTotalCal.getText().toString()));
        DayCalorieInfo day = db.dayCalorieInfoDao().getDayCalorieInfoByDate(today).get(0);
        assertEquals(1800f, day.getTotalCalorieGoal(), 0f);
        assertEquals(150f, day.getTotalFatGoal(), 0.01f);

        db.foodDao().insertFoodItem(egg("f1", "Boiled egg"));
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", Long.parseLong(today), 1, 100f, 150f, 1.1f, 12.5f, 10f));
        // Pausing and resuming is what makes the diary pick up the new breakfast, giving 1800 −
        // 150 = 1650.
        home.pause().resume();
        waitFor(() -> "1650".equals(diary.binding.tvTotalCal.getText().toString()));
    }

    /** From the hub, Track comes back on the day that was left, with that day's food and totals (a day after
     *  today, then the day before today); after coming back the arrows still page to the days on either side. */
    @Test
    public void trackTabComesBackOnTheDayThatWasLeft() {
        String today = CalDateUtilKt.getTodayTimeStamp();
        // The hub is a separate activity whose bottom navigation uses the ids trackItem, youItem
        // and allItem. Its selectedFragment is read as the page it shows.
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class).setup().get();
        BottomNavigationView nav = hub.findViewById(keto.weightloss.diet.plan.R.id.nav_view);
        select(nav, keto.weightloss.diet.plan.R.id.trackItem);
        ((DiaryFragment2) hub.selectedFragment).binding.imgNextDay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        db.foodDao().insertFoodItem(egg("f1", "Boiled egg"));
        // The food is stored on tomorrow after the page has moved there, so the 150 only appears
        // if coming back reloads that day.
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", Long.parseLong(CalDateUtilKt.updateDateAddSub(today, 1)), 1, 100f, 150f, 1.1f, 12.5f, 10f));

        // The test goes to You and back to Track, then fetches the diary again, since the tab may
        // now hold a new fragment.
        select(nav, keto.weightloss.diet.plan.R.id.youItem, keto.weightloss.diet.plan.R.id.trackItem);
        DiaryFragment2 diary = (DiaryFragment2) hub.selectedFragment;
        assertShowsDay(diary, CalDateUtilKt.updateDateAddSub(today, 1), "150");
        // Two steps back from tomorrow reach yesterday.
        diary.binding.imgPrevDay.performClick();
        diary.binding.imgPrevDay.performClick();
        select(nav, keto.weightloss.diet.plan.R.id.allItem, keto.weightloss.diet.plan.R.id.trackItem);
        // Nothing is tracked yesterday, so eaten shows 0.
        assertShowsDay(diary, CalDateUtilKt.updateDateAddSub(today, -1), "0");
        diary.binding.imgNextDay.performClick();
        assertShowsDay(diary, today, "0");
        // Stepping forward from today reaches tomorrow again, with its 150.
        diary.binding.imgNextDay.performClick();
        assertShowsDay(diary, CalDateUtilKt.updateDateAddSub(today, 1), "150");
    }

    /**
     * The main looper is idled after each selection, so the work it posted runs before the next
     * tab is selected or checked.
     */
    private static void select(BottomNavigationView nav, int... tabs) {
        for (int tab : tabs) {
            nav.setSelectedItemId(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The shown date is compared with the app's own display format for that day. The test then
     * waits for the eaten number, which may load later than the date.
     */
    private static void assertShowsDay(DiaryFragment2 diary, String day, String eaten) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalDateUtilKt.getFormattedDateForDisplay(Long.parseLong(day)), diary.binding.tvDateText.getText().toString());
        waitFor(() -> eaten.equals(diary.binding.tvEatenCal.getText().toString()));
    }

    /**
     * If no child page is resumed, this throws AssertionError so the test fails with a message
     * rather than on a null view.
     */
    private static RecyclerView todaysMealCards(DiaryFragment2 diary) {
        for (Fragment page : diary.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) return page.requireView().findViewById(R.id.rcViewMealCategory);
        }
        throw new AssertionError("no page shown");
    }
}
