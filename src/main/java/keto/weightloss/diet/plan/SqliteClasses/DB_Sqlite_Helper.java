/*
 * Defines the eight-table schema of the main database file ckbk.db and rebuilds it whole whenever
 * the schema version changes. SQLiteOpenHelper calls onCreate the first time the file is opened
 * and onUpgrade when the stored version is lower than DATABASE_VERSION. Both onUpgrade and
 * deleteAllData drop every table and then call onCreate, so neither keeps any row. The table-name
 * fields are public so other code can build queries from them, and the CREATE strings copy those
 * names once, when the class is initialised.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import keto.weightloss.diet.plan.Data.MySQLiteHelper;

public class DB_Sqlite_Helper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ckbk.db";
    public static String homeTable_name = "home";
    public static String recipeTable_name = "recipes";
    public static String categoryTable_name = "category";
    public static String moreRecipesTable_name = "morerecipes";
    public static String favCountTable_name = "favcount";
    public static String favouritesTable_name = "favourites";
    public static String relatedTable_name = "related";
    public static String forksTable_name = "forks";
    /**
     * Raising this value makes the next open run onUpgrade, which empties all eight tables; for
     * example, a device holding version 11 that opens with 12 loses every stored row.
     */
    private static final int DATABASE_VERSION = 11;


    //creation sql statement
    private static final String CREATE_TABLE_HOME = "CREATE TABLE " +
            "`" + homeTable_name + "` (" +
            "`lang` text primary key ," +
            "`homejson` text," +
            "`version` text" +
            ");";

    private static final String CREATE_TABLE_RECIPES = "CREATE TABLE " +
            "`" + recipeTable_name + "` (" +
            "`code` text primary key ," +
            "`name` text," +
            "`duration` text," +
            "`servings` text," +
            "`ingredients` text," +
            "`directions` text," +
            "`img` text," +
            "`importsource` text default NULL);";
    /**
     * Keyed by name, not dbname, so two categories that share a name under different dbname values
     * collide on the same row.
     */
    private static final String CREATE_TABLE_CATEGORY = "" +
            "CREATE TABLE `" + categoryTable_name + "` " +

            "(`dbname` text," +
            "`name` text primary key ," +
            "`recipelist` text" +
            ")";

    /**
     * SQLite fills created_at with the current UTC date and time whenever an insert leaves it out.
     */
    private static final String CREATE_TABLE_MORERECIPES = "CREATE TABLE " +
            "`" + moreRecipesTable_name + "` (" +
            "`dbname`  text primary key ," +
            "`recipelist_extended` text, `topChips` text, `created_at` DATETIME DEFAULT CURRENT_TIMESTAMP);";


    private static final String CREATE_TABLE_FAVCOUNT = "CREATE TABLE " +
            "`" + favCountTable_name + "` (" +

            "`recipecode` text primary key ," +
            "`count` integer);";


    private static final String CREATE_TABLE_FAVOURITES = "CREATE TABLE " +
            "`" + favouritesTable_name + "` (" +

            "`rcode` text primary key , `favourite` integer , `sync` integer);";


    private static final String CREATE_TABLE_FORKS = "CREATE TABLE " +
            "`" + forksTable_name + "` (" +

            "`rcode` text primary key , `sync` integer);";

    private static final String CREATE_TABLE_RELATED = "" +
            "CREATE TABLE `" + relatedTable_name + "` " +

            "(`rcode` text primary key ," +
            "`relatedlist` text" +
            ")";


    /**
     * Only records the name and version; the file is opened, and onCreate or onUpgrade run, on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DB_Sqlite_Helper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs inside the transaction the framework opens for first creation, so if any CREATE fails,
     * none of the tables are kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_HOME);
        db.execSQL(CREATE_TABLE_RECIPES);
        db.execSQL(CREATE_TABLE_CATEGORY);

        db.execSQL(CREATE_TABLE_MORERECIPES);
        db.execSQL(CREATE_TABLE_FAVCOUNT);
        db.execSQL(CREATE_TABLE_FAVOURITES);
        db.execSQL(CREATE_TABLE_FORKS);
        db.execSQL(CREATE_TABLE_RELATED);


    }


    /**
     * Uses oldVersion and newVersion only for the log line, so any version jump gives the same
     * result: an empty copy of the current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        // IF EXISTS lets each drop succeed even when that table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + "`" + homeTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + recipeTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + categoryTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + moreRecipesTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + favCountTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + favouritesTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + relatedTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + forksTable_name + "`");

        // Must follow the drops, because onCreate uses plain CREATE TABLE, which fails on any
        // table still present.
        onCreate(db);
    }


    /**
     * Does the same drop-and-recreate as onUpgrade, but on a database the caller passes in; it
     * opens no transaction of its own, so a caller needing all-or-nothing must wrap the call in
     * one.
     */
    public void deleteAllData(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS " + "`" + homeTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + recipeTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + categoryTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + moreRecipesTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + favCountTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + favouritesTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + relatedTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + forksTable_name + "`");

        onCreate(db);
    }
}
