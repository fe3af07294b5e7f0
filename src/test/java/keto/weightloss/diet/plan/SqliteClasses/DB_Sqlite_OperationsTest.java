package keto.weightloss.diet.plan.SqliteClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;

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
        db.openWritableWorking();
        Recipe recipe = new Recipe();
        recipe.setShortCode("r1");
        recipe.setRecipeName("Keto chicken curry");
        db.insertRecipe(new ArrayList<>(Collections.singletonList(recipe)));
        db.insertFork(recipe, 0);

        assertEquals("Keto chicken curry", db.selectForks(0).get(0).getRecipeName());
        assertEquals("r1", db.offlineSearch("chicken").get(0).getShortCode());

        db.deleteFork("r1");
        assertNull(db.selectForks(0));
        assertNull(db.selectRecipe("r1"));
        db.closeWorking();
    }
}
