/*
 * Supplies fixed meal data: titles for meal type codes, a default daily calorie total, and meal
 * categories.
 */
package com.zenrarel.repo

import com.zenrarel.models.MealCategory

/**
 * Codes 1 to 4 give titles; 0 and any other value give an empty string.
 */
fun getMealTypeTitle(mealType:Int):String{
    return when(mealType){
        0-> {
            ""
        }
        1-> {
            "Breakfast"
        }
        2-> {
            "Lunch"
        }
        3-> {
            "Dinner"
        }
        4-> {
            "Snack"
        }
        else->{
            ""
        }
    }
}

val defaultDayCaloriesTotal: Float
    get() {
        return 2349f
    }

val mealsCategory: ArrayList<MealCategory>
    get() {
        // Built anew on every read, so edits by one caller never reach another.
        val mealsCategory = ArrayList<MealCategory>()
        mealsCategory.add(MealCategory(1, "470 - 705", 0, "", 0))
        mealsCategory.add(MealCategory(2, "705 - 940", 0, "", 0))
        mealsCategory.add(MealCategory(3, "705 - 940", 0, "", 0))
        mealsCategory.add(MealCategory(4, "117 - 235", 0, "", 0))
        return mealsCategory
    }
