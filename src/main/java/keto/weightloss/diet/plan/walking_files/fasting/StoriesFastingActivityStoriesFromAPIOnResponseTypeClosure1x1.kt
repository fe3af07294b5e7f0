/*
 * Captures the ArrayList<String> type so Gson can parse JSON arrays into string lists.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class StoriesFastingActivityStoriesFromAPIOnResponseTypeClosure1x1 internal constructor() : TypeToken<ArrayList<String>>()
