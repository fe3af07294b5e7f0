/*
 * Builds and refreshes the recipe app's home screen. onCreateView inflates the layout once and
 * starts LoadHomePageAsyncTask, which reads the cached home JSON for the selected language from
 * SQLite, drops entries hidden by the user's premium state, orders card type codes with matching
 * indices and hands them to HomeRecyclerAdapter. Its onPostExecute then fetches the server's home
 * document through asyncExecute, which stores a newer version and reruns the load, retrying a
 * failed local load twice before a no-connection dialog. LoadArticles fills the static
 * articleBannerList1, and the first online load runs getMaxAdCounts to copy server flags into
 * preferences and BaseValues.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.HomeRecyclerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Banner;
import keto.weightloss.diet.plan.ModelClasses.BannerList;
import keto.weightloss.diet.plan.ModelClasses.CatList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.OfflineCategoriesFragment;
import keto.weightloss.diet.plan.PauseOnScrollListnerCustom;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.ServerUtilities;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import keto.weightloss.diet.plan.WakeLocker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment keeps its inflated rootView in a field. When the framework calls onCreateView
 * again, for example on returning from the back stack, the same view, adapter and loaded data are
 * returned, and the setup block with its network calls and analytics is skipped.
 */
public class HomeFragment extends Fragment {
    static final String TAG = "HomeFragment";
    static final String TAG_ANALYTICS = "HomePage";
    /**
     * Shared by every HomeFragment in the process. onCreateView starts LoadArticles only when this
     * is null or has no children, so articles are downloaded once per process and later instances
     * pass the existing list straight to the adapter.
     */
    public static BannerList articleBannerList1;
    /**
     * Also process-wide. LoadHomePageAsyncTask.onPostExecute sets it after a successful local load
     * has started the server version check, so later home loads in the same process skip that
     * request; a failed local load checks the server regardless of this flag.
     */
    public static boolean checkForUpdatedHome;
    static boolean attempt_gcm_nowCard;
    public Typeface typeface;
    View rootView;
    RecyclerView recyclerView;
    /**
     * Cancelled in onDestroy when non-null and set back to null by async_gcm.onPostExecute.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    boolean mobknowSHOWNHERE = false;
    boolean nativeFailed = false;
    boolean showing_ad = false;
    boolean logged = false;
    /**
     * Starts true; asyncExecute flips it to false the first time it announces new content and
     * reloads, so that announcement happens at most once per fragment instance.
     */
    boolean tilesRefreshed = true;
    HomeRecyclerAdapter homeAdapter;
    ProgressWheel progress_material;
    /**
     * Set by initialiseFab; onResume re-hides the floating buttons only when it is true.
     */
    boolean fabActivated;
    /**
     * Counts reloads triggered by asyncExecute after a failed local load. It is reset to 0 in
     * onResume and by the dialog's retry button; once it reaches 2, asyncExecute shows the
     * no-connection dialog instead of reloading again.
     */
    int attempt = 0;
    DB_Sqlite_Operations db_sqlite_operations;
    String selected_language = "en";
    BaseValues mBaseValues;
    /**
     * Snapshot of BaseValues' run counter, taken right after onCreateView increments it.
     */
    int runcount = 0;
    private ImageLoader nostra_imageloader;
    /**
     * Per-chip colours from R.array.topchip_colors, handed to HomeRecyclerAdapter; stays an array
     * of 20 zeros if the resource lookup throws.
     */
    private int[] topChipColors;
    private View innerHolder, mobfoxHolder, aerServHolder;
    View validAdView;
    /**
     * Keyword taken from a random hero, top chip or first category-list child, reduced to letters
     * and spaces. onPostExecute persists it under "randomHeroName", and getValidMediaAdAsync sends
     * it as the keyphrase and shows it in the ad label.
     */
    private String randomHeroName = "";
    private boolean googlebanneradshowing = false;
    /**
     * Unregistered in onPause. Any broadcast it receives cancels the notification posted with id 0
     * while a wake lock from WakeLocker is held; exceptions are only printed.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Acquire the lock
                        WakeLocker.acquire(context);

                        // Cancel the shown push notification
                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        // NotificationManager.cancel(0) removes only a notification posted with id
                        // 0 and no tag; other notifications stay visible.
                        mNotificationManager.cancel(0);

                        // Releasing wake lock
                        WakeLocker.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
    ImageView img_InappAd;
    Handler handler;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state; no arguments are read here.
     */
    public HomeFragment() {
    }

