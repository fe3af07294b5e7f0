/*
 * Robolectric tests of the diary's weight card, reached through HomeActivity and the
 * DiaryFragment2 it holds in mainLayout. A helper opens the card's entry form in kg. One test adds
 * a weight and checks both today's Room row and the card's line chart. The other types a decimal
 * weight and switches to lb to check the converted value in the same field.
 */
package com.zenrarel.adapters;

import static com.zenrarel.CalorieTestData.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenrarel.R;
import com.zenrarel.activities.HomeActivity;
import com.zenrarel.dbroom.AppDatabase;
import com.zenrarel.fragments.DiaryFragment2;
import com.zenrarel.models.WeightData;
import com.zenrarel.utils.CalDateUtilKt;

@RunWith(RobolectricTestRunner.class)
public class TrackerCardsListAdapterTest {

    /**
     * A new database is built for each test object; tearDown closes it and then calls
     * destroyDataBase.
     */
    private final AppDatabase db = AppDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
        AppDatabase.Companion.destroyDataBase();
    }

    /** Opens the diary's weight card for a new weight, in kg. */
    private static View openWeightCardInKg() {
        // The diary is found by container id, so this relies on HomeActivity putting a
        // DiaryFragment2 in mainLayout on setup; otherwise the cast fails.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DiaryFragment2 diary = (DiaryFragment2) home.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        RecyclerView cards = diary.binding.rcViewTrackerCards;
        // The weight card is the second card, at adapter position 1. The wait covers the cards
        // being bound after setup.
        waitFor(() -> cards.findViewHolderForAdapterPosition(1) != null);
        View weightCard = cards.findViewHolderForAdapterPosition(1).itemView;
        // The entry form is opened first, then kg is chosen, so both tests start in kg whatever
        // unit was selected before.
        weightCard.findViewById(R.id.clickAddWeight).performClick();
        weightCard.findViewById(R.id.switchKg).performClick();
        return weightCard;
    }

    /** A weight added on the diary's weight card in kg is stored for today and drawn on the card's chart. */
    @Test
    public void addedWeightIsStoredAndCharted() {
        View weightCard = openWeightCardInKg();
        ((EditText) weightCard.findViewById(R.id.etWeight)).setText("70");
        weightCard.findViewById(R.id.btnAddWeight).performClick();

        long today = Long.parseLong(CalDateUtilKt.getTodayTimeStamp());
        // The stored weight is looked up by today's timestamp as a string. Exact float equality
        // works here because 70 is exactly representable.
        waitFor(() -> {
            List<WeightData> stored = db.weightDataDao().getWeightDataByDate(String.valueOf(today));
            return !stored.isEmpty() && stored.get(0).getWeightInKg() == 70f;
        });
        LineChart chart = weightCard.findViewById(R.id.weightChart);
        // The chart must hold one data set with a single entry at y = 70, so nothing else was
        // drawn from this fresh database.
        waitFor(() -> chart.getData() != null && chart.getData().getDataSets().get(0).getEntries().size() == 1
                && chart.getData().getDataSets().get(0).getEntries().get(0).getY() == 70f);
        assertEquals(View.VISIBLE, weightCard.findViewById(R.id.goalChartLayout).getVisibility());
    }

    /** A weight typed with a decimal part in kg turns into lb when the lb switch is tapped. */
    @Test
    public void decimalWeightConvertsOnUnitSwitch() {
        View weightCard = openWeightCardInKg();
        EditText weight = weightCard.findViewById(R.id.etWeight);
        weight.setText("70.5");
        weightCard.findViewById(R.id.switchLb).performClick();
        // 70.5 kg is about 155.4 lb and shows as 155. Dropping the decimal part would give 70 kg,
        // about 154.3 lb, shown as 154.
        assertEquals("155", weight.getText().toString());
    }
}
