/*
 * Builds a plan-data request URL from stored preferences. If cached JSON exists, it parses that at
 * once and refreshes the cache in the background; with no cache, it shows a snackbar and parses
 * the response when it arrives. parseJson turns the chosen "plans" array into youCategory objects
 * held in the youCategories field, and for the "all" key also saves a name-and-category summary in
 * preferences. getJson assigns sharedPreferences, which parseJson writes to, so getJson should run
 * before parseJson is called on its own. setRecycleView prepares the list view after parsing when
 * the caller asks for it.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadJson {


    /**
     * Rebuilt by each successful parseJson and returned by getJson. Without a cache it still holds
     * the previous parse's list, or null, when getJson returns, because the asynchronous download
     * finishes later.
     */
    ArrayList<youCategory> youCategories;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Reassigned per plan inside parseJson, so after a parse it holds the last plan's day strings
     * while each youCategory keeps its own list.
     */
    ArrayList<String> days;
    ArrayList<String> recipeCodes;
    SharedPreferences sharedPreferences;


    public ArrayList<youCategory> getJson(final Context mContext, final String youOrAll, final View rootView,
                                          final boolean setrecycle) {

        // Shared with parseJson and with the response callbacks below.
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        String lang = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
         String json = sharedPreferences.getString("jsonval", "");

        // Default endpoint from resources, kept only when no data plan is stored.
        String urlval = mContext.getString(R.string.app_url);
            // The first matching package fragment picks the endpoint, and any other non-empty plan
            // falls to the general one. For example, a stored plan containing "paleo.diet.app"
            // selects the paleo endpoint.
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                if(sharedPreferences.getString("currentDataPlan", "").contains("keto.weightloss.diet.plan")) {
                    urlval = "https://diet-plans.example/RIA/keto.php";
                }else if(sharedPreferences.getString("currentDataPlan", "").contains("paleo.diet.app")) {
                    urlval = "https://diet-plans.example/RIA/paleo.php";
                }else if(sharedPreferences.getString("currentDataPlan", "").contains("low.carb.recipes.diet")) {
                    urlval = "https://diet-plans.example/RIA/lowcarb.php";
                }else if(sharedPreferences.getString("currentDataPlan", "").contains("diabetes.apps.sugar.tracker.log")) {
                    urlval = "https://diet-plans.example/RIA/diabetic.php";

                }else {
                    urlval = "https://diet-plans.example/RIA/dietPlansNew.php";
                }

            }


        // Only the default diet type differs by language. With "en" and nothing stored the query
        // becomes "?g=m&f=veg&planCalorie=1000", while any other language defaults f to "nonveg".
        if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            urlval = urlval + "?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg") +
                    "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000");

        } else {
            urlval = urlval + "?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "veg") +
                    "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000");

        }



        // Supplies the shared async HTTP client and the extra query parameters appended next.
        BaseValues baseValues = new BaseValues(mContext, null);

        urlval = urlval + baseValues.append_UrlParameters();
        // The condition parameter is added only inside the diabetes app package and only when a
        // non-empty value is stored.
        if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
            if (!sharedPreferences.getString("diabeticCondition", "").equals("")) {
                urlval = urlval + "&diabeticCondition=" + sharedPreferences.getString("diabeticCondition", "");
            }
        }

        if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
            urlval = urlval + "&appname=" + sharedPreferences.getString("currentDataPlan", "")   ;
        }

        // The marker is appended last, after all key-value parameters.
        urlval = urlval    + "&" + "fromloadjson";

        Snackbar snackbar = null;
        Log.e("urlval", urlval);

        try {


            // Cached path: parsing the stored JSON first fills youCategories before this method
            // returns. The request below only overwrites the cache, so its data appears on the
            // next call.
            if (!(json == null || json.trim().equals(""))) {

                Log.d("appdataupdate", "entered first with some json exists");
                try {
                    parseJson(json, youOrAll, mContext);
                    baseValues.get_asyncObj().get(urlval, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            try {
                                // A body that is not valid JSON throws here and leaves the
                                // existing cache unchanged.
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                try {
                                    sharedPreferences.edit().putString("jsonval", jsonObject + "").apply();
                                } catch (final Exception e1) {
                                    e1.printStackTrace();
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, final Throwable error) {
                            try {
                                // Wrapped so a problem while logging the failure stays inside the
                                // callback; the cache is left as it was.
                                Log.e("error splash", error.getMessage());
                            } catch (final Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    // Runs right after the request is queued, using the list parsed from the
                    // cache.
                    if (setrecycle) {
                        setRecycleView(rootView, mContext, youOrAll);
                    }


                } catch (Exception e) {
                    Log.d("appdataupdate", "updated " + e.getMessage());
                    e.printStackTrace();

                }


            } else {
                Log.d("appdataupdate", "new json values");
// No-cache path: a snackbar reports the connection state while the first download runs.
try {

// # Check for Internet Connection
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        try {
            // When mobile info exists, either mobile or Wi-Fi being connected counts as online;
            // otherwise only Wi-Fi is checked. Both messages stay up until dismissed in the
            // success callback.
            activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetwork != null) {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {


                    snackbar = Snackbar.make(rootView, "Downloading the content.", Snackbar.LENGTH_INDEFINITE);


                } else {
// not connected to the internet
                    Log.d("appdataupdate", "not showing error here");
                    snackbar = Snackbar.make(rootView, "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);

                }
            } else {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED) {

                    snackbar = Snackbar.make(rootView, "Downloading the content.", Snackbar.LENGTH_INDEFINITE);

                } else {
                    Log.d("appdataupdate", "not showing error");
                    snackbar = Snackbar.make(rootView, "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);

                }
            }
            // If any lookup above throws, the catch below skips showing and snackbar stays null,
            // which the dismissal check later handles.
            snackbar.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    // The anonymous handler can only capture an effectively final variable.
    final Snackbar finalSnackbar = snackbar;

    baseValues.get_asyncObj().get(urlval, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));

                                // Caching before parsing means the next getJson call takes the
                                // cached path even if parsing or the view setup fails here.
                                sharedPreferences.edit().putString("jsonval", jsonObject + "").apply();
                                parseJson(jsonObject + "", youOrAll, mContext);
                                if (setrecycle) {
                                    setRecycleView(rootView, mContext, youOrAll);

                                }


                                try {
                                    // Dismisses whichever message was shown, including the
                                    // no-connection one, once data has arrived.
                                    if(finalSnackbar!=null&&finalSnackbar.isShown()){
                                        finalSnackbar.dismiss();
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            } catch (final Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (final Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, final Throwable error) {
                            try {
                                // On failure nothing is parsed or cached and the snackbar stays
                                // shown.
                                Log.e("error splash", error.getMessage()+statusCode);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

} catch (Exception e) {
    Log.d("appdataupdate", "updated error is " + e.getMessage());
    e.printStackTrace();

}

            }

        } catch (Exception e) {
            Log.d("appdataupdate", "updated error is " + e.getMessage());
            e.printStackTrace();
        }


        // Returns the field itself, not a copy.
        return youCategories;

    }

    /**
     * Expects an object whose "plans" member holds an array under the youOrAll key, each entry
     * with "name", "days" and an optional "cat". A missing "plans" or key throws before
     * youCategories is replaced, so the previous list survives. A bad entry later in the loop
     * leaves the entries added before it.
     */
    public void parseJson(String result, String youOrAll, Context context) {

        try {


            JSONObject obj = new JSONObject(result);
            JSONObject jsonObject;
            jsonObject = obj.getJSONObject("plans");

            JSONArray youjsonArray;
            youjsonArray = jsonObject.getJSONArray(youOrAll);
            youCategories = new ArrayList<>();
            JSONObject jsonObject1;
            String name;
            JSONArray daysarray;
            JSONArray jsonArray = new JSONArray();


            // any failure on a single plan aborts the whole parse
            for (int i = 0; i < youjsonArray.length(); i++) {

                    // name and days are required here; cat defaults to the empty string.
                    jsonObject1 = youjsonArray.getJSONObject(i);
                    name = jsonObject1.getString("name");
                    daysarray = jsonObject1.getJSONArray("days");
                    String cat = "";
                    try {


                        if (jsonObject1.has("cat")) {
                            cat = jsonObject1.getString("cat");
                        }

                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (final Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    try {


                        // Summary entries keep the source index, so summary entry i matches plan
                        // i, and "cat" is stored under "category".
                        if (youOrAll.equals("all")) {
                            JSONObject tempObj = new JSONObject();
                            if (jsonObject1.has("name"))
                                tempObj.put("name", jsonObject1.getString("name"));

                            if (jsonObject1.has("cat"))
                                tempObj.put("category", jsonObject1.getString("cat"));

                            jsonArray.put(i, tempObj);
                        }
                    } catch (final Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (final Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // A fresh list per plan so plans never share one day list.
                    days = new ArrayList<>();

                    try {


                        if (youOrAll.equals("you")) {
                            recipeCodes = new ArrayList<>();
                        }
                    } catch (final Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (final Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    String daysString = jsonObject1.getString("days");

                    for (int j = 0; j < daysarray.length(); j++) {

                        days.add(daysarray.getString(j));
                    }

                    youCategories.add(new youCategory(name, days, cat));


            }


            // An empty summary, which is always the case for the "you" key, leaves any earlier
            // stored value in place.
            if (jsonArray.length() > 0) {
                sharedPreferences.edit().putString("exploreRecipes", jsonArray.toString()).apply();
            }

        } catch (final Exception e) {
        Log.d("fahsdkjfs","error: "+e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            try {
                Log.d("fahsdkjfs","error: "+e.getMessage());


                e.printStackTrace();
            } catch (final Exception e1) {
                e1.printStackTrace();
            }
        }


    }

    public void setRecycleView(View rootView, Context mContext, String youOrAll) {

            // The key is trimmed here, unlike in parseJson, so surrounding spaces still match.
            if (youOrAll.trim().equals("you")) {

                recyclerView = rootView.findViewById(R.id.you_recycler_view);
                recyclerView.setHasFixedSize(true);

                // Keeps up to 20 off-screen item views ready for reuse without rebinding.
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                layoutManager = new LinearLayoutManager(mContext);
            } else if (youOrAll.trim().equals("all")) {
            }
    }


}
