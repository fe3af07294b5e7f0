/*
 * Handles a row action from the tracked-meal list: a real adapter position deletes that entry,
 * while RecyclerView.NO_POSITION opens it for editing in SingleFoodDetails.
 */
package com.zenrarel.activities

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.zenrarel.dbroom.deleteTrackedData
import com.zenrarel.models.FoodItemTrackMeal

internal class TrackedFoodDetailsShowTrackedDataForTheDayTrackedAdapterClosure(private val trackedFoodList: ArrayList<FoodItemTrackMeal>, private val details: TrackedFoodDetails):(FoodItemTrackMeal, Int) -> Unit {
    override fun invoke(item: FoodItemTrackMeal, position: Int) {
        // Callers signal edit by passing NO_POSITION (-1); any other value is treated as deleting
        // the row at that position.
        if (position!=RecyclerView.NO_POSITION){ //delete
            trackedFoodList.remove(item)
            details.binding.rcViewFoodList.adapter!!.notifyItemRemoved(position)
            // Rebinds every row from the removed index onward so their positions shift down by
            // one.
            details.binding.rcViewFoodList.adapter!!.notifyItemRangeChanged(position,trackedFoodList.size)
            deleteTrackedData(item, details.applicationContext)
            details.getTrackedMealData()     //to refresh all the data

        }else{ //edit

            val intent = Intent(details.applicationContext,SingleFoodDetails::class.java)
            // The food item travels as a Gson JSON string, so the receiving screen must parse it
            // back into the same model.
            intent.putExtra("data",details.gson.toJson(item.foodItem))
            intent.putExtra("date",details.currentDate)
            intent.putExtra("edit",true) //for edit mode indicator
            Log.e("askjdhlsd","fcdid->"+item.foodItem.fcdId)
            Log.e("askjdhlsd","date->"+item.trackMeal.timestamp)
            details.startActivity(intent)

        }
    }

}
