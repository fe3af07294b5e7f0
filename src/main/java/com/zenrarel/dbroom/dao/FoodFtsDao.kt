/*
 * Full-text search over food: matches text in FoodItemFts, then loads food_item rows sharing those
 * rowids.
 */
package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenrarel.models.FoodItem

@Dao
abstract class FoodFtsDao {
    @Query("SELECT * FROM food_item WHERE rowid IN (SELECT rowid FROM FoodItemFts WHERE FoodItemFts MATCH :text)")
    abstract fun searchFoodWithText(text: String): List<FoodItem>


}
