package com.zenrarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.zenrarel.models.FoodItem;
import com.zenrarel.models.Serving;

/** Foods as the content server hands them out, and a wait for the tracker's background work. */
public final class CalorieTestData {
    /**
     * Only static factories and a helper, so no instances.
     */
    private CalorieTestData() {
    }

    /** A plain food: 150 kcal, 1.1 g carbs, 12.5 g protein, 10 g fat per 100 g; servings "1 egg" (50 g) and grams. */
    public static FoodItem egg(String id, String name) {
        ArrayList<Serving> servings = new ArrayList<>();
        servings.add(new Serving(50, "1 egg"));
        servings.add(new Serving(100, "GRAM"));
        return new FoodItem(id, "150 KCAL", "eggs", name, "1 egg, GRAM", "1.1 G", "10 G", "12.5 G", 1, servings);
    }

    /** The content server's Egg (data/foods.json, fcdId 171287) as its food database download hands it out. */
    public static FoodItem serverEgg() {
        ArrayList<Serving> servings = new ArrayList<>();
        servings.add(new Serving(50, "1 large"));
        servings.add(new Serving(100, "GRAM"));
        return new FoodItem("171287", "143 KCAL", "Dairy and Egg Products", "Egg", "100 g, 1 large", "0.7 G", "9.5 G", "12.6 G", 3, servings);
    }

    /** Runs the main looper until the condition holds (the tracker's work runs on Dispatchers.IO and Rx threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A 30 s limit turns a condition that never holds into a failure instead of a hung build.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling only runs main-looper tasks. The sleep gives the real IO and Rx threads time
            // to finish and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last background result posted to the main thread, so the views are
        // current when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
