package keto.weightloss.diet.plan.walking_files.fasting

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {

    private var tvStart: TextView? = null
    private var tvEnd: TextView? = null

    private var sharedPreferences: SharedPreferences? = null
    private lateinit var fastingPlan: TextView

    private fun bottomSheetFastingEndLambda26(
        tvStart: TextView,
        tvfast: FastingFragment,
        startDateFormatted: String,
        formattedStartTime: String,
        tver: TextView,
        dateWithoutSec1: SimpleDateFormat,
        tvTodayFastEnd: TextView?,
        dialog: BottomSheetDialog,
        timeEnd: View
    ) {

        val tt: SimpleDateFormat =
            SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val calendar = Calendar.getInstance()
        val dateString = calendar.time

        val selectedTime = tvStart.text.toString()

        fastEndDate = tvfast.sharedPreferences?.getString("fastEndDate", "")

        val dateFormat: DateFormat =
            SimpleDateFormat("HH:mm", Locale.getDefault())

        val formattedTime: String = tt.format(dateFormat.parse(selectedTime))

        val formatterr: SimpleDateFormat =
            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val finalDaya1 = formatterr.format(dateString)

        Log.d("praveenas", startDateFormatted)

        newFastEndTime = formattedStartTime

        val currDate = tver.text.toString()
        val todayDate = dateWithoutSec1.format(dateString)
        val formattedTimee: String = dateFormat.format(dateFormat.parse(formattedTime))


        if (currDate == todayDate) {
            tvTodayFastEnd?.text = tvfast.resources.getString(R.string.today_fasting) + ", " + formattedTimee


        } else {
            tvTodayFastEnd?.text = tvfast.resources.getString(R.string.tomorrow_fasting) + ", " + formattedTimee



        }




        tvfast.sharedPreferences?.edit()?.also {

            it.putString("newFastStartTime", newFastStartTime)?.apply()
        }
        tvfast.sharedPreferences?.edit()?.also {

            it.putString("newFastEndTime", newFastEndTime)?.apply()
        }
        tvfast.sharedPreferences?.edit()?.also {

            it.putString("newEatStartTime", newEatStartTime)?.apply()
        }
        tvfast.sharedPreferences?.edit()?.also {

            it.putString("newEatEndTime", newEatEndTime)?.apply()

        }
        dialog.dismiss()
    }

    fun addHour(myTime: String?, number: Int): String? {
        return try {
            val dateFormat: DateFormat =
                SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            val date = dateFormat.parse(myTime)
            val cal: Calendar = Calendar.getInstance()
            cal.time = date
            cal.add(Calendar.HOUR, number)

            dateFormat.format(cal.time)
        } catch (e: ParseException) {
            null
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun bottomSheetFastingStart(
        cTime: String
    ) {
        try {
            val currentPhase = sharedPreferences?.getString("currentPhase", "")

            Log.d("bbbbbbb","bottomSheetFastingStart" )
            Log.d("bbbbbbbp",currentPhase!! )




            val toolbarText = view?.findViewById<TextView?>(R.id.tvStart)
            val canText = view?.findViewById<TextView?>(R.id.tvEnd)

            val mview = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)
            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(mview)
            dialog.show()


            val timedata: TextView = mview.findViewById(R.id.timedata)

            val start = mview.findViewById<TextView>(R.id.startWhen)
            val manuallySet = mview.findViewById<TextView>(R.id.manuallySet)

            val todayday = mview.findViewById<TextView>(R.id.today)
            val button = mview.findViewById<Button>(R.id.update)

            val c = Calendar.getInstance()
            val dateF: SimpleDateFormat =
                SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())

            val tyy: SimpleDateFormat =
                SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())


            fastStartDate = tyy.format(c.time).toString()
            val formattedDatenew= dateF.format(tyy.parse(fastStartDate))

            start.text= getString(R.string.bottomsheet_start_fasting)
            manuallySet.text= getString(R.string.bottomsheet_start_current_fasting)


            val date: DateFormat =
                SimpleDateFormat("HH:mm", Locale.getDefault())
            val timerr = date.format(date.parse(cTime))
            timedata.text = timerr

            todayday.text = formattedDatenew

            val mcurrentTime = Calendar.getInstance()
            val hour = AtomicReference<String?>()
            val timeWithSec = AtomicReference<Date?>(c.time)
            val date1 = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                c[Calendar.YEAR] = year
                c[Calendar.MONTH] = monthOfYear
                c[Calendar.DAY_OF_MONTH] = dayOfMonth

                fastStartDate = tyy.format(c.time)
                todayday.text = dateF.format(tyy.parse(fastStartDate))
            }
            todayday.setOnClickListener {
                val pickDatee = DatePickerDialog(
                    requireContext(), date1, c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)
                )
                // only yesterday up to the calendar's date can be picked
                c.add(Calendar.DAY_OF_MONTH, -1)

                pickDatee.datePicker.minDate = c.timeInMillis

                c.add(Calendar.DAY_OF_MONTH, 1)

                pickDatee.datePicker.maxDate = c.timeInMillis
                pickDatee.show()
            }
            timedata.setOnClickListener {
                val mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
                val mMinute = mcurrentTime.get(Calendar.MINUTE)
                val mSecond = mcurrentTime.get(Calendar.SECOND)
                val tt: DateFormat =
                    SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val timerDialog = TimePickerDialog(
                    context,
                    { _, sHour, sMinute ->

                        val format: NumberFormat = DecimalFormat("00")
                        val hh = format.format(sHour)
                        val mm = format.format(sMinute)
                        val fastStartTime = Calendar.getInstance()
                        val curTime = Calendar.getInstance()
                        fastStartTime.set(Calendar.HOUR_OF_DAY, sHour)
                        fastStartTime.set(Calendar.MINUTE, sMinute)

                        timeWithSec.set(fastStartTime.time)

                        val timerrr = Calendar.getInstance().time
                        val selectedDay = todayday.text.toString()
                        val todayDate = dateF.format(timerrr)


                        // a time later than now is not allowed for today
                        if (fastStartTime.timeInMillis > curTime.timeInMillis) {
                            if (selectedDay == todayDate) {

                                val date: DateFormat =
                                    SimpleDateFormat("HH:mm", Locale.getDefault())

                                timedata.text = date.format(date.parse(cTime))
                                Toast.makeText(
                                    context,
                                    "You can't select upcoming time",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                val timerr = hh + ":" + mm + ":" + mSecond
                                val date: DateFormat =
                                    SimpleDateFormat("HH:mm", Locale.getDefault())

                                timedata.text = date.format(date.parse(timerr))
                            }


                        } else {
                            val timerr = hh + ":" + mm + ":" + mSecond
                            val date: DateFormat =
                                SimpleDateFormat("HH:mm", Locale.getDefault())

                            val ttime = date.parse(timerr)
                            timedata.text = date.format(ttime)

                        }

                        when (fastingPlan.text.toString()) {
                            "14:10" -> {

                                fastStartTime.add(Calendar.HOUR, 14)

                            }
                            "16:8" -> {


                                fastStartTime.add(Calendar.HOUR, 16)


                            }
                            "12:12" -> {
                                fastStartTime.add(Calendar.HOUR, 12)


                            }
                        }

                        val getTime = mcurrentTime.time
                        val dateWithoutSec1 =
                            SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        val dateStringss = dateWithoutSec1.format(getTime)
                        hour.set(tt.format(getTime))

                    }, mHour, mMinute, false
                )
                timerDialog.setTitle("Select Time")
                timerDialog.show()

            }

            val time = Calendar.getInstance().time


            val formatter: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())


            val currentTime = formatter.format(time).toString()

            button.setOnClickListener {
                bottomSheetFastingStartLambda31(
                    this@FastingFragment, timedata, timerr, currentTime, todayday, dateF,
                    timeWithSec, formatter, c, toolbarText, canText, dialog, it
                )
            }


        } catch (e: Exception) {
        }
    }

}
