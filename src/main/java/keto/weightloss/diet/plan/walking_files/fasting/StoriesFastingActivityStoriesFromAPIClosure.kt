/*
 * Turns a Retrofit response holding a Base model into the story screen of StoriesFastingActivity.
 * onResponse walks every page of every story and appends image URLs, text pieces and bold flags to
 * the activity's parallel lists. It also writes colours, a page count and the image lists to
 * SharedPreferences. It then reads the first entries back from those lists and preferences to fill
 * the three text views, the two image views, the parent background and the progress view. Any
 * exception while parsing or binding, and any network failure, ends in showLoadError, which hides
 * the progress bar and shows a short toast.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson

import java.util.concurrent.atomic.AtomicReference

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own: the activity's lists and fields, the preferences and the parent
 * layout reference are shared with the activity and changed here. lang picks the text-size set,
 * with "en" using the first entry's bold flags and other values using the activity's counter
 * index.
 */
class StoriesFastingActivityStoriesFromAPIClosure(
    private val sharedPreferences: SharedPreferences,
    private val activity: StoriesFastingActivity,
    private val parent: AtomicReference<ConstraintLayout?>,
    private val lang: String

) : Callback<Base> {
    /**
     * Called by Retrofit when the request cannot complete; the try block keeps an exception from
     * the logging or the toast from escaping the callback.
     */
    override fun onFailure(call: Call<Base>, t: Throwable) {
        try {
            Log.d("TAG", t.message.toString())
            showLoadError(t)
        }catch (e : Exception){

        }

    }

    override fun onResponse(
        call: Call<Base>,
        response: Response<Base>
    ) {
        try {
            // A non-successful response skips parsing but still runs the binding below, which then
            // depends on whatever the activity's lists already hold.
            if (response.isSuccessful) {
                val s: Base? = response.body()
                // The !! turns a missing body, home or stories list into a NullPointerException,
                // which the outer catch turns into the load-error toast.
                val length: Int = (s?.home?.stories?.size)!!
                for (i in 0 until length) {
                    val pagesLength: Int = (s.home?.stories?.get(i)?.pages?.size)!!
                    for(j in 0 until pagesLength) {
                        // A new editor is made for each page, and each apply() queues a write;
                        // because the keys are reused, the values left after the loops are those
                        // of the final page.
                        val backgroundColorEdit = sharedPreferences.edit()

                        // Image URLs are appended per page across all stories, so two stories of 3
                        // and 5 pages give 8 entries; a null URL adds nothing.
                        s.home?.stories?.get(i)?.pages?.get(j)?.topImageUrl?.let { activity.topImages.add(it) }
                        s.home?.stories?.get(i)?.pages?.get(j)?.bottomImageUrl?.let { activity.bottomImages?.add(it) }
                        val backgroundColor = s.home?.stories?.get(i)?.pages?.get(j)?.backgroundColor
                        // textColor is kept on the activity and in preferences, and like the
                        // background colour it is replaced on every page, so the last page's value
                        // remains.
                        activity.textColor = s.home?.stories?.get(i)?.pages?.get(j)?.textColor

                        Log.d("textColor1", activity.textColor.toString())
                        backgroundColorEdit.putString("backgroundColor", backgroundColor).apply()
                        backgroundColorEdit.putString("textColor", activity.textColor).apply()
                        // Overwritten per page, so count ends as the page count of the last story:
                        // with stories of 3 and 5 pages it is 5, not 8.
                        activity.count = pagesLength
                        backgroundColorEdit.putInt("count", pagesLength).apply()

                        // The number of text pieces decides how many slots get real text, and
                        // unused slots get a single space so the three text lists and three bold
                        // lists grow together. Pages with no texts or more than three add nothing
                        // to any of them.
                        when (s.home.stories[i].pages[j].texts.size) {
                            1 -> {
                                val text = s.home.stories[i].pages[j].texts[0].text
                                // bold is stored in its string form and later compared with
                                // "true"; in the safe-call branches below, a null value becomes
                                // "null", which counts as not bold.
                                val bold = s.home.stories[i].pages[j].texts[0].bold.toString()
                                activity.startTextArrayList.add(text)
                                activity.secondTextArrayList.add(" ")
                                activity.thirdTextArrayList.add(" ")
                                activity.bold1.add(bold)
                                activity.bold2.add(" ")
                                activity.bold3.add(" ")
                            }

                            2 -> {
                                val text = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                                val text1 = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text
                                val bold = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()
                                val bold1 = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()
                                text?.let { activity.startTextArrayList.add(it) }
                                text1?.let { activity.secondTextArrayList.add(it) }
                                activity.thirdTextArrayList.add(" ")
                                activity.bold1.add(bold)
                                activity.bold2.add(bold1)
                                activity.bold3.add(" ")
                            }
                            3 -> {
                                val text = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                                val text1 = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text
                                val text2 = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.text
                                val bold = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()
                                val bold1 = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()
                                val bold2 = s.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.bold.toString()
                                text?.let { activity.startTextArrayList.add(it) }
                                text1?.let { activity.secondTextArrayList.add(it) }
                                text2?.let { activity.thirdTextArrayList.add(it) }
                                activity.bold1.add(bold)
                                activity.bold2.add(bold1)
                                activity.bold3.add(bold2)

                                // Only pages with three texts reach this step. The image lists
                                // gathered so far are serialized to JSON and stored under
                                // "topImages" and "bottomImages". They are then read straight back
                                // and parsed into topList1 and bottomList1 with the type taken
                                // from the 1x1 closure.
                                val gson = Gson()

                                val json2: String = gson.toJson(activity.bottomImages)

                                backgroundColorEdit.putString("bottomImages", json2).apply()

                                val json: String = gson.toJson(activity.topImages)
                                backgroundColorEdit.putString("topImages", json).apply()

                                val topImage: String? = sharedPreferences.getString("topImages", "")
                                val bottomImage: String? = sharedPreferences.getString("bottomImages", "")

                                val type = StoriesFastingActivityStoriesFromAPIOnResponseTypeClosure1x1().type
                                activity.topList1 = gson.fromJson(topImage, type)
                                activity.bottomList1 = gson.fromJson(bottomImage, type)
                            }
                        }

                    }
                }
            }
            // Binding starts here for both successful and unsuccessful responses. The text colour
            // written per page is only logged; all three text views get the fixed colour #364e5f.
            activity.progressbar?.visibility =View.GONE
            Log.d("textColor1", activity.textColor.toString())
            activity.tvStories?.setTextColor(Color.parseColor("#364e5f"))

            activity.tvStories3?.setTextColor(Color.parseColor("#364e5f"))

            activity.tvStories2?.setTextColor(Color.parseColor("#364e5f"))

            // Only the first entry of each text list is shown; an empty list throws
            // IndexOutOfBoundsException, which the catch below handles.
            activity.tvStories?.text = activity.startTextArrayList[0]
            activity.tvStories2?.text =activity.secondTextArrayList[0]
            activity.tvStories3?.text =activity.thirdTextArrayList[0]

            // Each URL is loaded in turn into the same bottom view with full disk caching and the
            // shared GlideSingleton options; the explicit load of entry 0 further down is issued
            // after this loop.
            for(i in 0 until activity.bottomImages!!.size){

                activity.ivStories?.let {
                    Glide.with(activity.applicationContext)
                        .load(activity.bottomImages?.get(i)!!)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop()
                        .into(it)
                }



            }
            // Same loop as above, over topImages and into the top image view.
            for(i in 0 until activity.topImages.size){

                activity.ivStoriesTop?.let {
                    Glide.with(activity.applicationContext)
                        .load(activity.topImages[i])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop()
                        .into(it)
                }

            }

            // Issued after the loops, so the first bottom and top images are the last requests
            // made on each view; !! and [0] throw on a missing or empty list.
            activity.ivStories?.let {
                Glide.with(activity.applicationContext)
                    .load(activity.bottomImages?.get(0)!!)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }
            activity.ivStoriesTop?.let {
                Glide.with(activity.applicationContext)
                    .load(activity.topImages[0])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            // The stored colour is the last page's value; an empty or malformed string makes
            // Color.parseColor throw IllegalArgumentException, which goes to the catch.
            val color = sharedPreferences.getString("backgroundColor", "")
            parent.get()?.setBackgroundColor(Color.parseColor(color))
            // The progress view gets one segment per page of the last story, a duration of 7000,
            // and starts at segment 0.
            activity.count?.let { activity.storiesProgressView?.setStoriesCount(it.toInt()) }
            activity.storiesProgressView?.setStoryDuration(7000)
            activity.storiesProgressView?.startStories(0)
            // For "en", the flags of entry 0 pick the font: "true" gives googlesans at size 30,
            // and anything else gives googlesans_medium at 23. Other languages use the same fonts
            // at 28 and 20.
            if(lang == "en") {
                if (activity.bold1[0] == "true") {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                    activity.tvStories?.textSize = 30f
                } else {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories?.textSize = 23f
                }
                if (activity.bold2[0] == "true") {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                    activity.tvStories2?.textSize = 30f
                } else {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories2?.textSize = 23f
                }
                if (activity.bold3[0] == "true") {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                        activity.tvStories3?.textSize = 30f
                } else {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories3?.textSize = 23f
                }
            }else{
                // Indexes by activity.counter rather than 0, so counter must lie within the bold
                // lists' size or the catch shows the error.
                if (activity.bold1[activity.counter] == "true") {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                    activity.tvStories?.textSize = 28f
                } else {
                    activity.tvStories?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories?.textSize = 20f
                }
                if (activity.bold2[activity.counter] == "true") {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                    activity.tvStories2?.textSize = 28f
                } else {
                    activity.tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories2?.textSize = 20f
                }
                if (activity.bold3[activity.counter] == "true") {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                    activity.tvStories3?.textSize = 28f
                } else {
                    activity.tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            activity.applicationContext,
                            R.font.googlesans_medium
                        )
                    activity.tvStories3?.textSize = 20f
                }
            }
        }catch (e : Exception){
            // Any exception from parsing, indexing, colour parsing or view binding ends here, and
            // entries already added to the activity's lists stay in place.
            showLoadError(e)
        }

    }

    /**
     * Shared error path for both callbacks: it hides the progress bar, logs the throwable with its
     * stack trace and shows a short toast.
     */
    private fun showLoadError(t: Throwable) {
        activity.progressbar?.visibility = View.GONE
        Log.e("TAG", t.message.toString(), t)
        Toast.makeText(activity, "Unable to load stories", Toast.LENGTH_SHORT).show()
    }

}
