/*
 * Shows the end-of-workout screen. It records the finished pack and the clicked day in the
 * "finishedData" JSON list in preferences. It then fills the total time, the rounded stored
 * metValueSum and a seven-day tick strip from stored values, and plays confetti, an applause clip
 * and, after a delay for English users only, a randomly chosen closing clip. The saved "lang"
 * preference is applied to the default locale before inflation, and that default language later
 * decides whether the totals rows are hidden and which language the text-to-speech engine uses.
 * Sharing captures finishLayout into a bitmap with the buttons hidden, writes it to the external
 * cache and sends it through a FileProvider URI in a chooser.
 */
package keto.weightloss.diet.plan.exercise_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseFinishActivity extends AppCompatActivity {
    KonfettiView konfettiView;
    TextToSpeech tts;
    CardView shareCardView, doneCardView;
    SharedPreferences sharedPreferences;
    /**
     * Root layout that ShareFinishPage renders into the shared image.
     */
    RelativeLayout finishLayout;
    /**
     * Set from the "pack_name" intent extra in onCreate and null when the extra is missing; used
     * both as the heading and as the text matched against stored "finishCatName" values.
     */
    String pack_name = "";

    /**
     * Language codes matched by index against langValues when the text-to-speech engine starts;
     * any language not listed falls back to Locale.UK.
     */
    String langKeyWords[] = {"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    /**
     * Same order as langKeyWords, so "es" at index 2 maps to Locale.US and "ru" at index 8 maps to
     * Locale.UK; both arrays must keep equal length and order.
     */
    Locale langValues[] = {Locale.FRENCH, Locale.GERMAN, Locale.US, Locale.ITALIAN, Locale.US, Locale.US, Locale.US, Locale.US, Locale.UK, Locale.JAPANESE};

    /**
     * Chosen at random in onCreate and started by a delayed handler; MediaPlayer.create returns
     * null when it fails, which the handler and lifecycle methods check for.
     */
    MediaPlayer congratsmusic = null;
    MediaPlayer applauseMusic = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved language is applied before super.onCreate and setContentView, so the layout
        // and strings inflated below use it; "en", the default, skips the change.
        try {
            SharedPreferences sh = getSharedPreferences("prefs.xml", MODE_PRIVATE);
            String lang = sh.getString("lang", "en");
            Locale locale = new Locale(lang);
            if (!lang.equals("en"))
                fixupLocale(this, locale);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        try {
            // From API 23 the status bar gets the exercise colour and dark icons via the
            // light-status-bar flag; failures are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.exercise_status));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_exercise_finish);
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);

        pack_name = getIntent().getStringExtra("pack_name");
        TextView heading_text = findViewById(R.id.textViewPack);
        // Without the extra the layout keeps its own heading text.
        if (pack_name != null)
            heading_text.setText(pack_name);

        try {
            // The list is a JSON array of objects holding "finishCatName" and "finishDay"; an
            // empty preference starts a new array.
            String finishedData = sharedPreferences.getString("finishedData", "");
            JSONObject catObject = new JSONObject();
            JSONArray jsonArray;
            if (!finishedData.equals(""))
                jsonArray = new JSONArray(finishedData);
            else
                jsonArray = new JSONArray();

            // Drop the first older entry of this pack before appending the new one
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).has("finishCatName") && jsonArray.getJSONObject(i).getString("finishCatName").contains(pack_name)) {
                    // Only the first entry whose name contains pack_name is examined. For example,
                    // with stored day 3 and dateClicked 5 it is removed and replaced by the new
                    // entry, while an equal day keeps it and a second entry is appended. When
                    // "dateClicked" is absent the comparison uses 555 but the new entry stores 0.
                    if (jsonArray.getJSONObject(i).getInt("finishDay") < sharedPreferences.getInt("dateClicked", 555)) {
                        jsonArray.remove(i);
                    }
                    break;
                }
            }
            catObject.put("finishCatName", pack_name);
            catObject.put("finishDay", sharedPreferences.getInt("dateClicked", 0));
            // Appends at the current end index; the whole array is then rewritten to preferences
            // with apply.
            jsonArray.put(jsonArray.length(), catObject);
            sharedPreferences.edit().putString("finishedData", jsonArray.toString()).apply();
        } catch (Exception e) {
            Log.d("finishedData", "error: " + e.getMessage());
            e.printStackTrace();
        }

        Log.d("dataMetVa", "total met value: " + sharedPreferences.getFloat("metValueSum", 0f) + " , total workout time: " + sharedPreferences.getLong("totalWorkoutTime", 0));

        TextView calorieBurned = findViewById(R.id.caloriesBurned);
        TextView minTotal = findViewById(R.id.minTotal);
        TextView totalWorkoutTime = findViewById(R.id.totalWorkoutTime);
        finishLayout = findViewById(R.id.finishLayout);
        doneCardView = findViewById(R.id.doneCardView);
        shareCardView = findViewById(R.id.shareCardView);

        LinearLayout totalCalorieLayout = findViewById(R.id.totalCalorieLayout);
        LinearLayout totalTimeLayout = findViewById(R.id.totalTimeLayout);
        // Locale.getDefault reflects any change made by fixupLocale above; for a non-English
        // default both totals rows are hidden.
        if (!Locale.getDefault().getLanguage().equals("en")) {
            totalCalorieLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.GONE);
        }

        doneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                // SecondActivity in the task, this one included, and delivers the intent to that
                // instance instead of creating a new one.
                Intent intent = new Intent(ExerciseFinishActivity.this, SecondActivity.class);
                intent.putExtra("fromNotification", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the storage permission is requested at runtime with request code 12,
                // which onRequestPermissionsResult handles; older versions share straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ExerciseFinishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ExerciseFinishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    } else {
                        ShareFinishPage();
                    }
                } else {
                    ShareFinishPage();
                }
            }
        });

        try {
            // totalWorkoutTime is stored in seconds. Below 60 the raw seconds are shown with a
            // "Sec" label; otherwise whole minutes are shown, e.g. 125 shows 2 with "Min" and the
            // remaining 5 seconds are not displayed.
            if (sharedPreferences.getLong("totalWorkoutTime", 0) < 60) {
                totalWorkoutTime.setText("" + sharedPreferences.getLong("totalWorkoutTime", 0));
                minTotal.setText("Sec " + getResources().getString(R.string.total));
            } else {
                long sec = sharedPreferences.getLong("totalWorkoutTime", 0);
                long min = sec / 60;
                long secLeft = sec % 60;
                totalWorkoutTime.setText("" + min);
                minTotal.setText("Min " + getResources().getString(R.string.total));
            }
            // Rounded to the nearest whole number, e.g. 42.5 shows 43.
            calorieBurned.setText("" + Math.round(sharedPreferences.getFloat("metValueSum", 0f)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        konfettiView = findViewById(R.id.viewKonfetti);
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                try {
                    // The engine language follows the current default locale through the paired
                    // arrays, e.g. a default of "de" selects Locale.GERMAN.
                    if (Arrays.asList(langKeyWords).contains(Locale.getDefault().getLanguage()))
                        tts.setLanguage(langValues[Arrays.asList(langKeyWords).indexOf(Locale.getDefault().getLanguage())]);
                    else
                        tts.setLanguage(Locale.UK);
                    Log.d("", "status id : " + status + " success id : " + TextToSpeech.SUCCESS);
                    // The progress listener is attached only on successful initialisation, and its
                    // callbacks do nothing.
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {

                            }

                            @Override
                            public void onDone(String utteranceId) {

                            }

                            @Override
                            public void onError(String utteranceId) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            TextView dayOneText = findViewById(R.id.dayOneText);
            TextView dayTwoText = findViewById(R.id.dayTwoText);
            TextView dayThreeText = findViewById(R.id.dayThreeText);
            TextView dayFourText = findViewById(R.id.dayFourText);
            TextView dayFiveText = findViewById(R.id.dayFiveText);
            TextView daySixText = findViewById(R.id.daySixText);
            TextView daySevenText = findViewById(R.id.daySevenText);

            ImageView dayOneTick = findViewById(R.id.dayOneTick);
            ImageView dayTwoTick = findViewById(R.id.dayTwoTick);
            ImageView dayThreeTick = findViewById(R.id.dayThreeTick);
            ImageView dayFourTick = findViewById(R.id.dayFourTick);
            ImageView dayFiveTick = findViewById(R.id.dayFiveTick);
            ImageView daySixTick = findViewById(R.id.daySixTick);
            ImageView daySevenTick = findViewById(R.id.daySevenTick);

            if (!sharedPreferences.getString("finishedData", "").equals("")) {
                // The parsed array is not read further, so this parse acts only as a check:
                // invalid JSON skips the tick strip and the week heading through the catch below.
                JSONArray jsonArray = new JSONArray(sharedPreferences.getString("finishedData", ""));
                // Stored count plus one; the remainder modulo 7 is how many day ticks replace
                // their numbers, e.g. stored 8 gives 9, remainder 2, so days one and two are
                // ticked.
                int homeWorkoutDayCount = sharedPreferences.getInt("homeWorkoutDayCount", 0) + 1;
                switch (homeWorkoutDayCount % 7) {
                    // A remainder of 0 ticks all seven days, e.g. stored 6 gives 7.
                    case 0:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE);
                        daySixTick.setVisibility(View.VISIBLE);
                        daySevenText.setVisibility(View.GONE);
                        daySevenTick.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE);
                        daySixTick.setVisibility(View.VISIBLE);
                        break;
                }

                if (pack_name != null) {
                    // Integer division: a count of 9 gives week 2, and a count of 7 also gives
                    // week 2, so the day that completes a week already shows the next week number.
                    int week = (homeWorkoutDayCount / 7) + 1;
                    heading_text.setText(pack_name + " " + getResources().getString(R.string.week) + " " + week);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The confetti uses three colours, directions from 200 to 359 degrees and speeds 3 to 5,
        // and each particle fades out within 3000 ms. It is emitted along y -50 across x from -50
        // to the view width plus 50, and streamFor emits 300 particles per second for 3000 ms.
        konfettiView.build()
                .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                .setDirection(200.0, 359.0)
                .setSpeed(03f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, Float.valueOf(konfettiView.getWidth() + 50f), -50f, Float.valueOf(-50f))
                .streamFor(300, 3000L);

        // The applause starts immediately, alongside the confetti.
        applauseMusic = MediaPlayer.create(this, R.raw.applause);
        applauseMusic.start();
        Random rand = new Random();
        // nextInt(3) yields 0, 1 or 2; 0 falls to the default clip.
        int r = rand.nextInt(3);
        switch (r) {
            case 1:
                congratsmusic = MediaPlayer.create(this, R.raw.day_end2);
                break;
            case 2:
                congratsmusic = MediaPlayer.create(this, R.raw.day_end3);
                break;
            default:
                congratsmusic = MediaPlayer.create(this, R.raw.day_end1);
        }

        // After 6300 ms the closing clip plays only if the saved "lang" is "en"; the preference is
        // read again at that moment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getSharedPreferences("prefs.xml", MODE_PRIVATE).getString("lang", "en").equals("en")) {
                    if(congratsmusic != null)
                        congratsmusic.start();
                }
            }
        }, 6300L);
    }

    @Override
    protected void onStop() {
        // Only the closing clip is stopped here; the applause player is stopped and released in
        // onDestroy.
        try {
            if (congratsmusic != null)
                congratsmusic.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each player is stopped in its own try, so a failure with one still lets the other be
        // stopped and released.
        try {
            if (congratsmusic != null)
                congratsmusic.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (applauseMusic != null) {
                applauseMusic.stop();
                applauseMusic.release();
                // Nulled after release so the player is not touched again.
                applauseMusic = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 12 is the share button's request; sharing proceeds whatever grantResults holds.
        if (requestCode == 12) {
            // The image is written to the app's external cache, which needs no storage permission
            ShareFinishPage();
        }
    }

    /**
     * Hides both buttons so the capture shows only the summary, renders finishLayout to a bitmap,
     * saves it and opens a share chooser, then shows the buttons again. The capture happens before
     * the chooser starts, so restoring the buttons does not affect the image.
     */
    public void ShareFinishPage() {
        try {
            doneCardView.setVisibility(View.INVISIBLE);
            shareCardView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Bitmap bitmap = getBitmapFromView(finishLayout);
            try {
                // The image goes into my_images under the external cache with a fixed file name,
                // so each share overwrites the previous file.
                File file = new File(getExternalCacheDir(), "my_images/");
                file.mkdirs();
                File file1 = new File(file, "Image_123.png");
                FileOutputStream out = new FileOutputStream(file1);
                try {
                    if (bitmap != null)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Makes the file readable for all users at file level; the receiving app gets
                    // access through the FileProvider URI and the read grant.
                    file1.setReadable(true, false);
                    Log.d("shareimage", "bitmap set");
                } catch (Exception e) {
                    Log.d("shareimage", "bitmap error " + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    String shareBody = getResources().getString(R.string.take_a_look_at) + " " + getResources().getString(R.string.app_name);
                    String text = shareBody + " " + getResources().getString(R.string.link_start);
                    // The share text ends with the link_start string followed directly by the
                    // package name.
                    String full_text = text + getPackageName();
                    Uri uri = null;
                    // The authority is the package name plus a fixed suffix and must match a
                    // FileProvider declared with that authority. Otherwise getUriForFile throws
                    // IllegalArgumentException, which the outer catch handles.
                    uri = FileProvider.getUriForFile(this,
                            this.getPackageName() + ".my.package.name.provider",
                            file1);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, full_text);
                    // Lets the app chosen in the chooser open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            doneCardView.setVisibility(View.VISIBLE);
            shareCardView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; createBitmap throws for a
     * zero width or height, e.g. before layout, and ShareFinishPage catches that.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // With no background drawable the bitmap is filled with white before the view draws over
        // it.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Switches the default locale and the resources configuration to the given locale only when
     * the current configuration's language is English and differs from it. A non-English system
     * locale is left as it is, e.g. a saved "fr" on a German device changes nothing.
     */
    public static void fixupLocale(Context context, Locale locale) {
        try {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            Locale systemLocale = getLocale(conf);
            if (systemLocale != null && !systemLocale.equals(locale)) {
                if (systemLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                    Locale.setDefault(locale);
                    // Changes are made on a copy, which updateConfiguration then applies.
                    conf = new Configuration(conf);
                    // setLocale exists from API 17; below that the copied configuration keeps its
                    // old locale and only the default locale changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        conf.setLocale(locale);
                    }
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the configuration's primary locale, taken from the locale list from API 24 and from
     * the single locale field before that; null only if reading it throws.
     */
    private static Locale getLocale(Configuration conf) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return conf.getLocales().get(0);
            else
                return conf.locale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
