/*
 * Builds a vertical list of up to five headed rows of article categories. The constructor splits
 * the incoming list once into consecutive blocks of length items: 10 items when there are more
 * than 35 entries, otherwise 5. getItemCount and onBindViewHolder apply the same size thresholds
 * again, so each row index maps to the block that was filled for it. Each row hosts its own
 * horizontal RecyclerView, driven by an ArticleCardAdapter. loadDatas checks connectivity and
 * either calls openUrl or shows a retry dialog, which repeats while the device stays offline and
 * the user keeps choosing retry.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

public class ArticleReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source list, read again in getItemCount and onBindViewHolder, so its size must stay as it
     * was at construction for the rows to line up with the blocks.
     */
    ArrayList<articleCategory> articleCategories;
    /**
     * Blocks are filled once by the constructor: newly added takes indices 0..length-1, discover
     * length..2·length-1, trending 2·length..3·length-1 and popular 3·length..4·length-1. Apart
     * from newly added, a block is filled only when the list holds more items than the block's
     * upper bound.
     */
    ArrayList<articleCategory> newlyAddedCategories = new ArrayList<>();
    ArrayList<articleCategory> discoverCategories = new ArrayList<>();
    ArrayList<articleCategory> trendingCategories = new ArrayList<>();
    ArrayList<articleCategory> popularCategories = new ArrayList<>();
    /**
     * Collects the tail of the list, e.g. 20 items with length 5 put indices 15..19 here, and 60
     * items with length 10 put indices 40..59 here.
     */
    ArrayList<articleCategory> moreCategories = new ArrayList<>();
    Context mContext;
    SharedPreferences sharedPreferences;
    int id = 0;
    /**
     * Stays true until the first block whose range the list does not exceed. That branch copies
     * the remainder into moreCategories and clears the flag, so later short branches add nothing
     * and no item lands in moreCategories twice.
     */
    boolean moreDataEnter;
    String imageUrl = "", title = "";
    /**
     * Block size shared by the constructor, getItemCount and onBindViewHolder; the constructor
     * reassigns it before any of them read it.
     */
    int length = 10;


    /**
     * Holds one row: its heading, a nested RecyclerView for the cards, and the layout that is
     * hidden when binding the row fails.
     */
    public static class ArticleShowViewHolder extends RecyclerView.ViewHolder {

        TextView headText;
        RecyclerView articleRv;
        LinearLayout articleLayout;

        public ArticleShowViewHolder(View itemView) {
            super(itemView);

            headText = itemView.findViewById(R.id.headText);
            articleRv = itemView.findViewById(R.id.articleRv);
            articleLayout = itemView.findViewById(R.id.articleLayout);
        }
    }

    public ArticleReadAdapter(Context context, ArrayList<articleCategory> articleCategories) {
        moreDataEnter = true;
        this.mContext = context;
        this.articleCategories = articleCategories;

        Log.d("holdererror", "articleCategories size: " + articleCategories.size());

        try {
            // More than 35 entries gives blocks of 10, so 36 items fill three blocks (0..29) and
            // leave 30..35 for moreCategories; anything smaller uses blocks of 5.
            if (articleCategories.size() > 35) {
                length = 10;
            } else {
                length = 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A list of length items or fewer goes entirely into newlyAddedCategories and clears
        // moreDataEnter, leaving every other block empty; an empty list still yields one row, with
        // no cards.
        if (articleCategories.size() > length) {
            for (int i = 0; i < length; i++) {
                newlyAddedCategories.add(i, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                int k = 0;
                for (int i = k; i < articleCategories.size(); i++, k++) {
                    newlyAddedCategories.add(k, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }
        // Each following step copies the next block, or, at the first shortfall, moves the rest of
        // the list into moreCategories. k restarts at 0 on an empty target, so items are appended
        // in source order.
        if (articleCategories.size() > (length * 2)) {
            int k = 0;
            for (int i = length; i < (length * 2); i++, k++) {
                discoverCategories.add(k, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                int k = 0;
                for (int i = length; i < articleCategories.size(); i++, k++) {
                    moreCategories.add(k, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }
        if (articleCategories.size() > (length * 3)) {
            int k = 0;
            for (int i = (length * 2); i < (length * 3); i++, k++) {
                trendingCategories.add(k, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                int k = 0;
                for (int i = (length * 2); i < articleCategories.size(); i++, k++) {
                    moreCategories.add(k, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }
        if (articleCategories.size() > (length * 4)) {
            int k = 0;
            for (int i = (length * 3); i < (length * 4); i++, k++) {
                popularCategories.add(k, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                int k = 0;
                for (int i = (length * 3); i < articleCategories.size(); i++, k++) {
                    moreCategories.add(k, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }
        // Above 5·length, everything from index 4·length to the end goes into moreCategories, so
        // the final More row can hold more than length items.
        if (articleCategories.size() > (length * 5)) {
            int k = 0;
            for (int i = (length * 4); i < articleCategories.size(); i++, k++) {
                moreCategories.add(k, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                int k = 0;
                for (int i = (length * 4); i < articleCategories.size(); i++, k++) {
                    moreCategories.add(k, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored and the row's content is chosen by
        // position in onBindViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_recycler_view,parent,false);
        ArticleShowViewHolder artworkViewHolder = new ArticleShowViewHolder(v);
        return artworkViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Position 0 always shows newlyAddedCategories; every bind creates a new
        // ArticleCardAdapter for the row.
        if (position == 0) {
            try {
                ArticleShowViewHolder  articleShowViewHolder = (ArticleShowViewHolder) holder;
                try {
                    articleShowViewHolder.headText.setText("Newly Added");
                    Log.d("holdererror", "inside 1");

                    // A fixed size and a cache of 20 views apply to the nested card list. A new
                    // horizontal layout manager is built on each bind, since a layout manager can
                    // belong to only one RecyclerView.
                    articleShowViewHolder.articleRv.setHasFixedSize(true);
                    articleShowViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    articleShowViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, newlyAddedCategories, "newlyAdded");
                    articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);

                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    // If any setup step throws, the row's layout is hidden rather than left half
                    // configured.
                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 1) {
            try {
                ArticleShowViewHolder articleShowViewHolder = (ArticleShowViewHolder) holder;
                try {

                    Log.d("holdererror", "inside 2");
                    articleShowViewHolder.headText.setText("Discover");

                    articleShowViewHolder.articleRv.setHasFixedSize(true);
                    articleShowViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    articleShowViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    // Uses the same threshold as the constructor. discoverCategories is filled
                    // only when the list exceeds 2·length; otherwise this row shows
                    // moreCategories, which then holds the items from index length on.
                    if(articleCategories.size() > (length * 2)) {
                        ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, discoverCategories, "discover");
                        articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    }else{
                        ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, moreCategories, "morecategory");
                        articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    }

                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 2) {
            try {
                ArticleShowViewHolder articleShowViewHolder = (ArticleShowViewHolder) holder;
                try {

                    Log.d("holdererror", "inside 3");
                    articleShowViewHolder.headText.setText("Trending Now");

                    articleShowViewHolder.articleRv.setHasFixedSize(true);
                    articleShowViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    articleShowViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    // With length 5 and 11 to 15 items, the trending block is empty, so this row
                    // shows moreCategories (indices 10..size-1) under the Trending Now heading.
                    if(articleCategories.size() > (length * 3)) {
                        ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, trendingCategories, "trendingCategories");
                        articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    }else{
                        ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, moreCategories, "morecategory");
                        articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    }
                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (position == 3) {
            try {
                ArticleShowViewHolder articleShowViewHolder = (ArticleShowViewHolder) holder;
                try {

                    Log.d("holdererror", "inside 4");
                    articleShowViewHolder.headText.setText("Popular Near You");

                    articleShowViewHolder.articleRv.setHasFixedSize(true);
                    articleShowViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    articleShowViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    // Falls back to moreCategories, which holds indices 3·length..size-1 when the
                    // list has between 3·length+1 and 4·length items.
                    if(articleCategories.size() > (length * 4)) {
                        ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, popularCategories, "popularCategories");
                        articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    }else{
                        ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, moreCategories, "morecategory");
                        articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    }
                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    // On failure this row also hides its heading, unlike rows 0 to 2.
                    try {
                        Log.d("holdererror", "more card error 4: " + e.getMessage());
                        articleShowViewHolder.headText.setVisibility(View.GONE);
                        articleShowViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (position == 4) {
            try {
                ArticleShowViewHolder articleShowViewHolder = (ArticleShowViewHolder) holder;
                try {

                    Log.d("holdererror", "inside 5");
                    // This row always shows moreCategories, which holds the items from index
                    // 4·length on whenever getItemCount reports five rows.
                    articleShowViewHolder.headText.setText("More");
                    articleShowViewHolder.articleRv.setHasFixedSize(true);
                    articleShowViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    articleShowViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, moreCategories, "morecategory");
                    articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    try {
                        articleShowViewHolder.headText.setVisibility(View.GONE);
                        articleShowViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        Log.d("holdererror", "more card error down 5: " + e1.getMessage());
                        e1.printStackTrace();

                    }
                }
            } catch (Exception e) {
                Log.d("holdererror", "more card error down 5: " + e.getMessage());
                e.printStackTrace();
            }

        } else {
            // Positions past 4 repeat the More row built from moreCategories.
            try {
                ArticleShowViewHolder articleShowViewHolder = (ArticleShowViewHolder) holder;
                try {

                    Log.d("holdererror", "inside 6");
                    articleShowViewHolder.headText.setText("More");
                    articleShowViewHolder.articleRv.setHasFixedSize(true);
                    articleShowViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    articleShowViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    ArticleCardAdapter articleCardAdapter = new ArticleCardAdapter(mContext, moreCategories, "morecategory");
                    articleShowViewHolder.articleRv.setAdapter(articleCardAdapter);
                    try {
                        articleShowViewHolder.articleLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    try {
                        articleShowViewHolder.headText.setVisibility(View.GONE);
                        articleShowViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        // One row plus one more for each block boundary the list passes, capped at five, e.g. with
        // length 5, 33 items give 5 rows and 12 items give 3.
        if (articleCategories.size() > (length * 4)) {
            return 5;
        } else if (articleCategories.size() > (length * 3)) {
            return 4;
        }else if (articleCategories.size() > (length * 2)) {
            return 3;
        } else if (articleCategories.size() > length) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Opens url right away when a connection is reported, otherwise shows the retry dialog;
     * position is only passed along to the dialog.
     */
    public void loadDatas(final Context mContext, final String url, final int position) {
        try {
            if (isOnline(mContext)) {
                openUrl(url, mContext);
            } else {
                makeAndShowDialogBox(mContext, url, position).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the active network through ConnectivityManager. Null network info or a disconnected
     * network returns false, while any exception makes it report online, so the caller goes on to
     * openUrl.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds, without showing, a non-cancelable dialog. Its retry button re-checks the connection
     * and either opens url or builds and shows a fresh dialog, so retries can repeat while
     * offline; cancel only dismisses. Returns null if building throws.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url, final int position) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface abc, int whichButton) {
                            try {
                                if (isOnline(mContext)) {
                                    openUrl(url, mContext);
                                } else {
                                    makeAndShowDialogBox(mContext, url, position).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    )
                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    )
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    public void openUrl(String url, Context context) {
    }
}
