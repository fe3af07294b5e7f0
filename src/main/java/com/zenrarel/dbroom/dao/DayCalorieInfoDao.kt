/*
 * Defines the Room data access for daily calorie rows, mostly one query per method, plus one
 * default method that merges eaten calories into a day's row. That method reads the row for the
 * timestamp, then updates it or inserts a new row, under a shared lock on a background dispatcher.
 */
package com.zenrarel.dbroom.dao

import android.util.Log
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.utils.getFormattedDateForDisplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Shared by every call of updateTodayCalorieEaten so that two merges for the same day cannot both
 * read before either writes, which would lose one amount.
 */
private val dayCalorieInfoLock = Mutex()

@Dao
interface DayCalorieInfoDao{

    @Query("Select * from table_day_calorie_info")
    fun getDayCalorieInfoAll(): List<DayCalorieInfo>
    @Query("Select * from table_day_calorie_info where timestamp = :timeStamp")
    fun getDayCalorieInfoByDate(timeStamp: String): List<DayCalorieInfo>
    // Both bounds are inclusive.
    @Query("Select * from table_day_calorie_info where timestamp >= :startTime AND timestamp <= :endTime")
    fun getDayCalorieInfoBetweenDates(startTime: Long, endTime: Long): List<DayCalorieInfo>
    @Query("Select * from table_day_calorie_info limit 10")
    fun getDayCalorieInfoFirst10(): List<DayCalorieInfo>
    @Delete
    fun deleteDayCalorieInfo(dayCalorieInfo: DayCalorieInfo)
    @Insert
    fun insertDayCalorieInfo(dayCalorieInfo: DayCalorieInfo)

    // Adds the eaten calories to the existing entry for that day, or inserts a new one
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateTodayCalorieEaten(dayCalorieInfo: DayCalorieInfo){
        // Launched and returned at once, so the caller cannot wait for the write or see its
        // failures.
        MainScope().launch{
            withContext(Dispatchers.IO) { dayCalorieInfoLock.withLock {
                // Only the first matching row is used; for example, stored 500 plus incoming 300
                // gives 800.
                val get = getDayCalorieInfoByDate(dayCalorieInfo.timeStamp.toString())
                if (get.isNotEmpty()) {
                    get[0].totalCaloriesEaten += dayCalorieInfo.totalCaloriesEaten
                    updateDayCalorieInfo(get[0])
                    Log.e(
                        "akjhfdlajsd",
                        "updating today-> " + getFormattedDateForDisplay(dayCalorieInfo.timeStamp)
                    )
                } else {
                    Log.e(
                        "akjhfdlajsd",
                        "today-> " + getFormattedDateForDisplay(dayCalorieInfo.timeStamp)
                    )
                    insertDayCalorieInfo(dayCalorieInfo)
                }
            } }
        }
    }

    @Update()
    fun updateDayCalorieInfo(dayCalorieInfo: DayCalorieInfo)
    @Query("Delete from table_day_calorie_info")
    fun deleteAll()

    // Overwrites extraCalorie on every row with that timestamp rather than adding to it.
    @Query("Update table_day_calorie_info set extraCalorie= :calorie where timestamp =:timeStamp")
    fun updateChangedCalorie(calorie: String, timeStamp: Long)
}
