/*
 * Stores and queries shopping-list rows in one SQLite table reached through MySQLiteHelper. A
 * caller builds the data source and calls open() before any other method, because every query and
 * write goes through the database handle that open() sets. It calls close() when done. Rows are
 * found by the pair of recipe and ingredient text, not by id, so an update or delete touches every
 * row that matches both. getAllComments folds the rows back into one Comment per recipe.
 */
package keto.weightloss.diet.plan.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping list: one row per ingredient (comment) of a recipe (cat, with its code in url), checked or not
 */
public class CommentsDataSource {

    /**
     * Null until open() runs, so any method called before open() fails with a
     * NullPointerException.
     */
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;

    public CommentsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Sets the handle that every other method uses.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The database field is not cleared here, so call open() again before using the data source
     * after this.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * No existence check is made, so the same ingredient and recipe inserted twice give two rows;
     * checkDuplicate tells whether such a row exists. The checked column is left unset here.
     */
    public void createComment(String comment, String cat, String url) {
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_COMMENT, comment);
        values.put(MySQLiteHelper.COLUMN_CAT, cat);
        values.put(MySQLiteHelper.COLUMN_URL, url);
        database.insert(MySQLiteHelper.TABLE_COMMENTS, null, values);
    }

    /**
     * Selection arguments are bound rather than pasted into the SQL, so quotes or commas in the
     * ingredient text need no escaping.
     */
    public boolean checkDuplicate(String comment, String cat) {
        Cursor cursor = database.query(MySQLiteHelper.TABLE_COMMENTS, new String[]{MySQLiteHelper.COLUMN_ID},
                MySQLiteHelper.COLUMN_COMMENT + "=? and " + MySQLiteHelper.COLUMN_CAT + "=?", new String[]{comment, cat},
                null, null, null);
        // True for one match or more.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * True when the recipe has at least one row, whatever its ingredients.
     */
    public boolean checkRecipeInShoppingList(String cat) {
        Cursor cursor = database.query(MySQLiteHelper.TABLE_COMMENTS, new String[]{MySQLiteHelper.COLUMN_ID},
                MySQLiteHelper.COLUMN_CAT + "=?", new String[]{cat}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Takes recipe first and ingredient second, the reverse of createComment. For example,
     * UpdateComment("Omelette", "2 eggs", "1") sets the checked column of every row with that
     * recipe and that ingredient.
     */
    public void UpdateComment(String cat, String comment, String checked) {
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_CHECK, checked);
        database.update(MySQLiteHelper.TABLE_COMMENTS, values,
                MySQLiteHelper.COLUMN_CAT + "=? and " + MySQLiteHelper.COLUMN_COMMENT + "=?", new String[]{cat, comment});
    }

    /**
     * Removes every row whose recipe and ingredient both match; the recipe's other ingredients
     * stay.
     */
    public void deleteComment(String cat, String comment) {
        database.delete(MySQLiteHelper.TABLE_COMMENTS,
                MySQLiteHelper.COLUMN_CAT + "=? and " + MySQLiteHelper.COLUMN_COMMENT + "=?", new String[]{cat, comment});
    }

    /**
     * Removes all rows of the recipe, which is what makes checkRecipeInShoppingList false again.
     */
    public void deleteAllComments(String cat) {
        database.delete(MySQLiteHelper.TABLE_COMMENTS, MySQLiteHelper.COLUMN_CAT + "=?", new String[]{cat});
    }

    /**
     * One entry per recipe, in the order they were added: its ingredients joined by line breaks (an ingredient may hold a
     * comma), their checked flags by commas
     */
    public List<Comment> getAllComments() {
        List<Comment> comments = new ArrayList<>();
        // The inner select orders rows by id so that group_concat joins each recipe's rows in
        // insertion order. The outer query groups by recipe, takes the smallest id as the entry's
        // id, and orders the groups by that id. Example: rows 1 "1 cup spinach, chopped" and 2 "2
        // eggs" of "Omelette" become one entry with id 1 and text "1 cup spinach, chopped\n2
        // eggs".
        Cursor cursor = database.rawQuery("select min(" + MySQLiteHelper.COLUMN_ID + "), " + MySQLiteHelper.COLUMN_CAT + ", "
                + MySQLiteHelper.COLUMN_URL + ", group_concat(" + MySQLiteHelper.COLUMN_COMMENT + ", '\n'), group_concat("
                + MySQLiteHelper.COLUMN_CHECK + ") from (select * from " + MySQLiteHelper.TABLE_COMMENTS + " order by "
                + MySQLiteHelper.COLUMN_ID + ") group by " + MySQLiteHelper.COLUMN_CAT + " order by min(" + MySQLiteHelper.COLUMN_ID + ")", null);
        // On an empty table the cursor is already after the last row here, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Comment comment = new Comment();
            // Column indexes follow the select order: 0 the smallest id, 1 the recipe, 2 the url,
            // 3 the joined ingredients, 4 the joined checked flags.
            comment.setId(cursor.getLong(0));
            comment.setCat(cursor.getString(1));
            comment.seturl(cursor.getString(2));
            comment.setComment(cursor.getString(3));
            comment.setCheck(cursor.getString(4));
            comments.add(comment);
            cursor.moveToNext();
        }
        cursor.close();
        return comments;
    }
}
