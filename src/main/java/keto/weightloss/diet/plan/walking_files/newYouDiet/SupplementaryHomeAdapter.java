/*
 * Shows a list of supplements in a RecyclerView. Each row shows a name, a quantity and a
 * circle-cropped image loaded with Glide. The first row uses a separate layout, chosen through its
 * view type. Tapping a row opens a SupplementaryDialog with that item's name, description,
 * quantity and image.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.SupplementaryDialog;

public class SupplementaryHomeAdapter extends RecyclerView.Adapter<SupplementaryHomeAdapter.SupplementaryViewHolder> {
    Activity activity;
    int flag = 0;

    Context mContext;
    /**
     * The row count and every bind come straight from this list, so each adapter position indexes
     * it directly.
     */
    ArrayList<SupplementaryHomeData> supplementaryHomeData;
    SharedPreferences sharedPreferences;
    View view;

    public SupplementaryHomeAdapter(Context context, Activity activity, ArrayList<SupplementaryHomeData> supplementaryHomeData) {
        mContext = context;
        this.activity = activity;
        this.supplementaryHomeData = supplementaryHomeData;
        sharedPreferences = context.getSharedPreferences("prefs.xml", MODE_PRIVATE);
    }


    @NonNull
    @Override
    public SupplementaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first item gets the alternate layout
        if (viewType == 1) {
            // The view is inflated without attaching it to the parent, because RecyclerView
            // attaches item views itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.suppleymentary_home_data_one, parent, false);
        } else
            view = LayoutInflater.from(mContext).inflate(R.layout.suppleymentary_home_data, parent, false);

        SupplementaryViewHolder supplementaryViewHolder = new SupplementaryViewHolder(view);
        return supplementaryViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SupplementaryViewHolder holder, int position) {
        // Text and image errors are caught and printed, so one bad item still gets its click
        // listener below.
        try {
            holder.supNameText.setText(supplementaryHomeData.get(position).getName());
            holder.supDesc.setText(supplementaryHomeData.get(position).getQuantity());
            // An image is loaded only when it is non-null. tile_default shows while it loads, and
            // the result is cropped to a circle.
            if (supplementaryHomeData.get(position).getImage() != null)
                Glide.with(mContext).load(supplementaryHomeData.get(position).getImage())
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null)).circleCrop().into(holder.sup_image_view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener keeps the position it was bound with and reads the list at that index when
        // tapped.
        holder.sup_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SupplementaryDialog dialog = new SupplementaryDialog(mContext, activity, supplementaryHomeData.get(position).getName(), supplementaryHomeData.get(position).getDesc(),
                            supplementaryHomeData.get(position).getQuantity(), supplementaryHomeData.get(position).getImage());
                    dialog.create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives 1 and the suppleymentary_home_data_one layout, while
        // position 3 gives 0 and the standard layout.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, so neither binding nor the dialog is reached.
        return supplementaryHomeData.size();
    }

    /**
     * View lookups run once per inflated view, so both layouts must define these ids.
     * sup_root_layout is used outside the try block in onBindViewHolder, so a missing id there
     * would throw while binding.
     */
    public static class SupplementaryViewHolder extends RecyclerView.ViewHolder {
        public CardView supplementaryHomeCard;
        public TextView supNameText;
        public TextView supDesc;
        LinearLayout sup_root_layout;
        ImageView sup_image_view;

        public SupplementaryViewHolder(@NonNull View itemView) {
            super(itemView);
            supNameText = itemView.findViewById(R.id.supNameText);
            supDesc = itemView.findViewById(R.id.supDesc);
            supplementaryHomeCard = itemView.findViewById(R.id.supplementaryHomeCard);
            sup_root_layout = itemView.findViewById(R.id.sup_root_layout);
            sup_image_view = itemView.findViewById(R.id.sup_image_view);

        }


    }
}
