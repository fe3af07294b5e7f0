/*
 * Keeps search history and a keyword list in a helper-managed SQLite database. openWritableWorking
 * must run before the data methods, which all use the database it sets, and closeWorking closes it
 * through the helper. Searches are written with a sync flag and read back as names only. Keywords
 * can be bulk-loaded in one transaction, listed, or wiped. Exceptions are printed and swallowed,
 * so reads fall back to an empty list.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DB_Sqlite_Operations_SEARCH {

    static final String TAG = "DB_Sqlite_Operations";
    private DB_Sqlite_Helper_SEARCH db_sqlite_helper_search;
    /**
     * Null until openWritableWorking runs. A data method called earlier fails inside its own catch
     * block.
     */
    private SQLiteDatabase databaseSearch;

    public DB_Sqlite_Operations_SEARCH(Context c) {
        db_sqlite_helper_search = new DB_Sqlite_Helper_SEARCH(c);
    }

    public void openWritableWorking() throws SQLException {
        databaseSearch = db_sqlite_helper_search.getWritableDatabase();
    }

    /**
     * Close the Writable database
     */
    public void closeWorking() {
        db_sqlite_helper_search.close();
    }

    public void openWritable() throws SQLException {
    }

    public void openReadable() throws SQLException {
    }

    public void close() {
    }

    /**
     * Stores a search name with its integer sync flag. replace overwrites a row only when the
     * table's constraints conflict with the new one.
     */
    public void insertSearch(String name, int sync) {
        try {
            ContentValues cVal = new ContentValues();
            cVal.put("name", name);
            cVal.put("sync", sync);
            databaseSearch.replace(DB_Sqlite_Helper_SEARCH.searchTable_name, null, cVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all keywords inside one transaction, so SQLite commits them together instead of once
     * per row. A failing keyword is printed and skipped while the loop goes on.
     * yieldIfContendedSafely may briefly commit and reopen the transaction so other threads
     * waiting on the database can run between rows.
     */
    public void insertSearchKeywords(ArrayList<String> keywords) {
        try {
            databaseSearch.beginTransaction();
            for (String keyword : keywords) {
                try {
                    ContentValues cVal = new ContentValues();
                    cVal.put("keyword", keyword);
                    databaseSearch.replace(DB_Sqlite_Helper_SEARCH.keywordsTable_name, null, cVal);
                    databaseSearch.yieldIfContendedSafely();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Marks the transaction for commit. endTransaction then commits every row written in
            // the loop.
            databaseSearch.setTransactionSuccessful();
            databaseSearch.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getSearchKeywords() {
        ArrayList<String> searchKeywords = new ArrayList<>();
        try {
            Cursor cur = databaseSearch.rawQuery("select keyword from " + DB_Sqlite_Helper_SEARCH.keywordsTable_name, null);
            cur.moveToFirst();
            if (cur.getCount() == 0) {
                return searchKeywords;
            } else {
                while (!cur.isAfterLast()) {
                    // Rows are added in the order the query returns them. With no ORDER BY, SQLite
                    // does not define that order.
                    searchKeywords.add(cur.getString(cur.getColumnIndex("keyword")));
                    cur.moveToNext();
                }
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchKeywords;
    }

    public void deleteAllSearchKeywords() {
        try {
            // A null where clause deletes every row in the keywords table.
            databaseSearch.delete(DB_Sqlite_Helper_SEARCH.keywordsTable_name, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<String> selectAllSearches() {
        ArrayList<String> searches = new ArrayList<>();
        try {
            Cursor cur = databaseSearch.rawQuery("select name from " + DB_Sqlite_Helper_SEARCH.searchTable_name + "", null);
            // Starts at the last row and walks backward, so the list is the reverse of the query's
            // row order. For example, rows a, b, c give [c, b, a].
            cur.moveToLast();
            if (cur.getCount() == 0) {
                return searches;
            } else {
                while (!cur.isBeforeFirst()) {
                    searches.add(cur.getString(cur.getColumnIndex("name")));
                    cur.moveToPrevious();
                }
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return searches;
    }
}
