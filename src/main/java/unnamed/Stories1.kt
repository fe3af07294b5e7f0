/*
 * Gson model for one story entry: numeric id, name, icon and corner image URLs, and a border color
 * string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Stories1(

    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("iconUrl")
    val iconUrl: String,

    @SerializedName("cornerImageUrl")
    val cornerImageUrl: String,

    @SerializedName("borderColor")
    val borderColor: String

)
