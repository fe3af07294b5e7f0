/*
 * Fills a list of saved meal plans from parallel string arrays. Each position indexes the title,
 * description, date, thumbnail URL and recipe code of one plan. getView recycles rows through a
 * tag-held ViewHolder, fills the text and loads the thumbnail through the shared ImageLoader.
 * Tapping a card opens an options dialog: delete removes the plan by title through
 * mealplanner_SqlOperations and reloads MealPlannerFragment, while edit opens a RecipeFragment for
 * the plan's recipe code. The row count comes from the count argument, not from any array length.
 */
package keto.weightloss.diet.plan.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.mealplanner_SqlOperations;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.MealPlannerFragment;
import keto.weightloss.diet.plan.R;

public class MealplannerAdapter extends ArrayAdapter<String> {

    public Typeface typeface;
    public Typeface typeface2;

    int img_count;
    MainActivity mMainActivity;
    BaseValues mBaseValues;
    String[] thumburl, url_array, desc, plannettitle, date, time;
    Context mContext;
    Activity mActivity;
    ImageLoader nostra_imageloader;

    /**
     * catBy_list only backs the ArrayAdapter superclass. Rows are drawn from the other arrays,
     * which must each hold at least count entries.
     */
    public MealplannerAdapter(Context context, int textViewResourceId, String[] catBy_list, String[] plannettitle, String[] img_src, String[] url_array, BaseValues baseVallues, int count, Activity p_activity, String[] desc, String[] date, String[] time, MainActivity mainActivity) {

        super(context, textViewResourceId, catBy_list);

        mBaseValues = baseVallues;
        thumburl = img_src;
        this.url_array = url_array;
        img_count = count;
        this.mActivity = p_activity;
        mContext = context;
        this.desc = desc;
        this.plannettitle = plannettitle;
        this.date = date;
        this.time = time;
        mMainActivity = mainActivity;
    }

    /**
     * A null convertView inflates mealplanner_row and caches its views and typefaces in a
     * ViewHolder stored as the view's tag. A recycled view only has its content rewritten.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;


        if (convertView == null) {

            holder = new ViewHolder();

            // Inflating with a null root drops the layout_* attributes of the row's root, so the
            // list supplies default layout params.
            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.mealplanner_row, null);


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
            // Typefaces are set only on first inflation, and recycled rows keep them. Fonts are
            // therefore loaded from assets once per created row, not once per bind.
            holder.plannerTitle.setTypeface(getTypefaceExtraBold());
            holder.label.setTypeface(getTypefaceNormal());
            holder.duration.setTypeface(getTypeface_subheading());

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each text field is set in its own try, so a short array leaves only that field
        // unchanged. On a recycled row, that field then still shows the previous plan's text.
        try {
            holder.label.setText(desc[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Titles are displayed upper-cased here, but deleted below by their spelling as stored
            // in the array.
            holder.plannerTitle.setText(plannettitle[position].toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.duration.setText(date[position] + "    ");
        } catch (Exception e) {
            try {
                holder.duration.setText(date[position] + "    ");
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The singleton is fetched lazily and kept for later rows. displayImage needs it to have
        // been initialised with a configuration. Unlike the text fields, this call is unguarded,
        // so a short thumburl array throws here.
        if (nostra_imageloader == null) {
            nostra_imageloader = ImageLoader.getInstance();
        }

        nostra_imageloader.displayImage(thumburl[position], holder.circle_img);

        // A new listener replaces the recycled one on every bind, so the position it captures
        // always matches the row's current content.
        holder.mCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog options_dialog = new Dialog(mActivity);
                options_dialog.setCancelable(true);
                // FEATURE_NO_TITLE has to be requested before setContentView; requesting it
                // afterwards makes Android throw an AndroidRuntimeException.
                options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                options_dialog.setContentView(R.layout.meal_planner_options);
                options_dialog.show();
                TextView deleteRecipe = (TextView) options_dialog.findViewById(R.id.delete_recipe);
                TextView editImport = (TextView) options_dialog.findViewById(R.id.edit_import);
                deleteRecipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Dismissing first closes the dialog even when the database delete
                            // throws.
                            options_dialog.dismiss();
                            mealplanner_SqlOperations mysql = new mealplanner_SqlOperations(mContext);
                            mysql.open();
                            // Deletes by the plan's title as held in the array, not by the
                            // upper-cased text shown on the row.
                            mysql.delete_planner(plannettitle[position]);
                            mysql.close();
                            // Without an activity reference, the plan is still deleted from the
                            // database, but no snackbar appears and the list is not reloaded.
                            if (mMainActivity != null) {
                                mMainActivity.showSnackBar(mContext.getString(R.string.mealplan_deleted),
                                        false, null, "", "");

                                FragmentTransaction ft2 = mMainActivity.getSupportFragmentManager()
                                        .beginTransaction();
                                ft2.replace(R.id.frame_container, new MealPlannerFragment());
                                // popBackStack is queued before the commit, so the current entry
                                // is removed first. The new MealPlannerFragment is then pushed in
                                // its place under the planner title name.
                                mMainActivity.getSupportFragmentManager().popBackStack();
                                ft2.addToBackStack(mMainActivity.getString(R.string.mealplanner_title));
                                ft2.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                editImport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        options_dialog.dismiss();
                        try {

                            // Unlike the delete path, this casts getContext(), the context given
                            // to the constructor, which must therefore be a MainActivity.
                            final FragmentTransaction ft = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
                            final Fragment fragment;
                            fragment = new RecipeFragment();
                            try {
                                ft.setCustomAnimations(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Bundle args = new Bundle();
                            Recipe r = new Recipe();
                            // Only the short code is set, so RecipeFragment gets a Recipe with
                            // that one field. The same code also names the back-stack entry.
                            r.setShortCode(url_array[position]);
                            args.putSerializable("recipe", r);
                            fragment.setArguments(args);
                            // The up arrow is shown only when the activity has an action bar.
                            if (((MainActivity) getContext()).getSupportActionBar() != null) {
                                ((MainActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            }
                            ft.replace(R.id.frame_container, fragment);
                            ft.addToBackStack(url_array[position]);
                            ft.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Uses the count passed in, so every array indexed in getView must be at least this long.
     */
    public int getCount() {
        return img_count;
    }


    /**
     * Each call builds a new Typeface from the bundled font file; getView calls these only for
     * newly inflated rows.
     */
    public Typeface getTypefaceExtraBold() {
        return Typeface.createFromAsset(mContext.getAssets(), "WorkSans-ExtraBold.ttf");
    }

    public Typeface getTypeface_subheading() {
        return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf");
    }

    public Typeface getTypefaceNormal() {
        return Typeface.createFromAsset(mContext.getAssets(), "WorkSans-Medium.ttf");
    }

    /**
     * Holds a row's views between binds. OfflineCategoriesAdapter also caches its rows with this
     * class, so changing a field here affects both adapters.
     */
    static class ViewHolder {

        TextView label, duration;
        ImageView circle_img, time_icon;
        TextView plannerTitle;
        CardView mCardview;

    }

}
