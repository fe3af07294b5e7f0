/*
 * Handles the Retrofit result of the stories request for StoriesActivity. On success it walks
 * every page of every story and appends to the activity's parallel lists: top and bottom image
 * URLs, up to three text lines, and their bold flags. As it goes it saves the colours, page count
 * and image lists to SharedPreferences. It then shows the first page in the three text views and
 * two image views, paints the parent layout with the stored background colour, starts the progress
 * view, and picks fonts and sizes from the bold flags, with one size set for "en" and another for
 * other languages. Any exception on that path, and any network failure, ends with the progress bar
 * hidden.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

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
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Writes straight into the activity's fields, so it must run before the activity reads those
 * lists. The parent layout is read through the AtomicReference only when the background is
 * painted, and lang picks the size set.
 */
class StoriesActivityStoriesFromAPIClosure(
    private val sharedPreferences: SharedPreferences,
    private val activity: StoriesActivity,
    private val parent : AtomicReference<ConstraintLayout?>,
    private val lang : String
) : Callback<Base> {
    override fun onResponse(call: Call<Base>, response: Response<Base>) {
        try {
            if (response.isSuccessful) {
                val base = response.body()
                // The !! throws a NullPointerException when the body, home or stories is null, and
                // the catch at the end logs it and hides the progress bar. Pages are visited story
                // by story, so page j of story i lands at one running index in every list.
                for (i in 0 until base?.home?.stories?.size!!) {
                    val pageCount = base?.home?.stories?.get(i)?.pages?.size
                    // The !! here throws the same way when a story's pages list is null.
                    for (j in 0 until pageCount!!) {
                        // A fresh editor is made per page and each put is applied at once. Later
                        // pages overwrite the same keys, so the stored backgroundColor and
                        // textColor end as those of the last page read.
                        val storiesEdit = sharedPreferences.edit()
                        // Null image URLs are skipped, so the image lists can be shorter than the
                        // text lists.
                        base?.home?.stories?.get(i)?.pages?.get(j)?.topImageUrl?.let { activity.topImages.add(it) }
                        base?.home?.stories?.get(i)?.pages?.get(j)?.bottomImageUrl
                            ?.let { activity.bottomImages?.add(it) }
                        val backgroundColor = base?.home?.stories?.get(i)?.pages?.get(j)?.backgroundColor
                        activity.textColor = base?.home?.stories?.get(i)?.pages?.get(j)?.textColor
                        Log.d("textColor1", activity.textColor.toString())
                        storiesEdit.putString("backgroundColor", backgroundColor).apply()
                        storiesEdit.putString("textColor", activity.textColor).apply()

                        // count is overwritten on every page, so it ends as the page count of the
                        // last story: stories with 4 and 6 pages leave 6, not 10.
                        activity.count = pageCount
                        if (pageCount != null) {
                            storiesEdit.putInt("count", pageCount).apply()
                        }
                        // The number of text entries decides how many real lines are kept, and " "
                        // fills the unused slots so the three text lists and three bold lists grow
                        // together. A page with zero or more than three texts adds nothing to
                        // them, though its images were already added.
                        when (base.home.stories[i].pages[j].texts.size) {
                            1 -> {
                                val start =
                                    base.home.stories[i].pages[j].texts[0].text
                                val boldText =
                                    base.home.stories[i].pages[j].texts[0].bold.toString()
                                activity.startTextArrayList.add(start)
                                activity.secondTextArrayList.add(" ")
                                activity.thirdTextArrayList.add(" ")
                                activity.bold1.add(boldText)
                                activity.bold2.add(" ")
                                activity.bold3.add(" ")
                            }
                            2 -> {
                                val start =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                                val middle =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text
                                val boldText =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()
                                val boldText2 =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()
                                // A null text is skipped while its bold flag is still added, so
                                // the text and bold lists can differ in length after such a page.
                                if (start != null) {
                                    activity.startTextArrayList.add(start)
                                }
                                if (middle != null) {
                                    activity.secondTextArrayList.add(middle)
                                }
                                activity.thirdTextArrayList.add(" ")
                                activity.bold1.add(boldText)
                                activity.bold2.add(boldText2)
                                activity.bold3.add(" ")
                            }
                            3 -> {
                                val start =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                                val middle =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text
                                val middleFour = base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.text
                                val boldText =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()
                                val boldText2 =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()
                                val boldText3 =
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.bold.toString()
                                if (start != null) {
                                    activity.startTextArrayList.add(start)
                                }
                                if (middle != null) {
                                    activity.secondTextArrayList.add(middle)
                                }
                                if (middleFour != null) {
                                    activity.thirdTextArrayList.add(middleFour)
                                }

                                activity.bold1.add(boldText)
                                activity.bold2.add(boldText2)
                                activity.bold3.add(boldText3)

                                // Only pages with three texts save the image lists gathered so far
                                // as JSON and reload them into topList1 and bottomList1.
                                val gson = Gson()
                                val bottomImages: String = gson.toJson(activity.bottomImages)
                                storiesEdit.putString("bottomImages", bottomImages).apply()
                                val topImages: String = gson.toJson(activity.topImages)
                                storiesEdit.putString("topImages", topImages).apply()
                                // apply() updates the in-memory preferences at once, so these
                                // reads see the values just put. The local names are crossed, but
                                // topList1 ends up parsed from the topImages key and bottomList1
                                // from the bottomImages key.
                                val bottomImage1 = sharedPreferences.getString("topImages", "")
                                val topImage1 =
                                    sharedPreferences.getString("bottomImages", "")
                                // Gson type token for ArrayList<String>
                                val type: Type =
                                    StoriesActivityStoriesFromAPIOnResponseTypeClosure1x1().type
                                activity.topList1 = gson.fromJson(bottomImage1, type)

                                activity.bottomList1 = gson.fromJson(topImage1, type)
                            }
                        }
                    }
                }
            }

            // This runs after an unsuccessful response too. With empty lists, the [0] lookups
            // below throw IndexOutOfBoundsException and control goes to the catch.
            activity.progressbar?.visibility = View.GONE
            Log.d("textColor1", activity.textColor.toString())
            activity.tvStories?.setTextColor(Color.parseColor("#364e5f"))
            activity.tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            activity.tvStories2?.setTextColor(Color.parseColor("#364e5f"))
            // Shows the first page's three lines; slots filled with " " appear blank.
            activity.tvStories?.text = activity.startTextArrayList[0]
            activity.tvStories2?.text = activity.secondTextArrayList[0]
            activity.tvStories3?.text = activity.thirdTextArrayList[0]

            // Every load in these loops targets the same ImageView, and Glide cancels a view's
            // earlier request when a new one starts. The loads of index 0 below therefore decide
            // what is shown.
            for (i in activity.bottomImages.indices)
                activity.ivStories?.let {
                    Glide.with(activity.applicationContext).load(activity.bottomImages[i])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop().into(it)
                }
            for (i in activity.topImages.indices)
                activity.ivStoriesTop?.let {
                    Glide.with(activity.applicationContext).load(activity.topImages[i])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop().into(it)
                }
            activity.ivStories?.let {
                Glide.with(activity.applicationContext).load(activity.bottomImages[0])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop().into(it)
            }
            activity.ivStoriesTop?.let {
                Glide.with(activity.applicationContext).load(activity.topImages[0])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop().into(it)
            }
            // This is the colour of the last page stored. Color.parseColor throws
            // IllegalArgumentException for a value it cannot parse, which ends in the catch with
            // the layout unpainted, and a null parent reference skips the painting.
            val backgroundColor = sharedPreferences.getString("backgroundColor", "")
            parent.get()?.setBackgroundColor(Color.parseColor(backgroundColor))

            // The progress view gets one segment per page of the last story, as set by count
            // above.
            activity.count?.let {
                activity.storiesProgressView?.setStoriesCount(it)
            }
            activity.storiesProgressView?.setStoryDuration(7000) //set time 7000

            // Starts from segment 0, matching the first page's text and images set above.
            activity.storiesProgressView?.startStories(0)

            // English styles the first page by index 0 with sizes 30 or 23, while other languages
            // index by activity.counter and use 28 or 20. A flag of "true" picks googlesans;
            // anything else, including "null" or the " " filler, picks googlesans_medium.
            if (lang =="en") {
                if (activity.bold1[0] == "true") {
                    activity.tvStories?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans
                    )

                    activity.tvStories?.textSize = 30f

                } else {
                    activity.tvStories?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans_medium
                    )

                    activity.tvStories?.textSize = 23f

                }
                if (activity.bold2[0] == "true") {
                    activity.tvStories2?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans
                    )
                    activity.tvStories2?.textSize = 30f
                } else {
                    activity.tvStories2?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans_medium
                    )

                    activity.tvStories2?.textSize = 23f

                }
                if (activity.bold3[0] == "true") {
                    activity.tvStories3?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans
                    )
                    activity.tvStories3?.textSize = 30f
                } else {
                    activity.tvStories3?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans_medium
                    )

                    activity.tvStories3?.textSize = 23f

                }
            } else {
                // activity.counter must be a valid index into bold1, bold2 and bold3, or the
                // lookup throws and the catch runs.
                if (activity.bold1[activity.counter] == "true") {
                    activity.tvStories?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans
                    )

                    activity.tvStories?.textSize = 28f

                } else {
                    activity.tvStories?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans_medium
                    )

                    activity.tvStories?.textSize = 20f

                }
                if (activity.bold2[activity.counter] == "true") {
                    activity.tvStories2?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans
                    )
                    activity.tvStories2?.textSize = 28f
                } else {
                    activity.tvStories2?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans_medium
                    )

                    activity.tvStories2?.textSize = 20f
                }
                if (activity.bold3[activity.counter] == "true") {
                    activity.tvStories3?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans
                    )
                    activity.tvStories3?.textSize = 28f
                } else {
                    activity.tvStories3?.typeface = ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.googlesans_medium
                    )
                    activity.tvStories3?.textSize = 20f

                }
            }

        } catch (e : Exception) {
            // Whatever was set before the failure stays on screen; only the progress bar is hidden
            // here.
            Log.e("TAG", e.message.toString(), e)
            activity.progressbar?.visibility = View.GONE

        }

    }

    /**
     * Called on a network or conversion failure. Nothing is added to the activity's lists, and
     * only the progress bar is hidden.
     */
    override fun onFailure(call:Call<Base>,t:Throwable) {
        Log.d("TAG", t.message.toString())
        activity.progressbar?.visibility = View.GONE
    }
}
