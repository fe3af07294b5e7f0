/*
 * Runs a full-text search over food items by joining calt_calories_db with the foodFts index on
 * fcdId and matching the search text against the indexed foodName. Each matching row is turned
 * into a FoodItem: text columns become nullable strings, priority becomes a nullable Integer, and
 * the servings text is converted to a list of Serving through Converters. The pooled query and the
 * cursor are released in a finally block after mapping.
 */
package com.zenrarel.dbroom.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenrarel.dbroom.Converters;
import com.zenrarel.models.FoodItem;
import com.zenrarel.models.Serving;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FoodFtsDao_Impl extends FoodFtsDao {
  private final RoomDatabase __db;

  // A single instance, created with the DAO, converts the servings text column into an ArrayList
  // of Serving for every row.
  private final Converters __converters = new Converters();

  public FoodFtsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<FoodItem> searchFoodWithText(final String foodText) {
    // MATCH reads the bound text as an FTS query expression, not a plain substring. GROUP BY keeps
    // one row per fcdId when the join yields several, ordering by ascending priority puts lower
    // values first, and at most 100 rows are returned.
    final String _sql = "SELECT * FROM calt_calories_db JOIN foodFts ON calt_calories_db.fcdId == foodFts.fcdId WHERE foodFts.foodName MATCH ? GROUP BY calt_calories_db.fcdId ORDER BY calt_calories_db.priority ASC LIMIT 100 OFFSET 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null search text binds NULL in place of a match expression.
    if (foodText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foodText);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every index is resolved before the loop, so a missing column throws before any row is
      // read.
      final int _cursorIndexOfFcdId = CursorUtil.getColumnIndexOrThrow(_cursor, "fcdId");
      final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfFoodName = CursorUtil.getColumnIndexOrThrow(_cursor, "foodName");
      final int _cursorIndexOfServingsString = CursorUtil.getColumnIndexOrThrow(_cursor, "servingsString");
      final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
      // These look up the same names, fcdId and foodName, that the earlier lookups used.
      final int _cursorIndexOfFcdId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fcdId");
      final int _cursorIndexOfFoodName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foodName");
      final List<FoodItem> _result = new ArrayList<FoodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodItem _item;
        final String _tmpFcdId;
        // Each text column is checked with isNull first, so SQL NULL maps to a Java null.
        if (_cursor.isNull(_cursorIndexOfFcdId)) {
          _tmpFcdId = null;
        } else {
          _tmpFcdId = _cursor.getString(_cursorIndexOfFcdId);
        }
        final String _tmpCalorie;
        if (_cursor.isNull(_cursorIndexOfCalorie)) {
          _tmpCalorie = null;
        } else {
          _tmpCalorie = _cursor.getString(_cursorIndexOfCalorie);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpFoodName;
        if (_cursor.isNull(_cursorIndexOfFoodName)) {
          _tmpFoodName = null;
        } else {
          _tmpFoodName = _cursor.getString(_cursorIndexOfFoodName);
        }
        final String _tmpServingsString;
        if (_cursor.isNull(_cursorIndexOfServingsString)) {
          _tmpServingsString = null;
        } else {
          _tmpServingsString = _cursor.getString(_cursorIndexOfServingsString);
        }
        final String _tmpCarbs;
        if (_cursor.isNull(_cursorIndexOfCarbs)) {
          _tmpCarbs = null;
        } else {
          _tmpCarbs = _cursor.getString(_cursorIndexOfCarbs);
        }
        final String _tmpFat;
        if (_cursor.isNull(_cursorIndexOfFat)) {
          _tmpFat = null;
        } else {
          _tmpFat = _cursor.getString(_cursorIndexOfFat);
        }
        final String _tmpProtein;
        if (_cursor.isNull(_cursorIndexOfProtein)) {
          _tmpProtein = null;
        } else {
          _tmpProtein = _cursor.getString(_cursorIndexOfProtein);
        }
        // Priority is boxed so that a NULL column stays null instead of becoming 0.
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final ArrayList<Serving> _tmpServings;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfServings)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfServings);
        }
        // The raw servings text, which may be null, goes straight to the converter, and its result
        // is passed to the FoodItem.
        _tmpServings = __converters.stringToServings(_tmp);
        // The joined foodFts columns are read but not mapped onto the item
        if (!_cursor.isNull(_cursorIndexOfFcdId_1)) {
          _cursor.getString(_cursorIndexOfFcdId_1);
        }
        if (!_cursor.isNull(_cursorIndexOfFoodName_1)) {
          _cursor.getString(_cursorIndexOfFoodName_1);
        }
        // The arguments are positional and must follow the constructor's parameter order.
        _item = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so no converter has to be supplied from outside, since this DAO creates
  // its own Converters instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
