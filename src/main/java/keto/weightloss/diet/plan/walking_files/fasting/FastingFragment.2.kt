package keto.weightloss.diet.plan.walking_files.fasting

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kofigyan.stateprogressbar.StateProgressBar
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {
    private lateinit var tvMotivation: TextView
    private var sharedPreferences: SharedPreferences? = null

    private lateinit var stateProgressBar: StateProgressBar
    private lateinit var fastingPlan: TextView
    private lateinit var fastingTrackerCard: CardView
    internal lateinit var circularProgressBar: CircularSeekBar
    internal lateinit var timer: TextView
    private lateinit var phaseIcon: ImageView
    private lateinit var startButton: CardView
    private lateinit var tvRatio: TextView
    private lateinit var tvYourTracker: TextView
    private lateinit var tvGetReady: TextView
    private lateinit var tvPlanForshare: TextView
    private lateinit var tvButton: TextView
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvStart1: TextView
    private lateinit var tvEnd1: TextView
    private lateinit var btnStart: LinearLayout
    private lateinit var btnEnd: LinearLayout
    private var timers: CountDownTimer? = null
    private lateinit var infoStories: ImageView
    private lateinit var textforshare: TextView
    private lateinit var intersect: ImageView
    private lateinit var share: ImageView
    private lateinit var linear2: LinearLayout
    private lateinit var fastingLayout: ConstraintLayout
    private lateinit var storyRecyclerView: RecyclerView
    private lateinit var hr: TextView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calEatStart = Calendar.getInstance()
        val calEatEnd = Calendar.getInstance()
        var currentTime = calEatStart.time
        mainHandler = Handler(Looper.getMainLooper())
        phaseIcon = view.findViewById(R.id.phaseIcon)
        intersect = view.findViewById(R.id.intersect)

        textforshare = view.findViewById(R.id.textforshare)
        tvMotivation = view.findViewById(R.id.tvMotivation)

        fastingTrackerCard = view.findViewById(R.id.fastingTrackerCard)
        fastingPlan = view.findViewById(R.id.fastingPlan)
        circularProgressBar = view.findViewById(R.id.progress_circular)
        timer = view.findViewById(R.id.timer)
        infoStories = view.findViewById(R.id.infoStories)
        startButton = view.findViewById(R.id.btnStartTracker)
        tvRatio = view.findViewById(R.id.tvRatio)
        tvYourTracker = view.findViewById(R.id.tvYourTracker)
        tvGetReady = view.findViewById(R.id.tvGetReady)
        tvPlanForshare = view.findViewById(R.id.tvPlanForshare)
        tvButton = view.findViewById(R.id.tvButton)
        tvStart = view.findViewById(R.id.tvStart)
        tvEnd = view.findViewById(R.id.tvEnd)
        tvStart1 = view.findViewById(R.id.tvStart1)
        tvEnd1 = view.findViewById(R.id.tvEnd1)
        btnEnd = view.findViewById(R.id.btnEnd)
        btnStart = view.findViewById(R.id.btnStart)
        share = view.findViewById(R.id.share)
        linear2 = view.findViewById(R.id.linear2)
        stateProgressBar = view.findViewById(R.id.stateProgressBar)
        fastingLayout = view.findViewById(R.id.fastingLayout)
        storyRecyclerView = view.findViewById(R.id.story_recycler_view)
        hr =view.findViewById(R.id.hr)
        sharedPreferences = context?.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)

        val currentPhase = sharedPreferences!!.getString("currentPhase", "")
        val newFastTime = sharedPreferences!!.getString("newFastStartTime", "")
        val eatTime = sharedPreferences!!.getString("newEatStartTime", "")
        cancelNotification()
        cancelNotificationSettle()
        if (currentPhase == "eating") {
            sendFastingNotification(eatTime)
        }
        if (currentPhase == "fasting") {
            sendEatingNotification(newFastTime)
        }


        try {
            val idUrl = ("https://stories.example/story-console/get-stories-api.php?page=home&type=home&appname=fasting.diet.weightloss" + "&lang=" + context?.getSharedPreferences(
                context?.packageName,
                Context.MODE_PRIVATE
            )?.getString("lang", "en"))
            Log.e("adffaea", "$idUrl")
            if (idUrl.length > 0) {
                getPraveenaStoriesData(idUrl)
            }
            val storiesData = sharedPreferences!!.getString("fastingMeeraStories", "")
            if (storiesData != null) {
                Log.e("adffaea", "$storiesData")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (sharedPreferences!!.getString("fastingMeeraStories", "") == "") {
                requireView().findViewById<TextView>(R.id.stories_head_text).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.stories_head_text).visibility =
                    View.VISIBLE
                val storiesData = sharedPreferences!!.getString("fastingMeeraStories", "")
                if (storiesData != null) {
                    parsePaveenaStories(storiesData)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        startButton.setBackgroundResource((R.drawable.eating_round))

        var currentTimeFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())


        var dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

        var fasttime = fastingPlan.text.toString()

        sharedPreferences?.edit()?.putString("fastingPlans", fasttime)?.apply()
        val plan = sharedPreferences?.getString("fastingPlans", fasttime)
        fastingPlan.text = plan

        try {

            if (fastingPlan.text == "16:8") {
                calEatStart.add(Calendar.HOUR, 16)
                newTime16 = calEatStart.time
                calEatEnd.add(Calendar.HOUR, 8)
                newTime8 = calEatEnd.time
                var Fast_Time: String = currentTimeFormat.format(newTime16)
                var Eat_Time: String = currentTimeFormat.format(newTime8)

                var currentTime_format: String = currentTimeFormat.format(currentTime)

                fastStartDate = dateFormat.format(currentTime).toString()
                fastEndDate = dateFormat.format(newTime16).toString()
                eatStartDate = dateFormat.format(currentTime).toString()
                eatEndDate = dateFormat.format(newTime8).toString()

                newEatStartTime = currentTime_format
                newEatEndTime = Eat_Time
                newFastStartTime = currentTime_format
                newFastEndTime = Fast_Time
                if (fastStartDate == null) {
                    sharedPreferences?.edit()?.putString("fastStartDate", fastStartDate)?.apply()
                }
                if (fastEndDate == null) {
                    sharedPreferences?.edit()?.putString("fastEndDate", fastEndDate)?.apply()
                }
                if (eatStartDate == null) {
                    sharedPreferences?.edit()?.putString("eatStartDate", eatStartDate)?.apply()
                }
                if (eatEndDate == null) {
                    sharedPreferences?.edit()?.putString("newEatEndTime", eatEndDate)?.apply()
                }
                if (newFastStartTime == null) {
                    sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)
                        ?.apply()
                }
                if (newFastEndTime == null) {
                    sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                }
                if (newEatStartTime == null) {
                    sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                }
                if (newEatEndTime == null) {
                    sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
                }

            } else if (fastingPlan.text == "12:12") {
                calEatStart.add(Calendar.HOUR, 12)
                val newTime12 = calEatStart.time
                calEatEnd.add(Calendar.HOUR, 12)
                val newTime12Eat = calEatEnd.time
                var Fast_Time: String = currentTimeFormat.format(newTime12)
                var Eat_Time: String = currentTimeFormat.format(newTime12Eat)

                var currentTime_format: String = currentTimeFormat.format(currentTime)

                newEatStartTime = currentTime_format
                newEatEndTime = Eat_Time
                newFastStartTime = currentTime_format
                newFastEndTime = Fast_Time
                fastStartDate = dateFormat.format(currentTime).toString()
                fastEndDate = dateFormat.format(newTime12).toString()
                eatStartDate = dateFormat.format(currentTime).toString()
                eatEndDate = dateFormat.format(newTime12Eat).toString()

                if (newFastStartTime == null) {
                    sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)
                        ?.apply()
                }
                if (newFastEndTime == null) {
                    sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                }
                if (newEatStartTime == null) {
                    sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                }
                if (newEatEndTime == null) {
                    sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
                }
                if (fastStartDate == null) {
                    sharedPreferences?.edit()?.putString("fastStartDate", fastStartDate)?.apply()
                }
                if (fastEndDate == null) {
                    sharedPreferences?.edit()?.putString("fastEndDate", fastEndDate)?.apply()
                }
                if (eatStartDate == null) {
                    sharedPreferences?.edit()?.putString("eatStartDate", eatStartDate)?.apply()
                }
                if (eatEndDate == null) {
                    sharedPreferences?.edit()?.putString("newEatEndTime", eatEndDate)?.apply()
                }
            } else if (fastingPlan.text == "14:10") {
                calEatStart.add(Calendar.HOUR, 14)
                val newTime14 = calEatStart.time
                calEatEnd.add(Calendar.HOUR, 10)
                val newTime10 = calEatEnd.time
                var Fast_Time: String = currentTimeFormat.format(newTime14)
                var Eat_Time: String = currentTimeFormat.format(newTime10)

                var currentTime_format: String = currentTimeFormat.format(currentTime)

                fastStartDate = dateFormat.format(currentTime).toString()
                fastEndDate = dateFormat.format(newTime14).toString()
                eatStartDate = dateFormat.format(currentTime).toString()
                eatEndDate = dateFormat.format(newTime10).toString()

                newEatStartTime = currentTime_format
                newEatEndTime = Eat_Time
                newFastStartTime = currentTime_format
                newFastEndTime = Fast_Time

                if (newFastStartTime == null) {
                    sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)
                        ?.apply()
                }
                if (newFastEndTime == null) {
                    sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                }
                if (newEatStartTime == null) {
                    sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                }
                if (newEatEndTime == null) {
                    sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
                }
                if (fastStartDate == null) {
                    sharedPreferences?.edit()?.putString("fastStartDate", fastStartDate)?.apply()
                }
                if (fastEndDate == null) {
                    sharedPreferences?.edit()?.putString("fastEndDate", fastEndDate)?.apply()
                }
                if (eatStartDate == null) {
                    sharedPreferences?.edit()?.putString("eatStartDate", eatStartDate)?.apply()
                }
                if (eatEndDate == null) {
                    sharedPreferences?.edit()?.putString("newEatEndTime", eatEndDate)?.apply()
                }
            }
        } catch (e: Exception) {

        }

        fastingPlan.setOnClickListener {
            try {
                if (fastingPlan.text == "16:8") {
                    fastingPlan.text = "12:12"
                    tvRatio.text = "12:12"
                    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val calendar = Calendar.getInstance()
                    val currentDate = calendar.time
                    val sdfDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    val outputFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                    var currentDateStr = sdfDate.format(currentDate)
                    var inputDate = "$currentDateStr $newFastStartTime"
                    val confNewTime_start = outputFormat.parse(inputDate)
                    var confTime = addHour(inputDate, 12)
                    newFastEndTime = sdf.format(outputFormat.parse(confTime))
                    val originalTime = newFastEndTime

                    val originalFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val originalDate = originalFormat.parse(originalTime)

                    val myconfNewTime = originalFormat.format(originalDate)
                    if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                        tvEnd.text = resources.getString(R.string.today_fasting) + ", 20:00"
                    } else {
                        tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + myconfNewTime
                    }

                    if (newFastStartTime == null) {
                        sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)
                            ?.apply()
                    }
                    if (newFastEndTime == null) {
                        sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)
                            ?.apply()
                    }
                    if (newEatStartTime == null) {
                        sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)
                            ?.apply()
                    }
                    if (newEatEndTime == null) {
                        sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)
                            ?.apply()
                    }
                } else if (fastingPlan.text == "12:12") {
                    fastingPlan.text = "14:10"
                    tvRatio.text = "14:10"
                    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val calendar = Calendar.getInstance()
                    val currentDate = calendar.time
                    val sdfDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    val outputFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                    var currentDateStr = sdfDate.format(currentDate)
                    var inputDate = "$currentDateStr $newFastStartTime"
                    val confNewTime_start = outputFormat.parse(inputDate)
                    var confTime = addHour(inputDate, 14)
                    newFastEndTime = sdf.format(outputFormat.parse(confTime))
                    val originalTime = newFastEndTime

                    val originalFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val originalDate = originalFormat.parse(originalTime)

                    val myconfNewTime = originalFormat.format(originalDate)
                    if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                        tvEnd.text = resources.getString(R.string.today_fasting) + ", 20:00"
                    } else {
                        tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + myconfNewTime
                    }

                    if (newFastStartTime == null) {
                        sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)
                            ?.apply()
                    }
                    if (newFastEndTime == null) {
                        sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)
                            ?.apply()
                    }
                    if (newEatStartTime == null) {
                        sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)
                            ?.apply()
                    }
                    if (newEatEndTime == null) {
                        sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)
                            ?.apply()
                    }
                } else if (fastingPlan.text == "14:10") {

                    fastingPlan.text = "16:8"
                    tvRatio.text = "16:8"
                    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val calendar = Calendar.getInstance()
                    val currentDate = calendar.time
                    val sdfDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    val outputFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                    var currentDateStr = sdfDate.format(currentDate)
                    var inputDate = "$currentDateStr $newFastStartTime"
                    val confNewTime_start = outputFormat.parse(inputDate)
                    var confTime = addHour(inputDate, 16)
                    newFastEndTime = sdf.format(outputFormat.parse(confTime))
                    val originalTime = newFastEndTime

                    val originalFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val originalDate = originalFormat.parse(originalTime)

                    val myconfNewTime = originalFormat.format(originalDate)
                    if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                        tvEnd.text = resources.getString(R.string.today_fasting) + ", 20:00"
                    } else {
                        tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + myconfNewTime
                    }

                    if (newFastStartTime == null) {
                        sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)
                            ?.apply()
                    }
                    if (newFastEndTime == null) {
                        sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)
                            ?.apply()
                    }
                    if (newEatStartTime == null) {
                        sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)
                            ?.apply()
                    }
                    if (newEatEndTime == null) {
                        sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)
                            ?.apply()
                    }
                }

                sharedPreferences?.edit()?.putString("plan", fastingPlan.text.toString())?.apply()
            } catch (e: Exception) {

            }
        }
        try {
            var newEatStartTimeFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

            var eat_start_date = newEatStartTimeFormat.parse(newEatStartTime)


            var eat_end_date = newEatStartTimeFormat.parse(newEatEndTime)
            var currentTimeText: String = currentTimeFormat.format(currentTime)

            startButton.setOnClickListener(
                FastingFragmentLambda30(
                    this,
                    newEatStartTimeFormat,
                    currentTimeText,
                    currentTimeFormat,
                    eat_start_date,
                    eat_end_date
                )
            )

            share.setOnClickListener {
                try {
                    val planFastingPhase = tvRatio.text.toString()
                    if (tvButton.text == getString(R.string.end_fasting)) {
                        textforshare.text = getString(R.string.in_fasting_period)
                        textforshare.visibility = View.VISIBLE
                        tvMotivation.text = getString(R.string.fast_must_fasting)
                        tvMotivation.visibility = View.VISIBLE
                    } else if (tvButton.text == getString(R.string.start_fasting)) {
                        textforshare.text = getString(R.string.in_eating_period_fasting)
                        textforshare.visibility = View.VISIBLE
                        tvMotivation.text = getString(R.string.foodo_clock_fasting)
                        tvMotivation.visibility = View.VISIBLE
                    }
                    hr.visibility =View.VISIBLE
                    tvPlanForshare.text = planFastingPhase
                    tvPlanForshare.visibility = View.VISIBLE
                    tvGetReady.visibility = View.GONE
                    share.visibility =View.GONE
                    infoStories.visibility = View.GONE
                    startButton.visibility = View.GONE
                    linear2.visibility = View.GONE
                    Handler().postDelayed({
                        val bitmap: Bitmap? = getBitmapFromView(fastingTrackerCard)
                        tvGetReady.visibility = View.VISIBLE
                        textforshare.visibility = View.GONE
                        share.visibility =View.VISIBLE
                        infoStories.visibility = View.VISIBLE
                        startButton.visibility = View.VISIBLE
                        linear2.visibility = View.VISIBLE
                        tvMotivation.visibility = View.GONE
                        tvPlanForshare.visibility = View.GONE
                        hr.visibility =View.GONE

                        val cachePath = File(context?.externalCacheDir, "my_images/")
                        cachePath.mkdirs() // don't forget to make the directory
                        val file = File(cachePath, "Image_123.png")
                        val stream = FileOutputStream(file)

                        try {
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            }
                            stream.flush()
                            stream.close()
                            file.setReadable(true, false)
                            Log.d("shareimage","bitmap set")
                        } catch (e: Exception) {
                            Log.d("shareimage","bitmap error "+e.message)
                            e.printStackTrace()
                        }

                        try {
                            var text = resources.getString(R.string.take_a_look_at)
                            text = text + " " + resources.getString(R.string.app_name)
                            val myUri =
                                FileProvider.getUriForFile(
                                    requireContext(),
                                    (context?.packageName
                                        ?: null).toString() + ".my.package.name.provider",
                                    file
                                )
                            val share = Intent(Intent.ACTION_SEND)
                            share.putExtra(Intent.EXTRA_TEXT, text)
                            context?.packageName
                            share.type = "image/*"
                            share.putExtra(Intent.EXTRA_STREAM, myUri)
                            startActivity(Intent.createChooser(share, "Share via"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 1)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }




            val currentPhase =
                sharedPreferences?.getString("currentPhase", "") // Empty string as the default value
            val fastingPlan = sharedPreferences?.getString("plan", "") // Empty string as the default value

            var currentDate = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())

            if (!fastingPlan.isNullOrEmpty()) {
                this.fastingPlan.text = fastingPlan

            }

            if (!currentPhase.isNullOrEmpty()) {

                var calendar = Calendar.getInstance()

                var inputDateStr: String? = null
                val newEatStartDate = calendar.time
                var outputFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                var simpledateFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                var timeFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                var planDateTime = simpledateFormat.format(newEatStartDate).toString()

                val formattedDateTime = simpledateFormat.parse(planDateTime)


                // Retrieve the timestamps from SharedPreferences
                val sharedPfastStartTime = sharedPreferences?.getString("newFastStartTime", "")
                val sharedPfastEndTime = sharedPreferences?.getString("newFastEndTime", "")
                val sharedPeatingStartTime = sharedPreferences?.getString("newEatStartTime", "")
                val sharedPeatingEndTime = sharedPreferences?.getString("newEatEndTime", "")

                if (currentPhase == "fasting") {
                    stateProgressBar.setVisibility(View.VISIBLE)
                    var fast_st = simpledateFormat.format(simpledateFormat.parse(sharedPfastStartTime))
                    val timeNow = Calendar.getInstance().time
                    var inputDate: Date? = null
                    var inputDate_fasting: Date? = null
                    var inputDate_eating: Date? = null
                    var newDate = Calendar.getInstance().time
                    var newDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    var defualtFDate = newDateFormat.format(newDate)
                    var fastingDate = sharedPreferences?.getString("fastingDate", defualtFDate)
                    val updated: Boolean? = sharedPreferences?.getBoolean("updated", false)
                    var new = outputFormat.format(timeNow)
                    if (updated == true) {
                        if (fastingDate != null) {
                            if (fastingDate != defualtFDate) {
                                inputDateStr = "$fastingDate $fast_st"
                            } else {
                                inputDateStr = "$defualtFDate $fast_st"
                            }
                        } else {
                            inputDateStr = "$defualtFDate $fast_st"
                        }
                    } else {
                        inputDateStr = "$defualtFDate $fast_st"
                    }
                    inputDate = outputFormat.parse(inputDateStr)
                    var dateString = inputDateStr.toString()

                    // Three hours later
                    var fiveAfterEatTime = addHour(dateString, 3)
                    //Nine hours later
                    var nineAfterEatTime = addHour(dateString, 9) //sugarDropPhase
                    // Twelve hours later
                    var twelveAfterEatTime = addHour(dateString, 12)// sugarSettles
                    // Fourteen hours later
                    var fourteenAfterEatTime = addHour(dateString, 14)
                    // Eighteen hours later
                    var eighteenAfterEatTime = addHour(dateString, 18)
                    // 24 hours later
                    var twentyFourAfterEatTime = addHour(dateString, 24)
                    inputDate_fasting = outputFormat.parse(new)
                    var inputDateFive = outputFormat.parse(fiveAfterEatTime)
                    var inputDateNine = outputFormat.parse(nineAfterEatTime)
                    var inputDateTwelve = outputFormat.parse(twelveAfterEatTime)
                    var inputDateFourteen = outputFormat.parse(fourteenAfterEatTime)
                    var inputDateEighteen = outputFormat.parse(eighteenAfterEatTime)
                    var inputDateTwentyFour = outputFormat.parse(twentyFourAfterEatTime)


                    if (inputDate_fasting.before(inputDateFive) || inputDate_fasting.equals(
                            inputDateNine
                        )
                    ) {
                        tvGetReady.text = getString(R.string.sugar_rise_fasting)
                        sugarRisePhase()
                    }

                    if (inputDate_fasting.before(inputDateNine) && inputDate_fasting.after(
                            inputDateFive
                        )
                    ) {
                        sugarDropPhase()
                        tvGetReady.text = getString(R.string.sugar_drop_fasting)
                    }
                    if (inputDate_fasting!!.before(inputDateTwelve) && inputDate_fasting!!.after(
                            inputDateNine
                        )
                    ) {
                        tvGetReady.text = getString(R.string.sugar_settle_fasting)
                        sugarSettlesPhase()
                    }
                    if (inputDate_fasting!!.after(inputDateTwelve) && inputDate_fasting!!.before(
                            inputDateFourteen
                        )
                    ) {
                        tvGetReady.text = getString(R.string.fat_burning_fasting)
                        fatBurningPhase()
                    }
                    if (inputDate_fasting!!.after(inputDateFourteen) && inputDate_fasting!!.before(
                            inputDateEighteen
                        )
                    ) {
                        tvGetReady.text = getString(R.string.ketosis_fasting)
                        ketosisPhase()
                    }
                    if (inputDate_fasting!!.after(inputDateEighteen) && inputDate_fasting!!.before(
                            inputDateTwentyFour
                        )
                    ) {
                        tvGetReady.text = getString(R.string.autophagy_fasting)
                        autophagyPhase()
                    }

                    sharedPreferences?.edit()?.putString("currentPhase", "fasting")?.apply()
                    tvRatio.visibility = View.GONE
                    tvYourTracker.visibility = View.GONE
                    timer.visibility = View.VISIBLE
                    share.visibility = View.VISIBLE
                    var timeFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    var sharedPfastStartTime_ = timeFormat.format(timeFormat.parse(sharedPfastStartTime))
                    var sharedPfastEndTime_ = timeFormat.format(timeFormat.parse(sharedPfastEndTime))

                    fastStartDate = sharedPreferences?.getString("fastStartDate", "")
                    if (fastStartDate != null) {
                        Log.d("yaaaaaaaaaa", "$fastStartDate")
                    }
                    fastEndDate = sharedPreferences?.getString("fastEndDate", fastEndDate)

                    var startFastingDate = fastingDate.toString()
                    var endFastingDate = fastEndDate.toString()

                    var nowDate = dateFormat.format(calendar.time)
                    if (updated == true) {
                        if (startFastingDate == nowDate) {

                            tvStart.text = resources.getString(R.string.today_fasting) + ", " + sharedPfastStartTime_
                            tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + sharedPfastEndTime_
                        } else {
                            tvStart.text = "Yesterday, " + sharedPfastStartTime_
                            tvEnd.text = resources.getString(R.string.today_fasting) + ", " + sharedPfastEndTime_
                        }
                    } else {
                        tvStart.text = resources.getString(R.string.today_fasting) + ", " + sharedPfastStartTime_
                        tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + sharedPfastEndTime_

                    }


                    tvButton.text = getString(R.string.end_fasting)
                    tvStart1.text = getString(R.string.fasting_start)
                    tvEnd1.text = getString(R.string.fasting_end)
                    btnEnd.visibility = View.VISIBLE
                    btnStart.visibility = View.VISIBLE

                    newEatStartTime = sharedPeatingStartTime

                    val eatTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val newEatstartDate1 = Calendar.getInstance().time
                    var outputFormat1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    val eatDateTimeFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                    var Datenew2 = outputFormat1.format(newEatstartDate1)
                    var inputDateStr1 = "$Datenew2 $planDateTime"
                    inputDate_eating = outputFormat.parse(inputDateStr1)


                    var nine = simpledateFormat.format(simpledateFormat.parse(sharedPfastStartTime))
                    val timeNowChange = Calendar.getInstance().time
                    var newEatStartDate = Calendar.getInstance().time
                    var outputFormat_ = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    var defaultDate = outputFormat_.format(newEatStartDate)
                    outputFormat.format(timeNowChange)
                    var dateFormat_fasting = sharedPreferences?.getString("fastingDate", defaultDate)
                    var inputDateStr_change: String? = null
                    if (updated == true) {
                        if (dateFormat_fasting != null) {
                            if (dateFormat_fasting != defaultDate) {
                                inputDateStr_change = "$dateFormat_fasting $fast_st"
                            } else {
                                inputDateStr_change = "$defaultDate $fast_st"
                            }
                        } else {
                            inputDateStr_change = "$defaultDate $fast_st"
                        }

                    } else {
                        inputDateStr_change = "$defaultDate $fast_st"
                    }
                    var inputDate_change = outputFormat.parse(inputDateStr_change)

                    var sharedNewFast_start = simpledateFormat.parse(sharedPfastStartTime)
                    var sharedNewFast_End = simpledateFormat.parse(sharedPfastEndTime)
                    var newOutput = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())

                    var plan = this.fastingPlan.text.toString()
                    var newPlanTime: String? = null
                    when (plan) {
                        "16:8" -> {
                            newPlanTime = addHour(inputDateStr_change, 16)
                        }

                        "12:12" -> {
                            newPlanTime = addHour(inputDateStr_change, 12)
                        }

                        "14:10" -> {
                            newPlanTime = addHour(inputDateStr_change, 14)
                        }
                    }

                    var finalDateTime = newOutput.parse(newPlanTime) // convert it to date time format
                    var finalfastingDate_announcemnet = simpledateFormat.parse(newFastEndTime)
                    newFastEndTime = simpledateFormat.format(finalDateTime)

                    Log.d("fastingdate is", dateFormat_fasting!!)
                    Log.d("fastingdate is not", "$inputDate_change")
                    Log.d("fastingdate is not", "$finalfastingDate_announcemnet")
                    var differenceTime = inputDate_change!!.time - finalfastingDate_announcemnet!!.time

                    var diffSeconds_fasting = differenceTime / 1000
                    var diffSeconds_eating = (finalfastingDate_announcemnet!!.time - inputDate_eating!!.time) / 1000
                    var diff = Math.abs(diffSeconds_fasting)
                    var diff1 = Math.abs(diffSeconds_eating)
                    var diff2_announcment = Math.abs((inputDate_change!!.time - finalDateTime!!.time) / 1000)
                    var lastTime = (finalDateTime!!.time - inputDate_eating!!.time) / 1000
                    try {
                        timers?.cancel()
                    } catch (e: Exception) {

                    }
                    timers = FastingFragmentOnViewCreatedClosure7(
                        diff1,
                        this@FastingFragment,
                        diff2_announcment,
                        lastTime,
                        diff * 1000,
                        1000
                    )
                    timers?.start()
                    btnEnd.setOnClickListener {
                        bottomSheetFastingEnd(sharedPfastEndTime!!)
                    }
                    btnStart.setOnClickListener {
                        bottomSheetFastingStart(sharedPfastStartTime!!)
                    }

                }
                if (currentPhase == "eating") {
                    stateProgressBar.setVisibility(View.GONE)
                    eatingPhase()
                    tvRatio.visibility = View.GONE
                    tvYourTracker.visibility = View.GONE
                    share.visibility = View.VISIBLE
                    textforshare.text = getString(R.string.in_fasting_period)
                    textforshare.visibility = View.GONE
                    var timeFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    var sharedPfastStartTime_ = timeFormat.format(timeFormat.parse(sharedPeatingStartTime))
                    var sharedPfastEndTime_ = timeFormat.format(timeFormat.parse(sharedPeatingEndTime))

                    tvGetReady.text = getString(R.string.you_can_eat_fasting)
                    tvButton.text = getString(R.string.start_fasting)
                    tvStart1.text = getString(R.string.eating_start_fasting)
                    tvEnd1.text = getString(R.string.eating_end_fasting)
                    btnEnd.visibility = View.VISIBLE
                    btnStart.visibility = View.VISIBLE

                    newEatStartTime = sharedPeatingStartTime

                    val eatTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val newEatstartDate1 = Calendar.getInstance().time
                    var outputFormat1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    val eatDateTimeFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                    var Datenew2 = outputFormat1.format(newEatstartDate1)
                    var inputDateStr1 = "$Datenew2 $planDateTime"

                    var inputDate_eating: Date? = outputFormat.parse(inputDateStr1)
                    var f_start = simpledateFormat.format(simpledateFormat.parse(sharedPeatingStartTime))
                    val timeNow = Calendar.getInstance().time
                    var newEatFastDate = Calendar.getInstance().time
                    var inputDate_fasting: Date? = null
                    var fastFormat_ = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    var defaultDate = fastFormat_.format(newEatFastDate)
                    outputFormat.format(timeNow)

                    var inputDateStr_eat = "$defaultDate $f_start"

                    inputDate_fasting = outputFormat.parse(inputDateStr_eat)
                    var eatplan = this.fastingPlan.text.toString()
                    var eat_plan_new: String? = null
                    when (eatplan) {
                        "16:8" -> {
                            eat_plan_new = addHour(inputDateStr_eat, 8)
                        }

                        "12:12" -> {
                            eat_plan_new = addHour(inputDateStr_eat, 12)
                        }

                        "14:10" -> {
                            eat_plan_new = addHour(inputDateStr_eat, 10)
                        }
                    }
                    var eating_start_date_time = Calendar.getInstance()
                    var new_calendar_eat = Calendar.getInstance()

                    var eating_end_date_time = outputFormat.parse(eat_plan_new)
                    newEatEndTime = simpledateFormat.format(eating_end_date_time)


                    eatStartDate = sharedPreferences?.getString("eatStartDate", eatStartDate)
                    eatEndDate = sharedPreferences?.getString("eatEndDate", eatEndDate)

                    var startEatingDate = eatStartDate.toString()
                    var endEatingDate = eatEndDate.toString()

                    var nowDate = dateFormat.format(calendar.time)


                    if (startEatingDate == nowDate) {
                        tvStart.text = resources.getString(R.string.today_fasting) + ", " + sharedPfastStartTime_
                    } else {
                        tvStart.text = "Yesterday, " + sharedPfastStartTime_

                    }
                    if (endEatingDate == nowDate) {
                        tvEnd.text = resources.getString(R.string.today_fasting) + ", " + sharedPfastEndTime_

                    } else {
                        tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + sharedPfastEndTime_

                    }

                    var differenceTime = inputDate_fasting!!.time - eat_end_date.time
                    var diffSeconds_eating = differenceTime / 1000
                    var diffSeconds_fasting = (eat_end_date.time - inputDate_eating!!.time) / 1000
                    var diff = Math.abs(diffSeconds_eating)
                    var diff1 = Math.abs(diffSeconds_fasting)
                    var diff2_announcment = Math.abs((inputDate_fasting!!.time - eating_end_date_time!!.time) / 1000)
                    var lastTime = Math.abs((eating_end_date_time!!.time - inputDate_eating!!.time) / 1000)
                    try {
                        timers?.cancel()
                    } catch (e: Exception) {

                    }
                    timers = FastingFragmentOnViewCreatedClosure10(
                        diff1,
                        this@FastingFragment,
                        diff2_announcment,
                        lastTime,
                        diff * 1000,
                        1000
                    )
                    timers?.start()
                    btnEnd.setOnClickListener {
                        bottomSheetEatingEnd(newEatEndTime!!)


                    }
                    btnStart.setOnClickListener {
                        bottomSheetEatingStart(newEatStartTime!!)
                    }
                }
            }

            infoStories.setOnClickListener {
                val intent=Intent(context, StoryActivity::class.java)
                intent.putExtra("sharedPhase",tvGetReady.text.toString())
                startActivity(intent)
            }

            Log.d("sugar bloom", tvGetReady.text.toString() )
            val doubleData = tvGetReady.text.toString()
            if (doubleData == context?.getString(R.string.sugar_drop_fasting)){
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO)

            }else if( doubleData== context?.getString(R.string.sugar_settle_fasting)) {
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE)
            }
            else if(doubleData == context?.getString(R.string.fat_burning_fasting)){
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR)
            }else if (doubleData == context?.getString(R.string.ketosis_fasting)){
                stateProgressBar.setAllStatesCompleted(true)
            }
        } catch (e: Exception) {

        }

    }
}
