/*
 * Click listener that forwards a calendar, fragment, formatter, label, two text views and start
 * and end time holders, with the clicked view, to FastingFragment.onTimeRangePickerClick.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

/**
 * It differs from the single-time listener only by also carrying the endTime holder.
 */
class FastingFragmentLambda6(val calendar: Calendar, val fragment: FastingFragment, val startTime: AtomicReference<Any?>, val startView: TextView, val format: SimpleDateFormat, val label: String, val endView: TextView, val endTime: AtomicReference<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        FastingFragment.onTimeRangePickerClick(this.calendar, this.fragment, this.startTime, this.startView, this.format, this.label, this.endView, this.endTime, view)
    }
}
