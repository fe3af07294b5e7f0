/*
 * Shows the home list of diet plans as cards in a RecyclerView, with a heading row first, and may
 * load a full-screen ad for users who have not bought or subscribed. The list's JSON is cached in
 * shared preferences. On a first run the list is fetched and drawn when the response arrives.
 * Later runs draw the cached copy at once and, at most once per calendar day, fetch a newer copy
 * that is only stored for the next visit. onViewCreated does all of this and hands the parsed list
 * to setRecyclerView. loadWebview, isOnline and makeAndShowDialogBox send a GET request whose
 * response is ignored, and offer a retry dialog while offline.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {

    /**
     * Two parallel lists handed to the adapters. Index 0 holds "pageHeading" with 0, and each
     * later index holds "videoCard" with that card's position in dietList. Both are created in
     * onViewCreated, so they must exist before setRecyclerView runs.
     */
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;
    RecyclerView recyclerView;
    ProgressBar dietListProgress;
    /**
     * The list most recently parsed from the JSON. The adapters get this reference when
     * setRecyclerView builds them.
     */
    ArrayList<VideoList> dietList;
    /**
     * Supplies the shared HTTP client and the extra URL parameters. It is taken from MainActivity
     * when possible, otherwise built here.
     */
    BaseValues mBaseValues;
    /**
     * Only one of the two adapters is created, depending on isPhone. Both stay null until
     * setRecyclerView runs, which is why the ad callback checks them for null.
     */
    DietListAdapter dietListAdapter = null;
    DietListGridAdapter dietListGridAdapter = null;
    /**
     * Chooses a one-column list when true and a two-column grid when false. It keeps its default
     * of true if the resource lookup fails.
     */
    boolean isPhone = true;
    private NavController navController;
    /**
     * Stays null until the ad loads, and again after a failed load. The adapters receive whatever
     * value it holds when they are created, and the load callback passes it on again later.
     */
    private InterstitialAd mInterstitialAd = null;

    /**
     * Only refreshes the isPhone flag. The layout manager already set on the list is not rebuilt
     * here, so the new value takes effect the next time setRecyclerView runs.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Only inflates the layout, without attaching it to the container. Views are looked up and
     * wired in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.fragment_diet_list, container, false);
        return root;

    }

    /**
     * Runs the whole setup in order: reads the device type, seeds the row lists, finds the views,
     * gets BaseValues, may start an ad load, then fetches the list or draws it from the cache.
     * Each stage has its own catch, so a failure in one stage does not stop the later stages.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The heading row is added before any card, so it always sits at adapter position 0. The
        // grid's span lookup depends on that to give it the full width.
        loadOrder = new ArrayList<>();
        loadCount = new ArrayList<>();
        loadOrder.add("pageHeading");
        loadCount.add(0);
        dietListProgress = view.findViewById(R.id.dietListProgress);
        recyclerView = view.findViewById(R.id.dietListRv);
        try {
            // The cast throws when the host is not a MainActivity. In that case, or when the
            // activity's field is null, a fresh BaseValues is built with a null second argument.
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }
        try {
            // The ad is skipped if any one of the three flags is true. Missing keys count as
            // false, so a user with no stored purchase state gets ads.
            SharedPreferences sharedPref = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            boolean isPurchased = sharedPref.getBoolean("purchased", false);
            boolean isMonthlySubscribed = sharedPref.getBoolean("monthlySubscribed", false);
            boolean isSixMonthSubscribed = sharedPref.getBoolean("sixMonthSubscribed", false);

            if (!isPurchased && !isMonthlySubscribed && !isSixMonthSubscribed) {

                String interstitialId = getActivity().getResources().getString(R.string.interstitial_ad_id);
                AdRequest adRequest = new AdRequest.Builder().build();

                // The load is asynchronous, and its callback may fire before or after
                // setRecyclerView has built an adapter.
                InterstitialAd.load(getActivity(), interstitialId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        //Get instance of mInterstitialAd object to be used
                        mInterstitialAd = interstitialAd;
                        // If an adapter already exists, it was built with the earlier ad value,
                        // possibly null. Passing the loaded ad here lets it use the new one. If no
                        // adapter exists yet, setRecyclerView will pick up mInterstitialAd later.
                        if (dietListAdapter != null) {
                            dietListAdapter.refreshInterstitial(mInterstitialAd);
                        }
                        if (dietListGridAdapter != null) {
                            dietListGridAdapter.refreshInterstitial(mInterstitialAd);
                        }
                    }

                    // Resets the field so the adapters created afterwards get null rather than an
                    // ad that failed to load.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError i) {
                        super.onAdFailedToLoad(i);
                        //Reset ads object.
                        mInterstitialAd = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Fallback URL, used as it is if the code that appends parameters throws.
            String dietOptionListLink = "https://diet-plans.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&appname=keto.weightloss.diet.plan&lang=en";
            try {
                // The URL is built from the base plus BaseValues' parameters plus another appname
                // pair. If append_UrlParameters throws, the assignment never happens, the += is
                // skipped, and the plain base URL is kept.
                dietOptionListLink = "https://diet-plans.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&appname=keto.weightloss.diet.plan&lang=en" + mBaseValues.append_UrlParameters();
                dietOptionListLink += "&appname=keto.weightloss.diet.plan";
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("videosapi", dietOptionListLink);

            try {
                // The cached response lives under "dietListJson" in preferences named after the
                // package. An empty string means nothing has been cached yet.
                String existingJson = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "");
                // First-run path: with no cache, the list can only be drawn from the network
                // response. The synchronous cache read further down finds nothing and only logs.
                if (existingJson.equals("")) {
                    // A non-2xx response or a network error goes to onFailure instead.
                    mBaseValues.get_asyncObj().get(dietOptionListLink, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {

                            try {
                                String responseStr = new String(bytes);
                                // The response is ignored if it is blank, is exactly "[]", or
                                // matches the cached text byte for byte. In those cases no list is
                                // drawn from this callback.
                                if (!responseStr.equals("")) {
                                    if (!responseStr.equals("[]")) {
                                        if (!responseStr.equals(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", ""))) {
                                            dietList = new ArrayList<>();
                                            // The cache is checked again here because it may have
                                            // been filled since the request was sent. Only when it
                                            // is still empty is the response both stored and
                                            // drawn.
                                            if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {
                                                // The response is written to the cache first and
                                                // then read back for parsing. apply updates the
                                                // in-memory preferences at once, so the read returns
                                                // the text just stored.
                                                getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListJson", responseStr).apply();
                                                try {
                                                    JSONObject dietListObj = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", ""));
                                                    // Expects an object shaped like
                                                    // {"home":{"diets":[...]}}. A missing key or a wrong
                                                    // type throws a JSONException, and the catch below
                                                    // skips rendering entirely.
                                                    JSONArray dietArray = dietListObj.getJSONObject("home").getJSONArray("diets");
                                                    for (int itr = 0; itr < dietArray.length(); itr++) {
                                                        ArrayList<String> goals = new ArrayList<>();
                                                        // Any of these keys that is absent becomes an empty
                                                        // string, so every entry yields a card even if it
                                                        // has no name, image or text.
                                                        String title = dietArray.getJSONObject(itr).has("name") ? dietArray.getJSONObject(itr).getString("name") : "";
                                                        String breadCrumb = dietArray.getJSONObject(itr).has("app") ? dietArray.getJSONObject(itr).getString("app") : "";
                                                        String image = dietArray.getJSONObject(itr).has("img") ? dietArray.getJSONObject(itr).getString("img") : "";
                                                        String desc = dietArray.getJSONObject(itr).has("desc") ? dietArray.getJSONObject(itr).getString("desc") : "";
                                                        String details = dietArray.getJSONObject(itr).has("description") ? dietArray.getJSONObject(itr).getString("description") : "";
                                                        String quoteObj;
                                                        if (dietArray.getJSONObject(itr).has("quote")) {
                                                            quoteObj = dietArray.getJSONObject(itr).getString("quote");
                                                        } else {
                                                            quoteObj = "";
                                                        }

                                                        String mealType = "";
                                                        if (dietArray.getJSONObject(itr).has("goals")) {
                                                            // Each goal is inserted at its own index. With goals
                                                            // ["a","b"], the list becomes [a, b] in server
                                                            // order.
                                                            JSONArray articlesArray = dietArray.getJSONObject(itr).getJSONArray("goals");
                                                            for (int i1 = 0; i1 < articlesArray.length(); i1++) {
                                                                try {
                                                                    goals.add(i1, articlesArray.getString(i1));
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        }

                                                        try {
                                                            // Picks a random label for each card, so labels can
                                                            // change every time the list is parsed. nextInt(6)
                                                            // returns 0 to 5. For example, 2 gives
                                                            // our_favorites, while 0 falls to the default,
                                                            // featured_diet.
                                                            Random r = new Random();
                                                            int randomInt = r.nextInt(6);
                                                            switch (randomInt) {
                                                                case 1:
                                                                    mealType = getContext().getResources().getString(R.string.featured);
                                                                    break;
                                                                case 2:
                                                                    mealType = getContext().getResources().getString(R.string.our_favorites);
                                                                    break;
                                                                case 3:
                                                                    mealType = getContext().getResources().getString(R.string.try_something_new);
                                                                    break;
                                                                case 4:
                                                                    mealType = getContext().getResources().getString(R.string.lets_diet);
                                                                    break;
                                                                case 5:
                                                                    mealType = getContext().getResources().getString(R.string.diet_life);
                                                                    break;
                                                                default:
                                                                    mealType = getContext().getResources().getString(R.string.featured_diet);
                                                                    break;
                                                            }
                                                        } catch (Resources.NotFoundException nfe) {
                                                            nfe.printStackTrace();
                                                        }

                                                        // In this path loadCount gets the loop index.
                                                        // Because a JSONException ends the whole loop, every
                                                        // entry reaching this point has the same index in
                                                        // dietList.
                                                        loadOrder.add("videoCard");
                                                        loadCount.add(itr);
                                                        // The entry's full JSON text is passed along with
                                                        // the extracted fields.
                                                        dietList.add(new VideoList(title, breadCrumb, image, desc, mealType, details, quoteObj, goals, dietArray.getJSONObject(itr).toString()));
                                                    }
                                                    // The spinner is hidden only after the whole array
                                                    // parses. A JSONException before this point leaves
                                                    // the spinner showing and no list drawn.
                                                    dietListProgress.setVisibility(View.GONE);
                                                    setRecyclerView(dietList);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListJson", responseStr).apply();
                                            }
                                        }
                                    }

                                }

                            } catch (Exception e) {
                                // Any runtime error in this callback, for example a null activity
                                // after the fragment is detached, is logged and the list stays
                                // undrawn.
                                Log.d("artilceitem", "error in async: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // Runs when the first-run fetch fails. With no cache there is nothing
                            // to show, so the spinner is hidden and a no-internet message appears.
                            try {
                                dietListProgress.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    try {
                        // The date text, for example "05-Mar-2024" in an English locale, serves as
                        // the daily key. It depends on the device's default locale, so a change of
                        // locale also counts as a new day.
                        Date dateObj = Calendar.getInstance().getTime();
                        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String currentDate = dateformat.format(dateObj);
                        String existingSeed = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListSeed", "");
                        // refresh the cached list at most once a day; the cached copy is shown meanwhile
                        if (!existingSeed.equals(currentDate)) {
                            // The date is stored before the request is sent. A failed or slow
                            // refresh therefore still uses up that day's attempt, and reopening
                            // the screen the same day sends no second request.
                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListSeed", currentDate).apply();
                            // The daily refresh. The cached list is drawn by the synchronous block
                            // further down, not by this callback.
                            mBaseValues.get_asyncObj().get(dietOptionListLink, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                                    try {
                                        String responseStr = new String(bytes);
                                        if (!responseStr.equals("")) {
                                            if (!responseStr.equals("[]")) {
                                                // A response identical to the cache is ignored. Only
                                                // a changed response reaches the branches below.
                                                if (!responseStr.equals(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", ""))) {
                                                    dietList = new ArrayList<>();
                                                    // The cache is normally non-empty on this path, so
                                                    // the else branch below usually runs. The parsing
                                                    // here only happens if the cache was cleared while
                                                    // the request was in flight. When it does happen, it
                                                    // mirrors the first-run parsing.
                                                    if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {
                                                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListJson", responseStr).apply();
                                                        try {
                                                            JSONObject dietListObj = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", ""));
                                                            JSONArray dietArray = dietListObj.getJSONObject("home").getJSONArray("diets");
                                                            for (int itr = 0; itr < dietArray.length(); itr++) {
                                                                ArrayList<String> challenges = new ArrayList<>();
                                                                String title = dietArray.getJSONObject(itr).has("name") ? dietArray.getJSONObject(itr).getString("name") : "";
                                                                String breadCrumb = dietArray.getJSONObject(itr).has("app") ? dietArray.getJSONObject(itr).getString("app") : "";
                                                                String image = dietArray.getJSONObject(itr).has("img") ? dietArray.getJSONObject(itr).getString("img") : "";
                                                                String desc = dietArray.getJSONObject(itr).has("desc") ? dietArray.getJSONObject(itr).getString("desc") : "";
                                                                String details = dietArray.getJSONObject(itr).has("description") ? dietArray.getJSONObject(itr).getString("description") : "";
                                                                String quoteObj;
                                                                if (dietArray.getJSONObject(itr).has("quote")) {
                                                                    quoteObj = dietArray.getJSONObject(itr).getString("quote");
                                                                } else {
                                                                    quoteObj = "";
                                                                }

                                                                String mealType = "";
                                                                if (dietArray.getJSONObject(itr).has("goals")) {
                                                                    JSONArray articlesArray = dietArray.getJSONObject(itr).getJSONArray("goals");
                                                                    for (int i1 = 0; i1 < articlesArray.length(); i1++) {
                                                                        try {
                                                                            challenges.add(i1, articlesArray.getString(i1));
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                }

                                                                try {
                                                                    Random r = new Random();
                                                                    int randomInt = r.nextInt(6);
                                                                    switch (randomInt) {
                                                                        case 1:
                                                                            mealType = getContext().getResources().getString(R.string.featured);
                                                                            break;
                                                                        case 2:
                                                                            mealType = getContext().getResources().getString(R.string.our_favorites);
                                                                            break;
                                                                        case 3:
                                                                            mealType = getContext().getResources().getString(R.string.try_something_new);
                                                                            break;
                                                                        case 4:
                                                                            mealType = getContext().getResources().getString(R.string.lets_diet);
                                                                            break;
                                                                        case 5:
                                                                            mealType = getContext().getResources().getString(R.string.diet_life);
                                                                            break;
                                                                        default:
                                                                            mealType = getContext().getResources().getString(R.string.featured_diet);
                                                                            break;
                                                                    }
                                                                } catch (Resources.NotFoundException nfe) {
                                                                    nfe.printStackTrace();
                                                                }

                                                                loadOrder.add("videoCard");
                                                                loadCount.add(itr);
                                                                dietList.add(new VideoList(title, breadCrumb, image, desc, mealType, details, quoteObj, challenges, dietArray.getJSONObject(itr).toString()));
                                                            }
                                                            dietListProgress.setVisibility(View.GONE);
                                                            setRecyclerView(dietList);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // A changed response is saved without redrawing, so
                                                        // users see it the next time the view is created.
                                                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListJson", responseStr).apply();
                                                    }
                                                }
                                            }

                                        }

                                    } catch (Exception e) {
                                        Log.d("artilceitem", "error in async: " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }

                                // A failed refresh is ignored on purpose, since the cached list is
                                // already on screen.
                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            try {
                // Runs right after the requests are sent, without waiting for them. With a cache
                // present, this is what draws the list. On a first run the cache is still empty,
                // and drawing is left to the network callback.
                String plansJson = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "");
                if (plansJson.equals("")) {
                    Log.d("dietitem", " empty ");
                } else {
                    dietList = new ArrayList<>();
                    // A corrupt cache throws here and is caught below, so the list stays undrawn
                    // and the spinner stays visible.
                    JSONObject dietListObj = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", ""));
                    JSONArray dietArray = dietListObj.getJSONObject("home").getJSONArray("diets");
                    for (int itr = 0; itr < dietArray.length(); itr++) {
                        // a malformed entry is skipped
                        try {
                            ArrayList<String> challenges = new ArrayList<>();
                            String title = dietArray.getJSONObject(itr).has("name") ? dietArray.getJSONObject(itr).getString("name") : "";
                            String breadCrumb = dietArray.getJSONObject(itr).has("app") ? dietArray.getJSONObject(itr).getString("app") : "";
                            String image = dietArray.getJSONObject(itr).has("img") ? dietArray.getJSONObject(itr).getString("img") : "";
                            String desc = dietArray.getJSONObject(itr).has("desc") ? dietArray.getJSONObject(itr).getString("desc") : "";
                            String details = dietArray.getJSONObject(itr).has("description") ? dietArray.getJSONObject(itr).getString("description") : "";
                            String quoteObj;
                            if (dietArray.getJSONObject(itr).has("quote")) {
                                quoteObj = dietArray.getJSONObject(itr).getString("quote");
                            } else {
                                quoteObj = "";
                            }

                            String mealType = "";
                            if (dietArray.getJSONObject(itr).has("goals")) {
                                JSONArray articlesArray = dietArray.getJSONObject(itr).getJSONArray("goals");
                                for (int i1 = 0; i1 < articlesArray.length(); i1++) {
                                    try {
                                        challenges.add(i1, articlesArray.getString(i1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // Same random labelling as in the network paths: 0 gives featured_diet
                            // and 1 to 5 each give one fixed label.
                            try {
                                Random r = new Random();
                                int randomInt = r.nextInt(6);
                                switch (randomInt) {
                                    case 1:
                                        mealType = getContext().getResources().getString(R.string.featured);
                                        break;
                                    case 2:
                                        mealType = getContext().getResources().getString(R.string.our_favorites);
                                        break;
                                    case 3:
                                        mealType = getContext().getResources().getString(R.string.try_something_new);
                                        break;
                                    case 4:
                                        mealType = getContext().getResources().getString(R.string.lets_diet);
                                        break;
                                    case 5:
                                        mealType = getContext().getResources().getString(R.string.diet_life);
                                        break;
                                    default:
                                        mealType = getContext().getResources().getString(R.string.featured_diet);
                                        break;
                                }
                            } catch (Resources.NotFoundException nfe) {
                                nfe.printStackTrace();
                            }

                            loadOrder.add("videoCard");
                            // Uses dietList.size() rather than the loop index, so indexes stay
                            // aligned when entries are skipped. For example, with entries 0, 1 and
                            // 2 where entry 1 is malformed, the cards get indexes 0 and 1,
                            // matching their places in dietList.
                            loadCount.add(dietList.size());
                            dietList.add(new VideoList(title, breadCrumb, image, desc, mealType, details, quoteObj, challenges, dietArray.getJSONObject(itr).toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Unlike the network paths, this runs even if some entries were skipped, so a
                    // partly valid cache still shows the entries that parsed.
                    dietListProgress.setVisibility(View.GONE);
                    setRecyclerView(dietList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter and layout manager on every call. Whatever value mInterstitialAd holds
     * at that moment is passed in, possibly null, together with the shared loadOrder and loadCount
     * lists.
     */
    public void setRecyclerView(ArrayList<VideoList> videoList) {
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        if (isPhone) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            dietListAdapter = new DietListAdapter(getActivity(), getActivity(), videoList, mBaseValues, mInterstitialAd, loadOrder, loadCount);
            recyclerView.setAdapter(dietListAdapter);
        } else {
            // Two columns for non-phone devices. Every row takes one column except the first.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the heading that onViewCreated placed first, so it spans both
                    // columns. For example, position 0 gets span 2, and positions 1 and 2 share
                    // one row.
                    return position == 0 ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            dietListGridAdapter = new DietListGridAdapter(getActivity(), getActivity(), videoList, mBaseValues, mInterstitialAd, loadOrder, loadCount);
            recyclerView.setAdapter(dietListGridAdapter);
        }
    }

    /**
     * Sends a GET to baseval when a connection is reported, and discards the response and any
     * failure. Offline, it shows a retry dialog instead. Exceptions, including a null dialog, are
     * caught and logged.
     */
    public void loadWebview(String baseval, Context mContext) {
        try {

            boolean isOnline = isOnline(mContext);
            if (isOnline == true) {
                AsyncHttpResponseHandler resultHandler = new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                };
                // Both handler methods are empty, so only the request itself has an effect.
                mBaseValues.get_asyncObj().get(baseval, resultHandler);
            } else {
                // makeAndShowDialogBox only builds the dialog, so it has to be shown here.
                AlertDialog connectionDialog = makeAndShowDialogBox(mContext, baseval);
                connectionDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports online when the active network exists and is connected. The result starts as true
     * and stays true if the lookup throws, so an error counts as online.
     */
    public boolean isOnline(Context mContext) {
        boolean online = true;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null, otherwise check if we are connected
            if (activeNetwork != null && activeNetwork.isConnected()) {
                online = true;
            } else {
                online = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return online;
    }

    /**
     * Builds, but does not show, a dialog that cannot be cancelled. Retry checks the connection
     * again and repeats the GET with ignored results. Cancel dismisses the dialog.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String baseval) {
        AlertDialog mDialog = null;
        try {
            // setCancelable(false) means back presses and outside taps do not close it. Only the
            // two buttons do.
            mDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The check is made again when the user taps, not when the dialog
                                // was built.
                                boolean isOnline = isOnline(mContext);
                                if (isOnline == true) {
                                    AsyncHttpResponseHandler resultHandler = new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int i, Header[] headers, byte[] bytes) {

                                        }

                                        @Override
                                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                                        }
                                    };
                                    mBaseValues.get_asyncObj().get(baseval, resultHandler);

                                } else {
                                    // Still offline, so a new dialog is built and shown. Each
                                    // failed retry adds another dialog instance, and there is no
                                    // limit on how many times this repeats.
                                    AlertDialog connectionDialog = makeAndShowDialogBox(mContext, baseval);
                                    connectionDialog.show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    })
                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if building failed. Callers call show() on the result inside their own try
        // blocks, so a null result only gets logged.
        return mDialog;
    }
}
