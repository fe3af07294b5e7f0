/*
 * Lists every saved day's water total. onCreate scans all of prefs.xml for integer entries whose
 * key looks like a dd/MM/yyyy date, and parses those keys into dates so that they sort by time. It
 * then formats each date back into a key to read and format that day's total. The rows go into a
 * simple ArrayAdapter, and an empty view is shown when no day is found.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import keto.weightloss.diet.plan.R;

// Water history: each day's total that WaterTracking keeps in prefs.xml under the day's date (dd/MM/yyyy), newest first.
public class WaterHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_history);

        SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Strict parsing rejects impossible days such as a 31st of February; these are skipped
        // with a printed error instead of rolling over into March.
        sdf.setLenient(false);
        List<Date> days = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            // Both checks are needed: other preferences may also hold ints, and a non-integer
            // value under a date-like key is not a total.
            if (entry.getValue() instanceof Integer && entry.getKey().matches("\\d{2}/\\d{2}/\\d{4}")) {
                try {
                    days.add(sdf.parse(entry.getKey()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // The sort compares Date objects by time. Sorting the key strings as text would compare
        // the day first and mix up the months and years.
        Collections.sort(days, Collections.reverseOrder());

        // Thousands are grouped, so 2500 shows as 2,500, using the default locale's separator.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        List<String> rows = new ArrayList<>();
        for (Date day : days) {
            String key = sdf.format(day);
            rows.add(key + "    " + getResources().getString(R.string.total_water_text, formatter.format(sharedPreferences.getInt(key, 0))));
        }

        ListView listView = findViewById(R.id.waterHistoryList);
        listView.setEmptyView(findViewById(R.id.waterHistoryEmpty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
