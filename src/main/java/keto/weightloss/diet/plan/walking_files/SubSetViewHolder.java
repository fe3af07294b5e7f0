/*
 * Holds the child views of one list row, found by id once when the row is created, so binding code
 * can reuse them instead of searching the row each time it is shown. The fields are
 * package-private, so code in this package reads and sets them directly.
 */
package keto.weightloss.diet.plan.walking_files;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class SubSetViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView, tickImageView, purchaseImageView;
    TextView textView, carbTextView, calorieTextView, subImageCardNameText, calorieCardTextView, carbsCardTextView;
    CardView cardView;
    View backGroundView;
    LinearLayout subsetLinearLayout, subCardData, bottomCardData;

    /**
     * Every lookup runs against the given row view. findViewById returns null for any id missing
     * from the inflated layout, so that field stays null and any later use of it fails.
     */
    public SubSetViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.subImageView);
        purchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
        tickImageView = itemView.findViewById(R.id.subTickImageView);
        textView = itemView.findViewById(R.id.subImageNameText);
        cardView = itemView.findViewById(R.id.subSetCardView);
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
