/*
 * Feeds the mixed vertical list of the "all" screen. Two parallel lists drive each row: loadOrder
 * names the row kind ("carnival", "groupDatas" or "allDatas"), and loadCount gives the category
 * index that "allDatas" rows use. Data arrives through refreshArraylist and refreshGrouplist, and
 * each of them swaps the order lists and redraws every row. Category rows turn JSON day strings
 * into ImageData items for a nested horizontal SubSetAdapter, while group rows host a
 * GroupAllCatAdapter. Clicks on the carnival row pass through an interstitial-ad counter kept in
 * preferences, and a separate connectivity check can raise a retry dialog.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.SubSetAdapter;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.newYouDiet.DietExploreData;
import keto.weightloss.diet.plan.walking_files.newYouDiet.HomeDietExploreAdapter;
import keto.weightloss.diet.plan.walking_files.youCategory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses the plain RecyclerView.ViewHolder type so one adapter can return three unrelated holder
 * classes; onBindViewHolder casts back based on loadOrder, so the kind at a position must not
 * change between creation and binding without a full refresh.
 */
public class NewAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Category entries reached through loadCount; stays null until refreshArraylist runs, so
     * "allDatas" rows bound before that throw inside their try blocks and stay empty.
     */
    ArrayList<youCategory> listDatas;
    /**
     * Group rows read the entry at (position minus the first "groupDatas" position), so this list
     * must follow the order of the "groupDatas" entries in loadOrder; while null, group rows are
     * hidden.
     */
    ArrayList<GroupCategoryData> groupCategoryData;
    /**
     * Rebuilt by every getImage call, so it holds only the items of the most recently bound
     * category row; each SubSetAdapter receives the list built for its own row.
     */
    ArrayList<ImageData> imageData;
    Context mContext;
    View view;
    Activity mActivity;
    BaseValues mBaseValues;
    /**
     * Row kind for each adapter position; its size is the item count.
     */
    ArrayList<String> loadOrder;
    /**
     * Parallel to loadOrder: for an "allDatas" row at position p, loadCount.get(p) is the index
     * into listDatas.
     */
    ArrayList<Integer> loadCount;
    int flag = 0;
    /**
     * Used by the carnival click flow; it is set to null once an ad has been shown and is replaced
     * through refreshInterstitial.
     */
    InterstitialAd mInterstitialAd;
    int size = 0;
    NewAllFragment newAllFragment;
    /**
     * The "prefs.xml" file with purchase, subscription, ad-counter and cached explore data; the
     * language setting is read from a different file named after the package.
     */
    SharedPreferences sharedPreferences;
    /**
     * width and height are only passed on to GroupAllCatAdapter.
     */
    int width;
    int height;

    /**
     * Only stores references; listDatas and groupCategoryData start null and are filled later by
     * the refresh methods.
     */
    public NewAllAdapter(Context mContext, Activity mActivity, BaseValues mBaseValues, ArrayList<String> loadOrder, ArrayList<Integer> loadCount,int width, int height,InterstitialAd mInterstitialAd,NewAllFragment newAllFragment) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mBaseValues = mBaseValues;
        this.loadOrder = loadOrder;
        this.width = width;
        this.height = height;
        this.loadCount = loadCount;
        this.mInterstitialAd = mInterstitialAd;
        this.newAllFragment = newAllFragment;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder can look up the row kind with
        // loadOrder.get(viewType); holders are therefore never reused between positions.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType equals the position, so this reads the row kind directly; only the three
        // strings handled below produce a holder.
        String type = loadOrder.get(viewType);
        switch (type) {
            case "carnival": {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carnival_top_all, parent, false);
                holder = new AllCarnivalViewHolder(view);
                break;
            }

            case "groupDatas": {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_lists_main_all, parent, false);
                holder = new CatListViewHolder(view);
                break;
            }
            case "allDatas": {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_data_content, parent, false);
                holder = new AllDataViewHolder(view);
                break;
            }

        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Binding switches on the same row kind used at creation, so each cast below matches the
        // holder built for this position.
        String type = loadOrder.get(position);
        switch (type) {
            case "allDatas":
                try {
                    AllDataViewHolder allDataViewHolder = (AllDataViewHolder) viewHolder;

                    try {
                        // loadCount maps the position to its category; e.g. loadOrder [carnival,
                        // allDatas, allDatas] with loadCount holding 0 and 1 at positions 1 and 2
                        // binds position 2 to listDatas.get(1).
                        if (listDatas.get(loadCount.get(position)).getCategoryName() != null) {
                            allDataViewHolder.mainHeadTextView.setText(listDatas.get(loadCount.get(position)).getCategoryName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The more card is hidden only when the category code is an empty string;
                        // a null code leaves it visible.
                        if (listDatas.get(loadCount.get(position)).getCategoryCode() != null && listDatas.get(loadCount.get(position)).getCategoryCode().equals("")) {
                            allDataViewHolder.moreCardView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each click logs an analytics event, then opens MainActivity with a category
                    // deep-link path built from the category code and with the category name as
                    // tag.
                    allDataViewHolder.moreCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bundle bundle = new Bundle();
                                // Analytics failures are caught separately so they never block the
                                // navigation below.
                                bundle.putString("language",Locale.getDefault().getLanguage());
                                FirebaseAnalytics.getInstance(mContext).logEvent("MoreFromAllClicked", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Navigation happens when either the code or the name is non-null.
                                if(listDatas.get(loadCount.get(position)).getCategoryCode() != null || listDatas.get(loadCount.get(position)).getCategoryName() != null){
                                    // Users with none of these four premium or purchase flags also
                                    // get itemPremium=true; anyone with at least one flag gets the
                                    // same intent without it.
                                    if (!sharedPreferences.getBoolean("cookbookPremiumTest", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("purchased", false)) {
                                        try {
                                            Intent openMainActivity = new Intent(mContext, MainActivity.class);
                                            // NEW_TASK lets the start work even when mContext is
                                            // not an Activity; CLEAR_TOP brings an existing
                                            // MainActivity forward and removes the activities
                                            // above it.
                                            openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            openMainActivity.putExtra("deeplinkURL", "cookbook.example/recipecategory/" + listDatas.get(loadCount.get(position)).getCategoryCode());
                                            openMainActivity.putExtra("tag", listDatas.get(loadCount.get(position)).getCategoryName());
                                            openMainActivity.putExtra("itemPremium", true);
                                            mContext.startActivity(openMainActivity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            Intent openMainActivity = new Intent(mContext, MainActivity.class);
                                            openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            openMainActivity.putExtra("deeplinkURL", "cookbook.example/recipecategory/" + listDatas.get(loadCount.get(position)).getCategoryCode());
                                            openMainActivity.putExtra("tag", listDatas.get(loadCount.get(position)).getCategoryName());
                                            mContext.startActivity(openMainActivity);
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
                    // Builds the nested horizontal list for this category from its days data.
                    getImage(listDatas.get(loadCount.get(position)).getDays(), loadCount.get(position), allDataViewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "groupDatas":
                try {
                    CatListViewHolder catListViewHolder = (CatListViewHolder) viewHolder;
                    // Group rows hide themselves until refreshGrouplist has supplied data.
                    if (groupCategoryData != null) {
                        try {
                            // The group index is the offset from the first "groupDatas" row; with
                            // loadOrder [carnival, allDatas, groupDatas, groupDatas], position 3
                            // maps to 3 - 2 = 1, which assumes the group rows form one contiguous
                            // run.
                            catListViewHolder.catHeaderText.setText(groupCategoryData.get(position - loadOrder.indexOf("groupDatas")).getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            catListViewHolder.catRecyclerView.setHasFixedSize(true);
                            catListViewHolder.catRecyclerView.setItemViewCacheSize(20);
                            catListViewHolder.catRecyclerView.setDrawingCacheEnabled(true);
                            catListViewHolder.catRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            LinearLayoutManager HorizontalLayout
                                    = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                            catListViewHolder.catRecyclerView.setLayoutManager(HorizontalLayout);
                            // A new child adapter is built on every bind, fed the group's children
                            // and the size values given to this adapter.
                            GroupAllCatAdapter catAdapter = new GroupAllCatAdapter(mContext, groupCategoryData.get(position - loadOrder.indexOf("groupDatas")).getGroupCategoryChildren(), mBaseValues,width,height);
                            catListViewHolder.catRecyclerView.setAdapter(catAdapter);
                        } catch (Exception e) {
                            // Any failure while building the child list hides the whole group row.
                            catListViewHolder.catRelativeLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    } else {
                        catListViewHolder.catRelativeLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "carnival":
                try {
                    AllCarnivalViewHolder allCarnivalViewHolder = (AllCarnivalViewHolder) viewHolder;

                    try {
                            // Language comes from the package-named preferences file, defaulting
                            // to "en"; any other language hides the carnival card.
                            SharedPreferences mSP = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                            String currentLang = mSP.getString("lang", "en");
                            if (!currentLang.equals("en")) {
                                allCarnivalViewHolder.carnivalCard.setVisibility(View.GONE);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        allCarnivalViewHolder.carnivalCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language",Locale.getDefault().getLanguage());
                                    FirebaseAnalytics.getInstance(mContext).logEvent("carnivalFromAllClicked", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                    // An interstitial is shown only when the counter has reached
                                    // 3, an ad is loaded, showAds is true and none of the
                                    // purchase, subscription or remove-ads flags is set.
                                    if (sharedPreferences.getInt("adShowCounter",0) >= 3 && mInterstitialAd != null && sharedPreferences.getBoolean("showAds",false) && !sharedPreferences.getBoolean("purchased",false) && !sharedPreferences.getBoolean("monthlySubscribed",false) && !sharedPreferences.getBoolean("sixMonthSubscribed",false) && !sharedPreferences.getBoolean("removeAdsPurchased",false)){
                                        // Resetting to 1 starts the next cycle: clicks without an
                                        // ad move the counter from 1 to 2 to 3, and the click
                                        // after that shows an ad again; starting from 0, the
                                        // fourth click is the first with an ad.
                                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                                        mInterstitialAd.show(mActivity);
                                        // The callback decides where the user goes once the ad
                                        // ends: through the remove-ads dialog after a dismissal,
                                        // or straight on after a failure.
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // Dropping the reference marks the ad as used, which
                                                // the dismiss and failure handlers check before
                                                // asking the fragment for a fresh ad.
                                                mInterstitialAd = null;
                                                try {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("lang","en"));
                                                    FirebaseAnalytics.getInstance(mContext).logEvent("FullScreenAdShownSubSet", bundle);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                try {
                                                    if(mInterstitialAd == null){
                                                        // Only a used ad triggers a reload through the
                                                        // fragment.
                                                        newAllFragment.loadAd();
                                                    }
                                                }catch (Exception e){e.printStackTrace();}
                                                try {
                                                    // The dialog is given the full display width in
                                                    // pixels.
                                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                                    int dialogWidth = displayMetrics.widthPixels;

                                                    // On this path, closing the remove-ads dialog is
                                                    // what finally opens CarnivalActivity.
                                                    RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, dialogWidth, new RemoveAdsDialog.OnDialogDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            Log.d("removeAds", "dismissed");
                                                            try {
                                                                Intent openCarnival = new Intent(mContext, CarnivalActivity.class);
                                                                mContext.startActivity(openCarnival);
                                                            }catch (Exception e){e.printStackTrace();}
                                                        }
                                                    });
                                                    removeAdsDialog.create();
                                                    removeAdsDialog.show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                try{
                                                    if(mInterstitialAd == null){
                                                        newAllFragment.loadAd();
                                                    }
                                                }catch (Exception e){e.printStackTrace();}
                                                try {
                                                    Intent openCarnival = new Intent(mContext, CarnivalActivity.class);
                                                    mContext.startActivity(openCarnival);
                                                }catch (Exception e){e.printStackTrace();}
                                            }

                                        });
                                    }else{
                                        // With no ad shown, the click counts toward the next ad
                                        // and opens CarnivalActivity directly.
                                        int newAdShowCounter = sharedPreferences.getInt("adShowCounter",0);
                                        newAdShowCounter += 1;
                                        sharedPreferences.edit().putInt("adShowCounter", newAdShowCounter).apply();
                                        try {
                                            Intent openCarnival = new Intent(mContext, CarnivalActivity.class);
                                            mContext.startActivity(openCarnival);
                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                    // Caps the counter for users who never see ads: a purchaser's
                                    // clicks move it from 3 to 4, and this resets it to 1, so the
                                    // value stays small.
                                    if(sharedPreferences.getInt("adShowCounter",0) >= 4){
                                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                                    }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The subtitle is the workout string followed by two spaces and a right
                        // arrow.
                        allCarnivalViewHolder.carnival_subText.setText(mContext.getResources().getString(R.string.workout)+"  \u2192");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The explore section is built only from a cached JSON array string; an
                        // empty or missing value skips it and leaves the views as laid out.
                        String dataString = sharedPreferences.getString("exploreRecipes","");
                        if(!dataString.equals("")){
                            JSONArray arr = new JSONArray(dataString);
                            ArrayList<DietExploreData> dietExploreData = new ArrayList<>();
                            // Each object yields a name and a category, with an empty string for
                            // any missing key, kept in array order.
                            for(int i=0;i<arr.length();i++){
                                String name = "";
                                String category = "";
                                if(arr.getJSONObject(i).has("name")) {
                                    name = arr.getJSONObject(i).getString("name");
                                }
                                if(arr.getJSONObject(i).has("category")){
                                    category = arr.getJSONObject(i).getString("category");
                                }
                                DietExploreData single = new DietExploreData(name,category);
                                dietExploreData.add(i,single);
                            }
                            dietExploreRecycleView(dietExploreData,allCarnivalViewHolder);
                        }
                    }catch (Exception e){
                        // Malformed JSON hides only the explore list; its heading stays visible.
                        allCarnivalViewHolder.diet_explore_rv.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Holder for a titled horizontal list of group categories; only the header text, the list and
     * the outer layout are touched in this file.
     */
    public static class CatListViewHolder extends RecyclerView.ViewHolder {
        public TextView catHeaderText, moreButton;
        public View catLinContainer;
        public RelativeLayout catRelativeLayout;
        public RelativeLayout catRel2;
        public RecyclerView catRecyclerView;
        public CardView moreCardView;

        public CatListViewHolder(View itemView) {
            super(itemView);
            catHeaderText = (TextView) itemView.findViewById(R.id.catHeading);
            moreButton = (TextView) itemView.findViewById(R.id.moreButton);
            catRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) itemView.findViewById(R.id.cat_rel2);
            catLinContainer = (View) itemView.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) itemView.findViewById(R.id.moreCardView);
            catRecyclerView = (RecyclerView) itemView.findViewById(R.id.catlist_recycleView);
        }
    }

    /**
     * Holder for one category row: a heading, a horizontal sub-set list and a more card.
     */
    public static class AllDataViewHolder extends RecyclerView.ViewHolder {
        TextView mainHeadTextView;
        RecyclerView subSetRV;
        CardView moreCardView;

        AllDataViewHolder(View view) {
            super(view);
            moreCardView = view.findViewById(R.id.moreCardView);
            mainHeadTextView = view.findViewById(R.id.mainHeadTextView);
            subSetRV = view.findViewById(R.id.subSetRV);
        }
    }

    /**
     * Holder for the top row: the carnival card with its subtitle, plus the diet explore heading
     * and list.
     */
    public static class AllCarnivalViewHolder extends RecyclerView.ViewHolder {
        TextView carnival_subText, dietExploreHead;
        RecyclerView diet_explore_rv;
        CardView carnivalCard;

        AllCarnivalViewHolder(View view) {
            super(view);
            carnivalCard = view.findViewById(R.id.carnivalCard);
            dietExploreHead = view.findViewById(R.id.dietExploreHead);
            carnival_subText = view.findViewById(R.id.carnival_subText);
            diet_explore_rv = view.findViewById(R.id.diet_explore_rv);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows loadOrder alone, so loadCount and the data lists must cover every
        // position that loadOrder names.
        return loadOrder.size();
    }

    /**
     * Hides the explore heading and list when the list is null or its first entry has an empty
     * category, yet still attaches an adapter afterwards; an empty list leaves both visible.
     */
    public void dietExploreRecycleView(ArrayList<DietExploreData> dietExploreData,AllCarnivalViewHolder viewHolder) {
        try {
            if(dietExploreData != null && dietExploreData.size() > 0) {
                if (dietExploreData.get(0).getCategory().equals("")) {
                    viewHolder.dietExploreHead.setVisibility(View.GONE);
                    viewHolder.diet_explore_rv.setVisibility(View.GONE);
                }
            }else if(dietExploreData == null){
                viewHolder.dietExploreHead.setVisibility(View.GONE);
                viewHolder.diet_explore_rv.setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}
        try {
            // Same horizontal setup as the other nested lists: fixed size and a cache of 20 item
            // views.
            viewHolder.diet_explore_rv.setHasFixedSize(true);
            viewHolder.diet_explore_rv.setItemViewCacheSize(20);
            viewHolder.diet_explore_rv.setDrawingCacheEnabled(true);
            viewHolder.diet_explore_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager HorizontalLayout
                    = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.diet_explore_rv.setLayoutManager(HorizontalLayout);
            HomeDietExploreAdapter dietExploreAdapter = new HomeDietExploreAdapter(mContext, dietExploreData);
            viewHolder.diet_explore_rv.setAdapter(dietExploreAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each day string of a category into an ImageData item, then hands the list to
     * setRecycleView; if a day is not valid JSON or lacks an exercises array, the whole call stops
     * and no adapter is set for this bind.
     */
    private void getImage(ArrayList<String> imgs, int loadCnt, AllDataViewHolder holder) {
        try {
            imageData = new ArrayList<>();
            // Each element is itself the JSON text of one day, so it is parsed again below.
            JSONArray days = new JSONArray(imgs);
            for (int i = 0; i < days.length(); i++) {
                JSONObject days1 = new JSONObject(days.get(i).toString());
                String day = "";
                String remImage = "";
                JSONArray imgsa = days1.getJSONArray("exercises");
                ArrayList<Exercise> listExercises = new ArrayList<>();
                for (int w = 0; w < imgsa.length(); w++) {
                    JSONObject days2 = new JSONObject(imgsa.get(w).toString());
                    // The exercise text packs fields with "|||": title, name, calories, then carbs
                    // or sugar; e.g. title "Soup", name "Tomato", cal 120, carb 8 gives
                    // "Soup|||Tomato|||120|||8".
                    if (days2.has("title")) {
                        day = days2.getString("title");
                    } else {
                        day = "";
                    }
                    try {
                        if (days2.has("name")) {
                            day += "|||" + days2.get("name");
                        } else {
                            // A missing name still adds the separator so later fields keep their
                            // slots.
                            day += "|||";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (days2.has("nutrition")) {
                            day += "|||" + days2.getJSONObject("nutrition").get("cal");
                            // Two specific package names read sug instead of carb as the fourth
                            // field.
                            if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                                day += "|||" + days2.getJSONObject("nutrition").get("sug");
                            } else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                                day += "|||" + days2.getJSONObject("nutrition").get("sug");
                            } else {
                                day += "|||" + days2.getJSONObject("nutrition").get("carb");
                            }
                        } else {
                            // Without nutrition both slots stay empty, e.g. "Soup|||Tomato||||||".
                            day += "|||";
                            day += "|||";
                        }
                    } catch (Exception e) {
                        // If nutrition exists but lacks a key, the text keeps only what was
                        // appended before the failure.
                        Log.d("nutritionerror", e.getMessage());
                        e.printStackTrace();
                    }
                    // Missing keys fall back to empty strings and a loop of 0; a key present with
                    // the wrong type throws and ends the whole getImage call.
                    String video = days2.has("video") ? days2.getString("video") : "";
                    String desc = days2.has("desc") ? days2.getString("desc") : "";
                    int loop = days2.has("loop") ? days2.getInt("loop") : 0;
                    String code = days2.has("code") ? days2.getString("code") : "";
                    Exercise exercise = new Exercise(day, 0L, video, false, desc, loop, code, 0);
                    listExercises.add(exercise);
                }
                int requiredTrial;
                // requiredTrial is 1 when any purchase or subscription flag is set and 0
                // otherwise; it only feeds the lock decision below.
                if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                    requiredTrial = 1;
                } else {
                    requiredTrial = 0;
                }
                sharedPreferences.getString("youorallworkout", "");
                String id;
                try {
                    // Each day-level field has its own try block, so one bad field falls back to a
                    // default without dropping the day.
                    id = days1.has("_id") ? days1.getString("_id") : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    id = "";
                }
                boolean isHero;
                try {
                    // isHero and listed default to false when missing or unreadable as booleans.
                    isHero = days1.has("isHero") ? days1.getBoolean("isHero") : false;
                } catch (Exception e) {
                    e.printStackTrace();
                    isHero = false;
                }
                boolean listed;
                try {
                    listed = days1.has("listed") ? days1.getBoolean("listed") : false;
                } catch (Exception e) {
                    e.printStackTrace();
                    listed = false;
                }
                String remDesc;
                try {
                    // remDesc has no presence check, so a missing desc becomes an empty string
                    // through the catch.
                    remDesc = days1.get("desc").toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                    remDesc = "";
                }
                try {
                    // A missing image key falls back to a fixed default image address; an error
                    // while reading it gives an empty string.
                    remImage = days1.has("image") ? days1.get("image").toString().trim() : "https://cdn.example/wellness/Packs/w-keto-diet-p.png";
                } catch (Exception e) {
                    e.printStackTrace();
                    remImage = "";
                }
                String remTitle;
                try {
                    remTitle = days1.has("title") ? days1.get("title").toString().trim() : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    remTitle = "";
                }
                int remLoop;
                try {
                    remLoop = days1.has("loop") ? days1.getInt("loop") : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    remLoop = 0;
                }
                String remTime;
                try {
                    // remTime is read from the day's cal key and remReps from carb, or from sug
                    // for the same two package names; both default to "0".
                    remTime = days1.has("cal") ? days1.get("cal").toString() : "0";
                } catch (Exception e) {
                    e.printStackTrace();
                    remTime = "0";
                }
                String remReps = "0";
                try {
                    if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                        remReps = days1.has("sug") ? days1.get("sug").toString() : "0";
                    } else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                        remReps = days1.has("sug") ? days1.get("sug").toString() : "0";
                    } else {
                        remReps = days1.has("carb") ? days1.get("carb").toString() : "0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    remReps = "0";
                }

                // From the third day on, plans are locked for users without a purchase or subscription
                try {
                    // Days at index 0 and 1 stay open; with requiredTrial 0, index 2 and above get
                    // "true" as the lock value, so a four-day plan has two open and two locked
                    // days.
                    if (i >= 2 && requiredTrial == 0) {
                        imageData.add(new ImageData(id, isHero, listed, remDesc, remImage, remTitle, "true", listExercises, remLoop, remTime, remReps));
                    } else {
                        imageData.add(new ImageData(id, isHero, listed, remDesc, remImage, remTitle, "false", listExercises, remLoop, remTime, remReps));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs once after all days are collected, so a row's list appears only when every day
            // parsed.
            setRecycleView(imageData, loadCnt, holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecycleView(ArrayList<ImageData> imageData, int loadCnt, AllDataViewHolder holder) {
        holder.subSetRV.setHasFixedSize(true);
        holder.subSetRV.setItemViewCacheSize(20);
        holder.subSetRV.setDrawingCacheEnabled(true);
        holder.subSetRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager HorizontalLayout
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.subSetRV.setLayoutManager(HorizontalLayout);
        // The adapter receives the category name at loadCnt, that index, this row's items, the
        // "all" tag, and the current interstitial and fragment.
        SubSetAdapter mSubSetAdapter = new SubSetAdapter(mContext, mActivity, listDatas.get(loadCnt).getCategoryName(), loadCnt, imageData, "all",mInterstitialAd,newAllFragment);
        holder.subSetRV.setAdapter(mSubSetAdapter);
    }

    /**
     * Replaces the category list and both order lists, then redraws every row; group data is left
     * as it was.
     */
    public void refreshArraylist(ArrayList<youCategory> listDatas, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        try {
            Log.d("ewafawf", "stories");
            this.listDatas = listDatas;
            this.loadOrder = loadOrder;
            this.loadCount = loadCount;
            Log.d("ewafawf", "loadOrder: " + loadOrder.size());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as refreshArraylist but for group data; the category list is kept, so the new loadOrder
     * and loadCount must still fit it.
     */
    public void refreshGrouplist(ArrayList<GroupCategoryData> groupDatas, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        try {
            Log.d("afewgjk", "group");
            this.groupCategoryData = groupDatas;
            this.loadOrder = loadOrder;
            this.loadCount = loadCount;
            Log.d("afewgjk", "loadOrder: " + loadOrder.size());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when offline, by showing a retry dialog; the string arguments are just carried
     * into that dialog and its retries.
     */
    public void loadDatas(String youorallworkout, Context context, String s, String youWorkout) {
        try {
            if (!isOnline(context)) {
                AlertDialog noNetwork = makeAndShowDialogBox(context, youorallworkout, s, youWorkout);
                // If the dialog could not be built it is null, and the resulting exception is
                // caught below.
                noNetwork.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Later carnival clicks use the new ad; adapters already created by setRecycleView keep the
     * reference they were given.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAd) {
        this.mInterstitialAd = mInterstitialAd;
    }

    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Online means there is an active network and it reports itself connected.
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the check itself throws, in which case the device counts as online and
        // no dialog appears.
        return true;
    }

    /**
     * Builds, but does not show, the no-connection dialog; callers call show on the result, which
     * is null if building failed.
     */
    private AlertDialog makeAndShowDialogBox(Context context, final String youorallworkout, final String s, final String youWorkout) {
        AlertDialog dialogBox = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so back presses and outside taps do not close it; only the two
            // buttons do.
            builder.setCancelable(false);
            builder.setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Retry checks the connection again and, while still offline,
                                // opens a fresh dialog with the same arguments, so the user can
                                // retry as often as needed.
                                if (!isOnline(context)) {
                                    AlertDialog noNetwork = makeAndShowDialogBox(context, youorallworkout, s, youWorkout);
                                    noNetwork.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Cancel just closes the dialog without another check.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialogBox = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogBox;
    }


}
