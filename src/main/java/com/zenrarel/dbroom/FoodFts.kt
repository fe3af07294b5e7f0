/*
 * Full-text FTS4 search table over FoodItem rows, indexing their fcdId and foodName.
 */
package com.zenrarel.dbroom

import androidx.room.Entity
import androidx.room.Fts4
import com.zenrarel.models.FoodItem

@Fts4(contentEntity = FoodItem::class)
@Entity(tableName = "foodFts")
class FoodFts(val fcdId: String, val foodName: String)
