/*
 * Builds the journal welcome screen entirely in onCreateView. It inflates the layout, logs a load
 * event to Firebase Analytics and loads three card images from addresses kept in the "prefs.xml"
 * preferences. It fills in today's weekday, month and day, wires four cards to open MainActivity
 * with different boolean extras, and shows the saved user name with a greeting picked by the hour.
 * Almost every step has its own try/catch that only prints the stack trace, so one failing step
 * leaves the rest of the screen working.
 */
package keto.weightloss.diet.plan.walking_files.journal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

public class WelcomeFragment extends Fragment {

    /**
     * These cards are kept as fields because the click listeners set up later in onCreateView are
     * attached to them.
     */
    CardView trackProgress,achievements,createStory;
    CardView createStoryButton;
    ImageView sunImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        sunImageView = view.findViewById(R.id.sunImage);
        LinearLayout mainLayout = view.findViewById(R.id.mainLayout);
        trackProgress = view.findViewById(R.id.trackProgress);
        achievements = view.findViewById(R.id.achievements);
        createStory = view.findViewById(R.id.createStory);
        createStoryButton = view.findViewById(R.id.createStoryButton);
        // This preferences file supplies the three image addresses and the user name; the language
        // comes from a different file, named after the package, read further down.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        TextView weekDayText = view.findViewById(R.id.weekDayText);
        TextView monthText = view.findViewById(R.id.monthText);
        TextView dayText = view.findViewById(R.id.dayText);
        ImageView cStoryImageView = view.findViewById(R.id.cStoryImageView);
        ImageView progressImageView = view.findViewById(R.id.progressImageView);
        ImageView achievementImageView = view.findViewById(R.id.achievementImageView);

        // Logged once each time the view is created, tagged with the device language rather than
        // the app's chosen language.
        try{
            Bundle params = new Bundle();
            params.putString("language", Locale.getDefault().getLanguage());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.logEvent("journalTabLoaded", params);
        }catch (Exception e){e.printStackTrace();}
        try{
            // The same drawable serves as placeholder and error image, so the card shows the
            // bundled picture while loading and keeps it if the stored address cannot be loaded.
            RequestOptions myOptions = new RequestOptions().placeholder(R.drawable.home_create_book).error(R.drawable.home_create_book);

            Glide.with(getActivity()).load(sharedPreferences.getString("journalCreate", "")).apply(myOptions).into(cStoryImageView);
        }catch (Exception e){e.printStackTrace();}

        try{
            RequestOptions myOptions = new RequestOptions().placeholder(R.drawable.home_analytics_mountain).error(R.drawable.home_analytics_mountain);

            Glide.with(getActivity()).load(sharedPreferences.getString("journalAnalytics", "")).apply(myOptions).into(progressImageView);
        }catch (Exception e){e.printStackTrace();}
        try{
            RequestOptions myOptions = new RequestOptions().placeholder(R.drawable.home_achievements_trophy).error(R.drawable.home_achievements_trophy);

            Glide.with(getActivity()).load(sharedPreferences.getString("journalAchievements", "")).apply(myOptions).into(achievementImageView);
        }catch (Exception e){e.printStackTrace();}
        // The chosen language is read from the "lang" key with "en" as the default; if reading the
        // preferences throws, English is used instead.
        Locale locale;
        try {
            SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String lang = sp.getString("lang", "en");
            locale = new Locale(lang);
        } catch (Exception ex) {
            locale = Locale.ENGLISH;
            ex.printStackTrace();
        }

                            try {
                                // "EEEE" gives the full weekday name in the chosen locale, for
                                // example "Monday" for English.
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE", locale);
                                String currentday = sdf1.format(new Date());
                                weekDayText.setText(currentday);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

        try {
            @SuppressLint("SimpleDateFormat")
            DateFormat inputDateFormat = new SimpleDateFormat("MMMM", locale);
            String month1_name = inputDateFormat.format(new Date());
            monthText.setText(month1_name);


        } catch (Exception e) {
            e.printStackTrace();
        }
            try {
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
                        Date dateObj = Calendar.getInstance().getTime();
                        String day1 = dateFormat.format(dateObj);
                        dayText.setText(day1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


        // This card and createStoryButton below behave the same: both open MainActivity with
        // "fromStories" set to true and log the same event.
        createStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and logging sit in separate try blocks, so the event is still logged
                // even if starting the activity throws.
                try {
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    intent.putExtra("fromStories", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try{
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("journalCreateStoryButton", params);
                }catch (Exception e){e.printStackTrace();}
            }
        });

        createStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    intent.putExtra("fromStories", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("journalCreateStoryButton", params);
                }catch (Exception e){e.printStackTrace();}
            }
        });

        // Opens MainActivity with the "fromAnalytics" flag set instead of "fromStories".
        trackProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    intent.putExtra("fromAnalytics", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("journalAnalyticsButton", params);
                }catch (Exception e){e.printStackTrace();}
            }
        });

        // This card passes the "fromSettings" flag to MainActivity, while its logged event is
        // "journalAchievementsStoryButton".
        achievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    intent.putExtra("fromSettings", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("journalAchievementsStoryButton", params);
                }catch (Exception e){e.printStackTrace();}
            }
        });

        TextView nameTextView = view.findViewById(R.id.nameText);
        TextView goodMorningText = view.findViewById(R.id.goodMorningText);
        // One Animation instance is shared by the greeting and, later, the name text.
        Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.text_animation);

        goodMorningText.startAnimation(myAnim);
        try {
            String name = sharedPreferences.getString("usersName", "");
            // With no saved name the view is made INVISIBLE, not GONE, so it still takes up its
            // space in the layout.
            if(name.equals("")){
                nameTextView.setVisibility(View.INVISIBLE);
            }else{
                nameTextView.setText(name);
                // The no-argument Handler binds to the current thread's Looper, here the main
                // thread, so the run method can touch the view; the 500 ms delay starts the name
                // animation after the greeting's.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        nameTextView.startAnimation(myAnim);

                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23: hours 0–11 give the morning greeting with a rotating sun,
        // 12–15 the afternoon greeting, and 16–23 the evening greeting. For example, 15 gives
        // afternoon and 16 gives evening. The sun is hidden in the last two cases.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay < 12) {
            goodMorningText.setText(getString(R.string.good_morning));
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            sunImageView.startAnimation(animation);

        } else if (timeOfDay < 16) {
            goodMorningText.setText(getString(R.string.good_afternoon));
            sunImageView.setVisibility(View.INVISIBLE);

        } else if (timeOfDay <= 23) {
            sunImageView.setVisibility(View.INVISIBLE);
            goodMorningText.setText(getString(R.string.good_evening));
        }
        // The view is returned with all listeners attached; the delayed name animation may still
        // be pending at this point.
        return view;
    }
}
