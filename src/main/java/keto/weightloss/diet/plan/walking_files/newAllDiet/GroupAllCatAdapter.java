/*
 * Binds a list of group category entries to recipe-category cards in a RecyclerView, each card
 * showing a Glide-loaded image, a trimmed name and a recipe count. Tapping a card logs an
 * analytics event with the device language. Then, when the entry has a category, it opens
 * MainActivity with a recipe-category deep link and the entry name as tag, adding an itemPremium
 * extra unless one of four purchase flags in shared preferences is set. A separate pair of methods
 * checks connectivity and shows a non-cancelable retry dialog while offline. Most steps run in
 * their own try block, so a failure prints a stack trace and later steps still run.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class GroupAllCatAdapter extends RecyclerView.Adapter<GroupAllCatAdapter.GroupAllCatVH> {

    Context mContext;
    ArrayList<GroupCategoryChild> otherSubCategories;
    BaseValues mBaseValues;
    /**
     * width and height come from the constructor. flag counts holders created so far and is never
     * reset, so only the first holder this adapter instance creates gets the start layout.
     */
    int height, width, flag = 0;
    /**
     * Scratch reference to the most recently inflated item view; each onCreateViewHolder call
     * overwrites it before wrapping it in a new holder.
     */
    View v;


    public GroupAllCatAdapter(Context mContext, ArrayList<GroupCategoryChild> otherSubCategories, BaseValues mBaseValues, int w,
                              int height) {
        this.mContext = mContext;
        this.otherSubCategories = otherSubCategories;
        this.mBaseValues = mBaseValues;
        this.width = w;
        this.height = height;
        // Calling size() here means a null list throws at construction rather than at first
        // layout.
        Log.d("afewgjk","groupCategoryData name: "+otherSubCategories.size());
    }


    /**
     * Because getItemViewType returns the position itself, every position is its own view type.
     * RecyclerView therefore reuses a holder only for the type it was made for and creates a new
     * holder for each new position it lays out.
     */
    @SuppressLint("RecyclerView")
    @NonNull
    @Override
    public GroupAllCatVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first created holder uses the "start" card layout
        if(flag++ == 0){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catlist_all_card_start, parent, false);

        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catlist_all_card, parent, false);

        }

        return new GroupAllCatVH(v);
    }

    @SuppressLint({"CheckResult", "CommitPrefEdits"})
    @Override
    public void onBindViewHolder(@NonNull GroupAllCatAdapter.GroupAllCatVH holder, @SuppressLint("RecyclerView") final int position) {



        // Forces the card visible on every bind, whatever the layout declares.
        try {
            holder.single_card.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Glide loads whatever getImages returns, crops it to fill the image view and shows
            // the tile_default_diet drawable until the load finishes.
            Glide.with(mContext)
                    .load(this.otherSubCategories.get(position).getImages())
                    .centerCrop()
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                    .into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            // A null name throws here and is caught, leaving the title text unchanged.
            holder.mainTitle.setText(this.otherSubCategories.get(position).getName().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Joins the trimmed count, a space and the localized recipe string; for example, a
            // count of " 12" gives "12" followed by that string.
            holder.subHeader.setText(this.otherSubCategories.get(position).getRecipeCount().trim() + " " + mContext.getResources().getString(R.string.recipe));
        } catch (Exception e) {
            e.printStackTrace();
        }






        // The listener captures the bound position as a final value and reads the list entry at
        // that index when the click happens.
        holder.single_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    // The analytics bundle carries only the default locale's language code.
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("GroupAllCardClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // Entries without a category do nothing after the analytics event.
                    if (otherSubCategories.get(position).getCategory() != null) {
                        // Any one of these four preference flags, each defaulting to false, grants
                        // the non-premium path; the preferences are looked up again for each flag.
                        if (mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false) ||
                                mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                                mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) ||
                                mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false)) {


                            try {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                // NEW_TASK allows starting from a non-activity context, and
                                // CLEAR_TOP removes activities above an existing MainActivity in
                                // its task instead of stacking another.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The deep link is the category appended to a fixed path; for
                                // example, category 42 gives recipes.example/recipecategory/42.
                                intent.putExtra("deeplinkURL", "recipes.example/recipecategory/" + otherSubCategories.get(position).getCategory());
                                intent.putExtra("tag", otherSubCategories.get(position).getName());
                                mContext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            try {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("deeplinkURL", "recipes.example/recipecategory/" + otherSubCategories.get(position).getCategory());
                                intent.putExtra("tag", otherSubCategories.get(position).getName());
                                // Without any purchase flag, the intent is the same apart from
                                // this extra, leaving MainActivity to decide how to treat the
                                // premium item.
                                intent.putExtra("itemPremium", true);
                                mContext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        // Reads the live list, so items added or removed appear after a notify call.
        return otherSubCategories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per row is what makes each position get its own holder; see
        // onCreateViewHolder.
        return  position;
    }

    /**
     * Shows the offline dialog only when isOnline reports no connection and does nothing when
     * online. pos1 and the context are passed on so a retry can rebuild the dialog.
     */
    public void loadWebview(final int pos1, final Context mContext) {
        try {
            if (!isOnline(mContext)) {
                AlertDialog alert = null;

                alert = makeAndShowDialogBox(pos1, mContext);

                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the check itself throws, so only a network that is confirmed missing or
     * disconnected counts as offline.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    private AlertDialog makeAndShowDialogBox(final int pos1, final Context mContext) {
        AlertDialog alertDialog = null;
        try {

            // setCancelable(false) stops the back key and outside taps from closing the dialog, so
            // Retry or Cancel are the only ways out.
            alertDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            try {
                                // The positive button closes this dialog as AlertDialog buttons
                                // do. If the device is still offline, a fresh dialog is built and
                                // shown, so retries repeat until the network returns or the user
                                // cancels.
                                if (!isOnline(mContext)) {
                                    makeAndShowDialogBox(pos1, mContext).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if building threw; the dialog is only created here and shown by the caller.
        return alertDialog;
    }



    /**
     * Holds one card's view references, looked up once when the holder is built, so binding avoids
     * repeated findViewById calls.
     */
    public static class GroupAllCatVH extends RecyclerView.ViewHolder {

        final TextView mainTitle, subHeader;
        final ImageView imageView;
        final CardView single_card;
        final LinearLayout MainLinearLayout;
        final ProgressWheel progressWheel;
        final RelativeLayout overlayRel;


        public GroupAllCatVH(@NonNull View itemView) {
            super(itemView);


            mainTitle = itemView.findViewById(R.id.cattitletext1);
            subHeader = itemView.findViewById(R.id.catfavstext1);
            imageView = itemView.findViewById(R.id.catimageView1);
            single_card = itemView.findViewById(R.id.cardSingleList);
            MainLinearLayout = itemView.findViewById(R.id.mMainLinCards);
            progressWheel = itemView.findViewById(R.id.progress_wheel);
            overlayRel = itemView.findViewById(R.id.overlayRel);

        }
    }
}
