/*
 * Shows one recipe as a scrolling list of typed rows, with a swipeable pop-in ad panel and a
 * premium-purchase prompt triggered by scrolling. onCreateView reads the recipe and flags from the
 * arguments, rewrites fork short codes, picks the ad fields, logs analytics and starts
 * LoadRecipeAsyncTask. That task reads the full recipe from the local SQLite store, builds the
 * parallel loadOrder and loadPosition row lists and creates RecipeRecyclerAdapter; onPostExecute
 * then either attaches the adapter or falls back to getRecipes, which stores server recipes and
 * restarts the task. After a successful load, getRelatedRecipes fetches the related list when the
 * store has none, then fetches any related recipe bodies still missing. The fields mRecipe,
 * finalAdapter, db_sqlite_operations and the counters are shared between the background task, the
 * HTTP callbacks and the lifecycle methods.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.SwipeListnerClass;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.MealPlannerFragment;
import keto.weightloss.diet.plan.PauseOnScrollListnerCustom;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeFragment extends Fragment {
    static final String TAG = "RecipeFragment";
    static final Uri BASE_APP_URI = Uri.parse(
            "android-app://"+ BaseValues.appname+
                    "/http/recipebox.example/recipe/");
    BaseValues mBaseValues;
    DB_Sqlite_Operations db_sqlite_operations;
    /**
     * Starts as the recipe passed in the arguments and is replaced by the full database row once
     * LoadRecipeAsyncTask finds it. From then on, sharing, deep links and the related-recipe
     * requests all read this object.
     */
    public Recipe mRecipe;
    public Typeface typeface;
    RecyclerView recipeRecyclerView;
    ProgressWheel progress_material;
    View rootView;
    public View transparentView;
    /**
     * When true, scrolling far enough or reaching the bottom opens the buy-premium dialog,
     * onResume scrolls back to the top, and the recipe is not saved to the recent list.
     */
    public boolean itemPremium = false;
    /**
     * Read from the arguments. A value above zero adds a "smartRecipe" row, and the value is also
     * handed to the adapter.
     */
    public int pCount = 0;
    ImageView adNativeImg;
    public boolean nativeAdShown = false;
    RelativeLayout RelTapNative;
    /**
     * Set in onCreateView from either the recipe's own pop-in ad or the global one in BaseValues.
     * showNativeAd does nothing unless this is true.
     */
    public boolean popupAdEnabled = false;
    public String adImg = "";
    public String adText = "";
    public String adDeeplink = "";
    public String adPackage = "";
    /**
     * Parsed only when the recipe carries its own pop-in ad. If the JSON fails to parse it stays
     * null, while the ad stays enabled.
     */
    public JSONObject mPopInAdObject = null;
    private static final String TAG_ANALYTICS = "Recipe Page";
    RecipeRecyclerAdapter finalAdapter;
    /**
     * Parallel to loadPosition: entry i of each list describes adapter row i. This list holds the
     * row's type key.
     */
    ArrayList<String> loadOrder;
    /**
     * For "ingredients" rows this holds the index into the recipe's ingredient list; every other
     * row type gets 0. For example, entries 5 to 7 might read ("ingredients",0),
     * ("ingredients",1), ("ingredients",2).
     */
    ArrayList<Integer> loadPosition;
    String newServes = "";
    boolean poolVal = false;

    ImageLoader nostra_imageloader;
    /**
     * True from onCreateView or onResume until onPause.
     */
    boolean resume = true;
    /**
     * Once showNativeAdBottom sets this, the 12-second timer in showNativeAd no longer slides the
     * panel out.
     */
    boolean mNativeBottomSHown = false;
    boolean iapSHown = false;
    boolean forkShown = false;
    /**
     * Guards the analytics block in onCreateView so it runs once per fragment instance.
     */
    boolean logged = false;
    /**
     * Incremented at the start of every LoadRecipeAsyncTask run. getRecipes restarts the task only
     * while this is below 3.
     */
    int mainTry = 0;
    /**
     * Counts the server fallbacks started from onPostExecute; at most two are made before the
     * error dialog is shown.
     */
    int attempt = 0;
    /**
     * Set in the background task: true when the local store already holds this recipe's related
     * list, so no network fetch is needed.
     */
    boolean relInDB = false;
    /**
     * Set whenever scrolling opens the premium dialog and cleared again in onResume.
     */
    boolean scrollPremiumEnter = false;

    /**
     * The whole setup runs only the first time the fragment builds its view. Later calls return
     * the kept rootView without rereading the arguments or restarting the load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the saved language before inflating, so resource strings resolve in that locale.
        // "en" is treated as the default and left alone; a failure only prints the stack trace.
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(),
                    Context.MODE_PRIVATE);
            String lang = prefs.getString("lang", "en");
            Locale locale2 = new Locale(lang);
            if(lang.equals("en") == false){
                MainActivity.fixupLocale(getActivity(), locale2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a return from the back stack rootView is already set, so this block is skipped and
        // the existing list, adapter and scroll listener are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recipe_fragment, container, false);

            progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
            transparentView = (View) rootView.findViewById(R.id.transparentView);
            // Reuses the host activity's BaseValues when it is a MainActivity. Otherwise, or if
            // that read throws, a new instance is built.
            try{
                if(getActivity() instanceof MainActivity){
                    mBaseValues = ((MainActivity)getActivity()).mBaseValues;
                }else{
                    mBaseValues = new BaseValues(getActivity(), null);
                }
            }catch (Exception e){
                mBaseValues = new BaseValues(getActivity(), null);
            }
            // Default collections are inserted once per install. The preference flag is written
            // only after the insert returns, so an insert that throws leaves the flag false and
            // the insert is tried again on the next open.
            try {
                boolean defaultcollectioninserted = BaseValues.prefs.getBoolean("defaultcollectioninserted", false);
                if(defaultcollectioninserted == false){
                    mBaseValues.db_sqlite_operations_collections.insertDefaultCollections(getResources().getStringArray
                            (R.array.default_collections), getResources().getStringArray
                            (R.array.default_collections_resources));
                    BaseValues.prefs.edit().putBoolean("defaultcollectioninserted", true).apply();}
            }catch (Exception e){e.printStackTrace();}
            try {
                try {
                    mRecipe = (Recipe) getArguments().getSerializable("recipe");
                    itemPremium = getArguments().getBoolean("itemPremium", false);
                    pCount = getArguments().getInt("pCount");
                    newServes = getArguments().getString("newServes");
                    poolVal = getArguments().getBoolean("poolVal", false);
                    Log.d("itemPremium", "from recipe fragment pCount: "+pCount);
                    try{
                        // For a fork, the type becomes "forks" and the full code is kept as the
                        // original short code. The short code is reduced to the text before
                        // "-fork": "pasta12-fork3" becomes "pasta12". If the code starts with
                        // "-fork" the prefix is empty and the short code is left unchanged.
                        if(mRecipe.getShortCode().contains("-fork")){
                            mRecipe.setType("forks");
                            String flavor = mRecipe.getShortCode().split("-fork")[0];
                            mRecipe.setShort_code_original(mRecipe.getShortCode());
                            if(flavor != null && flavor.isEmpty() == false){
                                mRecipe.setShortCode(flavor);
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}
                    try{
                        // A recipe-level pop-in ad takes precedence over the global one. The
                        // global fields from BaseValues are copied only when the static
                        // BaseValues.popupAdEnabled flag is set; if neither applies,
                        // popupAdEnabled stays false.
                        if(mRecipe.isPopinADCatEnabled()){
                            adImg = mRecipe.getAdImg();
                            adText = mRecipe.getAdText();
                            adDeeplink = mRecipe.getAdDeeplink();
                            adPackage = mRecipe.getAdPackage();
                            popupAdEnabled = true; // show ad
                            try{
                                mPopInAdObject = new JSONObject(mRecipe.getmPopInAdString());
                            }catch (Exception e){e.printStackTrace();}
                        }else{
                            if(BaseValues.popupAdEnabled){
                                adImg = mBaseValues.adImg;
                                adText = mBaseValues.adText;
                                adDeeplink = mBaseValues.adDeeplink;
                                adPackage = mBaseValues.adPackage;
                                popupAdEnabled = true; // show ad
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}
                    // The ad panel stays hidden until showNativeAd slides it in.
                    try{RelTapNative = (RelativeLayout)rootView.findViewById(R.id.relTapNativeAd);
                        adNativeImg = (ImageView) rootView.findViewById(R.id.nativeAdImg);
                        RelTapNative.setVisibility(View.GONE);
                    }catch (Exception e){e.printStackTrace();
                    }
                    try{
                        // The shared ImageLoader instance is fetched once and later passed to the
                        // adapter and to the pause-on-scroll listener.
                        if(nostra_imageloader == null){
                            nostra_imageloader = ImageLoader.getInstance();
                        }
                    }catch (Exception e){e.printStackTrace();}
                    try {
                        getActivity().setTitle(mRecipe.getRecipeName());
                    }catch (Exception e){e.printStackTrace();}
                    // The cast throws when the host is not a MainActivity; the exception is
                    // caught, so the toolbar is simply left as it is.
                    try {
                        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Must be assigned before the task below starts, because its doInBackground
                    // reads this handle right away.
                    db_sqlite_operations = mBaseValues.db_sqlite_operations;
                    recipeRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_recipe);
                    // Runs on the thread-pool executor, so the load does not wait behind other
                    // AsyncTasks on the default serial executor.
                    new LoadRecipeAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Drives the premium prompt for premium items. The listener is added once,
                    // because this block runs only when the view is first built.
                    try{recipeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // A net count of onScrolled callbacks, not of pixels: each downward
                        // callback adds one and every other callback subtracts one.
                        int scrollNum = 0;
                        // Built once per listener and reused, so each trigger only calls create
                        // and show again on the same dialog.
                        BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(getActivity(), recipeRecyclerView, getActivity());

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            try{
                                // Reaching the end of the list while idle also opens the dialog
                                // when fewer than 25 net downward callbacks were counted. For
                                // example, a short page that bottoms out after 10 callbacks still
                                // shows it.
                                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if(itemPremium){
                                        if(scrollNum < 25){
                                            scrollPremiumEnter = true;
                                            buyPremiumDialog.create();
                                            buyPremiumDialog.show();}}
                                }
                                // Returning to the top while idle resets the count, so the
                                // 25-callback threshold starts over.
                                if(!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE){
                                    scrollNum = 0;
                                }
                            }catch (Exception e){e.printStackTrace();}
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            try{
                                // A dy of zero counts as upward and lowers the count. For example,
                                // 26 downward callbacks in a row open the dialog on the 26th and
                                // reset the count to 0.
                                if(dy > 0){
                                    scrollNum++;
                                    if(itemPremium && scrollNum > 25){
                                        scrollPremiumEnter = true;
                                        scrollNum = 0;
                                        buyPremiumDialog.create();
                                        buyPremiumDialog.show();
                                    }
                                }else{scrollNum--;}
                            }catch (Exception e){
                                e.printStackTrace();}
                        }
                    });
                    }catch (Exception e){e.printStackTrace();}
                    // The logged flag keeps these events from being sent twice for the same
                    // fragment instance.
                    if(logged == false){
                        try {
                            BaseValues.logAnalytics(TAG_ANALYTICS, mRecipe.getRecipeName()+" #"+mRecipe.getShortCode(),
                                    "Language- "+BaseValues.selected_language+"Country- "+BaseValues.simcountry,
                                    true);
                        }catch (Exception e){e.printStackTrace();}
                        // The return value of the offline ad counter is stored in iapSHown. A
                        // non-MainActivity host throws here, which is caught.
                        try{iapSHown = ((MainActivity) getActivity()).incrOfflineAdCounter("recipe ad");
                        }catch (Exception e){e.printStackTrace();}
                        try{Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mRecipe.getRecipeName());
                            ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }catch (Exception e){e.printStackTrace();}
                        try{Bundle selectP = new Bundle();
                            selectP.putString(FirebaseAnalytics.Param.ITEM_ID, mRecipe.getShortCode());
                            selectP.putString(FirebaseAnalytics.Param.ITEM_NAME, mRecipe.getRecipeName());
                            selectP.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "recipe");
                            ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, selectP);
                        }catch (Exception e){e.printStackTrace();}
                    }
                    logged = true;
                    // Nothing ad-related runs for premium users or for users who bought ad
                    // removal.
                    if(BaseValues.premium){}
                    else {
                        if (BaseValues.removeads_IAP) { }
                        else {
                            try{
                                refreshAdNativeRecipepage(true, false, getString(R.string.native_admob_id_recipe), 1);
                            }catch (Exception e){e.printStackTrace();}
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when argument handling above failed partway. It preloads the ad image
                // into the hidden panel; showNativeAd displays it again before sliding the panel
                // in.
                try{if(popupAdEnabled){
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheOnDisk(true).cacheInMemory(true)
                            .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                            .resetViewBeforeLoading(true)
                            .build();
                    ImageLoader.getInstance().displayImage(adImg, adNativeImg, options);
                }
                }catch (Exception e){e.printStackTrace();}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set on every call, including when the kept view is returned unchanged.
        resume = true;
        return rootView;
    }

    /**
     * Loads each URL from the tutorial image array synchronously on a background thread, so later
     * displays can be served from the ImageLoader caches. Only a missing resource array is caught
     * here.
     */
    public class LoadImagesAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... Voids) {
            try{
                String [] urls =  getResources().getStringArray(R.array.tutorials_webpUrls);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Images are fetched one after another, so the total time is the sum of all the
                // downloads.
                for (String url:urls){
                    imageLoader.loadImageSync(url);
                }
            }catch (Resources.NotFoundException e){e.printStackTrace();}
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
        }
        @Override
        protected void onPreExecute() {}
    }

    /**
     * Loads the recipe and builds the adapter on a background thread, then attaches the adapter on
     * the main thread. If the recipe is not stored locally, it starts a bounded server fallback
     * instead.
     */
    public class LoadRecipeAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work has finished.
         */
        boolean loadFailed = false;

        @Override
        protected Void doInBackground(Void... voids) {
            // Counts every run, the first one included. Trace when the store never yields the
            // recipe: run 1 gives mainTry 1 and starts fallback 1; its success restarts the task,
            // giving mainTry 2 and fallback 2; that success restarts it again, giving mainTry 3,
            // and with attempt at 2 the error dialog is shown.
            mainTry ++;
            try {
                // The read connection is opened and closed inside this one run. getRecipes and
                // getRelatedRecipes open their own connections on the same handle.
                db_sqlite_operations.openReadable();
                Recipe selectRecipe = db_sqlite_operations.selectRecipe(mRecipe.getShortCode());
                // Copies the type, possibly "forks" from onCreateView, onto the stored row. A null
                // row throws here, which is caught, and is then rejected by the null check below.
                try{
                    selectRecipe.setType(mRecipe.getType());
                }catch (Exception e){e.printStackTrace();}
                // A failing lookup counts as "not stored", which later leads to a network fetch of
                // the related list.
                try{
                    relInDB = db_sqlite_operations.relatedInDb(mRecipe.getShortCode());
                }catch (Exception e){
                    relInDB = false;
                    e.printStackTrace();}
                // Closed before the rows are built, so all the work below uses only the in-memory
                // recipe.
                db_sqlite_operations.close();
                // Throwing sends a missing recipe to the shared catch, which marks the load as
                // failed.
                if (selectRecipe == null) {
                    throw new Exception();
                }else{mRecipe = selectRecipe;
                    // Rows are listed top to bottom: main image, an optional smart-recipe row, up
                    // to three nutrition rows, the ingredients title and one row per ingredient,
                    // two option rows, directions, related, explore, image uploads, comments, and
                    // optionally the dmca row.
                    loadOrder = new ArrayList<String>();
                    loadPosition = new ArrayList<Integer>();
                    loadOrder.add("mainImg");loadPosition.add(0);
                    try{
                        // The smart-recipe row appears only for a positive pCount from the
                        // arguments.
                        if(pCount > 0){
                            loadOrder.add("smartRecipe");loadPosition.add(0);}
                    }catch (Exception e){e.printStackTrace();}
                    // The "composition", "multiplycount" and "calorie" rows each need calorie JSON
                    // whose carb, fat and cal values are all non-empty and not exactly "0". For
                    // example, carb "5", fat "0" and cal "120" add none of the three; "0.0" would
                    // pass.
                    try{
                        if(mRecipe.getCalorieJsonString() != null && mRecipe.getCalorieJsonString().equals("") == false
                                && mRecipe.getCalorieJsonString().equals("null") == false){
                            // getString throws for a missing key. The catch then skips the row
                            // instead of failing the whole load.
                            JSONObject jsonObject = new JSONObject(mRecipe.getCalorieJsonString());
                            if(jsonObject.getString("carb") != null && jsonObject.getString("fat") != null &&
                                    jsonObject.getString("cal") != null && jsonObject.getString("carb").equals("") == false &&
                                    jsonObject.getString("carb").equals("0") == false &&
                                    jsonObject.getString("fat").equals("0") == false &&
                                    jsonObject.getString("fat").equals("") == false &&
                                    jsonObject.getString("cal").equals("") == false &&
                                    jsonObject.getString("cal").equals("0") == false){
                                loadOrder.add("composition");loadPosition.add(0);}
                        }
                    }catch (Exception e){e.printStackTrace();}
                    try{
                        if(mRecipe.getCalorieJsonString() != null && mRecipe.getCalorieJsonString().equals("") == false
                                && mRecipe.getCalorieJsonString().equals("null") == false){
                            JSONObject jsonObject = new JSONObject(mRecipe.getCalorieJsonString());
                            if(jsonObject.getString("carb") != null && jsonObject.getString("fat") != null &&
                                    jsonObject.getString("cal") != null && jsonObject.getString("carb").equals("") == false &&
                                    jsonObject.getString("carb").equals("0") == false &&
                                    jsonObject.getString("fat").equals("0") == false &&
                                    jsonObject.getString("fat").equals("") == false &&
                                    jsonObject.getString("cal").equals("") == false &&
                                    jsonObject.getString("cal").equals("0") == false){
                                loadOrder.add("multiplycount");loadPosition.add(0);}
                        }
                    }catch (Exception e){e.printStackTrace();}
                    try{
                        if(mRecipe.getCalorieJsonString() != null && mRecipe.getCalorieJsonString().equals("") == false
                                && mRecipe.getCalorieJsonString().equals("null") == false){
                            JSONObject jsonObject = new JSONObject(mRecipe.getCalorieJsonString());
                            if(jsonObject.getString("carb") != null && jsonObject.getString("fat") != null &&
                                    jsonObject.getString("cal") != null && jsonObject.getString("carb").equals("") == false &&
                                    jsonObject.getString("carb").equals("0") == false &&
                                    jsonObject.getString("fat").equals("0") == false &&
                                    jsonObject.getString("fat").equals("") == false &&
                                    jsonObject.getString("cal").equals("") == false &&
                                    jsonObject.getString("cal").equals("0") == false){
                                loadOrder.add("calorie");loadPosition.add(0);}
                        }
                    }catch (Exception e){e.printStackTrace();}
                    loadOrder.add("ingredientsTitle");loadPosition.add(0);
                    // One row per ingredient, each carrying its index. With 3 ingredients this
                    // adds ("ingredients",0), ("ingredients",1) and ("ingredients",2).
                    for(int x = 0; x < mRecipe.getIngredientsArrayList().size(); x++){
                        loadOrder.add("ingredients");loadPosition.add(x);
                    }
                    // Every row from here on is added for every recipe, except dmca.
                    loadOrder.add("optionsStartCooking");loadPosition.add(0);
                    loadOrder.add("optionsMealPlan");loadPosition.add(0);
                    loadOrder.add("directionsTitle");loadPosition.add(0);
                    loadOrder.add("directions");loadPosition.add(0);
                    loadOrder.add("RelatedTitle");loadPosition.add(0);
                    loadOrder.add("related");loadPosition.add(0);
                    BaseValues.isOnline(getActivity(), false);
                    try{
                        loadOrder.add("explore");loadPosition.add(0);
                    }catch (Exception e){e.printStackTrace();}
                    loadOrder.add("imageUploads");loadPosition.add(0);
                    loadOrder.add("comments");loadPosition.add(0);
                    try{
                        // The dmca row is left out for "ar". If selected_language is null, the
                        // exception is caught and the row is left out as well.
                        if(BaseValues.selected_language.equals("ar") == false){
                            loadOrder.add("dmca");loadPosition.add(0);
                        }
                    }catch (Exception e){e.printStackTrace();}
                    boolean forks = false;
                    // A null type throws here and fails the whole load, because only the outer
                    // catch surrounds this line.
                    if(mRecipe.getType().isEmpty() == false && mRecipe.getType().equals("forks")){
                        forks = true;}
                    // The adapter is built off the main thread but attached only in onPostExecute.
                    // The fragment and the RecyclerView are passed in so the adapter can call back
                    // into them, and a non-MainActivity host fails the load at this cast.
                    finalAdapter = new RecipeRecyclerAdapter(getActivity(),mRecipe, loadPosition, loadOrder, 1,
                            mBaseValues, forks, ((MainActivity) getActivity()).mFloatingActionButton, getTypefaceNormal(),getTypefaceBold(),
                            getTypefaceExtraBold(), getTypefaceCondensed(), getTypefaceRobotoRegular(),
                            getActivity().getSupportFragmentManager(), nostra_imageloader, transparentView, RecipeFragment.this,
                            itemPremium, recipeRecyclerView, getActivity(), pCount, newServes, poolVal);
                }
            } catch (Exception e) {
                // Any failure in this run ends up here, whether it is a missing row, a bad cast or
                // a missing font asset.
                loadFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Chooses one of three outcomes: a server fallback while fewer than two have been made,
         * binding the list on success, or a dialog once the fallbacks are used up.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d("missingURL", "loadFailed: "+loadFailed);
            Log.d("missingURL", "attempt: "+attempt);
            try {
                if (loadFailed && attempt < 2) {
                    attempt ++;
                    try {
                        iapSHown = ((MainActivity) getActivity()).incrNetworkAdCounter("recipe ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progress_material.setVisibility(View.VISIBLE);
                    // The recipe URL is the decoded base address plus the recipe type and the
                    // short code. When the import source is "forks" the fork flag is appended, and
                    // the common parameters from BaseValues always come last.
                    String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0)) + "?type=recipes&page=" + mRecipe.getShortCode();
                    if(mRecipe.getImportSource() != null && mRecipe.getImportSource().equals("forks")){
                        url = url + "&forks=1";}
                    url = url + mBaseValues.append_UrlParameters();
                    // Using the "mainRecipe" type makes getRecipes restart this task after storing
                    // the result, which closes the retry loop bounded by attempt and mainTry.
                    getRecipes(url, "mainRecipe");
                } else if (loadFailed == false) {
                    // The layout manager, the pause-on-scroll listener and the adapter are set
                    // only after a successful load, so a failed load leaves the list empty behind
                    // the spinner.
                    recipeRecyclerView.setHasFixedSize(true);
                    final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    recipeRecyclerView.setLayoutManager(manager);
                    // Image loading pauses while the list is scrolling or flinging, which keeps
                    // decode work from running during fast scrolls.
                    recipeRecyclerView.addOnScrollListener(new PauseOnScrollListnerCustom(nostra_imageloader, true, true));
                    recipeRecyclerView.setAdapter(finalAdapter);
                    try {
                        getActivity().setTitle(mRecipe.getRecipeName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // Related rows are first filled from whatever the store already holds.
                        // When no related list is stored, the network fetch stores one and runs
                        // getRelatedAsync again.
                        finalAdapter.new getRelatedAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        if(relInDB == false){
                            getRelatedRecipes(mRecipe.getShortCode());}
                    }catch (Exception e){e.printStackTrace();}
                    progress_material.setVisibility(View.GONE);
                    try{
                        SharedPreferences prefs2 = getActivity().getSharedPreferences(getActivity().getPackageName(),
                                Context.MODE_PRIVATE);
                        // recentRecipeCodes is a comma-separated list with the newest code first.
                        // Opening "c" with "b,a" stored gives "c,b,a". The check is a substring
                        // match, so opening "a" while "ab" is stored leaves the list unchanged.
                        String recentRecipeCodes = prefs2.getString("recentRecipeCodes", "");
                        if(recentRecipeCodes.isEmpty()){
                            recentRecipeCodes = mRecipe.getShortCode();
                        }else{
                            if(recentRecipeCodes.contains(mRecipe.getShortCode()) == false){
                                recentRecipeCodes = mRecipe.getShortCode()+","+recentRecipeCodes;}}
                        // The list is built for every item, but it is saved only for non-premium
                        // items.
                        if(itemPremium == false){
                            prefs2.edit().putString("recentRecipeCodes", recentRecipeCodes).apply();
                        }
                    }catch (Exception e){e.printStackTrace();}
                } else {
                    try {
                        progress_material.setVisibility(View.GONE);
                        // With no connection the retry dialog is shown; otherwise the dialog that
                        // only leaves the page.
                        if (BaseValues.isOnline(getActivity(), true) == false) {
                            makeAndShowDialogBox().show();
                        } else {
                            makeAndShowErrorDialog().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs each time the page comes back to the front, for example after the meal-plan or
     * converter dialogs, and restores the toolbar, title and pending prompts.
     */
    @Override
    public void onResume() {
        try{
            scrollPremiumEnter = false;
            // Premium items jump back to the top, so the scroll count can build up again before
            // the dialog reopens.
            if(itemPremium == true){
                if(recipeRecyclerView != null){
                    recipeRecyclerView.smoothScrollToPosition(0);
                }else{
                    Log.d("itemPremium", "item is null");}}
        }catch (Exception e){e.printStackTrace();}
        try{resume = true;
        }catch (Exception e){e.printStackTrace();}
        // Unlike onCreateView, this hides the toolbar. Any failure in this block skips the rest of
        // it, including the app bar expansion.
        try{
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            if(mRecipe != null){
                mRecipe.getType().equals("forks");
            }
            // A null recipe throws here; the catch below then also skips the app bar expansion.
            getActivity().setTitle(mRecipe.getRecipeName());
            try{((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){
            e.printStackTrace();}
        try{
            // The static flag is cleared before the snackbar is shown, so a confirmation appears
            // once per created meal plan. The adapter's mAddAllingr is then called.
            if(mBaseValues != null && mBaseValues.mealPlanCreated){
                BaseValues.mealPlanCreated = false;
                try{Snackbar snackbar= Snackbar.make(((MainActivity) getActivity()).mFloatingActionButton,
                        getString(R.string.planner_confirmed), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.view_plans), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The action replaces the main container with the planner and adds
                                // it to the back stack under the planner title, so Back returns to
                                // this recipe.
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                Fragment frag = new MealPlannerFragment();
                                try {ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                } catch (Exception e) {e.printStackTrace();}
                                ft.replace(R.id.frame_container, frag);ft.addToBackStack(getString(R.string.mealplanner_title));
                                ft.commit();
                                if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                    ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                    getActivity().setTitle(getString(R.string.mealplanner_title));}}});
                    snackbar.show();
                }catch (Exception e){e.printStackTrace();}
                try{finalAdapter.mAddAllingr();
                }catch (Exception e){e.printStackTrace();}}
        }catch (Exception e){e.printStackTrace();}
        try {
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The converter dialog is reopened if the adapter marked it as showing, and the flag is
        // cleared so it opens only once per resume.
        try{if(finalAdapter != null && finalAdapter.converterShowing){
            finalAdapter.showConverterDialog();
            finalAdapter.converterShowing = false;}
        }catch (Exception e){e.printStackTrace();}
        super.onResume();
    }


    /**
     * Clears the resume flag before the superclass pauses the fragment.
     */
    @Override
    public void onPause() {
        try{resume = false;
        }catch (Exception e){e.printStackTrace();}
        super.onPause();
    }

    /**
     * Clears the converter flag so a later onResume on the same adapter does not reopen the
     * dialog.
     */
    @Override
    public void onDestroy() {
        try{if(finalAdapter != null){finalAdapter.converterShowing = false;}
        }catch (Exception e){e.printStackTrace();}
        super.onDestroy();
    }

    /**
     * Fetches recipes with the shared async client and stores every entry that has an id, a name,
     * ingredients and directions. Optional fields default to the empty string. The type decides
     * what happens next: "mainRecipe" restarts the load, while other types only store the data.
     */
    public void getRecipes(String url, final String type) {
        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The bytes are decoded with the platform's default charset.
                String responseString = new String(response);
                ArrayList<Recipe> recipes = new ArrayList<Recipe>();
                // Opened for writing before parsing; the close below is reached only when parsing
                // and the insert both succeed.
                db_sqlite_operations.openWritable();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONArray recipe_main = jsonObject.getJSONArray("recipes");
                    // Each array entry becomes a Recipe. For example, an entry without
                    // "directions" is skipped, and one without "serves" is kept with empty
                    // servings.
                    for (int counter = 0; counter < recipe_main.length(); counter++) {
                        JSONObject recipe = recipe_main.getJSONObject(counter);
                        Recipe mrecipe = new Recipe();
                        try {
                            mrecipe.setShortCode(recipe.getString("id"));
                            mrecipe.setRecipeName(recipe.getString("name"));
                            mrecipe.setIngredients(recipe.getString("ingredients"));
                            mrecipe.setDirectionsJobj(recipe.getString("directions"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // a recipe without its required fields is skipped
                            continue;
                        }
                        try {
                            mrecipe.setImgUrl(recipe.getString("img"));
                        } catch (Exception e) {
                            mrecipe.setImgUrl("");
                            e.printStackTrace();
                        }
                        try {
                            mrecipe.setDuration(recipe.getString("duration"));
                        } catch (Exception e) {
                            mrecipe.setDuration("");
                            e.printStackTrace();
                        }
                        try {
                            mrecipe.setServings(recipe.getString("serves"));
                        } catch (Exception e) {
                            mrecipe.setServings("");
                            e.printStackTrace();
                        }
                        try {
                            mrecipe.setCalorieValue(recipe.getString("calorie"));
                        } catch (Exception e) {
                            mrecipe.setCalorieValue("");
                            e.printStackTrace();
                        }
                        try {
                            recipes.add(mrecipe);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // All the parsed recipes are inserted in a single call after the loop.
                    db_sqlite_operations.insertRecipe(recipes);
                    db_sqlite_operations.close();
                    // Only the main-recipe request restarts the load, and only while mainTry is
                    // below 3; otherwise the spinner stays as it is.
                    if (type != null && type.equals("mainRecipe")) {
                        if(mainTry < 3){
                        new LoadRecipeAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed hides the spinner without showing any
                    // dialog.
                    if(progress_material != null){
                        progress_material.setVisibility(View.GONE);}
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }

            // Related-recipe failures are silent; only a failed main-recipe request tells the
            // user.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                try {
                    if(progress_material != null){
                        progress_material.setVisibility(View.GONE);}
                    // The dialog depends on a fresh connectivity check: offline gives the retry
                    // dialog, online gives the error dialog.
                    if (type != null && type.equals("mainRecipe")) {
                        try {
                            if (BaseValues.isOnline(getActivity(), true) == false) {
                                makeAndShowDialogBox().show();
                            } else {
                                makeAndShowErrorDialog().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the related list for a short code, stores it under the current recipe's code, and
     * refreshes the adapter's related rows. It then asks the store which of the listed codes are
     * missing and fetches those recipes. Failures are ignored.
     */
    private void getRelatedRecipes(String shortCode1) {
        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0));
        // The single-argument encode uses the platform's default charset.
        String shortCode = URLEncoder.encode(shortCode1);
        url = url + "?type=related&page=" + shortCode + mBaseValues.append_UrlParameters();
        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONArray recipeCodes = null;
                String responseString = new String(response);
                ArrayList<Recipe> recipes = new ArrayList<Recipe>();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A response without "recipeCodes" throws here, before anything is stored.
                    recipeCodes = jsonObject.getJSONArray("recipeCodes");
                    db_sqlite_operations.openWritable();
                    // The list is stored under mRecipe's code as it is when the response arrives,
                    // which after a successful load is the database row's code.
                    db_sqlite_operations.insertRelatedList(mRecipe.getShortCode(), jsonObject);
                    db_sqlite_operations.close();
                    try{
                        // The rows refresh before the missing recipe bodies arrive. The later
                        // getRecipes call with the "relatedRecipe" type does not touch the
                        // adapter.
                        finalAdapter.new getRelatedAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }catch (Exception e){e.printStackTrace();}
                    ArrayList<String> missingRecipe = new ArrayList<String>();
                    // Copies the codes into a list for the store's missing-recipe lookup.
                    for (int counter = 0; counter < recipeCodes.length(); counter++) {
                        String code = recipeCodes.getString(counter);
                        missingRecipe.add(code);
                    }
                    db_sqlite_operations.openReadable();
                    // The store returns the missing codes as one string, which is used directly as
                    // the page parameter of the next request.
                    String selectMissingRecipes = db_sqlite_operations.selectMissingRecipes(missingRecipe);
                    db_sqlite_operations.close();
                    // An empty result means every related recipe is already stored, so no request
                    // is made.
                    if (selectMissingRecipes.isEmpty() == false) {
                        try {
                            String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0)) +
                                    "?type=recipes&page=" + selectMissingRecipes;
                            url = url + mBaseValues.append_UrlParameters();
                            getRecipes(url, "relatedRecipe");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e){e.printStackTrace();}
            }
            @Override
            public void onRetry(int retryNo) {}

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {}
        });
    }

    /**
     * Builds the no-connection dialog, which the caller then shows. Retry starts a new load, but
     * attempt is not reset, so if two fallbacks were already made and the recipe is still not
     * stored, it goes straight to the error dialog.
     */
    public AlertDialog makeAndShowDialogBox() {
        AlertDialog myDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    // Retrying while still offline opens a fresh dialog instead of starting the
                    // load.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (BaseValues.isOnline(getActivity(), true) == false) {
                                makeAndShowDialogBox().show();
                            } else {
                                new LoadRecipeAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel and a back-press on the dialog both leave the recipe page.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
        return myDialog;
    }

    /**
     * Builds the error dialog. Both the OK button and cancelling it leave the recipe page.
     */
    public AlertDialog makeAndShowErrorDialog() {
        AlertDialog myDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(R.string.sorry)
                .setMessage(R.string.error_loading_recipePage)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
        return myDialog;
    }

    /**
     * Opens a share chooser whose main target is a mail intent. Apps that handle plain text are
     * added as labelled extra entries. A mail package found in that query becomes the package of
     * the main intent; other packages get explicit per-app intents. Only resource lookup failures
     * are caught.
     */
    public void shareImageText() {
        try {
            Resources res = getResources();
            // The share link is built from the recipe's short code; the message is the name, the
            // share text, the app name, the link and fixed tags.
            String link = "http://recipebox.example/" + mRecipe.getShortCode();
            String message = mRecipe.getRecipeName() + " \n" +
                    getString(R.string.share_recipe_message) + " \n" +
                    getActivity().getString(R.string.app_name) + " \n" + link +
                    " " + "\n" + " #RecipeBox #recipebox";
            String subject = mRecipe.getRecipeName() + " " +
                    getString(R.string.app_name) + " #RecipeBox #recipebox";
            // The main mail intent carries both the text and the subject.
            Intent sendInt = new Intent();
            sendInt.setAction(Intent.ACTION_SEND);
            sendInt.putExtra(android.content.Intent.EXTRA_TEXT, message);
            sendInt.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            sendInt.setType("message/rfc822");
            PackageManager packManager = getActivity().getPackageManager();
            // This intent is used only to query which apps accept plain text and is never sent.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            Intent chooseIntent = Intent.createChooser(sendInt, res.getString(R.string.share_Recipe));
            List<ResolveInfo> resolvedInfoList =
                    packManager.queryIntentActivities(sharingIntent, 0);
            ArrayList resolvedIntentList = new ArrayList();
            for (int i = 0; i < resolvedInfoList.size(); i++) {
                ResolveInfo resolveInfo = resolvedInfoList.get(i);
                String packName = resolveInfo.activityInfo.packageName;
                // A package matching this check becomes the package of the main mail intent
                // instead of getting its own extra entry.
                if (packName.contains("android.email")) {
                    sendInt.setPackage(packName);
                } else if (packName.contains("riatech")) {
                    // own apps are left out of the chooser
                } else {
                    // Each remaining app gets an explicit intent aimed at its activity.
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    // Packages matching this check get the mail type and a subject; all others get
                    // plain text only.
                    if (packName.contains("android.gm")) {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                        intent.setType("message/rfc822");
                    } else if (packName.contains("facebook") || packName.contains("twitter")) {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                    } else {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                    }
                    // Each extra entry keeps the app's own label and icon in the chooser.
                    resolvedIntentList.add(new LabeledIntent(
                            intent, packName, resolveInfo.loadLabel(packManager),
                            resolveInfo.icon));
                }
            }
            // The raw list is converted to a typed array, which EXTRA_INITIAL_INTENTS requires.
            LabeledIntent[] labeledIntentArr = (LabeledIntent[])
                    resolvedIntentList.toArray(new LabeledIntent[resolvedIntentList.size()]);
            chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntentArr);
            // A chooser whose main intent has been pinned to one package offers that app alongside
            // the extra entries.
            startActivity(chooseIntent);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to delete a fork, and removes it locally only after the server succeeds. It
     * then shows a confirmation and leaves the page.
     */
    private void deleteFork(final String shortCode) {
        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9tYXN0ZXIucGhw", 0)) +
                "?type=delRebound&page=" + shortCode + mBaseValues.append_UrlParameters();
        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The local fork is deleted before the snackbar and the back-press, so the
                    // previous screen no longer shows it.
                    db_sqlite_operations.deleteFork(shortCode);
                    ((MainActivity) getActivity()).showSnackBar(getString(R.string.import_deleted), false, null, "", "");
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the local fork and the page unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
            }
        });
    }

    /**
     * Each of these getters creates a new Typeface from the assets on every call; the adapter
     * constructor calls all five once per load. A missing font asset throws, which fails the load.
     */
    public Typeface getTypefaceExtraBold(){
        return Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-ExtraBold.ttf");
    }
    public Typeface getTypefaceBold(){
        return Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-Bold.ttf");
    }
    public Typeface getTypefaceCondensed(){
        return Typeface.createFromAsset(getActivity().getAssets(), "RobotoCondensed_Bold.ttf");
    }
    public Typeface getTypefaceNormal(){
        return Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-Medium.ttf");
    }
    public Typeface getTypefaceRobotoRegular(){
        return Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }
    /**
     * Slides in the pop-in ad panel and wires its tap, swipe and 12-second auto-hide. Every path
     * that dismisses it goes through showNativeAdBottom, which hides the panel and stops the timer
     * from acting again.
     */
    public void showNativeAd(){
        try{
            // Nothing is shown offline or when no pop-in ad was chosen in onCreateView.
            if(popupAdEnabled && BaseValues.isOnline(getActivity(), false)){
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).cacheInMemory(true)
                        .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                        .resetViewBeforeLoading(true)
                        .build();
                ImageLoader.getInstance().displayImage(adImg, adNativeImg, options);
                // A tap opens the ad's deep link through MainActivity, logs analytics and hides
                // the panel.
                RelTapNative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String deeplink = adDeeplink;
                            // For "cookingmode" the recipe's code is appended to the deep link:
                            // with "?" when the link has no query yet, with "&" when it already
                            // has one.
                            if(adPackage != null && adPackage.equals("cookingmode")){
                                if(deeplink != null){
                                    if(deeplink.contains("?")){
                                        deeplink = deeplink+"&code="+mRecipe.getShortCode();
                                    }else{
                                        deeplink = deeplink+"?code="+mRecipe.getShortCode();}}}
                            ((MainActivity) getActivity()).openDeepLink(deeplink, mRecipe.getRecipeName(),
                                    getActivity().getSupportFragmentManager(), false);
                            try{BaseValues.logAnalytics("Cooking mode", "opened", "from popup", true);
                            }catch (Exception e){e.printStackTrace();}
                            try{BaseValues.logAnalytics("Cooking mode", "deeplink", adDeeplink, true);
                            }catch (Exception e){e.printStackTrace();}
                            try{BaseValues.logAnalytics("Cooking mode", "imageurl", adImg, true);
                            }catch (Exception e){e.printStackTrace();}
                            try{Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe");
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mRecipe.getRecipeName());
                                ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            }catch (Exception e){e.printStackTrace();}
                            showNativeAdBottom(false);
                        } catch (Exception e) {e.printStackTrace();}
                    }
                });
                // Swiping right, left or down slides the panel out in that direction and then
                // hides it; swiping up is consumed and does nothing.
                RelTapNative.setOnTouchListener(new SwipeListnerClass() {
                    @Override
                    public boolean onSwipeRight() {
                        try {
                            YoYo.with(Techniques.SlideOutRight).duration(700).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) { }
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        showNativeAdBottom(true);
                                    }catch (Exception e){e.printStackTrace();}
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) { }
                                @Override
                                public void onAnimationRepeat(Animator animation) { }
                            }).playOn(RelTapNative);
                        }catch (Exception e){e.printStackTrace();}
                        return true;
                    }
                    @Override
                    public boolean onSwipeLeft() {
                        try {
                            YoYo.with(Techniques.SlideOutLeft).duration(700).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) { }
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        showNativeAdBottom(true);
                                    }catch (Exception e){e.printStackTrace();}
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) { }
                                @Override
                                public void onAnimationRepeat(Animator animation) { }
                            }).playOn(RelTapNative);
                        }catch (Exception e){e.printStackTrace();}
                        return true;
                    }
                    @Override
                    public boolean onSwipeBottom() {
                        try {
                            YoYo.with(Techniques.SlideOutDown).duration(700).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) { }
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        showNativeAdBottom(true);
                                    }catch (Exception e){e.printStackTrace();}
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) { }
                                @Override
                                public void onAnimationRepeat(Animator animation) { }
                            }).playOn(RelTapNative);
                        }catch (Exception e){e.printStackTrace();}
                        return true;
                    }
                    @Override
                    public boolean onSwipeTop() {
                        return true;
                    }});
                // Marked as shown before the slide-in starts.
                try{nativeAdShown = true;}catch (Exception e){e.printStackTrace();}
                YoYo.with(Techniques.SlideInUp).duration(700).playOn(RelTapNative);
                RelTapNative.setVisibility(View.VISIBLE);
                try{BaseValues.logAnalytics("Cooking mode", "popup ad shown", adText, false);
                }catch (Exception e){e.printStackTrace();}
                // After 12 seconds the panel slides down and hides unless the user has already
                // dismissed it.
                new CountDownTimer(12000,1000){
                    @Override
                    public void onTick(long l) {}
                    @Override
                    public void onFinish() {
                        try{
                            // Checked again when the animation ends, because the user may dismiss
                            // the panel during the 700 ms slide.
                            if(mNativeBottomSHown == false) {
                               YoYo.with(Techniques.SlideOutDown).duration(700).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) { }
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        try {
                                            if(mNativeBottomSHown == false) {
                                                showNativeAdBottom(true);
                                            }
                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                    @Override
                                    public void onAnimationCancel(Animator animation) { }
                                    @Override
                                    public void onAnimationRepeat(Animator animation) { }
                                }).playOn(RelTapNative);
                            }}catch (Exception e){e.printStackTrace();}
                    }
                }.start();
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Hides the panel and records the dismissal; the true and false arguments lead to the same
     * result.
     */
    void showNativeAdBottom(boolean shown){
        try{
            // Setting this first stops the pending timer from animating the panel again.
            mNativeBottomSHown = true;
            RelTapNative.setVisibility(View.GONE);
            nativeAdShown = false;
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Reports whether a package is installed: a NameNotFoundException means not installed, and any
     * other failure also returns false.
     */
    private boolean appInstalledOrNot(String uri, Context context) {
        try{
            PackageManager pm = context.getPackageManager();
            boolean app_installed = false;
            // GET_ACTIVITIES is requested, but only whether the lookup succeeds is used.
            try{pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            }
            catch(PackageManager.NameNotFoundException e){app_installed = false;}
            return app_installed;
        }catch (Exception e){e.printStackTrace();}
        return false;
    }
    /**
     * refresh ad
     */
    private void refreshAdNativeRecipepage(boolean stateChanged, boolean visible, String adIds, int check) {
        // Returns at once unless stateChanged or visible is true; onCreateView passes true.
        if(!stateChanged && !visible) { return; }
        try{
            // Builds video options that start muted; the options are local to this method.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true).build();
        }catch (Exception e){e.printStackTrace();
        }
    }
}
