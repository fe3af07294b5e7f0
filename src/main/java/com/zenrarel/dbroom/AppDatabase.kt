package com.zenrarel.dbroom

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zenrarel.dbroom.dao.DayCalorieInfoDao
import com.zenrarel.dbroom.dao.FoodFtsDao
import com.zenrarel.dbroom.dao.FoodItemDao
import com.zenrarel.dbroom.dao.TrackMealDao
import com.zenrarel.dbroom.dao.TrackMealFullDao
import com.zenrarel.dbroom.dao.WeightDataDao

@Database(
    entities = [FoodItemsRom::class, WeightDataRom::class, DayCalorieInfoRom::class, TrackMealRom::class, TrackMealRom::class, TrackMealFullRom::class],
    version = 3, exportSchema = false
)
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
