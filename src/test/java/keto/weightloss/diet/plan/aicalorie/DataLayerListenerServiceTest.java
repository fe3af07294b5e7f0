/*
 * Feeds the wearable listener service the data events a watch would send, without the Wearable
 * API's transport. fromWatch encodes a real PutDataMapRequest to bytes and wraps them in
 * hand-built DataItem, DataEvent and buffer objects. A payload is either a JSON array of logged
 * foods, which the service merges into the "AiTrackJsonArray" log in prefs.xml, or "open-app",
 * which must start the splash screen. The merge test opens the Track page first, so the page's
 * list must also show the new totals.
 */
package keto.weightloss.diet.plan.aicalorie;

import static keto.weightloss.diet.plan.aicalorie.AiCalorieFragmentTest.food;
import static keto.weightloss.diet.plan.aicalorie.AiCalorieFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class DataLayerListenerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    /** Hands the service the data item a watch puts: its DataMap holds "data". */
    private void fromWatch(String data) {
        // The data path matches the item's URI below. The service decodes the DataMap from the
        // request's bytes.
        PutDataMapRequest put = PutDataMapRequest.create("/ai-calorie");
        put.getDataMap().putString("data", data);
        byte[] bytes = put.asPutDataRequest().getData();
        // Only getUri and getData carry data. setData and freeze return the same object, and the
        // item has no assets.
        DataItem item = new DataItem() {
            public Uri getUri() { return Uri.parse("wear://watch-node/ai-calorie"); }
            public byte[] getData() { return bytes; }
            public DataItem setData(byte[] data) { return this; }
            public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        DataEvent event = new DataEvent() {
            public DataItem getDataItem() { return item; }
            public int getType() { return DataEvent.TYPE_CHANGED; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        // DataHolder.empty(0) gives the buffer an empty backing holder, and iterator is overridden
        // to yield the single event.
        DataEventBuffer events = new DataEventBuffer(DataHolder.empty(0)) {
            @Override
            public Iterator<DataEvent> iterator() { return Collections.singletonList(event).iterator(); }
        };
        // setupService creates the service, and onDataChanged is then called directly. The main
        // looper is idled so work the service posts finishes before any assertion.
        Robolectric.setupService(DataLayerListenerService.class).onDataChanged(events);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With today's log open on the Track page, the meals a watch logged join today's entry (one already logged
     *  is not added twice) and today's totals grow. */
    @Test
    public void watchMealsMergeIntoTodaysLog() throws Exception {
        long now = System.currentTimeMillis();
        // Seeds today's day with an egg tagged log_id w1, and sets AiTrackSeed to today's date as
        // dd-MMM-yyyy in the default locale.
        prefs.edit().putString("AiTrackJsonArray", new JSONArray().put(new JSONArray().put(food(now, "Egg", "breakfast", 1, 143).put("log_id", "w1"))).toString())
                .putString("AiTrackSeed", new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime())).apply();
        AiCalorieFragment page = AiCalorieFragmentTest.start();

        // The watch sends w1 again plus a salmon tagged w2. w1 must not be added twice, so the day
        // ends with 2 entries, the egg first.
        fromWatch(new JSONArray().put(food(now, "Egg", "breakfast", 1, 143).put("log_id", "w1"))
                .put(food(now, "Salmon", "lunch", 1, 206).put("log_id", "w2")).toString());
        JSONArray today = new JSONArray(prefs.getString("AiTrackJsonArray", "")).getJSONArray(0);
        assertEquals(2, today.length());
        assertEquals("Salmon", today.getJSONObject(1).getString("food"));
        // Once merged, no payload may be left under JsonArrayFromWear.
        assertEquals("", prefs.getString("JsonArrayFromWear", ""));
        List<String> shown = texts(page.getView().findViewById(R.id.aiCalorieRv));
        // The 143 kcal egg plus the 206 kcal salmon gives the 349 total the page must show.
        assertTrue(shown.toString(), shown.containsAll(List.of("Calories: 349 KCAL", "LUNCH", "1 x Salmon")));
    }

    /** With no log yet the watch's meals become the first day; "open-app" opens the app. */
    @Test
    public void firstWatchMealsStartTheLogAndOpenAppOpensTheApp() throws Exception {
        // With no log stored, the payload becomes day 0 of a new array.
        fromWatch(new JSONArray().put(food(System.currentTimeMillis(), "Egg", "breakfast", 1, 143).put("log_id", "w1")).toString());
        assertEquals("Egg", new JSONArray(prefs.getString("AiTrackJsonArray", "")).getJSONArray(0).getJSONObject(0).getString("food"));

        fromWatch("open-app");
        // The splash screen intent is read from the application's shadow, since a service started
        // it.
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
