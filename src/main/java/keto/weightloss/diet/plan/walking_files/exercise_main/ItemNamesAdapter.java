/*
 * Fills a bottom-sheet list with the exercises of a workout, highlights the one stored as current,
 * and lets a tap jump to another exercise. Exercise titles are matched against a table of names
 * whose entries pair by index with a table of MET values. onCreateViewHolder swaps both tables
 * according to the package name, so running, jogging and cycling builds use their own names and
 * values. A tap first adds the calories and seconds of the exercise being left to running totals
 * in SharedPreferences. It then cancels the activity's timer, dismisses the sheet, stores the
 * tapped position and asks the activity to announce it, with SharedPreferences holding the state
 * shared with the activity.
 */
package keto.weightloss.diet.plan.walking_files.exercise_main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;

public class ItemNamesAdapter extends RecyclerView.Adapter<ItemNamesViewHolder> {
    /**
     * Backing list whose size sets the item count; positions index into it both for display and
     * for the calorie lookup of the stored current position.
     */
    List<Exercise> exercises = null;
    Context context;
    /**
     * Exercise names for the walking build. A name's position here selects the MET value at the
     * same index in met_values. indexOf returns the first match, so a repeated name such as
     * Warm-up takes the value of its first occurrence. Matching is exact and case-sensitive, so
     * Fast walking and Fast Walking are separate entries.
     */
    String[] workouts = {"Warm-up",
            "Walking with deep breathing",
            "Moderate walking",
            "Cool-down",
            "Moderate walking",
            "Fast walking",
            "Brisk walking",
            "Warm-up",
            "Walk at an easy pace",
            "Quick strolls",
            "Walk and breath deep",
            "Jogging",
            "Walking",
            "Quick stroll",
            "Walking lunges",
            "Break",
            "Cool-down",
            "Easy warm-ups",
            "Moderate warm-ups",
            "Easy walking",
            "Speed walking",
            "Full body stretching",
            "Easy warm-up",
            "Moderate warm-up",
            "Incline walking",
            "Incline walk - level up",
            "Incline walk - level down",
            "Brisk walk",
            "Slow to easy pace",
            "Cool down",
            "Brisk Walking",
            "High intensity walking",
            "Easy strolls",
            "Plank",
            "Push-up",
            "Fast Walking",
            "Walking with deep breath",
            "Uphill walking",
            "Downhill walking",
            "Steady walking",
            "Forward lunges",
            "Incline walk",
            "Walk at comfortable pace",
            "Push-ups",
            "Endurance walking",
            "Recovery walk",
            "Slow paced walking",
            "Walking and breath deep",
            "Quick walking",
            "High intensity walk and breath deep",
            "Steady walk",
            "Quick walk",
            "Quick walk and breath deep",
            "Full body strectching",
                "Fast Walking",
                "Moderate Walking",
                "Warm- up",
                "Easy stroll",
                "Walking Lunges",
                "Cool- down",
                "Planks",
                "Stroll",
                "Easy paced walking",
                "Squats",
                "Warm up",
                "Moderate walk",
                "Air squats",
                "Knee push ups",
    "Speed walk",
    "March in place",
    "Jog in place",
    "Jumping jacks",
    "High knees",
    "Butt kicks",
    "Mountain climber"};

    /**
     * MET values paired by index with workouts; the lookup checks the index against this array's
     * length and falls back to default_met when there is no value at that index.
     */
    float met_values[] = {2.3f,
            3.5f,
            3.5f,
            1.0f,
            3.5f,
            9.5f,
            4.3f,
            2.3f,
            2.8f,
            2.0f,
            3.5f,
            7.0f,
            2.9f,
            2.0f,
            3.8f,
            1.0f,
            1.0f,
            2.3f,
            3.8f,
            3.0f,
            8.3f,
            4.0f,
            2.3f,
            3.8f,
            5.3f,
            5.3f,
            3.3f,
            4.3f,
            2.5f,
            1.0f,
            4.3f,
            4.0f,
            2.0f,
            3.0f,
            8.0f,
            9.5f,
            3.5f,
            5.3f,
            3.3f,
            3.0f,
            3.8f,
            5.3f,
            2.0f,
            8.0f,
            8.0f,
            6.0f,
            2.0f,
            3.5f,
            7.0f,
            8.3f,
            3.0f,
            7.0f,
            7.0f,
            4.0f,
            7.0f,
            3.5f,
            2.3f,
            2.0f,
            3.8f,
            1.0f,
            3.0f,
            2.0f,
            2.5f,
            5.0f,
            2.3f,
            3.5f,
            8.0f,
            6.0f,
            6.5f,
            4.5f,
            8.0f,
            8.0f,
            6.5f,
            3.8f,
            8.0f};
    /**
     * MET used when a title is not found in workouts or its index has no value, and also the start
     * value of metValueSum when none is stored yet.
     */
    float default_met = 4.3f;
    /**
     * Fixed daily BMR in kcal used for every calorie estimate; dividing by 24 gives kcal per hour
     * at rest, which the MET value then scales.
     */
    float defaultBMR = 1493f;

