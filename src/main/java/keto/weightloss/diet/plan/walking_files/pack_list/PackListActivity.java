/*
 * Builds a seven-day pack list screen that starts at the day index passed in the launching intent.
 * onCreate first parses a JSON array of per-day diet entries from shared preferences into
 * DailyDietSupData objects, taking up to seven days from that index. It then takes the serialized
 * NewRecipeData list from the same intent, rotates it to start at that index, and numbers each day
 * from one. Both lists and the day numbers go to a PackListAdapter shown in a RecyclerView. Each
 * stage catches its own exceptions, so a diet parsing failure still lets the recipe list show.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackListActivity extends AppCompatActivity {
    ArrayList<NewRecipeData> imageData;
    RecyclerView packListRV;

    int todayPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_list);

        final SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        Intent dayIntent = getIntent();
        // Defaults to day index 0 when the extra is absent.
        todayPosition = dayIntent.getIntExtra("dateClicked", 0);

        ArrayList<DailyDietSupData> supplementaryDietjsonval = null;
        try {

            // A missing key gives an empty string, which JSONArray cannot parse, so the catch
            // below leaves the diet list null.
            String supplementaryDietData = sharedPreferences.getString("supplementaryDietjsonval", "");

            JSONArray dayWiseFood = new JSONArray(supplementaryDietData);

            // The diet list is only created when the index falls inside the array; otherwise it
            // stays null.
            if(dayWiseFood.length() > todayPosition) {
                supplementaryDietjsonval = new ArrayList<>();

                int index = 0;
                // The window is clipped at the end of the array. For example, index 5 in an
                // 8-entry array gives entries 5 to 7, so the diet list can hold fewer than seven
                // items.
                for (int i = todayPosition; i < Math.min(todayPosition + 7,dayWiseFood.length()); i++) {

                    JSONObject dayArray = dayWiseFood.getJSONObject(i);

                    if(dayArray.has("data")){
                        JSONObject dataObject = dayArray.getJSONObject("data");
                        String shortString = "";
                        String introString = "";
                        ArrayList<String> ketoList = new ArrayList<>();

                        if(dataObject.has("short_text")){
                            shortString = dataObject.getString("short_text");
                        }

                        if (dataObject.has("introduction")){
                            introString = dataObject.getString("introduction");
                        }

                        if(dataObject.has("keto_tips")){
                            JSONArray keto_tips = dataObject.getJSONArray("keto_tips");

                            for(int k = 0; k < keto_tips.length(); k++){
                                ketoList.add(k, keto_tips.getString(k));
                            }
                        }


                        DailyDietSupData dataAll = new DailyDietSupData(shortString, introString, ketoList);
                        supplementaryDietjsonval.add(index, dataAll);

                    } else {
                        // A day without a "data" object gets an empty placeholder, so list
                        // positions stay aligned with days.
                        supplementaryDietjsonval.add(index, new DailyDietSupData("", "", new ArrayList<>()));
                    }
                    index++;
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            packListRV = (RecyclerView) findViewById(R.id.packListRV);
            Intent intent = getIntent();
            imageData  = (ArrayList<NewRecipeData>) intent.getSerializableExtra("pack_data");

            ArrayList<NewRecipeData> imageDataNew = new ArrayList<>();
            ArrayList<Integer> dayValue = new ArrayList<>();

            int todayValue = todayPosition;

            int i = 0;
            while(i < 7) {

                // The modulo wraps around the recipe list. With 5 recipes and index 3, the rows
                // are 3, 4, 0, 1, 2, 3, 4. An empty list throws here and is caught below.
                imageDataNew.add(i, imageData.get((todayPosition + i) % imageData.size()));
                // Incrementing before adding makes the labels one-based, so index 3 yields 4
                // through 10.
                todayValue = todayValue + 1;
                dayValue.add(i, todayValue);

                i = i + 1;
            }

            packListRV.setHasFixedSize(true);
            packListRV.setItemViewCacheSize(20);
            packListRV.setDrawingCacheEnabled(true);
            packListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(PackListActivity.this);
            packListRV.setLayoutManager(linearLayoutManager);

            // The diet list is passed as is, so it may be null or shorter than the seven recipe
            // rows.
            PackListAdapter packListAdapter  =  new PackListAdapter(PackListActivity.this,  PackListActivity.this, imageDataNew,supplementaryDietjsonval,dayValue);
            packListRV.setAdapter(packListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
