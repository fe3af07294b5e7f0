/*
 * Shows a list of other diet plans fetched from a remote service, using a copy of the last
 * response cached in shared preferences so the list appears without waiting for the network.
 * onCreate displays the cached JSON at once and asks for a fresh copy at most once per calendar
 * day, or fetches right away when nothing is cached. A fetched response is saved for the next
 * launch and is parsed immediately only when no cached copy existed. ParsePlans turns the JSON
 * into OtherAppPlansData items, and setRecyclerView hands them to OtherPlansAdapter.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanListActivity extends AppCompatActivity {
    /**
     * Replaced with a new list on each ParsePlans call, so it only ever holds the entries of the
     * latest parsed response.
     */
    ArrayList<OtherAppPlansData> dietList;
    SharedPreferences sharedPreferences;
    public BaseValues mBaseValues;
    public ProgressBar loadingBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        // If construction throws, mBaseValues stays null, and otherPlanData then fails inside its
        // own try block, so no request is sent.
        try {
            mBaseValues = new BaseValues(this,null);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        loadingBar = findViewById(R.id.loadingBar);
        // A cached response exists, so the list is built from it before any network work.
        if (!sharedPreferences.getString("otherPlanData","").equals("")) {
            ParsePlans(sharedPreferences.getString("otherPlanData",""));
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = df.format(c);
            // The stamp only ever changes to today's value, so a second launch on the same day
            // skips the request. The stamp is written before the request is made, so a failed
            // fetch is not retried until the day changes.
            if (!sharedPreferences.getString("OtherPlanSeed","").equals(formattedDate)){
                sharedPreferences.edit().putString("OtherPlanSeed",formattedDate).apply();
                otherPlanData();
            }
        }
        else{
            // With nothing cached, the list stays empty until this request succeeds and onSuccess
            // parses the body.
            otherPlanData();
        }
    }
    public void otherPlanData() {
        try {
            String url = "https://api.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&lang=en";
            // The query is built in three parts: fixed base parameters, then the parameters
            // supplied by BaseValues, then the app name.
            url += mBaseValues.append_UrlParameters();
            url += "&appname=calorie.diet.plan.macro.calculator";
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String home = new String(responseBody);
                        // An empty body or an empty JSON array is ignored, which leaves any
                        // earlier cached response in place.
                        if (!home.equals("") && !home.equals("[]")) {
                            // When a cached copy was already shown in onCreate, the new body is
                            // only stored and appears on the next launch. This avoids rebuilding
                            // the list while it is on screen.
                            if (sharedPreferences.getString("otherPlanData","").equals("")){
                                ParsePlans(home);
                            }
                            sharedPreferences.edit().putString("otherPlanData",""+home).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The text must be an object whose "home" object holds a "diets" array. Any parse error is
     * caught, and setRecyclerView is then not reached, so the screen keeps its previous state.
     */
    public void ParsePlans(String home){
        try {
            dietList = new ArrayList<>();
            JSONObject obj = new JSONObject(home);
            JSONObject dietsObj = obj.getJSONObject("home");
            JSONArray dietsArray = dietsObj.getJSONArray("diets");
            for (int i = 0; i < dietsArray.length(); i++) {
                // Missing "name", "app", "img" or "desc" keys become empty strings instead of
                // failing the whole parse.
                String appName = dietsArray.getJSONObject(i).has("name") ? dietsArray.getJSONObject(i).getString("name") : "";
                String appLink = dietsArray.getJSONObject(i).has("app") ? dietsArray.getJSONObject(i).getString("app") : "";
                String appImage = dietsArray.getJSONObject(i).has("img") ? dietsArray.getJSONObject(i).getString("img") : "";
                String desc = dietsArray.getJSONObject(i).has("desc") ? dietsArray.getJSONObject(i).getString("desc") : "";
                dietList.add(i, new OtherAppPlansData(appName,appLink,appImage,desc));
            }
            setRecyclerView(dietList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a vertical list that keeps up to 20 off-screen item views cached. The adapter also
     * gets the activity, BaseValues, the progress bar and the RecyclerView itself.
     */
    public void setRecyclerView(ArrayList<OtherAppPlansData> dietList) {
        RecyclerView rv = findViewById(R.id.otherPlansRV);
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        OtherPlansAdapter otherPlansAdapter = new OtherPlansAdapter(this, this, dietList, mBaseValues,loadingBar, rv);
        rv.setAdapter(otherPlansAdapter);
    }
}
