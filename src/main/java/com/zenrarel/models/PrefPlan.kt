/*
 * Bundles fourteen plan values into one serializable record; only age, planCalorie and steps are
 * integers, the rest strings.
 */
package com.zenrarel.models

import java.io.Serializable

data class PrefPlan(
    val Gender: String,
    val age: Int,
    val ageGroup: String,
    val fitness: String,
    val food: String,
    val goals: String,
    val height: String,
    val iap: String,
    val planCalorie: Int,
    val steps: Int,
    val tweight: String,
    val unit: String,
    val weekGoal: String,
    val weight: String
): Serializable
