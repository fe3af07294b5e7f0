/*
 * Declares Retrofit GET calls for a story endpoint. Both calls send the same four query values and
 * differ only in the model the response body is parsed into.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

import unnamed.Base1

class APIs {

    interface Story {

        /**
         * The leading slash resolves this path from the base URL's host root.
         */
        @GET("/story-console/get-stories-api.php")
        fun getStories(
            @Query("page") page: String,
            @Query("type") type: String,
            @Query("appname") appname: String,
            @Query("lang") lang: String
        ): Call<Base>

        /**
         * This uses the same request as getStories, but the response is read as Base1.
         */
        @GET("/story-console/get-stories-api.php")
        fun getStoryCards(
            @Query("page") page: String,
            @Query("type") type: String,
            @Query("appname") appname: String,
            @Query("lang") lang: String
        ): Call<Base1>

    }



}
