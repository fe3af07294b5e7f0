/*
 * Wraps a NumberPicker in an object callable as a suspend function of a CoroutineScope; calling it
 * attaches a value-change listener from the IO dispatcher, and each value change launches a
 * coroutine in a new MainScope.
 */
package com.zenrarel.adapters

import android.widget.NumberPicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TrackerCardsListAdapterInitPickerValueClosure(
    private val np: NumberPicker
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // Setting this listener replaces any listener already on the picker.
            np.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
                override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                    MainScope().launch {
                        withContext(Dispatchers.Main) {
                            // Nothing is done on the main thread when the value changes
                        }
                    }
                }
            })
        }
    }
}
