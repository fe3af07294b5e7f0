/*
 * Lists diet plans from other apps as cards and lets the user switch the current plan to one of
 * them. Each bound row compares its app id with the "currentDataPlan" preference to show either an
 * active label or a Get button. Tapping Get asks for confirmation, then loadWebview checks
 * connectivity and either shows an offline retry dialog or calls getAppData. getAppData builds a
 * request from stored preferences; on a usable response it writes the new plan into "prefs.xml",
 * clears cached plan data and restarts MainActivity. The progress bar and list view passed in are
 * swapped while a request runs and restored when it ends without a plan.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

/**
 * Keeps the caller's loading bar and list view so the network callbacks can toggle them. The
 * position captured when the row was bound is used to read dietList again when the response
 * arrives, so that list has to keep the same order while a request is pending.
 */
public class OtherPlansAdapter extends RecyclerView.Adapter<OtherPlansAdapter.OtherPlansVH> {

    Context context;
    Activity activity;
    ProgressBar loadingBar;
    RecyclerView otherPlansRV;
    ArrayList<OtherAppPlansData> dietList;
    BaseValues mBaseValues;
    /**
     * Reassigned on every onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row.
     */
    View v;

    public OtherPlansAdapter(Context context, Activity activity, ArrayList<OtherAppPlansData> dietList, BaseValues mBaseValues, ProgressBar loadingBar, RecyclerView otherPlansRV) {
        this.context = context;
        this.dietList = dietList;
        this.activity = activity;
        this.mBaseValues = mBaseValues;
        this.loadingBar = loadingBar;
        this.otherPlansRV = otherPlansRV;
    }

