/*
 * Wraps the ckbkCLEARABLES.db tables with small read and write helpers for per-dbname grid counts,
 * followed entries and received push messages. A caller must first call openWritableWorking, which
 * fills the shared databaseCLEARABLE handle every method uses, and later call closeWorking. Each
 * method catches and prints its own exceptions, so a failure comes back as 0, false or null, or as
 * a silent no-op. String values are put into SQL through DatabaseUtils.sqlEscapeString, and writes
 * use insert-or-replace on each table's primary key.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;

public class DB_Sqlite_Operations_CLEARABLES {

    private DB_Sqlite_Helper_CLEARABLES db_sqlite_helper_clearables;
    /**
     * Null until openWritableWorking runs; while it is null, every method ends in its catch block
     * and returns its default.
     */
    private SQLiteDatabase databaseCLEARABLE;

    public DB_Sqlite_Operations_CLEARABLES(Context context) {
        this.db_sqlite_helper_clearables = new DB_Sqlite_Helper_CLEARABLES(context);
    }

    public void openReadable() throws SQLException {
    }

    public void openWritable() throws SQLException {

    }

    /**
     * Must be called before any other method here; getWritableDatabase opens the file and may run
     * onCreate or onUpgrade at this point.
     */
    public void openWritableWorking() throws SQLException {
        this.databaseCLEARABLE = db_sqlite_helper_clearables.getWritableDatabase();

    }

    public void close() {
    }

    /**
     * Closes the helper's database, but databaseCLEARABLE still points at the closed handle, so
     * later calls fail into their catch blocks until openWritableWorking runs again.
     */
    public void closeWorking() {
        db_sqlite_helper_clearables.close();
    }


    /**
     * replace is insert-or-replace on dbname: calling ("a", "A", 5, 2) and then ("a", "A", 7, 2)
     * leaves one row with recipecount 7.
     */
    public void insertGridCounts(String dbName, String name, int recipeCount, int followingCount) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dbname", dbName);
            contentValues.put("name", name);
            contentValues.put("recipecount", recipeCount);
            contentValues.put("followingcount", followingCount);
            databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tableGRIDcounts, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int selectRecipeCount(String dbName) {
        int recipeCount = 0;
        try {

            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // it's becomes 'it''s'.
            Cursor cursor = databaseCLEARABLE.rawQuery("select recipecount from gridcounts where dbname=" + DatabaseUtils.sqlEscapeString(dbName),
                    null);


            cursor.moveToFirst();
            int count = cursor.getCount();
            // No row for dbName leaves 0, the same value as a stored count of 0.
            if (count > 0) {

                recipeCount = cursor.getInt(0);

            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return recipeCount;

    }

    /**
     * Does the same lookup as selectRecipeCount, but on the followingcount column; a missing
     * dbname also yields 0.
     */
    public int selectFollowingCount(String dbName) {
        int recipeCount = 0;
        try {

            Cursor cursor = databaseCLEARABLE.rawQuery("select followingcount from gridcounts where dbname=" + DatabaseUtils.sqlEscapeString(dbName),
                    null);


            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count > 0) {

                recipeCount = cursor.getInt(0);

            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return recipeCount;

    }

    /**
     * Counts rows in following, not gridcounts. An aggregate query always returns one row, so the
     * count check always passes, and an empty table gives 0.
     */
    public int selectTotalFollowingCount() {
        int recipeCount = 0;
        try {

            Cursor cursor = databaseCLEARABLE.rawQuery("select count(dbname) from following", null);


            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count > 0) {

                recipeCount = cursor.getInt(0);

            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return recipeCount;

    }

    /**
     * dbname is the primary key of following, so the cursor holds zero or one row, and any row
     * means true.
     */
    public boolean isFollowing(String dbName) {
        boolean isFollowing = false;
        try {

            Cursor cursor = databaseCLEARABLE.rawQuery("select dbname from following where dbname=" + DatabaseUtils.sqlEscapeString(dbName),
                    null);


            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count > 0) {

                isFollowing = true;

            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFollowing;

    }

    /**
     * true stores or refreshes the row for dbName; false deletes it, which does nothing if no such
     * row exists.
     */
    public void insertFollowing(String dbName, String name, boolean isFollowing) {

        try {
            if (isFollowing) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("dbname", dbName);
                contentValues.put("name", name);
                databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tablefollowing, null, contentValues);
            } else {
                databaseCLEARABLE.execSQL("delete from " + DB_Sqlite_Helper_CLEARABLES.tablefollowing + " where dbname=" + DatabaseUtils.sqlEscapeString(dbName));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean checkPushExist(String message) {
        try {
            // Logging has its own try so that a failure while logging does not skip the lookup.
            if (BaseValues.debugging) Log.e("push check", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // count() always returns exactly one row, so getInt(0) needs no empty check; with
            // message as the primary key, the value is 0 or 1.
            Cursor cursor = databaseCLEARABLE.rawQuery("select count(message) from pushdata where message=" + DatabaseUtils.sqlEscapeString(message), null);

            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Inserting a message that is already stored replaces its deeplink and still leaves one row,
     * so checkPushExist stays true for it.
     */
    public void insertPushMessage(String message, String deepLink) {

        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("message", message);
            contentValues.put("deeplink", deepLink);
            databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tablepushdata, null, contentValues);

        } catch (Exception e) {

            e.printStackTrace();


        }

    }


    public ArrayList<String> readAllPushMessages() {

        try {

            ArrayList<String> messages = null;
            Cursor cursor = databaseCLEARABLE.rawQuery("select * from pushdata", null);
            cursor.moveToFirst();
            // moveToLast puts the cursor on the final row; on an empty cursor it moves nothing,
            // which the count check below handles.
            cursor.moveToLast();

            // An empty table gives null, not an empty list, so callers must check for null.
            if (cursor.getCount() == 0) {

                cursor.close();
                return null;

            } else {


                messages = new ArrayList<>();


                // newest first: walk from the last row back to the first
                while (!cursor.isBeforeFirst()) {


                    try {
                        // A failure reading one row is caught here, so that row is skipped and the
                        // walk goes on.
                        messages.add(cursor.getString(cursor.getColumnIndex("message")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With three rows, the loop reads positions 2, 1 and 0; this call then moves
                    // to -1, where isBeforeFirst stops the loop.
                    cursor.moveToPrevious();

                }


                cursor.close();

                return messages;


            }


        } catch (Exception e) {

            e.printStackTrace();
            // Any failure while querying or walking the cursor also returns null, the same as an
            // empty table.
            return null;

        }

    }

}
