/*
 * Holds a piece of text and a bold flag, both mutable and nullable.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.model

class StoryModel(var text: String?, var bold: Boolean?) {
}
