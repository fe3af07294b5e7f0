/*
 * Shows one page of a slide tutorial. The caller hands in a page index, a title, a description, an
 * image URL array and an image loader through setvalues before the view is built. onCreateView
 * then picks a layout by that index, fills in the image and texts, and darkens the matching
 * indicator dot. onSaveInstanceState and onCreate carry these values across recreation of the
 * fragment, taking the loader from the ImageLoader singleton on restore.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import keto.weightloss.diet.plan.R;

public class ScreenSlidePageFragment extends Fragment {
    int position;
    String title, desc;
    ImageLoader imgImageLoader;
    String[] tutorial_webUrls;
    /**
     * True once the fields hold data, either from setvalues or from a restored bundle; while
     * false, onCreateView skips filling the page and onSaveInstanceState writes nothing.
     */
    boolean values_set=false;

    /**
     * Must run before onCreateView, which reads these fields; tutorial_webUrls needs an entry at
     * index position.
     */
    public void setvalues(String[] tutorial_webUrls, String title, String desc, int position, ImageLoader imgImageLoader)
    {
        this.position=position;
        this.title=title;
        this.tutorial_webUrls=tutorial_webUrls;
        this.desc=desc;
        this.imgImageLoader=imgImageLoader;
        values_set=true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when setvalues has not already filled this instance and the bundle was
        // written with values; the loader is not in the bundle, so the shared singleton is used
        // instead.
        if (!values_set && savedInstanceState != null && savedInstanceState.getBoolean("values_set", false)) {
            position = savedInstanceState.getInt("position");
            title = savedInstanceState.getString("title");
            desc = savedInstanceState.getString("desc");
            tutorial_webUrls = savedInstanceState.getStringArray("tutorial_webUrls");
            imgImageLoader = ImageLoader.getInstance();
            values_set = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing nothing when unset means a later onCreate sees no values_set flag and keeps the
        // default fields.
        if (values_set) {
            outState.putBoolean("values_set", true);
            outState.putInt("position", position);
            outState.putString("title", title);
            outState.putString("desc", desc);
            outState.putStringArray("tutorial_webUrls", tutorial_webUrls);
        }
    }


    /**
     * Each call reads the font from the app assets again; the result is not cached.
     */
    public static Typeface getTypeface(Context context_class) {
        return Typeface.createFromAsset(context_class.getAssets(),
                "Roboto-Medium.ttf");
    }

    public static Typeface getTypeface_details(Context context_class) {
        return Typeface.createFromAsset(context_class.getAssets(),
                "Roboto-Light.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView;
        // Page 5 gets a bare layout with no close button, content or dot; everything in the else
        // branch is skipped for it.
        if(position==5)
        {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page_empty, container, false);
        }
        else {
            if (position == 0)
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_start, container, false);
            else if (position == 2)
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page_top_dock, container, false);
            else if (position == 3)
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page_95, container, false);
            else
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

            // The start page is the only other page with no close button; on the rest, the button
            // ends the host activity.
            if (position != 0) {
                ImageButton cancel_button = (ImageButton) rootView.findViewById(R.id.close_button);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
            }
            if(values_set) {
                ImageView mCookBookPic = (ImageView) rootView.findViewById(R.id.tut_imageView);
                TextView mTextViewTitle = (TextView) rootView.findViewById(R.id.tutorial_title);
                TextView mTextViewDesc = (TextView) rootView.findViewById(R.id.tutorial_desc);
                // The image URL is picked by page index, so position 3 loads tutorial_webUrls[3].
                imgImageLoader.displayImage(tutorial_webUrls[position], mCookBookPic);
                mTextViewTitle.setTypeface(getTypeface(getActivity()));
                mTextViewDesc.setTypeface(getTypeface_details(getActivity()));
                mTextViewTitle.setText(title);
                mTextViewDesc.setText(desc);

                ImageView dot1 = null;
                // Maps the page index to its indicator dot, so position 0 finds dot1 and position
                // 4 finds dot5; any other index leaves dot1 null.
                switch (position) {
                    case 0:
                        dot1 = (ImageView) rootView.findViewById(R.id.dot1);
                        break;
                    case 1:
                        dot1 = (ImageView) rootView.findViewById(R.id.dot2);
                        break;
                    case 2:
                        dot1 = (ImageView) rootView.findViewById(R.id.dot3);
                        break;
                    case 3:
                        dot1 = (ImageView) rootView.findViewById(R.id.dot4);
                        break;
                    case 4:
                        dot1 = (ImageView) rootView.findViewById(R.id.dot5);
                        break;
                }

                // If no case matched, dot1 is null and the catch prints the exception, so the page
                // still returns its view.
                try {
                    dot1.setImageResource(R.drawable.scrolldot_black);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }}
        return rootView;
    }

}
