package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.AsyncHttpResponseHandler
import com.zenrarel.fragments.DiaryFragment2
import cz.msebera.android.httpclient.Header
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Random
import keto.weightloss.diet.plan.Data.BaseValues
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData
import org.json.JSONArray
import org.json.JSONObject

class FastingFragment : Fragment() {

    private lateinit var fastingLayout: ConstraintLayout
    private lateinit var tvGetReady: TextView
    private lateinit var startButton: CardView
    private lateinit var phaseIcon: ImageView
    private lateinit var intersect: ImageView

    private lateinit var storyRecyclerView: RecyclerView
    private var mBaseValues: BaseValues? = null
    var sharedPreferences: SharedPreferences? = null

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

    fun initializeMealTracker() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.calorieTrackLayout, DiaryFragment2())
        transaction.commit()
    }


}
