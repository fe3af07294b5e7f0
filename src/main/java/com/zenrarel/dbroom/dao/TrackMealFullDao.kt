/*
 * Joins track_meal to food_item by foodId so each result pairs one entry's date, grams and meal
 * type with all of that food's columns.
 */
package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenrarel.models.FoodItemTrackMeal

@Dao
interface TrackMealFullDao{

    /**
     * Inner join: tracked entries whose foodId has no food_item row are left out of the result.
     */
    @Query("""
        SELECT track_meal.timestamp, track_meal.gram, track_meal.mealType, food_item.*
        FROM track_meal
        JOIN food_item ON track_meal.foodId = food_item.foodId
        WHERE track_meal.timestamp = :date AND track_meal.mealType  = :type
    """)
    fun getJoinedMealDataByDate(date: String, type: Int): List<FoodItemTrackMeal>

    @Query("""
        SELECT track_meal.timestamp, track_meal.gram, track_meal.mealType, food_item.*
        FROM track_meal
        JOIN food_item ON track_meal.foodId = food_item.foodId WHERE track_meal.timestamp = :date
    """)
    fun getJoinedMealDataByDateOnly(date: String): List<FoodItemTrackMeal>
}
