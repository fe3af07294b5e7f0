/*
 * Shows a workout pack before it starts. It unpacks the exercise list and its settings from the
 * launching intent, styles the collapsing header with a title and an image URL kept in shared
 * preferences, and fills a RecyclerView through ExerciseListAdapter. The itemPremium extra decides
 * which start control is visible, but both controls run the same logic when clicked. With
 * itemPremium "true" a click opens MainActivity. Otherwise the click resets the stored workout
 * progress in shared preferences and opens ExerciseActivity with the list and settings passed
 * along. Most steps sit inside try/catch, so failures are only printed and the screen stays open.
 */
package keto.weightloss.diet.plan.exercise_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;
import java.util.Random;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.MainActivity;

public class ExerciseListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Parsed from the "exercises" string extra in onCreate. The adapter and both click handlers
     * share this one list, and the handlers serialize it again for ExerciseActivity.
     */
    private List<Exercise> exercises = null;
    CollapsingToolbarLayout collapsing_toolbar;
    ImageView collapsing_toolbar_bg;
    ImageData workoutData;
    SharedPreferences sharedPreferences;
    /**
     * Compared against the exact string "true" to choose the premium path. onCreate overwrites
     * this initial value with the "itemPremium" extra.
     */
    String itemPremium = "true";
    String pack_name = "";
    /**
     * loop is the repeat count. It goes to the adapter, which adds a repeat row when loop is above
     * zero, and is also forwarded to ExerciseActivity.
     */
    int noOfDaysVal = 0, loop = 0;
    /**
     * Forwarded unchanged to ExerciseActivity as the "totalDuration" extra.
     */
    long totalDurationVal = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        // This one preferences file holds the header image URL and the workout progress keys that
        // are reset before ExerciseActivity starts.
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // The list arrives as a single string and is turned back into Exercise objects by the
        // Exercise companion parser.
        exercises = Exercise.Companion.parseExerciseArrayString(getIntent().getStringExtra("exercises"));
        loop = getIntent().getIntExtra("loop", 0);
        noOfDaysVal = getIntent().getIntExtra("noOfDaysVal", 0);
        itemPremium = getIntent().getStringExtra("itemPremium");
        totalDurationVal = getIntent().getLongExtra("totalDurationVal", 0);
        // Kept only so it can be forwarded to ExerciseActivity under the same key.
        pack_name = getIntent().getStringExtra("pack_name");
        Button start_button = findViewById(R.id.startButton);
        CardView startCardViewButton = findViewById(R.id.premiumStart);
        LinearLayout musicButton = findViewById(R.id.musicButton);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsing_toolbar_bg = findViewById(R.id.collapsing_toolbar_bg);

        String exercise_mode = getIntent().getStringExtra("exercise_mode");

        // The title falls back to the walking_text string when no exercise_mode extra is given. If
        // loading the font throws, the catch keeps whatever title was already set.
        try {
            if (exercise_mode != null) {
                collapsing_toolbar.setTitle(exercise_mode);
            } else {
                collapsing_toolbar.setTitle(getString(R.string.walking_text));
            }
            collapsing_toolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
            collapsing_toolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            sharedPreferences.getString("walkingImage", "");
            // Glide loads the image URL stored under walkingImage asynchronously and shows the
            // pack placeholder until it arrives. The same URL is sent to ExerciseActivity later as
            // imageUrl.
            Glide.with(this).load(sharedPreferences.getString("walkingImage", "")).placeholder(R.drawable.pack_image_placeholder).into(collapsing_toolbar_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a selector intent for the device's main music app. If no app handles
                    // it, startActivity throws and the catch only prints the error.
                    Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,Intent.CATEGORY_APP_MUSIC);
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Only one start control is visible at a time: the card for premium packs, the plain
        // button otherwise. The two listeners below have the same effect, so the choice changes
        // only how the control looks.
        if(itemPremium.equals("true")){
            start_button.setVisibility(View.GONE);
            startCardViewButton.setVisibility(View.VISIBLE);
        } else {
            start_button.setVisibility(View.VISIBLE);
            startCardViewButton.setVisibility(View.GONE);
        }

        startCardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A 35 ms haptic tap. API 26 and later take a VibrationEffect, while older
                    // releases use the overload that takes a duration. A failure here has its own
                    // catch, so it never stops the launch below.
                    Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (v1 != null) {
                            v1.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                    } else {
                        if (v1 != null) {
                            v1.vibrate(35);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // With an empty exercise list the click does nothing beyond the vibration.
                    if (exercises.size() > 0) {
                        if(itemPremium.equals("true")){
                            try {
                                Random random = new Random();
                                // nextInt(3) yields 0, 1 or 2. About two clicks in three therefore
                                // send "fromCardView" to MainActivity, and one in three sends
                                // "fromCardViewOld".
                                int n = random.nextInt(3);
                                if(n == 0 || n == 1){
                                    try {
                                        Intent intent = new Intent(ExerciseListActivity.this, MainActivity.class);
                                        intent.putExtra("fromCardView","fromCardView");
                                        startActivity(intent);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Intent intent = new Intent(ExerciseListActivity.this, MainActivity.class);
                                        intent.putExtra("fromCardView","fromCardViewOld");
                                        startActivity(intent);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(ExerciseListActivity.this, ExerciseActivity.class);
                                // Resets the progress keys to their starting values: position 0;
                                // zero duration, workout time and MET sum; isPlaying and
                                // fromBottomSheet false; walked and exerciseExit true. Each
                                // apply() updates the in-memory preferences at once, so the log
                                // line below already reads walked as true.
                                sharedPreferences.edit().putInt("currentExercisePosition",0).apply();
                                sharedPreferences.edit().putInt("currentDuration", 0).apply();
                                sharedPreferences.edit().putLong("totalWorkoutTime", 0).apply();
                                sharedPreferences.edit().putFloat("metValueSum",0f).apply();
                                sharedPreferences.edit().putBoolean("walked",true).apply();
                                sharedPreferences.edit().putBoolean("isPlaying",false).apply();
                                sharedPreferences.edit().putBoolean("fromBottomSheet",false).apply();
                                sharedPreferences.edit().putBoolean("exerciseExit",true).apply();
                                Log.d("walkingdata","walked after "+sharedPreferences.getBoolean("walked",false));
                                // The list is serialized back into a string, the same form in
                                // which onCreate received it.
                                intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                                intent.putExtra("isHero", false);
                                intent.putExtra("totalDuration", totalDurationVal);
                                intent.putExtra("loop", loop);
                                // imageUrl reuses the header image URL read from preferences.
                                intent.putExtra("imageUrl",sharedPreferences.getString("walkingImage",""));
                                intent.putExtra("pack_name",pack_name);
                                intent.putExtra("exerciseStart", true);
                                startActivity(intent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Same handling as the premium card's listener, so it also works when the plain button is
        // shown.
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (v1 != null) {
                            v1.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                    } else {
                        if (v1 != null) {
                            v1.vibrate(35);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (exercises.size() > 0) {
                        if(itemPremium.equals("true")){
                            try {
                                Random random = new Random();
                                int n = random.nextInt(3);
                                if(n == 0 || n == 1){
                                    try {
                                        Intent intent = new Intent(ExerciseListActivity.this, MainActivity.class);
                                        intent.putExtra("fromCardView","fromCardView");
                                        startActivity(intent);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Intent intent = new Intent(ExerciseListActivity.this, MainActivity.class);
                                        intent.putExtra("fromCardView","fromCardViewOld");
                                        startActivity(intent);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(ExerciseListActivity.this, ExerciseActivity.class);
                                // Same reset as in the card handler, only in a different order.
                                // Each key is written by its own apply(), and all of them finish
                                // before startActivity.
                                sharedPreferences.edit().putBoolean("isPlaying",false).apply();
                                sharedPreferences.edit().putBoolean("fromBottomSheet",false).apply();
                                sharedPreferences.edit().putInt("currentDuration", 0).apply();
                                sharedPreferences.edit().putInt("currentExercisePosition",0).apply();
                                sharedPreferences.edit().putLong("totalWorkoutTime", 0).apply();
                                sharedPreferences.edit().putFloat("metValueSum",0f).apply();
                                sharedPreferences.edit().putBoolean("walked",true).apply();
                                sharedPreferences.edit().putBoolean("exerciseExit",true).apply();
                                Log.d("walkingdata","walked after "+sharedPreferences.getBoolean("walked",false));
                                intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                                intent.putExtra("isHero", false);
                                intent.putExtra("totalDuration", totalDurationVal);
                                intent.putExtra("loop", loop);
                                intent.putExtra("imageUrl",sharedPreferences.getString("walkingImage",""));
                                intent.putExtra("pack_name",pack_name);
                                intent.putExtra("exerciseStart", true);
                                startActivity(intent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // A fixed size and a cache of up to 20 off-screen rows keep rows from being rebuilt while
        // the list scrolls.
        recyclerView = findViewById(R.id.exercisesRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives loop so it can append the repeat row and pad short lists.
        ExerciseListAdapter recyclerViewAdapter = new ExerciseListAdapter(this, exercises, loop);
        recyclerView.setAdapter(recyclerViewAdapter);
    }
}
