/*
 * Drives a RecyclerView grid for recipe listings, where each row's kind comes from the loadOrder
 * string at its position: "topCard", "topChip", "topChipList", "nativeADAdvanced", or anything
 * else for a recipe card. loadPosition maps each adapter position to an index into the recipe list
 * or the chip JSON array, so headers and chips can sit before the recipes without shifting their
 * indexes. Opening a recipe goes through a click counter kept in the "prefs.xml"
 * SharedPreferences, which decides whether an interstitial is shown before showRecipes swaps in a
 * RecipeFragment. The top card's follow button flips the shared following flag at once, sends an
 * HTTP request, and rebinds position 0 to reflect or revert the result.
 */
package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;

import org.json.JSONArray;

/**
 * Each adapter position is its own view type, and loadOrder and loadPosition must both hold at
 * least getItemCount() entries. If they fall out of step, the get calls in onCreateViewHolder and
 * onBindViewHolder throw.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean nativeAd;
    Context context;
    MainActivity activity;
    /**
     * Each element is read as an object with a "name" string (the chip label) and a "category"
     * string (a category db name, or a deep-link target when it holds the deep-link marker
     * substring).
     */
    private final JSONArray topChips_jsonObj;
    /**
     * One row-kind string per adapter position; its size is the item count.
     */
    private final ArrayList<String> loadOrder;
    private final ArrayList<Recipe> recipes_ArrayList;

    /**
     * For each adapter position, the index into recipes_ArrayList (recipe rows) or into
     * topChips_jsonObj (single-chip rows) that the row shows.
     */
    private final ArrayList<Integer> loadPosition;
    /**
     * The listing mode. Values such as "category", "search", "favourites", "forks" and
     * "categorycollection" pick the top-card layout, the duration format, rating visibility and
     * the free badge.
     */
    private final String type;
    private final Typeface boldTypeface;
    private final Typeface normalTypeface;
    boolean searchAd = false;
    private final Typeface subheadingTypeface;
    private final FragmentManager transactionManager;
    private final ImageLoader nostra_imageloader;
    GridFragment mGridFragment;
    InterstitialAd mInterstitialAd;
   /**
    * Positions that were created as native-ad rows, stored without duplicates. Since view type
    * equals position, these are adapter positions.
    */
   private ArrayList<Integer> nativeadPositionsBanner = new ArrayList<Integer>();
    /**
     * Count shown on the top card; zero is shown as blank text rather than "0".
     */
    private int recipeCount;
    private int followingCount;
    private final BaseValues mBaseValues;

    private final Category mMainCategory;
    /**
     * Follow state of mMainCategory. A click flips it before the server answers, and the request
     * callbacks set it back to the opposite of the requested state when the request fails.
     */
    private boolean following = false;
    /**
     * Chip background colours, picked by realType % 4. The array needs at least four entries, or
     * higher chips hit an index error that the catch around it swallows.
     */
    private int[] topChipColors;

    /**
     * Splits "forks" durations on a literal double asterisk.
     */
    private static final Pattern ASTERISKS_PATTERN = Pattern.compile("\\*\\*");

    /**
     * Holder for a card layout with four tag labels, also kept in resids so they can be reached by
     * index.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView desc_text, time_text, fav_global_txtview;
        /**
         * Same four TextViews as tag1 to tag4, in that order, for loop access.
         */
        final TextView[] resids = new TextView[4];
        final ImageView imageView;
        final CardView grid_card, free_card;
        final TextView freeTextView;

        final TextView tag1, tag2, tag3, tag4;

        final TextView tag_text;
        final LinearLayout fav_view;



        public ViewHolder(View v) {
            super(v);
            desc_text = v.findViewById(R.id.dishname);
            time_text = v.findViewById(R.id.time_text_grid);
            fav_global_txtview = v.findViewById(R.id.fav_global_count);
            tag_text = v.findViewById(R.id.textView2);


            fav_view = v.findViewById(R.id.heart_layout);

            imageView = v.findViewById(R.id.thumb1);
            grid_card = v.findViewById(R.id.grid_card);
            free_card = v.findViewById(R.id.freeCard);
            freeTextView = v.findViewById(R.id.freeTextView);

            tag1 = v.findViewById(R.id.tag1);
            tag2 = v.findViewById(R.id.tag2);
            tag3 = v.findViewById(R.id.tag3);
            tag4 = v.findViewById(R.id.tag4);


            resids[0] = tag1;
            resids[1] = tag2;
            resids[2] = tag3;
            resids[3] = tag4;

        }
    }


    /**
     * Holder for the standard recipe card built by onCreateViewHolder's fallback branch; ratingBar
     * and favIcon stay hidden until onBindViewHolder finds data for them.
     */
    public static class ViewHolder_2Grid extends RecyclerView.ViewHolder {
        final TextView desc_text, time_text, fav_global_txtview;
        final ImageView imageView;

        final RatingBar ratingBar;
        final CardView grid_card, free_card;
        final TextView freeTextView;
        final ImageView favIcon;


        public ViewHolder_2Grid(View v) {
            super(v);
            desc_text = v.findViewById(R.id.dishname);
            time_text = v.findViewById(R.id.time_text_grid);
            fav_global_txtview = v.findViewById(R.id.fav_global_count);
            favIcon = v.findViewById(R.id.favIcon);
            imageView = v.findViewById(R.id.thumb1);
            ratingBar = v.findViewById(R.id.ratingBar);
            grid_card = v.findViewById(R.id.grid_card);
            free_card = v.findViewById(R.id.freeCard);
            freeTextView = v.findViewById(R.id.freeTextView);

        }
    }
    /**
     * Holds the container a native ad view can be placed into.
     */
    public static class adsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearGridNative;
        public adsViewHolder(View v){
            super(v);
            linearGridNative = v.findViewById(R.id.linNativeGrid);
        }
    }

    /**
     * Holder for the native-ad card layout; non-static, so each instance keeps a reference to its
     * adapter.
     */
    private class ViewHolder_2Grid_nativead extends RecyclerView.ViewHolder {
        final TextView mainTitle, subHeader;
        final ImageView imageView;
        final ImageView dummyImage;
        final ImageView icon;
        public TextView appinstall_price;
        final CardView single_card;
        final LinearLayout MainLinearLayout;
        final LinearLayout adviewLinear;
        public ViewHolder_2Grid_nativead(View v) {
            super(v);
            mainTitle = v.findViewById(R.id.cattitletext1);
            subHeader = v.findViewById(R.id.catfavstext1);

            imageView = v.findViewById(R.id.catimageView1);
            dummyImage = v.findViewById(R.id.dummy_img);
            icon = v.findViewById(R.id.appinstall_app_icon);
            single_card = v.findViewById(R.id.cardSingleList);
            MainLinearLayout = v.findViewById(R.id.mMainLinCards);
            adviewLinear = v.findViewById(R.id.adviewLinear);
            appinstall_price = v.findViewById(R.id.time_text_grid);

        }
    }

    /**
     * Holder for the header card that shows category title, picture, recipe and follower counts
     * and the follow button with its progress wheel.
     */
    public static class topCard_2Grid extends RecyclerView.ViewHolder {
        final TextView follow_label, titleTextView, followCount, recipe_label, recipeCount, followTextButton;
        final LinearLayout topLin;
        final ImageView catpic;
        final ProgressWheel progressWheel;

        public topCard_2Grid(View v) {
            super(v);
            follow_label = v.findViewById(R.id.following_label);
            titleTextView = v.findViewById(R.id.titleTextView);
            followCount = v.findViewById(R.id.following_count);
            recipe_label = v.findViewById(R.id.recipe_count_label);
            recipeCount = v.findViewById(R.id.recipe_count);
            topLin = v.findViewById(R.id.topLin);
            followTextButton = v.findViewById(R.id.followtextButton);
            progressWheel = v.findViewById(R.id.progress_wheel);
            catpic = v.findViewById(R.id.catpic);
        }
    }

    /**
     * Holder for one chip row whose label and colour come from a single topChips_jsonObj entry.
     */
    public static class topChipsViewHolder extends RecyclerView.ViewHolder {
        public TextView topChipTextView;
        public CardView topChipCardView;

        public topChipsViewHolder(View v) {
            super(v);
            topChipCardView = v.findViewById(R.id.topchipview);
            topChipTextView = v.findViewById(R.id.topchiptext);

        }
    }

    /**
     * Holder for a single row that wraps every chip in a FlexboxLayout.
     */
    public static class topChipsFlexiBox extends RecyclerView.ViewHolder {
        public FlexboxLayout topChipFlexiBox;

        public topChipsFlexiBox(View v) {
            super(v);
            topChipFlexiBox = v.findViewById(R.id.flexibox);
        }
    }

    /**
     * Keeps the passed lists and JSON array by reference, without copying, so a caller that
     * changes them must also notify the adapter. The interstitial may be null; refreshInterstitial
     * can replace it later.
     */
    public RecyclerAdapter(ArrayList<Recipe> r_ArrayList, JSONArray jsonObj, ArrayList<String> o_ArrayList,
                           ArrayList<Integer> p_ArrayList, String type, int[] colorValues,
                           Typeface normalTypeface, Typeface subheadingTypeface, Typeface boldTypeface, FragmentManager transactionManager,
                           ImageLoader nostra_imageloader, GridFragment mainGridFragment, boolean nativeAd, MainActivity activity,
                           Category mainCategory, int recipeCount, int followingCount, BaseValues mBaseValues, boolean following, Context context, InterstitialAd mInterstitialAd) {

        topChipColors = colorValues;
        recipes_ArrayList = r_ArrayList;
        topChips_jsonObj = jsonObj;
        loadOrder = o_ArrayList;
        loadPosition = p_ArrayList;
        this.type = type;
        this.normalTypeface = normalTypeface;
        this.subheadingTypeface = subheadingTypeface;
        this.transactionManager = transactionManager;
        this.nostra_imageloader = nostra_imageloader;
        this.mGridFragment = mainGridFragment;
        this.nativeAd = nativeAd;
        this.context = context;
        this.activity = activity;
        this.boldTypeface = boldTypeface;
        this.mMainCategory = mainCategory;
        this.recipeCount = recipeCount;
        this.followingCount = followingCount;
        this.mBaseValues = mBaseValues;
        this.following = following;
        this.mInterstitialAd = mInterstitialAd;

    }

    /**
     * Because getItemViewType returns the position, viewType here is an adapter position and
     * indexes loadOrder directly. With one type per position, RecyclerView can only reuse a holder
     * for the same position.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh ;
       if (loadOrder.get(viewType).equals("topCard")) {
            View topCard;
            // These listing modes get the empty top-card layout; onBindViewHolder skips follow and
            // count setup for the same set, so the two checks must stay in sync.
            if (type != null && (type.equals("categorycollection") || type.equals("search") || type.equals("favourites") || type.equals("forks"))) {
                topCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_top_card_empty, parent, false);
            } else {
                topCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_top_card_new, parent, false);
            }
            vh = new RecyclerAdapter.topCard_2Grid(topCard);
        } else if (loadOrder.get(viewType).equals("topChip")) {
            View topChipView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topchip_single, parent, false);
            vh = new RecyclerAdapter.topChipsViewHolder(topChipView);
        } else if (loadOrder.get(viewType).equals("topChipList")){
            View topChipsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topchip_wrap_view_grid, parent, false);
            vh = new RecyclerAdapter.topChipsFlexiBox(topChipsView);
        } else if (loadOrder.get(viewType).equals("nativeADAdvanced")){
            View countryV = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single_nativead_card, parent, false);
            final ViewHolder_2Grid_nativead holder = new ViewHolder_2Grid_nativead(countryV);
            try {
                // contains() guards against adding a duplicate when the same position is created
                // again after its holder is dropped from the pool.
                if (!nativeadPositionsBanner.contains(viewType)) {
                    nativeadPositionsBanner.add(viewType);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            vh = holder;

        } else {
                // Any unrecognised row kind falls back to a recipe card.
                View countryV = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_card_new, parent, false);
                vh = new RecyclerAdapter.ViewHolder_2Grid(countryV);
        }
        return vh;
    }

    /**
     * The int parameter is the adapter position, despite its name. realType turns it into an index
     * into the recipe list or chip array, and the branch is chosen by the row's loadOrder string.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int viewType) {
        // Example: with loadOrder ["topCard", "topChip", "recipe"] and loadPosition [0, 0, 0],
        // position 2 shows recipes_ArrayList.get(0).
        final int realType = loadPosition.get(viewType);
        if (loadOrder.get(viewType).equals("topCard")) {
            final topCard_2Grid topCard2Grid = (topCard_2Grid) holder;
            // Only full top cards (null type or a mode not in the empty-layout list) get fonts,
            // follow button and counts; empty-layout cards only reach the title step below.
            if (type == null || !(type.equals("categorycollection") || type.equals("search") || type.equals("favourites") || type.equals("forks"))) {
                try {
                    topCard2Grid.recipeCount.setTypeface(boldTypeface);
                    topCard2Grid.recipe_label.setTypeface(normalTypeface);
                    topCard2Grid.followCount.setTypeface(boldTypeface);
                    topCard2Grid.follow_label.setTypeface(normalTypeface);
                    topCard2Grid.followTextButton.setTypeface(normalTypeface);

                    // Rebinding after notifyItemChanged(0) runs this again, which turns the button
                    // back from its loading look into the Follow or Following look for the current
                    // flag.
                    try {
                        if (following) {
                            topCard2Grid.followTextButton.setText(activity.getString(R.string.following));
                            topCard2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect2);
                            topCard2Grid.followTextButton.setPadding(20, 12, 20, 12);
                            topCard2Grid.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));

                        } else {
                            topCard2Grid.followTextButton.setText(activity.getString(R.string.follow));
                            topCard2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect3);
                            topCard2Grid.followTextButton.setPadding(20, 12, 20, 12);
                            topCard2Grid.followTextButton.setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    try {
                        // Hides the wheel left visible by a follow click once the card is rebound.
                        topCard2Grid.progressWheel.setVisibility(View.INVISIBLE);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    topCard2Grid.followTextButton.setVisibility(View.VISIBLE);


                    // Runs only when BaseValues.isOnline reports a connection; otherwise it shows
                    // the offline snackbar and changes nothing.
                    topCard2Grid.followTextButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (BaseValues.isOnline(activity, true)) {
                                try {
                                    // Blanks and hides the button and shows the wheel until the
                                    // request callback rebinds the card.
                                    topCard2Grid.followTextButton.setText("      ");
                                    topCard2Grid.followTextButton.setVisibility(View.INVISIBLE);
                                    topCard2Grid.progressWheel.setVisibility(View.VISIBLE);
                                    try {
                                        topCard2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect);
                                        topCard2Grid.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));
                                        topCard2Grid.followTextButton.setPadding(20, 12, 20, 12);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } catch (Exception ignored) {
                                    try {
                                        ignored.printStackTrace();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                try {
                                    // Flips the flag before the request, so the snackbar and
                                    // analytics describe the new state. The request callbacks flip
                                    // it back if the server does not confirm.
                                    following = !following;
                                    asyncFollowingExecute(following);
                                    String snackbarText;
                                    if (!following) {
                                        snackbarText = mMainCategory.getName() + " " + activity.getString(R.string.unfollowingcategory_msg);
                                        try {
                                            BaseValues.logAnalytics("Following", "Category unfollowed", mMainCategory.getDbname(), false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        snackbarText = activity.getString(R.string.followingcategory_msg) + " " + mMainCategory.getName();
                                        try {
                                            BaseValues.logAnalytics("Following", "Category followed", mMainCategory.getDbname(), false);
                                            BaseValues.logAnalytics("Following", "Category homepage followed", mMainCategory.getDbname(), false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // The snackbar text is built from the already-flipped flag,
                                    // e.g. an unfollow message once following turns false.
                                    activity.showSnackBar(snackbarText, false, null, "", "");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                String offlineMsg = activity.getString(R.string.offline_to_follow);
                                activity.showSnackBar(offlineMsg, false, null, "", "");
                            }
                        }
                    });
                    try {
                        // followingCount and recipeCount can be changed later through
                        // updateGridCounts, which rebinds this card.
                        topCard2Grid.followCount.setText(String.valueOf(followingCount));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // A zero recipe count shows blank text rather than "0".
                        if (recipeCount == 0) {
                            topCard2Grid.recipeCount.setText("");
                        } else {
                            topCard2Grid.recipeCount.setText(String.valueOf(recipeCount));
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                    try {
                        // Loads the category picture with Glide, cropped to fill the view and then
                        // to a circle.
                        if (mMainCategory.getImgUrl() == null || !(mMainCategory.getImgUrl().equals(""))) {
                            Glide.with(context)
                                    .load(mMainCategory.getImgUrl())
                                    .centerCrop()
                                    .circleCrop()
                                    .into(topCard2Grid.catpic);

                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            }
            try {
                // The title is set only in "category" mode, and outside every other top-card step,
                // so it also runs for the empty-layout modes.
                if (type != null && type.equals("category") && mMainCategory != null & mMainCategory.getName() != null) {
                    topCard2Grid.titleTextView.setText(mMainCategory.getName());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if (loadOrder.get(viewType).equals("topChipList")){
            topChipsFlexiBox topChipsFlexiBox = (topChipsFlexiBox) holder;
            try{
                // Clears chips from an earlier bind first; without this each rebind would append a
                // second full set of chips.
                topChipsFlexiBox.topChipFlexiBox.removeAllViews();
                for (int i = 0; i < topChips_jsonObj.length(); i++) {
                    // One chip view per JSON entry, inflated with the flexbox as parent for layout
                    // params but not attached until addView below.
                    final ViewGroup chipLayout = (ViewGroup) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.topchip_new_chips, topChipsFlexiBox.topChipFlexiBox, false);
                    final TextView chipTextView = chipLayout.findViewById(R.id.topchiptext);
                    chipTextView.setText(topChips_jsonObj.getJSONObject(i).getString("name"));
                    chipTextView.setTypeface(normalTypeface);
                    final CardView chipCardView = chipLayout.findViewById(R.id.topchipview);
                    // All wrapped chips share one fixed grey, unlike single chips, which rotate
                    // through topChipColors.
                    chipCardView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));
                    // Final copy of the loop index for the click listener to read the matching
                    // JSON entry.
                    final int chipLoop = i;
                    chipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                try {
                                    // A category value holding the deep-link marker is handed to
                                    // MainActivity's deep-link handling instead of opening a
                                    // GridFragment.
                                    if (topChips_jsonObj.getJSONObject(chipLoop).getString("category").contains("recipehub.example")) {
                                        ((MainActivity) context).openDeepLink(topChips_jsonObj.getJSONObject(chipLoop).getString("category"), topChips_jsonObj.getJSONObject(chipLoop).getString("name"), transactionManager,false);
                                    } else {
                                        // Both ad counters are bumped before navigating, and a
                                        // failure here does not stop the navigation below.
                                        try {
                                            ((MainActivity) context).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) context).incrNetworkAdCounter("category ad");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception ex) {
                                            try {
                                                ex.printStackTrace();
                                            } catch (Exception ex_) {
                                                ex_.printStackTrace();
                                            }
                                        }
                                        // Opens the chip's category as a new GridFragment in
                                        // "category" mode, with a Category whose db name and
                                        // display name come from the chip entry.
                                        FragmentTransaction tr = transactionManager.beginTransaction();
                                        GridFragment mFragment = new GridFragment();
                                        try {
                                            tr.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        Bundle args = new Bundle();
                                        Category category = new Category();
                                        category.setDbname(topChips_jsonObj.getJSONObject(chipLoop).getString("category"));
                                        category.setName(topChips_jsonObj.getJSONObject(chipLoop).getString("name"));
                                        args.putSerializable("category", category);
                                        args.putString("type", "category");
                                        mFragment.setArguments(args);
                                        tr.replace(R.id.frame_container, mFragment);
                                        // The back stack entry is named after the chip label.
                                        tr.addToBackStack(topChips_jsonObj.getJSONObject(chipLoop).getString("name"));
                                        tr.commit();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    // Logged for both deep-link and category chips, with label
                                    // "name #category", e.g. "Salads #salads".
                                    BaseValues.logAnalytics("topchip category page", "Topchip clicked", topChips_jsonObj.getJSONObject(chipLoop).getString("name") + " #" + topChips_jsonObj.getJSONObject(chipLoop).getString("category"), false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    topChipsFlexiBox.topChipFlexiBox.addView(chipLayout);
                }
            }catch (Exception ignored){
                ignored.printStackTrace();
            }
        }else if (loadOrder.get(viewType).equals("topChip")) {
            final topChipsViewHolder topChipsViewHolder = (topChipsViewHolder) holder;
            // Skips binding when realType is past the end of the chip array, leaving the card as
            // inflated.
            if (topChips_jsonObj.length() > realType) {
                try {
                    String category = topChips_jsonObj.getJSONObject(realType).getString("name");
                    if (category != null) {
                        // Single chips show their label in upper case; wrapped chips keep the
                        // original case.
                        category = category.toUpperCase();
                    }
                    topChipsViewHolder.topChipTextView.setText(category);
                    topChipsViewHolder.topChipTextView.setTypeface(normalTypeface);
                    // Tags the card with the chip's category value for other code to read from the
                    // view.
                    topChipsViewHolder.topChipCardView.setTag(topChips_jsonObj.getJSONObject(realType).getString("category"));
                    topChipsViewHolder.topChipCardView.setVisibility(View.VISIBLE);
                    try{
                        // Colours repeat every four chips, e.g. realType 5 uses topChipColors[1].
                        topChipsViewHolder.topChipCardView.setCardBackgroundColor(topChipColors[realType%4]);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    topChipsViewHolder.topChipCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Same routing as the wrapped chips: deep-link marker goes to
                                // MainActivity, anything else opens a "category" GridFragment.
                                // This path logs no analytics event.
                                if (topChips_jsonObj.getJSONObject(realType).getString("category").contains("recipehub.example")) {
                                    try {
                                        ((MainActivity) context).openDeepLink(topChips_jsonObj.getJSONObject(realType).getString("category"), topChips_jsonObj.getJSONObject(realType).getString("name"), transactionManager,false);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    try {
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            ex.printStackTrace();
                                        } catch (Exception ex_) {
                                            ex_.printStackTrace();
                                        }
                                    }
                                    try {
                                        GridFragment mFragment = new GridFragment();
                                        FragmentTransaction tr = transactionManager.beginTransaction();
                                        try {
                                            tr.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        Bundle args = new Bundle();
                                        Category category = new Category();
                                        category.setDbname(topChips_jsonObj.getJSONObject(realType).getString("category"));
                                        category.setName(topChips_jsonObj.getJSONObject(realType).getString("name"));
                                        args.putSerializable("category", category);
                                        args.putString("type", "category");
                                        mFragment.setArguments(args);
                                        tr.replace(R.id.frame_container, mFragment);
                                        // category here is the new Category object, so the back
                                        // stack name is the chip's label.
                                        tr.addToBackStack(category.getName());
                                        tr.commit();
                                    } catch (Exception ex) {
                                        try {
                                            ex.printStackTrace();
                                        } catch (Exception ex_) {
                                            ex_.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }  else {
            try {
            // A null slot in the recipe list leaves the card unbound.
            if (recipes_ArrayList.get(realType) == null)
                return;
            ViewHolder_2Grid view = (ViewHolder_2Grid) holder;
            Log.d("fromfav", "grid: " + type);
            try {
                // Subscribers and premium-test users skip the badge logic, so free_card keeps its
                // layout default for them.
                if (context.getSharedPreferences("prefs.xml", 0).getBoolean("cookbookPremiumTest", false) ||
                        context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false) ||
                        context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false) ||
                        context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false)) {

                } else {
                    // For everyone else in "category" mode, the first two recipes (realType 0 and
                    // 1) show the free badge and later ones hide it. This matches showRecipes,
                    // which marks realType above 1 as premium.
                    if (realType < 2 && type != null && type.equals("category")) {
                        Log.d("catRecipeList", "pos else: " + realType + " name: " + recipes_ArrayList.get(realType).getRecipeName());
                        view.free_card.setVisibility(View.VISIBLE);
                    } else {
                        view.free_card.setVisibility(View.INVISIBLE);
                        Log.d("catRecipeList", "position else: " + realType + " name: " + recipes_ArrayList.get(realType).getRecipeName());
                    }
                }
            } catch (Exception ex) {
                Log.d("catRecipeList", "pos error: " + ex.getMessage());
                ex.printStackTrace();
            }


            try {
                // Every "-s" in the thumbnail URL is replaced by "-l" before loading, e.g.
                // "dish-s.jpg" becomes "dish-l.jpg". The listener methods are empty, so load
                // results are ignored.
                nostra_imageloader.displayImage(recipes_ArrayList.get(realType).getThumb_url().replace("-s", "-l"), view.imageView, new ImageLoadingListener() {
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                view.desc_text.setText(recipes_ArrayList.get(realType).getRecipeName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (recipes_ArrayList.get(realType).getDuration() != null) {
                    if (type != null && type.equals("forks")) {
                        // "forks" durations hold two parts around "**", and only the trimmed
                        // second part is shown. E.g. "Prep ** 20 min" gives "20 min". Without "**"
                        // the array has one element and the time text is left as it was.
                        String[] arr = ASTERISKS_PATTERN.split(recipes_ArrayList.get(realType).getDuration());
                        if (arr != null && arr.length > 1) {
                            view.time_text.setText(arr[1].trim());
                            view.time_text.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.time_text.setText(recipes_ArrayList.get(realType).getDuration());
                        // Other modes show the duration as is, and only make the label visible
                        // when it is non-empty.
                        if (!(recipes_ArrayList.get(realType).getDuration().isEmpty())) {
                            view.time_text.setVisibility(View.VISIBLE);
                        }
                    }
                    view.time_text.setTypeface(subheadingTypeface);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // The favourite count and heart show only when the count is non-null, non-blank
                // and not exactly "0".
                if (recipes_ArrayList.get(realType).getFavcount() != null && !(recipes_ArrayList.get(realType).getFavcount().trim().isEmpty()) && !(recipes_ArrayList.get(realType).getFavcount().equals("0"))) {
                    view.fav_global_txtview.setText(recipes_ArrayList.get(realType).getFavcount());
                    view.fav_global_txtview.setTypeface(subheadingTypeface);
                    view.fav_global_txtview.setVisibility(View.VISIBLE);
                    view.favIcon.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Star ratings need the global switch on and are kept off in "categorycollection"
                // and "forks" listings.
                if (view.ratingBar != null && !(type.equals("categorycollection")) && !(type.equals("forks")) && BaseValues.enableStarRating) {
                    view.ratingBar.setRating(recipes_ArrayList.get(realType).getRating());
                    view.ratingBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The click either shows an interstitial and opens the recipe after it, or bumps the
            // counter and opens the recipe straight away.
            view.grid_card.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {
                    try {
                        // Show an interstitial every few recipe opens, unless the user has paid
                        if (context.getSharedPreferences("prefs.xml", 0).getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null &&
                                (context.getSharedPreferences("prefs.xml", 0).getBoolean("showAds", false)) &&
                                !(context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false)) &&
                                !(context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false)) &&
                                !(context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false)) &&
                                !(context.getSharedPreferences("prefs.xml", 0).getBoolean("removeAdsPurchased", false))) {

                            // Resets the counter to 1 as the ad is shown, so three more clicks are
                            // needed before the next one.
                            context.getSharedPreferences("prefs.xml", 0).edit().putInt("adShowCounter", 1).apply();
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // An interstitial object can only be shown once, so the
                                    // reference is dropped and the dismiss or fail callbacks know
                                    // to ask for a new one.
                                    mInterstitialAd = null;

                                    try {
                                        Bundle mFirebaseAnalytics_bundle = new Bundle();
                                        // Tags the event with the app language stored under "lang"
                                        // in the package-named preferences, "en" by default.
                                        mFirebaseAnalytics_bundle.putString("language", context.getSharedPreferences(context.getPackageName(), 0).getString("lang", "en"));
                                        FirebaseAnalytics.getInstance(context).logEvent("FullScreenAdShownSubSet", mFirebaseAnalytics_bundle);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    try {
                                        // Asks GridFragment for a new ad; refreshInterstitial is
                                        // the adapter's way to receive a replacement.
                                        if (mInterstitialAd == null)
                                            mGridFragment.loadAd();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        Display display = activity.getWindowManager().getDefaultDisplay();
                                        DisplayMetrics metrics = new DisplayMetrics();
                                        display.getMetrics(metrics);

                                        int width = metrics.widthPixels;
                                        // After the ad closes, a remove-ads dialog sized to the
                                        // screen width is shown. The recipe opens only once that
                                        // dialog is dismissed.
                                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(context, activity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                Log.d("removeAds", "dismissed");
                                                // realType is final and captured, so the dialog
                                                // opens the recipe that was clicked, even if the
                                                // list has since rebound.
                                                showRecipes(realType);
                                            }
                                        });
                                        removeAdsDialog.create();
                                        removeAdsDialog.show();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    try {

                                        Log.d("showads", "ads failed to show " + "recipe page");
                                        // If the ad could not be shown, another one is requested
                                        // and the recipe opens at once without the dialog.
                                        if (mInterstitialAd == null)
                                            mGridFragment.loadAd();
                                       else {
                                            Log.d("showads", "ads failed not null");
                                        }


                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    showRecipes(realType);
                                }
                            });
                            Log.d("showads", "ads show");
                            // The recipe does not open here; it opens from the dismiss or failure
                            // callback set above.
                            mInterstitialAd.show(activity);

                        } else {
                            try {
                                // Counts a click that showed no ad. Trace from 0: clicks one to
                                // three raise it to 1, 2, 3 and open the recipe; the fourth finds
                                // 3 and shows the ad if allowed.
                                int temp = context.getSharedPreferences("prefs.xml", 0).getInt("adShowCounter", 0);
                                temp++;
                                context.getSharedPreferences("prefs.xml", 0).edit().putInt("adShowCounter", temp).apply();

                            }
                            catch (Exception ex) {
                               ex.printStackTrace();
                            }
                            showRecipes(realType);
                        }
                        // When the ad path is blocked (no ad loaded, ads off or paid), the counter
                        // would keep climbing. Here a value of 4 goes back to 1, so the check at
                        // the top keeps cycling.
                        if(context.getSharedPreferences("prefs.xml", 0).getInt("adShowCounter",0)>=4)
                        {
                            context.getSharedPreferences("prefs.xml", 0).edit().putInt("adShowCounter", 1).apply();

                        }
                    }
                    catch (Exception ex){
                        // Any error in the ad logic still opens the recipe.
                        showRecipes(realType);

                    }


                }
            });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows loadOrder alone, even if the recipe or chip lists are shorter.
        return loadOrder.size();
    }

    // Every position gets its own view type, so onCreateViewHolder can look up loadOrder by position
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds a RecipeFragment for recipes_ArrayList.get(realType) and replaces frame_container
     * with it, adding a back stack entry named after the recipe. realType is a list index, not an
     * adapter position.
     */
    public void showRecipes(int realType) {
        try {
            Log.d("showads", "show recipes ad count: " + context.getSharedPreferences("prefs.xml", 0).getInt("adShowCounter", 0));
            Fragment mFragment = new RecipeFragment();
            FragmentTransaction tr = transactionManager.beginTransaction();
            Log.d("itemPremium", "on recycle adapter " + realType);
            Log.d("itemPremium", "recipe name " + recipes_ArrayList.get(realType).getRecipeName());
            Log.d("itemPremium", "image url " + recipes_ArrayList.get(realType).getImgUrl());

            try {
                tr.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Bundle args = new Bundle();

            final Recipe recipeObj = recipes_ArrayList.get(realType);
            try {
                // Paying or premium-test users get itemPremium false.
                if (context.getSharedPreferences("prefs.xml", 0).getBoolean("cookbookPremiumTest", false) ||
                        context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false) ||
                        context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false) ||
                        context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false)) {
                    args.putBoolean("itemPremium", false);

                } else {
                    // Other users get itemPremium true from the third recipe onward (index 2 and
                    // up). Indexes 0 and 1 get no itemPremium key at all, the same two that show
                    // the free badge.
                    if (realType > 1)
                        args.putBoolean("itemPremium", true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Copies GridFragment's current pop-in ad, as a string, onto the recipe being
                // opened, so the recipe object passed in the bundle carries it.
                if (mGridFragment.mPopInAdObject!=null){
                    recipeObj.setmPopInAdString(mGridFragment.mPopInAdObject.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (type != null && type.equals("forks")) {
                // Marks the recipe as "forks" so the recipe screen sees where it came from; the
                // same Recipe object in the list is changed.
                recipeObj.setType("forks");
            }

            args.putSerializable("recipe", recipeObj);
            mFragment.setArguments(args);

            // Replace fragment
            tr.replace(R.id.frame_container, mFragment);
            // Runs after the fragment and bundle are set up; a failure anywhere in this method is
            // caught, and no fragment is committed.
            tr.addToBackStack(recipes_ArrayList.get(realType).getRecipeName());
            tr.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Lets the owner hand in a freshly loaded interstitial after the previous one was shown and
     * cleared.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAd)
    {
        this.mInterstitialAd=mInterstitialAd;
    }
    /**
     * Stores new header counts and rebinds position 0. The counts only show up when position 0 is
     * the top card.
     */
    public void updateGridCounts(int mRecipeCount, int mFollowingCount) {
        try {
            recipeCount = mRecipeCount;
            followingCount = mFollowingCount;
            // Rebinding position 0 reruns the top-card branch of onBindViewHolder, which reads the
            // updated fields.
            notifyItemChanged(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends a GET that follows or unfollows mMainCategory. The server confirms by a response body
     * holding "true", and any other outcome reverts the optimistic flip made by the click handler.
     */
    private void asyncFollowingExecute(final boolean isFollowing) {

        String url;

        String follow_url = "&follow=";

        // Both followCat and follow carry the requested state, e.g. following gives
        // "followCat=true" and "&follow=true".
        if (!(isFollowing))
            follow_url += "false";
        else
            follow_url += "true";
        // Endpoint base URL is stored Base64-encoded
        if (isFollowing)
            url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", 0)) + "?followCat=true&category=" + URLEncoder.encode(mMainCategory.getDbname()) + follow_url + mBaseValues.append_UrlParameters();
        else
            url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", 0)) + "?followCat=false&category=" + URLEncoder.encode(mMainCategory.getDbname()) + follow_url + mBaseValues.append_UrlParameters();


        // The client comes from BaseValues, so this request goes through the same client
        // BaseValues hands out.
        AsyncHttpClient asyncObj = mBaseValues.get_asyncObj();

        asyncObj.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    String resString = new String(response);
                    // The check ignores case and only looks for "true" anywhere in the body.
                    if (resString.toLowerCase().contains("true")) {
                        // On confirmation, the new state is saved to the local follow table, which
                        // is opened for writing and closed around the single insert.
                        mBaseValues.db_sqlite_operations_clearables.openWritable();
                        mBaseValues.db_sqlite_operations_clearables.insertFollowing(mMainCategory.getDbname(), mMainCategory.getName(), isFollowing);
                        mBaseValues.db_sqlite_operations_clearables.close();
                        // Asks GridFragment to refetch counts for this category with type=category
                        // and moreDetails=1, so the follower count can refresh through
                        // updateGridCounts.
                        mGridFragment.asyncGetCountsExecute(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0)) + "?type=category&page=" +
                                URLEncoder.encode(mMainCategory.getDbname()) + "&moreDetails=1" + mBaseValues.append_UrlParameters());
                        notifyItemChanged(0);
                    } else {
                        // Any body without "true" rolls the flag back to its state before the
                        // click and rebinds the card to show it.
                        following = !isFollowing;
                        notifyItemChanged(0);
                    }
                    // Set after any parsed response, confirmed or not, so MainActivity knows the
                    // follow state may have changed.
                    activity.followingUpdated = true;
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                // Network or HTTP errors roll back the flip and rebind the top card; the local
                // follow table is not touched.
                following = !isFollowing;
                notifyItemChanged(0);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });

    }
}
