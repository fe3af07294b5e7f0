/*
 * Uses the same string format as RecipeExercise, but each record has only six fields: title,
 * duration, video, desc, loop and code, joined by ";%;" and followed by "|^|". Parsing splits on
 * "|^|", keeps pieces with at least three fields and reads them by position; expanded is not
 * stored and comes back false.
 */
package keto.weightloss.diet.plan.walking_files.diabetes

import java.io.Serializable

data class Keto_exercise(
    val title: String,
    val duration: Long,
    val video: String?,
    var expanded: Boolean = false,
    val desc: String? = null,
    val loop: Int = 0,
    val code: String) : Serializable {
    companion object {
        private const val arrayDelimiter = "|^|"
        private const val stringDelimiter = ";%;"

        /**
         * Indices 0 through 5 must all exist, and duration and loop must be numeric; a null video
         * or desc round-trips through the text "null".
         */
        private fun parseExerciseString(exerciseString: String): Keto_exercise {
            val props = exerciseString.split(stringDelimiter)

            val exercise = Keto_exercise(
                title = props[0],
                duration = props[1].toLong(),
                video = props[2].takeIf { it != "null" },
                desc = props[3].takeIf { it != "null" },
                loop = props[4].toInt(),
                code = props[5])
            return exercise
        }

        fun parseExerciseArrayString(exerciseArrayString: String): List<Keto_exercise> {
            return exerciseArrayString.split(arrayDelimiter).filter { it.split(stringDelimiter).size >= 3 }
                .map { parseExerciseString(it) }
        }

        fun toExerciseArrayString(exercises: List<Keto_exercise>): String {
            return exercises.fold("") { acc, exercise -> acc + exercise.toConcatenatedString() + arrayDelimiter }
        }
    }

    fun toConcatenatedString(): String {
        return title + stringDelimiter +
                duration.toString() + stringDelimiter +
                video + stringDelimiter +
                desc + stringDelimiter +
                loop +
                stringDelimiter + code
    }

}
