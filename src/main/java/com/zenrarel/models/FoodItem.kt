package com.zenrarel.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.ArrayList

/**
 * Data object representing models for Food Item object
 */

@Entity(tableName = "calt_calories_db")
data class FoodItem (
    @PrimaryKey val fcdId: String,
    val calorie: String?,
    val category: String?,
    val foodName: String?,
    var servingsString: String? = "",
    var carbs: String? = "",
    var fat: String? = "",
    var protein: String? = "",
    var priority: Int? = 0,
    var servings: ArrayList<Serving>
): Serializable
