/*
 * Click listener that holds a fragment, two formats, a label and a date range, and hands each
 * click, with its view, to FastingFragment.onDateRangeClick.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.view.View
import java.text.DateFormat
import java.util.Date

class FastingFragmentLambda30(val fragment: FastingFragment, val dateFormat: DateFormat, val label: String, val timeFormat: DateFormat, val startDate: Date, val endDate: Date) : View.OnClickListener {
    override fun onClick(view: View) {
        FastingFragment.onDateRangeClick(this.fragment, this.dateFormat, this.label, this.timeFormat, this.startDate, this.endDate, view)
    }
}
