/*
 * Shows logged food items in a RecyclerView and lets the user edit them in place: each row
 * displays a name, meal type, serving count and image, with controls to cycle the meal type,
 * change the count or delete the row. Every count change or delete writes into the list given to
 * the constructor and then calls addNutrients. That method recomputes calorie, carb, protein and
 * fat totals over the whole list and writes them into the fragment's text views. Removing the last
 * item dismisses the bottom sheet instead, and callers read the edited list back through
 * getModifyList.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.aicalorie.AiCalorieFragment;

public class LogMealAdapter extends RecyclerView.Adapter<LogMealAdapter.LogMealViewHolder> {
    Context mContext;
    /**
     * This is the caller's list itself, not a copy, so row edits and deletes change it directly
     * and getModifyList returns the same object.
     */
    ArrayList<LogMealData> logMealDataArrayList;
    AiCalorieFragment aiCalorieFragment;
    SharedPreferences sharedPreferences;
    int flag = 0;
    /**
     * Scratch count shared by all rows; each plus or minus click reloads it from the clicked item
     * first, so no value carries over between rows.
     */
    int number = 1;
    /**
     * Bottom sheet hosting the list; deleting the last row dismisses it.
     */
    BottomSheetDialog dialog;
    public LogMealAdapter(Context mContext, ArrayList<LogMealData> logMealDataArrayList, AiCalorieFragment aiCalorieFragment, BottomSheetDialog dialog) {
        this.mContext = mContext;
        this.logMealDataArrayList = logMealDataArrayList;
        this.aiCalorieFragment = aiCalorieFragment;
        this.dialog = dialog;
        this.sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }


    @NonNull
    @Override
    public LogMealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only one row layout is used, so viewType is just logged and every holder is built from
        // log_meal_data_one.
        Log.d("viewtype", "" + viewType);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.log_meal_data_one, parent, false);
        return new LogMealViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull LogMealViewHolder holder, int position) {
        // Any exception while binding is caught and printed, leaving the row partly filled rather
        // than stopping the list.
        try {
            holder.foodNameText.setText(logMealDataArrayList.get(position).getFoodName());
            holder.mealTypeButton.setText(logMealDataArrayList.get(position).getMealType());
            holder.numberTextView.setText("" + logMealDataArrayList.get(position).getNumber());
            try {
                // The same drawable serves as the placeholder while loading and as the fallback
                // when loading fails.
                Drawable placeholderDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null);
                Drawable errorDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null);
                Glide.with(mContext)
                        .load(logMealDataArrayList.get(position).foodImage)
                        .placeholder(placeholderDrawable)
                        .error(errorDrawable)
                        .into(holder.foodImageView);
            } catch (Exception e1) {
                Log.d("todayfood", "image error: " + e1.getMessage());
                e1.printStackTrace();
            }
            // Cycles breakfast -> lunch -> dinner -> breakfast
            holder.mealTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown text is matched against the literal words, while the new text
                    // comes from string resources; if the text is none of the three literals, a
                    // click changes nothing. The item's mealType is updated along with the view so
                    // the choice survives rebinding and reaches getModifyList.
                    if (holder.mealTypeButton.getText().equals("breakfast")) {
                        holder.mealTypeButton.setText(mContext.getResources().getString(R.string.lunch));
                        logMealDataArrayList.get(position).setMealType(mContext.getResources().getString(R.string.lunch));
                    } else if (holder.mealTypeButton.getText().equals("lunch")) {
                        holder.mealTypeButton.setText(mContext.getResources().getString(R.string.dinner_text));
                        logMealDataArrayList.get(position).setMealType(mContext.getResources().getString(R.string.dinner_text));
                    } else if (holder.mealTypeButton.getText().equals("dinner")) {
                        holder.mealTypeButton.setText(mContext.getResources().getString(R.string.breakfast_text));
                        logMealDataArrayList.get(position).setMealType(mContext.getResources().getString(R.string.breakfast_text));
                    }
                }
            });
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read from the item, not the view. At 1 the press is ignored and
                    // totals are not recomputed, so this button never takes the count below 1; for
                    // example 3 becomes 2 and addNutrients reruns.
                    number = logMealDataArrayList.get(position).getNumber();
                    if (number > 1) {
                        number--;
                        logMealDataArrayList.get(position).setNumber(number);
                        holder.numberTextView.setText("" + number);
                        addNutrients(holder);
                    }
                }
            });
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no upper limit here; for example 2 becomes 3, then totals are
                    // recomputed over the whole list.
                    number = logMealDataArrayList.get(position).getNumber();
                    number++;
                    logMealDataArrayList.get(position).setNumber(number);
                    holder.numberTextView.setText("" + number);
                    addNutrients(holder);

                }
            });
            holder.deleteFood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // After removing from the shared list, the range notice makes rows after
                        // the deleted one rebind with their shifted positions.
                        logMealDataArrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, logMealDataArrayList.size());
                        // An empty list closes the bottom sheet instead of recomputing; otherwise
                        // totals are rebuilt from the remaining items.
                        if (logMealDataArrayList.size() == 0) {
                            dialog.dismiss();
                        } else {
                            addNutrients(holder);
                            Log.d("fageghj", "size: " + logMealDataArrayList.size());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception ee){
           ee.printStackTrace();
        }
    }
    /**
     * Returns the list the adapter edits, carrying every count, meal type and delete made in the
     * rows.
     */
    public ArrayList<LogMealData> getModifyList() {

        Log.d("fageghj", "size: " + logMealDataArrayList.size());
        return logMealDataArrayList;
    }

    /**
     * Totals are rebuilt from scratch over every item rather than adjusted by the changed row, so
     * the holder argument plays no part in the math. Each nutrient is per-serving value times
     * count: an item with calorie 120 and count 2 plus one with calorie 50 and count 1 gives 290.
     */
    public void addNutrients(LogMealViewHolder foodholder) {
        double totalCal = 0.0;
        double totalCarb = 0.0;
        double totalPro = 0.0;
        double totalFat = 0.0;
        for (int i = 0; i < logMealDataArrayList.size(); i++) {
            totalCal += logMealDataArrayList.get(i).getCalorie() * logMealDataArrayList.get(i).getNumber();
            totalCarb += logMealDataArrayList.get(i).getCarb() * logMealDataArrayList.get(i).getNumber();
            totalPro += logMealDataArrayList.get(i).getProtien() * logMealDataArrayList.get(i).getNumber();
            totalFat += logMealDataArrayList.get(i).getFat() * logMealDataArrayList.get(i).getNumber();
        }
        try {
            if (logMealDataArrayList.size() > 0) {
                // The pattern keeps at most two decimals and drops trailing zeros, so 290.0 shows
                // as 290 and 12.5 as 12.5. All unit labels come from the first item.
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                Log.d("settingtest", "caloire: " + mContext.getResources().getString(R.string.calories) + ": " + decimalFormat.format(totalCal));
                Log.d("settingtest", "caloire val: " + decimalFormat.format(logMealDataArrayList.get(0).calorie));
                aiCalorieFragment.caloriesText.setText(mContext.getResources().getString(R.string.calories) + ": " + decimalFormat.format(totalCal) + " " + logMealDataArrayList.get(0).calUnit);
                aiCalorieFragment.carbsText.setText(mContext.getResources().getString(R.string.carbs) + ": " + decimalFormat.format(totalCarb) + " " + logMealDataArrayList.get(0).carbUnit);
                aiCalorieFragment.proteinText.setText(mContext.getResources().getString(R.string.protein) + ": " + decimalFormat.format(totalPro) + " " + logMealDataArrayList.get(0).proteinUnit);
                aiCalorieFragment.fatText.setText(mContext.getResources().getString(R.string.fat) + ": " + decimalFormat.format(totalFat) + " " + logMealDataArrayList.get(0).fatUnit);
            } else {

                // With no items each total shows 0 with no unit.
                aiCalorieFragment.caloriesText.setText(mContext.getResources().getString(R.string.calories) + ": 0");
                aiCalorieFragment.carbsText.setText(mContext.getResources().getString(R.string.carbs) + ": 0");
                aiCalorieFragment.proteinText.setText(mContext.getResources().getString(R.string.protein) + ": 0");
                aiCalorieFragment.fatText.setText(mContext.getResources().getString(R.string.fat) + ": 0");
            }
        } catch (Exception e) {
            // A failure while writing labels is logged and swallowed; labels already set keep
            // their new text.
            Log.d("settingtest", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }




    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a delete shrinks the count at once.
        return logMealDataArrayList.size();
    }

    /**
     * Looks up the row's views once per holder; the minus, plus and meal-type controls are
     * TextViews and delete is an ImageView, all given click handlers in onBindViewHolder.
     */
    public static class LogMealViewHolder extends RecyclerView.ViewHolder {
        TextView foodNameText;
        TextView mealTypeButton;
        TextView minusButton, addButton;
        TextView numberTextView;
        ImageView foodImageView,deleteFood;


        public LogMealViewHolder(@NonNull View itemView) {
            super(itemView);
            this.foodImageView = itemView.findViewById(R.id.foodImageView);
            this.foodNameText = itemView.findViewById(R.id.foodNameText);
            this.mealTypeButton = itemView.findViewById(R.id.mealTypeButton);
            this.minusButton = itemView.findViewById(R.id.minusButton);
            this.addButton = itemView.findViewById(R.id.addButton);
            this.numberTextView = itemView.findViewById(R.id.numberTextView);
            this.deleteFood = itemView.findViewById(R.id.deleteFood);



        }
    }
}
