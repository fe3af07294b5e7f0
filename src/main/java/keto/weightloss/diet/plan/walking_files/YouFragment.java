/*
 * Screen fragment that inflates its layout, loads two lists through LoadJson into static fields,
 * and records that it was opened with two analytics calls. The root view is kept both per instance
 * and in a static field, so other code can reach the latest inflated view and lists without a
 * fragment reference. Each new onCreateView overwrites these static fields. setRecycleView reads
 * the per-instance root view, so onCreateView must have run first.
 */
package keto.weightloss.diet.plan.walking_files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class YouFragment extends Fragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View rootView;
    public static ArrayList<youCategory> listDatas;
    public static ArrayList<youCategory> workOutlistDatas;

    public static View yourootView;

    public YouFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_you, container, false);
       yourootView = rootView;

        // Each step sits in its own try block, so a failure in loading or logging is printed and
        // does not stop the later steps or the return of the view. A list whose load call throws
        // keeps its previous value.
        try {
            LoadJson loadJson = new LoadJson();
            listDatas = loadJson.getJson(getActivity(), "you", rootView, true);
            workOutlistDatas = loadJson.getJson(getActivity(), "all", rootView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseValues.logAnalytics("YouFragmentTab", "Started", "YouFragment", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", Locale.getDefault().getLanguage());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("YouFragmentLoaded", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }

    public void setRecycleView(){
        recyclerView = rootView.findViewById(R.id.you_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

}
