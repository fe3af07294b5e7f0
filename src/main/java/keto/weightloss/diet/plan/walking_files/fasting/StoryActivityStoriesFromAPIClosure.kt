/*
 * Handles the response to a story request and turns it into one story screen for the current
 * fasting phase. onResponse walks every story and page in the body, appending image URLs, texts
 * and bold flags to lists on the activity, and writes colours, a page count and JSON copies of the
 * image lists into shared preferences. It then turns the phase string into a list index, shows
 * that index's texts and images, sets the parent's background from the stored colour and styles
 * each text line by its bold flag. onFailure only logs the error and hides the progress bar.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicReference
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that writes straight into the given activity's fields and preferences; parent
 * is read only when the background colour is applied, and nothing is set if it holds null.
 */
class StoryActivityStoriesFromAPIClosure(
    private val sharedPreferences: SharedPreferences,
    private val activity: StoryActivity,
    private val parent: AtomicReference<ConstraintLayout?>,
    private val sharedPhase: String,
    private val lang: String
) : Callback<Base> {

    /**
     * An unsuccessful response skips parsing but still runs the display block, which then reads
     * whatever the activity's lists already hold; when they are empty, the first get throws and
     * the catch logs it.
     */
    override fun onResponse(call: Call<Base?>, response: Response<Base?>) {

        if (response.isSuccessful) {
            val base = response.body()

            val size = base?.home?.stories?.size

            // The !! throws a NullPointerException when the body, home or stories is null; this
            // runs before the try below, so that exception leaves onResponse uncaught.
            for (j in 0 until size!!) {
                val data = base.home?.stories?.get(j)?.pages?.size!!

                for (m in 0 until data) {
                    // A fresh editor is taken for each page, and every put below is followed by
                    // its own apply.
                    val edit = sharedPreferences.edit()

                    // Image URLs are appended for every page that has them, whatever its text
                    // count, so the image lists need not match the text lists in length.
                    base.home?.stories?.get(j)?.pages?.get(m)?.topImageUrl?.let {
                        activity.topImages.add(it)
                    }
                    base.home?.stories?.get(j)?.pages?.get(m)?.bottomImageUrl?.let {
                        activity.bottomImages?.add(
                            it
                        )
                    }
                    val backgroundColor =
                        base.home?.stories?.get(j)?.pages?.get(m)?.backgroundColor

                    // Overwritten on every page, so after the loops textColor holds the last
                    // page's value.
                    activity.textColor =
                        base.home?.stories?.get(j)?.pages?.get(m)?.textColor
                    Log.d("textColor1", "${activity.textColor}")

                    // The key is reused for every page, so the value read back for the background
                    // further down comes from the last page processed.
                    edit.putString("backgroundColor", backgroundColor).apply()

                    edit.putString("textColor", activity.textColor).apply()

                    // Holds the page count of the current story, so after the loops it is the last
                    // story's count; with stories of 8 and 4 pages it ends as 4.
                    activity.count = data
                    edit.putInt("count", data).apply()

                    // The !! throws when a page has no texts list.
                    val textCount =
                        base.home?.stories?.get(j)?.pages?.get(m)?.texts?.size!!

                    // Padding with " " keeps the three text lists and three bold lists growing
                    // together, one entry per page. Pages with zero or more than three texts add
                    // nothing to any of these six lists.
                    if (textCount == 1) {
                        val text =
                            base.home.stories.get(j).pages.get(m).texts.get(0).text
                        // The bold value is stored as a string. Further down, only the exact
                        // string "true" selects the bold font, so the " " padding entries always
                        // get the regular style.
                        val bold =
                            base.home.stories.get(j).pages.get(m).texts.get(0).bold.toString()

                        activity.startTextArrayList.add(text)
                        activity.secondTextArrayList.add(" ")
                        activity.thirdTextArrayList.add(" ")
                        activity.bold1.add(bold)
                        activity.bold2.add(" ")
                        activity.bold3.add(" ")
                    }
                    if (textCount == 2) {
                        val text =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(0)?.text
                        val text2 =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(1)?.text
                        val bold =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(0)?.bold.toString()
                        val bold2 =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(1)?.bold.toString()

                        // A null text is skipped, but its bold entry is still added, so the text
                        // and bold lists can differ in length here.
                        text?.let { activity.startTextArrayList.add(it) }
                        text2?.let { activity.secondTextArrayList.add(it) }
                        activity.thirdTextArrayList.add(" ")

                        activity.bold1.add(bold)
                        activity.bold2.add(bold2)
                        activity.bold3.add(" ")
                    }
                    if (textCount == 3) {
                        val text =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(0)?.text
                        val text2 =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(1)?.text
                        val text3 =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(2)?.text
                        val bold =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(0)?.bold.toString()
                        val bold2 =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(1)?.bold.toString()
                        val bold3 =
                            base.home?.stories?.get(j)?.pages?.get(m)?.texts?.get(2)?.bold.toString()

                        text?.let { activity.startTextArrayList.add(it) }
                        text2?.let { activity.secondTextArrayList.add(it) }
                        text3?.let { activity.thirdTextArrayList.add(it) }

                        activity.bold1.add(bold)
                        activity.bold2.add(bold2)
                        activity.bold3.add(bold3)

                        // Only pages with exactly three texts store the image lists as JSON and
                        // rebuild topList1 and bottomList1.
                        val gson = Gson()
                        val json = gson.toJson(activity.bottomImages)
                        edit.putString("bottomImages", json).apply()
                        val json2 = gson.toJson(activity.topImages)
                        edit.putString("topImages", json2).apply()

                        // apply updates the in-memory preferences at once, so these reads return
                        // the JSON just written.
                        val json3 = sharedPreferences.getString("topImages", "")
                        val json4 = sharedPreferences.getString("bottomImages", "")

                        // The same type token decodes both lists.
                        val token: Type = StoryActivityStoriesFromAPIOnResponseTypeClosure1x1().type

                        activity.topList1 = gson.fromJson(json3, token)
                        activity.bottomList1 = gson.fromJson(json4, token)
                    }


                }
            }
        }
        // Any exception from here on is logged by the catch, and the remaining display steps are
        // skipped.
        try {
            activity.progressbar?.visibility = View.GONE
            Log.d("textColor1", "${activity.textColor}")

            // Each text view gets the same fixed colour, not the textColor read from the response.
            activity.tvStories?.setTextColor(Color.parseColor("#364e5f"))
            activity.tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            activity.tvStories2?.setTextColor(Color.parseColor("#364e5f"))

            val siz1 = activity.bottomImages.size

            // Every URL is loaded into the same view. Each request replaces the previous one, and
            // DiskCacheStrategy.ALL stores the fetched images on disk.
            for (i in 0 until siz1) {
                activity.ivStories?.let {
                    Glide.with(activity.applicationContext)
                        .load(activity.bottomImages.get(i))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop().into(
                            it
                        )
                }

            }
            val siz2 = activity.topImages.size
            for (i in 0 until siz2) {
                activity.ivStoriesTop?.let {
                    Glide.with(activity.applicationContext)
                        .load(activity.topImages.get(i))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop().into(
                            it
                        )
                }
            }
            // This is the colour written for the last page in the loop.
            val backgroundColor = sharedPreferences.getString("backgroundColor", "")


            // A null, empty or malformed string makes parseColor throw inside runCatching, so
            // getOrNull gives null and the background stays unchanged.
            runCatching { Color.parseColor(backgroundColor) }.getOrNull()?.let {
                parent.get()?.setBackgroundColor(it)
            }

            // Index of the story page that belongs to the current fasting phase
            val position = when (sharedPhase) {
                // Each phase string is compared with a string resource; for example, a sharedPhase
                // equal to the ketosis_fasting string gives 6, so element 6 of each list is shown.
                activity.getString(R.string.get_ready_fasting) -> {
                    0
                }
                activity.getString(R.string.you_can_eat_fasting) -> {
                    1
                }
                activity.getString(R.string.sugar_rise_fasting) -> {
                    2
                }
                activity.getString(R.string.sugar_drop_fasting) -> {
                    3
                }
                activity.getString(R.string.sugar_settle_fasting) -> {
                    4
                }
                activity.getString(R.string.fat_burning_fasting) -> {
                    5
                }
                activity.getString(R.string.ketosis_fasting) -> {
                    6
                }
                activity.getString(R.string.autophagy_fasting) -> {
                    7
                }
                else -> {
                    0
                }
            }


            // get throws IndexOutOfBoundsException when a list has no more than position entries.
            // The catch then logs it, and the images and styling below are not applied.
            activity.tvStories?.text = activity.startTextArrayList.get(position)
            activity.tvStories2?.text = activity.secondTextArrayList.get(position)
            activity.tvStories3?.text = activity.thirdTextArrayList.get(position)

            // The progress view shows one story segment lasting 7000 ms, starting at index 0.
            activity.storiesProgressView?.setStoriesCount(1)
            activity.storiesProgressView?.setStoryDuration(7000L)
            activity.storiesProgressView?.startStories(0)


            // The same position indexes the image lists, which are filled on their own rule and
            // may have a different length from the text lists.
            activity.ivStories?.let {
                Glide.with(activity.applicationContext)
                    .load(activity.bottomImages.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop().into(
                        it
                    )
            }
            activity.ivStoriesTop?.let {
                Glide.with(activity.applicationContext)
                    .load(activity.topImages.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop().into(
                        it
                    )
            }
            // For "en", a "true" flag selects googlesans at 30 sp and any other value selects
            // googlesans_medium at 23 sp. setTextSize(float) takes sp units.
            if (lang == "en") {
                if (activity.bold1.get(position) == "true") {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans
                        )
                    activity.tvStories?.setTextSize(30f)
                } else {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories?.setTextSize(23f)
                }

                if (activity.bold2.get(position) == "true") {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans
                        )
                    activity.tvStories2?.setTextSize(30f)
                } else {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories2?.setTextSize(23f)
                }
                if (activity.bold3.get(position) == "true") {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans
                        )
                    activity.tvStories3?.setTextSize(30f)
                } else {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories3?.setTextSize(23f)
                }

            } else {
                // This branch indexes the bold lists with activity.counter, not position, so the
                // styling follows that field. The sizes are 28 sp and 20 sp.
                if (activity.bold1.get(activity.counter) == "true") {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans
                        )
                    activity.tvStories?.setTextSize(28f)
                } else {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories?.setTextSize(20f)
                }
                if (activity.bold2.get(activity.counter) == "true") {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans
                        )
                    activity.tvStories2?.setTextSize(28f)
                } else {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories2?.setTextSize(20f)
                }
                if (activity.bold3.get(activity.counter) == "true") {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans
                        )
                    activity.tvStories3?.setTextSize(28f)
                } else {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories3?.setTextSize(20f)
                }
            }



        } catch (ex: Exception) {
            // The message is logged; lists and preferences filled earlier in onResponse keep their
            // values.
            Log.d("TAG", ex.message.toString())
        }

    }

    /**
     * A failed call leaves the activity's lists and the preferences as they were and only hides
     * the progress bar.
     */
    override fun onFailure(call: Call<Base?>, t: Throwable) {
        Log.d("TAG", t.message.toString())
        activity.progressbar?.visibility = View.GONE
    }


}
