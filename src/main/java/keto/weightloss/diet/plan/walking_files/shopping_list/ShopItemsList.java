/*
 * Shows a grocery list grouped by aisle, built from the recipe codes in the user's stored meal
 * plan. onCreate picks a cached list by the "perishableOrNot" extra and either shows it through
 * parseJson or shows a spinner. It then calls loadWebview, which checks connectivity and passes
 * the code string from getRecipeCodes to downloadDatas. Each download response is cached in
 * SharedPreferences and re-parsed into shoppingCategories, which feed the RecyclerView's adapter.
 * When offline, a no-connection dialog offers a retry or closes the screen; sharing builds plain
 * text from the combined cache, but only when a purchase or subscription flag is set.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopItemsList extends AppCompatActivity {
    ArrayList<shoppingCategory> shoppingCategories;
    ArrayList<String> ingredients;
    BaseValues mBaseValues;
    RecyclerView recyclerView;
    /**
     * Guards setRecycleView so the view and its layout manager are set up once; later parses only
     * swap in a new adapter.
     */
    Boolean recyclerViewSet = false;
    LinearLayoutManager layoutManager;
    /**
     * Reused buffer for the share text; parseSharingData clears it on each share so that earlier
     * lists do not pile up.
     */
    StringBuilder shareShoppingList;
    SharedPreferences sharedPreferences;
    ProgressBar shopLoading;
    RelativeLayout groceryListLayout;
    /**
     * Expected to be "perishable" or "nonperishable". It selects the cache key, the day limit in
     * getRecipeCodes and a bare flag added to the request URL; any other value falls back to the
     * combined "shoplistjson" cache and the full plan length.
     */
    String perishableOrNot = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_items_list);
        // The same preferences file holds the meal plan ("jsonval"), the seed, the purchase flags
        // and the cached lists written by the download callbacks.
        sharedPreferences = this.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        perishableOrNot = getIntent().getStringExtra("perishableOrNot");
        shareShoppingList = new StringBuilder();
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int mHeight = displayMetrics.heightPixels;
            int mWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            shopLoading = (ProgressBar) findViewById(R.id.shopLoading);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        groceryListLayout = (RelativeLayout) findViewById(R.id.groceryListLayout);

        // Starts from the combined cache and switches to the per-type key only for the two known
        // values.
        String data = sharedPreferences.getString("shoplistjson", "");
        if(perishableOrNot.equals("nonperishable")){
            data = sharedPreferences.getString("nonperishable","");
        }
        else if(perishableOrNot.equals("perishable")){
            data = sharedPreferences.getString("perishable","");
        }

        // With no cached list, the list stays hidden and the spinner shows until the first
        // download's onSuccess in the no-cache branch reverses this.
        if (data.trim().equals("")) {
            groceryListLayout.setVisibility(View.GONE);
            shopLoading.setVisibility(View.VISIBLE);
        } else {
            parseJson("" + data);
        }
        // Runs even when a cached list was shown, so every opening refreshes the list from the
        // network.
        loadWebview();
    }

    /**
     * Builds the "codes" query value: the comma-separated "code" of each exercise entry for the
     * first limit days of the first "you" plan, then "&seed=" and the stored seed (default
     * "0000"). For example, limit 2 with codes A,B on day 0 and C on day 1 gives
     * "A,B,C&seed=0000". The result is also saved under "recipeCodeset". Returns "" when no plan
     * JSON is stored.
     */
    public String getRecipeCodes() {
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            String recipeJson = sharedPreferences.getString("jsonval", "");
            if (!recipeJson.equals("")) {
                ArrayList<String> recipeCodes = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                try {
                    JSONArray daysJsonList = new JSONObject(recipeJson).getJSONObject("plans").getJSONArray("you").getJSONObject(0).getJSONArray("days");
                    // Only frequencies 0 (3 days) and 1 (7 days) cap perishable lists; any other
                    // stored value keeps the whole plan length.
                    int shoppingFrequency=sharedPreferences.getInt("shoppingFrequency",0);
                    int limit= daysJsonList.length();
                    // Perishable lists cover only the next few days, non-perishable ones at most four weeks
                    if(perishableOrNot.equals("perishable")){
                        if(shoppingFrequency==0){
                            limit=3;
                        }
                        else if(shoppingFrequency==1){
                            limit=7;
                        }
                    }
                    else if(perishableOrNot.equals("nonperishable")){
                        // For example, a 35-day plan is cut to 28 days, while a 20-day plan keeps
                        // all 20.
                        if(daysJsonList.length()>28){
                            limit=28;
                        }
                    }
                    // If any step throws here, the catch below keeps whatever codes were already
                    // appended, but without the seed suffix, and that partial string is still
                    // stored and returned.
                    for (int p = 0; p < limit; p++) {
                        JSONObject dayObj1 = new JSONObject(daysJsonList.get(p).toString());
                        JSONArray exercisesArray = dayObj1.getJSONArray("exercises");
                        for (int i = 0; i < exercisesArray.length(); i++) {
                            JSONObject dayObj = new JSONObject(exercisesArray.get(i).toString());
                            recipeCodes.add(dayObj.getString("code"));
                            // Only the last code of the last counted day gets no trailing comma.
                            if (p == limit - 1 && i == exercisesArray.length() - 1) {
                                builder.append(dayObj.getString("code"));
                            } else {
                                builder.append(dayObj.getString("code")).append(",");
                            }
                        }
                    }
                    builder.append("&seed=").append(sharedPreferences.getString("shoppingSeedVal", "0000"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sharedPreferences.edit().putString("recipeCodeset", "" + builder.toString()).apply();
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects a JSON array of objects, each with an "aisle" string and an "ingredients" array,
     * whose entries are read as strings. Each category gets its own fresh ingredient list and the
     * array length as its count. If parsing throws, the adapter is not replaced and the list
     * already on screen stays.
     */
    private void parseJson(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            shoppingCategories = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String category = jsonObject.getString("aisle");
                JSONArray jsonObject1 = jsonObject.getJSONArray("ingredients");
                ingredients = new ArrayList<>();
                for (int j = 0; j < jsonObject1.length(); j++) {
                    ingredients.add(jsonObject1.getString(j));
                }
                shoppingCategories.add(new shoppingCategory(category, ingredients, jsonObject1.length()));
            }
            // On the first successful parse this creates the RecyclerView; later calls, such as
            // after a background refresh, just attach a new adapter over the rebuilt categories.
            if (!recyclerViewSet) {
                setRecycleView();
            } else {
                recyclerView.setAdapter(new ShoppingListAdapter(this, shoppingCategories, recyclerView));
            }
            Log.d("asdfsafa", "size : " + shoppingCategories.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadDatas(String codeset) {
        String data = sharedPreferences.getString("shoplistjson", "");
        // codeset already carries "&seed=...", so the seed becomes its own query parameter; for
        // example, codes "A,B&seed=0000" with a perishable list end in
        // "&codes=A,B&seed=0000&perishable".
        String link = "https://shoplist.example/RIA/frames/createShoppingList.php?ajax=1&codes=" + codeset;
        if (!perishableOrNot.equals("")) {
            link = link + "&" + perishableOrNot;
        }
        Log.d("ewfwowfe", "link : " + link);
        if(perishableOrNot.equals("nonperishable")){
            data = sharedPreferences.getString("nonperishable","");
        }
        else if(perishableOrNot.equals("perishable")){
            data = sharedPreferences.getString("perishable","");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Two paths. With no cache, a snackbar shows progress, success reveals the list and
        // failure opens the retry dialog. With a cache, the refresh runs silently and failures are
        // only logged.
        if ((data == null || data.trim().equals(""))) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final Snackbar snackbar;
                // Network types 0 and 1 are ConnectivityManager's mobile and Wi-Fi constants; they
                // only choose the snackbar's message, and the request below is sent either way.
                if (connectivity.getNetworkInfo(0) != null) {
                    if (connectivity.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || connectivity.getNetworkInfo(1).getState()
                            == NetworkInfo.State.CONNECTED) {
                        snackbar = Snackbar.make(this.getWindow().getDecorView().getRootView(), "Downloading the content.", Snackbar.LENGTH_INDEFINITE);
                    } else {
                        Log.d("appdataupdate", "not showing error here");
                        snackbar = Snackbar.make(this.getWindow().getDecorView().getRootView(), "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);
                    }
                } else {
                    if (connectivity.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                        snackbar = Snackbar.make(this.getWindow().getDecorView().getRootView(), "Downloading the content.", Snackbar.LENGTH_INDEFINITE);
                    } else {
                        Log.d("appdataupdate", "not showing error");
                        snackbar = Snackbar.make(this.getWindow().getDecorView().getRootView(), "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);
                    }
                }
                snackbar.show();
                client.get(link, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(new String(bytes));
                            } catch (JSONException e) {
                                Log.d("jsonresultis", "result showing error is :" + e.getMessage());
                            }
                            try {
                                // The combined key is always overwritten, so it holds the latest
                                // download of either type; parseSharingData reads only this key.
                                sharedPreferences.edit().putString("shoplistjson", "" + jsonArray).apply();
                                if(perishableOrNot.equals("nonperishable")){
                                    sharedPreferences.edit().putString("nonperishable","" + jsonArray).apply();
                                }
                                else if(perishableOrNot.equals("perishable")){
                                    sharedPreferences.edit().putString("perishable","" + jsonArray).apply();
                                }
                                parseJson("" + jsonArray);
                            } catch (Exception e) {
                                Log.d("jsonresultis", "sharedPreferences error is :" + e.getMessage());
                            }

                            try {
                                // The snackbar is indefinite, so it stays until it is dismissed
                                // here or in onFailure.
                                if (snackbar.isShown()) {
                                    snackbar.dismiss();
                                }
                            } catch (Exception e) {
                                Log.d("jsonresultis", "snackbar error is :" + e.getMessage());
                            }

                            try {
                                // Reverses the hidden-list and spinner state that onCreate set
                                // when there was no cache.
                                groceryListLayout.setVisibility(View.VISIBLE);
                                shopLoading.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.d("jsonresultis", "visibility error is :" + e.getMessage());
                            }

                        } catch (Exception e) {
                            try {
                                Log.d("jsonresultis", "error is :" + e.getMessage());
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        try {
                            Log.e("jsonresultis error: ", throwable.getMessage() + i);
                        } catch (Exception ed) {
                            ed.printStackTrace();
                        }
                        try {
                            // With nothing cached there is nothing to show, so the user gets the
                            // retry or close dialog.
                            snackbar.dismiss();
                            makeAndShowDialogBox().show();
                        } catch (Exception ed) {
                            ed.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                Log.d("appdataupdate", "updated error is " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            try {
                Log.d("appdataupdate", "entered first with some json exists");
                client.get(link, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            // Unlike the no-cache branch, a parse failure here jumps to the outer
                            // catch before any preference is written, so the old cache stays in
                            // place.
                            JSONArray jsonArray = new JSONArray(new String(bytes));
                            try {
                                sharedPreferences.edit().putString("shoplistjson", "" + jsonArray).apply();
                                if(perishableOrNot.equals("nonperishable")){
                                    sharedPreferences.edit().putString("nonperishable","" + jsonArray).apply();
                                }
                                else if(perishableOrNot.equals("perishable")){
                                    sharedPreferences.edit().putString("perishable","" + jsonArray).apply();
                                }
                                // A cached list was already parsed in onCreate, so recyclerViewSet
                                // is true and this only replaces the adapter.
                                parseJson("" + jsonArray);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // Failures are only logged, which leaves the cached list on screen.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        try {
                            Log.e("jsonresultis error: ", throwable.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                Log.d("appdataupdate", "updated " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void setRecycleView() {
        // Set first so that any later parseJson call reuses this view instead of configuring it
        // again.
        recyclerViewSet = true;
        recyclerView = (RecyclerView) findViewById(R.id.groceryItemsRV);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter also receives the RecyclerView itself alongside the categories.
        ShoppingListAdapter adapter = new ShoppingListAdapter(this, shoppingCategories, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds share text from the combined cache, with the aisle names padded by blank lines and
     * numbered items that restart at 1 for each aisle. For example, "Dairy" with milk and cheese
     * gives "\n\nDairy\n\n1. milk\n2. cheese\n". Ingredient entries must be objects with a "name"
     * field here; if any entry cannot be read that way, the catch skips the share. An empty cache
     * does nothing.
     */
    private void parseSharingData() {
        String data = sharedPreferences.getString("shoplistjson", "");
        if (data != null && !data.trim().equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                shareShoppingList.setLength(0);
                shoppingCategories = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String category = jsonObject.getString("aisle");
                    shareShoppingList.append("\n\n").append(category).append("\n\n");
                    JSONArray jsonObject1 = jsonObject.getJSONArray("ingredients");
                    for (int j = 0; j < jsonObject1.length(); j++) {
                        JSONObject ingredientObject = jsonObject1.getJSONObject(j);
                        shareShoppingList.append(j + 1).append(". ").append(ingredientObject.getString("name")).append("\n");
                    }
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Shopping List");
                intent.putExtra(Intent.EXTRA_TEXT, shareShoppingList.toString());
                // The chooser lets the user pick the app that receives the plain-text list.
                startActivity(Intent.createChooser(intent, "Share via"));
                Log.d("asfefhrd", "shopping list : " + shareShoppingList.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Online, it downloads using the current recipe codes; offline, it shows the no-connection
     * dialog instead.
     */
    public void loadWebview() {
        try {
            if (isOnline(this)) {
                downloadDatas(getRecipeCodes());
            } else {
                makeAndShowDialogBox().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and is connected; if the lookup itself throws, it
     * returns true and the download is attempted.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns the built dialog without showing it; callers call show(). If building throws, the
     * result is null, and the caller's show() then throws into its own catch. The dialog cannot be
     * dismissed by tapping outside or pressing back, so one of its two buttons must be chosen.
     */
    private AlertDialog makeAndShowDialogBox() {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                if (isOnline(ShopItemsList.this)) {
                                    downloadDatas(getRecipeCodes());
                                } else {
                                    makeAndShowDialogBox().show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Cancel closes this screen entirely, since there may be no list
                                // to show.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            dialog = alert.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Takes a View, so it can serve as an XML click handler. Any one of the three purchase flags
     * unlocks sharing; otherwise a premium prompt appears.
     */
    public void shareGroceryList(View view) {
        if (sharedPreferences.getBoolean("purchased", false) ||
                sharedPreferences.getBoolean("monthlySubscribed", false) ||
                sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            parseSharingData();
        } else {
            new AlertDialog.Builder(this).setCancelable(true)
                    .setTitle(getString(R.string.congrats))
                    .setMessage(getString(R.string.discoverPremium))
                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Opens MainActivity with the "fromCardView" extra; this screen
                                // stays on the back stack.
                                Intent mainIntent = new Intent(ShopItemsList.this, MainActivity.class);
                                mainIntent.putExtra("fromCardView", "fromCardView");
                                startActivity(mainIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
        }
    }
}
