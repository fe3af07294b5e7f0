package com.zenrarel.models

import java.io.Serializable

/**
 * Meal category name with its priority
 * **/
data class CategoryPriority(val name: String, val priority: Int, var isLastOne: Boolean) : Serializable
