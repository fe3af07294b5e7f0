/*
 * Fills a RecyclerView with the leading entries of an Exercise list and holds back the last
 * walkingLength entries, whose durations are summed when view holders are created. Each row splits
 * the exercise title on "|||" into name, image name, calories and a nutrient value whose label
 * depends on the package name. The video field is loaded as the row image, and the row's YouTube
 * view follows the given Lifecycle and asks PackActivity to go full screen. Tapping the card or
 * the top bar opens MainActivity with a recipe deep link built from the exercise code.
 */
package keto.weightloss.diet.plan.pack_activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.Random
import keto.weightloss.diet.plan.Activities.MainActivity
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.Exercise

/**
 * loop is only logged, walkingLength sets how many trailing exercises are kept out of the rows,
 * and itemPremium is passed to MainActivity on every tap.
 */
class ExercisesAdapter(
    private val context: PackActivity,
    private val exercises: List<Exercise>,
    private val lifecycle: Lifecycle,
    private val loop: Int,
    private var walkingLength: Int,
    private var itemPremium : Boolean
) :
    RecyclerView.Adapter<ExercisesAdapter.ExerciseViewHolder>() {
    /**
     * Trailing walkingLength exercises, set in onCreateViewHolder.
     */
    private var workouts = listOf<Exercise>()
    /**
     * Sum of the workouts' durations divided by 60, the same seconds-to-minutes scale that
     * convertExerciseDurationToMinutes uses.
     */
    private var totalTime: Long = 0
    /**
     * Redrawn as 0 to 5 in each onCreateViewHolder call, one value per walkingTitle entry.
     */
    var randomNum = 0
    /**
     * Rebuilt from six string resources every time a view holder is created.
     */
    var walkingTitle: ArrayList<String> = ArrayList()


    data class ExerciseViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var youTubePlayer: YouTubePlayer? = null
        // Passed to startFullScreenActivity as the playback position when this row's player enters
        // full screen.
        var currentDuration: Float = 0f
        var expandCollapseIcon = rootView.findViewById<ImageView>(R.id.expandCollapseIconImageView)
        var titleTextView: TextView? = rootView.findViewById(R.id.titleTextView)
        var durationTextView = rootView.findViewById<TextView>(R.id.durationTextView)
        var topBarLayout = rootView.findViewById<View>(R.id.topBarLayout)
        var videoPlayer: YouTubePlayerView? =
          rootView.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        var ketoDietImageView: ImageView? =
            rootView.findViewById(R.id.keto_diet_imageview)
        var imageNameTextView: TextView? =
            rootView.findViewById(R.id.ImageNameTextView)
        var carbTextView: TextView? =
            rootView.findViewById(R.id.carbTextView)
        var calorieTextView: TextView? =
            rootView.findViewById(R.id.calorieTextView)
        var exercisesCardMain =
            rootView.findViewById<CardView>(R.id.exercisesCardMain)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val view =
            context.layoutInflater.inflate(R.layout.exercise_item_layout, parent, false)
        randomNum = Random().nextInt(6);
        walkingTitle = ArrayList();
        walkingTitle.add(0, context.getString(R.string.walking_exercise_item_one))
        walkingTitle.add(1, context.getString(R.string.walking_exercise_item_two))
        walkingTitle.add(2, context.getString(R.string.walking_exercise_item_three))
        walkingTitle.add(3, context.getString(R.string.walking_exercise_item_four))
        walkingTitle.add(4, context.getString(R.string.walking_exercise_item_five))
        walkingTitle.add(5, context.getString(R.string.walking_exercise_item_six))



        // A walkingLength larger than the list makes subList throw, and the empty catch then
        // leaves workouts and totalTime as they were.
        try {
            Log.d("imagecardclicked","loop = " + loop)
            val k = context.packageName.equals("diabetes.apps.sugar.tracker.log")
            // Only a positive walkingLength splits the list: with 10 exercises and walkingLength
            // 3, workouts are indices 7 to 9, while 0 leaves workouts empty.
            if (walkingLength>0) {
                workouts = exercises.subList(
                    exercises.size - (walkingLength),
                    exercises.size
                )
                for (workout in workouts)
                    totalTime += workout.duration.toLong()
                totalTime /= 60
                Log.d("imagecardclicked","start = " + (exercises.size - walkingLength) + " ,end = " + exercises.size)
                Log.d("imagecardclicked","workout = " + workouts)
            }
        }
        catch (e:Exception){

        }

        val viewHolder = ExerciseViewHolder(view)
        // Registers the YouTube view for the lifecycle's events; the !! throws if the inflated
        // layout has no youtube_player_view.
        lifecycle.addObserver(viewHolder.videoPlayer!!)
        return viewHolder
    }

    /**
     * Rows cover only the leading exercises, so 10 exercises with walkingLength 3 give 7 rows.
     */
    override fun getItemCount(): Int = exercises.size - walkingLength

    private fun convertExerciseDurationToMinutes(exercise: Exercise): String? {
        // Duration is read as seconds, divided by 60 and rounded up to one decimal: 61 gives
        // 1.0166, which becomes 1.1, and 600 gives 10.0, which the zero-fraction branch shortens
        // to "10".
        val decimalValue = BigDecimal("${exercise.duration / 60.0}").setScale(1, RoundingMode.UP)
        return decimalValue?.toString()?.let {
            if (it.split('.')[1].toInt() == 0) {
                // No point in showing something like 10.0 minutes, go ahead and remove the decimal
                it.split('.')[0]
            } else {
                it
            }
        }
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
        if (position < (exercises.size - (walkingLength))) {
            val exercise = exercises[position]
            Log.d("nutritionerror",  "sugar : " + exercise.title)
            holder.durationTextView?.text = (context.getString(R.string.minutes_short_hand,
                convertExerciseDurationToMinutes(
                    exercise
                )
            ))
            // Title is packed as name|||image name|||calories|||nutrient; "Egg salad|||egg|||250
            // kcal|||5 g" shows Egg salad, egg, calories 250 and 5g.
            var items = exercise.title.split("|||")
            if (items.size < 1) {
                holder.titleTextView?.text = exercise.title
            } else {
                holder.titleTextView?.text = items[0]
            }

            if(items.size > 1)
            {
                holder.imageNameTextView?.text = items[1]
            }

            // Calorie and nutrient texts are set only when at least four parts exist, so shorter
            // titles leave both views with their earlier text.
            if(items.size > 3)
            {
                holder.calorieTextView?.text = context.getString(R.string.calories) + " : " + items[2].replace("kcal","").replace(" ","")
                // Package name picks the nutrient label: sugar for one app id, sodium for another
                // (which also strips a "Sodium:" prefix), and carbs for all others.
                if(context.packageName == "diabetes.apps.sugar.tracker.log")
                {
                    holder.carbTextView?.text = context.getString(R.string.sugar) +  " : " + items[3].replace("","").replace(" ","")
                }
                else if(context.packageName == "dash.diet.meal.plan")
                {
                    holder.carbTextView?.text = context.getString(R.string.sodium) +  " : " + items[3].replace("","").replace(" ","").replace("Sodium:","")
                }
                else
                {
                    holder.carbTextView?.text = context.getString(R.string.carbs) +  " : " + items[3].replace("","").replace(" ","")
                }
            }

            holder.ketoDietImageView?.visibility = View.VISIBLE

            // Entering full screen hands this row's player, the exercise's video value and
            // currentDuration to PackActivity.
            holder.videoPlayer?.addFullScreenListener(object : YouTubePlayerFullScreenListener {
                override fun onYouTubePlayerEnterFullScreen() {
                    context.startFullScreenActivity(
                        holder.videoPlayer,
                        exercise.video,
                        holder.currentDuration
                    )

                }

                override fun onYouTubePlayerExitFullScreen() {

                }
            })
            holder.expandCollapseIcon?.visibility = View.INVISIBLE
            // video doubles as the image URL; a failed load shows mealworkout, and a null video
            // shows the placeholder.
            if (exercise.video != null) {

                try {
                    Glide.with((context as FragmentActivity))
                      .load((exercise.video).replace("", ""))
                      .placeholder(R.drawable.pack_image_placeholder)
                      .error(R.drawable.mealworkout)
                      .into(holder.ketoDietImageView!!)
                } catch (e: Exception) {
                }
            } else
                holder.ketoDietImageView!!.setImageResource(R.drawable.pack_image_placeholder)

            // Opens the recipe in MainActivity through a deep link built from the exercise code,
            // along with pC and the premium flag, then logs an analytics event with the device
            // language; an analytics failure is only printed and does not undo the navigation.
            holder.exercisesCardMain?.setOnClickListener {
                try {
                    Log.d("imagenameclicked",exercise.code)
                    val i = Intent(context,MainActivity::class.java)
                    i.putExtra("deeplinkURL", "recipes.example/recipe/" + exercise.code)
                    i.putExtra("pCount",exercise.pC)
                    i.putExtra("tag", "recipe")
                    i.putExtra("itemPremium",itemPremium)
                    context.startActivity(i)

                    try {
                        val b = Bundle()
                        b.putString("language", Locale.getDefault().language)
                        FirebaseAnalytics.getInstance(context).logEvent("recipeOpenedfromDay", b)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e3: Exception) {
                }
            }

            // Same navigation as the card, without analytics; notifyItemChanged then rebinds the
            // row at the position captured when this row was bound.
            holder.topBarLayout?.setOnClickListener {
                try {
                    Log.d("imagenameclicked",exercise.code)
                    val i = Intent(context,MainActivity::class.java)
                    i.putExtra("deeplinkURL", "recipes.example/recipe/" + exercise.code)
                    i.putExtra("tag", "recipe")
                    i.putExtra("pCount",exercise.pC)
                    i.putExtra("itemPremium",itemPremium)
                    context.startActivity(i)
                } catch (e3: Exception) {
                }

                notifyItemChanged(position)
            }
        }
    }
}
