/*
 * Keeps the ckbkLOGS.db database with its single offlinecategory table, which is created on first
 * open and dropped and rebuilt empty whenever DATABASE_VERSION rises.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import keto.weightloss.diet.plan.Data.MySQLiteHelper;

public class DB_Sqlite_Helper_LOGS extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ckbkLOGS.db";
    public static String offlinecategory_name = "offlinecategory";

    /**
     * Raising this value makes the next open drop offlinecategory, with all its rows, and recreate
     * it.
     */
    private static final int DATABASE_VERSION = 13;


    //creation sql statement

    private static final String CREATE_TABLE_OFFLINECATEGORY = "" +
            "CREATE TABLE `" + offlinecategory_name + "` " +
            "(`dbname` text," +
            "`name` text primary key, `imgurl` text, `date` text)";

    public DB_Sqlite_Helper_LOGS(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when ckbkLOGS.db does not yet exist; offlinecategory is keyed by name and stores
     * date as plain text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_OFFLINECATEGORY);

    }


    /**
     * Takes no account of oldVersion, so any upgrade ends with the same empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");


        db.execSQL("DROP TABLE IF EXISTS " + "`" + offlinecategory_name + "`");


        onCreate(db);
    }
}
