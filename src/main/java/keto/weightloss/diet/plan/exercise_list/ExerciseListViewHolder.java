/*
 * Caches one exercise list row's views, each found once by id when the row is created, so a
 * RecyclerView adapter can rebind them without searching the layout again.
 */
package keto.weightloss.diet.plan.exercise_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class ExerciseListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private, so classes in this package set these views directly.
     */
    View topBarLayout;
    TextView titleTextView, durationTextView, descriptionTextView;
    ImageView expandCollapseIcon;
    public ExerciseListViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null if the row layout lacks the id.
        expandCollapseIcon = itemView.findViewById(R.id.expandCollapseIconImageView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        durationTextView = itemView.findViewById(R.id.durationTextView);
        topBarLayout  = itemView.findViewById(R.id.topBarLayout);
        descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
    }
}
