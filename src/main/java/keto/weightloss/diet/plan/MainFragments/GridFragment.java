/*
 * Shows one list of recipes in a RecyclerView grid, where the "type" argument picks a category, a
 * search, a collection, favourites or forks. onCreateView sets up the view once and runs
 * LoadCategoryAsyncTask for set 0. That task reads cached rows from the local SQLite helpers and
 * builds the parallel loadOrder and loadPosition lists that RecyclerAdapter renders. When the
 * cache has no set, callAsyncExec and asyncExecute fetch it from the server, store it and rerun
 * the task; favourites and forks sync through asyncFavExecute, asyncForksExecute and getRecipes.
 * The shared attempt counter caps retries, and downloading, catOffline and showSnack carry an
 * offline download across callbacks.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.ImportActivity;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.RecyclerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.OfflineCategoriesFragment;
import keto.weightloss.diet.plan.OtherFragments.Tutorial_Slider;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.PauseOnScrollListnerCustom;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every step in this class sits in its own try/catch that only prints the stack trace. A
 * failing step is skipped, the next one still runs, and no error reaches the caller. When adding a
 * step, decide whether it belongs inside an existing block, where a throw would skip the rest of
 * that block, or in a new one.
 */
public class GridFragment extends Fragment {

    static final String TAG = "GridFragment";
    /**
     * Static deep-link base rebuilt in onCreateView from BaseValues.appname and the category path.
     * Every instance writes the same value into it.
     */
    static Uri BASE_APP_URI;
    /**
     * Static, so one flag serves every GridFragment. onCreateView logs the per-type analytics only
     * while it is false and sets it to true right after the switch, so a later instance skips that
     * logging while it stays true.
     */
    public static boolean logged = false;
    /**
     * Holds the popinAd2 JSON object when getPopInAdCategory finds it marked visible. onCreateView
     * resets it to null before each request, so it stays null when the server hides the ad or the
     * request fails.
     */
    public JSONObject mPopInAdObject = null;
    /**
     * True from the moment loadMoreFun starts a set until that set is merged or fails. It stops a
     * second tap from starting a parallel load of the same next set.
     */
    boolean loadingMore = false;
    /**
     * Category name used as the keyphrase sent by getValidMediaAdAsync and shown in its ad label.
     * It stays empty until onCreateView copies the name.
     */
    private String randomHeroName = "";
    /**
     * Event category used when favouriting in asyncFavouriteExecute. onCreateView replaces it with
     * a type-specific label, but only on the pass where logged is still false.
     */
    String TAG_ANALYTICS = "Category Loaded";
    String TAG_ANALYTICS_FAB = "Offline Categories";
    Category mCategory;
    ViewGroup container;
    BaseValues mBaseValues;
    /**
     * Cleared when the local database reports no further favourites or forks set, or when a
     * load-more response cannot be parsed. Once false, loadMoreFun and the scroll listener stop
     * offering pages.
     */
    boolean moreAvailable = true;
    RelativeLayout loadMoreView;
    GridLayoutManager mLayoutManager;
    ProgressWheel progress_materialLoadMore;
    TextView mLoadMoreText;

    AdView adView;
    AdView native_adView;
    ImageView img_InappAd;
    /**
     * List kind from the "type" argument. Allowed values are "category", "search",
     * "search-deeplink", "categorycollection", "favourites" and "forks". It decides the URL, the
     * database query, the toolbar state and the floating button used throughout the class.
     */
    String type = "category";
    RecyclerView gridView;
    RecyclerAdapter categoryAdapter;
    /**
     * Recipe for each item, indexed by the numbers stored in loadPosition. A native ad slot holds
     * null here so that later indices stay aligned. It is rebuilt when set 0 loads and extended by
     * each later set.
     */
    ArrayList<Recipe> recipess_ArrayList_final;
    /**
     * Top chip JSON read from the local cache for set 0 of a category or search. It stays null for
     * other types and when no chips are stored.
     */
    JSONArray topChips_jsonObj;
    ProgressWheel progress_material;
    ImageLoader nostra_imageloader;
    boolean following;

    /**
     * One entry per item handed to RecyclerAdapter, appended in order: "topCard", then optionally
     * "topChipList", then "recipe" entries mixed with "nativeAD" slots. loadPosition holds a
     * number at the same index. For "recipe" that number is the index into
     * recipess_ArrayList_final; for the other kinds it is a fixed marker, 10 for the top card and
     * 0 otherwise. LoadCategoryAsyncTask always appends to both lists together.
     */
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadPosition;
    View rootView;
    /**
     * Colours passed to the adapter for the top chips, loaded from the topchip_colors array
     * resource.
     */
    int[] topChipColors;
    int mainTry = 0;
    /**
     * Set once a background refresh of the tiles has been started or accepted.
     * LoadCategoryAsyncTask.onPostExecute then skips its server sync and expiry refresh, and
     * getRecipes stops offering another refresh snackbar.
     */
    boolean tilesRefreshed = false;
    RelativeLayout mHintLayout = null;
    /**
     * Set when initialiseFab shows the download button. onResume uses it to set the button up
     * again, because the button belongs to MainActivity and onPause hides it.
     */
    boolean fabshown = false;
    /**
     * True while an offline download started by downloadCategory is in flight. While it is set,
     * asyncExecute writes the offline log entry; the completion paths in asyncExecute and
     * getRecipes clear it.
     */
    boolean downloading = false;
    boolean showing_ad = false;
    /**
     * Set when the cached top chip array is non-empty. The span lookup then gives item 1 the full
     * row on tablets.
     */
    boolean topchipsFound = false;
    public boolean itemPremium = false;
    boolean catLoaded = false;
    /**
     * Retry counter shared by the server callbacks. While it is below 2, a failed load reruns
     * LoadCategoryAsyncTask and increments it; once it reaches 2, the callbacks show a dialog or
     * an empty hint instead. downloadCategory and the retry button of makeAndShowDialogBox reset
     * it to 0.
     */
    int attempt = 0;
    String selected_language = "en";
    int runcount = 0;
    boolean nativeAd = false;

    // Banner ads vars
    private boolean googlebanneradshowing = false;
    /**
     * visibleThreshold, previousTotal and loading drive the load-more footer in the scroll
     * listener that LoadCategoryAsyncTask adds. onCreateView starts them at 5, 0 and true.
     */
    private int visibleThreshold;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private boolean loading;
    private int previousTotal;
    View validAdView;
    /**
     * Null until loadAd's callback delivers an ad. It is passed to RecyclerAdapter when set 0 is
     * built, and again through refreshInterstitial if the ad arrives after the adapter exists.
     */
    private InterstitialAd mInterstitialAd = null;

    /**
     * Index of the last set (page) requested. loadMoreFun increments it before loading,
     * asyncExecute resets it to 0 whenever set 0 is fetched, and retries reload the set it names.
     */
    int totalSetCount = 0;
    /**
     * Set by downloadCategory so that the download completion paths show the "downloaded" snackbar
     * with a link to the offline list. onResume clears it after showing that snackbar.
     */
    boolean showSnack = false;
    /**
     * True when the logs database has an entry for this category, meaning it was saved for offline
     * use. doInBackground rereads it on each run, and asyncExecute sets it when a download stores
     * its entry. It suppresses the load-more scroll listener and changes what initialiseFab does
     * with the second floating button.
     */
    boolean catOffline = false;
    /**
     * Total recipes in the list, shown by the adapter and compared with the loaded count to decide
     * whether the load-more footer appears. Depending on type, it comes from the cached counts,
     * the counts request, the favourites total or the collection size; 0 means unknown.
     */
    int recipeCount = 0;
    /**
     * Number of followers of the category, read from the cached counts or the counts request and
     * passed to the adapter.
     */
    int followingCount = 0;

    public GridFragment() {
        // Required empty public constructor
    }

    /**
     * Category-level native ad switch, computed in onCreateView. In doInBackground it only selects
     * a loop that fills the lists the same way as the plain loop.
     */
    boolean nativeadvanced = true;
    boolean fabResized = false;

