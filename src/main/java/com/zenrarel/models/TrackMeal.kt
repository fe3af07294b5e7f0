package com.zenrarel.models

import java.io.Serializable

data class TrackMeal(
    var trackId:Int?=null,
    var foodId:String="",
    var timestamp:Long=0,

    var mealType:Int=0,
    var gram:Float=0F,
    var calories:Float=0F,
    var carbs:Float=0F,
    var protein:Float=0F,
    var fat:Float=0F
            ):
    Serializable
{

}
