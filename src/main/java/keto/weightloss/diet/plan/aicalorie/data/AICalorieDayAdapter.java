/*
 * Shows the meals of one day as a vertical list, with one row for each meal. Each row shows the
 * meal's type label above a horizontal list of its foods. Every row gets a new
 * AICalorieFoodsAdapter, built over a reversed copy of that meal's food list.
 * AICalorieTotalDataAdapter creates this adapter for each day row, so it is the middle level of a
 * three-level nested list.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import keto.weightloss.diet.plan.R;

public class AICalorieDayAdapter extends RecyclerView.Adapter<AICalorieDayAdapter.AICalorieDayViewHolder> {

    Context mContext;
    SharedPreferences sharedPreferences;
    int timeCount = 0, timeCountBreakfast = 0, timeCountLunch = 0, timeCountDinner = 0, flag = 0;

    ArrayList<AICalorieDayData> aiCalorieDayDataArrayList;
    AICalorieTotalData aiCalorieTotalData;

    /**
     * The list is kept by reference and not copied, so getItemCount and onBindViewHolder read the
     * caller's current contents.
     */
    public AICalorieDayAdapter(Context context, ArrayList<AICalorieDayData> list) {
        mContext = context;
        aiCalorieDayDataArrayList = list;
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public AICalorieDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("viewtype", "" + viewType);

        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.aicalorie_single_day_content, parent, false);

        return new AICalorieDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AICalorieDayViewHolder holder, int position) {

        // If anything fails here, for example a position past the end or a null food list, the
        // error is only printed. The recycled holder then keeps the label or nested adapter it
        // showed for its previous meal.
        try {
            holder.timeNameText.setText(aiCalorieDayDataArrayList.get(position).getMealType());
            setRecycleView(holder, aiCalorieDayDataArrayList.get(position).getAiCalorieFoodDataArrayList());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return aiCalorieDayDataArrayList.size();
    }

    public static class AICalorieDayViewHolder extends RecyclerView.ViewHolder {

        TextView timeNameText;
        RecyclerView foodDataRecyclerView;
        RelativeLayout daysRelativeLayout;

        public AICalorieDayViewHolder(@NonNull View itemView) {
            super(itemView);

            timeNameText = itemView.findViewById(R.id.timeNameText);
            foodDataRecyclerView = itemView.findViewById(R.id.foodDataRecyclerView);
            daysRelativeLayout = itemView.findViewById(R.id.daysRelativeLayout);
        }

    }

    /**
     * Runs on every bind and replaces both the layout manager and the adapter of the nested list.
     * Because of this, no food items from the row's earlier meal stay attached after recycling.
     */
    public void setRecycleView(AICalorieDayViewHolder hold, ArrayList<AICalorieFoodData> list) {

        hold.foodDataRecyclerView.setHasFixedSize(true);
        hold.foodDataRecyclerView.setItemViewCacheSize(20);
        hold.foodDataRecyclerView.setDrawingCacheEnabled(true);
        hold.foodDataRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The foods scroll horizontally, and with reverseLayout false the first list element is
        // drawn at the left.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        hold.foodDataRecyclerView.setLayoutManager(layoutmanager);

        // reverse a copy so that rebinding the same day does not flip the stored order again
        list = new ArrayList<>(list);
        // A stored list [A, B, C] is shown as C, B, A from left to right.
        Collections.reverse(list);

        AICalorieFoodsAdapter foodDataAdapter = new AICalorieFoodsAdapter(mContext, list);
        hold.foodDataRecyclerView.setAdapter(foodDataAdapter);
    }

}
