package com.zenrarel.dbroom

class FoodFts(val fcdId: String, val foodName: String)
