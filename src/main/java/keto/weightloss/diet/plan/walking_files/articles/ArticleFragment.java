/*
 * Shows a scrolling list of articles that are downloaded as a JSON array and cached in shared
 * preferences. onCreateView renders any cached JSON at once. It then calls getJson when there is
 * no cache, or when the stored day stamp differs from today's date. getJson builds the request
 * URL, downloads the array, caches it and re-parses it when its element count has changed.
 * parseJson turns each element into an articleCategory. setRecycleView and loadDatas attach the
 * adapter only while a connection is reported, and otherwise show a retry dialog.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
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
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends Fragment {
    private RecyclerView recyclerView;
    ArrayList<articleCategory> articleCategories;
    ProgressBar articleProgressBar;
    /**
     * Supplies the URL parameters and the async HTTP client used by getJson; it is shared with
     * SecondActivity when that is the host, otherwise built here.
     */
    public BaseValues mBaseValues;
    SharedPreferences sharedPreferences;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_article, container, false);

        // Any failure in the host check or cast falls back to a fresh BaseValues, so getJson
        // always has one to use.
        try {
            if (getActivity() instanceof SecondActivity) {
                mBaseValues = ((SecondActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        articleProgressBar = (ProgressBar) rootView.findViewById(R.id.articleProgressBar);
        sharedPreferences = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // An empty string under "articlejsonval" means nothing is cached; otherwise the cached
        // array is shown before any download starts.
        String jsondatass = sharedPreferences.getString("articlejsonval", "");
        if (!jsondatass.trim().equals("")) {
            parseJson(jsondatass);
            try {
                articleProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Two day stamps are used: "articleDataSeed" limits requests made from here, and
            // "articleSeed" in getJson limits cache writes. The stamp is saved before the request,
            // so a failed download is not retried from this view until the date string changes.
            if (sharedPreferences.getString("articlejsonval", "").equals("")) {
                getJson();
            } else {
                Date date = Calendar.getInstance().getTime();
                // The stamp is only compared for equality, so any day-level format works; for
                // example, a new calendar day gives a new string and triggers one fetch.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String strDate = sdf.format(date);

                if (!sharedPreferences.getString("articleDataSeed", "").equals(strDate)) {
                    sharedPreferences.edit().putString("articleDataSeed", strDate).apply();
                    getJson();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void getJson() {
        try {
            // The URL is the resource base plus the BaseValues parameters plus the fixed query
            // below; a failure while appending still sends the partial URL.
            String url = getString(R.string.app_article_url) + mBaseValues.append_UrlParameters();
            try {
                url += "&rstream&page=1&num=60";
                if (getActivity().getPackageName().equals("low.carb.recipes.diet")) {
                    url += "&appname=keto.weightloss.diet.plan";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("artilcejson",url);

            sharedPreferences.getString("articlejsonval", "");
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The body is decoded with the platform default charset. An empty body
                        // skips everything, leaving the progress bar visible.
                        String jsonval = new String(responseBody);
                        if (!jsonval.equals("")) {
                            // Parsing before caching means a malformed body throws here, is caught
                            // below, and leaves the existing cache untouched.
                            JSONArray images = new JSONArray(jsonval);
                            try {
                                Date date = Calendar.getInstance().getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                String strDate = sdf.format(date);

                                // The cache is replaced at most once per date stamp. A second
                                // successful download on the same day is not stored, though the
                                // count check below can still display it.
                                if (!sharedPreferences.getString("articleSeed", "").equals(strDate)) {
                                    sharedPreferences.edit().putString("articleSeed", strDate).apply();
                                    sharedPreferences.edit().putString("articlejsonval", "" + jsonval).apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A re-render happens only when the element count differs from the
                            // last download. For example, the first run compares the default 0
                            // with 60 and parses, but a later response of 60 edited items is not
                            // re-rendered.
                            if (sharedPreferences.getInt("jsonvalLength", 0) != images.length()) {
                                parseJson("" + jsonval);
                            }

                            sharedPreferences.edit().putInt("jsonvalLength", images.length()).apply();
                            try {
                                // Hidden on every non-empty response, whether or not the list was
                                // rebuilt.
                                articleProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        articleProgressBar.setVisibility(View.GONE);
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
     * Rebuilds the list from scratch on each call, so the cached render and a later download each
     * produce a new adapter.
     */
    public void parseJson(String json) {
        JSONObject obj;
        try { articleProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        articleCategories = new ArrayList<>();
        try {
            JSONArray trendingarray=new JSONArray(json);
            for (int i = 0; i < trendingarray.length(); i++) {
                obj=trendingarray.getJSONObject(i);
                // A malformed field falls back to its default instead of dropping the article
                String author = "";
                try {
                    if(obj.has("Author")){
                        author = obj.getString("Author");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int id = 0;
                try {
                    if(obj.has("id")){
                        id= obj.getInt("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String title = "";
                try {
                    if(obj.has("Title")){
                        title = obj.getString("Title");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the first entry of the "img" array is used. An empty array throws, and the
                // catch leaves the image as an empty string.
                String img = "";
                try {
                    if(obj.has("img")){
                        JSONArray imgArray = obj.getJSONArray("img");
                        img = imgArray.getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The key is read exactly as spelled; as with "img", only the first array entry is
                // taken.
                String decsription="";
                try {
                    if (obj.has("decsription")) {
                        JSONArray decsriptionArray = obj.getJSONArray("decsription");
                        decsription = decsriptionArray.getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index i always equals the current list size here, so this appends items in
                // server order.
                articleCategories.add(i, new articleCategory(author, title, id, img, decsription));
            }
            setRecycleView(articleCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view is looked up again on each call and gets a new layout manager and adapter,
     * replacing any earlier one.
     */
    public void setRecycleView(ArrayList<articleCategory> categories) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.articleRecyclerView);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before they are recycled.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArticleReadAdapter recyclerAdapter = new ArticleReadAdapter(getActivity(), categories);
        loadDatas(getActivity(), recyclerView, recyclerAdapter);
    }

    /**
     * Items parsed while offline are not shown until a retry from the dialog finds a connection.
     */
    public void loadDatas(Context mContext, RecyclerView mRecyclerView, ArticleReadAdapter mRecyclerAdapter) {
        boolean connectionStatus;
        try {
            connectionStatus = isOnline(mContext);
            if (connectionStatus) {
                mRecyclerView.setAdapter(mRecyclerAdapter);
            } else {
                AlertDialog alertBox;
                alertBox = makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter);
                alertBox.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats a network as usable only when an active one exists and reports connected. If the
     * check itself throws, it returns true so the list is still shown.
     */
    public boolean isOnline(Context mContext) {

        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user must choose Retry or Cancel. If
     * building fails, null is returned, and the show call in loadDatas throws into its catch.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final RecyclerView mRecyclerView, final ArticleReadAdapter mRecyclerAdapter) {
        android.app.AlertDialog dialogBox = null;
        try {
            dialogBox = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            boolean connectionStatus;
                            try {
                                connectionStatus = isOnline(mContext);
                                if (connectionStatus) {
                                    mRecyclerView.setAdapter(mRecyclerAdapter);
                                } else {
                                    // Each failed retry shows a new dialog in place of the one the
                                    // button click dismissed, so the prompt repeats until a
                                    // connection is found or the user cancels.
                                    makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes the whole host screen; if the context is not an
                            // Activity, the cast fails and the error is only logged.
                            try {
                                ((Activity) mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogBox;
    }


}