    /**
     * Applies the saved language, then, on the first call only, inflates the layout and runs all
     * setup and the first load. Returning from the back stack calls this method again, but
     * rootView is kept, so analytics, counters, ads and network requests are not repeated and the
     * existing view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Reads the language code from the app's private preferences, defaulting to "en". Any
            // other code is applied through MainActivity.fixupLocale before inflation, so strings
            // and layouts resolve in that language.
            String lang = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            Locale locale2 = new Locale(lang);
            if (!lang.equals("en")) {
                MainActivity.fixupLocale(getActivity(), locale2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Everything in this block runs once per fragment instance, because rootView is non-null
        // on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_grid, container, false);
            this.container = container;
            progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
            try {
                progress_materialLoadMore = (ProgressWheel) rootView.findViewById(R.id.progress_wheelLoadmore);
                mLoadMoreText = (TextView) rootView.findViewById(R.id.loadMoreTextView);
                // The empty-state layout starts hidden; showHint fills and reveals it for empty
                // favourites or forks.
                mHintLayout = (RelativeLayout) rootView.findViewById(R.id.emptyHint);
                mHintLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("griditem", "gridFragment");

            // Set BaseValues instance in GridFragment
            try {
                // Reuses the activity's BaseValues so that the database and HTTP helpers are
                // shared. If the cast fails because the host is not MainActivity, the catch builds
                // a local instance; the null check after it covers an activity whose field is
                // still empty.
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            } catch (Exception ex) {
                mBaseValues = new BaseValues(getActivity(), null);
            }
            try {
                if (mBaseValues == null) {
                    mBaseValues = new BaseValues(getActivity(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The interstitial is requested before the list loads because the load is
            // asynchronous. Its callback and the adapter constructor each hand the ad over,
            // whichever happens second.
            loadAd();

            // Get instance of imageloader
            try {
                // ImageLoader is a process-wide singleton; the field only caches the reference for
                // the adapter and the ad tasks.
                if (nostra_imageloader == null) {
                    nostra_imageloader = ImageLoader.getInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // App uri for deeplink indexing
            try {
                // Builds the app-indexing base URI from the app name; a failure only leaves the
                // static field at its previous value.
                BASE_APP_URI = Uri.parse("android-app://" + BaseValues.appname + "/http/recipehub.example/recipecategory/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inline native ads are used only for users who are neither premium nor past the
            // remove-ads purchase, who are online and on a phone layout, and only if
            // BaseValues.enableNativeAd allows it. nativeadvanced follows the same rules without
            // the phone check, using the category flag.
            nativeAd = !BaseValues.premium && !BaseValues.removeads_IAP && BaseValues.isOnline(getContext(), false) && (getResources().getBoolean(R.bool.is_phone))
                    ? BaseValues.enableNativeAd : false;
            nativeadvanced = !BaseValues.premium && !BaseValues.removeads_IAP && BaseValues.isOnline(getContext(), true)
                    ? BaseValues.enableNativeAdCategory : false;

            try {
                // Clears the first-run flag the first time any grid opens, so
                // BaseValues.isFirstRun reports false afterwards.
                if (BaseValues.isFirstRun()) {
                    BaseValues.prefs.edit().putBoolean("firstrun", false).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // set GridFragment variables from passed bundle arguments
            try {
                // The category to show arrives as a Serializable argument. Without it, mCategory
                // stays null and the rest of this block fails into the outer catch.
                mCategory = (Category) getArguments().getSerializable("category");
                try {
                    // Strips a display-name suffix from the database name. For example,
                    // "keto-snacks&catdisplayname=Snacks" becomes "keto-snacks". For
                    // "&catdisplayname=Snacks" the part before the marker is empty, so the name is
                    // left unchanged rather than cleared.
                    if (mCategory.getDbname().contains("&catdisplayname=")) {
                        if (mCategory.getDbname().split("&catdisplayname=")[0] != null &&
                                !mCategory.getDbname().split("&catdisplayname=")[0].isEmpty()) {
                            mCategory.setDbname(mCategory.getDbname().split("&catdisplayname=")[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    randomHeroName = mCategory.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    getActivity().setTitle(mCategory.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Drops any pop-in ad left from a previous load before requesting the one for
                    // this category.
                    mPopInAdObject = null;
                    getPopInAdCategory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Each case sets the shared toolbar and search box for this list kind. It also
                    // logs analytics, but only while the static logged flag is false.
                    type = getArguments().getString("type");

                    // Analytics
                    switch (type) {
                        // Deep-linked searches show the normal toolbar instead of the search box.
                        case "search-deeplink":
                            try {
                                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
                                if (!logged) {
                                    try {
                                        TAG_ANALYTICS = "Search from Deeplink";
                                        BaseValues.logAnalytics("Search from Deeplink", mCategory.getName() + " #" + mCategory.getDbname(),
                                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Categories hide both the toolbar and the search box.
                        case "category":
                            try {
                                ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
                                if (!logged) {
                                    try {
                                        TAG_ANALYTICS = "Category Loaded";
                                        BaseValues.logAnalytics("Category Loaded",
                                                mCategory.getName() + " #" + mCategory.getDbname(),
                                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry
                                                , true);

                                        // Two Firebase events are sent for a category,
                                        // SELECT_CONTENT with the name and VIEW_ITEM with the
                                        // database name. They sit in separate try blocks so that a
                                        // failure in one does not skip the other.
                                        try {
                                            Bundle params = new Bundle();
                                            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "category");
                                            params.putString(FirebaseAnalytics.Param.ITEM_ID, mCategory.getName());
                                            ((MainActivity) getActivity()).mFirebaseAnalytics
                                                    .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {

                                            Bundle params = new Bundle();
                                            params.putString(FirebaseAnalytics.Param.ITEM_ID, mCategory.getDbname());
                                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, mCategory.getName());
                                            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "category");

                                            ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Searches show the search box. The toolbar is set INVISIBLE rather than
                        // GONE, so it keeps its space in the layout.
                        case "search":
                            try {
                                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.VISIBLE);
                                ((MainActivity) getActivity()).toolbar.setVisibility(View.INVISIBLE);
                                if (!logged) {
                                    try {
                                        TAG_ANALYTICS = "Search Loaded";
                                        BaseValues.logAnalytics("Search Loaded", mCategory.getDbname(),
                                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                                        HashMap<String, String> eventValue = new HashMap<String, String>();
                                        eventValue.put("Search keyword", mCategory.getDbname());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Collections log the user's email and cookbook id as the event label and
                        // detail, plus a VIEW_ITEM event.
                        case "categorycollection":
                            try {
                                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
                                if (!logged) {
                                    try {
                                        TAG_ANALYTICS = "categorycollection Loaded";
                                        BaseValues.logAnalytics("categorycollection Loaded", BaseValues.user_email,
                                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry + " ID-" + BaseValues.cookBkId, true);
                                        try {
                                            Bundle params = new Bundle();

                                            params.putString(FirebaseAnalytics.Param.ITEM_ID, mCategory.getDbname());
                                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, mCategory.getName());
                                            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "categorycollection");
                                            ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ew) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "favourites":
                            try {
                                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
                                // Opening favourites marks MainActivity's collections as changed,
                                // whether or not analytics are logged.
                                MainActivity.collectionsUpdated = true;
                                if (!logged) {
                                    try {
                                        TAG_ANALYTICS = "Favourites Loaded";
                                        BaseValues.logAnalytics("Favourites Loaded", BaseValues.user_email,
                                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry + " ID-" + BaseValues.cookBkId, true);

                                        try {

                                            Bundle params = new Bundle();
                                            params.putString(FirebaseAnalytics.Param.ITEM_ID, mCategory.getDbname());
                                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, mCategory.getName());
                                            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "favourites");
                                            ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ew) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "forks":
                            try {
                                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
                                if (!logged) {
                                    try {
                                        TAG_ANALYTICS = "MyForks Loaded";
                                        BaseValues.logAnalytics("MyForks Loaded", BaseValues.user_email,
                                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry + " ID-" + BaseValues.cookBkId, true);
                                        try {

                                            Bundle params = new Bundle();
                                            params.putString(FirebaseAnalytics.Param.ITEM_ID, mCategory.getDbname());
                                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, mCategory.getName());
                                            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "myforks");
                                            ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ew) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set after the switch whatever the type was, so analytics for every type are
                // logged only by the instance that sees the flag false.
                logged = true;
                // increment run count
                BaseValues.IncrRuncount();
                runcount = BaseValues.getruncount();
                selected_language = BaseValues.selected_language;
                // Get the attached recyclerview and loadmore footer view
                gridView = (RecyclerView) rootView.findViewById(R.id.recycler_grid);

                try {
                    loadMoreView = (RelativeLayout) rootView.findViewById(R.id.loadMoreRel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The screen_type resource selects one column for phones and four otherwise. The
                // span lookup below decides which items stretch across all four.
                if (getString(R.string.screen_type).equals("phone")) {
                    mLayoutManager = new GridLayoutManager(getActivity(), 1);
                } else {
                    mLayoutManager = new GridLayoutManager(getActivity(), 4);
                }
                try {
                    // On tablets the first item takes the whole row, and so does the second when
                    // top chips exist. For example, with chips: position 0 spans 4, 1 spans 4, 2
                    // spans 1. Without chips, position 1 is an ordinary one-column tile. Any
                    // exception falls back to a span of 1.
                    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            Log.d("gridCardData", "position: " + position + " , topchipsFound: " + topchipsFound);
                            try {
                                // This checks BaseValues.isPhone rather than the screen_type
                                // resource used for the column count; whenever it is true, every
                                // item gets a span of 1.
                                if (BaseValues.isPhone) {
                                    return 1;
                                } else {
                                    if (position == 0) {
                                        return 4;
                                    } else if (position == 1 && topchipsFound) {
                                        return 4;
                                    } else {
                                        return 1;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 1;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gridView.setLayoutManager(mLayoutManager);
                progress_material.setVisibility(View.VISIBLE);
                try {
                    try {
                        // Starts with an empty array, so the adapter receives a non-null value
                        // even if the colour resource cannot be read.
                        topChipColors = new int[0];
                        try {
                            topChipColors = getResources().getIntArray(R.array.topchip_colors);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Initial vars for scrolling
                    previousTotal = 0;
                    loading = true;
                    totalSetCount = 0;
                    visibleThreshold = 5;

                    // refresh collection updated flag
                    try {
                        // Clears the favourites-changed flag before the first load, so that the
                        // following onResume does not start a second full reload.
                        MainActivity.favsUpdated = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Start loading categories
                    new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    try {
                        // Requests the category's recipe and follower counts, with the category
                        // name URL-encoded and moreDetails=1. asyncGetCountsExecute caches the
                        // result and updates the adapter when it arrives.
                        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=category"
                                + "&page=" +
                                URLEncoder.encode(mCategory.getDbname())
                                + "&moreDetails=1" + mBaseValues.append_UrlParameters();
                        asyncGetCountsExecute(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // DIALOG
                    if (BaseValues.DialogCondition()) {
                        BaseValues.ResetRuncount();
                        BaseValues.share_dialog(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            // Done once per instance, guarded by fabResized. When premium or category native ads
            // are on, it gives the second floating button a 16dp right and bottom margin converted
            // to pixels; at a density of 3.0 that is 48 px.
            if (!fabResized) {
                if (BaseValues.premium || BaseValues.enableNativeAdCategory) {
                    try {
                        // margin in pixels
                        float setPad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

                        CoordinatorLayout.LayoutParams layoutParams =
                                (CoordinatorLayout.LayoutParams) ((MainActivity) getActivity()).mFloatingActionButton2.getLayoutParams();
                        layoutParams.setMargins(0, 0, Math.round(setPad), Math.round(setPad));
                        ((MainActivity) getActivity()).mFloatingActionButton2.setLayoutParams(layoutParams);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                fabResized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Fills the shared empty-state layout for "favs" or "forks" and makes it visible; any other
     * value leaves it hidden. The tutorial link appears only when the app language is English.
     */
    public void showHint(String fromwhere) {
        try {
            switch (fromwhere) {
                case "favs":
                    ((ImageView) mHintLayout.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.fav_default);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt)).setText(getString(R.string.no_favs));
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt_message)).setText(getString(R.string.nofavText));
                    if (BaseValues.selected_language.equals("en")) {
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) mHintLayout.findViewById(R.id.topchiptextTutorial)).setText(getString(R.string.view_tutorial));
                        // The favourites tutorial opens as a WebViewFragment inside MainActivity,
                        // while the forks tutorial further down starts Tutorial_Slider as a
                        // separate activity.
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Fragment fragment = new WebViewFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", "http://tutorials.example/stories/favourites-walkthrough");
                                    fragment.setArguments(bundle);
                                    bundle.putBoolean("params", false);
                                    bundle.putString("title", "Tutorial");
                                    MainActivity.openFragment(fragment, "Tutorial", getActivity().getSupportFragmentManager(), false);
                                    BaseValues.logAnalytics("Tutorials", "Favs tutorials webview opened", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    mHintLayout.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "Favs empty hint shown", BaseValues.selected_language, false);

                    break;
                case "forks":
                    ((ImageView) mHintLayout.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.fork_default);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt)).setText(getString(R.string.no_Forks));
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt_message)).setText(getString(R.string.noforksText));
                    if (BaseValues.selected_language.equals("en")) {
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) mHintLayout.findViewById(R.id.topchiptextTutorial)).setText(getString(R.string.view_tutorial));
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent it = new Intent(getActivity(), Tutorial_Slider.class);
                                    startActivity(it);
                                    BaseValues.logAnalytics("Tutorials", "Forks tutorials opened from forks page", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    mHintLayout.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "Forks empty hint shown", BaseValues.selected_language, false);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests an interstitial only when none of the three purchase flags in the "prefs.xml"
     * preferences is set. On load, the ad is stored and pushed into an existing adapter. On
     * failure, the field is reset to null, so an adapter built afterwards receives null.
     */
    public void loadAd() {
        try {
            SharedPreferences prefs = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            Log.d("newAllAds", "loading ads");
            if (!prefs.getBoolean("purchased", false)
                    && !prefs.getBoolean("monthlySubscribed", false)
                    && !prefs.getBoolean("sixMonthSubscribed", false)) {

                String adUnit = getActivity().getResources().getString(R.string.interstitial_ad_id);
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(getActivity(), adUnit, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                if (categoryAdapter != null) {
                                    categoryAdapter.refreshInterstitial(mInterstitialAd);
                                }
                                Log.i("showYouAds", "onAdLoaded");

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("showYouAds", loadAdError.toString());
                                mInterstitialAd = null;
                            }
                        });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity's toolbar, search box, title, drawer and floating buttons are shared by every
     * screen, so each resume restores them for this list kind. It also reloads favourites or
     * collections when another screen flagged a change, re-creates the floating button and reports
     * the download state.
     */
    @Override
    public void onResume() {
        try {
            // Banner handling is skipped for premium or ad-free users and when no banner was
            // showing.
            if (!BaseValues.premium && !BaseValues.removeads_IAP && googlebanneradshowing) {
                adView.resume();
                adView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Categories and searches hide both the toolbar and the search box here, while the
            // other kinds show the toolbar.
            if (type.equals("search") || type.equals("category")) {
                ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            } else {
                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            }
            getActivity().setTitle(mCategory.getName());
            // Checks the drawer item for this kind: home for category and searches, favourites,
            // forks, and nothing for collections.
            switch (type) {
                case "category":
                case "search-deeplink":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    break;
                case "search":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    break;
                case "categorycollection":

                    break;
                case "favourites":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_favs).setChecked(true);
                    // The refresh flag is cleared before reloading, so a reload requested
                    // elsewhere runs once. It reloads the current set index.
                    if (mBaseValues != null) {
                        if (BaseValues.refresh_favourites) {
                            BaseValues.refresh_favourites = false;
                            new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
                case "forks":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_forks).setChecked(true);
                    break;
            }
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Update fab
        if (fabshown) {
            try {
                initialiseFab();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A download still in flight is reported again when the user comes back to this screen.
        if (downloading) {
            try {
                Snackbar.make(rootView, getString(R.string.downloadingCat), Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // An offline category gets its button reset by initialiseFab. The "downloaded"
            // snackbar appears here only when the download has finished and showSnack is still
            // set; clearing showSnack afterwards keeps later resumes from showing it.
            if (catOffline) {
                initialiseFab();
                if (showSnack && !downloading) {
                    downloading = false;
                    Snackbar snackbar = Snackbar
                            .make(((MainActivity) getActivity()).mFloatingActionButton2, getString(R.string.catDownloaded),
                                    Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.View), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction ft = fragmentManager.beginTransaction();
                                        Fragment fragment = new OfflineCategoriesFragment();
                                        try {
                                            ft.setCustomAnimations(android.R.anim.fade_in,
                                                    android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ft.replace(R.id.frame_container, fragment);
                                        ft.addToBackStack(getString(R.string.offline_title));
                                        ft.commit();
                                        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                            getActivity().setTitle(getString(R.string.offline_title));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    snackbar.show();
                    showSnack = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Hide tabs if visible
        try {
            // The activity-level tab bar belongs to other screens and is hidden whenever this grid
            // resumes.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Favourites and collections reload from set 0 when MainActivity.favsUpdated reports a
            // change made while this screen was in the background.
            if (type.equals("favourites") || type.equals("categorycollection")) {
                if (MainActivity.favsUpdated) {
                    new LoadCategoryAsyncTask(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onResume();
    }

    /**
     * Hides both floating buttons so they do not stay over the next screen, and pauses the banner
     * if ads apply. It also marks the make-offline hint as seen once the user leaves any grid.
     */
    @Override
    public void onPause() {
        try {
            ((MainActivity) getActivity()).mFloatingActionButton2.hide();
            ((MainActivity) getActivity()).mFloatingActionButton.hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (!BaseValues.premium && !BaseValues.removeads_IAP) {
                try {
                    if (adView != null) {
                        // adView is only paused when it exists, but the visibility change on the
                        // next line runs regardless; the empty catch absorbs a null there.
                        adView.pause();
                    }
                    showing_ad = false;
                    adView.setVisibility(View.GONE);
                } catch (Exception ex) {

                }

            }
        } catch (Exception e) {

        }

        try {
            if (!BaseValues.prefs.getBoolean("makeofflineclicked", false)) {
                BaseValues.prefs.edit().putBoolean("makeofflineclicked", true).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed only for users who can see ads, which matches where it is paused
        // and resumed.
        if (!BaseValues.premium && !BaseValues.removeads_IAP) {
            try {
                if (adView != null) {
                    adView.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Fetches the category's counts from the given URL. The counts are cached in the clearables
     * database, where LoadCategoryAsyncTask.onPreExecute reads them on the next load, and pushed
     * to the adapter if it exists.
     */
    public void asyncGetCountsExecute(String url) {
        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // parsing the result
                    JSONObject jsonObject = new JSONObject(new String(response)).getJSONObject("categoryDetails");
                    // getInt throws when either key is missing, and the catch then skips caching
                    // and the adapter update.
                    recipeCount = jsonObject.getInt("recipeCount");
                    followingCount = jsonObject.getInt("following");
                    mBaseValues.db_sqlite_operations_clearables.openWritable();
                    mBaseValues.db_sqlite_operations_clearables.insertGridCounts(mCategory.getDbname(),
                            mCategory.getName(),
                            recipeCount,
                            followingCount);
                    mBaseValues.db_sqlite_operations_clearables.close();
                    // A recipe count of 0 is stored in the cache but is not pushed to the adapter,
                    // so a shown count is not replaced by zero.
                    if (categoryAdapter != null) {
                        if (recipeCount != 0) {
                            categoryAdapter.updateGridCounts(recipeCount, followingCount);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    progress_material.setVisibility(View.GONE);
                    // The online check's result is not used here; the callback only hides the
                    // spinner and clears loadingMore, so a later load-more tap can try again.
                    BaseValues.isOnline(getActivity(), true);
                    loadingMore = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one set of a category or search, stores it in the local database and decides the
     * next step. It can rerun LoadCategoryAsyncTask, fetch missing recipe details, record an
     * offline download or show an error. loadFailed says whether the local load that led here
     * failed; loadSetCount is the set index.
     */
    private void asyncExecute(String fetchurl, final Boolean loadFailed, final int loadSetCount) {
        // Fetching set 0 means starting over, so the set counter is reset before the request.
        if (loadSetCount == 0) {
            totalSetCount = 0;
        }
        mBaseValues.get_asyncObj().get(fetchurl, new AsyncHttpResponseHandler() {


            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONObject recipeListjsonObj;
                try {

                    // parsing the result
                    recipeListjsonObj = new JSONObject(new String(response));
                    String deeplink = "";
                    try {
                        if (recipeListjsonObj.has("deeplink")) {
                            deeplink = recipeListjsonObj.getString("deeplink");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A "deeplink" containing the domain checked here means the server wants
                    // another screen. This fragment is then popped and MainActivity opens the link
                    // instead of showing a list. An empty or other value continues with the normal
                    // list.
                    if (deeplink == null || deeplink.isEmpty() || !deeplink.contains("recipehub.example")) {
                        // Both arrays are required; if either is missing, getJSONArray throws and
                        // the outer catch takes the error path below.
                        JSONArray recipesjArray = recipeListjsonObj.getJSONArray("recipes");
                        JSONArray recipeCodejArray = recipeListjsonObj.getJSONArray("recipeCodes");
                        // Store topchips

                        try {
                            // Top chips are optional, and a response without them keeps whatever
                            // chips the category already had.
                            JSONArray topChipsjArray = recipeListjsonObj.getJSONArray("topChips");
                            if (topChipsjArray != null) {
                                mCategory.setTopChips(topChipsjArray.toString());
                            }
                        } catch (Exception ex) {

                        }
                        // The raw recipe array is stored keyed by database name, type, language
                        // and set index. These are the same keys LoadCategoryAsyncTask uses with
                        // selectMoreRecipes to read the set back.
                        mCategory.setRecipelist_extended(recipesjArray.toString());
                        // store into DB
                        mBaseValues.db_sqlite_operations.openWritable();
                        mBaseValues.db_sqlite_operations.insertMoreRecipes(mCategory, type, BaseValues.selected_language, loadSetCount);
                        // A successful search adds its lowercased term to MainActivity's
                        // predictions. It is also saved to the search table when MainActivity
                        // reports it as newly added.
                        if (type != null && (type.equals("search"))) {
                            try {
                                boolean added = ((MainActivity) getActivity()).addToSearchPrediction(mCategory.getName().toLowerCase());
                                if (added) {
                                    mBaseValues.db_sqlite_operations_search.insertSearch(mCategory.getName().toLowerCase(), 0);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Check for missing recipes
                        ArrayList<String> recipeCodes_arraylist = new ArrayList<>();
                        for (int r = 0; r < recipeCodejArray.length(); r++) {
                            recipeCodes_arraylist.add(recipeCodejArray.getString(r));
                        }
                        String firstimageurl = "";
                        try {
                            // The first code of the set is kept so that the offline log can later
                            // show that recipe's image; an empty set leaves it empty.
                            firstimageurl = recipeCodes_arraylist.get(0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        String missing_shortCodes = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipeCodes_arraylist);
                        mBaseValues.db_sqlite_operations.close();
                        try {
                            // During a download, a log entry without an image is written first,
                            // and catOffline is set so the completion code below treats the
                            // category as saved.
                            if (downloading) {
                                String datestamp = "";
                                try {
                                    Calendar c = Calendar.getInstance();
                                    System.out.println("Current time => " + c.getTime());
                                    // Formats today as day, abbreviated month name and four-digit
                                    // year in the default locale, the format used for the offline
                                    // log entries.
                                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                    datestamp = df.format(c.getTime());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                mBaseValues.db_sqlite_operations_logs.openWritable();
                                mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), "", datestamp);
                                catOffline = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Later sets are simply reloaded from the fresh cache. Set 0 after a
                        // failed local load is retried while attempt is below 2, and a third
                        // failure reaches the dialogs. For example, a search whose result stays
                        // empty goes through attempt 0→1 and 1→2, then shows "no results" on the
                        // third response. A set 0 fetch with loadFailed false, such as an expiry
                        // refresh, only updates the cache for the next visit.
                        boolean load_getrecipes = false;
                        if (loadSetCount != 0) {
                            load_getrecipes = false;
                            // The set is now in the database, so the task reads it locally and
                            // merges it through its pending lists.
                            new LoadCategoryAsyncTask(loadSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (loadFailed && attempt < 2) {
                            attempt++;
                            new LoadCategoryAsyncTask(loadSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            // Missing recipe details are requested alongside the rerun. getRecipes
                            // stores them and, for a download, finishes the offline record itself,
                            // which is why load_getrecipes is set.
                            if (missing_shortCodes != null) {
                                if (!missing_shortCodes.isEmpty()) {
                                    // Async get missing recipes
                                    if (BaseValues.isOnline(getActivity(), false)) {
                                        load_getrecipes = true;
                                        String get_recipes_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes"
                                                + "&page=" +
                                                missing_shortCodes + mBaseValues.append_UrlParameters();
                                        getRecipes(get_recipes_url, false, loadFailed);
                                    }
                                }
                            }

                        } else {
                            // After two retries the spinner stops. An offline device gets the
                            // retry dialog, while an online one gets the "no results" dialog, but
                            // only when the local load had failed.
                            if (attempt >= 2) {
                                progress_material.setVisibility(View.GONE);
                                if (!BaseValues.isOnline(getActivity(), true)) {
                                    makeAndShowDialogBox().show();
                                } else {
                                    if (loadFailed) {
                                        makeAndShowErrorDialog().show();
                                    }

                                }
                            }
                        }
                        // When no detail request is pending, a finished download is recorded here.
                        // Otherwise getRecipes records it once the details are stored, so that it
                        // can use an image from that response.
                        if (!load_getrecipes) {
                            try {
                                if (catOffline) {

                                    try {
                                        String datestamp = "";
                                        try {
                                            Calendar c = Calendar.getInstance();
                                            System.out.println("Current time => " + c.getTime());
                                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                            datestamp = df.format(c.getTime());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mBaseValues.db_sqlite_operations_logs.openWritable();
                                            mBaseValues.db_sqlite_operations.openWritable();
                                            // The first recipe's image becomes the thumbnail of
                                            // the offline entry; an empty set records an empty
                                            // image instead.
                                            if (firstimageurl != null && !firstimageurl.isEmpty()) {
                                                Recipe recipe = mBaseValues.db_sqlite_operations.selectRecipe(firstimageurl);
                                                mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), recipe.getImgUrl(), datestamp);
                                            } else {
                                                mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), "", datestamp);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // initialiseFab runs while downloading is still true, so
                                        // for this offline category it takes its hide branch;
                                        // downloading is cleared right after.
                                        initialiseFab();

                                        downloading = false;

                                        if (showSnack) {
                                            Snackbar snackbar = Snackbar
                                                    .make(rootView, getString(R.string.catDownloaded), Snackbar.LENGTH_LONG)
                                                    .setAction(getString(R.string.View), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            try {
                                                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                                                Fragment fragment = new OfflineCategoriesFragment();
                                                                try {
                                                                    ft.setCustomAnimations(android.R.anim.fade_in,
                                                                            android.R.anim.fade_out);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                ft.replace(R.id.frame_container, fragment);
                                                                ft.addToBackStack(getString(R.string.offline_title));
                                                                ft.commit();
                                                                if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                                                    ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                    getActivity().setTitle(getString(R.string.offline_title));
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                            snackbar.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    } else {
                        // The current screen is removed from the back stack before the deep link
                        // opens, so Back does not return to an empty grid.
                        getActivity().getSupportFragmentManager().popBackStack();
                        ((MainActivity) getActivity()).openDeepLink(deeplink, "", getActivity().getSupportFragmentManager(), false);
                        try {
                            BaseValues.logAnalytics("Voice assistant", " open deeplink- " + deeplink, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Reached when the response cannot be parsed or lacks the required arrays. For
                    // a first load that already failed, it shows the offline dialog, the "no
                    // results" dialog for searches and categories, or an empty-favourites dialog
                    // that closes the screen.
                    e.printStackTrace();
                    try {
                        progress_material.setVisibility(View.GONE);
                        if (loadFailed) {
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                makeAndShowDialogBox().show();
                            } else {
                                if (type != null && (type.contains("search") || type.equals("category"))) {
                                    makeAndShowErrorDialog().show();
                                } else {
                                    if (type != null && type.equals("favourites")) {
                                        new AlertDialog.Builder(getActivity())
                                                .setCancelable(true)
                                                .setTitle(getString(R.string.fav_empty))
                                                .setMessage(getString(R.string.favtext))
                                                .setPositiveButton(getString(R.string.ok_button),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                // close the dialog
                                                                try {
                                                                    getActivity().onBackPressed();
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }

                                                            }
                                                        })
                                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface alertDialog) {
                                                        // close the dialog
                                                        try {
                                                            getActivity().onBackPressed();
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                })
                                                .create()
                                                .show();

                                    }
                                }
                            }
                        } else {
                            // An unreadable later set is treated as the end of the list: no more
                            // sets are offered and the footer is hidden.
                            if (loadSetCount > 0) {
                                moreAvailable = false;
                                loadMoreView.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }

            // A network failure stops the spinner and re-enables load-more. It offers the retry
            // dialog only when the device is offline and does not touch attempt.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    progress_material.setVisibility(View.GONE);
                    if (!BaseValues.isOnline(getActivity(), true)) {
                        makeAndShowDialogBox().show();
                    }
                    loadingMore = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the server's favourite codes, stores them locally and fetches details for any recipe
     * not yet stored. Depending on attempt and loadFailed, it then retries the load, shows the
     * empty hint or offers a refresh.
     */
    private void asyncFavExecute(final Boolean loadFailed) {
        String fetchurl =
                new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=getFavourite"
                        + mBaseValues.append_UrlParameters();
        boolean find = BaseValues.debugging;

        mBaseValues.get_asyncObj().get(fetchurl, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String stringresponse = new String(response);
                try {
                    JSONObject response_json = new JSONObject(stringresponse);
                    JSONArray recipeCodes_array = response_json.getJSONArray("recipeCodes");
                    ArrayList<String> recipeCodes_arraylist = new ArrayList<>();
                    for (int i = 0; i < recipeCodes_array.length(); i++) {
                        recipeCodes_arraylist.add(recipeCodes_array.getString(i));
                    }
                    mBaseValues.db_sqlite_operations.openWritable();
                    // insertFavouriteBatch returns how many rows changed; more than 0 means the
                    // server had favourites the local list lacked.
                    int affectedRows = mBaseValues.db_sqlite_operations.insertFavouriteBatch(recipeCodes_arraylist, 1, 1);
                    String missing_shortCodes = "";
                    ArrayList<String> recipeCodes_arraylist1 = new ArrayList<>();
                    for (int i = 0; i < recipeCodes_array.length(); i++) {
                        recipeCodes_arraylist1.add(recipeCodes_array.getString(i));
                    }
                    missing_shortCodes = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipeCodes_arraylist1);
                    mBaseValues.db_sqlite_operations.close();
                    // The checks run in order: missing details first, then a retry while attempt
                    // is below 2, then the empty hint at 2, and finally the refresh offer when
                    // only new favourite rows were written.
                    if (missing_shortCodes != null && !missing_shortCodes.isEmpty()) {
                        // Async get missing recipes
                        MainActivity.collectionsUpdated = true;
                        String get_recipes_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes"
                                + "&page=" +
                                missing_shortCodes + mBaseValues.append_UrlParameters();
                        getRecipes(get_recipes_url, true, loadFailed);
                        try {
                            if (loadFailed) {
                                // The syncing message appears only when the local favourites list
                                // failed to load, since then the user is still waiting for tiles.
                                Snackbar.make(rootView, getString(R.string.syncing_favs_msg), Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loadFailed && attempt < 2) {
                        attempt++;
                        // All details are local but the first load failed, so the list is read
                        // again for the current set.
                        new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (attempt >= 2) {
                        // Unable to get thumbnails from server even after a retry
                        try {
                            progress_material.setVisibility(View.GONE);
                            // Two retries without recipe details end in the empty favourites hint.
                            showHint("favs");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (affectedRows > 0) {
                        MainActivity.collectionsUpdated = true;
                        Snackbar.make(rootView, getString(R.string.new_favs_found), Snackbar.LENGTH_LONG).setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    tilesRefreshed = true;
                                    new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                    }
                } catch (Exception e) {
                    // A parse failure shows the offline dialog or the empty hint only when the
                    // first load had failed; an already shown list is left alone.
                    e.printStackTrace();
                    try {
                        progress_material.setVisibility(View.GONE);
                        if (loadFailed) {
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                makeAndShowDialogBox().show();
                            } else {
                                showHint("favs");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Same flow as asyncFavExecute for forked recipes, using the forks batch insert. There is no
     * refresh offer for newly found rows, and a parse failure shows the offline dialog whether or
     * not the first load failed.
     */
    private void asyncForksExecute(final Boolean loadFailed) {
        String fetchurl =
                new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=getForks"
                        + mBaseValues.append_UrlParameters();
        boolean find = BaseValues.debugging;

        mBaseValues.get_asyncObj().get(fetchurl, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String stringresponse = new String(response);
                try {
                    JSONObject response_json = new JSONObject(stringresponse);
                    JSONArray recipeCodes_array = response_json.getJSONArray("recipeCodes");
                    ArrayList<String> recipeCodes_arraylist = new ArrayList<>();
                    for (int i = 0; i < recipeCodes_array.length(); i++) {
                        recipeCodes_arraylist.add(recipeCodes_array.getString(i));
                    }
                    mBaseValues.db_sqlite_operations.openWritable();
                    ArrayList<String> recipeCodes_arraylist1 = new ArrayList<>();
                    mBaseValues.db_sqlite_operations.insertForksBatch(recipeCodes_arraylist, 1);
                    for (int i = 0; i < recipeCodes_array.length(); i++) {
                        recipeCodes_arraylist1.add(recipeCodes_array.getString(i));
                    }
                    String missing_shortCodes = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipeCodes_arraylist1);
                    mBaseValues.db_sqlite_operations.close();
                    if (missing_shortCodes != null && !missing_shortCodes.isEmpty()) {
                        // Async get missing recipes
                        String get_recipes_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes";
                        // Forks add forks=1 to the recipe request, and the page parameter with the
                        // missing codes is appended last, after the common parameters.
                        if (type != null) {
                            if (type.equals("forks")) {
                                get_recipes_url += "&forks=1";
                            }
                        }
                        get_recipes_url += mBaseValues.append_UrlParameters();
                        get_recipes_url += "&page=" + missing_shortCodes;
                        getRecipes(get_recipes_url, true, loadFailed);
                    } else if (loadFailed && attempt < 2) {
                        attempt++;
                        new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (attempt >= 2) {
                        // Unable to get thumbnails from server even after a retry
                        try {
                            progress_material.setVisibility(View.GONE);
                            showHint("forks");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        progress_material.setVisibility(View.GONE);
                        if (!BaseValues.isOnline(getActivity(), true)) {
                            makeAndShowDialogBox().show();
                        } else {
                            if (loadFailed) {
                                showHint("forks");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Downloads full details for the given codes, stores them with one batch insert, then reloads,
     * offers a refresh or stops the spinner. It also finishes recording an offline download.
     * favourites is true when called from the favourites or forks sync and false from
     * asyncExecute.
     */
    private void getRecipes(String getRecipes_url, final boolean favourites, final Boolean loadFailed) {
        mBaseValues.get_asyncObj().get(getRecipes_url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Holds the first recipe's image, which becomes the thumbnail of the offline entry
                // when a download finishes here.
                String getrandomfrmResponse = "";
                try {
                    String stringresponse = new String(response);
                    ArrayList<Recipe> recipess_ArrayList_temp = new ArrayList<Recipe>();
                    mBaseValues.db_sqlite_operations.openWritable();
                    JSONObject response_json = new JSONObject(stringresponse);
                    JSONArray recipesjArray = response_json.getJSONArray("recipes");
                    for (int i = 0; i < recipesjArray.length(); i++) {
                        Recipe recipeobj = new Recipe();
                        try {
                            JSONObject recipejObj = recipesjArray.getJSONObject(i);
                            // "id" is required; when it is missing, the recipe is skipped by the
                            // outer catch. Name, ingredients and directions stay unset when
                            // absent, while image, duration, servings and calories default to "".
                            recipeobj.setShortCode(recipejObj.getString("id"));
                            try {
                                recipeobj.setRecipeName(recipejObj.getString("name"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                recipeobj.setIngredients(recipejObj.getString("ingredients"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                recipeobj.setDirectionsJobj(recipejObj.getString("directions"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                recipeobj.setImgUrl(recipejObj.getString("img"));
                                if (i == 0) {
                                    try {
                                        getrandomfrmResponse = recipejObj.getString("img");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                recipeobj.setImgUrl("");
                                ex.printStackTrace();
                            }
                            try {
                                recipeobj.setDuration(recipejObj.getString("duration"));
                            } catch (Exception ex) {
                                recipeobj.setDuration("");
                                ex.printStackTrace();
                            }
                            try {
                                recipeobj.setServings(recipejObj.getString("serves"));
                            } catch (Exception ex) {
                                recipeobj.setServings("");
                                ex.printStackTrace();
                            }
                            try {
                                recipeobj.setCalorieValue(recipejObj.getString("calorie"));
                            } catch (Exception ex) {
                                recipeobj.setCalorieValue("");
                                ex.printStackTrace();
                            }
                            // Only forks carry an import source, the page the recipe was forked
                            // from, taken from "url".
                            if (type != null) {
                                if (type.equals("forks")) {
                                    try {
                                        recipeobj.setImportSource(recipejObj.getString("url"));
                                    } catch (Exception ex) {
                                        recipeobj.setImportSource("");
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            recipess_ArrayList_temp.add(recipeobj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // firing insert sqlite query
                    mBaseValues.db_sqlite_operations.insertRecipe(recipess_ArrayList_temp);
                    mBaseValues.db_sqlite_operations.close();
                    // If the first load failed, the tiles are reloaded at once, and tilesRefreshed
                    // stops this from repeating. If the list was already shown, attempt is
                    // incremented and a snackbar offers the reload instead. Favourites use a long
                    // snackbar, while forks use an indefinite one that stays until acted on.
                    if (loadFailed && favourites && attempt < 2 && !tilesRefreshed) {
                        tilesRefreshed = true;
                        MainActivity.collectionsUpdated = true;
                        new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (favourites && attempt < 2 && !tilesRefreshed) {
                        attempt++;
                        if (type != null) {
                            if (type.equals("favourites")) {
                                try {
                                    MainActivity.collectionsUpdated = true;
                                    Snackbar.make(rootView, getString(R.string.new_favs_found), Snackbar.LENGTH_LONG).setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                tilesRefreshed = true;
                                                new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (type != null) {
                            if (type.equals("forks")) {
                                try {
                                    MainActivity.collectionsUpdated = true;
                                    Snackbar.make(rootView, getString(R.string.new_forks_found), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                tilesRefreshed = true;
                                                new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Reached when the details arrived but attempt is already 2, or when this
                        // was not a favourites or forks sync; the spinner stops once attempt is 2.
                        if (attempt >= 2) {
                            // Unable to get the Recipe details after Retry
                            try {
                                progress_material.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        progress_material.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs after the result above, even when parsing failed. For an offline download
                // it writes the completed log entry with the first image, clears downloading
                // before updating the button and shows the "downloaded" snackbar when requested.
                try {
                    if (catOffline) {
                        try {
                            String datestamp = "";
                            try {
                                Calendar c = Calendar.getInstance();
                                System.out.println("Current time => " + c.getTime());
                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                datestamp = df.format(c.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mBaseValues.db_sqlite_operations_logs.openWritable();
                            mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), getrandomfrmResponse, datestamp);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        downloading = false;
                        initialiseFab();
                        if (showSnack) {
                            Snackbar snackbar = Snackbar
                                    .make(rootView, getString(R.string.catDownloaded), Snackbar.LENGTH_LONG)
                                    .setAction(getString(R.string.View), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                                Fragment fragment = new OfflineCategoriesFragment();
                                                try {
                                                    ft.setCustomAnimations(android.R.anim.fade_in,
                                                            android.R.anim.fade_out);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ft.replace(R.id.frame_container, fragment);
                                                ft.addToBackStack(getString(R.string.offline_title));
                                                ft.commit();
                                                if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                                    ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                    getActivity().setTitle(getString(R.string.offline_title));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            snackbar.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }



    /**
     * Function to build a dialog box for no internet
     */
    public AlertDialog makeAndShowDialogBox() {
        // Built but not shown; callers call show(). Retry checks the connection again: still
        // offline builds a new copy of this dialog, while online resets attempt to 0 so retries
        // are allowed again and reloads the current set. Cancel, the negative button or dismissing
        // by Back all leave the screen.
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                makeAndShowDialogBox().show();
                            } else {
                                attempt = 0;
                                new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface alertDialog) {
                        // close the dialog
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .create();
        return myQuittingDialogBox;
    }

    /**
     * Function to build a dialog box for no search result
     */
    public AlertDialog makeAndShowErrorDialog() {
        // Shown when a category or search has nothing to display. Confirming logs the "Search no
        // result" event with the database name and leaves the screen; dismissing leaves without
        // logging.
        final AlertDialog myErrorDialogBox = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.sorry))
                .setMessage(getString(R.string.no_results))
                .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Analytics event for no result
                            BaseValues.logAnalytics("Search no result",
                                    mCategory.getDbname(), "SimCountry: " + BaseValues.simcountry + " Language: " + BaseValues.selected_language, true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // close the dialog
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface alertDialog) {
                        // close the dialog
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .create();
        return myErrorDialogBox;
    }

    /**
     * Function to get typeface
     */
    public android.graphics.Typeface getTypeface() {
        // Each call builds a new Typeface from the asset; RecyclerAdapter receives one of each
        // when set 0 is built, and getValidMediaAdAsync uses the regular one for its text.
        android.graphics.Typeface type = android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        return type;
    }

    /**
     * Function to get typeface
     */
    public android.graphics.Typeface getTypefaceBold() {
        android.graphics.Typeface type = android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-Bold.ttf");
        return type;
    }

    /**
     * Function to get typeface
     */
    public android.graphics.Typeface getTypeface_subheading() {
        android.graphics.Typeface type = android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        return type;
    }

    /**
     * Builds the server URL for one set and passes it to asyncExecute. Only "category" and types
     * containing "search" ("search" and "search-deeplink") are fetched this way; any other type
     * makes no request.
     */
    public void callAsyncExec(boolean loadFailed, int loadSetCount) {
        try {
            Log.e("Async invoked", mCategory.getDbname() + " | " + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type.equals("category")) {
            String get_recipes_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=category"
                    + "&page=" +
                    URLEncoder.encode(mCategory.getDbname())
                    + "&set=" + loadSetCount + mBaseValues.append_UrlParameters();
            asyncExecute(get_recipes_url, loadFailed, loadSetCount);
        } else if (type.contains("search")) {
            String get_recipes_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=search&lang=" +
                    BaseValues.selected_language + "&page=" + URLEncoder.encode(mCategory.getDbname())
                    + "&set=" + loadSetCount + mBaseValues.append_UrlParameters();
            asyncExecute(get_recipes_url, loadFailed, loadSetCount);
        }
    }

    /**
     * Loads the next set, either from the database or from the server. It does nothing while a set
     * is loading or when no more sets exist. The footer switches to its spinner until
     * onPostExecute restores it.
     */
    public void loadMoreFun(boolean loadFailed) {
        if (type.equals("favourites")) {
            // Favourites and forks are fully local, so the database decides whether a set beyond
            // totalSetCount exists, and the footer hides at once if not.
            moreAvailable = mBaseValues.db_sqlite_operations.checkFavouriteMoreExists(totalSetCount);
            if (!moreAvailable) {
                loadMoreView.setVisibility(View.GONE);
            }
        } else if (type.equals("forks")) {
            moreAvailable = mBaseValues.db_sqlite_operations.checkForksMoreExists(totalSetCount);
            if (!moreAvailable) {
                loadMoreView.setVisibility(View.GONE);
            }
        }
        if (!loadingMore && moreAvailable) {
            try {
                BaseValues.logAnalytics("Improvements", "Loadmore clicked",
                        mCategory.getName(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingMore = true;
            // The index moves forward before loading; with totalSetCount at 0, set 1 is requested.
            totalSetCount++;
            if (type.equals("favourites")) {
                new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (type.equals("forks")) {
                new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (mBaseValues.db_sqlite_operations.checkLoadMoreRecipesExist
                    (mCategory.getDbname(), type, selected_language, totalSetCount)) {
                // execute loadmore
                new LoadCategoryAsyncTask(totalSetCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                callAsyncExec(loadFailed, totalSetCount);
            }
            mLoadMoreText.setVisibility(View.GONE);
            progress_materialLoadMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the user to confirm adding or removing the recipe as a favourite, chosen by whether the
     * local database already marks it. It then records the change locally, sends it to the server
     * and records it again once the server accepts.
     */
    public void asyncFavouriteExecute(final Recipe recipe) {
        try {
            int favState = 1;
            String message = getString(R.string.fav_promt);
            if (mBaseValues.db_sqlite_operations.isFavourited(recipe)) {
                favState = 0;
                message = getString(R.string.unfav_promt);
            }
            final int fav = favState;
            AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Store into local DB
                            mBaseValues.db_sqlite_operations.insertFavourite(recipe, fav, 0);
                            String fetchurl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=setFavourite"
                                    + "&page=" +
                                    recipe.getShortCode()
                                    + "&favstatus=" + fav + mBaseValues.append_UrlParameters();
                            mBaseValues.get_asyncObj().get(fetchurl, new AsyncHttpResponseHandler() {

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    try {

                                        mBaseValues.db_sqlite_operations.openWritable();
                                        mBaseValues.db_sqlite_operations.insertFavourite(recipe, fav, 1);
                                        mBaseValues.db_sqlite_operations.close();
                                        if (fav == 0) {
                                            Snackbar.make(gridView, getString(R.string.fav_unset_message), Snackbar.LENGTH_SHORT).show();
                                            try {
                                                BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe Un-Favourited",
                                                        recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (type != null) {
                                                    if (type.equals("favourites")) {
                                                        // Removing from the favourites list also drops the
                                                        // last loadOrder entry, so that list shrinks by one
                                                        // along with the recipes before the adapter
                                                        // refreshes.
                                                        recipess_ArrayList_final.remove(recipe);
                                                        loadOrder.remove(loadOrder.size() - 1);
                                                        categoryAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Adding bumps the favourite counter and offers a link
                                            // to the full favourites grid. Three events are
                                            // logged, the last one with the SIM country in its
                                            // action.
                                            BaseValues.IncrFavCount();
                                            Snackbar snackbar = Snackbar
                                                    .make(gridView, getString(R.string.fav_set_message), Snackbar.LENGTH_LONG)
                                                    .setAction(getString(R.string.view_all), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            try {
                                                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                                                // The favourites grid is another GridFragment with
                                                                // type "favourites" and the fav_tiles string as both
                                                                // name and database name.
                                                                Fragment fragment = new GridFragment();
                                                                Bundle bundle = new Bundle();
                                                                Category categoryobj = new Category();
                                                                categoryobj.setDbname(getString(R.string.fav_tiles));
                                                                categoryobj.setName(getString(R.string.fav_tiles));
                                                                bundle.putSerializable("category", categoryobj);
                                                                bundle.putString("type", "favourites");
                                                                fragment.setArguments(bundle);
                                                                try {
                                                                    ft.setCustomAnimations(android.R.anim.fade_in,
                                                                            android.R.anim.fade_out);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                ft.replace(R.id.frame_container, fragment, getString(R.string.fav_tiles));
                                                                ft.addToBackStack(categoryobj.getName());
                                                                ft.commit();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                            snackbar.show();
                                            try {
                                                BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe Favourited from longclick",
                                                        recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe Favourited",
                                                        recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe Favourited" + "  country-" + BaseValues.simcountry,
                                                        recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }

                                @Override
                                public void onRetry(int retryNo) {

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                }
                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // close the dialog
                            dialog.dismiss();
                        }
                    })
                    .create();
            myQuittingDialogBox.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets up MainActivity's floating buttons for this list. Forks get an add button that imports
     * a recipe from a pasted URL. Collections, searches, favourites and offline categories either
     * hide the second button or show it as already downloaded. Any other list, such as a category
     * not yet saved, gets a download button.
     */
    public void initialiseFab() {
        try {
            if (type.equals("forks")) {
                try {

                    ((MainActivity) getActivity()).mFloatingActionButton.setImageResource(R.drawable.ic_action_new);
                    ((MainActivity) getActivity()).mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {

                                final Dialog options_dialog = new Dialog(getActivity());
                                options_dialog.setCancelable(true);
                                options_dialog.setContentView(R.layout.personal_ingredient_dialog);
                                try {
                                    ((TextView) options_dialog.findViewById(R.id.textView)).setText(R.string.get_recipe);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Set title
                                try {
                                    TextView mTv = (TextView) options_dialog.findViewById(R.id.textViewTitle);
                                    mTv.setText(R.string.grab_recipe);
                                    mTv.setTypeface(getTypefaceBold());
                                    mTv.setVisibility(View.VISIBLE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    options_dialog.setTitle(R.string.grab_recipe);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("GridFragment", "Fork add button",
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Get user view
                                final EditText mEditText = (EditText) options_dialog.findViewById(R.id.editText_import);
                                // Get action add button
                                final CardView mBtn = (CardView) options_dialog.findViewById(R.id.card_view);

                                try {
                                    mEditText.setHint(R.string.paste_url);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Pre-fills the URL field from the clipboard, but only with text
                                // that matches Patterns.WEB_URL; an empty clipboard or other text
                                // leaves the field empty.
                                String url = "";
                                try {

                                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    url = cm.getPrimaryClip().getItemAt(0).getText().toString();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    if (url != null && !url.isEmpty() && Patterns.WEB_URL.matcher(url).matches()) {
                                        mEditText.setText(url);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                mBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Empty input is ignored and a non-URL shows a toast.
                                            // A valid URL closes the dialog and opens
                                            // ImportActivity with the URL and the source "fab".
                                            if (mEditText.getText() != null && !mEditText.getText().toString().isEmpty()) {
                                                String user_url = mEditText.getText().toString();

                                                if (Patterns.WEB_URL.matcher(user_url).matches()) {
                                                    // Close dialog
                                                    options_dialog.cancel();
                                                    try {
                                                        BaseValues.logAnalytics("Forking", "New Fork from fab Invoked", user_url, false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    Intent intent = new Intent(getActivity(), ImportActivity.class);
                                                    intent.putExtra("title", getString(R.string.import_edit_title));
                                                    intent.putExtra("source", "fab");
                                                    intent.putExtra("url", user_url);
                                                    startActivity(intent);
                                                    try {
                                                        BaseValues.logAnalytics("Forking", "Fork from fab", user_url, false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    Toast.makeText(getContext(), getString(R.string.invalid_url), Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                });
                                options_dialog.show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });

                    // getUserVisibleHint keeps the button hidden when this fragment is not the one
                    // the user sees.
                    if (getUserVisibleHint()) {
                        ((MainActivity) getActivity()).mFloatingActionButton.show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (type.equals("categorycollection") || (type.equals("forks") || type.equals("search") || type.equals("favourites")) || catOffline) {

                if (downloading) {
                    ((MainActivity) getActivity()).mFloatingActionButton2.hide();
                } else {
                    if (type.equals("categorycollection") || (type.equals("forks") || type.equals("search") || type.equals("favourites") || type.equals("category"))) {
                        ((MainActivity) getActivity()).mFloatingActionButton2.hide();
                    } else {
                        ((MainActivity) getActivity()).mFloatingActionButton2.setImageResource(R.drawable.done_download);
                        try {
                            if (getUserVisibleHint()) {
                                ((MainActivity) getActivity()).mFloatingActionButton2.show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics(TAG_ANALYTICS_FAB, "Offline category Loaded",
                                    mCategory.getName(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MainActivity) getActivity()).mFloatingActionButton2.setOnClickListener(new View.OnClickListener() {
                            // The offline button shows a snackbar confirming the category is
                            // saved, with a link to the offline categories screen.
                            @Override
                            public void onClick(View view) {
                                try {
                                    Snackbar snackbar = Snackbar
                                            .make(view, getString(R.string.madeOffline), Snackbar.LENGTH_LONG)
                                            .setAction(getString(R.string.view_all), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                        FragmentTransaction ft = fragmentManager.beginTransaction();
                                                        Fragment fragment = new OfflineCategoriesFragment();
                                                        try {
                                                            ft.setCustomAnimations(android.R.anim.fade_in,
                                                                    android.R.anim.fade_out);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        ft.replace(R.id.frame_container, fragment);
                                                        ft.addToBackStack(getString(R.string.offline_title));
                                                        ft.commit();
                                                        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                                            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                            getActivity().setTitle(getString(R.string.offline_title));
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            });
                                    snackbar.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
            } else {
                ((MainActivity) getActivity()).mFloatingActionButton2.setImageResource(R.drawable.download_36_white);
                try {
                    if (getUserVisibleHint()) {
                        ((MainActivity) getActivity()).mFloatingActionButton2.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.e("fab", "visibile");
                // Records that the download button was shown, so onResume sets it up again.
                fabshown = true;
                final View mV = ((MainActivity) getActivity()).mFloatingActionButton2;
                ((MainActivity) getActivity()).mFloatingActionButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            boolean yes = BaseValues.prefs.getBoolean("makeofflineclicked", false);
                            BaseValues.prefs.edit().putBoolean("makeofflineclicked", true).apply();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics(TAG_ANALYTICS_FAB, "downloading fab clicked",
                                    "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Premium and other users both start the download at once; only the
                            // logged event differs.
                            if (BaseValues.premium) {
                                downloadCategory(mV);
                                // No Ad to watch
                                try {
                                    BaseValues.logAnalytics(TAG_ANALYTICS_FAB, "Premium user downloading category",
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    downloadCategory(mV);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics(TAG_ANALYTICS_FAB, "Watching Inter Ad",
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


                try {
                    BaseValues.logAnalytics(TAG_ANALYTICS_FAB, "Offline fab shown",
                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reads the make-offline preference without using the value.
                boolean yes = BaseValues.prefs.getBoolean("makeofflineclicked", false);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts saving the category for offline use. It sets downloading, resets attempt and requests
     * the completion snackbar, then fetches set 0 with nosRec=40 and loadFailed true. That makes
     * asyncExecute rerun the list, fetch missing details and write the offline log entry.
     */
    private void downloadCategory(View view) {
        try {
            downloading = true;
            try {
                Snackbar.make(view, getString(R.string.downloadingCat), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            attempt = 0;
            showSnack = true;
            try {

                // The load-more footer is hidden because the download replaces paging.
                loadMoreView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Fetch URL
                String fetchurl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=category"
                        + "&page=" +
                        URLEncoder.encode(mCategory.getDbname()) + "&set=0&nosRec=40" + mBaseValues.append_UrlParameters();
                // load recipe urls and missing shortcodes
                asyncExecute(fetchurl, true, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether a pop-in ad exists for this category. When "popinAd2" reports
     * isVisible "true", it keeps the object and preloads its image into the ImageLoader cache; the
     * empty listener does nothing with the result.
     */
    private void getPopInAdCategory() {
        try {
            String fetchurl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=popinadCategory"
                    + "&page=" + URLEncoder.encode(mCategory.getDbname()) + mBaseValues.append_UrlParameters();
            mBaseValues.get_asyncObj().get(fetchurl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    JSONObject popinjsonObj;
                    try {
                        // An unparseable response ends the callback, leaving mPopInAdObject null.
                        popinjsonObj = new JSONObject(new String(response));
                    } catch (Exception ex) {
                        return;
                    }
                    String isVisible = "false";
                    try {
                        isVisible = popinjsonObj.getJSONObject("popinAd2").getString("isVisible");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Only the exact string "true" enables the ad; a missing object leaves
                        // isVisible at "false".
                        if (isVisible != null && !isVisible.isEmpty() && isVisible.equals("true")) {
                            mPopInAdObject = popinjsonObj.getJSONObject("popinAd2");
                            // preload the pop-in image
                            ImageLoader.getInstance().loadImage(mPopInAdObject.getString("image"), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String url, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String url, View view, FailReason reason) {
                                }

                                @Override
                                public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String url, View view) {
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts LoadBannerAds and marks an ad as showing. getValidMediaAdAsync calls it as its
     * fallback when its own ad cannot be used.
     */
    private void loadBanner() {
        try {

            new LoadBannerAds().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            showing_ad = true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asynctask to load recipes of current category and pass it to adapter
     */
    public class LoadCategoryAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * loadFailed is set in doInBackground and read in onPostExecute. It is passed on to the
         * server callbacks, where it decides between retrying and only refreshing.
         */
        boolean loadFailed = false;
        /**
         * 0 means a full reload that rebuilds the shared lists and the adapter; any other value
         * appends that set to the existing lists.
         */
        int loadSetCount;
        /**
         * Set when the database reports the cached category or search data as expired.
         * onPostExecute then refetches set 0 in the background.
         */
        boolean expired = false;
        /**
         * For later sets, doInBackground fills these lists instead of the shared ones, and
         * onPostExecute merges them on the main thread. This keeps the lists the adapter holds
         * from changing while RecyclerView may be reading them.
         */
        ArrayList<String> pendingOrder = new ArrayList<>();
        ArrayList<Integer> pendingPosition = new ArrayList<>();
        ArrayList<Recipe> pendingRecipes = new ArrayList<>();

        public LoadCategoryAsyncTask(int loadSetCount) {
            this.loadSetCount = loadSetCount;
        }

        /**
         * Runs on the main thread before the load. It clears the favourites-changed flag and reads
         * the cached recipe count, follower count and follow state for the top card. For
         * favourites, the recipe count is replaced with the local favourites total.
         */
        @Override
        protected void onPreExecute() {
            try {
                // refresh collection updated flag
                try {
                    MainActivity.favsUpdated = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mBaseValues.db_sqlite_operations_clearables.openReadable();
                recipeCount = mBaseValues.db_sqlite_operations_clearables.selectRecipeCount(mCategory.getDbname());
                followingCount = mBaseValues.db_sqlite_operations_clearables.selectFollowingCount(mCategory.getDbname());
                following = mBaseValues.db_sqlite_operations_clearables.isFollowing(mCategory.getDbname());
                mBaseValues.db_sqlite_operations_clearables.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (type.equals("favourites")) {
                    mBaseValues.db_sqlite_operations.openReadable();
                    recipeCount = mBaseValues.db_sqlite_operations.getTotalFavCount();
                    mBaseValues.db_sqlite_operations.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Reads the requested set from the local database and turns it into items. It appends to
         * loadOrder and loadPosition, or to the pending lists for later sets, inserts native ad
         * slots into set 0 and creates the adapter for set 0. Any failure or an empty result sets
         * loadFailed.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            mainTry += 1;
            // Initialize the recipes arraylist and fetch list from db
            try {
                mBaseValues.db_sqlite_operations.openReadable();

                // check offline
                try {
                    // The category counts as offline when the logs database has an entry for its
                    // name; any error reads as not offline.
                    mBaseValues.db_sqlite_operations_logs.openReadable();
                    catOffline = mBaseValues.db_sqlite_operations_logs.selectMoreRecipes(mCategory.getDbname(), mCategory.getName());
                } catch (Exception e) {
                    catOffline = false;
                    e.printStackTrace();
                }

                // Set 0 replaces the shared lists with new ones instead of clearing them, so the
                // old adapter keeps its own lists until a new adapter is set.
                if (loadSetCount == 0) {
                    loadOrder = new ArrayList<>();
                    loadPosition = new ArrayList<>();
                    topChips_jsonObj = null;
                    recipess_ArrayList_final = new ArrayList<>();
                }

                ArrayList<Recipe> recipess_ArrayList = new ArrayList<>();


                switch (type) {
                    case "favourites":
                        // Favourites, forks and collections put the top card before reading their
                        // recipes.
                        if (loadSetCount == 0) {
                            try {
                                loadOrder.add("topCard");
                                loadPosition.add(10);
                                recipess_ArrayList = new ArrayList<>();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        recipess_ArrayList = mBaseValues.db_sqlite_operations.selectFavourites(loadSetCount);
                        break;
                    case "forks":
                        if (loadSetCount == 0) {
                            try {
                                loadOrder.add("topCard");
                                loadPosition.add(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        recipess_ArrayList = mBaseValues.db_sqlite_operations.selectForks(loadSetCount);
                        break;
                    case "categorycollection":
                        if (loadSetCount == 0) {
                            try {
                                loadOrder.add("topCard");
                                loadPosition.add(10);
                                recipess_ArrayList = new ArrayList<>();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Collections are read whole, ignoring the set index, and their size
                        // becomes the recipe count shown on the top card.
                        recipess_ArrayList = mBaseValues.db_sqlite_operations_collections.getRecipesofCollections(mCategory.getName());
                        try {
                            recipeCount = recipess_ArrayList.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        // Categories and searches read the cached JSON for this set, keyed by
                        // name, type and language, and ask separately whether the cached data has
                        // expired.
                        String moreRecipesString = mBaseValues.db_sqlite_operations.selectMoreRecipes(mCategory.getDbname(), type, BaseValues.selected_language, loadSetCount);
                        expired = mBaseValues.db_sqlite_operations.checkMoreRecipesExpired(mCategory.getDbname(), type, BaseValues.selected_language);

                        if (moreRecipesString != null) {
                            JSONArray recipeJArray = new JSONArray(moreRecipesString);
                            for (int index = 0; index < recipeJArray.length(); index++) {
                                JSONObject recipeJObject = recipeJArray.getJSONObject(index);
                                Recipe recipeObj = new Recipe();
                                try {
                                    // "code" and "name" are required, and an entry without them is
                                    // skipped. Image, duration and favourite count default to "".
                                    recipeObj.setShortCode(recipeJObject.getString("code"));
                                    recipeObj.setRecipeName(recipeJObject.getString("name"));
                                    try {
                                        recipeObj.setImgUrl(recipeJObject.getString("img"));
                                    } catch (Exception ex) {
                                        recipeObj.setImgUrl("");
                                        ex.printStackTrace();
                                    }
                                    try {
                                        recipeObj.setDuration(recipeJObject.getString("duration"));
                                    } catch (Exception ex) {
                                        recipeObj.setDuration("");
                                        ex.printStackTrace();
                                    }
                                    try {
                                        recipeObj.setFavcount(recipeJObject.getString("favcount"));
                                    } catch (Exception ex) {
                                        recipeObj.setFavcount("");
                                        ex.printStackTrace();
                                    }
                                    recipess_ArrayList.add(recipeObj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // In this branch the top card is added after the recipes are parsed,
                            // so a missing set adds no top card before the throw below.
                            if (loadSetCount == 0) {
                                try {
                                    loadOrder.add("topCard");
                                    loadPosition.add(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Store extended recipe details for later populating
                            if (type != null && !type.equals("categorycollection") && !type.equals("forks") && !type.equals("favourites")) {
                                if (loadSetCount == 0) {
                                    try {
                                        String topChipString = mBaseValues.db_sqlite_operations.selectTopChips(mCategory.getDbname(), type, BaseValues.selected_language);
                                        topChips_jsonObj = new JSONArray(topChipString);
                                        if (topChips_jsonObj != null) {
                                            if (topChips_jsonObj.length() != 0) {
                                                loadOrder.add("topChipList");
                                                loadPosition.add(0);
                                                topchipsFound = true;
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }

                        } else {
                            // No cached set makes this load fail on purpose, which leads
                            // onPostExecute to fetch the set from the server.
                            throw new Exception();
                        }
                        break;
                }
                mBaseValues.db_sqlite_operations.close();
                // get size of the category list
                int recipess_ArrayList_size = recipess_ArrayList.size();
                int k = 0;
                // Position count variable
                int position_count = 0;

                // A later set continues numbering after the last stored position. For example, if
                // set 0 ended at position 19 and set 1 has 20 recipes, position_count is 20 and
                // the loop bound is 20 + 19 + 1 = 40, giving positions 20 to 39.
                if (loadSetCount != 0) {
                    position_count = loadPosition.get(loadOrder.size() - 1) + 1;
                    recipess_ArrayList_size = recipess_ArrayList_size + loadPosition.get(loadOrder.size() - 1) + 1;
                }

                // Grows the loop bound by one slot for every ten positions that reach an ad spot.
                // For 25 recipes: 3<25 gives 26, 13<26 gives 27, 23<27 gives 28, and 33 is not
                // below 28, so the bound ends at 28, with 3 ad slots and 25 recipes.
                if (nativeAd) {
                    if (loadSetCount == 0) {
                        k = 0;
                        while (true) {
                            if (k + 3 < recipess_ArrayList_size) {
                                recipess_ArrayList_size++;
                                k = k + 10;
                            } else {
                                break;
                            }
                        }
                    }
                }

                // Set 0 writes straight into the shared lists; later sets go into the pending
                // lists for onPostExecute.
                ArrayList<String> orderTarget = loadSetCount == 0 ? loadOrder : pendingOrder;
                ArrayList<Integer> positionTarget = loadSetCount == 0 ? loadPosition : pendingPosition;
                // Check if native ad
                if (nativeAd) {
                    k = 0;
                    for (int i = position_count; i < recipess_ArrayList_size; i++) {
                        // k is always a multiple of 10, so the test is i % 10 == 3. In the 28-slot
                        // example, positions 3, 13 and 23 become "nativeAD" entries, and a null is
                        // inserted at each of them in the recipe list so that the following
                        // recipes keep matching indices. Later sets get no ad slots.
                        if ((k + i) % 10 == 3 && loadSetCount == 0) {
                            loadOrder.add("nativeAD");
                            loadPosition.add(0);
                            recipess_ArrayList.add(i, null);
                        } else {
                            orderTarget.add("recipe");
                            positionTarget.add(i);
                        }
                        k = k + 10;
                    }
                } else if (nativeadvanced) {
                    for (int i = position_count; i < recipess_ArrayList_size; i++) {

                        orderTarget.add("recipe");
                        positionTarget.add(i);

                    }
                } else {
                    for (int i = position_count; i < recipess_ArrayList_size; i++) {

                        orderTarget.add("recipe");
                        positionTarget.add(i);

                    }
                }

                // Set 0 fills the new final list, which started empty, so its indices equal the
                // loop positions. Later sets wait in pendingRecipes until onPostExecute.
                if (loadSetCount == 0) {
                    recipess_ArrayList_final.addAll(recipess_ArrayList);
                } else {
                    pendingRecipes = recipess_ArrayList;
                }

                Log.d(TAG, "Creating Adapter");


                // Check if category list is null
                if (recipess_ArrayList_final != null && recipess_ArrayList_final.size() > 0) {

                    if (loadSetCount == 0) {
                        categoryAdapter = new RecyclerAdapter(recipess_ArrayList_final,
                                topChips_jsonObj, loadOrder, loadPosition, type, topChipColors,
                                getTypeface(), getTypeface_subheading(),
                                getTypefaceBold(), getActivity().getSupportFragmentManager(), nostra_imageloader, GridFragment.this,
                                nativeAd, (MainActivity) getActivity(), mCategory, recipeCount,
                                followingCount, mBaseValues, following, getActivity(), mInterstitialAd);

                    }
                } else {
                    loadFailed = true;
                }
            } catch (Exception e) {
                loadFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. For set 0 it attaches the scroll listeners, the adapter and the
         * footer click handler; for later sets it merges the pending items. It reacts to a
         * failure, starts background refreshes and always updates the floating button at the end.
         */
        protected void onPostExecute(final Void unused) {
            try {
                if (!loadFailed) {
                    if (loadSetCount == 0) {
                        // link recyclerview with the adapter
                        gridView.addOnScrollListener(new PauseOnScrollListnerCustom(nostra_imageloader, true, true));
                        try {
                            // Only searches get this listener, which hides the second floating
                            // button while scrolling down and shows it again when scrolling up,
                            // unless the load-more footer is visible.
                            if (type != null && !type.equals("forks") && !type.equals("favourites") && !type.equals("categorycollection")
                                    && !type.equals("category")) {
                                gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        try {
                                            if (loadMoreView.getVisibility() != View.VISIBLE) {
                                                if (dy > 0) {
                                                    ((MainActivity) getActivity()).mFloatingActionButton2.hide();
                                                } else if (dy < 0) {
                                                    try {
                                                        if (getUserVisibleHint()) {
                                                            ((MainActivity) getActivity()).mFloatingActionButton2.show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Offline categories get no load-more listener, since their saved list is
                        // not paged further.
                        if (type != null && !catOffline) {
                            gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                    try {
                                        super.onScrolled(recyclerView, dx, dy);
                                        visibleItemCount = gridView.getChildCount();
                                        totalItemCount = mLayoutManager.getItemCount();
                                        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                                        // loading is true until the item count grows. For example,
                                        // the first scroll sees 30 items, which is more than
                                        // previousTotal 0, so loading turns false and
                                        // previousTotal becomes 30. When a merged set raises the
                                        // count to 50, it resets again.
                                        if (loading) {
                                            if (totalItemCount > previousTotal) {
                                                loading = false;
                                                previousTotal = totalItemCount;
                                                loadMoreView.setVisibility(View.GONE);
                                            }
                                            if (totalItemCount - visibleItemCount > firstVisibleItem + visibleThreshold) {
                                                loading = false;
                                                loadMoreView.setVisibility(View.GONE);
                                            }

                                        }
                                        // Near the end means at most 5 items beyond the visible
                                        // ones. For example, with 30 items, 6 visible and the
                                        // first at 20: 30 − 6 = 24 ≤ 25. It also needs more sets
                                        // available and more than 8 loaded items; loading then
                                        // turns true so the footer is not re-evaluated on every
                                        // pixel.
                                        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem + visibleThreshold
                                                && moreAvailable && recipess_ArrayList_final.size() > 8) {
                                            if (catOffline) {
                                                // do nothing
                                            } else {
                                                // The footer shows when the total is unknown (0) or
                                                // when at least 5 more recipes remain. With 30
                                                // loaded out of 100 it shows, since 35 < 100, but
                                                // with 96 out of 100 it does not, since 101 ≥ 100.
                                                // Null ad slots count as loaded.
                                                if (recipeCount == 0 || recipess_ArrayList_final.size() + 5 < recipeCount) {
                                                    loadMoreView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            loading = true;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Setting the adapter here, after the listeners, shows set 0 and stops the
                        // main spinner.
                        gridView.setAdapter(categoryAdapter);
                        catLoaded = true;
                        // stop spinning
                        progress_material.setVisibility(View.GONE);

                        try {

                            loadMoreView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Non-premium users, when a premium option exists, spend a
                                        // trial for each load-more of a category or search. The
                                        // dialog shows the remaining trials, maxtrials −
                                        // trialsUsed, and a trial is counted only after
                                        // loadMoreFun is called. Favourites and forks load more
                                        // freely.
                                        if (!BaseValues.premium && BaseValues.premiumOptionAvailable
                                                && !type.equals("forks") && !type.equals("favourites")) {
                                            final AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getActivity())
                                                    .setCancelable(true)
                                                    .setTitle(getString(R.string.premiumFeature))
                                                    .setMessage(getContext().getString(R.string.youHave)
                                                            + " " + (BaseValues.maxtrials - BaseValues.trialsUsed)
                                                            + " " + getContext().getString(R.string.youHave2))
                                                    .setPositiveButton(getString(R.string.trytxt), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            try {
                                                                loadMoreFun(loadFailed);
                                                                BaseValues.IncrementTrialsUsed();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            try {
                                                                dialog.cancel();
                                                                ((MainActivity) getActivity())
                                                                        .openDeepLink("recipehub.example/premium",
                                                                                getString(R.string.premium_title),
                                                                                getActivity().getSupportFragmentManager(),
                                                                                false
                                                                        );
                                                                try {
                                                                    BaseValues.logAnalytics("Improvements",
                                                                            "Upgrade to premium button clicked",
                                                                            "from load more trial", false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    })
                                                    .create();

                                            myQuittingDialogBox.setOnShowListener(new DialogInterface.OnShowListener() {
                                                @Override
                                                public void onShow(DialogInterface dialog) {
                                                    try {
                                                        // With no trials left, the try button is disabled
                                                        // once the dialog is shown, leaving only the upgrade
                                                        // choice and dismissal.
                                                        if (BaseValues.maxtrials - BaseValues.trialsUsed == 0) {
                                                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            myQuittingDialogBox.show();
                                        } else {
                                            try {
                                                loadMoreFun(loadFailed);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // The first favourites-related load per flag checks mSyncServer; when
                            // that task is not running, it clears the flag and starts mSyncServer1
                            // once.
                            if (BaseValues.mFirstFavLoad) {
                                if (!((MainActivity) getActivity()).mSyncServer
                                        .getStatus().equals(AsyncTask.Status.RUNNING)) {
                                    // First Run sync fav with server once
                                    BaseValues.mFirstFavLoad = false;
                                    ((MainActivity) getActivity()).mSyncServer1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Explore load
                        try {
                            // MainActivity's explore categories are loaded once, after the first
                            // grid has finished loading.
                            if (!((MainActivity) getActivity()).mLoadedExplore) {
                                ((MainActivity) getActivity()).mLoadExploreCategories.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                ((MainActivity) getActivity()).mLoadedExplore = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The pending lists are appended on the main thread, so loadPosition
                        // numbering from doInBackground lines up with the final list. The footer
                        // then returns to its text state.
                        try {
                            recipess_ArrayList_final.addAll(pendingRecipes);
                            loadOrder.addAll(pendingOrder);
                            loadPosition.addAll(pendingPosition);
                            categoryAdapter.notifyDataSetChanged();
                            loadingMore = false;
                            loadMoreView.setVisibility(View.GONE);
                            mLoadMoreText.setVisibility(View.VISIBLE);
                            progress_materialLoadMore.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                } else {
                    // If load more searches, remove loadmore view on failure
                    if (loadSetCount == 0) {
                        if (type != null && !type.equals("categorycollection")) {
                            callAsyncExec(loadFailed, 0);
                        } else {
                            getActivity().onBackPressed();
                        }
                    } else {
                        loadingMore = false;
                        loadMoreView.setVisibility(View.GONE);
                        mLoadMoreText.setVisibility(View.VISIBLE);
                        progress_materialLoadMore.setVisibility(View.GONE);
                    }

                }
                // refresh favs, forks or expired recipe data from server

                try {
                    // Runs once per instance through tilesRefreshed, and only online. Favourites
                    // and forks sync with the server on every load until a refresh is taken.
                    // Expired category or search data is refetched in the background with this
                    // task's loadFailed, so a successful load only updates the cache.
                    if (!tilesRefreshed) {
                        if (BaseValues.isOnline(getActivity(), false)) {
                            if (GridFragment.this.type.equals("favourites")) {

                                asyncFavExecute(loadFailed);

                            } else if (type.equals("forks")) {
                                asyncForksExecute(loadFailed);
                            } else {
                                // refresh recipe data if expired on load
                                if (expired) {
                                    callAsyncExec(loadFailed, 0);
                                    tilesRefreshed = true;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                try {
                    progress_material.setVisibility(View.GONE);
                    if (!BaseValues.isOnline(getActivity(), false)) {
                        makeAndShowDialogBox().show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();

            }
            try {
                // The floating button is updated after every load, since catOffline may have
                // changed during it.
                initialiseFab();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }




    /**
     * Load Native Ad Async
     */
    public class getValidMediaAdAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Fields filled by the ad response handler and read by onPostExecute to build the ad view.
         */
        String validstory_image, validtitle, validdesc,
                validsponsor_url, validsponsor_icon, validstory_image_detail,
                validclick_url, validimpr_pixel, ID;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The advertising id lookup blocks, so it runs here in doInBackground rather than
                // on the main thread.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());
                ID = adInfo.getId();
                boolean debugging = BaseValues.debugging;

                RequestParams params1 = new RequestParams();
                params1.put("pid", getString(R.string.validmedia_id));
                params1.put("ua", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.45 Safari/535.19");

                params1.put("uuid", ID);
                try {
                    // An empty category name is replaced by a fixed keyphrase, so the request
                    // always carries one.
                    if (randomHeroName == null || randomHeroName.equals("")) {
                        randomHeroName = "Christmas";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params1.put("keyphrase", randomHeroName);

                // Sends the placement id, a fixed desktop user agent, the advertising id and the
                // keyphrase as form parameters. The response handler stores each field separately,
                // so one missing field does not lose the others.
                mBaseValues.get_syncObj().post("https://validmedia.com/", params1, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try {
                            // parsing the result
                            JSONObject recipeListjsonObj = new JSONObject(new String(response));
                            try {
                                validstory_image = recipeListjsonObj.getString("story_image");
                                nostra_imageloader.loadImage(validstory_image, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String url, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String url, View view, FailReason reason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String url, View _view, Bitmap loadedImage) {

                                    }

                                    @Override
                                    public void onLoadingCancelled(String url, View view) {

                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                validtitle = recipeListjsonObj.getString("title");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                validdesc = recipeListjsonObj.getString("desc");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                validsponsor_url = recipeListjsonObj.getString("sponsor_url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                validsponsor_icon = recipeListjsonObj.getString("sponsor_icon");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                validstory_image_detail = recipeListjsonObj.getString("story_image_detail");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                validclick_url = recipeListjsonObj.getString("click_url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                validimpr_pixel = recipeListjsonObj.getString("impr_pixel");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // A failed ad request falls back to the app's own banner.
                        try {
                            Log.e("Response", statusCode + " " + e.getMessage() + " " + errorResponse);
                            loadBanner();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });


            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception pe) {
                    pe.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            try {
                // The ad is shown only when title, click URL and impression pixel are all
                // non-empty; if any is missing, the banner is loaded instead.
                if (validtitle != null && !validtitle.isEmpty()) {
                    if (validclick_url != null && !validclick_url.isEmpty()) {
                        if (validimpr_pixel != null && !validimpr_pixel.isEmpty()) {
                            ImageView story_image = (ImageView) validAdView.findViewById(R.id.appinstall_app_icon);
                            TextView title = (TextView) validAdView.findViewById(R.id.appinstall_headline);
                            TextView desc = (TextView) validAdView.findViewById(R.id.appinstall_desc);
                            TextView tvAdLabel = (TextView) validAdView.findViewById(R.id.ad_text);
                            TextView sourceUrl = (TextView) validAdView.findViewById(R.id.appinstall_url);
                            // fire the impression pixel
                            try {
                                // The impression pixel is posted once when the ad is shown, and
                                // its result is ignored.
                                mBaseValues.get_asyncObj().post(validimpr_pixel, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                story_image.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The native ad replaces the banner, so the banner flags are cleared.
                            try {
                                validAdView.setVisibility(View.VISIBLE);
                                adView.setVisibility(View.GONE);
                                showing_ad = false;
                                googlebanneradshowing = false;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Set the text view.
                            try {
                                title.setText(validtitle);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                sourceUrl.setText(validsponsor_url);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                tvAdLabel.setText("Ad: " + randomHeroName);
                                tvAdLabel.setTypeface(GridFragment.this.getTypeface());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                desc.setText(validdesc);

                                desc.setTypeface(GridFragment.this.getTypeface());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            try {
                                // Tapping the ad opens its click URL through
                                // BaseValues.openInChrome.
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
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                loadBanner();
                                showing_ad = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            loadBanner();
                            showing_ad = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    try {
                        loadBanner();
                        showing_ad = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Fetches the app's own banner description and image. When a banner key is present and not
     * "none", the image is shown, and a tap opens the banner's deep link or, when there is none,
     * the in-app purchase screen with that key.
     */
    public class LoadBannerAds extends AsyncTask<Void, Void, Void> {
        String ad_img, ad_key, deeplinkBanner = "";


        @Override
        protected Void doInBackground(final Void... voids) {
            try {
                // The banner JSON's "adImages" object supplies the image URL, the key and an
                // optional deep link; any parse failure leaves ad_key null, so nothing is shown.
                mBaseValues.get_syncObj().get(getActivity(), new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWFkYmFubmVy", Base64.DEFAULT))
                        + mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response)).getJSONObject("adImages");
                            ad_img = jsonObject.getString("url");
                            ad_key = jsonObject.getString("key");
                            try {
                                deeplinkBanner = jsonObject.getString("deeplink");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The image is loaded once in the response handler to warm the
                            // ImageLoader cache before onPostExecute displays it.
                            nostra_imageloader.loadImageSync(ad_img);
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(final Void unused) {
            try {
                // A missing, empty or "none" key means no banner is to be shown.
                if (ad_key != null && !ad_key.isEmpty() && !ad_key.equals("none")) {
                    img_InappAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                BaseValues.logAnalytics("Inapp Banner Click", ad_key, BaseValues.simcountry, false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // A banner with a deep link opens it through MainActivity. Otherwise
                            // InAppFragment opens with "from" set to "IAP Banner" and the banner
                            // key, added to the back stack so Back returns here.
                            if (deeplinkBanner != null && !deeplinkBanner.isEmpty()) {
                                ((MainActivity) getActivity())
                                        .openDeepLink(deeplinkBanner, "",
                                                getActivity().getSupportFragmentManager(),
                                                false);

                            } else {
                                try {
                                    Fragment fragment = new InAppFragment();
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    final FragmentTransaction ft = fm.beginTransaction();
                                    try {
                                        ft.setCustomAnimations(android.R.anim.fade_in,
                                                android.R.anim.fade_out);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("from", "IAP Banner");
                                    bundle.putSerializable("key", ad_key);
                                    fragment.setArguments(bundle);
                                    ft.replace(R.id.frame_container, fragment);
                                    ft.addToBackStack(getString(R.string.premium_title));
                                    ft.commit();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                    nostra_imageloader.displayImage(ad_img, img_InappAd);
                    img_InappAd.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
