/*
 * Builds the list screen that shows grouped explore categories and diet plans, and loads an
 * interstitial ad for the list's adapter. onViewCreated creates the adapter with two parallel
 * lists, loadOrder and loadCount, that describe the rows; both parsers append to these same lists
 * and then pass them back to the adapter. Data comes from cached JSON in shared preferences where
 * present, otherwise from network requests whose callbacks call parseGroupJson and parseJson. The
 * explore request is sent at most once per formatted calendar date, while the plan request is sent
 * only when no plan JSON is cached.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.youCategory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed rows reach the screen only through newAllAdapter, so each parse step needs the adapter
 * built in onViewCreated; a null adapter makes the refresh call throw, and the catch swallows it.
 */
public class NewAllFragment extends Fragment {
    private View rootView;
    RecyclerView newAllRecyclerView;
    public static ArrayList<youCategory> listDatas;
    BaseValues mBaseValues = null;
    NewAllAdapter newAllAdapter = null;
    SharedPreferences sharedPreferences;
    ProgressBar allProgressBar;
    /**
     * Row kinds in display order ("carnival", "groupDatas", "allDatas"), kept index-aligned with
     * loadCount so entry n of each list describes the same row.
     */
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The view is only inflated here; widget lookup and data loading wait for onViewCreated,
        // where the view is passed in.
        rootView = inflater.inflate(R.layout.fragment_new_all, container, false);

