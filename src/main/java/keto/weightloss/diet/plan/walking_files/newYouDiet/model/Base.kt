/*
 * Gson fills this immutable data class from a JSON object's "version" and "home" keys.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.model

import com.google.gson.annotations.SerializedName
import unnamed.Home

data class Base (

    @SerializedName("version"   ) val version   : Int,
    @SerializedName("home"      ) val home      : Home

)
