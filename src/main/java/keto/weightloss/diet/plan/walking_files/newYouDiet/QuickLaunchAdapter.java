/*
 * Backs a fixed row of five quick-launch cards. Each position from 0 to 4 is also its view type,
 * so onCreateViewHolder inflates one layout per card. onBindViewHolder then gives each card a
 * click listener that logs an analytics event with the device language and opens fasting,
 * favorites, shopping list, water tracking or settings. Favorites and shopping have no screen of
 * their own: they open MainActivity with a deep-link extra. A second path, showAds followed by
 * chooseClicks, reaches the same destinations behind an interstitial ad, using a click counter and
 * purchase flags kept in shared preferences. refreshInterstitial swaps in the ad that later
 * showAds calls will show.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SettingsActivity;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.fasting.FastingActivity;
import keto.weightloss.diet.plan.walking_files.fasting.FastingFragment;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

/**
 * The item count is fixed and no list of data is read, so adding a card means changing
 * getItemCount, both switch statements, the holder classes and chooseClicks together.
 */
public class QuickLaunchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Kept apart from mContext because InterstitialAd.show and the window-manager lookup for the
     * dialog width both take an Activity.
     */
    Activity mActivity;
    BaseValues mBaseValues;

    FastingFragment fastingFragment = new FastingFragment();
    /**
     * Replaced through refreshInterstitial and may be null; when it is null, showAds skips the ad
     * and only advances the counter.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Holds adShowCounter and the ad and purchase flags that showAds reads and writes.
     */
    SharedPreferences sharedPreferences;
    CountDownTimer timers;
    /**
     * Shared by every onCreateViewHolder call, so after creation it holds only the most recently
     * inflated card view.
     */
    View view;


    public QuickLaunchAdapter(Context context, Activity activity, BaseValues baseValues, InterstitialAd interstitialAd) {
        mContext = context;
        mActivity = activity;
        mBaseValues = baseValues;
        mInterstitialAd = interstitialAd;
        sharedPreferences = context.getSharedPreferences("prefs.xml", MODE_PRIVATE);
    }


    /**
     * Returning the position makes each of the five positions its own view type. RecyclerView
     * recycles holders only within one view type, so one card's holder is never rebound to another
     * slot and the casts in onBindViewHolder line up.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type outside 0 to 4; getItemCount keeps positions inside that
        // range.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.quick_launch_fasting, parent, false);
                holder = new QuickFastingViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.quick_launch_fav, parent, false);
                holder = new QuickFavViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.quick_launch_shopping, parent, false);
                holder = new QuickShoppingViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.quick_launch_water, parent, false);
                holder = new QuickWaterViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.quick_launch_settings, parent, false);
                holder = new QuickSettingViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Switches on position, which equals the view type, so each case casts to the holder that
        // the same case built in onCreateViewHolder. A failed cast or a missing card view is
        // caught and printed, and that card is left without a click listener.
        switch (position) {


            case 0:
                try {
                    QuickFastingViewHolder quickFastingViewHolder = (QuickFastingViewHolder) holder;
                    quickFastingViewHolder.quickHomeCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Analytics logging sits in its own try, so a failure there still lets
                            // the navigation below run.
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", Locale.getDefault().getLanguage());
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                mFirebaseAnalytics.logEvent("FastingCardClicked", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                Intent intent = new Intent(mContext, FastingActivity.class);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    QuickFavViewHolder quickFavViewHolder = (QuickFavViewHolder) holder;
                    quickFavViewHolder.quickHomeCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", Locale.getDefault().getLanguage());
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                mFirebaseAnalytics.logEvent("FavoriteCardClicked", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Intent favIntent = new Intent(mContext, MainActivity.class);
                                // NEW_TASK lets the start go through a plain Context rather than
                                // an Activity. CLEAR_TOP reuses an existing MainActivity by
                                // clearing the activities above it instead of stacking a new one.
                                favIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                // MainActivity gets the destination as a deep-link extra plus a
                                // tag from BaseValues.forksTitle. The shopping card below takes
                                // the same route with the shopping-list link.
                                favIntent.putExtra("deeplinkURL", "appsite.example/viewCollections");
                                favIntent.putExtra("tag", BaseValues.forksTitle);
                                mContext.startActivity(favIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    QuickShoppingViewHolder quickShoppingViewHolder = (QuickShoppingViewHolder) holder;
                    quickShoppingViewHolder.quickHomeCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", Locale.getDefault().getLanguage());
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                mFirebaseAnalytics.logEvent("ShoppingCardClicked", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Intent shoppingIntent = new Intent(mContext, MainActivity.class);
                                shoppingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                shoppingIntent.putExtra("deeplinkURL", "appsite.example/shoppinglist");
                                shoppingIntent.putExtra("tag", BaseValues.forksTitle);
                                mContext.startActivity(shoppingIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    QuickWaterViewHolder quickWaterViewHolder = (QuickWaterViewHolder) holder;
                    quickWaterViewHolder.quickHomeCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", Locale.getDefault().getLanguage());
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                mFirebaseAnalytics.logEvent("WaterTrackCardClicked", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                Intent intent = new Intent(mContext, WaterTracking.class);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    QuickSettingViewHolder quickSettingViewHolder = (QuickSettingViewHolder) holder;
                    quickSettingViewHolder.quickHomeCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", Locale.getDefault().getLanguage());
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                mFirebaseAnalytics.logEvent("SettingsCardClicked", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                Intent intent = new Intent(mContext, SettingsActivity.class);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Later showAds calls use this ad. A null argument turns the interstitial path off until a
     * non-null ad is passed in.
     */
    public void refreshInterstitial(InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;

    }

    // Shows an interstitial on every third eligible click, otherwise opens the item directly
    public void showAds(String clickedItem) {

        // The ad is shown only when the counter has reached 3, an ad is held, the showAds flag is
        // true and none of the four purchase or subscription flags is true. Missing keys read as 0
        // or false, so no ad appears until showAds is stored as true, and until then each click
        // just counts up.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null && sharedPreferences.getBoolean("showAds", false)
                && !sharedPreferences.getBoolean("purchased", false) &&
                !sharedPreferences.getBoolean("monthlySubscribed", false) &&
                !sharedPreferences.getBoolean("sixMonthSubscribed", false)
                && !sharedPreferences.getBoolean("removeAdsPurchased", false)
        ) {

            // The callback is set before show so that navigation waits for the ad to finish: after
            // dismissal it goes through the remove-ads dialog, and after a failure to show it goes
            // straight to chooseClicks.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    try {
                        Bundle bundle = new Bundle();
                        // This event reads the language from the app's package-named preferences,
                        // defaulting to "en", not from the device locale that the card click
                        // events log.
                        SharedPreferences languagePreferences = mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE);
                        String languageToLoad = languagePreferences.getString("lang", "en");
                        bundle.putString("language", languageToLoad);
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                        mFirebaseAnalytics.logEvent("FullScreenAdShownQuickLaunch", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {

                    try {
                        // The screen width in pixels is passed to RemoveAdsDialog. The clicked
                        // destination opens only when that dialog's dismiss listener fires, so the
                        // order is the ad, then the offer, then the screen.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                Log.d("removeAds", "dismissed");
                                chooseClicks(clickedItem);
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
                    chooseClicks(clickedItem);

                }
            });
            // Resetting to 1 rather than 0 spaces the ads out. The two clicks after an ad raise
            // the counter to 2 and then 3, and the third click shows the next ad.
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
            mInterstitialAd.show(mActivity);

        } else {
            // A click that doesn't qualify counts up and navigates at once, even when the counter
            // is already 3 but no ad is held or ads are off. Starting from the default 0, the
            // first three clicks reach 3, so the first ad comes on the fourth click.
            int count = sharedPreferences.getInt("adShowCounter", 0);
            sharedPreferences.edit().putInt("adShowCounter", ++count).apply();
            chooseClicks(clickedItem);
        }
        // Keeps the counter between 1 and 3 when no ad is shown. For example, a counter of 3 with
        // a null ad becomes 4 in the else branch and is set back to 1 here, so the next chance for
        // an ad comes three clicks later. apply updates the in-memory value at once, so this read
        // already sees the write above.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 4)
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
    }

    /**
     * Maps the case-sensitive keys Fasting, Favorites, shopping, waterTrack and settings to the
     * same destinations the card listeners open. Any other key opens nothing, and a null key
     * throws NullPointerException from equals.
     */
    public void chooseClicks(String clickedItem) {
        if (clickedItem.equals("Fasting")) {

            try {

                Intent intent = new Intent(mContext, FastingActivity.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (clickedItem.equals("Favorites")) {
            try {

                Intent favIntent = new Intent(mContext, MainActivity.class);
                favIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                favIntent.putExtra("deeplinkURL", "appsite.example/viewCollections");
                favIntent.putExtra("tag", BaseValues.forksTitle);
                mContext.startActivity(favIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (clickedItem.equals("shopping")) {
            try {
                Intent shoppingIntent = new Intent(mContext, MainActivity.class);
                shoppingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                shoppingIntent.putExtra("deeplinkURL", "appsite.example/shoppinglist");
                shoppingIntent.putExtra("tag", BaseValues.forksTitle);
                mContext.startActivity(shoppingIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (clickedItem.equals("waterTrack")) {

            try {

                Intent intent = new Intent(mContext, WaterTracking.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (clickedItem.equals("settings")) {

            try {
                Intent intent = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    /**
     * The five holders differ only in the card id they look up. If a layout lacks that id,
     * quickHomeCard is null and setting the listener throws inside onBindViewHolder's catch.
     */
    public static class QuickFastingViewHolder extends RecyclerView.ViewHolder {
        public CardView quickHomeCard;
        public TextView quick_type_text;
        public TextView quick_count_text;

        public QuickFastingViewHolder(@NonNull View itemView) {
            super(itemView);
            quick_type_text = itemView.findViewById(R.id.quick_type_text);
            quick_count_text = itemView.findViewById(R.id.quick_count_text);
            quickHomeCard = itemView.findViewById(R.id.quickFastingCard);
        }


    }

    /**
     * Created for view type 2 and bound to the shopping-list click handler.
     */
    public static class QuickShoppingViewHolder extends RecyclerView.ViewHolder {
        public CardView quickHomeCard;
        public TextView quick_type_text;
        public TextView quick_count_text;

        public QuickShoppingViewHolder(@NonNull View itemView) {
            super(itemView);
            quick_type_text = itemView.findViewById(R.id.quick_type_text);
            quick_count_text = itemView.findViewById(R.id.quick_count_text);
            quickHomeCard = itemView.findViewById(R.id.quickShoppingCard);
        }


    }

    /**
     * Created for view type 1 and bound to the favorites click handler.
     */
    public static class QuickFavViewHolder extends RecyclerView.ViewHolder {
        public CardView quickHomeCard;
        public TextView quick_type_text;
        public TextView quick_count_text;

        public QuickFavViewHolder(@NonNull View itemView) {
            super(itemView);
            quick_type_text = itemView.findViewById(R.id.quick_type_text);
            quick_count_text = itemView.findViewById(R.id.quick_count_text);
            quickHomeCard = itemView.findViewById(R.id.quickFavCard);
        }


    }

    /**
     * Created for view type 4 and bound to the settings click handler.
     */
    public static class QuickSettingViewHolder extends RecyclerView.ViewHolder {
        public CardView quickHomeCard;
        public TextView quick_type_text;
        public TextView quick_count_text;

        public QuickSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            quick_type_text = itemView.findViewById(R.id.quick_type_text);
            quick_count_text = itemView.findViewById(R.id.quick_count_text);
            quickHomeCard = itemView.findViewById(R.id.quickSettingsCard);
        }


    }

    /**
     * Created for view type 3 and bound to the water-tracking click handler.
     */
    public static class QuickWaterViewHolder extends RecyclerView.ViewHolder {
        public CardView quickHomeCard;
        public TextView quick_type_text;
        public TextView quick_count_text;

        public QuickWaterViewHolder(@NonNull View itemView) {
            super(itemView);
            quick_type_text = itemView.findViewById(R.id.quick_type_text);
            quick_count_text = itemView.findViewById(R.id.quick_count_text);
            quickHomeCard = itemView.findViewById(R.id.quickWaterCard);
        }


    }

}
