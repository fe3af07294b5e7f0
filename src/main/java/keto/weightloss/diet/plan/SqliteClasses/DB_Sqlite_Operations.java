/*
 * Keeps a local SQLite copy of recipes, categories, home-screen JSON, paged "more recipes" lists,
 * favourites, forks and related-recipe lists, with insert and lookup methods over one shared
 * connection. Callers must call openWritableWorking first, because every method reads the database
 * field that only it assigns, and closeWorking releases the connection through the helper. Writers
 * mostly use replace, so a row that clashes with a unique key is overwritten rather than
 * duplicated. Most methods catch and print exceptions and then return null, an empty string,
 * false, zero or an empty list, so failures show up as "nothing found" rather than as thrown
 * errors.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;

import org.json.JSONObject;

public class DB_Sqlite_Operations {
    /**
     * Shared connection used by every query and write; it stays null until openWritableWorking
     * runs, and each method that catches exceptions then turns the resulting NullPointerException
     * into its empty result.
     */
    private SQLiteDatabase database;
    /**
     * Helper created once per instance; it supplies the connection, the table-name constants and
     * the delete-all routine.
     */
    private DB_Sqlite_Helper dbHelper;

    public DB_Sqlite_Operations(Context context) {
        dbHelper = new DB_Sqlite_Helper(context);
    }

    public void openReadable() {
    }

    public void openWritable() {
    }

    public void close() {
    }

    /**
     * Passes the current connection to the helper's delete routine; any exception from it is
     * printed and not rethrown.
     */
    public void deleteDatabase(){
        try {
            dbHelper.deleteAllData(database);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Assigns the shared connection, so it must run before any other method here that touches the
     * database.
     */
    public void openWritableWorking() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper, which owns the connection; the database field keeps its old
     * reference afterwards.
     */
    public void closeWorking() {
        dbHelper.close();
    }
    /**
     * Log tag used by the paging methods when they report the window they read.
     */
    final static String TAG = "DB_Sqlite_Operations";


    /**
     * Writes a batch of recipes inside one transaction, one replace per recipe, so a recipe whose
     * code is already stored is overwritten. A failure on a single recipe is printed and skipped,
     * and the remaining recipes still commit.
     */
    public void insertRecipe(ArrayList<Recipe> recipesList) {
        try {
            database.beginTransaction();

            for (Recipe recipe : recipesList) {
                try {
                    ContentValues Vals = new ContentValues();

                    Vals.put("code", recipe.getShortCode());
                    Vals.put("name", recipe.getRecipeName());
                    Vals.put("duration", recipe.getDuration());
                    Vals.put("servings", recipe.getServings());
                    Vals.put("ingredients", recipe.getIngredients());
                    Vals.put("directions", recipe.getDirections());
                    Vals.put("img", recipe.getImgUrl());
                    Vals.put("importsource", recipe.getImportSource());

                    // Column names here must match the ones cursorToRecipe reads back; the
                    // recipe's short code goes into the "code" column that all lookups filter on.
                    database.replace(DB_Sqlite_Helper.recipeTable_name, null, Vals);
                    // Lets other threads reach the database during a long batch; when another
                    // thread is waiting, this can commit the batch in several parts instead of all
                    // at once.
                    database.yieldIfContendedSafely();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Marking success before endTransaction is what makes the replaced rows commit.
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up one recipe by its short code using a bound parameter and maps all columns through
     * cursorToRecipe. It returns null when no row matches, when the code column cannot be read, or
     * on any exception.
     */
    public Recipe selectRecipe(String rcode) {
        try {
            Recipe recipe;
            Cursor cursor = database.rawQuery("select * from recipes where code=?", new String[]{rcode});
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                return null;
            } else {
                recipe = cursorToRecipe(cursor);
            }

            cursor.close();
            return recipe;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Searches recipe names offline with bound LIKE patterns and returns at most 24 recipes filled
     * with code, name, img and duration only. The first query matches the term as a separate word
     * in the middle ("% term %"), at the end ("% term") or at the start ("term %"). For "egg",
     * "Baked egg cups" matches the middle pattern but "Eggplant" does not.
     */
    public ArrayList<Recipe> offlineSearch(String searchTerm) {
        try{
            ArrayList<Recipe> recipes;
        // whole-word matches first, then fall back to any substring match
        Cursor cursor = database.rawQuery("select code,name,img,duration from recipes where name like ? or name like ? or name like ? limit 0,24", new String[]{"% " + searchTerm + " %", "% " + searchTerm, searchTerm + " %"});
        cursor.moveToFirst();
        if(cursor.getCount() == 0){
            // Runs only when no word match was found; "%term%" also matches inside words, so "egg"
            // now finds "Eggplant". A name that equals the term exactly is only found here. If
            // this query is also empty, the method returns null.
            cursor = database.rawQuery("select code,name,img,duration from recipes where name like ? limit 0,24", new String[]{"%" + searchTerm + "%"});
            cursor.moveToFirst();
            if(cursor.getCount() == 0){
                return null;
            }
        }

        recipes = new ArrayList<>();
        // The cursor was already moved to the first row, so each pass maps the current row and
        // then steps forward; getCount bounds the loop.
        for(int i=0;i<cursor.getCount();i++){
            Recipe cRecipe;
            // Only four columns were selected, so cursorToRecipe's per-column guards leave the
            // other fields unset instead of failing the row.
            cRecipe = cursorToRecipe(cursor);
            recipes.add(cRecipe);
            cursor.moveToNext();
        }
        cursor.close();
        return recipes;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns which of the requested codes are not yet stored, as a comma-separated string ready
     * to send for fetching. It returns "" when every code is already present, or on error.
     */
    public String selectMissingRecipes(ArrayList<String> codesList) {
        try {
            String codesString = "";
            Cursor cursor = database.rawQuery("select code from recipes", null);
            ArrayList<String> codes = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                codes.add(cursor.getString(0));
                cursor.moveToNext();
            }
            // Removes codes from the caller's list itself, so after this call the list passed in
            // holds only the missing codes.
            codesList.removeAll(codes);
            if (codesList.size() == 0) {
                return "";
            } else {
                int counter = 0;
                for (String code : codesList) {
                    codesString = codesString + code + ",";
                    // The check follows the append, so the code seen while counter is 40 is still
                    // added. At most 41 codes are returned per call; for 100 missing codes, only
                    // the first 41 in list order are included.
                    if (counter == 40) {
                        break;
                    }
                    counter++;
                }

                // Every appended code is followed by a comma, so the last one is removed; for
                // "a,b," this gives "a,b".
                if (codesString.length() > 0 && codesString.charAt(codesString.length() - 1) == ',') {
                    codesString = codesString.substring(0, codesString.length() - 1);
                }
                cursor.close();
                return codesString;

            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Builds a Recipe from the current cursor row by column name, so it works with any query whose
     * select list includes "code". It returns null only when the code column cannot be read.
     */
    private static Recipe cursorToRecipe(Cursor cursor) {
        Recipe cRecipe = new Recipe();
        try {
            // A column missing from the select list gives index -1, and reading index -1 throws,
            // which here drops the whole recipe.
            cRecipe.setShortCode(cursor.getString(cursor.getColumnIndex("code")));

            // Each remaining column has its own guard, so a column the query did not select leaves
            // only that field unset; offlineSearch depends on this.
            try {
                cRecipe.setRecipeName(cursor.getString(cursor.getColumnIndex("name")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cRecipe.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cRecipe.setDirectionsString(cursor.getString(cursor.getColumnIndex("directions")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cRecipe.setServings(cursor.getString(cursor.getColumnIndex("servings")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cRecipe.setIngredients(cursor.getString(cursor.getColumnIndex("ingredients")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cRecipe.setImgUrl(cursor.getString(cursor.getColumnIndex("img")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cRecipe.setImportSource(cursor.getString(cursor.getColumnIndex("importsource")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cRecipe;
    }

    /**
     * Stores the home JSON as text with its locale and version; replace overwrites a clashing row
     * instead of adding a second one.
     */
    public void insertHome(JSONObject jsonObject, String version, String locale) {
        try {
            ContentValues Vals = new ContentValues();
            Vals.put("homejson", jsonObject.toString());
            Vals.put("lang", locale);
            Vals.put("version", version);
            database.replace(DB_Sqlite_Helper.homeTable_name, null, Vals);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored home JSON for a locale, or "" when none exists. Unlike most methods here
     * it has no catch, so a database error reaches the caller.
     */
    public String selectHomeJson(String locale) {
        String json;
        Cursor cursor = database.rawQuery("select homejson from home where lang=?", new String[]{locale});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            json = cursor.getString(0);
        } else {
            json = "";
        }
        cursor.close();
        return json;
    }

    /**
     * Returns the stored version string for a locale, or "" when none exists or the query fails.
     */
    public String selectCurrentVersion(String locale) {
        String version;
        try {
            Cursor cursor = database.rawQuery("select version from home where lang=?", new String[]{locale});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                version = cursor.getString(0);
            } else {
                version = "";
            }
            cursor.close();
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Same batch pattern as insertRecipe: one transaction with a replace per category, and a
     * category that fails is skipped while the others still commit.
     */
    public void insertCategory(ArrayList<Category> categoriesList) {
        try {
            database.beginTransaction();

            for (Category category : categoriesList) {
                try {
                    ContentValues Vals = new ContentValues();

                    Vals.put("name", category.getName());
                    Vals.put("dbname", category.getDbname());
                    Vals.put("recipelist", category.getRecipelist());

                    database.replace(DB_Sqlite_Helper.categoryTable_name, null, Vals);
                    database.yieldIfContendedSafely();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the categories whose names appear in offlineCatCodes and returns them in the order of
     * that list, not in table order. Any exception gives an empty list; a row that fails to map is
     * skipped.
     */
    public ArrayList<Category> selectCategories(ArrayList<String> offlineCatCodes) {

        ArrayList<Category> categories = new ArrayList<>();
        String whenValues = "";
        try {
            //Creating whenvalues---------------------------------------
            for (int i = 0; i < offlineCatCodes.size(); i++) {
                // Builds the ORDER BY cases. For ["a","b"] this gives " when ? then 0 when ? then
                // 1", so a row named a sorts before b.
                whenValues = whenValues + " when ? then " + i;
            }
            //End---------------------------------

            //Creating in values---------------------------------------
            String inValues = "";

            // Builds one placeholder per name for the IN list, with commas only between them; for
            // three names this gives "?,?,?".
            for (int i = 0; i < offlineCatCodes.size(); i++) {
                inValues = inValues + "?";
                if (i != offlineCatCodes.size() - 1) {
                    inValues += ",";
                }

            }
            //End--------------------------------------------------------
            String[] args = new String[offlineCatCodes.size() * 2];
            // The IN placeholders come before the CASE placeholders in the SQL text, so the names
            // are bound twice in that order; for ["a","b"] args becomes [a, b, a, b].
            for (int i = 0; i < offlineCatCodes.size(); i++) {
                args[i] = offlineCatCodes.get(i);
                args[offlineCatCodes.size() + i] = offlineCatCodes.get(i);
            }
            Cursor cursor = database.rawQuery("select * from category where name in (" + inValues + ") order by CASE name " + whenValues + " END", args);

            Category category;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    category = cursorToCategory(cursor);
                    categories.add(category);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return categories;
    }

    /**
     * Maps the current row to a Category by column name. All three reads share one guard, so a
     * failure leaves the later fields unset but still returns the object.
     */
    private static Category cursorToCategory(Cursor cursor) {
        Category cCategory = new Category();
        try {
            cCategory.setDbname(cursor.getString(cursor.getColumnIndex("dbname")));
            cCategory.setName(cursor.getString(cursor.getColumnIndex("name")));
            cCategory.setRecipelist(cursor.getString(cursor.getColumnIndex("recipelist")));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cCategory;
    }

    /**
     * Joins every stored dbname key from the more-recipes table with commas, including search and
     * page-suffixed keys. It returns null when the table is empty or on error.
     */
    public String selectOfflineCategoriesAsString() {
        Cursor cursor;
        String catString = "";
        try {
            cursor = database.rawQuery("select dbname from " + DB_Sqlite_Helper.moreRecipesTable_name, null);
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            } else {
                if (cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        // A comma is added before every value except the first, so no trailing
                        // comma needs trimming.
                        if (!catString.isEmpty()) {
                            catString += ",";
                        }
                        catString += cursor.getString(0);
                        cursor.moveToNext();
                    }

                }

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return catString;
    }

    /**
     * Reports whether any more-recipes row has exactly this dbname; sqlEscapeString quotes the
     * value so it can be embedded in the SQL. Errors give false.
     */
    public boolean checkCategoryExist(String category) {
        Cursor cursor;
        int x;
        try {
            cursor = database.rawQuery("select count(dbname) from morerecipes where dbname=" + DatabaseUtils.sqlEscapeString(category), null);
            cursor.moveToFirst();
            x = cursor.getInt(0);
            cursor.close();
            if (x > 0) {
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports whether the cached list for a category is more than seven days old. It returns false
     * when no row exists or when the timestamps cannot be read or parsed. The key carries no page
     * suffix, so it checks the first page's row.
     */
    public boolean checkMoreRecipesExpired(String category, String webService, String searchFilter) {
        Cursor cursor;
        String createdAt;
        String toDay;
        try {
            // Search results are cached under "search-" + filter + category, for example
            // "search-lowcarbsoup", matching what insertMoreRecipes writes.
            if(webService.contains("search")) {
                category = "search-"+searchFilter+category;
            }
            // Reading the current time from SQLite's DATETIME('now') means both values come from
            // the database in the same "yyyy-MM-dd HH:mm:ss" text form, and so in the same time
            // base.
            cursor = database.rawQuery("select DATETIME('now'), created_at from " + DB_Sqlite_Helper.moreRecipesTable_name + " where dbname=" + DatabaseUtils.sqlEscapeString(category), null);
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                return false;
            } else {
                toDay = cursor.getString(0);
                createdAt = cursor.getString(1);
                cursor.close();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Both strings are parsed with the same formatter, so the fixed offset the JVM's
                // default zone applies to each cancels out in the comparison.
                Date date1 = formatter.parse(createdAt);
                Date date2 = formatter.parse(toDay);

                // entries expire seven days after they were stored
                Calendar cal = Calendar.getInstance();
                cal.setTime(date1);
                cal.add(Calendar.DATE, 7);

                // Expired when created_at plus seven days is before now. A row stored eight days
                // ago has its limit one day in the past, so the method returns true; one stored
                // six days ago does not.
                if (cal.getTime().compareTo(date2) < 0) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Caches a category's extended recipe list and top chips under a key that combines search
     * filter, category and page. For dbname "soup&catdisplayname=Soup", a web service containing
     * "search", filter "vegan" and page 2, the key is "search-vegansoup2". Page 0 has no suffix.
     */
    public void insertMoreRecipes(Category category, String webService, String searchFilter, int currentPage) {
        try {
            if(category.getDbname().contains("&catdisplayname=")) {
                // Keeps only the text before "&catdisplayname=". This also changes the dbname on
                // the caller's Category object.
                category.setDbname(category.getDbname().split("&catdisplayname=")[0]);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try{
        String dbname = category.getDbname();
        // Unlike the read methods, this one checks for a null web service and then simply leaves
        // the search prefix off.
        if(webService!= null && webService.contains("search")){
            dbname = "search-"+searchFilter+dbname;
        }
        if(currentPage != 0){
            dbname = dbname+currentPage;
        }
        ContentValues Vals = new ContentValues();
        Vals.put("dbname", dbname);
        Vals.put("recipelist_extended", category.getRecipelist_extended());
        Vals.put("topChips", category.getTopChips());
        // Replace keeps one row per key, so storing the same page again overwrites its lists.
        database.replace(DB_Sqlite_Helper.moreRecipesTable_name, null, Vals);
        }
        catch (Exception e){
            try{
                e.printStackTrace();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes the row whose key equals the category with any "&catdisplayname=" part removed.
     * Search-prefixed and page-suffixed rows have other keys, so they are not removed by this
     * call.
     */
    public void deleteMoreRecipes(String category) {
        try {
            if(category.contains("&catdisplayname=")) {
                category = category.split("&catdisplayname=")[0];
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        try {
            database.execSQL("delete from " + DB_Sqlite_Helper.moreRecipesTable_name + " where dbname=" + DatabaseUtils.sqlEscapeString(category));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached extended recipe list for a key built the same way as in
     * insertMoreRecipes. It returns null when no row exists and "" on error, including a null web
     * service, so callers can tell "not cached" from "failed".
     */
    public String selectMoreRecipes(String category, String webService, String searchFilter, int currentPage) {
        Cursor cursor;
        String recipeCodes;
        try{
        if(category.contains("&catdisplayname=")) {
            category = category.split("&catdisplayname=")[0];
        }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        try {
            // These two steps must stay in step with insertMoreRecipes, or reads will miss the
            // rows it wrote.
            if (webService.contains("search")) {
                category = "search-" + searchFilter + category;
            }
            if (currentPage != 0) {
                category = category + currentPage;
            }
            cursor = database.rawQuery("select recipelist_extended from " + DB_Sqlite_Helper.moreRecipesTable_name + " where dbname=" + DatabaseUtils.sqlEscapeString(category), null);
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                return null;
            } else {

                if (cursor.getCount() > 0) {
                    recipeCodes = cursor.getString(0);
                } else {
                    recipeCodes = "";
                }
                cursor.close();
                return recipeCodes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reports whether a cached row exists for the composed key. Unlike selectMoreRecipes, it does
     * not remove a "&catdisplayname=" part first, so the caller must pass the bare category.
     */
    public boolean checkLoadMoreRecipesExist(String category, String webService, String searchFilter, int currentPage) {
        Cursor cursor;
        try {
            if (webService.contains("search")) {
                category = "search-" + searchFilter + category;
            }
            if (currentPage != 0) {
                category = category+ currentPage;
            }
            cursor = database.rawQuery("select recipelist_extended from " + DB_Sqlite_Helper.moreRecipesTable_name + " where dbname=" + DatabaseUtils.sqlEscapeString(category), null);
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                cursor.close();
                return false;
            }
            else{
                cursor.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the cached top chips, or null when there is no row and "" on error. The key has no
     * page suffix, so chips always come from the first page's row.
     */
    public String selectTopChips(String category, String webService, String searchFilter) {
        Cursor cursor;
        String topChips;
        try {
            if (webService.contains("search")) {
                category = "search-" + searchFilter + category;
            }
            cursor = database.rawQuery("select topChips from " + DB_Sqlite_Helper.moreRecipesTable_name + " where dbname=" + DatabaseUtils.sqlEscapeString(category), null);
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                return null;
            } else {

                if (cursor.getCount() > 0) {
                    topChips = cursor.getString(0);
                } else {
                    topChips = "";
                }
                cursor.close();
                return topChips;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Stores a recipe's favourite count keyed by its code. It has no catch, so errors reach the
     * caller.
     */
    public void insertFavCount(Recipe recipe) {

        ContentValues Vals = new ContentValues();

        Vals.put("recipecode", recipe.getShortCode());
        Vals.put("count", recipe.getFavcount());
        database.replace(DB_Sqlite_Helper.favCountTable_name, null, Vals);

    }

    /**
     * Writes one favourite row: status is stored in "favourite" (1 is treated as favourited
     * elsewhere) and synced in "sync" (0 rows are picked up by selectFavouritesToSync).
     */
    public void insertFavourite(Recipe recipe, int status, int synced) {


        try {
            ContentValues Vals = new ContentValues();

            Vals.put("rcode", recipe.getShortCode());
            Vals.put("favourite", status);
            Vals.put("sync", synced);
            database.replace(DB_Sqlite_Helper.favouritesTable_name, null, Vals);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds favourites from a list of codes and returns how many were written, or 0 on error. Codes
     * already stored with favourite=1 are skipped, and the caller's list is reduced to the codes
     * actually inserted.
     */
    public int insertFavouriteBatch(ArrayList<String> codes, int status, int synced) {

        try {
            Cursor cursor;
            cursor = database.rawQuery("select rcode from favourites where favourite=1", null);
            //new ArrayList for the data
            ArrayList<String> favouritedCodes = new ArrayList<>();

            cursor.moveToFirst();
            //nexting through the database
            while (!cursor.isAfterLast()) {
                //adding to our arrayList
                favouritedCodes.add(cursor.getString(0));
                //moving next
                cursor.moveToNext();
            }
            codes.removeAll(favouritedCodes);
            cursor.close();
            database.beginTransaction();
            // Inserts from the last code to the first. When rows come back in insertion order and
            // are read from the end, as selectFavourites does, the first code in the list comes
            // out first.
            for (int i = codes.size() - 1; i >= 0; i--) {
                ContentValues Vals = new ContentValues();

                Vals.put("rcode", codes.get(i));
                Vals.put("favourite", status);
                Vals.put("sync", synced);

                database.replace(DB_Sqlite_Helper.favouritesTable_name, null, Vals);
                database.yieldIfContendedSafely();

            }
            database.setTransactionSuccessful();
            database.endTransaction();
            return codes.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True only when a row exists for the recipe's code with favourite equal to 1; a missing row
     * counts as not favourited.
     */
    public boolean isFavourited(Recipe rFavourited) {
        int status;
        try {
            Cursor cursor = database.rawQuery("select favourite from favourites where rcode=?", new String[]{rFavourited.getShortCode()});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                status = cursor.getInt(0);
            } else {
                status = 0;
            }
            cursor.close();
            if (status == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when another page of 50 exists after the page numbered loadMore. With 120 favourites,
     * loadMore 1 checks 120 > 100 and gives true, while loadMore 2 checks 120 > 150 and gives
     * false.
     */
    public boolean checkFavouriteMoreExists(int loadMore) {
        int x;
        int newLoadMore = loadMore+1;
        try {
            // The join with recipes counts only favourites whose recipe is stored locally, the
            // same set selectFavourites pages over.
            Cursor cursor = database.rawQuery("select count(rcode) from favourites,recipes where code=rcode and favourite=1", null);
            cursor.moveToFirst();
            x = cursor.getInt(0);
            cursor.close();
            if (x > newLoadMore * 50) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Total of favourites that have a stored recipe, using the same join as the paging methods; 0
     * on error.
     */
    public int getTotalFavCount() {
        int totalFavCount = 0;
        try {
            Cursor cursor = database.rawQuery("select count(rcode) from favourites,recipes where code=rcode and favourite=1", null);
            cursor.moveToFirst();
            totalFavCount = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalFavCount;
    }

    /**
     * Total of forks that have a stored recipe; 0 on error.
     */
    public int getTotalForkCount() {
        int totalForkCount = 0;
        try {
            Cursor cursor = database.rawQuery("select count(rcode) from forks,recipes where code=rcode", null);
            cursor.moveToFirst();
            totalForkCount = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalForkCount;
    }

    /**
     * Returns one page of up to 50 favourite recipes, with pages counted from the end of the
     * joined rows. It returns null when the page is empty or the query fails.
     */
    public ArrayList<Recipe> selectFavourites(int loadMore) {
        int newLoadMore = loadMore+1;
        int x, start = 0, end = 50;
        Cursor cursor;
        try {

            // pages of 50 are taken from the end of the table so the newest come first
            cursor = database.rawQuery("select count(rcode) from favourites,recipes where code=rcode and favourite=1", null);
            cursor.moveToFirst();
            x = cursor.getInt(0);
            // With 120 rows: page 0 has start 70 and end 50, so it reads rows 70 to 119. Page 1
            // has start 20, reading rows 20 to 69. Page 2 falls to the else branch, where end
            // becomes 20, reading rows 0 to 19. If the count fails, the defaults 0 and 50 are
            // used.
            if (x > (newLoadMore * 50)) {
                start = x - (newLoadMore * 50);
            } else if (x > ((newLoadMore - 1) * 50)) {
                end = x - ((newLoadMore - 1) * 50);
            }
            cursor.close();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // In SQLite, "limit start,end" means offset then row count, so end is the number of
            // rows, not an end position.
            cursor = database.rawQuery("select rcode from favourites,recipes where code=rcode and favourite=1 limit " + start + "," + end, null);
            // The window is walked from its last row back to its first, which puts later rows at
            // the front of the returned list.
            cursor.moveToLast();
            if (cursor.getCount() == 0) {
                return null;
            } else {
                ArrayList<Recipe> favouritesOffline = new ArrayList<Recipe>();
                while (!cursor.isBeforeFirst()) {
                    try {
                        Recipe recipe = this.selectRecipe(cursor.getString(cursor.getColumnIndex("rcode")));
                        // If the full recipe cannot be loaded, a Recipe holding only the short
                        // code is added so the entry still appears in the list.
                        if (recipe == null && cursor.getString(cursor.getColumnIndex("rcode")) != null) {
                            recipe = new Recipe();
                            recipe.setShortCode(cursor.getString(cursor.getColumnIndex("rcode")));
                        }
                        favouritesOffline.add(recipe);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    cursor.moveToPrevious();
                }
                cursor.close();
                try {
                    Log.e(TAG, "start " + start + " - end " + end);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return favouritesOffline;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same rule as checkFavouriteMoreExists, applied to forks that have a stored recipe.
     */
    public boolean checkForksMoreExists(int loadMore) {
        int x;
        int newLoadMore = loadMore+1;
        try {
            Cursor cursor = database.rawQuery("select count(rcode) from forks,recipes where code=rcode", null);
            cursor.moveToFirst();
            x = cursor.getInt(0);
            cursor.close();
            if (x > newLoadMore * 50) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same paging as selectFavourites over forks joined with recipes, with the same placeholder
     * for recipes that cannot be loaded.
     */
    public ArrayList<Recipe> selectForks(int loadMore) {
        int newLoadMore = loadMore+1;
        int x, start = 0, end = 50;
        Cursor cursor;
        try {

            // pages of 50 are taken from the end of the table so the newest come first
            cursor = database.rawQuery("select count(rcode) from forks,recipes where code=rcode", null);
            cursor.moveToFirst();
            x = cursor.getInt(0);
            if (x > (newLoadMore * 50)) {
                start = x - (newLoadMore * 50);
            } else if (x > ((newLoadMore - 1) * 50)) {
                end = x - ((newLoadMore - 1) * 50);
            }
            cursor.close();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            cursor = database.rawQuery("select rcode from forks,recipes where code=rcode limit " + start + "," + end, null);
            cursor.moveToLast();
            if (cursor.getCount() == 0) {
                return null;
            } else {
                ArrayList<Recipe> forksOffline = new ArrayList<Recipe>();
                while (!cursor.isBeforeFirst()) {
                    try {
                        Recipe recipe = this.selectRecipe(cursor.getString(cursor.getColumnIndex("rcode")));
                        if (recipe == null && cursor.getString(cursor.getColumnIndex("rcode")) != null) {
                            recipe = new Recipe();
                            recipe.setShortCode(cursor.getString(cursor.getColumnIndex("rcode")));
                        }
                        forksOffline.add(recipe);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    cursor.moveToPrevious();
                }
                cursor.close();
                try {
                    Log.e(TAG, "start " + start + " - end " + end);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return forksOffline;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns the codes of unsynced rows with the given favourite status, comma-joined from the
     * last row to the first; rows a, b, c give "c,b,a". It returns "" when there are none or on
     * error.
     */
    public String selectFavouritesToSync(int status) {

        try {
            Cursor cursor = database.rawQuery("select rcode from favourites where sync=0 and favourite=" + status, null);
            cursor.moveToLast();
            if (cursor.getCount() == 0) {
                return "";
            } else {
                String codesToSync = "";
                while (!cursor.isBeforeFirst()) {
                    codesToSync += cursor.getString(cursor.getColumnIndex("rcode"));
                    cursor.moveToPrevious();
                    // The comma is added only while rows remain before the current one, so the
                    // result has no trailing comma.
                    if (!cursor.isBeforeFirst()) {
                        codesToSync += ",";
                    }

                }
                cursor.close();
                return codesToSync;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Sets sync=1 on every row with this favourite status, not only the rows an earlier
     * selectFavouritesToSync returned.
     */
    public void insertSyncedFavourites(int status) {

        try {
            // rawQuery only prepares the statement; moving the cursor is what makes it run.
            Cursor cursor = database.rawQuery("update favourites set sync=1 where favourite=" + status, null);
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Overwrites a stored recipe's ingredients and servings. The new values are quoted with
     * sqlEscapeString, and the code is bound as a parameter.
     */
    public void updateIngredientsServings(String ingredients, String servings, String shortCode) {

        try {
            Cursor cursor = database.rawQuery("update recipes set ingredients=" + DatabaseUtils.sqlEscapeString(ingredients) + ", servings=" + DatabaseUtils.sqlEscapeString(servings) + " where code=?", new String[]{shortCode});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores a fork row keyed by the recipe's short code, together with its sync flag.
     */
    public void insertFork(Recipe recipe, int synced) {
        try {
            ContentValues Vals = new ContentValues();

            Vals.put("rcode", recipe.getShortCode());
            Vals.put("sync", synced);
            database.replace(DB_Sqlite_Helper.forksTable_name, null, Vals);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both the fork row and the recipe row with this code, so the recipe no longer appears
     * in any query that joins on recipes.
     */
    public void deleteFork(String shortCode) {
        try {
            database.execSQL("delete from " + DB_Sqlite_Helper.forksTable_name + " where rcode=?", new Object[]{shortCode});
            database.execSQL("delete from " + DB_Sqlite_Helper.recipeTable_name + " where code=?", new Object[]{shortCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds fork rows for codes not already in forks, in list order and in one transaction. The
     * caller's list is reduced to the codes inserted, and nothing is returned.
     */
    public void insertForksBatch(ArrayList<String> codes, int synced) {

        try {
            Cursor cursor = database.rawQuery("select rcode from forks", null);
            ArrayList<String> forkedCodes = new ArrayList<>();

            cursor.moveToFirst();
            //nexting through the database
            while (!cursor.isAfterLast()) {
                //adding to our arrayList
                forkedCodes.add(cursor.getString(0));
                //moving next
                cursor.moveToNext();
            }
            codes.removeAll(forkedCodes);
            cursor.close();
            database.beginTransaction();
            for (String code : codes) {
                ContentValues Vals = new ContentValues();

                Vals.put("rcode", code);
                Vals.put("sync", synced);

                database.replace(DB_Sqlite_Helper.forksTable_name, null, Vals);
                database.yieldIfContendedSafely();

            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the related-recipes JSON as text for one recipe code; replace overwrites a clashing
     * row.
     */
    public void insertRelatedList(String recipeCode, JSONObject result) {
        try {
            ContentValues Vals = new ContentValues();
            Vals.put("rCode", recipeCode);
            Vals.put("relatedlist", result.toString());

            database.replace(DB_Sqlite_Helper.relatedTable_name, null, Vals);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached related JSON text for a recipe code. It returns null when none is cached
     * and "" on error.
     */
    public String selectRelatedList(String recipeCode) {

        Cursor cursor;
        String relatedList;
        try {
            cursor = database.rawQuery("select relatedlist from " + DB_Sqlite_Helper.relatedTable_name + " where rCode=?", new String[]{recipeCode});
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                relatedList = null;
            } else {
                if (cursor.getCount() > 0) {
                    relatedList = cursor.getString(0);
                } else {
                    relatedList = "";
                }
                cursor.close();
            }
            return relatedList;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reports only whether a related list is cached for this code, without reading its contents;
     * errors give false.
     */
    public boolean relatedInDb(String recipeCode) {

        Cursor cursor;
        try {
            cursor = database.rawQuery("select relatedlist from " + DB_Sqlite_Helper.relatedTable_name + " where rCode=?", new String[]{recipeCode});
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                cursor.close();
                return false;
            } else {
                cursor.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
