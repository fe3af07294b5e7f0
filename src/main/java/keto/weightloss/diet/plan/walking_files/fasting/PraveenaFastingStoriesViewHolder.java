/*
 * Holds the views of one fasting-stories RecyclerView row, looked up once so an adapter can bind
 * each row without repeating findViewById calls.
 */
package keto.weightloss.diet.plan.walking_files.fasting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class PraveenaFastingStoriesViewHolder extends RecyclerView.ViewHolder{

    TextView textviewStories;
    ImageView imageView,mainBackground;
    CardView cardView;

    /**
     * The item layout must contain all four ids; any id it lacks leaves that field null.
     */
    public PraveenaFastingStoriesViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.storiesImageView);
        mainBackground = itemView.findViewById(R.id.mainBackgroundIv);

        textviewStories = itemView.findViewById(R.id.textViewStorycard);
        cardView=itemView.findViewById(R.id.storiesCardView);
    }
}
