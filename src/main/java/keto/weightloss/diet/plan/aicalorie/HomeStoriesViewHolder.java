/*
 * Holds the views of one stories card in a RecyclerView list: the story image, a purchase badge
 * image, a caption and the card containers.
 */
package keto.weightloss.diet.plan.aicalorie;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class HomeStoriesViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private, so an adapter in the same package can set them directly
     * when it binds a row.
     */
    ImageView imageView, subPurchaseImageView;
    TextView textviewStories;
    CardView cardView;
    RelativeLayout storiesCardView;
    CardView middleCardView;

    /**
     * Looks up each child view once when the holder is created, so binding a row later does not
     * search the view tree again.
     */
    public HomeStoriesViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.storiesImageView);
        textviewStories = itemView.findViewById(R.id.textViewStorycard);
        subPurchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
        storiesCardView = itemView.findViewById(R.id.storiesCardView);
        cardView = itemView.findViewById(R.id.imageCardView);
        middleCardView = itemView.findViewById(R.id.middleCardView);
    }
}
