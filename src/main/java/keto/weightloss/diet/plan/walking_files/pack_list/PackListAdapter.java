/*
 * Builds the vertical list of plan days, one row per entry in the recipe data list. Each row shows
 * a day label. It can also show a short text, an introduction and a vertical list of tips taken
 * from the matching supplementary entry. Below these sits a horizontal strip of recipes handed to
 * PackPlanAdapter. All three lists are read at the same row position: the day list must be at
 * least as long as the recipe list, while the supplementary list may be shorter, empty or null.
 * Tapping the search area of any row opens CarnivalActivity.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;

public class PackListAdapter extends RecyclerView.Adapter<PackListAdapter.PackListViewHolder> {

    Context mContext;
    Activity activity;
    View view;
    SharedPreferences sharedPreferences;

    /**
     * Optional intro and tips per day. Rows at or past its size, or every row when it is null or
     * empty, hide the short text, introduction and tips views.
     */
    ArrayList<DailyDietSupData> dailyDietSupData;
    /**
     * Recipe data per day, indexed by row position. Its size sets the row count, and each element
     * supplies that row's recipes and premium flag.
     */
    ArrayList<NewRecipeData> imageData;
    /**
     * Day numbers per row. The inner adapter is built from it outside any try, so it needs an
     * entry for every row.
     */
    ArrayList<Integer> dayValue;

    public PackListAdapter(Context context, Activity activity, ArrayList<NewRecipeData> exercises, ArrayList<DailyDietSupData> supplementaryDietData,  ArrayList<Integer> dayValue) {

        mContext = context;
        this.activity = activity;
        imageData = exercises;
        dailyDietSupData = supplementaryDietData;
        this.dayValue = dayValue;

        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    }

    @Override
    public PackListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        view = LayoutInflater.from(mContext).inflate(R.layout.pack_list_content, parent, false);
        return new PackListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PackListViewHolder holder, final int position) {


        try {

            // With day values [3, 4], row 0 reads today_text + " - " + day_text + " 3" and row 1
            // reads day_text + " 4".
            if(position == 0){
                holder.dayNameText.setText(mContext.getResources().getString(R.string.today_text) + " - " + mContext.getResources().getString(R.string.day_text) + " " +String.valueOf(dayValue.get(position)));
            } else {
                holder.dayNameText.setText(mContext.getResources().getString(R.string.day_text) + " " + String.valueOf(dayValue.get(position)));
            }

        }catch (Exception e){
            // Reached when the day list has no entry for this row or is null; the row then gets
            // the generic diet label instead of a day number.
            holder.dayNameText.setText(mContext.getResources().getString(R.string.your_diet));
            e.printStackTrace();
        }


        try {
            if (dailyDietSupData != null && dailyDietSupData.size() != 0 && dailyDietSupData.size() > position) {
                holder.shortTextView.setVisibility(View.VISIBLE);
                holder.descriptionTextView.setVisibility(View.VISIBLE);
                holder.tipsRecyclerView.setVisibility(View.VISIBLE);
                holder.shortTextView.setText(dailyDietSupData.get(position).short_text);
                holder.descriptionTextView.setText(dailyDietSupData.get(position).introduction);

                // A fresh layout manager and adapter are set on every bind, so a recycled holder
                // never keeps the previous row's tips.
                holder.tipsRecyclerView.setHasFixedSize(true);
                holder.tipsRecyclerView.setItemViewCacheSize(20);
                holder.tipsRecyclerView.setDrawingCacheEnabled(true);
                holder.tipsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(mContext);
                holder.tipsRecyclerView.setLayoutManager(linearLayoutManagerVertical);

                // The keto tips of this day's supplementary entry feed a vertical TipsAdapter.
                final TipsAdapter calendarAdapter = new TipsAdapter(mContext, dailyDietSupData.get(position).keto_tips);
                holder.tipsRecyclerView.setAdapter(calendarAdapter);
            } else {
                holder.shortTextView.setVisibility(View.GONE);
                holder.descriptionTextView.setVisibility(View.GONE);
                holder.tipsRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e){
            // Any exception while filling these views hides all three, the same as when no entry
            // exists for the row.
            holder.shortTextView.setVisibility(View.GONE);
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.tipsRecyclerView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        holder.packPlanRV.setHasFixedSize(true);
        holder.packPlanRV.setItemViewCacheSize(20);
        holder.packPlanRV.setDrawingCacheEnabled(true);
        holder.packPlanRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Recipes scroll sideways, unlike the vertical tips list above them.
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false);
        holder.packPlanRV.setLayoutManager(linearLayoutManager);

        // The inner adapter gets this row's recipes, its premium flag as a string, and the day
        // number, which it saves when a locked recipe is tapped.
        PackPlanAdapter exerciseCategoryAdapter  = new PackPlanAdapter(mContext, activity, imageData.get(position).getExercises(), imageData.get(position).getIsPremium(), dayValue.get(position));
        holder.packPlanRV.setAdapter(exerciseCategoryAdapter);

        holder.recipes_text.setText(mContext.getResources().getString(R.string.recipe));


        // The listener is attached on each bind, and a failed start is only logged.
        holder.searchCarnival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, CarnivalActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Rows follow the recipe data list only; the other two lists are not counted.
        return imageData.size();
    }

    /**
     * Caches every view a day row binds, so each lookup runs once per inflated row.
     */
    public static class PackListViewHolder extends RecyclerView.ViewHolder {

        public TextView dayNameText, descriptionTextView, shortTextView, recipes_text;
        public CardView packListCard;
        public RecyclerView packPlanRV;
        public RecyclerView tipsRecyclerView;
        public LinearLayout topLayout, searchCarnival;

        public PackListViewHolder(View itemView) {
            super(itemView);
            dayNameText = (TextView) itemView.findViewById(R.id.dayNameText);
            descriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);
            shortTextView = (TextView) itemView.findViewById(R.id.shortTextView);
            packListCard = (CardView) itemView.findViewById(R.id.packListCard);
            recipes_text = (TextView) itemView.findViewById(R.id.recipes_text);
            packPlanRV = (RecyclerView) itemView.findViewById(R.id.packPlanRV);
            tipsRecyclerView = (RecyclerView) itemView.findViewById(R.id.tipsRecyclerView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.topLayout);
            searchCarnival = (LinearLayout) itemView.findViewById(R.id.searchCarnival);

        }
    }
}
