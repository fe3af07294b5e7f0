/*
 * Stores weight entries in table_weight_info and reads them back as WeightData objects. The
 * constructor builds the insert, delete and update adapters and one shared delete-all statement
 * once. Each write method then runs its adapter or statement inside its own transaction. The four
 * read methods each run a SELECT and map timeStamp and weightInKg onto fresh WeightData objects
 * through setters. Delete and update find their row by timeStamp alone.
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

import com.zenrarel.models.WeightData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Its only state is the database plus the adapters and shared statement built once in the
 * constructor and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WeightDataDao_Impl implements WeightDataDao {
  private final RoomDatabase __db;

  // Shared by all inserts; it binds each WeightData into the statement text returned by
  // createQuery.
  private final EntityInsertionAdapter<WeightData> __insertionAdapterOfWeightData;

  private final EntityDeletionOrUpdateAdapter<WeightData> __deletionAdapterOfWeightData;

  // The update adapter finds the row by the same timeStamp value that it writes back.
  private final EntityDeletionOrUpdateAdapter<WeightData> __updateAdapterOfWeightData;

  // Reusable statement for deleteAll. Every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WeightDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeightData = new EntityInsertionAdapter<WeightData>(__db) {
      @Override
      public String createQuery() {
        // one weight per day: a later entry of the same day replaces the earlier one, as in calt_daycalorieinfo
        return "INSERT OR REPLACE INTO `table_weight_info` (`timeStamp`,`weightInKg`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeightData value) {
        // Slot 1 is timeStamp, a primitive long, so it is never NULL; slot 2 is the nullable
        // weight.
        stmt.bindLong(1, value.getTimeStamp());
        // A null weight is stored as NULL, while a Float such as 72.5 is widened to a double for
        // bindDouble.
        if (value.getWeightInKg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getWeightInKg());
        }
      }
    };
    this.__deletionAdapterOfWeightData = new EntityDeletionOrUpdateAdapter<WeightData>(__db) {
      @Override
      public String createQuery() {
        // Only timeStamp is bound, so the stored weight plays no part in which row is deleted. If
        // no row matches, nothing is deleted.
        return "DELETE FROM `table_weight_info` WHERE `timeStamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeightData value) {
        stmt.bindLong(1, value.getTimeStamp());
      }
    };
    this.__updateAdapterOfWeightData = new EntityDeletionOrUpdateAdapter<WeightData>(__db) {
      @Override
      public String createQuery() {
        // timeStamp is set to the same value it is matched on, so this statement can change only
        // the weight; moving an entry to another time takes a delete and an insert. With OR ABORT,
        // a constraint failure aborts the statement and throws.
        return "UPDATE OR ABORT `table_weight_info` SET `timeStamp` = ?,`weightInKg` = ? WHERE `timeStamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeightData value) {
        stmt.bindLong(1, value.getTimeStamp());
        if (value.getWeightInKg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getWeightInKg());
        }
        // The third slot is the WHERE key, the same timeStamp bound in slot 1. A value with
        // timeStamp 1000 updates the row stored at 1000, leaves all other rows alone, and changes
        // nothing if no row has 1000.
        stmt.bindLong(3, value.getTimeStamp());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE FROM table_weight_info";
        return _query;
      }
    };
  }

  @Override
  public void insertWeightData(final WeightData dayCalorieInfo) {
    // Each write runs in its own transaction. setTransactionSuccessful makes endTransaction
    // commit; an exception from the adapter skips that call, so endTransaction rolls the change
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeightData.insert(dayCalorieInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWeightData(final WeightData dayCalorieInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but this method returns void and does not pass
      // it on.
      __deletionAdapterOfWeightData.handle(dayCalorieInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWeightData(final WeightData dayCalorieInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is not passed on.
      __updateAdapterOfWeightData.handle(dayCalorieInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after it ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<WeightData> getWeightDataAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM table_weight_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the result lacks the timeStamp or weightInKg column.
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfWeightInKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightInKg");
      final List<WeightData> _result = new ArrayList<WeightData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeightData _item;
        _item = new WeightData();
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final Float _tmpWeightInKg;
        // weightInKg is a nullable Float, so a NULL column stays null rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfWeightInKg)) {
          _tmpWeightInKg = null;
        } else {
          _tmpWeightInKg = _cursor.getFloat(_cursorIndexOfWeightInKg);
        }
        _item.setWeightInKg(_tmpWeightInKg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WeightData> getWeightDataByDate(final String timeStamp) {
    // SQLite column names ignore case, so timestamp here matches the timeStamp column. A null
    // argument binds NULL, which equals nothing, so the result is an empty list.
    final String _sql = "SELECT * FROM table_weight_info WHERE timestamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (timeStamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timeStamp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfWeightInKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightInKg");
      final List<WeightData> _result = new ArrayList<WeightData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeightData _item;
        _item = new WeightData();
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final Float _tmpWeightInKg;
        if (_cursor.isNull(_cursorIndexOfWeightInKg)) {
          _tmpWeightInKg = null;
        } else {
          _tmpWeightInKg = _cursor.getFloat(_cursorIndexOfWeightInKg);
        }
        _item.setWeightInKg(_tmpWeightInKg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WeightData> getWeightDataBetweenDates(final String startTime, final String endTime) {
    // Both bounds are inclusive: with a start of 100 and an end of 200, rows at 100 and at 200
    // both match. If start is above end, or either bound is null, nothing matches.
    final String _sql = "SELECT * FROM table_weight_info WHERE timestamp >= ? AND timestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 2;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfWeightInKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightInKg");
      final List<WeightData> _result = new ArrayList<WeightData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeightData _item;
        _item = new WeightData();
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final Float _tmpWeightInKg;
        if (_cursor.isNull(_cursorIndexOfWeightInKg)) {
          _tmpWeightInKg = null;
        } else {
          _tmpWeightInKg = _cursor.getFloat(_cursorIndexOfWeightInKg);
        }
        _item.setWeightInKg(_tmpWeightInKg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WeightData> getWeightDataFirst10() {
    // Returns at most ten rows; which ten is left to SQLite because there is no ORDER BY. A table
    // with fewer rows returns them all.
    final String _sql = "SELECT * FROM table_weight_info LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfWeightInKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightInKg");
      final List<WeightData> _result = new ArrayList<WeightData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeightData _item;
        _item = new WeightData();
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final Float _tmpWeightInKg;
        if (_cursor.isNull(_cursorIndexOfWeightInKg)) {
          _tmpWeightInKg = null;
        } else {
          _tmpWeightInKg = _cursor.getFloat(_cursorIndexOfWeightInKg);
        }
        _item.setWeightInKg(_tmpWeightInKg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty list: this DAO asks the database to supply no converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
