/*
 * Converts exercises to a flat text form and back. Each exercise becomes seven fields joined by a
 * field delimiter, and a list is those records each followed by a list delimiter. Parsing splits
 * on the list delimiter, keeps fragments with at least three fields, and rebuilds an exercise from
 * each.
 */
package keto.weightloss.diet.plan.walking_files

import java.io.Serializable

private const val stringDelimiter = ";%;"
private const val arrayDelimiter = "|^|"


data class Exercise(
    val title: String,
    val duration: Long,
    val video: String? = null,
    var expanded: Boolean = false,
    val desc: String? = null,
    val loop: Int = 0,
    val code: String,
    val pC: Int=0
) : Serializable {

    fun toConcatenatedString(): String {
        // Null video or desc is written as the text "null", so either one read back becomes null,
        // even where it was set to that word.
        return "$title$stringDelimiter$duration$stringDelimiter$video$stringDelimiter$desc$stringDelimiter$loop$stringDelimiter$code$stringDelimiter$pC"
    }

    companion object {
        private fun parseExerciseString(exerciseString: String): Exercise{
            // Fields 0 to 5 must exist and duration and loop must be numeric, or this throws; a
            // missing or non-numeric field 6 gives pC 0.
            return Exercise(
                title = exerciseString.split(stringDelimiter)[0],
                duration = exerciseString.split(stringDelimiter)[1].toLong(),
                video = exerciseString.split(stringDelimiter)[2].takeIf { it != "null" },
                desc = exerciseString.split(stringDelimiter)[3].takeIf { it != "null" },
                loop = exerciseString.split(stringDelimiter)[4].toInt(),
                code = exerciseString.split(stringDelimiter)[5],
                pC = exerciseString.split(stringDelimiter).getOrNull(6)?.toIntOrNull() ?: 0,
             )
        }

        fun parseExerciseArrayString(exerciseArrayString: String): List<Exercise>{
            val outputList = mutableListOf<Exercise>()
            val inputArray = exerciseArrayString.split(arrayDelimiter)
            inputArray.forEach {
                // The trailing list delimiter leaves an empty last fragment, which this check
                // skips.
                if(it.split(stringDelimiter).size >= 3) {
                    outputList.add(parseExerciseString(it))
                }
            }
            return outputList.toList()
        }

        fun toExerciseArrayString(exercises: List<Exercise>): String {
            var outputString = ""
            exercises.forEach {
                outputString += "${it.toConcatenatedString()}$arrayDelimiter"
            }
            return outputString
        }

    }

}