        // The analytics call sits in its own try so a logging failure cannot stop the layout from
        // being returned.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", Locale.getDefault().getLanguage());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("AllFragmentTab", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Reuses the host activity's BaseValues when the host is a SecondActivity, so both share
        // one HTTP client and URL parameter set; any other host, or an exception during the cast,
        // gets a fresh instance.
        try {
            if (getActivity() instanceof SecondActivity) {
                mBaseValues = ((SecondActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        sharedPreferences = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        allProgressBar = (ProgressBar) view.findViewById(R.id.allProgressBar);

        // Ad loading is asynchronous, so mInterstitialAd is still null when the adapter is built
        // below; a later onAdLoaded hands the ad over through refreshInterstitial.
        loadAd();
        // screen size passed to the adapter
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Raw pixel size of the default display, passed to the adapter unchanged.
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;

        loadOrder = new ArrayList<>();
        loadCount = new ArrayList<>();
        // Seeds the row lists with one fixed "carnival" row of count 0, so it always comes before
        // any group or plan rows appended later.
        loadOrder.add("carnival");
        loadCount.add(0);

        try {
            newAllRecyclerView = (RecyclerView) view.findViewById(R.id.new_all_recycler_view);
            newAllRecyclerView.setHasFixedSize(true);
            newAllRecyclerView.setItemViewCacheSize(20);
            newAllRecyclerView.setDrawingCacheEnabled(true);
            newAllRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            newAllRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter keeps the same loadOrder and loadCount references that the parsers later
            // extend.
            newAllAdapter = new NewAllAdapter(getActivity(), getActivity(), mBaseValues, loadOrder, loadCount, width, height, mInterstitialAd, this);
            newAllRecyclerView.setAdapter(newAllAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // group explore data
        try {
            // The explore URL is assembled in steps: fixed home page and type, the shared
            // BaseValues parameters, an appname, then the g and f values with defaults "m" and
            // "nonveg".
            String groupExploreUrl = "https://recipes-api.example/RIA/grid.php?page=" + "home" + "&type=" + "home";
            groupExploreUrl += mBaseValues.append_UrlParameters();
            String currName = getActivity().getPackageName();
            // A saved currentDataPlan replaces the package name in appname; for example a package
            // "a.b" with no saved plan yields "&appname=a.b_explore".
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                currName = sharedPreferences.getString("currentDataPlan", "");
            }
            groupExploreUrl += "&appname=" + currName + "_explore";
            String g = sharedPreferences.getString("g", "m");
            String f = sharedPreferences.getString("f", "nonveg");
            groupExploreUrl += "&g=" + g + "&f=" + f;
            // Any cached explore JSON is parsed at once, so group rows appear before or without a
            // network reply.
            if (!sharedPreferences.getString("groupExploreVal", "").equals("")) {
                parseGroupJson(sharedPreferences.getString("groupExploreVal", ""));
            }
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String currTime = simpleDateFormat.format(currentTime);
            // The date string acts as a once-per-day guard: with "dd-MMM-yyyy" a request is sent
            // only when today's formatted date differs from the stored one. The new date is saved
            // before the request, so a failed request is not retried until the date string
            // changes.
            if (!sharedPreferences.getString("ExploreDataSeed","").equals(currTime)) {
                sharedPreferences.edit().putString("ExploreDataSeed", currTime).apply();
                getGroupExploreDatas(groupExploreUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            String appUrl = getString(R.string.app_url);
            // A saved plan name selects the plan endpoint by substring match, tested in this
            // order, with a general endpoint as the fallback; with no saved plan the app_url
            // string resource is used.
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {

                if (sharedPreferences.getString("currentDataPlan", "").contains("keto.weightloss.diet.plan")){
                    appUrl = "https://recipes-api.example/RIA/keto.php";
                }else if (sharedPreferences.getString("currentDataPlan", "").contains("paleo.diet.app")){
                    appUrl = "https://recipes-api.example/RIA/paleo.php";
                }else if (sharedPreferences.getString("currentDataPlan", "").contains("low.carb.recipes.diet")){
                    appUrl = "https://recipes-api.example/RIA/lowcarb.php";
                }else if (sharedPreferences.getString("currentDataPlan", "").contains("diabetes.apps.sugar.tracker.log")){
                    appUrl = "https://recipes-api.example/RIA/diabetic.php";
                }else {
                    appUrl = "https://recipes-api.example/RIA/dietPlansNew.php";
                }
            }
            String g = sharedPreferences.getString("g", "m");
            String f = sharedPreferences.getString("f", "veg");
            String checkLang = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            // When the stored "lang" is "en", f falls back to "veg" if unset; for any other
            // language it falls back to "nonveg". planCalorie falls back to "1000" in both cases.
            if (checkLang.equals("en")) {
                appUrl = appUrl + "?g=" + g + "&f=" + f + "&planCalorie=" + sharedPreferences.getString("planCalorie","1000");
            } else {
                appUrl = appUrl + "?g=" + g + "&f=" + sharedPreferences.getString("f", "nonveg") + "&planCalorie=" + sharedPreferences.getString("planCalorie","1000");
            }
            appUrl += mBaseValues.append_UrlParameters();
            try {
                // The diabeticCondition parameter is added only when the running package matches
                // that exact name and a non-empty condition is stored.
                if (getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                    if (!sharedPreferences.getString("diabeticCondition","").equals("")){
                        appUrl += "&diabeticCondition=" + sharedPreferences.getString("diabeticCondition","");
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                appUrl = appUrl + "&appname=" + sharedPreferences.getString("currentDataPlan", "");
            }

            // The spinner is shown only for a network fetch; with cached plan JSON the plan rows
            // are built at once and no request is made.
            if (sharedPreferences.getString("jsonval", "").equals("")) {
                allProgressBar.setVisibility(View.VISIBLE);
                getAppDatas(appUrl);

            } else {
                parseJson(sharedPreferences.getString("jsonval", ""), "all", getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET through the shared async client; results arrive in the handler callbacks below
     * and are handled there, not returned.
     */
    void getGroupExploreDatas(String url) {
        try {
            Log.d("afewgjk", "url: " + url);
            mBaseValues.get_asyncObj().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] response) {
                    try {
                        // Wrapped separately so an error touching the view cannot prevent the
                        // response from being parsed and cached.
                        allProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The response bytes are decoded with the platform default charset and
                        // must form a JSON object, or the catch skips both parsing and caching.
                        JSONObject jsonObject = new JSONObject(new String(response));
                        // Parsed here only when nothing was cached, because a cached value was
                        // already parsed in onViewCreated and parsing again would append a second
                        // set of group rows to loadOrder and loadCount.
                        if (sharedPreferences.getString("groupExploreVal","").equals("")) {
                            parseGroupJson(jsonObject + "");
                        }
                        // The cache is overwritten with each successful response, so a newer reply
                        // is shown the next time the view is created.
                        sharedPreferences.edit().putString("groupExploreVal", jsonObject + "").apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On failure nothing changes: cached group rows, if any, stay on screen.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the plan JSON and hands it to parseJson; the spinner is hidden on both success and
     * failure so it never stays up after a reply.
     */
    void getAppDatas(String url) {
        try {
            mBaseValues.get_asyncObj().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] response) {

                    try {
                        allProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Parsing into a JSONObject first rejects non-object replies before
                        // parseJson, which works from the string form.
                        JSONObject jsonObject = new JSONObject(new String(response));

                        parseJson(jsonObject + "", "all", getActivity());

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    try {
                        allProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an interstitial only when none of the purchased, monthlySubscribed or
     * sixMonthSubscribed flags is true; otherwise mInterstitialAd stays null.
     */
    public void loadAd() {
        try {
            Log.d("newAllAds", "loading ads");
            if (!sharedPreferences.getBoolean("purchased",false) && !sharedPreferences.getBoolean("monthlySubscribed",false) && !sharedPreferences.getBoolean("sixMonthSubscribed",false)){
                String adId = getActivity().getResources().getString((R.string.interstitial_ad_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getActivity(), adId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The null check covers the case where building the adapter threw in
                        // onViewCreated.
                        if (newAllAdapter != null){
                            newAllAdapter.refreshInterstitial(interstitialAd);
                        }
                        Log.i("showYouAds", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("showYouAds", loadAdError.toString());
                        // Clearing the field means a failed load leaves no earlier ad in place
                        // here.
                        mInterstitialAd = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"home":{"categoryList":[...]}}; if either key is missing the method returns without
     * touching the adapter. Any category field or child field that is absent becomes an empty
     * string.
     */
    public void parseGroupJson(String jsonDatas) {
        try {
            JSONObject jsonObject = new JSONObject(jsonDatas);
            if (jsonObject.has("home")) {
                JSONObject homeObject = jsonObject.getJSONObject("home");
                if (homeObject.has("categoryList")) {
                    ArrayList<GroupCategoryData> groupCategoryData = new ArrayList<>();
                    JSONArray categoryList = homeObject.getJSONArray("categoryList");
                    for (int j = 0; j < categoryList.length(); j++) {
                        ArrayList<GroupCategoryChild> groupCategoryChildren = new ArrayList<>();
                        String categoryListName = "";
                        if (categoryList.getJSONObject(j).has("name")) {
                            categoryListName = categoryList.getJSONObject(j).getString("name");
                        }
                        String categoryListDeepLink = "";
                        if (categoryList.getJSONObject(j).has("deeplink")) {
                            categoryListDeepLink = categoryList.getJSONObject(j).getString("deeplink");
                        }
                        // A category without a "children" array is skipped entirely: it adds no
                        // row and no GroupCategoryData.
                        if (categoryList.getJSONObject(j).has("children")) {
                            JSONArray childrens = categoryList.getJSONObject(j).getJSONArray("children");
                            for (int k = 0; k < childrens.length(); k++) {
                                String childName = "";
                                if (childrens.getJSONObject(k).has("name")) {
                                    childName = childrens.getJSONObject(k).getString("name");
                                }
                                String childCategory = "";
                                if (childrens.getJSONObject(k).has("category")) {
                                    childCategory = childrens.getJSONObject(k).getString("category");
                                }
                                String childType = "";
                                if (childrens.getJSONObject(k).has("type")) {
                                    childType = childrens.getJSONObject(k).getString("type");
                                }
                                String childImages = "";
                                if (childrens.getJSONObject(k).has("images")) {
                                    childImages = childrens.getJSONObject(k).getString("images");
                                }
                                String recipeCount = "";
                                if (childrens.getJSONObject(k).has("recipeCount")) {
                                    recipeCount = childrens.getJSONObject(k).getString("recipeCount");
                                }
                                String premiumFlag = "";
                                if (childrens.getJSONObject(k).has("premiumflag")) {
                                    premiumFlag = childrens.getJSONObject(k).getString("premiumflag");
                                }
                                String displayFlag = "";
                                if (childrens.getJSONObject(k).has("displayflag")) {
                                    displayFlag = childrens.getJSONObject(k).getString("displayflag");
                                }
                                GroupCategoryChild groupCategoryChildData = new GroupCategoryChild(childName, childCategory, childType, childImages, recipeCount, premiumFlag, displayFlag);
                                groupCategoryChildren.add(groupCategoryChildData);
                            }
                            // Each category with children adds one "groupDatas" row whose count is
                            // its child total; for example categories with 3 and 5 children append
                            // "groupDatas" twice and counts 3 and 5.
                            loadOrder.add("groupDatas");
                            loadCount.add(groupCategoryChildren.size());
                            GroupCategoryData groupCategoryDataObj = new GroupCategoryData(categoryListName, categoryListDeepLink, groupCategoryChildren);
                            groupCategoryData.add(groupCategoryDataObj);
                        }
                    }
                    // Sends the full category list with the shared row lists; an exception
                    // anywhere above skips this refresh, so a partly parsed list is never shown.
                    newAllAdapter.refreshGrouplist(groupCategoryData, loadOrder, loadCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"plans":{"all":[...]}} where each plan has a required "name" and "days" array and
     * an optional "cat"; a plan missing either required key throws, ending the whole parse before
     * the spinner is hidden or the adapter refreshed.
     */
    public void parseJson(String jsonDatas, String filter, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(jsonDatas);
            jsonObject = jsonObject.getJSONObject("plans");
            // Collects name and category pairs for every plan; the pair is stored at the plan's
            // own index i, so it lines up with allPlans.
            JSONArray exploreArray = new JSONArray();
            JSONArray allPlans = jsonObject.getJSONArray("all");
            ArrayList<youCategory> plansList = new ArrayList<>();
            for (int i = 0; i < allPlans.length(); i++) {

                JSONObject jsonObject1 = allPlans.getJSONObject(i);
                String planName = jsonObject1.getString("name");
                JSONArray daysArray = jsonObject1.getJSONArray("days");
                String category = "";

                try {
                    // The category read has its own try so a bad "cat" value leaves the category
                    // empty instead of dropping the plan.
                    if (jsonObject1.has("cat")) {
                        category = jsonObject1.getString("cat");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    JSONObject exploreRecipeObj = new JSONObject();
                    if (jsonObject1.has("name")) {
                        String name = jsonObject1.getString("name");
                        exploreRecipeObj.put("name", name);
                    }
                    if (jsonObject1.has("cat")) {
                        String cat = jsonObject1.getString("cat");
                        exploreRecipeObj.put("category", cat);
                    }
                    exploreArray.put(i, exploreRecipeObj);
                }catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<String> daysList = new ArrayList<>();
                jsonObject1.getString("days");

                for (int j = 0; j < daysArray.length(); j++) {

                    daysList.add(daysArray.getString(j));
                }
                // Each plan appends an "allDatas" row whose count is the plan's index, so three
                // plans append counts 0, 1 and 2.
                loadOrder.add("allDatas");
                loadCount.add(i);
                plansList.add(new youCategory(planName, daysList, category));
            }
            // The explore list is saved only when at least one plan was read, so an empty "all"
            // array keeps the earlier saved value.
            if (exploreArray.length() > 0){
                sharedPreferences.edit().putString("exploreRecipes",exploreArray.toString()).apply();
            }
            allProgressBar.setVisibility(View.GONE);
            // The adapter receives the new plans together with the same row lists, which now also
            // hold any group rows added earlier.
            newAllAdapter.refreshArraylist(plansList, loadOrder, loadCount);
        } catch (Exception e) {
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
