/*
 * Binds story entries to RecyclerView cards. Position 0 gets its own start layout and every other
 * position the regular one. Each bind sets the title, a white rounded background with the entry's
 * border color, and two images loaded with Glide. Access depends on three purchase flags in the
 * "prefs.xml" preferences: with none of them set, items after the first show a purchase marker,
 * and a tap records the purchase source, logs a premium event and opens MainActivity. Otherwise a
 * tap logs a regular event and opens StoriesActivity with the story title.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

public class PraveenaStoriesAdapter extends RecyclerView.Adapter<PraveenaStoriesViewHolder> {
    Context mContext;
    ArrayList<PraveenaStoriesData> praveenaStoriesData;
    SharedPreferences sharedPreferences;
    String youOrAll, categoryName;
    int categoryPositon = 0;
    ArrayList<String> subSetData;
    int flag = 0;

    /**
     * The preferences handle is opened once here and then read on every bind and click.
     */
    public PraveenaStoriesAdapter(Context mContext, ArrayList<PraveenaStoriesData> praveenaStoriesData) {
        this.mContext = mContext;
        this.praveenaStoriesData = praveenaStoriesData;
        this.sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public PraveenaStoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d("viewtype", "" + viewType);
        View inflateView;
        // only the first item uses the start layout
        if (viewType == 1)
            inflateView = LayoutInflater.from(mContext).inflate(R.layout.praveena_stories_start, parent, false);
        else
            inflateView = LayoutInflater.from(mContext).inflate(R.layout.praveena_stories, parent, false);

        PraveenaStoriesViewHolder exploreViewHolder = new PraveenaStoriesViewHolder(inflateView);

        return exploreViewHolder;
    }

    @Override
    public void onBindViewHolder(PraveenaStoriesViewHolder holder, final int position) {
        try {
            // Each binding step has its own try block, so a failure skips only that step. A null
            // name throws from trim() and leaves a recycled holder's old text.
            holder.textviewStories.setText(praveenaStoriesData.get(position).getName().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both gradient colors are white, so the fill is solid. Color.parseColor throws
            // IllegalArgumentException on an unparseable border string, and the catch then leaves
            // the card's previous background.
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
            gradientDrawable.setStroke(4, Color.parseColor(praveenaStoriesData.get(position).getBorderColor()));
            gradientDrawable.setCornerRadius(20f);
            holder.cardView.setBackgroundDrawable(gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Only Resources.NotFoundException from the placeholder lookup is caught here. Glide
            // handles a failed image download itself and does not throw it at this call.
            Glide.with(mContext).load(praveenaStoriesData.get(position).getIconUrl())
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null)).into(holder.imageView);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            Glide.with(mContext).load(praveenaStoriesData.get(position).getCornerImageUrl())
                    .into(holder.mainBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title is read back from the view, not the data, so it is the trimmed name, or a
        // recycled holder's stale text if setting it failed.
        final String dietData = holder.textviewStories.getText().toString();

        // Position 0 is never locked. A later position is locked unless at least one flag is true:
        // with all three false, position 2 shows the marker, and with monthlySubscribed true it
        // hides it.
        if (position >= 1 && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            holder.subPurchaseImageView.setVisibility(View.VISIBLE);
        } else {
            holder.subPurchaseImageView.setVisibility(View.GONE);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lock test is repeated at click time, so a purchase made after binding
                // unlocks the tap before the row is rebound.
                if (position >= 1 && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                    try {
                        mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromYouStories").apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Bundle params = new Bundle();
                        params.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics.getInstance(mContext).logEvent("youPremiumStoriesClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // From a non-Activity context, starting an activity without
                        // FLAG_ACTIVITY_NEW_TASK throws, and the catch then drops the tap
                        // silently.
                        Intent single = new Intent(mContext, MainActivity.class);
                        single.putExtra("fromCardView", "fromCardView");
                        mContext.startActivity(single);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics.getInstance(mContext).logEvent("youStoriesClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent single = new Intent(mContext, StoriesActivity.class);
                        // Only the title string is passed, under the dietData key; no index or
                        // other field of the entry goes with it.
                        single.putExtra("dietData", dietData);

                        mContext.startActivity(single);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // These are the values onCreateViewHolder tests: 1 selects the start layout.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The count reads the constructor's list directly, so later changes to it need a notify
        // call on this adapter before they show.
        return praveenaStoriesData.size();
    }

}
