/*
 * Shows a list of tip strings as tips_data rows, each row's single TextView bound to the string at
 * its position. The list is kept by reference.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipsViewHolder> {

    Context mContext;
    View view;
    ArrayList<String> goals;

    public TipsAdapter(Context mContext, ArrayList<String> goals) {
        this.mContext = mContext;
        this.goals = goals;
    }

    @NonNull
    @Override
    public TipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holds only the most recently inflated row, since each call replaces it.
        view = LayoutInflater.from(mContext).inflate(R.layout.tips_data, parent, false);
        return new TipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TipsViewHolder holder, int position) {
        holder.textView.setText(goals.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the display at five rows. A list of eight tips shows only the first five, so
        // positions passed to onBindViewHolder stay within 0 to 4.
        return Math.min(goals.size(), 5);
    }

    /**
     * Caches the row's text view, looked up once by id, so binding only sets text.
     */
    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.goalTextView);
        }
    }
}
