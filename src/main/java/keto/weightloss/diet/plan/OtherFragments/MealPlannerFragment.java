/*
 * Builds the meal planner screen from the plans saved in the local database. On view creation it
 * reads every plan and copies each plan's title, recipe name, url, image url, time and date into
 * parallel arrays. It then hands these arrays to a grid adapter, or shows an empty-state hint when
 * there are no plans. onResume then sets up the host activity's toolbar, search box, navigation
 * selection, title and tabs for this screen. The BaseValues instance is taken from the host
 * MainActivity when possible, so the adapter shares it.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.MealplannerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.mealplanner_Comment;
import keto.weightloss.diet.plan.Data.mealplanner_SqlOperations;
import keto.weightloss.diet.plan.R;

public class MealPlannerFragment extends Fragment {


    String post_url = "";
    GridView mainListView;
    /**
     * Parallel arrays: index i in each array holds the matching field of the i-th plan from the
     * database, and slots past the plan count stay null.
     */
    String[] url_array, desc, thumburl, plan_title, date, time;
    int img_count = 0;
    ProgressWheel progress_material;
    BaseValues mBaseValues;
    static boolean tutorial_shown;
    /**
     * Stays null if the emptyHint view is not found; showHint then throws inside its try block, so
     * no hint appears.
     */
    RelativeLayout mHintLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_mealplanner,
                container, false);


        thumburl = new String[500];
        url_array = new String[500];
        desc = new String[500];
        date = new String[500];
        time = new String[500];
        plan_title = new String[500];

        // A null activity fails the instanceof test, so it also falls through to a new BaseValues,
        // as does any exception while reading the field.
        try {
            if(getActivity() instanceof  MainActivity) {
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(),null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(),null);
        }

        progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);

        try {
            mHintLayout = (RelativeLayout) rootView.findViewById(R.id.emptyHint);
            mHintLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainListView = (GridView) rootView.findViewById(R.id.mainListView);
        // The database is opened, read and closed within this method on the normal path, so no
        // connection is kept between calls.
        mealplanner_SqlOperations db_plans = new mealplanner_SqlOperations(getActivity());
        db_plans.open();
        List<mealplanner_Comment> plan_list = db_plans.getAllMealPlans();
        // The arrays keep at least 500 slots and grow only when needed: 3 plans give 500 slots
        // with 497 left null, while 620 plans give exactly 620.
        int plan_capacity = Math.max(500, plan_list.size());
        thumburl = new String[plan_capacity];
        url_array = new String[plan_capacity];
        desc = new String[plan_capacity];
        date = new String[plan_capacity];
        time = new String[plan_capacity];
        plan_title = new String[plan_capacity];


        // Fields are copied in the list's order, so grid position i always refers to plan i.
        for (int i = 0; i < plan_list.size(); i++) {

            plan_title[i] = plan_list.get(i).getPlanner_title();
            desc[i] = plan_list.get(i).getRecipe_name();
            url_array[i] = plan_list.get(i).geturl();
            thumburl[i] = plan_list.get(i).getImgurl();
            time[i] = plan_list.get(i).getTime();
            date[i] = plan_list.get(i).getDate();

        }
        db_plans.close();

        try {
            BaseValues.logAnalytics("MealPlanner", "View mealplans", "number of plans= " + plan_list.size(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no plans, no adapter is set, so the grid stays empty and the hint layout is made
        // visible in its place.
        if (plan_list.size() == 0) {
            showHint("mealplan");
        } else {
            // The adapter gets the real plan count along with the padded arrays, so it can tell
            // filled slots from the null tail.
            mainListView.setAdapter(new MealplannerAdapter(getActivity(), 1, url_array, plan_title,
                    thumburl, url_array, mBaseValues, plan_list.size(), getActivity(), desc, date, time, (MainActivity) getActivity()));
        }


        return rootView;

    }

    @Override
    public void onResume() {
        // Any failure here, such as a host that is not a MainActivity, skips the rest of this
        // block, including the title. The app bar step has its own try, so its failure alone does
        // not stop the other steps.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_mealplan).setChecked(true);
            getActivity().setTitle(getString(R.string.mealplanner_title));

            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hiding the tabs is in a separate try, so it still runs when the toolbar setup above
        // fails.
        try {
            View mTabLayout = getActivity().findViewById(R.id.tabs);
            mTabLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }


    /**
     * Only the "mealplan" key is handled; any other string leaves the hint hidden, and a null
     * string throws inside the try and is caught.
     */
    public void showHint(final String hint) {


        try {
            switch (hint) {
                case "mealplan":
                    ((ImageView) mHintLayout.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.meal_plan_default);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt)).setText(R.string.mealplan_empty);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt_message)).setText(R.string.mealplan_help);

                    // The tutorial chip is only set up and made clickable for English; other
                    // languages get the image and text without it.
                    if (BaseValues.selected_language.equals("en")) {
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        TextView topchipviewtutorial = (TextView) mHintLayout.findViewById(R.id.topchiptextTutorial);
                        topchipviewtutorial.setText(R.string.view_tutorial);
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The bundle carries the url, a params flag of false and a
                                    // title; the same bundle object is put into the fragment
                                    // before the last two entries are added.
                                    Fragment WVF = new WebViewFragment();
                                    Bundle WVFData = new Bundle();

                                    WVFData.putString("url", "http://tutorials.example/stories/meal-planner-walkthrough");
                                    WVF.setArguments(WVFData);
                                    WVFData.putBoolean("params", false);
                                    WVFData.putString("title", "Tutorial");

                                    MainActivity.openFragment(WVF, "Tutorial", getActivity().getSupportFragmentManager(), false);
                                    BaseValues.logAnalytics("Tutorials", "Mealplan tutorials webview opened", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // The layout is made visible only after its image and texts are filled, so it
                    // never shows stale content.
                    mHintLayout.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "Mealplan empty hint shown", BaseValues.selected_language, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
