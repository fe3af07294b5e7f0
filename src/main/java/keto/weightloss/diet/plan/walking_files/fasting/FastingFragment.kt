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

class FastingFragment : Fragment() {

    private val handler_interact = Handler()
    lateinit var mainHandler: Handler

    var mBaseValues: BaseValues? = null

    private lateinit var btnStart: LinearLayout
    private lateinit var btnEnd: LinearLayout
    private lateinit var fastingTrackerCard: CardView
    private lateinit var startButton: CardView
    internal lateinit var circularProgressBar: CircularSeekBar
    private lateinit var intersect: ImageView
    private lateinit var stateProgressBar: StateProgressBar

    private lateinit var tvMotivation: TextView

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

    var timers: CountDownTimer? = null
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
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

}
