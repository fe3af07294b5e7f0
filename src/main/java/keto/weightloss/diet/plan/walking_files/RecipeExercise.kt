/*
 * Stores one exercise as a serializable record and converts lists of them to and from a single
 * string. toConcatenatedString joins nine fields with ";%;", toExerciseArrayString ends each
 * record with "|^|", and parseExerciseArrayString splits on both delimiters to rebuild records by
 * position. The expanded flag is never written, so parsed records keep false.
 */
package keto.weightloss.diet.plan.walking_files

import java.io.Serializable

data class RecipeExercise(
    val title: String,
    val duration: Long,
    val video: String?,
    var expanded: Boolean = false,
    val desc: String? = null,
    val loop: Int = 0,
    val code: String,
    val serves: String,
    val pC: Int = 0,
    var pool: Boolean = false
) : Serializable {
    companion object {
        private const val arrayDelimiter = "|^|"
        private const val stringDelimiter = ";%;"

        /**
         * A null video or desc is written as the text "null" and maps back to null here; indices 7
         * and 8 may be absent, in which case pC defaults to 0 and pool to false.
         */
        private fun parseExerciseString(exerciseString: String): RecipeExercise {
            val props = exerciseString.split(stringDelimiter)

            val exercise = RecipeExercise(
                title = props[0],
                duration = props[1].toLong(),
                video = props[2].takeIf { it != "null" },
                desc = props[3].takeIf { it != "null" },
                loop = props[4].toInt(),
                code = props[5],
                serves = props[6],
                pC = props.getOrNull(7)?.toIntOrNull() ?: 0,
                pool = props.getOrNull(8)?.toBoolean() ?: false
            )
            return exercise
        }

        fun parseExerciseArrayString(exerciseArrayString: String): List<RecipeExercise> {
            // The final "|^|" leaves an empty trailing piece, and this size check drops it.
            return exerciseArrayString.split(arrayDelimiter).filter { it.split(stringDelimiter).size >= 3 }
                .map { parseExerciseString(it) }
        }

        fun toExerciseArrayString(exercises: List<RecipeExercise>): String {
            return exercises.fold("") { acc, exercise -> acc + exercise.toConcatenatedString() + arrayDelimiter }
        }
    }

    fun toConcatenatedString(): String {
        return title + stringDelimiter +
                duration.toString() + stringDelimiter +
                video + stringDelimiter +
                desc + stringDelimiter +
                loop + stringDelimiter +
                code + stringDelimiter +
                serves + stringDelimiter +
                pC + stringDelimiter +
                pool
    }

}
