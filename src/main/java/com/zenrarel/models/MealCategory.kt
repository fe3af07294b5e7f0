package com.zenrarel.models

import java.io.Serializable

/**
 * Data object representing models meal category object
 */

data class MealCategory(
    val mealType: Int,
    val recommendedKcal: String,
    val imageResourceId: Int,
    val message: String,
    val hasMeals: Int) : Serializable
