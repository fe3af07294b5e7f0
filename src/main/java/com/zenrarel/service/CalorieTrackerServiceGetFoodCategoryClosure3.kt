/*
 * Passes each Retrofit response holding a Gson JSON array, unchanged, to the service's
 * handleResponseCategory.
 */
package com.zenrarel.service

import com.google.gson.JsonArray
import retrofit2.Response

class CalorieTrackerServiceGetFoodCategoryClosure3(private val service: CalorieTrackerService) :
    (Response<JsonArray>) -> Unit {
    override fun invoke(response: Response<JsonArray>) {
        service.handleResponseCategory(response)
    }

}
