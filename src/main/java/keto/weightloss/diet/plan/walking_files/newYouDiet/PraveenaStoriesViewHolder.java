/*
 * Caches the views of one stories card, looked up once per inflated row. These are a text view,
 * the card itself, a main image, a background image and an image with the ID subPurchaseImageView.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class PraveenaStoriesViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are package-private, so only code in this package can read them.
     */
    TextView textviewStories;
    CardView cardView;
    ImageView imageView, mainBackground, subPurchaseImageView;

    public PraveenaStoriesViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.storiesImageView);
        mainBackground = itemView.findViewById(R.id.mainBackgroundIv);
        textviewStories = itemView.findViewById(R.id.textViewStorycard);
        subPurchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
        cardView = itemView.findViewById(R.id.storiesCardView);
    }
}
