/*
 * Shows a fixed row of three yoga and meditation cards, each given its own title, text color,
 * background color, foreground image and background image by position. Tapping a card opens
 * VideoHomeActivity with an appName extra fixed for that position. No data list is passed in; the
 * count and each card's content are hard-coded. Adding a card means extending getItemCount and
 * both position branches together.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;

public class MeditationHomeAdapter extends RecyclerView.Adapter<MeditationHomeAdapter.MeditationViewHolder> {
    Context mContext;
    SharedPreferences sharedPreferences;
    /**
     * Holds the most recently inflated row view, since each onCreateViewHolder call overwrites it.
     */
    View view;

    public MeditationHomeAdapter(Context mContext) {

        this.mContext = mContext;
        this.sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }


    @Override
    public MeditationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.meditation_home, parent, false);

        MeditationViewHolder dietSlidesViewHolder = new MeditationViewHolder(view);


        return dietSlidesViewHolder;
    }

    @Override
    public void onBindViewHolder(MeditationViewHolder holder, final int position) {
        // If a resource or image fails to load, the exception is printed and the card keeps
        // whatever was set before the failure, possibly text or images left from the holder's
        // earlier position.
        try {
            // Positions outside 0 to 2 set nothing, and getItemCount returning 3 keeps them from
            // occurring.
            if (position == 0) {
                holder.meditationNameText.setText(mContext.getString(R.string.yoga_meditation));

                holder.meditationNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_text_one, null));
                holder.yogaLayout.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_bg_one, null));
                // Glide is given an already-resolved Drawable, so the same drawable also serves as
                // the placeholder. fitCenter keeps the whole foreground image visible, while
                // centerCrop fills the background view.
                Glide.with(mContext).load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_one, null)).fitCenter().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_one, null)).into(holder.meditation_image_view);
                Glide.with(mContext).load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_one, null)).centerCrop().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_one, null)).into(holder.meditation_image_end);
            } else if (position == 1) {
                // Position 1 sets the background color before the text color, unlike position 0.
                // The order has no effect because the two calls touch different views.
                holder.meditationNameText.setText(mContext.getString(R.string.mindfulness_and_guided));

                holder.yogaLayout.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_bg_two, null));

                holder.meditationNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_text_two, null));
                Glide.with(mContext).load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_two, null)).fitCenter().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_two, null)).into(holder.meditation_image_view);
                Glide.with(mContext).load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_two, null)).centerCrop().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_two, null)).into(holder.meditation_image_end);
            } else if (position == 2) {
                holder.meditationNameText.setText(mContext.getString(R.string.meditation_for_focus));
                holder.yogaLayout.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_bg_three, null));

                holder.meditationNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_text_three, null));
                Glide.with(mContext).load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_three, null)).fitCenter().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_three, null)).into(holder.meditation_image_view);
                Glide.with(mContext).load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_three, null)).centerCrop().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_three, null)).into(holder.meditation_image_end);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // A new listener is set on every bind and replaces the previous one, so a recycled card
        // always opens the entry for its current position.
        holder.meditationHomeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches differ only in the appName extra, and an unknown position does
                // nothing.
                if (position == 0) {
                    try {
                        // No NEW_TASK flag is added, so the start expects mContext to be an
                        // Activity. Otherwise startActivity can throw, and the catch below only
                        // prints it.
                        Intent intent = new Intent(mContext, VideoHomeActivity.class);
                        intent.putExtra("appName", "com.rstream.yogatraining");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    try {
                        Intent intent = new Intent(mContext, VideoHomeActivity.class);
                        intent.putExtra("appName", "com.rstream.mindfulness");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 2) {
                    try {
                        Intent intent = new Intent(mContext, VideoHomeActivity.class);
                        intent.putExtra("appName", "app.guided.meditation.focus");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the three position branches in onBindViewHolder.
        return 3;
    }

    /**
     * Caches the title, the clickable card, the foreground and background images, and the colored
     * layout of one meditation card.
     */
    public static class MeditationViewHolder extends RecyclerView.ViewHolder {
        public TextView meditationNameText;
        public CardView meditationHomeCard;
        public ImageView meditation_image_view, meditation_image_end;
        public RelativeLayout yogaLayout;

        public MeditationViewHolder(View v) {
            super(v);
            meditationNameText = v.findViewById(R.id.meditationNameText);
            meditationHomeCard = v.findViewById(R.id.meditationHomeCard);
            meditation_image_view = v.findViewById(R.id.meditation_image);
            meditation_image_end = v.findViewById(R.id.meditation_image_end);
            yogaLayout = v.findViewById(R.id.yogaLayout);


        }
    }
}
