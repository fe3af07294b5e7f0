/*
 * Persists FoodItem rows in the calt_calories_db table and reads them back through a RoomDatabase.
 * The constructor builds three statement adapters once, for insert, delete and update, and each
 * binds a FoodItem's fields to SQL placeholders by position. The write methods run those adapters
 * between beginTransaction and endTransaction, so a thrown error rolls the change back. The read
 * methods each acquire a pooled query, open a cursor, map every row into a new FoodItem, then
 * close the cursor and release the query in a finally block. The servings list is stored as one
 * text column, turned to and from a string by the shared Converters instance.
 */
package com.zenrarel.dbroom.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrarel.dbroom.Converters;
import com.zenrarel.models.FoodItem;
import com.zenrarel.models.Serving;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FoodItemDao_Impl implements FoodItemDao {
  // Database that every adapter, transaction and query in this class runs against; the adapters
  // are bound to it at construction, so one DAO instance serves exactly one database.
  private final RoomDatabase __db;

  // Reusable INSERT statement wrapper; insertFoodItem and insertAllFoodItem both go through it, so
  // any change to the column list must stay in step with its bind method.
  private final EntityInsertionAdapter<FoodItem> __insertionAdapterOfFoodItem;

  // Single converter shared by the insert and update binders and by every read, used only for the
  // servings column; because it is created here, getRequiredConverters can report an empty list.
  private final Converters __converters = new Converters();

  // Deletes by fcdId alone, so only that field of the passed FoodItem matters for which row is
  // removed.
  private final EntityDeletionOrUpdateAdapter<FoodItem> __deletionAdapterOfFoodItem;

  // Rewrites all ten columns of the row whose fcdId matches the item's fcdId.
  private final EntityDeletionOrUpdateAdapter<FoodItem> __updateAdapterOfFoodItem;

  public FoodItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose createQuery text and bind positions must agree: placeholder n in the
    // VALUES list receives the value bound at index n.
    this.__insertionAdapterOfFoodItem = new EntityInsertionAdapter<FoodItem>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a table constraint is skipped without an
        // exception, so inserting an item whose key already exists leaves the stored row untouched
        // rather than replacing it.
        return "INSERT OR IGNORE INTO `calt_calories_db` (`fcdId`,`calorie`,`category`,`foodName`,`servingsString`,`carbs`,`fat`,`protein`,`priority`,`servings`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodItem value) {
        // Every nullable String field follows the same rule: null becomes SQL NULL, anything else
        // is bound as text; calorie, carbs, fat and protein are stored as strings, not numbers.
        if (value.getFcdId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFcdId());
        }
        if (value.getCalorie() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCalorie());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        if (value.getFoodName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFoodName());
        }
        if (value.getServingsString() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServingsString());
        }
        if (value.getCarbs() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCarbs());
        }
        if (value.getFat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFat());
        }
        if (value.getProtein() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProtein());
        }
        // Priority is an Integer, so the null check must come before bindLong auto-unboxes it, or
        // a null priority would throw NullPointerException.
        if (value.getPriority() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPriority());
        }
        final String _tmp;
        // The servings list is flattened to one string by the converter; whatever it returns,
        // including null, decides whether column 10 holds text or NULL.
        _tmp = __converters.servingsToString(value.getServings());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
      }
    };
    // Delete adapter keyed on fcdId; handle reports how many rows the DELETE removed.
    this.__deletionAdapterOfFoodItem = new EntityDeletionOrUpdateAdapter<FoodItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `calt_calories_db` WHERE `fcdId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodItem value) {
        // A null fcdId binds NULL, and because `fcdId = NULL` is never true in SQL, such an item
        // deletes nothing.
        if (value.getFcdId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFcdId());
        }
      }
    };
    // Update adapter; its bind fills the ten SET columns and then the WHERE key, eleven
    // placeholders in all.
    this.__updateAdapterOfFoodItem = new EntityDeletionOrUpdateAdapter<FoodItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and since the call runs inside a
        // transaction that is then not marked successful, the update is rolled back.
        return "UPDATE OR ABORT `calt_calories_db` SET `fcdId` = ?,`calorie` = ?,`category` = ?,`foodName` = ?,`servingsString` = ?,`carbs` = ?,`fat` = ?,`protein` = ?,`priority` = ?,`servings` = ? WHERE `fcdId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodItem value) {
        // Positions 1 through 10 mirror the insert binder exactly; keep both in the same order if
        // a column is added.
        if (value.getFcdId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFcdId());
        }
        if (value.getCalorie() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCalorie());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        if (value.getFoodName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFoodName());
        }
        if (value.getServingsString() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServingsString());
        }
        if (value.getCarbs() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCarbs());
        }
        if (value.getFat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFat());
        }
        if (value.getProtein() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProtein());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPriority());
        }
        final String _tmp;
        _tmp = __converters.servingsToString(value.getServings());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // The key is bound a second time for the WHERE clause, so fcdId is set to its own value
        // and cannot be changed through this path; an item whose fcdId matches no row updates zero
        // rows.
        if (value.getFcdId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFcdId());
        }
      }
    };
  }

  // Inserts one item inside its own transaction; a duplicate is dropped silently because of INSERT
  // OR IGNORE.
  @Override
  public void insertFoodItem(final FoodItem foodItem) {
    // Guards against running this blocking write inside a suspending transaction, where it could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFoodItem.insert(foodItem);
      // Must be reached before endTransaction for the insert to commit; if insert throws, this
      // line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction: either every non-ignored row is committed or, on an
  // exception, none are; an empty list commits nothing.
  @Override
  public void insertAllFoodItem(final ArrayList<FoodItem> foodItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's iterable overload reuses one compiled statement, rebinding it for each item
      // in list order.
      __insertionAdapterOfFoodItem.insert(foodItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row matching the item's fcdId; the count of removed rows from handle is discarded,
  // so callers cannot tell whether anything was deleted.
  @Override
  public void deleteFoodItem(final FoodItem foodItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFoodItem.handle(foodItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the update adapter to one item in its own transaction; the affected-row count is
  // discarded here too.
  @Override
  public void updateFoodItem(final FoodItem foodItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFoodItem.handle(foodItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs a query with no WHERE, ORDER BY or LIMIT, so the list holds every row in whatever order
  // SQLite yields; the timestamp parameter is not bound into the query.
  @Override
  public List<FoodItem> getRandomFoods10(final String timestamp) {
    final String _sql = "SELECT * FROM calt_calories_db";
    // Takes a query object with zero arguments from Room's shared pool; it must be released in the
    // finally block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Opens the cursor directly, with no copy of its contents and no cancellation signal, so the
    // cursor must be closed by this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per query instead of once per row; a missing column
      // throws IllegalArgumentException before any row is read.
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
      // getCount sizes the list up front so adding rows never has to grow it.
      final List<FoodItem> _result = new ArrayList<FoodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodItem _item;
        final String _tmpFcdId;
        // Each String column is read only when not NULL; otherwise the field stays null, so the
        // FoodItem keeps the same null pattern that was bound on insert.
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
        // Priority comes back as a boxed Integer so a NULL column stays null instead of becoming
        // 0.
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
        // The converter is called even when the column is NULL, receiving null as input; the list
        // it returns becomes the item's servings.
        _tmpServings = __converters.stringToServings(_tmp);
        // Constructor arguments are passed in table column order; changing FoodItem's constructor
        // requires updating this call in every read method.
        _item = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the cursor's resources first; both
      // run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most ten rows in random order: SQLite assigns each row a RANDOM() key, sorts the
  // whole table by it and keeps the first ten, so a table of 4 rows yields all 4 shuffled.
  @Override
  public List<FoodItem> getRandomFoods102() {
    final String _sql = "SELECT * FROM calt_calories_db ORDER BY RANDOM() LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as the other reads; only the SQL and thus the row count differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final List<FoodItem> _result = new ArrayList<FoodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodItem _item;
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
        // Servings are decoded per row, so the cost grows with the ten rows returned, not with the
        // table size.
        _tmpServings = __converters.stringToServings(_tmp);
        _item = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LIMIT without ORDER BY returns up to ten rows, but which ten is left to SQLite and is not
  // guaranteed to be stable.
  @Override
  public List<FoodItem> getFoodItemFirst10() {
    final String _sql = "SELECT * FROM calt_calories_db LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads follow the same column-index and per-row null-check sequence as getRandomFoods10.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final List<FoodItem> _result = new ArrayList<FoodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodItem _item;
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
        // As in the other reads, the servings string is converted back to a list for each row.
        _tmpServings = __converters.stringToServings(_tmp);
        _item = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Substring search on foodName capped at twenty rows, for callers that want a short result list.
  @Override
  public List<FoodItem> getFoodItemByName2(final String key) {
    // The key is wrapped as '%' || key || '%', so key "app" matches "Apple pie"; LIKE wildcards
    // inside the key still act as wildcards, so "a_c" also matches "abc".
    final String _sql = "SELECT * FROM calt_calories_db WHERE foodName LIKE '%' || ? || '%' COLLATE NOCASE LIMIT 20";
    // One argument slot is reserved in the pooled query for the key.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key makes the pattern '%' || NULL || '%', which is NULL, so LIKE never matches and
    // the result is empty.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    // Room's DBUtil runs the query; the finally block below is the only place the cursor and
    // statement are freed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final List<FoodItem> _result = new ArrayList<FoodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodItem _item;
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
        // NULL servings columns still go through the converter with a null input.
        _tmpServings = __converters.stringToServings(_tmp);
        _item = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same substring match as getFoodItemByName2 but with no LIMIT, so the list can hold every
  // matching row.
  @Override
  public List<FoodItem> getFoodItemByName(final String key) {
    final String _sql = "SELECT * FROM calt_calories_db WHERE foodName LIKE '%' || ? || '%' COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The key is bound as a parameter rather than spliced into the SQL text, so quotes in it
      // cannot alter the statement.
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final List<FoodItem> _result = new ArrayList<FoodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodItem _item;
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
        // Servings decoding mirrors the other read methods.
        _tmpServings = __converters.stringToServings(_tmp);
        _item = new FoodItem(_tmpFcdId,_tmpCalorie,_tmpCategory,_tmpFoodName,_tmpServingsString,_tmpCarbs,_tmpFat,_tmpProtein,_tmpPriority,_tmpServings);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converters that must be supplied to the database builder, since __converters is
  // built inside this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
