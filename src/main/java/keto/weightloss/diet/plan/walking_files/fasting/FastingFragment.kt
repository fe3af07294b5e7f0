/*
 * Runs a fasting tracker that alternates eating and fasting windows under a 16:8, 12:12 or 14:10
 * plan, where the first number is fasting hours. Window starts and ends are HH:mm:ss strings kept
 * in shared fields and mirrored into prefs.xml, together with currentPhase, plan, updated and
 * fastingDate. onViewCreated reads them back, picks a fasting stage from the hours elapsed and
 * restarts the one countdown held in timers. The tracker button and four bottom sheets rewrite
 * these values, save them and replace the countdown. Preference flags guard daily WorkManager
 * reminders, a stories list is fetched and cached, and the share button exports a snapshot of the
 * tracker card.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kofigyan.stateprogressbar.StateProgressBar
import java.text.SimpleDateFormat
import java.util.Locale
import keto.weightloss.diet.plan.Data.BaseValues
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.SecondActivity
import android.graphics.Bitmap
import android.os.Looper
import android.util.Log
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.graphics.Canvas
import android.graphics.Color
import android.widget.Button
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit
import android.annotation.SuppressLint
import java.text.ParseException
import java.util.concurrent.atomic.AtomicReference
import android.widget.TimePicker
import kotlin.math.abs
import android.widget.DatePicker
import androidx.recyclerview.widget.LinearLayoutManager
import com.loopj.android.http.AsyncHttpResponseHandler
import com.zenrarel.fragments.DiaryFragment2
import cz.msebera.android.httpclient.Header
import java.util.ArrayList
import java.util.Collections
import java.util.Random
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every view is a lateinit field bound in onViewCreated, so a method that touches one before then
 * throws. Many such methods wrap their work in try blocks that swallow that error. Lasting state
 * lives in the sharedPreferences field, and the only running countdown lives in timers.
 */
class FastingFragment : Fragment() {

    /**
     * A Handler built with no arguments attaches to the looper of the thread that constructs the
     * fragment. updateSugarRises posts bloodRise through it, so that view update runs later on
     * that thread's queue rather than inside the caller.
     */
    private val handler_interact = Handler()
    /**
     * Bound to the main looper in onViewCreated. Because it is lateinit, reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mainHandler: Handler

    /**
     * Filled in onCreateView, either from the hosting SecondActivity or as a new instance. The
     * stories request takes its HTTP client from it, so it must be set before onViewCreated runs.
     */
    var mBaseValues: BaseValues? = null

    private lateinit var btnStart: LinearLayout
    private lateinit var btnEnd: LinearLayout
    private lateinit var fastingTrackerCard: CardView
    private lateinit var startButton: CardView
    /**
     * The circular progress view. confirmEatingStart looks up the same id again and passes that
     * reference to its countdown.
     */
    internal lateinit var circularProgressBar: CircularSeekBar
    private lateinit var intersect: ImageView
    private lateinit var stateProgressBar: StateProgressBar

    private lateinit var tvMotivation: TextView

    /**
     * Countdown text; it is made visible whenever a fast starts or is restored.
     */
    internal lateinit var timer: TextView

    private lateinit var linear2: LinearLayout

    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvStart1: TextView
    private lateinit var tvEnd1: TextView

    private lateinit var hr: TextView
    private lateinit var tvRatio: TextView
    private lateinit var tvButton: TextView

    private lateinit var tvGetReady: TextView

    private lateinit var storyRecyclerView: RecyclerView
    private val fastingArrayList = ArrayList<String>()

    private lateinit var fastingPlan: TextView
    private lateinit var fastingLayout: ConstraintLayout
    private lateinit var phaseIcon: ImageView
    private lateinit var share: ImageView
    private lateinit var infoStories: ImageView
    private lateinit var tvPlanForshare: TextView
    private lateinit var tvYourTracker: TextView
    private lateinit var textforshare: TextView
    private lateinit var ivApp: ImageView

    val sdf = java.text.SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * Holds the single active countdown. Every path that starts a new one cancels this one first,
     * so two timers never update the same views. It stays null until a phase is started or
     * restored.
     */
    var timers: CountDownTimer? = null
    /**
     * Null until onViewCreated opens prefs.xml. Several methods dereference it with !!, which
     * throws if they are called earlier; most of those calls sit inside try blocks that swallow
     * the error.
     */
    var sharedPreferences: SharedPreferences? = null

