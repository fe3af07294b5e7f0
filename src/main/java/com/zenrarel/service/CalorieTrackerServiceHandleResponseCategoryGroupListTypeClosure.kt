/*
 * Gives Gson a type token that keeps the ArrayList<CategoryPriority> element type.
 */
package com.zenrarel.service

import com.google.gson.reflect.TypeToken
import com.zenrarel.models.CategoryPriority

class CalorieTrackerServiceHandleResponseCategoryGroupListTypeClosure : TypeToken<ArrayList<CategoryPriority>>()
