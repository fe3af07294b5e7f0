/*
 * Fills a RecyclerView with ingredient rows, each showing a name, a recipe count and an arrow, and
 * tracks one expanded row through the shared selectedItem field. Tapping a row parses that
 * ingredient's orig value as a JSON array of objects with "n" and "i" keys and hands the resulting
 * origCategory items to a fresh OrigListAdapter on the row's nested RecyclerView. Binding rewrites
 * each row's expansion and arrow angle from selectedItem, so recycled holders show the current
 * selection.
 */
package keto.weightloss.diet.plan.walking_files.ingredients_list;

import android.annotation.SuppressLint;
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
import keto.weightloss.diet.plan.walking_files.orig_list.OrigListAdapter;
import keto.weightloss.diet.plan.walking_files.orig_list.origCategory;

import org.json.JSONArray;
import org.json.JSONObject;

public class IngredientsListAdapter extends RecyclerView.Adapter<IngredientsListViewHolder>{
    /**
     * selectedItem holds this value when no row is expanded; the code only ever compares it with
     * adapter positions.
     */
    int unselected = 999;
    int selectedItem = unselected;
    Context mContext;
    public IngredientsListAdapter(Context mContext,ArrayList<ingredientsCategory> ingredientsCategories,RecyclerView recyclerView){
        this.mContext = mContext;
        this.ingredientsCategories = ingredientsCategories;
        this.recyclerView = recyclerView;

    }
    View view;
    int expandPosition = 0;
    /**
     * Set on the first bind so the scroll back to the top of recyclerView happens once per adapter
     * instance.
     */
    boolean scrolledToTop = false;
    ArrayList<ingredientsCategory> ingredientsCategories;
    LinearLayoutManager layoutManager;
    ArrayList<origCategory> origCategories;
    RecyclerView recyclerView;
    /**
     * One arrow angle per ingredient, 0 when collapsed and 90 when expanded, indexed by adapter
     * position.
     */
    ArrayList<Integer> rotationAngles;


    @SuppressLint("ResourceAsColor")
    @Override
    public IngredientsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         view = LayoutInflater.from(mContext).inflate(R.layout.ingredients_items_list,parent,false);
        IngredientsListViewHolder holder = new IngredientsListViewHolder(view);
        // Each new holder resets the list to zeros sized to the current data; binding then
        // rewrites the bound position's angle, so the reset does not change what an arrow shows.
        rotationAngles = new ArrayList<>();
        for (int i = 0;i<ingredientsCategories.size();i++){
            rotationAngles.add(0);
        }
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull IngredientsListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try{
            if (!scrolledToTop) {
                scrolledToTop = true;
                recyclerView.smoothScrollToPosition(0);
            }
            holder.ingredientName.setText(ingredientsCategories.get(position).getIngredientName());
            // the string resource uses "10" as the placeholder for the recipe count
            String text = mContext.getString(R.string.in_recipes);
            // With an origCount of 4, every "10" in the resource text becomes "4".
            holder.origCountText.setText(text.replace("10",""+ingredientsCategories.get(position).origCount));
            // Expansion is taken from selectedItem because a recycled holder may still carry the
            // state of the row it showed before; only the selected row parses its JSON here.
            boolean expanded = position == selectedItem;
            if (expanded) parseJson(holder, ingredientsCategories.get(position).getOrig().toString());
            holder.expandable_ingredient.setExpanded(expanded);
            try{
                rotationAngles.set(position, expanded ? 90 : 0);
                // A running arrow animation on a reused view is cancelled first, or it would
                // finish and override the rotation set next.
                holder.ingredientsarrow.animate().cancel();
                holder.ingredientsarrow.setRotation(rotationAngles.get(position));
            }catch (Exception e){ e.printStackTrace();}
            holder.ingredientsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orig = ingredientsCategories.get(position).getOrig().toString();
                    parseJson(holder,orig);
                    expandPosition = position;
                    // A tap on the selected row, or on one whose view already reports itself
                    // expanded, collapses it; any other tap expands it and makes it the selection.
                    if (position==selectedItem||holder.expandable_ingredient.isExpanded()) {
                        try{
                            rotationAngles.set(position, (rotationAngles.get(position) != 0) ? 0 : 90);
                        holder.ingredientsarrow.animate()
                                .rotation(rotationAngles.get(position))
                                .setDuration(500)
                                .start();
                        }catch (Exception e){ e.printStackTrace();}

                        holder.expandable_ingredient.collapse();

                        holder.expandable_ingredient.setExpanded(false);
                        selectedItem = unselected;
                    }else {
                        try{
                            rotationAngles.set(position, (rotationAngles.get(position) != 0) ? 0 : 90);
                        holder.ingredientsarrow.animate()
                                .rotation(rotationAngles.get(position))
                                .setDuration(500)
                                .start();
                        }catch (Exception e){ e.printStackTrace();}

                        holder.expandable_ingredient.expand();
                        holder.expandable_ingredient.setExpanded(true);
                        // The row expanded before is not touched here; it shows as collapsed when
                        // next bound, since its position no longer equals selectedItem.
                        selectedItem = position;
                    }
                }
            });
        }catch (Exception e){ Log.d("sfefaw", "error : " + e.getMessage());
       e.printStackTrace();}
        }
    @Override
    public int getItemCount() {
        return ingredientsCategories.size();
    }

    /**
     * Example: [{"n":"Egg","i":"egg.png"}] yields one origCategory named Egg. If the text is not a
     * JSON array or an object lacks "n" or "i", the exception is printed and setRecycleView is
     * skipped, so the nested list keeps its previous adapter.
     */
    private void parseJson(IngredientsListViewHolder holder, String s) {
        try {
            JSONArray result = new JSONArray(s);
            origCategories = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                String entityName = jsonObject.getString("n");
                String entityImage = jsonObject.getString("i");
                origCategories.add(new origCategory(entityName, entityImage));


            }
            setRecycleView(holder);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Gives the nested list a new LinearLayoutManager and OrigListAdapter on every call, replacing
     * what it showed; the layoutManager field keeps only the latest one.
     */
    public void setRecycleView(IngredientsListViewHolder holder) {
        holder.origRv.setHasFixedSize(true);
       holder.origRv.setItemViewCacheSize(20);
       holder. origRv.setDrawingCacheEnabled(true);
       holder.origRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(mContext);
        holder.origRv.setLayoutManager(layoutManager);
        OrigListAdapter adapter = new OrigListAdapter(mContext, origCategories, holder.origRv);
        holder.origRv.setAdapter(adapter);
    }

}
