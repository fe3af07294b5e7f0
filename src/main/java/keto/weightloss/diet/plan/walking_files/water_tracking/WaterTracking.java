/*
 * Runs a daily water-intake screen: the user picks a serving size on a horizontal picker, taps to
 * log it, and the screen updates a wave fill, a running millilitre total and a motivational
 * message. Progress is persisted in the "prefs.xml" shared preferences, so onCreate first resets
 * the day's totals and milestone flags when the stored date is older than today, then reloads them
 * before drawing. drinkwater adds the selected serving, persists both the millilitre total and a
 * percentage for the wave, and calls waterDataChanges, which picks the message for the total and
 * fires confetti once per milestone per day. On first launch it also schedules a persisted
 * reminder job, and it loops background audio while the screen is visible.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.JobSchedulerService;

import me.itangqi.waveloadingview.WaveLoadingView;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Acts as its own listener for the picker: item changes set the serving size, and scroll start and
 * end give haptic and sound feedback.
 */
public class WaterTracking extends AppCompatActivity implements DiscreteScrollView.ScrollStateChangeListener<WaterTrackAdapter.ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<WaterTrackAdapter.ViewHolder> {

    private DiscreteScrollView waterPicker;
    WaveLoadingView mWaveLoadingView;
    TextView totalTextView, motivationTextView, victoryAmount;
    ImageView waterLevelImageView, victoryImageView;
    /**
     * Serving size in millilitres added per tap; 250 matches position 1, where onCreate scrolls
     * the picker, and onCurrentItemChanged overwrites it per position.
     */
    int selectedWaterAmount = 250;
    MediaPlayer mp, drinking, goal_achieved, tick;
    Vibrator vibe;
    KonfettiView konfettiView;
    List<String> waterLevel;
    /**
     * Daily goal in millilitres and the denominator for the wave percentage; the thresholds in
     * waterDataChanges and drinkwater are written as literals, so changing this field does not
     * move them.
     */
    int total = 4000;
    /**
     * Wave fill as an integer percent of total, summed per drink with truncation, so it lags the
     * true ratio: sixteen 250 ml drinks give 16 × 6 = 96 rather than 100.
     */
    int waterAmount = 0;
    /**
     * Millilitres logged today; drives the message bands and the 15,000 ml refusal.
     */
    int todaysTotal = 0;
    SharedPreferences sharedPreferences;
    /**
     * Today's date as dd/MM/yyyy, used as a preference key under which drinkwater stores the day's
     * total, giving each date its own entry.
     */
    String preferenceKey = "";

