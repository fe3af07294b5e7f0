/*
 * Reads, searches, inserts, updates and deletes FoodItem rows in the food_item table.
 */
package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenrarel.models.FoodItem

@Dao
interface FoodItemDao{

    @Query("Select * from food_item")
    fun getRandomFoods10( timestamp: String) : List<FoodItem>
    /**
     * RANDOM() ordering picks a fresh set of up to ten rows on each call.
     */
    @Query("Select * from food_item ORDER BY RANDOM() LIMIT 10")
    fun getRandomFoods102() : List<FoodItem>
    @Query("Select * from food_item limit 10")
    fun getFoodItemFirst10() : List<FoodItem>
    /**
     * Substring match: key "egg" finds any foodName containing egg, ignoring letter case; capped
     * at 20 rows, unlike getFoodItemByName.
     */
    @Query("SELECT * FROM food_item WHERE foodName LIKE '%' || :key || '%' COLLATE NOCASE limit 20")
    fun getFoodItemByName2(key: String) : List<FoodItem>
    @Query("SELECT * FROM food_item WHERE foodName LIKE '%' || :key || '%' COLLATE NOCASE")
    fun getFoodItemByName(key: String) : List<FoodItem>
    @Delete
    fun deleteFoodItem(foodItem: FoodItem)
    /**
     * IGNORE makes an insert that conflicts with an existing row get skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFoodItem(foodItem: FoodItem)
    /**
     * The same conflict rule applies to each item, so conflicting items in the batch are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllFoodItem(foodItems: ArrayList<FoodItem>)
    @Update()
    fun updateFoodItem(foodItem: FoodItem)
}
