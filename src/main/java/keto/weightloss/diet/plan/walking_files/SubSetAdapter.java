/*
 * Binds a list of ImageData items into RecyclerView cards that show a name, a nutrient line,
 * calories, an image and a premium or tick marker, and picks which card area is visible by whether
 * youOrAll contains "you". A tap logs an analytics event, then checks a click counter and purchase
 * flags in the "prefs.xml" preferences to decide whether an interstitial ad plays first.
 * openRecipe is the shared exit: in "you" mode it opens PackListActivity, otherwise it opens
 * MainActivity with a deep link built from the image URL. When an ad is shown, the recipe opens
 * only after the ad closes and the following RemoveAdsDialog is dismissed, or at once if the ad
 * fails to show.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;

public class SubSetAdapter extends RecyclerView.Adapter<SubSetViewHolder> {

    Context mContext;
    Activity mActivity;
    String categoryName;
    ArrayList<ImageData> imageData;
    /**
     * Forwarded unchanged to PackListActivity as the "categoryPosition" extra.
     */
    int categoryPositon = 0;
    int flag = 0;
    ArrayList<String> subSetData;
    /**
     * Mode string tested with contains(), so any value holding "you" takes the PackListActivity
     * path and any value holding "all" gets the extra nutrient formatting in onBindViewHolder.
     */
    String youOrAll;
    /**
     * Used at most once: the full-screen callback sets it to null when the ad appears, and the
     * fragment is then asked to load another.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Holds the ad click counter and the purchase and subscription flags that gate the
     * interstitial.
     */
    SharedPreferences sharedPreferences;
    /**
     * Only used to call loadAd() after the current ad has been consumed or has failed.
     */
    NewAllFragment newAllFragment;

    public SubSetAdapter(Context context, Activity activity, String categoryName, int categoryPosition,
                         ArrayList<ImageData> imageData, String youOrAll, InterstitialAd mInterstitialAd,
                         NewAllFragment newAllFragment){
        mContext = context;
        mActivity = activity;
        this.categoryName = categoryName;
        this.imageData = imageData;
        this.categoryPositon = categoryPosition;
        this.youOrAll = youOrAll;
        this.mInterstitialAd = mInterstitialAd;
        this.newAllFragment = newAllFragment;
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public SubSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("viewtype", viewType+"");
        View view;
        // The first item uses the end layout
        if(viewType == 1){
            view = LayoutInflater.from(mContext).inflate(R.layout.subset_end, parent, false);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.subset, parent, false);
        }


        SubSetViewHolder holder = new SubSetViewHolder(view);

        // Both card areas exist in each layout; only one is shown, which is why onBindViewHolder
        // writes the same values into both the card text views and the bottom text views.
        if(youOrAll.contains("you")){
            Log.d("carddataisthere", "yes "+imageData.size()+" youorall :"+youOrAll);
            holder.bottomCardData.setVisibility(View.GONE);
            holder.subCardData.setVisibility(View.VISIBLE);
        }else{
            Log.d("carddataisthere", "no "+imageData.size()+" youorall :"+youOrAll);
            holder.bottomCardData.setVisibility(View.VISIBLE);
            holder.subCardData.setVisibility(View.GONE);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(SubSetViewHolder holder, int position) {
        if(position != imageData.size()){
            holder.textView.setText(imageData.get(position).imageName);
            holder.subImageCardNameText.setText(imageData.get(position).imageName);
        }


        // The nutrient label depends on the running package id: one id labels the value as sugar,
        // one as sodium, and every other id as carbs.
        if(youOrAll.contains("all") && position != imageData.size()){
if(imageData.get(position).carb != null){
    if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
        holder.carbsCardTextView.setText(mContext.getString(R.string.sugar) + " : "+imageData.get(position).carb);
        holder.carbTextView.setText(mContext.getString(R.string.sugar) + " : "+imageData.get(position).carb);
    }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
        String temp;
        // The sodium value may already carry a "Sodium: " prefix; it is stripped so the label from
        // the string resource is not repeated, e.g. "Sodium: 300mg" becomes "300mg" before the
        // label is added.
        if (imageData.get(position).carb.contains("Sodium: ")) {
            temp = imageData.get(position).carb.replace("Sodium: ", "");
        } else {
            temp = imageData.get(position).carb;
        }
        holder.carbsCardTextView.setText(mContext.getString(R.string.sodium) + " : " + temp);
        holder.carbTextView.setText(mContext.getString(R.string.sodium) + " : " + temp);
    } else {
        holder.carbsCardTextView.setText(mContext.getString(R.string.carbs) + " : "+imageData.get(position).carb);
        holder.carbTextView.setText(mContext.getString(R.string.carbs) + " : "+imageData.get(position).carb);
    }
}
        }

        // In "you" mode the value is shown as stored, with no prefix stripping for the sodium
        // case.
        if(youOrAll.contains("you") && imageData.get(position).carb != null){
        if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
            holder.carbsCardTextView.setText(mContext.getString(R.string.sugar) + " : "+imageData.get(position).carb);
            holder.carbTextView.setText(mContext.getString(R.string.sugar) + " : "+imageData.get(position).carb);
        }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
            holder.carbsCardTextView.setText(mContext.getString(R.string.sodium) + " : "+imageData.get(position).carb);
            holder.carbTextView.setText(mContext.getString(R.string.sodium) + " : "+imageData.get(position).carb);
        }else{
            holder.carbsCardTextView.setText(mContext.getString(R.string.carbs) + " : "+imageData.get(position).carb);
            holder.carbTextView.setText(mContext.getString(R.string.carbs) + " : "+imageData.get(position).carb);
        }
        }


        if(position != imageData.size()) {


            // A null calorie leaves whatever text the recycled holder last showed.
            if (imageData.get(position).calorie != null) {
                holder.calorieTextView.setText(mContext.getString(R.string.calories) + " : "+ imageData.get(position).calorie);
                holder.calorieCardTextView.setText(mContext.getString(R.string.calories) + " : "+ imageData.get(position).calorie);
            } else {
                Log.d("calorieval", imageData.get(position).calorie + " is null");
            }
        }

        if (position != imageData.size()) {
            // Swaps "-m" for "-l" in the URL to request the larger image variant, e.g.
            // "salad-m.jpg" loads "salad-l.jpg"; the same drawable serves as placeholder and, in
            // onError, as the fallback.
            Picasso.get().
                    load(imageData.get(position).imageUrl.replace("-m", "-l")).
                    placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.mealworkout, null)).into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }
                @Override
                public void onError(Exception e) {
                    holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.mealworkout, null));
                }
            });
        }

        if(position != imageData.size()) {
            // isPremium is compared after trimming, so " true" counts as premium; any other text
            // shows the tick instead of the purchase icon.
            if (imageData.get(position).isPremium.trim().equals("true")) {
                holder.purchaseImageView.setVisibility(View.VISIBLE);
                holder.tickImageView.setVisibility(View.GONE);
            } else {
                holder.purchaseImageView.setVisibility(View.GONE);
                holder.tickImageView.setVisibility(View.VISIBLE);
            }
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The analytics event uses the device locale language, unlike the ad-shown
                    // event below, which reads the "lang" preference.
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("recipeOpenedFromExplore", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("showads", "sub adShowCounter = "+sharedPreferences.getInt("adShowCounter", 0));
                // The ad plays only when the counter has reached 3, an ad is loaded, showAds is on
                // and none of the four purchase or subscription flags is set. Starting from 0,
                // clicks 1 to 3 raise the counter to 3 and click 4 shows the ad and resets it to
                // 1, so later ads come on every third click.
                if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null &&
                        sharedPreferences.getBoolean("showAds", false) &&
                        !sharedPreferences.getBoolean("purchased", false) &&
                        !sharedPreferences.getBoolean("monthlySubscribed", false) &&
                        !sharedPreferences.getBoolean("sixMonthSubscribed", false) &&
                        !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
                    // Reset before showing so the next two taps open recipes directly.
                    sharedPreferences.edit().putInt("adShowCounter", 1).apply();

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        // The ad reference is cleared here, which is what lets the dismiss and
                        // failure callbacks see null and request a new ad from the fragment.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd = null;
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                                FirebaseAnalytics.getInstance(mContext).logEvent("FullScreenAdShownSubSet", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.

                            try {
                                // Each callback step sits in its own try so a failure to reload
                                // the ad does not stop the dialog or the recipe from opening.
                                if (mInterstitialAd == null) {
                                    newAllFragment.loadAd();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The screen width in pixels is passed to RemoveAdsDialog, which
                                // uses it to size itself.
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                                int width = displayMetrics.widthPixels;

                                RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        Log.d("removeAds", "dismissed");
                                        // The recipe opens only from this dismiss listener, so
                                        // after an ad the user sees the dialog before the recipe.
                                        openRecipe(holder, position);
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
                            try {
                                if (mInterstitialAd == null) {
                                    newAllFragment.loadAd();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // On a failed show the recipe opens at once, with no RemoveAdsDialog.
                            openRecipe(holder, position);
                        }
                    });
                    // Opening the recipe waits for the callbacks above; nothing after this call
                    // opens it.
                    mInterstitialAd.show(mActivity);
                } else {
                    // Ineligible taps still advance the counter, so it keeps cycling even when ads
                    // are off or purchased.
                    int counter = sharedPreferences.getInt("adShowCounter", 0);
                    counter++;
                    sharedPreferences.edit().putInt("adShowCounter", counter).apply();
                    openRecipe(holder, position);
                }

                // If the ad was not eligible at counter 3, the increment above makes it 4; this
                // folds it back to 1 so the value stays between 1 and 3.
                if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
                    sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return imageData.size();
    }

    /**
     * Disables the card, launches the target screen for the item at position, and re-enables the
     * card 100 ms later so a quick double tap cannot start two activities.
     */
    public void openRecipe(SubSetViewHolder holder, int position) {
        try {
            holder.cardView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.d("imageclicked", imageData.get(position).imageUrl+" ");
                        Date date = new Date();
                        // The start date carries a trailing space as part of the pattern and is
                        // passed as the "startDate" extra.
                        SimpleDateFormat dateFormat=new SimpleDateFormat("MM/dd/yyyy ");
                        //get current date time with Date()
                        String startDate=dateFormat.format(date);
                        sharedPreferences.getBoolean("startPlan", false);
                        String categoryN = sharedPreferences.getString("categoryName","");
                        Log.d("planselected", "real category name is "+categoryName+
                                "cat size = "+imageData.size());
                        // In "you" mode both branches send the same extras, including the whole
                        // list as "pack_data" and the tapped index as "dateClicked"; the premium
                        // branch also adds "itemPremium" set to true.
                        if(youOrAll.contains("you")){

                            if(imageData.get(position).isPremium.trim().equals("true")) {
                                ImageData workout = imageData.get(position);
                                Intent startIntent = new Intent(mContext, PackListActivity.class);
                                startIntent.putExtra("categoryName", categoryName);
                                startIntent.putExtra("categoryPosition", categoryPositon);
                                startIntent.putExtra("dateClicked", position);
                                startIntent.putExtra("startDate", startDate);
                                startIntent.putExtra("categorysize", imageData.size());
                                startIntent.putExtra("youorallworkout", youOrAll);
                                startIntent.putExtra("pack_extra", workout);
                                startIntent.putExtra("pack_data", imageData);
                                startIntent.putExtra("itemPremium", true);
                                mContext.startActivity(startIntent);
                            }else{
                                if(!youOrAll.contains("you"))
                                Log.d("planselected", "category name is "+categoryN);

                                ImageData workout = imageData.get(position);
                                Intent startIntent = new Intent(mContext, PackListActivity.class);
                                startIntent.putExtra("categoryName", categoryName);
                                startIntent.putExtra("categoryPosition", categoryPositon);
                                startIntent.putExtra("dateClicked", position);
                                startIntent.putExtra("startDate", startDate);
                                startIntent.putExtra("categorysize", imageData.size());
                                startIntent.putExtra("youorallworkout", youOrAll);
                                startIntent.putExtra("pack_extra", workout);
                                startIntent.putExtra("pack_data", imageData);
                                mContext.startActivity(startIntent);
                            }

                        }else{
                            if(imageData.get(position).isPremium.trim().equals("true")){
                                try {
                                    String recipeURl = imageData.get(position).imageUrl.replace("jpg", "webp").replace("png", "webp").replace("http://images.sample-cdn.example/","").replace("-s.webp","").replace("-l.webp","").replace("-m.webp","");
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    // NEW_TASK allows starting from a non-activity context, and
                                    // CLEAR_TOP reuses an existing MainActivity by finishing the
                                    // activities above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("deeplinkURL", "links.example/item/" + recipeURl);
                                    intent.putExtra("tag", BaseValues.forksTitle);
                                    intent.putExtra("itemPremium", true);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                try {
                                    // Same slug derivation as the premium branch; only the
                                    // "itemPremium" extra differs.
                                    String recipeURl = imageData.get(position).imageUrl.replace("jpg", "webp").replace("png", "webp").replace("http://images.sample-cdn.example/","").replace("-s.webp","").replace("-l.webp","").replace("-m.webp","");
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("deeplinkURL", "links.example/item/" + recipeURl);
                                    intent.putExtra("tag", BaseValues.forksTitle);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // The Handler is created on the calling thread's looper, so openRecipe has to run on
            // the main thread for the card to be re-enabled there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.cardView.setEnabled(true);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