    // Switches the tracker to the blood sugar rise phase; fails silently if the views are not ready
    private val bloodRise = Runnable {
        try {
            tvGetReady.text = getString(R.string.sugar_rise_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_rise_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Resolves mBaseValues before the layout is inflated. A SecondActivity host shares its own
     * instance, and any other host gets a fresh one built from the activity. The fragment_fasting
     * layout is returned without attaching it to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The catch covers a host whose instance cannot be read. The fallback then builds a new
        // BaseValues from the activity, so the field is assigned on every path.
        mBaseValues = try {
            if(activity is SecondActivity){
                (activity as SecondActivity).mBaseValues
            } else{
                BaseValues(activity as Context?, null)
            }
        }
        catch( e: Exception){
            BaseValues(activity as Context?, null)
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fasting, container, false)
    }

    /**
     * Binds the views, then works in a fixed order. It reschedules reminders, shows cached stories
     * and starts a fresh fetch, then seeds default window times from the plan and now. Next it
     * wires the plan toggle and the start and share buttons. Finally it rebuilds the labels, stage
     * visuals and countdown for the saved phase. The seeding step overwrites the shared window
     * strings on every creation, so the restore step takes the stored start and end strings from
     * preferences.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calendars start at the same instant; the plan branch below adds fasting hours to
        // one and eating hours to the other. currentTime is read before those additions, and
        // getTime returns a new Date, so it keeps the launch instant.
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
        // Every later read and write of tracker state goes through this file, including from the
        // bottom-sheet handlers that reach it through the field.
        sharedPreferences = context?.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        // The saved plan wins; with no saved plan, the text already in the layout is kept as the
        // default.
        fastingPlan.text = sharedPreferences!!.getString("plan", fastingPlan.text.toString())

        val currentPhase = sharedPreferences!!.getString("currentPhase", "")
        val newFastTime = sharedPreferences!!.getString("newFastStartTime", "")
        val eatTime = sharedPreferences!!.getString("newEatStartTime", "")
        // Cancelling first matters. Each cancel method resets its flag to true only when its work
        // had been queued, and the send methods below enqueue only while their flag is true.
        // Without this step, a reminder queued on an earlier launch would stop the reminder from
        // being queued again with the current times.
        cancelNotification()
        cancelNotificationSettle()
        // While eating, the reminder runs from the eating start to the end of the eating window.
        // While fasting, it runs from the fast start to the end of the fast. A missing stored time
        // becomes an empty string, whose parse fails inside the send method's try.
        if (currentPhase == "eating") {
            sendFastingNotification(eatTime ?: "")
        }
        if (currentPhase == "fasting") {
            sendEatingNotification(newFastTime ?: "")
        }


        try {
            // Builds the stories request and appends the language stored under the lang key of the
            // preferences named after the package, or en when none is stored. A null context turns
            // the language part into the text null.
            val idUrl = ("https://stories.example/story-console/get-stories-api.php?page=home&type=home&appname=fasting.diet.weightloss" + "&lang=" + context?.getSharedPreferences(
                context?.packageName,
                Context.MODE_PRIVATE
            )?.getString("lang", "en"))
            Log.e("adffaea", "$idUrl")
            if (idUrl.length > 0) {
                // The fetch runs asynchronously, and its reply arrives in a callback after
                // onViewCreated has returned. The cached copy handled below is therefore what
                // appears first.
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
            // Stories cached by an earlier fetch are shown at once. With no cache, the heading
            // stays hidden until the fetch callback finds a non-empty list.
            if (sharedPreferences!!.getString("fastingPraveenaStories", "") == "") {
                requireView().findViewById<TextView>(R.id.stories_head_text).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.stories_head_text).visibility =
                    View.VISIBLE
                val storiesData = sharedPreferences!!.getString("fastingPraveenaStories", "")
                if (storiesData != null) {
                    parsePaveenaStories(storiesData)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Default button background for the state before tracking starts; the phase restore
        // further down replaces it when a phase is saved.
        startButton.setBackgroundResource((R.drawable.eating_round))

        var currentTimeFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())


        var dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

        var fasttime = fastingPlan.text.toString()

        // The plan text is copied under fastingPlans and read back. The send methods read the same
        // key, so it carries the current plan to them.
        sharedPreferences?.edit()?.putString("fastingPlans", fasttime)?.apply()
        val plan = sharedPreferences?.getString("fastingPlans", fasttime)
        fastingPlan.text = plan

        try {

            // Seeds a window that starts now. For 16:8 launched at 09:30:00, the fast start and
            // eat start are 09:30:00, the fast end is 01:30:00 and the eat end is 17:30:00.
            // fastEndDate names the next day, while the other three dates name today.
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

        // Each tap moves the plan along a cycle: 16:8 to 12:12, 12:12 to 14:10, and 14:10 back to
        // 16:8. It updates both plan labels and recomputes the fast end as the stored fast start
        // plus the new plan's fasting hours, then saves the plan. A parse failure is swallowed by
        // the catch, which also skips the save at the end.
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
                    // Joins today's date with the stored fast start so addHour can work on a full
                    // date-time. A start of 20:00:00 plus 12 hours gives 08:00:00 on the next day,
                    // which is then cut back to HH:mm:ss.
                    var inputDate = "$currentDateStr $newFastStartTime"
                    val confNewTime_start = outputFormat.parse(inputDate)
                    var confTime = addHour(inputDate, 12)
                    newFastEndTime = sdf.format(outputFormat.parse(confTime))
                    val originalTime = newFastEndTime

                    // SimpleDateFormat.parse(String) stops once its pattern is satisfied and
                    // ignores the rest of the text. Parsing 08:00:00 with HH:mm and formatting it
                    // again therefore yields 08:00. The class uses this same trim from seconds to
                    // minutes throughout.
                    val originalFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val originalDate = originalFormat.parse(originalTime)

                    val myconfNewTime = originalFormat.format(originalDate)
                    // Before tracking starts, the end label shows a fixed 20:00 today. Once a
                    // window is running, it shows tomorrow with the recomputed end.
                    if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                        tvEnd.text = resources.getString(R.string.today_fasting) + ", 20:00"
                    } else {
                        tvEnd.text = resources.getString(R.string.tomorrow_fasting) + ", " + myconfNewTime
                    }

                    if (newFastStartTime == null) {
                        sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)
                            ?.apply()
                    }
                    // The recomputed fast end is stored so that the restore and the edit sheets
                    // read the new value.
                    if (newFastEndTime != null) {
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
                    // Same computation as the branch above, with 14 fasting hours; a 20:00:00
                    // start now ends at 10:00:00 the next day.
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
                    if (newFastEndTime != null) {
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

                    // Wraps back to 16:8; a 20:00:00 start now ends at 12:00:00 the next day.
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
                    if (newFastEndTime != null) {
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

                // The restore further down reads this saved value, so the chosen plan survives
                // when the fragment is recreated.
                sharedPreferences?.edit()?.putString("plan", fastingPlan.text.toString())?.apply()
            } catch (e: Exception) {

            }
        }
        try {
            var newEatStartTimeFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

            // These are parsed from the window strings seeded above, before the restore replaces
            // them, and are passed to the start button's handler. Parsing with HH:mm:ss alone
            // gives dates on the epoch day, so only their clock part means anything.
            var eat_start_date = newEatStartTimeFormat.parse(newEatStartTime)


            var eat_end_date = newEatStartTimeFormat.parse(newEatEndTime)
            var currentTimeText: String = currentTimeFormat.format(currentTime)

            // Tracker button taps go to FastingFragmentLambda30. It receives the fragment, the
            // HH:mm:ss format, the launch time text, the current-time format and the two parsed
            // eating times.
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

            // Sharing briefly turns the tracker card into a share layout. The card shows the plan,
            // a phase message and a motivation line, and hides the buttons and the story info
            // icon. The code then captures the card, puts the normal layout back and sends the
            // image through a chooser.
            share.setOnClickListener {
                try {
                    val planFastingPhase = tvRatio.text.toString()
                    // The button label shows the phase: it reads end_fasting while fasting and
                    // start_fasting while eating. Before tracking starts neither label matches, so
                    // no message text is set.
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
                    // The capture is posted rather than run inline, so the visibility changes
                    // above get a layout pass before the card is drawn. The views are restored
                    // straight after the capture, inside the same posted block.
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

                        // The image goes to a my_images folder in the external cache under a fixed
                        // name, so each share replaces the previous file. The bitmap is written as
                        // JPEG at quality 100.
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
                            // Makes the file readable by all apps, in addition to the access that
                            // the FileProvider URI grants.
                            file.setReadable(true, false)
                            Log.d("shareimage","bitmap set")
                        } catch (e: Exception) {
                            Log.d("shareimage","bitmap error "+e.message)
                            e.printStackTrace()
                        }

                        try {
                            var text = resources.getString(R.string.take_a_look_at)
                            text = text + " " + resources.getString(R.string.app_name)
                            // The authority must match the FileProvider authority declared for the
                            // app. Otherwise getUriForFile throws IllegalArgumentException, the
                            // catch below logs it, and the chooser never opens.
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
                            // The chooser receives the image URI as EXTRA_STREAM and a caption
                            // built from take_a_look_at and the app name.
                            startActivity(Intent.createChooser(share, "Share via"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 1)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // Restore step: the saved phase and plan are read again after the seeding above, and a
            // non-empty saved plan replaces the plan label.
            val currentPhase =
                sharedPreferences?.getString("currentPhase", "") // Empty string as the default value
            val fastingPlan = sharedPreferences?.getString("plan", "") // Empty string as the default value

            var currentDate = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())

            if (!fastingPlan.isNullOrEmpty()) {
                this.fastingPlan.text = fastingPlan

            }

            // With no saved phase, as on a first launch, the screen stays in the layout used
            // before tracking starts, holding the seeded times.
            if (!currentPhase.isNullOrEmpty()) {

                var calendar = Calendar.getInstance()

                var inputDateStr: String? = null
                val newEatStartDate = calendar.time
                var outputFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                var simpledateFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                var timeFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                // planDateTime is the current clock time as HH:mm:ss. Both branches join it with
                // today's date to get now as a full date-time.
                var planDateTime = simpledateFormat.format(newEatStartDate).toString()

                val formattedDateTime = simpledateFormat.parse(planDateTime)


                // Retrieve the timestamps from SharedPreferences
                val sharedPfastStartTime = sharedPreferences?.getString("newFastStartTime", "")
                val sharedPfastEndTime = sharedPreferences?.getString("newFastEndTime", "")
                val sharedPeatingStartTime = sharedPreferences?.getString("newEatStartTime", "")
                val sharedPeatingEndTime = sharedPreferences?.getString("newEatEndTime", "")

                // Restores a running fast. The fast start date is today unless updated is true and
                // the stored fastingDate differs from today; updated is true when the start was
                // moved in the start sheet, and then the stored date is used. Example: a fast
                // moved to start yesterday at 20:00:00 resolves to yesterday 20:00:00, not today.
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
                    // inputDate_fasting is now. The threshold strings above mark 3, 9, 12, 14, 18
                    // and 24 hours after the fast start and are parsed back to Dates for
                    // comparison. A 20:00:00 start gives 23:00, then 05:00, 08:00, 10:00, 14:00
                    // and 20:00 on the following day.
                    inputDate_fasting = outputFormat.parse(new)
                    var inputDateFive = outputFormat.parse(fiveAfterEatTime)
                    var inputDateNine = outputFormat.parse(nineAfterEatTime)
                    var inputDateTwelve = outputFormat.parse(twelveAfterEatTime)
                    var inputDateFourteen = outputFormat.parse(fourteenAfterEatTime)
                    var inputDateEighteen = outputFormat.parse(eighteenAfterEatTime)
                    var inputDateTwentyFour = outputFormat.parse(twentyFourAfterEatTime)


                    // The stage follows elapsed time: sugar rise before 3 hours, sugar drop from 3
                    // to 9, sugar settles from 9 to 12, fat burning from 12 to 14, ketosis from 14
                    // to 18 and autophagy from 18 to 24. With a 20:00 start and now 07:00, 11
                    // hours have passed, so the settle branch runs. Each branch sets the label and
                    // the matching visuals.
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

                    // Writes the phase again so it stays fasting after the restore.
                    sharedPreferences?.edit()?.putString("currentPhase", "fasting")?.apply()
                    tvRatio.visibility = View.GONE
                    tvYourTracker.visibility = View.GONE
                    timer.visibility = View.VISIBLE
                    share.visibility = View.VISIBLE
                    var timeFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    // Start and end are trimmed to HH:mm for the labels.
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
                    // Picks the date words for the labels. A start that was never moved, or was
                    // moved within today, reads Today to Tomorrow. A start moved to another day,
                    // which the start sheet limits to yesterday, reads Yesterday to Today.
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

                    // The eat start stored in preferences replaces the seeded value, so the eating
                    // sheets see what the user last set.
                    newEatStartTime = sharedPeatingStartTime

                    val eatTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val newEatstartDate1 = Calendar.getInstance().time
                    var outputFormat1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    val eatDateTimeFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                    var Datenew2 = outputFormat1.format(newEatstartDate1)
                    var inputDateStr1 = "$Datenew2 $planDateTime"
                    // inputDate_eating here is simply now, built from today's date and
                    // planDateTime.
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
                    // inputDate_change is the resolved fast start as a full date-time, the same
                    // instant as inputDate above.
                    var inputDate_change = outputFormat.parse(inputDateStr_change)

                    var sharedNewFast_start = simpledateFormat.parse(sharedPfastStartTime)
                    var sharedNewFast_End = simpledateFormat.parse(sharedPfastEndTime)
                    var newOutput = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())

                    var plan = this.fastingPlan.text.toString()
                    var newPlanTime: String? = null
                    // The fast end is the start plus the plan's fasting hours. If the plan text
                    // matches none of the three, newPlanTime stays null, the parse below throws,
                    // and the outer catch ends the restore.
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
                    // The previous fast end is parsed before the next line overwrites
                    // newFastEndTime. It is a clock-only date and feeds the first two differences
                    // below.
                    var finalfastingDate_announcemnet = simpledateFormat.parse(newFastEndTime)
                    newFastEndTime = simpledateFormat.format(finalDateTime)

                    Log.d("fastingdate is", dateFormat_fasting!!)
                    Log.d("fastingdate is not", "$inputDate_change")
                    Log.d("fastingdate is not", "$finalfastingDate_announcemnet")
                    // All differences are in seconds. diff2_announcment is the fast length, 57600
                    // for 16:8. lastTime is the seconds from now to the fast end, for example
                    // 18000 when five hours remain. diff and diff1 come from the previous
                    // clock-only fast end. diff times 1000 is passed as milliseconds, together
                    // with a 1000 ms step.
                    var differenceTime = inputDate_change!!.time - finalfastingDate_announcemnet!!.time

                    var diffSeconds_fasting = differenceTime / 1000
                    var diffSeconds_eating = (finalfastingDate_announcemnet!!.time - inputDate_eating!!.time) / 1000
                    var diff = Math.abs(diffSeconds_fasting)
                    var diff1 = Math.abs(diffSeconds_eating)
                    var diff2_announcment = Math.abs((inputDate_change!!.time - finalDateTime!!.time) / 1000)
                    var lastTime = (finalDateTime!!.time - inputDate_eating!!.time) / 1000
                    // Cancels any countdown started earlier in this fragment's life, so only the
                    // new one updates the views.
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
                    // The edit sheets open with the stored start and end. A missing preference
                    // makes the !! throw inside the click.
                    btnEnd.setOnClickListener {
                        bottomSheetFastingEnd(sharedPfastEndTime!!)
                    }
                    btnStart.setOnClickListener {
                        bottomSheetFastingStart(sharedPfastStartTime!!)
                    }

                }
                // Restores a running eating window. Its start is always taken as today, and its
                // end is the start plus the plan's eating hours: 8 for 16:8, 12 for 12:12 and 10
                // for 14:10. A 12:00:00 start on 16:8 therefore ends at 20:00:00.
                if (currentPhase == "eating") {
                    stateProgressBar.setVisibility(View.GONE)
                    eatingPhase()
                    tvRatio.visibility = View.GONE
                    tvYourTracker.visibility = View.GONE
                    share.visibility = View.VISIBLE
                    textforshare.text = getString(R.string.in_fasting_period)
                    textforshare.visibility = View.GONE
                    var timeFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    // Despite their names, these hold the eating start and end trimmed to HH:mm.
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
                    // The recomputed eating end replaces the seeded one, and the end sheet opens
                    // with it.
                    newEatEndTime = simpledateFormat.format(eating_end_date_time)


                    // The stored eating dates choose the label words. A start dated today reads
                    // Today and any other start reads Yesterday; an end dated today reads Today
                    // and any other end reads Tomorrow. A missing preference falls back to the
                    // date seeded above.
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

                    // eat_end_date is the eating end parsed near the top from the seeded string,
                    // and diff and diff1 derive from it. diff2_announcment is the eating window
                    // length, 28800 for 16:8, and lastTime is the seconds from now to the
                    // recomputed end.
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

            // Opens StoryActivity with the current stage label under sharedPhase, so the story
            // shown matches the stage on screen.
            infoStories.setOnClickListener {
                val intent=Intent(context, StoryActivity::class.java)
                intent.putExtra("sharedPhase",tvGetReady.text.toString())
                startActivity(intent)
            }

            Log.d("sugar bloom", tvGetReady.text.toString() )
            // The step bar is set from the stage label text. Sugar drop is step two, sugar settles
            // step three and fat burning step four, while ketosis marks all steps complete. Any
            // other label leaves the bar as it is.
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
            // The first press, made before tracking starts, opens an eating window using the
            // seeded newEatStartTime and newEatEndTime. It marks the start as not manually moved
            // and saves the phase and times before the countdown starts.
            if (text == getString(R.string.start_tracker_fasting)) {
                sharedPreferences?.edit()?.putBoolean("updated", false)?.apply()
                eatingPhase()
                tvRatio.visibility = View.GONE
                tvYourTracker.visibility = View.GONE
                share.visibility = View.VISIBLE
                textforshare.text = getString(R.string.in_eating_period_fasting)
                textforshare.visibility = View.GONE
                // The start label trims the eat start to minutes; the end label shows a fixed
                // 20:00 today.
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
                // The countdown length is the gap between the given time text and the eating end,
                // both parsed as clock times. At 09:30:00 with an end of 17:30:00 it is 28800
                // seconds.
                val parsedTime = sdf.parse(timeText)
                val eatEnd = sdf.parse(newEatEndTime)
                val difference = parsedTime.time - eatEnd.time
                val seconds = Math.abs(difference / 1000)
                try {
                    timers?.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The new timer is stored in timers before it starts, so the next phase change can
                // cancel it.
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
                    // The first part of the plan is the fasting hours, so 16:8 adds 16. The HH:mm
                    // parse of the formatted instants cuts start and end to minutes, and they are
                    // then stored with :00 seconds. When dateFormat gives HH:mm:ss, a start at
                    // 18:05:42 runs from 18:05:00 to 10:05:00.
                    calendar.add(Calendar.HOUR, fastingPlan.text.split(":")[0].toInt())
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
                    // The countdown spans the full plan length from now, 57600 seconds for 16:8,
                    // whatever the trimmed label times show.
                    val difference = calendar.time.time - now.time
                    val seconds = Math.abs(difference / 1000)
                    try {
                        timers?.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    FastingFragmentOnViewCreatedClosure4x4x1(seconds, this, seconds * 1000, 1000L)
                        .also { timers = it }
                        .start()
                    btnEnd.setOnClickListener {
                        bottomSheetFastingEnd(newFastEndTime!!)
                    }
                    btnStart.setOnClickListener {
                        bottomSheetFastingStart(newFastStartTime!!)
                    }
                }
                builder.setNegativeButton("No") { _, _ -> }
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
                // The end button appears as soon as the dialog shows, whichever answer follows.
                btnEnd.visibility = View.VISIBLE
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
                    calendar.add(Calendar.HOUR, fastingPlan.text.split(":")[1].toInt())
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
                    // calendar was advanced by the eating hours and cal is now, so the countdown
                    // is the eating length in seconds, 28800 for 16:8.
                    val difference = calendar.time.time - currentMillis
                    val seconds = Math.abs(difference / 1000)
                    try {
                        timers?.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    FastingFragmentOnViewCreatedClosure4x8x1(seconds, this, seconds * 1000, 1000L)
                        .also { timers = it }
                        .start()
                    btnStart.setOnClickListener {
                        bottomSheetEatingStart(newEatStartTime!!)
                    }
                    btnEnd.setOnClickListener {
                        bottomSheetEatingEnd(newEatEndTime!!)
                    }
                }
                builder.setNegativeButton("No") { _, _ -> }
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Schedules the daily reminder for the end of an eating window. The first run is set at
     * today's date plus the given eat start plus the plan's eating hours, and the initial delay is
     * that instant minus now. With a 12:00:00 start on 16:8 and now 13:00, the delay is seven
     * hours. The notifyMornings flag is cleared when this request is queued and set again by
     * cancelNotificationSettle.
     */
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

            // firstDateString is today's date joined with the eat start, and the eat end is
            // derived from it.
            val firstDateString=dateName+" "+fastStartTime
            val firstDate= sdfNEW.format(sdf1.parse(fastStartTime))


            // The current plan label is stored under fastingPlans and read back, so the switch
            // sees the same plan text.
            val fastingPlanText = fastingPlan.text.toString()
            sharedPreferences?.edit()?.putString("fastingPlans", fastingPlanText)?.apply()
            val eatingPlanText = sharedPreferences?.getString("fastingPlans", "")
            var newSecondDateString: String? = ""
            // Eating hours per plan: 12 for 12:12, 10 for 14:10 and 8 for 16:8. Any other text
            // leaves the string empty, the parse below throws into the catch, and nothing is
            // scheduled.
            when (eatingPlanText) {
                "12:12" -> newSecondDateString = addHour(firstDateString, 12)
                "14:10" -> newSecondDateString = addHour(firstDateString, 10)
                "16:8" -> newSecondDateString = addHour(firstDateString, 8)
            }
            val firstDateTime = sdfNEW.parse(firstDateString)
            val secondDateTime = sdfNEW.parse(newSecondDateString)
            // seconds is the eating length. diff, in milliseconds, is the time from now to the eat
            // end, and it is negative once that moment has passed.
            val seconds = (secondDateTime.getTime() - firstDateTime.getTime()) / 1000
            val welcome_datesecond: Date = Calendar.getInstance().getTime()
            val diff = secondDateTime.getTime() - welcome_datesecond.getTime()

            Log.d("ssssssssss",secondDateTime.toString())
            Log.d("ssssssssss",welcome_datesecond.toString())
            Log.d("ssssssssss",diff.toString())


            // true means no reminder of this kind is queued. It reads as true when the key was
            // never written.
            val firstSharedPreferenceKey = sharedPreferences!!.getBoolean("notifyMornings", true)
            if (firstSharedPreferenceKey) {
                sharedPreferences!!.edit().putBoolean("notifyMornings", false).apply()

                // Repeats every 24 hours with no constraints, and the first run waits diff
                // milliseconds. The tag lets cancelNotificationSettle remove the request.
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

    /**
     * Schedules the daily reminder for the end of a fast. The fast start date is today, unless the
     * start was moved in the start sheet to another day; then the stored fastingDate is used, the
     * same rule as the fasting restore.
     */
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

            // dB is the stored fast start date, defaulting to today; bC is true after the start
            // sheet moved the start.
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

            // firstDateString is the resolved fast start as a full date-time.
            val firstDateString=dates;
            val firstDate= sdfNEW.format(sdf1.parse(newFastTime))
            val fastingPlanText = fastingPlan.text.toString()
            sharedPreferences?.edit()?.putString("fastingPlans", fastingPlanText)?.apply()
            val fastingPlanTextB = sharedPreferences?.getString("fastingPlans", "16:8")
            var secondDateString: String?  = ""
            // Fasting hours per plan are 12, 14 or 16. A 20:00:00 start on 16:8 gives a first run
            // at 12:00:00 the next day, and diff is that instant minus now.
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
            // Same flag scheme as the eating reminder, under notifyMorning and its own tag,
            // queuing the Notify worker.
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

    /**
     * Undoes sendEatingNotification. When the flag shows work was queued, it first resets the flag
     * and then cancels all work tagged notifyMorning, so the next send call can queue again.
     */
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

    /**
     * The counterpart for sendFastingNotification, using the notifyMornings flag and tag.
     */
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

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because a zero width or height makes createBitmap throw. The background is painted
     * first, or plain white when the view has none, so transparent areas come out opaque.
     */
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

    /**
     * Opens the sheet for moving the fast end, showing today's date and the given end trimmed to
     * HH:mm. The date picker spans from cal's current instant to one day later. While today is
     * selected, the time picker rejects a time earlier than now. Update passes everything to
     * bottomSheetFastingEndClick.
     */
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
            // Opening the sheet already stores today as fastEndDate, before any choice is
            // confirmed.
            setFastEndDate(dateF.format(date).toString())
            sharedPreferences?.edit()?.putString("fastEndDate", getFastEndDate())?.apply()
            today.text = sdf.format(dateF.parse(getFastEndDate()))
            startWhen.text = getString(R.string.bottomsheet_fasting)
            manuallySet.text = getString(R.string.bottomsheet_current_fasting)
            var sdf2 = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dt5 = sdf2.parse(cTime)
            Log.d("jdoe", cTime)
            var timing: String = sdf2.format(dt5)
            timedata.text = timing
            Log.d("jdoe", timing)
            val finalDateF1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            // Picking a date moves cal to it and shows the chosen day in the sheet.
            val d = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal[Calendar.YEAR] = year
                cal[Calendar.MONTH] = monthOfYear
                cal[Calendar.DAY_OF_MONTH] = dayOfMonth
                today.text = sdf.format(cal.time)
                setFastEndDate(finalDateF1.format(date).toString())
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
            // Opens a 12-hour picker at the current hour and minute. The choice is checked against
            // now only when the sheet's date text equals today's in the same dd MMM,yyyy form. A
            // past time restores the original end and shows a toast.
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
                            val currentDate = sdf.format(dates)
                            if (selectedDate == currentDate) {
                                if (c.timeInMillis < c1.timeInMillis) {
                                    timedata.setText(timing)
                                    Toast.makeText(
                                        context,
                                        "You can't select passed time",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    // The picked hour and minute get the current seconds appended,
                                    // then the HH:mm parse drops them again, so 07:45 with seconds
                                    // 09 shows as 07:45.
                                    val convertedTime = onlyHours + ":" + onlyMinutes + ":" + seconds
                                    val finalDateF = SimpleDateFormat("HH:mm", Locale.getDefault())
                                    val st5 = finalDateF.parse(convertedTime)
                                    timedata.setText(finalDateF.format(st5))
                                }
                            } else {
                                val convertedTime = onlyHours + ":" + onlyMinutes + ":" + seconds
                                val finalDateF = SimpleDateFormat("HH:mm", Locale.getDefault())
                                val st5 = finalDateF.parse(convertedTime)
                                timedata.setText(finalDateF.format(st5))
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
            // Update reads the sheet views when it is tapped, not when the sheet opened.
            update.setOnClickListener { v ->
                bottomSheetFastingEndClick(
                    timedata,
                    this@FastingFragment,
                    timing,
                    cTime,
                    today,
                    sdf,
                    tvEnd,
                    dialog,
                    v
                )
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Applies the fast end sheet. tvStart is the sheet's time text, tver the sheet's date text,
     * dateWithoutSec1 the dd MMM,yyyy format and tvTodayFastEnd the main end label. The HH:mm
     * choice becomes an HH:mm:ss fast end, so 07:45 turns into 07:45:00. The end label reads Today
     * or Tomorrow by the chosen date, and all four window times are saved. The running countdown
     * is left as it is.
     */
    private fun bottomSheetFastingEndClick(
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

        // Reloads the end date that opening the sheet stored.
        fastEndDate = tvfast.sharedPreferences?.getString("fastEndDate", "")

        val dateFormat: DateFormat =
            SimpleDateFormat("HH:mm", Locale.getDefault())

        val formattedTime: String = tt.format(dateFormat.parse(selectedTime))

        val formatterr: SimpleDateFormat =
            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val finalDaya1 = formatterr.format(dateString)

        Log.d("praveenas", startDateFormatted)

        newFastEndTime = formattedTime

        val currDate = tver.text.toString()
        val todayDate = dateWithoutSec1.format(dateString)
        val formattedTimee: String = dateFormat.format(dateFormat.parse(formattedTime))


        if (currDate == todayDate) {
            tvTodayFastEnd?.text = tvfast.resources.getString(R.string.today_fasting) + ", " + formattedTimee


        } else {
            tvTodayFastEnd?.text = tvfast.resources.getString(R.string.tomorrow_fasting) + ", " + formattedTimee


        }


        // Each time is written through its own editor. The other three are saved with whatever the
        // shared fields hold at that moment.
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

    /**
     * Adds hours to a dd-MM-yyyy HH:mm:ss string and returns it in the same form, with Calendar
     * carrying over days, months and years. For example, 20:00:00 plus 16 becomes 12:00:00 with
     * the date moved one day ahead. Text that does not parse returns null. A null myTime makes
     * parse throw NullPointerException, which is not caught here and reaches the caller.
     */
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

    /**
     * Opens the sheet for moving the fast start, showing today's date and the given start trimmed
     * to HH:mm. The date may be yesterday or today, and for today the time picker refuses a time
     * later than now. fastStartDate tracks the chosen day and timeWithSec the picked time. Update
     * passes these, the sheet views and the main labels to bottomSheetFastingStartClick.
     */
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


            // fastStartDate is reset to today each time the sheet opens, so a date chosen earlier
            // but never confirmed does not carry over.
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
            // A picked date moves c and becomes the new fastStartDate in dd-MM-yyyy, shown in the
            // sheet as dd MMM,yyyy.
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

                // c is moved back to its original day after the lower bound is set, so the range
                // stays the same each time the picker opens.
                c.add(Calendar.DAY_OF_MONTH, 1)

                pickDatee.datePicker.maxDate = c.timeInMillis
                pickDatee.show()
            }
            // The picker opens at the hour and minute when the sheet was opened. timeWithSec gets
            // today's date at the picked hour and minute, whichever day is selected.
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

                                // The rejected choice is replaced by the original start passed
                                // into the sheet.
                                timedata.text = date.format(date.parse(cTime))
                                Toast.makeText(
                                    context,
                                    "You can't select upcoming time",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // On yesterday's date a later clock time is allowed, since it
                                // still lies in the past.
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

            // currentTime, captured when the sheet opened, is passed as nnTime and stands for now
            // in the countdown arithmetic.
            button.setOnClickListener {
                bottomSheetFastingStartClick(
                    this@FastingFragment, timedata, timerr, currentTime, todayday, dateF,
                    timeWithSec, formatter, c, toolbarText, canText, dialog, it
                )
            }


        } catch (e: Exception) {
        }
    }

    /**
     * Applies the fast start sheet. It marks updated so later restores use the stored fastingDate,
     * converts the sheet's HH:mm start to HH:mm:ss and schedules the end-of-fast reminder. It then
     * derives the fast end from the plan, saves fastingDate and chooses the stage from the hours
     * elapsed since the chosen start. Finally it rewrites the main labels, replaces the countdown,
     * and saves the window times and dates before closing the sheet.
     */
    private fun bottomSheetFastingStartClick(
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

        // apply updates the in-memory preferences at once, so sendEatingNotification below already
        // sees updated as true.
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
        // The reminder is scheduled from the new start, but it is queued only while the
        // notifyMorning flag is still true.
        fastingFragment.sendEatingNotification(newTime)
        val cal = Calendar.getInstance()
        val time = cal.time
        val dateFF = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val date2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        val currentdate = dateFF.format(time)

        // The end is computed from today's date plus the new start, plus 12, 14 or 16 hours by
        // plan, and its time part becomes newFastEndTime. A 06:00:00 start on 16:8 ends at
        // 22:00:00.
        val targettedata = "$currentdate $newTime"
        val targeteddatadd = date2.parse(targettedata)

        var ssTime = ""

        val ns = "$currentdate $nnTime"

        // nsTime is today at the sheet-open time, standing for now.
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

        // start joins the date chosen in the sheet with the new start time; the stage thresholds
        // and the Today or Yesterday labels follow from it.
        val start = getFastStartDate() + " " + newTime

        val sharedPref = fastingFragment.sharedPreferences
        val editor = sharedPref?.edit()


        // onViewCreated and sendEatingNotification use fastingDate as the start day whenever
        // updated is true.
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

        // Threshold instants at 3, 9, 12, 14, 18 and 24 hours after the chosen start match the
        // stages in onViewCreated. A start of yesterday at 22:00:00 puts the 12-hour mark at
        // 10:00:00 today.
        val a = fastingFragment.addHour(sdd.toString(), 3)

        val b = fastingFragment.addHour(sdd.toString(), 9)

        val c1 = fastingFragment.addHour(sdd.toString(), 12)

        val d1 = fastingFragment.addHour(sdd.toString(), 14)

        val e = fastingFragment.addHour(sdd.toString(), 18)

        val f = fastingFragment.addHour(sdd.toString(), 24)

        date2.parse(sdd)

        // finaleTime is now, read back through the full date-time format.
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
            // The visuals are applied directly, then again through the posted runnable, which
            // repeats the same changes on the handler's queue.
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

        // d is the sheet's date text and c is today's in the same format, so equal values mean the
        // start stays today.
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


        // All values are seconds. diffSeconds is the fast length from today's start to its end,
        // 57600 for 16:8. dateBeforeToday runs from now to the end, and dateBeforeTomorrow from
        // the chosen start to the end. With a 06:00:00 start today and now 09:00:00, these are
        // 57600, 46800 and -57600, and the timer length is the absolute value times 1000.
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

        // The four window times and the two dates are saved under their own keys, each through its
        // own editor.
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


    /**
     * Opens the sheet for moving the eating start, showing today and the given start as HH:mm. The
     * date may be yesterday or today and sets eatStartDate, and the time picker refuses a time
     * later than now when today is selected. Update passes the sheet views, the main labels and
     * timeWithSec to confirmEatingStart.
     */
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
            // eatStartDate starts as today in dd-MM-yyyy; confirmEatingStart joins it with the
            // chosen time.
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


            // Holds the sheet-open instant until a time is picked, then today's date at the picked
            // hour and minute.
            val timeWithSec = AtomicReference<Date?>()
            timeWithSec.set(calendar2.time)
            val calendar34 = Calendar.getInstance()

            etTime.setOnClickListener {
                bottomSheetEatingStartTimeClick(
                    calendar34, this,
                    timeWithSec, today, sdf1, cTime, etTime, it
                )
            }


            // calendar34 is advanced after the listener is set but before any tap, so the time
            // picker opens eight hours after the moment the sheet opened.
            calendar34.add(Calendar.HOUR, 8)

            val myDateListener =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    bottomSheetEatingStartDateSet(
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
                // calendar2 returns to its original day after both bounds are set.
                calendar2.add(Calendar.DAY_OF_MONTH, 1)

                dialo.datePicker.maxDate = calendar2.timeInMillis
                dialo.show()
            }


            val myTime = Calendar.getInstance().time
            val sdf: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // nowTime is the clock time when the sheet opened. confirmEatingStart treats it as
            // now, so leaving the sheet open longer shifts the countdown by that delay.
            val nowTime = sdf.format(myTime).toString()
            sdf.parse(nowTime)

            updateButton.setOnClickListener {
                confirmEatingStart(
                    etTime,
                    nowTime,
                    today,
                    sdf1,
                    timeWithSec,
                    tvStart,
                    tvEnd,
                    dialog,
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens a 12-hour time picker set to the given calendar's hour and minute. That calendar's
     * seconds are carried into bottomSheetEatingStartTimeSet to rebuild an HH:mm:ss string.
     */
    private fun bottomSheetEatingStartTimeClick(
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
                bottomSheetEatingStartTimeSet(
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

    private fun bottomSheetEatingStartTimeSet(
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
        // Checks a picked eating start, and timeWithSec gets today's date at the picked hour and
        // minute. At 10:15 with today selected, picking 11:00 is refused: the original start
        // returns and a toast shows. Picking 09:30 shows 09:30. With yesterday selected, 11:00 is
        // accepted.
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
                // The seconds are only needed to build the string; the HH:mm parse and format drop
                // them.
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

    /**
     * Opens the sheet for moving the eating end, showing today and the given end as HH:mm. The
     * date may be today or the next day. While today is selected, the time picker refuses a time
     * before now and keeps the previous text with a toast. Update stores the sheet time as
     * newEatEndTime, labels it Today or Tomorrow, saves the four window times and closes the
     * sheet.
     */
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
            // eatEndDate is set to today as soon as the sheet opens.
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
                    // The chosen day is shown in the sheet and compared with today when a time is
                    // picked.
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
                            // A time equal to the current minute and second is accepted.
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
            // Update reads the sheet text when it is tapped; the label word depends on whether the
            // sheet's date is today.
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

    /**
     * Applies the eating start sheet. It switches to eating visuals, stores the chosen start as
     * HH:mm:ss and schedules the end-of-eating reminder. It derives the eating end from
     * eatStartDate plus the plan's eating hours, rewrites the main labels, replaces the countdown
     * and saves all four window times. With a 12:00 start today on 16:8 and the sheet opened at
     * 13:00:00, the end is 20:00:00, totalHours is 28800 and totalCircle is 25200.
     */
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

        // sendFastingNotification queues work only while its notifyMornings flag is still true.
        sendFastingNotification(newEatStartTime)
        val curDate = Calendar.getInstance().time
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val mFastStart = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        val curdate = simpleDateFormat.format(curDate)
        // Joins the date chosen in the sheet with the new start, so a start yesterday at 20:00 on
        // 16:8 ends at 04:00 today.
        val newEatingStartTime = "${getEatStartDate()} $newEatStartTime"
        val newEatingStart = mFastStart.parse(newEatingStartTime)
        // newFasingStartDateTime is the sheet-open instant, used as now.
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
        // The end is shown as HH:mm and stored as HH:mm:ss.
        val newEatingEndTimeSelection = selectedFastTimeFormat.format(newEatingEndParse)
        setNewEatEndTime(selectedMilSec.format(newEatingEndParse))

        val selectedDate = todayView.text.toString()
        val today = dateFormat.format(curDate)
        val seekbar = view?.findViewById<CircularSeekBar>(R.id.progress_circular)
        val textview = view?.findViewById<TextView>(R.id.timer)
        val date5 = mFastStart.parse(mFastStart.format(timeWithSec.get()))
        val date6 = selectedMilSec.parse(selectedMilSec.format(newEatingEndParse))

        // The labels follow the sheet's date: today gives Today for both, and an earlier day gives
        // Yesterday for the start.
        if (selectedDate == today) {
            tStart?.text = resources.getString(R.string.today_fasting) + ", $selectedFastTime"
            tEnd?.text = resources.getString(R.string.today_fasting) + ", $newEatingEndTimeSelection"
        } else {
            tStart?.text = "Yesterday, $selectedFastTime"
            tEnd?.text = resources.getString(R.string.today_fasting) + ", $newEatingEndTimeSelection"
        }

        // totalHours is the eating window length in seconds, and totalCircle is the seconds from
        // the sheet-open instant to the eating end. totalSeconds is the absolute gap between
        // timeWithSec and the clock-only end; it also sets the timer length in milliseconds.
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

    /**
     * Despite the parameter names, the caller passes the display format dd MMM, yyyy as dateFormat
     * and dd-MM-yyyy as hourFormat. The sheet therefore shows the readable day, while eatStartDate
     * is stored in dd-MM-yyyy like the other dates.
     */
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

    /**
     * Posts bloodRise instead of running it, so the sugar rise visuals are applied again after the
     * current message finishes.
     */
    private fun updateSugarRises() {
        handler_interact.post(bloodRise)
    }

    /**
     * Applies the eating visuals: the label, eat icon, eating intersect, eating_round button and
     * rectangle_eating background. Like the stage methods below, it ignores any exception, such as
     * views not yet bound or getString failing on a detached fragment.
     */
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

    /**
     * Sugar rise visuals, identical to the bloodRise runnable.
     */
    private fun sugarRisePhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_rise_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_rise_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {
        }
    }

    /**
     * The three sugar stages share the sugar intersect, the sugar_round button and the
     * rectangle_blood background, and differ only in icon and label.
     */
    fun sugarDropPhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_drop_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_drops_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {
        }
    }

    fun sugarSettlesPhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_settle_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_settles_icon))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {
        }
    }

    /**
     * Fat burning uses its own icon and intersect, the fat_round button and the
     * rectangle_fatburning background.
     */
    fun fatBurningPhase() {
        try {
            tvGetReady.text = getString(R.string.fat_burning_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.fat_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.fat_intersect))
            startButton.setBackgroundResource(R.drawable.fat_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_fatburning)
        } catch (e: Exception) {
        }
    }

    /**
     * Ketosis uses its own icon and intersect, the ketosis_round button and the rectangle_ketosis
     * background.
     */
    fun ketosisPhase() {
        try {
            tvGetReady.text = getString(R.string.ketosis_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.ketosis_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.ketosis_intersect))
            startButton.setBackgroundResource(R.drawable.ketosis_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_ketosis)
        } catch (e: Exception) {
        }
    }

    /**
     * Autophagy uses round_card for the button. The !! turns a missing drawable or context into an
     * exception that the catch swallows, so the remaining changes in this method are skipped.
     */
    fun autophagyPhase() {
        try {
            tvGetReady.text = getString(R.string.autophagy_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.autophagy_icon)!!)
            intersect.setImageDrawable(context?.getDrawable(R.drawable.autophagy_intersect)!!)
            startButton.setBackgroundResource(R.drawable.round_card)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_autophagy)
        } catch (e: Exception) {
        }
    }


    /**
     * Requests the stories list with the HTTP client from mBaseValues. A reply is cached in
     * preferences and drawn only when no cache existed; otherwise the new copy is shown from the
     * cache on the next onViewCreated. Failures are only logged and keep the old cache.
     */
    private fun getPraveenaStoriesData(idUrl: String) {
        try {
            val client = mBaseValues!!.get_asyncObj()!!
            client.get(idUrl, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header?>?,
                    responseBody: ByteArray?
                ) {
                    try {
                        // The body is decoded with the platform default charset. A null body
                        // throws, the catch logs it, and the cache is left untouched.
                        val storiesData = String(responseBody!!)
                        if (sharedPreferences != null) {
                            // Show the stories right away only when nothing was cached yet; the cache is always refreshed
                            if (sharedPreferences!!.getString("fastingPraveenaStories", "") == "") {
                                sharedPreferences!!.edit()
                                    .putString("fastingPraveenaStories", storiesData).apply()
                                parsePaveenaStories(storiesData)
                            }
                            sharedPreferences!!.edit().putString("fastingPraveenaStories", storiesData)
                                .apply()
                        } else {
                            Log.e("ffffffffff1", "CAME HERE ELSE")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header?>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    try {
                        Log.e("fffffffff", "" + statusCode)
                        Log.e("fffffffff", "" + error)
                    } catch (e: Exception) {
                        Log.e("fffffffff", "exception")
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Reads a JSON object whose home object holds a stories array. Each entry may carry id, name,
     * iconUrl, cornerImageUrl and borderColor, and a missing field becomes an empty string. A
     * non-empty array fills the horizontal list and shows the heading, an empty one hides the
     * heading, and a missing home or stories key changes nothing. Malformed JSON or a destroyed
     * view throws, and the error is only logged.
     */
    private fun parsePaveenaStories(storiesData: String) {
        try {
            if (storiesData != "") {
                val jsonObject = JSONObject(storiesData)
                if (jsonObject.has("home")) {
                    val jsonObject1: JSONObject = jsonObject.getJSONObject("home");
                    if (jsonObject1.has("stories")) {
                        val jsonArray: JSONArray = jsonObject1.getJSONArray("stories")

                        if (jsonArray.length() > 0) {
                            view!!.findViewById<TextView>(R.id.stories_head_text)
                                .visibility = View.VISIBLE;
                            val praveenaStoriesData = ArrayList<PraveenaStoriesData>();

                            for (i in 0 until jsonArray.length()) {
                                var id: String = ""
                                var name: String = ""
                                var iconUrl: String = ""
                                var cornerImageUrl: String = ""
                                var borderColor: String = ""

                                if (jsonArray.getJSONObject(i).has("id")) {
                                    id = jsonArray.getJSONObject(i).getString("id")
                                }

                                if (jsonArray.getJSONObject(i).has("name")) {
                                    name = jsonArray.getJSONObject(i).getString("name")
                                }

                                if (jsonArray.getJSONObject(i).has("iconUrl")) {
                                    iconUrl = jsonArray.getJSONObject(i).getString("iconUrl")
                                }

                                if (jsonArray.getJSONObject(i).has("cornerImageUrl")) {
                                    cornerImageUrl =
                                        jsonArray.getJSONObject(i).getString("cornerImageUrl")
                                }

                                if (jsonArray.getJSONObject(i).has("borderColor")) {
                                    borderColor = jsonArray.getJSONObject(i).getString("borderColor")
                                }

                                // Adding at index i appends, since the list holds exactly i items
                                // at that point.
                                praveenaStoriesData.add(
                                    i, PraveenaStoriesData(
                                        id, name, iconUrl, cornerImageUrl,
                                        borderColor
                                    )
                                )
                            }

                            setStoriesRecycleView(praveenaStoriesData)
                        } else {
                            view!!.findViewById<TextView>(R.id.stories_head_text)
                                .visibility = View.GONE;
                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Shows the heading and binds the items to a horizontal LinearLayoutManager. setHasFixedSize
     * tells the RecyclerView that item changes do not resize it, and up to 20 off-screen item
     * views are kept for reuse.
     */
    private fun setStoriesRecycleView(praveenaStoriesData: ArrayList<PraveenaStoriesData>) {
        try {
            val textView: TextView = view!!.findViewById(R.id.stories_head_text)
            textView.visibility = View.VISIBLE;

            Log.d("adffaea", praveenaStoriesData.toString());

            // Seeded with the day of the month so the order stays the same for the whole day
            Collections.shuffle(
                praveenaStoriesData, Random(
                    Calendar.getInstance()
                        .get(Calendar.DATE).toLong()
                )
            )

            storyRecyclerView.setHasFixedSize(true)
            storyRecyclerView.setItemViewCacheSize(20)
            storyRecyclerView.setDrawingCacheEnabled(true)
            storyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            val mLayoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false
            )
            storyRecyclerView.setLayoutManager(mLayoutManager)
            val praveenaNewYouStoriesAdapter: PraveenaFastingStoriesAdapter = PraveenaFastingStoriesAdapter(
                activity, praveenaStoriesData
            )
            storyRecyclerView.setAdapter(praveenaNewYouStoriesAdapter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts a fresh DiaryFragment2 into calorieTrackLayout through the child fragment manager,
     * replacing anything already there. commit is asynchronous, and the container is looked up in
     * this fragment's view hierarchy, so the view must already exist.
     */
    fun initializeMealTracker() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.calorieTrackLayout, DiaryFragment2())
        transaction.commit()
    }

    // The plan's times and dates live in Global.kt; the fragment stores them in prefs.xml under the same names
    private fun getNewFastStartTime(): String? = newFastStartTime
    /**
     * Accessors used by the sheet handlers; a value set through them is what the following
     * putString calls save.
     */
    private fun setNewFastStartTime(time: String?) { newFastStartTime = time }
    private fun getNewFastEndTime(): String? = newFastEndTime
    private fun setNewFastEndTime(time: String?) { newFastEndTime = time }
    private fun getNewEatStartTime(): String? = newEatStartTime
    private fun setNewEatStartTime(time: String?) { newEatStartTime = time }
    private fun getNewEatEndTime(): String? = newEatEndTime
    private fun setNewEatEndTime(time: String?) { newEatEndTime = time }
    private fun getFastStartDate(): String? = fastStartDate
    private fun getFastEndDate(): String? = fastEndDate
    private fun setFastEndDate(date: String?) { fastEndDate = date }
    private fun getEatStartDate(): String? = eatStartDate
    private fun setEatStartDate(date: String?) { eatStartDate = date }
    private fun setEatEndDate(date: String?) { eatEndDate = date }

    /**
     * Companion functions can reach the private members, so these pass outside callers on to the
     * private click handlers.
     */
    companion object {
        /**
         * Arguments are passed on in a different order than received: dateFormat becomes
         * trackerButtonClicked's parsing format, label its time text and timeFormat its second
         * format. view is not passed on.
         */
        fun onDateRangeClick(fragment: FastingFragment, dateFormat: DateFormat, label: String, timeFormat: DateFormat, startDate: Date, endDate: Date, view: View) {
            fragment.trackerButtonClicked(dateFormat, label, timeFormat, startDate, endDate)
        }

        fun onTimePickerClick(calendar: Calendar, fragment: FastingFragment, startTime: AtomicReference<Any?>, startView: TextView, format: SimpleDateFormat, label: String, endView: TextView, view: View) {
            // The cast is unchecked. Generics are erased, so it always succeeds at run time, and
            // only reading a non-Date value as a Date would fail later.
            fragment.bottomSheetEatingStartTimeClick(calendar, fragment, startTime as AtomicReference<Date?>, startView, format, label, endView, view)
        }

        fun onTimeRangePickerClick(calendar: Calendar, fragment: FastingFragment, startTime: AtomicReference<Any?>, startView: TextView, format: SimpleDateFormat, label: String, endView: TextView, endTime: AtomicReference<Any?>, view: View) {
            // Before the start picker opens, endTime receives the calendar's clock time as an
            // HH:mm:ss string, for example 14:05:09.
            endTime.set(SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.time))
            onTimePickerClick(calendar, fragment, startTime, startView, format, label, endView, view)
        }
    }
}
