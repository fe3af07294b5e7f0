/*
 * Holds the child views of one shopping-list row, so a RecyclerView adapter can bind an aisle
 * heading, its item count, an arrow image and an expandable section with a nested ingredient list
 * without looking them up again.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ShoppingListViewHolder extends RecyclerView.ViewHolder {

    TextView aisleName;
    TextView groceryCountText;
    RelativeLayout groceryItemLayout;
    ExpandableLayout expandable_layout;
    RecyclerView ingredientsRv;
    ImageView showIngredientArrow;
    View grocerySetView;


    /**
     * Each view is looked up once from the inflated row. An id missing from the layout leaves its
     * field null, and a view of another class makes the cast throw ClassCastException.
     */
    public ShoppingListViewHolder(@NonNull View itemView) {
        super(itemView);
        aisleName = (TextView)itemView.findViewById(R.id.aisleName);
        groceryCountText = (TextView)itemView.findViewById(R.id.groceryCount);
        groceryItemLayout = (RelativeLayout)itemView.findViewById(R.id.groceryItemLayout);
        expandable_layout = (ExpandableLayout)itemView.findViewById(R.id.expandable_layout);
        ingredientsRv = (RecyclerView) itemView.findViewById(R.id.ingredientsItemsRV);
        grocerySetView = (View) itemView.findViewById(R.id.grocerySetView);
        showIngredientArrow = (ImageView) itemView.findViewById(R.id.showIngredientArrow);
    }
}
