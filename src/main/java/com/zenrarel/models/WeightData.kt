package com.zenrarel.models

import java.io.Serializable

data class WeightData(var timeStamp:Long=0, var weightInKg:Float?=0.0f):Serializable
