/*
 * Shows a list of meal or pack cards built from NewRecipeData items, with the first item in a
 * larger layout and every other item in a standard one. Binding fills the name, a nutrient line
 * and calories, loads the image through Glide and shows a premium or tick icon; the nutrient label
 * depends on which app package is running. A tap opens PackListActivity with the tapped item, the
 * full list and category extras, and the row stays disabled for 100 ms around the launch.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;

/**
 * categoryName, categoryPositon and youOrAll are forwarded unchanged as extras on every tap;
 * categoryPositon starts at 0.
 */
public class YouDietAdapter extends RecyclerView.Adapter<YouDietAdapter.YouDietViewHolder> {

    Context mContext;
    ArrayList<NewRecipeData> imageData;
    ArrayList<String> subSetData;
    String categoryName;
    int categoryPositon = 0;
    SharedPreferences sharedPreferences;
    String youOrAll;

    public YouDietAdapter(Context mContext, ArrayList<NewRecipeData> imageData) {
        this.mContext = mContext;
        this.imageData = imageData;
        // The preferences handle is fetched once here, so the context must be non-null when the
        // adapter is built.
        this.sharedPreferences = this.mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    int flag = 0;

    @Override
    public int getItemViewType(int position) {
        // Two view types only: 0 for the first row and 1 for every other row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public YouDietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        Log.d("viewtype", "" + viewType);


        View view;
        // only the first position gets the large layout
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.you_diet_content_one, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.you_diet_content, parent, false);
        }


