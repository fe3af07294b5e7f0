/*
 * Lists offline categories from parallel arrays, showing each category's title, date text and
 * thumbnail in a card. Row caching reuses MealplannerAdapter's ViewHolder. A tap builds a Category
 * from the title and the matching desc entry, then replaces frame_container with a GridFragment
 * for it. It then logs an analytics event through BaseValues. As in the meal planner list, the row
 * count is the count argument, not any array length.
 */
package keto.weightloss.diet.plan.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_LOGS;

public class OfflineCategoriesAdapter extends ArrayAdapter<String> {


    public Typeface typeface;
    public Typeface typeface2;

    int img_count;
    MainActivity mMainActivity;
    BaseValues mBaseValues;
    String[] thumburl,  desc, plannettitle, date;
    Context mContext;
    Activity mActivity;
    ImageLoader nostra_imageloader;
    DB_Sqlite_Operations_LOGS db_sqlite_operations_logs;


    /**
     * The arrays share one index: plannettitle gives the displayed name, desc the database name,
     * date the second line and img_src the thumbnail. Each must hold at least count entries.
     */
    public OfflineCategoriesAdapter(Context context, int textViewResourceId, String[] catBy_list, String[] plannettitle,
                                    String[] img_src, String[] url_array, BaseValues baseVallues, int count,
                                    Activity p_activity, String[] desc, String[] date, String[] time,
                                    MainActivity mainActivity, DB_Sqlite_Operations_LOGS db_sqlite_operations_logs) {

        super(context, textViewResourceId, catBy_list);

        mBaseValues = baseVallues;
        thumburl = img_src;
        img_count = count;
        this.mActivity = p_activity;
        mContext = context;
        this.desc = desc;
        this.plannettitle = plannettitle;
        this.date = date;
        mMainActivity = mainActivity;
        this.db_sqlite_operations_logs = db_sqlite_operations_logs;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are cached with MealplannerAdapter.ViewHolder, so offline_row must provide every
        // view ID that is looked up below.
        final MealplannerAdapter.ViewHolder holder;


        if (convertView == null) {

            holder = new MealplannerAdapter.ViewHolder();

            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.offline_row, null);


            holder.plannerTitle = (TextView) convertView
                    .findViewById(R.id.plannetTitle);

            holder.label = (TextView) convertView
                    .findViewById(R.id.dishname);
            holder.duration = (TextView) convertView
                    .findViewById(R.id.time_text_grid);
            holder.circle_img = (ImageView) convertView
                    .findViewById(R.id.thumb1);

            holder.time_icon = (ImageView) convertView
                    .findViewById(R.id.time_icon);

            holder.mCardview = (CardView) convertView.findViewById(R.id.grid_card);
            holder.plannerTitle.setTypeface(getTypefaceExtraBold());
            // The label gets the extra-bold face here because it carries the category title rather
            // than a description.
            holder.label.setTypeface(getTypefaceExtraBold());
            holder.duration.setTypeface(getTypeface_subheading());

            convertView.setTag(holder);

        } else {
            holder = (MealplannerAdapter.ViewHolder) convertView.getTag();
        }

        // The planner title view is blanked on every bind because the category name goes into the
        // label instead; this also clears any text left on a recycled row.
        holder.plannerTitle.setText("");

        try {
            holder.label.setText(plannettitle[position].toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            holder.duration.setText(date[position] + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (nostra_imageloader == null) {
            nostra_imageloader = ImageLoader.getInstance();
        }

        // This call is unguarded, so thumburl must cover every position below count.
        nostra_imageloader.displayImage(thumburl[position], holder.circle_img);

        holder.mCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Casts mActivity, so the activity passed to the constructor must be a
                    // MainActivity.
                    final FragmentTransaction ft = ((MainActivity) mActivity).getSupportFragmentManager().beginTransaction();
                    final Fragment gridFragment = new GridFragment();
                    try {
                        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Category category = new Category();
                    // Position 2, for example, pairs plannettitle[2] as the name with desc[2] as
                    // the dbname. GridFragment receives that Category plus the type string
                    // "category".
                    category.setName(plannettitle[position]);
                    category.setDbname(desc[position]);
                    Bundle args = new Bundle();
                    args.putSerializable("category", category);
                    args.putString("type", "category");
                    gridFragment.setArguments(args);

                    ft.replace(R.id.frame_container, gridFragment);
                    // The back-stack entry is named after the category, so pressing back returns
                    // to this list.
                    ft.addToBackStack(category.getName());
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged in its own try after navigation, so the event is recorded even when
                // opening the grid failed.
                try {
                    BaseValues.logAnalytics("Offline Categories"
                            , "offline cat selected from offline list", BaseValues.simcountry, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    public int getCount() {
        return img_count;
    }


    /**
     * Loads a fresh font from assets on each call; getView calls this only when a row is first
     * inflated.
     */
    public Typeface getTypefaceExtraBold() {
        return Typeface.createFromAsset(mContext.getAssets(), "WorkSans-ExtraBold.ttf");
    }

    public Typeface getTypeface_subheading() {
        return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf");
    }


    static class ViewHolder {

        TextView label, duration;
        ImageView circle_img, time_icon;
        TextView plannerTitle;
        CardView mCardview;

    }

}
