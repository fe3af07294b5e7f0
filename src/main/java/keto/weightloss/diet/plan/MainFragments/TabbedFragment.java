/*
 * Builds the home screen as a tabbed ViewPager, choosing one of two layouts when the view is first
 * created. For most package names it shows a HOME page, plus a VIDEOS web page when the
 * "videosEnabled" preference is "true" and the device is online. For one specific package name it
 * shows three web pages instead. onCreateView builds the pages once and caches the root view,
 * recording toolbar heights and the videosEnabledBoolean and tasty flags. onResume and onPause
 * then read those values to adjust the activity's shared toolbar, search box and tab strip, and
 * refreshPage rebuilds the pages when the preference no longer matches the flag.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.util.CustomViewPager;

public class TabbedFragment extends Fragment {
    /**
     * Static, so every instance shares it. It is reset to 0 when onCreateView builds the pages,
     * and each page change listener overwrites it with the selected index; refreshPage does not
     * reset it.
     */
    public static int currentItem;
    /**
     * Cached across view recreation: onCreateView inflates and builds the pager only while this is
     * null, so a later call returns the same view and pages.
     */
    View rootView;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * True when the pager holds more than the HOME page, and always true in the three-page layout.
     * onResume uses it to pick tab strip visibility and toolbar height, and refreshPage compares
     * it with the preference.
     */
    public boolean videosEnabledBoolean = false;
    /**
     * Set only in the three-page branch; onResume hides the search box while it is true.
     */
    boolean tasty = false;

    /**
     * Toolbar heights in pixels, from dp times screen density: at density 3.0 a phone gets height
     * 168 and heightLarge 192, and other devices get 192 for both. If the metrics lookup throws,
     * both stay 0.
     */
    float height, heightLarge;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        try {
            // Applies the saved language before inflating so layout strings resolve in that
            // locale; the default "en" leaves the current locale alone, and any failure is only
            // logged.
            SharedPreferences pref = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String lang = pref.getString("lang", "en");
            Locale myLocale = new Locale(lang);
            if (!lang.equals("en"))
                MainActivity.fixupLocale(getActivity(), myLocale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.tabbed_fragment2, viewGroup, false);

            // The application's package name picks the layout: any other name gets HOME plus
            // optional videos, and the matching name gets the three web pages.
            if (!getActivity().getApplicationContext().getPackageName().equals("com.riatech.tastyfeed")) {
                try {

                    viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
                    // The tab strip is looked up in the activity's layout, not this fragment's
                    // view, so it is shared with other screens; onResume and onPause manage its
                    // visibility for that reason.
                    tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
                    try {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        height = 56 * metrics.density;
                        heightLarge = 64 * metrics.density;
                        if (!BaseValues.isPhone) {
                            height = 64 * metrics.density;
                            heightLarge = 64 * metrics.density;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Wrapped on its own so a failure here is logged and the remaining setup
                        // still runs.
                        viewPager.setPagingEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Fragment nextFrag = new WebViewFragment();
                    Bundle args = new Bundle();
                    // The bundle keys url, title, params, video and tabbed are the arguments
                    // passed to WebViewFragment; append_UrlParameters output is concatenated
                    // directly onto the fixed query string.
                    args.putString("url", "https://recipes-app.example/nolan/nolan.html?firstPass=1&saveinstance=true" + ((MainActivity) getActivity()).mBaseValues.append_UrlParameters());
                    args.putString("title", "Videos");
                    args.putBoolean("params", true);
                    args.putBoolean("video", true);
                    args.putBoolean("tabbed", true);
                    nextFrag.setArguments(args);

                    // The videos page is added only when the preference is exactly "true" and
                    // isOnline reports a connection. Otherwise the pager holds HOME alone and the
                    // flag is false, which makes onResume hide the tab strip and use the taller
                    // toolbar.
                    String videosEnabled = BaseValues.prefs.getString("videosEnabled", "false");
                    if (videosEnabled != null && videosEnabled.equals("true") && BaseValues.isOnline(getContext(), true)) {
                        videosEnabledBoolean = true;
                        setupViewPager(new HomeFragment(), nextFrag);
                    } else {
                        videosEnabledBoolean = false;
                        setupViewPager(new HomeFragment(), null);
                    }
                    // Must follow setAdapter, because the tabs are created from the adapter's page
                    // count and titles at this point.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabTextColors(getResources().getColor(R.color.window_background_darker), getResources().getColor(R.color.white_cookbook));
                    currentItem = 0;
                    // The listener only copies the selected position into the static currentItem;
                    // scroll callbacks are ignored.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            try {
                                currentItem = position;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    try {
                        new Random().nextInt(3);
                        // Opens on the videos page for run counts 6, 9, 12 and so on, greater than
                        // 3 and divisible by 3, and only when that page exists. A run count of 3
                        // fails the "> 3" test and stays on HOME.
                        if ((BaseValues.runcount > 3 && BaseValues.runcount % 3 == 0) && videosEnabledBoolean) {
                            viewPager.setCurrentItem(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Both flags are set before the pages are built: tasty makes onResume hide the
                    // search box, and videosEnabledBoolean keeps the tab strip visible with the
                    // shorter toolbar height.
                    tasty = true;
                    videosEnabledBoolean = true;
                    viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
                    tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
                    try {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        height = 56 * metrics.density;
                        heightLarge = 64 * metrics.density;
                        if (!BaseValues.isPhone) {
                            height = 64 * metrics.density;
                            heightLarge = 64 * metrics.density;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        viewPager.setPagingEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Fragment nextFrag = new WebViewFragment();
                    Bundle args = new Bundle();
                    args.putString("url", "https://recipes-app.example/nolan/nolan.html?firstPass=1&saveinstance=true" + ((MainActivity) getActivity()).mBaseValues.append_UrlParameters());
                    args.putString("title", getString(R.string.tastyfeed));
                    args.putBoolean("params", true);
                    args.putBoolean("video", true);
                    args.putBoolean("tabbed", true);
                    nextFrag.setArguments(args);

                    // Second web page, with its own URL and argument bundle.
                    Fragment nextFrag2 = new WebViewFragment();
                    Bundle args2 = new Bundle();
                    args2.putString("url", "https://recipes-app.example/loopy/stories.html?firstPass=1&backstack=true&saveinstance=true&enableappcache=true&hidetoolbar=true&utm_source=tastyfeed&utm_medium=home&utm_campaign=tastyfeed" + ((MainActivity) getActivity()).mBaseValues.append_UrlParameters());
                    args.putString("title", getString(R.string.tastyfeed));
                    args2.putBoolean("params", true);
                    args2.putBoolean("video", true);
                    args2.putBoolean("tabbed", true);
                    nextFrag2.setArguments(args2);

                    // Third web page, built the same way as the first two.
                    Fragment nextFrag3 = new WebViewFragment();
                    Bundle args3 = new Bundle();
                    args3.putString("url", "https://recipes-app.example/assistant/assistant.php?firstPass=1&backstack=true&saveinstance=true&enableappcache=true&hidetoolbar=true" + ((MainActivity) getActivity()).mBaseValues.append_UrlParameters());
                    args.putString("title", getString(R.string.tastyfeed));
                    args3.putBoolean("params", true);
                    args3.putBoolean("video", true);
                    args3.putBoolean("tabbed", true);
                    nextFrag3.setArguments(args3);

                    // The argument order fixes the tab order: VIDEOS at index 0, STORIES at 1 and
                    // HAPPY at 2.
                    setupViewPagerThree(nextFrag, nextFrag2, nextFrag3);
                    try {
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabTextColors(getResources().getColor(R.color.window_background_darker), getResources().getColor(R.color.white_cookbook));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentItem = 0;
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            try {
                                currentItem = position;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    try {
                        // nextInt(4) returns 0 to 3. A value of 1 opens STORIES and 2 opens HAPPY,
                        // while 0 and 3 stay on VIDEOS, so the first page is kept half the time.
                        int rand = new Random().nextInt(4);
                        if (rand == 1) {
                            viewPager.setCurrentItem(1);
                        } else if (rand == 2) {
                            viewPager.setCurrentItem(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // All three pages in this layout are web pages, so with no connection a
                    // non-cancelable dialog is shown at once. The dialog is created by
                    // makeAndShowDialogBox and shown here.
                    if (!BaseValues.isOnline(getContext(), true))
                        makeAndShowDialogBox(getString(R.string.no_internet)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            if (!tasty)
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.VISIBLE);
            else
                ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            try {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ((MainActivity) getActivity()).toolbar.getLayoutParams();
                // Without the videos page the toolbar uses heightLarge, and with it the toolbar
                // uses height. On a phone that is 64 dp against 56 dp; on other devices both are
                // 64 dp.
                if (!videosEnabledBoolean) {
                    params.height = (int) heightLarge;
                } else {
                    params.height = (int) height;
                }
                ((MainActivity) getActivity()).toolbar.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((MainActivity) getActivity()).mSearchBox.setHint(getString(R.string.search_hint));
                ((MainActivity) getActivity()).mSearchBox.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
            try {
                if (videosEnabledBoolean)
                    tabLayout.setVisibility(View.VISIBLE);
                else
                    tabLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(Fragment fragment, Fragment fragment1) {
        // A new adapter replaces any previous one on each call, built on the child fragment
        // manager so its pages belong to this fragment. A null second fragment leaves a
        // single-page pager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(fragment, "HOME");
        if (fragment1 != null) {
            adapter.addFragment(fragment1, "VIDEOS");
        }
        viewPager.setAdapter(adapter);
    }

    private void setupViewPagerThree(Fragment fragment, Fragment fragment1, Fragment fragment2) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Each non-null fragment is appended in argument order, so a page's index depends on which
        // earlier arguments were null.
        if (fragment != null) {
            adapter.addFragment(fragment, "VIDEOS");
        }
        if (fragment1 != null) {
            adapter.addFragment(fragment1, "STORIES");
        }
        if (fragment2 != null) {
            adapter.addFragment(fragment2, "HAPPY");
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists that only addFragment fills. Index i in one
     * list always matches index i in the other, and getItem, getCount and getPageTitle all read
     * them by that index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Returns to the first page: HOME in the default layout, VIDEOS in the three-page layout. It
     * does nothing while viewPager is still null.
     */
    public void backToHome() {
        try {
            if (viewPager != null)
                viewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshPage() {
        try {
            if (isVisible()) {
                String videosEnabled = BaseValues.prefs.getString("videosEnabled", "false");
                // Acts only while visible and only when the preference and the flag disagree. With
                // the flag false and the preference "true", it adds the videos page and shows a
                // snackbar. With the flag true and any other non-null value, it drops back to HOME
                // alone.
                if ((!videosEnabledBoolean && videosEnabled != null && videosEnabled.equals("true")) || (videosEnabledBoolean && videosEnabled != null && !videosEnabled.equals("true"))) {
                    Fragment nextFrag = new WebViewFragment();
                    Bundle args = new Bundle();
                    args.putString("url", "https://recipes-app.example/nolan/nolan.html?firstPass=1" + ((MainActivity) getActivity()).mBaseValues.append_UrlParameters());
                    args.putString("title", "Videos");
                    args.putBoolean("params", true);
                    args.putBoolean("video", true);
                    args.putBoolean("tabbed", true);
                    nextFrag.setArguments(args);
                    if (videosEnabled != null && videosEnabled.equals("true")) {
                        videosEnabledBoolean = true;
                        setupViewPager(new HomeFragment(), nextFrag);
                        // The snackbar is anchored on the cached root view.
                        Snackbar.make(rootView, R.string.cooking_videos, Snackbar.LENGTH_LONG).show();
                    } else {
                        videosEnabledBoolean = false;
                        setupViewPager(new HomeFragment(), null);
                    }
                    try {
                        // The tab strip visibility follows the new flag here, because onResume
                        // will not run again for this change.
                        if (videosEnabledBoolean)
                            tabLayout.setVisibility(View.VISIBLE);
                        else
                            tabLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // Hides the shared tab strip and resets the toolbar to the normal height, so the next
        // screen does not inherit this fragment's tabs or taller toolbar.
        super.onPause();
        try {
            tabLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ((MainActivity) getActivity()).toolbar.getLayoutParams();
            params.height = (int) height;
            ((MainActivity) getActivity()).toolbar.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only creates the dialog, and callers must call show() on the result. It cannot be cancelled
     * by tapping outside, and its only exits are the retry and cancel buttons.
     */
    private AlertDialog makeAndShowDialogBox(String message) {
        return new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // If the device is still offline, a fresh dialog is built and
                                    // shown to replace the one the button press closes; if it is
                                    // online, the current dialog is cancelled.
                                    if (BaseValues.isOnline(getActivity(), true))
                                        dialog.cancel();
                                    else
                                        makeAndShowDialogBox(getString(R.string.no_internet)).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Cancel hands control to the activity's back handling instead
                                    // of leaving the user on a screen with no connection.
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create();
    }
}
