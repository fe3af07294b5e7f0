/*
 * Keeps a table of offline categories (the helper's offlinecategory_name table), with rows holding
 * dbname, name, imgurl and date. It uses the same open and close pattern as the collections class:
 * openWritableWorking must run before any query. Every query method catches its exceptions and
 * prints them.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import keto.weightloss.diet.plan.ModelClasses.Category;

public class DB_Sqlite_Operations_LOGS {
    private SQLiteDatabase databaseLOGS;

    private DB_Sqlite_Helper_LOGS db_sqlite_helper_LOGS;

    public DB_Sqlite_Operations_LOGS(Context context) {
        db_sqlite_helper_LOGS = new DB_Sqlite_Helper_LOGS(context);
    }

    public void openReadable() throws SQLException {
    }

    public void openWritable() throws SQLException {
    }


    public void openWritableWorking() throws SQLException {
        // The only assignment of databaseLOGS, so query methods depend on this call coming first.
        databaseLOGS = db_sqlite_helper_LOGS.getWritableDatabase();
    }

    public void close() {

    }

    public void closeWorking() {
        db_sqlite_helper_LOGS.close();
    }


    /**
     * replace() issues INSERT OR REPLACE, so a row that clashes with a unique constraint replaces
     * the stored one.
     */
    public void insertMoreRecipes(String dbname, String name, String imgurl, String date) {

        try {
            final ContentValues contentvals = new ContentValues();

            contentvals.put("dbname", dbname);
            contentvals.put("name", name);
            contentvals.put("imgurl", imgurl);
            contentvals.put("date", date);

            databaseLOGS.replace(DB_Sqlite_Helper_LOGS.offlinecategory_name, null, contentvals);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteCats(String name) {
        try {
            String qry = "delete from " + DB_Sqlite_Helper_LOGS.offlinecategory_name + " where name=" + DatabaseUtils.sqlEscapeString(name);

            databaseLOGS.execSQL(qry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any row has this dbname; the name argument is not used in the query.
     */
    public boolean selectMoreRecipes(String db_name, String name) {

        try {
            String qry = "select dbname from " + DB_Sqlite_Helper_LOGS.offlinecategory_name + " where dbname=" + DatabaseUtils.sqlEscapeString(db_name);

            Cursor x = databaseLOGS.rawQuery(qry, null);
            x.moveToFirst();

            if (x.getCount() == 0) {
                x.close();
                return false;
            }
            x.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Returns null when the table is empty. Otherwise it builds the categories from the last row
     * to the first.
     */
    public ArrayList<Category> selectALLOfflineCats() {

        try {
            String qry = "select * from " + DB_Sqlite_Helper_LOGS.offlinecategory_name + "";
            Cursor x = databaseLOGS.rawQuery(qry, null);
            if (x.getCount() == 0) {
                return null;
            }

            ArrayList<Category> cats = new ArrayList<>();

            x.moveToLast();


            while (!x.isBeforeFirst()) {
                try {
                    Category ca = new Category();

                    // Columns 0 to 3 are read by position, so their meaning follows the table's
                    // declared column order, not the keys used in insertMoreRecipes.
                    ca.setDbname(x.getString(0));
                    ca.setName(x.getString(1));
                    ca.setRecipelist_extended(x.getString(2));
                    ca.setTopChips(x.getString(3));

                    cats.add(ca);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                x.moveToPrevious();
            }

            x.close();

            return cats;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
