/*
 * Click listener that binds a calendar, fragment, formatter, label, two text views and a
 * start-time holder, and passes them with the clicked view to FastingFragment.onTimePickerClick.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

/**
 * startTime is an AtomicReference, so a value set through it is seen by everything holding that
 * same reference.
 */
class FastingFragmentLambda5(val calendar: Calendar, val fragment: FastingFragment, val startTime: AtomicReference<Any?>, val startView: TextView, val format: SimpleDateFormat, val label: String, val endView: TextView) : View.OnClickListener {
    override fun onClick(view: View) {
        FastingFragment.onTimePickerClick(this.calendar, this.fragment, this.startTime, this.startView, this.format, this.label, this.endView, view)
    }
}
