/*
 * Reads logged meal entries joined with their food records and returns each row as a pair of a
 * TrackMeal and a FoodItem. Both query methods run the same join of track_meal to calt_calories_db
 * on foodId = fcdId. One filters by timestamp and meal type, the other by timestamp alone. Each
 * then maps every cursor row the same way: track_meal columns go through setters onto a fresh
 * TrackMeal, and the food columns go into the FoodItem constructor, with the servings column
 * decoded by the shared Converters instance. Each call acquires a pooled statement and a cursor
 * and releases both before returning.
 */
package com.zenrarel.dbroom.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenrarel.dbroom.Converters;
import com.zenrarel.models.FoodItem;
import com.zenrarel.models.FoodItemTrackMeal;
import com.zenrarel.models.Serving;
import com.zenrarel.models.TrackMeal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TrackMealFullDao over the RoomDatabase passed in. It keeps no per-query state, so
 * each call opens and closes its own statement and cursor independently of the others.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackMealFullDao_Impl implements TrackMealFullDao {
  // The database every query runs against; the methods here only read from it.
  private final RoomDatabase __db;

  // One Converters instance, reused for every row in both methods, that turns the servings text
  // column into a list of Serving.
  private final Converters __converters = new Converters();

  public TrackMealFullDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns the joined entries whose track_meal.timestamp equals date and whose mealType equals
  // type. When nothing matches it returns an empty list, never null.
  @Override
  public List<FoodItemTrackMeal> getJoinedMealDataByDate(final String date, final int type) {
    // The food macros are renamed to foodCarbs, foodFat and foodProtein because track_meal.*
    // already yields columns named carbs, fat and protein. Without the aliases the cursor would
    // hold two columns of each name, and the lookups below could pick the wrong one.
    final String _sql = "SELECT track_meal.*, calt_calories_db.fcdId, calt_calories_db.calorie, calt_calories_db.category, calt_calories_db.foodName, calt_calories_db.servingsString, calt_calories_db.carbs AS foodCarbs, calt_calories_db.fat AS foodFat, calt_calories_db.protein AS foodProtein, calt_calories_db.priority, calt_calories_db.servings FROM track_meal JOIN calt_calories_db ON track_meal.foodId = calt_calories_db.fcdId WHERE track_meal.timestamp = ? AND track_meal.mealType = ?";
    // Pooled statement with two argument slots. It must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding indexes start at 1. A null date binds SQL NULL, and timestamp = NULL is never true,
    // so a null date yields an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    // The int type is widened to a long for binding; only rows with exactly that mealType value
    // pass.
    _statement.bindLong(_argIndex, type);
    // Room's check that this blocking query is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. Each lookup throws if the result
      // lacks that column, so renaming a column in the SQL without renaming it here fails on the
      // first call instead of reading wrong data.
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMealType = CursorUtil.getColumnIndexOrThrow(_cursor, "mealType");
      final int _cursorIndexOfGram = CursorUtil.getColumnIndexOrThrow(_cursor, "gram");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final int _cursorIndexOfFcdId = CursorUtil.getColumnIndexOrThrow(_cursor, "fcdId");
      final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfFoodName = CursorUtil.getColumnIndexOrThrow(_cursor, "foodName");
      final int _cursorIndexOfServingsString = CursorUtil.getColumnIndexOrThrow(_cursor, "servingsString");
      // These three lookups use the aliases from the SELECT, not the plain names, so the food's
      // values are read rather than the track entry's.
      final int _cursorIndexOfCarbs_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foodCarbs");
      final int _cursorIndexOfFat_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foodFat");
      final int _cursorIndexOfProtein_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foodProtein");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
      // Sized to the row count up front; the list stays empty when no rows match.
      final List<FoodItemTrackMeal> _result = new ArrayList<FoodItemTrackMeal>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final FoodItemTrackMeal _item;
        final TrackMeal _tmpTrackMeal;
        // TrackMeal is built with the no-argument constructor and filled through setters, whereas
        // FoodItem below is built in a single constructor call.
        _tmpTrackMeal = new TrackMeal();
        final Integer _tmpTrackMealTrackId;
        // trackId and foodId are nullable in the object, so a NULL column becomes null rather than
        // 0 or an empty string.
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackMealTrackId = null;
        } else {
          _tmpTrackMealTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        }
        _tmpTrackMeal.setTrackId(_tmpTrackMealTrackId);
        final String _tmpTrackMealFoodId;
        if (_cursor.isNull(_cursorIndexOfFoodId)) {
          _tmpTrackMealFoodId = null;
        } else {
          _tmpTrackMealFoodId = _cursor.getString(_cursorIndexOfFoodId);
        }
        _tmpTrackMeal.setFoodId(_tmpTrackMealFoodId);
        // timestamp, mealType and the five amounts are read straight into primitives, with no NULL
        // check.
        final long _tmpTrackMealTimestamp;
        _tmpTrackMealTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTrackMeal.setTimestamp(_tmpTrackMealTimestamp);
        final int _tmpTrackMealMealType;
        _tmpTrackMealMealType = _cursor.getInt(_cursorIndexOfMealType);
        _tmpTrackMeal.setMealType(_tmpTrackMealMealType);
        final float _tmpTrackMealGram;
        // gram and the track entry's calories, carbs, protein and fat are read as floats, unlike
        // the food's values below, which are read as text.
        _tmpTrackMealGram = _cursor.getFloat(_cursorIndexOfGram);
        _tmpTrackMeal.setGram(_tmpTrackMealGram);
        final float _tmpTrackMealCalories;
        _tmpTrackMealCalories = _cursor.getFloat(_cursorIndexOfCalories);
        _tmpTrackMeal.setCalories(_tmpTrackMealCalories);
        final float _tmpTrackMealCarbs;
        _tmpTrackMealCarbs = _cursor.getFloat(_cursorIndexOfCarbs);
        _tmpTrackMeal.setCarbs(_tmpTrackMealCarbs);
        final float _tmpTrackMealProtein;
        _tmpTrackMealProtein = _cursor.getFloat(_cursorIndexOfProtein);
        _tmpTrackMeal.setProtein(_tmpTrackMealProtein);
        final float _tmpTrackMealFat;
        _tmpTrackMealFat = _cursor.getFloat(_cursorIndexOfFat);
        _tmpTrackMeal.setFat(_tmpTrackMealFat);
        final FoodItem _tmpFoodItem;
        // The food's fields are read into locals first because FoodItem takes them all at once.
        // Each NULL column becomes null.
        final String _tmpFcdId;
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
        // Reads from foodCarbs; foodFat and foodProtein below work the same way.
        final String _tmpCarbs;
        if (_cursor.isNull(_cursorIndexOfCarbs_1)) {
          _tmpCarbs = null;
        } else {
          _tmpCarbs = _cursor.getString(_cursorIndexOfCarbs_1);
        }
        final String _tmpFat;
        if (_cursor.isNull(_cursorIndexOfFat_1)) {
          _tmpFat = null;
        } else {
          _tmpFat = _cursor.getString(_cursorIndexOfFat_1);
        }
        final String _tmpProtein;
        if (_cursor.isNull(_cursorIndexOfProtein_1)) {
          _tmpProtein = null;
        } else {
          _tmpProtein = _cursor.getString(_cursorIndexOfProtein_1);
        }
        // priority is kept as an Integer so that a NULL stays null instead of becoming 0.
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final ArrayList<Serving> _tmpServings;
        // Raw servings text. It is handed to the converter as is, even when null.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfServings)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfServings);
        }
        _tmpServings = __converters.stringToServings(_tmp);
        // Argument order must match the FoodItem constructor: fcdId, calorie, category, foodName,
        // servingsString, carbs, fat, protein, priority, servings. Swapping two String arguments
        // would still compile and would silently mix up fields.
        _tmpFoodItem = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        // Each result pairs a track entry with the food row it was joined to. A track entry whose
        // foodId has no matching fcdId is dropped by the inner join and never appears.
        _item = new FoodItemTrackMeal(_tmpTrackMeal,_tmpFoodItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exceptions alike: the cursor is closed first, then the statement
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Same join and mapping as getJoinedMealDataByDate, but with no mealType filter. The list holds
  // every meal type logged at that timestamp, in the order SQLite returns the rows.
  @Override
  public List<FoodItemTrackMeal> getJoinedMealDataByDateOnly(final String date) {
    final String _sql = "SELECT track_meal.*, calt_calories_db.fcdId, calt_calories_db.calorie, calt_calories_db.category, calt_calories_db.foodName, calt_calories_db.servingsString, calt_calories_db.carbs AS foodCarbs, calt_calories_db.fat AS foodFat, calt_calories_db.protein AS foodProtein, calt_calories_db.priority, calt_calories_db.servings FROM track_meal JOIN calt_calories_db ON track_meal.foodId = calt_calories_db.fcdId WHERE track_meal.timestamp = ?";
    // Only one argument slot, matching the single ? in this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the method above, a null date binds NULL and so matches nothing.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The lookups and row mapping repeat the method above column for column, so a change to
      // either query's columns must be made in both.
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMealType = CursorUtil.getColumnIndexOrThrow(_cursor, "mealType");
      final int _cursorIndexOfGram = CursorUtil.getColumnIndexOrThrow(_cursor, "gram");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final int _cursorIndexOfFcdId = CursorUtil.getColumnIndexOrThrow(_cursor, "fcdId");
      final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfFoodName = CursorUtil.getColumnIndexOrThrow(_cursor, "foodName");
      final int _cursorIndexOfServingsString = CursorUtil.getColumnIndexOrThrow(_cursor, "servingsString");
      final int _cursorIndexOfCarbs_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foodCarbs");
      final int _cursorIndexOfFat_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foodFat");
      final int _cursorIndexOfProtein_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foodProtein");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
      final List<FoodItemTrackMeal> _result = new ArrayList<FoodItemTrackMeal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodItemTrackMeal _item;
        final TrackMeal _tmpTrackMeal;
        _tmpTrackMeal = new TrackMeal();
        final Integer _tmpTrackMealTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackMealTrackId = null;
        } else {
          _tmpTrackMealTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        }
        _tmpTrackMeal.setTrackId(_tmpTrackMealTrackId);
        final String _tmpTrackMealFoodId;
        if (_cursor.isNull(_cursorIndexOfFoodId)) {
          _tmpTrackMealFoodId = null;
        } else {
          _tmpTrackMealFoodId = _cursor.getString(_cursorIndexOfFoodId);
        }
        _tmpTrackMeal.setFoodId(_tmpTrackMealFoodId);
        final long _tmpTrackMealTimestamp;
        _tmpTrackMealTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTrackMeal.setTimestamp(_tmpTrackMealTimestamp);
        final int _tmpTrackMealMealType;
        _tmpTrackMealMealType = _cursor.getInt(_cursorIndexOfMealType);
        _tmpTrackMeal.setMealType(_tmpTrackMealMealType);
        final float _tmpTrackMealGram;
        _tmpTrackMealGram = _cursor.getFloat(_cursorIndexOfGram);
        _tmpTrackMeal.setGram(_tmpTrackMealGram);
        final float _tmpTrackMealCalories;
        _tmpTrackMealCalories = _cursor.getFloat(_cursorIndexOfCalories);
        _tmpTrackMeal.setCalories(_tmpTrackMealCalories);
        final float _tmpTrackMealCarbs;
        _tmpTrackMealCarbs = _cursor.getFloat(_cursorIndexOfCarbs);
        _tmpTrackMeal.setCarbs(_tmpTrackMealCarbs);
        final float _tmpTrackMealProtein;
        _tmpTrackMealProtein = _cursor.getFloat(_cursorIndexOfProtein);
        _tmpTrackMeal.setProtein(_tmpTrackMealProtein);
        final float _tmpTrackMealFat;
        _tmpTrackMealFat = _cursor.getFloat(_cursorIndexOfFat);
        _tmpTrackMeal.setFat(_tmpTrackMealFat);
        final FoodItem _tmpFoodItem;
        final String _tmpFcdId;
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
        if (_cursor.isNull(_cursorIndexOfCarbs_1)) {
          _tmpCarbs = null;
        } else {
          _tmpCarbs = _cursor.getString(_cursorIndexOfCarbs_1);
        }
        final String _tmpFat;
        if (_cursor.isNull(_cursorIndexOfFat_1)) {
          _tmpFat = null;
        } else {
          _tmpFat = _cursor.getString(_cursorIndexOfFat_1);
        }
        final String _tmpProtein;
        if (_cursor.isNull(_cursorIndexOfProtein_1)) {
          _tmpProtein = null;
        } else {
          _tmpProtein = _cursor.getString(_cursorIndexOfProtein_1);
        }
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
        // Same servings decoding as in the other method, through the shared converter.
        _tmpServings = __converters.stringToServings(_tmp);
        _tmpFoodItem = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        _item = new FoodItemTrackMeal(_tmpTrackMeal,_tmpFoodItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so this DAO names no converter classes for the database to supply. The
  // Converters it uses is constructed in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
