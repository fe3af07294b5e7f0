/*
 * Holds the views of one ingredient row, looked up once when the holder is built, so code that
 * binds rows can reuse them without searching the layout again. The row has a name, a count label,
 * a clickable layout, an arrow and an expandable section with its own nested RecyclerView.
 */
package keto.weightloss.diet.plan.walking_files.ingredients_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class IngredientsListViewHolder extends RecyclerView.ViewHolder {
    TextView ingredientName,origCountText;
    RelativeLayout ingredientsItemLayout;
    ExpandableLayout expandable_ingredient;
    RecyclerView origRv;
    ImageView ingredientsarrow;
    /**
     * Every lookup uses this item's own view, so each holder refers only to its own row's widgets.
     */
    public IngredientsListViewHolder(@NonNull View itemView) {
        super(itemView);
        ingredientName = itemView.findViewById(R.id.ingredientsName);
        origCountText = itemView.findViewById(R.id.origCountText);
        ingredientsItemLayout = itemView.findViewById(R.id.ingredientsItemLayout);
        expandable_ingredient = itemView.findViewById(R.id.expandable_ingredient);
        origRv = itemView.findViewById(R.id.origItemsRV);
        ingredientsarrow = itemView.findViewById(R.id.ingredientsarrow);
    }
}
