/*
 * Shows a food diary as a pager of meal category pages, one per day, covering SLIDES_EACH_SIDE
 * days on each side of a centre day. init sets up preferences, the database and the start day,
 * wires the page and button listeners, builds the pages, then starts the tracker cards and two
 * coroutines. slideDates, fragmentList and CURRENT_FRAGMENT_ID move together: the selected index
 * picks both the page and its date, and landing on either end rebuilds all three around the shown
 * day. While registered, a foods-updated broadcast receiver refreshes the shown day's totals
 * through updateToDayCal.
 */
package com.zenrarel.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.adapters.TrackerCardsListAdapter
import com.zenrarel.databinding.FragmentDiaryBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.HomeCard
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.uihelpers.slideDown
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getTodayTimeStamp
import com.zenrarel.utils.updateDateAddSub
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiaryFragment2 : Fragment() {

    lateinit var binding: FragmentDiaryBinding
    lateinit var appDb: AppDatabase

    var gson = Gson()

    /**Fragment **/
    lateinit var fragmentList: ArrayList<Fragment>
    lateinit var pagerAdapter: PagerAdapter
    /**
     * Index of the selected page in fragmentList and slideDates; gotoNext and gotoPrev step from
     * it, and each rebuild resets it to the centre.
     */
    var CURRENT_FRAGMENT_ID = 0
    /**
     * Date strings parallel to fragmentList: slideDates[i] is the "date" argument given to
     * fragmentList[i], so both lists are always replaced together.
     */
    var slideDates = ArrayList<String>()

    /**
     * Day of the shown page as a timestamp string, parsed with toLong for display. It is empty
     * until init sets today, and it stays in the fragment, so a new view of the same instance
     * opens on the last day shown.
     */
    var currentDateTime = ""
    var isLastItem = false
    /**
     * Mirrors whether foodsUpdatedReceiver is registered, so registerReceiver neither registers it
     * twice nor unregisters it when it is not registered.
     */
    var isReceiverRegistered = false
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils

    companion object {
        const val MEAL_TYPE_BREAKFAST = 1
        const val MEAL_TYPE_LUNCH = 2
        const val MEAL_TYPE_DINNER = 3
        const val MEAL_TYPE_SNACK = 4
        /**
         * With 15 the pager holds 31 pages, indices 0 to 30, and index 15 is the centre day.
         */
        const val SLIDES_EACH_SIDE = 15
        // under 100: updateTodayMealCalories gives a new day the plan's goal (1600 without one) and its macro goals
        var todayTotalCal: Long = 0
        /**
         * Companion fields are shared by every instance and outlive any single view.
         */
        var todayGoalCarbs: Long = 0
        var todayGoalProtein: Long = 0
        var todayGoalFat: Long = 0
    }

    // The food database download finished: refresh the diary
    private val foodsUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast carrying a "progress" extra is ignored. Any other, or a null intent
            // (where ?. yields null, which is not true), unregisters the receiver and refreshes
            // the shown day.
            if (intent?.hasExtra("progress") != true) {
                registerReceiver(false)
                updateToDayCal(currentDateTime)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_diary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDiaryBinding.bind(view)
        binding.nestedScrollView.onFocusChangeListener = DiaryFragment2OnViewCreatedClosure()
        // init runs only after binding is set, since it reads views through it.
        init()
    }

    // the pager restores its page index counted from the old centre: the pages are centred on the day that was left
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        binding.pagermain.currentItem = SLIDES_EACH_SIDE
    }

    override fun onDestroyView() {
        registerReceiver(false)
        super.onDestroyView()
    }

    fun init() {
        appPref = AppPref(requireContext())
        appUtils = AppUtils(requireContext())
        // The !! throws a NullPointerException here if getAppDataBase returns null.
        appDb = AppDatabase.getAppDataBase(requireContext())!!

        if (currentDateTime == "") {
            currentDateTime = getTodayTimeStamp()
        }

        binding.pagermain.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                CURRENT_FRAGMENT_ID = position
                // Example: with 31 pages, selecting position 16 shows slideDates[16], the day
                // after the centre, and position 30 sets isLastItem.
                currentDateTime = slideDates[position]
                binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())
                isLastItem = position == fragmentList.size - 1
                // at either end the slides are generated again around the shown day
                if (isLastItem || position == 0) {
                    // post runs the rebuild after this callback returns, so the adapter is not
                    // replaced while the pager is still dispatching the selection. The shown day
                    // becomes the new centre at index 15, leaving 15 pages to scroll in each
                    // direction again.
                    binding.pagermain.post { generateSlidesFwdBwd(currentDateTime) }
                }
            }
        })
        binding.fabAddMeal.setOnClickListener {
            // Rebuilds the pages around the shown day, putting it back at the centre index.
            generateSlidesFwdBwd(currentDateTime)
        }
        binding.imgNextDay.setOnClickListener {
            gotoNext()
        }
        binding.imgPrevDay.setOnClickListener {
            gotoPrev()
        }

        // Pages must exist before anything reads slideDates or fragmentList, such as the page
        // listener or updateToDayCal.
        generateSlidesFwdBwd(currentDateTime)
        showHomeTrackerCards()
        progressAnimation()
        checkAndGo()
    }

    // One meal category page per day, SLIDES_EACH_SIDE days before and after the given day
    fun generateSlidesFwdBwd(date: String) {
        currentDateTime = date
        // Fresh lists and fresh fragments on every call; the old ones are dropped along with the
        // old adapter.
        slideDates = ArrayList()
        fragmentList = ArrayList()
        for (i in -SLIDES_EACH_SIDE..SLIDES_EACH_SIDE) {
            // i = 0 gives the centre day; for a centre day d, slideDates[0] comes from offset -15
            // and slideDates[30] from offset +15.
            val slideDate = updateDateAddSub(date, i)
            val fragment = FragmentMealCategory()
            fragment.arguments = Bundle().apply { putString("date", slideDate) }
            slideDates.add(slideDate)
            fragmentList.add(fragment)
        }
        // A new adapter per rebuild. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on
        // screen is resumed, and the others stay at most started.
        pagerAdapter = object : FragmentStatePagerAdapter(
            childFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int = fragmentList.size
            override fun getItem(position: Int): Fragment = fragmentList[position]
            // pages saved when the tab was left belong to a child manager that is gone: they are made again
            override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
                if (childFragmentManager.fragments.isNotEmpty()) super.restoreState(state, loader)
            }
        }
        // The pager is reset to the centre page, which holds the requested date, so isLastItem is
        // cleared too.
        CURRENT_FRAGMENT_ID = SLIDES_EACH_SIDE
        isLastItem = false
        binding.pagermain.adapter = pagerAdapter
        binding.pagermain.currentItem = CURRENT_FRAGMENT_ID
        binding.tvDateText.text = getFormattedDateForDisplay(date.toLong())
    }

    fun gotoNext() {
        binding.pagermain.currentItem = CURRENT_FRAGMENT_ID + 1
    }

    fun gotoPrev() {
        binding.pagermain.currentItem = CURRENT_FRAGMENT_ID - 1
    }

    // The totals shown are the ones of the day on the current page
    fun updateToDayCal(currentDateTime: String) {
        // Only the page on screen counts: getOrNull gives null for an index outside slideDates,
        // and any date other than that page's returns early without touching currentDateTime.
        if (slideDates.getOrNull(binding.pagermain.currentItem) != currentDateTime) return
        this.currentDateTime = currentDateTime
        // Holder handed to the IO closure together with the day and the fragment.
        val calinfo = AtomicReference<DayCalorieInfo?>()
        MainScope().launch {
            withContext(
                Dispatchers.IO,
                DiaryFragment2UpdateToDayCalClosure1x1(this@DiaryFragment2, currentDateTime, calinfo)
            )
        }
    }

    fun showHomeTrackerCards() {
        // Two cards: the meal graph first and the weight tracker second.
        val cards = arrayListOf(
            HomeCard(TrackerCardsListAdapter.TYPE_MEAL_GRAPH),
            HomeCard(TrackerCardsListAdapter.TYPE_WEIGHT_TRACKER)
        )
        binding.rcViewTrackerCards.layoutManager = DiaryFragment2ShowHomeTrackerCardsClosure(requireContext())
        binding.rcViewTrackerCards.adapter = TrackerCardsListAdapter(
            binding.rcViewTrackerCards,
            cards,
            requireContext(),
            DiaryFragment2ShowHomeTrackerCardsTrackedAdapterClosure
        )
    }

    // Once a day has calories, the small popup tells the day's plan, one time only
    fun showPopupSecond(dayCalorieInfo: DayCalorieInfo) {
        val tutStat = appPref.getTutorialStat()
        // Runs at most once: the flag is written back to the preferences right after it is set, so
        // later calls find isCaloriePopupShown true and skip.
        if (dayCalorieInfo.totalCaloriesEaten > 0 && !tutStat.isCaloriePopupShown) {
            binding.tutViewSmallInc.tvTutTitle.text = "Your calorie plan"
            binding.tutViewSmallInc.tvTutSubtitle.text =
                "${dayCalorieInfo.totalCalorieGoal.roundToInt()} kcal a day. Track every meal to stay on plan."
            binding.tutViewSmallInc.root.setOnClickListener { it.slideDown() }
            tutStat.isCaloriePopupShown = true
            appPref.setTutorialStat(tutStat)
            // A main-thread handler, passed with the fragment to the closure run on
            // Dispatchers.IO.
            val handler = Handler(Looper.getMainLooper())
            MainScope().launch {
                withContext(Dispatchers.IO, DiaryFragment2ShowPopupSecondClosure1x1x1(handler, this@DiaryFragment2))
            }
        }
    }

    fun progressAnimation() {
        MainScope().launch(block = DiaryFragment2ProgressAnimationClosure())
    }

    fun checkAndGo() {
        MainScope().launch {
            withContext(Dispatchers.IO, DiaryFragment2CheckAndGoClosure1x1(this@DiaryFragment2))
        }
    }

    fun registerReceiver(stat: Boolean) {
        // Both branches check isReceiverRegistered, so repeated calls with the same value do
        // nothing; unregistering a receiver that is not registered would otherwise throw
        // IllegalArgumentException.
        if (stat && !isReceiverRegistered) {
            val filter = IntentFilter(CalorieTrackerService.ACTION_FOODS_UPDATED)
            // From TIRAMISU on, a context-registered receiver is given an export flag;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireContext().registerReceiver(foodsUpdatedReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                requireContext().registerReceiver(foodsUpdatedReceiver, filter)
            }
            isReceiverRegistered = true
        } else if (!stat && isReceiverRegistered) {
            requireContext().unregisterReceiver(foodsUpdatedReceiver)
            isReceiverRegistered = false
        }
    }
}
