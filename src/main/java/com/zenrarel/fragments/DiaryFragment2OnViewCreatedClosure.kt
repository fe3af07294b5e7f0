/*
 * Focus listener whose only action is to write an error-level log line on each focus change.
 */
package com.zenrarel.fragments

import android.util.Log
import android.view.View

class DiaryFragment2OnViewCreatedClosure internal constructor() : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        Log.e("istouchinfg", "OnFocusChangeListener")
    }
}
