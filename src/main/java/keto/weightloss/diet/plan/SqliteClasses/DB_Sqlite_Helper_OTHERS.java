/*
 * Defines ckbkOTHERS.db, a separate database with five single-purpose tables (inapp, catlist,
 * appcache, offlinecats, splash). SQLiteOpenHelper calls onCreate to build them when the file is
 * first made. onUpgrade drops all five and calls onCreate again whenever DATABASE_VERSION is
 * raised, so an upgrade leaves every table empty.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import keto.weightloss.diet.plan.Data.MySQLiteHelper;

public class DB_Sqlite_Helper_OTHERS extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ckbkOTHERS.db";
    public static String inappTable_name = "inapp";
    public static String catlist_name = "catlist";
    public static String cacheUrl_name = "appcache";
    public static String offlinecats_name = "offlinecats";
    public static String splashMessage_name = "splash";

    /**
     * Raising this value wipes all five tables on the next open.
     */
    private static final int DATABASE_VERSION = 15;


    //creation sql statement


    private static final String CREATE_TABLE_INAPP = "CREATE TABLE " +
            "`" + inappTable_name + "` (" +
            "`details` text ," +
            "`lang` text primary key" +
            ");";

    /**
     * catName is the only unique column, so there is one row per category name while dbName may
     * repeat.
     */
    private static final String CREATE_TABLE_CATLIST = "" +
            "CREATE TABLE `" + catlist_name + "` " +

            "(`catjson` text ," +
            "`dbName` text ," +
            "`catName` text primary key" +
            ");";

    /**
     * Has a single key column, so a row's presence alone records a URL, and each URL appears at
     * most once.
     */
    private static final String CREATE_TABLE_APPCACHE = "" +
            "CREATE TABLE `" + cacheUrl_name + "` " +
            "(`cacheurl` text primary key" +
            ")";

    private static final String CREATE_TABLE_OFFLINECATS = "" +
            "CREATE TABLE `" + offlinecats_name + "` " +
            "(`dbname` text primary key," +
            " `name` text" +
            ")";

    /**
     * Follows the same one-column pattern as appcache, holding each message text once.
     */
    private static final String CREATE_TABLE_SPLASHMESSAGE = "" +
            "CREATE TABLE `" + splashMessage_name + "` " +
            "(`message` text primary key" +
            ")";


    /**
     * Opening is deferred to the first getReadableDatabase or getWritableDatabase call on the
     * helper.
     */
    public DB_Sqlite_Helper_OTHERS(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_INAPP);
        db.execSQL(CREATE_TABLE_CATLIST);
        db.execSQL(CREATE_TABLE_APPCACHE);
        db.execSQL(CREATE_TABLE_OFFLINECATS);
        db.execSQL(CREATE_TABLE_SPLASHMESSAGE);

    }


    /**
     * Any version jump, of one step or several, takes the same path of dropping and recreating all
     * five tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + "`" + inappTable_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + catlist_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + cacheUrl_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + offlinecats_name + "`");
        db.execSQL("DROP TABLE IF EXISTS " + "`" + splashMessage_name + "`");

        onCreate(db);
    }

}
