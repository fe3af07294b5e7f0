/*
 * Shows a fixed list of three workout tiles and, when one is tapped, opens ExerciseListActivity
 * with the current day's exercises for that category. onBindViewHolder fills each tile from
 * string, color and drawable resources chosen by position, and attaches a click handler that maps
 * the position to a category key. showAds uses a click counter kept in the "prefs.xml" preferences
 * to decide whether an interstitial ad comes first. chooseClicks then runs either directly, after
 * the ad's follow-up dialog is dismissed, or when the ad fails to show. chooseClicks reads the
 * workouts JSON stored in the same preferences and picks the day from a day counter held there. It
 * passes the exercises, loop count, total duration and a premium flag to the activity as intent
 * extras.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter whose rows are not backed by a data list. The row count is fixed, each
 * position's content is hard-coded in onBindViewHolder, and the data for the tapped workout is
 * read only at click time.
 */
public class WorkoutHomeAdapter extends RecyclerView.Adapter<WorkoutHomeAdapter.WorkoutViewHolder> {
    /**
     * Used for inflating rows, resolving strings, colors and drawables, Glide requests, opening
     * preferences and starting ExerciseListActivity.
     */
    Context mContext;
    /**
     * Interstitial shown before navigation on qualifying clicks. When it is null, every click goes
     * straight to chooseClicks while the counter still advances. It can be swapped with
     * refreshInterstitial.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Holds the workouts JSON, the ad click counter, the "showAds" switch, the purchase and
     * subscription flags and the day counter. showAds and chooseClicks read their counters, flags
     * and JSON from it.
     */
    SharedPreferences sharedPreferences;
    View view;
    /**
     * Needed to show the interstitial and to read the window's display metrics for the dialog
     * width.
     */
    Activity mActivity;
    /**
     * The ad may be null here. The preferences are opened once and reused for every bind and
     * click.
     */
    public WorkoutHomeAdapter(Context mContext, Activity mActivity, InterstitialAd mInterstitialAd) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mInterstitialAd = mInterstitialAd;
        this.sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /**
     * Every row uses the same workout_home layout, and there is only one view type.
     */
    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The view field is
        // overwritten on each inflation, so it holds only the most recently created row.
        view = LayoutInflater.from(mContext).inflate(R.layout.workout_home, parent, false);

