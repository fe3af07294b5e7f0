/*
 * Reads and writes WeightData rows in table_weight_info, with lookups by exact timestamp or by
 * range.
 */
package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.zenrarel.models.WeightData

@Dao
interface WeightDataDao{


    @Query("Select * from table_weight_info")
    fun getWeightDataAll(): List<WeightData>
    @Query("Select * from table_weight_info where timestamp = :timeStamp")
    fun getWeightDataByDate(timeStamp: String): List<WeightData>
    /**
     * Both bounds are inclusive; string timestamps must sort in date order for the range to hold
     * the right rows.
     */
    @Query("Select * from table_weight_info where timestamp >= :startTime AND timestamp <= :endTime")
    fun getWeightDataBetweenDates(startTime: String, endTime: String): List<WeightData>
    @Query("Select * from table_weight_info limit 10")
    fun getWeightDataFirst10(): List<WeightData>
    @Delete
    fun deleteWeightData(dayCalorieInfo: WeightData)
    /**
     * No conflict strategy is set, so Room's default aborts the insert on a conflicting key.
     */
    @Insert
    fun insertWeightData(dayCalorieInfo: WeightData)
    @Update()
    fun updateWeightData(dayCalorieInfo: WeightData)
    /**
     * Clears the whole table.
     */
    @Query("Delete from table_weight_info")
    fun deleteAll()
}
