/*
 * Robolectric tests of MealSyncService and of DbOperation's older sync, which copy the Room meal
 * diary to Firebase Realtime Database and back. Each test seeds Room through the DAOs, signs in
 * the test user "user1", and starts a sync. It then polls with waitFor until the asynchronous work
 * has landed. read() fetches one node for that user under a root named after the package, and
 * tearDown closes and destroys the database after each test.
 */
package com.zenrarel.service;

import static com.zenrarel.CalorieTestData.egg;
import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.models.DayCalorieInfo;
import com.zenrarel.models.TrackMeal;
import com.zenrarel.utils.AppPref;
import com.zenrarel.utils.CalDateUtilKt;

@RunWith(RobolectricTestRunner.class)
public class MealSyncServiceTest {

    /**
     * JUnit builds a new instance for each test, so each test gets this context and a database
     * obtained from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(context);

    /**
     * Runs after each test. It closes the database and calls destroyDataBase so the next test's
     * getAppDataBase call does not hand back this closed one.
     */
    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /** Signed in with backup on, the sync service writes the day's meals to the user's nodes; on a device
     *  with no local diary, the next sync brings them back into Room. */
    @Test
    public void backupWritesTheDayAndRestoreBringsItBack() {
        // The day's time stamp comes as a string. As a long it keys the day record, and as a
        // string it is the Firebase key and the DAO date argument below.
        long today = Long.parseLong(CalDateUtilKt.getTodayTimeStamp());
        db.foodDao().insertFoodItem(egg("f1", "Boiled egg"));
        // The meal refers to the food inserted above by its id "f1". After the restore its
        // calories must read 150.
        db.trackMealDao().insertTrackMeal(new TrackMeal(null, "f1", today, 1, 100f, 150f, 1.1f, 12.5f, 10f));
        db.dayCalorieInfoDao().insertDayCalorieInfo(new DayCalorieInfo(today, 150f, 1600f, 1.1f, 20f, 12.5f, 80f, 10f, 133f));
        FirebaseAuth.getInstance().signInTestUser("user1");
        AppPref appPref = new AppPref(context);
        // Backup has to be enabled for the service to write to Firebase.
        appPref.setBackupEnabled(true);

        // create() runs onCreate only. The sync then goes on asynchronously, so the test waits for
        // the first-startup backup flag in AppPref before reading Firebase.
        Robolectric.buildService(MealSyncService.class).create();
        waitFor(appPref::isFirstStartupBackupFinished);
        DataSnapshot meals = read("calt_meal_track");
        assertEquals(1, meals.getChildrenCount());
        assertEquals("f1", meals.getChildren().iterator().next().getValue(TrackMeal.class).getFoodId());
        DataSnapshot day = read("calt_daycalorieinfo").getChildren().iterator().next();
        // The day record is stored under its time stamp as the key.
        assertEquals(String.valueOf(today), day.getKey());
        assertEquals(150f, day.getValue(DayCalorieInfo.class).getTotalCaloriesEaten(), 0f);

        // Emptying both tables and clearing the first-startup flag makes the second service start
        // meet an empty local diary, so it has to fill Room from Firebase.
        db.trackMealDao().deleteAll();
        db.dayCalorieInfoDao().deleteAll();
        appPref.setFirstStartupBackup(false);
        Robolectric.buildService(MealSyncService.class).create();
        // Polls until both tables again hold exactly one row for today.
        waitFor(() -> db.trackMealDao().getTrackMealByDate(String.valueOf(today)).size() == 1
                && db.dayCalorieInfoDao().getDayCalorieInfoByDate(String.valueOf(today)).size() == 1);
        assertEquals(150f, db.trackMealDao().getTrackMealByDate(String.valueOf(today)).get(0).getCalories(), 0f);
        assertEquals(150f, db.dayCalorieInfoDao().getDayCalorieInfoByDate(String.valueOf(today)).get(0).getTotalCaloriesEaten(), 0f);
    }

    /** The older sync, run twice, keeps one record of the day, under its time stamp. */
    @Test
    public void syncRunTwiceKeepsOneRecordOfTheDay() {
        long today = Long.parseLong(CalDateUtilKt.getTodayTimeStamp());
        db.dayCalorieInfoDao().insertDayCalorieInfo(new DayCalorieInfo(today, 150f, 1600f, 1.1f, 20f, 12.5f, 80f, 10f, 133f));
        FirebaseAuth.getInstance().signInTestUser("user1");

        // Each run waits until a started service is queued. getNextStartedService removes the
        // intent it returns, so the second wait needs a fresh start from the second run.
        for (int run = 0; run < 2; run++) {
            new DbOperation().updateFirebaseFromRoomAndSyncOld(context);
            waitFor(() -> shadowOf((Application) context).getNextStartedService() != null);
        }
        DataSnapshot days = read("calt_daycalorieinfo");
        // A single child after two runs shows the second run replaced the day rather than adding a
        // copy.
        assertEquals(1, days.getChildrenCount());
        assertEquals(String.valueOf(today), days.getChildren().iterator().next().getKey());
    }

    /**
     * Firebase keys may not contain '.', so the package name becomes the root key with dots
     * replaced by underscores. onCancelled does nothing, so a cancelled read leaves the reference
     * empty.
     */
    private DataSnapshot read(String node) {
        AtomicReference<DataSnapshot> snapshot = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference().child(context.getPackageName().replace(".", "_"))
                .child(node).child("user1").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        snapshot.set(dataSnapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        // The listener may run on another thread, hence the AtomicReference and the poll until it
        // is set.
        waitFor(() -> snapshot.get() != null);
        return snapshot.get();
    }
}
