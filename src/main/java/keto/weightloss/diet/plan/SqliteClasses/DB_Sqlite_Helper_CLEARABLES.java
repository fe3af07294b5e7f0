/*
 * Holds the ckbkCLEARABLES.db schema of three tables (gridcounts, pushdata, following), which
 * DB_Sqlite_Operations_CLEARABLES reads and writes. onCreate builds them on first open, and
 * onUpgrade drops and rebuilds all three whenever DATABASE_VERSION goes up, discarding their rows.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import keto.weightloss.diet.plan.Data.MySQLiteHelper;

public class DB_Sqlite_Helper_CLEARABLES extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ckbkCLEARABLES.db";
    public static String tablefollowing = "following";
    public static String tableGRIDcounts = "gridcounts";
    public static String tablepushdata = "pushdata";

    private static final int DATABASE_VERSION = 19;


    //creation sql statement
    private static final String CREATE_TABLE_FOLLOWING = "CREATE TABLE " +
            "`" + tablefollowing + "` (" +
            "`dbname` text primary key," +
            "`name` text" +
            ")";
    /**
     * One row per dbname; the operations class overwrites both counts together through
     * insert-or-replace.
     */
    private static final String CREATE_TABLE_GRIDCOUNTS = "CREATE TABLE " +
            "`" + tableGRIDcounts + "` (" +
            "`dbname` text primary key," +
            "`name` text," +
            "`recipecount` integer," +
            "`followingcount` integer" +
            ")";
    /**
     * message is the primary key, so each message text is stored at most once and a repeat
     * replaces its deeplink.
     */
    private static final String CREATE_TABLE_PUSHDATA = "CREATE TABLE " +
            "`" + tablepushdata + "` (" +
            "`message` text primary key," +
            "`deeplink` text" +
            ")";

    public DB_Sqlite_Helper_CLEARABLES(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creation order does not matter here, as no table references another.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_GRIDCOUNTS);
        db.execSQL(CREATE_TABLE_PUSHDATA);
        db.execSQL(CREATE_TABLE_FOLLOWING);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Every table that onCreate makes must be dropped here first, since onCreate's plain
        // CREATE TABLE fails on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + "`" + tableGRIDcounts + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + tablefollowing + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + tablepushdata + "`");
        onCreate(db);
    }
}
