/*
 * Shows the outer list of daily totals, one row for each AICalorieTotalData. Each row shows
 * calories, carbs, protein and fat with localized labels, plus the date, and then a vertical list
 * of that day's meals. The meal list uses AICalorieDayAdapter, which in turn nests a horizontal
 * food list in each meal row. Every bind rebuilds the nested adapters from the current data, so
 * the nested lists hold no state between binds.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

public class AICalorieTotalDataAdapter extends RecyclerView.Adapter<AICalorieTotalDataAdapter.AICalorieTotalViewHolder> {

    Context mContext;
    SharedPreferences sharedPreferences;
    int flag = 0;

    ArrayList<AICalorieTotalData> aiCalorieTotalDataArrayList;

    /**
     * The list is kept by reference, so the caller's later changes to it show up on the next bind
     * or count.
     */
    public AICalorieTotalDataAdapter(Context context, ArrayList<AICalorieTotalData> list) {
        mContext = context;
        aiCalorieTotalDataArrayList = list;
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public AICalorieTotalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("viewtype", "" + viewType);

        View view = LayoutInflater.from(mContext).inflate(R.layout.aicalorie_total_content, parent, false);
        return new AICalorieTotalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AICalorieTotalViewHolder holder, int position) {

        // Because the setText calls run in order, a failure midway leaves the earlier fields
        // updated. The later fields and the nested meal list keep what the recycled holder showed
        // for its previous row.
        try {
            // Each line is built as the localized label, then ": ", then the value. If the
            // calories string is "Calories" and getCalories returns 1200, the text reads
            // "Calories: 1200".
            holder.caloriesText.setText(mContext.getResources().getString(R.string.calories) + ": " + aiCalorieTotalDataArrayList.get(position).getCalories());
            holder.carbsText.setText(mContext.getResources().getString(R.string.carbs) + ": " + aiCalorieTotalDataArrayList.get(position).getCarbs());
            holder.proteinText.setText(mContext.getResources().getString(R.string.protein) + ": " + aiCalorieTotalDataArrayList.get(position).getProtein());
            holder.fatText.setText(mContext.getResources().getString(R.string.fat) + ": " + aiCalorieTotalDataArrayList.get(position).getFat());
            holder.dateText.setText(aiCalorieTotalDataArrayList.get(position).getDateVal());

            setRecycleView(holder, aiCalorieTotalDataArrayList.get(position).getAiCalorieDayDataArrayList());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return aiCalorieTotalDataArrayList.size();
    }

    public static class AICalorieTotalViewHolder extends RecyclerView.ViewHolder {

        RecyclerView totalDataRecyclerView;
        TextView weekNameText, dateText, caloriesText, carbsText, proteinText, fatText;

        public AICalorieTotalViewHolder(@NonNull View itemView) {
            super(itemView);

            weekNameText = itemView.findViewById(R.id.weekNameText);
            dateText = itemView.findViewById(R.id.dateText);
            caloriesText = itemView.findViewById(R.id.caloriesText);
            carbsText = itemView.findViewById(R.id.carbsText);
            proteinText = itemView.findViewById(R.id.proteinText);
            fatText = itemView.findViewById(R.id.fatText);
            totalDataRecyclerView = itemView.findViewById(R.id.totalDataRecyclerView);
        }

    }

    /**
     * Builds a new vertical layout manager and a new AICalorieDayAdapter on every bind, so a
     * recycled row never keeps the meals of another day. The day list is passed as is, and
     * AICalorieDayAdapter keeps it by reference.
     */
    public void setRecycleView(AICalorieTotalViewHolder hold, ArrayList<AICalorieDayData> list) {

        hold.totalDataRecyclerView.setHasFixedSize(true);
        hold.totalDataRecyclerView.setItemViewCacheSize(20);
        hold.totalDataRecyclerView.setDrawingCacheEnabled(true);
        hold.totalDataRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // With the constructor's defaults the layout is vertical, so the meal rows stack downward
        // inside the day row.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);

        hold.totalDataRecyclerView.setLayoutManager(layoutmanager);

        AICalorieDayAdapter dayAdapter = new AICalorieDayAdapter(mContext, list);
        hold.totalDataRecyclerView.setAdapter(dayAdapter);
    }

}
