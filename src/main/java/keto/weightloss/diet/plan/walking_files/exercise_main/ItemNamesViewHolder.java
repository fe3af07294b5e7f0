/*
 * Holds the card, title and duration views of one exercise row, found once when the holder is
 * created so that an adapter can bind rows without searching the layout again.
 */
package keto.weightloss.diet.plan.walking_files.exercise_main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class ItemNamesViewHolder extends RecyclerView.ViewHolder {
    CardView exerciseCardView;
    TextView titleTextView, durationTextView;
    public ItemNamesViewHolder(@NonNull View itemView) {
        super(itemView);
        exerciseCardView = itemView.findViewById(R.id.exerciseCardView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        durationTextView = itemView.findViewById(R.id.durationTextView);
    }
}
