package com.zenrarel.models

/**
 * The data from the TrackMeal object and FoodItem object
 */

data class FoodItemTrackMeal (
    val trackMeal: TrackMeal,
    val foodItem: FoodItem
)
