/*
 * Implements the Room DAO for the calt_daycalorieinfo table, where each row holds one timeStamp
 * with eaten and goal totals for calories, carbs, protein and fat. The constructor builds the
 * insert, delete and update adapters and two shared statements once, and keeps them in fields for
 * reuse on every call. Each write method checks that no suspending transaction is active, runs its
 * statement inside a transaction and ends that transaction in a finally block, so a failure rolls
 * the change back. Each read method binds its arguments to a pooled RoomSQLiteQuery, copies every
 * cursor row into a new DayCalorieInfo, and then closes the cursor and releases the query even if
 * mapping throws.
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

import com.zenrarel.models.DayCalorieInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DayCalorieInfoDao_Impl implements DayCalorieInfoDao {
  // All adapters, shared statements and queries run against this database, and every transaction
  // here is begun and ended on it.
  private final RoomDatabase __db;

  // Reused by insertDayCalorieInfo. Its INSERT OR REPLACE means a row that conflicts with an
  // existing one is replaced instead of making the insert fail.
  private final EntityInsertionAdapter<DayCalorieInfo> __insertionAdapterOfDayCalorieInfo;

  // Reused by deleteDayCalorieInfo. It matches rows by timeStamp alone.
  private final EntityDeletionOrUpdateAdapter<DayCalorieInfo> __deletionAdapterOfDayCalorieInfo;

  // Reused by updateDayCalorieInfo. It rewrites all nine columns of the row whose timeStamp equals
  // the entity's own.
  private final EntityDeletionOrUpdateAdapter<DayCalorieInfo> __updateAdapterOfDayCalorieInfo;

  // Compiled once and then lent out through acquire and release, so repeated deleteAll calls do
  // not rebuild the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared in the same way for updateChangedCalorie, with two parameters bound fresh on each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChangedCalorie;

  public DayCalorieInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayCalorieInfo = new EntityInsertionAdapter<DayCalorieInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below: timeStamp is 1, and the eight totals
        // are 2 through 9.
        return "INSERT OR REPLACE INTO `calt_daycalorieinfo` (`timeStamp`,`totalCaloriesEaten`,`totalCalorieGoal`,`totalCarbsEaten`,`totalCarbsGoal`,`totalProteinEaten`,`totalProteinGoal`,`totalFatEaten`,`totalFatGoal`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayCalorieInfo value) {
        // timeStamp is bound as a long. The totals are bound as doubles, and the read methods
        // later narrow them back with getFloat.
        stmt.bindLong(1, value.getTimeStamp());
        stmt.bindDouble(2, value.getTotalCaloriesEaten());
        stmt.bindDouble(3, value.getTotalCalorieGoal());
        stmt.bindDouble(4, value.getTotalCarbsEaten());
        stmt.bindDouble(5, value.getTotalCarbsGoal());
        stmt.bindDouble(6, value.getTotalProteinEaten());
        stmt.bindDouble(7, value.getTotalProteinGoal());
        stmt.bindDouble(8, value.getTotalFatEaten());
        stmt.bindDouble(9, value.getTotalFatGoal());
      }
    };
    this.__deletionAdapterOfDayCalorieInfo = new EntityDeletionOrUpdateAdapter<DayCalorieInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the timeStamp of the passed entity matters, so an entity whose totals differ from
        // the stored row still deletes it.
        return "DELETE FROM `calt_daycalorieinfo` WHERE `timeStamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayCalorieInfo value) {
        // There is one placeholder, filled from the entity's timeStamp.
        stmt.bindLong(1, value.getTimeStamp());
      }
    };
    this.__updateAdapterOfDayCalorieInfo = new EntityDeletionOrUpdateAdapter<DayCalorieInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement, which throws before
        // setTransactionSuccessful and so rolls the transaction back.
        return "UPDATE OR ABORT `calt_daycalorieinfo` SET `timeStamp` = ?,`totalCaloriesEaten` = ?,`totalCalorieGoal` = ?,`totalCarbsEaten` = ?,`totalCarbsGoal` = ?,`totalProteinEaten` = ?,`totalProteinGoal` = ?,`totalFatEaten` = ?,`totalFatGoal` = ? WHERE `timeStamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayCalorieInfo value) {
        // Parameters 1 to 9 are the SET values in the same order as the insert.
        stmt.bindLong(1, value.getTimeStamp());
        stmt.bindDouble(2, value.getTotalCaloriesEaten());
        stmt.bindDouble(3, value.getTotalCalorieGoal());
        stmt.bindDouble(4, value.getTotalCarbsEaten());
        stmt.bindDouble(5, value.getTotalCarbsGoal());
        stmt.bindDouble(6, value.getTotalProteinEaten());
        stmt.bindDouble(7, value.getTotalProteinGoal());
        stmt.bindDouble(8, value.getTotalFatEaten());
        stmt.bindDouble(9, value.getTotalFatGoal());
        // The tenth parameter feeds the WHERE clause, so the row is located by the same timeStamp
        // that SET writes back unchanged.
        stmt.bindLong(10, value.getTimeStamp());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM calt_daycalorieinfo";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChangedCalorie = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row at or after the given timeStamp gets the new goal. For example, with timeStamp
        // 1000 the rows at 1000 and 2000 change but the row at 999 does not.
        final String _query = "UPDATE calt_daycalorieinfo SET totalCalorieGoal=? WHERE timeStamp >= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDayCalorieInfo(final DayCalorieInfo dayCalorieInfo) {
    // Fails fast when called inside a suspending transaction, because this blocking call must not
    // run there.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // back, so no partial write is kept.
    __db.beginTransaction();
    try {
      // With REPLACE, calling this twice with the same timeStamp leaves one row holding the second
      // call's values.
      __insertionAdapterOfDayCalorieInfo.insert(dayCalorieInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDayCalorieInfo(final DayCalorieInfo dayCalorieInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, and that count is dropped here. An entity
      // whose timeStamp has no row is a silent no-op.
      __deletionAdapterOfDayCalorieInfo.handle(dayCalorieInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDayCalorieInfo(final DayCalorieInfo dayCalorieInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, a missing timeStamp updates nothing and raises no error.
      __updateAdapterOfDayCalorieInfo.handle(dayCalorieInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateChangedCalorie(final String netCalorie, final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired first and both parameters are bound on it before the transaction
    // begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChangedCalorie.acquire();
    int _argIndex = 1;
    // A null netCalorie binds SQL NULL, which then becomes the goal value of every matched row.
    if (netCalorie == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, netCalorie);
    }
    _argIndex = 2;
    // The second placeholder is the lower bound for timeStamp.
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the shared statement for the next call.
      __preparedStmtOfUpdateChangedCalorie.release(_stmt);
    }
  }

  @Override
  public List<DayCalorieInfo> getDayCalorieInfoAll() {
    final String _sql = "SELECT * FROM calt_daycalorieinfo";
    // Zero arguments are needed. The pooled query object taken here is handed back by release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs without a cancellation signal and outside any explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up every column index before reading rows makes a missing column throw at once
      // instead of partway through the list.
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTotalCaloriesEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCaloriesEaten");
      final int _cursorIndexOfTotalCalorieGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalorieGoal");
      final int _cursorIndexOfTotalCarbsEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsEaten");
      final int _cursorIndexOfTotalCarbsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsGoal");
      final int _cursorIndexOfTotalProteinEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinEaten");
      final int _cursorIndexOfTotalProteinGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinGoal");
      final int _cursorIndexOfTotalFatEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatEaten");
      final int _cursorIndexOfTotalFatGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatGoal");
      // The list is pre-sized to the row count. An empty table yields an empty list, never null.
      final List<DayCalorieInfo> _result = new ArrayList<DayCalorieInfo>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last, so each row is
      // visited exactly once.
      while(_cursor.moveToNext()) {
        final DayCalorieInfo _item;
        _item = new DayCalorieInfo();
        final long _tmpTimeStamp;
        // timeStamp is read as a long, matching bindLong on the write side.
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final float _tmpTotalCaloriesEaten;
        // Totals are read with getFloat, matching the float setters on DayCalorieInfo.
        _tmpTotalCaloriesEaten = _cursor.getFloat(_cursorIndexOfTotalCaloriesEaten);
        _item.setTotalCaloriesEaten(_tmpTotalCaloriesEaten);
        final float _tmpTotalCalorieGoal;
        _tmpTotalCalorieGoal = _cursor.getFloat(_cursorIndexOfTotalCalorieGoal);
        _item.setTotalCalorieGoal(_tmpTotalCalorieGoal);
        final float _tmpTotalCarbsEaten;
        _tmpTotalCarbsEaten = _cursor.getFloat(_cursorIndexOfTotalCarbsEaten);
        _item.setTotalCarbsEaten(_tmpTotalCarbsEaten);
        final float _tmpTotalCarbsGoal;
        _tmpTotalCarbsGoal = _cursor.getFloat(_cursorIndexOfTotalCarbsGoal);
        _item.setTotalCarbsGoal(_tmpTotalCarbsGoal);
        final float _tmpTotalProteinEaten;
        _tmpTotalProteinEaten = _cursor.getFloat(_cursorIndexOfTotalProteinEaten);
        _item.setTotalProteinEaten(_tmpTotalProteinEaten);
        final float _tmpTotalProteinGoal;
        _tmpTotalProteinGoal = _cursor.getFloat(_cursorIndexOfTotalProteinGoal);
        _item.setTotalProteinGoal(_tmpTotalProteinGoal);
        final float _tmpTotalFatEaten;
        _tmpTotalFatEaten = _cursor.getFloat(_cursorIndexOfTotalFatEaten);
        _item.setTotalFatEaten(_tmpTotalFatEaten);
        final float _tmpTotalFatGoal;
        _tmpTotalFatGoal = _cursor.getFloat(_cursorIndexOfTotalFatGoal);
        _item.setTotalFatGoal(_tmpTotalFatGoal);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DayCalorieInfo> getDayCalorieInfoFirst10() {
    // LIMIT caps the result at ten rows. With no ORDER BY, which ten come back is whatever order
    // SQLite scans.
    final String _sql = "SELECT * FROM calt_daycalorieinfo LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTotalCaloriesEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCaloriesEaten");
      final int _cursorIndexOfTotalCalorieGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalorieGoal");
      final int _cursorIndexOfTotalCarbsEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsEaten");
      final int _cursorIndexOfTotalCarbsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsGoal");
      final int _cursorIndexOfTotalProteinEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinEaten");
      final int _cursorIndexOfTotalProteinGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinGoal");
      final int _cursorIndexOfTotalFatEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatEaten");
      final int _cursorIndexOfTotalFatGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatGoal");
      // The row-to-object mapping is identical to getDayCalorieInfoAll.
      final List<DayCalorieInfo> _result = new ArrayList<DayCalorieInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DayCalorieInfo _item;
        _item = new DayCalorieInfo();
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final float _tmpTotalCaloriesEaten;
        _tmpTotalCaloriesEaten = _cursor.getFloat(_cursorIndexOfTotalCaloriesEaten);
        _item.setTotalCaloriesEaten(_tmpTotalCaloriesEaten);
        final float _tmpTotalCalorieGoal;
        _tmpTotalCalorieGoal = _cursor.getFloat(_cursorIndexOfTotalCalorieGoal);
        _item.setTotalCalorieGoal(_tmpTotalCalorieGoal);
        final float _tmpTotalCarbsEaten;
        _tmpTotalCarbsEaten = _cursor.getFloat(_cursorIndexOfTotalCarbsEaten);
        _item.setTotalCarbsEaten(_tmpTotalCarbsEaten);
        final float _tmpTotalCarbsGoal;
        _tmpTotalCarbsGoal = _cursor.getFloat(_cursorIndexOfTotalCarbsGoal);
        _item.setTotalCarbsGoal(_tmpTotalCarbsGoal);
        final float _tmpTotalProteinEaten;
        _tmpTotalProteinEaten = _cursor.getFloat(_cursorIndexOfTotalProteinEaten);
        _item.setTotalProteinEaten(_tmpTotalProteinEaten);
        final float _tmpTotalProteinGoal;
        _tmpTotalProteinGoal = _cursor.getFloat(_cursorIndexOfTotalProteinGoal);
        _item.setTotalProteinGoal(_tmpTotalProteinGoal);
        final float _tmpTotalFatEaten;
        _tmpTotalFatEaten = _cursor.getFloat(_cursorIndexOfTotalFatEaten);
        _item.setTotalFatEaten(_tmpTotalFatEaten);
        final float _tmpTotalFatGoal;
        _tmpTotalFatGoal = _cursor.getFloat(_cursorIndexOfTotalFatGoal);
        _item.setTotalFatGoal(_tmpTotalFatGoal);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DayCalorieInfo> getDayCalorieInfoByDate(final String date) {
    // The result is a list even though a single timeStamp is asked for, so a caller may get zero,
    // one or more rows.
    final String _sql = "SELECT * FROM calt_daycalorieinfo WHERE timeStamp=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, and timeStamp=NULL is never true in SQL, so the result is then
    // empty.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTotalCaloriesEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCaloriesEaten");
      final int _cursorIndexOfTotalCalorieGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalorieGoal");
      final int _cursorIndexOfTotalCarbsEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsEaten");
      final int _cursorIndexOfTotalCarbsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsGoal");
      final int _cursorIndexOfTotalProteinEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinEaten");
      final int _cursorIndexOfTotalProteinGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinGoal");
      final int _cursorIndexOfTotalFatEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatEaten");
      final int _cursorIndexOfTotalFatGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatGoal");
      final List<DayCalorieInfo> _result = new ArrayList<DayCalorieInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DayCalorieInfo _item;
        _item = new DayCalorieInfo();
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final float _tmpTotalCaloriesEaten;
        _tmpTotalCaloriesEaten = _cursor.getFloat(_cursorIndexOfTotalCaloriesEaten);
        _item.setTotalCaloriesEaten(_tmpTotalCaloriesEaten);
        final float _tmpTotalCalorieGoal;
        _tmpTotalCalorieGoal = _cursor.getFloat(_cursorIndexOfTotalCalorieGoal);
        _item.setTotalCalorieGoal(_tmpTotalCalorieGoal);
        final float _tmpTotalCarbsEaten;
        _tmpTotalCarbsEaten = _cursor.getFloat(_cursorIndexOfTotalCarbsEaten);
        _item.setTotalCarbsEaten(_tmpTotalCarbsEaten);
        final float _tmpTotalCarbsGoal;
        _tmpTotalCarbsGoal = _cursor.getFloat(_cursorIndexOfTotalCarbsGoal);
        _item.setTotalCarbsGoal(_tmpTotalCarbsGoal);
        final float _tmpTotalProteinEaten;
        _tmpTotalProteinEaten = _cursor.getFloat(_cursorIndexOfTotalProteinEaten);
        _item.setTotalProteinEaten(_tmpTotalProteinEaten);
        final float _tmpTotalProteinGoal;
        _tmpTotalProteinGoal = _cursor.getFloat(_cursorIndexOfTotalProteinGoal);
        _item.setTotalProteinGoal(_tmpTotalProteinGoal);
        final float _tmpTotalFatEaten;
        _tmpTotalFatEaten = _cursor.getFloat(_cursorIndexOfTotalFatEaten);
        _item.setTotalFatEaten(_tmpTotalFatEaten);
        final float _tmpTotalFatGoal;
        _tmpTotalFatGoal = _cursor.getFloat(_cursorIndexOfTotalFatGoal);
        _item.setTotalFatGoal(_tmpTotalFatGoal);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DayCalorieInfo> getDayCalorieInfoBetweenDates(final long startDate, final long endDate) {
    // BETWEEN includes both ends, and rows come newest first. For example, start 100 and end 200
    // return rows 200, 150 and 100 in that order. A start above the end returns nothing.
    final String _sql = "SELECT * FROM calt_daycalorieinfo WHERE timeStamp BETWEEN ? AND ? ORDER BY timeStamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // startDate fills the first placeholder and endDate the second, so swapping the arguments
    // empties the result.
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTotalCaloriesEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCaloriesEaten");
      final int _cursorIndexOfTotalCalorieGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalorieGoal");
      final int _cursorIndexOfTotalCarbsEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsEaten");
      final int _cursorIndexOfTotalCarbsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCarbsGoal");
      final int _cursorIndexOfTotalProteinEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinEaten");
      final int _cursorIndexOfTotalProteinGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProteinGoal");
      final int _cursorIndexOfTotalFatEaten = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatEaten");
      final int _cursorIndexOfTotalFatGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFatGoal");
      final List<DayCalorieInfo> _result = new ArrayList<DayCalorieInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DayCalorieInfo _item;
        _item = new DayCalorieInfo();
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final float _tmpTotalCaloriesEaten;
        _tmpTotalCaloriesEaten = _cursor.getFloat(_cursorIndexOfTotalCaloriesEaten);
        _item.setTotalCaloriesEaten(_tmpTotalCaloriesEaten);
        final float _tmpTotalCalorieGoal;
        _tmpTotalCalorieGoal = _cursor.getFloat(_cursorIndexOfTotalCalorieGoal);
        _item.setTotalCalorieGoal(_tmpTotalCalorieGoal);
        final float _tmpTotalCarbsEaten;
        _tmpTotalCarbsEaten = _cursor.getFloat(_cursorIndexOfTotalCarbsEaten);
        _item.setTotalCarbsEaten(_tmpTotalCarbsEaten);
        final float _tmpTotalCarbsGoal;
        _tmpTotalCarbsGoal = _cursor.getFloat(_cursorIndexOfTotalCarbsGoal);
        _item.setTotalCarbsGoal(_tmpTotalCarbsGoal);
        final float _tmpTotalProteinEaten;
        _tmpTotalProteinEaten = _cursor.getFloat(_cursorIndexOfTotalProteinEaten);
        _item.setTotalProteinEaten(_tmpTotalProteinEaten);
        final float _tmpTotalProteinGoal;
        _tmpTotalProteinGoal = _cursor.getFloat(_cursorIndexOfTotalProteinGoal);
        _item.setTotalProteinGoal(_tmpTotalProteinGoal);
        final float _tmpTotalFatEaten;
        _tmpTotalFatEaten = _cursor.getFloat(_cursorIndexOfTotalFatEaten);
        _item.setTotalFatEaten(_tmpTotalFatEaten);
        final float _tmpTotalFatGoal;
        _tmpTotalFatGoal = _cursor.getFloat(_cursorIndexOfTotalFatGoal);
        _item.setTotalFatGoal(_tmpTotalFatGoal);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released on every exit path, including an exception
      // while mapping.
      _statement.release();
    }
  }

  // Forwards to the interface's DefaultImpls, passing this as the receiver, instead of running a
  // query of its own.
  @Override
  public void updateTodayCalorieEaten(final DayCalorieInfo dayCalorieInfo) {
    // Delegates to the interface's default implementation
    DayCalorieInfoDao.DefaultImpls.updateTodayCalorieEaten(this, dayCalorieInfo);
  }

  // Returns an empty list, so this DAO requires no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
