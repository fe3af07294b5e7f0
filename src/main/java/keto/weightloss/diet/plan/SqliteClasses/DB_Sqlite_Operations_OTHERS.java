/*
 * Stores and reads small lookup records in a helper-managed SQLite database: in-app purchase
 * details per language, category JSON by category name, offline category database names, splash
 * messages already recorded, and cached URLs. openWritableWorking must run first, because every
 * data method reads the database reference it sets. closeWorking closes that database through the
 * helper. Inserts use SQLite replace, which inserts a row or, when the table's constraints
 * conflict, replaces the existing one. Each data method catches its own exceptions and prints
 * them, returning an empty string, false or null instead of throwing.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DB_Sqlite_Operations_OTHERS {

    static final String TAG = "DB_Sqlite_others";
    private DB_Sqlite_Helper_OTHERS db_sqlite_helper_others;
    /**
     * Stays null until openWritableWorking assigns it. A data method called before that fails
     * inside its try block, and the caller gets that method's default value.
     */
    private SQLiteDatabase databaseOthers;

    public DB_Sqlite_Operations_OTHERS(Context c) {
        db_sqlite_helper_others = new DB_Sqlite_Helper_OTHERS(c);
    }

    /**
     * Takes the writable database from the helper and keeps it for all later inserts, queries and
     * deletes.
     */
    public void openWritableWorking() throws SQLException {
        databaseOthers = db_sqlite_helper_others.getWritableDatabase();
    }

    /**
     * Close the Writable database
     */
    public void closeWorking() {
        // Closes through the helper, which owns the connection. databaseOthers still points at the
        // closed database until openWritableWorking runs again.
        db_sqlite_helper_others.close();
    }

    public void openWritable() throws SQLException {
    }

    public void openReadable() throws SQLException {
    }

    public void close() {
    }

    /**
     * Writes one details string for a language code. getInappDetails later looks it up by the same
     * lang value.
     */
    public void insertInappDetails(String details, String localeLanguage){
        try{
            ContentValues cVal = new ContentValues();
            cVal.put("details", details);
            cVal.put("lang", localeLanguage);
            databaseOthers.replace(DB_Sqlite_Helper_OTHERS.inappTable_name, null, cVal);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public String getInappDetails(String localeLanguage){
        String StringTemp = "";
        try {
            // sqlEscapeString wraps the language in single quotes and escapes any quotes inside
            // it, so the value is read as a SQL string literal.
            Cursor cur = databaseOthers.rawQuery("select details from " + DB_Sqlite_Helper_OTHERS.inappTable_name + " where lang=" + DatabaseUtils.sqlEscapeString(localeLanguage), null);
            cur.moveToFirst();
            if (cur.getCount() == 0) {
                return "";
            } else {
                // Each matching row overwrites StringTemp, so the last row wins. For example, rows
                // "a" then "b" for "en" return "b".
                while (!cur.isAfterLast()) {
                    StringTemp = cur.getString(cur.getColumnIndex("details"));
                    cur.moveToNext();
                }
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringTemp;
    }


    public void insertCatList(String catName, String dbName, String catjson) {
        try {
            ContentValues cVal = new ContentValues();
            cVal.put("catName", catName);
            cVal.put("dbName", dbName);
            cVal.put("catjson", catjson);
            databaseOthers.replace(DB_Sqlite_Helper_OTHERS.catlist_name, null, cVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCatList(String catName) {
        String StringTemp = "";
        try {
            // Column 0 of the result is catjson, the only selected column.
            Cursor cur = databaseOthers.rawQuery("select catjson from " + DB_Sqlite_Helper_OTHERS.catlist_name + " where catName=" + DatabaseUtils.sqlEscapeString(catName), null);
            cur.moveToFirst();
            if (cur.getCount() == 0) {
                StringTemp = "";
            } else {
                // Only the first matching row is read. When no row matches, the method returns "".
                StringTemp = cur.getString(0);
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringTemp;
    }

    public void insertOfflineCat(String name, String dbname) {
        try {
            ContentValues cVal = new ContentValues();
            cVal.put("name", name);
            cVal.put("dbName", dbname);
            databaseOthers.replace(DB_Sqlite_Helper_OTHERS.offlinecats_name, null, cVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins every stored dbname with commas and no spaces. For example, rows "x" and "y" give
     * "x,y". Returns null when the table is empty or the query throws, and "" is never returned
     * for an empty table.
     */
    public String selectOfflineCategoriesAsString() {
        String db_name = "";
        try {
            Cursor cur = databaseOthers.rawQuery("select dbname from " + DB_Sqlite_Helper_OTHERS.offlinecats_name + "", null);
            cur.moveToFirst();
            if (cur.getCount() == 0) {
                cur.close();
                return null;
            } else {
                if (cur.getCount() > 0) {
                    while (!cur.isAfterLast()) {
                        // The separator goes in only once something has been appended, so the
                        // result never starts with a comma.
                        if (!db_name.isEmpty()) {
                            db_name = db_name + ",";
                        }
                        db_name = db_name + cur.getString(0);
                        cur.moveToNext();
                    }
                }
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return db_name;
    }


    public void insertSplashMessage(String message) {
        try {
            ContentValues cVal = new ContentValues();
            cVal.put("message", message);
            databaseOthers.replace(DB_Sqlite_Helper_OTHERS.splashMessage_name, null, cVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one stored row equals the message exactly. Returns false when no
     * row matches or the query throws.
     */
    public boolean checkSplashMessage(String message) {
        boolean isDeleted = false;
        try {
            Cursor cur = databaseOthers.rawQuery("select message from " + DB_Sqlite_Helper_OTHERS.splashMessage_name + " where message=" + DatabaseUtils.sqlEscapeString(message), null);
            cur.moveToFirst();
            if (cur.getCount() == 0) {
                cur.close();
                return false;
            } else if (cur.getCount() > 0) {
                cur.close();
                return true;
            } else {
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleted;
    }

    public void deleteOfflineCats(String name) {
        try {
            // Drops everything from the "&catdisplayname=" marker onward so the value matches a
            // stored dbname. For example, "soups&catdisplayname=Soups" becomes "soups".
            // String.split treats the marker as a regex, and it holds no special regex characters.
            if (name.contains("&catdisplayname=")) {
                String split[] = name.split("&catdisplayname=");
                name = split[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Removes every row whose dbname equals the trimmed name. When nothing matches, no row
            // is deleted and no error is raised.
            databaseOthers.execSQL("delete from " + DB_Sqlite_Helper_OTHERS.offlinecats_name + " where dbname=" + DatabaseUtils.sqlEscapeString(name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertCacheUrl(String cacheUrl) {
        try {
            ContentValues cVal = new ContentValues();
            cVal.put("cacheurl", cacheUrl);
            databaseOthers.replace(DB_Sqlite_Helper_OTHERS.cacheUrl_name, null, cVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if any row holds exactly this URL, and false when none does or the query
     * throws.
     */
    public boolean checkIfCacheurlExist(String cachUrl) {
        boolean isExist = false;
        try {
            Cursor cur = databaseOthers.rawQuery("select cacheurl from " + DB_Sqlite_Helper_OTHERS.cacheUrl_name + " where cacheurl=" + DatabaseUtils.sqlEscapeString(cachUrl), null);
            cur.moveToFirst();
            if (cur.getCount() == 0) {
                isExist = false;
                cur.close();
            } else {
                isExist = true;
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }
}
