/*
 * Builds a Retrofit ApiService for ApiService.APP_BASE_URL on an OkHttp client whose responses are
 * cached on disk under cacheDir. A lenient Gson parses JSON bodies, and calls can be returned as
 * RxJava 2 types. Each call builds a new client, cache and service.
 */
package com.zenrarel.web_service

import com.google.gson.GsonBuilder

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object APIExecutor {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private const val CACHE_SIZE: Long = 10 * 1024 * 1024

    fun getApiService(cacheDir: File, myTrackerCode: Int): ApiService {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val client = OkHttpClient.Builder()
            .cache(Cache(File(cacheDir, "calorie_tracker_api"), CACHE_SIZE))
            .build()

        return Retrofit.Builder()
            .baseUrl(ApiService.APP_BASE_URL)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
