package keto.weightloss.diet.plan.walking_files.fasting

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kofigyan.stateprogressbar.StateProgressBar
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {
    private var sharedPreferences: SharedPreferences? = null
    private var timers: CountDownTimer? = null
    lateinit var timer: TextView
    private lateinit var tvYourTracker: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvEnd1: TextView
    private lateinit var textforshare: TextView
    private lateinit var tvStart: TextView
    private lateinit var tvStart1: TextView
    private lateinit var stateProgressBar: StateProgressBar
    private lateinit var tvGetReady: TextView
    private lateinit var tvButton: TextView
    private lateinit var tvRatio: TextView
    private lateinit var btnEnd: LinearLayout
    private lateinit var btnStart: LinearLayout
    private lateinit var share: ImageView

    // Moves the tracker to its next phase, chosen by the current label of the tracker button.
    private fun trackerButtonClicked(
        sdf: DateFormat,
        timeText: String?,
        dateFormat: DateFormat,
        firstDate: Date,
        secondDate: Date
    ) {
        try {
            val text = tvButton.text
            if (text == getString(R.string.start_tracker_fasting)) {
                sharedPreferences?.edit()?.putBoolean("updated", false)?.apply()
                eatingPhase()
                tvRatio.visibility = View.GONE
                tvYourTracker.visibility = View.GONE
                share.visibility = View.VISIBLE
                textforshare.text = getString(R.string.in_eating_period_fasting)
                textforshare.visibility = View.GONE
                val format = SimpleDateFormat("HH:mm", Locale.getDefault())
                val startText = format.format(format.parse(newEatStartTime))
                tvStart.text = resources.getString(R.string.today_fasting) + ", " + startText
                tvEnd.text = resources.getString(R.string.today_fasting) + ", 20:00"
                tvGetReady.text = getString(R.string.you_can_eat_fasting)
                tvButton.text = getString(R.string.start_fasting)
                tvStart1.text = getString(R.string.eating_start_fasting)
                tvEnd1.text = getString(R.string.eating_end_fasting)
                btnStart.visibility = View.VISIBLE
                stateProgressBar.visibility = View.GONE
                sharedPreferences?.edit()?.putString("currentPhase", "eating")?.apply()
                sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
                val parsedTime = sdf.parse(timeText)
                val eatEnd = sdf.parse(newEatEndTime)
                val difference = parsedTime.time - eatEnd.time
                val seconds = Math.abs(difference / 1000)
                try {
                    timers?.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FastingFragmentOnViewCreatedClosure4x1(seconds, this, seconds * 1000, 1000L)
                    .also { timers = it }
                    .start()
                btnEnd.visibility = View.VISIBLE
                btnEnd.setOnClickListener {
                    bottomSheetEatingEnd(newEatEndTime!!)
                }
                btnStart.setOnClickListener {
                    bottomSheetEatingStart(newEatStartTime!!)
                }
            } else if (text == getString(R.string.start_fasting)) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(getString(R.string.start_fasting))
                builder.setMessage(getString(R.string.alert_eating_fasting))
                builder.setPositiveButton(getString(R.string.yes_fasting)) { _, _ ->
                    sugarRisePhase()
                    sharedPreferences?.edit()?.putBoolean("updated", false)?.apply()
                    sharedPreferences?.edit()?.putString("currentPhase", "fasting")?.apply()
                    tvRatio.visibility = View.GONE
                    tvYourTracker.visibility = View.GONE
                    timer.visibility = View.VISIBLE
                    share.visibility = View.VISIBLE
                    textforshare.text = getString(R.string.in_fasting_period)
                    textforshare.visibility = View.GONE
                    stateProgressBar.visibility = View.VISIBLE
                    val shortFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val longFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val calendar = Calendar.getInstance()
                    val now = calendar.time
                    calendar.add(Calendar.HOUR, 16)
                    val startTime = shortFormat.format(shortFormat.parse(dateFormat.format(now)))
                    val endTime = shortFormat.format(shortFormat.parse(dateFormat.format(calendar.time)))
                    val startDate = shortFormat.parse(startTime)
                    val endDate = shortFormat.parse(endTime)
                    val fastStart = longFormat.format(startDate)
                    val fastEnd = longFormat.format(endDate)
                    newFastStartTime = fastStart
                    newFastEndTime = fastEnd
                    tvStart.text = resources.getString(R.string.today_fasting) + ", " + startTime
                    tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + endTime
                    tvGetReady.text = getString(R.string.sugar_rise_fasting)
                    tvButton.text = getString(R.string.end_fasting)
                    tvStart1.text = getString(R.string.fasting_start)
                    tvEnd1.text = getString(R.string.fasting_end)
                    btnEnd.visibility = View.VISIBLE
                    btnStart.visibility = View.VISIBLE
                    sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
                    sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                    val difference = firstDate.time - secondDate.time
                    val seconds = Math.abs(difference / 1000)
                    try {
                        timers?.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    FastingFragmentOnViewCreatedClosure4x4x1(seconds, this, seconds * 1000, 1000L)
                        .also { timers = it }
                        .start()
                }
                builder.setNegativeButton("No") { _, _ -> }
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
                btnEnd.visibility = View.VISIBLE
                btnEnd.setOnClickListener {
                    bottomSheetFastingEnd(newFastEndTime!!)
                }
                btnStart.setOnClickListener {
                    bottomSheetFastingStart(newFastStartTime!!)
                }
            } else if (text == getString(R.string.end_fasting)) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(getString(R.string.end_fasting))
                builder.setMessage(getString(R.string.alert_fasting))
                builder.setPositiveButton(getString(R.string.yes_fasting)) { _, _ ->
                    eatingPhase()
                    sharedPreferences?.edit()?.putBoolean("updated", false)?.apply()
                    tvRatio.visibility = View.GONE
                    tvYourTracker.visibility = View.GONE
                    share.visibility = View.VISIBLE
                    textforshare.text = getString(R.string.in_eating_period_fasting)
                    textforshare.visibility = View.GONE
                    stateProgressBar.visibility = View.GONE
                    val shortFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val longFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val dayFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    val calendar = Calendar.getInstance()
                    val now = calendar.time
                    dayFormat.format(now)
                    calendar.add(Calendar.HOUR, 8)
                    val startTime = shortFormat.format(shortFormat.parse(dateFormat.format(now)))
                    val endTime = shortFormat.format(shortFormat.parse(dateFormat.format(calendar.time)))
                    val startDate = shortFormat.parse(startTime)
                    val endDate = shortFormat.parse(endTime)
                    val eatStart = longFormat.format(startDate)
                    val eatEnd = longFormat.format(endDate)
                    newEatStartTime = eatStart
                    newEatEndTime = eatEnd
                    tvStart.text = resources.getString(R.string.today_fasting) + ", " + startTime
                    tvEnd.text = resources.getString(R.string.today_fasting) + ", " + endTime
                    tvGetReady.text = getString(R.string.you_can_eat_fasting)
                    tvButton.text = getString(R.string.start_fasting)
                    tvStart1.text = getString(R.string.eating_start_fasting)
                    tvEnd1.text = getString(R.string.eating_end_fasting)
                    btnEnd.visibility = View.VISIBLE
                    btnStart.visibility = View.VISIBLE
                    sharedPreferences?.edit()?.putString("currentPhase", "eating")?.apply()
                    sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                    sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
                    val cal: Calendar = Calendar.getInstance()
                    val parsedTime = sdf.parse(timeText)
                    sdf.parse(newEatEndTime)
                    val currentMillis = cal.time.time
                    val difference = parsedTime.time - currentMillis
                    val seconds = Math.abs(difference / 1000)
                    try {
                        timers?.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    FastingFragmentOnViewCreatedClosure4x8x1(seconds, this, seconds * 1000, 1000L)
                        .also { timers = it }
                        .start()
                }
                builder.setNegativeButton("No") { _, _ -> }
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
                btnStart.setOnClickListener {
                    bottomSheetEatingStart(newEatStartTime!!)
                }
                btnEnd.setOnClickListener {
                    bottomSheetEatingEnd(newEatEndTime!!)
                }
            }
        } catch (e: Exception) {
        }
    }
}
