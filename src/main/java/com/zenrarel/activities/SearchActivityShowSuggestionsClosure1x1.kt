/*
 * Runs as a coroutine body that loads suggested foods for the date currently selected in AppPref.
 * It then switches to the main thread to fill the suggestions list. Click callbacks from the
 * adapter open a detail screen for type 0. For type 1, they open an add popup, and recipe
 * suggestions are also removed from the list. Any exception during view setup is swallowed, so the
 * screen stays as it was before.
 */
package com.zenrarel.activities

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrarel.adapters.FoodSearchAdapter
import com.zenrarel.models.FoodItem
import com.zenrarel.utils.AppPref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchActivityShowSuggestionsClosure1x1(private val activity: SearchActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast to ArrayList makes the list mutable, which lets the recipe branch remove items
        // from it later.
        val foods = activity.appDb.foodDao().getRandomFoods10(
            AppPref(activity.applicationContext).getCurrentSelectedDate()!!
        ) as ArrayList<FoodItem>
        Log.e("foodsind", foods.size.toString())
        withContext(Dispatchers.Main) {
            try {
                // An empty result hides the whole suggestions section.
                if (foods.size > 0) activity.binding.layoutSuggestions.visibility =
                    View.VISIBLE
                else activity.binding.layoutSuggestions.visibility = View.GONE
                activity.binding.rcViewSuggestions.layoutManager =
                    LinearLayoutManager(activity.applicationContext)
                activity.binding.rcViewSuggestions.isNestedScrollingEnabled = false
                // A limit of zero keeps no spare views of view type 0, so rows are built fresh
                // instead of being reused.
                activity.binding.rcViewSuggestions.recycledViewPool.setMaxRecycledViews(0, 0)
                activity.foodAdapter =
                    FoodSearchAdapter(
                        foods,
                        activity.mealCategory.mealType, activity.applicationContext
                    ) { item, type, pos ->
                        when (type) {
                            0 -> {
                                val intent =
                                    Intent(activity.applicationContext, SingleFoodDetails::class.java)
                                // SingleFoodDetails receives the clicked item serialized as JSON
                                // under the key "data".
                                intent.putExtra("data", activity.gson.toJson(item))
                                activity.startActivity(intent)
                            }
                            1 -> {
                                if (item.category == "recipes") {
                                    activity.showPopupAddFoodRecipes(item)
                                   // Removing the item at pos drops the just-handled recipe from
                                   // the suggestions. Errors such as an out-of-range position are
                                   // printed, and the adapter still gets the list afterwards.
                                   try {
                                       activity.foodAdapter.notifyItemRangeRemoved(
                                           pos,
                                           foods.size
                                       )
                                       foods.removeAt(pos)
                                   } catch (e: Exception) {
                                       e.printStackTrace()
                                   }
                                    activity.foodAdapter.updateList(foods)
                                } else {
                                    activity.showPopupAddFood(item)
                                }
                            }
                        }
                    }
                activity.binding.rcViewSuggestions.adapter = activity.foodAdapter
                // This call runs only if every earlier step in the block succeeded.
                activity.showDefaultView()
            } catch (e: java.lang.Exception) {
            }

        }
    }

}
