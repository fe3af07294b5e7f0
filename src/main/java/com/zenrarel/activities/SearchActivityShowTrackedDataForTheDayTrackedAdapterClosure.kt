/*
 * Handles the callback from the tracked-foods adapter, where the Int argument selects the action.
 * A value of -1 opens the food's detail screen in edit mode. Any other value is taken as the
 * adapter position of an entry to delete: it is removed from the shared list, the adapter is
 * notified, and the stored record is deleted.
 */
package com.zenrarel.activities

import android.content.Intent
import android.util.Log
import com.zenrarel.dbroom.deleteTrackedData
import com.zenrarel.models.FoodItemTrackMeal

internal class SearchActivityShowTrackedDataForTheDayTrackedAdapterClosure(
    private val trackedFoodList: ArrayList<FoodItemTrackMeal>,
    private val activity: SearchActivity
) :
    Function2<FoodItemTrackMeal, Int, Unit> {
    override fun invoke(item: FoodItemTrackMeal, type: Int) {
        when (type) {
            -1 -> {
                val intent =
                    Intent(activity.applicationContext, SingleFoodDetails::class.java)
                // The tracked entry's timestamp is passed as a string under "date", together with
                // "edit" set to true.
                intent.putExtra(
                    "data",
                    activity.gson.toJson(item.foodItem)
                )
                intent.putExtra(
                    "date",
                    item.trackMeal.timestamp.toString()
                )
                intent.putExtra("edit", true)
                Log.e("askjdhlsd", "fcdid->${item.foodItem.fcdId}")
                Log.e("askjdhlsd", "date->${item.trackMeal.timestamp}")
                activity.startActivity(intent)
            }
            else -> {
                // The list must shrink before the notifications so the adapter's count matches.
                // For type 2, it notifies removal at 2 and then a change from 2 through the new
                // size.
                trackedFoodList.remove(item)
                activity.binding.rcViewTrackedFoods.adapter!!.notifyItemRemoved(type)
                activity.binding.rcViewTrackedFoods.adapter!!.notifyItemRangeChanged(
                    type,
                    trackedFoodList.size
                )
                // The stored record is deleted after the view update.
                deleteTrackedData(item, activity.applicationContext)
            }
        }
    }
}
