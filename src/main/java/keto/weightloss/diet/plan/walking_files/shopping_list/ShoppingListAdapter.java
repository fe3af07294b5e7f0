/*
 * Adapter for a RecyclerView that shows one row per shopping category, with its aisle name and
 * ingredient count. Tapping a row expands or collapses it. An expanding row parses that category's
 * ingredients JSON into ingredientsCategory objects and shows them through a nested
 * IngredientsListAdapter. The selectedItem field holds the position that the next rebind draws
 * expanded. The rotationAngles list holds each row's arrow angle, either 0 or 90, so the click
 * handler can toggle it.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.ingredients_list.IngredientsListAdapter;
import keto.weightloss.diet.plan.walking_files.ingredients_list.ingredientsCategory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListViewHolder> {

    Context mContext;
    ArrayList<shoppingCategory> shoppingCategories;
    View view;
    ArrayList<ingredientsCategory> ingredientsCategories;
    LinearLayoutManager layoutManager;
    RecyclerView ingredientsRv;
    RecyclerView recyclerView;
    /**
     * Sentinel stored in selectedItem to mean that no row is selected.
     */
    int unselected = 999;
    int selectedItem = unselected;
    ArrayList<Integer> rotationAngles;
    int expandPosition = 0;
    ArrayList<Boolean> bgColorVal;
    boolean bgColor = false;



    public ShoppingListAdapter(Context mContext, ArrayList<shoppingCategory> shoppingCategories, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.shoppingCategories = shoppingCategories;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ShoppingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.grocery_list,parent,false);
        ShoppingListViewHolder shoppingListViewHolder = new ShoppingListViewHolder(view);

        // Each new view holder rebuilds this list with one zero per category, so any angles stored
        // before are dropped.
        rotationAngles = new ArrayList<>();
        for (int i = 0; i < shoppingCategories.size(); i++) {
            rotationAngles.add(0);
        }

        return shoppingListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingListViewHolder holder, int position) {
        try {
            // Only even positions get the grocery_bg colour; odd rows keep the layout's own
            // background.
            if(position%2 == 0)
            {
                holder.groceryItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.grocery_bg));
                holder.ingredientsRv.setBackgroundColor(mContext.getResources().getColor(R.color.grocery_bg));
            }
            holder.aisleName.setText(shoppingCategories.get(position).getAisle());
            holder.groceryCountText.setText(shoppingCategories.get(position).getIngredientsCount()+"");
            // For example, with selectedItem 2, row 2 parses its ingredients, hides
            // grocerySetView, opens expandable_layout and sets its arrow to 90, while every other
            // row binds collapsed with its arrow at 0.
            boolean expanded = position == selectedItem;
            if (expanded) {
                parseJson(holder,shoppingCategories.get(position).getIngredients().toString());
            }
            holder.grocerySetView.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
            holder.expandable_layout.setExpanded(expanded);
            try {
                // set throws if the category list has grown since rotationAngles was filled; the
                // catch only prints the error, so binding goes on.
                rotationAngles.set(position, expanded ? 90 : 0);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            // Cancelling first stops an animation still running on this view, so it cannot
            // overwrite the fixed rotation set next.
            holder.showIngredientArrow.animate().cancel();
            holder.showIngredientArrow.setRotation(expanded ? 90 : 0);
            holder.groceryItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("fewfwfw",shoppingCategories.get(position).getIngredients().toString());
                    // The ingredients are parsed and the nested list is rebuilt on every click,
                    // including the click that collapses the row.
                    parseJson(holder,shoppingCategories.get(position).getIngredients().toString());
                    expandPosition = position;
                    // The row collapses if it is the selected one or its layout is already open;
                    // otherwise it expands and becomes selectedItem. In both branches the stored
                    // angle flips, for example 0 to 90, and the arrow animates to it over 500 ms.
                    if (position == selectedItem || holder.expandable_layout.isExpanded()) {
                        try {
                            rotationAngles.set(position,  (rotationAngles.get(position)==90 ? 0 : 90));
                            holder.showIngredientArrow.animate().rotation(rotationAngles.get(position)).setDuration(500).start();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        holder.grocerySetView.setVisibility(View.VISIBLE);
                        holder.expandable_layout.collapse();
                        holder.expandable_layout.setExpanded(false);
                        selectedItem = unselected;
                    } else {
                        try {
                            rotationAngles.set(position,  ( rotationAngles.get(position) == 90 ? 0 : 90));
                            holder.showIngredientArrow.animate().rotation(rotationAngles.get(position)).setDuration(500).start();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        holder.grocerySetView.setVisibility(View.INVISIBLE);
                        holder.expandable_layout.expand();
                        holder.expandable_layout.setExpanded(true);
                        selectedItem = position;
                    }
                }
            });



        }catch (Exception e)
        {
            Log.d("sfefaw","error : "+e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return shoppingCategories.size();
    }

    /**
     * Expects a JSON array of objects, each with a "name" string and an "orig" array of strings.
     * For example, [{"name":"Eggs","orig":["2 eggs","1 egg"]}] gives one ingredientsCategory named
     * Eggs with two lines and a count of 2. On any parse error the error is printed and
     * setRecycleView is skipped, so the nested list keeps its old adapter.
     */
    private void parseJson(ShoppingListViewHolder holder,String s) {
        try
        {
            JSONArray jsonarray = new JSONArray(s);
            // The shared field is replaced before the loop, so after a failure partway through it
            // holds only the objects parsed up to that point.
            ingredientsCategories = new ArrayList<ingredientsCategory>();

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String name = jsonobject.getString("name");
                JSONArray origs = jsonobject.getJSONArray("orig");

                ArrayList<String> ingredients = new ArrayList<String>();
                for(int j=0;j<origs.length();j++)
                {
                    ingredients.add(origs.getString(j));
                }
                ingredientsCategories.add(new ingredientsCategory(name,ingredients,origs.length()));
            }
            setRecycleView(holder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gives the holder's nested list a vertical LinearLayoutManager and a cache of 20 views. It
     * then attaches a new IngredientsListAdapter over the current ingredientsCategories, so
     * parseJson must have filled that field first.
     */
    public void setRecycleView(ShoppingListViewHolder holder)
    {
        holder.ingredientsRv.setHasFixedSize(true);
        holder.ingredientsRv.setItemViewCacheSize(20);
        holder.ingredientsRv.setDrawingCacheEnabled(true);
        holder.ingredientsRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(mContext);
        holder.ingredientsRv.setLayoutManager(layoutManager);

        IngredientsListAdapter ingredientsListAdapter = new IngredientsListAdapter(mContext,ingredientsCategories,holder.ingredientsRv);
        holder.ingredientsRv.setAdapter(ingredientsListAdapter);

    }


}
