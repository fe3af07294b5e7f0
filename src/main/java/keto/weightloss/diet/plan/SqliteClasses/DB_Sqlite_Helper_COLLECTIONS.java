/*
 * Opens ckbkCOLLECTIONS.db through SQLiteOpenHelper, creating the collectiondetails table on first
 * use and adding its added_time column when a database from an older schema version is upgraded.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB_Sqlite_Helper_COLLECTIONS extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ckbkCOLLECTIONS.db";
    public static String tablecollectiondetails = "collectiondetails";
    /**
     * A device database stored with a lower version triggers onUpgrade when opened.
     */
    private static final int DATABASE_VERSION = 28;


    //creation sql statement
    private static final String CREATE_TABLE_COLLECTIONDETAILS = "CREATE TABLE " +
            "`" + tablecollectiondetails + "` (" +
            "`collectionname` text," +
            "`rcode` text," +
            "`rname` text," +
            "`img` text, " +
            "ID integer PRIMARY KEY autoincrement, " +
            "sync integer DEFAULT 0, " +
            "added_time text DEFAULT 0, " +
            "UNIQUE(`collectionname`, `rcode`)" +

            ")";

    public DB_Sqlite_Helper_COLLECTIONS(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. UNIQUE(collectionname, rcode) stops
        // the same rcode appearing twice in one collection.
        db.execSQL(CREATE_TABLE_COLLECTIONDETAILS);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // Fresh installs already get added_time from onCreate, so only databases made before
            // version 28 need it; upgrading from 27 adds it.
            if (oldVersion < 28) {
                db.execSQL("ALTER TABLE " + tablecollectiondetails + " ADD COLUMN " + "added_time" + " TEXT");
            }
        } catch (Exception e) {
            // Errors are only printed, so the upgrade still finishes and the new version is
            // recorded.
            e.printStackTrace();
        }
    }
}
