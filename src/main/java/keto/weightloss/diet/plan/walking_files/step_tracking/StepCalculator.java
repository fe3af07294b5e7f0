/*
 * Shows the user's steps for the last seven days as a bar chart with an average line, read from
 * Google Fit after the user grants read access to step data. Two async reads fill the shared
 * walkCount list: a daily-total read inserts today's count at index 6, and a bucketed history read
 * appends one count per earlier day. Once walkCount holds at least seven entries, the column data,
 * average line and weekday axis are built and set on the chart. If it holds fewer, the whole read
 * is started again. The step card can also be saved as a JPEG and shared through a chooser.
 */
package keto.weightloss.diet.plan.walking_files.step_tracking;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zenrarel.utils.CalDateUtilKt;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * Needs a layout with the chart, the three text views and the stepsData card, plus the colour and
 * string resources used below.
 */
public class StepCalculator extends AppCompatActivity {

    public static final String TAG = "StepCounter";
    public static final String LOG_TAG = "StepCounters";
    /**
     * Used both when asking for Fit permissions and when checking the result in onActivityResult,
     * so both sides must keep this same value.
     */
    private static final int REQUEST_OAUTH_REQUEST_CODE = 4097;
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 4097;
    FitnessOptions fitnessOptions;
    private ComboLineColumnChartView chart;
    private ComboLineColumnChartData data;
    /**
     * Shadowed by a local list in generateColumnData, so this field is not the one filled there.
     */
    List<SubcolumnValue> values;
    SharedPreferences sharedPreferences;
    TextView textView;
    TextView averageSteps;
    TextView averageStepsCount;
    /**
     * Counts history buckets seen by printData; only the first six count towards dataSetSize.
     */
    int xCount = 0;
    /**
     * Daily step counts, oldest first, with today's total meant for index 6; generateColumnData
     * and generateLineData read indices 0 to 6.
     */
    ArrayList<Integer> walkCount;
    CardView stepsDataView;
    boolean enterBuckets = false;
    /**
     * Number of non-empty data sets among the first six buckets, used to decide how many leading
     * days are zeroed.
     */
    int dataSetSize = 0;
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    private boolean hasLines = true;

