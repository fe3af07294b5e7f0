/*
 * Shows a full-screen, swipeable tutorial of six pages built from string-array resources that are
 * read once in onCreate. The activity keeps the image URLs, titles and details in fields, and the
 * inner adapter reads them whenever the pager asks for a page. Each page fragment gets its own
 * title and details, plus the shared image list and loader. Scrolling onto the sixth page closes
 * the activity. Back moves one page backwards until the first page, where it leaves.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import keto.weightloss.diet.plan.R;

public class Tutorial_Slider extends FragmentActivity {
    /**
     * Page count served by the adapter; the title and details arrays must hold at least this many
     * entries or getItem fails on a missing index.
     */
    private static final int NUM_PAGES = 6;
    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    private ViewPager mPager;
    String[] imgUrlsWebp, title, details;
    ImageLoader imgImageLoader;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, so this block runs first; a
            // failure here only loses full-screen mode.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_tutorial__slider);
        imgImageLoader = ImageLoader.getInstance();
        imgUrlsWebp = getResources().getStringArray(R.array.tutorials_webpUrls);
        title = getResources().getStringArray(R.array.tutorials_title);
        details = getResources().getStringArray(R.array.tutorials_details);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pages run from 0 to 5, so index 5 is the last page and the activity finishes as
                // soon as the pager scrolls onto it.
                if (position == 5) {
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // On the first page Back leaves the activity; on a later page, say page 3, it moves to
        // page 2 instead.
        if (mPager.getCurrentItem() == 0) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * A simple pager adapter that represents 6 ScreenSlidePageFragment objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment, since the state adapter can discard pages and ask
            // for them again as the user swipes.
            ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
            fragment.setvalues(imgUrlsWebp, title[position], details[position], position, imgImageLoader);
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
