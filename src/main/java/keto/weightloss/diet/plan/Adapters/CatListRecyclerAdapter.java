/*
 * Shows each object of a JSON array as a tappable chip card in a RecyclerView, using its "name" as
 * the label and its "category" as the click target. Binding and every click read the same array by
 * adapter position, so the array should only change together with an adapter notification. A tap
 * either hands the category string to MainActivity as a deep link, or bumps the activity's ad
 * counters and replaces the frame_container content with a GridFragment for that category.
 */
package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.regex.Pattern;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;

public class CatListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Pattern COMPILE = Pattern.compile("\\*\\*");
    /**
     * Cast to MainActivity on every tap, so it has to be that activity; any other context raises a
     * ClassCastException that the surrounding catch blocks print and swallow.
     */
    Context mContext;
    private final JSONArray catListJsonObj;
    private final Typeface normalTypeface;
    /**
     * Used both for the deep-link call and to begin the GridFragment transaction, so it should be
     * the manager that owns frame_container.
     */
    private final FragmentManager transactionManager;
    private final Typeface subheadingTypeface;

    public CatListRecyclerAdapter(JSONArray catListJsonObj, Typeface typeface, Typeface subheadingTypeface,
                                  FragmentManager supportFragmentManager, Context context) {
        this.catListJsonObj = catListJsonObj;
        this.normalTypeface = typeface;
        this.subheadingTypeface = subheadingTypeface;
        this.transactionManager = supportFragmentManager;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent only supplies layout params here; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catlist_single, parent, false);

        catListViewHolder holder = new catListViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final catListViewHolder catHolder = (catListViewHolder) holder;

        try {
            final String catName = catListJsonObj.getJSONObject(position).getString("name");
            catHolder.topChipTextView.setText(catName);

            catHolder.topChipTextView.setTypeface(normalTypeface);
            // The raw category string is kept as the card's tag; the click handler re-reads the
            // array at the captured position instead of using this tag.
            catHolder.topChipCardView.setTag(catListJsonObj.getJSONObject(position).getString("category"));
            catHolder.topChipCardView.setVisibility(View.VISIBLE);
            catHolder.topChipCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        try {
                            // Categories pointing to the cookbook site are opened as deep links
                            if (catListJsonObj.getJSONObject(position).getString("category").contains("thecookbk.com")
                            ) {
                                try {
                                    ((MainActivity) mContext).openDeepLink(catListJsonObj.getJSONObject(position).getString("category"), catListJsonObj.getJSONObject(position).getString("name"), transactionManager, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                final Fragment gridFragment;
                                try {
                                    try {
                                        ((MainActivity) mContext).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) mContext).incrNetworkAdCounter("category ad");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    gridFragment = new GridFragment();
                                    final FragmentTransaction ft = transactionManager.beginTransaction();
                                    try {
                                        ft.setCustomAnimations(android.R.anim.fade_in,
                                                android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // GridFragment receives a Category whose dbname is the raw
                                    // category string and whose name is the label, plus the type
                                    // string "category".
                                    Bundle args = new Bundle();
                                    Category c = new Category();
                                    c.setDbname(catListJsonObj.getJSONObject(position).getString("category"));
                                    c.setName(catListJsonObj.getJSONObject(position).getString("name"));
                                    args.putSerializable("category", c);
                                    args.putString("type", "category");
                                    gridFragment.setArguments(args);

                                    ft.replace(R.id.frame_container, gridFragment);
                                    // The back-stack entry is named after the category, so
                                    // pressing back pops the grid and shows the previous content
                                    // again.
                                    ft.addToBackStack(c.getName());
                                    ft.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return catListJsonObj.length();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the chip card and its label once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class catListViewHolder extends RecyclerView.ViewHolder {

        public CardView topChipCardView;
        public TextView topChipTextView;

        public catListViewHolder(View v) {
            super(v);

            topChipCardView = v.findViewById(R.id.topchipview);


            topChipTextView = v.findViewById(R.id.topchiptext);
        }

    }
}
