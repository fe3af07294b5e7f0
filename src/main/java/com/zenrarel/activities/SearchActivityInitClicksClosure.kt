/*
 * Debounces search-box typing. Each keystroke cancels the pending timer, and after the text
 * changes a fresh Timer runs SearchTextDelayTask once the shared delay has passed.
 */
package com.zenrarel.activities

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer
import java.util.concurrent.atomic.AtomicReference

class SearchActivityInitClicksClosure internal constructor(
    private val timer: AtomicReference<Timer?>,
    private val delay: AtomicReference<Long?>,
    private val activity: SearchActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Cancelling and purging the previous Timer drops the task scheduled by the last edit, so
        // only the newest text reaches SearchTextDelayTask.
        timer.get()?.cancel()
        timer.get()?.purge()
    }

    override fun afterTextChanged(s: Editable?) {

        timer.set(Timer())
        // delay must be non-null before typing starts, or this throws.
        timer.get()?.schedule(SearchTextDelayTask(s, activity), delay.get()!!)
    }


}
