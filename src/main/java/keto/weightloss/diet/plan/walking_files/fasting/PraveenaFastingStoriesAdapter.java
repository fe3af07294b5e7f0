/*
 * Feeds a RecyclerView with story cards built from a list of PraveenaStoriesData. getItemViewType
 * marks position 0 so onCreateViewHolder inflates a different layout for it. onBindViewHolder
 * fills each card's name, bordered white background, icon and corner image, guarding each step
 * with its own try block so one bad field leaves the rest bound. Tapping a card opens
 * StoriesFastingActivity with the shown name as the "dietData" extra.
 */
package keto.weightloss.diet.plan.walking_files.fasting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData;

public class PraveenaFastingStoriesAdapter extends RecyclerView.Adapter<PraveenaFastingStoriesViewHolder>{

    Context mContext;
    ArrayList<PraveenaStoriesData> praveenaStoriesData;
    int categoryPositon=0;
    SharedPreferences sharedPreferences;
    int flag=0;
    ArrayList<String> subSetData;
    String categoryName;
    String youOrAll;

    public PraveenaFastingStoriesAdapter(Context mContext, ArrayList<PraveenaStoriesData> praveenaStoriesData) {
        this.mContext = mContext;
        this.praveenaStoriesData = praveenaStoriesData;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public PraveenaFastingStoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        Log.d("viewtype","" +viewType);
        // Only the first item uses the start layout
            view  = viewType == 1 ?  LayoutInflater.from(mContext).inflate(R.layout.praveena_stories_start,parent,false) : LayoutInflater.from(mContext).inflate(R.layout.praveena_stories,parent,false);
        return new PraveenaFastingStoriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PraveenaFastingStoriesViewHolder holder, int position) {
        try {
            holder.textviewStories.setText(praveenaStoriesData.get(position).getName());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Both gradient stops are white, so the fill is plain white and only the stroke carries
        // the item's colour.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        try {
            // Color.parseColor throws on a string it cannot read, and the catch then draws the
            // same 4-pixel stroke in a fixed fallback colour.
            gradientDrawable.setStroke(4, Color.parseColor(praveenaStoriesData.get(position).getBorderColor()));
        }catch (Exception e){
            gradientDrawable.setStroke(4, Color.parseColor("#d4fff1"));
            e.printStackTrace();
        }
        gradientDrawable.setCornerRadius(20);
        holder.cardView.setBackgroundDrawable(gradientDrawable);

        try {
            // The tile_default drawable shows while the icon loads.
            Glide.with(mContext).load(praveenaStoriesData.get(position).getIconUrl()).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null)).into(holder.imageView);
        }catch (Exception e){
            e.printStackTrace();

        }
        try {
            Glide.with(mContext).load(praveenaStoriesData.get(position).getCornerImageUrl()).into(holder.mainBackground);
        }catch (Exception e){
            e.printStackTrace();

        }
        String finalDietData;
        try{
            // The name is read back from the TextView set above, so the click sends exactly the
            // text the card shows.
            finalDietData = holder.textviewStories.getText().toString();
       }
        catch(Exception e)
        {
            finalDietData="";
            e.printStackTrace();
        }
        // The anonymous listener can only capture an effectively final variable, hence this copy.
        final String finalDietData1 = finalDietData;




        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{Log.d("affff",finalDietData1);
                    Intent intent = new Intent(mContext, StoriesFastingActivity.class);
                    intent.putExtra("dietData",finalDietData1);
                    mContext.startActivity(intent);}catch (Exception e){e.printStackTrace();}
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for position 0 and 0 for every other position, e.g. position 3 gives 0
        // and the standard layout.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly
        // here.
        return praveenaStoriesData.size();
    }
}
