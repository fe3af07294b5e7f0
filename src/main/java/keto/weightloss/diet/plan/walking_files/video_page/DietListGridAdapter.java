/*
 * Fills a RecyclerView with a dated heading row and diet video cards, and decides what happens
 * when a card is tapped. Subscribers go straight to the video screen. Other users get a premium
 * dialog, or an interstitial ad once a tap counter stored in "prefs.xml" reaches three. Two
 * parallel lists set the layout: loadOrder names each row and sets the item count, and loadCount
 * maps each row position to an index in dietList. Every route that opens a video ends in
 * loadWebview, which checks connectivity and either starts VideoHomeActivity or shows a retry
 * dialog. The interstitial is single-use: it is cleared after it closes and replaced through
 * refreshInterstitial.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.dialog.PremiumDialogMain;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;

/**
 * The holder type is the base ViewHolder because rows use two holder classes, and onBindViewHolder
 * casts to the right one using the row's loadOrder entry.
 */
public class DietListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide, the preferences reads and writes, analytics events, dialogs and starting the
     * video activity.
     */
    Context context;
    /**
     * Rows reach these items only through loadCount, so an item's index here does not have to
     * match its row position.
     */
    ArrayList<VideoList> dietList;
    BaseValues mBaseValues;
    /**
     * Set to null once the ad is dismissed or fails to show. Later taps in the ad branch then fall
     * back to the premium dialog until refreshInterstitial supplies another ad.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Needed in addition to context to show the interstitial and to read the screen width that
     * sizes both dialogs.
     */
    Activity activity;
    /**
     * Has one entry per row. The value "pageHeading" marks the heading row and any other value a
     * diet card.
     */
    ArrayList<String> loadOrder;
    /**
     * Parallel to loadOrder: the entry at a row position is the dietList index shown on that row.
     * A card position with no entry makes binding throw and leaves that card unbound.
     */
    ArrayList<Integer> loadCount;


    /**
     * Stores the list references as given, with no copies, so later edits by the caller appear
     * when rows are next bound.
     */
    public DietListGridAdapter(Context context, Activity activity, ArrayList<VideoList> dietList, BaseValues mBaseValues, InterstitialAd mInterstitialAd, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        this.context = context;
        this.dietList = dietList;
        this.activity = activity;
        this.mBaseValues = mBaseValues;
        this.mInterstitialAd = mInterstitialAd;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type equals the adapter position, see getItemViewType
        RecyclerView.ViewHolder viewHolder;
        // With the view type equal to the position, this reads the row's own loadOrder entry. If
        // loadOrder[0] is "pageHeading", type 0 inflates the heading layout and every other type
        // inflates a card.
        if (loadOrder.get(viewType).equals("pageHeading")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_page_top, parent, false);
            viewHolder = new DietListGridAdapter.HeadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_large, parent, false);
            viewHolder = new DietListGridAdapter.dietListVh(view);
        }
        return viewHolder;
    }

    /**
     * The annotation covers the deprecated display-metrics calls made in the tap handler below.
     */
    @SuppressWarnings("deprecation")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The position comes from the holder, not the parameter. It is captured by the tap
        // listeners below, so a tap acts on the row as it was when bound.
        int itemPosition = holder.getBindingAdapterPosition();

        if (loadOrder.get(itemPosition).equals("pageHeading")) {
            try {
                // The pattern gives the full weekday name, a two-digit day and the full month name
                // in the device language. The result is uppercased before display.
                SimpleDateFormat df = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
                String date = df.format(Calendar.getInstance().getTime()).toUpperCase();
                ((HeadingViewHolder) holder).dateText.setText(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The blurred background loads only on positions that are multiples of four (0, 4,
                // 8…), skipping the position equal to dietList.size() - 1 and items with no image
                // URL. With nine items, position 8 is skipped even though 8 % 4 == 0. A radius of
                // 25 and sampling of 6 set how soft the blur is.
                if (itemPosition % 4 == 0 && itemPosition != dietList.size() - 1 && dietList.get(loadCount.get(itemPosition)).getVideoImage() != null && !dietList.get(loadCount.get(itemPosition)).getVideoImage().equals(""))
                    Glide.with(context).load(dietList.get(loadCount.get(itemPosition)).getVideoImage()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6))).into(((dietListVh) holder).dietBlurImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An exception anywhere in this block stops binding at that point, so the card can end
            // up without text, image or a tap listener.
            try {
                //This is configuring a new diet view based on the diet config object being passed to this class
                Log.d("videoItems", "itemPosition: " + itemPosition + " , loadCount.get(itemPosition): " + loadCount.get(itemPosition) + " , name: " + dietList.get((loadCount.get(itemPosition))).getVideoName().trim());
                ((dietListVh) holder).dietName.setText(dietList.get((loadCount.get(itemPosition))).getVideoName().trim());
                // The description and keyword are set only when present; otherwise their text
                // views keep what they already show.
                if (dietList.get(loadCount.get(itemPosition)).getVideoDesc() != null && !dietList.get(loadCount.get(itemPosition)).getVideoDesc().equals(""))
                    ((dietListVh) holder).dietDesc.setText(dietList.get((loadCount.get(itemPosition))).getVideoDesc().trim());

                if (dietList.get(loadCount.get(itemPosition)).getKeyWord() != null && !dietList.get(loadCount.get(itemPosition)).getKeyWord().equals(""))
                    ((dietListVh) holder).keyWordText.setText(dietList.get((loadCount.get(itemPosition))).getKeyWord().trim());

                // The tile_default_diet drawable shows until the download finishes. With no URL,
                // the image view is left untouched.
                if (dietList.get(loadCount.get(itemPosition)).getVideoImage() != null && !dietList.get(loadCount.get(itemPosition)).getVideoImage().equals("")) {
                    Glide.with(((dietListVh) holder).dietImage).load(dietList.get((loadCount.get(itemPosition))).getVideoImage()).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(((dietListVh) holder).dietImage);
                }

                ((dietListVh) holder).dietCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any one of these four stored flags counts as full access and skips both
                        // the premium dialog and the ad. All four default to false.
                        try {
                            //if user already has a premium subscription or the premium card is removed
                            if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false) || context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) || context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) || context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("removeVideoPremiumCard", false)) {

                                // Analytics failures are swallowed, so the video still opens if
                                // logging throws.
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", Locale.getDefault().getLanguage());
                                    FirebaseAnalytics.getInstance(context).logEvent("videoCardInVideoTab", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                loadWebview(dietList.get((loadCount.get(itemPosition))).getVideoName(), context, dietList.get((loadCount.get(itemPosition))).getAppId(), dietList.get((loadCount.get(itemPosition))).getDietData());

                            }

                            //user doesn't have a premium subscription
                            else {
                                // Logged on every non-subscriber tap, before the ad-or-dialog
                                // decision.
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", Locale.getDefault().getLanguage());
                                    FirebaseAnalytics.getInstance(context).logEvent("PremiumInVideoTab", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //show the interstitial ad only when the counter is reached, ads are enabled and not removed
                                if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0) >= 3 && context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("showAds", false) && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("removeAdsPurchased", false)) {
                                    // A null ad here means none was supplied or the last one was
                                    // used up. The tap then goes to the premium dialog and still
                                    // increments the counter.
                                    if (mInterstitialAd != null) {

                                        // The counter resets to 1, not 0, when the ad shows. The
                                        // next two taps raise it to 2 and then 3 with a premium
                                        // dialog each, and the third tap after the ad meets the
                                        // threshold again.
                                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", 1).apply();
                                        // The callback decides what follows the ad, because the
                                        // video must open only after the ad has gone.
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                            @Override
                                            public void onAdShowedFullScreenContent() {

                                                //firebase ad log
                                                try {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                                                    FirebaseAnalytics.getInstance(context).logEvent("FullScreenAdShownDietListGrid", bundle);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // On a normal close, the ad is dropped and the tapped
                                            // item's video opens.
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                mInterstitialAd = null;

                                                //loading webview after ad dismissed
                                                loadWebview(dietList.get((loadCount.get(itemPosition))).getVideoName(), context, dietList.get((loadCount.get(itemPosition))).getAppId(), dietList.get((loadCount.get(itemPosition))).getDietData());
                                            }

                                            // On a show failure, the ad is dropped and a
                                            // RemoveAdsDialog appears instead. The video opens
                                            // only when that dialog is dismissed.
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                                // Called when ad fails to show.
                                                mInterstitialAd = null;
                                                try {
                                                    DisplayMetrics metrics = new DisplayMetrics();
                                                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                                    int dialogWidth = metrics.widthPixels;
                                                    // The dialog gets the full screen width in pixels.
                                                    // Its dismiss listener is the only way to the video
                                                    // on this path.
                                                    RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(context, activity, dialogWidth, new RemoveAdsDialog.OnDialogDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            Log.d("removeAds", "dismissed");
                                                            loadWebview(dietList.get((loadCount.get(itemPosition))).getVideoName(), context, dietList.get((loadCount.get(itemPosition))).getAppId(), dietList.get((loadCount.get(itemPosition))).getDietData());
                                                        }
                                                    });
                                                    removeAdsDialog.create();
                                                    removeAdsDialog.show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // show() returns at once, so the counter check after these
                                        // branches runs before the ad closes.
                                        mInterstitialAd.show(activity);
                                    } else {
                                        // Worked case: counter 3, ads enabled, no ad loaded. The
                                        // counter becomes 4 here, the premium dialog opens, and
                                        // the check below returns it to 1.
                                        int counter = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0);
                                        counter = counter + 1;
                                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", counter).apply();
                                        DisplayMetrics metrics = new DisplayMetrics();
                                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                        int dialogWidth = metrics.widthPixels;
                                        PremiumDialogMain premiumDialog = new PremiumDialogMain(context, activity, dialogWidth, dietList.get((loadCount.get(itemPosition))).getVideoName(), dietList.get((loadCount.get(itemPosition))).getAppId(), dietList.get((loadCount.get(itemPosition))).getDietData());
                                        premiumDialog.create();
                                        premiumDialog.show();
                                    }
                                } else {
                                    // Reached when the counter is below 3 or ads are off or
                                    // removed. From the default 0, taps raise it to 1, 2 and 3,
                                    // with a premium dialog each time. With ads off, the fourth
                                    // tap makes it 4 and the check below resets it to 1.
                                    int counter = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0);
                                    counter = counter + 1;
                                    context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", counter).apply();
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    int dialogWidth = metrics.widthPixels;
                                    PremiumDialogMain premiumDialog = new PremiumDialogMain(context, activity, dialogWidth, dietList.get((loadCount.get(itemPosition))).getVideoName(), dietList.get((loadCount.get(itemPosition))).getAppId(), dietList.get((loadCount.get(itemPosition))).getDietData());
                                    premiumDialog.create();
                                    premiumDialog.show();
                                }

                                // apply() updates the in-memory preferences at once, so this read
                                // sees the value just written. In the branches above, 4 is reached
                                // only by incrementing from 3, and this reset keeps the cycle
                                // between 1 and 3.
                                if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0) >= 4) {
                                    context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", 1).apply();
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
    }

    /**
     * The row count comes from loadOrder alone; dietList's size plays no part in it.
     */
    @Override
    public int getItemCount() {
        return loadOrder.size();
    }

    /**
     * Supplies the ad for later taps, for example after the previous one was cleared on close or
     * failure.
     */
    public void refreshInterstitial(InterstitialAd newInterstitailAd) {
        this.mInterstitialAd = newInterstitailAd;
    }

    //method for starting video activity
    public void loadWebview(String dietName, Context mContext, String appName, String dietData) {
        // The "appName" extra carries whatever the caller passes; the card taps pass the item's
        // app id.
        try {
            if (isOnline(mContext)) {
                Intent i = new Intent(mContext, VideoHomeActivity.class);
                i.putExtra("appName", appName);
                i.putExtra("dietName", dietName);
                i.putExtra("dietData", dietData);
                mContext.startActivity(i);
            } else {
                // The dialog is built and then shown here. If building fails it returns null, and
                // show() throws into the catch below, so nothing appears.
                makeAndShowDialogBox(mContext, dietName, appName, dietData).show(); // Calls method for showing error box.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method for checking internet connection
    public boolean isOnline(Context mContext) {
        // Any exception during the check counts as online, so the video screen still opens.
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Online requires an active network that reports itself connected; no active network
            // gives false.
            if (netInfo != null && netInfo.isConnected())
                return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    //method for showing error box (no internet)
    private AlertDialog makeAndShowDialogBox(final Context mContext, String dietName, String appName, String dietData) {
        // Builds the dialog without showing it; callers call show(). It is not cancelable, so only
        // one of its two buttons closes it.
        try {
            AlertDialog builder = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection)).setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Retry runs the same check again. If still offline, it builds and
                                // shows a fresh dialog, so the user can retry any number of times.
                                if (isOnline(mContext)) {
                                    Intent i = new Intent(mContext, VideoHomeActivity.class);
                                    i.putExtra("appName", appName);
                                    i.putExtra("dietName", dietName);
                                    i.putExtra("dietData", dietData);
                                    mContext.startActivity(i);
                                } else {
                                    makeAndShowDialogBox(mContext, dietName, appName, dietData).show(); // Calls method for showing error box.
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Cancel only closes the dialog; no video opens on this path.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).create();
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //view holder for new diet plan
    public static class dietListVh extends RecyclerView.ViewHolder {
        /**
         * Views are found once when the holder is created, so binding only casts the holder and
         * sets values.
         */
        final TextView dietName;
        final TextView dietDesc;
        final TextView dietPlanDay;
        final TextView keyWordText;
        final ImageView dietImage;
        final ImageView dietBlurImg;
        final RelativeLayout dietContentLayout;
        CardView dietCard;

        public dietListVh(View view) {
            super(view);
            dietName = view.findViewById(R.id.dietAppName);
            dietCard = view.findViewById(R.id.dietCard);
            dietDesc = view.findViewById(R.id.dietDesc);
            dietPlanDay = view.findViewById(R.id.dietPlanDay);
            keyWordText = view.findViewById(R.id.keyWorkText);
            dietImage = view.findViewById(R.id.dietAppImg);
            dietBlurImg = view.findViewById(R.id.dietBlurImg);
            dietContentLayout = view.findViewById(R.id.dietContentLayout);
        }
    }

    /**
     * Holds the heading row's date label, which is refilled with the current day on each bind.
     */
    public static class HeadingViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;

        HeadingViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateText);
        }
    }

    /**
     * Returning the position gives every row its own view type, which is how onCreateViewHolder
     * knows the row. As a result, holders are never shared between positions and every row is
     * inflated at least once.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