    /**
     * Repeat count for the pack, passed as both the quantity and the format argument of the times
     * plural.
     */
    int loop;
    /**
     * Assigned in onCreateViewHolder, which RecyclerView calls before any bind, so
     * onBindViewHolder and the click handler depend on that order; it is null until the first
     * holder is created.
     */
    SharedPreferences sharedPreferences;
    BottomSheetDialogItem bottomSheetDialogItem;
    /**
     * Owner of the exercise timer and of announceExercise, both used by the click handler.
     */
    ExerciseActivity activity;

    /**
     * Stores references only; the preferences and the build-specific tables are loaded later, when
     * view holders are created.
     */
    ItemNamesAdapter(Context context, ExerciseActivity activity, List<Exercise> exercises, int loop, BottomSheetDialogItem bottomSheetDialogItem) {
        this.context = context;
        this.exercises = exercises;
        this.loop = loop;
        this.bottomSheetDialogItem = bottomSheetDialogItem;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ItemNamesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_item_layout, parent, false);
        // Runs on each holder creation; the same private file name yields the same preferences, so
        // repeated calls just reassign the field.
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Tables are chosen here, before any bind, so every later binding and click sees the
        // build-specific names and MET values. The three checks are independent substring tests on
        // the package name. A package matching none keeps the walking tables, and if several
        // matched, the last matching block would win.
        try{
            if(context.getPackageName().contains("running.workout.weightloss")){
                workouts = new String[]
                        {
                                "Warm-up",
                                "Moderate walking",
                                "Cool-down",
                                "Mid-intensity running",
                                "Walking with deep breathing",
                                "Moderate Walking",
                                "Mid-Intensity running",
                                "Low-Intensity Running",
                                "Low-intensity running",
                                "Brisk walking",
                                "High-intensity running",
                                "Jogging",
                                "Brisk Walking",
                                "Low-intensity Running",
                                "Standing Knee to Chest",
                                "Quad stretch",
                                "Cross touch and reach",
                                "Walking",
                                "Warm up",
                                "Break",
                                "Squats",
                                "Spot Jogging",
                                "Mid-intense jogging",
                                "Steps run",
                                "Mid-intense run",
                                "Joggting",
                                "Moderate Running",
                                "Moderate running",
                                "Brisk-walking",
            "Mid-Intensity Running",
            "High-Intensity Running",
            "Low intensity running",
            "Moderate Walk",
            "Mid Intensity Run",
            "Mid-intense Run",
            "Mid-Intense Run",
            "Intense Intense Run",
            "Warm Up",
            "Intense Jogging",
            "Intense Run",
            "Mid-Intense Jogging",
            "Stairs Run"
                        };
                // Paired by index with the running names just assigned, so both arrays must be
                // edited together to keep each name on its value.
                met_values = new float[] {2.3f,
                        3.5f,
                        1.0f,
                        11.8f,
                        3.5f,
                        3.5f,
                        11.8f,
                        6.0f,
                        6.0f,
                        4.3f,
                        18.0f,
                        7.0f,
                        4.3f,
                        6.0f,
                        3.5f,
                        2.3f,
                        3.5f,
                        2.9f,
                        2.3f,
                        1.0f,
                        3.5f,
                        8.0f,
                        7.0f,
                        15.0f,
                        12.5f,
                        7.0f,
                        9.8f,
                        9.8f,
                        4.3f,
                        11.5f,
                        18.0f,
                        8.0f,
                        3.5f,
                        12.5f,
                        12.5f,
                        12.5f,
                        23.0f,
                        2.3f,
                        8.0f,
                        18.0f,
                        7.0f,
                        15.0f};

                // Fallback MET for running titles that are not in the table.
                default_met = 9.0f;
            }

            if(context.getPackageName().contains("jogging.workout.weightloss")){
                workouts = new String[]
                        {
                                "Warm-up",
                                "Brisk walking",
                                "Cool-down",
                                "Running",
                                "Incline running",
                                "Easy running",
                                "Strength-training",
                                "Slow running",
                                "Cycling/Swimming",
                                "Moderate running",
                                "Light jogging",
                                "Slow jogging",
                                "Jogging",
                                "Slow Jogging",
                                "Incline walking",
                                "Full-body stretching",
                                "Cycling",
                                "Walking",
                                "Full-body stretch",
                                "Moderate jogging",
                                "Slow-jogging",
                                "Brisk walking",
        "Runner's stretch",
        "Cool down",
        "Sprint",
        "Jogging",
        "Sprint",
        "Moderate Jogging"
                        };
                // Paired by index with the jogging names; names listed twice, such as Jogging and
                // Sprint, resolve to their first index.
                met_values = new float[] {2.3f,
                        4.3f,
                        1.0f,
                        9.8f,
                        5.3f,
                        8.0f,
                        8.0f,
                        6.0f,
                        10.0f,
                        9.8f,
                        4.5f,
                        6.0f,
                        7.0f,
                        6.0f,
                        5.3f,
                        2.5f,
                        7.0f,
                        2.9f,
                        2.5f,
                        7.0f,
                        6.0f,
                        4.3f,
                        2.5f,
                        1.0f,
                        3.5f,
                        7.0f,
                        3.5f,
                        7.0f};

                default_met = 5.5f;
            }

            if(context.getPackageName().contains("cycling.tracker.weightloss")){
                workouts = new String[]
                        {
                                "Warm-up",
                                "Pedal hard",
                                "Break",
                                "Pedal easy",
                                "Cool-down",
                                "Stretching",
                                "Out of saddle climb",
                                "In the saddle climb",
                                "Pedal all out",
                                "Sprint all out"
                        };
                // Paired by index with the ten cycling names above.
                met_values = new float[] {2.3f,
                        10.0f,
                        1.0f,
                        6.8f,
                        1.0f,
                        2.3f,
                        9.0f,
                        8.5f,
                        7.0f,
                        12.0f};

                default_met = 8.0f;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new ItemNamesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemNamesViewHolder holder, int position) {
        // The stored current position, default 0, gets the highlight color. Every other row is set
        // back to white, because a recycled holder would otherwise keep the color of the row it
        // showed before.
        if(position == sharedPreferences.getInt("currentExercisePosition", 0)){
            holder.exerciseCardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.card_background_color));
        }
        else {
            holder.exerciseCardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.white));
        }

        if(position < exercises.size()) {
            Exercise exercise = exercises.get(position);
            holder.titleTextView.setText(exercises.get(position).getTitle());
            // Durations are in seconds. Whole minutes show as minutes only, so 120 gives 2 min and
            // 0 gives 0 min. Above 60 with a remainder, 90 gives 1 min 30 sec, and below 60, 45
            // gives 45 sec.
            if(exercises.get(position).getDuration() % 60 == 0){
                holder.durationTextView.setText((exercises.get(position).getDuration() / 60) + " min");
            }
            else if((int)exercises.get(position).getDuration() > 60) {
                holder.durationTextView.setText((exercises.get(position).getDuration() / 60) + " min " + (exercises.get(position).getDuration() % 60) + " sec");
            }else{
                holder.durationTextView.setText((exercises.get(position).getDuration() % 60) + " sec");
            }
        }else{
            if(position == exercises.size() && loop > 0){
                holder.titleTextView.setText(context.getString(R.string.repeat_the_pack));
                holder.durationTextView.setText(context.getResources().getQuantityString(R.plurals.times, loop, loop));
            }
        }

        // The handler captures this bind's position, so a tap moves to the exercise this row was
        // bound to.
        holder.exerciseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Settles the exercise being left, which is the stored current position rather
                    // than the tapped row. Its title picks the MET value through workouts.
                    // currentDuration is subtracted from its full duration; right after a jump it
                    // equals that full duration, so the difference is zero.
                    int index = Arrays.asList(workouts).indexOf(exercises.get(sharedPreferences.getInt("currentExercisePosition", 0)).getTitle());
                    long time = exercises.get(sharedPreferences.getInt("currentExercisePosition", 0)).getDuration() - sharedPreferences.getInt("currentDuration", 0);
                    // With no stored sum, the total starts from default_met.
                    float metValueSum = sharedPreferences.getFloat("metValueSum", default_met);
                    // Only a positive difference adds calories. For example, MET 3.5 for 120
                    // seconds gives 1493 × 3.5 / 24 ≈ 217.7 kcal per hour, times 120 / 3600, which
                    // adds about 7.26.
                    if(time > 0){
                        // Calories for the elapsed part of the current exercise: BMR * MET / 24 per hour
                        if(index >= 0 && index < met_values.length)
                            metValueSum += (defaultBMR * met_values[index] / 24) * time / 3600;
                        else
                            metValueSum += (defaultBMR * default_met / 24) * time / 3600;
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the log reads just below already see the new sum.
                        sharedPreferences.edit().putFloat("metValueSum", metValueSum).apply();
                    }

                    Log.d("dataMetVa", "currentExercisePos: " + sharedPreferences.getInt("currentExercisePosition", 0)+" exercise name: " + exercises.get(sharedPreferences.getInt("currentExercisePosition", 0)).getTitle());
                    Log.d("dataMetVa", "met val individual: " + (index >= 0 && index < met_values.length ? met_values[index] : default_met));
                    Log.d("dataMetVa", "exercise duration: " + time);
                    Log.d("dataMetVa", "metvalue: " + sharedPreferences.getFloat("metValueSum", default_met));

                    // Total workout time gains the same difference in seconds as computed above.
                    long workoutTime = sharedPreferences.getLong("totalWorkoutTime", 0);
                    workoutTime += time;
                    sharedPreferences.edit().putLong("totalWorkoutTime", workoutTime).apply();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Kept in its own try block, so a failure in the bookkeeping above still lets the
                // jump happen.
                try{
                    Log.d("bottomsheetdata", " position in adapter : "+position);
                    // The activity's timer, if one exists, is cancelled before the sheet closes
                    // and the new position is stored.
                    if(activity.exerciseTimer != null){
                        activity.exerciseTimer.cancel();
                    }
                    bottomSheetDialogItem.dismiss();;
                    // The tapped position becomes current and its full duration is stored as
                    // currentDuration, so the next tap's difference for it starts at zero. Both
                    // flags are written before announceExercise is called.
                    sharedPreferences.edit().putInt("currentExercisePosition", position).apply();
                    sharedPreferences.edit().putInt("currentDuration", (int) exercises.get(position).getDuration()).apply();
                    sharedPreferences.edit().putBoolean("isPlaying", true).apply();
                    sharedPreferences.edit().putBoolean("fromBottomSheet", true).apply();

                    activity.announceExercise();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the minutes within the hour of an exercise as text, taking (duration % 3600) / 60 as
     * a float and splitting its string at the dot. A zero fraction returns the integer part, so
     * 600 seconds gives 10.0 and returns 10. Otherwise BigDecimal rounds up to one significant
     * digit, so 90 seconds gives 1.5 and returns 2; whole hours give 0.
     */
    private String convertExerciseDurationToMinutes(Exercise exercise){
        String exerciseMinutes = "0";
        float minutesFloat = 0;
        minutesFloat = (float) (exercise.getDuration() % 3600) / 60;
        String minutesS = ""+minutesFloat;
        try{
            String value = minutesS.split("\\.")[0];
            if(Integer.parseInt((minutesS.split("\\.")[1])) ==0){
                exerciseMinutes = ""+value;
            }else{
                exerciseMinutes = new BigDecimal(minutesFloat).round(new MathContext(1, RoundingMode.UP)).toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return ""+exerciseMinutes;
    }

    @Override
    public int getItemCount() {
        // One row per exercise in the backing list.
        return exercises.size();
    }
}