    /**
     * Set only while drinkwater starts the goal sound, so the drink sound is skipped on that tap.
     */
    boolean isPlayingGoalAchieved = false;
    /**
     * True when no limit alert is showing; keeps repeated taps from stacking dialogs.
     */
    boolean dismissingAlert = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_tracking);

        // Background, goal and tick players are created once here; the drink player is recreated
        // on each tap in drinkwater.
        mp = MediaPlayer.create(this, R.raw.water_background);
        goal_achieved = MediaPlayer.create(this, R.raw.drink_goal_achieved);
        tick = MediaPlayer.create(this, R.raw.tick);
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        konfettiView = findViewById(R.id.viewKonfetti);

        // All counters, milestone flags and the stored date used by this class live in this one
        // store.
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);

        mWaveLoadingView = findViewById(R.id.waveLoadingView);
        totalTextView = findViewById(R.id.totalWaterIntake);
        victoryAmount = findViewById(R.id.victoryAmount);
        motivationTextView = findViewById(R.id.motivationTextView);
        waterLevelImageView = findViewById(R.id.waterLevelImageView);
        victoryImageView = findViewById(R.id.victoryImageView);

        // Order must match the position mapping in onCurrentItemChanged, which assigns 150, 250,
        // 300, 500, 750 and 1000 ml to positions 0 to 5.
        waterLevel = new ArrayList<>();
        waterLevel.add(getString(R.string.one_fifty));
        waterLevel.add(getString(R.string.two_fifty));
        waterLevel.add(getString(R.string.three_hundred));
        waterLevel.add(getString(R.string.five_hundred));
        waterLevel.add(getString(R.string.seven_fifty));
        waterLevel.add(getString(R.string.thousand));

        waterPicker = (DiscreteScrollView) findViewById(R.id.water_picker);
        waterPicker.setSlideOnFling(true);
        waterPicker.setAdapter(new WaterTrackAdapter(waterLevel));
        waterPicker.addOnItemChangedListener(this);
        waterPicker.addScrollStateChangeListener(this);
        // Starts on the second item, matching the 250 ml default in selectedWaterAmount.
        waterPicker.scrollToPosition(1);
        waterPicker.setItemTransitionTimeMillis(50);

        // Today's key and the stored date share this format, so parsing yields midnight and the
        // comparison below works at day granularity.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String today_date = sdf.format(c);
        preferenceKey = today_date;

        String previousDate = sharedPreferences.getString("fCurrentDate", "");

        // An empty stored date means no earlier visit, so nothing is reset.
        if (previousDate != null && !previousDate.equals("")) {
            try {
                Date date1 = sdf.parse(previousDate);
                Date date2 = sdf.parse(today_date);
                // Only a strictly later day resets; the same day or an earlier one, as when the
                // clock moves back, keeps the stored totals. Per-date entries written by
                // drinkwater are not cleared here.
                if (date2.getTime() > date1.getTime()) {
                    sharedPreferences.edit().putBoolean("goodStart", false).apply();
                    sharedPreferences.edit().putBoolean("keepGoing", false).apply();
                    sharedPreferences.edit().putBoolean("doingGreat", false).apply();
                    sharedPreferences.edit().putBoolean("almostThere", false).apply();
                    sharedPreferences.edit().putBoolean("goalAchieved", false).apply();
                    sharedPreferences.edit().putInt("wateramount", 0).apply();
                    sharedPreferences.edit().putInt("todaysTotal", 0).apply();

                    Log.d("ewfhsfhesjf", "here");
                }
            } catch (ParseException e) {
                // On a parse failure the reset is skipped and the old totals stay, though the
                // stored date is still overwritten below.
                e.printStackTrace();
            }
        }
        // Written after the check so the next launch compares against today.
        sharedPreferences.edit().putString("fCurrentDate", today_date).apply();


        // Loaded after the possible reset, so a new day starts from zero.
        waterAmount = sharedPreferences.getInt("wateramount", 0);
        todaysTotal = sharedPreferences.getInt("todaysTotal", 0);

        Log.e("waterTrackerJSON json", sharedPreferences.getInt("todaysTotal", 0) + "");

        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(todaysTotal);


        totalTextView.setText(getResources().getString(R.string.total_water_text, "" + yourFormattedString));
        victoryAmount.setText("" + yourFormattedString);

        // Clamps only the displayed fill; the stored percentage can run far higher, e.g. sixty 250
        // ml drinks reach 60 × 6 = 360.
        if (waterAmount >= 96) {
            waterAmount = 96;
        }
        mWaveLoadingView.setProgressValue(waterAmount);

        waterDataChanges();

        // schedule the water reminder job once
        Log.d("thetimeis", "between " + sharedPreferences.getBoolean("WaterRemind", true));
        // WaterRemind defaults to true and is flipped before scheduling, so the job is scheduled
        // once for as long as these preferences are kept; clearing them schedules it again.
        if (sharedPreferences.getBoolean("WaterRemind", true)) {
            sharedPreferences.edit().putBoolean("WaterRemind", false).apply();
            getJobInfoForFutureTask();
            Log.d("thetimeis", "between " + sharedPreferences.getBoolean("WaterRemind", true));
        }

        // Started after the views are set up; onStop stops this loop.
        playSound();

    }

    /**
     * Vibrates for the given number of milliseconds.
     */
    private void vibratePhone(int timeVibrate) {
        vibe.vibrate(timeVibrate);
    }

    /**
     * Stops all four players when the screen leaves view; onDestroy releases only the drink
     * player.
     */
    @Override
    protected void onStop() {
        if (mp != null) {
            mp.stop();
        }
        if (drinking != null) {
            drinking.stop();
        }
        if (goal_achieved != null) {
            goal_achieved.stop();
        }
        if (tick != null) {
            tick.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Nulled after release so the null checks here and in drinkwater skip it.
        if (drinking != null) {
            drinking.release();
            drinking = null;
        }
        super.onDestroy();
    }


    /**
     * Loops the background track; called once from onCreate.
     */
    private void playSound() {
        mp.start();
        mp.setLooping(true);
    }

    /**
     * Schedules a one-off run of JobSchedulerService under job id 1, no sooner than one hour from
     * now and with no network requirement. setPersisted keeps it across reboots, which the
     * platform allows only when the app holds the boot-completed permission; any failure is logged
     * and swallowed.
     */
    private void getJobInfoForFutureTask() {
        try {
            JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(this, JobSchedulerService.class);
            JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                    .setMinimumLatency(60 * 60 * 1000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setPersisted(true)
                    .build();

            jobScheduler.schedule(jobInfo);
            Log.d("jobshedulevent", "before sending");

        } catch (Exception ex) {
            Log.d("jobshedulevent", "error : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Takes the tapped View, the click-handler signature. It re-reads both counters from
     * preferences rather than trusting the fields, adds the serving, persists, refreshes texts and
     * message, handles the goal celebration, plays a sound and updates the wave.
     */
    public void drinkwater(View view) {
        // The limit is checked before adding, so the last accepted drink can overshoot: 14,900 ml
        // plus 1,000 ml gives 15,900 ml, and later taps show the alert instead.
        if (todaysTotal < 15000) {
            vibratePhone(100);
            waterAmount = sharedPreferences.getInt("wateramount", 0);
            // Integer division truncates per drink: 250 × 100 / 4000 = 6, not 6.25, and 150 ml
            // adds 3, so the fill lags the real share of the goal.
            waterAmount = waterAmount + (selectedWaterAmount * 100) / total;
            todaysTotal = sharedPreferences.getInt("todaysTotal", 0);
            todaysTotal = todaysTotal + selectedWaterAmount;
            sharedPreferences.edit().putInt("todaysTotal", todaysTotal).apply();

            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String yourFormattedString = formatter.format(todaysTotal);
            totalTextView.setText(getResources().getString(R.string.total_water_text, "" + yourFormattedString));
            victoryAmount.setText("" + yourFormattedString);

            waterDataChanges();

            // Fires once per day when a tap lands the total in 4,000 to 4,999 ml. With servings of
            // at most 1,000 ml a tap from below 4,000 can reach only 4,999 (3,999 + 1,000), so
            // each first crossing is caught unless the flag is already set.
            if (todaysTotal >= 4000 && todaysTotal < 5000 && !sharedPreferences.getBoolean("goalAchieved", false)) {
                isPlayingGoalAchieved = true;
                sharedPreferences.edit().putBoolean("goalAchieved", true).apply();
                goal_achieved.start();
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(300, 3000L);
            }

            // Releases the previous tap's player before creating a new one, so old players are
            // freed.
            if (drinking != null) {
                drinking.release();
            }
            drinking = MediaPlayer.create(this, R.raw.drink_sound);
            // Skips the drink sound when the goal sound has just started, then clears the flag for
            // the next tap.
            if (!isPlayingGoalAchieved)
                drinking.start();

            isPlayingGoalAchieved = false;

            Log.d("currentamount", "water amount = " + waterAmount);

            // Stores the unclamped percentage; only the view gets the 95 cap below.
            sharedPreferences.edit().putInt("wateramount", waterAmount).apply();
            if (waterAmount >= 95)
                waterAmount = 95;
            mWaveLoadingView.setProgressValue(waterAmount);
            mWaveLoadingView.startAnimation();

            // store today's total under the date key
            sharedPreferences.edit().putInt(preferenceKey, todaysTotal).apply();
        } else {
            // Shows the 15 L notice one at a time: dismissingAlert is cleared when the dialog is
            // built and restored by its dismiss listener, so taps while it is open do nothing.
            AlertDialog alert = null;
            try {
                if (dismissingAlert) {
                    dismissingAlert = false;
                    alert = new AlertDialog.Builder(this).create();
                    alert.setMessage("You shouldn't be drinking more than 15L in a day");
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alert.show();
                }

                // alert stays null when a dialog was already open, so the listener is attached
                // only to the one just shown.
                if (alert != null) {
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            Log.d("alfskfjs", dismissingAlert + " alert dialog before");

                            dismissingAlert = true;

                            Log.d("alfskfjs", dismissingAlert + " alert dialog after");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the picker settles on an item; a null holder is ignored and the previous serving
     * size stays.
     */
    @Override
    public void onCurrentItemChanged(@Nullable WaterTrackAdapter.ViewHolder holder, int position) {
        if (holder != null) {
            int pos = position;
            Log.d("currentamount", " amount = " + waterLevel.get(pos));

            // Positions outside 0 to 5 leave the image and serving unchanged.
            if (pos == 0) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_plate));
                selectedWaterAmount = 150;
            } else if (pos == 1) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_water_tea));
                selectedWaterAmount = 250;
            } else if (pos == 2) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mug_water));
                selectedWaterAmount = 300;
            } else if (pos == 3) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_glass));
                selectedWaterAmount = 500;
            } else if (pos == 4) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_coffee_pot));
                selectedWaterAmount = 750;
            } else if (pos == 5) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_fooddrink));
                selectedWaterAmount = 1000;
            }

            holder.selectedTextColor();
        }
    }

    /**
     * Chooses the message and icon from todaysTotal in 1,000 ml bands. For each band from 1 to
     * 3,999 ml a preference flag lets its confetti burst play once per day, and the bursts grow
     * with each band; the new-day reset in onCreate clears the flags. Because onCreate also calls
     * this, reopening mid-band shows the message without repeating confetti: 1,250 ml falls in the
     * keep-going band and bursts only if keepGoing is false.
     */
    public void waterDataChanges() {

        // Zero gets a prompt and no flag or confetti.
        if (todaysTotal == 0) {
            motivationTextView.setText(getResources().getString(R.string.drink_some_water));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tap_water));
        } else if (todaysTotal < 1000) {
            motivationTextView.setText(getResources().getString(R.string.good_start));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_clap));
            if (!sharedPreferences.getBoolean("goodStart", false)) {
                sharedPreferences.edit().putBoolean("goodStart", true).apply();
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(50, 1000L);

            }
        } else if (todaysTotal < 2000) {
            motivationTextView.setText(getResources().getString(R.string.keep_going));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));

            if (!sharedPreferences.getBoolean("keepGoing", false)) {
                sharedPreferences.edit().putBoolean("keepGoing", true).apply();
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(100, 1500L);
            }
        } else if (todaysTotal < 3000) {
            motivationTextView.setText(getResources().getString(R.string.doing_great));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_smile));

            if (!sharedPreferences.getBoolean("doingGreat", false)) {
                sharedPreferences.edit().putBoolean("doingGreat", true).apply();

                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(150, 2000L);
            }
        } else if (todaysTotal < 4000) {
            motivationTextView.setText(getResources().getString(R.string.almost_there));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_finish));

            if (!sharedPreferences.getBoolean("almostThere", false)) {
                sharedPreferences.edit().putBoolean("almostThere", true).apply();
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(200, 2500L);
            }
        } else {
            // At 4,000 ml or more no confetti fires here; the goal burst is handled in drinkwater.
            motivationTextView.setText(getResources().getString(R.string.goal_achieved));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_victory));
        }
    }


    /**
     * Required by the scroll listener interface; no per-frame work is done.
     */
    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable WaterTrackAdapter.ViewHolder currentHolder, @Nullable WaterTrackAdapter.ViewHolder newCurrent) {

    }

    /**
     * Short buzz and a text colour change on the current item when a drag begins.
     */
    @Override
    public void onScrollStart(@NonNull WaterTrackAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        vibratePhone(50);
        currentItemHolder.changeTextColor();
    }

    /**
     * Buzz and tick when the picker settles; a tick still playing is stopped first.
     */
    @Override
    public void onScrollEnd(@NonNull WaterTrackAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        vibratePhone(50);
        if (tick.isPlaying())
            tick.stop();
        tick.start();
    }

    /**
     * Click-handler signature; opens WaterOptionsDialog over this screen.
     */
    public void adjustNotification(View view) {
        new WaterOptionsDialog(WaterTracking.this).show();
    }

    /**
     * Click-handler signature; opens the WaterHistory screen.
     */
    public void seeGraph(View view) {
        startActivity(new Intent(this, WaterHistory.class));
    }
}
