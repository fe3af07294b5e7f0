/*
 * Shows a grid of recipe collections and keeps it in step with the server. onCreateView reads the
 * category and type arguments, chooses an ad mode, and starts LoadCategoryAsyncTask. That task
 * reads collections from the SQLite helpers held by BaseValues, puts a favourites tile first, and
 * builds the parallel loadOrder and loadPosition lists that tell CollectionsAdapter what each cell
 * holds. After a load, unless tilesRefreshed is set, syncCollectionstoServer pushes unsynced
 * memberships one recipe at a time, then asyncCollectionsExecute pulls the server's collections,
 * stores them and fetches missing recipes through getRecipes. The network callbacks and reload
 * tasks share attempt, tilesRefreshed, catOffline, downloading and showSnack, and attempt limits
 * how often a callback restarts the load.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.CollectionsAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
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
 * The fragment expects to be hosted by MainActivity: many steps cast getActivity() to it for the
 * toolbar, search box, navigation drawer, floating action button and analytics. With another host
 * those casts throw, and the surrounding catch blocks skip the step.
 */
public class CollectionsFragment extends Fragment {
    /**
     * Cleared in onCreateView just before getPopInAdCategory runs. It is filled only when that
     * response's popinAd2 object has isVisible equal to "true", so null means no pop-in ad for
     * this category.
     */
    public JSONObject mPopInAdObject = null;
    /**
     * Builds or extends the grid data off the main thread. A set count of zero rebuilds loadOrder,
     * loadPosition and collections_ArrayList_final from scratch and creates a new adapter. A
     * non-zero count appends to those lists, and onPostExecute then refreshes the existing
     * adapter.
     */
    public class LoadCategoryAsyncTask extends AsyncTask<Void,Void,Void> {

        /**
         * Set in doInBackground when the main database cannot be opened, when the final list ends
         * up empty, or when any step throws. onPostExecute reads it to decide whether to touch the
         * grid, and passes it on to the server sync, whose callbacks use it to decide whether to
         * retry.
         */
        boolean loadFailed = false;
        boolean expired = false;
        int loadSetCount = 0;
        /**
         * The set count is captured per task, so overlapping tasks each keep their own count even
         * though they share the fragment's lists.
         */
        public LoadCategoryAsyncTask(int setCount) {
            this.loadSetCount = setCount;

        }

