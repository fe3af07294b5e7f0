/*
 * Shows the categories of one named list in a vertical RecyclerView, reading them as a JSON array
 * cached in a local database and downloading that array from a web API when the cached copy can't
 * be used. onCreateView takes the list name and title from the fragment arguments and starts
 * LoadCategoryListAsyncTask. When that task can't build an adapter, asyncExecute downloads the
 * array, stores it in the cache and starts the task again, with the shared attempt counter
 * limiting how often this repeats. Two dialogs handle the offline and no-result cases, by retrying
 * or by going back. LoadBannerAds fetches an in-app banner and makes a click open a deep link or
 * an InAppFragment.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.CatListRecyclerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends Fragment {
    static final String TAG = "GridFragment";
    private boolean loading;
    private int previousTotal;
    private int visibleThreshold;

    /**
     * Counts network refetches in the current load cycle: asyncExecute starts the cache task again
     * only while this is below 2, and the retry button in the no-connection dialog resets it to 0.
     */
    int attempt = 0;
    int runcount = 0;
    /**
     * Fields outlive the fragment's view, so once this is true a recreated view (for example after
     * returning from the back stack) does not log the "Category list loaded" event again.
     */
    boolean logged = false;
    int mainTry = 0;
    View rootView;
    RecyclerView gridView;
    ProgressWheel progress_material;
    ImageLoader nostra_imageloader;
    BaseValues mBaseValues;
    CatListRecyclerAdapter categoryAdapter;
    String selected_language;
    LinearLayoutManager mLayoutManager;
    String catListName;
    AdView adView;
    ImageView img_InappAd;
    String TAG_ANALYTICS = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_catlist, container, false);
        progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        try {
            if (nostra_imageloader == null) {
                nostra_imageloader = ImageLoader.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The list name is both the cache key and the listname query value; if there are no
            // arguments, the outer catch skips all remaining setup and only the bare inflated
            // layout is returned.
            catListName = this.getArguments().getString("catlistname");
            try {
                String messageMobile = this.getArguments().getString("title");
                getActivity().setTitle(messageMobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!logged) {
                try {
                    TAG_ANALYTICS = "Category list loaded";
                    BaseValues.logAnalytics("Category list loaded", catListName, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The casts assume the host is MainActivity; any other host throws here, and the
            // exception only leaves the toolbar and search box as they were.
            try {
                ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            logged = true;
            // Falls back to a new BaseValues when the host's instance can't be read or is null, so
            // the database and HTTP calls made later always have an object to use.
            try {
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            } catch (Exception e) {

                mBaseValues = new BaseValues(getActivity(), null);
            }
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null);
            }
            selected_language = BaseValues.selected_language;
            gridView = (RecyclerView) rootView.findViewById(R.id.recycler_grid);
            mLayoutManager = new LinearLayoutManager(getActivity());
            gridView.setLayoutManager(mLayoutManager);
            // The wheel stays visible until an adapter is attached or a failure path hides it.
            progress_material.setVisibility(View.VISIBLE);
            new LoadCategoryListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Banner views are set up only for users who are neither premium nor have bought ad
            // removal.
            if (!BaseValues.premium && !BaseValues.removeads_IAP) {
                try {
                    adView = (AdView) rootView.findViewById(R.id.adView);
                    // The banner is made visible only in the ad-loaded callback.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adView.setVisibility(View.VISIBLE);
                            super.onAdLoaded();
                        }
                    });
                    img_InappAd = (ImageView) rootView.findViewById(R.id.bannerInappAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Downloads the category array, writes it to the cache under catListName, then decides whether
     * to read the cache again or report an error. The request URL is the base endpoint with the
     * URL-encoded list name plus the parameters from append_UrlParameters.
     */
    private void asyncExecute(String cat_position, Boolean loadFailed) {

        String url = "https://cookbook-api.example/RIA/allCategories.php?get=1&listname=" + URLEncoder.encode(catListName);
        String appendString = mBaseValues.append_UrlParameters();
        final String selCategory = url + appendString;

        mBaseValues.get_asyncObj().get(selCategory, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String jsonString = new String(response);
                    JSONObject mas_jsonObj = new JSONObject(jsonString);
                    // The response must be an object with a "categories" array; a missing key or
                    // invalid JSON throws and goes to the catch below.
                    JSONArray categoryArray = mas_jsonObj.getJSONArray("categories");
                    mBaseValues.db_sqlite_operations_others.openWritable();
                    // The array is stored as text, and LoadCategoryListAsyncTask parses it again
                    // with new JSONArray.
                    mBaseValues.db_sqlite_operations_others.insertCatList(catListName, catListName, categoryArray.toString());
                    mBaseValues.db_sqlite_operations.close();
                    // The only caller passes true here. Trace: the first cache failure finds
                    // attempt 0, raises it to 1 and reruns the task; a second failure raises it to
                    // 2 and reruns; a third finds attempt at 2, so it hides the wheel and shows
                    // the no-connection dialog if offline, otherwise the no-results dialog.
                    if (loadFailed && attempt < 2) {
                        attempt++;
                        new LoadCategoryListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (attempt >= 2) {
                        progress_material.setVisibility(View.GONE);
                        if (!BaseValues.isOnline(getActivity(), true)) {
                            AlertDialog dialog = makeAndShowDialogBox();
                            dialog.show();
                        } else {
                            if (loadFailed) {
                                AlertDialog dialog = makeAndShowErrorDialog();
                                dialog.show();
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();

                    try {
                        progress_material.setVisibility(View.GONE);
                        if (loadFailed) {
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                AlertDialog dialog = makeAndShowDialogBox();
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            // Covers HTTP errors and failed connections alike; a dialog appears only when the
            // device reports being offline, otherwise only the wheel disappears.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {

                    progress_material.setVisibility(View.GONE);
                    if (!BaseValues.isOnline(getActivity(), true)) {
                        AlertDialog dialog = makeAndShowDialogBox();
                        dialog.show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }


        });
    }

    /**
     * Builds the dialog without showing it; every caller calls show() itself.
     */
    public AlertDialog makeAndShowDialogBox() {
        AlertDialog dialogNetworkError = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(
                        getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Still offline: a fresh copy of this dialog is shown instead of
                                // retrying. Online: the attempt counter is reset to 0, so the new
                                // load again gets up to two refetches.
                                try {
                                    if (!BaseValues.isOnline(getActivity(), true)) {
                                        AlertDialog networkDialog = makeAndShowDialogBox();
                                        networkDialog.show();
                                    } else {
                                        attempt = 0;
                                        new LoadCategoryListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                )

                .setNegativeButton(
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                try {
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        return dialogNetworkError;
    }

    /**
     * Like the no-connection dialog, this is only built here; both the OK button and cancelling
     * leave the screen through the activity's back navigation.
     */
    public AlertDialog makeAndShowErrorDialog() {
        AlertDialog errorDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.sorry))
                .setMessage(getString(R.string.no_results))
                .setPositiveButton(
                        getString(R.string.ok_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                try {
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                ).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        return errorDialog;
    }


    /**
     * Reads the cached list off the UI thread and attaches the adapter on it. Each run is a new
     * instance, so loadFailed starts false every time.
     */
    public class LoadCategoryListAsyncTask extends AsyncTask<Void, Void, Void> {
        boolean loadFailed = false;
        boolean expired = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            mainTry++;
            // Build the adapter from the cached list; any failure falls back to a network fetch
            try {
                mBaseValues.db_sqlite_operations.openReadable();
                String quotesCatList = mBaseValues.db_sqlite_operations_others.getCatList(catListName);
                mBaseValues.db_sqlite_operations.close();
                // If the cached text is missing or isn't a JSON array, this throws, and the run
                // ends with loadFailed set.
                JSONArray categoryArray = new JSONArray(quotesCatList);
                // The adapter is only built here; onPostExecute attaches it on the UI thread. A
                // detached fragment (null activity) also throws and counts as a failed load.
                categoryAdapter = new CatListRecyclerAdapter(categoryArray, getTypeface(), getTypeface_subheading(), getActivity().getSupportFragmentManager(), getActivity());
            } catch (Exception e) {
                loadFailed = true;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // On failure, the network path takes over, and after a successful download it starts a
            // new run of this task; the attempt counter is what keeps this loop finite.
            if (!loadFailed) {
                gridView.setAdapter(categoryAdapter);
                progress_material.setVisibility(View.GONE);
            } else {
                asyncExecute("", loadFailed);
            }

        }
    }

    /**
     * Creates a new Typeface from the assets on every call; each adapter construction calls this
     * and getTypeface_subheading once.
     */
    public Typeface getTypeface() {
        return Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }

    public Typeface getTypeface_subheading() {
        return Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
    }


    /**
     * The request handler writes ad_img, ad_key and deeplinkBanner, and onPostExecute reads them
     * on the UI thread to decide whether to show the banner.
     */
    public class LoadBannerAds extends AsyncTask<Void, Void, Void> {
        String ad_img;
        String ad_key;
        String deeplinkBanner = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is kept Base64-encoded and decoded at run time, and the shared
                // query parameters are then appended to it.
                String banner_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWFkYmFubmVy", Base64.DEFAULT));
                final String queryUrl = banner_url + mBaseValues.append_UrlParameters();
                // onPostExecute reads ad_key right after this background method returns, so the
                // banner shows only if this handler has filled the fields by then.
                mBaseValues.get_syncObj().get(getActivity(), queryUrl, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String jsonString = new String(response);
                            JSONObject mas_jsonObj = new JSONObject(jsonString);
                            // Needs an "adImages" object with "url" and "key"; "deeplink" is read
                            // in its own try, so without it url and key are kept and
                            // deeplinkBanner stays empty.
                            JSONObject mas_jsonObjAdImages = mas_jsonObj.getJSONObject("adImages");
                            ad_img = mas_jsonObjAdImages.getString("url");
                            ad_key = mas_jsonObjAdImages.getString("key");
                            try {
                                deeplinkBanner = mas_jsonObjAdImages.getString("deeplink");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Downloads the image on this background thread, before onPostExecute
                            // displays the same URL in the banner view.
                            nostra_imageloader.loadImageSync(ad_img);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)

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
                // The banner is shown only for a key that is non-null, non-empty and not "none";
                // otherwise nothing changes.
                if (ad_key != null && !ad_key.isEmpty() && !ad_key.equals("none")) {
                    img_InappAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                BaseValues.logAnalytics("Inapp Banner Click", ad_key, BaseValues.simcountry, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A non-empty deep link takes priority over the in-app purchase
                            // screen.
                            if (deeplinkBanner != null && !deeplinkBanner.isEmpty()) {
                                ((MainActivity) getActivity()).openDeepLink(deeplinkBanner, "", getActivity().getSupportFragmentManager(), false);
                            } else {
                                try {
                                    Fragment newFragment = new InAppFragment();
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // InAppFragment gets the "IAP Banner" source and the ad key.
                                    // The transaction is added to the back stack, so back returns
                                    // to this list.
                                    Bundle argsBundle = new Bundle();
                                    argsBundle.putSerializable("from", "IAP Banner");
                                    argsBundle.putSerializable("key", ad_key);
                                    newFragment.setArguments(argsBundle);
                                    transaction.replace(R.id.frame_container, newFragment);
                                    transaction.addToBackStack(getString(R.string.premium_title));
                                    transaction.commit();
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
}
