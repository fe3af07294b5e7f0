/*
 * Gson type token describing ArrayList<String>, so generic element types survive deserialization.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class StoriesActivityStoriesFromAPIOnResponseTypeClosure1x1 internal constructor() : TypeToken<ArrayList<String>>() {
}
