/*
 * Shows a static privacy layout and logs an analytics event each time its view is created. Tapping
 * the card leaves the screen through a back press. On resume it shows the host toolbar, hides the
 * search box, sets the privacy title and expands the app bar.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class privacyPolicy extends Fragment {
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.privacy, container, false);
        try {
            BaseValues.logAnalytics("Privacy Policy", "Language- " + BaseValues.selected_language, " Country- " + BaseValues.simcountry, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((CardView) rootView.findViewById(R.id.card_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // A host that is not MainActivity fails the first cast, which skips the title as well. The
        // inner try isolates only a failure in expanding the app bar.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.privacy_policy));
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

}
