/*
 * Displays a list of food entries as rows showing an image, a count-and-name line, and calorie and
 * carb amounts with their units. It opens MainActivity when a row is tapped. The caller supplies
 * the list, and the adapter reads it directly for each bind and for the item count. Row 0 gets its
 * own layout through getItemViewType. The view holder caches each row's child views so that
 * binding only sets content and listeners.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

public class AICalorieFoodsAdapter extends RecyclerView.Adapter<AICalorieFoodsAdapter.AICalorieFoodViewHolder> {

    Context mContext;
    SharedPreferences sharedPreferences;
    String categoryName, youOrAll;
    int categoryPositon = 0, flag = 0;

    ArrayList<AICalorieFoodData> aiCalorieFoodDataArrayList;

    /**
     * The list is stored as a reference, not copied, so the caller must notify the adapter after
     * changing it for rows and counts to match.
     */
    public AICalorieFoodsAdapter(Context context, ArrayList<AICalorieFoodData> list) {
        mContext = context;
        aiCalorieFoodDataArrayList = list;
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public AICalorieFoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("viewtype", "" + viewType);

        View view = null;
        // viewType 1 is returned only for position 0 by getItemViewType, so only the first row
        // inflates the "_one" layout.
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.aicalorie_food_content_one, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.aicalorie_food_content, parent, false);
        }

        return new AICalorieFoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AICalorieFoodViewHolder holder, int position) {

        // The image is loaded asynchronously, with the same drawable used as placeholder and on
        // error. Any exception thrown while starting the load is logged and swallowed, so the text
        // fields below still get bound.
        try {
            Log.d("todayfood", "image: " + aiCalorieFoodDataArrayList.get(position).getImage_url());
            Glide.with(mContext).load(aiCalorieFoodDataArrayList.get(position).getImage_url())
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null))
                    .error(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null)).into(holder.foodImageView);
        } catch (Exception e) {
            Log.d("todayfood", "image error: " + e.getMessage());
            e.printStackTrace();
        }


        // For example, number 2 and food "egg" display as "2 x egg".
        holder.foodNameText.setText(aiCalorieFoodDataArrayList.get(position).getNumber() + " x " + aiCalorieFoodDataArrayList.get(position).getFood());

        // Both values come through the serve object's energy and carbohydrate data, for example
        // "Calories: 120 kcal". If either chain throws, the exception is caught and the remaining
        // text is not set, but the bind still completes.
        try {
            holder.calorieText.setText(mContext.getResources().getString(R.string.calories) + ": " + aiCalorieFoodDataArrayList.get(position).getCalorieFoodServe().getAiEnergyData().getAmount() + " " + aiCalorieFoodDataArrayList.get(position).getCalorieFoodServe().getAiEnergyData().getUnit());
            holder.carbsText.setText(mContext.getResources().getString(R.string.carbs) + ": " + aiCalorieFoodDataArrayList.get(position).getCalorieFoodServe().getAiCarbohydrateData().getAmount() + " " + aiCalorieFoodDataArrayList.get(position).getCalorieFoodServe().getAiCarbohydrateData().getUnit());
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.aiFoodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The target activity receives the row item's unique name, with fromUniqueName
                    // set true and ItemPremium set false. A failure to start it is only printed.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("fromUniqueName", true);
                    intent.putExtra("ItemPremium", false);
                    intent.putExtra("uniqueName", aiCalorieFoodDataArrayList.get(position).getUniqueName());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // With three items, position 0 maps to type 1 and positions 1 and 2 map to type 0.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return aiCalorieFoodDataArrayList.size();
    }

    public static class AICalorieFoodViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout aiFoodView;
        ImageView foodImageView;
        TextView foodNameText, calorieText, carbsText;

        /**
         * The child views are looked up once per holder and then reused each time the holder is
         * rebound to another position.
         */
        public AICalorieFoodViewHolder(@NonNull View itemView) {
            super(itemView);

            aiFoodView = itemView.findViewById(R.id.aiFoodView);
            foodImageView = itemView.findViewById(R.id.foodImageView);
            foodNameText = itemView.findViewById(R.id.foodNameText);
            calorieText = itemView.findViewById(R.id.calorieText);
            carbsText = itemView.findViewById(R.id.carbsText);
        }

    }

}
