/*
 * Keeps a popup's calorie total in step with the gram amount typed for a food. Each edit stores
 * the portion and its calories in the AtomicReferences passed in, then shows the rounded calories
 * followed by kcal.
 */
package com.zenrarel.activities

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.models.FoodItem
import java.util.concurrent.atomic.AtomicReference

class SearchActivityShowPopupAddFoodClosure2 internal constructor(
    private val portionGram: AtomicReference<Float?>,
    private val currentCal: AtomicReference<Float?>,
    private val foodItem: FoodItem,
    private val tvTotalCal: TextView

) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

        if (s.toString().isNotEmpty()) {
            // Input with any non-digit character is ignored, leaving the previous portion and
            // total in place. For example, typing 150 sets the portion to 150f and shows the
            // rounded calories for 150 g.
            if (TextUtils.isDigitsOnly(s.toString())) {
                portionGram.set(s.toString().toInt().toFloat())
                currentCal.set(getCalorieFromGram(foodItem, portionGram.get()!!))
                tvTotalCal.text = "${Math.round(currentCal.get()!!)} kcal"
            }
        } else {
            // Clearing the field resets the portion to 0 g and recomputes the total from it,
            // instead of keeping the last value.
            portionGram.set(0f)
            currentCal.set(getCalorieFromGram(foodItem, portionGram.get()!!))
            tvTotalCal.text = "${Math.round(currentCal.get()!!)} kcal"
        }


    }
}
