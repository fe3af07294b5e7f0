/*
 * Gson model for one text run, with a flag marking it bold.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Texts(

    @SerializedName("text")
    val text: String,

    @SerializedName("bold")
    val bold: Boolean

)
