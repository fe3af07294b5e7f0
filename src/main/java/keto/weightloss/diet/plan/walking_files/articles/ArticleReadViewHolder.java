/*
 * Caches the views of one article card: the card container, its image, name and description text,
 * and the background view and image bound to the purchase ids.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class ArticleReadViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    ImageView imageView;
    TextView articleNameTextView, articleDiscription;
    View backGroundView;
    ImageView purchaseImageView;

    public ArticleReadViewHolder(View itemView) {
        super(itemView);

        // Lookups run once per holder, so binding code can reuse the references; each assumes the
        // inflated layout contains that id.
        cardView = (CardView) itemView.findViewById(R.id.articleCardView);
        imageView = (ImageView) itemView.findViewById(R.id.articleImageView);
        articleNameTextView = itemView.findViewById(R.id.articleName);
        articleDiscription = itemView.findViewById(R.id.discription);
        backGroundView = itemView.findViewById(R.id.purchaseBackground);
        purchaseImageView = (ImageView) itemView.findViewById(R.id.subPurchaseImageView);
    }
}