    /**
     * The locale is reapplied on every call, but the view and all loading work are built only
     * while rootView is null; later calls return the cached view unchanged. The casts to
     * MainActivity throughout assume that activity hosts the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        try {
            SharedPreferences pref = getActivity().getSharedPreferences(
                    getActivity().getPackageName(), Context.MODE_PRIVATE);
            // The language code comes from the package-named preferences file, defaulting to "en";
            // only a non-English code triggers MainActivity.fixupLocale, so English keeps the
            // current configuration.
            String language = pref.getString("lang", "en");
            Locale locale = new Locale(language);
            if (!language.equals("en"))
                MainActivity.fixupLocale(getActivity(), locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Everything below runs once per fragment instance, because rootView is set inside this
        // block.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.activity_startup, container,
                    false);

            recyclerView = (RecyclerView) rootView
                    .findViewById(R.id.home_recycleView);

            try {
                // Created on the main thread, so it is bound to the main looper.
                handler = new Handler();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reuses the activity's BaseValues so its database helpers and HTTP clients are shared
            // with the activity; a new one is built only when the activity has none.
            if ((mBaseValues = ((MainActivity) getActivity()).mBaseValues) == null)
                mBaseValues = new BaseValues(getActivity(), null);

            try {
                // The flag is written only after insertDefaultCollections returns, so if the
                // insert throws, the default collections are tried again on the next start instead
                // of being marked done.
                if (!BaseValues.prefs.getBoolean("defaultcollectioninserted", false)) {
                    mBaseValues.db_sqlite_operations_collections.insertDefaultCollections(getResources().getStringArray(R.array.default_collections),
                            getResources().getStringArray(R.array.default_collections_resources));
                    BaseValues.prefs.edit().putBoolean("defaultcollectioninserted", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (nostra_imageloader == null)
                    nostra_imageloader = ImageLoader.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must be set before LoadHomePageAsyncTask starts, because its doInBackground and
            // asyncExecute both use this field.
            db_sqlite_operations = mBaseValues.db_sqlite_operations;

            progress_material = (ProgressWheel) rootView
                    .findViewById(R.id.progress_wheel);

            // The increment comes before the read so runcount includes this start; DialogCondition
            // further down may reset the stored counter when the share dialog is shown.
            BaseValues.IncrRuncount();
            runcount = BaseValues.getruncount();
            selected_language = BaseValues.selected_language;

            // The placeholder keeps a non-null array for the adapter if getIntArray throws.
            topChipColors = new int[20];
            try {
                topChipColors = getActivity().getResources().getIntArray(R.array.topchip_colors);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the shared thread pool in parallel with LoadArticles. Which one finishes
            // first decides how articles arrive: if articleBannerList1 is filled when the adapter
            // is built, it goes through the constructor; otherwise LoadArticles.onPostExecute
            // pushes it into the existing adapter.
            new LoadHomePageAsyncTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
            try {
                // Skips the request when an earlier instance already loaded articles in this
                // process.
                if (articleBannerList1 == null || articleBannerList1.getChildCatArrayList() == null || articleBannerList1.getChildCatArrayList().size() == 0) {
                    new LoadArticles().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Both floating buttons are hidden before initialiseFab decides whether to set the
                // second one up.
                try {
                    ((MainActivity) getActivity()).mFloatingActionButton2.hide();
                    ((MainActivity) getActivity()).mFloatingActionButton.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The second floating button gets its listener only when BaseValues reports a
                    // connection; offline, fabActivated stays false.
                    if (BaseValues.isOnline(getActivity(), false)) {
                        initialiseFab();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The run counter is reset before the share dialog opens, so counting toward the next
            // prompt starts again from zero.
            if (BaseValues.DialogCondition()) {
                BaseValues.ResetRuncount();
                BaseValues.share_dialog(getActivity());
            }
            try {
                // Subscriptions are issued only while the "subscribed" flag is false, and the flag
                // is saved right after the four subscribeToTopic calls. Topic names join a prefix
                // with BaseValues values: a SIM country "in" and language "en" give "sim_in" and
                // "lang_en", alongside "all" and the package name.
                if (Boolean.valueOf(BaseValues.prefs.getBoolean("subscribed", false)) == false) {

                    //Custom topics
                    FirebaseMessaging.getInstance().subscribeToTopic("all");
                    FirebaseMessaging.getInstance().subscribeToTopic(getActivity().getPackageName());
                    String sim = "sim_" + BaseValues.simcountry;
                    String lang = "lang_" + BaseValues.selected_language;
                    FirebaseMessaging.getInstance().subscribeToTopic(sim);
                    FirebaseMessaging.getInstance().subscribeToTopic(lang);
                    SharedPreferences.Editor editor = BaseValues.prefs.edit();
                    editor.putBoolean("subscribed", true);
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // On the very first run gcmUpdated is forced to false and runoncegcm records that
                // this was done, so a token saved later can still trigger registration.
                if (!BaseValues.prefs.getBoolean("runoncegcm", false)) {
                    BaseValues.prefs.edit().putBoolean("gcmUpdated", false).apply();
                    BaseValues.prefs.edit().putBoolean("runoncegcm", true).apply();
                }

                // async_gcm runs only when registration is still pending and a token is already
                // stored under "fcm_token"; with no stored token the task is not started here.
                if ((!BaseValues.prefs.getBoolean("gcmUpdated", false))
                        && (!BaseValues.prefs.getString("fcm_token", "").isEmpty())) {
                    new async_gcm(getActivity()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Analytics for the home view and the offline ad counter are recorded once per
            // fragment instance; logged is set only if the analytics call returns normally.
            if (!logged) {
                try {
                    BaseValues.logAnalytics(
                            TAG_ANALYTICS,
                            "Language- " + BaseValues.selected_language, "Country- " + BaseValues.simcountry, true);
                    logged = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    ((MainActivity) getActivity()).incrOfflineAdCounter("home page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rootView;
    }

    /**
     * Restores the activity chrome the home screen needs each time it becomes visible: toolbar
     * hidden, search box shown and closed, home item checked in the drawer, app bar expanded
     * without animation and the up arrow disabled. One try wraps all of it, so a failure part-way
     * skips the remaining steps except the separately guarded app bar call.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Cleared so each visit starts with two reload attempts available again.
            attempt = 0;
            ((MainActivity) getActivity()).toolbar.setVisibility(View.INVISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.close();
            ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);

            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ((MainActivity) getActivity()).getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Another screen may have shown the buttons; they are hidden again only if initialiseFab
        // ran for this fragment.
        if (fabActivated) {
            try {
                ((MainActivity) getActivity()).mFloatingActionButton2.hide();
                try {
                    ((MainActivity) getActivity()).mFloatingActionButton.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            // The activity raises followingUpdated when a follow state changed elsewhere; it is
            // cleared before the adapter re-reads followings, so the refresh happens once per
            // change.
            if (((MainActivity) getActivity()).followingUpdated) {
                ((MainActivity) getActivity()).followingUpdated = false;
                if (homeAdapter != null)
                    homeAdapter.updateCatListFollowings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses onResume's chrome changes for the next screen: the receiver is unregistered, the
     * second floating button hidden and the up arrow re-enabled. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, which the empty catch
     * absorbs.
     */
    @Override
    public void onPause() {
        try {
            getActivity().unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception e) {
        }
        try {
            ((MainActivity) getActivity()).mFloatingActionButton2.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * cancel(true) lets AsyncTask interrupt the registration thread if it is still running.
     */
    @Override
    public void onDestroy() {
        try {

            if (mRegisterTask != null)
                mRegisterTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Downloads the server's home document and, when its version differs from currentVersion,
     * stores it and decides whether to reload. loadFailed tells whether the local load that called
     * it found nothing usable, which selects between the retry path and the new-content path.
     */
    private void asyncExecute(String url, final String currentVersion,
                              final boolean loadFailed) {
        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                // new String(byte[]) decodes the body with the platform default charset.
                String responseStr = new String(response);

                JSONObject jobj = null;
                ArrayList<Category> chipsArraylist = new ArrayList<>();

                JSONArray catJsonarray = null, scatJsonarray = null, recipesJsonArray = null;
                JSONObject jsonChildNode = null;
                try {
                    jobj = new JSONObject(responseStr);
                    String fileVersion = jobj.getString("version");
                    // An unchanged version returns before any database write. currentVersion is ""
                    // when nothing is cached, which differs from any non-empty server version.
                    if (currentVersion != null && fileVersion.equals(currentVersion))
                        return;
                    try {
                        BaseValues.logAnalytics("New homepage " +
                                        "version",
                                "" + fileVersion, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The "home" object is required; without it the outer catch ends the update
                    // silently, with nothing stored and no reload.
                    jsonChildNode = jobj.getJSONObject("home");

                    //All Chips arrayLists
                    try {
                        // Without a "category" array the loop below throws on the null array and
                        // is caught, so only the scategory entries are stored.
                        catJsonarray = jobj.getJSONArray("category");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    //Superset chips
                    try {
                        // Optional: a missing "scategory" array leaves scatJsonarray null and its
                        // block below is skipped.
                        scatJsonarray = jobj.getJSONArray("scategory");
                    } catch (Exception e) {
                    }

                    //Top recipes
                    try {
                        // A missing "recipelist" leaves recipesList empty when
                        // selectMissingRecipes runs.
                        recipesJsonArray = jobj.getJSONArray("recipelist");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // Each entry needs "category", "name" and "recipes"; an entry missing any
                        // of them is skipped by the inner catch while the rest are still read.
                        for (int i = 0; i < catJsonarray.length(); i++) {
                            JSONObject childNode = catJsonarray.getJSONObject(i);
                            Category category = new Category();
                            try {
                                category.setDbname(childNode
                                        .getString("category"));
                                category.setName(childNode
                                        .getString("name"));
                                category.setRecipelist(childNode.getString("recipes"));
                                chipsArraylist.add(category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (scatJsonarray != null) {
                        try {
                            for (int i = 0; i < scatJsonarray.length(); i++) {
                                JSONObject childNode = scatJsonarray.getJSONObject(i);
                                Category category = new Category();
                                try {
                                    category.setDbname(childNode
                                            .getString("category"));
                                    category.setName(childNode
                                            .getString("name"));
                                    category.setRecipelist(childNode.getString("recipes"));
                                    chipsArraylist.add(category);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The home JSON is stored with its version and the selected language, the keys
                    // LoadHomePageAsyncTask reads back through selectHomeJson and
                    // selectCurrentVersion; the categories are written before the reload below so
                    // selectCategories can find them.
                    db_sqlite_operations.openWritable();
                    db_sqlite_operations.insertHome(jsonChildNode, fileVersion,
                            BaseValues.selected_language);
                    db_sqlite_operations.insertCategory(chipsArraylist);
                    ArrayList<String> recipesList = new ArrayList<>();
                    try {
                        for (int i = 0; i < recipesJsonArray.length(); i++) {
                            recipesList.add(recipesJsonArray.getString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The top recipe ids are passed to selectMissingRecipes before the connection
                    // is closed.
                    db_sqlite_operations.selectMissingRecipes(recipesList);
                    db_sqlite_operations.close();
                    // Reload decision. With loadFailed true and attempt 0, attempt becomes 1 and
                    // the load reruns; if that still fails, its onPostExecute calls back here and
                    // attempt becomes 2 for one more run; a third failure reaches the attempt >= 2
                    // branch and shows the dialog. With loadFailed false, a newer version triggers
                    // the snackbar and one reload, unless tilesRefreshed is already false.
                    if (loadFailed && attempt < 2) {
                        attempt++;
                        new LoadHomePageAsyncTask()
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (attempt >= 2) {
                        // The spinner is hidden first so it does not stay visible behind the
                        // dialog.
                        progress_material.setVisibility(View.GONE);
                        makeAndShowDialogBox().show();
                    } else if (!tilesRefreshed)
                        return;
                    else {
                        // Cleared before the reload so a later newer version seen by this fragment
                        // neither announces nor reloads again.
                        tilesRefreshed = false;
                        try {
                            Snackbar.make(rootView,
                                    R.string.new_content,
                                    Snackbar.LENGTH_LONG)
                                    .show();
                            new LoadHomePageAsyncTask()
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            // Only a failed local load reacts here: the spinner is hidden, and the dialog appears
            // only when BaseValues reports no connection. With cached content already shown, a
            // failed check changes nothing on screen.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                try {
                    if (loadFailed) {
                        progress_material.setVisibility(View.GONE);
                        if (!BaseValues.isOnline(getActivity(), true)) {
                            makeAndShowDialogBox().show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Downloads a recipe batch and stores it through insertRecipe. Each recipe needs "id", "name",
     * "ingredients" and "directions" or it is skipped; "img", "duration", "serves" and "calorie"
     * fall back to "" when missing, so one absent optional field does not drop the recipe.
     */
    private void getRecipes(String url) {
        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                String responseStr = new String(response);
                JSONArray jArr = null;
                ArrayList<Recipe> recipeArraylist = new ArrayList<>();
                db_sqlite_operations.openWritable();

                JSONObject jsonChildNode = null;
                try {
                    jsonChildNode = new JSONObject(responseStr);

                    jArr = jsonChildNode.getJSONArray("recipes");
                    for (int ind = 0; ind < jArr.length(); ind++) {
                        JSONObject json = jArr.getJSONObject(ind);

                        // Storing each json item values in the recipe
                        Recipe mRecipe = new Recipe();

                        try {
                            mRecipe.setShortCode(json.getString("id"));
                            mRecipe.setRecipeName(json.getString("name"));
                            mRecipe.setIngredients(json.getString("ingredients"));

                            mRecipe.setDirectionsJobj(json.getString("directions"));
                            try {
                                mRecipe.setImgUrl(json.getString("img"));
                            } catch (Exception e) {
                                mRecipe.setImgUrl("");
                                e.printStackTrace();
                            }
                            try {
                                mRecipe.setDuration(json.getString("duration"));
                            } catch (Exception e) {
                                mRecipe.setDuration("");
                                e.printStackTrace();
                            }
                            try {
                                mRecipe.setServings(json.getString("serves"));
                            } catch (Exception e) {
                                mRecipe.setServings("");
                                e.printStackTrace();
                            }
                            try {
                                mRecipe.setCalorieValue(json.getString("calorie"));
                            } catch (Exception e) {
                                mRecipe.setCalorieValue("");
                                e.printStackTrace();
                            }
                            recipeArraylist.add(mRecipe);
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                    db_sqlite_operations.insertRecipe(recipeArraylist);
                    db_sqlite_operations.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {

            }
        });
    }

    /**
     * Builds but does not show the dialog; each caller calls show(). Retry rechecks the
     * connection: still offline, it builds and shows a fresh dialog; online, it clears attempt and
     * reruns the home load. Exit finishes the activity, and cancelling with back or an outside
     * touch forwards to the activity's onBackPressed.
     */
    public AlertDialog makeAndShowDialogBox() {

        AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true).setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            if (!BaseValues.isOnline(getActivity(), true))
                                makeAndShowDialogBox().show();
                            else {
                                attempt = 0;
                                new LoadHomePageAsyncTask()
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        return mAlertDialog;
    }

    /**
     * Each of these getters creates a new Typeface from an asset font file and needs an attached
     * activity for its assets. LoadHomePageAsyncTask calls all four per adapter build, and
     * getValidMediaAdAsync uses the medium weight for its ad texts.
     */
    public Typeface getTypefaceExtraBold() {
        return Typeface.createFromAsset(getActivity().getAssets(),
                "WorkSans-ExtraBold.ttf");
    }

    public Typeface getTypefaceBold() {
        return Typeface.createFromAsset(getActivity().getAssets(),
                "WorkSans-Bold.ttf");
    }

    public Typeface getTypefaceNormal() {
        return Typeface.createFromAsset(getActivity().getAssets(),
                "WorkSans-Medium.ttf");
    }

    public Typeface getTypeface() {
        return Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Regular.ttf");
    }


    /**
     * Fetches the articles row for the home page and publishes it in the static
     * articleBannerList1; onPostExecute hands it to the adapter if one already exists.
     */
    public class LoadArticles extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The response handler is created on this pool thread. Looper.prepare throws if
                // the thread already has a looper, hence the check; pool threads are reused, so
                // later runs find the looper in place.
                if (Looper.myLooper() == null)
                    Looper.prepare();
                // The request URL is a decoded base address followed by BaseValues' common
                // parameters and "&bannerlocation=home". onPostExecute reads articleBannerList1
                // right after doInBackground returns, so it relies on this client handling the
                // response before get returns.
                mBaseValues.get_syncObj().get(getActivity(), new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9sb29weS9sb29weWRhdGEucGhwP2FqYXg=", Base64.DEFAULT)) +
                        mBaseValues.append_UrlParameters() + "&bannerlocation=home", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        JSONArray catJsonarray = null;
                        // called when response HTTP status is "200 OK"
                        String responseStr = new String(response);

                        JSONObject jobj = null;
                        try {
                            // A parse failure or missing "articles" array returns without touching
                            // articleBannerList1, keeping whatever an earlier run stored.
                            jobj = new JSONObject(responseStr);
                            catJsonarray = jobj.getJSONArray("articles");
                            if (catJsonarray == null)
                                return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // A fresh list replaces the shared one; its own db name is a fixed
                            // prefix, and each child's db name is that same prefix followed by the
                            // article's "url".
                            articleBannerList1 = new BannerList();
                            articleBannerList1
                                    .setDbName("recipes.example/openurl/");
                            try {
                                articleBannerList1
                                        .setName(getString(R.string.articles));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<Category> childCatArrayList = new ArrayList<>();
                            if (catJsonarray != null) {
                                for (int j = 0; j < catJsonarray
                                        .length(); j++) {
                                    JSONObject childnest_json = catJsonarray
                                            .getJSONObject(j);
                                    Category category = new Category();
                                    // An article without "url", "heading" or "img" is left out
                                    // while the others are still added.
                                    try {
                                        category.setDbname("recipes.example/openurl/" + childnest_json
                                                .getString("url"));
                                        category.setName(childnest_json.getString(
                                                "heading"));
                                        category.setImgUrl(childnest_json.getString("img"));
                                        childCatArrayList.add(category);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                articleBannerList1
                                        .setChildCatArrayList(childCatArrayList);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Refresh only when the adapter exists and the list has children; when the adapter
                // is built later, it receives articleBannerList1 through its constructor instead.
                if (homeAdapter != null && articleBannerList1 != null && articleBannerList1.getChildCatArrayList().size() > 0) {
                    homeAdapter.refreshArticles(articleBannerList1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the home screen from the cached home JSON: reads and filters every section, works out
     * the sequence of card type codes and indices, and creates the adapter on the pool thread;
     * onPostExecute attaches it and starts the server version check. Any exception reaching the
     * outer catch of doInBackground marks the run as failed.
     */
    public class LoadHomePageAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Version of the cached home document; stays "" when the load fails before
         * selectCurrentVersion, and the server request then carries no hversion parameter.
         */
        String currentVersion = "";
        /**
         * Set only by the outer catch in doInBackground; onPostExecute and asyncExecute branch on
         * it.
         */
        boolean loadFailed = false;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before each load; a new LinearLayoutManager replaces the
            // previous one, and nested scrolling is turned off for the list.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            JSONObject jsonChildNode = null;
            ArrayList<String> chipsDBNameslist, scatDbnameslist;
            ArrayList<Integer> chipsPositionsList;
            ArrayList<Category> chipsArrayList;
            ArrayList<Integer> displayTypeList, displayIndicesList;

            try {
                // The readable connection serves selectHomeJson, selectCurrentVersion and
                // selectCategories and is closed once the categories are read.
                db_sqlite_operations.openReadable();

                String homejsonResponse = db_sqlite_operations.selectHomeJson(BaseValues.selected_language);
                try {
                    // A null, empty or literal "null" home JSON counts as nothing cached and is
                    // rethrown, so the outer catch sets loadFailed.
                    if (homejsonResponse != null && (!homejsonResponse.isEmpty())
                            && (!homejsonResponse.equals("null"))) {
                        jsonChildNode = new JSONObject(homejsonResponse);
                    } else {
                        throw new Exception();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception();
                }

                // An empty home object counts as a failed load too.
                if (jsonChildNode.length() == 0)
                    throw new Exception();

                currentVersion = db_sqlite_operations.selectCurrentVersion(BaseValues.selected_language);

                //Chips Dbname arraylist
                chipsDBNameslist = new ArrayList<>();
                scatDbnameslist = new ArrayList<>();

                //Chips positions arrayList;
                chipsPositionsList = new ArrayList<>();

                // "categories" is required; its absence throws straight to the outer catch.
                JSONArray catJsonarray = jsonChildNode
                        .getJSONArray("categories");
                Random rand = new Random();
                // nextInt(4) gives 0 to 3 and chooses where randomHeroName comes from: 1 takes a
                // random top chip, 2 a random child of the first category list, and 0 or 3 keep
                // the hero pick.
                int TopcategoryPos = rand.nextInt(4);

                // Index in "categories" from which superset chips may be inserted; defaults to 3
                // when "startSuper" is missing or not an integer.
                int startSuperset = 3;
                try {
                    startSuperset = Integer.parseInt(jsonChildNode.getString("startSuper"));
                } catch (Exception e) {
                }
                //Storing the database names of the main home chips and the superset chips to fetch from database,
                //with the positions of the inserted superset chips

                JSONArray scatJsonarray = null;
                try {
                    scatJsonarray = jsonChildNode.getJSONArray("scategories");
                } catch (Exception e) {
                }
                if (scatJsonarray != null) {
                    try {
                        for (int i = 0; i < scatJsonarray.length(); i++) {
                            scatDbnameslist.add(scatJsonarray.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A superset chip goes in before the main chip at every even index at or after
                // startSuperset until supersets run out. Example with categories A to F, supersets
                // S1 and S2 and startSuperset 3: i = 4 is the only even index from 3, giving A B C
                // D S1 E F with position 4 recorded; S2 is not placed because the loop ends with
                // the categories. k always equals i.
                int j = 0, k = 0;
                for (int i = 0; i < catJsonarray.length(); i++) {
                    try {
                        if (i >= startSuperset && (i % 2 == 0) && j < scatDbnameslist.size()) {
                            chipsDBNameslist.add(scatDbnameslist.get(j));
                            chipsPositionsList.add(chipsDBNameslist.size() - 1);
                            j++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    chipsDBNameslist.add(catJsonarray.getString(k));
                    k++;
                }

                // Categories are fetched by those db names; an empty result counts as a failed
                // load.
                chipsArrayList = db_sqlite_operations.selectCategories(chipsDBNameslist);
                if (chipsArrayList.size() == 0)
                    throw new Exception();
                db_sqlite_operations.close();

                //Display type info for the home cards
                displayTypeList = new ArrayList<>();
                displayIndicesList = new ArrayList<>();
                // Counts the header cards (hero and top chips); it seeds breakerCount, so they
                // count toward BaseValues.homelimit.
                int cardCount = 0;
                JSONArray heroesArray = null;

                try {
                    // "sheroes" is preferred; only when it is missing is "heroes" tried, and if
                    // both are absent heroesArray stays null and no hero card is added.
                    heroesArray = jsonChildNode.getJSONArray("sheroes");
                } catch (JSONException e1) {
                    try {
                        heroesArray = jsonChildNode.getJSONArray("heroes");
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //opening random hero
                {
                    try {
                        // Iterating from the end lets remove(i) drop an item without shifting
                        // those still to visit. Visibility rule, reused for every section below: a
                        // missing, empty or "all" flag keeps the item; "premium" needs premium or
                        // referral premium; "nonpremium" needs neither; "nonadfree" also needs no
                        // remove-ads purchase; any other value drops it. A missing "premiumflag"
                        // makes getString throw, and the catch keeps that hero.
                        for (int i = heroesArray.length() - 1; i >= 0; i--) {
                            try {
                                String displayType = heroesArray.getJSONObject(i).getString("premiumflag");
                                if (displayType != null && (!displayType.isEmpty())
                                        && !displayType.equals("all")) {
                                    if ((displayType
                                            .equals("premium")
                                            && (BaseValues.premium || BaseValues.referalPremium))
                                            || (displayType.equals("nonpremium")
                                            && (!BaseValues.premium && !BaseValues.referalPremium)) || (displayType.equals("nonadfree") && (!BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP))) {

                                    } else {
                                        heroesArray.remove(i);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // nextInt throws for a count of 0, so when every hero was filtered out
                        // randomHeroName keeps its previous value.
                        int itemCount = heroesArray.length();
                        int randPos = new Random().nextInt(itemCount);
                        JSONObject hero = heroesArray.getJSONObject(randPos);
                        randomHeroName = hero.getString("name");
                        // Example: "Keto Pizza #1!" becomes "Keto Pizza ", since digits and
                        // punctuation are removed and spaces kept.
                        randomHeroName = randomHeroName.replaceAll("[^A-Za-z ]", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Top hero section
                    if (heroesArray != null && (!heroesArray.toString().isEmpty())) {
                        // Hero card: type 11 at index 0. An empty JSONArray prints as "[]", so the
                        // card is added whenever either hero key was present.
                        displayTypeList.add(11);
                        displayIndicesList.add(0);
                        cardCount++;
                    }
                }

                JSONArray topRecipesArray = null;
                try {
                    try {
                        // "stopChips" is preferred over "topChips"; when both are missing the
                        // whole block is skipped, with no top-chips card and no keyword from it.
                        topRecipesArray = jsonChildNode.getJSONArray("stopChips");
                    } catch (Exception e) {
                        topRecipesArray = jsonChildNode.getJSONArray("topChips");
                        e.printStackTrace();
                    }
                    if (topRecipesArray != null && (!topRecipesArray.toString().isEmpty())) {
                        cardCount++;
                        // Top-chips card: type 12 at index 0, counted as a header card.
                        displayTypeList.add(12);
                        displayIndicesList.add(0);
                    }

                    // Replaces the hero keyword with a random top chip name only when
                    // TopcategoryPos is 1.
                    if (TopcategoryPos == 1) {
                        int itemCount = topRecipesArray.length();
                        int randPos = new Random().nextInt(itemCount);
                        JSONObject topChip = topRecipesArray.getJSONObject(randPos);
                        randomHeroName = topChip.getString("name");
                        randomHeroName = randomHeroName.replaceAll("[^A-Za-z ]", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Counting custom banner cards and positions;
                ArrayList<Banner> bannerArraylist = new ArrayList<>();
                int bannersCount = 0;
                try {
                    // Reads "banners" into Banner objects; bannersCount ends as the number of
                    // visible banners, which the position loop below uses to place type 4 cards.
                    JSONArray bannersArray = jsonChildNode.getJSONArray("banners");
                    if (bannersArray != null)
                        bannersCount = bannersArray.length();
                    else
                        bannersCount = 0;
                    JSONObject objson;
                    for (int i = 0; i < bannersCount; i++) {
                        try {
                            objson = bannersArray.getJSONObject(i);
                            Banner banner = new Banner();
                            banner.setDbName(objson.getString("category"));
                            banner.setImgUrl(objson.getString("img"));

                            try {
                                // A "displayflag" of "false" marks the banner to be shown without
                                // its text; any other value or a missing key leaves the default.
                                if (objson.has("displayflag") &&
                                        objson.getString("displayflag") != null) {
                                    String flag = objson.getString("displayflag");
                                    if (flag.equals("false"))
                                        banner.setDisplayTextFalse(true);
                                }
                            } catch (Exception e) {

                            }

                            //Display feature
                            try {
                                if (objson.has("premiumflag") && objson.getString("premiumflag") != null && (!objson.getString("premiumflag").isEmpty()))
                                    banner.setDisplayType(objson.getString("premiumflag"));
                            } catch (Exception e) {
                            }

                            try {
                                banner.setName(objson.getString("name"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same visibility rule as the heroes; if the check itself throws, the
                            // banner is kept.
                            try {
                                if (banner.getDisplayType() != null && (!banner.getDisplayType().isEmpty())
                                        && !banner.getDisplayType().equals("all")) {
                                    if ((banner.getDisplayType()
                                            .equals("premium")
                                            && (BaseValues.premium || BaseValues.referalPremium))
                                            || (banner.getDisplayType().equals("nonpremium")
                                            && (!BaseValues.premium && !BaseValues.referalPremium)) || (banner.getDisplayType().equals("nonadfree") && (!BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP))) {
                                        bannerArraylist.add(banner);
                                    }
                                } else {
                                    bannerArraylist.add(banner);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                bannerArraylist.add(banner);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    bannersCount = bannerArraylist.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<CatList> chipsListBanner = new ArrayList<>();
                try {
                    // Each "categoryList" entry becomes a CatList named by its "deeplink", whose
                    // "children" become Category items needing "category", "name" and "images".
                    // Follow state for each child is read from the clearables database, opened
                    // around one entry's children.
                    JSONArray chipArrays = jsonChildNode.getJSONArray("categoryList");
                    int chipArraysCount;
                    if (chipArrays == null)
                        chipArraysCount = 0;
                    else
                        chipArraysCount = chipArrays.length();

                    JSONObject chipObject;
                    for (int z = 0; z < chipArraysCount; z++) {
                        try {
                            chipObject = chipArrays.getJSONObject(z);
                            CatList bannerList = new CatList();
                            bannerList.setDbName(chipObject.getString
                                    ("deeplink"));
                            try {
                                if (chipObject.has("displayflag") &&
                                        chipObject.getString("displayflag") != null && chipObject.getString("displayflag").equals("false"))
                                    bannerList.setDisplayTextFalse(true);
                            } catch (Exception e) {

                            }
                            try {
                                if (chipObject.has("premiumflag") && chipObject.getString("premiumflag") != null && (!chipObject.getString("premiumflag").isEmpty()))
                                    bannerList.setDisplayType(chipObject.getString("premiumflag"));
                            } catch (Exception e) {
                            }
                            try {
                                bannerList.setName(chipObject.getString("name"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ArrayList<Category> childCatArrayList = new ArrayList<>();

                            JSONArray pJsonarray = chipObject
                                    .getJSONArray("children");
                            mBaseValues.db_sqlite_operations_clearables.openReadable();
                            if (pJsonarray != null) {
                                for (int j2 = 0; j2 < pJsonarray
                                        .length(); j2++) {
                                    JSONObject childnest_json = pJsonarray
                                            .getJSONObject(j2);
                                    Category category = new Category();
                                    try {
                                        category.setDbname(childnest_json
                                                .getString("category"));
                                        category.setName(childnest_json.getString(
                                                "name"));
                                        category.setImgUrl(childnest_json.getString("images"));
                                        try {
                                            category.setFollowing(mBaseValues.db_sqlite_operations_clearables.isFollowing(category.getDbname()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (childnest_json.has("displayflag") &&
                                                    childnest_json.getString("displayflag") != null && childnest_json.getString("displayflag").equals("false"))
                                                category.setDisplayTextFalse(true);
                                        } catch (Exception e) {

                                        }

                                        //Display feature
                                        try {
                                            if (childnest_json.has("premiumflag") && childnest_json.getString("premiumflag") != null && (!childnest_json.getString("premiumflag").isEmpty()))
                                                category.setDisplayType(childnest_json.getString("premiumflag"));
                                        } catch (Exception e) {
                                        }
                                        try {
                                            if (category.getDisplayType() != null && (!category.getDisplayType().isEmpty())
                                                    && !category.getDisplayType().equals("all")) {
                                                if ((category.getDisplayType()
                                                        .equals("premium")
                                                        && (BaseValues.premium || BaseValues.referalPremium))
                                                        || (category.getDisplayType().equals("nonpremium")
                                                        && (!BaseValues.premium && !BaseValues.referalPremium)) || (category.getDisplayType().equals("nonadfree") && (!BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP))) {
                                                    childCatArrayList.add(category);
                                                }
                                            } else {
                                                childCatArrayList.add(category);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            childCatArrayList.add(category);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mBaseValues.db_sqlite_operations_clearables.close();
                            // A CatList is kept only when at least one child survived filtering
                            // and its own premium flag passes; a list whose check throws is kept.
                            if (childCatArrayList.size() > 0) {
                                bannerList
                                        .setChildCatArrayList(childCatArrayList);
                                try {
                                    if (bannerList.getDisplayType() != null && (!bannerList.getDisplayType().isEmpty())
                                            && !bannerList.getDisplayType().equals("all")) {
                                        if ((bannerList.getDisplayType()
                                                .equals("premium")
                                                && (BaseValues.premium || BaseValues.referalPremium))
                                                || (bannerList.getDisplayType().equals("nonpremium")
                                                && (!BaseValues.premium && !BaseValues.referalPremium)) || (bannerList.getDisplayType().equals("nonadfree") && (!BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP))) {
                                            chipsListBanner.add(bannerList);
                                        }
                                    } else {
                                        chipsListBanner.add(bannerList);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    chipsListBanner.add(bannerList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // With TopcategoryPos 2, the keyword comes from a random child of the first
                    // kept list, which always has at least one child because empty lists were not
                    // kept.
                    if (chipsListBanner.size() > 0) {
                        int chipSize = chipsListBanner.get(0).getChildCatArrayList().size();
                        if (TopcategoryPos == 2) {
                            int randPos = new Random().nextInt(chipSize);
                            Category chip = chipsListBanner.get(0).getChildCatArrayList().get(randPos);
                            randomHeroName = chip.getName();
                            randomHeroName = randomHeroName.replaceAll("[^A-Za-z ]", "");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<BannerList> chipsdocked = new ArrayList<>();
                BannerList bannerobjson;
                try {
                    // "bannerList" entries become docked BannerList rows with the same child shape
                    // as categoryList but without the follow lookup; they are placed as type 14
                    // cards below.
                    JSONArray dockedarr = jsonChildNode.getJSONArray("bannerList");
                    int dockedarrCount;
                    if (dockedarr == null)
                        dockedarrCount = 0;
                    else
                        dockedarrCount = dockedarr.length();
                    JSONObject objson;

                    for (int i = 0; i < dockedarrCount; i++) {
                        try {
                            objson = dockedarr.getJSONObject(i);
                            bannerobjson = new BannerList();
                            bannerobjson.setDbName(objson.getString("deeplink"));
                            try {
                                if (objson.has("displayflag") &&
                                        objson.getString("displayflag") != null && objson.getString("displayflag").equals("false"))
                                    bannerobjson.setDisplayTextFalse(true);
                            } catch (Exception e) {

                            }
                            try {
                                if (objson.has("premiumflag") && objson.getString("premiumflag") != null && (!objson.getString("premiumflag").isEmpty()))
                                    bannerobjson.setDisplayType(objson.getString("premiumflag"));
                            } catch (Exception e) {
                            }
                            try {
                                bannerobjson.setName(objson.getString("name"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<Category> category = new ArrayList<>();
                            JSONArray pJsonarray = objson.getJSONArray("children");
                            if (pJsonarray != null) {
                                for (int j2 = 0; j2 < pJsonarray
                                        .length(); j2++) {
                                    JSONObject childnest_json = pJsonarray
                                            .getJSONObject(j2);
                                    Category childNestCategory = new Category();
                                    try {
                                        childNestCategory.setDbname(childnest_json
                                                .getString("category"));
                                        childNestCategory.setName(childnest_json.getString(
                                                "name"));
                                        childNestCategory.setImgUrl(childnest_json.getString("images"));
                                        try {
                                            if (childnest_json.has("displayflag") &&
                                                    childnest_json.getString("displayflag") != null && childnest_json.getString("displayflag").equals("false"))
                                                childNestCategory.setDisplayTextFalse(true);
                                        } catch (Exception e) {

                                        }
                                        //Display feature
                                        try {
                                            if (childnest_json.has("premiumflag") && childnest_json.getString("premiumflag") != null && (!childnest_json.getString("premiumflag").isEmpty()))
                                                childNestCategory.setDisplayType(childnest_json.getString("premiumflag"));
                                        } catch (Exception e) {
                                        }
                                        try {
                                            if (childNestCategory.getDisplayType() != null && (!childNestCategory.getDisplayType().isEmpty())
                                                    && !childNestCategory.getDisplayType().equals("all")) {
                                                if ((childNestCategory.getDisplayType()
                                                        .equals("premium")
                                                        && (BaseValues.premium || BaseValues.referalPremium))
                                                        || (childNestCategory.getDisplayType().equals("nonpremium")
                                                        && (!BaseValues.premium && !BaseValues.referalPremium)) || (childNestCategory.getDisplayType().equals("nonadfree") && (!BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP))) {
                                                    category.add(childNestCategory);
                                                }
                                            } else {
                                                category.add(childNestCategory);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            category.add(childNestCategory);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Same rule as the category lists: kept only with visible children and
                            // a passing own flag.
                            if (category.size() > 0) {
                                bannerobjson.setChildCatArrayList(category);
                                try {
                                    if (bannerobjson.getDisplayType() != null && (!bannerobjson.getDisplayType().isEmpty())
                                            && !bannerobjson.getDisplayType().equals("all")) {
                                        if ((bannerobjson.getDisplayType()
                                                .equals("premium")
                                                && (BaseValues.premium || BaseValues.referalPremium))
                                                || (bannerobjson.getDisplayType().equals("nonpremium")
                                                && (!BaseValues.premium && !BaseValues.referalPremium)) || (bannerobjson.getDisplayType().equals("nonadfree") && (!BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP))) {
                                            chipsdocked.add(bannerobjson);
                                        }
                                    } else {
                                        chipsdocked.add(bannerobjson);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    chipsdocked.add(bannerobjson);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Calculating card positions;
                int totalCount = 0;
                int dockedbanners = 0;
                int duplciatePosition = 0;
                // Chips plus category lists set the number of passes; each pass adds exactly one
                // type 13 or type 3 card, so when the loop runs to the end the type 3 indices
                // cover every chip.
                totalCount = chipsArrayList.size() + chipsListBanner.size();
                int banner_counter = 0, docked_counter = 0, chip_counter = 0, breakerCount = cardCount;
                boolean evenFlag = false;
                // evenFlag, true for an odd number of docked rows, selects which pass parity still
                // receives a banner once the docked rows are used up.
                if (chipsdocked.size() % 2 != 0)
                    evenFlag = true;
                try {
                    // Each pass adds type 145 on the first pass or a docked row 14 while any
                    // remain, then a category list 13 or, once those run out, a plain chip 3, then
                    // possibly a banner 4, preceded by a type 17 slot before the second and fourth
                    // banners for users without premium or remove-ads.
                    for (int i = 0; i < totalCount; i++) {
                        // The check runs at the start of a pass, so the list can exceed homelimit
                        // by the up to four cards one pass adds.
                        if (breakerCount > BaseValues.homelimit)
                            break;
                        // Worked example: 3 chips, 1 category list, 1 docked row, 2 banners, no
                        // premium, 2 header cards. Pass 0 adds 145, 13, 4(0); pass 1 adds 14,
                        // 3(0), then, with the docked row used and i = 1 matching the odd parity,
                        // 17 and 4(1); passes 2 and 3 add 3(1) and 3(2). Final types: 11 12 145 13
                        // 4 14 3 17 4 3 3, with breakerCount 11.
                        if (i == 0) {
                            displayIndicesList.add(0);
                            displayTypeList.add(145);
                            breakerCount++;
                        } else if (dockedbanners < chipsdocked.size()) {
                            breakerCount++;
                            displayTypeList.add(14);
                            displayIndicesList.add(dockedbanners);
                            dockedbanners++;
                        }
                        if (chip_counter < chipsListBanner.size()) {
                            displayTypeList.add(13);
                            displayIndicesList.add(chip_counter);
                            chip_counter++;
                            breakerCount++;
                        } else {
                            displayTypeList.add(3);
                            displayIndicesList.add(duplciatePosition);
                            duplciatePosition++;
                            breakerCount++;
                        }
                        if (banner_counter < bannersCount) {
                            // While docked rows remain, a banner goes in on every pass; afterwards
                            // only on passes whose parity matches evenFlag, so banners then land
                            // on every other pass.
                            if (dockedbanners != chipsdocked.size() || i % 2 == (evenFlag ? 1 : 0)) {
                                // banner_counter 1 and 3 are the second and fourth banners.
                                if (banner_counter == 1 || banner_counter == 3) {
                                    if (!BaseValues.premium && !BaseValues.removeads_IAP) {
                                        breakerCount++;
                                        displayTypeList.add(17);
                                        displayIndicesList.add(docked_counter);
                                        docked_counter++;
                                    }
                                }
                                breakerCount++;
                                displayTypeList.add(4);
                                displayIndicesList.add(banner_counter);
                                banner_counter++;
                            }
                        }
                    }
                    // breakerCount is lowered to the list size when larger, so the count handed on
                    // does not exceed the entries built.
                    if (displayTypeList.size() != breakerCount && displayTypeList.size() < breakerCount)
                        breakerCount = displayTypeList.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Banners from "dockedbanners" are filtered like the others and appended at the
                // end as type 4 cards whose indices continue from banner_counter; no homelimit
                // check applies to them.
                try {
                    //Docked section
                    ArrayList<Banner> banners = new ArrayList<>();
                    int dockedBannersCount = 0;
                    try {
                        JSONArray dockedarr = jsonChildNode
                                .getJSONArray("dockedbanners");
                        if (dockedarr == null)
                            dockedBannersCount = 0;
                        else
                            dockedBannersCount = dockedarr.length();

                        for (int i = 0; i < dockedBannersCount; i++) {
                            try {
                                JSONObject childNode = dockedarr
                                        .getJSONObject(i);
                                Banner bannerItem = new Banner();
                                try {
                                    bannerItem.setImgUrl(childNode.getString("img"));
                                    bannerItem.setDbName(childNode
                                            .getString("category"));
                                    try {
                                        if (childNode.has("displayflag") &&
                                                childNode.getString("displayflag") != null && childNode.getString("displayflag").equals("false"))
                                            bannerItem.setDisplayTextFalse(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //Display feature
                                    try {
                                        if (childNode.has("premiumflag") && childNode.getString("premiumflag") != null && (!childNode.getString("premiumflag").isEmpty()))
                                            bannerItem.setDisplayType(childNode.getString("premiumflag"));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        bannerItem.setName(childNode.getString("name"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (bannerItem.getDisplayType() != null && (!bannerItem.getDisplayType().isEmpty())
                                                && !bannerItem.getDisplayType().equals("all")) {
                                            if ((bannerItem.getDisplayType()
                                                    .equals("premium")
                                                    && (BaseValues.premium || BaseValues.referalPremium))
                                                    || (bannerItem.getDisplayType().equals("nonpremium")
                                                    && (!BaseValues.premium && !BaseValues.referalPremium)) || (bannerItem.getDisplayType().equals("nonadfree") && (!BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP))) {
                                                // Adding the visible banner objects in the array
                                                banners.add(bannerItem);
                                            }
                                        } else {
                                            banners.add(bannerItem);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        banners.add(bannerItem);
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // dockedBannersCount becomes the number of visible docked banners, which
                        // bounds the loop below.
                        dockedBannersCount = banners.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dockedBannersCount > 0) {
                        for (int i = 0; i < dockedBannersCount; i++) {
                            breakerCount++;
                            displayTypeList.add(4);
                            displayIndicesList.add(banner_counter);
                            // Inserting at banner_counter keeps each card's index pointing at its
                            // banner: with 3 visible banners of which the loop placed 2, the first
                            // docked banner goes in at index 2 and the unplaced third banner moves
                            // to index 3.
                            bannerArraylist.add(banner_counter, banners.get(i));
                            banner_counter++;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // screenWidth is in density-independent pixels: 1080 px at density 2.625 gives
                // round(411.43) = 411. The inflater and width stay null and 0 if the context
                // lookup throws.
                int screenHeight = 0;
                LayoutInflater inflater = null;

                int screenWidth = 0;
                try {
                    DisplayMetrics displaymetricss = getContext().getResources()
                            .getDisplayMetrics();
                    screenHeight = displaymetricss.heightPixels;
                    float density = displaymetricss.density;
                    screenWidth = Math.round((displaymetricss.widthPixels / displaymetricss.density));
                    inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Width in raw pixels for the adapter, with 1280 kept if the lookup throws.
                float widthcustom = 1280;
                try {
                    widthcustom = getResources().getDisplayMetrics().widthPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is built here on the pool thread and attached in onPostExecute;
                // article data is whatever articleBannerList1 holds at this moment.
                homeAdapter = new HomeRecyclerAdapter(heroesArray, topRecipesArray,
                        chipsArrayList, bannerArraylist, breakerCount, displayTypeList,
                        displayIndicesList, topChipColors, getTypefaceNormal(),
                        getTypefaceBold(), getTypefaceExtraBold(),
                        getActivity().getSupportFragmentManager(),
                        nostra_imageloader, inflater,
                        screenWidth, getContext(), false,widthcustom,chipsListBanner,chipsdocked,getTypeface(),articleBannerList1);
                return null;
            } catch (Exception ex) {
                loadFailed = true;
                ex.printStackTrace();
                return null;
            }
        }

        /**
         * On success, attaches the adapter and runs first-load work; on failure, counts an ad
         * event and keeps the spinner visible. Either way the server check runs when needed, and
         * any exception here shows the no-connection dialog while the fragment is attached.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!loadFailed) {

                    // The listener pauses image loading during scrolling and flinging, as the two
                    // true arguments request.
                    recyclerView.addOnScrollListener(new PauseOnScrollListnerCustom(nostra_imageloader, true, true));
                    recyclerView.setAdapter(homeAdapter);
                    progress_material.setVisibility(View.GONE);

                    try {
                        // mNewAppLoad is cleared inside, so this work runs only on the first
                        // online home load of the process: server sync, a delayed splash task,
                        // search keywords, try limit, referral items and the ad settings fetch.
                        if (BaseValues.mNewAppLoad && BaseValues.isOnline(getActivity(), true)) {
                            BaseValues.mNewAppLoad = false;
                            // The search tip preference is switched off when the tip would show on
                            // any app load other than the second.
                            if (BaseValues.showToolTip("search") && BaseValues.total_appload != 2) {
                                BaseValues.prefs.edit().putBoolean("showSearchTip", false).apply();
                            }
                            try {
                                ((MainActivity) getActivity()).mSyncServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Delay before the splash task: 5000 ms while total_appload is
                                // below 3, for example 1 or 2, otherwise 2000 ms; onTick does
                                // nothing and only onFinish acts.
                                int millis = BaseValues.total_appload < 3 ? 5000 : 2000;
                                new CountDownTimer(millis, 1000) {

                                    @Override
                                    public void onTick(long arg0) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish runs on the main thread and starts the
                                        // activity's splash task on the pool.
                                        try {
                                            ((MainActivity) getActivity()).mJsonAsyncSplash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                ((MainActivity) getActivity()).getSearchKeywords();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ((MainActivity) getActivity()).fetchTryLimit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ((MainActivity) getActivity()).fetchReferalItems();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                getMaxAdCounts();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // mNewAppLoad is still true here only when the online block above did not
                        // run, so this offline shortcut is offered on a first load without a
                        // connection and only when offline categories exist.
                        if (BaseValues.mNewAppLoad && (!BaseValues.isOnline(getActivity(), true))) {
                            ArrayList<Category> chipsArrayList = mBaseValues.db_sqlite_operations_logs.selectALLOfflineCats();
                            if (chipsArrayList != null && chipsArrayList.size() > 0) {
                                Snackbar.make(rootView,
                                        getString(R.string.View_offline),
                                        Snackbar.LENGTH_LONG)
                                        .setAction(R.string.View, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // The action replaces frame_container with
                                                    // OfflineCategoriesFragment, records it on the back
                                                    // stack under the offline title, and shows the up
                                                    // arrow and title when the action bar exists.
                                                    FragmentTransaction mFragTrans = getActivity().getSupportFragmentManager().beginTransaction();
                                                    OfflineCategoriesFragment mOfflineAds = new OfflineCategoriesFragment();
                                                    try {
                                                        mFragTrans.setCustomAnimations(
                                                                android.R.anim.fade_in, android.R.anim.fade_out);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    mFragTrans.replace(R.id.frame_container, mOfflineAds);
                                                    mFragTrans.addToBackStack(getString(R.string.offline_title));
                                                    mFragTrans.commit();
                                                    if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                                        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                        getActivity().setTitle(getString(R.string.offline_title));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Persists the keyword so getValidMediaAdAsync can read it from
                        // preferences.
                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("randomHeroName", randomHeroName).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed load counts an ad event and keeps the spinner up while asyncExecute
                    // fetches the server copy.
                    try {
                        ((MainActivity) getActivity()).incrNetworkAdCounter("home page");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progress_material.setVisibility(View.VISIBLE);

                }
                // Checks the server when nothing usable was cached, or once per process after a
                // good load. The URL is the decoded base plus page and type parameters, then
                // "&hversion=" with the cached version when one exists, for example
                // "&hversion=12", then the common parameters.
                if ((loadFailed)
                        || (!checkForUpdatedHome)) {
                    String url = new String(Base64.decode(("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA="),Base64.DEFAULT)) + "?page=home" + "&type=home";
                    if (currentVersion != null && (!currentVersion.isEmpty()))
                        url += "&hversion=" + currentVersion;
                    url += mBaseValues.append_UrlParameters();
                    asyncExecute(url, currentVersion, loadFailed);
                    // Set only after a successful local load, so failed loads keep checking on
                    // every run.
                    if (!loadFailed)
                        checkForUpdatedHome = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    makeAndShowDialogBox().show();
                }
            }

        }

    }

    /**
     * Hides the second floating button and gives it a click listener that does nothing, then marks
     * fabActivated for onResume.
     */
    public void initialiseFab() {
        try {

            ((MainActivity) getActivity()).mFloatingActionButton2.hide();
            ((MainActivity) getActivity()).mFloatingActionButton2
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                        }
                    });
            fabActivated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains the Firebase Messaging registration token, stores it under "fcm_token" when one is
     * available, and registers the stored token through ServerUtilities.register.
     */
    public class async_gcm extends AsyncTask<Void, Void, Void> {

        Context activity_context;

        public async_gcm(Context context) {
            this.activity_context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                try {
                    // A one-element array lets the anonymous listener write a value the enclosing
                    // method can read, since captured locals must be effectively final.
                    final String[] tokenId = {""};
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    if (!task.isSuccessful()) {
                                        return;
                                    }

                                    // Get new FCM registration token
                                    tokenId[0] = task.getResult();
                                }
                            });
                    // Only a non-empty token is saved, and gcmUpdated is written false alongside
                    // it.
                    if (tokenId[0] != null && !tokenId[0].isEmpty()) {
                        Log.i(TAG, "Device registered");
                        SharedPreferences pref = getActivity().getSharedPreferences(
                                getActivity().getPackageName(), Context.MODE_PRIVATE);
                        pref.edit().putString("fcm_token", tokenId[0]).apply();
                        pref.edit().putBoolean("gcmUpdated", false).apply();

                    }
                    // Registers whatever is stored under "fcm_token", or "" when nothing was ever
                    // saved.
                    ServerUtilities.register(getActivity(), BaseValues.prefs.getString("fcm_token", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing the field leaves onDestroy nothing to cancel.
            mRegisterTask = null;
        }

    }

    /**
     * Fetches an in-app banner described by an "adImages" object with "url", "key" and optional
     * "deeplink", preloads the image, and in onPostExecute shows it in img_InappAd with a click
     * handler.
     */
    public class LoadBannerAds extends AsyncTask<Void, Void, Void> {
        String ad_img;
        String ad_key;
        String deeplinkBanner = "";

        public LoadBannerAds() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mBaseValues
                        .get_syncObj()
                        .get(getActivity(),
                                new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWFkYmFubmVy", Base64.DEFAULT))
                                        + mBaseValues.append_UrlParameters() + "&bannerlocation=home", new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] response) {
                                try {
                                    String responseStr = new String(response);
                                    JSONObject jobj = null;
                                    jobj = new JSONObject(responseStr);
                                    JSONObject jsonChildNode = jobj.getJSONObject("adImages");

                                    ad_img = jsonChildNode.getString("url");
                                    ad_key = jsonChildNode.getString("key");
                                    try {
                                        deeplinkBanner = jsonChildNode.getString("deeplink");
                                    } catch (JSONException e) {
                                    }
                                    // loadImageSync runs on this background thread and fills the
                                    // image cache, so displayImage in onPostExecute can show the
                                    // banner without another download.
                                    nostra_imageloader.loadImageSync(ad_img);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  byte[] errorResponse, Throwable e) {
                            }
                        });
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // A missing, empty or "none" key leaves the banner hidden and without a listener.
                if (ad_key != null && (!ad_key.isEmpty()) && (!ad_key.equals("none"))) {
                    img_InappAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                BaseValues.logAnalytics("Inapp Banner Click", ad_key, BaseValues.simcountry, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A deeplink takes precedence; without one the click opens
                            // InAppFragment with the ad key.
                            if (deeplinkBanner != null && (!deeplinkBanner.isEmpty())) {
                                ((MainActivity) getActivity()).openDeepLink(deeplinkBanner, "", getActivity().getSupportFragmentManager(), false);
                            } else {
                                try {
                                    InAppFragment mGoogle = new InAppFragment();
                                    FragmentTransaction mFragTrans = getActivity().getSupportFragmentManager().beginTransaction();
                                    try {
                                        mFragTrans.setCustomAnimations(
                                                android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // InAppFragment receives the source label "IAP Banner" and the
                                    // ad key as arguments.
                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("from", "IAP Banner");
                                    mBundle.putSerializable("key", ad_key);
                                    mGoogle.setArguments(mBundle);
                                    mFragTrans.replace(R.id.frame_container, mGoogle);
                                    mFragTrans.addToBackStack(getString(R.string.premium_title));
                                    mFragTrans.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    nostra_imageloader.displayImage(ad_img, img_InappAd);
                    img_InappAd.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Requests a keyword-targeted native ad: doInBackground posts the advertising id, a fixed user
     * agent and the keyphrase and stores the returned fields; onPostExecute fills validAdView,
     * fires the impression pixel and makes the view visible once its image has loaded.
     */
    public class getValidMediaAdAsync extends AsyncTask<Void, Void, Void> {
        String validstory_image, validtitle, validdesc, validsponsor_url, validsponsor_icon, validimpr_pixel, validclick_url, validstory_image_detail, ID;

        public getValidMediaAdAsync() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread, which
                // is why it sits in doInBackground.
                ID = AdvertisingIdClient.getAdvertisingIdInfo(getActivity()).getId();

                RequestParams params1 = new RequestParams();
                params1.put("pid", getString(R.string.validmedia_id));
                params1.put("ua",
                        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.45 Safari/535.19");
                params1.put("uuid", ID);

                try {
                    // A fixed default keyphrase is used when no keyword was picked.
                    if (randomHeroName == null || randomHeroName.equals(""))
                        randomHeroName = "Christmas";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params1.put("keyphrase", randomHeroName);
                mBaseValues
                        .get_syncObj()
                        .post("https://validmedia.com/",
                                params1, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          byte[] response) {
                                        try {
                                            String responseStr = new String(response);
                                            JSONObject jobj = null;
                                            jobj = new JSONObject(responseStr);
                                            try {
                                                validstory_image = jobj.getString("story_image");
                                                // Preloads the story image so the later displayImage
                                                // call can use the cache.
                                                nostra_imageloader.loadImage(validstory_image, new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // Each field is read on its own, so one missing key
                                            // leaves only that field null.
                                            try {
                                                validtitle = jobj.getString("title");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                validdesc = jobj.getString("desc");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                validsponsor_url = jobj.getString("sponsor_url");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                validsponsor_icon = jobj.getString("sponsor_icon");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                validstory_image_detail = jobj.getString("story_image_detail");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                validclick_url = jobj.getString("click_url");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                validimpr_pixel = jobj.getString("impr_pixel");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          byte[] errorResponse, Throwable e) {
                                        try {
                                            Log.e("Response", statusCode + " " + e.getMessage() + " " + errorResponse);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The ad is filled only when title, click URL and impression pixel are all present
                // and non-empty.
                if (validtitle != null && !validtitle.isEmpty()) {
                    if (validclick_url != null && !validclick_url.isEmpty()) {
                        if (validimpr_pixel != null && !validimpr_pixel.isEmpty()) {
                            ImageView validicon = (ImageView) validAdView.findViewById(R.id.appinstall_app_icon);
                            TextView validhead = (TextView) validAdView.findViewById(R.id.appinstall_headline);
                            TextView validbody = (TextView) validAdView.findViewById(R.id.appinstall_desc);
                            TextView validsponsored = (TextView) validAdView.findViewById(R.id.ad_text);
                            TextView validurl = (TextView) validAdView.findViewById(R.id.appinstall_url);


                            try {
                                // The impression pixel is posted with empty handlers; its result
                                // does not affect the display.
                                mBaseValues
                                        .get_asyncObj()
                                        .post(validimpr_pixel,
                                                new AsyncHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    }

                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    }
                                                });

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                nostra_imageloader.displayImage(validstory_image,
                                        validicon,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(
                                                    String arg0,
                                                    View arg1) {
                                            }

                                            @Override
                                            public void onLoadingFailed(
                                                    String arg0,
                                                    View arg1,
                                                    FailReason arg2) {
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingComplete(
                                                    String arg0,
                                                    View arg1,
                                                    Bitmap arg2) {
                                                try {
                                                    // The ad view becomes visible only after the story
                                                    // image loads; a failed or cancelled load leaves it
                                                    // as it was.
                                                    validAdView.setVisibility(View.VISIBLE);
                                                    googlebanneradshowing = false;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                validhead.setText(validtitle);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                validurl.setText(validsponsor_url);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                // The keyword persisted by the home load wins over the field; the
                                // field is the fallback when nothing is stored.
                                randomHeroName =
                                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("randomHeroName", randomHeroName);
                                validsponsored.setText("Ad: " + randomHeroName);
                                validsponsored.setTypeface(getTypefaceNormal());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                validbody.setText(validdesc);
                                validbody.setTypeface(getTypefaceNormal());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                // A click anywhere on the inner ad view opens the click URL
                                // through BaseValues.openInChrome.
                                validAdView.findViewById(R.id.validadviewInner).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            BaseValues.openInChrome(validclick_url, getActivity());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * Fetches the ad-check settings and copies them into BaseValues and preferences. Each flag
     * under "ads" is tri-state: exact "true" or "false" updates both places, while a missing key
     * or other value leaves the stored setting unchanged. The "popinAd" and "festivalSplash"
     * objects configure a pop-in ad and a festival splash, whose static enable flags turn true
     * only after their images load.
     */
    private void getMaxAdCounts() {
        try {
            String url = new String(
                    Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=adcheck" +
                    mBaseValues.append_UrlParameters();
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] response) {
                    try {
                        String responseStr = new String(response);
                        JSONObject jObject = new JSONObject(responseStr);
                        // Defaults used when the server omits a delay: offline 11, network 6.
                        int offlineMax = 11, networkMax = 6;
                        try {
                            // Delays arrive as strings, so "delayOffline":"8" gives 8; a missing
                            // or non-numeric value keeps the default.
                            offlineMax = Integer.parseInt(jObject.getJSONObject("ads").getString("delayOffline"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            networkMax = Integer.parseInt(jObject.getJSONObject("ads").getString("delayNetwork"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Network maximum goes first, offline second.
                            BaseValues.setAdMaxCounts(networkMax, offlineMax);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {

                            String fetchHome = jObject.getJSONObject("ads").getString("fetchHome");
                            // "fetchHome" is stored as the raw string, with no validation.
                            BaseValues.prefs.edit().putString("fetchhome", fetchHome).apply();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            // videosEnabled is saved before refreshVideos so the activity reads
                            // the new value.
                            String videosEnabled = jObject.getJSONObject("ads").getString("videosEnabled");
                            BaseValues.prefs.edit().putString("videosEnabled", videosEnabled).apply();
                            ((MainActivity) getActivity()).refreshVideos();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        try {
                            String starRating = jObject.getJSONObject("ads").getString("starRating");
                            // Same pattern for each flag below: only exact "true" or "false"
                            // changes the preference and its BaseValues static.
                            if (starRating != null && (!starRating.isEmpty())) {
                                if (starRating.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableStarRating", true).apply();
                                    BaseValues.enableStarRating = true;
                                } else if (starRating.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableStarRating", false).apply();
                                    BaseValues.enableStarRating = false;
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            String pushCaching = jObject.getJSONObject("ads").getString("pushCaching");
                            if (pushCaching != null && (!pushCaching.isEmpty())) {
                                if (pushCaching.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enablepushCaching", true).apply();
                                    BaseValues.enablepushCaching = true;
                                } else if (pushCaching.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enablepushCaching", false).apply();
                                    BaseValues.enablepushCaching = false;
                                }
                            }
                        } catch (Exception e) {
                        }
                        try {
                            String adstatus = jObject.getJSONObject("ads").getString("nativeAd");
                            if (adstatus != null && (!adstatus.isEmpty())) {
                                if (adstatus.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAd", true).apply();
                                    BaseValues.enableNativeAd = true;
                                } else if (adstatus.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAd", false).apply();
                                    BaseValues.enableNativeAd = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String adstatus = jObject.getJSONObject("ads").getString("IAU");
                            if (adstatus != null && (!adstatus.isEmpty())) {
                                if (adstatus.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableIAU", true).apply();
                                    BaseValues.enableIAU = true;
                                } else if (adstatus.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableIAU", false).apply();
                                    BaseValues.enableIAU = false;
                                }
                            }
                        } catch (Exception e) {
                        }
                        try {
                            String adstatus = jObject.getJSONObject("ads").getString("validmedia");
                            if (adstatus != null && (!adstatus.isEmpty())) {
                                if (adstatus.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableValidMediaBanner", true).apply();
                                    BaseValues.enableValidMediaBanner = true;
                                } else if (adstatus.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableValidMediaBanner", false).apply();
                                    BaseValues.enableValidMediaBanner = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String adstatus = jObject.getJSONObject("ads").getString("nativeAdHome");
                            if (adstatus != null && (!adstatus.isEmpty())) {
                                if (adstatus.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdHome", true).apply();
                                    BaseValues.enableNativeAdHome = true;
                                } else if (adstatus.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdHome", false).apply();
                                    BaseValues.enableNativeAdHome = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String adstatus = jObject.getJSONObject("ads").getString("enableExitInter");
                            if (adstatus != null && (!adstatus.isEmpty())) {
                                if (adstatus.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableExitInter", true).apply();
                                    BaseValues.enableExitInter = true;
                                } else if (adstatus.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableExitInter", false).apply();
                                    BaseValues.enableExitInter = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String adstatus = jObject.getJSONObject("ads").getString("nativeAdCategory");
                            if (adstatus != null && (!adstatus.isEmpty())) {
                                if (adstatus.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdCategory", true).apply();
                                    BaseValues.enableNativeAdCategory = true;
                                } else if (adstatus.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdCategory", false).apply();
                                    BaseValues.enableNativeAdCategory = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String adstatus = jObject.getJSONObject("ads").getString("nativeAdRecipe");
                            if (adstatus != null && (!adstatus.isEmpty())) {
                                if (adstatus.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdRecipe", true).apply();
                                    BaseValues.enableNativeAdRecipe = true;
                                } else if (adstatus.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdRecipe", false).apply();
                                    BaseValues.enableNativeAdRecipe = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Defaults to "false", so a missing "popinAd" object turns the pop-in
                            // ad off.
                            String popStatus = "false";
                            try {
                                popStatus = jObject.getJSONObject("popinAd").getString("isVisible");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (popStatus != null && (!popStatus.isEmpty()) && popStatus.equals("true")) {
                                String img = "";
                                try {
                                    img = jObject.getJSONObject("popinAd").getString("image");
                                } catch (JSONException e) {
                                    img = "";
                                    e.printStackTrace();
                                }
                                String text = "";
                                try {
                                    text = jObject.getJSONObject("popinAd").getString("text");
                                } catch (JSONException e) {
                                    text = "";
                                    e.printStackTrace();
                                }
                                String deeplink = "";
                                try {
                                    deeplink = jObject.getJSONObject("popinAd").getString("deeplink");
                                } catch (JSONException e) {
                                    deeplink = "";
                                    e.printStackTrace();
                                }
                                String packagename = "";
                                try {
                                    packagename = jObject.getJSONObject("popinAd").getString("package");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Image and deeplink are required; text and package are stored
                                // alongside them, "" when missing.
                                if (img != null && deeplink != null && (!img.isEmpty()) && (!deeplink.isEmpty())) {
                                    BaseValues.prefs.edit().putString("adDeeplink", deeplink).apply();
                                    BaseValues.prefs.edit().putString("adImg", img).apply();
                                    mBaseValues.adDeeplink = deeplink;
                                    mBaseValues.adImg = img;
                                    try {
                                        BaseValues.prefs.edit().putString("adPackage", packagename).apply();
                                        mBaseValues.adPackage = packagename;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    try {
                                        BaseValues.prefs.edit().putString("adText", text).apply();
                                        mBaseValues.adText = text;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    ImageLoader
                                            .getInstance()
                                            .loadImage(
                                                    mBaseValues.adImg,
                                                    new ImageLoadingListener() {

                                                        @Override
                                                        public void onLoadingStarted(
                                                                String arg0,
                                                                View arg1) {

                                                        }

                                                        @Override
                                                        public void onLoadingFailed(
                                                                String arg0,
                                                                View arg1,
                                                                FailReason arg2) {

                                                        }

                                                        @Override
                                                        public void onLoadingComplete(
                                                                String arg0,
                                                                View arg1,
                                                                Bitmap arg2) {
                                                            // The pop-in ad is enabled only once its image is
                                                            // loaded; a failed load leaves popupAdEnabled as it
                                                            // was.
                                                            BaseValues.popupAdEnabled = true;
                                                        }

                                                        @Override
                                                        public void onLoadingCancelled(
                                                                String arg0,
                                                                View arg1) {

                                                        }
                                                    });
                                }
                            } else {
                                // Any visibility value other than "true" turns the pop-in ad off.
                                BaseValues.popupAdEnabled = false;
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            String popStatus = "false";
                            try {
                                popStatus = jObject.getJSONObject("festivalSplash").getString("isVisible");
                            } catch (Exception e) {
                            }
                            // When visible, the "festivalSplash" preference is set before the
                            // fields are read, while the static BaseValues.festivalSplash turns
                            // true only when the splash image or app icon finishes loading.
                            if (popStatus != null && (!popStatus.isEmpty()) && popStatus.equals("true")) {
                                try {
                                    BaseValues.prefs.edit().putBoolean("festivalSplash", true).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String imgUrl = "";
                                try {
                                    imgUrl = jObject.getJSONObject("festivalSplash").getString("image");
                                } catch (JSONException e) {
                                    imgUrl = "";
                                    e.printStackTrace();
                                }
                                String text = "";
                                try {
                                    text = jObject.getJSONObject("festivalSplash").getString("text");
                                } catch (JSONException e) {
                                    text = "";
                                    e.printStackTrace();
                                }
                                String appIcon = "";
                                try {
                                    appIcon = jObject.getJSONObject("festivalSplash").getString("appIcon");
                                } catch (JSONException e) {
                                    appIcon = "";
                                    e.printStackTrace();
                                }

                                String colour = "";
                                try {
                                    colour = jObject.getJSONObject("festivalSplash").getString("colour");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Start and end dates are stored as raw strings, "" when missing.
                                String sDate = "";
                                try {
                                    sDate = jObject.getJSONObject("festivalSplash").getString("startDate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String eDate = "";
                                try {
                                    eDate = jObject.getJSONObject("festivalSplash").getString("endDate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    BaseValues.prefs.edit().putString("festivalAppIcon", appIcon).apply();
                                    mBaseValues.festivalAppIcon = appIcon;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("festivalImg", imgUrl).apply();
                                    mBaseValues.festivalImg = imgUrl;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("festivalColor", colour).apply();
                                    mBaseValues.festivalColor = colour;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("festivalText", text).apply();
                                    mBaseValues.festivalText = text;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("startDate", sDate).apply();
                                    mBaseValues.startDate = sDate;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("endDate", eDate).apply();
                                    mBaseValues.endDate = eDate;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                // Image and icon load independently; either completing enables the
                                // splash, and an empty URL skips that load.
                                if (mBaseValues.festivalImg != null && (!mBaseValues.festivalImg.isEmpty()))
                                    ImageLoader.getInstance().loadImage(mBaseValues.festivalImg, new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(
                                                String arg0,
                                                View arg1) {

                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                String arg0,
                                                View arg1,
                                                FailReason arg2) {

                                        }

                                        @Override
                                        public void onLoadingComplete(
                                                String arg0,
                                                View arg1,
                                                Bitmap arg2) {
                                            BaseValues.festivalSplash = true;
                                        }

                                        @Override
                                        public void onLoadingCancelled(
                                                String arg0,
                                                View arg1) {

                                        }
                                    });
                                if (mBaseValues.festivalAppIcon != null && (!mBaseValues.festivalAppIcon.isEmpty()))
                                    ImageLoader.getInstance().loadImage(mBaseValues.festivalAppIcon, new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(
                                                String arg0,
                                                View arg1) {

                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                String arg0,
                                                View arg1,
                                                FailReason arg2) {

                                        }

                                        @Override
                                        public void onLoadingComplete(
                                                String arg0,
                                                View arg1,
                                                Bitmap arg2) {
                                            BaseValues.festivalSplash = true;
                                        }

                                        @Override
                                        public void onLoadingCancelled(
                                                String arg0,
                                                View arg1) {

                                        }
                                    });
                            } else {
                                try {
                                    // A splash that is not visible clears both the static flag and
                                    // the preference.
                                    BaseValues.festivalSplash = false;
                                    BaseValues.prefs.edit().putBoolean("festivalSplash", false).apply();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] errorResponse, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startInner() {
    }

}
