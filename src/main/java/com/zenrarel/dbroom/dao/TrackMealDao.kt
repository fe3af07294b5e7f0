/*
 * Stores meal-tracking entries in track_meal, queried by a timestamp string together with a
 * foodId. insertUniqueTrackmeal calls getFooDByIdData first and calls insertTrackMeal only when no
 * entry for that food and date exists. Timestamps are compared as exact strings, so dates must be
 * formatted the same way when written and when looked up.
 */
package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.zenrarel.models.TrackMeal

@Dao
interface TrackMealDao{

    /**
     * The order is descending by the stored timestamp value.
     */
    @Query("Select * from track_meal order by timestamp desc")
    fun getAllTrackMealData(): List<TrackMeal>
    @Query("Select * from track_meal where timestamp= :timestamp")
    fun getTrackMealByDate(timestamp: String): List<TrackMeal>

    @Query("Select * from track_meal where timestamp= :timestamp and foodId= :foodId")
    fun getFooDByIdData(timestamp: String, foodId: String): List<TrackMeal>
    @Delete
    fun deleteTrackMeal(trackMeal: TrackMeal): Int
    /**
     * Returns how many rows were removed, which is 0 when nothing matches.
     */
    @Query("DELETE FROM track_meal WHERE timestamp = :timestamp AND foodId = :foodId")
    fun deleteByIdDate(timestamp: String, foodId: String): Int
    @Insert
    fun insertTrackMeal(trackMeal: TrackMeal)

    // When the food is already tracked for that date, its values are added onto trackMeal; otherwise it is inserted
    @Insert
    fun insertUniqueTrackmeal(trackMeal: TrackMeal){
        // Only the first match, at index 0, is merged, even if several rows share that date and
        // food.
        val getFooDByIdData = getFooDByIdData(trackMeal.timestamp.toString(), trackMeal.foodId) as ArrayList<TrackMeal>
        if(getFooDByIdData.isNotEmpty()){
            trackMeal.apply {
                // Example: an existing 120 calories plus a new 80 gives trackMeal.calories 200;
                // the other four fields sum the same way.
                calories += getFooDByIdData[0].calories
                carbs += getFooDByIdData[0].carbs
                fat += getFooDByIdData[0].fat
                protein += getFooDByIdData[0].protein
                gram += getFooDByIdData[0].gram
            }
        }else insertTrackMeal(trackMeal)
    }
    @Update()
    fun updateTrackMeal(trackMeal: TrackMeal)
    @Query("Select * from track_meal limit 10")
    fun getTrackMealFirst10(): List<TrackMeal>
    /**
     * Removes every row, with no filter.
     */
    @Query("Delete from track_meal")
    fun deleteAll()
}
