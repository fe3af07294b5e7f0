/*
 * Feeds a RecyclerView whose rows are described by two parallel lists: loadOrder names each row's
 * kind ("topCard", "topChip", "topChipList", or anything else for a collection card), and
 * loadPosition gives the index into the chip JSON or the collection list that the row shows. Every
 * position is its own view type, so onCreateViewHolder picks a layout from loadOrder and
 * onBindViewHolder fills it. Taps either replace frame_container with a GridFragment or pass a
 * deep link to MainActivity. On the top card, a tap flips the shared following flag and
 * asyncFollowingExecute sends the change; the response either stores it and refreshes counts or
 * calls revertFollowing, and both paths redraw position 0. updateGridCounts lets the caller push
 * new counts into that same row.
 */
package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;

/**
 * Mixes four kinds of rows in one grid: a category header card, single chips, a wrapping box of
 * chips, and collection cards. All per-row choices are read from loadOrder and loadPosition by
 * adapter position.
 */
public class CollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Matches two literal asterisks, "**".
     */
    private static final Pattern COMPILE = Pattern.compile("\\*\\*");
    /**
     * Picks the header layout. null or any value other than "search", "favourites", "forks" or
     * "collections" gets the full card with the follow button and counts.
     */
    private final String type;
    boolean searchAd = false;
    /**
     * Indexed by the loadPosition value of each collection-card row, not by adapter position.
     */
    private final ArrayList<Collection> collections_ArrayList;
    private final ImageLoader nostra_imageloader;
    MainActivity activity;
    boolean nativeAd;
    /**
     * Follow state of mMainCategory. A tap flips it before the request is sent, and
     * revertFollowing sets it back if the request fails or the response lacks "true".
     */
    private boolean following = false;
    private final Typeface subheadingTypeface;
    private final Typeface boldTypeface;
    private ArrayList<Integer> nativeadPositionsBanner = new ArrayList<>();
    /**
     * Shown on the header card; zero is rendered as an empty label. Replaced through
     * updateGridCounts.
     */
    private int recipeCount;
    private int followingCount;
    /**
     * Each entry is read for its "name" and "category" strings, both when drawing chips and when a
     * chip is tapped.
     */
    private JSONArray topChips_jsonObj;
    /**
     * Parallel to loadPosition. Its size is the item count, so loadPosition must be at least as
     * long, because onBindViewHolder reads loadPosition for every row, including the header.
     */
    private final ArrayList<String> loadOrder;
    /**
     * Example: loadOrder [topCard, topChipList, card, card] with loadPosition [0, 0, 0, 1] shows
     * collections 0 and 1 in the last two rows; the first two values are read but not used.
     */
    private final ArrayList<Integer> loadPosition;
    /**
     * Chosen as pos % 4, so fewer than four entries can throw for some chips; that exception is
     * caught and the card keeps its layout colour.
     */
    private int[] topChipColors;
    private final Typeface normalTypeface;
    /**
     * Used for chip navigation and for collection cards without a deep link. Collection deep links
     * use the activity's support fragment manager instead.
     */
    private final FragmentManager transactionManager;
    /**
     * The category this page is about. Its dbname is the key sent and stored when following, and
     * its image and name fill the header card.
     */
    private final Category mMainCategory;
    private final BaseValues mBaseValues;
    /**
     * Cast to MainActivity for deep links and ad counters, so it must be that activity for those
     * taps to work.
     */
    Context mContext;
    CollectionsFragment mCollectionsFragment;

    /**
     * Keeps the passed lists, array and category by reference, so changes the caller makes to them
     * show up on the next bind.
     */
    public CollectionsAdapter(final ArrayList<Collection> collections_ArrayList, JSONArray topChips_jsonObj, ArrayList<String> loadOrder,
                              ArrayList<Integer> loadPosition, String type, int[] topChipColors, Typeface normalTypeface,
                              Typeface subheadingTypeface, final Typeface boldTypeface, FragmentManager transactionManager,
                              final ImageLoader nostra_imageloader, CollectionsFragment collectionsFragment, boolean nativeAd,
                              final MainActivity activity, final Category mainCategory, int recipeCount, int followingCount,
                              BaseValues baseValues, boolean following, Context context) {
        this.topChipColors = topChipColors;
        this.collections_ArrayList = collections_ArrayList;
        this.topChips_jsonObj = topChips_jsonObj;
        this.loadOrder = loadOrder;
        this.loadPosition = loadPosition;
        this.type = type;
        this.normalTypeface = normalTypeface;
        this.subheadingTypeface = subheadingTypeface;
        this.transactionManager = transactionManager;
        this.nostra_imageloader = nostra_imageloader;
        this.mCollectionsFragment = collectionsFragment;
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.boldTypeface = boldTypeface;
        this.mMainCategory = mainCategory;
        this.recipeCount = recipeCount;
        this.followingCount = followingCount;
        this.mBaseValues = baseValues;
        this.following = following;
        this.mContext = context;

        // Without a category image, borrow the image of a random collection
        try {
            if (mainCategory.getImgUrl() == null || mainCategory.getImgUrl().isEmpty()) {
                Random random = new Random();
                // nextInt(size - 1) yields 0 to size - 2. With 5 collections, index 0 to 3 is
                // picked and the last entry is never used. Fewer than two entries, or a null
                // category, makes this throw; the catch below then leaves the image unset. The
                // passed Category object itself is changed here.
                mainCategory.setImgUrl((collections_ArrayList.get(random.nextInt(collections_ArrayList.size() - 1)).getImgUrl()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Every position is its own view type, so onCreateViewHolder can look up loadOrder by it
    @Override
    public int getItemViewType(int position) {
        // Because no two positions share a type, RecyclerView only reuses a holder for the same
        // position it was built for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position, so this reads the row kind straight from loadOrder.
        if (loadOrder.get(viewType).equals("topCard")) {
            // The same four type values that skip header binding in onBindViewHolder get the empty
            // header layout.
            final View red = type != null && (type.equals("search") || type.equals("favourites") || type.equals("forks")
                    || type.equals("collections")) ? LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_top_card_empty, parent, false)
                    :
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_top_card, parent, false);
            return new topCard_2Grid(red);
        } else if (loadOrder.get(viewType).equals("topChip")) {
            final View topChipView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topchip_single, parent, false);
            return new topChipsViewHolder(topChipView);
        } else if (loadOrder.get(viewType).equals("topChipList")) {
            final View topChipView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topchip_wrap_view_grid, parent, false);
            return new topChipsFlexiBox(topChipView);
        } else {
            // Any loadOrder value other than the three chip and header kinds becomes a collection
            // card.
            final View blue = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_card, parent, false);
            return new ViewHolder_2Grid(blue);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Read for every row kind. Only chip and collection-card rows use it.
        final int pos = loadPosition.get(position);
        if (loadOrder.get(position).equals("topCard")) {
            final topCard_2Grid topCard_2Grid = (topCard_2Grid) holder;

            // For the four listed types the empty header layout stays as inflated and nothing is
            // bound.
            if(type==null||(!type.equals("search")&&!type.equals("favourites")&&!type.equals("forks")&&
                    !type.equals("collections"))){

                try {
                    topCard_2Grid.recipeCount.setTypeface(boldTypeface);
                    topCard_2Grid.recipe_label.setTypeface(normalTypeface);
                    topCard_2Grid.followCount.setTypeface(boldTypeface);
                    topCard_2Grid.follow_label.setTypeface(normalTypeface);
                    topCard_2Grid.followTextButton.setTypeface(normalTypeface);
                    try {
                        // Followed state draws white text on shaperect2; otherwise black text on
                        // shaperect3. Padding is set again after the background because assigning
                        // a background can replace the view's padding.
                        if (following) {
                            topCard_2Grid.followTextButton.setText(activity.getString(R.string.following));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                topCard_2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect2);

                            }
                            topCard_2Grid.followTextButton.setPadding(20, 12, 20, 12);
                            topCard_2Grid.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            topCard_2Grid.followTextButton.setText(activity.getString(R.string.follow));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                topCard_2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect3);
                            }
                            topCard_2Grid.followTextButton.setPadding(20, 12, 20, 12);
                            topCard_2Grid.followTextButton.setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Hiding the spinner on every bind is what ends the loading state after a
                        // follow request, since both outcomes redraw position 0.
                        topCard_2Grid.progressWheel.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    topCard_2Grid.followTextButton.setVisibility(View.VISIBLE);
                    topCard_2Grid.followTextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When offline, the flag is left unchanged and only a snackbar is
                            // shown.
                            if (BaseValues.isOnline(activity, true)) {
                                try {
                                    // The button is blanked and hidden, and the spinner shown,
                                    // until the request outcome calls notifyItemChanged(0) and
                                    // this bind runs again.
                                    topCard_2Grid.followTextButton.setText("      ");
                                    topCard_2Grid.followTextButton.setVisibility(View.INVISIBLE);
                                    topCard_2Grid.progressWheel.setVisibility(View.VISIBLE);
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            topCard_2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect);
                                            topCard_2Grid.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));
                                            topCard_2Grid.followTextButton.setPadding(20,12,20,12);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The flag is flipped before the request is sent so the
                                    // message and analytics below reflect the new state. The value
                                    // passed on is the one revertFollowing later inverts on
                                    // failure.
                                    following = following ? false : true;
                                    asyncFollowingExecute(following);
                                    String toastMsg = "";
                                    if (!following) {
                                        toastMsg = mMainCategory.getName() + " " + activity.getString(R.string.unfollowingcategory_msg);
                                        try {
                                            BaseValues.logAnalytics("Following", "Category unfollowed", mMainCategory.getDbname(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastMsg = activity.getString(R.string.followingcategory_msg) + " " + mMainCategory.getName();
                                        try {
                                            BaseValues.logAnalytics("Following", "Category followed", mMainCategory.getDbname(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Shown as soon as the request is sent, not after the server
                                    // answers.
                                    activity.showSnackBar(toastMsg,false,null,"","");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                activity.showSnackBar(activity.getString(R.string.offline_to_follow),false,null,"","");
                            }
                        }
                    });
                    try {
                        // Shown even when zero, unlike the recipe count below.
                        topCard_2Grid.followCount.setText(String.valueOf(followingCount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A count of zero leaves the label empty instead of showing "0".
                        if (recipeCount == 0) {
                            topCard_2Grid.recipeCount.setText("");
                        } else {
                            topCard_2Grid.recipeCount.setText(String.valueOf(recipeCount));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only an empty string skips Glide; a null URL still goes to Glide.
                        // circleCrop runs after centerCrop, giving a round thumbnail.
                        if (mMainCategory.getImgUrl() == null || !mMainCategory.getImgUrl().equals("")) {

                            Glide
                                    .with(mContext)
                                    .load(mMainCategory.getImgUrl())
                                    .centerCrop()
                                    .circleCrop()
                                    .into(topCard_2Grid.catpic);

                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        } else if (loadOrder.get(position).equals("topChipList")) {
            final topChipsFlexiBox flexiBox = (topChipsFlexiBox) holder;
            try {
                // The box is cleared first so rebinding this holder does not add a second set of
                // chips.
                flexiBox.topChipFlexiBox.removeAllViews();
                // One chip is added per JSON entry; pos is not used by this row kind.
                for (int i = 0; i < topChips_jsonObj.length(); i++) {
                    final ViewGroup child = (ViewGroup) LayoutInflater.from(activity.getApplicationContext()).
                            inflate(R.layout.topchip_new_chips, flexiBox.topChipFlexiBox, false);

                    final TextView topChipTitle = (TextView) child.findViewById(R.id.topchiptext);
                    topChipTitle.setText(topChips_jsonObj.getJSONObject(i).getString("name"));
                    topChipTitle.setTypeface(normalTypeface);
                    final CardView topChipCardView = (CardView) child.findViewById(R.id.topchipview);
                    topChipCardView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));
                    // Copies the loop index into a final local so each listener keeps its own
                    // chip.
                    final int chipcount = i;
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // A category string containing the app's deep-link host is handed
                                // to openDeepLink. Any other string becomes the dbname of a new
                                // Category shown in a GridFragment of type "category".
                                if (topChips_jsonObj.getJSONObject(chipcount).getString("category").contains("cookbook.example")) {
                                    ((MainActivity) mContext).openDeepLink(topChips_jsonObj.getJSONObject(chipcount).getString("category"),
                                            topChips_jsonObj.getJSONObject(chipcount).getString("name"), transactionManager, false);
                                } else {

                                    try {
                                        final Fragment next = new GridFragment();
                                        final FragmentTransaction transaction = transactionManager.beginTransaction();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        final Bundle bundle = new Bundle();
                                        final Category category = new Category();
                                        category.setDbname(topChips_jsonObj.getJSONObject(chipcount).getString("category"));
                                        category.setName(topChips_jsonObj.getJSONObject(chipcount).getString("name"));
                                        bundle.putSerializable("category", category);
                                        bundle.putString("type", "category");
                                        next.setArguments(bundle);
                                        transaction.replace(R.id.frame_container, next);
                                        // Named by the chip's name, so back navigation returns to
                                        // this page.
                                        transaction.addToBackStack(topChips_jsonObj.getJSONObject(chipcount).getString("name"));
                                        transaction.commit();
                                        // The network counter call is nested inside the offline
                                        // one, so it is skipped if the offline call throws.
                                        try {
                                            ((MainActivity) mContext).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) mContext).incrNetworkAdCounter("category ad");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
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

                            try {
                                // Runs after the navigation attempt whether or not it threw, and
                                // logs the label as "name #category".
                                BaseValues.logAnalytics("topchip category page", "Topchip clicked", topChips_jsonObj.getJSONObject(chipcount).getString("name")
                                        + " #" + topChips_jsonObj.getJSONObject(chipcount).getString("category"), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    flexiBox.topChipFlexiBox.addView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loadOrder.get(position).equals("topChip")) {
            final topChipsViewHolder chipsViewHolder = (topChipsViewHolder) holder;
            // When pos is past the end of the chip array, nothing is bound and the card keeps its
            // inflated state.
            if (topChips_jsonObj.length() > pos) {
                try {
                    String topChipText = topChips_jsonObj.getJSONObject(pos).getString("name");
                    if (topChipText != null)
                        topChipText = topChipText.toUpperCase();
                    chipsViewHolder.topChipTextView.setText(topChipText);
                    chipsViewHolder.topChipTextView.setTypeface(normalTypeface);
                    // Stores the chip's category string on the card view.
                    chipsViewHolder.topChipCardView.setTag(topChips_jsonObj.getJSONObject(pos)
                            .getString("category"));
                    chipsViewHolder.topChipCardView.setVisibility(View.VISIBLE);
                    try {
                        // Colours cycle through the first four entries; for example, the chip at
                        // pos 6 uses topChipColors[2].
                        chipsViewHolder.topChipCardView.setCardBackgroundColor(topChipColors[pos % 4]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chipsViewHolder.topChipCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Routes exactly like the flexbox chips. The back stack entry uses
                                // the name copied into the new Category.
                                if (topChips_jsonObj.getJSONObject(pos).getString("category").contains("cookbook.example")) {
                                    ((MainActivity) mContext).openDeepLink(topChips_jsonObj.getJSONObject(pos).getString("category"),
                                            topChips_jsonObj.getJSONObject(pos).getString("name"), transactionManager, false);
                                } else {
                                    try {
                                        final Fragment next = new GridFragment();
                                        final FragmentTransaction transaction = transactionManager.beginTransaction();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        final Bundle bundle = new Bundle();
                                        Category category = new Category();
                                        category.setDbname(topChips_jsonObj.getJSONObject(pos).getString("category"));
                                        category.setName(topChips_jsonObj.getJSONObject(pos).getString("name"));
                                        bundle.putSerializable("category", category);
                                        bundle.putString("type", "category");
                                        next.setArguments(bundle);
                                        transaction.replace(R.id.frame_container, next);
                                        transaction.addToBackStack(category.getName());
                                        transaction.commit();
                                        try {
                                            ((MainActivity) mContext).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) mContext).incrNetworkAdCounter("category ad");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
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
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {

            try {
                final ViewHolder_2Grid viewHolder = (ViewHolder_2Grid) holder;

                // A null entry leaves the card as inflated, with no click listener.
                if (collections_ArrayList.get(pos) != null) {

                    try {
                        if (collections_ArrayList.get(pos).getImgUrl() == null || collections_ArrayList.get(pos).getImgUrl().isEmpty()
                                || (!collections_ArrayList.get(pos).getImgUrl().toLowerCase().contains(".jpg") && !collections_ArrayList.get(pos).getImgUrl().toLowerCase().contains(".webp")
                                && !collections_ArrayList.get(pos).getImgUrl().toLowerCase().contains("http"))) {
                            // Not a remote image: treat the value as a drawable name
                            try {
                                // getIdentifier resolves the stored string as a drawable name in
                                // this app's package.
                                int id = activity.getResources().getIdentifier(collections_ArrayList.get(pos).getImgUrl(), "drawable", activity.getPackageName());
                                viewHolder.imageView.setImageResource(id);

                            } catch (Exception e) {
                                // Used only when the name lookup or setImageResource throws,
                                // falling back to the collection's stored resource id.
                                viewHolder.imageView.setImageResource(collections_ArrayList.get(pos).getImgResource());
                                e.printStackTrace();
                            }
                        } else {
                            // All four loader callbacks are empty, so load failures leave whatever
                            // the view held.
                            nostra_imageloader.displayImage(collections_ArrayList.get(pos).getImgUrl(), viewHolder.imageView, new ImageLoadingListener() {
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
                    try {
                        viewHolder.desc_text.setText(collections_ArrayList.get(pos).getName());
                        viewHolder.desc_text.setTypeface(normalTypeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Rendered as the count followed by the localized word, such as "12
                        // recipes".
                        viewHolder.time_text.setText(collections_ArrayList.get(pos).getRecipeCount() + " " + activity.getString(R.string.recipes));
                        viewHolder.time_text.setTypeface(subheadingTypeface);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The count and heart are only made visible when nonzero and are never
                        // hidden here. Since each position has its own holder, they keep the
                        // layout default or that position's earlier state.
                        if (collections_ArrayList.get(pos).getFollowingCount() != 0) {
                            viewHolder.fav_global_txtview.setText(String.valueOf(collections_ArrayList.get(pos).getFollowingCount()));
                            viewHolder.fav_global_txtview.setTypeface(subheadingTypeface);
                            viewHolder.fav_global_txtview.setVisibility(View.VISIBLE);
                            viewHolder.favIcon.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.grid_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View endedview) {
                            try {
                                final Collection collection = collections_ArrayList.get(pos);
                                // Empty collections show a snackbar, except those whose deep link
                                // contains "fork" or "favourites". Those two open even with zero
                                // recipes.
                                if (collection.getRecipeCount() <= 0 && !collection.getDeeplink().contains("fork")
                                        && !collection.getDeeplink().contains("favourites")) {
                                    try {
                                        activity.showSnackBar(activity.getString(R.string.no_recipes_collection),false,null,"","");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (collection.getDeeplink() == null || collection.getDeeplink().isEmpty()
                                        || collection.getDeeplink().contains("/collections/")
                                        || !collection.getDeeplink().contains("cookbook.example")) {
                                    // Taken when there is no deep link, when it points into
                                    // "/collections/", or when it lacks the app's host. The
                                    // collection opens as a "categorycollection" grid; for
                                    // example, a collection named "Breakfast" gets dbname
                                    // "Breakfast-collection".
                                    Fragment next = new GridFragment();
                                    final FragmentTransaction transaction = transactionManager.beginTransaction();
                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Bundle bundle = new Bundle();
                                    Category category = new Category();
                                    category.setName(collection.getName());
                                    category.setImgUrl(collection.getImgUrl());
                                    category.setDbname(collection.getName() + "-collection");
                                    bundle.putSerializable("category", category);
                                    bundle.putString("type", "categorycollection");
                                    next.setArguments(bundle);
                                    transaction.replace(R.id.frame_container, next);
                                    transaction.addToBackStack(category.getName());
                                    transaction.commit();
                                    try {
                                        ((MainActivity) mContext).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) mContext).incrNetworkAdCounter("category ad");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ((MainActivity) mContext).openDeepLink(collection.getDeeplink(), collection.getName(),
                                            activity.getSupportFragmentManager(), false);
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
        }
    }

    @Override
    public int getItemCount() {
        // Sized by loadOrder alone, not by the collection or chip counts.
        return loadOrder.size();
    }

    /**
     * Redraws only position 0, so the header card must sit there for the new counts to appear.
     */
    public void updateGridCounts(int recipeCount, int followingCount) {
        try {
            this.recipeCount = recipeCount;
            this.followingCount = followingCount;
            notifyItemChanged(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Holds the image, name, recipe-count text, follow count, heart icon and clickable card of one
     * collection cell.
     */
    public static class ViewHolder_2Grid extends RecyclerView.ViewHolder {

        final TextView desc_text;
        final TextView time_text;
        final TextView fav_global_txtview;
        final ImageView imageView;
        final ImageView favIcon;
        final CardView grid_card;

        public ViewHolder_2Grid(View itemView) {
            super(itemView);

            desc_text = (TextView) itemView.findViewById(R.id.dishname);
            time_text = (TextView) itemView.findViewById(R.id.time_text_grid);

            fav_global_txtview = (TextView) itemView.findViewById(R.id.fav_global_count);
            imageView = (ImageView) itemView.findViewById(R.id.thumb1);
            favIcon = (ImageView) itemView.findViewById(R.id.favIcon);
            grid_card = (CardView) itemView.findViewById(R.id.grid_card);


        }
    }

    /**
     * Collects the four tag views into resids in order tag1 to tag4, so they can be filled by
     * index.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView desc_text;
        final TextView time_text;
        final TextView fav_global_txtview;

        final TextView tag_text;
        final LinearLayout fav_view;
        final ImageView imageView;
        final CardView grid_card;

        final TextView[] resids = new TextView[4];
        final TextView tag1;
        final TextView tag2;
        final TextView tag3;
        final TextView tag4;

        public ViewHolder(View itemView) {
            super(itemView);

            desc_text = (TextView) itemView.findViewById(R.id.dishname);
            time_text = (TextView) itemView.findViewById(R.id.time_text_grid);

            fav_global_txtview = (TextView) itemView.findViewById(R.id.fav_global_count);
            tag_text = (TextView) itemView.findViewById(R.id.textView2);
            fav_view = (LinearLayout) itemView.findViewById(R.id.heart_layout);
            imageView = (ImageView) itemView.findViewById(R.id.thumb1);
            grid_card = (CardView) itemView.findViewById(R.id.grid_card);

            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            tag3 = (TextView) itemView.findViewById(R.id.tag3);
            tag4 = (TextView) itemView.findViewById(R.id.tag4);
            resids[0] = tag1;
            resids[1] = tag2;
            resids[2] = tag3;
            resids[3] = tag4;


        }
    }

    /**
     * Holds the linNativeGrid container from its layout.
     */
    public static class adsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linearGridNative;

        public adsViewHolder(View itemView) {
            super(itemView);
            linearGridNative = (LinearLayout) itemView.findViewById(R.id.linNativeGrid);
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its adapter. appinstall_price
     * is bound to the same view id used for collection recipe counts.
     */
    private class ViewHolder_2Grid_nativead extends RecyclerView.ViewHolder {

        final TextView mainTitle;
        final TextView subHeader;
        final ImageView imageView;
        final ImageView dummyImage;
        final ImageView icon;
        final CardView single_card;
        final LinearLayout MainLinearLayout;
        final LinearLayout adviewLinear;

        public TextView appinstall_price;

        public ViewHolder_2Grid_nativead(View itemView) {
            super(itemView);

            mainTitle = (TextView) itemView.findViewById(R.id.cattitletext1);
            subHeader = (TextView) itemView.findViewById(R.id.catfavstext1);
            imageView = (ImageView) itemView.findViewById(R.id.catimageView1);
            dummyImage = (ImageView) itemView.findViewById(R.id.dummy_img);
            icon = (ImageView) itemView.findViewById(R.id.appinstall_app_icon);
            single_card = (CardView) itemView.findViewById(R.id.cardSingleList);
            MainLinearLayout = itemView.findViewById(R.id.mMainLinCards);
            adviewLinear = (LinearLayout) itemView.findViewById(R.id.adviewLinear);
            appinstall_price = (TextView) itemView.findViewById(R.id.time_text_grid);

        }
    }

    /**
     * Holds one chip: the card that takes the colour, tag and click, and its label.
     */
    public static class topChipsViewHolder extends RecyclerView.ViewHolder {

        public TextView topChipTextView;
        public CardView topChipCardView;

        public topChipsViewHolder(View itemView) {
            super(itemView);
            topChipCardView = (CardView) itemView.findViewById(R.id.topchipview);
            topChipTextView = (TextView) itemView.findViewById(R.id.topchiptext);
        }
    }

    /**
     * Holds the FlexboxLayout that wraps all chips onto as many lines as needed.
     */
    public static class topChipsFlexiBox extends RecyclerView.ViewHolder {

        public FlexboxLayout topChipFlexiBox;

        public topChipsFlexiBox(View itemView) {
            super(itemView);
            topChipFlexiBox = (FlexboxLayout) itemView.findViewById(R.id.flexibox);
        }
    }

    /**
     * Holds the header's two counts with their labels, the follow button, its loading spinner and
     * the round category picture.
     */
    public static class topCard_2Grid extends RecyclerView.ViewHolder {

        final TextView follow_label;
        final TextView followCount;
        final TextView recipe_label;
        final TextView recipeCount;
        final LinearLayout topLin;
        final TextView followTextButton;
        final ProgressWheel progressWheel;
        final ImageView catpic;

        public topCard_2Grid(View itemView) {
            super(itemView);

            follow_label = (TextView) itemView.findViewById(R.id.following_label);
            followCount = (TextView) itemView.findViewById(R.id.following_count);
            recipe_label = (TextView) itemView.findViewById(R.id.recipe_count_label);
            recipeCount = (TextView) itemView.findViewById(R.id.recipe_count);
            topLin = (LinearLayout) itemView.findViewById(R.id.topLin);
            followTextButton = (TextView) itemView.findViewById(R.id.followtextButton);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
            catpic =(ImageView)itemView.findViewById(R.id.catpic);

        }
    }

    /**
     * requested is the state that was sent, so the flag returns to the state before the tap. The
     * redraw of position 0 restyles the button and hides the spinner. The offline message is shown
     * for every cause, including a response without "true".
     */
    private void revertFollowing(boolean requested) {
        this.following = !requested;
        notifyItemChanged(0);
        activity.showSnackBar(activity.getString(R.string.offline_to_follow), false, null, "", "");
    }

    /**
     * The parameter is the state being sent and shadows the field of the same name, so the
     * callbacks below use the value from when the request began.
     */
    private void asyncFollowingExecute(final boolean following) {
        final String homeDataUrlPara;
        if (!following) {
            homeDataUrlPara = "&follow=false";
        } else {
            homeDataUrlPara = "&follow=true";
        }
        final String base64 = "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw";
        // Flag 0 is Base64.DEFAULT.
        final byte[] data = Base64.decode(base64, 0);
        // Both branches differ only in the followCat value; the follow value comes from
        // homeDataUrlPara. The dbname is URL-encoded so spaces and symbols survive in the query;
        // for example, "Low Carb" becomes "Low+Carb".
        final String Url = following ? new String(data) +
                "?followCat=true&category=" + URLEncoder.encode(mMainCategory.getDbname())
                + homeDataUrlPara + mBaseValues.append_UrlParameters() :
                new String(data) + "?followCat=false&category=" + URLEncoder.encode(mMainCategory.getDbname())
                        + homeDataUrlPara + mBaseValues.append_UrlParameters();
        // The response arrives later through one of the handler callbacks below; this method
        // returns right after queuing the GET.
        mBaseValues.get_asyncObj().get(Url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // Any body containing "true", in any letter case, counts as success.
                    final String response = new String(responseBody);
                    if (response.toLowerCase().contains("true")) {
                        // The database is opened, written and closed in that order around the
                        // single insert, which records the new follow state under the category's
                        // dbname and name.
                        mBaseValues.db_sqlite_operations_clearables.openWritable();
                        mBaseValues.db_sqlite_operations_clearables.insertFollowing(mMainCategory.getDbname(), mMainCategory.getName(), following);
                        mBaseValues.db_sqlite_operations_clearables.close();
                        // Asks the fragment to fetch fresh counts for this category from a second
                        // encoded endpoint, with moreDetails=1 and the shared URL parameters.
                        mCollectionsFragment.asyncGetCountsExecute(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0))
                                + "?type=category&page=" + URLEncoder.encode(mMainCategory.getDbname()) + "&moreDetails=1"
                                + mBaseValues.append_UrlParameters());
                        // Redraws the header so the button shows the confirmed state and the
                        // spinner hides.
                        notifyItemChanged(0);

                    } else {
                        revertFollowing(following);
                    }
                    // Set after any answer that reaches the success callback, including one that
                    // was reverted.
                    activity.followingUpdated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    // Network or HTTP failures undo the optimistic flip the same way a negative
                    // response does.
                    revertFollowing(following);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }
}
