/*
 * Stores app settings and small model objects in one private SharedPreferences file named
 * "prefs.xml". Strings and booleans are read with "" and false as defaults. Most writes go through
 * one shared editor and commit synchronously, so a value is on disk before the setter returns.
 * PrefPlan, UpdateProgress and TutStat are saved as Gson JSON strings. Their getters rebuild fixed
 * defaults when nothing usable is stored. The plan lives under two keys, "prefsPlan" and
 * "prefsPlanModel", and isUserPreferenceChanged compares the calories held under each.
 */
package com.zenrarel.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrarel.models.PrefPlan
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.uihelpers.TutStat

class AppPref(val context: Context) {

    val sharedPref: SharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
    lateinit var mGoogleSignInClient: GoogleSignInClient
    val PRIVATE_MODE = 0
    /**
     * Created once per instance and reused by every putData and boolean setter, so each commit
     * writes all edits queued on it so far.
     */
    var editor: SharedPreferences.Editor = sharedPref.edit()
    val gson = Gson()

    fun getBoolean(name: String): Boolean {
        return sharedPref.getBoolean(name, false)
    }

    fun getData(name: String): String {
        return sharedPref.getString(name, "").toString()
    }

    fun putData(name: String, value: String) {
        editor.putString(name, value)
        editor.commit()
    }

    /**
     * Read-increment-write, with no locking between the read and the write. On a fresh install,
     * getAppOpenCount first stores "0", then this stores "1"; a stored "4" becomes "5".
     */
    fun updateAppOpenCount() {
        var count = getAppOpenCount()
        count += 1
        putData("appOpenCount", count.toString())
    }

    /**
     * An empty value means the key was never written, so it is seeded with "0". Any other value
     * goes through toInt, which throws on non-numeric text.
     */
    fun getAppOpenCount(): Int {
        if (getData("appOpenCount").equals("")) {
            putData("appOpenCount", "0")
            return 0
        } else {
            return getData("appOpenCount").toInt()
        }
    }

    fun getCurrentSelectedDate(): String? {
        return getData("currentXSelectedDate")
    }

    fun setCurrentSelectedDate(date: String) {
        putData("currentXSelectedDate", date)
    }

    fun setLocalDataChangedStatus(stat: Boolean) {
        editor.putBoolean("localDataChanged", stat).commit();
    }

    //we are using this method to check if we need to back up calorie data
    fun isLocalDataChangedStatus(): Boolean {
        return getBoolean("localDataChanged")
    }

    fun isBackupEnabled(): Boolean {
        return getBoolean("calBackupEnabled")
    }

    //true - we should back up calorie data
    //false - calorie data backup not required
    fun setBackupEnabled(stat: Boolean) {
        editor.putBoolean("calBackupEnabled", stat).commit();
    }

    fun setIsBackupPopupShowed(stat: Boolean) {
        editor.putBoolean("backupSyncShowed", stat).commit();
    }

    fun issBackupPopupShowed(): Boolean {
        return getBoolean("backupSyncShowed")
    }

    //true - first time startup backup finished
    //false - first time startup backup not finished
    fun setFirstStartupBackup(stat: Boolean) {
        editor.putBoolean("firstStartupBackup", stat).commit();
    }

    fun isFirstStartupBackupFinished(): Boolean {
        return getBoolean("firstStartupBackup")
    }

    /**
     * Compares only planCalorie. The first side is parsed from the raw "prefsPlan" JSON, which
     * must be a JSON object for the cast to succeed. The second side comes from getPrefPlan, which
     * prefers "prefsPlanModel".
     */
    fun isUserPreferenceChanged(): Boolean {
        val jsonObject = JsonParser.parseString(
            AppPref(context).getData(
                "prefsPlan"
            )
        ) as JsonObject
        val prefPlan: PrefPlan =
            Gson().fromJson(
                jsonObject,
                PrefPlan::class.java
            )
        Log.e("alskdaskld", "prefPlan-> " + prefPlan.planCalorie)
        Log.e("alskdaskld", "getPrefPlan-> " + getPrefPlan().planCalorie)
        return prefPlan.planCalorie != getPrefPlan().planCalorie
    }

    public fun setPresPlan(prefsPlan: PrefPlan) {
        val prefPlanJson = Gson().toJson(prefsPlan)
        putData("prefsPlanModel", prefPlanJson)
    }

    /**
     * Three-level fallback. It tries "prefsPlanModel" first, then the "prefsPlan" JSON object,
     * then a hard-coded plan. An empty stored string makes Gson return null, which fails the
     * non-null PrefPlan declaration and so also lands in the catch.
     */
    public fun getPrefPlan(): PrefPlan {
        var prefPlanSP: String
        try {
            prefPlanSP = getData("prefsPlanModel")
            val prefPlan: PrefPlan =
                Gson().fromJson(
                    prefPlanSP,
                    PrefPlan::class.java
                )
            return prefPlan
        } catch (e: Exception) {
            try {
                val jsonObject = JsonParser.parseString(
                    AppPref(context).getData(
                        "prefsPlan"
                    )
                ) as JsonObject
                val prefPlan: PrefPlan =
                    Gson().fromJson(
                        jsonObject,
                        PrefPlan::class.java
                    )

                return prefPlan
            } catch (e: Exception) {
                // Used when neither key holds parseable plan JSON.
                return PrefPlan(
                    "Woman",
                    21,
                    "18-25",
                    "beginner",
                    "nonveg",
                    "Lose-weight",
                    "5ft 6in",
                    "",
                    1600,
                    6500,
                    "130.0 lb",
                    "metric",
                    ".5 lb",
                    "140 lb"
                )
            }
        }
    }

    fun setAllFoodsUpdated(stat: Boolean) {
        // Unlike the other boolean setters, this uses a fresh editor with apply(), so the write is
        // asynchronous.
        sharedPref.edit().putBoolean("ALL_FOODS_UPDATED", stat).apply()
    }

    fun isAllFoodsUpdated(): Boolean {
        return sharedPref.getBoolean("ALL_FOODS_UPDATED", false)
    }

    fun setUpdatedFoodProgress(progress: CalorieTrackerService.UpdateProgress) {
        putData("foodUpDateProgress", gson.toJson(progress))
    }

    fun getUpdatedFoodProgress(): CalorieTrackerService.UpdateProgress {
        // Null, empty or whitespace-only data yields UpdateProgress(100, 0, true) instead of
        // reaching Gson.
        if (getData("foodUpDateProgress").isNullOrBlank())
            return CalorieTrackerService.UpdateProgress(100, 0, true)

        return gson.fromJson(
            getData("foodUpDateProgress"),
            CalorieTrackerService.UpdateProgress::class.java
        )

    }

    fun setTutorialStat(tutStat: TutStat) {
        putData("tutStat", gson.toJson(tutStat))
    }

    fun getTutorialStat(): TutStat {
        val tutStatPrefs = getData("tutStat")
        // Any non-empty string is handed to Gson, so malformed JSON throws from here. Empty data
        // gives an all-false TutStat.
        if (tutStatPrefs.length > 0) {
            return gson.fromJson(tutStatPrefs, TutStat::class.java)
        } else return TutStat(false, false, false)
    }


}
