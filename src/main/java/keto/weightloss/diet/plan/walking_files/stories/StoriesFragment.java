/*
 * Shows one WebView holding the stories page. onCreateView turns on JavaScript and DOM storage,
 * gives the view a BrowserData client built on prefs.xml, and loads a fixed address with query
 * flags followed by the BaseValues parameters.
 */
package keto.weightloss.diet.plan.walking_files.stories;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.BrowserData;

// The stories page in a WebView; BrowserData marks "backtostory" when a story is opened, and SecondActivity's back
// button then goes back in storiesWebView.
public class StoriesFragment extends Fragment {

    public WebView storiesWebView;

    public StoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stories, container, false);
        storiesWebView = view.findViewById(R.id.storiesWebView);
        // Any exception during setup is printed and the layout is still returned, possibly with no
        // page loaded.
        try {
            storiesWebView.getSettings().setJavaScriptEnabled(true);
            storiesWebView.getSettings().setDomStorageEnabled(true);
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // The client is set before loadUrl, so navigation from the first page already goes
            // through BrowserData.
            storiesWebView.setWebViewClient(new BrowserData(getContext(), getActivity(), sharedPreferences));
            storiesWebView.loadUrl("https://recipes-app.example/loopy/stories.html?firstPass=1&backstack=true&saveinstance=true&enableappcache=true&hidetoolbar=true"
                    + new BaseValues(getActivity(), null).append_UrlParameters());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
