/*
 * Defines the app's Room database over five entity tables, with Converters storing serving lists,
 * and hands out one shared instance through getAppDataBase. Callers take each DAO from that
 * instance. destroyDataBase drops the reference, so the next getAppDataBase call builds a fresh
 * instance on the same "caloriestracker" file.
 */
package com.zenrarel.dbroom

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zenrarel.dbroom.dao.DayCalorieInfoDao
import com.zenrarel.dbroom.dao.FoodFtsDao
import com.zenrarel.dbroom.dao.FoodItemDao
import com.zenrarel.dbroom.dao.TrackMealDao
import com.zenrarel.dbroom.dao.TrackMealFullDao
import com.zenrarel.dbroom.dao.WeightDataDao
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.TrackMeal
import com.zenrarel.models.WeightData

@Database(
    entities = [FoodItem::class, WeightData::class, DayCalorieInfo::class, TrackMeal::class, FoodFts::class],
    version = 3, exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun foodDao(): FoodItemDao
    abstract fun foodFtsDao(): FoodFtsDao
    abstract fun trackMealDao(): TrackMealDao
    abstract fun trackMealFullDao(): TrackMealFullDao
    abstract fun dayCalorieInfoDao(): DayCalorieInfoDao
    abstract fun weightDataDao(): WeightDataDao

    companion object {
        var INSTANCE: AppDatabase? = null
        fun getAppDataBase(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    // Uses the application context so the database holds no Activity. A schema
                    // version change drops and recreates the tables instead of migrating them,
                    // losing stored rows. DAO calls are allowed on the main thread.
                    INSTANCE = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "caloriestracker")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                }
            }
            return INSTANCE
        }

        fun destroyDataBase() {
            INSTANCE = null
        }


    }

}
