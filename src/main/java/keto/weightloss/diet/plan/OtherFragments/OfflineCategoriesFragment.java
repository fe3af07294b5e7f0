/*
 * Shows the categories saved for offline use in a grid, or an empty-state hint when there are
 * none. onCreateView opens the log database for reading through BaseValues. It copies each
 * Category's capitalised name, dbname, extended recipe list and top chips into four parallel
 * arrays, then passes them with the count to OfflineCategoriesAdapter. showHint fills the hidden
 * hint layout and, for English, adds a tutorial chip that opens a WebViewFragment. onResume
 * restores the host MainActivity's toolbar and navigation state and hides the tab strip.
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
import keto.weightloss.diet.plan.Adapters.OfflineCategoriesAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;

public class OfflineCategoriesFragment extends Fragment {

    String post_url = "";
    GridView mainListView;
    /**
     * Parallel arrays: the same index in each one belongs to the same category from the database
     * list.
     */
    String[] desc, thumburl, plan_title, date;
    int img_count = 0;
    ProgressWheel progress_material;
    BaseValues mBaseValues;
    static boolean tutorial_shown;
    /**
     * Set in onCreateView; showHint depends on it having been found there.
     */
    RelativeLayout mHintLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_mealplanner,
                container, false);


        // Each array holds 500 slots. For an index of 500 or more, each assignment below throws
        // and is caught, so that category's fields are not stored.
        thumburl = new String[500];
        desc = new String[500];
        date = new String[500];
        plan_title = new String[500];

        try {
            // Uses the host's BaseValues only when the host is a MainActivity; any other host gets
            // a new instance.
            if (getActivity() instanceof MainActivity) {
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);

        try {
            mHintLayout = (RelativeLayout) rootView.findViewById(R.id.emptyHint);
            mHintLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainListView = (GridView) rootView.findViewById(R.id.mainListView);
        // The logs database is opened for reading before selectALLOfflineCats queries it.
        mBaseValues.db_sqlite_operations_logs.openReadable();
        Category plans = null;
        List<Category> plan_list = mBaseValues.db_sqlite_operations_logs.selectALLOfflineCats();

        if (plan_list != null && plan_list.size() > 0) {
            for (int i = 0; i < plan_list.size(); i++) {
                try {
                    plans = plan_list.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String s = plans.getName();
                    // Capitalises the first letter, so "salads" becomes "Salads". An empty or null
                    // name throws, is caught and leaves the slot null.
                    plan_title[i] = s.substring(0, 1).toUpperCase() + s.substring(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    desc[i] = plans.getDbname();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The extended recipe list is stored in thumburl and the top chips in date;
                    // the adapter receives them in those argument positions.
                    thumburl[i] = plans.getRecipelist_extended();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    date[i] = plans.getTopChips();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        try {
            // When plan_list is null, size() throws and is caught, so no event is logged, and the
            // check below shows the hint.
            BaseValues.logAnalytics("Offline Categories", "Offline Categories Pages", "number of plans= " + plan_list.size(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null or empty list shows the hint. Otherwise the adapter receives plan_title
            // twice, thumburl, desc, date, plan_list.size() as its count and the logs database
            // helper.
            if (plan_list == null || plan_list.size() == 0) {
                showHint("Offline");
            } else {
                mainListView.setAdapter(new OfflineCategoriesAdapter(getActivity(), 1, plan_title, plan_title,
                        thumburl, null, mBaseValues, plan_list.size(), getActivity(), desc, date, null, (MainActivity) getActivity(), mBaseValues.db_sqlite_operations_logs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;

    }

    @Override
    public void onResume() {
        // Each MainActivity cast is inside this try. If the host is a different activity, the rest
        // of the toolbar and title setup is skipped, but the tab strip is still hidden below.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_offlinecats).setChecked(true);
            getActivity().setTitle(getString(R.string.offline_title));

            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The tab strip belongs to the activity's layout and stays hidden while this screen
            // shows; if the view is missing, the exception is logged.
            View mTabLayout = getActivity().findViewById(R.id.tabs);
            mTabLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }


    public void showHint(final String hint) {


        try {
            // Only "Offline" is handled; any other value changes nothing and leaves the hint
            // layout hidden.
            switch (hint) {
                case "Offline":
                    ((ImageView) mHintLayout.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.offline_melon);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt)).setText(R.string.no_offline);
                    ((TextView) mHintLayout.findViewById(R.id.favs_empty_txt_message)).setText(R.string.make_offline);

                    // The tutorial chip is added only for English. If selected_language is null,
                    // this throws and is caught before setVisibility runs, so the hint stays
                    // hidden.
                    if (BaseValues.selected_language.equals("en")) {
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        TextView topchipviewtutorial = (TextView) mHintLayout.findViewById(R.id.topchiptextTutorial);
                        topchipviewtutorial.setText(R.string.view_tutorial);
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Fragment WVF = new WebViewFragment();
                                    Bundle WVFData = new Bundle();

                                    WVFData.putString("url", "http://tutorials.example/stories/offline-walkthrough");
                                    // setArguments receives the same Bundle object that the next
                                    // two puts write into.
                                    WVF.setArguments(WVFData);
                                    WVFData.putBoolean("params", false);
                                    WVFData.putString("title", "Tutorial");

                                    MainActivity.openFragment(WVF, "Tutorial", getActivity().getSupportFragmentManager(), false);
                                    BaseValues.logAnalytics("Tutorials", "Offline cats tutorials webview opened", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // The layout is shown only after its image, texts and optional chip are
                    // filled; the event is then logged with the language.
                    mHintLayout.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "Offline cats empty hint shown", BaseValues.selected_language, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
