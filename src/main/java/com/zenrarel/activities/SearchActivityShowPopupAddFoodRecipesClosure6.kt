/*
 * Recalculates a recipe's calories while the user types the number of servings. The typed count is
 * stored in the shared serving holder and multiplied by caloriePerOneServing into currentCal, and
 * the rounded result is shown in the total label.
 */
package com.zenrarel.activities

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

class SearchActivityShowPopupAddFoodRecipesClosure6(
    private val serving: AtomicReference<Float?>,
    private val currentCal: AtomicReference<Float?>,
    private val caloriePerOneServing: AtomicReference<Float?>,
    private val tvTotalCal: TextView,
    private val etPortion: TextView
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Any exception here, such as a null in either holder, is caught and ignored. The labels then
     * keep their previous values.
     */
    override fun afterTextChanged(s: Editable?) {
        try {
            if (s.toString().isNotEmpty()) {
                // Text that is not all digits, such as "2.5", changes nothing and leaves the last
                // valid values in place. For example, "3" with 120 per serving gives 360.
                if (TextUtils.isDigitsOnly(s.toString())) {
                    serving.set(s.toString().toFloat())
                    currentCal.set(serving.get()!! * caloriePerOneServing.get()!!)
                    Log.e("CalorieValCheck1", "serving-> ${serving.get()}")
                    tvTotalCal.text = currentCal.get()!!.roundToInt().toString()
                }
            } else {
                // When the field is cleared, the serving count and calories reset to zero and the
                // total shows "0".
                etPortion.hint = "0"
                serving.set(0f)
                currentCal.set(0f)
                tvTotalCal.text = currentCal.get()!!.roundToInt().toString()
            }
        } catch (e: Exception) {
        }
    }
}
