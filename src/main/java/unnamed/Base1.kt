/*
 * Gson maps the top-level JSON object, a version number plus the home object, onto this model.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Base1(

    @SerializedName("version")
    val version: Int,

    @SerializedName("home")
    val home: Home1

)
