/*
 * Builds a single Retrofit instance when the object is first used. Its OkHttp client logs full
 * request and response bodies, and its converters handle plain scalar bodies and lenient JSON.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object APIInterface {
    var retrofit: Retrofit

    init {
        // Lenient mode lets Gson accept JSON that is not strictly well-formed.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

       var client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()
        retrofit = retrofit2.Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
