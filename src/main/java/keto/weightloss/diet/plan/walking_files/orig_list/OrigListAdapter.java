/*
 * Feeds a RecyclerView from a list of origCategory entries. onCreateViewHolder inflates one
 * orig_items_list row per holder, and onBindViewHolder copies the entry's name and quantity into
 * that holder's two text views. The row count is the list's size, so the list given to the
 * constructor must not be null.
 */
package keto.weightloss.diet.plan.walking_files.orig_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

public class OrigListAdapter extends RecyclerView.Adapter<OrigListViewHolder> {

    RecyclerView recyclerView;
    /**
     * Holds only the most recently inflated row, since each onCreateViewHolder call replaces it.
     */
    View view;
    Context mContext;
    int unselected = 999;
    int selectedItem = 999;
    int expandPosition = 0;
    ArrayList<origCategory> origCategories;

    public OrigListAdapter(Context mContext, ArrayList<origCategory> origCategories, RecyclerView recyclerView){
        this.mContext = mContext;
        this.origCategories = origCategories;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public OrigListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.orig_items_list, parent, false);
        return new OrigListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrigListViewHolder holder, int position) {
        // Any exception here, such as a position outside the list, is only printed, and the holder
        // keeps whatever text it showed before.
        try {
            holder.origName.setText(origCategories.get(position).getOrigName());
            holder.origQuantity.setText(origCategories.get(position).getOrigQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return origCategories.size();
    }
}
