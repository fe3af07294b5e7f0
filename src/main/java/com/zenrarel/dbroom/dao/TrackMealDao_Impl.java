/*
 * Stores and queries meal-tracking entries in the track_meal table through a RoomDatabase. The
 * constructor prepares insert, delete-by-trackId and update adapters for whole TrackMeal objects,
 * plus two reusable delete statements: one filtered by timestamp and foodId and one clearing the
 * table. Every write runs between beginTransaction and endTransaction and marks success only after
 * the statement returns, so a thrown error rolls the change back. Reads acquire a pooled query,
 * bind any arguments, map each cursor row into a TrackMeal through its setters, and close the
 * cursor and release the query in finally.
 */
package com.zenrarel.dbroom.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrarel.models.TrackMeal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackMealDao_Impl implements TrackMealDao {
  // Database all adapters, shared statements and queries here are bound to at construction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackMeal> __insertionAdapterOfTrackMeal;

  private final EntityDeletionOrUpdateAdapter<TrackMeal> __deletionAdapterOfTrackMeal;

  private final EntityDeletionOrUpdateAdapter<TrackMeal> __updateAdapterOfTrackMeal;

  // Compiled once and reused by deleteByIdDate; acquire hands out the cached statement and release
  // returns it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdDate;

  // Reusable statement for deleteAll, handled the same acquire/release way.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrackMealDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter; the column list in createQuery and the bind positions below must stay
    // aligned one to one.
    this.__insertionAdapterOfTrackMeal = new EntityInsertionAdapter<TrackMeal>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw instead of skipping or replacing, unlike the
        // FoodItem insert.
        return "INSERT OR ABORT INTO `track_meal` (`trackId`,`foodId`,`timestamp`,`mealType`,`gram`,`calories`,`carbs`,`protein`,`fat`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackMeal value) {
        // trackId is a nullable Integer, so it is checked before bindLong unboxes it; a null binds
        // SQL NULL.
        if (value.getTrackId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTrackId());
        }
        if (value.getFoodId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFoodId());
        }
        // timestamp and mealType are primitives and need no null check.
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getMealType());
        // Float fields are widened to double when bound, so 0.1f is stored as about 0.10000000149;
        // comparisons on these columns should allow for that.
        stmt.bindDouble(5, value.getGram());
        stmt.bindDouble(6, value.getCalories());
        stmt.bindDouble(7, value.getCarbs());
        stmt.bindDouble(8, value.getProtein());
        stmt.bindDouble(9, value.getFat());
      }
    };
    // Delete adapter matching on trackId only; handle returns the number of rows removed.
    this.__deletionAdapterOfTrackMeal = new EntityDeletionOrUpdateAdapter<TrackMeal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `track_meal` WHERE `trackId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackMeal value) {
        // A null trackId binds NULL and `trackId = NULL` is never true, so such an entry deletes
        // nothing.
        if (value.getTrackId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTrackId());
        }
      }
    };
    // Update adapter; all nine columns are rewritten for the row whose trackId matches.
    this.__updateAdapterOfTrackMeal = new EntityDeletionOrUpdateAdapter<TrackMeal>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `track_meal` SET `trackId` = ?,`foodId` = ?,`timestamp` = ?,`mealType` = ?,`gram` = ?,`calories` = ?,`carbs` = ?,`protein` = ?,`fat` = ? WHERE `trackId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackMeal value) {
        if (value.getTrackId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTrackId());
        }
        if (value.getFoodId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFoodId());
        }
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getMealType());
        stmt.bindDouble(5, value.getGram());
        stmt.bindDouble(6, value.getCalories());
        stmt.bindDouble(7, value.getCarbs());
        stmt.bindDouble(8, value.getProtein());
        stmt.bindDouble(9, value.getFat());
        // The key appears again as the tenth placeholder for the WHERE clause, so trackId is set
        // to its own value and cannot be changed by an update.
        if (value.getTrackId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTrackId());
        }
      }
    };
    // Deletes every entry sharing a timestamp and foodId pair; both placeholders are filled in
    // deleteByIdDate.
    this.__preparedStmtOfDeleteByIdDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM track_meal WHERE timestamp = ? AND foodId = ?";
        return _query;
      }
    };
    // Unfiltered DELETE that empties the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM track_meal";
        return _query;
      }
    };
  }

  // Inserts one entry in its own transaction; a conflict throws and nothing is written.
  @Override
  public void insertTrackMeal(final TrackMeal trackMeal) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackMeal.insert(trackMeal);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows matched the entry's trackId: 1 when found, 0 when missing or when
  // trackId is null.
  @Override
  public int deleteTrackMeal(final TrackMeal trackMeal) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, accumulated into _total.
      _total +=__deletionAdapterOfTrackMeal.handle(trackMeal);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, and since success was already marked,
      // endTransaction commits before the value reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one entry by trackId in its own transaction; the affected-row count is not returned.
  @Override
  public void updateTrackMeal(final TrackMeal trackMeal) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTrackMeal.handle(trackMeal);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUniqueTrackmeal(final TrackMeal trackMeal) {
    // Delegates to the interface's default implementation
    TrackMealDao.DefaultImpls.insertUniqueTrackmeal(this, trackMeal);
  }

  // Returns the number of rows removed for the pair; both arguments are bound as text, and a null
  // for either makes its equality NULL so nothing is deleted.
  @Override
  public int deleteByIdDate(final String timestamp, final String foodId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction begins; the shared statement is not usable by
    // another caller until released.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdDate.acquire();
    int _argIndex = 1;
    if (timestamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timestamp);
    }
    _argIndex = 2;
    if (foodId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, foodId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of deleted rows, which becomes the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is handed back only once the
      // transaction has finished, even when execution throws.
      __preparedStmtOfDeleteByIdDate.release(_stmt);
    }
  }

  // Clears every tracked entry in one transaction.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored, so callers cannot tell how many entries were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns every entry, highest timestamp first; entries with equal timestamps come back in no
  // defined order.
  @Override
  public List<TrackMeal> getAllTrackMealData() {
    final String _sql = "SELECT * FROM track_meal ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without copying and without a cancellation signal, and this method owns
    // closing it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMealType = CursorUtil.getColumnIndexOrThrow(_cursor, "mealType");
      final int _cursorIndexOfGram = CursorUtil.getColumnIndexOrThrow(_cursor, "gram");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final List<TrackMeal> _result = new ArrayList<TrackMeal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackMeal _item;
        // Entries are built with the no-argument constructor and filled through setters, so
        // TrackMeal needs both.
        _item = new TrackMeal();
        final Integer _tmpTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        }
        // Only trackId and foodId are nullable; the remaining columns are read as primitives with
        // no null check.
        _item.setTrackId(_tmpTrackId);
        final String _tmpFoodId;
        if (_cursor.isNull(_cursorIndexOfFoodId)) {
          _tmpFoodId = null;
        } else {
          _tmpFoodId = _cursor.getString(_cursorIndexOfFoodId);
        }
        _item.setFoodId(_tmpFoodId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpMealType;
        _tmpMealType = _cursor.getInt(_cursorIndexOfMealType);
        _item.setMealType(_tmpMealType);
        final float _tmpGram;
        // getFloat narrows the stored double back to float, undoing the widening done at bind
        // time.
        _tmpGram = _cursor.getFloat(_cursorIndexOfGram);
        _item.setGram(_tmpGram);
        final float _tmpCalories;
        _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final float _tmpCarbs;
        _tmpCarbs = _cursor.getFloat(_cursorIndexOfCarbs);
        _item.setCarbs(_tmpCarbs);
        final float _tmpProtein;
        _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
        _item.setProtein(_tmpProtein);
        final float _tmpFat;
        _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
        _item.setFat(_tmpFat);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every entry whose timestamp equals the argument exactly; a null argument matches no
  // rows because `timestamp = NULL` is never true.
  @Override
  public List<TrackMeal> getTrackMealByDate(final String timestamp) {
    final String _sql = "SELECT * FROM track_meal WHERE timestamp= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (timestamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The timestamp argument is bound as text, while the insert binder stores the column with
      // bindLong.
      _statement.bindString(_argIndex, timestamp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMealType = CursorUtil.getColumnIndexOrThrow(_cursor, "mealType");
      final int _cursorIndexOfGram = CursorUtil.getColumnIndexOrThrow(_cursor, "gram");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final List<TrackMeal> _result = new ArrayList<TrackMeal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackMeal _item;
        _item = new TrackMeal();
        final Integer _tmpTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        }
        _item.setTrackId(_tmpTrackId);
        final String _tmpFoodId;
        if (_cursor.isNull(_cursorIndexOfFoodId)) {
          _tmpFoodId = null;
        } else {
          _tmpFoodId = _cursor.getString(_cursorIndexOfFoodId);
        }
        _item.setFoodId(_tmpFoodId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpMealType;
        _tmpMealType = _cursor.getInt(_cursorIndexOfMealType);
        _item.setMealType(_tmpMealType);
        final float _tmpGram;
        _tmpGram = _cursor.getFloat(_cursorIndexOfGram);
        _item.setGram(_tmpGram);
        final float _tmpCalories;
        _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final float _tmpCarbs;
        _tmpCarbs = _cursor.getFloat(_cursorIndexOfCarbs);
        _item.setCarbs(_tmpCarbs);
        final float _tmpProtein;
        _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
        _item.setProtein(_tmpProtein);
        final float _tmpFat;
        _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
        _item.setFat(_tmpFat);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all entries for one timestamp and foodId pair as a list, since nothing here stops
  // several rows sharing both values.
  @Override
  public List<TrackMeal> getFooDByIdData(final String timestamp, final String foodId) {
    final String _sql = "SELECT * FROM track_meal WHERE timestamp= ? AND foodId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (timestamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timestamp);
    }
    // The second placeholder takes foodId; argument order must match the order of ? in the SQL.
    _argIndex = 2;
    if (foodId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foodId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMealType = CursorUtil.getColumnIndexOrThrow(_cursor, "mealType");
      final int _cursorIndexOfGram = CursorUtil.getColumnIndexOrThrow(_cursor, "gram");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final List<TrackMeal> _result = new ArrayList<TrackMeal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackMeal _item;
        _item = new TrackMeal();
        final Integer _tmpTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        }
        _item.setTrackId(_tmpTrackId);
        final String _tmpFoodId;
        if (_cursor.isNull(_cursorIndexOfFoodId)) {
          _tmpFoodId = null;
        } else {
          _tmpFoodId = _cursor.getString(_cursorIndexOfFoodId);
        }
        _item.setFoodId(_tmpFoodId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpMealType;
        _tmpMealType = _cursor.getInt(_cursorIndexOfMealType);
        _item.setMealType(_tmpMealType);
        final float _tmpGram;
        _tmpGram = _cursor.getFloat(_cursorIndexOfGram);
        _item.setGram(_tmpGram);
        final float _tmpCalories;
        _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final float _tmpCarbs;
        _tmpCarbs = _cursor.getFloat(_cursorIndexOfCarbs);
        _item.setCarbs(_tmpCarbs);
        final float _tmpProtein;
        _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
        _item.setProtein(_tmpProtein);
        final float _tmpFat;
        _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
        _item.setFat(_tmpFat);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LIMIT without ORDER BY returns up to ten entries, but which ones is left to SQLite.
  @Override
  public List<TrackMeal> getTrackMealFirst10() {
    final String _sql = "SELECT * FROM track_meal LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Row mapping is the same setter sequence used by the other three reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMealType = CursorUtil.getColumnIndexOrThrow(_cursor, "mealType");
      final int _cursorIndexOfGram = CursorUtil.getColumnIndexOrThrow(_cursor, "gram");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final List<TrackMeal> _result = new ArrayList<TrackMeal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackMeal _item;
        _item = new TrackMeal();
        final Integer _tmpTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        }
        _item.setTrackId(_tmpTrackId);
        final String _tmpFoodId;
        if (_cursor.isNull(_cursorIndexOfFoodId)) {
          _tmpFoodId = null;
        } else {
          _tmpFoodId = _cursor.getString(_cursorIndexOfFoodId);
        }
        _item.setFoodId(_tmpFoodId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpMealType;
        _tmpMealType = _cursor.getInt(_cursorIndexOfMealType);
        _item.setMealType(_tmpMealType);
        final float _tmpGram;
        _tmpGram = _cursor.getFloat(_cursorIndexOfGram);
        _item.setGram(_tmpGram);
        final float _tmpCalories;
        _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final float _tmpCarbs;
        _tmpCarbs = _cursor.getFloat(_cursorIndexOfCarbs);
        _item.setCarbs(_tmpCarbs);
        final float _tmpProtein;
        _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
        _item.setProtein(_tmpProtein);
        final float _tmpFat;
        _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
        _item.setFat(_tmpFat);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No externally supplied type converters are needed, since every column maps to a plain number
  // or string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
