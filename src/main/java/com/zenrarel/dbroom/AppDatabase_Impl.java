/*
 * Room database implementation that creates, validates and opens the app's SQLite schema. The
 * schema has four plain tables, an FTS4 index over food names backed by calt_calories_db, and
 * Room's own bookkeeping table. createOpenHelper wraps a RoomOpenHelper delegate at schema version
 * 3. Its callbacks create or drop the tables, check every table against the expected columns when
 * the database opens, and remove and re-create the FTS sync triggers around migrations. The class
 * also builds an invalidation tracker that maps foodFts to its content table, a clearAllTables
 * that empties everything in one transaction, and six DAO accessors that each create one shared
 * instance on first use.
 */
package com.zenrarel.dbroom;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.zenrarel.dbroom.dao.DayCalorieInfoDao;
import com.zenrarel.dbroom.dao.DayCalorieInfoDao_Impl;
import com.zenrarel.dbroom.dao.FoodFtsDao;
import com.zenrarel.dbroom.dao.FoodFtsDao_Impl;
import com.zenrarel.dbroom.dao.FoodItemDao;
import com.zenrarel.dbroom.dao.FoodItemDao_Impl;
import com.zenrarel.dbroom.dao.TrackMealDao;
import com.zenrarel.dbroom.dao.TrackMealDao_Impl;
import com.zenrarel.dbroom.dao.TrackMealFullDao;
import com.zenrarel.dbroom.dao.TrackMealFullDao_Impl;
import com.zenrarel.dbroom.dao.WeightDataDao;
import com.zenrarel.dbroom.dao.WeightDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances, null until their accessor first runs; volatile makes an instance built
  // under the lock visible to threads that read it without the lock.
  private volatile FoodItemDao _foodItemDao;

  private volatile FoodFtsDao _foodFtsDao;

  private volatile TrackMealDao _trackMealDao;

  private volatile TrackMealFullDao _trackMealFullDao;

  private volatile DayCalorieInfoDao _dayCalorieInfoDao;

  private volatile WeightDataDao _weightDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version. The two strings after the delegate are identity hashes that
    // RoomOpenHelper compares with the one stored in room_master_table to decide whether the file
    // matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nutrient values are stored as TEXT; fcdId is the primary key and servings is NOT NULL,
        // and validation below expects exactly this.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calt_calories_db` (`fcdId` TEXT NOT NULL, `calorie` TEXT, `category` TEXT, `foodName` TEXT, `servingsString` TEXT, `carbs` TEXT, `fat` TEXT, `protein` TEXT, `priority` INTEGER, `servings` TEXT NOT NULL, PRIMARY KEY(`fcdId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_weight_info` (`timeStamp` INTEGER NOT NULL, `weightInKg` REAL, PRIMARY KEY(`timeStamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calt_daycalorieinfo` (`timeStamp` INTEGER NOT NULL, `totalCaloriesEaten` REAL NOT NULL, `totalCalorieGoal` REAL NOT NULL, `totalCarbsEaten` REAL NOT NULL, `totalCarbsGoal` REAL NOT NULL, `totalProteinEaten` REAL NOT NULL, `totalProteinGoal` REAL NOT NULL, `totalFatEaten` REAL NOT NULL, `totalFatGoal` REAL NOT NULL, PRIMARY KEY(`timeStamp`))");
        // AUTOINCREMENT means SQLite never hands out a trackId again after its row is deleted; all
        // numeric meal values are NOT NULL REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `track_meal` (`trackId` INTEGER PRIMARY KEY AUTOINCREMENT, `foodId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `mealType` INTEGER NOT NULL, `gram` REAL NOT NULL, `calories` REAL NOT NULL, `carbs` REAL NOT NULL, `protein` REAL NOT NULL, `fat` REAL NOT NULL)");
        // External-content FTS4 table: it holds only the search index and reads fcdId and foodName
        // from calt_calories_db by rowid, so it must be kept in step by the four triggers that
        // follow.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `foodFts` USING FTS4(`fcdId` TEXT NOT NULL, `foodName` TEXT NOT NULL, content=`calt_calories_db`)");
        // Before an update or delete, the old row's index entry is removed by docid = rowid; after
        // an insert or update, the new values are indexed. Example: renaming the food at rowid 7
        // deletes docid 7, then inserts docid 7 with the new name.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_BEFORE_UPDATE BEFORE UPDATE ON `calt_calories_db` BEGIN DELETE FROM `foodFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_BEFORE_DELETE BEFORE DELETE ON `calt_calories_db` BEGIN DELETE FROM `foodFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_AFTER_UPDATE AFTER UPDATE ON `calt_calories_db` BEGIN INSERT INTO `foodFts`(`docid`, `fcdId`, `foodName`) VALUES (NEW.`rowid`, NEW.`fcdId`, NEW.`foodName`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_AFTER_INSERT AFTER INSERT ON `calt_calories_db` BEGIN INSERT INTO `foodFts`(`docid`, `fcdId`, `foodName`) VALUES (NEW.`rowid`, NEW.`fcdId`, NEW.`foodName`); END");
        // Row 42 of room_master_table stores the identity hash that later opens compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d6d8e1a09ae8fe6eb5618b638f084da')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping calt_calories_db also drops the triggers defined on it, so the triggers need no
        // separate statements here.
        _db.execSQL("DROP TABLE IF EXISTS `calt_calories_db`");
        _db.execSQL("DROP TABLE IF EXISTS `table_weight_info`");
        _db.execSQL("DROP TABLE IF EXISTS `calt_daycalorieinfo`");
        _db.execSQL("DROP TABLE IF EXISTS `track_meal`");
        _db.execSQL("DROP TABLE IF EXISTS `foodFts`");
        // mCallbacks is null when no callbacks were registered; otherwise each one is told about
        // the destructive migration, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs the registered onCreate callbacks, in order, for a newly created database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned and the invalidation tracker set up before any user onOpen
        // callback runs, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the FTS sync triggers so that migration steps on calt_calories_db run without
        // them; onPostMigrate puts the same four back.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Identical to the trigger statements in createAllTables; IF NOT EXISTS makes running them
        // again harmless.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_BEFORE_UPDATE BEFORE UPDATE ON `calt_calories_db` BEGIN DELETE FROM `foodFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_BEFORE_DELETE BEFORE DELETE ON `calt_calories_db` BEGIN DELETE FROM `foodFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_AFTER_UPDATE AFTER UPDATE ON `calt_calories_db` BEGIN INSERT INTO `foodFts`(`docid`, `fcdId`, `foodName`) VALUES (NEW.`rowid`, NEW.`fcdId`, NEW.`foodName`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_foodFts_AFTER_INSERT AFTER INSERT ON `calt_calories_db` BEGIN INSERT INTO `foodFts`(`docid`, `fcdId`, `foodName`) VALUES (NEW.`rowid`, NEW.`fcdId`, NEW.`foodName`); END");
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with what TableInfo.read
        // finds in the file. Tables are checked in a fixed order: foods, weight, day info, tracked
        // meals, then FTS. The first mismatch returns an invalid result carrying both
        // descriptions.
        final HashMap<String, TableInfo.Column> _columnsCaltCaloriesDb = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, type affinity, notNull, position in the primary key (0 means
        // not part of it) and default value; fcdId is NOT NULL and the first key column.
        _columnsCaltCaloriesDb.put("fcdId", new TableInfo.Column("fcdId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("calorie", new TableInfo.Column("calorie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("foodName", new TableInfo.Column("foodName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("servingsString", new TableInfo.Column("servingsString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("carbs", new TableInfo.Column("carbs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("fat", new TableInfo.Column("fat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("protein", new TableInfo.Column("protein", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltCaloriesDb.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL here matches the servings column declared TEXT NOT NULL in createAllTables; the
        // other TEXT columns allow null.
        _columnsCaltCaloriesDb.put("servings", new TableInfo.Column("servings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaltCaloriesDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaltCaloriesDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaltCaloriesDb = new TableInfo("calt_calories_db", _columnsCaltCaloriesDb, _foreignKeysCaltCaloriesDb, _indicesCaltCaloriesDb);
        final TableInfo _existingCaltCaloriesDb = TableInfo.read(_db, "calt_calories_db");
        // equals compares columns, foreign keys and indices; on a mismatch validation stops here
        // and the later tables are not checked.
        if (! _infoCaltCaloriesDb.equals(_existingCaltCaloriesDb)) {
          return new RoomOpenHelper.ValidationResult(false, "calt_calories_db(com.zenrarel.models.FoodItem).\n"
                  + " Expected:\n" + _infoCaltCaloriesDb + "\n"
                  + " Found:\n" + _existingCaltCaloriesDb);
        }
        // Expects timeStamp as the INTEGER key and a nullable REAL weightInKg.
        final HashMap<String, TableInfo.Column> _columnsTableWeightInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsTableWeightInfo.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableWeightInfo.put("weightInKg", new TableInfo.Column("weightInKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableWeightInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableWeightInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableWeightInfo = new TableInfo("table_weight_info", _columnsTableWeightInfo, _foreignKeysTableWeightInfo, _indicesTableWeightInfo);
        final TableInfo _existingTableWeightInfo = TableInfo.read(_db, "table_weight_info");
        if (! _infoTableWeightInfo.equals(_existingTableWeightInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "table_weight_info(com.zenrarel.models.WeightData).\n"
                  + " Expected:\n" + _infoTableWeightInfo + "\n"
                  + " Found:\n" + _existingTableWeightInfo);
        }
        // Expects every day-info column, apart from the key, to be a NOT NULL REAL eaten or goal
        // value.
        final HashMap<String, TableInfo.Column> _columnsCaltDaycalorieinfo = new HashMap<String, TableInfo.Column>(9);
        _columnsCaltDaycalorieinfo.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalCaloriesEaten", new TableInfo.Column("totalCaloriesEaten", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalCalorieGoal", new TableInfo.Column("totalCalorieGoal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalCarbsEaten", new TableInfo.Column("totalCarbsEaten", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalCarbsGoal", new TableInfo.Column("totalCarbsGoal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalProteinEaten", new TableInfo.Column("totalProteinEaten", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalProteinGoal", new TableInfo.Column("totalProteinGoal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalFatEaten", new TableInfo.Column("totalFatEaten", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaltDaycalorieinfo.put("totalFatGoal", new TableInfo.Column("totalFatGoal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaltDaycalorieinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaltDaycalorieinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaltDaycalorieinfo = new TableInfo("calt_daycalorieinfo", _columnsCaltDaycalorieinfo, _foreignKeysCaltDaycalorieinfo, _indicesCaltDaycalorieinfo);
        final TableInfo _existingCaltDaycalorieinfo = TableInfo.read(_db, "calt_daycalorieinfo");
        if (! _infoCaltDaycalorieinfo.equals(_existingCaltDaycalorieinfo)) {
          return new RoomOpenHelper.ValidationResult(false, "calt_daycalorieinfo(com.zenrarel.models.DayCalorieInfo).\n"
                  + " Expected:\n" + _infoCaltDaycalorieinfo + "\n"
                  + " Found:\n" + _existingCaltDaycalorieinfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTrackMeal = new HashMap<String, TableInfo.Column>(9);
        // trackId is expected as nullable because it is declared INTEGER PRIMARY KEY AUTOINCREMENT
        // without NOT NULL; it is the first key column.
        _columnsTrackMeal.put("trackId", new TableInfo.Column("trackId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("foodId", new TableInfo.Column("foodId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("mealType", new TableInfo.Column("mealType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("gram", new TableInfo.Column("gram", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("calories", new TableInfo.Column("calories", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("carbs", new TableInfo.Column("carbs", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("protein", new TableInfo.Column("protein", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackMeal.put("fat", new TableInfo.Column("fat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackMeal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackMeal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackMeal = new TableInfo("track_meal", _columnsTrackMeal, _foreignKeysTrackMeal, _indicesTrackMeal);
        final TableInfo _existingTrackMeal = TableInfo.read(_db, "track_meal");
        if (! _infoTrackMeal.equals(_existingTrackMeal)) {
          return new RoomOpenHelper.ValidationResult(false, "track_meal(com.zenrarel.models.TrackMeal).\n"
                  + " Expected:\n" + _infoTrackMeal + "\n"
                  + " Found:\n" + _existingTrackMeal);
        }
        // The FTS table is checked by its column names and its CREATE statement, not by TableInfo.
        final HashSet<String> _columnsFoodFts = new HashSet<String>(2);
        _columnsFoodFts.add("fcdId");
        _columnsFoodFts.add("foodName");
        final FtsTableInfo _infoFoodFts = new FtsTableInfo("foodFts", _columnsFoodFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `foodFts` USING FTS4(`fcdId` TEXT NOT NULL, `foodName` TEXT NOT NULL, content=`calt_calories_db`)");
        final FtsTableInfo _existingFoodFts = FtsTableInfo.read(_db, "foodFts");
        if (!_infoFoodFts.equals(_existingFoodFts)) {
          return new RoomOpenHelper.ValidationResult(false, "foodFts(com.zenrarel.dbroom.FoodFts).\n"
                  + " Expected:\n" + _infoFoodFts + "\n"
                  + " Found:\n" + _existingFoodFts);
        }
        // Reached only after all five tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1d6d8e1a09ae8fe6eb5618b638f084da", "7c3a7a1a36a5d34b5e6d0f8a2b6f1c11");
    // The helper's file name comes from configuration.name, and the open callback above receives
    // the create, open and migrate events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which SQLite helper implementation is
    // used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Maps foodFts to calt_calories_db, so observers of foodFts are notified through changes to
    // its content table; there are no views, so the view map is empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    _shadowTablesMap.put("foodFts", "calt_calories_db");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "calt_calories_db","table_weight_info","calt_daycalorieinfo","track_meal","foodFts");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was configured to allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so either all tables are emptied or none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `calt_calories_db`");
      _db.execSQL("DELETE FROM `table_weight_info`");
      _db.execSQL("DELETE FROM `calt_daycalorieinfo`");
      _db.execSQL("DELETE FROM `track_meal`");
      _db.execSQL("DELETE FROM `foodFts`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends whether or not the deletes succeeded. The checkpoint then writes the
      // WAL back into the main file, and VACUUM runs only when no outer transaction is open,
      // because SQLite refuses VACUUM inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation reports, so Room
    // can check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FoodItemDao.class, FoodItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FoodFtsDao.class, FoodFtsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackMealDao.class, TrackMealDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackMealFullDao.class, TrackMealFullDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DayCalorieInfoDao.class, DayCalorieInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WeightDataDao.class, WeightDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FoodItemDao foodDao() {
    // Double-checked lazy creation: the fast path reads without locking, and the check is repeated
    // under the lock. Example: two threads that both first see null serialize on the lock; the
    // second finds the instance the first built and returns it, so each database has one
    // FoodItemDao_Impl.
    if (_foodItemDao != null) {
      return _foodItemDao;
    } else {
      synchronized(this) {
        if(_foodItemDao == null) {
          _foodItemDao = new FoodItemDao_Impl(this);
        }
        return _foodItemDao;
      }
    }
  }

  @Override
  public FoodFtsDao foodFtsDao() {
    // Same double-checked creation as foodDao, giving one FoodFtsDao_Impl per database.
    if (_foodFtsDao != null) {
      return _foodFtsDao;
    } else {
      synchronized(this) {
        if(_foodFtsDao == null) {
          _foodFtsDao = new FoodFtsDao_Impl(this);
        }
        return _foodFtsDao;
      }
    }
  }

  @Override
  public TrackMealDao trackMealDao() {
    // Same double-checked creation, so every caller of trackMealDao shares one TrackMealDao_Impl.
    if (_trackMealDao != null) {
      return _trackMealDao;
    } else {
      synchronized(this) {
        if(_trackMealDao == null) {
          _trackMealDao = new TrackMealDao_Impl(this);
        }
        return _trackMealDao;
      }
    }
  }

  @Override
  public TrackMealFullDao trackMealFullDao() {
    // Same double-checked creation, giving one TrackMealFullDao_Impl per database.
    if (_trackMealFullDao != null) {
      return _trackMealFullDao;
    } else {
      synchronized(this) {
        if(_trackMealFullDao == null) {
          _trackMealFullDao = new TrackMealFullDao_Impl(this);
        }
        return _trackMealFullDao;
      }
    }
  }

  @Override
  public DayCalorieInfoDao dayCalorieInfoDao() {
    // Same double-checked creation, giving one DayCalorieInfoDao_Impl per database.
    if (_dayCalorieInfoDao != null) {
      return _dayCalorieInfoDao;
    } else {
      synchronized(this) {
        if(_dayCalorieInfoDao == null) {
          _dayCalorieInfoDao = new DayCalorieInfoDao_Impl(this);
        }
        return _dayCalorieInfoDao;
      }
    }
  }

  @Override
  public WeightDataDao weightDataDao() {
    // Same double-checked creation, giving one WeightDataDao_Impl per database.
    if (_weightDataDao != null) {
      return _weightDataDao;
    } else {
      synchronized(this) {
        if(_weightDataDao == null) {
          _weightDataDao = new WeightDataDao_Impl(this);
        }
        return _weightDataDao;
      }
    }
  }
}
