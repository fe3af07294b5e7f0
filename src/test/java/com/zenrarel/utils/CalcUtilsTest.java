/*
 * Checks the kilogram and pound helpers in CalcUtilsKt, and how the current weight unit comes from
 * the plan weight saved in AppPref until a currentWeightUnit choice overrides it.
 */
package com.zenrarel.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalcUtilsTest {

    /** Weights convert at 2.205 lb a kg, rounded; the unit starts as the plan weight's and then stays as chosen. */
    @Test
    public void weightUnitsAndConversion() {
        assertEquals(154, CalcUtilsKt.weightKgToLb(70f));
        assertEquals(63, CalcUtilsKt.weightLbToKg(140));
        Context context = RuntimeEnvironment.getApplication();
        AppPref appPref = new AppPref(context);
        appPref.putData("prefsPlanModel", "{\"weight\": \"150 lb\", \"planCalorie\": 1600}");
        assertEquals("lb", CalcUtilsKt.getCurrentWeightUnit(context));
        // With the unit at lb, 150 is converted to kilograms: 150 / 2.205 ≈ 68.03, giving 68.
        assertEquals(68, CalcUtilsKt.convertToUnit(150, context));
        appPref.putData("currentWeightUnit", "kg");
        // Once the choice is kg, the same value comes back unconverted.
        assertEquals(150, CalcUtilsKt.convertToUnit(150f, context));
    }
}
