package com.zenrarel.models

import java.io.Serializable
import java.util.ArrayList

/**
 * Data object representing models for Food Item object
 */

data class FoodItem (
    val fcdId: String,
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
