/*
 * Shows food search results in a RecyclerView, one row per FoodItem, and reports taps back through
 * the listener lambda. onBindViewHolder hands each item and its position to
 * DefaultViewHOlder.bind, which fills in the name, calories, serving and image and sets the click
 * handlers. The listener receives the item, an action code and the row position. Recipe items load
 * a remote image, while other items get a default drawable chosen by mealType. updateList swaps in
 * a new list and redraws every row.
 */
package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.databinding.AdapterItemFoodSearchBinding
import com.zenrarel.models.FoodItem
import com.zenrarel.utils.AppUtils

// The item views that the synthetic import gave, from the item layout's view binding
private val View.addFood get() = AdapterItemFoodSearchBinding.bind(this).addFood
/**
 * Each of these getters calls the binding's bind on the row view, so every access looks the child
 * view up again instead of reusing an earlier lookup.
 */
private val View.imgMealImage get() = AdapterItemFoodSearchBinding.bind(this).imgMealImage
private val View.tvCalories get() = AdapterItemFoodSearchBinding.bind(this).tvCalories
private val View.tvFoodName get() = AdapterItemFoodSearchBinding.bind(this).tvFoodName
private val View.tvServing get() = AdapterItemFoodSearchBinding.bind(this).tvServing

class FoodSearchAdapter(
    var foodList: ArrayList<FoodItem>,
    val mealType: Int,
    val mContext: Context,
    val listener: (
        FoodItem, Int, Int
    ) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used by every row to load recipe images; onCreateViewHolder replaces it with a new instance
     * each time it creates a food row.
     */
    var appUtils = AppUtils(mContext)


    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == TYPE_NORMAL) {
            appUtils = AppUtils(mContext)

            DefaultViewHOlder(
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_food_search, parent, false)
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
            holder.bind(foodList[position],mContext, listener)
        } else if (holder is DefaultViewHOlder) {
            holder.bind(foodList[position],position, mContext, listener)
        }
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            foodItem: FoodItem,position:Int,
            mContext: Context, listener: (
                FoodItem, Int,Int
            ) -> Unit
        ) {
            with(itemView) {

                try {

                    // Recipe rows get a remote image and serving text built from grams; every
                    // other category goes to the else branch.
                    if (foodItem.category == "recipes") {
                        // Clearing the image first keeps a recycled row from showing the previous
                        // item's picture while the new one loads.
                        findViewById<ImageView>(R.id.imgMealImage).setImageDrawable(null)

                        try {

                            val url = "http://cdn.mealimages.example/" + foodItem.fcdId + "-s.webp"
                            appUtils.showImage(url, imgMealImage,context)


                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                        tvFoodName.text = foodItem.foodName

                        // Strips a lowercase kcal so the unit can be added back in one fixed form,
                        // e.g. "250kcal" becomes "250 Kcal". An exception anywhere in this block
                        // is caught by the outer catch, so the click listeners below are still
                        // set.
                        val calqy = foodItem.calorie!!.replace("kcal", "")
                        tvCalories.text = "$calqy Kcal"

                        if (foodItem.servings.size > 0) {
                            // Only the first serving is shown, e.g. portionGram 100 and
                            // portionName cup give "100 cup".
                            tvServing.text = "${foodItem.servings[0].portionGram} "+"${foodItem.servings?.get(0)?.portionName}"

                            tvServing.visibility = View.VISIBLE

                        } else tvServing.visibility = View.GONE

                    } else {

                        tvFoodName.text = foodItem.foodName

                        // Only an uppercase KCAL is rewritten, e.g. "120 KCAL" shows as "120
                        // Kcal"; other spellings pass through unchanged.
                        val calqy = foodItem.calorie!!.replace("KCAL", "Kcal")
                        tvCalories.text = "$calqy"

                        if (foodItem.servings.size > 0) {
                            tvServing.text = "${foodItem.servings?.get(0)?.portionName} serving"
                            tvServing.visibility = View.VISIBLE
                        } else tvServing.visibility = View.GONE

                        // Meal types 1 to 4 pick a default picture; any other value leaves
                        // whatever image the row view already held.
                        when (mealType) {
                            1 -> {
                                imgMealImage.setImageResource(R.drawable.ic_calt_img_default_breakfast)
                            }
                            2 -> {
                                imgMealImage.setImageResource(R.drawable.ic_calt_img_default_lunch)
                            }
                            3 -> {
                                imgMealImage.setImageResource(R.drawable.ic_calt_img_default_dinner)

                            }
                            4 -> {
                                imgMealImage.setImageResource(R.drawable.ic_calt_img_default_snack)
                            }
                        }
                    }


                } catch (e: java.lang.Exception) {
                }

                // Action code 0 marks a tap on the whole row and 1 a tap on the add button; both
                // pass the bound position.
                itemView.setOnClickListener {
                    listener(foodItem, 0,position)
                }
                addFood.setOnClickListener {
                    listener(foodItem, 1,position)

                }
            }

        }
    }

    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(chat: FoodItem,  mContext: Context, listener: (FoodItem, Int,Int) -> Unit) {

        }
    }

    /**
     * Every position reports TYPE_NORMAL, so onCreateViewHolder builds each row from the food
     * search item layout.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }


    fun showLoading(stat: Boolean) {

    }


    /**
     * Keeps the given list itself as the backing list, then redraws all rows because no per-item
     * change is reported.
     */
    fun updateList(list: ArrayList<FoodItem>) {
        foodList = list
        notifyDataSetChanged()
    }

}
