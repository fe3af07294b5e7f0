/*
 * Seeds prefs.xml the way the water tracker stores it: a total under each dd/MM/yyyy date key,
 * plus bookkeeping keys. It then opens WaterHistory and reads its list adapter and the empty-state
 * view.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class WaterHistoryTest {

    /** The history lists each day's total that the tracker kept under the day's date, newest first. */
    @Test
    public void showsEachTrackedDayNewestFirst() {
        // Only the two date keys become rows; todaysTotal and fCurrentDate sit in the same file
        // and must not appear as days.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putInt("30/12/2024", 1500).putInt("02/01/2025", 250).putInt("todaysTotal", 250)
                .putString("fCurrentDate", "02/01/2025").apply();

        WaterHistory history = Robolectric.setupActivity(WaterHistory.class);
        ListView list = history.findViewById(R.id.waterHistoryList);

        assertEquals(2, list.getAdapter().getCount());
        // 02/01/2025 comes first although it sorts after 30/12/2024 as text, so the order follows
        // the dates; 1500 is shown with a grouping separator as 1,500.
        assertEquals("02/01/2025    Total: 250 ml", list.getAdapter().getItem(0));
        assertEquals("30/12/2024    Total: 1,500 ml", list.getAdapter().getItem(1));
        assertEquals(View.GONE, history.findViewById(R.id.waterHistoryEmpty).getVisibility());
    }

    @Test
    public void saysSoWhenNothingWasTracked() {
        // With nothing stored in prefs.xml the list is empty and the empty view is visible.
        WaterHistory history = Robolectric.setupActivity(WaterHistory.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.waterHistoryEmpty).getVisibility());
    }
}