    @Override
    public void onBackPressed() {
        // Returns to SecondActivity, clearing activities above it, and finishes this one rather
        // than relying on the default back behaviour.
        try {
            Intent intent = new Intent(StepCalculator.this, SecondActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("target", "none");
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_calculator);

        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        textView = findViewById(R.id.textView2);
        averageSteps = findViewById(R.id.avgStepsTextView);
        averageStepsCount = findViewById(R.id.averageStepsCount);
        chart = findViewById(R.id.chart);
        chart.setZoomEnabled(false);
        walkCount = new ArrayList<Integer>();
        stepsDataView = findViewById(R.id.stepsData);
        fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();
        // Without the read scopes for both step data types, the Fit reads would fail, so the user
        // is asked first and the data is read only after the result comes back.
        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(this), fitnessOptions)
        ) {
            GoogleSignIn.requestPermissions(
                    this,
                    REQUEST_OAUTH_REQUEST_CODE,
                    GoogleSignIn.getLastSignedInAccount(this),
                    fitnessOptions);
        } else {
            accessGoogleFit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the permission request starts the read; a cancelled request
        // leaves the chart unfilled.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                accessGoogleFit();
            }
        }

    }

    private ColumnChartData generateColumnData() {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        int totalSteps = 0;


        for (int i = 0; i < walkCount.size(); i++) {
            Log.d("finaltotalsize", "real size =  " + walkCount.get(i) + " , count = " + dataSetSize);
        }

        if (walkCount.isEmpty()) {
            walkCount.set(0, 0);
            walkCount.set(1, 0);
            walkCount.set(2, 0);
            walkCount.set(3, 0);
            walkCount.set(4, 0);
            walkCount.set(5, 0);
            walkCount.set(6, 0);
        }

        // Days without recorded data at the start of the week are shown as zero
        if (dataSetSize == 0) {
            for (int i = 0; i < 6; i++) {
                walkCount.set(i, 0);
            }
        } else if (dataSetSize == 1) {
            for (int i = 0; i < 5; i++) {
                walkCount.set(i, 0);
            }
        } else if (dataSetSize == 2) {
            for (int i = 0; i < 4; i++) {
                walkCount.set(i, 0);
            }
        } else if (dataSetSize == 3) {
            for (int i = 0; i < 3; i++) {
                walkCount.set(i, 0);
            }
        } else if (dataSetSize == 4) {
            for (int i = 0; i < 2; i++) {
                walkCount.set(i, 0);
            }
        } else if (dataSetSize == 5) {
            walkCount.set(0, 0);
        }

        // Exactly seven columns, one per day, so walkCount must have at least seven entries or
        // get(i) throws.
        for (int i = 0; i < 7; ++i) {

            values = new ArrayList<SubcolumnValue>();
            // Runs once, giving each column a single subcolumn in the bar colour.
            for (int j = 0; j < 1; ++j) {
                totalSteps = totalSteps + walkCount.get(i);
                values.add(new SubcolumnValue(walkCount.get(i), getResources().getColor(R.color.bar_color)));
            }

            columns.add(new Column(values));
        }

        for (int i = 0; i < walkCount.size(); i++) {
            Log.d("finaltotalsize", "size =  " + String.valueOf(walkCount.get(i)) + " , count = " + i);
        }

        Date c = new Date();
        // Integer division truncates; for example a total of 20000 gives 2857, shown as "2,857" by
        // the grouping format.
        long averageStepsValue = totalSteps / 7;
        DecimalFormat df = new DecimalFormat("#,###,###");
        // Turns the long back into an int for the formatter; this only works while the average
        // fits in an int.
        int parsedAverageStepsCount = Integer.parseInt(String.valueOf(averageStepsValue));
        String formattedAverageSteps = df.format(parsedAverageStepsCount);
        averageSteps.setText(getResources().getString(R.string.average_steps_text, formattedAverageSteps));
        averageStepsCount.setText(formattedAverageSteps);

        return new ColumnChartData(columns);
    }

    private LineChartData generateLineData() {

        List<Line> lines = new ArrayList<Line>();

        int totalSteps = 0;

        // Recomputes the same seven-day total so that the line's height matches the average text.
        for (int i = 0; i < 7; ++i) {
            totalSteps = totalSteps + walkCount.get(i);
        }

        int avgCount = totalSteps / 7;

        for (int i = 0; i < 1; ++i) {

            List<PointValue> values = new ArrayList<>();
            // Nine points from x = -1 to x = 7 make the flat line reach past both edge columns,
            // which sit at x = 0 to 6.
            for (int j = -1; j < 8; j++) {
                values.add(new PointValue(j, avgCount));
            }

            Line line = new Line(values);
            line.setColor(getResources().getColor(R.color.step_count_color));
            // Point labels show the average value on the line, while setHasPoints(false) hides the
            // markers themselves.
            line.setHasLabels(true);
            line.setHasLines(hasLines);
            line.setHasPoints(false);

            lines.add(line);
        }

        LineChartData lineData = new LineChartData(lines);

        return lineData;

    }

    private void generateDefaultData() {

        // Column data must be built first because it also writes the average text views.
        data = new ComboLineColumnChartData(generateColumnData(), generateLineData());

        // hasAxes is initialised to true and not changed here, so the labelled axis branch is the
        // one taken.
        if (hasAxes) {
            List<String> days = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
            // Moves today back by i days, from -6 up to 0, so labels run oldest to today in the
            // same order as walkCount.
            for (int i = -6; i < 1; i++) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_WEEK, i);
                Date result = c.getTime();
                String day = sdf.format(result);
                // Keeps only the first letter of the localised weekday name, for example "Monday"
                // becomes "M"; different days can share a letter.
                String dayVal = day.substring(0, 1);
                days.add(dayVal);
                Log.d("weekdayis", day + " date : " + result);

            }

            Axis axisX = new Axis();
            axisX.setHasTiltedLabels(true);

            List<AxisValue> axisValuesX = new ArrayList<>();

            for (int i = 0; i < days.size(); ++i) {
                // Label positions 0 to 6 match the x positions of the seven columns.
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(days.get(i));
                axisValuesX.add(axisValue);

            }
            axisX.setTextColor(getResources().getColor(R.color.black));

            // The bottom axis placed on the chart is this one, built from the weekday labels.
            Axis axisY = new Axis(axisValuesX);

            data.setAxisXBottom(axisY);
            Axis axisY1 = new Axis().setHasLines(true).setHasTiltedLabels(false);

        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        chart.setComboLineColumnChartData(data);

    }

    private void accessGoogleFit() {

        try {

            Calendar startCal = Calendar.getInstance();
            Date now = new Date();
            // The six days before today, each bucket one calendar day; today's steps come from the daily total
            startCal.setTime(CalDateUtilKt.removeTime(now));
            // The history range ends at the value CalDateUtilKt.removeTime gives for now, so today
            // is left to the daily-total read below.
            long endTime = startCal.getTimeInMillis();
            startCal.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = startCal.getTimeInMillis();
            DateFormat dateFormat = DateFormat.getDateInstance();

            // Aggregating into one-day buckets gives one data set per day, each normally holding
            // one summed step point.
            DataReadRequest readRequest = new DataReadRequest.Builder().aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA).setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS).bucketByTime(1, TimeUnit.DAYS).build();

            Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                    .addOnSuccessListener(new OnSuccessListener<DataSet>() {
                        @Override
                        public void onSuccess(DataSet dataSet) {
                            // An empty set means no steps today, so the count is 0; otherwise the
                            // first point's steps field is used.
                            long total = dataSet.isEmpty() ? 0 : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                            try {
                                // Inserting at index 6 needs at least six entries already in the
                                // list; if there are fewer, the insert throws, is logged here, and
                                // today's value is lost for this round.
                                walkCount.add(6, (int) total);
                            } catch (Exception e) {
                                Log.i(TAG, "Textview error " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w(TAG, "There was a problem getting the step count.", e);
                        }
                    });

            // Both reads run at the same time with no ordering between their callbacks, so which
            // list slots get filled depends on which one finishes first.
            try {
                Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .readData(readRequest)
                        .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                            @Override
                            public void onSuccess(DataReadResponse dataReadResponse) {
                                try {
                                    printData(dataReadResponse);
                                } catch (Exception e) {
                                    Log.d("oneweekstep", "There is error getting some data and error is : " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.d("oneweekstep", "There is error getting data and error is : " + e.getMessage());
                            }
                        });

            } catch (Exception e) {
                Log.d("oneweekstep", "There is error getting data and error is : " + e.getMessage());
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.d(LOG_TAG, "fitness error " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void printData(DataReadResponse dataReadResult) {

        // Aggregated reads normally come back as buckets; the plain data-set branch only appends
        // values and does not touch xCount or dataSetSize.
        if (dataReadResult.getBuckets().size() > 0) {
            Log.i(TAG, "Number of returned buckets of DataSets is: " + dataReadResult.getBuckets().size() + " ,walkcount : " + walkCount.size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                // Only the first six buckets add to dataSetSize, which matches the six days the
                // request covers.
                xCount++;
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet);
                    if (xCount <= 6) {
                        if (!dataSet.getDataPoints().isEmpty()) {
                            dataSetSize++;
                        }
                    }
                }
            }

            // Fewer than seven counts means today's insert or some day's data is still missing, so
            // both reads run again; each retry appends more history values to the same list.
            if (walkCount.size() < 7) {
                accessGoogleFit();
            } else {
                generateDefaultData();
            }


        } else if (dataReadResult.getDataSets().size() > 0) {
            Log.i(TAG, "Number of returned DataSets is: " + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet);
            }

            if (walkCount.size() < 7) {
                accessGoogleFit();
            } else {
                generateDefaultData();
            }

        }

    }

    /**
     * Appends one int per field of each data point, so an aggregate step point adds its steps
     * value as one day's entry.
     */
    private void dumpDataSet(DataSet dataSet) {

        try {
            DateFormat dateFormat = DateFormat.getTimeInstance();
            // An empty day adds nothing, which leaves the list shorter than the number of days;
            // the leading-zero step in generateColumnData is what makes up for it.
            if (dataSet.getDataPoints().isEmpty()) {
                Log.i("oneweekstep", "data set size empty : " + dataSet.getDataPoints().size());
            } else {
                for (DataPoint dp : dataSet.getDataPoints()) {
                    for (Field field : dp.getDataType().getFields()) {
                        // A non-integer field value throws here, and the catch below skips the
                        // remaining points of that set.
                        int z = Integer.parseInt(dp.getValue(field).toString());
                        walkCount.add(z);
                    }
                }
            }

        } catch (Exception e) {
            Log.i("oneweekstep", "some error: " + e.getMessage());
            e.printStackTrace();
        }

    }

    public void shareStepTracking(View view) {

        // From API 23 on, storage write access is granted at runtime; if it has not been granted,
        // this call only asks for it and shares nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        12);
            } else {

                ShareSevenDayTrack();

            }
        } else {
            ShareSevenDayTrack();
        }

    }

    public void ShareSevenDayTrack() {

        // Renders the on-screen step card as it looks now, so the chart should already be drawn.
        Bitmap b = getBitmapFromView(stepsDataView);
        File sdCard = Environment.getExternalStorageDirectory();
        File file = new File(sdCard.getAbsolutePath() + "/DCIM/Camera/image.jpg");
        try {
            // Returns false if the file already exists, and the stream below then overwrites it,
            // so each share replaces the previous image.
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            // JPEG at quality 100; any write error is only logged and the share still goes ahead
            // with whatever file is there.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();

            Log.d("shareimage", "bitmap set");

        } catch (Exception e) {
            Log.d("shareimage", "bitmap error " + e.getMessage());
            e.printStackTrace();
        }

        String shareMessage = "";
        shareMessage = getResources().getString(R.string.take_a_look_at) + " "
                + getResources().getString(R.string.app_name);
        shareMessage = shareMessage + " " + getResources().getString(R.string.link_start);
        shareMessage = shareMessage + getPackageName();

        // The authority must match a provider declared in the manifest whose paths cover this
        // file, or getUriForFile throws.
        Uri bmpUri = FileProvider.getUriForFile(this, "keto.weightloss.diet.plan.provider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // Lets the receiving app read the content URI without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first, or white if there is none, so the JPEG has no
        // transparent areas before the view draws its content on top.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }


}
