package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenrarel.models.FoodItem

@Dao
abstract class FoodFtsDao {
    /**
     * Matches text as an FTS MATCH expression against foodFts names, joins rows back on fcdId,
     * groups to one row per food, and returns the first 100 by ascending priority.
     */
    @Query("SELECT * FROM calt_calories_db JOIN foodFts ON calt_calories_db.fcdId == foodFts.fcdId WHERE foodFts.foodName MATCH :text GROUP BY calt_calories_db.fcdId ORDER BY calt_calories_db.priority ASC LIMIT 100 OFFSET 0")
    abstract fun searchFoodWithText(text: String): List<FoodItem>


}
