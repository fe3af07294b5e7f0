/*
 * Robolectric tests of AiCalorieFragment, hosted alone in a plain AppCompatActivity, while
 * ContentServer answers the calorie API. A test types a meal into the keyboard sheet, waits for
 * the request and for the sheet of the meal to log, then changes servings and meal types. It
 * checks both what the page shows and the JSON kept under "AiTrackJsonArray" in the "prefs.xml"
 * preferences. texts flattens visible texts and lays out each RecyclerView so it binds its rows;
 * rowOf finds a row by food name, and food builds one stored entry to seed the history.
 */
package keto.weightloss.diet.plan.aicalorie;

import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AiCalorieFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so this preference file starts empty in
     * every test.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    /** The Track page of the AI package, in the hub's place. */
    static AiCalorieFragment start() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AiCalorieFragment fragment = new AiCalorieFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Types the meal into the keyboard sheet and sends it. */
    private static void type(AiCalorieFragment fragment, String meal) {
        // The keyboard button opens a dialog sheet, which is then the latest dialog.
        fragment.getView().findViewById(R.id.keyboardButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.mealLogEditText)).setText(meal);
        sheet.findViewById(R.id.logMealButton).performClick();
    }

    /** Waits for the answer of the content server to open the bottom sheet of the meal to log. */
    private static Dialog logSheet() {
        // Waits until the latest shown dialog contains mealRV. The list is then measured at 1000
        // pixels wide and up to 2000 tall and laid out, since a RecyclerView creates no child
        // views before layout.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.mealRV) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.mealRV);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 2000);
        return d;
    }

    /**
     * Each RecyclerView met is laid out at 1000 by up to 4000 pixels before its children are read,
     * so nested lists are bound too. Only shown TextViews are collected, in depth-first order.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1000, 4000);
        }
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Returns the first child whose texts include the food exactly. It fails with an
     * AssertionError that lists the texts it found.
     */
    private static View rowOf(RecyclerView rv, String food) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(food)) return rv.getChildAt(i);
        throw new AssertionError(food + " not in " + texts(rv));
    }

    /** "2 eggs and toast" asks the calorie API; the sheet offers each food's servings and meal type with the sum;
     *  a second slice of toast and logging keep the day in AiTrackJsonArray, and the page shows the day's totals. */
    @Test
    public void typedMealIsLoggedWithTheDaysTotals() throws Exception {
        AiCalorieFragment fragment = start();
        type(fragment, "2 eggs and toast");
        // The spaces of the query are encoded as %20 in the request path. The test waits up to 10
        // seconds for that request to reach the server.
        assertTrue(ContentServer.awaitRequest("calorie-api.example/getFood?q=2%20eggs%20and%20toast", 10_000) != null);

        Dialog sheet = logSheet();
        RecyclerView foods = sheet.findViewById(R.id.mealRV);
        // The egg row shows the serving count "2", taken from the typed meal.
        assertTrue(texts(rowOf(foods, "Egg")).contains("2"));
        // Two eggs and one slice give 209.3 KCAL. After the added slice the sum is 275.6, so one
        // slice accounts for 275.6 − 209.3 = 66.3 KCAL.
        assertEquals("Calories: 209.3 KCAL", ((TextView) sheet.findViewById(R.id.caloriesText)).getText().toString());
        View toast = rowOf(foods, "White bread");
        toast.findViewById(R.id.addButton).performClick();
        TextView mealType = toast.findViewById(R.id.mealTypeButton);
        while (!mealType.getText().toString().equals("dinner")) mealType.performClick();
        assertEquals("Calories: 275.6 KCAL", ((TextView) sheet.findViewById(R.id.caloriesText)).getText().toString());
        assertEquals("Carbs: 25.4 G", ((TextView) sheet.findViewById(R.id.carbsText)).getText().toString());
        sheet.findViewById(R.id.logMealButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored value is an array of days, each an array of logged foods. Index 0 is today's
        // day, holding the egg and then the bread with its two servings and dinner type.
        JSONArray day = new JSONArray(prefs.getString("AiTrackJsonArray", "")).getJSONArray(0);
        assertEquals(2, day.length());
        JSONObject bread = day.getJSONObject(1);
        assertEquals("White bread", bread.getString("food"));
        assertEquals(2, bread.getInt("number"));
        assertEquals("dinner", bread.getString("mealType"));
        List<String> shown = texts(fragment.getView().findViewById(R.id.aiCalorieRv));
        // The page shows the day's totals, the meal type in upper case, and each food as count x
        // name.
        assertTrue(shown.toString(), shown.containsAll(List.of("Calories: 275.6 KCAL", "Carbs: 25.4 G", "Protein: 17.2 G", "Fat: 11.2 G", "DINNER", "2 x White bread")));
    }

    /** An empty query is refused without asking the server; a meal the server knows no food of logs nothing. */
    @Test
    public void emptyOrUnknownMealLogsNothing() throws Exception {
        AiCalorieFragment fragment = start();
        // A query of only spaces must neither open a shown sheet nor send any getFood request.
        type(fragment, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ContentServer.requests().stream().noneMatch(r -> r.contains("getFood")));

        type(fragment, "a glass of sunshine");
        ContentServer.awaitRequest("getFood?q=a%20glass%20of%20sunshine", 10_000);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading.findViewById(R.id.noDataMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.noDataMessage).getVisibility());
        // Nothing was logged, so the key is absent and the default "" is returned.
        assertEquals("", prefs.getString("AiTrackJsonArray", ""));
    }

    /** A previous day's log is in the history under its date with its totals; tapping a food opens its page. */
    @Test
    public void previousDayOpensFromTheHistory() throws Exception {
        // Yesterday is taken as 86,400,000 ms, 24 hours, before now.
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        // One day holding two eggs of 143 KCAL at breakfast is stored before the fragment starts,
        // so the page reads it when its view is created.
        prefs.edit().putString("AiTrackJsonArray", new JSONArray().put(new JSONArray().put(food(yesterday, "Egg", "breakfast", 2, 143))).toString()).apply();
        AiCalorieFragment fragment = start();
        RecyclerView days = fragment.getView().findViewById(R.id.aiCalorieRv);
        List<String> shown = texts(days);
        // The day's header is its date in "MMM dd" form.
        assertTrue(shown.toString(), shown.containsAll(List.of(DateFormat.format("MMM dd", yesterday).toString(), "Calories: 143 KCAL", "BREAKFAST", "2 x Egg")));

        // rowOf has already laid out the nested lists through texts, so the day row's
        // totalDataRecyclerView and the foodDataRecyclerView inside it both have children to take.
        RecyclerView eggs = ((RecyclerView) rowOf(days, "2 x Egg").findViewById(R.id.totalDataRecyclerView));
        View egg = ((RecyclerView) eggs.getChildAt(0).findViewById(R.id.foodDataRecyclerView)).getChildAt(0);
        egg.findViewById(R.id.aiFoodView).performClick();
        // getNextStartedActivity returns the intent the tap started, which must open MainActivity
        // with fromUniqueName set and the food's name as uniqueName.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("fromUniqueName", false));
        assertEquals("Egg", opened.getStringExtra("uniqueName"));
    }

    /** One logged food as the page and the watch keep it. */
    static JSONObject food(long timestamp, String name, String mealType, int number, double kcal) throws Exception {
        JSONObject serve = new JSONObject()
                .put("Energy", new JSONObject().put("amount", kcal).put("unit", "KCAL"))
                .put("Carbohydrate, by difference", new JSONObject().put("amount", 1).put("unit", "G"))
                .put("Protein", new JSONObject().put("amount", 10).put("unit", "G"))
                .put("Total lipid (fat)", new JSONObject().put("amount", 8).put("unit", "G"));
        return new JSONObject().put("timestamp", timestamp).put("food", name).put("mealType", mealType).put("number", number)
                .put("uniqueName", name).put("food_id", name.toLowerCase()).put("image-url", "").put("foodServe", serve);
    }
}
