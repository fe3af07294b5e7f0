/*
 * Lets Room store a serving list as one JSON text column through Gson.
 */
package com.zenrarel.dbroom

import android.util.Log
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrarel.models.Serving

class Converters {

    @TypeConverter
    fun stringToServings(data: String?): ArrayList<Serving> {

        val gson = Gson()
        // Gson writes a null list as "null", so that text, an empty string or a missing value all
        // read back as an empty list.
        if (data == "null" || data == null || data == "") {
            return ArrayList()
        } else {
            Log.e("akdjhksjd",data)
            val listType = object : TypeToken<ArrayList<Serving>>() {}.type
            return gson.fromJson(data, listType)
        }
    }


    @TypeConverter
    fun servingsToString(servings: ArrayList<Serving>?): String {
        val gson = Gson()
        val jsonString = gson.toJson(servings)
        return jsonString
    }
}
