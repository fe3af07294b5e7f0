/*
 * Binds a list of articleCategory items to cards in a RecyclerView and sends taps either to an
 * article reader or to a purchase screen. The row layout is picked in onCreateViewHolder from the
 * articlesType string and from getItemViewType, which marks only position 0, so the first card
 * gets a "_first" layout variant. Binding loads the image with Glide and reads the flags
 * "purchased", "monthlySubscribed" and "sixMonthSubscribed" from "prefs.xml" to decide whether to
 * show a lock icon. A tap by an entitled user builds a reader URL and opens ArticleRead after a
 * connectivity check, retrying through a dialog when offline; other users are sent to
 * MainActivity.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

public class ArticleCardAdapter extends RecyclerView.Adapter<ArticleReadViewHolder> {
    Context mContext;
    /**
     * Matched by substring in onCreateViewHolder, so a value containing several keywords takes the
     * first branch that matches.
     */
    String articlesType = "";
    ArrayList<articleCategory> articleCategories;
    int id = 0;
    String imageUrl = "";
    String title = "";
    int width = 0;

    /**
     * Recomputed from viewType at the start of every onCreateViewHolder call; 0 means the row is
     * the first one.
     */
    int newlyAddedFlag = 0;
    int discoverFlag = 0;
    /**
     * Set only by the popularCategories branch and never cleared; the morecategory branch reads it
     * to choose between the two layout families.
     */
    boolean popularFlag = false;
    int morecategoryFlag = 0;
    SharedPreferences sharedPreferences;

    public ArticleCardAdapter(Context mContext, ArrayList<articleCategory> articleCategories, String articlesType) {
        this.mContext = mContext;
        this.articleCategories = articleCategories;
        this.articlesType = articlesType;
    }

    @Override
    public ArticleReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType returns 1 only for position 0, so the first row gets flag 0 and the
        // "_first" layout while every other row gets the regular one. The post-increments below do
        // not carry over to later calls, because the flag is reset here each time.
        newlyAddedFlag = (viewType == 1) ? 0 : 1;
        Log.d("categoryname", "article type: " + articlesType);
        // newlyAdded, trendingCategories and any unmatched type use the article_content_new
        // layouts; discover and popularCategories use article_trending_now.
        if (articlesType.contains("newlyAdded")) {
            if (newlyAddedFlag++ == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
            }
        } else if (articlesType.contains("discover")) {
            if (newlyAddedFlag++ == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now_first, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now, parent, false);
            }
        } else if (articlesType.contains("trendingCategories")) {
            if (newlyAddedFlag++ == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
            }
        } else if (articlesType.contains("popularCategories")) {
            popularFlag = true;
            if (newlyAddedFlag++ == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now_first, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now, parent, false);
            }
        } else if (articlesType.contains("morecategory")) {
            // With popularFlag set, morecategory rows use the content_new family; otherwise they
            // use the trending_now family.
            if (popularFlag) {
                if (newlyAddedFlag++ == 0) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
                }
            } else {
                if (newlyAddedFlag++ == 0) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now_first, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now, parent, false);
                }
            }
        } else {
            if (newlyAddedFlag++ == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
            }
        }
        Log.d("thearticleadapter", "from viewholder");
        return new ArticleReadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ArticleReadViewHolder holder, final int position) {
        if (articleCategories.get(position).getImage() != null && !articleCategories.get(position).getImage().equals("")) {
            // A query string is removed before loading: "a.jpg?w=200" splits on the escaped "?"
            // into "a.jpg" and "w=200", and only "a.jpg" is loaded.
            if (articleCategories.get(position).getImage().contains("?")) {
                try {
                    String[] imgStr = articleCategories.get(position).getImage().split("\\?");
                    Glide.with(mContext)
                            .load(imgStr[0])
                            .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                            .into(holder.imageView);
                } catch (Resources.NotFoundException e) {
                    // If looking up the placeholder drawable throws, the load is repeated with the
                    // full URL, query included.
                    Glide.with(mContext)
                            .load(articleCategories.get(position).getImage())
                            .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                            .into(holder.imageView);
                }
            } else {
                Glide.with(mContext)
                        .load(articleCategories.get(position).getImage())
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                        .into(holder.imageView);
            }
        } else {
            // A null or empty image string shows the default tile.
            Glide.with(mContext)
                    .load(R.drawable.tile_default)
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                    .into(holder.imageView);
        }

        if (position != articleCategories.size()) {
            // The lock icon is shown only when none of the three purchase flags is set; for
            // entitled users the background view is hidden instead.
            if (!mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false) && !mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                holder.purchaseImageView.setVisibility(View.VISIBLE);
            } else {
                holder.backGroundView.setVisibility(View.INVISIBLE);
            }
        }

        holder.articleNameTextView.setText(articleCategories.get(position).getTitle());
        holder.articleDiscription.setText(articleCategories.get(position).getDiscription());
        // position is captured at bind time, so the listener uses the index the holder had when it
        // was last bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flags are read at tap time, so a purchase made after the card was bound
                    // already opens the article.
                    if (mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false) || mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) || mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                        try {
                            // Analytics sits in its own try, so a failure to log never stops the
                            // navigation that follows.
                            Bundle params = new Bundle();
                            params.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(mContext).logEvent("articlesClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reader address carries the article's id as its id query parameter.
                        String articlereader = "https://reader.example/play/readingRoomNew.html?id=" + articleCategories.get(position).getId();
                        loadDatas(mContext, articlereader, position);
                    } else {
                        // Records where the purchase flow started before MainActivity is launched
                        // with the "fromCardView" extra.
                        mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromArticleList").apply();
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(mContext).logEvent("articlesPremiumClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Intent mainIntent = new Intent(mContext, MainActivity.class);
                            mainIntent.putExtra("fromCardView", "fromCardView");
                            mContext.startActivity(mainIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // There are only two view types: 1 for the first row and 0 for every other row.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return articleCategories.size();
    }

    /**
     * position plays no part in opening the article; it is only passed on so a retry dialog can be
     * rebuilt with the same arguments.
     */
    public void loadDatas(Context mContext, String url, int position) {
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

    public boolean isOnline(Context mContext) {
        // Starts as true, so a failed connectivity lookup counts as online and the article opens
        // anyway.
        boolean isConn = true;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            isConn = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConn;
    }

    /**
     * Only creates the dialog, which setCancelable(false) keeps from closing on back or outside
     * taps. It returns null if building throws, which makes the caller's show() fail inside its
     * catch.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url, final int position) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Retry opens the article if the device is now connected;
                                // otherwise it shows a fresh dialog with the same URL.
                                boolean isConn = isOnline(mContext);
                                if (isConn) {
                                    openUrl(url, mContext);
                                } else {
                                    makeAndShowDialogBox(mContext, url, position).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })

                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Cancel only closes the dialog and leaves the list screen open.
                                dialog.dismiss();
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

    public void openUrl(String url, Context mContext) {
        try {
            // The URL reaches ArticleRead under the "articlereader" extra.
            Intent intent = new Intent(mContext, ArticleRead.class);
            intent.putExtra("articlereader", url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
