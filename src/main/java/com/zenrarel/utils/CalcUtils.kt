/*
 * Converts weights between kilograms and pounds by the factor 2.205, rounded to whole numbers, and
 * finds the current weight unit in preferences; convertToUnit reads that unit on each call and
 * turns pound values into kilograms.
 */
package com.zenrarel.utils

import android.content.Context
import android.util.Log
import kotlin.math.roundToInt

fun Int.weightKgToLb(): Int {
    // For example 10 kg gives 22.05, which rounds to 22 lb.
    return (2.205f * this).roundToInt()
}

fun Float.weightKgToLb(): Int {
    return (2.205f * this).roundToInt()
}

fun Int.weightLbToKg(): Int {
    return (this / 2.205f).roundToInt()
}

fun Float.weightLbToKg(): Int {
    return (this / 2.205f).roundToInt()
}

fun Context.getCurrentWeightUnit(): String {
    val appPref = AppPref(this)
    var currentWeight = appPref.getData("currentWeightUnit")

    if (currentWeight.isEmpty()) {
        // we need to set unit
        currentWeight = appPref.getPrefPlan().weight.split(" ")[1]
        appPref.putData("currentWeightUnit", currentWeight)
    }
    Log.e("sdfsdfsd", "current weight = ${currentWeight}")

    return currentWeight
}

fun Int.convertToUnit(context: Context): Int {
    val weightUnit = context.getCurrentWeightUnit()

    return if (weightUnit == "lb") {
        this.weightLbToKg()
    } else {
        this
    }
}

fun Float.convertToUnit(context: Context): Int {
    val weightUnit = context.getCurrentWeightUnit()

    return if (weightUnit == "lb") {
        this.weightLbToKg()
    } else {
        this.roundToInt()
    }
}
