/*
 * Caches the views of one row that holds a main set heading, a nested sub-set list and a workout
 * day card, with calorie, carb and purchase views. Each view is found by ID once, so an adapter
 * can fill the row on every bind without repeated lookups.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class MainSetYouViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are package-private, so only code in this package can set or read them.
     */
    TextView textView, workOutImageNameText, workOutDayCount, workoutCardTextView, calorieTextView, carbTextView;
    /**
     * This nested list shows nothing until whoever binds the row gives it its own adapter and
     * layout manager.
     */
    RecyclerView recyclerView;
    Button workOutNowButton;
    View view;
    RelativeLayout dayCardLayout;
    ImageView workOutImageView, purchaseImageView;
    CardView workoutCardView, moreCardView;
    View backGroundView;
    LinearLayout mainsetRootView;

    /**
     * findViewById returns null when the inflated layout lacks an ID, and binding code would then
     * fail on its first use of that field.
     */
    public MainSetYouViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.mainSetTextView);
        recyclerView = itemView.findViewById(R.id.subSetRecyclerView);
        view = itemView.findViewById(R.id.mainSetView);
        dayCardLayout = itemView.findViewById(R.id.dayCardLayout);
        workOutImageView = itemView.findViewById(R.id.workoutImageView);
        workOutImageNameText = itemView.findViewById(R.id.workOutImageNameText);
        workOutDayCount = itemView.findViewById(R.id.workOutIDayCount);
        workoutCardTextView = itemView.findViewById(R.id.workoutCardTextView);
        workoutCardView = itemView.findViewById(R.id.workoutCardView);
        workOutNowButton = itemView.findViewById(R.id.startWorkoutButton);
        mainsetRootView = itemView.findViewById(R.id.mainsetRootView);
        backGroundView = itemView.findViewById(R.id.MainpurchaseBackground);
        purchaseImageView = itemView.findViewById(R.id.MainPurchaseImageView);
        calorieTextView = itemView.findViewById(R.id.calorieCardTextView);
        carbTextView = itemView.findViewById(R.id.carbCardTextView);
        moreCardView = itemView.findViewById(R.id.moreCardView);
    }
}
