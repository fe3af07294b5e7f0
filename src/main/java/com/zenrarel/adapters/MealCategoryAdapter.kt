/*
 * Drives a RecyclerView list of meal categories in which each row is styled by meal type, shows a
 * recommended calorie range and reports taps to the listener as the category plus a flag. Binding
 * a row first hides its calorie summary, then launches a main-thread coroutine that receives the
 * database, the adapter, the meal type and the row's views. The row click sends 1 while the
 * summary is hidden and 0 once it is visible, so that coroutine's result decides what a later tap
 * means. updateList swaps the backing list and redraws every row, and showSpotlight shows a
 * one-time tap-target hint on a given view.
 */
package com.zenrarel.adapters

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.zenrarel.R
import com.zenrarel.databinding.AdapterItemMealCategoryBinding
import com.zenrarel.app.BasicApp
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.getDailyRecommendedCaloriesByCategory
import com.zenrarel.models.MealCategory
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.removeTime
import com.zenrarel.utils.changeTextColor
import com.zenrarel.utils.changeBg

import java.util.Date

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// The item views that the synthetic import gave, from the item layout's view binding
private val View.addFood get() = AdapterItemMealCategoryBinding.bind(this).addFood
/**
 * Every read of these properties calls bind again, which looks the child view up anew, so a block
 * that touches several of them repeats the lookups.
 */
private val View.imgAddIcon get() = AdapterItemMealCategoryBinding.bind(this).imgAddIcon
private val View.imgMealCat get() = AdapterItemMealCategoryBinding.bind(this).imgMealCat
private val View.layoutCal get() = AdapterItemMealCategoryBinding.bind(this).layoutCal
private val View.tvRecomendedVal get() = AdapterItemMealCategoryBinding.bind(this).tvRecomendedVal
private val View.tvTitle get() = AdapterItemMealCategoryBinding.bind(this).tvTitle

/**
 * Holds the list by reference; onBindViewHolder indexes into it by adapter position, and
 * updateList replaces it. listener receives the tapped category and 1 or 0, as set by the row's
 * click handlers.
 */
