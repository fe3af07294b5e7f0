package keto.weightloss.diet.plan.walking_files.fasting

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import keto.weightloss.diet.plan.R
import kotlin.math.abs

class FastingFragment : Fragment() {

    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private var timers: CountDownTimer? = null
    private var sharedPreferences: SharedPreferences? = null
    private lateinit var fastingPlan: TextView
    private lateinit var tvGetReady: TextView

    private fun bottomSheetFastingStartLambda31(
        fastingFragment: FastingFragment,
        etTime: TextView,
        cTime: String,
        nnTime: String,
        startfrom: TextView,
        dateF: SimpleDateFormat,
        timeWithSec: AtomicReference<Date?>,
        hh: DateFormat,
        calendar: Calendar,
        today: TextView?,
        tomorrow: TextView?,
        bottomSheetDialog: BottomSheetDialog,
        it: View?
    ) {
        // Storing data into SharedPreferences
        val sharedPreferences = fastingFragment.sharedPreferences
        // Creating an Editor object to edit(write to the file)
        val myEdit = sharedPreferences?.edit()

        myEdit?.putBoolean("updated", true)

        myEdit?.apply()


        val ett = etTime.text.toString()
        val sdfs = SimpleDateFormat("HH:mm", Locale.getDefault())
        val sdfss = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val dt = sdfs.parse(ett)
        val newTime = sdfss.format(dt)
        setNewFastStartTime(newTime)
        Log.d("eeeee", dt.toString())
        cTime.trim()
        fastingFragment.sendEatingNotification(newTime)
        val cal = Calendar.getInstance()
        val time = cal.time
        val dateFF = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val date2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        val currentdate = dateFF.format(time)

        val targettedata = "$currentdate $newTime"
        val targeteddatadd = date2.parse(targettedata)

        var ssTime = ""

        val ns = "$currentdate $nnTime"

        val nsTime = date2.parse(ns)
        when (fastingFragment.fastingPlan.text.toString()) {
            "12:12" -> {
                ssTime = fastingFragment.addHour(targettedata, 12)!!
            }
            "14:10" -> {

                ssTime = fastingFragment.addHour(targettedata, 14)!!
            }
            "16:8" -> {
                ssTime = fastingFragment.addHour(targettedata, 16)!!
            }
        }
        val finaltarget = date2.parse(ssTime)
        setNewFastEndTime(sdfss.format(finaltarget))

        val d = startfrom.text.toString()
        val c = dateF.format(time)

        val start = getFastStartDate() + " " + newTime

        val sharedPref = fastingFragment.sharedPreferences
        val editor = sharedPref?.edit()


        editor?.putString("fastingDate", getFastStartDate())

        editor?.apply()

        val df2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        date2.format(timeWithSec.get()!!)
        val sdate = date2.parse(start)

        val endTime = sdfss.parse(sdfss.format(finaltarget))
        val newTimeoutput = sdfs.format(sdfs.parse(getNewFastStartTime()))

        val as1 = hh.format(sdate)


        val myTime = Calendar.getInstance().time
        calendar.time
        val sdff = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        sdff.format(myTime)
        val yess = df2.format(myTime)

        val sdd = getFastStartDate() + " " + as1

        val a = fastingFragment.addHour(sdd.toString(), 3)

        val b = fastingFragment.addHour(sdd.toString(), 9)

        val c1 = fastingFragment.addHour(sdd.toString(), 12)

        val d1 = fastingFragment.addHour(sdd.toString(), 14)

        val e = fastingFragment.addHour(sdd.toString(), 18)

        val f = fastingFragment.addHour(sdd.toString(), 24)

        date2.parse(sdd)

        val finaleTime = date2.parse(yess)

        val finaaspPlan3 = date2.parse(a!!)

        val finaaspPlan9 = date2.parse(b!!)

        val finaaspPlan12 = date2.parse(c1!!)

        val finaaspPlan14 = date2.parse(d1!!)

        val finaaspPlan18 = date2.parse(e!!)

        val finaaspPlan24 = date2.parse(f!!)

        // Pick the fasting phase from the hours elapsed since the fast started
        if (finaleTime.before(finaaspPlan3) || finaleTime == finaaspPlan9) {
            fastingFragment.tvGetReady.text =
                fastingFragment.getString(R.string.sugar_rise_fasting)
            fastingFragment.sugarRisePhase()
            fastingFragment.updateSugarRises()

        }
        if (finaleTime.before(finaaspPlan9) && finaleTime.after(finaaspPlan3)) {
            fastingFragment.sugarDropPhase()


            fastingFragment.tvGetReady.text =
                fastingFragment.getString(R.string.sugar_drop_fasting)


        }
        if (finaleTime.before(finaaspPlan12) && finaleTime.after(finaaspPlan9)) {
            fastingFragment.tvGetReady.text =
                fastingFragment.getString(R.string.sugar_settle_fasting)
            fastingFragment.sugarSettlesPhase()

        }
        if (finaleTime.after(finaaspPlan12) && finaleTime.before(finaaspPlan14)) {
            fastingFragment.tvGetReady.text =
                fastingFragment.getString(R.string.fat_burning_fasting)
            fastingFragment.fatBurningPhase()

        }
        if (finaleTime.after(finaaspPlan14) && finaleTime.before(finaaspPlan18)) {
            fastingFragment.tvGetReady.text =
                fastingFragment.getString(R.string.ketosis_fasting)
            fastingFragment.ketosisPhase()

        }
        if (finaleTime.after(finaaspPlan18) && finaleTime.before(finaaspPlan24)) {
            fastingFragment.tvGetReady.text =
                fastingFragment.getString(R.string.autophagy_fasting)
            fastingFragment.autophagyPhase()

        }


        val as20 = sdfs.format(endTime)

        if (c == d) {
            today?.text =
                fastingFragment.resources.getString(R.string.today_fasting) + ", " + newTimeoutput
            tomorrow?.text =
                fastingFragment.resources.getString(R.string.tomorrow_fasting) + ", " + as20
        } else {
            today?.text =
                "Yesterday" + ", " + newTimeoutput
            tomorrow?.text =
                fastingFragment.resources.getString(R.string.tomorrow_fasting) + ", " + as20
        }


        val dateBefore: Long = (targeteddatadd.time - finaltarget.time)
        val diffSeconds = abs(dateBefore / 1000)


        val dateBeforeToday = abs((finaltarget.time - nsTime.time) / 1000)

        val dateBeforeTomorrow = (sdate.time - finaltarget.time) / 1000


        val dateBeforeTodayy = abs((finaltarget.time - nsTime.time) / 1000)


        try {
            if (fastingFragment.timers != null) {
                fastingFragment.timers?.cancel()
            }
        } catch (e: Exception) {

        }

        fastingFragment.timers = FastingFragmentBottomSheetFastingStartClosure3x1(
            dateBeforeTodayy,
            fastingFragment,
            diffSeconds,
            dateBeforeToday,
            abs(dateBeforeTomorrow) * 1000,
            1000
        )
        fastingFragment.timers?.start()

        val sharedPreferenceNewFastStartTime =
            fastingFragment.sharedPreferences
        val fastStartTimeEditor = sharedPreferenceNewFastStartTime?.edit()


        fastStartTimeEditor?.putString("newFastStartTime", getNewFastStartTime())

        fastStartTimeEditor?.apply()

        val sharedPreferenceNewFastEndTime =
            fastingFragment.sharedPreferences
        val fastEndTimeEditor = sharedPreferenceNewFastEndTime?.edit()


        fastEndTimeEditor?.putString("newFastEndTime", getNewFastEndTime())

        fastEndTimeEditor?.apply()

        val sharedPreferenceNewEatStartTime =
            fastingFragment.sharedPreferences
        val eatStartTimeEditor = sharedPreferenceNewEatStartTime?.edit()


        eatStartTimeEditor?.putString("newEatStartTime", getNewEatStartTime())

        eatStartTimeEditor?.apply()


        val sharedPreferenceNewEatEndTime =
            fastingFragment.sharedPreferences
        val eatEndTimeEditor = sharedPreferenceNewEatEndTime?.edit()


        eatEndTimeEditor?.putString("newEatEndTime", getNewEatEndTime())

        eatEndTimeEditor?.apply()

        val sharedPreferenceNewFastStartDate =
            fastingFragment.sharedPreferences
        val fastStartDateEditor = sharedPreferenceNewFastStartDate?.edit()


        fastStartDateEditor?.putString("newFastStartDate", getFastStartDate())

        fastStartDateEditor?.apply()


        val sharedPreferenceNewFastEndDate =
            fastingFragment.sharedPreferences
        val fastEndDateEditor = sharedPreferenceNewFastEndDate?.edit()


        fastEndDateEditor?.putString("newFastEndDate", getFastEndDate())

        fastEndDateEditor?.apply()


        bottomSheetDialog.dismiss()
    }


