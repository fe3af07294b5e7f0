/*
 * Exercises the two SQLite helpers against Robolectric's database files. The first test takes one
 * recipe through insert, fork, listing, offline search and delete on a single open working
 * connection. The second builds a version-26 collections database by hand before the helper opens
 * it, so opening it runs the helper's upgrade on rows that already exist.
 */
package keto.weightloss.diet.plan.SqliteClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.ModelClasses.Recipe;

@RunWith(RobolectricTestRunner.class)
public class DB_Sqlite_OperationsTest {

    /** An imported recipe is stored in ckbk.db, listed among the forks, found offline by name, and deleted. */
    @Test
    public void importedRecipeIsStoredListedAndDeleted() {
        DB_Sqlite_Operations db = new DB_Sqlite_Operations(RuntimeEnvironment.getApplication());
        // The working connection is opened before any insert and closed at the end of the test.
        db.openWritableWorking();
        Recipe recipe = new Recipe();
        recipe.setShortCode("r1");
        recipe.setRecipeName("Keto chicken curry");
        // insertRecipe takes a list. The fork is inserted separately with 0, the same value later
        // passed to selectForks.
        db.insertRecipe(new ArrayList<>(Collections.singletonList(recipe)));
        db.insertFork(recipe, 0);

        assertEquals("Keto chicken curry", db.selectForks(0).get(0).getRecipeName());
        // "chicken" is only part of the name, so the offline search must match within names.
        assertEquals("r1", db.offlineSearch("chicken").get(0).getShortCode());

        db.deleteFork("r1");
        // After deleteFork, both the fork listing and the stored recipe are gone, and the selects
        // return null rather than an empty list.
        assertNull(db.selectForks(0));
        assertNull(db.selectRecipe("r1"));
        db.closeWorking();
    }

    /** A collections database of an older app version (no added_time column) is upgraded: its recipes stay and new ones are added. */
    @Test
    public void olderCollectionsDatabaseIsUpgraded() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("ckbkCOLLECTIONS.db");
        // Robolectric's database folder may not exist yet, so it is created before SQLite opens
        // the file.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `collectiondetails` (`collectionname` text,`rcode` text,`rname` text,`img` text, "
                + "ID integer PRIMARY KEY autoincrement, sync integer DEFAULT 0, UNIQUE(`collectionname`, `rcode`))");
        old.execSQL("INSERT INTO collectiondetails (collectionname, rcode, rname, img) VALUES ('Dinner', 'r1', 'Keto chicken curry', '')");
        // Version 26 is stored and the file closed, so the helper finds an old schema when it
        // opens the file.
        old.setVersion(26);
        old.close();

        DB_Sqlite_Operations_COLLECTIONS db = new DB_Sqlite_Operations_COLLECTIONS(RuntimeEnvironment.getApplication());
        db.openWritableWorking();
        db.insertRecipeToCollection("Dinner", "r2", "", "Keto chili", "1700000000");
        List<String> names = new ArrayList<>();
        for (Recipe recipe : db.getRecipesofCollections("Dinner")) names.add(recipe.getRecipeName());
        // The row inserted with an added time must come before the upgraded row, which has none.
        assertEquals(Arrays.asList("Keto chili", "Keto chicken curry"), names);
        db.closeWorking();
    }
}
