/*
 * Binds a vertical list of diet video cards, topped by any rows marked as headings that show
 * today's date, and routes each card tap either straight to the video screen or through a premium
 * offer or a full-screen ad first. Rows come from loadOrder, and loadCount maps each row position
 * to an index in dietList, so all three lists must line up by position. The view type of a row is
 * its own position, which lets onCreateViewHolder choose a layout from the position alone. Tap
 * handling reads and updates an ad counter and purchase flags in the "prefs.xml" shared
 * preferences, and the held interstitial is cleared after one use until refreshInterstitial
 * supplies a new one. Every path ends in loadWebview, which opens VideoHomeActivity when a network
 * is connected and otherwise shows a retry dialog.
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

import androidx.annotation.NonNull;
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

public class DietListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source items; rows never index this list directly but go through loadCount, so several rows
     * may point at the same item.
     */
    ArrayList<VideoList> dietList;
    Context context;
    Activity activity;
    BaseValues mBaseValues;
    /**
     * Interstitial shown on a qualifying tap; it may be null, is set to null after it is dismissed
     * or fails to show, and is replaced only through refreshInterstitial.
     */
    InterstitialAd mInterstitialAd;
    /**
     * One entry per row; an entry equal to "pageHeading" marks a date heading row, and its size is
     * the adapter's item count.
     */
    ArrayList<String> loadOrder;
    /**
     * Parallel to loadOrder: the value at a row position is the index in dietList of the item that
     * row shows.
     */
    ArrayList<Integer> loadCount;


    /**
     * Keeps the caller's list references rather than copies, so later changes the caller makes to
     * these lists are seen here.
     */
    public DietListAdapter(Context context, Activity activity, ArrayList<VideoList> dietList, BaseValues baseValues, InterstitialAd mInterstitialAds, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        this.context = context;
        this.dietList = dietList;
        this.activity = activity;
        this.mBaseValues = baseValues;
        this.mInterstitialAd = mInterstitialAds;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder;
        // The heading check runs first, so a "pageHeading" entry gets the heading layout even when
        // it is the last row.
        if (loadOrder.get(viewType).equals("pageHeading")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_page_top, parent, false);
            holder = new HeadingViewHolder(view);
        } else {
            // The last row always gets its own layout instead of the four-way cycle below.
            if (viewType == loadOrder.size() - 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_twos, parent, false);
            } else {
                // Other rows cycle through four layouts by position: for example position 5 gives
                // 5 % 4 = 1 and content_one, 6 gives three, 7 gives two, and 8 gives ones again.
                switch (viewType % 4) {
                    case 0:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_ones, parent, false);
                        break;
                    case 1:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_one, parent, false);
                        break;
                    case 2:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_three, parent, false);
                        break;
                    default:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_two, parent, false);
                        break;
                }
            }
            // All four card layouts share one holder type, so any id a layout lacks simply leaves
            // that holder field null.
            holder = new dietListVh(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current binding position, kept final so the click listener created
        // below captures the same row index.
        final int itemPosition = holder.getBindingAdapterPosition();



        if (loadOrder.get(itemPosition).equals("pageHeading")) {
            try {
                // Full weekday name, two-digit day and full month name in the device locale, then
                // upper-cased before display.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());

                String todaysDate = sdf.format(Calendar.getInstance().getTime()).toUpperCase();

                ((HeadingViewHolder) holder).dateText.setText(todaysDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {

                // Only rows whose position is a multiple of four, which use the "ones" layout, get
                // the blurred background copy of the video image; BlurTransformation takes radius
                // 25 and sampling 6.
                if (itemPosition % 4 ==0 && itemPosition != dietList.size()-1) {
                    if (dietList.get(loadCount.get(itemPosition)).getVideoImage() != null && !dietList.get(loadCount.get(itemPosition)).getVideoImage().equals("")) {
                        Glide.with(context).load(dietList.get(loadCount.get(itemPosition)).getVideoImage()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6))).into(((dietListVh) holder).dietBlurImg);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Debug log tying each row position to its dietList index and name.
                Log.d("videoItems", "itemPosition: " + itemPosition + " , loadCount.get(itemPosition): " + loadCount.get(itemPosition) + " , name: " + dietList.get(loadCount.get(itemPosition)).getVideoName().trim());
                ((dietListVh) holder).dietName.setText(dietList.get(loadCount.get(itemPosition)).getVideoName().trim());
                // Description and keyword are written only when present; otherwise the views are
                // left as they are.
                if (dietList.get(loadCount.get(itemPosition)).getVideoDesc() != null && !dietList.get(loadCount.get(itemPosition)).getVideoDesc().equals("")) {
                    ((dietListVh) holder).dietDesc.setText(dietList.get(loadCount.get(itemPosition)).getVideoDesc().trim());
                }
                if (dietList.get(loadCount.get(itemPosition)).getKeyWord() != null && !dietList.get(loadCount.get(itemPosition)).getKeyWord().equals("")) {
                    ((dietListVh) holder).keyWordText.setText(dietList.get(loadCount.get(itemPosition)).getKeyWord().trim());
                }

                if(dietList.get(loadCount.get(itemPosition)).getVideoImage() != null && !dietList.get(loadCount.get(itemPosition)).getVideoImage().equals("")){
                    // Glide is bound to the image view itself and shows the default diet tile
                    // while the remote image loads.
                    Glide.with(((dietListVh) holder).dietImage)
                            .load(dietList.get(loadCount.get(itemPosition)).getVideoImage())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.tile_default_diet,null))
                            .into(((dietListVh) holder).dietImage);
                }

                ((dietListVh) holder).dietCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {


                            // Users with any of the three purchase or subscription flags set skip
                            // ads and the premium offer and go straight to the video.
                            if (!context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false) &&
                                    !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) &&
                                    !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {




                                // For users without a purchase, the removeVideoPremiumCard flag
                                // decides between the ad-or-premium path below and opening the
                                // video directly.
                                if (!context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("removeVideoPremiumCard", false)) {
                                    try {
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("language", Locale.getDefault().getLanguage());
                                        FirebaseAnalytics.getInstance(context).logEvent("PremiumInVideoTab", mBundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    // An ad shows only when the counter has reached 3, ads are
                                    // enabled, ads have not been removed by purchase and an
                                    // interstitial is loaded. Trace from 0: three taps take the
                                    // else branch and raise the counter to 1, 2 and 3, and the
                                    // fourth tap shows the ad if one is ready.
                                    if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0) >= 3 && context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("showAds", false)
                                            && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("removeAdsPurchased", false) && mInterstitialAd != null) {

                                        // The counter is reset to 1 before showing, so the next
                                        // three taps go through the premium dialog again before
                                        // another ad can appear.
                                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", 1).apply();

                                        // The callback must be attached before show() so that
                                        // dismissal or failure continues to the video screen.
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                try {
                                                    Bundle mBundle = new Bundle();
                                                    // The language here is read from a preferences file
                                                    // named after the package, defaulting to "en",
                                                    // unlike the other events, which use the device
                                                    // locale.
                                                    mBundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                                                    FirebaseAnalytics.getInstance(context).logEvent("FullScreenAdShownDietList", mBundle);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // The shown ad cannot be shown again, so it is
                                                // dropped until refreshInterstitial provides a new
                                                // one.
                                                mInterstitialAd = null;
                                                try {
                                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                                    int width = displayMetrics.widthPixels;
                                                    // After the ad closes, the remove-ads dialog is
                                                    // shown, sized from the screen width, and the video
                                                    // opens only once that dialog reports it was
                                                    // dismissed.
                                                    RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(context, activity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            Log.d("removeAds", "dismissed");
                                                            loadWebview(dietList.get(loadCount.get(itemPosition)).getVideoName(), context, dietList.get(loadCount.get(itemPosition)).getAppId(), dietList.get(loadCount.get(itemPosition)).getDietData());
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
                                                // If the ad cannot be shown, the tap goes straight
                                                // to the video so it is not lost.
                                                mInterstitialAd = null;
                                                loadWebview(dietList.get(loadCount.get(itemPosition)).getVideoName(), context, dietList.get(loadCount.get(itemPosition)).getAppId(), dietList.get(loadCount.get(itemPosition)).getDietData());

                                            }
                                        });

                                        mInterstitialAd.show(activity);

                                    } else {
                                        // SharedPreferences.apply updates the in-memory value at
                                        // once, so the check below sees this increment. The
                                        // premium dialog receives the item's name, app id and data
                                        // so it can continue to the video itself.
                                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0) + 1).apply();
                                        DisplayMetrics displayMetrics = new DisplayMetrics();
                                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                        int displayWidth = displayMetrics.widthPixels;
                                        PremiumDialogMain premiumDialogMain = new PremiumDialogMain(context, activity, displayWidth,
                                                dietList.get(loadCount.get(itemPosition)).getVideoName(), dietList.get(loadCount.get(itemPosition)).getAppId(), dietList.get(loadCount.get(itemPosition)).getDietData());
                                        premiumDialogMain.create();
                                        premiumDialogMain.show();

                                    }
                                    // Wraps the counter: if it was 3 but no ad qualified, the
                                    // increment above makes it 4 and this sets it back to 1,
                                    // restarting the three-tap cycle.
                                    if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0) >= 4) {
                                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", 1).apply();

                                    }
                                }else{
                                    // With the premium card turned off, a non-purchasing user is
                                    // logged and sent directly to the video.
                                    try {
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("language", Locale.getDefault().getLanguage());
                                        FirebaseAnalytics.getInstance(context).logEvent("videoCardInVideoTab", mBundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    loadWebview(dietList.get(loadCount.get(itemPosition)).getVideoName(), context, dietList.get(loadCount.get(itemPosition)).getAppId(), dietList.get(loadCount.get(itemPosition)).getDietData());

                                }


                            } else {

                                // Paying users take the same direct route, logged under the same
                                // event name.
                                try {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("language", Locale.getDefault().getLanguage());
                                    FirebaseAnalytics.getInstance(context).logEvent("videoCardInVideoTab", mBundle);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                loadWebview(dietList.get(loadCount.get(itemPosition)).getVideoName(), context, dietList.get(loadCount.get(itemPosition)).getAppId(), dietList.get(loadCount.get(itemPosition)).getDietData());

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


    @Override
    public int getItemCount() {
        // Counts rows in loadOrder, not items in dietList, since rows can repeat items and include
        // the heading.
        return loadOrder.size();
    }

    /**
     * Holder for every card layout; dietPlanDay and dietContentLayout are looked up but not used
     * by the binding code.
     */
    public static class dietListVh extends RecyclerView.ViewHolder {

        final ImageView dietImage;
        final ImageView dietBlurImg;
        final TextView dietName;
        final TextView keyWordText;
        CardView dietCard;
        final TextView dietDesc;
        final TextView dietPlanDay;
        final RelativeLayout dietContentLayout;

        public dietListVh(@NonNull View itemView) {
            super(itemView);
            dietName = itemView.findViewById(R.id.dietAppName);
            dietCard = itemView.findViewById(R.id.dietCard);
            dietDesc = itemView.findViewById(R.id.dietDesc);
            dietPlanDay = itemView.findViewById(R.id.dietPlanDay);
            keyWordText = itemView.findViewById(R.id.keyWorkText);
            dietImage = itemView.findViewById(R.id.dietAppImg);
            dietBlurImg = itemView.findViewById(R.id.dietBlurImg);
            dietContentLayout = itemView.findViewById(R.id.dietContentLayout);

        }
    }

    /**
     * Holder for the heading row, whose only bound view is the date text.
     */
    public static class HeadingViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;

        HeadingViewHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(R.id.dateText);

        }
    }


    /**
     * Supplies a freshly loaded interstitial after the held one has been used or cleared; a null
     * argument disables ads until the next call.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAds) {
        this.mInterstitialAd = mInterstitialAds;
    }

    /**
     * Starts VideoHomeActivity with the app id under the "appName" key plus the diet name and
     * data; when offline it shows the retry dialog instead, and any exception, including a null
     * dialog, is only logged.
     */
    public void loadWebview(String dietName, Context context, String appId, String dietData) {
        try {

            if (isOnline(context)) {
                Intent intent = new Intent(context, VideoHomeActivity.class);
                intent.putExtra("appName", appId);
                intent.putExtra("dietName", dietName);
                intent.putExtra("dietData", dietData);
                context.startActivity(intent);

            } else {
                makeAndShowDialogBox(context, dietName, appId, dietData).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only when the active network info is null or not connected; if the lookup
     * throws, the initial true is kept and the device is treated as online.
     */
    public boolean isOnline(Context context) {
        boolean result = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a non-cancelable no-connection dialog but does not show it; callers call show(). It
     * returns null if building fails.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext, String dietName, String appName, String dietData) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Retry checks the network again; when still offline it builds and
                                // shows a fresh dialog, since tapping a button closes the current
                                // one.
                                if (isOnline(mContext)) {

                                    Intent intent = new Intent(mContext, VideoHomeActivity.class);
                                    intent.putExtra("appName", appName);
                                    intent.putExtra("dietName", dietName);
                                    intent.putExtra("dietData", dietData);
                                    mContext.startActivity(intent);
                                } else {

                                    makeAndShowDialogBox(mContext, dietName, appName, dietData).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    })
                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog, so the video is not opened.
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    // Each position gets its own view type so onCreateViewHolder can pick the layout by position.
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
