package com.zenrarel.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Data object representing the calorie and macro totals and goals of a day
 */

@Entity(tableName = "calt_daycalorieinfo")
data class DayCalorieInfo (
    @PrimaryKey var timeStamp: Long = 0,
    var totalCaloriesEaten: Float = 0F,
    var totalCalorieGoal: Float = 0F,
    var totalCarbsEaten: Float = 0F,
    var totalCarbsGoal: Float = 0F,
    var totalProteinEaten: Float = 0F,
    var totalProteinGoal: Float = 0F,
    var totalFatEaten: Float = 0F,
    var totalFatGoal: Float = 0F,
): Serializable
