/*
 * Keeps planned meals in their own SQLite file, one row per planner title, and turns rows into
 * mealplanner_Comment objects. A caller builds the object and calls open to get a writable
 * database. It then inserts, checks, deletes or lists plans, and calls close when done. Every
 * query method goes through the database field that open sets. The nested helper creates the table
 * on first open, and drops and recreates it when the version is raised.
 */
package keto.weightloss.diet.plan.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The meal planner: planned meals by title, with their recipe, date and time
 */
public class mealplanner_SqlOperations {

    public static final String TABLE_MEALPLANS = "mealplans";
    /**
     * Null until open runs; every insert, query and delete goes through it.
     */
    private SQLiteDatabase database;
    private final mealplanner_SqlHelper dbHelper;

    public mealplanner_SqlOperations(Context context) {
        dbHelper = new mealplanner_SqlHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the database that was opened through the helper, so open must run again before
        // any further call.
        dbHelper.close();
    }

    public void insert_mealplan(String planner_title, String recipe_name, String url, String date, String time, String imgurl) {
        ContentValues values = new ContentValues();
        values.put("planner_title", planner_title);
        values.put("recipe_name", recipe_name);
        values.put("url", url);
        values.put("date", date);
        values.put("time", time);
        values.put("imgurl", imgurl);
        // replace means insert-or-replace. Because planner_title is unique, a second plan with the
        // same title deletes the old row and inserts a new one with a fresh _id, which moves that
        // plan to the end of getAllMealPlans.
        database.replace(TABLE_MEALPLANS, null, values);
    }

    public boolean checkPlannerExist(String planner_title) {
        Cursor cursor = database.query(TABLE_MEALPLANS, new String[]{"planner_title"}, "planner_title=?",
                new String[]{planner_title}, null, null, null);
        // Only the row count matters, and the unique title keeps it at 0 or 1.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public void delete_planner(String planner_title) {
        // Deletes by exact title match; an unknown title deletes nothing.
        database.delete(TABLE_MEALPLANS, "planner_title=?", new String[]{planner_title});
    }

    public List<mealplanner_Comment> getAllMealPlans() {
        List<mealplanner_Comment> plans = new ArrayList<>();
        // Ordering by _id returns plans in insertion order, and a replaced plan takes the position
        // of its latest insert.
        Cursor cursor = database.query(TABLE_MEALPLANS, null, null, null, null, null, "_id");
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mealplanner_Comment plan = new mealplanner_Comment();
            plan.setPlanner_title(cursor.getString(cursor.getColumnIndex("planner_title")));
            plan.setRecipe_name(cursor.getString(cursor.getColumnIndex("recipe_name")));
            plan.seturl(cursor.getString(cursor.getColumnIndex("url")));
            plan.setDate(cursor.getString(cursor.getColumnIndex("date")));
            plan.setTime(cursor.getString(cursor.getColumnIndex("time")));
            plan.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
            plans.add(plan);
            cursor.moveToNext();
        }
        cursor.close();
        return plans;
    }

    static class mealplanner_SqlHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "mealplanner.db";
        private static final int DATABASE_VERSION = 1;

        /**
         * The unique constraint on planner_title is what lets replace in insert_mealplan overwrite
         * a plan by its title.
         */
        private static final String CREATE_TABLE_MEALPLANS = "CREATE TABLE `" + TABLE_MEALPLANS + "` ("
                + "`_id` integer primary key autoincrement, "
                + "`planner_title` text unique, `recipe_name` text, `url` text, `date` text, `time` text, `imgurl` text);";

        mealplanner_SqlHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_MEALPLANS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(MySQLiteHelper.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS `" + TABLE_MEALPLANS + "`");
            onCreate(db);
        }
    }
}
