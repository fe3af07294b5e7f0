/*
 * Loads walking-plan JSON, either from a copy cached in "prefs.xml" under "walkingjsonval" or from
 * the wellness API through BaseValues' async HTTP client. parseJson replaces index fields in each
 * day and exercise with entries from top-level lookup arrays. It then stores the resolved days and
 * the first day's image back into the same preferences. When a cache exists, getJson parses it at
 * once and refreshes it in the background at most once per calendar day; the fresh copy is only
 * parsed on a later call. Without a cache, parsing waits for the network callback, which runs
 * after getJson has returned.
 */
package keto.weightloss.diet.plan.walking_files.diabetes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkingLoadJson {


    /**
     * Resolved day objects as JSON text; rebuilt for each plan, so it only holds the plan handled
     * last.
     */
    ArrayList<String> days;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    /**
     * getJson returns this list; both getJson and parseJson assign a new list to it.
     */
    ArrayList<Keto_exercise> walkExercies;
    /**
     * The device language is read once, when the instance is created; getJson appends the other
     * query parameters to this field.
     */
    String url = "https://api.example/api/wellnessAPI.php?lang=" + Locale.getDefault().getLanguage();


    public ArrayList<Keto_exercise> getJson(Context context, String youOrAll)
    {
        sharedPreferences = context.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);
        String checkjson=sharedPreferences.getString("walkingjsonval","");
        walkExercies=new ArrayList<>();
        BaseValues baseValues = null;
        try {
            baseValues = new BaseValues(context, null);
            url += baseValues.append_UrlParameters();
            url += "&appname=walking.workout.weightloss";
            // The contains check stops "&shrink" from being added again when getJson runs more
            // than once on the same instance.
            if (!url.contains("&shrink")){
                url += "&shrink";
            }

        } catch (Exception e) {
            // If BaseValues cannot be built, baseValues stays null, the later request throws, and
            // the surrounding catch swallows it, so nothing is fetched.
            e.printStackTrace();
        }




        // A blank or whitespace-only cache counts as no cache and takes the network path.
        if (checkjson!=null && !checkjson.trim().equals("")) {
            try {


                // The cached copy is parsed before any request, so stored values are ready without
                // waiting for the network.
                parseJson(checkjson, youOrAll);
                // Refresh the cached JSON at most once per day
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String current_date = dateFormat.format(date);
                String seedDatePref = sharedPreferences.getString("WalkingSeed", "");
                // The dates are compared as formatted text, so any change of day, or a locale that
                // formats the date differently, triggers a refresh.
                if (!seedDatePref.equals(current_date)) {
                    // The date is recorded before the request, so a failed request is not retried
                    // until the next day.
                    sharedPreferences.edit().putString("WalkingSeed",current_date).apply();

                    Log.d("gettingwalk", "url : " + url);
                    baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

                            try {
                                String response = new String(responseBytes);

                                // Parsing checks the body first, so only a valid JSON object
                                // replaces the cache.
                                JSONObject jsonObjectans = new JSONObject(response);
                                sharedPreferences.edit().putString("walkingjsonval",jsonObjectans+"").apply();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                            try {

                                Log.e("error splash", throwable.getMessage() + statusCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                Log.d("appdataupdate", "updated" + "");
                ex.printStackTrace();
            }

        } else {

            try {



                Log.e("workoutitem", "workout url: " + url);

                baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {


                        // A null body leaves both the cache and parsed state untouched.
                        if (responseBytes != null) {

                            try {
                                String response = new String(responseBytes);

                                JSONObject jsonObjectans = new JSONObject(response);
                                // The response is cached before parsing, so a parse failure still
                                // keeps the data for the next call.
                                sharedPreferences.edit().putString("walkingjsonval",jsonObjectans+"").apply();

                                parseJson(jsonObjectans + "", youOrAll);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        try {
                            Log.e("error splash", throwable.getMessage() + statusCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                Log.d("appdataupdate", "updated error is " + ex + "");
                ex.printStackTrace();
            }
        }

        return walkExercies;
    }


    /**
     * Expects a "plans" object with a "you" array. Each plan has "days", each day has an "image"
     * index and an "exercises" array, and each exercise has "desc" and "title" indices. A missing
     * "plans", "you", "days" or "exercises" throws and is caught at the end, which stops all
     * remaining plans.
     */
    public void parseJson(String response, String youOrAll) {

        JSONArray descriptionArray = null;
        JSONArray imageArray = null;
        JSONArray titleArray = null;

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject plansObj = jsonObject.getJSONObject("plans");

            JSONArray planArray = plansObj.getJSONArray("you");


            if (jsonObject.has("descriptions")) {
                descriptionArray = jsonObject.getJSONArray("descriptions");
            }

            if (jsonObject.has("titles")) {
                titleArray = jsonObject.getJSONArray("titles");
            }

            if (jsonObject.has("images")) {
                imageArray = jsonObject.getJSONArray("images");
            }

            walkExercies = new ArrayList<>();


            for (int i = 0; i < planArray.length(); i++) {

                JSONObject planObjs = planArray.getJSONObject(i);
                JSONArray daysArray = planObjs.getJSONArray("days");
                days = new ArrayList<>();
                for (int j = 0; j < daysArray.length(); j++) {
                    // Re-parsing the element's text gives a separate object, which is written back
                    // into daysArray below.
                    JSONObject dayObjs = new JSONObject(daysArray.getString(j));

                    // Index fields are replaced by the values from the lookup arrays
                    try {
                        // For example, "image": 2 becomes imageArray entry 2; an index out of
                        // range or a missing key throws a JSONException caught here, and the index
                        // is kept.
                        if (imageArray != null && imageArray.get(dayObjs.getInt("image")) != null) {

                            dayObjs.put("image", imageArray.get(dayObjs.getInt("image")));


                        } else {
                            Log.d("wefawef", "images array is null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray exercisesArray = dayObjs.getJSONArray("exercises");
                    for (int k = 0; k < exercisesArray.length(); k++) {


                        JSONObject exerciseObj = new JSONObject(exercisesArray.getString(k));

                        try {
                            // Title and description are resolved independently, so one bad index
                            // leaves the other field still resolved.
                            if (descriptionArray != null && descriptionArray.get(exerciseObj.getInt("desc")) != null) {
                                exerciseObj.put("desc", descriptionArray.get(exerciseObj.getInt("desc")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (titleArray != null && titleArray.get(exerciseObj.getInt("title")) != null) {
                                exerciseObj.put("title", titleArray.get(exerciseObj.getInt("title")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // exercisesArray belongs to dayObjs, so writing the resolved exercise back
                        // makes dayObjs carry it.
                        exercisesArray.put(k, exerciseObj);

                    }

                    daysArray.put(j, dayObjs);
                    // The stored string is the fully resolved day, including its image and
                    // exercises.
                    days.add(daysArray.getString(j));


                }

                try {
                    // Only the first day's image is kept; a plan with no days throws here and just
                    // skips this write.
                    sharedPreferences.edit().putString("walkingImage", daysArray.getJSONObject(0).getString("image")).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // ArrayList.toString joins the day texts as "[a, b]"; each plan overwrites the
                // key, so the last plan's days remain.
                sharedPreferences.edit().putString("walkingarray", days.toString()).apply();

            }
        } catch (Exception e) {
            Log.d("ioexceptionqq", e.getMessage());
            e.printStackTrace();
        }


    }
}
