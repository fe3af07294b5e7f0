/*
 * Updates the add-food popup when the user picks a serving: the serving's gram amount is copied
 * into the portion field and into the shared portionGram holder, the calories for that amount go
 * into the shared currentCal holder, and the total label is refreshed. Both holders are
 * overwritten on each selection.
 */
package com.zenrarel.activities

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.models.FoodItem
import java.util.concurrent.atomic.AtomicReference
import me.ibrahimsn.lib.OnItemSelectedListener

class SearchActivityShowPopupAddFoodClosure3(
    private val etPortion: EditText,
    private val foodItem: FoodItem,
    private val portionGram: AtomicReference<Float?>,
    private val currentCal: AtomicReference<Float?>,
    private val tvTotalCal: TextView
) : OnItemSelectedListener, AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only a serving named exactly "GRAM" lets the user type a custom amount, and every other
        // serving keeps its fixed weight.
        etPortion.isEnabled = foodItem.servings[position].portionName == "GRAM"
        etPortion.setText(foodItem.servings[position].portionGram.toString())
        // The chosen serving must have a non-null portionGram, because the calorie calculation
        // below reads it back.
        portionGram.set(foodItem.servings[position].portionGram!!.toFloat())
        currentCal.set(getCalorieFromGram(foodItem, portionGram.get()!!))
        // Math.round gives the nearest whole number, so 123.6 is shown as "124 kcal".
        tvTotalCal.text = "${Math.round(currentCal.get()!!)} kcal"
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Returns true for every position and does nothing else.
     */
    override fun onItemSelect(pos: Int) = true
}
