/*
 * A single Robolectric test covers the remove-ads dialog and purchase. It shows the dialog on a
 * plain activity and checks the price message built from the stored price. Tapping the action
 * button starts billing, which has no store here, so the dialog closes and nothing is marked
 * bought. A purchase of the remove-ads product is then fed straight to GetPremium's billing
 * listener, and the flags it stores are checked. Last, the hub is opened to confirm that its plan
 * request carries the ads-removed marker.
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.rentavik.onetimepurchase.GetPremium;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** The remove-ads offer shows its stored price; "remove ads" asks billing, which has no store here, and the dialog
     * closes with nothing bought. Once billing reports the purchase, the ads are off for the app's screens and the hub's
     * next request says so. */
    @Test
    public void removeAdsOfferShowsItsPriceEndsUnpaidAndAReportedPurchaseTurnsTheAdsOff() throws Exception {
        // A plain activity is enough to host the dialog and reach the preferences.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Stored as "$2.00"; the message below ends in " $2", so the trailing ".00" is dropped
        // when the price is shown.
        prefs.edit().putString("removeAdsPrice", "$2.00").apply();
        // A one-element array lets the lambda record the dismiss callback, since a captured local
        // must be effectively final.
        boolean[] dismissed = {false};
        RemoveAdsDialog dialog = new RemoveAdsDialog(activity, activity, 1080, () -> dismissed[0] = true);
        dialog.show();

        assertEquals(activity.getString(R.string.remove_ads_with_just) + " $2",
                ((TextView) dialog.findViewById(R.id.vPriceMessage)).getText().toString());

        // With no store, the billing attempt ends, the dialog dismisses itself and the callback
        // runs.
        dialog.findViewById(R.id.buttonAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
        assertFalse(prefs.getBoolean("purchased", false));
        assertFalse(prefs.getBoolean("removeAdsPurchased", false));

        // An acknowledged purchase of the remove-ads product, built from its JSON form with an
        // empty signature.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.3\",\"productId\":\"new_adsremove_iap_ios4\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "");
        new GetPremium(activity, activity).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        assertTrue(prefs.getBoolean("removeAdsPurchased", false));
        // The app-wide flag lives in a second preferences file named after the package.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("removeads_app", false));
        // Removing ads does not set the full purchase flag.
        assertFalse(prefs.getBoolean("purchased", false));

        Robolectric.buildActivity(SecondActivity.class).setup();
        // The awaited request's text must include rads=1, the hub reporting ads removed.
        String plan = ContentServer.awaitRequest("/data/keto.php", 10_000);
        assertTrue(plan, plan.contains("rads=1"));
    }
}
