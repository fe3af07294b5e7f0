/*
 * Builds the scrolling home screen as a RecyclerView whose rows are chosen per position from two
 * parallel lists. loadOrder gives a numeric row kind, and loadPosition gives the index into that
 * kind's data: the hero or top-chip JSON arrays, banners, banner lists, category lists or
 * categories. Each position is its own view type, so both creation and binding switch on loadOrder
 * for that position. Nested adapters fill the hero pager and the horizontal strips. Their clicks
 * either open a deep link through MainActivity or push a GridFragment or RecipeFragment into
 * frame_container. Follow taps update categories in memory, send a request, and store confirmed
 * results locally for updateCatListFollowings.
 */
package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Banner;
import keto.weightloss.diet.plan.ModelClasses.BannerList;
import keto.weightloss.diet.plan.ModelClasses.CatList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * The loadOrder codes map to row kinds: 11 hero pager, 12 top chips, 3 category with up to four
 * recipe cards, 4 single banner, 13 category list strip, 14 banner list strip, 145 article banner
 * strip, 17 empty placeholder. The caller must supply loadOrder entries for every position below
 * homeRowCount, because onCreateViewHolder reads loadOrder outside any try block.
 */
public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Analytics category for row clicks and for the follow button tap itself. The follow and
     * unfollow result events logged after the timer use "Following" instead.
     */
    private static final String TAG_ANALYTICS = "Home Page Interactions";

    /**
     * Hero pager data. Each element is read for "img", "name", "category" and the optional
     * "displayflag", and the array length is the page count.
     */
    private final org.json.JSONArray heroJsonObject;
    /**
     * Top chip entries, read for "name", "category" and the optional "displayflag" (a colour) and
     * "premiumflag". They are re-read from the JSON on every click.
     */
    private final org.json.JSONArray topChipsJsonArray;
    /**
     * Single banners for code 4 rows, indexed by loadPosition.
     */
    private final ArrayList<Banner> bannerArrayList;
    /**
     * Row kind code for each adapter position; the class comment lists the codes.
     */
    private final ArrayList<Integer> loadOrder;
    /**
     * For each position, the index of that row's item inside the list for its kind. For example, a
     * row with kind 4 and loadPosition 2 shows bannerArrayList.get(2). For kind 13 the same index
     * also selects the entry in adPositionCatList.
     */
    private final ArrayList<Integer> loadPosition;
    /**
     * Card colours for category rows, chosen by (position + 1) % 4. Fewer than four entries makes
     * some rows hit the caught index failure and keep their layout colour.
     */
    private final int[] topChipColors;
    /**
     * Normal is used for chips, "more" labels and follow labels; bold for banner, hero, card and
     * category titles; extra bold for the strip headers of codes 13, 14 and 145.
     */
    private final Typeface typefaceNormal;
    private final Typeface typefaceBold;
    private final Typeface typefaceExtraBold;
    private final FragmentManager supportFragmentManager;
    /**
     * Shared image loader for every image in the outer and nested adapters. Calls that pass no
     * options use the loader's own configured defaults.
     */
    private final ImageLoader nostra_imageloader;
    /**
     * Row count reported to RecyclerView. It is fixed at construction and never changes.
     */
    private final int homeRowCount;
    /**
     * Adapter position of the article strip, recorded when its holder is created. It stays 0 until
     * then, so calling refreshArticles before that point notifies row 0.
     */
    private int articlePosition = 0;
    private ArrayList<Category> categoryArrayList = new ArrayList<Category>();
    /**
     * Category lists for code 13 rows. Their count also sets the length of adPositionCatList and
     * bounds the loop in updateCatListFollowings.
     */
    private ArrayList<CatList> categoryListArrayList;
    /**
     * Banner lists for code 14 rows; the article row reads mArticleBannerList instead.
     */
    private ArrayList<BannerList> bannerListArrayList;
    private boolean firsttime = true;
    /**
     * One pager adapter, created once in the constructor and reattached on every bind of the hero
     * row.
     */
    private CustomPagerAdapter customPagerAdapter;
    private DisplayImageOptions defaultOptionsBanner;
    private DisplayImageOptions defaultOptionsHero;
    private int width = 0;
    /**
     * Banner list shown by the code 145 row. It may be null, which hides that row; refreshArticles
     * replaces it.
     */
    private BannerList mArticleBannerList;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Hero pager padding in the units of dpWidth. The default of 20 is always replaced in the
     * constructor.
     */
    private int paddingSize = 20;
    /**
     * Screen width measure supplied by the caller; only the padding and margin sizes are derived
     * from it here.
     */
    private float dpWidth;
    /**
     * Typeface used only for recipe card titles in category rows.
     */
    private Typeface normalTypefaceRoboto;
    private boolean nativeAd;
    private ArrayList<Integer> nativeadPositionsBanner = new ArrayList<Integer>();
    /**
     * Category-list row positions whose loadPosition is 0 or 1, recorded as their holders are
     * created.
     */
    private ArrayList<Integer> nativeadPositionsCatList = new ArrayList<Integer>();
    /**
     * One random slot index from 1 to 3 per category list, indexed like categoryListArrayList and
     * read by HorizondalScrollRecyclerAdapter as its blank position.
     */
    private ArrayList<Integer> adPositionCatList = new ArrayList<Integer>();
    /**
     * Positions of category-list rows whose holders have been created. updateCatListFollowings
     * notifies exactly these rows.
     */
    private ArrayList<Integer> catListPositions = new ArrayList<Integer>();
    private int marginSize = 5;

    /**
     * Keeps the supplied lists by reference, so changes the caller later makes to them appear on
     * the next bind. categoryListArrayList must be non-null, because its size drives the ad-slot
     * loop at the end.
     */
    public HomeRecyclerAdapter(org.json.JSONArray heroJsonObject, org.json.JSONArray topChipsJsonArray, ArrayList<Category> children,
                               ArrayList<Banner> bannerArrayList, int rowCount, ArrayList<Integer> loadOrder, ArrayList<Integer> loadPositions,
                               int[] colors, Typeface face, Typeface face2, Typeface face2bold, FragmentManager adapterSupportFragmentManager,
                               ImageLoader imageLoader, LayoutInflater mInflater, int width, Context mContext, boolean nativeAd, float dpWidth,
                               ArrayList<CatList> categoryListArrayList, ArrayList<BannerList> bannerListArrayList, Typeface normalTypefaceRoboto,
                               BannerList mArticleBannerList) {
        this.heroJsonObject = heroJsonObject;
        this.topChipsJsonArray = topChipsJsonArray;
        this.categoryArrayList = children;
        this.bannerArrayList = bannerArrayList;
        homeRowCount = rowCount;
        this.loadOrder = loadOrder;
        this.loadPosition = loadPositions;
        topChipColors = colors;
        typefaceNormal = face;
        typefaceBold = face2;
        typefaceExtraBold = face2bold;
        supportFragmentManager = adapterSupportFragmentManager;
        nostra_imageloader = imageLoader;
        this.mLayoutInflater = mInflater;
        this.width = width;
        this.context = mContext;
        this.normalTypefaceRoboto = normalTypefaceRoboto;

        // Banner rows fade images in over 800 ms and show banner_default while loading, on failure
        // and for an empty URL. Both option sets also cache on disk and in memory, and reset the
        // view before loading so a reused view does not briefly show an old image.
        defaultOptionsBanner = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .showImageOnLoading(R.drawable.banner_default)
                .build();
        // Same settings as the banner options but with recipe_default2 as the placeholder. The
        // hero pager and SmallCatPagerAdapter use these options.
        defaultOptionsHero = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.recipe_default2)
                .showImageOnFail(R.drawable.recipe_default2)
                .showImageOnLoading(R.drawable.recipe_default2)
                .build();

        // Padding is a tenth of dpWidth on phones and a fifth otherwise. For example, dpWidth 360
        // gives 36 on a phone and dpWidth 800 gives 160 on a tablet. The int cast truncates, so
        // 365 * 0.1 = 36.5 becomes 36.
        paddingSize = (int) (dpWidth * 0.1);
        if (!BaseValues.isPhone)
            paddingSize = (int) (dpWidth * 0.2);
        this.dpWidth = dpWidth;

        // Margin is a quarter of the padding on phones and half of it otherwise: a padding of 36
        // gives 9, and 160 gives 80.
        marginSize = paddingSize / 4;
        if (!BaseValues.isPhone)
            marginSize = paddingSize / 2;

        this.categoryListArrayList = categoryListArrayList;
        this.bannerListArrayList = bannerListArrayList;
        this.mArticleBannerList = mArticleBannerList;

        // Must come after context is assigned, because the pager adapter's constructor reads
        // display metrics from that context.
        customPagerAdapter = new CustomPagerAdapter(context);

        // One entry per category list, in list order. nextInt(3) yields 0 to 2, so each slot is 1,
        // 2 or 3 and never lands on the leading empty card at 0. A list added after construction
        // has no entry here.
        Random random = new Random();
        for (int i = 0; i < categoryListArrayList.size(); i++)
            adPositionCatList.add(random.nextInt(3) + 1); //between 1 and 3


    }


    /**
     * viewType equals the adapter position (see getItemViewType), so loadOrder.get(viewType) gives
     * the row kind and viewType can be stored as a position. A code not handled below leaves
     * holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View v;
        switch (loadOrder.get(viewType)) {
            case 11: { // hero view pager
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hero_tile_viewpager, parent, false);
                holder = new heroViewViewPagerHolder(v);
                break;
            }
            case 4: { // banner image
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_cards, parent, false);
                holder = new bannerViewHolder(v);
                break;
            }
            case 14: { // banner list
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_lists_cards, parent, false);
                // Banner list strips reuse catListViewHolder with the banner strip layout, and
                // binding treats codes 14 and 145 alike.
                holder = new catListViewHolder(v);
                break;
            }
            case 13: { // category list
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_lists_cards, parent, false);
                holder = new catListViewHolder(v);
                try {
                    // Records rows whose category-list index is 0 or 1. The contains() test keeps
                    // a position from being added twice when a holder for the same row is created
                    // again.
                    if (!nativeadPositionsCatList.contains(viewType) && (loadPosition.get(viewType) < 2))
                        nativeadPositionsCatList.add(viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only positions recorded here are refreshed by updateCatListFollowings, so a
                    // row whose holder is never created is never notified.
                    if (!catListPositions.contains(viewType))
                        catListPositions.add(viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }
            case 145: { // article banner list
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_lists_cards, parent, false);
                holder = new catListViewHolder(v);
                // Recorded so refreshArticles can notify this row. If several rows used code 145,
                // the last one created would win.
                articlePosition = viewType;
                break;
            }
            case 12: { // top chips
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topchip_wrap_view, parent, false);
                holder = new topChipsFlexiBox(v);
                break;
            }
            case 3: { // single category with recipe cards
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cards, parent, false);
                holder = new catViewHolder(v);

                break;
            }
            case 17: { // ad slot between banners (free users): the adapter has no ad view for it
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
            }
        }
        return holder;
    }

    /**
     * Swaps in the article banner list and rebinds only the article row. The 14/145 bind then
     * reads mArticleBannerList and hides the row when the new list is null.
     */
    public void refreshArticles(BannerList mArticleBannerList) {
        try {
            this.mArticleBannerList = mArticleBannerList;
            notifyItemChanged(articlePosition);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each case casts the holder to the class created for the same code, which holds because the
     * view type equals the position. Exceptions are caught per case, usually hiding the row's main
     * view, so one bad row does not stop the others from binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (loadOrder.get(position)) {
            case 11:

                final heroViewViewPagerHolder heroHolderPager = (heroViewViewPagerHolder) holder;
                try {

                    // Each bind reattaches the shared pager adapter and sets the first-page
                    // padding. With paddingSize 36, the pager gets 72 on the right and none on the
                    // left. clipToPadding false lets the next page show through that gap.
                    heroHolderPager.heroViewPager.setAdapter(customPagerAdapter);
                    heroHolderPager.heroViewPager.setClipToPadding(false);
                    heroHolderPager.heroViewPager.setPadding(0, 0, paddingSize * 2, 0);
                    heroHolderPager.heroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                            try {
                                // Page 0 keeps the right-only padding so the first card stays
                                // aligned to the left edge. Any later page gets paddingSize on
                                // both sides, for example 36 and 36, so neighbours peek in on
                                // either side.
                                if (position == 0) {
                                    heroHolderPager.heroViewPager.setClipToPadding(false);
                                    heroHolderPager.heroViewPager.setPadding(0, 0, paddingSize * 2, 0);
                                } else {
                                    heroHolderPager.heroViewPager.setClipToPadding(false);
                                    heroHolderPager.heroViewPager.setPadding(paddingSize, 0, paddingSize, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // On failure the pager is hidden rather than left without an adapter.
                        heroHolderPager.heroViewPager.setVisibility(View.GONE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            case 4: {
                final bannerViewHolder bannerHolder = (bannerViewHolder) holder;
                try {

                    // loadPosition maps this row to its banner; for example, loadPosition 2 shows
                    // bannerArrayList.get(2). The image falls back to banner_default for empty or
                    // failed URLs.
                    nostra_imageloader.displayImage(bannerArrayList.get(loadPosition.get(position)).getImgUrl(), bannerHolder.bannerImageView, defaultOptionsBanner);

                    try {
                        bannerHolder.bannerTextView.setText(bannerArrayList.get(loadPosition.get(position)).getName().toUpperCase());
                        bannerHolder.bannerTextView.setTypeface(typefaceBold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Nothing sets the text bar visible again. That stays consistent because
                        // this holder is only ever rebound for the same position.
                        if (bannerArrayList.get(loadPosition.get(position)).isDisplayTextFalse())
                            bannerHolder.bannerLinearLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bannerHolder.bannerCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Names containing "recipes.example" go to
                                // MainActivity.openDeepLink. Any other dbName is used as a
                                // category and opens a GridFragment.
                                if (bannerArrayList.get(loadPosition.get(position)).getDbName().contains("recipes.example"))
                                    ((MainActivity) context).openDeepLink(bannerArrayList.get(loadPosition.get(position)).getDbName()
                                            , bannerArrayList.get(loadPosition.get(position)).getName(), supportFragmentManager, false);
                                else {
                                    // The network ad counter is bumped only if the offline one
                                    // succeeds, since both share one try. A failure in either
                                    // still lets navigation continue.
                                    try {
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                    }
                                    // The grid receives a new Category built from the banner's
                                    // dbName, name and image, plus type "category". The
                                    // transaction replaces frame_container and is pushed under the
                                    // banner name, so Back returns to the home list.
                                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                    Fragment fragment = new GridFragment();
                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Bundle bundle = new Bundle();
                                    Category category = new Category();
                                    category.setDbname(bannerArrayList.get(loadPosition.get(position)).getDbName());
                                    category.setName(bannerArrayList.get(loadPosition.get(position)).getName());
                                    category.setImgUrl(bannerArrayList.get(loadPosition.get(position)).getImgUrl());
                                    bundle.putSerializable("category", category);
                                    bundle.putString("type", "category");
                                    fragment.setArguments(bundle);
                                    transaction.replace(R.id.frame_container, fragment);
                                    transaction.addToBackStack(category.getName());
                                    transaction.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Logged after both branches, including when navigation threw, because
                            // the previous try already swallowed that error.
                            try {
                                BaseValues.logAnalytics(TAG_ANALYTICS, "Banner tile clicked", bannerArrayList.get(loadPosition.get(position)).getName() + " #" + bannerArrayList.get(loadPosition.get(position)).getDbName(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        bannerHolder.bannerImageView.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case 14:
            case 145: {
                final catListViewHolder catHolder = (catListViewHolder) holder;
                final BannerList mBannerList;
                try {
                    // Code 145 reads the single article list kept in mArticleBannerList, which
                    // refreshArticles updates. Code 14 indexes bannerListArrayList by
                    // loadPosition.
                    final boolean isArticle = loadOrder.get(position) == 145;
                    if (isArticle) {

                        mBannerList = mArticleBannerList;
                    } else {
                        mBannerList = bannerListArrayList.get(loadPosition.get(position));
                    }
                    if (mBannerList != null) {
                        // only the article row is toggled between visible and hidden
                        if (isArticle) {
                            catHolder.catRelativeLayout.setVisibility(View.VISIBLE);
                            catHolder.catRel2.setVisibility(View.VISIBLE);
                        }

                        // A new layout manager and strip adapter are attached on every bind, so
                        // after a rebind the strip starts again from its first item.
                        catHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        catHolder.catRecyclerView.setHasFixedSize(true);
                        catHolder.catRecyclerView.setAdapter(new HorizondalScrollBannerRecyclerAdapter(mBannerList.getChildCatArrayList()));

                        catHolder.catHeaderText.setTypeface(typefaceExtraBold);
                        catHolder.catHeaderText.setText(mBannerList.getName().toUpperCase());
                        catHolder.moreButton.setTypeface(typefaceNormal);
                    } else if (isArticle) {

                        try {
                            catHolder.catRel2.setVisibility(View.GONE);
                            catHolder.catRelativeLayout.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }

                } catch (Exception e) {
                    // Any failure, such as a loadPosition past the end of the list, hides the
                    // whole row container.
                    try {
                        catHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();

                }
                break;
            }
            case 13: {
                final catListViewHolder catHolder = (catListViewHolder) holder;

                try {
                    final CatList mCategoryList;

                    // Reads the category list by loadPosition. The same index is passed to the
                    // strip adapter so it can pick this list's slot from adPositionCatList.
                    mCategoryList = categoryListArrayList.get(loadPosition.get(position));

                    if (mCategoryList != null) {

                        catHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                        catHolder.catRecyclerView.setAdapter(new HorizondalScrollRecyclerAdapter(mCategoryList.getChildCatArrayList(), loadPosition.get(position)));
                        catHolder.catHeaderText.setTypeface(typefaceExtraBold);
                        catHolder.catHeaderText.setText(mCategoryList.getName().toUpperCase());
                        catHolder.moreButton.setTypeface(typefaceNormal);
                        // The header opens the list's dbName directly through openDeepLink,
                        // without the "recipes.example" test or the ad counters used by the other
                        // clicks.
                        catHolder.catRel2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ((MainActivity) context).openDeepLink(mCategoryList.getDbName(), mCategoryList.getName(), supportFragmentManager, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                } catch (Exception e) {
                    try {
                        catHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

                break;
            }
            case 12: {
                final topChipsFlexiBox chipsHolder = (topChipsFlexiBox) holder;

                try {
                    // Clearing first keeps chips from piling up when this row is rebound.
                    chipsHolder.topChipFlexiBox.removeAllViews();

                    for (int i = 0; i < topChipsJsonArray.length(); i++) {
                        // Each chip is inflated against the flexbox for its layout params, but it
                        // is only added after the premium check below.
                        final ViewGroup b = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.topchip_new_chips, chipsHolder.topChipFlexiBox, false);
                        TextView textView = (TextView) b.findViewById(R.id.topchiptext);
                        textView.setText(topChipsJsonArray.getJSONObject(i).getString("name"));
                        textView.setTypeface(typefaceNormal);
                        // Copy of i for the click listener, which runs later and re-reads the JSON
                        // entry at that index.
                        final int chipIndex = i;
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Same routing as banner clicks, except that the Category
                                    // passed to the grid gets no image URL, and the back stack
                                    // entry uses the chip name.
                                    if (topChipsJsonArray.getJSONObject(chipIndex).getString("category").contains("recipes.example"))
                                        ((MainActivity) context).openDeepLink(topChipsJsonArray.getJSONObject(chipIndex).getString("category")
                                                , topChipsJsonArray.getJSONObject(chipIndex).getString("name"), supportFragmentManager, false);
                                    else {
                                        try {
                                            ((MainActivity) context).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) context).incrNetworkAdCounter("category ad");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }

                                        }
                                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                        Fragment fragment = new GridFragment();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Bundle bundle = new Bundle();
                                        Category category = new Category();
                                        category.setDbname(topChipsJsonArray.getJSONObject(chipIndex).getString("category"));
                                        category.setName(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                                        bundle.putSerializable("category", category);
                                        bundle.putString("type", "category");
                                        fragment.setArguments(bundle);
                                        transaction.replace(R.id.frame_container, fragment);
                                        transaction.addToBackStack(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                                        transaction.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics(TAG_ANALYTICS, "Topchip clicked", topChipsJsonArray.getJSONObject(chipIndex).getString("name") + " #" + topChipsJsonArray.getJSONObject(chipIndex).getString("category"), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        //Chip display and active
                        boolean backgroundFlag = true;
                        String displayFlag, premiumFlag = null;
                        // displayflag is used as a colour only when it contains "#". A missing key
                        // or a value without "#" falls back to light grey #e4e4e4. A string that
                        // Color.parseColor rejects is caught below, leaving the layout's colour.
                        try {
                            if (!topChipsJsonArray.getJSONObject(i).getString("displayflag").contains("#"))
                                displayFlag = "#e4e4e4";
                            else
                                displayFlag = topChipsJsonArray.getJSONObject(i).getString("displayflag");
                        } catch (Exception e) {
                            displayFlag = "#e4e4e4";

                        }

                        try {
                            ((CardView) b.findViewById(R.id.topchipview)).setCardBackgroundColor(Color.parseColor(displayFlag));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A missing premiumflag makes getString throw, and the loop then runs once
                        // to set "all". A value that is present, even an empty one, is kept as is.
                        boolean premFlagDone = false;
                        try {
                            premiumFlag = topChipsJsonArray.getJSONObject(i).getString("premiumflag");
                            premFlagDone = true;
                        } catch (Exception e) {
                            premFlagDone = false;
                        }
                        while (!premFlagDone) {
                            premiumFlag = "all";
                            premFlagDone = true;
                        }
                        // Worked cases: "premium" is hidden unless BaseValues.premium or
                        // referalPremium is set. "nonpremium" is hidden when either is set.
                        // "nonadfree" is hidden when either is set or removeads_IAP is set. "all"
                        // or an empty value always shows. Any other non-empty value, such as
                        // "vip", passes every clause and is hidden.
                        try {
                            // a chip is shown only when its premium flag matches the user's status
                            if (premiumFlag != null && !premiumFlag.isEmpty() && !premiumFlag.equals("all") && (!premiumFlag.equals("premium") || (!BaseValues.premium && !BaseValues.referalPremium)) && (!premiumFlag.equals("nonpremium") || BaseValues.premium || BaseValues.referalPremium) && (!premiumFlag.equals("nonadfree") || BaseValues.premium || BaseValues.referalPremium || BaseValues.removeads_IAP)) {
                                backgroundFlag = false;
                            }
                            // backgroundFlag true means the chip is shown; the check above sets it
                            // false to leave the chip out.
                            if (backgroundFlag)
                                chipsHolder.topChipFlexiBox.addView(b);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                } catch
                        (Exception e) {
                    e.printStackTrace();

                }

            }
            break;
            case 3: {
                final catViewHolder catHolder = (catViewHolder) holder;

                try {
                    // categoryArrayList holds categories with their recipes, and loadPosition
                    // picks which one this row shows.
                    final Category mCategory = categoryArrayList.get(loadPosition.get(position));

                    if (mCategory != null) {
                        catHolder.catHeaderText.setTypeface(typefaceBold);
                        catHolder.catHeaderText.setText(mCategory.getName().toUpperCase());
                        catHolder.moreButton.setTypeface(typefaceNormal);

                        try {
                            // The colour cycles through four entries by position: position 0 uses
                            // index 1, position 2 uses index 3, and position 3 wraps to index 0.
                            catHolder.moreCardView.setCardBackgroundColor(topChipColors[(position + 1) % 4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        catHolder.catRel2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // Deep-link categories skip the grid. Others increment the ad
                                    // counters and open a GridFragment for this Category.
                                    if (mCategory.getDbname().contains("recipes.example"))
                                        ((MainActivity) context).openDeepLink(mCategory.getDbname()
                                                , mCategory.getName(), supportFragmentManager, false);
                                    else {
                                        try {
                                            ((MainActivity) context).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) context).incrNetworkAdCounter("category ad");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }

                                        }
                                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                        Fragment fragment = new GridFragment();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Bundle bundle = new Bundle();
                                        // Sets the Category's image to its first recipe's image
                                        // before passing it on. The change also stays on the
                                        // object held in categoryArrayList. With no recipes,
                                        // get(0) throws, the error is caught, and the category
                                        // keeps its old image.
                                        try {
                                            Category category = mCategory;
                                            category.setImgUrl(category.getRecipeArraylist().get(0).getImgUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The Category itself, recipes included, goes into the
                                        // bundle, whereas the banner click builds a new one from a
                                        // few fields.
                                        bundle.putSerializable("category", mCategory);
                                        bundle.putString("type", "category");
                                        fragment.setArguments(bundle);
                                        transaction.replace(R.id.frame_container, fragment);
                                        transaction.addToBackStack(mCategory.getName());
                                        transaction.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics(TAG_ANALYTICS, "Category MORE button clicked", mCategory.getName() + " #" + mCategory.getDbname(), false);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Cards 1 to 4 show recipes 0 to 3. A card whose recipe index is missing
                        // throws inside its own try and is set GONE. For example, a category with
                        // two recipes shows cards 1 and 2 and hides card 3, plus card 4 on
                        // tablets.
                        final ArrayList<Recipe> recipeArrayList = mCategory.getRecipeArraylist();

                        try {

                            catHolder.cattitleText1.setText(recipeArrayList.get(0).getRecipeName());


                            catHolder.cattitleText1.setTypeface(normalTypefaceRoboto);

                            nostra_imageloader.displayImage(recipeArrayList.get(0).getImgUrl(), catHolder.catImageView1);
                            catHolder.catCardView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // A recipe whose shortCode contains "recipes.example"
                                        // opens as a deep link titled with the app name. Others
                                        // open RecipeFragment with the Recipe under "recipe",
                                        // pushed onto the back stack under the recipe name.
                                        if (recipeArrayList.get(0).getShortCode().contains("recipes.example"))
                                            ((MainActivity) context).openDeepLink(recipeArrayList.get(0).getShortCode()
                                                    , BaseValues.appnameTitle, supportFragmentManager, false);
                                        else {
                                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                            Fragment fragment = new RecipeFragment();
                                            try {
                                                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("recipe", recipeArrayList.get(0));
                                            fragment.setArguments(bundle);
                                            transaction.replace(R.id.frame_container, fragment);
                                            transaction.addToBackStack(recipeArrayList.get(0).getRecipeName());
                                            transaction.commit();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 0, recipeArrayList.get(0).getRecipeName() + " #" + recipeArrayList.get(0).getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                            // Set visible after a successful bind, so a card hidden by an earlier
                            // failed bind comes back.
                            catHolder.catCardView1.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();

                            try {
                                catHolder.catCardView1.setVisibility(View.GONE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        try {
                            // When nativeAd is true and this is row 4, the second card is left
                            // untouched: no text, image, click or visibility change.
                            if (nativeAd && position == 4) {
                            } else {
                                try {

                                    catHolder.cattitleText2.setText(recipeArrayList.get(1).getRecipeName());
                                    catHolder.cattitleText2.setTypeface(normalTypefaceRoboto);

                                    nostra_imageloader.displayImage(recipeArrayList.get(1).getImgUrl(), catHolder.catImageView2);
                                    catHolder.catCardView2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                if (recipeArrayList.get(1).getShortCode().contains("recipes.example"))
                                                    ((MainActivity) context).openDeepLink(recipeArrayList.get(1).getShortCode()
                                                            , BaseValues.appnameTitle, supportFragmentManager, false);
                                                else {
                                                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                                    Fragment fragment = new RecipeFragment();
                                                    try {
                                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("recipe", recipeArrayList.get(1));
                                                    fragment.setArguments(bundle);
                                                    transaction.replace(R.id.frame_container, fragment);
                                                    transaction.addToBackStack(recipeArrayList.get(1).getRecipeName());
                                                    transaction.commit();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 1, recipeArrayList.get(1).getRecipeName() + " #" + recipeArrayList.get(1).getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    catHolder.catCardView2.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        catHolder.catCardView2.setVisibility(View.GONE);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                            }
                            try {

                                catHolder.cattitleText3.setText(recipeArrayList.get(2).getRecipeName());
                                catHolder.cattitleText3.setTypeface(normalTypefaceRoboto);

                                nostra_imageloader.displayImage(recipeArrayList.get(2).getImgUrl(), catHolder.catImageView3);

                                catHolder.catCardView3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (recipeArrayList.get(2).getShortCode().contains("recipes.example"))
                                                ((MainActivity) context).openDeepLink(recipeArrayList.get(2).getShortCode()
                                                        , BaseValues.appnameTitle, supportFragmentManager, false);
                                            else {
                                                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                                Fragment fragment = new RecipeFragment();
                                                try {
                                                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("recipe", recipeArrayList.get(2));
                                                fragment.setArguments(bundle);
                                                transaction.replace(R.id.frame_container, fragment);
                                                transaction.addToBackStack(recipeArrayList.get(2).getRecipeName());
                                                transaction.commit();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 2, recipeArrayList.get(2).getRecipeName() + " #" + recipeArrayList.get(2).getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                catHolder.catCardView3.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    catHolder.catCardView3.setVisibility(View.GONE);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }

                            // The fourth card is bound only when BaseValues.isPhone is false. On
                            // phones it keeps whatever state the layout defines.
                            if (!BaseValues.isPhone) {

                                try {

                                    catHolder.cattitleText4.setText(recipeArrayList.get(3).getRecipeName());
                                    catHolder.cattitleText4.setTypeface(normalTypefaceRoboto);
                                    nostra_imageloader.displayImage(recipeArrayList.get(3).getImgUrl(), catHolder.catImageView4);
                                    catHolder.catCardView4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                if (recipeArrayList.get(3).getShortCode().contains("recipes.example"))
                                                    ((MainActivity) context).openDeepLink(recipeArrayList.get(3).getShortCode()
                                                            , BaseValues.appnameTitle, supportFragmentManager, false);
                                                else {
                                                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                                    Fragment fragment = new RecipeFragment();
                                                    try {
                                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("recipe", recipeArrayList.get(3));
                                                    fragment.setArguments(bundle);
                                                    transaction.replace(R.id.frame_container, fragment);
                                                    transaction.addToBackStack(recipeArrayList.get(3).getRecipeName());
                                                    transaction.commit();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 3, recipeArrayList.get(3).getRecipeName() + " #" + recipeArrayList.get(3).getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                    catHolder.catCardView4.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    try {
                                        catHolder.catCardView4.setVisibility(View.GONE);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                } catch (Exception e) {
                    try {
                        catHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return homeRowCount;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Sends a follow (true) or unfollow (false) GET for one category. The outcome is recorded
     * locally only when the reply contains "true" in any letter case. The request goes through the
     * shared async client from BaseValues, so this method returns before any reply; callers set
     * the in-memory flag themselves.
     */
    private void asyncFollowingExecute(boolean following, String dbname, String name) {

        try {

            String url = "";
            String followingString;
            if (following) {
                followingString = "&follow=true";
                // The query carries followCat, the URL-encoded category, follow and the common
                // parameters from append_UrlParameters, all appended to the decoded Base64
                // constant. The two branches differ only in their true and false values.
                url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=true&category="
                        + URLEncoder.encode(dbname) + followingString + ((MainActivity) context).mBaseValues.append_UrlParameters();
            } else {
                followingString = "&follow=false";
                url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=false&category="
                        + URLEncoder.encode(dbname) + followingString + ((MainActivity) context).mBaseValues.append_UrlParameters();
            }

            // Final copies for the anonymous handler, which runs after this method has returned.
            final String name2 = name;
            final String dbname2 = dbname;
            final boolean later = following;
            ((MainActivity) context).mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                    try {
                        String str = new String(responseBytes);
                        // insertFollowing receives the requested state, so a confirmed unfollow is
                        // written too. The database is opened and closed around this single write.
                        if (str.toLowerCase().contains("true")) {
                            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.openWritable();
                            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.insertFollowing(dbname2, name2, later);
                            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.close();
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes every child category's following flag from the local database. It then rebinds the
     * category-list rows recorded in catListPositions so their follow labels match. The database
     * is opened for reading once for the whole double loop; an exception anywhere skips both the
     * close and the notifications.
     */
    public void updateCatListFollowings() {
        try {

            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.openReadable();
            for (int i = 0; i < categoryListArrayList.size(); i++) {
                for (int j = 0; j < categoryListArrayList.get(i).getChildCatArrayList().size(); j++)
                    categoryListArrayList.get(i).getChildCatArrayList().get(j).setFollowing(((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.isFollowing(categoryListArrayList.get(i).getChildCatArrayList().get(j).getDbname()));
            }
            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.close();
            for (Integer i : catListPositions) {
                notifyItemChanged(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for a single hero card layout, binding its image, text, card and text bar by id.
     */
    public static class heroViewHolder extends RecyclerView.ViewHolder {
        public ImageView heroImageView;
        public TextView heroTextView;
        public CardView heroCardView;
        public LinearLayout heroLinearLayout;

        public heroViewHolder(View itemView) {
            super(itemView);
            heroImageView = (ImageView) itemView.findViewById(R.id.hero_image);
            heroTextView = (TextView) itemView.findViewById(R.id.herotext);
            heroCardView = (CardView) itemView.findViewById(R.id.hero_rel);
            heroLinearLayout = (LinearLayout) itemView.findViewById(R.id.hero_lin);
        }
    }

    /**
     * Holder for the hero row (code 11). The bind for that code reads only heroViewPager.
     */
    public static class heroViewViewPagerHolder extends RecyclerView.ViewHolder {
        public ViewPager heroViewPager;
        public TextView heroTextView;
        public CardView heroCardView;
        public LinearLayout heroLinearLayout;

        public heroViewViewPagerHolder(View itemView) {
            super(itemView);
            heroViewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            heroTextView = (TextView) itemView.findViewById(R.id.herotext);
            heroCardView = (CardView) itemView.findViewById(R.id.hero_rel);
            heroLinearLayout = (LinearLayout) itemView.findViewById(R.id.hero_lin);
        }
    }

    /**
     * Holder for two fixed chip cards and their texts, looked up by id.
     */
    public static class topChipsViewHolder extends RecyclerView.ViewHolder {
        public CardView topChipCardView;
        public CardView topChipCardView2;
        public TextView topChipTextView;
        public TextView topChipTextView2;

        public topChipsViewHolder(View itemView) {
            super(itemView);
            topChipCardView = (CardView) itemView.findViewById(R.id.topchipview);
            topChipCardView2 = (CardView) itemView.findViewById(R.id.topchipview2);
            topChipTextView = (TextView) itemView.findViewById(R.id.topchiptext);
            topChipTextView2 = (TextView) itemView.findViewById(R.id.topchiptext2);
        }
    }

    /**
     * Holder for the top-chip row (code 12). Chips are added to the flexbox on each bind rather
     * than being part of the layout.
     */
    public static class topChipsFlexiBox extends RecyclerView.ViewHolder {
        public FlexboxLayout topChipFlexiBox;


        public topChipsFlexiBox(View itemView) {
            super(itemView);
            topChipFlexiBox = (FlexboxLayout) itemView.findViewById(R.id.flexibox);
        }
    }

    /**
     * Holder for a single banner row (code 4): the image, the title, the clickable card and the
     * text bar that is hidden for display-text-false banners.
     */
    public static class bannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImageView;
        public TextView bannerTextView;
        public CardView bannerCardView;
        public LinearLayout bannerLinearLayout;

        public bannerViewHolder(View itemView) {
            super(itemView);
            bannerImageView = (ImageView) itemView.findViewById(R.id.bannerimageView);
            bannerTextView = (TextView) itemView.findViewById(R.id.bannertext);
            bannerCardView = (CardView) itemView.findViewById(R.id.banner_rel);
            bannerLinearLayout = (LinearLayout) itemView.findViewById(R.id.banner_lin);

        }
    }

    /**
     * Holder for a category row (code 3): the header, the more area, and four recipe cards, each
     * with a title, favourite text and image. A view missing from the layout comes back null from
     * findViewById and only fails when used, inside the bind's try blocks.
     */
    public static class catViewHolder extends RecyclerView.ViewHolder {
        public TextView catHeaderText;
        public TextView moreButton;
        public RelativeLayout catRelativeLayout;
        public RelativeLayout catRel2;
        public LinearLayout catLinContainer;
        public CardView moreCardView;
        public CardView catCardView1;
        public CardView catCardView2;
        public CardView catCardView3;
        public CardView catCardView4;
        public TextView cattitleText1;
        public TextView cattitleText2;
        public TextView cattitleText3;
        public TextView cattitleText4;
        public TextView catfavText1;
        public TextView catfavText2;
        public TextView catfavText3;
        public TextView catfavText4;

        public ImageView catImageView1;
        public ImageView catImageView2;
        public ImageView catImageView3;
        public ImageView catImageView4;


        public catViewHolder(View view) {
            super(view);
            catHeaderText = (TextView) view.findViewById(R.id.catHeading);
            moreButton = (TextView) view.findViewById(R.id.moreButton);
            catRelativeLayout = (RelativeLayout) view.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) view.findViewById(R.id.cat_rel2);
            catLinContainer = (LinearLayout) view.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) view.findViewById(R.id.moreCardView);

            catCardView1 = (CardView) view.findViewById(R.id.catview1);
            catCardView2 = (CardView) view.findViewById(R.id.catview2);

            catCardView3 = (CardView) view.findViewById(R.id.catview3);
            catCardView4 = (CardView) view.findViewById(R.id.catview4);
            cattitleText1 = (TextView) view.findViewById(R.id.cattitletext1);
            cattitleText2 = (TextView) view.findViewById(R.id.cattitletext2);
            cattitleText3 = (TextView) view.findViewById(R.id.cattitletext3);
            cattitleText4 = (TextView) view.findViewById(R.id.cattitletext4);

            catfavText1 = (TextView) view.findViewById(R.id.catfavstext1);
            catfavText2 = (TextView) view.findViewById(R.id.catfavstext2);
            catfavText3 = (TextView) view.findViewById(R.id.catfavstext3);
            catfavText4 = (TextView) view.findViewById(R.id.catfavstext4);

            catImageView1 = (ImageView) view.findViewById(R.id.catimageView1);
            catImageView2 = (ImageView) view.findViewById(R.id.catimageView2);
            catImageView3 = (ImageView) view.findViewById(R.id.catimageView3);
            catImageView4 = (ImageView) view.findViewById(R.id.catimageView4);

        }
    }

    /**
     * Shared by codes 13, 14 and 145; catRecyclerView hosts the horizontal strip adapter set on
     * each bind.
     */
    public static class catListViewHolder extends RecyclerView.ViewHolder {
        public TextView catHeaderText;
        public TextView moreButton;
        public RelativeLayout catRelativeLayout;
        public RelativeLayout catRel2;
        public LinearLayout catLinContainer;
        public CardView moreCardView;

        public RecyclerView catRecyclerView;


        public catListViewHolder(View view) {
            super(view);
            catHeaderText = (TextView) view.findViewById(R.id.catHeading);
            moreButton = (TextView) view.findViewById(R.id.moreButton);
            catRelativeLayout = (RelativeLayout) view.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) view.findViewById(R.id.cat_rel2);
            catLinContainer = (LinearLayout) view.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) view.findViewById(R.id.moreCardView);
            catRecyclerView = (RecyclerView) view.findViewById(R.id.catlist_recycleView);

        }
    }

    /**
     * Holder with a pager, a heading text and a more card, found by the category layout's ids.
     */
    public static class CategoryViewPagerHolder extends RecyclerView.ViewHolder {
        public ViewPager heroViewPager;
        public TextView heroTextView;
        public CardView heroCardView;

        public CategoryViewPagerHolder(View itemView) {
            super(itemView);
            heroViewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            heroTextView = (TextView) itemView.findViewById(R.id.catHeading);
            heroCardView = (CardView) itemView.findViewById(R.id.moreCardView);
        }
    }

    /**
     * Holder for an app-install style ad card: the icon, headline, body, price, store,
     * call-to-action button and their container.
     */
    public static class bannerNativeADViewHolder extends RecyclerView.ViewHolder {

        public ImageView appinstall_app_icon;
        public TextView appinstall_headline;
        public TextView appinstall_body;
        public TextView appinstall_price;
        public TextView appinstall_store;
        public CardView moreCardView;
        public Button appinstall_call_to_action;
        public LinearLayout adviewLinearLayout;


        public bannerNativeADViewHolder(View view) {
            super(view);
            appinstall_app_icon = (ImageView) view.findViewById(R.id.appinstall_app_icon);

            appinstall_headline = (TextView) view.findViewById(R.id.appinstall_headline);
            appinstall_body = (TextView) view.findViewById(R.id.appinstall_body);
            appinstall_price = (TextView) view.findViewById(R.id.appinstall_price);
            appinstall_store = (TextView) view.findViewById(R.id.appinstall_store);


            moreCardView = (CardView) view.findViewById(R.id.moreCardView);
            appinstall_call_to_action = (Button) view.findViewById(R.id.appinstall_call_to_action);
            adviewLinearLayout = (LinearLayout) view.findViewById(R.id.adviewLinear);

        }
    }

    /**
     * Pages of the hero row, one per element of the hero JSON array. Each page is a hero_cards
     * card whose click is routed like a banner click. The adapter is created once and reattached
     * on every hero bind.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        float px = 16;

        public CustomPagerAdapter(Context context) {
            try {
                mContext = context;
                // Converts 16 dp to pixels, for example 32 px at a density of 2.0. The value stays
                // 16 if the context lookup fails.
                px = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16,//Your dp
                        mContext.getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ViewGroup layout = null;

            try {

                // The page is added to the container here, and the same view object is returned as
                // the page key; isViewFromObject and destroyItem rely on that.
                layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.hero_cards, collection, false);
                collection.addView(layout);

                final CardView sliderBannerView = (CardView) layout.findViewById(R.id.banner_rel);

                final int bposition = position;
                try {
                    nostra_imageloader.displayImage(heroJsonObject.getJSONObject(bposition).getString("img"), ((ImageView) layout.findViewById(R.id.heroimageView)), defaultOptionsHero);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title bar is shown only when displayflag is the string "true"; otherwise the
                // layout's default visibility stays. Because getJSONObject sits outside the inner
                // try, a missing element ends the page bind at the outer catch, and the added
                // layout is returned partly bound.
                if (heroJsonObject.getJSONObject(bposition).has("displayflag") && heroJsonObject.getJSONObject(bposition).getString("displayflag") != null && heroJsonObject.getJSONObject(bposition).getString("displayflag").equals("true")) {
                    ((TextView) layout.findViewById(R.id.bannertext)).setText(heroJsonObject.getJSONObject(bposition).getString("name").toUpperCase());
                    ((TextView) layout.findViewById(R.id.bannertext)).setTypeface(typefaceBold);
                    layout.findViewById(R.id.banner_lin).setVisibility(View.VISIBLE);
                }
                sliderBannerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            try {
                                // Unlike the other click handlers, a navigation failure returns
                                // before analytics, so a failed hero click is not logged.
                                if (heroJsonObject.getJSONObject(bposition).getString("category").contains("recipes.example")) {
                                    ((MainActivity) context).openDeepLink(heroJsonObject.getJSONObject(bposition).getString("category")
                                            , heroJsonObject.getJSONObject(bposition).getString("name"), supportFragmentManager, false);
                                } else {
                                    try {
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                    }
                                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                    Fragment fragment = new GridFragment();

                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Bundle bundle = new Bundle();
                                    Category category = new Category();
                                    category.setDbname(heroJsonObject.getJSONObject(bposition).getString("category"));
                                    category.setName(heroJsonObject.getJSONObject(bposition).getString("name"));
                                    // A missing "img" key only leaves the category without an
                                    // image; the grid still opens.
                                    try {
                                        category.setImgUrl(heroJsonObject.getJSONObject(bposition).getString("img"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    bundle.putSerializable("category", category);
                                    bundle.putString("type", "category");
                                    fragment.setArguments(bundle);

                                    // The fragment is also tagged with the category name, so
                                    // findFragmentByTag can locate it by that name.
                                    transaction.replace(R.id.frame_container, fragment, category.getName());
                                    transaction.addToBackStack(category.getName());
                                    transaction.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                BaseValues.logAnalytics(TAG_ANALYTICS, "Hero tile clicked", heroJsonObject.getJSONObject(bposition).getString("name") + " #" + heroJsonObject.getJSONObject(bposition).getString("category"), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the exact view that instantiateItem returned for this page.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return heroJsonObject.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // Returns the uppercased hero name, or an empty title when the element or its
                // "name" key is missing.
                return heroJsonObject.getJSONObject(position).getString("name").toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Horizontal strip for one category list. It has an empty card at each end, the list's
     * categories in between, and one invisible slot at adpos. Each real card shows a category with
     * a follow toggle and opens the category on click.
     */
    public class HorizondalScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Category> childArrayList;
        int size = 0;
        int position = 0;
        int adpos;

        public HorizondalScrollRecyclerAdapter(ArrayList<Category> childcatArrayList, Integer itemPos) {
            try {
                childArrayList = childcatArrayList;
                // Adds two extra slots: the leading empty card and the blank slot. getItemCount
                // adds one more for the trailing empty card at position size. For example, 3
                // categories give size 5 and 6 items, at positions 0 to 5.
                size = childcatArrayList.size() + 1 + 1;
                // Looks up this list's random slot (1 to 3) by its category-list index. If the
                // lookup throws, adpos stays 0, and the index shift in onBindViewHolder then
                // treats every card as coming after the slot.
                adpos = adPositionCatList.get(itemPos);
                position = itemPos;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            try {
                View v;
                // Positions 0 and size get the empty card layout. Every other position, including
                // the blank slot, gets the real card layout.
                if (viewType != size && viewType != 0) {
                    v = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.catlist_single_card, parent, false);
                    return new ViewHolder_2Grid(v);
                } else {
                    v = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.catlist_single_card_empty, parent, false);
                    return new ViewHolder_2Grid(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder_main, int position) {
            try {
                // Only positions 1 to size - 1 are bound; the empty end cards need no data.
                if (position != 0 && position < size) {

                    final ViewHolder_2Grid holder;
                    try {
                        // skip the leading empty card and the ad slot
                        if (position == adpos) {
                            ((ViewHolder_2Grid) holder_main).single_card.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // Maps the adapter position to a child index, with positions after the
                        // slot stepping back one more. With adpos 2 and 3 children, positions 1, 3
                        // and 4 map to children 0, 1 and 2.
                        if (position > adpos)
                            position = position - 1;

                        position = position - 1;


                        holder = (ViewHolder_2Grid) holder_main;
                        // Visibility is reset explicitly, so a real card is never left INVISIBLE
                        // by an earlier bind.
                        holder.single_card.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // A failed cast ends the bind for this position before any data is read.
                        e.printStackTrace();
                        return;
                    }
                    try {
                        nostra_imageloader.displayImage(childArrayList.get(position).getImgUrl(), holder.imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        holder.mainTitle.setText(childArrayList.get(position).getName().toUpperCase());
                        holder.mainTitle.setTypeface(typefaceBold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Hides the title overlay for categories flagged isDisplayTextFalse.
                        // Nothing here sets it visible again.
                        if (childArrayList.get(position).isDisplayTextFalse())
                            holder.overlayRel.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        final ViewHolder_2Grid viewHolder = holder;
                        holder.subHeader.setTypeface(typefaceNormal);

                        // The label and background follow the in-memory following flag: shaperect2
                        // with "following", shaperect with "follow". Both use white text and 20/12
                        // padding, applied only on API 16 and later.
                        if (childArrayList.get(position).isFollowing()) {
                            holder.subHeader.setText(context.getString(R.string.following));
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    holder.subHeader.setBackgroundResource(R.drawable.shaperect2);
                                    holder.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                    holder.subHeader.setPadding(20, 12, 20, 12);
                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        } else {
                            holder.subHeader.setText(context.getString(R.string.follow));
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    holder.subHeader.setBackgroundResource(R.drawable.shaperect);
                                    holder.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                    holder.subHeader.setPadding(20, 12, 20, 12);
                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }

                        holder.subHeader.setVisibility(View.VISIBLE);

                        // Child index captured for the listener, taken after the slot shift.
                        final int pos1 = position;
                        holder.subHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // Requires connectivity. An offline tap only shows the
                                    // go_online_to_follow message and changes nothing.
                                    if (BaseValues.isOnline(context, true)) {
                                        // The flag is flipped in memory right away and the request
                                        // is sent alongside. The label is hidden behind the
                                        // progress wheel for 500 ms and then shows the new state,
                                        // regardless of what the server answered.
                                        if (childArrayList.get(pos1).isFollowing()) {
                                            asyncFollowingExecute(false, childArrayList.get(pos1).getDbname(), childArrayList.get(pos1).getName());
                                            childArrayList.get(pos1).setFollowing(false);
                                            // The label is blanked to spaces and made invisible,
                                            // so only the progress wheel shows during the delay.
                                            viewHolder.subHeader.setText("          ");
                                            viewHolder.subHeader.setVisibility(View.INVISIBLE);

                                            try {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    viewHolder.subHeader.setBackgroundResource(R.drawable.shaperect);
                                                    viewHolder.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                    viewHolder.subHeader.setPadding(20, 12, 20, 12);
                                                }
                                            } catch (Exception er) {
                                                er.printStackTrace();
                                            }


                                            viewHolder.progressWheel.setVisibility(View.VISIBLE);
                                            // A 500 ms countdown; all the work happens in
                                            // onFinish, which restores the label, logs the
                                            // unfollow and shows a snackbar naming the category.
                                            new CountDownTimer(500, 1000) {

                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    // not using
                                                }

                                                @Override
                                                public void onFinish() {
                                                    try {
                                                        viewHolder.subHeader.setVisibility(View.VISIBLE);
                                                        viewHolder.progressWheel.setVisibility(View.INVISIBLE);
                                                        try {
                                                            viewHolder.subHeader.setText(context.getString(R.string.follow));
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                viewHolder.subHeader.setBackgroundResource(R.drawable.shaperect);
                                                                viewHolder.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                                viewHolder.subHeader.setPadding(20, 12, 20, 12);
                                                            }
                                                        } catch (Exception er) {
                                                            er.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        String tempString = childArrayList.get(pos1).getName() + " " + context.getString(R.string.unfollowingcategory_msg);
                                                        try {
                                                            BaseValues.logAnalytics("Following", "Category unfollowed", childArrayList.get(pos1).getDbname(), false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        ((MainActivity) context).showSnackBar(tempString, false, null, "", "");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        } else {
                                            // Mirrors the unfollow path: after the delay the label
                                            // switches to "following" with shaperect2, and two
                                            // analytics events are logged.
                                            asyncFollowingExecute(true, childArrayList.get(pos1).getDbname(), childArrayList.get(pos1).getName());
                                            childArrayList.get(pos1).setFollowing(true);
                                            viewHolder.subHeader.setText("          ");
                                            viewHolder.subHeader.setVisibility(View.INVISIBLE);
                                            try {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    viewHolder.subHeader.setBackgroundResource(R.drawable.shaperect);
                                                    viewHolder.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                    viewHolder.subHeader.setPadding(20, 12, 20, 12);
                                                }
                                            } catch (Exception er) {
                                                er.printStackTrace();
                                            }

                                            viewHolder.progressWheel.setVisibility(View.VISIBLE);
                                            new CountDownTimer(500, 1000) {

                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    // not using
                                                }

                                                @Override
                                                public void onFinish() {
                                                    try {
                                                        viewHolder.subHeader.setVisibility(View.VISIBLE);
                                                        viewHolder.progressWheel.setVisibility(View.INVISIBLE);
                                                        try {
                                                            viewHolder.subHeader.setText(context.getString(R.string.following));
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                viewHolder.subHeader.setBackgroundResource(R.drawable.shaperect2);
                                                                viewHolder.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                                viewHolder.subHeader.setPadding(20, 12, 20, 12);
                                                            }
                                                        } catch (Exception er) {
                                                            er.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        String tempString = context.getString(R.string.followingcategory_msg) + " " + childArrayList.get(pos1).getName();
                                                        try {
                                                            BaseValues.logAnalytics("Following", "Category followed", childArrayList.get(pos1).getDbname(), false);
                                                            BaseValues.logAnalytics("Following", "Category page followed", childArrayList.get(pos1).getDbname(), false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        ((MainActivity) context).showSnackBar(tempString, false, null, "", "");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        }

                                        // Logged for every online tap, in either direction, right
                                        // after the timer starts.
                                        try {
                                            BaseValues.logAnalytics(TAG_ANALYTICS, "cat follow button clicked", childArrayList.get(pos1).getName() + " #" + childArrayList.get(pos1).getDbname(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            ((MainActivity) context).showSnackBar(context.getString(R.string.go_online_to_follow), false, null, "", "");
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


                    // Uses the same child index as the follow button. The tap opens the Category
                    // object itself in a GridFragment unless its dbName is a deep link.
                    final int pos1 = position;
                    holder.single_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (childArrayList.get(pos1).getDbname().contains("recipes.example"))
                                    ((MainActivity) context).openDeepLink(childArrayList.get(pos1).getDbname()
                                            , childArrayList.get(pos1).getName(), supportFragmentManager, false);
                                else {
                                    try {
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                    }
                                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                    Fragment fragment = new GridFragment();

                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("category", childArrayList.get(pos1));
                                    bundle.putString("type", "category");
                                    fragment.setArguments(bundle);

                                    transaction.replace(R.id.frame_container, fragment);
                                    transaction.addToBackStack(childArrayList.get(pos1).getName());
                                    transaction.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics(TAG_ANALYTICS, "Scroll Category Tile clicked", childArrayList.get(pos1).getName() + " #" + childArrayList.get(pos1).getDbname(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }


        }

        @Override
        public int getItemCount() {
            // One past size, to include the trailing empty card at position size.
            return (size + 1);
        }

        /**
         * Holder for an ad-style strip card: the title, sub-header, image, icon, card and ad
         * container, looked up by id.
         */
        class ViewHolder_2Grid_nativead extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final TextView subHeader;
            final ImageView imageView;
            final ImageView icon;
            final LinearLayout adviewLinear;
            final CardView single_card;
            final LinearLayout MainLinearLayout;


            public ViewHolder_2Grid_nativead(View v) {
                super(v);
                mainTitle = (TextView) v.findViewById(R.id.cattitletext1);
                subHeader = (TextView) v.findViewById(R.id.catfavstext1);
                imageView = (ImageView) v.findViewById(R.id.catimageView1);
                icon = (ImageView) v.findViewById(R.id.appinstall_app_icon);
                single_card = (CardView) v.findViewById(R.id.cardSingleList);
                MainLinearLayout = (LinearLayout) v.findViewById(R.id.mMainLinCards);
                adviewLinear = (LinearLayout) v.findViewById(R.id.adviewLinear);
            }
        }

        /**
         * Used for both the real and the empty strip layouts. Binding touches its fields only for
         * real card positions.
         */
        class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final TextView subHeader;
            final ImageView imageView;
            final CardView single_card;
            final LinearLayout MainLinearLayout;
            final ProgressWheel progressWheel;
            final RelativeLayout overlayRel;

            public ViewHolder_2Grid(View v) {
                super(v);

                mainTitle = (TextView) v.findViewById(R.id.cattitletext1);
                subHeader = (TextView) v.findViewById(R.id.catfavstext1);
                imageView = (ImageView) v.findViewById(R.id.catimageView1);
                single_card = (CardView) v.findViewById(R.id.cardSingleList);
                MainLinearLayout = (LinearLayout) v.findViewById(R.id.mMainLinCards);
                progressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);
                overlayRel = (RelativeLayout) v.findViewById(R.id.overlayRel);
            }
        }
    }

    /**
     * Horizontal strip for a banner list. It has an empty card at each end and one banner card per
     * child Category, with no blank slot and no follow button.
     */
    public class HorizondalScrollBannerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Category> bannerArrayList;
        int size = 0;

        public HorizondalScrollBannerRecyclerAdapter(ArrayList<Category> childcatArrayList) {
            try {
                bannerArrayList = childcatArrayList;
                // Adds two slots for the end cards. For example, 4 banners give size 6: positions
                // 0 and 5 are empty, and positions 1 to 4 show banners 0 to 3. A null list leaves
                // size 0, so the strip shows nothing.
                size = childcatArrayList.size() + 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;
            // The first and last positions use the empty banner layout. Because the view type
            // equals the position, size - 1 identifies the last one.
            if (viewType == 0 || viewType == size - 1) {
                v = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.banner_cards_single_empty, parent, false);
                return new ViewHolder_2Grid(v);
            } else {
                v = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.banner_cards_single, parent, false);
                return new ViewHolder_2Grid(v);
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder_main, int position) {
            try {
                if (position != 0 && position != size - 1) {
                    // Shifts past the leading empty card, so position 1 shows banner 0.
                    final int pos1 = position - 1;
                    final ViewHolder_2Grid holder = (ViewHolder_2Grid) holder_main;
                    holder.single_card.setVisibility(View.VISIBLE);
                    try {
                        nostra_imageloader.displayImage(bannerArrayList.get(pos1).getImgUrl(), holder.imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        holder.mainTitle.setText(bannerArrayList.get(pos1).getName().toUpperCase());
                        holder.mainTitle.setTypeface(typefaceBold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Hides the text bar for banners flagged isDisplayTextFalse. Nothing here
                        // sets it visible again.
                        if (bannerArrayList.get(pos1).isDisplayTextFalse())
                            holder.mLinearLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    holder.single_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Same routing as the category strip: a deep link for names
                                // containing "recipes.example", otherwise the ad counters and a
                                // GridFragment with the Category itself.
                                if (bannerArrayList.get(pos1).getDbname().contains("recipes.example"))
                                    ((MainActivity) context).openDeepLink(bannerArrayList.get(pos1).getDbname()
                                            , bannerArrayList.get(pos1).getName(), supportFragmentManager, false);
                                else {
                                    try {
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                    }
                                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                    Fragment fragment = new GridFragment();

                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("category", bannerArrayList.get(pos1));
                                    bundle.putString("type", "category");
                                    fragment.setArguments(bundle);

                                    transaction.replace(R.id.frame_container, fragment);
                                    transaction.addToBackStack(bannerArrayList.get(pos1).getName());
                                    transaction.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics(TAG_ANALYTICS, "Scroll Banner clicked", bannerArrayList.get(pos1).getName() + " #" + bannerArrayList.get(pos1).getDbname(), false);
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

        @Override
        public int getItemCount() {
            return size;
        }

        /**
         * Binds the title, text bar, image and card by the banner layout's ids.
         */
        private class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final ImageView imageView;
            final CardView single_card;
            LinearLayout mLinearLayout;

            public ViewHolder_2Grid(View v) {
                super(v);
                mainTitle = (TextView) v.findViewById(R.id.bannertext);
                mLinearLayout = (LinearLayout) v.findViewById(R.id.banner_lin);
                imageView = (ImageView) v.findViewById(R.id.bannerimageView);
                single_card = (CardView) v.findViewById(R.id.banner_rel);
            }
        }
    }

    /**
     * Pager of recipe cards built from catlist_single_card, showing each recipe's thumbnail and
     * uppercased name.
     */
    private class SmallCatPagerAdapter extends PagerAdapter {

        private Context mContext;
        ArrayList<Recipe> recipeArraylist;

        public SmallCatPagerAdapter(Context context, ArrayList<Recipe> recipeArrayList) {
            mContext = context;
            this.recipeArraylist = recipeArrayList;

        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ViewGroup layout = null;

            LayoutInflater inflater = LayoutInflater.from(mContext);

            layout = (ViewGroup) inflater.inflate(R.layout.catlist_single_card, collection, false);
            collection.addView(layout);
            try {
                // Uses the thumbnail URL rather than the full image, with the hero placeholder
                // options.
                nostra_imageloader.displayImage(recipeArraylist.get(position).getThumb_url(), ((ImageView) layout.findViewById(R.id.catimageView1)), defaultOptionsHero);
                TextView cattitle = (TextView) layout.findViewById(R.id.cattitletext1);
                TextView catstitle = (TextView) layout.findViewById(R.id.catfavstext1);

                cattitle.setText(recipeArraylist.get(position).getRecipeName().toUpperCase());
                cattitle.setTypeface(typefaceBold);
                catstitle.setTypeface(typefaceNormal);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // One page per recipe in the list given at construction.
            return recipeArraylist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 31% of the pager width, so three pages fit with a little room to
            // spare; on a 1000 px pager each page is 310 px wide.
            return (float) .31;
        }

    }
}
