/*
 * Runs a workout from a list of exercises passed in the launching intent. It shows and speaks each
 * exercise, counts it down second by second, then moves to the next until the list, repeated the
 * given number of extra times, is done. Progress lives in the "prefs.xml" preferences rather than
 * in fields, so it outlives the activity: position, seconds left, play state, total time and a
 * calorie sum. A foreground service receives each exercise's title and is stopped when the workout
 * finishes or the activity is destroyed.
 */
package keto.weightloss.diet.plan.exercise_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ForegroundService;
import keto.weightloss.diet.plan.walking_files.exercise_main.BottomSheetDialogItem;

import org.json.JSONArray;
import org.json.JSONObject;

// plays the exercises one after another, each counted down from its duration
public class ExerciseActivity extends AppCompatActivity {
    /**
     * The single running countdown; each new start cancels the old one, so two timers never tick
     * at once.
     */
    public CountDownTimer exerciseTimer;
    List<Exercise> exercises = null;
    SharedPreferences sharedPreferences;
    TextToSpeech tts;
    TextView exerciseTitleText, exerciseTimeText, exerciseCountText;
    ImageButton playPauseButton;
    String pack_name = "";
    /**
     * loop is how many extra passes over the list follow the first. loopCount counts them only
     * within this activity instance, so it starts again at 0 if the activity is recreated.
     */
    int loop = 0, loopCount = 0;
    /**
     * Used only in nextExercise's calorie estimate. With these defaults each second adds 1493 ×
     * 4.3 / 24 / 3600 ≈ 0.0743, so a 60-second exercise adds about 4.46 to metValueSum.
     */
    float default_met = 4.3f;
    float defaultBMR = 1493f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // The list arrives serialized in the "exercises" extra; announceExercise needs at least
        // one entry.
        exercises = Exercise.Companion.parseExerciseArrayString(getIntent().getStringExtra("exercises"));
        loop = getIntent().getIntExtra("loop", 0);
        pack_name = getIntent().getStringExtra("pack_name");
        exerciseTitleText = findViewById(R.id.exerciseTitleText);
        exerciseTimeText = findViewById(R.id.exerciseTimeText);
        exerciseCountText = findViewById(R.id.exerciseCountText);
        playPauseButton = findViewById(R.id.playPauseButton);
        ImageView exerciseImageView = findViewById(R.id.exerciseImageView);
        ImageButton exerciseListButton = findViewById(R.id.exerciseListButton);

