package com.zenrarel.activities

import android.text.Editable
import android.util.Log
import java.util.TimerTask

// Runs once the typing delay has passed: searches for longer input, otherwise shows the tracked meals.
class SearchTextDelayTask internal constructor(private val s: Editable?, private val activity: SearchActivity) :
    TimerTask() {
    override fun run() {
        if (s.toString().isNotEmpty() && s.toString().length > 2) {
            activity.getFoodsByName(s.toString(), activity.QUERY_TYPE_SEARCH)
        } else {
            Log.e("adjlhaksdj", "shiwing data meal tracked")
            activity.getTrackedMealData()
        }
    }
}
