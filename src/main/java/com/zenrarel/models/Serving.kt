/*
 * Describes a serving portion whose gram weight and name may each be null.
 */
package com.zenrarel.models

import java.io.Serializable

data class Serving(val portionGram:Int?,val portionName:String?) :Serializable{
}
