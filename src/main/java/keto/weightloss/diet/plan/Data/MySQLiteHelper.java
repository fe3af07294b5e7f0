/*
 * Creates and versions the SQLite file that holds the "comments" table. Each row has an
 * auto-increment id, required comment text, optional cat and url, and a checked flag stored as
 * text that starts at '0'. SQLiteOpenHelper calls onCreate on first open and calls onUpgrade when
 * the stored version is lower than DATABASE_VERSION.
 */
package keto.weightloss.diet.plan.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_COMMENTS = "comments";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COMMENT = "comment";
    public static final String COLUMN_CAT = "cat";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_CHECK = "checked";

    private static final String DATABASE_NAME = "commments.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops the table and loses every
     * row.
     */
    private static final int DATABASE_VERSION = 1;

    //creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_COMMENTS + "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_COMMENT + " text not null, "
            + COLUMN_CAT + " text, "
            + COLUMN_URL + " text, "
            + COLUMN_CHECK + " text default '0');";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The drop has to come before onCreate because the create statement has no IF NOT EXISTS
        // and would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENTS);
        onCreate(db);
    }
}
