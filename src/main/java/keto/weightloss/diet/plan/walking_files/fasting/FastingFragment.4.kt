package keto.weightloss.diet.plan.walking_files.fasting

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {

    private var tvStart: TextView? = null
    private var tvEnd: TextView? = null
    private var sharedPreferences: SharedPreferences? = null
    private lateinit var fastingPlan: TextView

    private fun sendFastingNotification(fastStartTime: String) {
        try {
            Log.d("ooooohuuu","yes")

            val calendar= Calendar.getInstance()
            val s=calendar.time

            val sdf = SimpleDateFormat("hh:mm", Locale.getDefault())
            val currentDateandTime = sdf.format(s)
            val splitDate = "2020-02-27 08:00:00"
            val stringTokenizer = StringTokenizer(splitDate)
            stringTokenizer.nextToken() // for getting date
            var result = stringTokenizer.nextToken()
            val sdf1 = SimpleDateFormat("hh:mm:ss", Locale.getDefault())
            val sdf2 = SimpleDateFormat("hh:mm a", Locale.getDefault())
            val dt1 = sdf1.parse(result)
            result = sdf2.format(s)
            val dt2 = SimpleDateFormat("hh:mm aa", Locale.getDefault()).parse(result)
            s.setTime(s.getTime() + 180 * 60 * 1000)
            val date1=Calendar.getInstance().time

            val myCalendar = Calendar.getInstance()
            myCalendar.set(Calendar.HOUR_OF_DAY,0)
            myCalendar.set(Calendar.MINUTE,1)
            myCalendar.set(Calendar.SECOND,0)

            myCalendar.add(Calendar.DATE, 0)

            val sdfNEW= SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())

            val dateName = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date1)

            val firstDateString=dateName+" "+fastStartTime
            val firstDate= sdfNEW.format(sdf1.parse(fastStartTime))


            val fastingPlanText = fastingPlan.text.toString()
            sharedPreferences?.edit()?.putString("fastingPlans", fastingPlanText)?.apply()
            val eatingPlanText = sharedPreferences?.getString("fastingPlans", "")
            var newSecondDateString = ""
            when (eatingPlanText) {
                "12:12" -> newSecondDateString = addHour(firstDateString, 12)
                "14:10" -> newSecondDateString = addHour(firstDateString, 10)
                "16:8" -> newSecondDateString = addHour(firstDateString, 8)
            }
            val firstDateTime = sdfNEW.parse(firstDateString)
            val secondDateTime = sdfNEW.parse(newSecondDateString)
            val seconds = (secondDateTime.getTime() - firstDateTime.getTime()) / 1000
            val welcome_datesecond: Date = Calendar.getInstance().getTime()
            val diff = secondDateTime.getTime() - welcome_datesecond.getTime()

            Log.d("ssssssssss",secondDateTime.toString())
            Log.d("ssssssssss",welcome_datesecond.toString())
            Log.d("ssssssssss",diff.toString())


            val firstSharedPreferenceKey = sharedPreferences!!.getBoolean("notifyMornings", true)
            if (firstSharedPreferenceKey) {
                sharedPreferences!!.edit().putBoolean("notifyMornings", false).apply()

                val saveRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                    NotifyFatBurning::class.java, 24, TimeUnit.HOURS // frequency
                )
                    .setConstraints(Constraints.NONE) // optional constraints for when the task should run, e.g., network constraints
                    .setInitialDelay(
                        diff,
                        TimeUnit.MILLISECONDS
                    ) // in case you want to start the job a certain amount of time after you initially created the task
                    .addTag("notifyMornings") // tag useful for cancelling all related work when needed
                    .build();
                WorkManager.getInstance(requireContext()).enqueue(saveRequest)
            }
        } catch (e: Exception) {
        }
    }

    private fun sendEatingNotification(newFastTime: String) {
        var dates=""
        Log.d("qqqqq", "LL")
        try {

            val calendar= Calendar.getInstance()
            val s=calendar.time

            val sdf = SimpleDateFormat("hh:mm", Locale.getDefault())
            val currentDateandTime = sdf.format(s)
            val splitDate = "2020-02-27 08:00:00"
            val stringTokenizer = StringTokenizer(splitDate)
            stringTokenizer.nextToken() // for getting date
            var result = stringTokenizer.nextToken()
            val sdf1 = SimpleDateFormat("hh:mm:ss", Locale.getDefault())
            val sdf2 = SimpleDateFormat("hh:mm a", Locale.getDefault())
            val dt1 = sdf1.parse(result)
            result = sdf2.format(s)
            val dt2 = SimpleDateFormat("hh:mm aa", Locale.getDefault()).parse(result)
            s.setTime(s.getTime() + 180 * 60 * 1000)
            val date1=Calendar.getInstance().time

            val myCalendar = Calendar.getInstance()
            myCalendar.set(Calendar.HOUR_OF_DAY,0)
            myCalendar.set(Calendar.MINUTE,1)
            myCalendar.set(Calendar.SECOND,0)

            myCalendar.add(Calendar.DATE, 0)

            val sdfNEW= SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())

            val dateName = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date1)

            val dB= sharedPreferences?.getString("fastingDate", dateName)
            val bC= sharedPreferences?.getBoolean("updated", false)
            Log.d("eeeeeeeP",dB.toString())

            if(bC == true)
            {
                if(dB!=null)
                {
                    if(!dB.equals(dateName))
                    {
                        Log.d("eeeeeeea",dB.toString())
                        Log.d("eeeeeeea",dateName.toString())
                        dates=dB+" "+newFastTime
                    }
                    else
                    {
                        Log.d("eeeeeeeb",newFastTime.toString())
                        dates=dateName+" "+newFastTime
                    }
                }
                else
                {
                    Log.d("eeeeeeec",newFastTime.toString())
                    dates=dateName+" "+newFastTime
                }
            }
            else
            {
                Log.d("eeeeeeed",newFastTime.toString())
                dates=dateName+" "+newFastTime
            }


            Log.d("iiiiiiiiic",dates.toString())

            val firstDateString=dates;
            val firstDate= sdfNEW.format(sdf1.parse(newFastTime))
            val fastingPlanText = fastingPlan.text.toString()
            sharedPreferences?.edit()?.putString("fastingPlans", fastingPlanText)?.apply()
            val fastingPlanTextB = sharedPreferences?.getString("fastingPlans", "16:8")
            var secondDateString  = ""
            when (fastingPlanTextB) {
                "12:12" -> secondDateString = addHour(firstDateString, 12)
                "14:10" -> secondDateString = addHour(firstDateString, 14)
                "16:8" -> secondDateString = addHour(firstDateString, 16)
            }
            Log.d("iiiiiiiiiiii",secondDateString.toString())
            val secondDate = sdfNEW.parse(secondDateString)
            val welcome_datesecond: Date = Calendar.getInstance().getTime()
            val diff = secondDate.getTime() - welcome_datesecond.getTime()
            Log.d("iiiiiiiiiiii",firstDateString.toString())
            Log.d("iiiiiiiiiiii",secondDateString.toString())
            val firstSharedPreferenceKey = sharedPreferences!!.getBoolean("notifyMorning", true)
            if (firstSharedPreferenceKey) {
                sharedPreferences!!.edit().putBoolean("notifyMorning", false).apply()
                val saveRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                    Notify::class.java, 24, TimeUnit.HOURS // frequency
                )
                    .setConstraints(Constraints.NONE) // optional constraints for when the task should run, e.g., network constraints
                    .setInitialDelay(
                        diff,
                        TimeUnit.MILLISECONDS
                    ) // in case you want to start the job a certain amount of time after you initially created the task
                    .addTag("notifyMorning") // tag useful for cancelling all related work when needed
                    .build()
                WorkManager.getInstance(requireContext()).enqueue(saveRequest)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    fun cancelNotification() {
        try {
            val firstSharedPreferenceKey = sharedPreferences!!.getBoolean("notifyMorning", true)
            if (!firstSharedPreferenceKey) {
                sharedPreferences!!.edit().putBoolean("notifyMorning", true).apply()
                WorkManager.getInstance(requireContext()).cancelAllWorkByTag("notifyMorning")
            }
        } catch (e: java.lang.Exception) {
        }
    }

    fun cancelNotificationSettle() {
        try {
            val firstSharedPreferenceKey = sharedPreferences!!.getBoolean("notifyMornings", true)
            if (!firstSharedPreferenceKey) {
                sharedPreferences!!.edit().putBoolean("notifyMornings", true).apply()
                WorkManager.getInstance(requireContext()).cancelAllWorkByTag("notifyMornings")
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun bottomSheetFastingEnd(cTime: String) {
        try {
            val view = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)
            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(view)
            dialog.show()
            var tvStart: TextView? = null
            val view1 = this.view
            if (view1 != null) {
                tvStart = view1.findViewById(R.id.tvStart)
            }
            var tvEnd: TextView? = null
            tvEnd = this.view?.findViewById(R.id.tvEnd)

            val timedata = view.findViewById<TextView>(R.id.timedata)
            val startWhen = view.findViewById<TextView>(R.id.startWhen)
            val manuallySet = view.findViewById<TextView>(R.id.manuallySet)
            val today = view.findViewById<TextView>(R.id.today)
            val update = view.findViewById<Button>(R.id.update)
            val dateF = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val cal = Calendar.getInstance()
            val date: Date
            Calendar.getInstance()
            val sdf = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())
            date = cal.time
            val strDate: String = sdf.format(date)
            setFastEndDate(dateF.format(date).toString())
            sharedPreferences?.edit()?.putString("fastEndDate", getFastEndDate())?.apply()
            today.text = sdf.format(dateF.parse(getFastEndDate()) as Date)
            startWhen.text = getString(R.string.bottomsheet_fasting)
            manuallySet.text = getString(R.string.bottomsheet_current_fasting)
            var sdf2 = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dt5 = sdf2.parse(cTime)
            Log.d("jdoe", cTime)
            var timing: String = sdf2.format(dt5)
            timedata.text = timing
            Log.d("jdoe", timing)
            val finalDate = date
            val finalSdf = sdf
            val finalDateF1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val finalTimedata = timedata
            val d = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal[Calendar.YEAR] = year
                cal[Calendar.MONTH] = monthOfYear
                cal[Calendar.DAY_OF_MONTH] = dayOfMonth
                today.text = finalSdf.format(cal.time)
                setFastEndDate(finalDateF1.format(finalDate).toString())
            }
            today.setOnClickListener { view ->
                val datePickerDialog = DatePickerDialog(
                    requireContext(), d, cal[Calendar.YEAR], cal[Calendar.MONTH],
                    cal[Calendar.DAY_OF_MONTH]
                )
                cal.add(Calendar.DATE, 0)
                datePickerDialog.datePicker.minDate = cal.timeInMillis
                cal.add(Calendar.DATE, 1)
                datePickerDialog.datePicker.maxDate = cal.timeInMillis
                datePickerDialog.show()
            }
            val finalTiming = timing
            val finalTvEnd = tvEnd
            val finalCTime = cTime
            timedata.setOnClickListener { view ->
                var timePickerDialog: TimePickerDialog? = null
                val currentTime = Calendar.getInstance()
                val hour = currentTime[Calendar.HOUR_OF_DAY]
                val minute = currentTime[Calendar.MINUTE]
                val seconds = currentTime[Calendar.SECOND]
                val datetime = Calendar.getInstance()
                timePickerDialog = TimePickerDialog(
                    context,
                    OnTimeSetListener { timePicker, selectedHour, selectedMinute ->
                        try {
                            datetime[Calendar.HOUR_OF_DAY] = selectedHour
                            datetime[Calendar.MINUTE] = selectedMinute
                            val numberFormat: NumberFormat = DecimalFormat("00")
                            val onlyHours = numberFormat.format(selectedHour)
                            val onlyMinutes = numberFormat.format(selectedMinute)
                            val c = Calendar.getInstance()
                            val c1 = Calendar.getInstance()
                            c[Calendar.HOUR_OF_DAY] = selectedHour
                            c[Calendar.MINUTE] = selectedMinute

                            val dates = Calendar.getInstance().time
                            val selectedDate = today.text.toString()
                            val currentDate = finalSdf.format(dates)
                            if (selectedDate == currentDate) {
                                if (c.timeInMillis < c1.timeInMillis) {
                                    timedata.setText(finalTiming)
                                    Toast.makeText(
                                        context,
                                        "You can't select passed time",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    val convertedTime = onlyHours + ":" + onlyMinutes + ":" + seconds
                                    val finalDateF = SimpleDateFormat("HH:mm", Locale.getDefault())
                                    val st5 = finalDateF.parse(convertedTime)
                                    finalTimedata.setText(finalDateF.format(st5))
                                }
                            } else {
                                val convertedTime = onlyHours + ":" + onlyMinutes + ":" + seconds
                                val finalDateF = SimpleDateFormat("HH:mm", Locale.getDefault())
                                val st5 = finalDateF.parse(convertedTime)
                                finalTimedata.setText(finalDateF.format(st5))
                            }
                        } catch (e: java.lang.Exception) {
                        }
                    },
                    hour,
                    minute,
                    false
                )
                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()
            }
            update.setOnClickListener { v ->
                bottomSheetFastingEndClick(
                    timedata,
                    this@FastingFragment,
                    finalTiming,
                    finalCTime,
                    today,
                    finalSdf,
                    finalTvEnd,
                    dialog,
                    v
                )
            }
        } catch (e: java.lang.Exception) {
        }
    }

}