    private fun bottomSheetEatingStart(cTime: String) {
        try {
            val currentPhase = sharedPreferences?.getString("currentPhase", "")
            Log.d("bbbbbbb", "bottomSheetEatingStart")
            Log.d("bbbbbbbp", currentPhase!!)


            val rootView = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)

            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(rootView)
            dialog.show()


            val tvStart = view?.findViewById<TextView>(R.id.tvStart)
            val tvEnd = view?.findViewById<TextView>(R.id.tvEnd)
            val etTime = rootView.findViewById<TextView>(R.id.timedata)
            val startfrom = rootView.findViewById<TextView>(R.id.startWhen)
            val manuallyset = rootView.findViewById<TextView>(R.id.manuallySet)
            val today = rootView.findViewById<TextView>(R.id.today)
            val updateButton = rootView.findViewById<Button>(R.id.update)
            val dateF = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val calendar2: Calendar = Calendar.getInstance()
            Calendar.getInstance()
            val sdf1 = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
            val time = calendar2.time
            val nammm1 = sdf1.format(time)
            setEatStartDate(dateF.format(time).toString())
            today.text = nammm1
            startfrom.text = getString(R.string.bottomsheet_start_eating)
            manuallyset.text = getString(R.string.bottomsheet_start_current_eating)
            val sdfs = SimpleDateFormat("HH:mm", Locale.getDefault())
            val fff = SimpleDateFormat("HH:mm", Locale.getDefault())

            val dt = sdfs.parse(cTime)
            val cuyTime = fff.format(dt)
            etTime.text = cuyTime
            today.text = nammm1


            val timeWithSec = AtomicReference<Date?>()
            timeWithSec.set(calendar2.time)
            val calendar34 = Calendar.getInstance()

            etTime.setOnClickListener {
                bottomSheetEatingStartLambda33(
                    calendar34, this,
                    timeWithSec, today, sdf1, cTime, etTime, it
                )
            }


            calendar34.add(Calendar.HOUR, 8)

            val myDateListener =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    bottomSheetEatingStartLambda34(
                        calendar2,
                        today,
                        sdf1,
                        dateF,
                        view,
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                }

            today.setOnClickListener {
                val dialo = DatePickerDialog(
                    requireContext(),
                    myDateListener,
                    calendar2[Calendar.YEAR],
                    calendar2[Calendar.MONTH],
                    calendar2[Calendar.DAY_OF_MONTH]
                )
                // Only yesterday and today can be picked
                calendar2.add(Calendar.DAY_OF_MONTH, -1)

                dialo.datePicker.minDate = calendar2.timeInMillis
                calendar2.add(Calendar.DAY_OF_MONTH, 1)

                dialo.datePicker.maxDate = calendar2.timeInMillis
                dialo.show()
            }




            val myTime = Calendar.getInstance().time
            val sdf: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val nowTime = sdf.format(myTime).toString()
            sdf.parse(nowTime)

            updateButton.setOnClickListener {
                bottomSheetEatingStartLambda36(
                    this,
                    etTime,
                    nowTime,
                    today,
                    sdf1,
                    timeWithSec,
                    tvStart,
                    tvEnd,
                    dialog,
                    it
                )
            }
        } catch (e: Exception) {
        }
    }

    private fun bottomSheetEatingStartLambda33(
        calendar: Calendar,
        fastingFragment: FastingFragment,
        timeWithSec: AtomicReference<Date?>,
        today: TextView,
        dateF: SimpleDateFormat,
        cTime: String,
        etTime: TextView,
        it: View?
    ) {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        val mTimePicker = TimePickerDialog(
            fastingFragment.context,
            { timePicker, selectedHour, selectedMinute ->
                bottomSheetEatingStartLambda33Lambda32(
                    timeWithSec,
                    today,
                    dateF,
                    cTime,
                    etTime,
                    fastingFragment,
                    second,
                    timePicker,
                    selectedHour,
                    selectedMinute
                )
            }, hour, minute, false
        )
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }

    private fun bottomSheetEatingStartLambda33Lambda32(
        timeWithSec: AtomicReference<Date?>,
        today: TextView,
        dateF: SimpleDateFormat,
        cTime: String,
        etTime: TextView,
        fastingFragment: FastingFragment,
        second: Int,
        timePicker: TimePicker?,
        selectedHour: Int,
        selectedMinute: Int
    ) {
        val f: NumberFormat = DecimalFormat("00")
        val hourText = f.format(selectedHour)
        val minuteText = f.format(selectedMinute)
        val selectedTime = Calendar.getInstance()
        val currentTime = Calendar.getInstance()
        selectedTime.set(Calendar.HOUR_OF_DAY, selectedHour)
        selectedTime.set(Calendar.MINUTE, selectedMinute)
        timeWithSec.set(selectedTime.time)
        timeWithSec.set(selectedTime.time)
        val time = Calendar.getInstance().time
        val selectedDate = today.text.toString()
        val currentDate = dateF.format(time)
        if (selectedTime.timeInMillis > currentTime.timeInMillis) {
            if (selectedDate == currentDate) {
                // A time later than now is not allowed today, so fall back to the current time
                val sdfs = SimpleDateFormat("HH:mm", Locale.getDefault())
                etTime.text = sdfs.format(sdfs.parse(cTime))
                try {
                    Toast.makeText(
                        fastingFragment.context,
                        fastingFragment.getString(R.string.upcoming_time_fasting),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                }
            } else {
                val selected = "$hourText:$minuteText:$second"
                val sdfs = SimpleDateFormat("HH:mm", Locale.getDefault())
                etTime.text = sdfs.format(sdfs.parse(selected))
            }
        } else {
            val selected = "$hourText:$minuteText:$second"
            val sdfs = SimpleDateFormat("HH:mm", Locale.getDefault())
            etTime.text = sdfs.format(sdfs.parse(selected))
        }
    }
}
