/*
 * Lists the foods already tracked for a meal, one row per FoodItemTrackMeal that pairs a FoodItem
 * with its TrackMeal record, and reports taps through the listener lambda. onBindViewHolder hands
 * each entry and its position to DefaultViewHOlder.bind. That method shows the food's name plus
 * the calories and amount stored on the TrackMeal, rounded to whole numbers. Recipe foods load a
 * remote image from getImageUrl, and other foods show a default drawable chosen by mealType. The
 * listener's Int is -1 for a row tap and the row position for an add-button tap, and updateList
 * swaps the whole list and redraws it.
 */
package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.databinding.AdapterItemFoodTrackedBinding
import com.zenrarel.dbroom.getImageUrl
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.utils.AppUtils

import kotlin.math.roundToInt

// The item views that the synthetic import gave, from the item layout's view binding
private val View.addFood get() = AdapterItemFoodTrackedBinding.bind(this).addFood
/**
 * Each getter binds the row view again, so every access repeats the child view lookup.
 */
private val View.btnAdd get() = AdapterItemFoodTrackedBinding.bind(this).btnAdd
private val View.btnAdded get() = AdapterItemFoodTrackedBinding.bind(this).btnAdded
private val View.imgMealImageT get() = AdapterItemFoodTrackedBinding.bind(this).imgMealImageT
private val View.tvCalories get() = AdapterItemFoodTrackedBinding.bind(this).tvCalories
private val View.tvFoodName get() = AdapterItemFoodTrackedBinding.bind(this).tvFoodName
private val View.tvServing get() = AdapterItemFoodTrackedBinding.bind(this).tvServing

class FoodTrackedAdapter(
    var foodList: ArrayList<FoodItemTrackMeal>,
    val mealType: Int,
    val mContext: Context,
    val listener: (
        FoodItemTrackMeal, Int
    ) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used by every row to load recipe images from the URL that getImageUrl builds.
     */
    var appUtils = AppUtils(mContext)


    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == TYPE_NORMAL) {


            DefaultViewHOlder(
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_food_tracked, parent, false)
            )
        } else LoadingLayout(
            LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return foodList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingLayout) {
            holder.bind(foodList[position], mContext, listener)
        } else if (holder is DefaultViewHOlder) {
            holder.bind(foodList[position], position, mContext, listener)
        }
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(

            foodItemTrackMeal: FoodItemTrackMeal,
            position: Int,
            mContext: Context,
            listener: (FoodItemTrackMeal, Int) -> Unit
        ) {
            with(itemView) {

                try {

                    // Recipe rows make the image view visible and load a remote picture. The text
                    // block below sits in its own try, so a failure while loading the image does
                    // not stop the text from being filled.
                    if (foodItemTrackMeal.foodItem.category == "recipes") {
                        try {
                            imgMealImageT.visibility = View.VISIBLE
                            appUtils.showImage(getImageUrl(foodItemTrackMeal.foodItem), imgMealImageT,context)
                        } catch (e: java.lang.Exception) {
                        }


                        try {


                            val foodItem = foodItemTrackMeal.foodItem
                            val trackMeal = foodItemTrackMeal.trackMeal

                            // These values come from the TrackMeal rather than the FoodItem, so
                            // they reflect the amount actually tracked; e.g. calories 249.6 gives
                            // "250 Kcal" and gram 150.4 gives "150".
                            val calories = trackMeal.calories.roundToInt().toString() + " Kcal"
                            val gram = trackMeal.gram.roundToInt().toString()

                            tvFoodName.text = foodItem.foodName
                            tvCalories.text = "$calories"
                            // For recipes the rounded gram value is labelled as servings, e.g.
                            // gram 2.0 shows "2 serving".
                            tvServing.text = "$gram serving"

                            // Visibility follows whether the FoodItem lists any servings, even
                            // though the text shown comes from trackMeal.gram.
                            if (foodItem.servings.size > 0) {
                                tvServing.visibility = View.VISIBLE
                            } else tvServing.visibility = View.GONE

                        } catch (e: java.lang.Exception) {
                        }

                    } else {


                        val foodItem = foodItemTrackMeal.foodItem
                        val trackMeal = foodItemTrackMeal.trackMeal

                        val calories = trackMeal.calories.roundToInt().toString() + " Kcal"
                        val gram = trackMeal.gram.roundToInt().toString()

                        tvFoodName.text = foodItem.foodName
                        tvCalories.text = "$calories"
                        // Non-recipe amounts are shown in grams, e.g. gram 150.4 gives "150 g".
                        tvServing.text = "$gram g"

                        if (foodItem.servings.size > 0) {
                            tvServing.visibility = View.VISIBLE
                        } else tvServing.visibility = View.GONE

                        // Meal types 1 to 4 pick a default picture; any other value leaves
                        // whatever image the recycled row already had.
                        when (mealType) {
                            1 -> {
                                imgMealImageT.setImageResource(R.drawable.ic_calt_img_default_breakfast)
                            }
                            2 -> {
                                imgMealImageT.setImageResource(R.drawable.ic_calt_img_default_lunch)
                            }
                            3 -> {
                                imgMealImageT.setImageResource(R.drawable.ic_calt_img_default_dinner)

                            }
                            4 -> {
                                imgMealImageT.setImageResource(R.drawable.ic_calt_img_default_snack)
                            }
                        }
                    }


                } catch (e: java.lang.Exception) {
                }

                // -1 tells the listener that the row itself was tapped, since a real position is
                // never negative.
                itemView.setOnClickListener {
                    listener(foodItemTrackMeal, -1)
                }
                // The add button shows btnAdd and hides btnAdded before it passes the row
                // position, so the listener can tell this tap apart from a row tap.
                addFood.setOnClickListener {
                    btnAdd.visibility = View.VISIBLE
                    btnAdded.visibility = View.GONE
                    listener(foodItemTrackMeal, position)

                }
            }

        }
    }

    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(chat: FoodItemTrackMeal, mContext: Context, listener: (FoodItemTrackMeal, Int) -> Unit) {

        }
    }

    /**
     * Every position reports TYPE_NORMAL, so onCreateViewHolder builds each row from the tracked
     * item layout.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }


    fun showLoading(stat: Boolean) {

    }


    /**
     * Keeps the given list itself as the backing list and redraws every row, since no finer change
     * is reported.
     */
    fun updateList(list: ArrayList<FoodItemTrackMeal>) {
        foodList = list
        notifyDataSetChanged()
    }
}
