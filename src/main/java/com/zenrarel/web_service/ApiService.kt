/*
 * Declares Retrofit GET calls that all reach the same PHP endpoint under APP_BASE_URL and pick the
 * request only through query parameters such as foods, categories, category or fcdid. Four return
 * an RxJava Single of the full Response with a JSON array body, and the other two return a plain
 * Retrofit Call.
 */
package com.zenrarel.web_service

import com.google.gson.JsonArray
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET(GET_ALL_FOODS)
    fun getMainApiData(@Query("foods") appname: String): Single<Response<JsonArray>>

    @GET(GET_ALL_FOODS)
    fun getFoodCategories(@Query("categories") categories: String): Single<Response<JsonArray>>

    @GET(GET_ALL_FOODS)
    fun getFoodDataByCategory(@Query("foods") foods: String, @Query("category") category: String): Single<Response<JsonArray>>

    @GET(GET_ALL_FOODS)
    fun getFoodDataByCategoryCox(@Query("foods") foods: String, @Query("category") category: String): Call<JsonArray>

    @GET(GET_ALL_FOODS)
    fun getFoodDetails(@Query("fcdid") fcdid: String): Single<Response<JsonArray>>

    @GET(GET_ALL_FOODS)
    fun getFoodDetails2(@Query("fcdid") fcdid: String): Call<JsonArray>

    companion object {
        const val APP_BASE_URL = "https://api.example/calorie-tracker/"
        // Relative path, resolved against APP_BASE_URL because that base URL ends with a slash.
        const val GET_ALL_FOODS = "get-details-API.php"
    }
}
