/*
 * Room entity for the track_meal table, holding one logged food entry with its time, meal type,
 * weight and nutrient values.
 */
package com.zenrarel.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * trackId defaults to null, so Room generates the key when a new row is inserted.
 */
@Entity(tableName = "track_meal")
data class TrackMeal(
    @PrimaryKey(autoGenerate = true) var trackId:Int?=null,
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
