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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest {

    /** J59: the remove-ads offer shows its stored price; "remove ads" asks billing, which has no store here, and the dialog closes with nothing bought. */
    @Test
    public void removeAdsOfferShowsItsPriceAndEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        prefs.edit().putString("removeAdsPrice", "$2.00").apply();
        boolean[] dismissed = {false};
        RemoveAdsDialog dialog = new RemoveAdsDialog(activity, activity, 1080, () -> dismissed[0] = true);
        dialog.show();

        assertEquals(activity.getString(R.string.remove_ads_with_just) + " $2",
                ((TextView) dialog.findViewById(R.id.vPriceMessage)).getText().toString());

        dialog.findViewById(R.id.buttonAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
        assertFalse(prefs.getBoolean("purchased", false));
        assertFalse(prefs.getBoolean("removeAdsPurchased", false));
    }
}
