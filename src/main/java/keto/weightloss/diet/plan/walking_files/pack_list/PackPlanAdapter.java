/*
 * Fills one day's horizontal strip of recipe cards. Each card's title string packs fields
 * separated by ",,,": the name, a subtitle, then calorie, fat, carbs and protein values, and any
 * missing nutrient field hides its card. When the day's premium flag is the string "true", every
 * card shows a lock, and a tap saves the day number in preferences and opens a
 * ConsumablePerDayDialog. Otherwise a tap turns the card's image URL into a recipe deep link and
 * starts MainActivity with it and several recipe extras. The first card gets its own layout
 * through the view type.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.RecipeExercise;
import keto.weightloss.diet.plan.walking_files.consumable.ConsumablePerDayDialog;

public class PackPlanAdapter extends RecyclerView.Adapter<PackPlanAdapter.PackPlanViewHolder> {

    Context mContext;
    Activity activity;
    View view;

    int flag = 0;

    SharedPreferences sharedPreferences;

    /**
     * Day number of the row that owns this strip; it is saved as the unlocking day when a locked
     * card is tapped.
     */
    int currentDay;

    /**
     * Compared against the literal "true"; any other value, empty included, counts as unlocked. It
     * must not be null, since the bind check runs outside a try.
     */
    String itemPremium = "";

    ArrayList<RecipeExercise> exercises;

    public PackPlanAdapter(Context context, Activity activity, ArrayList<RecipeExercise> exercises, String itemPremium, int currentDay) {

        mContext = context;
        this.activity = activity;
        this.exercises = exercises;
        this.itemPremium = itemPremium;
        this.currentDay = currentDay;

        // Preferences file named after the package, the same file the locked-card tap writes to.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

    }

    @Override
    public PackPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // only the item at position 0 uses the separate first-item layout
        if(viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pack_plan_content_one, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.pack_plan_content, parent, false);
        }
        return new PackPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PackPlanViewHolder holder, final int position) {
        Log.d("exercisedata", "title: " + exercises.get(position).getTitle());
        // For "Egg Muffins,,,Breakfast,,,250 kcal" this gives three parts: name "Egg Muffins",
        // subtitle "Breakfast" and calories "250 kcal". Fat, carbs and protein are absent, so
        // their cards are hidden.
        String[] title = exercises.get(position).getTitle().split(",,,");

        try{
            // split drops trailing empty strings, so the array is empty only when the title holds
            // nothing but separators; the raw title is then shown.
            if(title.length < 1 ){
                holder.dietTitleText.setText(exercises.get(position).getTitle());
            } else {
                holder.dietTitleText.setText(title[0]);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // A title with no second field throws out of bounds here, and the catch only logs,
            // leaving dietNameText as it was.
            if(title[1] != null){
                holder.dietNameText.setText(title[1]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Each of the four nutrient blocks follows the same rule: an index past the array end
            // lands in the catch, which hides that card.
            if(title[2] != null){
                holder.calorieCardView.setVisibility(View.VISIBLE);
                holder.dietCalText.setText(title[2]);
            } else {
                holder.calorieCardView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.calorieCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            if(title[3] != null){
                holder.fatCardView.setVisibility(View.VISIBLE);
                holder.dietFatText.setText(title[3]);
            } else {
                holder.fatCardView.setVisibility(View.GONE);
            }
        } catch (Exception e){
            holder.fatCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try{
            if(title[4] != null){
                holder.carbsCardView.setVisibility(View.VISIBLE);
                holder.dietCarbText.setText(title[4]);
            } else {
                holder.carbsCardView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.carbsCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }
        try{
            if(title[5] != null){
                holder.proteinCardView.setVisibility(View.VISIBLE);
                holder.dietProteinText.setText(title[5]);
            } else {
                holder.proteinCardView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.proteinCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }



        if (itemPremium.equals("true")) {
            // The lock icon depends only on the strip's flag, so all cards of a day share the same
            // state.
            holder.dietPurchaseLock.setVisibility(View.VISIBLE);
        } else {
            holder.dietPurchaseLock.setVisibility(View.GONE);
        }

        // getVideo() holds the card's image URL, which Glide center-crops into the image view with
        // the default diet tile as placeholder.
        Glide.with(mContext).load(exercises.get(position).getVideo()).centerCrop().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder.dietImageView);




        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("itemPremium", "itemPremium is : " + itemPremium);
                Log.d("itemPremium", "currentDay is : " + currentDay);

                try {
                    // A locked day never opens the recipe; the tap leads to the per-day purchase
                    // dialog instead.
                    if(itemPremium.equals("true")){


                        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                        // Stored as a string under "currentUnlockingDay" so the dialog flow can
                        // tell which day is being unlocked.
                        sharedPreferences.edit().putString("currentUnlockingDay", String.valueOf(currentDay)).apply();

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        // Screen width in pixels, measured from the activity's default display, is
                        // handed to the dialog.
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;

                        final ConsumablePerDayDialog consumablePerDayDialog = new ConsumablePerDayDialog(mContext, activity, width);
                        consumablePerDayDialog.create();
                        consumablePerDayDialog.show();

                    } else {
                        String urlLink = exercises.get(position).getVideo();
                        // For an image URL made of the host prefix plus "keto-bowl-m.jpg", "jpg"
                        // becomes "webp" and the prefix is removed, giving "keto-bowl-m.webp". The
                        // size suffix "-m.webp" is then stripped, leaving the slug "keto-bowl".
                        // Each replace acts on every occurrence in the string.
                        String deepLinksUrl = urlLink.replace("jpg","webp").replace("png","webp").replace("http://images.mealcdn.example/","");
                        String deepLinksUrlNew2 = deepLinksUrl.replace("-s.webp","");
                        String deepLinksUrlNew3 = deepLinksUrlNew2.replace("-l.webp","");
                        String deepLinksUrlFianl = deepLinksUrlNew3.replace("-m.webp","");


                        Intent intent = new Intent(mContext, MainActivity.class);
                        // NEW_TASK lets the start work from a non-Activity context. CLEAR_TOP
                        // removes any activities above an existing MainActivity in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The slug is appended to a fixed recipe path to form the deep link that
                        // MainActivity reads.
                        intent.putExtra("deeplinkURL", "mealapp.example/recipe/" +  deepLinksUrlFianl);

                        intent.putExtra("tag", BaseValues.forksTitle);

                        // Each optional extra sits in its own try, so a failing getter skips only
                        // that extra and the intent still starts.
                        try {
                            intent.putExtra("pCount", exercises.get(position).getPC());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            intent.putExtra("newServes", exercises.get(position).getServes());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            intent.putExtra("poolVal", exercises.get(position).getPool());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(itemPremium.equals("true")) {
                            intent.putExtra("itemPremium", true);
                        } else {
                            intent.putExtra("itemPremium", false);
                        }
                        mContext.startActivity(intent);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per recipe; an empty list leaves the strip blank.
        return exercises.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 1, which selects the first-item layout; every other position
        // reports type 0.
        return position == 0 ? 1 : 0;
    }

    /**
     * Holds the card's views. The fat, carbs and protein fields bind to the layout ids fatCalText,
     * carbsCalText and proteinCalText.
     */
    public static class PackPlanViewHolder extends RecyclerView.ViewHolder {

        TextView dietTitleText;
        RelativeLayout dietPlanRootView;
        ImageView dietImageView, dietPurchaseLock;
        TextView dietNameText, dietCalText, dietFatText, dietCarbText, dietProteinText;

        CardView calorieCardView, fatCardView, carbsCardView, proteinCardView;

        public PackPlanViewHolder(@NonNull View itemView) {
            super(itemView);

            dietTitleText = (TextView) itemView.findViewById(R.id.dietTitleText);
            dietImageView = (ImageView) itemView.findViewById(R.id.dietImageView);
            dietNameText = (TextView) itemView.findViewById(R.id.dietNameText);
            dietCalText = (TextView) itemView.findViewById(R.id.dietCalText);
            dietFatText = (TextView) itemView.findViewById(R.id.fatCalText);
            dietCarbText = (TextView) itemView.findViewById(R.id.carbsCalText);
            dietProteinText = (TextView) itemView.findViewById(R.id.proteinCalText);
            dietPlanRootView = (RelativeLayout) itemView.findViewById(R.id.dietPlanRootView);

            calorieCardView = (CardView) itemView.findViewById(R.id.calorieCardView);
            fatCardView = (CardView) itemView.findViewById(R.id.fatCardView);
            carbsCardView = (CardView) itemView.findViewById(R.id.carbsCardView);
            proteinCardView = (CardView) itemView.findViewById(R.id.proteinCardView);
            dietPurchaseLock = (ImageView) itemView.findViewById(R.id.dietPurchaseLock);
        }
    }
}
