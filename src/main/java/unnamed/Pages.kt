/*
 * Gson model for one page: text runs in JSON array order, top and bottom image URLs, and colors
 * kept as raw strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Pages(

    @SerializedName("texts")
    val texts: List<Texts>,

    @SerializedName("topImageUrl")
    val topImageUrl: String,

    @SerializedName("bottomImageUrl")
    val bottomImageUrl: String,

    @SerializedName("backgroundColor")
    val backgroundColor: String,

    @SerializedName("textColor")
    val textColor: String

)
