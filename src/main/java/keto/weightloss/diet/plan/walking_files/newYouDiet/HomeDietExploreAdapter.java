/*
 * Shows each diet category as a button labelled with its upper-cased name, minus the "KETO "
 * prefix. Tapping a button logs an analytics event and opens MainActivity with a category deep
 * link and the item's name as a tag. The four purchase flags are read from the shared "prefs.xml"
 * store at click time, so a change in subscription state applies on the next tap without
 * rebinding. Only users with none of the flags set also get the itemPremium extra.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

public class HomeDietExploreAdapter extends RecyclerView.Adapter<HomeDietExploreAdapter.DietExploreHomeViewHolder> {
    Context mContext;
    ArrayList<DietExploreData> dietExploreData;
    SharedPreferences sharedPreferences;
    String youOrAll, categoryName;
    int categoryPositon = 0;
    ArrayList<String> subSetData;
    int flag = 0;

    public HomeDietExploreAdapter(Context mContext, ArrayList<DietExploreData> dietExploreData) {
        this.mContext = mContext;
        this.dietExploreData = dietExploreData;
        this.sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public DietExploreHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View inflateView;

        inflateView = LayoutInflater.from(mContext).inflate(R.layout.diet_explore_home_data, parent, false);

        DietExploreHomeViewHolder dietExploreHomeViewHolder = new DietExploreHomeViewHolder(inflateView);

        try {
            // setForeground on a plain View needs API 23 (M), so on older devices the button gets
            // no ripple foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                dietExploreHomeViewHolder.dietExploreNameText.setForeground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.diet_home_ripple, null));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dietExploreHomeViewHolder;
    }

    @Override
    public void onBindViewHolder(DietExploreHomeViewHolder holder, final int position) {

        // Upper-casing runs before the replace, so "Keto Breakfast" becomes "KETO BREAKFAST" and
        // then "BREAKFAST"; only the upper-case prefix with a trailing space is removed, wherever
        // it occurs.
        holder.dietExploreNameText.setText(dietExploreData.get(position).getName().toUpperCase().replace("KETO ", ""));

        // The listener picks the category by the position captured when this row was bound.
        holder.dietExploreNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("asgagasgasd", "top");

                try {
                    Bundle params = new Bundle();
                    // The device language is the only parameter sent with the event.
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("CategoriesAllCardClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Each flag defaults to false when absent, so a store that has never been
                    // written counts as not subscribed.
                    boolean cookbookPremiumTestBool = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false);
                    boolean monthlySubscribedBool = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false);
                    boolean sixMonthSubscribedBool = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false);
                    boolean purchased = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false);

                    // If any one of the four flags is true, the else branch runs, and it leaves
                    // out the itemPremium extra.
                    if (!cookbookPremiumTestBool && !monthlySubscribedBool && !sixMonthSubscribedBool && !purchased) {

                        try {
                            Intent intent;
                            intent = new Intent(mContext, MainActivity.class);
                            // NEW_TASK lets the start work from a non-activity context. CLEAR_TOP
                            // reuses a running MainActivity by closing the activities above it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The deep link path ends with the item's category value, while the
                            // tag carries its display name.
                            intent.putExtra("deeplinkURL", "recipes-app.example/recipecategory/" + dietExploreData.get(position).getCategory());
                            intent.putExtra("tag", dietExploreData.get(position).getName());
                            intent.putExtra("itemPremium", true);
                            mContext.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        try {
                            Intent intent;

                            intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("deeplinkURL", "recipes-app.example/recipecategory/" + dietExploreData.get(position).getCategory());
                            intent.putExtra("tag", dietExploreData.get(position).getName());
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Failures reading preferences or starting the activity are logged and
                    // swallowed, so a failed tap does nothing visible.
                    Log.d("asgagasgasd", "error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is held by reference.
        return dietExploreData.size();
    }

    /**
     * Looks up the name button and its card layout once, when a diet_explore_home_data row is
     * inflated.
     */
    public static class DietExploreHomeViewHolder extends RecyclerView.ViewHolder {
        public Button dietExploreNameText;
        public RelativeLayout dietExploreHomeCard;

        public DietExploreHomeViewHolder(View v) {
            super(v);
            dietExploreNameText = v.findViewById(R.id.dietExploreNameText);
            dietExploreHomeCard = v.findViewById(R.id.dietExploreHomeCard);

        }
    }
}