        try {
            // Shows the placeholder drawable until the image from the imageUrl extra has loaded.
            Glide.with(this).load(getIntent().getStringExtra("imageUrl")).placeholder(R.drawable.pack_image_placeholder).into(exerciseImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the running workout, read back by SecondActivity to reopen the player
        try {
            JSONArray dataArray = new JSONArray();
            for (Exercise exercise : exercises) {
                JSONObject exerciseObj = new JSONObject();
                exerciseObj.put("title", exercise.getTitle());
                exerciseObj.put("duration", exercise.getDuration());
                exerciseObj.put("video", exercise.getVideo());
                exerciseObj.put("desc", exercise.getDesc());
                // The loop count is written into every entry, so a reader can take it from any one
                // of them.
                exerciseObj.put("loop", loop);
                dataArray.put(exerciseObj);
            }
            sharedPreferences.edit().putString("exerciseListVal", dataArray.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // exerciseService marks a workout as running, and finishWorkout sets it back to false.
        sharedPreferences.edit().putBoolean("exerciseService", true).apply();
        sharedPreferences.edit().putLong("totalDurationExe", getIntent().getLongExtra("totalDuration", 0)).apply();
        sharedPreferences.edit().putString("imageUrlVal", getIntent().getStringExtra("imageUrl")).apply();
        sharedPreferences.edit().putString("pack_name_Exe", pack_name).apply();
        // Only a fresh start forces playing. Otherwise the stored isPlaying value decides whether
        // announceExercise resumes the countdown or shows the play icon.
        if (getIntent().getBooleanExtra("exerciseStart", false)) {
            sharedPreferences.edit().putBoolean("isPlaying", true).apply();
        }

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing cancels the timer but keeps currentDuration, which onTick saves every
                // second, so resuming restarts the countdown from the seconds that were left.
                if (sharedPreferences.getBoolean("isPlaying", false)) {
                    if (exerciseTimer != null) {
                        exerciseTimer.cancel();
                    }
                    sharedPreferences.edit().putBoolean("isPlaying", false).apply();
                    playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    sharedPreferences.edit().putBoolean("isPlaying", true).apply();
                    startExerciseTimer();
                }
            }
        });
        exerciseListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheetDialogItem(ExerciseActivity.this).show(getSupportFragmentManager(), "exerciseItems");
            }
        });

        // The engine initialises asynchronously. The speak call in announceExercise can run before
        // it is ready, so once ready it speaks the title currently on screen.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.UK);
                    tts.speak(exerciseTitleText.getText(), TextToSpeech.QUEUE_FLUSH, null, "exercise");
                }
            }
        });
        // Must run after tts is assigned, because announceExercise calls speak on it.
        announceExercise();
    }

    // shows and speaks the current exercise, and counts it down while playing
    public void announceExercise() {
        // Position and remaining seconds come from preferences, so a reopened activity continues
        // the same exercise where it stopped.
        int position = sharedPreferences.getInt("currentExercisePosition", 0);
        Exercise exercise = exercises.get(position);
        // A stored 0 means this exercise has not started, so it begins from its full duration. A
        // positive value is a paused or interrupted countdown and is kept.
        if (sharedPreferences.getInt("currentDuration", 0) <= 0) {
            sharedPreferences.edit().putInt("currentDuration", (int) exercise.getDuration()).apply();
        }
        exerciseTitleText.setText(exercise.getTitle());
        // Shown 1-based, e.g. position 2 of 5 exercises displays "3/5".
        exerciseCountText.setText((position + 1) + "/" + exercises.size());
        showTime(sharedPreferences.getInt("currentDuration", 0));
        tts.speak(exercise.getTitle(), TextToSpeech.QUEUE_FLUSH, null, "exercise");
        try {
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("walkingName", exercise.getTitle());
            // Each exercise sends the service a new intent with its title, and a service that is
            // already running receives that intent as well.
            ContextCompat.startForegroundService(this, serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sharedPreferences.getBoolean("isPlaying", false)) {
            startExerciseTimer();
        } else {
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    void startExerciseTimer() {
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
        }
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        // Counts down from the saved seconds and ticks once per second, e.g. 45 saved seconds
        // gives a 45000 ms timer.
        exerciseTimer = new CountDownTimer(sharedPreferences.getInt("currentDuration", 0) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps the display from showing a second less than remains: 44600 ms
                // left shows 45. Saving on every tick is what lets a pause or a reopen resume from
                // here.
                int secondsLeft = (int) Math.ceil(millisUntilFinished / 1000.0);
                sharedPreferences.edit().putInt("currentDuration", secondsLeft).apply();
                showTime(secondsLeft);
            }

            @Override
            public void onFinish() {
                // Chains to the next exercise, which announces it and, while playing, starts a new
                // timer.
                nextExercise();
            }
        }.start();
    }

    // counts the finished exercise into the workout's time and calories, then plays the next one
    void nextExercise() {
        int position = sharedPreferences.getInt("currentExercisePosition", 0);
        // Adds the exercise's full planned duration to the workout total.
        long time = exercises.get(position).getDuration();
        sharedPreferences.edit().putLong("totalWorkoutTime", sharedPreferences.getLong("totalWorkoutTime", 0) + time).apply();
        sharedPreferences.edit().putFloat("metValueSum", sharedPreferences.getFloat("metValueSum", 0f) + (defaultBMR * default_met / 24) * time / 3600).apply();
        position++;
        // When the last exercise ends and passes remain, the position wraps to 0. With 3 exercises
        // and loop 1, positions run 0,1,2,0,1,2; the next step reaches 3, which equals the list
        // size, and the workout ends.
        if (position == exercises.size() && loopCount < loop) {
            loopCount++;
            position = 0;
        }
        sharedPreferences.edit().putInt("currentExercisePosition", position).apply();
        // Zeroing currentDuration makes announceExercise load the next exercise's full duration.
        sharedPreferences.edit().putInt("currentDuration", 0).apply();
        if (position < exercises.size()) {
            announceExercise();
        } else {
            finishWorkout();
        }
    }

    void finishWorkout() {
        // Clears the running and playing flags and stops the service before opening the finish
        // screen. finish removes this player from the back stack, so Back from the finish screen
        // does not return to it.
        sharedPreferences.edit().putBoolean("exerciseService", false).apply();
        sharedPreferences.edit().putBoolean("isPlaying", false).apply();
        stopService(new Intent(this, ForegroundService.class));
        Intent intent = new Intent(this, ExerciseFinishActivity.class);
        intent.putExtra("pack_name", pack_name);
        startActivity(intent);
        finish();
    }

    void showTime(int seconds) {
        // Formats seconds as mm:ss, e.g. 125 becomes "02:05".
        exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing preferences and updating views
        // after the activity is gone. The saved position and seconds stay for a later reopen.
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
        }
        tts.shutdown();
        stopService(new Intent(this, ForegroundService.class));
        super.onDestroy();
    }
}
