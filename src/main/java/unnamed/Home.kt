/*
 * Gson maps the JSON "stories" array to this root object as a list of Stories.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Home(

    @SerializedName("stories")
    val stories: List<Stories>

)