    @Override
    public OtherPlansAdapter.OtherPlansVH onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_plan_content, parent, false);
        OtherPlansVH otherPlansVH = new OtherPlansVH(v);
        try {
            // View.setForeground exists only from API 23, hence the version check; on older
            // devices the Get text simply has no ripple foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                otherPlansVH.getText.setForeground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.diet_home_ripple, null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return otherPlansVH;
    }

    @Override
    public void onBindViewHolder(OtherPlansAdapter.OtherPlansVH holder, final int position) {
        holder.planName.setText(dietList.get(position).getDietName());
        holder.planDesc.setText(dietList.get(position).getDietDesc());
        // The get_text string is upper-cased in code with the default locale before it is shown.
        holder.getText.setText(context.getResources().getString(R.string.get_text).toUpperCase());
        // Glide is bound to the image view, so the load follows that view's lifecycle; the default
        // tile shows until the plan image arrives.
        Glide.with(holder.planImage).load(dietList.get(position).getDietImage()).
                placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.planImage);
        try {
            // setClipToOutline clips the picture to the view's outline; the try keeps a failure
            // here from stopping the rest of the bind.
            holder.planImage.setClipToOutline(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only the last row hides mainSetView, and INVISIBLE keeps its space so the last card
        // keeps the same height. For a list of 4, position 3 hides it and positions 0 to 2 show
        // it.
        if (position == dietList.size() - 1) {
            holder.mainSetView.setVisibility(View.INVISIBLE);
        } else {
            holder.mainSetView.setVisibility(View.VISIBLE);
        }

        // The row whose app id equals the stored currentDataPlan (an empty string if none is
        // stored) shows the active label and hides Get; every other row does the opposite. Each
        // branch sets both visibilities so a rebound holder never keeps its earlier state.
        if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("currentDataPlan", "").equals(dietList.get(position).getAppId())) {
            holder.activeButton.setVisibility(View.VISIBLE);
            holder.getText.setVisibility(View.INVISIBLE);
        } else {
            holder.activeButton.setVisibility(View.GONE);
            holder.getText.setVisibility(View.VISIBLE);
        }

        holder.getText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The preference is read again at click time instead of reusing the bind
                    // result, so a plan that became current after binding gets the toast instead
                    // of the dialog.
                    if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("currentDataPlan", "").equals(dietList.get(position).getAppId())) {
                        Toast.makeText(context, context.getResources().getString(R.string.already_following_plan), Toast.LENGTH_SHORT).show();
                    } else {
                        // Not cancelable, so the user must pick Yes or No; only Yes starts the
                        // switch through loadWebview.
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setTitle(context.getResources().getString(R.string.already_following_another_plan))
                                .setMessage(context.getResources().getString(R.string.you_want_to_change_plan))
                                .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        loadWebview(position, context);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dietList.size();
    }

    /**
     * Builds the plan request URL and sends it with the async client from BaseValues. The base
     * endpoint is picked by the first app-id substring that matches in the chain below, with a
     * general endpoint for any other id. Query values come from "prefs.xml", and the selected app
     * id is appended last as appname.
     */
    public void getAppData(int position) {
        try {
            Log.d("afafawe","pos: "+position);
            String getName = context.getResources().getString(R.string.app_url);
            if (dietList.get(position).getAppId().contains("keto.weightloss.diet.plan")) {
                getName = "https://diet-plans.example/RIA/keto.php";
            } else if (dietList.get(position).getAppId().contains("paleo.diet.app")) {
                getName = "https://diet-plans.example/RIA/paleo.php";
            } else if (dietList.get(position).getAppId().contains("low.carb.recipes.diet")) {
                getName = "https://diet-plans.example/RIA/lowcarb.php";
            } else if (dietList.get(position).getAppId().contains("diabetes.apps.sugar.tracker.log")) {
                getName = "https://diet-plans.example/RIA/diabetic.php";
            } else {
                getName = "https://diet-plans.example/RIA/dietPlansNew.php";
            }
            Log.d("afafawe", "selected");
            // The language is read from a preferences file named after the package, not from
            // "prefs.xml", and it only changes the default food type. With lang "en" and nothing
            // stored, the query becomes "?g=m&f=veg&planCalorie=1000"; with any other language the
            // missing f becomes "nonveg".
            if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
                getName = getName + "?g=" + context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("g", "m") +
                        "&f=" + context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("f", "veg") + "&planCalorie=" + context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("planCalorie", "1000");
            } else {
                getName = getName + "?g=" + context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("g", "m") +
                        "&f=" + context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("f", "nonveg") + "&planCalorie=" + context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("planCalorie", "1000");
            }
            // The BaseValues parameters are concatenated directly after planCalorie; no separator
            // is added here.
            getName = getName + mBaseValues.append_UrlParameters();
            try {
                // diabeticCondition is sent only when the running app's own package is the
                // diabetes package and a non-empty condition is stored; the check looks at this
                // app, not at the plan being selected.
                if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")&&!context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("diabeticCondition","").equals("")) {
                    getName = getName + "&diabeticCondition=" + context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("diabeticCondition", "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            getName = getName + "&appname=" + dietList.get(position).getAppId();
            Log.d("afafawe", getName);
            // The result arrives on the callbacks below; until then the progress bar shown by
            // loadWebview stays visible and the list stays hidden.
            mBaseValues.get_asyncObj().get(getName, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonval = new String(responseBody);
                        // An empty body or "[]" counts as no plan: the list is shown again with a
                        // try-later toast and no preference is changed.
                        if (!jsonval.equals("") && !jsonval.equals("[]")) {

                            // The new plan id, name and JSON are stored and the previous plan's
                            // cached entries removed before MainActivity starts, so it opens on
                            // the new plan. Each edit is applied on its own.
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("currentDataPlan", dietList.get(position).getAppId() + "").apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("currentDataPlanName", dietList.get(position).getDietName() + "").apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("jsonval").apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("jsonval", jsonval).apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("homeWorkoutDayCount").apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("supplementaryDietjsonval").apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("ketoAlexStories").apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("fastingAlexStories").apply();
                            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("groupExploreVal").apply();
                            Intent intent = new Intent(activity, MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // its task, and this screen is also finished explicitly; target "none"
                            // is passed as an extra.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("target", "none");
                            activity.finish();
                            context.startActivity(intent);
                        } else {
                            loadingBar.setVisibility(View.GONE);
                            otherPlansRV.setVisibility(View.VISIBLE);
                            Toast.makeText(context, context.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    // The list is restored in its own try first, so the error dialog is still
                    // attempted if that step throws.
                    Log.d("afafawe", "failure: " + error.getMessage());
                    try {
                        loadingBar.setVisibility(View.GONE);
                        otherPlansRV.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setTitle(context.getResources().getString(R.string.something_went_wrong))
                                .setMessage(context.getResources().getString(R.string.try_again_later))
                                .setPositiveButton(context.getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }})
                                .create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            Log.d("afafawe", "error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Online, it hides the list behind the progress bar and starts getAppData; offline, it shows
     * the retry dialog and leaves the list visible.
     */
    public void loadWebview(int position, Context mContext) {
        try {

            if (isOnline(mContext)) {
                loadingBar.setVisibility(View.VISIBLE);
                otherPlansRV.setVisibility(View.GONE);
                getAppData(position);
            } else {
                makeAndShowDialogBox(position, mContext).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the active network's connected flag, returning false when there is no active network.
     * If the lookup itself throws, it returns true so the request is still tried and its failure
     * callback reports any error.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds a non-cancelable offline dialog without showing it; callers call show(). If building
     * throws, the method returns null.
     */
    private AlertDialog makeAndShowDialogBox(final int position, final Context mContext) {
        AlertDialog myQuittingDialogBox = null;
        try {
            myQuittingDialogBox = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))

                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {

                                // Retry checks again: online goes straight to getAppData, still
                                // offline builds and shows a new dialog, so the user can keep
                                // retrying until connected or press cancel.
                                if (isOnline(mContext)) {
                                    getAppData(position);
                                } else {
                                    makeAndShowDialogBox(position, mContext).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    })

                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                dialog.dismiss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return myQuittingDialogBox;
    }


    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds one card's views; getText is the Get button and activeButton the label shown for the
     * current plan.
     */
    public static class OtherPlansVH extends RecyclerView.ViewHolder {
        final TextView planName, planDesc;
        final TextView getText, activeButton;
        final ImageView planImage;
        final RelativeLayout planCardLayout;
        final View selectedView, mainSetView;

        public OtherPlansVH(View itemView) {
            super(itemView);

            planName = (TextView) itemView.findViewById(R.id.planName);
            planDesc = (TextView) itemView.findViewById(R.id.planDesc);
            planImage = (ImageView) itemView.findViewById(R.id.planImageView);
            getText = (TextView) itemView.findViewById(R.id.getButton);
            activeButton = (TextView) itemView.findViewById(R.id.activeButton);
            planCardLayout = itemView.findViewById(R.id.planCardLayout);
            mainSetView = itemView.findViewById(R.id.mainSetView);
            selectedView = itemView.findViewById(R.id.selectedView);
        }
    }
}
