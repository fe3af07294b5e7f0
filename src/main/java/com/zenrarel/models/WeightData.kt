/*
 * Room entity storing one weight reading per timestamp, which is the table's primary key.
 */
package com.zenrarel.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "table_weight_info")
data class WeightData(@PrimaryKey var timeStamp:Long=0, var weightInKg:Float?=0.0f):Serializable
