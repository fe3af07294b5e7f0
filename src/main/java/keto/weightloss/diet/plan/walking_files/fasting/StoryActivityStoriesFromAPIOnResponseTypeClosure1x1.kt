/*
 * Supplies a Gson type token for deserialising an ArrayList of strings.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import com.google.gson.reflect.TypeToken

class StoryActivityStoriesFromAPIOnResponseTypeClosure1x1 internal constructor() : TypeToken<ArrayList<String>>()
