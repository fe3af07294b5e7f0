/*
 * Reads the stored plan JSON from preferences, parses it into a PrefPlan and writes its
 * planCalorie into today's day-calorie row in Room, all on the IO dispatcher.
 */
package com.zenrarel.service

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.PrefPlan
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.getTodayTimeStamp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DbOperationUpdateDailyRecommendedCaloriesJobClosure(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            try {
                val parser = JsonParser.parseString(AppPref(context).getData("prefsPlan"))
                // Throws ClassCastException if the stored JSON is not an object; the catch below
                // absorbs it.
                val json: JsonObject = parser as JsonObject
                val planCal: PrefPlan =
                    Gson().fromJson(json, PrefPlan::class.java)
                // A null database makes !! throw, which is caught below like any other failure.
                val appDb: AppDatabase = AppDatabase.getAppDataBase(context)!!
                val dayCalorieInfoDao = appDb.dayCalorieInfoDao()
                // The calorie value is passed as text, and the row is chosen by today's timestamp
                // converted to Long.
                dayCalorieInfoDao.updateChangedCalorie(
                    planCal.planCalorie.toString(),
                    getTodayTimeStamp().toLong()
                )
                Log.e("alskdaskld", "daily recommended values updated")
            } catch (e: Exception) {
                // On any failure, whether a missing preference, bad JSON or a null database, only
                // the stack trace is printed and the row keeps its old value.
                e.printStackTrace()
            }
        }
    }
}
