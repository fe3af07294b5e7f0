package keto.weightloss.diet.plan.walking_files.fasting

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {

    private lateinit var phaseIcon: ImageView
    private lateinit var intersect: ImageView
    private lateinit var fastingLayout: ConstraintLayout
    private lateinit var fastingPlan: TextView
    private lateinit var tvGetReady: TextView
    private var tvStart: TextView?=null
    private var tvEnd: TextView?=null
    private lateinit var startButton: CardView
    private var timers: CountDownTimer? = null
    private var timer: TextView? =null
    private var sharedPreferences: SharedPreferences? = null
    private var handler_interact = Handler()

    private val bloodRise = Runnable {
    }

    private fun bottomSheetEatingEnd(currentTime: String) {
        try {
            val view: View =
                layoutInflater.inflate(R.layout.bottomsheet_dialog, null)
            val sheetDialog = BottomSheetDialog(requireContext())
            sheetDialog.setContentView(view)
            sheetDialog.show()
            val tStart: TextView? = this.view?.findViewById(R.id.tvStart)
            val tEnd: TextView? = this.view?.findViewById(R.id.tvEnd)
            val timedata = view.findViewById<TextView>(R.id.timedata)
            val timeMessage = view.findViewById<TextView>(R.id.startWhen)
            val manuallySet = view.findViewById<TextView>(R.id.manuallySet)
            val textView: TextView = view.findViewById(R.id.today)
            val updateButton = view.findViewById<Button>(R.id.update)

            val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val cal = Calendar.getInstance()

            val simpleDateFormat = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())
            val currentDateTime = cal.time
            val currentDate = simpleDateFormat.format(currentDateTime)
            setEatEndDate(dateFormat.format(currentDateTime).toString())
            textView.text = currentDate
            val myStartTime = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateStart = myStartTime.parse(getNewEatStartTime())
            val date2 = myStartTime.parse(getNewEatEndTime())
            val difference = (date2.time - dateStart.time) / 1000
            timeMessage.text = getString(R.string.bottomsheet_eating)
            manuallySet.text = getString(R.string.bottomsheet_current_eating)
            val simpleTime = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateREMovedSec = simpleTime.parse(
                currentTime
            )
            val prevDateREMovedSec = simpleTime.format(dateREMovedSec)
            timedata.text = prevDateREMovedSec.toString()
            val mDateSetListeners =
                DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, year: Int, month: Int, day: Int ->
                    cal.set(Calendar.YEAR, year)
                    cal.set(Calendar.MONTH, month)
                    cal.set(Calendar.DAY_OF_MONTH, day)
                    textView.text = simpleDateFormat.format(cal.time)
                    setEatEndDate(dateFormat.format(currentDateTime).toString())
                }
            textView.setOnClickListener(View.OnClickListener {
                val datePickerDialog = DatePickerDialog(
                    requireContext(), mDateSetListeners, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                )
                // Only today or tomorrow can be picked
                cal.add(Calendar.DATE, 0)
                datePickerDialog.datePicker.minDate = cal.timeInMillis
                cal.add(Calendar.DATE, +1)
                datePickerDialog.datePicker.maxDate = cal.timeInMillis
                datePickerDialog.show()
            })
            timedata.setOnClickListener {
                val c = Calendar.getInstance()
                val mHour = c[Calendar.HOUR_OF_DAY]
                val mMinute = c[Calendar.MINUTE]
                val mSecond = c[Calendar.SECOND]
                val timePickerDialog = TimePickerDialog(
                    context,
                    { _, hourOfDay, minute ->
                        val nf: NumberFormat = DecimalFormat("00")
                        val hrs = nf.format(hourOfDay)
                        val min = nf.format(minute)
                        val datetime = Calendar.getInstance()
                        val c = Calendar.getInstance()
                        datetime[Calendar.HOUR_OF_DAY] = hourOfDay
                        datetime[Calendar.MINUTE] = minute
                        val currentDateTime = Calendar.getInstance().time
                        if (textView.text.toString() == simpleDateFormat.format(currentDateTime)) {
                            if (datetime.timeInMillis >= c.timeInMillis) {
                                //it's after current
                                val dateFormat = SimpleDateFormat("HH:mm",Locale.getDefault())
                                val dateREMovedSec = simpleTime.parse(
                                    "$hrs:$min:$mSecond"
                                )
                                val prevDateREMovedSec = dateFormat.format(dateREMovedSec)
                                timedata.text = prevDateREMovedSec.toString()
                            } else {
                                timedata.text = prevDateREMovedSec
                                Toast.makeText(
                                    context,
                                    "You can't select passed time",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            val dateFormat = SimpleDateFormat("HH:mm",Locale.getDefault())
                            val dateREMovedSec = simpleTime.parse(
                                "$hrs:$min:$mSecond"
                            )
                            val prevDateREMovedSec = dateFormat.format(dateREMovedSec)
                            timedata.text = prevDateREMovedSec.toString()
                        }
                    },
                    mHour,
                    mMinute, false
                )
                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()
            }
            val currentDateTime1 = Calendar.getInstance().time
            val cTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val cDate = cTime.parse(cTime.format(currentDateTime1).toString())
            updateButton.setOnClickListener {
                val fDate = timedata.text.toString()

                val curDate = Calendar.getInstance().time

                setNewEatEndTime(fDate)
                if (textView.text.toString() == simpleDateFormat.format(curDate.time)) {
                    tEnd?.text = resources.getString(R.string.today_fasting) + ", ${getNewEatEndTime()}"
                }
                else{
                    tEnd?.text = resources.getString(R.string.tomorrow_fasting) + ", ${getNewEatEndTime()}"
                }
                sharedPreferences?.edit()?.putString("newFastStartTime", getNewFastStartTime())
                    ?.apply()
                sharedPreferences?.edit()?.putString("newFastEndTime", getNewFastEndTime())
                    ?.apply()
                sharedPreferences?.edit()?.putString("newEatStartTime", getNewEatStartTime())
                    ?.apply()
                sharedPreferences?.edit()?.putString("newEatEndTime", getNewEatEndTime())
                    ?.apply()
                sheetDialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    private fun confirmEatingStart(
        timedata: TextView,
        currentDateTime: String,
        todayView: TextView,
        dateFormat: SimpleDateFormat,
        timeWithSec: AtomicReference<Date?>,
        tStart: TextView?,
        tEnd: TextView?,
        sheetDialog: BottomSheetDialog
    ) {
        eatingPhase()
        val selectedFastTime = timedata.text.toString()
        val selectedFastTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val selectedMilSec = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val newEatStartTime = selectedMilSec.format(selectedFastTimeFormat.parse(selectedFastTime))
        setNewEatStartTime(newEatStartTime)
        sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)
            ?.apply()

        sendFastingNotification(newEatStartTime)
        val curDate = Calendar.getInstance().time
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val mFastStart = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        val curdate = simpleDateFormat.format(curDate)
        val newEatingStartTime = "${getEatStartDate()} $newEatStartTime"
        val newEatingStart = mFastStart.parse(newEatingStartTime)
        val newFasingStartDateTime = mFastStart.parse("$curdate $currentDateTime")
        // The eating window length depends on the selected plan
        val newEatingEndDateTime = when (fastingPlan.text.toString()) {
            "14:10" -> {
                addHour(newEatingStartTime, 10)
            }
            "12:12" -> {
                addHour(newEatingStartTime, 12)
            }
            "16:8" -> {
                addHour(newEatingStartTime, 8)
            }
            else -> {
                null
            }
        }
        val newEatingEndParse = mFastStart.parse(newEatingEndDateTime)
        val newEatingEndTimeSelection = selectedFastTimeFormat.format(newEatingEndParse)
        setNewEatEndTime(selectedMilSec.format(newEatingEndParse))

        val selectedDate = todayView.text.toString()
        val today = dateFormat.format(curDate)
        val seekbar = view?.findViewById<CircularSeekBar>(R.id.progress_circular)
        val textview = view?.findViewById<TextView>(R.id.timer)
        val date5 = mFastStart.parse(mFastStart.format(timeWithSec.get()))
        val date6 = selectedMilSec.parse(selectedMilSec.format(newEatingEndParse))

        if (selectedDate == today) {
            tStart?.text = resources.getString(R.string.today_fasting) + ", $selectedFastTime"
            tEnd?.text = resources.getString(R.string.today_fasting) + ", $newEatingEndTimeSelection"
        } else {
            tStart?.text = "Yesterday, $selectedFastTime"
            tEnd?.text = resources.getString(R.string.today_fasting) + ", $newEatingEndTimeSelection"
        }

        val todayTime = (date5.time - date6.time) / 1000
        val todayEndTime = (date6.time - newFasingStartDateTime.time) / 1000
        val totalHours = Math.abs((newEatingStart.time - newEatingEndParse.time) / 1000)
        val totalCircle = Math.abs((newEatingEndParse.time - newFasingStartDateTime.time) / 1000)
        val totalDay = Math.abs(todayEndTime)
        val totalSeconds = Math.abs(todayTime)
        try {
            timers?.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val countDown = FastingFragmentBottomSheetEatingStartClosure3x1(
            1L,
            totalSeconds,
            totalDay,
            this,
            textview,
            seekbar,
            totalHours,
            totalCircle,
            totalSeconds * 1000L
        )
        timers = countDown
        countDown.start()
        sharedPreferences?.edit()?.putString("newFastStartTime", getNewFastStartTime())
            ?.apply()
        sharedPreferences?.edit()?.putString("newFastEndTime", getNewFastEndTime())
            ?.apply()
        sharedPreferences?.edit()?.putString("newEatStartTime", getNewEatStartTime())
            ?.apply()
        sharedPreferences?.edit()?.putString("newEatEndTime", getNewEatEndTime())
            ?.apply()
        sheetDialog.dismiss()
    }

    private fun bottomSheetEatingStartDateSet(
        oSetDate: Calendar,
        todayView: TextView,
        dateFormat: SimpleDateFormat,
        hourFormat: SimpleDateFormat,
        datePicker: DatePicker?,
        year: Int,
        month: Int,
        day: Int
    ) {
        oSetDate.set(Calendar.YEAR, year)
        oSetDate.set(Calendar.MONTH, month)
        oSetDate.set(Calendar.DAY_OF_MONTH, day)
        val currentDate = dateFormat.format(oSetDate.time)
        todayView.text = currentDate
        setEatStartDate(hourFormat.format(oSetDate.time).toString())
    }

    private fun updateSugarRises() {
        handler_interact.post(bloodRise)
    }

    private fun eatingPhase() {
        try {
            tvGetReady.text = getString(R.string.you_can_eat_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.eat_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.eating_intersect))
            startButton.setBackgroundResource(R.drawable.eating_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_eating)
        } catch (e: Exception) {
        }
    }
}