        /**
         * Runs on the UI thread before doInBackground. Each step has its own try, so a failing
         * following-lookup does not stop the favourites count from being read.
         */
        @Override
        protected void onPreExecute() {
            try {
                // Clearing the flag at the start of every load means onResume reloads only for
                // changes made after this point. Any later change sets the flag again.
                MainActivity.collectionsUpdated = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both counts are reset before each load, so a page other than favourites hands the
            // adapter zero counts unless asyncGetCountsExecute fills them later.
            try {
                mBaseValues.db_sqlite_operations_clearables.openReadable();
                recipeCount = 0;
                followingCount = 0;
                // Needs mCategory, which onCreateView reads from the arguments before starting the
                // task. If it is missing, the exception is caught and following keeps its previous
                // value.
                following = mBaseValues.db_sqlite_operations_clearables.isFollowing(mCategory.getDbname());

                mBaseValues.db_sqlite_operations_clearables.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the favourites page takes its count from the local favourites table. If type is
            // null, the equals call throws and the catch leaves recipeCount at zero.
            try {
                if(type.equals("favourites")) {
                    mBaseValues.db_sqlite_operations.openReadable();
                    recipeCount = mBaseValues.db_sqlite_operations.getTotalFavCount();
                    mBaseValues.db_sqlite_operations.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on a thread-pool thread. It reads the offline flag, then fills
         * collections_ArrayList_final, loadOrder and loadPosition, and builds the adapter on the
         * first set. It only sets loadFailed and returns null; all view work waits for
         * onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            mainTry++;
            // If the main recipe database cannot be opened, the whole load stops here with
            // loadFailed set, and onPostExecute skips the grid setup.
            try {
                mBaseValues.db_sqlite_operations.openReadable();
            } catch (Exception e) {
                loadFailed = true;
                e.printStackTrace();
                return null;
            }


            // catOffline tells onResume and the network callbacks whether this category is
            // recorded as stored for offline use. A failed lookup is treated as not offline
            // instead of failing the load.
            try {
                mBaseValues.db_sqlite_operations_logs.openReadable();
                catOffline = mBaseValues.db_sqlite_operations_logs.selectMoreRecipes(mCategory.getDbname(), mCategory.getName());
            } catch (Exception e) {
                try {
                    catOffline = false;

                    e.printStackTrace();
                } catch (Exception e2) {
                    loadFailed = true;
                    e2.printStackTrace();
                    return null;
                }
            }

            try {
                // Only the first set starts new lists. Later sets depend on the previous set's
                // loadOrder and loadPosition to work out where their positions continue.
                if (loadSetCount == 0) {
                    loadOrder = new ArrayList<>();
                    loadPosition = new ArrayList<>();
                    topChips_jsonObj = null;

                    collections_ArrayList_final = new ArrayList<>();
                }

                // Types other than collections add nothing here, so for them the list holds only
                // the favourites tile added below.
                ArrayList<Collection> collections_ArrayList = new ArrayList<>();
                switch (type) {
                    case "collections":
                        // The top card is the first loadOrder entry on a fresh collections load.
                        // Its loadPosition of 10 is not a list index, and no element is inserted
                        // into the collections list for it.
                        if(loadSetCount == 0) {
                            try {
                                loadOrder.add("topCard");
                                loadPosition.add(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Reads the stored collections through the collections helper. Its
                        // arguments are passed through unchanged.
                        collections_ArrayList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, "");

                        break;

                }

                mBaseValues.db_sqlite_operations.close();
                // The favourites tile is built by hand and not stored. Its image value "fav" and
                // its deeplink are what the adapter receives for this cell.
                try {
                    Collection collection = new Collection();
                    collection.setName(getString(R.string.fav_tiles));
                    collection.setImgUrl("fav");
                    collection.setDeeplink("cookbook.example/favourites");

                    // A failure reading the favourites count is caught on its own, so the tile is
                    // still added, just without a count.
                    try {
                        collection.setRecipeCount(mBaseValues.db_sqlite_operations.getTotalFavCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Inserted at index 0 on every set, so the favourites tile comes first in each
                    // batch this task appends.
                    collections_ArrayList.add(0, collection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (collections_ArrayList != null) {
                    // On the first set, positions run from 0 to the list size. For a later set
                    // they continue after the last recorded position. For example, if the last
                    // loadPosition is 19 and 10 new collections arrive, start_position is 20 and
                    // array_size is 30.
                    int start_position = 0;
                    int array_size = collections_ArrayList.size();
                    if (loadSetCount != 0) {
                        start_position = loadPosition.get(loadOrder.size() - 1) + 1;
                        array_size = collections_ArrayList.size() + loadPosition.get(loadOrder.size() - 1) + 1;
                    }
                    // Grows the range by one slot for each place a native ad will take, so the
                    // items are not cut short. With 12 items, i=0 passes (3 < 12) and array_size
                    // becomes 13, then i=10 fails (13 < 13), giving 13. With 25 items it ends at
                    // 28.
                    if (nativeAd && loadSetCount == 0) {
                        for (int i = 0; i + 3 < array_size; i += 10) {
                            array_size += 1;
                        }
                    }
                    // When both ad flags are true, this branch wins and the advanced-ad branch is
                    // skipped.
                    if (nativeAd) {
                        for (int i = start_position, j = 0; i < array_size; i++, j += 10) {
                            // j grows by 10 on each step, so (i + j) % 10 equals i % 10. Ads
                            // therefore land at indices 3, 13, 23 and so on, and only on the first
                            // set.
                            if ((i + j) % 10 == 3 && loadSetCount == 0) {
                                loadOrder.add("nativeAD");
                                loadPosition.add(0);
                                // A null is inserted so the collections list stays aligned with
                                // the grid positions. After an ad at 3, the collection that was at
                                // index 3 moves to 4, and later "recipe" entries record the
                                // shifted index.
                                collections_ArrayList.add(i, null);

                            } else {
                                loadOrder.add("recipe");
                                loadPosition.add(i);
                            }
                        }

                    } else if (nativeadvanced) {
                        // Numbers the advanced-ad slots 0, 1, 2 within this call. The adapter
                        // receives this number as the ad's position instead of a list index.
                        int ad_position = 0;
                        for (int i = start_position; i < array_size; i++) {
                            // Checked for every index, so a user who goes offline or gains premium
                            // partway through this loop gets no further ad slots.
                            if (!BaseValues.premium && !BaseValues.removeads_IAP
                                    && BaseValues.isOnline(getContext(), false)) {

                                // Phones get ad slots before indices 4, 11 and 18, and tablets
                                // before 2, 7, 17 and 23. Indices beyond the last listed value get
                                // no ad.
                                if (BaseValues.isPhone) {
                                    if (i == 4 || i == 11 || i == 18) {
                                        loadOrder.add("nativeADAdvanced");
                                        loadPosition.add(ad_position);
                                        ad_position++;
                                    }
                                } else {
                                    if (i == 2 || i == 7 || i == 17 || i == 23) {

                                        loadOrder.add("nativeADAdvanced");
                                        loadPosition.add(ad_position);
                                        ad_position++;
                                    }
                                }

                            }
                            // Every index gets a recipe entry, whether or not an ad entry was
                            // added just before it.
                            loadOrder.add("recipe");
                            loadPosition.add(i);
                        }
                    } else {
                        for (int i = start_position; i < array_size; i++) {
                            loadOrder.add("recipe");
                            loadPosition.add(i);
                        }
                    }

                    // Later sets append to the same final list that the adapter was built with on
                    // the first set. Their new loadOrder entries point into that combined list.
                    collections_ArrayList_final.addAll(collections_ArrayList);

                    Log.e(TAG, "Creating Adapter " + collections_ArrayList.size());
                    // An empty result counts as a failure, so onPostExecute leaves the grid alone
                    // and the server sync gets the chance to retry.
                    if (collections_ArrayList_final == null || collections_ArrayList_final.size() <= 0) {
                        loadFailed = true;

                        return null;
                    }
                    // The adapter is built only on the first set. It gets the shared lists, chip
                    // colours, three typefaces, the image loader, and the counts and following
                    // state read in onPreExecute. A new Typeface is created for each of the three
                    // font arguments.
                    if (loadSetCount == 0) {
                        categoryAdapter = new CollectionsAdapter(collections_ArrayList_final, topChips_jsonObj, loadOrder, loadPosition, type, topChipColors, getTypeface(),getTypeface_subheading(),getTypefaceBold(), getActivity().getSupportFragmentManager(), nostra_imageloader, CollectionsFragment.this, nativeAd, (MainActivity) getActivity(),mCategory,recipeCount,followingCount,mBaseValues,following,getActivity());

                    }
                }else{
                    loadFailed = true;
                }

            } catch (Exception e) {
                loadFailed = true;
                e.printStackTrace();
            }

            return null;

        }


        /**
         * Runs on the UI thread. On success it wires the grid for a first set, or refreshes it for
         * a later one. It then starts the server sync even after a failure, and finally calls
         * initialiseFab.
         */
        @Override
        protected void onPostExecute(Void result) {
            Log.e(TAG,"onPostExecute "+loadFailed);
            try {


                // On failure the grid is left unchanged, but the sync below still runs with
                // loadFailed true so its callbacks can retry the load.
                if (!loadFailed) {

                    // Scroll listeners are added only on a first set. Each reload with set zero
                    // adds another pair to the same RecyclerView.
                    if (loadSetCount == 0) {

                        // Wraps the image loader so loading reacts to scrolling. The two boolean
                        // arguments are passed through to the custom listener.
                        gridView.addOnScrollListener(new PauseOnScrollListnerCustom(nostra_imageloader, true, true));

                    try {
                        // The collections and forks pages never get the scroll listener that hides
                        // and shows the floating button. A null type also skips it.
                        if (type != null && !type.equals("forks") && !type.equals("collections")) {
                            gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    try {
                                        // The floating button is toggled only while the load-more
                                        // row is hidden, so it stays as it is while another page
                                        // is loading.
                                        if (loadMoreView.getVisibility() != View.VISIBLE) {
                                            if (dy > 0) {
                                                // Scroll Down
                                                ((MainActivity) getActivity()).mFloatingActionButton2.hide();
                                            } else {
                                                try {
                                                    // getUserVisibleHint keeps the button from
                                                    // reappearing when this fragment is not the one the
                                                    // user is looking at.
                                                    if (dy < 0 && getUserVisibleHint()) {
                                                        // Scroll Up
                                                        ((MainActivity) getActivity()).mFloatingActionButton2.show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                        // The adapter is attached only after the listeners are added, and
                        // catLoaded records that the first set has reached the grid.
                        gridView.setAdapter(categoryAdapter);
                        catLoaded = true;
                        progress_material.setVisibility(View.GONE);
                    } else {
                        // A later set reuses the adapter and only asks it to redraw, then resets
                        // the load-more state.
                        try {
                            categoryAdapter.notifyDataSetChanged();

                            // Clearing loadingMore allows another page to be requested once this
                            // one has been shown.
                            loadingMore = false;
                            loadMoreView.setVisibility(View.GONE);
                            mLoadMoreText.setVisibility(View.VISIBLE);
                            progress_materialLoadMore.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
                // After a load, success or not, the server sync starts if the device is online. It
                // runs again after every load until tilesRefreshed is set.
                try {
                    if (!tilesRefreshed) {
                        if (BaseValues.isOnline(getActivity(), false)) {
                            syncCollectionstoServer(loadFailed);

                        }

                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            } catch (Exception e) {
                // If the post-load work throws, the spinner is hidden, and the no-connection
                // dialog is offered only when the device is offline.
                try {
                    progress_material.setVisibility(View.GONE);

                    if (!BaseValues.isOnline(getActivity(), false)) {
                        makeAndShowDialogBox().show();
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();

                }
                e.printStackTrace();
            }
            // Runs after every load, even one that failed or threw.
            try {
                initialiseFab();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Fetches the in-app banner settings and shows the banner image if the server supplies an ad
     * key.
     */
    public class LoadBannerAds extends AsyncTask<Void, Void, Void> {

        /**
         * Starts empty, and stays empty when the response has no deeplink. A click then opens
         * InAppFragment instead of a deeplink.
         */
        String deeplinkBanner = "";
        String ad_img, ad_key;

        /**
         * The request goes through the client returned by get_syncObj. The response handler fills
         * ad_img, ad_key and deeplinkBanner, which onPostExecute reads afterwards.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // The base address is kept Base64-encoded and decoded at run time. BaseValues
                // appends the shared query parameters.
                mBaseValues.get_syncObj().get(getActivity(), new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWFkYmFubmVy", Base64.DEFAULT)) + mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {

                            String jsonStr = new String(responseBody);

                            // url and key are required. A response without them throws into the
                            // empty catch, which leaves the fields null and the banner hidden.
                            JSONObject responseObject = new JSONObject(jsonStr);
                            JSONObject adImages = responseObject.getJSONObject("adImages");
                            ad_img = adImages.getString("url");
                            ad_key = adImages.getString("key");
                            // The deeplink is optional. A missing one is caught here, so the url
                            // and key already read are kept.
                            try {
                                deeplinkBanner = adImages.getString("deeplink");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // loadImageSync blocks the calling thread until the image is loaded,
                            // before onPostExecute displays it.
                            nostra_imageloader.loadImageSync(ad_img);

                        } catch (Exception e) {
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * If the handler has not set ad_key by the time this runs, nothing is shown.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The value "none" is treated like a missing key and keeps the banner hidden.
                if (ad_key != null && !ad_key.isEmpty() && !ad_key.equals("none")) {
                    img_InappAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Logged before navigating, and in its own try so an analytics
                                // failure does not stop the click from opening its target.
                                BaseValues.logAnalytics("Inapp Banner Click", ad_key, BaseValues.simcountry, false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A deeplink from the response takes priority. Only without one does
                            // the click open the purchase screen.
                            if (deeplinkBanner != null && !deeplinkBanner.isEmpty()) {
                                //open deeplink here
                                ((MainActivity) getActivity()).openDeepLink(deeplinkBanner, "",
                                        getActivity().getSupportFragmentManager(), false);
                            } else {
                                // Opens InAppFragment with the source "IAP Banner" and the ad key,
                                // so that screen knows where it was opened from.
                                try {
                                    InAppFragment inAppFragment = new InAppFragment();

                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("from", "IAP Banner");
                                    bundle1.putSerializable("key", ad_key);
                                    inAppFragment.setArguments(bundle1);

                                    // Replaces the main container and adds the transaction to the
                                    // back stack, so the back button returns to this grid.
                                    transaction.replace(R.id.frame_container, inAppFragment);
                                    transaction.addToBackStack(getString(R.string.premium_title));
                                    transaction.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    // The click listener is set before the banner becomes visible, so the first
                    // tap already has a handler.
                    nostra_imageloader.displayImage(ad_img, img_InappAd);
                    img_InappAd.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Inflated once per fragment instance. onCreateView returns the same view when the fragment's
     * view is recreated, so setup and the first load do not run again.
     */
    View rootView;

    ViewGroup container;
    RecyclerView gridView;
    /**
     * Read from a resource array in onCreateView and handed to the adapter. It stays an empty
     * array if the resource cannot be read.
     */
    int[] topChipColors;
    /**
     * Created by LoadCategoryAsyncTask on a first set and attached in its onPostExecute. It stays
     * null until then, so asyncGetCountsExecute checks for null before updating it.
     */
    CollectionsAdapter categoryAdapter;
    GridLayoutManager mLayoutManager;
    ProgressWheel progress_material;
    ProgressWheel progress_materialLoadMore;
    TextView mLoadMoreText;
    private boolean loading;
    private int previousTotal;
    private int visibleThreshold;
    JSONArray topChips_jsonObj;
    RelativeLayout loadMoreView;
    int totalItemCount, visibleItemCount;
    int firstVisibleItem;
    /**
     * The set count handed to reloads. Zero means a full rebuild, and asyncExecute resets it to
     * zero for a first-set request.
     */
    int totalSetCount = 0;
    /**
     * Parallel to loadPosition: entry k names what cell k shows, as "topCard", "nativeAD",
     * "nativeADAdvanced" or "recipe".
     */
    ArrayList<String> loadOrder;
    /**
     * For a "recipe" entry this is the index into collections_ArrayList_final, for
     * "nativeADAdvanced" the ad's running number, for "nativeAD" zero, and for "topCard" ten.
     */
    ArrayList<Integer> loadPosition;
    /**
     * Set by downloadCategory so that a "downloaded" snackbar is shown once the category is
     * stored. onResume clears it after showing that snackbar.
     */
    boolean showSnack = false;
    /**
     * True when the logs database lists this category as stored offline, or once a download writes
     * its log entry. It makes the network callbacks refresh that log entry after fetching recipes.
     */
    boolean catOffline = false;
    /**
     * Counts given to the adapter when it is built. asyncGetCountsExecute can later replace them
     * with server values and push them to the adapter.
     */
    int recipeCount = 0;
    int followingCount = 0;
    ArrayList<Collection> collections_ArrayList_final;
    ImageView img_InappAd;
    AdView native_adView, adView;
    static final String TAG = "CollectionsFragment";
    BaseValues mBaseValues;
    Category mCategory;
    boolean following;
    ImageLoader nostra_imageloader;
    /**
     * Decided in onCreateView from premium status, the remove-ads purchase, connectivity and a
     * BaseValues flag. It only matters when nativeAd is false.
     */
    boolean nativeadvanced = true;
    boolean fabResized = false;
    boolean moreAvailable = true;
    boolean catLoaded = false;
    /**
     * Counts retries started by network callbacks. New retries are allowed while it is below two.
     * The no-connection dialog's retry button and downloadCategory reset it to zero.
     */
    int attempt = 0;
    String selected_language = "en";
    int runcount = 0;
    /**
     * Keeps the collections analytics from being logged again for this fragment instance.
     */
    boolean logged = false;
    /**
     * Requires a phone-sized screen as well as the conditions nativeadvanced uses, plus its own
     * BaseValues flag.
     */
    boolean nativeAd = false;
    /**
     * Overwritten from the "type" argument in onCreateView. If that argument is missing, it
     * becomes null, and the many type checks then either test for null or throw into their catch
     * blocks.
     */
    String type = "category";
    int mainTry = 0;
    String TAG_ANALYTICS = "Collections Loaded";
    String TAG_ANALYTICS_FAB = "Add Collections";
    boolean topchipsFound = false;
    /**
     * Once true, loads no longer start the server sync, and getRecipes stops offering or
     * triggering its refresh. It is set by the refresh snackbars and by getRecipes' own reload.
     */
    boolean tilesRefreshed = false;

    RelativeLayout mHintLayout = null;

    /**
     * onResume calls initialiseFab only when this is set.
     */
    boolean fabshown = false;

    /**
     * True from downloadCategory until a callback finishes storing the category offline. While it
     * is set, onResume shows a "downloading" snackbar.
     */
    boolean downloading = false;
    boolean showing_ad = false;
    public CollectionsFragment() {

    }

    /**
     * Reset to false when a later set has been shown or a request fails, so another page may be
     * requested.
     */
    boolean loadingMore = false;


    /**
     * Fills the shared empty-state layout for "favs" or "forks". Any other value leaves the layout
     * hidden. It relies on mHintLayout found in onCreateView, and a missing layout is caught.
     */
    @SuppressWarnings("deprecation")
    public void showHint(String fragtype) {

        try {
            switch (fragtype) {
                case "favs":

                    ((ImageView) mHintLayout.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.fav_default);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt))
                            .setText(getString(R.string.no_favs));
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt_message))
                            .setText(getString(R.string.nofavText));

                    // The tutorial link is shown only when the app language is English. Other
                    // languages get the empty message without it.
                    if (BaseValues.selected_language.equals("en")) {

                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) mHintLayout.findViewById(R.id.topchiptextTutorial))
                                .setText(getString(R.string.view_tutorial));

                        // The favourites tutorial opens inside the app in a WebViewFragment, while
                        // the forks tutorial below starts a separate activity.
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    // The url is put into the bundle before setArguments, and the
                                    // params and title entries after it, on the same Bundle
                                    // object.
                                    WebViewFragment webViewFragment = new WebViewFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", "https://tutorials.example/stories/favourites-walkthrough");
                                    webViewFragment.setArguments(bundle);

                                    bundle.putBoolean("params", false);
                                    bundle.putString("title", "Tutorial");

                                    // Opened through MainActivity's helper with the title
                                    // "Tutorial". The analytics event is logged only if opening
                                    // did not throw.
                                    MainActivity.openFragment(webViewFragment, "Tutorial", getActivity().getSupportFragmentManager(), false);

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


                // Mirrors the favourites case, with fork images and strings. Its tutorial button
                // starts Tutorial_Slider instead of a web page.
                case "forks":
                    ((ImageView) mHintLayout.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.fork_default);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt))
                            .setText(getString(R.string.no_Forks));
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt_message))
                            .setText(getString(R.string.noforksText));
                    if (BaseValues.selected_language.equals("en")) {

                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) mHintLayout.findViewById(R.id.topchiptextTutorial))
                                .setText(getString(R.string.view_tutorial));

                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // open tutorials for forks
                                try {
                                    // Starts a new activity on top of MainActivity, so back
                                    // returns to this empty forks page.
                                    Intent tutorial = new Intent(getActivity(), Tutorial_Slider.class);
                                    startActivity(tutorial);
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
     * Only the first call inflates the layout and runs setup. Later calls return the cached
     * rootView and run only the one-time floating-button margin block.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the grid, its adapter and loaded data when the view is recreated, for example
        // after returning from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_grid,
                    container, false);
            this.container = container;
            try {


                progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
                progress_materialLoadMore = (ProgressWheel) rootView.findViewById(R.id.progress_wheelLoadmore);
                mLoadMoreText = (TextView) rootView.findViewById(R.id.loadMoreTextView);
                mHintLayout = (RelativeLayout) rootView.findViewById(R.id.emptyHint);
                mHintLayout.setVisibility(View.GONE);


            } catch (Exception ee) {
                ee.printStackTrace();
            }


            // Takes the shared BaseValues from MainActivity. A failed cast or missing activity
            // falls back to a new instance, and the next block covers a null field.
            try {
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;


            } catch (Exception ee) {
                mBaseValues = new BaseValues(getActivity(), null);

            }


            try {

                if (mBaseValues == null) {
                    mBaseValues = new BaseValues(getActivity(), null);
                    Log.e(TAG, "new basevalues");
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            // The shared ImageLoader instance is fetched once and passed to the adapter and scroll
            // listener.
            try {
                if (nostra_imageloader == null)
                    nostra_imageloader = ImageLoader.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Default collections from the resource arrays are inserted once per install. The
            // preference flag is written only after the insert returns without throwing, so a
            // failed insert is tried again next time.
            try {
                if (!BaseValues.prefs.getBoolean("defaultcollectioninserted", false)) {
                    mBaseValues.db_sqlite_operations_collections.insertDefaultCollections(getResources().getStringArray(R.array.default_collections), getResources().getStringArray(R.array.default_collections_resources));
                    BaseValues.prefs.edit().putBoolean("defaultcollectioninserted", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both ad flags are computed once per fragment instance. Buying premium or going
            // offline later does not change them until a new fragment is created.
            nativeAd = ((!BaseValues.premium) && !BaseValues.removeads_IAP && BaseValues.isOnline(getContext(), false) && getResources().getBoolean(R.bool.is_phone)) && BaseValues.enableNativeAd;

            nativeadvanced = (!BaseValues.premium) && !BaseValues.removeads_IAP && BaseValues.isOnline(getContext(), true)
                    && BaseValues.enableNativeAdCategory;
            try {
                // Clears the first-run preference, so isFirstRun reports false from the next check
                // on.
                if (BaseValues.isFirstRun()) {
                    BaseValues.prefs.edit().putBoolean("firstrun", false).apply();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                // Every later step needs this category. If it is missing, the exception jumps to
                // the outer catch, which skips the type setup, the grid and the first load.
                mCategory = (Category) getArguments().getSerializable("category");
                try {
                    // Drops a display-name suffix from the database name. For example
                    // "abc&catdisplayname=Salads" becomes "abc". A name that starts with the
                    // marker, such as "&catdisplayname=Salads", is left unchanged because the part
                    // before it is empty.
                    if (mCategory.getDbname().contains("&catdisplayname=") &&
                            mCategory.getDbname().split("&catdisplayname=")[0] != null
                            && !mCategory.getDbname().split("&catdisplayname=")[0].isEmpty()) {
                        mCategory.setDbname(mCategory.getDbname().split("&catdisplayname=")[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    getActivity().setTitle(mCategory.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The pop-in request starts before the type is read and whatever the type is.
                // Clearing the field first means a stale ad from an earlier response is not kept.
                try {
                    mPopInAdObject = null;
                    getPopInAdCategory();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // A missing type argument makes the string null. The switch then throws, so
                    // the toolbar and analytics steps are skipped while the grid setup below still
                    // runs.
                    type = getArguments().getString("type");
                    switch (type) {

                        case "collections":
                            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);

                            // Breaking here skips the collections analytics on a repeat pass. The
                            // toolbar changes above are still applied.
                            if (logged == true) {
                                break;
                            }

                            try {
                                TAG_ANALYTICS = "Collections Loaded";
                                BaseValues.logAnalytics(TAG_ANALYTICS, mCategory.getName() + " #" + mCategory.getDbname(), "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);

                                try {
                                    Bundle params = new Bundle();
                                    params.putString("content_type", "collections");
                                    params.putString("item_id", mCategory.getName());

                                    ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent("select_content", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    Bundle itemBundle = new Bundle();
                                    itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, mCategory.getDbname());
                                    itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mCategory.getName());
                                    itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "collections");
                                    ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, itemBundle);


                                } catch (Exception ee) {
                                    ee.printStackTrace();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set after the switch whatever the type, so the analytics are sent at most once
                // per instance.
                logged = true;
                runcount = BaseValues.getruncount();

                selected_language = BaseValues.selected_language;
                gridView = (RecyclerView) rootView.findViewById(R.id.recycler_grid);

                try {
                    loadMoreView = (RelativeLayout) rootView.findViewById(R.id.loadMoreRel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The column count comes from a string resource: 3 columns for "phone", 4
                // otherwise. getSpanSize uses the same 3 or 4 so header cells fill a whole row.
                if (getString(R.string.screen_type).equals("phone")) {
                    mLayoutManager = new GridLayoutManager(getActivity(), 3);


                } else {
                    mLayoutManager = new GridLayoutManager(getActivity(), 4);


                }
                try {
                    // Position 0 spans the whole row, and position 1 does too when topchipsFound
                    // is true. Every other cell takes one column. Any exception falls back to one
                    // column.
                    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            try {
                                if (BaseValues.isPhone) {
                                    if (position == 0)
                                        return 3;
                                    else if (position == 1 && topchipsFound) {
                                        return 3;
                                    } else
                                        return 1;
                                } else {
                                    // The width test uses BaseValues.isPhone instead of the
                                    // screen_type resource used to pick the column count.
                                    if (position == 0)

                                        return 4;
                                    else if (position == 1 && topchipsFound) {
                                        return 4;
                                    } else
                                        return 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 1;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The layout manager must be set before onPostExecute attaches the adapter, or the
                // RecyclerView would have no layout to show the items.
                gridView.setLayoutManager(mLayoutManager);

                progress_material.setVisibility(View.VISIBLE);
                try {
                    // Starts as an empty array so the adapter never receives null, even if the
                    // resource lookup fails.
                    topChipColors = new int[0];

                    try {
                        topChipColors = getResources().getIntArray(R.array.topchip_colors);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resets the paging fields before the first request.
                previousTotal = 0;
                loading = true;

                totalSetCount = 0;
                visibleThreshold = 5;
                // Clears the update flag here as well as in onPreExecute, so an onResume that runs
                // before the task starts does not queue a second load.
                MainActivity.collectionsUpdated = false;
                // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
                // waiting behind them on the default serial executor.
                LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {

            // Runs at most once per instance. The margin is set only for premium users or when
            // category native ads are enabled.
            if (!fabResized) {
                try {
                    if (BaseValues.premium || BaseValues.enableNativeAdCategory) {

                        // Converts 16dp into pixels for this screen. At a density of 3.0 that is
                        // 48 pixels, which Math.round keeps as 48.
                        final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

                        CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) ((MainActivity) getActivity()).mFloatingActionButton2.getLayoutParams());
                        // Only the right and bottom margins are set. The left and top margins are
                        // set to zero.
                        layoutParams.setMargins(0, 0, Math.round(scale), Math.round(scale));

                        ((MainActivity) getActivity()).mFloatingActionButton2.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                fabResized = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;

    }


    public void initialiseFab() {

    }

    /**
     * Restores the toolbar, title and drawer selection for this page type. It then decides whether
     * a reload is needed: when the favourites refresh flag is set, or when
     * MainActivity.collectionsUpdated reports a change. It also shows any pending download
     * snackbars.
     */
    @Override
    public void onResume() {

        try {
            // Both branches make the same toolbar and search-box changes. A null type throws here,
            // so that skips the title and drawer steps in this block.
            if (type.equals("search")) {
                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);

            } else {
                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);


            }
            getActivity().setTitle(mCategory.getName());
            // Selects the drawer item that matches the page type. Types not listed leave the
            // drawer selection unchanged.
            switch (type) {
                case "category":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    break;


                case "collections":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.collections).setChecked(true);


                    break;

                case "forks":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_forks).setChecked(true);
                    break;
                case "favourites":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_favs).setChecked(true);
                    // Clearing the shared flag before starting the task means one favourites
                    // change causes one reload.
                    if (mBaseValues != null && BaseValues.refresh_favourites) {


                        // The refresh flag is a static on BaseValues, so clearing it here also
                        // clears it for any other screen that reads it.
                        BaseValues.refresh_favourites = false;
                        LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                        prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                    break;
                case "search":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    break;
                case "search-deeplink":
                    ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    break;
            }
            // Expands the app bar without animation, so the grid header is visible on return.
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        if (fabshown) {
            try {
                initialiseFab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Reminds the user that a download started by downloadCategory is still running.
            if (downloading) {
                Snackbar.make(rootView, getString(R.string.downloadingCat), Snackbar.LENGTH_LONG)
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The "downloaded" snackbar is shown here only if the download finished while the user
            // was away. It is anchored to MainActivity's floating button, and showSnack is cleared
            // so it appears once.
            if (catOffline) {
                initialiseFab();

                if (showSnack && !downloading) {
                    downloading = false;

                    Snackbar snackbar = Snackbar
                            .make(((MainActivity) getActivity()).mFloatingActionButton2, getString(R.string.catDownloaded), Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.View), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        // Opens the offline categories list on the back stack and
                                        // sets the action bar title to match.
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        OfflineCategoriesFragment offlinecategoriesfragmnent = new OfflineCategoriesFragment();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                                        } catch (Exception ee) {
                                            ee.printStackTrace();
                                        }
                                        transaction.replace(R.id.frame_container, offlinecategoriesfragmnent);

                                        transaction.addToBackStack(getString(R.string.offline_title));
                                        transaction.commit();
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Hides MainActivity's tab strip, which this grid does not use.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Another screen sets this static flag when collections change. The reload clears it
            // again in onPreExecute.
            if (MainActivity.collectionsUpdated) {
                LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }


        } catch (Exception ee) {
            ee.printStackTrace();
        }


        super.onResume();

    }

    /**
     * Hides the floating button so it does not linger over the next screen.
     */
    @Override
    public void onPause() {
        try {
            ((MainActivity) getActivity()).mFloatingActionButton2.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Ad pausing and hiding apply only to users without premium or the remove-ads
            // purchase.
            if (!BaseValues.premium && !BaseValues.removeads_IAP) {
                if (adView != null) {
                    adView.pause();

                }
                showing_ad = false;
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        try {
            // Records on the first pause that the make-offline feature has been seen. Later pauses
            // find the flag already set.
            if (!BaseValues.prefs.getBoolean("makeofflineclicked", false)) {
                BaseValues.prefs.edit().putBoolean("makeofflineclicked", true).apply();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Releases the banner ad's resources when the fragment is destroyed, for users who can see
     * ads.
     */
    @Override
    public void onDestroy() {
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
     * Fetches recipe and following counts for this category from the given address. It stores them
     * in the clearables database and pushes them into the adapter once it exists.
     */
    public void asyncGetCountsExecute(String uri) {

        mBaseValues.get_asyncObj().get(uri, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String jsonStr = new String(responseBody);
                    JSONObject responseObject = new JSONObject(jsonStr);

                    JSONObject result = responseObject.getJSONObject("categoryDetails");

                    // Both keys are required. If either is missing, the whole update is skipped
                    // and nothing is stored.
                    recipeCount = result.getInt("recipeCount");
                    followingCount = result.getInt("following");
                    mBaseValues.db_sqlite_operations_clearables.openWritable();
                    mBaseValues.db_sqlite_operations_clearables.insertGridCounts(mCategory.getDbname(), mCategory.getName(),
                            recipeCount, followingCount);
                    mBaseValues.db_sqlite_operations_clearables.close();
                    // A zero recipe count is stored but not pushed to the adapter, so the adapter
                    // keeps the counts it already has.
                    if (categoryAdapter != null && recipeCount != 0) {
                        categoryAdapter.updateGridCounts(recipeCount, followingCount);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            // A failed request hides the spinner and clears loadingMore. The connection dialog
            // appears only if the device is offline.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                try {
                    progress_material.setVisibility(View.GONE);

                    if (!BaseValues.isOnline(getActivity(), true)) {
                        makeAndShowDialogBox().show();
                    }

                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onRetry(int retryNo) {

            }


        });

    }


    /**
     * Requests a page of category recipes, stores it, and then decides what to do next from the
     * set count, loadFailed and attempt. It may reload, retry with a recipe fetch, give up with a
     * dialog, or record the category as offline.
     */
    private void asyncExecute(String uri, final Boolean loadFailed, final int loadSetCount) {


        // A first-set request also resets the shared set count, so later reloads start from
        // scratch.
        if (loadSetCount == 0) {
            totalSetCount = 0;

        }

        mBaseValues.get_asyncObj().get(uri, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String jsonStr = new String(responseBody);

                    JSONObject responseObject = new JSONObject(jsonStr);

                    // The deeplink is optional. Its absence, or a read failure, leaves it empty
                    // and the normal page handling continues.
                    String deeplink = "";
                    try {
                        if (responseObject.has("deeplink"))
                            deeplink = responseObject.getString("deeplink");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When the response redirects to a deeplink containing the expected host
                    // string, this page is popped from the back stack and the deeplink opened in
                    // its place. No recipes are stored.
                    if (deeplink != null && !deeplink.isEmpty() && deeplink.contains("cookapp.example")) {
                        getActivity().getSupportFragmentManager().popBackStack();

                        ((MainActivity) getActivity()).openDeepLink(deeplink, "",
                                getActivity().getSupportFragmentManager(), false);
                        try {

                            BaseValues.logAnalytics("Voice assistant", " open deeplink- " + deeplink, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        return;
                    }


                    // Both arrays are required. If either is missing, the catch below runs the
                    // error dialogs. topChips is optional and is only copied onto the category
                    // when present.
                    JSONArray recipesobject = responseObject.getJSONArray("recipes");
                    JSONArray recipecodes = responseObject.getJSONArray("recipeCodes");
                    try {
                        JSONArray topChips = responseObject.getJSONArray("topChips");
                        if(topChips != null){
                            mCategory.setTopChips(topChips.toString());
                        }
                    } catch (Exception e) {
                    }
                    // The raw recipes array is stored on the category before insertMoreRecipes
                    // writes the page with the type, language and set count.
                    mCategory.setRecipelist_extended(recipesobject.toString());

                    mBaseValues.db_sqlite_operations.openWritable();
                    mBaseValues.db_sqlite_operations.insertMoreRecipes(mCategory, type, BaseValues.selected_language, loadSetCount);

                    // Search pages also record the search term in lower case. It is added to the
                    // search table only when MainActivity accepts it as a new prediction.
                    if (type != null && type.equals("search")) {
                        try {
                            if (((MainActivity) getActivity()).addToSearchPrediction(mCategory.getName().toLowerCase())) {
                                mBaseValues.db_sqlite_operations_search.insertSearch(mCategory.getName().toLowerCase(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    // Stays empty when the response lists no codes. The offline log then stores an
                    // empty image instead of looking up a recipe.
                    String first_code = "";

                    final ArrayList<String> recipeCodesArrayList = new ArrayList<>();
                    for (int i = 0; i < recipecodes.length(); i++) {
                        recipeCodesArrayList.add(recipecodes.getString(i));
                    }
                    try {
                        first_code = recipeCodesArrayList.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    boolean nextIterate = false;
                    // Its result is sent as the page parameter of a follow-up recipes request.
                    // Null or empty means every listed recipe is already stored locally.
                    String nextPage = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipeCodesArrayList);
                    mBaseValues.db_sqlite_operations.close();

                    try {


                        // During a download, the category is logged as offline with today's date
                        // as soon as the page is stored. The recipe image is filled in by a later
                        // log write.
                        if(downloading) {

                            String date_time = "";
                            try {

                                Calendar c = Calendar.getInstance();
                                System.out.println("Current time => " + c.getTime());

                                // Formats the date as a two-digit day, short month name and
                                // four-digit year, in the device's default locale.
                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                date_time = df.format(c.getTime());
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            mBaseValues.db_sqlite_operations_logs.openWritable();
                            mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), "", date_time);
                            catOffline = true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();

                    }

                    // The order matters. A later set always reloads. A failed first set retries
                    // while attempt is below two. Once attempt reaches two, the code stops and
                    // shows a dialog: no connection when offline, otherwise "no results" if the
                    // load had failed.
                    if (loadSetCount != 0) {
                        LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(loadSetCount);
                        prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (loadFailed && attempt < 2) {
                        attempt++;
                        LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(loadSetCount);
                        prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // When recipes are missing, getRecipes is asked to fetch them with
                        // favourites=false, so it will not reload or show a snackbar. nextIterate
                        // then skips the offline bookkeeping below, which getRecipes repeats
                        // itself.
                        if (nextPage != null && !nextPage.isEmpty() && BaseValues.isOnline(getActivity(), false)) {
                            String uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));

                            uri += "?type=recipes" + "&page=" + nextPage + mBaseValues.append_UrlParameters();
                            getRecipes(uri, false, loadFailed);
                            nextIterate = true;
                        }

                    } else if (attempt >= 2) {
                        progress_material.setVisibility(View.GONE);
                        if (!BaseValues.isOnline(getActivity(), true)) {
                            makeAndShowDialogBox().show();
                        } else if (loadFailed) {
                            makeAndShowErrorDialog().show();
                        }

                    }
                    // Stops here so the offline log and snackbar are handled once, by getRecipes,
                    // instead of twice.
                    if (nextIterate)
                        return;

                    // Rewrites the offline log entry with the first listed recipe's image. The
                    // image lookup needs the main database open, which is why it is reopened here.
                    if (catOffline) {
                        try {

                            String date_time = "";
                            try {

                                Calendar c = Calendar.getInstance();
                                System.out.println("Current time => " + c.getTime());

                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                date_time = df.format(c.getTime());
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            mBaseValues.db_sqlite_operations_logs.openWritable();
                            mBaseValues.db_sqlite_operations.openWritable();
                            // selectRecipe must find first_code locally. If it does not, the
                            // exception is caught and the log keeps the earlier entry.
                            if (first_code != null && !first_code.isEmpty()) {
                                mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), mBaseValues.db_sqlite_operations.selectRecipe(first_code).getImgUrl(), date_time);
                            } else {
                                mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), "", date_time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        try {
                            // Marks the download finished, so onResume stops showing the
                            // "downloading" snackbar.
                            downloading = false;

                            initialiseFab();
                            // The "downloaded" snackbar is shown only for downloads started by
                            // downloadCategory. Its View action opens the offline categories list.
                            if (showSnack) {
                                Snackbar snackbar = Snackbar
                                        .make(rootView, getString(R.string.catDownloaded), Snackbar.LENGTH_LONG)
                                        .setAction(getString(R.string.View), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                try {
                                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                    OfflineCategoriesFragment offlinecategoriesfragmnent = new OfflineCategoriesFragment();
                                                    try {
                                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                                                    } catch (Exception ee) {
                                                        ee.printStackTrace();
                                                    }
                                                    transaction.replace(R.id.frame_container, offlinecategoriesfragmnent);

                                                    transaction.addToBackStack(getString(R.string.offline_title));
                                                    transaction.commit();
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

                } catch (Exception e) {
                    // Any failure while handling the response hides the spinner. When the load had
                    // failed, the user gets a connection, no-results or empty-favourites dialog,
                    // depending on connectivity and type.
                    e.printStackTrace();
                    try {
                        progress_material.setVisibility(View.GONE);

                        // When the load had not failed, only a later set does anything here: the
                        // failure is taken to mean there are no more pages, and the load-more row
                        // is hidden.
                        if (loadFailed) {
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                makeAndShowDialogBox().show();
                            } else if (type != null && (type.contains("search") || type.equals("category"))) {
                                // Search and category pages go back after the user acknowledges
                                // "no results".
                                makeAndShowErrorDialog().show();
                            } else if (type != null && type.equals("favourites")) {
                                // The favourites page explains that it is empty and goes back on
                                // OK or cancel.
                                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .setCancelable(true)
                                        .setTitle(getString(R.string.fav_empty))
                                        .setMessage(getString(R.string.favtext))
                                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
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

                                dialog.show();


                            }
                        } else if (loadSetCount > 0) {
                            // Clearing moreAvailable marks that no further pages exist.
                            moreAvailable = false;
                            loadMoreView.setVisibility(View.GONE);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();

                    }

                }

            }

            // A network failure hides the spinner and clears loadingMore so another request can be
            // made. The dialog appears only when the device is offline.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                try {
                    progress_material.setVisibility(View.GONE);

                    if (!BaseValues.isOnline(getActivity(), true)) {
                        makeAndShowDialogBox().show();
                    }

                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onRetry(int retryNo) {

            }


        });

    }

    /**
     * Fetches the user's favourite codes from the server, marks them as favourites in the main
     * database, and fetches any recipes that are not stored yet. A failed request is ignored.
     */
    private void asyncFavExecute(final Boolean loadFailed) {


        mBaseValues.get_asyncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT))
                + "?type=getFavourite" + mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String jsonStr = new String(responseBody);

                    JSONObject responseObject = new JSONObject(jsonStr);


                    // recipeCodes is required. Without it, nothing is written.
                    JSONArray faveCodes = responseObject.getJSONArray("recipeCodes");

                    ArrayList<String> fav_codes = new ArrayList<>();
                    for (int i = 0; i < faveCodes.length(); i++) {
                        fav_codes.add(faveCodes.getString(i));

                    }
                    // Stores the codes as favourites before looking for missing recipes, so the
                    // favourites list exists even if the recipe fetch later fails.
                    mBaseValues.db_sqlite_operations.openWritable();
                    mBaseValues.db_sqlite_operations.insertFavouriteBatch(fav_codes, 1, 1);


                    ArrayList<String> recipeCodesArrayList = new ArrayList<>();
                    for (int i = 0; i < faveCodes.length(); i++) {
                        recipeCodesArrayList.add(faveCodes.getString(i));
                    }
                    // The same codes are checked for missing recipe details. Null or empty means
                    // all are already stored.
                    String nextPage = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipeCodesArrayList);
                    mBaseValues.db_sqlite_operations.close();

                    // Passes favourites=true, so getRecipes may reload the grid or offer a refresh
                    // once the recipes are stored.
                    if (nextPage != null && !nextPage.isEmpty()) {
                        String uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));


                        uri += "?type=recipes" + "&page=" + nextPage + mBaseValues.append_UrlParameters();
                        getRecipes(uri, true, loadFailed);
                    }


                } catch (Exception e) {
                    e.printStackTrace();


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRetry(int retryNo) {

            }


        });

    }

    /**
     * Fetches the user's fork codes, stores them, and fetches missing recipes. When nothing is
     * missing, it retries the load, or shows the empty forks hint once attempt reaches two.
     */
    private void asyncForksExecute(final Boolean loadFailed) {

        mBaseValues.get_asyncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT))
                + "?type=getForks" + mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = new String(responseBody);

                try {
                    JSONObject responseObject = new JSONObject(jsonStr);


                    JSONArray forkCodes = responseObject.getJSONArray("recipeCodes");

                    ArrayList<String> forksCodeArrayList = new ArrayList<>();

                    for (int i = 0; i < forkCodes.length(); i++) {
                        forksCodeArrayList.add(forkCodes.getString(i));
                    }
                    mBaseValues.db_sqlite_operations.openWritable();


                    ArrayList<String> recipeCodesArrayList = new ArrayList<>();
                    // Stores the fork codes before looking for missing recipe details, like the
                    // favourites flow.
                    mBaseValues.db_sqlite_operations.insertForksBatch(forksCodeArrayList, 1);

                    for (int i = 0; i < forkCodes.length(); i++) {
                        recipeCodesArrayList.add(forkCodes.getString(i));
                    }
                    String nextPage = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipeCodesArrayList);
                    mBaseValues.db_sqlite_operations.close();

                    // Builds the recipes request with the shared parameters before the page value,
                    // and adds forks=1 only when this page's type is "forks".
                    if (nextPage != null && !nextPage.isEmpty()) {
                        String uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));

                        uri += "?type=recipes";
                        if (type != null && type.equals("forks"))
                            uri += "&forks=1";


                        uri += mBaseValues.append_UrlParameters();
                        uri += "&page=" + nextPage;
                        getRecipes(uri, true, loadFailed);
                    } else if (loadFailed && attempt < 2) {
                        // Nothing is missing to fetch, so a failed load is retried directly, up to
                        // the shared limit of two.
                        attempt++;
                        LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                        prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (attempt >= 2) {
                        try {
                            progress_material.setVisibility(View.GONE);

                            // After the retries are used up, the empty forks hint replaces the
                            // spinner.
                            showHint("forks");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or database failure shows the connection dialog when offline, or the
                    // empty forks hint when the load had failed.
                    try {
                        progress_material.setVisibility(View.GONE);

                        if (!BaseValues.isOnline(getActivity(), true)) {
                            makeAndShowDialogBox().show();
                        } else if (loadFailed) {
                            showHint("forks");
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRetry(int retryNo) {

            }


        });

    }

    /**
     * Pushes local collection memberships to the server one recipe at a time. Each successful push
     * marks that recipe synced and calls this method again. When no unsynced recipe remains, it
     * moves on to pulling the server's collections. onFailure does nothing, so the chain stops
     * there until the next load starts it again.
     */
    private void syncCollectionstoServer(final Boolean loadFailed) {
        try {
            // Returns one unsynced recipe code at a time. Null or empty means everything is
            // synced, which ends the recursion.
            String rcode = mBaseValues.db_sqlite_operations_collections.getUnsyncedRecipes();
            if(rcode == null || rcode.equals("")){
                asyncCollectionsExecute(loadFailed);
                return;
            }
            // The collections this recipe belongs to, sent as one comma-separated value.
            ArrayList<String> rcodes = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(rcode);
            String added_time ="0";
            // Falls back to "0" when the added time cannot be read, so the request still goes out.
            try {
                added_time = mBaseValues.db_sqlite_operations_collections.getAddedTimeCollectionsofRecipe(rcode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String recipes = "";

            // Joins and URL-encodes the names. For example ["a","b"] becomes "a,b", then "a%2Cb".
            // No collections sends an empty value.
            if(rcodes != null && rcodes.size()>0){
                recipes = URLEncoder.encode(TextUtils.join(",", rcodes));
            }

            // The API address is decoded from Base64 at run time. The recipe code goes into the
            // query as it is, and only the added time and collection list are URL-encoded.
            String uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT));
            uri += "?code=" + rcode + "&added_time=" + URLEncoder.encode(added_time) + mBaseValues.append_UrlParameters() +
                    "&collections="+recipes;
            mBaseValues.get_asyncObj().get(uri, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        mBaseValues.db_sqlite_operations_collections.openWritable();
                        // Marking the recipe synced before recursing is what moves the chain
                        // forward. Without it, getUnsyncedRecipes would return the same code
                        // again.
                        mBaseValues.db_sqlite_operations_collections.insertSyncedCollections("", rcode);
                        mBaseValues.db_sqlite_operations_collections.close();
                        syncCollectionstoServer(loadFailed);


                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }

                @Override
                public void onRetry(int retryNo) {

                }

            });
        } catch (Exception e) {
            // If reading the local data throws, the push step is skipped and the pull still runs.
            e.printStackTrace();
            asyncCollectionsExecute(loadFailed);
        }

    }

    /**
     * Pulls every recipe's collection memberships from the server. Only when the total membership
     * count differs from the local one does it store them, mark the recipes as favourites, fetch
     * missing recipes, and then retry the load or offer a refresh.
     */
    private void asyncCollectionsExecute(final Boolean loadFailed) {
        try {
            String uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT));
            uri += "?getCollections=1" + mBaseValues.append_UrlParameters();
            mBaseValues.get_asyncObj().get(uri, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonStr = new String(responseBody);

                        JSONObject responseObject = new JSONObject(jsonStr);
                        // The collections array is required. Each entry needs code, name, img,
                        // added_time and collections, and any entry missing one of them is
                        // skipped.
                        JSONArray collections = responseObject.getJSONArray("collections");

                        ArrayList<Recipe> recipes_ArrayList = new ArrayList<>();

                        ArrayList<String> favecodes = new ArrayList<>();
                        int recipenumbers = 0;
                        // A skipped entry adds nothing to recipenumbers. Its code may already be
                        // in favecodes if the failure came after that step.
                        for (int i = 0; i < collections.length(); i++) {
                            try {
                                JSONObject object = collections.getJSONObject(i);
                                Recipe recipe = new Recipe();
                                recipe.setShortCode(object.getString("code"));
                                favecodes.add(object.getString("code"));
                                recipe.setRecipeName(object.getString("name"));
                                recipe.setImgUrl(object.getString("img"));
                                recipe.setAdded_on_collections(object.getString("added_time"));
                                recipe.setCollectionsList(object.getString("collections"));

                                recipes_ArrayList.add(recipe);
                                // Counts memberships by splitting on commas. "1,3" counts 2, and
                                // an empty string still counts 1, because splitting it yields one
                                // empty element.
                                String[] strs = object.getString("collections").split(",");
                                recipenumbers += strs.length;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Equal counts are taken to mean the local copy already matches. Nothing
                        // is stored, and no retry or snackbar follows.
                        int count = mBaseValues.db_sqlite_operations_collections.getAllRecipeCount();
                        if(recipenumbers != count) {
                            mBaseValues.db_sqlite_operations_collections.openWritable();
                            // The default collection names and resources are passed along with the
                            // server recipes. The returned count decides whether the refresh
                            // snackbar is shown.
                            int inserted = mBaseValues.db_sqlite_operations_collections.insertBatchCollections(recipes_ArrayList, getResources().getStringArray(R.array.default_collections), getResources().getStringArray(R.array.default_collections_resources));
                            try {
                                // Every recipe that belongs to a collection is also stored as a
                                // favourite. A failure here does not stop the rest of the update.
                                mBaseValues.db_sqlite_operations.insertFavouriteBatch(favecodes, 1, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<String> recipeCodesArrayList = new ArrayList<>();
                            for (int i = 0; i < recipes_ArrayList.size(); i++) {
                                recipeCodesArrayList.add(recipes_ArrayList.get(i).getShortCode());
                            }
                            // Checks which of the listed recipes lack local details, using the
                            // main database.
                            String nextPage = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipeCodesArrayList);
                            mBaseValues.db_sqlite_operations_collections.close();

                            // Missing recipes are fetched with favourites=true, so getRecipes may
                            // itself reload the grid or show a snackbar.
                            if (nextPage != null && !nextPage.isEmpty()) {
                                String uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));


                                uri += "?type=recipes" + "&page=" + nextPage + mBaseValues.append_UrlParameters();
                                getRecipes(uri, true, loadFailed);
                            }


                            // A failed load is retried once collections are stored. After two
                            // attempts the spinner is hidden. Otherwise, new rows lead to an
                            // indefinite snackbar with a refresh action.
                            if (loadFailed && attempt < 2) {
                                attempt++;
                                LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                                prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (attempt >= 2) {
                                try {
                                    progress_material.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if(inserted > 0) {
                                // LENGTH_INDEFINITE keeps the snackbar on screen until the user
                                // acts on it or it is replaced.
                                Snackbar.make(rootView, R.string.collections_from_server, Snackbar.LENGTH_INDEFINITE)
                                        .setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                try {
                                                    // Setting tilesRefreshed before reloading stops that
                                                    // reload's onPostExecute from starting the sync
                                                    // again.
                                                    tilesRefreshed = true;

                                                    LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(0);
                                                    prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    // The favourites fetch runs with loadFailed false,
                                                    // so its recipe fetch does not trigger another
                                                    // reload.
                                                    asyncFavExecute(false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }

                                            }


                                        }).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the spinner is hidden. The connection dialog appears
                        // only when the load had failed and the device is offline.
                        try {
                            progress_material.setVisibility(View.GONE);

                            if(loadFailed) {
                                if (!BaseValues.isOnline(getActivity(), true)) {
                                    makeAndShowDialogBox().show();
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }

                // A failed request is ignored, so the spinner stays as the load left it.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }

                @Override
                public void onRetry(int retryNo) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads full details for the recipes named by the page value and stores them in the main
     * database. Afterwards it may reload the grid or offer a refresh, and it updates the offline
     * log when the category is stored offline.
     */
    private void getRecipes(String uri ,final boolean favourites, final Boolean loadFailed) {

        mBaseValues.get_asyncObj().get(uri, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Takes the image of the first recipe in the response, for the offline log entry
                // written below.
                String first_img = "";
                try {
                    String jsonStr = new String(responseBody);

                    ArrayList<Recipe> recipe_ListArray = new ArrayList<>();
                    mBaseValues.db_sqlite_operations.openWritable();

                    JSONObject responseObject = new JSONObject(jsonStr);


                    JSONArray recipejArray = responseObject.getJSONArray("recipes");
                    // Each recipe is parsed in its own try, so one bad entry drops only that
                    // recipe.
                    for (int i = 0; i < recipejArray.length(); i++) {
                        Recipe recipe = new Recipe();
                        try {
                            JSONObject jsonObject = recipejArray.getJSONObject(i);
                            // The id is the one required field. Without it, the recipe is not
                            // added.
                            recipe.setShortCode(jsonObject.getString("id"));
                            // A missing name, ingredients or directions leaves that field unset. A
                            // missing image, duration, servings or calorie value is set to an
                            // empty string instead.
                            try {
                                recipe.setRecipeName(jsonObject.getString("name"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                recipe.setIngredients(jsonObject.getString("ingredients"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                recipe.setDirectionsJobj(jsonObject.getString("directions"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // first_img is read only from the entry at index 0. If that entry has
                            // no image, the offline log gets an empty image.
                            try {
                                recipe.setImgUrl(jsonObject.getString("img"));
                                if (i == 0) {
                                    try {
                                        first_img = jsonObject.getString("img");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                recipe.setImgUrl("");

                                e.printStackTrace();
                            }

                            try {
                                recipe.setDuration(jsonObject.getString("duration"));
                            } catch (Exception e) {
                                recipe.setDuration("");

                                e.printStackTrace();
                            }

                            try {
                                recipe.setServings(jsonObject.getString("serves"));
                            } catch (Exception e) {
                                recipe.setServings("");

                                e.printStackTrace();
                            }


                            try {
                                recipe.setCalorieValue(jsonObject.getString("calorie"));
                            } catch (Exception e) {
                                recipe.setCalorieValue("");

                                e.printStackTrace();
                            }


                            // Only fork recipes carry an import source, taken from the url field
                            // and defaulting to empty.
                            if (type != null && type.equals("forks")) {
                                try {
                                    recipe.setImportSource(jsonObject.getString("url"));
                                } catch (Exception e) {
                                    recipe.setImportSource("");

                                    e.printStackTrace();
                                }

                            }


                            recipe_ListArray.add(recipe);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // All parsed recipes are written in one call, then the database is closed.
                    mBaseValues.db_sqlite_operations.insertRecipe(recipe_ListArray);
                    mBaseValues.db_sqlite_operations.close();

                    // On a failed load from a favourites-style caller, the grid is reloaded once.
                    // tilesRefreshed is set first so this cannot repeat.
                    if(loadFailed && favourites && attempt < 2 && !tilesRefreshed) {
                        tilesRefreshed = true;

                        LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                        prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }else if(favourites && attempt < 2 && !tilesRefreshed){

                        // On a successful load, each call through here uses up one attempt. Only
                        // the favourites and forks pages then show a refresh snackbar.
                        attempt++;

                        // The snackbar lasts LENGTH_LONG. Its refresh action sets tilesRefreshed
                        // and reloads the grid.
                        if (type != null && type.equals("favourites")) {
                            try {
                                Snackbar.make(rootView, getString(R.string.new_favs_found), Snackbar.LENGTH_LONG)
                                        .setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    tilesRefreshed = true;

                                                    LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                                                    prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }

                                            }
                                        })
                                        .show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (type != null && type.equals("forks")) {
                            // The forks version uses its own message and otherwise matches the
                            // favourites snackbar.
                            try {
                                Snackbar.make(rootView, getString(R.string.new_forks_found), Snackbar.LENGTH_LONG)
                                        .setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    tilesRefreshed = true;

                                                    LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                                                    prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }

                                            }
                                        })
                                        .show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }else if(attempt >= 2){
                        // Once two attempts have been used, the spinner is hidden without further
                        // action.
                        try {
                            progress_material.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or database failure hides the spinner. The offline bookkeeping below
                    // still runs.
                    try {
                        progress_material.setVisibility(View.GONE);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                try {
                    // Runs even after a parse failure, updating the offline log with the first
                    // image, or an empty one.
                    if (catOffline) {
                        String date_time = "";

                        try {
                            try {

                                Calendar c = Calendar.getInstance();
                                System.out.println("Current time => " + c.getTime());

                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                date_time = df.format(c.getTime());
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            mBaseValues.db_sqlite_operations_logs.openWritable();

                            // Records the category as offline with the first image and today's
                            // date. Only SQLException is caught here; other exceptions fall
                            // through to the outer catch.
                            mBaseValues.db_sqlite_operations_logs.insertMoreRecipes(mCategory.getDbname(), mCategory.getName(), first_img, date_time);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Ends the download state so onResume stops showing the "downloading"
                        // snackbar.
                        downloading = false;

                        initialiseFab();
                        // The "downloaded" snackbar appears only when showSnack was set by
                        // downloadCategory. Its View action opens the offline list.
                        if (showSnack) {
                            Snackbar snackbar = Snackbar
                                    .make(rootView, getString(R.string.catDownloaded), Snackbar.LENGTH_LONG)
                                    .setAction(getString(R.string.View), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            try {
                                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                OfflineCategoriesFragment offlinecategoriesfragmnent = new OfflineCategoriesFragment();
                                                try {
                                                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                                                } catch (Exception ee) {
                                                    ee.printStackTrace();
                                                }
                                                transaction.replace(R.id.frame_container, offlinecategoriesfragmnent);

                                                transaction.addToBackStack(getString(R.string.offline_title));
                                                transaction.commit();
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRetry(int retryNo) {

            }


        });

    }

    /**
     * Builds the no-connection dialog without showing it. Each caller calls show() on the result.
     */
    public AlertDialog makeAndShowDialogBox() {

        // Cancellable. Cancelling, or pressing the negative button, sends the user back.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)

                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Still offline opens a new copy of this dialog, so retrying loops
                            // until the device is online or the user leaves.
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                makeAndShowDialogBox().show();

                            } else {
                                // A manual retry resets the attempt count, so the network
                                // callbacks may retry twice more.
                                attempt = 0;
                                LoadCategoryAsyncTask prep = new LoadCategoryAsyncTask(totalSetCount);
                                prep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Leaving the dialog goes back through the activity, which leaves this
                            // grid.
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
        return dialog;
    }

    /**
     * Builds the no-results dialog without showing it. Both OK and cancel go back.
     */
    public AlertDialog makeAndShowErrorDialog() {

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.sorry))
                .setMessage(getString(R.string.no_results))
                .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Only OK logs the failed search with the category database name.
                            // Cancelling goes back without logging.
                            BaseValues.logAnalytics("Search no result", mCategory.getDbname(), "SimCountry: " + BaseValues.simcountry + " Language: " + BaseValues.selected_language, true);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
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
        return dialog;
    }

    /**
     * Each call creates a new Typeface from the bundled asset instead of reusing one.
     */
    public Typeface getTypeface() {

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        return tf;
    }

    /**
     * Bold face from the bundled WorkSans-Bold asset, passed to the adapter with the other two
     * faces.
     */
    public Typeface getTypefaceBold() {

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-Bold.ttf");
        return tf;
    }

    /**
     * Light face from the bundled Roboto-Light asset, used as the adapter's subheading font.
     */
    public Typeface getTypeface_subheading() {

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        return tf;
    }

    /**
     * Starts storing this category for offline use. It sets the download state and requests the
     * first page, and the callbacks finish the work and show the "downloaded" snackbar.
     */
    private void downloadCategory(View recyclerview) {
        try {
            downloading = true;

            try {

                Snackbar.make(recyclerview, getString(R.string.downloadingCat), Snackbar.LENGTH_LONG)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Resetting attempt and passing loadFailed as true makes asyncExecute reload the grid
            // and fetch any missing recipes.
            attempt = 0;
            // Tells the callbacks to show the "downloaded" snackbar when storage finishes.
            showSnack = true;
            try {
                loadMoreView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests set 0 with nosRec=40 for this category's URL-encoded database name.
            asyncExecute(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT))
                    + "?"
                    + "type=category" + "&page=" + URLEncoder.encode(mCategory.getDbname()) + "&set=" + 0 + "&nosRec=40" + mBaseValues.append_UrlParameters(), true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for this category's pop-in ad. When it is marked visible, the ad object is
     * kept in mPopInAdObject and its image is loaded through ImageLoader.
     */
    private void getPopInAdCategory() {
        try {
            String uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));
            // The database name is URL-encoded, so names containing query characters do not break
            // the request.
            uri += "?type=popinadCategory" + "&page=" + URLEncoder.encode(mCategory.getDbname()) + mBaseValues.append_UrlParameters();

            mBaseValues.get_asyncObj().get(uri, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonStr = new String(responseBody);
                        JSONObject object = new JSONObject(jsonStr);
                        String adVisibility = "false";
                        try {
                            adVisibility = object.getJSONObject("popinAd2").getString("isVisible");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only the exact string "true" enables the ad. A missing popinAd2 leaves
                        // the default "false".
                        if(adVisibility != null && !adVisibility.isEmpty() && adVisibility.equals("true"))
                        {
                            // The object is stored before the image request. A missing image field
                            // then throws after storage, leaving the object set.
                            mPopInAdObject = object.getJSONObject("popinAd2");

                            // The image is loaded without a target view. The listener callbacks
                            // are empty, so the result is not handled here.
                            ImageLoader.getInstance().loadImage(mPopInAdObject.getString("image"), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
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

    private void refreshAdNativeCategoryPage(boolean premium, boolean add, String adUnit, int index) {
    }


}
