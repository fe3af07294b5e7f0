package com.zenrarel.activities;

import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.service.CalorieTrackerService;
import com.zenrarel.utils.AppPref;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import contentserver.Data;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(app);

    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /** With no foods stored, the module's splash starts the tracker service and opens the diary; the service
     *  downloads every category's foods (and the recipes) from the content server into Room, searchable, and says it is done. */
    @Test
    public void splashStartsTheFoodDownloadIntoRoom() {
        // A fresh database holds no foods, which is the state in which the splash starts the
        // download.
        Robolectric.buildActivity(SplashScreen.class).setup();
        // the splash starts both from its IO coroutine, the service first
        waitFor(() -> shadowOf(app).peekNextStartedService() != null && shadowOf(app).peekNextStartedActivity() != null);
        // This consumes the recorded start, and its intent is reused to run the service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CalorieTrackerService.class.getName(), service.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Robolectric records started services without running them, so the service is built and
        // started here with flags 0 and start id 1.
        Robolectric.buildService(CalorieTrackerService.class, service).create().startCommand(0, 1);
        AppPref appPref = new AppPref(app);
        waitFor(appPref::isAllFoodsUpdated);
        Data data = ContentServer.data();
        // Every food of every category plus every recipe must be stored exactly once.
        assertEquals(data.object("foods").getAsJsonArray("foods").size() + data.recipes().size(), db.foodDao().getFoodItemByName("").size());
        // Search terms are wrapped in * for the full-text match. Stored calorie strings keep the
        // server's "KCAL" unit.
        assertEquals("Egg", db.foodFtsDao().searchFoodWithText("*egg*").get(0).getFoodName());
        assertTrue(db.foodFtsDao().searchFoodWithText("*salmon*").get(0).getCalorie().endsWith("KCAL"));
    }

    /** Offline, the food download's category list fails: the service stops instead of staying in the foreground. */
    @Test
    public void offlineFoodDownloadStopsTheService() {
        // Stopped before the service starts, so the very first request, the category list, fails.
        ContentServer.stop();
        CalorieTrackerService service = Robolectric.buildService(CalorieTrackerService.class).create().startCommand(0, 1).get();
        // The service must stop itself on that failure rather than keep running in the foreground.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }
}
