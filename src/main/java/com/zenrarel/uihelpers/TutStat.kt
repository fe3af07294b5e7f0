/*
 * Holds tutorial progress flags; the last three are nullable, defaulting to false.
 */
package com.zenrarel.uihelpers

data class TutStat(
    var isFinished:Boolean,
    var isForced:Boolean,
    var isCaloriePopupShown:Boolean,

    var isGoodJobShown: Boolean? = false,
    var isMealSelectShown:Boolean? = false,
    var isSearchResultShown:Boolean? =false
)
