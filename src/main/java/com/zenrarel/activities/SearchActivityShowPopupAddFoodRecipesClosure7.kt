/*
 * Handles serving selection in the recipe popup by putting the serving's gram amount in the
 * portion field and showing the item's calorie text.
 */
package com.zenrarel.activities

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.zenrarel.models.FoodItem
import me.ibrahimsn.lib.OnItemSelectedListener

class SearchActivityShowPopupAddFoodRecipesClosure7(
    private val etPortion: TextView,
    private val foodItem: FoodItem,
    private val tvTotalCal: TextView
): OnItemSelectedListener, AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        etPortion.text = (foodItem.servings[position].portionGram.toString())
        // The total does not depend on the chosen position. "250kcal" becomes "250", and
        // foodItem.calorie must be non-null.
        tvTotalCal.text =
            foodItem.calorie!!.replace("kcal", "")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onItemSelect(pos: Int) = true
}
