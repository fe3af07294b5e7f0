/*
 * Looks up the name and quantity text views of one orig_items_list row by id once, when the holder
 * is built, so binding only has to set text.
 */
package keto.weightloss.diet.plan.walking_files.orig_list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class OrigListViewHolder extends RecyclerView.ViewHolder {

    TextView origName, origQuantity;

    public OrigListViewHolder(@NonNull View itemView) {
        super(itemView);
        origName = (TextView) itemView.findViewById(R.id.origName);
        origQuantity = (TextView) itemView.findViewById(R.id.origQuantityText);
    }
}
