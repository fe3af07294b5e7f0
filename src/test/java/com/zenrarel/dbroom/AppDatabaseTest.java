/*
 * Robolectric tests of the Room DAOs on a database built from the application. They cover the food
 * table and its full-text search, tracked meals and their join with foods, and per-day calorie
 * totals. Each test seeds rows through one DAO call and reads them back through other queries, so
 * it checks how those queries agree rather than any screen. Updates to day totals are polled for
 * with waitFor instead of read right away.
 */
package com.zenrarel.dbroom;

import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.models.DayCalorieInfo;
import com.zenrarel.models.FoodItem;
import com.zenrarel.models.FoodItemTrackMeal;
import com.zenrarel.models.Serving;
import com.zenrarel.models.TrackMeal;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /**
     * Every food gets the same single 50 g serving labelled "1 egg" and the same nutrient strings;
     * only id, name and priority vary. The search order checked below can therefore only come from
     * priority.
     */
    private static FoodItem food(String id, String name, int priority) {
        ArrayList<Serving> servings = new ArrayList<>();
        servings.add(new Serving(50, "1 egg"));
        return new FoodItem(id, "150 kcal", "dairy", name, "", "1.1 G", "10 G", "12.5 G", priority, servings);
    }

    /** Stored foods are found by the full-text search in priority order; a second insert of an id is ignored. */
    @Test
    public void foodSearchMatchesWordsInPriorityOrder() {
        // The foods are inserted out of priority order, so an order by insertion would put Egg
        // white first.
        db.foodDao().insertFoodItem(food("f2", "Egg white", 2));
        db.foodDao().insertFoodItem(food("f1", "Boiled egg", 1));
        db.foodDao().insertFoodItem(food("f3", "Apple", 1));
        // This is a second insert with id f1. Two results with "Boiled egg" first show it neither
        // replaced nor added a row.
        db.foodDao().insertFoodItem(food("f1", "Fried egg", 1));

        // The word "egg" is matched in both egg names whatever its case, and Apple is left out.
        List<FoodItem> found = db.foodFtsDao().searchFoodWithText("*egg*");
        assertEquals(2, found.size());
        assertEquals("Boiled egg", found.get(0).getFoodName());
        assertEquals("Egg white", found.get(1).getFoodName());
        // The servings come back from the search with their 50 g, so they survive being stored
        // with the food.
        assertEquals(50, (int) found.get(0).getServings().get(0).getPortionGram());
        assertEquals(0, db.foodFtsDao().searchFoodWithText("*pear*").size());
    }

    /** The joined meal rows carry the tracked amounts and the food's own nutrients, per day and meal type. */
    @Test
    public void joinedMealDataKeepsTrackedAndFoodValuesApart() {
        db.foodDao().insertFoodItem(food("f1", "Boiled egg", 1));
        // Three f1 rows are stored: day 1000 type 1, day 1000 type 2 and day 2000 type 1. Each
        // query below picks a different subset: one row, then two, then what the delete leaves.
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", 1000L, 1, 100f, 150f, 1.1f, 12.5f, 10f));
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", 1000L, 2, 50f, 75f, 0.5f, 6f, 5f));
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", 2000L, 1, 50f, 75f, 0.5f, 6f, 5f));

        List<FoodItemTrackMeal> breakfast = db.trackMealFullDao().getJoinedMealDataByDate("1000", 1);
        assertEquals(1, breakfast.size());
        // The tracked row keeps its own numbers, such as 12.5 protein, while the joined food keeps
        // its string "12.5 G".
        assertEquals(150f, breakfast.get(0).getTrackMeal().getCalories(), 0f);
        assertEquals(12.5f, breakfast.get(0).getTrackMeal().getProtein(), 0f);
        assertEquals("12.5 G", breakfast.get(0).getFoodItem().getProtein());
        assertEquals(2, db.trackMealFullDao().getJoinedMealDataByDateOnly("1000").size());

        // Deleting by day and food removes both day 1000 rows, returns 2 and leaves the day 2000
        // row.
        assertEquals(2, db.trackMealDao().deleteByIdDate("1000", "f1"));
        assertEquals(1, db.trackMealDao().getAllTrackMealData().size());
    }

    /** Eaten calories add onto the day's stored entry, or start a new one; the same food on the same day is
     *  stored once by the restore's unique insert. */
    @Test
    public void dayTotalsAddUpAndUniqueMealsStayUnique() {
        // The day 1000 entry starts at 150 eaten with a 1600 goal.
        db.dayCalorieInfoDao().insertDayCalorieInfo(new DayCalorieInfo(1000L, 150f, 1600f, 0f, 20f, 0f, 80f, 0f, 133f));
        // This update adds 75 to day 1000, giving 225. The next one finds no day 2000 entry and
        // creates one at 50. The zero goals passed here leave the stored 1600 untouched, as
        // checked below.
        db.dayCalorieInfoDao().updateTodayCalorieEaten(new DayCalorieInfo(1000L, 75f, 0f, 0f, 0f, 0f, 0f, 0f, 0f));
        db.dayCalorieInfoDao().updateTodayCalorieEaten(new DayCalorieInfo(2000L, 50f, 0f, 0f, 0f, 0f, 0f, 0f, 0f));
        waitFor(() -> db.dayCalorieInfoDao().getDayCalorieInfoByDate("1000").get(0).getTotalCaloriesEaten() == 225f
                && !db.dayCalorieInfoDao().getDayCalorieInfoByDate("2000").isEmpty());
        assertEquals(1600f, db.dayCalorieInfoDao().getDayCalorieInfoByDate("1000").get(0).getTotalCalorieGoal(), 0f);
        assertEquals(50f, db.dayCalorieInfoDao().getDayCalorieInfoByDate("2000").get(0).getTotalCaloriesEaten(), 0f);

        // Both inserts carry primary key 1 and the same day and food, and only one row remains.
        db.trackMealDao().insertUniqueTrackmeal(new TrackMeal(1, "f1", 1000L, 1, 100f, 150f, 1.1f, 12.5f, 10f));
        db.trackMealDao().insertUniqueTrackmeal(new TrackMeal(1, "f1", 1000L, 1, 100f, 150f, 1.1f, 12.5f, 10f));
        assertEquals(1, db.trackMealDao().getFooDByIdData("1000", "f1").size());
    }

    /** Foods added to a day in quick succession all count in its total. */
    @Test
    public void quickAdditionsToADayAllCount() {
        db.dayCalorieInfoDao().insertDayCalorieInfo(new DayCalorieInfo(1000L, 0f, 1600f, 0f, 20f, 0f, 80f, 0f, 133f));
        // Five updates of 50 are sent back to back with no wait between them. If any were lost,
        // the total would stay below 5 × 50 = 250 and the wait would not pass.
        for (int i = 0; i < 5; i++) {
            db.dayCalorieInfoDao().updateTodayCalorieEaten(new DayCalorieInfo(1000L, 50f, 0f, 0f, 0f, 0f, 0f, 0f, 0f));
        }
        waitFor(() -> db.dayCalorieInfoDao().getDayCalorieInfoByDate("1000").get(0).getTotalCaloriesEaten() == 250f);
    }
}