class MealCategoryAdapter(
    var listMealCategory: ArrayList<MealCategory>,
    val timeStamp: String,
    val mContext: Context,
    val listener: (MealCategory, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes; onCreateViewHolder inflates the meal-category row for TYPE_NORMAL and the
     * loading layout for any other code.
     */
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            TYPE_NORMAL -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_meal_category, parent, false)
                return DefaultViewHOlder(v)
            }

            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_layout, parent, false)
                LoadingLayout(v)
            }

        }
    }

    override fun getItemCount(): Int {
        return listMealCategory.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports 1, the value of TYPE_NORMAL, so each row gets a
        // DefaultViewHOlder.
        return 1
    }

    fun showLoading(stat: Boolean) {
    }

    /**
     * Shows the tap-target hint around the given view at most once per stored preference, then
     * logs the call whether or not the hint appeared.
     */
    fun showSpotlight(view: View) {

        // Replaces the shared BasicApp.appPref with one built on this adapter's context on every
        // call, so later users of that field read through this instance.
        BasicApp.appPref = AppPref(mContext)

        // The spotlight is shown only once; the "spotlight" preference marks it as seen
        if (BasicApp.appPref.getData("spotlight") == "") {

            // mContext must be an AppCompatActivity here; any other Context fails the cast with a
            // ClassCastException.
            TapTargetView.showFor(mContext as AppCompatActivity, TapTarget.forView(
                view, "Your daily calorie plan looks great!", "You can enjoy the suggested amount of carbs, fats, and proteins today!!"
            ).outerCircleAlpha(0.96f)
                .outerCircleColor(R.color.spotlight_background_color)
                .titleTextSize(25)
                .titleTextColor(R.color.white)
                .descriptionTextSize(20)
                .descriptionTextColor(R.color.white)
                .textColor(R.color.white)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.black)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(50), MealCategoryAdapterShowSpotlightClosure())
            
            // Written right after the hint is requested, not when it is dismissed, so every later
            // call skips the hint even if this one was never finished.
            BasicApp.appPref.putData("spotlight","1")
        }
        Log.e("lfkdjslkfj", "showSpotlight called")
    }

    /**
     * Both holder kinds read listMealCategory[position], so a position outside the list's size
     * throws before the holder is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is LoadingLayout -> {
                val chat: MealCategory = listMealCategory[position]
                holder.bind(chat, mContext, listener)
            }
            is DefaultViewHOlder -> {
                val chat: MealCategory = listMealCategory[position]
                holder.bind(chat, position, mContext, listener)
            }
        }
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            mealCategory: MealCategory,
            position: Int,
            mContext: Context,
            listener: (MealCategory, Int) -> Unit
        ) {


            // Types 1 to 4 map to breakfast, lunch, dinner and snack styling; any other value
            // leaves the title, colors and images as the row last had them.
            when (mealCategory.mealType) {
                1 -> {
                    itemView.tvTitle.text = "Add Breakfast"
                    itemView.tvTitle.changeTextColor(R.color.calt_color_breakfast_dark, itemView.context)
                    itemView.changeBg(R.drawable.meal_cat_background_breakfast, itemView.context)
                    itemView.imgAddIcon.setImageResource(R.drawable.ic_calt_ic_add_breakfast)
                    itemView.imgMealCat.setImageResource(R.drawable.ic_calt_img_default_breakfast)
                }

                2 -> {
                    itemView.tvTitle.text = "Add Lunch"
                    itemView.tvTitle.changeTextColor(R.color.calt_color_lunch_dark, itemView.context)
                    itemView.changeBg(R.drawable.meal_cat_background_lunch, itemView.context)
                    itemView.imgAddIcon.setImageResource(R.drawable.ic_calt_ic_add_lunch)
                    itemView.imgMealCat.setImageResource(R.drawable.ic_calt_img_default_lunch)

                }

                3 -> {
                    itemView.tvTitle.text = "Add Dinner"
                    itemView.tvTitle.changeTextColor(R.color.calt_color_dinner_dark, itemView.context)
                    itemView.changeBg(R.drawable.meal_cat_background_dinner, itemView.context)
                    itemView.imgAddIcon.setImageResource(R.drawable.ic_calt_ic_add_dinner)
                    itemView.imgMealCat.setImageResource(R.drawable.ic_calt_img_default_dinner)
                }

                4 -> {
                    itemView.tvTitle.text = "Add Snack"
                    itemView.tvTitle.changeTextColor(R.color.calt_color_snack_dark, itemView.context)
                    itemView.changeBg(R.drawable.meal_cat_background_snack, itemView.context)
                    itemView.imgAddIcon.setImageResource(R.drawable.ic_calt_ic_add_snack)
                    itemView.imgMealCat.setImageResource(R.drawable.ic_calt_img_default_snack)
                }
            }

            showDailyRecommendedValue(mealCategory.mealType, itemView.tvRecomendedVal)

            // Hidden on every bind so a recycled row starts without a summary; the tracked-data
            // coroutine launched below may show it again.
            itemView.layoutCal.visibility = View.GONE
            // Visibility is read at tap time, not bind time: 1 while the summary is hidden, 0 once
            // the coroutine has shown it.
            itemView.setOnClickListener {

                if (itemView.layoutCal.visibility == View.GONE) {
                    listener(mealCategory, 1)
                } else {
                    listener(mealCategory, 0)

                }
            }

            // The add button sends 1 whatever the summary state is.
            itemView.addFood.setOnClickListener {
                listener(mealCategory, 1)
            }

            // Runs after the hide above, so its coroutine has the last word on the summary's
            // visibility for this bind.
            getTrackedMealData(itemView, mealCategory.mealType)


            if (position == 0) {
                Handler().postDelayed({
                }, 1500)
            }

        }


    }


    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(chat: MealCategory, mContext: Context, listener: (MealCategory, Int) -> Unit) {

        }


    }

    /**
     * Keeps the passed list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row, launching a new tracked-data coroutine for each.
     */
    fun updateList(list: ArrayList<MealCategory>) {
        this.listMealCategory = list
        notifyDataSetChanged()
    }

    /**
     * For types 1 to 3 a recommended 600 kcal gives "550 - 650 kcal"; type 4 shows the single
     * value, such as "200 kcal". Other types, or an exception from the lookup, leave the text as
     * it was.
     */
    fun showDailyRecommendedValue(type: Int, tvrec: TextView) {

        when (type) {
            1, 2, 3 -> {
                try {
                    val cal = getDailyRecommendedCaloriesByCategory(mContext, type)
                    tvrec.text = "${cal - 50} - ${cal + 50} kcal"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            4 -> {
                try {
                    tvrec.text = getDailyRecommendedCaloriesByCategory(mContext, 4).toString() + " kcal"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * A null from getAppDataBase throws at the !! before any coroutine starts. The views are found
     * by id on the row and cast, so the layout must hold a LinearLayout layoutCal and TextViews
     * tvTotalCalorie, tvRecomended and tvTitle.
     */
    private fun getTrackedMealData(view: View, type: Int) {

        val db = AppDatabase.getAppDataBase(mContext)!!

        val layoutCal = view.findViewById<View>(R.id.layoutCal) as LinearLayout
        val tvTotalCalorie = view.findViewById<View>(R.id.tvTotalCalorie) as TextView
        val tvRecomended = view.findViewById<View>(R.id.tvRecomended) as TextView
        val tvTitle = view.findViewById<View>(R.id.tvTitle) as TextView

        val currentTime = Date().removeTime()

        // MainScope runs the block on the main dispatcher; the view updates happen inside the
        // closure, after bind has returned.
        MainScope().launch(
            block = MealCategoryAdapterGetTrackedMealDataClosure(
                db,
                this@MealCategoryAdapter,
                type,
                tvTotalCalorie,
                layoutCal,
                tvTitle
            )
        )
    }
}