        return new YouDietAdapter.YouDietViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YouDietViewHolder holder, final int position) {


        // Both name views get the same text; the holder looks up the views of both layouts so one
        // bind method serves either.
        holder.textView.setText(imageData.get(position).imageName);
        holder.subImageCardNameText.setText(imageData.get(position).imageName);


        try {


            // A null carb value leaves both nutrient views untouched. Otherwise the label is
            // chosen by the running app's package: sugar in the diabetes app, sodium in the dash
            // app, carbs elsewhere, each followed by " : " and the raw value.
            if(imageData.get(position).getCarb()!=null){

                if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                    holder.carbsCardTextView.setText(

                            mContext.getString(R.string.sugar)
                                    +
                                    " : "

                                    +imageData.get(position).getCarb());


                    holder.carbTextView.setText(

                            mContext.getString(R.string.sugar)
                                    +
                                    " : "

                                    +imageData.get(position).getCarb());


                }

            else  if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                holder.carbsCardTextView.setText(

                        mContext.getString(R.string.sodium)
                                +
                                " : "

                                +imageData.get(position).getCarb());


                holder.carbTextView.setText(

                        mContext.getString(R.string.sodium)
                                +
                                " : "

                                +imageData.get(position).getCarb());


            }else {
                    holder.carbsCardTextView.setText(

                            mContext.getString(R.string.carbs)
                                    + " : " +imageData.get(position).getCarb());


                    holder.carbTextView.setText(

                            mContext.getString(R.string.carbs)
                                    + " : " +imageData.get(position).getCarb());


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Calories are shown the same way and skipped when null, which leaves whatever text
            // the views already held.
            if(imageData.get(position).getCalorie()!=null) {
                holder.calorieTextView.setText(
                        mContext.getString(R.string.calories)
                                +
                                " : " +
                                imageData.get(position).getCalorie());

                holder.calorieCardTextView.setText(
                        mContext.getString(R.string.calories)
                                +
                                " : " +
                                imageData.get(position).getCalorie());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            // Every "-m" in the image URL is replaced by "-l", so "pack-m.jpg" loads "pack-l.jpg";
            // the same drawable shows while loading and on error.
            Glide.with(mContext)
                    .load(imageData.get(position).getImageUrl().replace("-m", "-l"))
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null))
                    .error(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null))
                    .into(holder.youDietImageView);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // isPremium is compared after trim, so " true " also counts as premium; premium rows show
        // the purchase icon and every other row the tick.
        if (imageData.get(position).getIsPremium().trim().equals("true")) {
            holder.purchaseImageView.setVisibility(View.VISIBLE);
            holder.tickImageView.setVisibility(View.GONE);
        } else {
            holder.purchaseImageView.setVisibility(View.GONE);
            holder.tickImageView.setVisibility(View.VISIBLE);
        }

        holder.youDietLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    // The row is disabled before the launch and re-enabled 100 ms later by the
                    // Handler below, so repeated taps inside that window are ignored.
                    holder.youDietLayout.setEnabled(false);

                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }


                try {
                    // Both branches send the same extras, and only premium items add
                    // itemPremium=true. dateClicked carries the tapped position and categorysize
                    // the list length, for example 2 and 7 for the third of seven items.
                    if (imageData.get(position).isPremium.trim().equals("true"))
                    {
                        NewRecipeData newRecipeData=imageData.get(position);
                        Intent intent = new Intent(mContext, PackListActivity.class);
                        intent.putExtra("categoryName", categoryName);
                        intent.putExtra("categoryPosition", categoryPositon);
                        intent.putExtra("dateClicked", position);
                        intent.putExtra("categorysize", imageData.size());
                        intent.putExtra("youorallworkout", youOrAll);
                        intent.putExtra("pack_extra",newRecipeData);
                        // The whole list travels in the intent along with the tapped item.
                        intent.putExtra("pack_data",imageData);
                        intent.putExtra("itemPremium",true);
                        mContext.startActivity(intent);

                    }
                   else  {

                        NewRecipeData newRecipeData=imageData.get(position);
                        Intent intent = new Intent(mContext, PackListActivity.class);
                        intent.putExtra("categoryName", categoryName);
                        intent.putExtra("categoryPosition", categoryPositon);
                        intent.putExtra("dateClicked", position);
                        intent.putExtra("categorysize", imageData.size());
                        intent.putExtra("youorallworkout", youOrAll);
                        intent.putExtra("pack_extra",newRecipeData);
                        intent.putExtra("pack_data",imageData);
                        mContext.startActivity(intent);

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {

                    // new Handler() binds to the current thread's looper, which is the main thread
                    // inside a click, so the re-enable runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            holder.youDietLayout.setEnabled(true);

                        }
                    }, 100);

                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return imageData.size();
    }

    /**
     * The fields cover both layouts; findViewById returns null for any id the inflated layout does
     * not contain.
     */
    public static class YouDietViewHolder extends RecyclerView.ViewHolder {

        LinearLayout youDietLayout, subCardData, bottomCardData;
        ImageView youDietImageView, purchaseImageView, tickImageView;
        TextView textView, subImageCardNameText, calorieTextView, calorieCardTextView, carbTextView, carbsCardTextView;
        View backGroundView;

        LinearLayout subsetLinearLayout;
        CardView youDietCardView;

        public YouDietViewHolder(View itemView) {
            super(itemView);
            youDietLayout = itemView.findViewById(R.id.youDietLayout);
            youDietImageView = itemView.findViewById(R.id.youDietImageView);
            youDietCardView = itemView.findViewById(R.id.youDietCardView);
            purchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
            tickImageView = itemView.findViewById(R.id.subTickImageView);
            textView = itemView.findViewById(R.id.subImageNameText);
            backGroundView = itemView.findViewById(R.id.purchaseBackground);
            subsetLinearLayout = itemView.findViewById(R.id.subsetLinearLayout);
            calorieTextView = itemView.findViewById(R.id.calorieTextView);
            carbTextView = itemView.findViewById(R.id.carbsTextView);


            subCardData = itemView.findViewById(R.id.subCardData);
            subImageCardNameText = itemView.findViewById(R.id.subImageCardNameText);
            calorieCardTextView = itemView.findViewById(R.id.calorieCardTextView);
            carbsCardTextView = itemView.findViewById(R.id.carbsCardTextView);
            bottomCardData = itemView.findViewById(R.id.bottomCardData);
        }
    }
}
