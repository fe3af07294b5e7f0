/*
 * Sets up ckbkSEARCH.db with a search table and a keywords table, building both on first open and
 * dropping and rebuilding them empty when DATABASE_VERSION rises.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import keto.weightloss.diet.plan.Data.MySQLiteHelper;

public class DB_Sqlite_Helper_SEARCH extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ckbkSEARCH.db";
    public static String searchTable_name = "search";
    public static String keywordsTable_name = "keywords";

    /**
     * Raising this value makes the next open discard the rows of both tables.
     */
    private static final int DATABASE_VERSION = 11;


    //creation sql statement


    private static final String CREATE_TABLE_SEARCH = "" +
            "CREATE TABLE " +
            "`" + searchTable_name + "` (" +
            "`name` text , " +
            "`sync` integer , " +
            "`id` integer primary key);";


    /**
     * keyword is the primary key, so each keyword is stored once.
     */
    private static final String CREATE_TABLE_KEYWORDS = "" +
            "CREATE TABLE " +
            "`" + keywordsTable_name + "` (" +
            "`keyword` text primary key" +
            ")";


    public DB_Sqlite_Helper_SEARCH(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once per new file. In search, id is an INTEGER PRIMARY KEY, an alias for SQLite's
     * rowid, so inserts that omit id are numbered automatically.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_SEARCH);
        db.execSQL(CREATE_TABLE_KEYWORDS);


    }


    /**
     * Drops both tables before onCreate runs, because its CREATE TABLE statements fail if either
     * table still exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + "`" + searchTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + keywordsTable_name + "`");


        onCreate(db);
    }


}
