/*
 * Shows a list of articles fetched as a JSON array, using a copy cached in SharedPreferences so
 * the list can appear before the network answers. onCreate renders any cached JSON through
 * parseJson, then getJson requests fresh data, stores it, and re-renders only when the element
 * count has changed. parseJson turns each element into an articleCategory and hands the list to
 * setRecycleView, which builds an ArticleReadAdapter. The adapter is attached only when the device
 * reports a connection; otherwise a retry dialog keeps asking until the device is online or the
 * user closes the screen.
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
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Rebuilt from scratch by every parseJson call, so it holds only the most recently parsed
     * response.
     */
    ArrayList<articleCategory> articleCategories;
    ProgressBar articleProgress;
    /**
     * Backed by "prefs.xml"; "articlejsonval" holds the last raw response and "jsonvalLength"
     * holds its element count.
     */
    SharedPreferences sharedPreferences;
    public BaseValues mBaseValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        mBaseValues = new BaseValues(this, null);
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);

        articleProgress = findViewById(R.id.articleProgress);
        // A blank or missing cache means nothing is drawn yet, and getJson shows the progress bar
        // instead.
        String articlejson = sharedPreferences.getString("articlejsonval", "");
        if (!articlejson.trim().equals("")) {
            parseJson(articlejson);
        }
        // Called even when a cache exists, so cached content is shown first and replaced only if
        // the server returns a different number of items.
        getJson();
    }

    public void getJson() {
        try {
            // The request URL is the resource URL plus the BaseValues parameters, followed by a
            // fixed request for page 1 with up to 60 items.
            String jsonUrl = getString(R.string.app_article_url) + mBaseValues.append_UrlParameters();
            try {
                jsonUrl = jsonUrl + "&rstream&page=1&num=60";
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("artilcejson", jsonUrl);
            // The spinner appears only on a cold start with no cached JSON; with a cache, the old
            // list stays visible while loading.
            if (sharedPreferences.getString("articlejsonval", "").equals("")) {
                articleProgress.setVisibility(View.VISIBLE);
            }

            mBaseValues.get_asyncObj().get(jsonUrl, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // JSON Formatted string
                        String response = new String(responseBody);

                        // An empty body leaves the progress bar, the cache and the list untouched.
                        if (!response.equals("")) {
                            articleProgress.setVisibility(View.GONE);
                            // Parsing happens before the cache write, so a body that is not a JSON
                            // array throws here and is never stored.
                            JSONArray jsonArray = new JSONArray(response);
                            sharedPreferences.edit().putString("articlejsonval", response + "").apply();
                            // Re-rendering depends on the count alone. On first run the stored
                            // count defaults to 0, so a 60-item reply differs and is parsed. A
                            // later 60-item reply matches, and the list already shown is kept even
                            // if item contents differ.
                            if (sharedPreferences.getInt("jsonvalLength", 0) != jsonArray.length()) {
                                parseJson(response + "");
                            }
                            // Written after the comparison so the next response is compared
                            // against this one.
                            sharedPreferences.edit().putInt("jsonvalLength", jsonArray.length()).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // Only hides the spinner; whatever list is already shown stays.
                    articleProgress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An error parsing the outer array, or reading one element as an object, aborts the whole call
     * before setRecycleView and leaves the current list on screen.
     */
    public void parseJson(String articleJson) {
        articleCategories = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(articleJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String author = "";
                String imageUrl = "";
                int id = 0;
                String title = "";
                String disctiption = "";
                // Each field has its own try, so a mistyped field falls back to its default ("" or
                // 0) without dropping the article.
                try {
                    if (jsonObject.has("Author")) {
                        author = jsonObject.getString("Author");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (jsonObject.has("id")) {
                        id = jsonObject.getInt("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (jsonObject.has("Title")) {
                        title = jsonObject.getString("Title");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (jsonObject.has("img")) {
                        // Image and description arrive as arrays, and only their first entry is
                        // used; an empty array throws and leaves the default.
                        JSONArray imgJsonArray = jsonObject.getJSONArray("img");
                        imageUrl = imgJsonArray.getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (jsonObject.has("decsription")) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("decsription");
                        disctiption = jsonArray1.getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Inserting at index 0 reverses the server order: elements A, B, C become C, B, A,
                // so the last element is shown on top.
                articleCategories.add(0, new articleCategory(author, title, id, imageUrl, disctiption));
            }
            setRecycleView(articleCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRecycleView(ArrayList<articleCategory> articleCategories) {
        // Runs on every parse, so a refresh builds a fresh adapter rather than updating the old
        // one.
        recyclerView = (RecyclerView) findViewById(R.id.articleRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ArticleActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        ArticleReadAdapter recyclerAdapter = new ArticleReadAdapter(ArticleActivity.this, articleCategories);
        loadDatas(ArticleActivity.this, recyclerView, recyclerAdapter);
    }

    /**
     * The adapter is set only when online; offline, the list stays empty behind the dialog even
     * when the data came from the cache.
     */
    public void loadDatas(Context mContext, RecyclerView mRecyclerView, ArticleReadAdapter mRecyclerAdapter) {
        try {
            if (isOnline(mContext)) {
                mRecyclerView.setAdapter(mRecyclerAdapter);
            } else {
                makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline(Context mContext) {
        // Starts as true, so if the connectivity lookup throws, the device is treated as online.
        boolean isConn = true;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            isConn = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConn;
    }

    /**
     * Only creates the dialog, and callers call show(). If building throws, it returns null and
     * the caller's show() fails inside that caller's catch.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final RecyclerView mRecyclerView, final ArticleReadAdapter mRecyclerAdapter) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Retry checks again and either attaches the adapter or shows a
                                // new, identical dialog.
                                boolean isConn = isOnline(mContext);
                                if (isConn) {
                                    mRecyclerView.setAdapter(mRecyclerAdapter);
                                } else {
                                    makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes the whole activity; mContext must be an Activity for
                            // the cast to succeed, otherwise the exception is only printed.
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
        return alertDialog;
    }

}
