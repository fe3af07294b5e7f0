/*
 * Shows each string of a list as a card in a RecyclerView, and a tap on a card's text scrolls the
 * list toward that card. The adapter keeps the RecyclerView it is attached to, and each holder's
 * click handler uses it. Two holder methods switch a card between a highlighted look and a plain
 * look.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import keto.weightloss.diet.plan.R;

public class WaterTrackAdapter extends RecyclerView.Adapter<WaterTrackAdapter.ViewHolder> {

    /**
     * Set in onAttachedToRecyclerView and read by ViewHolder.onClick to scroll.
     */
    private RecyclerView parentRecycler;
    /**
     * Kept as passed, not copied, and position i of the adapter shows element i.
     */
    private List<String> data;

    public WaterTrackAdapter (List<String >data){
        this.data = data;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parentRecycler = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_water_card,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = data.get(position);
        holder.textView.setText(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;
        private View selectionView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.waterAmt);
            selectionView = itemView.findViewById(R.id.selectionView);

            // Only the amount text, not the whole card, responds to clicks.
            itemView.findViewById(R.id.waterAmt).setOnClickListener(this);
        }

        public void selectedTextColor(){
            selectionView.setVisibility(View.VISIBLE);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.colorPrimary));
        }

        public void changeTextColor(){
            // INVISIBLE rather than GONE keeps the indicator's space, so the card layout does not
            // shift between the two states.
            selectionView.setVisibility(View.INVISIBLE);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.water_text_color));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the tapped item's current position in the adapter, so the
            // scroll targets that card.
            parentRecycler.smoothScrollToPosition(getAdapterPosition());
        }
    }

}
