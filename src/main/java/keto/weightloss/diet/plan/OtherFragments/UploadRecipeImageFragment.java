/*
 * Builds an upload-recipe-image screen with a progress wheel and an empty-state hint panel.
 * onCreateView inflates the layout and picks a BaseValues instance, preferring the one the host
 * MainActivity already holds. onResume then adjusts the host's toolbar, search box, title, app bar
 * and tabs. showHint fills the hint panel for a page key, so it relies on onCreateView having
 * already found mHintLayout. For the meal-plan key in English it also wires a tutorial link that
 * opens a web page fragment through MainActivity and logs analytics events.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class UploadRecipeImageFragment extends Fragment {
    /**
     * Shared with MainActivity when hosted there; otherwise a separate instance is built from the
     * activity with a null second argument.
     */
    BaseValues mBaseValues;
    ProgressWheel progress_material;
    RelativeLayout mHintLayout = null;

    public UploadRecipeImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upload_recipe_image, container, false);
        try {
            if (getActivity() instanceof MainActivity)
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            else
                mBaseValues = new BaseValues(getActivity(), null);
        } catch (Exception e1) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);

        //find the hint screen shown while there is nothing to display
        try {
            mHintLayout = (RelativeLayout) rootView.findViewById(R.id.emptyHint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placeholder listener that does nothing; showHint replaces it when it shows the tutorial
        // link.
        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // The cast fails when the host is not MainActivity, and the catch then skips the toolbar,
        // search box, title and app bar changes.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.upload_recipe_image));
            // App bar expansion is guarded on its own; the false argument expands it without
            // animation.
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Tabs are hidden in a separate block so this still runs when the MainActivity casts
            // above fail.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    public void showHint(String holderMainPage) {
        try {
            // Only the "mealplan" key changes anything, and other keys leave the panel as it was.
            // A null key throws inside the try and is only logged.
            switch (holderMainPage) {
                case "mealplan":
                    ((ImageView) mHintLayout.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.meal_plan_default);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt)).setText(R.string.mealplan_empty);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt_message)).setText(R.string.mealplan_help);
                    //Set tutorial link to Mealplan tutorial
                    if (BaseValues.selected_language.equals("en")) {
                        // The link is made visible only for English; in other languages it keeps
                        // whatever visibility the layout gives it.
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) mHintLayout.findViewById(R.id.topchiptextTutorial)).setText(R.string.view_tutorial);
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Fragment fragment = new WebViewFragment();
                                    Bundle args = new Bundle();
                                    String url = "http://tutorials.example/stories/meal-planner-walkthrough";
                                    // Arguments for the web view fragment: the page address, a
                                    // false params flag and a title.
                                    args.putString("url", url);
                                    fragment.setArguments(args);
                                    args.putBoolean("params", false);
                                    args.putString("title", "Tutorial");
                                    // Opened through MainActivity's static helper with the host's
                                    // fragment manager, under the tag "Tutorial".
                                    MainActivity.openFragment(fragment, "Tutorial",
                                            getActivity().getSupportFragmentManager(), false);

                                    BaseValues.logAnalytics("Tutorials", "Mealplan tutorials webview opened", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The panel is shown, and the hint-shown event is logged, only after all its
                    // content has been set.
                    mHintLayout.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "Mealplan empty hint shown", BaseValues.selected_language, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
