/*
 * Stores recipe collections in the collectiondetails table, where each row links one collection
 * name to one recipe code (rcode), image, recipe name, added_time and sync flag. Rows whose rcode
 * is "-" stand for a collection with no recipe; insertDefaultCollections creates them, and most
 * counts and recipe reads skip them. Callers must call openWritableWorking before any query,
 * because it is the only place the database field is assigned, and closeWorking when done;
 * openReadable, openWritable and close do nothing. Query methods catch every exception, print it
 * and return a fallback such as an empty list, "0", false or null.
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
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;

public class DB_Sqlite_Operations_COLLECTIONS {
    /**
     * Stays null until openWritableWorking runs; every insert, delete and read below goes through
     * this handle.
     */
    private SQLiteDatabase databaseCollection;

    private DB_Sqlite_Helper_COLLECTIONS db_sqlite_helper_COLLECTIONS;

    public DB_Sqlite_Operations_COLLECTIONS(Context context) {
        db_sqlite_helper_COLLECTIONS = new DB_Sqlite_Helper_COLLECTIONS(context);
    }

    public void openReadable() throws SQLException {
    }

    public void openWritable() throws SQLException {
    }


    /**
     * The helper's getWritableDatabase opens or creates the database, so this call must come
     * before the insert, delete and read methods.
     */
    public void openWritableWorking() throws SQLException {
        databaseCollection = db_sqlite_helper_COLLECTIONS.getWritableDatabase();
    }

    public void close() {
    }

    /**
     * Closes the helper and the database it opened; a later query needs openWritableWorking to run
     * again.
     */
    public void closeWorking() {
        db_sqlite_helper_COLLECTIONS.close();
    }

    /**
     * Sets sync to 1 on every row whose rcode equals the escaped img argument, in all collections
     * at once; the name argument is not part of the query.
     */
    public void insertSyncedCollections(String name, String img) {
        try {
            String qry = "update collectiondetails set " + "sync" + "=" + 1 + " where "
                    + "rcode" + "=" + DatabaseUtils.sqlEscapeString(img) + "";

            // the update is carried out when the cursor is moved
            Cursor c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one row linking a recipe to a collection. replace() issues INSERT OR REPLACE, so a
     * row that clashes with a unique constraint on the table takes the old row's place. sync is
     * not among the values put here.
     */
    public void insertRecipeToCollection(String name, String shortcode, String img, String rname, String added_time) {
        try {
            final ContentValues contentvals = new ContentValues();
            contentvals.put("collectionname", name);
            contentvals.put("rcode", shortcode);
            contentvals.put("img", img);
            contentvals.put("rname", rname);
            try {
                contentvals.put("added_time", added_time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            databaseCollection.replace(DB_Sqlite_Helper_COLLECTIONS.tablecollectiondetails, null, contentvals);

            Log.d("insert collection", name + " " + shortcode + " " + img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the row where both the recipe code and the collection name match, so the recipe
     * stays in its other collections.
     */
    public void deleteRecipeFromCollection(String name, String rcode) {
        try {
            String where = "";
            where += "rcode=" + DatabaseUtils.sqlEscapeString(rcode);

            String qry = "delete from " + DB_Sqlite_Helper_COLLECTIONS.tablecollectiondetails + " where " + where + " and " + "collectionname" + "=" + DatabaseUtils.sqlEscapeString(name) + "";

            databaseCollection.execSQL(qry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the recipe's rows from every collection. Placeholder rows are hit only if "-" itself
     * is passed.
     */
    public void deleteRecipeFromAllCollections(String rcode) {
        try {

            String qry = "delete from " + DB_Sqlite_Helper_COLLECTIONS.tablecollectiondetails + " where rcode="
                    + DatabaseUtils.sqlEscapeString(rcode);
            databaseCollection.execSQL(qry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the parameter name, the value is compared with collectionname, and the count
     * includes the placeholder row. A default collection "Breakfast" with no recipes has one "-"
     * row, so the count is 1 and this returns true.
     */
    public boolean checkCollectionExist(String rcode) {
        Cursor c = null;
        try {
            // Logs only when the debugging flag is on.
            if (BaseValues.debugging)
                Log.e("push check", rcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String qry = "select count(collectionname) from collectiondetails where collectionname=" + DatabaseUtils.sqlEscapeString(rcode);

            c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            int i = c.getInt(0);

            c.close();

            // Any failure, including a null database, falls through to the false at the end.
            return i > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the rcode of one unsynced recipe, skipping placeholder rows, or "" when none is
     * unsynced.
     */
    public String getUnsyncedRecipes() {
        Cursor c = null;

        try {
            String qry = "select rcode from collectiondetails where sync=0 and rcode !='-'";
            c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            // With no ORDER BY, the last row is whichever row SQLite returns last, so only that
            // single code is reported.
            c.moveToLast();

            if (c.getCount() == 0) {
                return "";
            } else {


                String i = c.getString(0);

                c.close();

                return i;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the latest added_time of a recipe across all its collections, or "0" when the recipe
     * is in none.
     */
    public String getAddedTimeCollectionsofRecipe(String shortcode) {
        Cursor c = null;

        try {
            String qry = "select added_time,rcode from collectiondetails where rcode="
                    + DatabaseUtils.sqlEscapeString(shortcode) + " order by added_time";
            c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            // Rows are sorted ascending by added_time, so the last row carries the largest value.
            // Times 100 and 250 give "250". If the column holds text, the order is text order.
            c.moveToLast();

            if (c.getCount() == 0) {
                return "0";
            } else {

                int index = c.getColumnIndex("added_time");
                String i = c.getString(index);

                c.close();

                return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * Lists the collection names that contain the recipe, one entry per matching row, walking from
     * the last row to the first.
     */
    public ArrayList<String> getCollectionsofRecipe(String shortcode) {
        Cursor c = null;
        ArrayList<String> collections = new ArrayList<String>();
        try {
            String qry = "select * from collectiondetails where rcode="
                    + DatabaseUtils.sqlEscapeString(shortcode) + "";
            c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            c.moveToLast();

            if (c.getCount() == 0) {
                return collections;
            } else {

                // moveToPrevious on the first row leaves the cursor before the first row, which
                // ends the loop.
                while (!c.isBeforeFirst()) {

                    try {
                        String name = c.getString(c.getColumnIndex("collectionname"));
                        Log.d("collections of recipe ", shortcode + " " + name);

                        collections.add(name);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.moveToPrevious();
                }
                c.close();

                return collections;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return collections;
    }

    /**
     * Builds the collection list in two passes. If shortcode is given, the first pass adds the
     * collections holding that recipe. The second pass adds every other collection, and stringList
     * keeps a name from appearing twice. With all set to false, collections with no real recipe
     * (count 0) are left out. An exception outside the per-row blocks makes the method return
     * null.
     */
    public ArrayList<Collection> readAllCollections(final boolean all, String shortcode) {


        ArrayList<Collection> list = null;
        Cursor c = null;
        try {
            list = new ArrayList<Collection>();
            ArrayList<String> stringList = new ArrayList<>();
            // collections that hold the given recipe are listed first
            if (shortcode != null && !shortcode.isEmpty()) {
                // Using max(added_time) with bare columns makes SQLite take img and added_time
                // from each group's most recently added row. Groups sort by that time, and the
                // backward walk lists the newest first: A last added at 300 and B at 500 come out
                // as B, then A.
                String qry = "select collectionname, img, added_time, ID, max(added_time),rcode,added_time from collectiondetails where collectionname!='-' and rcode="
                        + DatabaseUtils.sqlEscapeString(shortcode) + " group by collectionname order by added_time";
                c = databaseCollection.rawQuery(qry, null);

                c.moveToLast();
                Log.d("COOKBOOK", " count " + c.getCount());
                while (!c.isBeforeFirst()) {
                    try {
                        Collection collectionObject = new Collection();

                        String name = c.getString(c.getColumnIndex("collectionname"));


                        collectionObject.setName(name);

                        try {
                            // The deep link is the fixed prefix plus "/collections/" plus the raw
                            // collection name.
                            collectionObject.setDeeplink("recipeapp.example" + "/collections/" + name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            collectionObject.setImgUrl(c.getString(c.getColumnIndex("img")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            collectionObject.setAdded_time(c.getString(c.getColumnIndex("added_time")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Excluding "-" means a collection holding only its placeholder row
                            // gets a recipe count of 0.
                            String qry2 = "select count(rcode) from collectiondetails where collectionname=" + DatabaseUtils.sqlEscapeString(collectionObject.getName()) + " and rcode!='-'";

                            Cursor c2 = databaseCollection.rawQuery(qry2, null);
                            c2.moveToFirst();
                            int ii = c2.getInt(0);
                            c2.close();

                            collectionObject.setRecipeCount(ii);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        try {
                            // A 0 count is dropped only when all is false.
                            if (all) {
                                list.add(collectionObject);
                                stringList.add(collectionObject.getName());

                            } else if (!all && collectionObject.getRecipeCount() > 0) {

                                list.add(collectionObject);
                                stringList.add(collectionObject.getName());
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.moveToPrevious();
                }
                c.close();
            }

            try {
                Log.e("COOKBOOK", String.valueOf(list.size()));
                Log.d("COOKBOOK", list.toString() + " " + shortcode);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Same grouping as the first pass but over all collections. Collections added from
            // this pass get no added_time set.
            String qry = "select collectionname, img, ID, added_time, max(added_time) from "
                    + "collectiondetails where collectionname!='-' group by collectionname order by added_time";
            c = databaseCollection.rawQuery(qry, null);

            c.moveToLast();
            c.getCount();
            while (!c.isBeforeFirst())

            {
                try {
                    Collection collectionObject = new Collection();

                    String name = c.getString(c.getColumnIndex("collectionname"));


                    collectionObject.setName(name);

                    try {
                        collectionObject.setDeeplink("recipeapp.example" + "/collections/" + name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        collectionObject.setImgUrl(c.getString(c.getColumnIndex("img")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String qry2 = "select count(rcode) from collectiondetails where collectionname=" + DatabaseUtils.sqlEscapeString(collectionObject.getName()) + " and rcode!='-'";

                        Cursor c2 = databaseCollection.rawQuery(qry2, null);
                        c2.moveToFirst();
                        int i = c2.getInt(0);
                        c2.close();
                        collectionObject.setRecipeCount(i);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {

                        // Names already added in the first pass are skipped, so the recipe's own
                        // collections stay at the front of the list.
                        if (!stringList.contains(collectionObject.getName())) {
                            if (all) {
                                list.add(collectionObject);
                                stringList.add(collectionObject.getName());

                            } else if (!all && collectionObject.getRecipeCount() > 0) {

                                list.add(collectionObject);
                                stringList.add(collectionObject.getName());
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.moveToPrevious();
            }
            c.close();

            try {

                Log.e("COOKBOOK", String.valueOf(list.size()));
                Log.d("COOKBOOK", list.toString() + " ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the real recipes of a collection, newest added_time first, because the cursor is
     * walked backward.
     */
    public ArrayList<Recipe> getRecipesofCollections(String name) {
        Cursor c = null;
        ArrayList<Recipe> recipeList = new ArrayList<Recipe>();
        try {
            String qry = "select * from collectiondetails where collectionname="
                    + DatabaseUtils.sqlEscapeString(name) + " order by added_time";
            c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            c.moveToLast();

            // A name with no rows at all gives null. A default collection with only its "-" row
            // gives an empty list instead, because the row loop filters that row out.
            if (c.getCount() == 0) {
                return null;
            } else {

                while (!c.isBeforeFirst()) {

                    try {
                        String shortcode = c.getString(c.getColumnIndex("rcode"));

                        // rows with "-" are the empty default collections
                        if (shortcode != null && !shortcode.equals("-") && !shortcode.isEmpty()) {

                            String namee = c.getString(c.getColumnIndex("rname"));
                            String img = c.getString(c.getColumnIndex("img"));
                            Recipe recipeObject = new Recipe();
                            recipeObject.setRecipeName(namee);
                            recipeObject.setShortCode(shortcode);
                            recipeObject.setImgUrl(img);
                            recipeList.add(recipeObject);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.moveToPrevious();
                }

                c.close();


                try {

                    Log.e("COOKBOOK", String.valueOf(recipeList.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return recipeList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recipeList;
    }

    /**
     * Creates one placeholder row per name in arr, with rcode "-", sync 1, an empty rname and the
     * current time in milliseconds.
     */
    public void insertDefaultCollections(String[] arr, String[] arr2) {
        try {
            int i = 0;
            while (i < arr.length) {
                final ContentValues contentvals = new ContentValues();
                contentvals.put("collectionname", arr[i]);
                try {
                    // If arr2 is shorter than arr, the index error is caught and the image is
                    // stored as "". With arr of length 3 and arr2 of length 2, the third
                    // collection gets "".
                    contentvals.put("img", arr2[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    contentvals.put("img", "");
                }
                contentvals.put("rcode", "-");
                contentvals.put("sync", 1);
                contentvals.put("rname", "");

                try {
                    long time = System.currentTimeMillis();
                    contentvals.put("added_time", time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                databaseCollection.replace(DB_Sqlite_Helper_COLLECTIONS.tablecollectiondetails, null, contentvals);
                i++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces all real collection rows with those carried by the recipe list and returns how many
     * rows were written. Placeholder rows survive the wipe.
     */
    public int insertBatchCollections(final ArrayList<Recipe> list, String[] arr, String[] arr2) {
        int count2 = 0;
        try {
            try {
                // This delete runs before the transaction begins, so it is already committed if
                // the later inserts fail.
                String cmd3 = "delete from collectiondetails where rcode"
                        + "!='-'" + "";
                databaseCollection.execSQL(cmd3);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // All the inserts share one transaction, so they are committed together at
            // setTransactionSuccessful and endTransaction.
            databaseCollection.beginTransaction();

            Log.d("collections", "batch inserted");

            count2 = 0;
            for (int ii = 0; ii < list.size(); ii++) {

                try {
                    Recipe rr = list.get(ii);
                    if (rr.getCollectionsList() != null) {
                        // getCollectionsList is a comma-separated list of collection names.
                        // "Dinner,,Quick" splits into "Dinner", "" and "Quick", and the empty part
                        // is skipped, so two rows are written.
                        String[] arr3 = rr.getCollectionsList().split(",");
                        for (String s : arr3) {

                            if (s != null && !s.isEmpty()) {

                                final ContentValues contentvals = new ContentValues();
                                contentvals.put("collectionname", s);
                                contentvals.put("img", rr.getImgUrl());
                                contentvals.put("rcode", rr.getShortCode());
                                contentvals.put("rname", rr.getRecipeName());
                                contentvals.put("sync", 1);

                                try {
                                    contentvals.put("added_time", rr.getAdded_on_collections());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                databaseCollection.replace(DB_Sqlite_Helper_COLLECTIONS.tablecollectiondetails, null, contentvals);
                                // Lets other threads use the database mid-batch by briefly
                                // committing and reopening the transaction when it is contended.
                                databaseCollection.yieldIfContendedSafely();
                                count2++;


                            }

                        }
                    }


                } catch (Exception x) {
                    x.printStackTrace();

                }


            }
            databaseCollection.setTransactionSuccessful();
            databaseCollection.endTransaction();

            return count2;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return count2;
    }

    /**
     * Same row shape as insertRecipeToCollection, but the collection name comes from the
     * Collection object.
     */
    public void insertCollection(Collection collection, String img, String rcode, String recipename, String added_time) {
        try {
            final ContentValues contentvals = new ContentValues();
            contentvals.put("collectionname", collection.getName());
            contentvals.put("img", img);
            contentvals.put("rcode", rcode);
            contentvals.put("rname", recipename);

            try {
                contentvals.put("added_time", added_time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            databaseCollection.replace(DB_Sqlite_Helper_COLLECTIONS.tablecollectiondetails, null, contentvals);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns one name per row, placeholder rows included. "Dinner" with its "-" row and two
     * recipes appears three times.
     */
    public ArrayList<String> getAllCollectionNames() {

        Cursor c = null;

        ArrayList<String> list = new ArrayList<String>();
        try {
            String qry = "select * from collectiondetails";
            c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            c.moveToLast();

            if (c.getCount() == 0) {
                return list;
            } else {
                while (!c.isBeforeFirst()) {
                    try {
                        list.add(c.getString(c.getColumnIndex("collectionname")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    c.moveToPrevious();
                }

                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Counts rows, not distinct recipes. A recipe saved in two collections is counted twice, and
     * placeholder rows are excluded.
     */
    public int getAllRecipeCount() {

        Cursor c = null;

        ArrayList<String> list = new ArrayList<String>();
        try {
            String qry = "select count((rcode)) from collectiondetails where rcode!='-'";
            c = databaseCollection.rawQuery(qry, null);
            c.moveToFirst();
            c.moveToLast();

            if (c.getCount() == 0) {
                return 0;
            } else {
                int i = c.getInt(0);

                c.close();
                Log.e("collectedrecipecount", String.valueOf(i));

                return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