        return new WorkoutViewHolder(view);
    }

    /**
     * Binds by position alone: 0 is walking, 1 is running and 2 is cycling, each with its own
     * title and description color pair. The click listener is set on every bind, replacing the one
     * a recycled holder carried, so it captures the position currently shown.
     */
    @Override
    public void onBindViewHolder(WorkoutViewHolder holder, int position) {
        // Resource or Glide failures are caught and printed, so the row still gets its click
        // listener below.
        try {

            if (position == 0) {
                holder.workoutNameText.setText(mContext.getString(R.string.walking_text));
                holder.workoutDesc.setText(mContext.getString(R.string.walking_desc_text));
                // Walking uses the first color pair, running the second and cycling the third.
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_one, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_one, null));
                // The drawable is resolved from resources first and handed to Glide. tile_default
                // is shown as the placeholder until the image is set into icon_image_view.
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.walking_home, null))
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                        .into(holder.icon_image_view);
            } else if (position == 5) {
                holder.workoutNameText.setText(mContext.getString(R.string.jogging_text));
                holder.workoutDesc.setText(mContext.getString(R.string.jogging_desc_text));
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_one, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_one, null));
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.jogging_workout, null))
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                        .into(holder.icon_image_view);
            } else if (position == 1) {
                // Running row, drawn with the second color pair.
                holder.workoutNameText.setText(mContext.getString(R.string.running_text));
                holder.workoutDesc.setText(mContext.getString(R.string.running_desc_text));
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_two, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_two, null));
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.running_home, null))
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                        .into(holder.icon_image_view);
            } else if (position == 2) {
                // Cycling row, drawn with the third color pair. Any position not matched by these
                // branches leaves the holder's views as the layout or an earlier bind left them.
                holder.workoutNameText.setText(mContext.getString(R.string.cycling_text));
                holder.workoutDesc.setText(mContext.getString(R.string.cycling_desc_text));
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_three, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_three, null));
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.cycling_home, null))
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                        .into(holder.icon_image_view);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The handler sends a tap on the card into showAds, which decides whether an ad comes
        // before the workout screen.
        holder.workoutHomeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d("clickedworkout", "top");
                    // With no stored workouts JSON the tap does nothing. The ad counter is not
                    // advanced and no ad is shown, because chooseClicks would have no data to open
                    // afterwards.
                    if(!sharedPreferences.getString("homeWorkoutsjsonval", "").equals("")){
                        Log.d("clickedworkout", "not empty");
                        // The position-to-key mapping must match the string branches in
                        // chooseClicks. A key with no matching branch there starts nothing.
                        if(position == 0){
                            showAds("walking");
                        } else if(position == 5){
                            showAds("jogging");
                        } else if(position == 1){
                            showAds("running");
                        } else if(position == 2){
                            showAds("cycling");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from preferences, ad display or navigation is logged with its
                    // message and swallowed, so a tap never crashes the list.
                    Log.d("clickedworkout", "error: "+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts workout clicks in "adShowCounter". The interstitial is shown on a click where the
     * stored count is already 3 or more, provided an ad is loaded, "showAds" is true and none of
     * the four purchase or subscription flags is set. Otherwise the method increments the counter
     * and navigates at once. In the ad path, navigation waits for one of the ad callbacks.
     */
    public void showAds(String clickedItem){
        // Starting from 0, clicks one to three store 1, 2 and 3 and navigate directly. The fourth
        // click finds 3 and, if eligible, shows the ad and stores 1. After that the cycle is 1 to
        // 2, then 2 to 3, then the ad, so an eligible user sees an ad on every third click.
        if(sharedPreferences.getInt("adShowCounter", 0)>=3){
            if (mInterstitialAd != null) {
                if (sharedPreferences.getBoolean("showAds", false) == true) {
                    // All four flags must be false for the ad to show. Any one of them set sends
                    // the click down the counting path instead.
                    if(!sharedPreferences.getBoolean("purchased", false)
                            && !sharedPreferences.getBoolean("monthlySubscribed", false)
                            && !sharedPreferences.getBoolean("sixMonthSubscribed", false)
                            && !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
                        // The callback is installed on the current ad instance right before show,
                        // so it captures this click's clickedItem. Navigation for this click
                        // happens only inside these callbacks.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                try {
                                    // The language comes from a separate preferences file named
                                    // after the package, defaulting to "en", not from prefs.xml.
                                    Bundle params = new Bundle();
                                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                                    // Analytics failures are caught so they do not propagate out
                                    // of the ad callback.
                                    FirebaseAnalytics.getInstance(mContext).logEvent("FullScreenAdShownWorkoutHome", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After the user closes the ad, a RemoveAdsDialog is shown.
                                // chooseClicks runs only when that dialog is dismissed, so the
                                // workout opens after both screens are gone.
                                try {
                                    // The screen width in pixels is measured from the activity's
                                    // display and passed to the dialog.
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    int width = displayMetrics.widthPixels;
                                    RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            Log.d("removeAds", "dismissed");
                                            chooseClicks(clickedItem);
                                        }
                                    });
                                    removeAdsDialog.create();
                                    removeAdsDialog.show();
                                } catch(Exception e) {
                                    // If building or showing the dialog throws, the exception is
                                    // printed and chooseClicks is not reached for this click.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // If the ad cannot be shown, the workout opens at once. The
                                // counter has already been reset to 1 before show.
                                chooseClicks(clickedItem);
                            }
                        });
                        // Reset happens before show(), so the count restarts even if the ad then
                        // fails to display. The next two clicks go straight through.
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                        mInterstitialAd.show(mActivity);
                    } else {
                        // An ad is loaded and enabled but the user has paid: the click is counted
                        // anyway and the workout opens directly.
                        sharedPreferences.edit().putInt("adShowCounter", sharedPreferences.getInt("adShowCounter", 0)+1).apply();
                        chooseClicks(clickedItem);
                    }
                } else {
                    // Ads are switched off by the "showAds" flag: the same counting and direct
                    // navigation apply.
                    sharedPreferences.edit().putInt("adShowCounter", sharedPreferences.getInt("adShowCounter", 0)+1).apply();
                    chooseClicks(clickedItem);
                }
            } else {
                // No ad is loaded, so the click counts as if no ad were due. At the threshold, 3
                // becomes 4 and is reset to 1 below, so the next chance comes three clicks later.
                sharedPreferences.edit().putInt("adShowCounter", sharedPreferences.getInt("adShowCounter", 0)+1).apply();
                chooseClicks(clickedItem);
            }
        } else {
            // Below the threshold the click is counted and navigates. For example, 2 becomes 3, so
            // the next click reaches the ad branch.
            sharedPreferences.edit().putInt("adShowCounter", sharedPreferences.getInt("adShowCounter", 0)+1).apply();
            chooseClicks(clickedItem);
        }

        // Caps the counter: any path that pushed it to 4 (a non-ad branch taken at 3) restarts it
        // at 1. apply() updates the in-memory values at once, so this read sees the write made
        // above.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
        }
    }

    /**
     * Builds and launches the exercise list for one category. clickedItem is matched against
     * "walking", "running", "jogging" and "cycling"; any other value parses the JSON and does
     * nothing. The expected shape is a category key mapping to an object with a "plans" array,
     * whose first plan has a "name" and a "days" array. Each day may carry "loop", "image" and an
     * "exercises" array. Each category branch repeats the same steps with its own key and mode
     * string.
     */
    public void chooseClicks(String clickedItem){
        try {
            // The JSON is parsed on every call, so it reflects the latest stored value. An empty
            // or malformed string throws and is caught by the outermost handler, so nothing
            // starts.
            JSONObject workoutsJson = new JSONObject(sharedPreferences.getString("homeWorkoutsjsonval", ""));
            if (clickedItem.equals("walking")) {
                try {
                    // A missing category key, a missing "plans" array or a missing "days" array
                    // starts nothing, without any message.
                    if (workoutsJson.has("walking")) {
                        JSONObject packJson = workoutsJson.getJSONObject("walking");
                        Log.d("clickedworkout", "walking json: " + packJson);
                        if (packJson.has("plans")) {
                            JSONArray planArray = packJson.getJSONArray("plans");
                            // Math.min caps the loop at one pass, so only the first plan is used.
                            // An empty plans array starts nothing.
                            for (int packIndex = 0; packIndex < Math.min(planArray.length(), 1); packIndex++) {
                                try {
                                    ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                                    String packName = "";
                                    if (planArray.getJSONObject(packIndex).has("name")) {
                                        // A missing name leaves an empty pack_name extra.
                                        packName = planArray.getJSONObject(packIndex).getString("name");
                                    }

                                    if (planArray.getJSONObject(packIndex).has("days")) {
                                        JSONArray dayArray = planArray.getJSONObject(packIndex).getJSONArray("days");

                                        // The day index wraps the stored count around the plan
                                        // length; for example, a count of 7 with 3 days gives day
                                        // 1. An empty days array makes this a division by zero,
                                        // whose ArithmeticException is caught by the per-plan
                                        // handler. A negative count gives a negative index, which
                                        // makes getJSONObject throw, and that is caught the same
                                        // way.
                                        int currentDay = sharedPreferences.getInt("homeWorkoutDayCount", 0) % dayArray.length();
                                        int loopNum = 0;
                                        // Read in its own try, so a non-integer day "loop" keeps 0
                                        // instead of abandoning the whole day.
                                        try {
                                            if (dayArray.getJSONObject(currentDay).has("loop")) {
                                                loopNum = dayArray.getJSONObject(currentDay).getInt("loop");

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // A day without "exercises" starts nothing, even if it has
                                        // an image or loop.
                                        if (dayArray.getJSONObject(currentDay).has("exercises")) {
                                            JSONArray exArray = dayArray.getJSONObject(currentDay).getJSONArray("exercises");
                                            long durationVal = 0;
                                            for (int exindex = 0; exindex < exArray.length(); exindex++) {
                                                // Each exercise has its own try, so a malformed
                                                // field in one entry drops only that entry and the
                                                // rest are still listed.
                                                try {
                                                    String title = "";
                                                    // Missing text fields default to empty strings and
                                                    // missing numbers to 0.
                                                    if (exArray.getJSONObject(exindex).has("title")) {
                                                        title = exArray.getJSONObject(exindex).getString("title");
                                                    }
                                                    String desc = "";
                                                    if (exArray.getJSONObject(exindex).has("desc")) {
                                                        desc = exArray.getJSONObject(exindex).getString("desc");
                                                    }
                                                    String exId = "";
                                                    if (exArray.getJSONObject(exindex).has("_id")) {
                                                        exId = exArray.getJSONObject(exindex).getString("_id");
                                                    }
                                                    String videoStr = "";
                                                    if (exArray.getJSONObject(exindex).has("video")) {
                                                        videoStr = exArray.getJSONObject(exindex).getString("video");
                                                    }
                                                    long dursec = 0;
                                                    if (exArray.getJSONObject(exindex).has("duration")) {
                                                        // If "duration" is present but not a number, this
                                                        // getLong throws first and the whole exercise is
                                                        // skipped, so its duration never reaches the sum.
                                                        dursec = exArray.getJSONObject(exindex).getLong("duration");
                                                        try {
                                                            // Running total over the kept exercises; for
                                                            // example, durations 30, 45 and 60 give 135 for
                                                            // totalDurationVal. The duration is read again here
                                                            // rather than reusing dursec.
                                                            durationVal += exArray.getJSONObject(exindex).getLong("duration");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();

                                                        }
                                                    }
                                                    int exLoop = 0;
                                                    if (exArray.getJSONObject(exindex).has("loop")) {
                                                        exLoop = exArray.getJSONObject(exindex).getInt("loop");
                                                    }
                                                    // Built from the parsed values, with the same fixed
                                                    // false and 0 arguments for every exercise.
                                                    Exercise exercise = new Exercise(title, dursec, videoStr, false, desc, exLoop, exId, 0);
                                                    exerciseArrayList.add(exercise);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            Intent startIntent = new Intent(mContext, ExerciseListActivity.class);
                                            // The list is passed as the value returned by
                                            // Exercise.Companion.toExerciseArrayString rather than
                                            // as the objects themselves.
                                            startIntent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exerciseArrayList));
                                            // Day-level loop count, which is 0 when absent or
                                            // unreadable.
                                            startIntent.putExtra("loop", loopNum);
                                            if (dayArray.getJSONObject(currentDay).has("image")) {
                                                // The day's image is not put in the intent. It is
                                                // stored in preferences under "workoutImage" before
                                                // the activity starts, and a day without an image
                                                // leaves the previous stored value in place.
                                                sharedPreferences.edit().putString("workoutImage", dayArray.getJSONObject(currentDay).getString("image")).apply();
                                            }
                                            // Days after the second are premium unless the user has purchased or subscribed
                                            if (currentDay > 1 && (!sharedPreferences.getBoolean("purchased", false)
                                                    && !sharedPreferences.getBoolean("monthlySubscribed", false)
                                                    && !sharedPreferences.getBoolean("sixMonthSubscribed", false))) {
                                                // With 4 days and a count of 6, currentDay is 2, so
                                                // a user with no purchase or subscription gets
                                                // "true". A count of 5 gives day 1 and "false". The
                                                // flag is passed as a string, not a boolean.
                                                startIntent.putExtra("itemPremium", "true");
                                            } else {
                                                startIntent.putExtra("itemPremium", "false");
                                            }
                                            // The sum from the exercise loop, passed as a long.
                                            startIntent.putExtra("totalDurationVal", durationVal);
                                            startIntent.putExtra("pack_name", packName);
                                            // The mode is the localized title string for the
                                            // category, the same resource as the tile title, so
                                            // its value follows the device language.
                                            startIntent.putExtra("exercise_mode", mContext.getString(R.string.walking_text));
                                            mContext.startActivity(startIntent);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Failures inside the plan, such as empty days, a bad index or
                                    // a field of the wrong type, are printed and nothing is
                                    // launched.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (clickedItem.equals("running")) {
                // Same steps as the walking branch, reading the "running" key and sending the
                // running title as exercise_mode.
                try {
                    if (workoutsJson.has("running")) {
                        JSONObject packJson = workoutsJson.getJSONObject("running");
                        Log.d("clickedworkout", "walking json: " + packJson);
                        if (packJson.has("plans")) {
                            JSONArray planArray = packJson.getJSONArray("plans");
                            for (int packIndex = 0; packIndex < Math.min(planArray.length(), 1); packIndex++) {
                                try {
                                    ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                                    String packName = "";
                                    if (planArray.getJSONObject(packIndex).has("name")) {
                                        packName = planArray.getJSONObject(packIndex).getString("name");
                                    }


                                    if (planArray.getJSONObject(packIndex).has("days")) {
                                        JSONArray dayArray = planArray.getJSONObject(packIndex).getJSONArray("days");

                                        // All four categories read the same "homeWorkoutDayCount",
                                        // so each opens the day at that count modulo its own plan
                                        // length. For example, 3-day and 5-day plans with a count
                                        // of 4 open days 1 and 4.
                                        int currentDay = sharedPreferences.getInt("homeWorkoutDayCount", 0) % dayArray.length();
                                        int loopNum = 0;
                                        try {
                                            if (dayArray.getJSONObject(currentDay).has("loop")) {
                                                loopNum = dayArray.getJSONObject(currentDay).getInt("loop");

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (dayArray.getJSONObject(currentDay).has("exercises")) {
                                            JSONArray exArray = dayArray.getJSONObject(currentDay).getJSONArray("exercises");
                                            long durationVal = 0;
                                            for (int exindex = 0; exindex < exArray.length(); exindex++) {
                                                try {
                                                    String title = "";
                                                    if (exArray.getJSONObject(exindex).has("title")) {
                                                        title = exArray.getJSONObject(exindex).getString("title");
                                                    }
                                                    String desc = "";
                                                    if (exArray.getJSONObject(exindex).has("desc")) {
                                                        desc = exArray.getJSONObject(exindex).getString("desc");
                                                    }
                                                    String exId = "";
                                                    if (exArray.getJSONObject(exindex).has("_id")) {
                                                        exId = exArray.getJSONObject(exindex).getString("_id");
                                                    }
                                                    String videoStr = "";
                                                    if (exArray.getJSONObject(exindex).has("video")) {
                                                        videoStr = exArray.getJSONObject(exindex).getString("video");
                                                    }
                                                    long dursec = 0;
                                                    if (exArray.getJSONObject(exindex).has("duration")) {
                                                        dursec = exArray.getJSONObject(exindex).getLong("duration");
                                                        try {
                                                            durationVal += exArray.getJSONObject(exindex).getLong("duration");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();

                                                        }
                                                    }
                                                    int exLoop = 0;
                                                    if (exArray.getJSONObject(exindex).has("loop")) {
                                                        exLoop = exArray.getJSONObject(exindex).getInt("loop");
                                                    }
                                                    Exercise exercise = new Exercise(title, dursec, videoStr, false, desc, exLoop, exId, 0);
                                                    exerciseArrayList.add(exercise);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            Intent startIntent = new Intent(mContext, ExerciseListActivity.class);
                                            startIntent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exerciseArrayList));
                                            startIntent.putExtra("loop", loopNum);
                                            if (dayArray.getJSONObject(currentDay).has("image")) {
                                                sharedPreferences.edit().putString("workoutImage", dayArray.getJSONObject(currentDay).getString("image")).apply();
                                            }
                                            // Same premium rule as walking: day index 2 onward is
                                            // marked premium unless one of these three flags is
                                            // set. The removeAdsPurchased flag checked by showAds
                                            // plays no part here.
                                            if (currentDay > 1 && (!sharedPreferences.getBoolean("purchased", false)
                                                    && !sharedPreferences.getBoolean("monthlySubscribed", false)
                                                    && !sharedPreferences.getBoolean("sixMonthSubscribed", false))) {
                                                startIntent.putExtra("itemPremium", "true");
                                            } else {
                                                startIntent.putExtra("itemPremium", "false");
                                            }
                                            startIntent.putExtra("totalDurationVal", durationVal);
                                            startIntent.putExtra("pack_name", packName);
                                            // The running title string is sent as the mode.
                                            startIntent.putExtra("exercise_mode", mContext.getString(R.string.running_text));
                                            mContext.startActivity(startIntent);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (clickedItem.equals("jogging")) {
                // Same steps as the walking branch, reading the "jogging" key and sending the
                // jogging title as exercise_mode.
                try {
                    if (workoutsJson.has("jogging")) {
                        JSONObject packJson = workoutsJson.getJSONObject("jogging");
                        Log.d("clickedworkout", "walking json: " + packJson);
                        if (packJson.has("plans")) {
                            JSONArray planArray = packJson.getJSONArray("plans");
                            for (int packIndex = 0; packIndex < Math.min(planArray.length(), 1); packIndex++) {
                                try {
                                    ArrayList<Exercise> exerciseArrayList = new ArrayList<>();

                                    String packName = "";
                                    if (planArray.getJSONObject(packIndex).has("name")) {
                                        packName = planArray.getJSONObject(packIndex).getString("name");
                                    }

                                    if (planArray.getJSONObject(packIndex).has("days")) {
                                        JSONArray dayArray = planArray.getJSONObject(packIndex).getJSONArray("days");

                                        int currentDay = sharedPreferences.getInt("homeWorkoutDayCount", 0) % dayArray.length();
                                        int loopNum = 0;
                                        try {
                                            if (dayArray.getJSONObject(currentDay).has("loop")) {
                                                loopNum = dayArray.getJSONObject(currentDay).getInt("loop");

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (dayArray.getJSONObject(currentDay).has("exercises")) {
                                            JSONArray exArray = dayArray.getJSONObject(currentDay).getJSONArray("exercises");
                                            long durationVal = 0;
                                            for (int exindex = 0; exindex < exArray.length(); exindex++) {
                                                try {
                                                    String title = "";
                                                    if (exArray.getJSONObject(exindex).has("title")) {
                                                        title = exArray.getJSONObject(exindex).getString("title");
                                                    }
                                                    String desc = "";
                                                    if (exArray.getJSONObject(exindex).has("desc")) {
                                                        desc = exArray.getJSONObject(exindex).getString("desc");
                                                    }
                                                    String exId = "";
                                                    if (exArray.getJSONObject(exindex).has("_id")) {
                                                        exId = exArray.getJSONObject(exindex).getString("_id");
                                                    }
                                                    String videoStr = "";
                                                    if (exArray.getJSONObject(exindex).has("video")) {
                                                        videoStr = exArray.getJSONObject(exindex).getString("video");
                                                    }
                                                    long dursec = 0;
                                                    if (exArray.getJSONObject(exindex).has("duration")) {
                                                        dursec = exArray.getJSONObject(exindex).getLong("duration");
                                                        try {
                                                            durationVal += exArray.getJSONObject(exindex).getLong("duration");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();

                                                        }
                                                    }
                                                    int exLoop = 0;
                                                    if (exArray.getJSONObject(exindex).has("loop")) {
                                                        exLoop = exArray.getJSONObject(exindex).getInt("loop");
                                                    }
                                                    Exercise exercise = new Exercise(title, dursec, videoStr, false, desc, exLoop, exId, 0);
                                                    exerciseArrayList.add(exercise);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            Intent startIntent = new Intent(mContext, ExerciseListActivity.class);
                                            startIntent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exerciseArrayList));
                                            startIntent.putExtra("loop", loopNum);
                                            if (dayArray.getJSONObject(currentDay).has("image")) {
                                                sharedPreferences.edit().putString("workoutImage", dayArray.getJSONObject(currentDay).getString("image")).apply();
                                            }
                                            if (currentDay > 1 && (!sharedPreferences.getBoolean("purchased", false)
                                                    && !sharedPreferences.getBoolean("monthlySubscribed", false)
                                                    && !sharedPreferences.getBoolean("sixMonthSubscribed", false))) {
                                                startIntent.putExtra("itemPremium", "true");
                                            } else {
                                                startIntent.putExtra("itemPremium", "false");
                                            }
                                            startIntent.putExtra("totalDurationVal", durationVal);
                                            startIntent.putExtra("pack_name", packName);
                                            startIntent.putExtra("exercise_mode", mContext.getString(R.string.jogging_text));
                                            mContext.startActivity(startIntent);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (clickedItem.equals("cycling")) {
                // Same steps as the walking branch, reading the "cycling" key.
                try {
                    if (workoutsJson.has("cycling")) {
                        JSONObject packJson = workoutsJson.getJSONObject("cycling");
                        Log.d("clickedworkout", "walking json: " + packJson);
                        if (packJson.has("plans")) {
                            JSONArray planArray = packJson.getJSONArray("plans");
                            for (int packIndex = 0; packIndex < Math.min(planArray.length(), 1); packIndex++) {
                                try {
                                    ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                                    String packName = "";
                                    if (planArray.getJSONObject(packIndex).has("name")) {
                                        packName = planArray.getJSONObject(packIndex).getString("name");
                                    }
                                    if (planArray.getJSONObject(packIndex).has("days")) {
                                        JSONArray dayArray = planArray.getJSONObject(packIndex).getJSONArray("days");

                                        int currentDay = sharedPreferences.getInt("homeWorkoutDayCount", 0) % dayArray.length();
                                        int loopNum = 0;
                                        try {
                                            if (dayArray.getJSONObject(currentDay).has("loop")) {
                                                loopNum = dayArray.getJSONObject(currentDay).getInt("loop");

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (dayArray.getJSONObject(currentDay).has("exercises")) {
                                            JSONArray exArray = dayArray.getJSONObject(currentDay).getJSONArray("exercises");
                                            long durationVal = 0;
                                            for (int exindex = 0; exindex < exArray.length(); exindex++) {
                                                try {
                                                    String title = "";
                                                    if (exArray.getJSONObject(exindex).has("title")) {
                                                        title = exArray.getJSONObject(exindex).getString("title");
                                                    }
                                                    String desc = "";
                                                    if (exArray.getJSONObject(exindex).has("desc")) {
                                                        desc = exArray.getJSONObject(exindex).getString("desc");
                                                    }
                                                    String exId = "";
                                                    if (exArray.getJSONObject(exindex).has("_id")) {
                                                        exId = exArray.getJSONObject(exindex).getString("_id");
                                                    }
                                                    String videoStr = "";
                                                    if (exArray.getJSONObject(exindex).has("video")) {
                                                        videoStr = exArray.getJSONObject(exindex).getString("video");
                                                    }
                                                    long dursec = 0;
                                                    if (exArray.getJSONObject(exindex).has("duration")) {
                                                        dursec = exArray.getJSONObject(exindex).getLong("duration");
                                                        try {
                                                            durationVal += exArray.getJSONObject(exindex).getLong("duration");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();

                                                        }
                                                    }
                                                    int exLoop = 0;
                                                    if (exArray.getJSONObject(exindex).has("loop")) {
                                                        exLoop = exArray.getJSONObject(exindex).getInt("loop");
                                                    }
                                                    Exercise exercise = new Exercise(title, dursec, videoStr, false, desc, exLoop, exId, 0);
                                                    exerciseArrayList.add(exercise);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            Intent startIntent = new Intent(mContext, ExerciseListActivity.class);
                                            startIntent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exerciseArrayList));
                                            startIntent.putExtra("loop", loopNum);
                                            if (dayArray.getJSONObject(currentDay).has("image")) {
                                                sharedPreferences.edit().putString("workoutImage", dayArray.getJSONObject(currentDay).getString("image")).apply();
                                            }
                                            if (currentDay > 1 && (!sharedPreferences.getBoolean("purchased", false)
                                                    && !sharedPreferences.getBoolean("monthlySubscribed", false)
                                                    && !sharedPreferences.getBoolean("sixMonthSubscribed", false))) {
                                                startIntent.putExtra("itemPremium", "true");
                                            } else {
                                                startIntent.putExtra("itemPremium", "false");
                                            }
                                            startIntent.putExtra("totalDurationVal", durationVal);
                                            startIntent.putExtra("pack_name", packName);
                                            // The cycling title string is sent as the mode.
                                            startIntent.putExtra("exercise_mode", mContext.getString(R.string.cycling_text));
                                            mContext.startActivity(startIntent);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Catches the JSONObject parse failure and anything else escaping the branches. The
            // click then has no visible effect.
            e.printStackTrace();
        }
    }

    /**
     * Fixed at three rows regardless of the stored JSON, so tiles are shown even before any
     * workouts are saved. Tapping them does nothing until the JSON exists.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Holds the four views of a workout_home row. They are looked up once per inflated view, so
     * binding makes no findViewById calls.
     */
    public static class WorkoutViewHolder extends RecyclerView.ViewHolder {
        public TextView workoutNameText, workoutDesc;
        public CardView workoutHomeCard;
        public ImageView icon_image_view;

        public WorkoutViewHolder(View itemView) {
            super(itemView);
            workoutNameText = (TextView) itemView.findViewById(R.id.workoutNameText);
            workoutDesc = (TextView) itemView.findViewById(R.id.workoutDesc);
            workoutHomeCard = (CardView) itemView.findViewById(R.id.workoutHomeCard);
            icon_image_view = (ImageView) itemView.findViewById(R.id.icon_image_view);
        }
    }

    /**
     * Replaces the ad used by later clicks. The callback is attached in showAds at show time, so
     * the new instance needs no setup here. Passing null makes clicks take the counting path
     * without an ad.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAd){
        this.mInterstitialAd = mInterstitialAd;
    }
}
