/*
 * Checks the dialog that sells a single plan day. It reads the price and the day being unlocked
 * from the preferences named after the package, and shows the price in its message. Its action
 * button starts billing. Robolectric has no store, so the flow ends with the dialog closed and no
 * purchase date stored.
 */
package keto.weightloss.diet.plan.walking_files.consumable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ConsumablePerDayDialogTest {

    /** A locked day offers its unlock at the stored price; trying it asks billing, which has no store here: the day stays locked. */
    @Test
    public void perDayUnlockShowsItsPriceAndEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Both values are written before the dialog is built, so they are in place when it reads
        // them.
        prefs.edit().putString("planLockPrice", "$1.99").putString("currentUnlockingDay", "2").apply();
        ConsumablePerDayDialog dialog = new ConsumablePerDayDialog(activity, activity, 1080);
        dialog.create();
        dialog.show();

        // The expected text is the string resource with its number 238 replaced by the stored
        // price.
        assertEquals(activity.getString(R.string.unlock_this_day).replace("238", "$1.99"),
                ((TextView) dialog.findViewById(R.id.vMessage)).getText().toString());

        dialog.findViewById(R.id.buttonAction).performClick();
        // Draining the main looper runs any posted billing work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("", prefs.getString("planLockPurchaseDate", ""));
    }
}
