/*
 * Shows a list of FoodItem rows in a RecyclerView and reports a tapped row to the caller through
 * the listener lambda. The meal type given at construction picks the placeholder image for every
 * row. updateList swaps the whole backing list and redraws it. Rows are filled by
 * DefaultViewHOlder with the name, calories and the first serving's portion name.
 */
package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrarel.R
import com.zenrarel.models.FoodItem
import java.util.Locale

class FoodListAdapter(
    var foodList: ArrayList<FoodItem>,
    val mealType: Int,
    val mContext: Context,
    val listener: (FoodItem,Int)->Unit

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View-type codes; getItemViewType returns TYPE_NORMAL for every position, so
         * onCreateViewHolder inflates adapter_item_food for each row.
         */
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    /**
     * Any view type other than TYPE_NORMAL, including TYPE_MESSAGE, gets the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            DefaultViewHOlder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_food, parent, false)
            )
        } else {
            LoadingLayout(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_layout, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return foodList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingLayout) {
            val layout = holder
            layout.bind(foodList[position], mContext, listener)
        } else if (holder is DefaultViewHOlder) {
            val normal = holder
            normal.bind(foodList[position], mContext, listener)
        }
    }


    fun showLoading(stat:Boolean){}
    fun updateList(list:ArrayList<FoodItem>){
        // Keeps the passed list itself rather than a copy, so later changes to it by the caller
        // show up here; notifyDataSetChanged rebinds every visible row.
        foodList = list
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }


    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(chat: FoodItem, mContext: Context, listener:(FoodItem, Int) -> Unit) {

        }
    }
    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(foodItem: FoodItem,mContext: Context,listener:(FoodItem,Int)->Unit) {

            itemView.findViewById<TextView>(R.id.tvFoodName).text = foodItem.foodName
            // Lowercases with the device locale, e.g. "250 KCAL" becomes "250 kcal"; if calorie is
            // null the !! throws and the catch sets the raw null value instead.
            try {
                itemView.findViewById<TextView>(R.id.tvCalories).text = foodItem.calorie!!.lowercase(Locale.getDefault())
            }catch (e:Exception){
                itemView.findViewById<TextView>(R.id.tvCalories).text = foodItem.calorie
            }
            // Only the first serving is shown, e.g. a portionName of "1 cup" reads "1 cup
            // serving"; with no servings the label is removed from the layout with GONE.
            if (foodItem.servings.size>0){
                //show serving size text
                itemView.findViewById<TextView>(R.id.tvServing).text = "${foodItem.servings[0].portionName} serving"
                itemView.findViewById<TextView>(R.id.tvServing).visibility = View.VISIBLE
            }
            else{
                itemView.findViewById<TextView>(R.id.tvServing).visibility = View.GONE
            }
            // Meal types 1 to 4 map to the breakfast, lunch, dinner and snack images; any other
            // value leaves the image view unchanged.
            if(mealType == 1){
                itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_breakfast)
            }else if(mealType== 2){
                itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_lunch)
            }else if(mealType== 3){
                itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_dinner)
            }else if(mealType== 4){
                itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_snack)
            }

            itemView.setOnClickListener {
                // The second argument is always 0 here, not the row's adapter position.
                listener.invoke(foodItem, 0)
            }

        }
    }

}
