/*
 * Tests the shopping list screen against the content server. setUp writes a four-day plan and a
 * shopping seed into "prefs.xml". open() starts ShopItemsList with a perishable or nonperishable
 * flag, blocks until createShoppingList.php is requested, then polls until the aisle list has an
 * adapter. The tests check the query built from the plan's recipe codes, the nested aisle,
 * ingredient and recipe lists, a cached list being replaced by the server's one, and sharing: the
 * premium dialog for a free user, or a chooser whose text holds the list for a paying one.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ShopItemsListTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared between setUp and the tests; set afresh before each test.
     */
    private SharedPreferences prefs;

    /** The plan (prefs jsonval, as the plans endpoint gives it): four days of recipe codes. */
    @Before
    public void setUp() {
        prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // The seed "0042" must reach the query unchanged, leading zeros included; the plan holds
        // four days, and day one has two recipe codes.
        prefs.edit().putString("shoppingSeedVal", "0042").putString("jsonval", "{\"plans\":{\"you\":[{\"days\":["
                + "{\"exercises\":[{\"code\":\"kr101\"},{\"code\":\"kr201\"}]},{\"exercises\":[{\"code\":\"kr102\"}]},"
                + "{\"exercises\":[{\"code\":\"kr301\"}]},{\"exercises\":[{\"code\":\"kr401\"}]}]}]}}").apply();
    }

    /** Opens the list as ShoppingFrontPage's card does and waits for the server's answer on screen. */
    private ShopItemsList open(String perishableOrNot) throws Exception {
        ShopItemsList activity = Robolectric.buildActivity(ShopItemsList.class,
                new Intent(app, ShopItemsList.class).putExtra("perishableOrNot", perishableOrNot)).setup().get();
        // Blocks until the request reaches the server or 10000 passes; the answer still has to be
        // delivered to the main thread afterwards.
        ContentServer.awaitRequest("createShoppingList.php", 10000);
        RecyclerView aisles = activity.findViewById(R.id.groceryItemsRV);
        // The aisle RecyclerView is looked up again on every pass, because it may be null until
        // the screen's content is in place; the loop is bounded at 200 × 50 ms.
        for (int i = 0; i < 200 && (aisles == null || aisles.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            aisles = activity.findViewById(R.id.groceryItemsRV);
        }
        // Forces holders for the aisle rows so that row() does not return null.
        aisles.layout(0, 0, 1000, 5000);
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The share button is found by position, as the second child of groceryListLayout, so
     * reordering that layout breaks these tests.
     */
    private static View shareButton(ShopItemsList activity) {
        return ((ViewGroup) activity.findViewById(R.id.groceryListLayout)).getChildAt(1);
    }

    /** The perishable list asks for the next three days' recipes and shows their ingredients by aisle; a free user can't share it. */
    @Test
    public void listsThePlansPerishablesByAisleAndRefusesShareToAFreeUser() throws Exception {
        ShoppingFrontPage front = Robolectric.buildActivity(ShoppingFrontPage.class).setup().get();
        front.findViewById(R.id.perishableCard).performClick();
        // The front page's perishable card passes "perishable" as perishableOrNot.
        assertEquals("perishable", shadowOf(front).getNextStartedActivity().getStringExtra("perishableOrNot"));

        ShopItemsList activity = open("perishable");
        // The perishable query holds the codes of the first three days (kr101, kr201, kr102,
        // kr301) and leaves out the fourth day's kr401; the flag is a bare parameter after the
        // seed.
        assertTrue(ContentServer.requests().contains("GET shoplist.example/RIA/frames/createShoppingList.php"
                + "?ajax=1&codes=kr101,kr201,kr102,kr301&seed=0042&perishable"));
        RecyclerView aisles = activity.findViewById(R.id.groceryItemsRV);
        // The server answer groups ingredients into three aisles, and the first aisle counts five
        // ingredients.
        assertEquals(3, aisles.getAdapter().getItemCount());
        assertEquals("Dairy & Eggs", text(row(aisles, 0), R.id.aisleName));
        assertEquals("5", text(row(aisles, 0), R.id.groceryCount));
        assertEquals("Produce", text(row(aisles, 2), R.id.aisleName));

        // Tapping an aisle expands its ingredient list, which is then laid out on its own.
        row(aisles, 0).findViewById(R.id.groceryItemLayout).performClick();
        RecyclerView ingredients = row(aisles, 0).findViewById(R.id.ingredientsItemsRV);
        ingredients.layout(0, 0, 1000, 3000);
        assertEquals("eggs", text(row(ingredients, 0), R.id.ingredientsName));
        // "In 2 recipes" counts the recipes that use eggs; tapping the ingredient lists them in
        // origItemsRV.
        assertEquals("In 2 recipes", text(row(ingredients, 0), R.id.origCountText));
        row(ingredients, 0).findViewById(R.id.ingredientsItemLayout).performClick();
        RecyclerView origs = row(ingredients, 0).findViewById(R.id.origItemsRV);
        origs.layout(0, 0, 1000, 1000);
        assertEquals("Bacon and avocado egg cups", text(row(origs, 1), R.id.origName));

        // No "purchased" flag is set in this test, so sharing shows the discoverPremium dialog,
        // and its positive button opens MainActivity with fromCardView.
        shareButton(activity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.discoverPremium), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("fromCardView", paywall.getStringExtra("fromCardView"));
    }

    /** A kept list is shown at once and replaced by the server's fresh one; each share sends the list once. */
    @Test
    public void freshListReplacesTheKeptOneAndSharesOnce() throws Exception {
        String kept = "[{\"aisle\":\"Old aisle\",\"ingredients\":[{\"name\":\"salt\",\"orig\":[]}]}]";
        // The kept list is stored under both shoplistjson and nonperishable, so the screen has
        // something to show before the server answers.
        prefs.edit().putBoolean("purchased", true).putString("shoplistjson", kept).putString("nonperishable", kept).apply();
        ShopItemsList activity = open("nonperishable");
        // The nonperishable key changing away from the kept JSON marks the fresh list as stored;
        // the loop is bounded at 10 s.
        for (int i = 0; i < 200 && prefs.getString("nonperishable", "").equals(kept); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONArray fresh = new JSONArray(prefs.getString("nonperishable", ""));
        RecyclerView aisles = activity.findViewById(R.id.groceryItemsRV);
        aisles.layout(0, 0, 1000, 5000);
        // The adapter must show the stored fresh list, not the kept one.
        assertEquals(fresh.length(), aisles.getAdapter().getItemCount());
        assertEquals(fresh.getJSONObject(0).getString("aisle"), text(row(aisles, 0), R.id.aisleName));

        shareButton(activity).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT carries the text; equal texts on two shares
        // show that the list is not added twice.
        String first = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        shareButton(activity).performClick();
        String second = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(first, second);
    }

    /** Non-perishables cover the whole plan (up to four weeks); a paying user shares the list. */
    @Test
    public void nonPerishablesCoverThePlanAndAPayingUserSharesThem() throws Exception {
        prefs.edit().putBoolean("purchased", true).apply();
        ShopItemsList activity = open("nonperishable");
        // The first request covers all four days, kr401 included, with the nonperishable flag.
        assertTrue(ContentServer.requests().get(0).contains("codes=kr101,kr201,kr102,kr301,kr401&seed=0042&nonperishable"));

        shareButton(activity).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String list = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The list text is the failure message; each aisle name is followed by a blank line and
        // then numbered ingredients.
        assertTrue(list, list.contains("Oils & Spices\n\n1. olive oil\n"));
    }
}
