/*
 * Gson model for the home object, holding its list of stories.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Home1(

    @SerializedName("stories")
    val stories: List<Stories1>

)
