/*
 * Binds a list of story entries to round cards, choosing a separate start layout for the first
 * entry. Each card loads its icon through Glide, takes its background from the entry's color
 * string, and shows the name. Every entry after the first is gated on three purchase flags in
 * shared preferences. When it is gated, the card shows a purchase image and a click opens
 * MainActivity; otherwise a click opens StoriesActivity. Each click logs a Firebase Analytics
 * event first.
 */
package keto.weightloss.diet.plan.aicalorie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData;
import keto.weightloss.diet.plan.walking_files.newYouDiet.StoriesActivity;

public class HomeStoriesAdapter extends RecyclerView.Adapter<HomeStoriesViewHolder> {
    Context mContext;
    ArrayList<PraveenaStoriesData> praveenaStoriesData;
    String youOrAll;
    int categoryPositon = 0;
    ArrayList<String> subSetData;
    String categoryName;
    SharedPreferences sharedPreferences;
    int flag = 0;


    public HomeStoriesAdapter(Context mContext, ArrayList<PraveenaStoriesData> praveenaStoriesData) {
        this.mContext = mContext;
        this.praveenaStoriesData = praveenaStoriesData;
        // Opened once here, but the flags are read again on every bind and every click, so the
        // newest stored purchase state is used.
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public HomeStoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        Log.d("viewtype", "" + viewType);
        // only the first item uses the start layout
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.stories_round_start, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.stories_round, parent, false);
        }
        // The view type comes from getItemViewType, so only position 0 receives the start layout.
        return new HomeStoriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeStoriesViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The catch covers a failure to resolve the placeholder drawable, in which case no
            // image load is started for this item.
            Glide.with(mContext).load(praveenaStoriesData.get(position).getIconUrl()).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.loadinganimation, null))
                    .into(holder.imageView);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            // If the color string cannot be parsed, the error is caught and the card keeps
            // whatever background a recycled holder already had.
            holder.cardView.setCardBackgroundColor(Color.parseColor(praveenaStoriesData.get(position).getBorderColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.textviewStories.setText(praveenaStoriesData.get(position).getName());
        holder.textviewStories.getText().toString();
        // For example, position 0 never shows the image, while position 2 shows it only if all
        // three flags are false. Both branches set visibility because holders are reused.
        if (position >= 1 && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            holder.subPurchaseImageView.setVisibility(View.VISIBLE);
        } else
            holder.subPurchaseImageView.setVisibility(View.GONE);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This repeats the bind-time check against the current preferences, so a purchase
                // made after binding opens the story even while the image is still visible.
                if (position >= 1 && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics.getInstance(mContext).logEvent("AICalorieHomePremiumStoriesClicked", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // MainActivity receives a marker extra whose value equals its key.
                        intent.putExtra("fromCardView", "fromCardView");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", Locale.getDefault().getLanguage());
                        // The position is the one captured when this holder was bound.
                        bundle.putInt("storyPosition", position);
                        FirebaseAnalytics.getInstance(mContext).logEvent("AICalorieHomeStoriesClicked", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(mContext, StoriesActivity.class);
                        // StoriesActivity is told which story to show by its name, not by its
                        // index.
                        intent.putExtra("dietData", praveenaStoriesData.get(position).getName());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to 1 and every other position maps to 0, matching the two branches in
        // onCreateViewHolder.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The count follows the list stored by reference in the constructor.
        return praveenaStoriesData.size();
    }


}
