package com.zenrarel.dbroom;

import static com.zenrarel.CalorieTestData.serverEgg;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.models.FoodItem;
import com.zenrarel.models.Serving;
import com.zenrarel.utils.AppPref;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /** Grams of a food: its per-100 g values scaled; servings of a recipe: its per-serving values times the count. */
    @Test
    public void nutrientsOfAPortion() {
        FoodItem egg = serverEgg();
        // Per 100 g the egg has 143 kcal, 12.6 g protein and 9.5 g fat. 200 g doubles each: 286,
        // 25.2 and 19.
        assertEquals(286f, DbUtilsKt.getCalorieFromGram(egg, 200f), 0.01f);
        assertEquals(25.2f, DbUtilsKt.getProteinFromGram(egg, 200f), 0.01f);
        assertEquals(19f, DbUtilsKt.getFatFromGram(egg, 200f), 0.01f);

        ArrayList<Serving> one = new ArrayList<>();
        one.add(new Serving(1, "serving"));
        // Recipe values are per serving, with lower-case units. 3 servings: 320 × 3 = 960 kcal and
        // 12 × 3 = 36 g carbs.
        FoodItem recipe = new FoodItem("r1", "320 kcal", "recipes", "Keto curry", "serving", "12 g", "20 g", "25 g", 8, one);
        assertEquals(960f, DbUtilsKt.getCalorieFromServing(recipe, 3f), 0.01f);
        assertEquals(36f, DbUtilsKt.getCarbsFromServing(recipe, 3f), 0.01f);
    }

    /** Each meal's share of the plan's calories, moved up to the next multiple of 50. */
    @Test
    public void recommendedCaloriesPerMealType() {
        // A 1600 kcal plan, from which each meal's share is taken.
        new AppPref(RuntimeEnvironment.getApplication()).putData("prefsPlan", "{\"planCalorie\": 1600}");
        assertEquals(450, DbUtilsKt.getDailyRecommendedCaloriesByCategory(RuntimeEnvironment.getApplication(), 1));
        assertEquals(550, DbUtilsKt.getDailyRecommendedCaloriesByCategory(RuntimeEnvironment.getApplication(), 3));
        assertEquals(100, DbUtilsKt.getDailyRecommendedCaloriesByCategory(RuntimeEnvironment.getApplication(), 4));
        assertEquals(350, DbUtilsKt.getDailyRecommendedCaloriesByCategory(RuntimeEnvironment.getApplication(), 0));
        // 400 is already a multiple of 50 and still moves up to 450.
        assertEquals(450, DbUtilsKt.roundToFifty(400));
    }

    /** Calories per 100 g with a decimal part keep their point: 52.8 kcal make 53 kcal in 100 g, not 528. */
    @Test
    public void decimalCaloriesKeepTheirPoint() {
        FoodItem banana = new FoodItem("f9", "52.8 KCAL", "fruits", "Banana", "GRAM", "22.8 G", "0.3 G", "1.1 G", 1, new ArrayList<>());
        // 52.8 kcal per 100 g comes back as 53 at 100 g. Dropping the point would read 528.
        assertEquals(53f, DbUtilsKt.getCalorieFromGram(banana, 100f), 0.01f);
    }
}
