/*
 * Lets the user schedule a recipe (passed in the "recipe" argument) as a named meal plan at a
 * chosen date and time. The date card opens a date picker. Its callback writes the date into
 * my_Cal and opens a time picker straight away, whose callback completes my_Cal and the time
 * string. Saving needs both strings and a non-empty title; it then inserts a row through the
 * planner SQL helper, may set two alarm-driven reminders relative to my_Cal, reports the plan to a
 * server and to analytics, and goes back. The header image follows keywords in the title, falling
 * back to the hour of day.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.mealplanner_SqlOperations;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.NotificationPublisher;
import keto.weightloss.diet.plan.R;

/**
 * Serves as the listener for both picker dialogs, so onDateSet and onTimeSet below receive the
 * user's choices.
 */
public class AddToMealPlannerFragment extends Fragment implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    private static final String TAG = "MealPlanner";
    /**
     * Process-wide font cache; subtypeface is filled lazily by sub_getTypeface.
     */
    public static Typeface typeface, subtypeface;
    Drawable selected_drawable;
    ImageView reminder_image;
    /**
     * time and date stay empty until the pickers set them, and the save handler treats an empty
     * value as not chosen; title_event holds the lowercased title used for keyword matching.
     */
    String time = "", date = "", title_event="";
    /**
     * The meal moment being built: it starts at the current time, and the picker callbacks then
     * overwrite its date and time fields; both reminders are offsets from it.
     */
    Calendar my_Cal;
    Recipe mRecipe;
    mealplanner_SqlOperations datasource;
    BaseValues mBaseValues;
    private DateFormat savedFormat;

    /**
     * Loads the asset font once per process and returns that same instance on later calls,
     * whatever context is passed.
     */
    public static Typeface sub_getTypeface(Context ctx) {
        if (subtypeface == null) {
            // keep a reference so we only make one instance
            Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "Roboto-Regular.ttf");
            subtypeface = typeface;
        }
        return subtypeface;
    }

    /**
     * Creates the default-locale date format on first use; afterwards returns whatever savedFormat
     * already holds.
     */
    public DateFormat getDateFormat() {
        if (savedFormat == null) {
            savedFormat = DateFormat.getDateInstance();
        }
        return savedFormat;
    }

    /**
     * Creates the default-locale time format only while savedFormat is still null; otherwise
     * returns its current value.
     */
    public DateFormat getTimeFormat() {
        if (savedFormat == null) {
            savedFormat = DateFormat.getTimeInstance();
        }
        return savedFormat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mealplanner_popup, container, false);
        getActivity().setTitle(getString(R.string.schedule_meal_plan));

        try {
            // Everything below sits in one try, so a missing argument or view stops the rest of
            // the listener setup without crashing, and the view is still returned.
            mRecipe = (Recipe) getArguments().getSerializable("recipe");
            try {
                // The cast throws when the host is not MainActivity; a fresh BaseValues is then
                // built from the activity instead.
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(), null);
            }
            datasource = new mealplanner_SqlOperations(getActivity());
            final EditText reminder_edit = rootView.findViewById(R.id.event_name_edittext);
            final TextView reminder_text = (TextView) rootView.findViewById(R.id.event_name_text);

            reminder_image = (ImageView) rootView.findViewById(R.id.planner_cover_image);
            reminder_text.setTypeface(sub_getTypeface(getActivity()));
            final CardView cardView = (CardView) rootView.findViewById(R.id.card_view);
            final CardView cardView2 = (CardView) rootView.findViewById(R.id.card_view2);

            reminder_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);

            my_Cal = Calendar.getInstance();
            // Picks the starting image from the current hour: before 11 shows morning, 11 to 15
            // shows lunch, and 16 or later shows dinner; for example hour 15 gives lunch and hour
            // 16 gives dinner.
            int mornign = my_Cal.get(Calendar.HOUR_OF_DAY);

            if (mornign < 11) {
                reminder_image.setImageResource(R.drawable.planner_morning);
            } else if (mornign < 16) {
                reminder_image.setImageResource(R.drawable.planner_lunch);
            } else if (mornign >= 16) {
                reminder_image.setImageResource(R.drawable.planner_dinner);
            }

            reminder_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Mirrors the typed title into the header text on every keystroke.
                    reminder_text.setText(reminder_edit.getText().toString());
                    title_event = reminder_edit.getText().toString().toLowerCase();
                    // Keyword groups are tested in order and the first hit wins, so "birthday
                    // dinner" shows the birthday image, not the dinner one. Matching is by
                    // substring on the lowercased text, and with no hit the current image is left
                    // unchanged.
                    if (title_event.contains("birthday") || title_event.contains("anniversary")
                            || title_event.contains("wedding") || title_event.contains("get together")) {
                        reminder_image.setImageResource(R.drawable.planner_bday_shadow);
                    } else if (title_event.contains("party") || title_event.contains("bbq")
                            || title_event.contains("barbecue") || title_event.contains("barbeque") || title_event.contains("fun")) {
                        reminder_image.setImageResource(R.drawable.planner_bbq_party);
                    } else if (title_event.contains("morning") || title_event.contains("wake up")
                            || title_event.contains("early") || title_event.contains("breakfast") || title_event.contains("starter")) {
                        reminder_image.setImageResource(R.drawable.planner_morning);
                    } else if (title_event.contains("dinner") || title_event.contains("supper")
                            || title_event.contains("date")) {
                        reminder_image.setImageResource(R.drawable.planner_dinner);
                    } else if (title_event.contains("lunch") || title_event.contains("meal")
                            || title_event.contains("family")) {
                        reminder_image.setImageResource(R.drawable.planner_lunch);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            cardView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Calendar now = Calendar.getInstance();
                        // The picker opens at today's date, and its result arrives in onDateSet.
                        DatePickerDialog dpd = DatePickerDialog.newInstance(
                                AddToMealPlannerFragment.this,
                                now.get(Calendar.YEAR),
                                now.get(Calendar.MONTH),
                                now.get(Calendar.DAY_OF_MONTH)
                        );
                        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Apostrophes and commas are stripped only for the emptiness and duplicate
                    // checks; the insert and every later use read the raw edit text.
                    String planenrTitle = reminder_edit.getText().toString();
                    planenrTitle = planenrTitle.replace("'", "").replace(",", "");
                    // Checks run in this order: date and time chosen, then a non-empty title, then
                    // no existing plan with that title. Each failure shows its own message and
                    // nothing is saved.
                    if (date != null && !date.isEmpty() && time != null && !time.isEmpty()) {
                        if (!planenrTitle.equals("")) {

                            datasource.open();
                            boolean alreadyExists = datasource.checkPlannerExist(planenrTitle);

                            if (!alreadyExists) {
                                try {
                                    Log.e("meal plan times", date + time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Stores the raw title with the recipe's name, short code and
                                // image URL, plus the "dd/MM/yy" date and "HH:mm" time strings.
                                datasource.insert_mealplan(reminder_edit.getText().toString(), mRecipe.getRecipeName(),
                                        mRecipe.getShortCode(), date, time, mRecipe.getImgUrl());

                                datasource.close();
                                try {
                                    // Reminders are scheduled only when the notification
                                    // permission is granted and the "notification" preference,
                                    // which defaults to true, is not switched off; the plan is
                                    // saved either way.
                                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS)
                                            == PackageManager.PERMISSION_GRANTED) {
                                        SharedPreferences settings = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
                                        boolean mNotification = settings.getBoolean("notification", true);
                                        if (mNotification) {
                                            // The last argument is an hour offset from my_Cal: -24
                                            // fires a day before the meal and -1 fires an hour
                                            // before. For example, a meal at 19:30 gives alarms at
                                            // 19:30 the previous day and at 18:30 on the day.
                                            scheduleNotification(getNotification("Prepare for your planned meal", reminder_edit.getText().toString()), 5000, -24);
                                            scheduleNotification(getNotification("Planned meal is up in 1 Hour", reminder_edit.getText().toString()), 5000, -1);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Static flag on BaseValues recording that a plan was created
                                // during this run.
                                BaseValues.mealPlanCreated = true;

                                Map<String, String> recipeData = new HashMap<String, String>();
                                recipeData.put("planner title", reminder_edit.getText().toString());

                                try {
                                    // The Base64 constant is decoded into the request prefix, and
                                    // the query suffix built below is appended to it.
                                    String serverTask = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9dXNhZ2VfZGF0YV91cmw=", 0));
                                    // Title and time are URL-encoded, while the date and short
                                    // code are appended as they are, followed by the parameters
                                    // BaseValues supplies.
                                    String urlSuffix = "&mealplanner&event=" + URLEncoder.encode(reminder_edit.getText().toString())
                                            + "&eventdate=" + date + "&eventtime=" + URLEncoder.encode(time) + "&code="
                                            + mRecipe.getShortCode() + "&ingredients=1" + mBaseValues.append_UrlParameters();
                                    serverTask = serverTask + urlSuffix;
                                    mBaseValues.sendMealPlannerData(serverTask);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    BaseValues.logAnalytics(TAG, "New mealplan created", reminder_edit.getText().toString()
                                            + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Leaves this screen once the plan has been saved and
                                    // reported.
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Snackbar.make(view, getString(R.string.planner_exists), Snackbar.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Snackbar.make(view, getString(R.string.planner_name_empty), Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please select a date and time", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs after the setup try, so a missing recipe makes this throw, and the exception is
            // only printed.
            BaseValues.logAnalytics(TAG, "Mealplanner page loaded", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Wraps the notification in a broadcast to NotificationPublisher and sets a wake-up alarm at
     * my_Cal shifted by the given hours; any failure is printed and ignored.
     */
    private void scheduleNotification(Notification notification, int delay, int hours) {
        try {
            Intent notificationIntent = new Intent(getActivity(), NotificationPublisher.class);
            notificationIntent.putExtra("notification-id", 1);
            notificationIntent.putExtra("notification", notification);
            // The request code comes from the clock, so calls made in different milliseconds get
            // separate PendingIntents instead of updating one.
            int requestCode = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE);
            long futureInMillis = SystemClock.elapsedRealtime() + delay;
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // offset from the planned meal time without moving it
            Calendar alarmTime = (Calendar) my_Cal.clone();
            // Adding negative hours to HOUR_OF_DAY rolls back into earlier days as needed, so -24
            // lands on the same clock time one day earlier.
            alarmTime.add(Calendar.HOUR_OF_DAY, hours);
            // RTC_WAKEUP expects wall-clock milliseconds, which is what Calendar.getTimeInMillis
            // returns.
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a notification on the "Others" channel. Tapping it opens MainActivity with a
     * deep-link route and a message naming the planned hour. The first parameter is the content
     * text and the second is the title.
     */
    private Notification getNotification(String content, String title) {

        Intent intent = new Intent(this.getActivity(), MainActivity.class);
        intent.putExtra("deeplinkURL", "recipes-app.example/mealplan");
        // Only the hour of my_Cal goes into the message, for example 19 for a 19:30 meal.
        intent.putExtra("message", title + " Time: " + my_Cal.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("tag", title);
        intent.putExtra("notifyID", 192);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call resolves to the same
        // PendingIntent and refreshes its extras; both calls here pass the same title.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Others")
                .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent);
        return builder.build();
    }

    @Override
    public void onResume() {
        try {
            // Restores the title when this screen resumes; any error is printed.
            getActivity().setTitle(getString(R.string.schedule_meal_plan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Expands the host's app bar without animation; the cast succeeds only when the host is
        // MainActivity.
        try {
            ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);

            // MONTH is zero-based, as the picker supplies it, so monthOfYear 2 with day 5 is
            // formatted as "05/03/" followed by the two-digit year.
            my_Cal.set(Calendar.YEAR, year);
            my_Cal.set(Calendar.MONTH, monthOfYear);
            my_Cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            date = f.format(my_Cal.getTime());

            Calendar now = Calendar.getInstance();
            // Opens the time picker right after the date is set, at the current time in 12-hour
            // mode, so one tap on the card collects both values. Cancelling it leaves time empty,
            // and saving then shows the date-and-time message.
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    AddToMealPlannerFragment.this,
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    false
            );

            tpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

            // Uses the same keyword order as the text watcher, but with no match it falls back to
            // the morning image.
            if (title_event.contains("birthday") || title_event.contains("anniversary")
                    || title_event.contains("wedding") || title_event.contains("get together")) {
                reminder_image.setImageResource(R.drawable.planner_bday_shadow);
            } else if (title_event.contains("party") || title_event.contains("bbq")
                    || title_event.contains("barbecue") || title_event.contains("barbeque") || title_event.contains("fun")) {
                reminder_image.setImageResource(R.drawable.planner_bbq_party);
            } else if (title_event.contains("morning") || title_event.contains("wake up")
                    || title_event.contains("early") || title_event.contains("breakfast") || title_event.contains("starter")) {
                reminder_image.setImageResource(R.drawable.planner_morning);
            } else if (title_event.contains("dinner") || title_event.contains("supper")
                    || title_event.contains("date")) {
                reminder_image.setImageResource(R.drawable.planner_dinner);
            } else if (title_event.contains("lunch") || title_event.contains("meal")
                    || title_event.contains("family")) {
                reminder_image.setImageResource(R.drawable.planner_lunch);
            } else {
                reminder_image.setImageResource(R.drawable.planner_morning);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);

            // Only hour and minute change here, so the seconds and milliseconds of my_Cal keep the
            // values they had when it was created.
            my_Cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            my_Cal.set(Calendar.MINUTE, minute);
            // "HH:mm" is 24-hour, so 7 PM with minute 5 gives "19:05".
            time = format.format(my_Cal.getTime());


            // Uses the same keyword order again; only when no keyword matches does the chosen hour
            // pick the image, with the same 11 and 16 cut-offs used at start-up.
            if (title_event.contains("birthday") || title_event.contains("anniversary")
                    || title_event.contains("wedding") || title_event.contains("get together")) {
                reminder_image.setImageResource(R.drawable.planner_bday_shadow);
            } else if (title_event.contains("party") || title_event.contains("bbq")
                    || title_event.contains("barbecue") || title_event.contains("barbeque") || title_event.contains("fun")) {
                reminder_image.setImageResource(R.drawable.planner_bbq_party);
            } else if (title_event.contains("morning") || title_event.contains("wake up")
                    || title_event.contains("early") || title_event.contains("breakfast") || title_event.contains("starter")) {
                reminder_image.setImageResource(R.drawable.planner_morning);
            } else if (title_event.contains("dinner") || title_event.contains("supper")
                    || title_event.contains("date")) {
                reminder_image.setImageResource(R.drawable.planner_dinner);
            } else if (title_event.contains("lunch") || title_event.contains("meal")
                    || title_event.contains("family")) {
                reminder_image.setImageResource(R.drawable.planner_lunch);
            } else {
                if (hourOfDay < 11) {
                    reminder_image.setImageResource(R.drawable.planner_morning);
                } else if (hourOfDay < 16) {
                    reminder_image.setImageResource(R.drawable.planner_lunch);
                } else if (hourOfDay >= 16) {
                    reminder_image.setImageResource(R.drawable.planner_dinner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
