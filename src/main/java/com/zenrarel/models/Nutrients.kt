/*
 * Pairs a nutrient name with its amount, both stored as strings.
 */
package com.zenrarel.models

import java.io.Serializable

data class Nutrients(
    val name:String,
    val amount:String
): Serializable
