/*
 * Runs the app's main tabbed screen. onCreate first records launch counters and per-day date
 * stamps in the "prefs.xml" preferences, subscribes to push topics and starts background downloads
 * whose JSON responses are cached back into those same preferences. It then schedules daily
 * WorkManager reminders and decides which fragment fills R.id.fragment_container, based on package
 * name, language and launch extras. Phones use a bottom navigation bar and tablets a drawer
 * NavigationView, and both follow the same path: a tap sets selectedFragment, a stored counter
 * decides whether a loaded interstitial is shown first, and the fragment is swapped in either
 * directly or from the ad callbacks. Later launches may also show a server-driven splash dialog
 * built by jsonAsyncSplash, or open a premium or assistant screen. onBackPressed and the
 * speech-input round trip read the same selectedFragment and preference keys.
 */
package keto.weightloss.diet.plan.walking_files;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.rentavik.onetimepurchase.OneTimeSDK;
import com.rentavik.onetimepurchase.PremiumOneTime;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenrarel.fragments.DiaryFragment2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.aicalorie.AiCalorieFragment;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead;
import keto.weightloss.diet.plan.walking_files.community.CommunityFragment;
import keto.weightloss.diet.plan.walking_files.diabetes.create_story.DiabeticStories;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.journal.WelcomeFragment;
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.new_home.NewHomeFragment;
import keto.weightloss.diet.plan.walking_files.stories.StoriesFragment;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;
import keto.weightloss.diet.plan.walking_files.work_manager.WmArticleNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmJournalNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmMealNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmPremiumlNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmWorkoutNotify;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"SpellCheckingInspection", "LoggingSimilarMessage"})
public class SecondActivity extends  AppCompatActivity {
    // Opened as "prefs.xml" at the start of onCreate and used by almost every method here,
    // including the network callbacks and the tap listeners, so nothing may touch it before
    // onCreate runs. The language setting is the one value read from a different store, the one
    // named after the package.
    SharedPreferences sharedPreferences;

    // Each tab fragment is created once per activity instance and reused for every later switch,
    // which is what lets onBackPressed compare selectedFragment by identity. fastingFragment and
    // diaryFragment2 are two separate DiaryFragment2 instances, and back handling reaches either
    // one through an instanceof check.
    SettingsFragment settingsFragment=new SettingsFragment();
    CommunityFragment communityFragment=new CommunityFragment();
    VideoListFragment videoListFragment=new VideoListFragment();
    WelcomeFragment welcomeFragment=new WelcomeFragment();
    NewHomeFragment newHomeFragment=new NewHomeFragment();
    DiaryFragment2 fastingFragment=new DiaryFragment2();
    DiaryFragment2 diaryFragment2=new DiaryFragment2();
    NewYouFragment newYouFragment=new NewYouFragment();
    NewAllFragment newAllFragment=new NewAllFragment();
    AssistantFragment assistantFragment =new AssistantFragment();
    StoriesFragment storiesFragment =new StoriesFragment();
    DiabeticStories diabeticStoriesFragment=new DiabeticStories();
    ArticleFragment articleFragment=new ArticleFragment();
    AiCalorieFragment aiCalorieFragment=new AiCalorieFragment();

    // The fragment that the next replace transaction puts into R.id.fragment_container. Tap
    // listeners assign it before the ad decision, so the ad callbacks commit whatever it holds
    // when they fire. It starts on the You tab and is overridden in onCreate by package, language
    // and launch extras.
    public Fragment selectedFragment=newYouFragment;
    // Ties the recognizer launched by promptSpeechInput to the matching case in onActivityResult.
    private static final int REQ_CODE_SPEECH_INPUT = 2398;
    // Static, so the latest onCreate overwrites these pixel sizes for every reader in the process.
    public static int screenHeight;
    public static int screenWidth;
    // Read from the R.bool.is_phone resource and defaults to true if that lookup fails. True
    // selects the bottom bar, false selects the drawer. onResume and onConfigurationChanged read
    // it again, but the drawer toggle is only built in onCreate.
    boolean isPhone=true;
    BottomNavigationView navView;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    public BaseValues mBaseValues;
    // Static gate for the second appOpenedtime increment in onCreate. It starts true and is set
    // true again when the launch comes from the one-time notification; nothing in this class sets
    // it to false.
    public static boolean appCountIncrease=true;
    public static boolean firstInit=true;
    ImageLoader nostra_imageloader=null;
    // Static and cleared just before the splash task starts, so the splash request runs at most
    // once per process, even when the activity is recreated.
    public static boolean showjsonsplah=true;
    public jsonAsyncSplash mJsonAsyncSplash;
    public boolean webviewHome=true;
    public boolean webviewshouldhandleBack=false;
    public boolean communityOpens=true;
    public FirebaseAnalytics mFirebaseAnalytics;

    // Non-null only after onAdLoaded has delivered an ad, and set back to null when a load fails.
    // The tap listeners show an interstitial only while this holds an ad.
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    // An in-memory copy of the stored "adShowCounter", taken only on taps that do not show an ad.
    // It is compared with 2 to trigger a fresh ad load. The ad-showing branch leaves it unchanged,
    // so after an ad it still holds the value from the previous non-ad tap.
    int adShowCounter = 0;

    {
        // Both start empty: loadAd builds the request the first time it runs and reuses it
        // afterwards, and the interstitial stays null until a load callback fills it.
        adRequest = null;
        mInterstitialAd = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below, and every navigation
        // lookup in this method depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // Fills the static screen sizes from the default display. Other code reads these without
        // waiting for a callback.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opened before anything else because almost every later step reads or writes this store.
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);

        try {
            // Later fetches use mBaseValues for URL parameters and HTTP clients. If construction
            // throws here, the field stays null and those calls fail inside their own try blocks,
            // which skips the fetch rather than crashing.
            mBaseValues = new BaseValues(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The total-load counter is only incremented when BaseValues reports that this is not
            // the first run.
            if (!BaseValues.isFirstRun())
                BaseValues.incr_Total_appload();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the tablet layout has the drawer. syncState makes the toggle's indicator match
        // whether the drawer is currently open.
        if (!isPhone) {
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
        // The counter restarts at 0 on every launch. Three non-ad taps are therefore needed to
        // raise it to 3, so the earliest an interstitial can appear is the fourth tab tap. loadAd
        // starts fetching that ad now.
        sharedPreferences.edit().putInt("adShowCounter", 0).apply();
        loadAd();

        try {
            Intent intent = getIntent();
            boolean preferenceChange;
            // When the launch carries preferenceChange=true, the two cached seed keys are removed,
            // so whatever reads them next finds them missing and must rebuild them.
            preferenceChange = intent.getBooleanExtra("preferenceChange", false);
            if (preferenceChange) {
                Log.d("afewgjk", "preferenceChange: " + intent.getBooleanExtra("preferenceChange",false));
                sharedPreferences.edit().remove("MainDataSeed").apply();
                sharedPreferences.edit().remove("ExploreDataSeed").apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The date is formatted as a day-month-year string in the default locale and compared
            // as text. Each new calendar day therefore changes the stamp once, and a locale change
            // also produces a different string and counts as a new day.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = df.format(c);
            Log.d("waefwe", "formattedDate : " + formattedDate);
            if (!sharedPreferences.getString("homeWorkoutSeed", "").equals(formattedDate)) {
                sharedPreferences.edit().putString("homeWorkoutSeed", formattedDate).apply();
                // Starts from -1, so the first day stores 0 and the next distinct day stores 1.
                // Repeated launches on the same day leave the count alone because the stamp
                // already matches.
                int workoutSeed = sharedPreferences.getInt("homeWorkoutDayCount", -1) + 1;
                sharedPreferences.edit().putInt("homeWorkoutDayCount", workoutSeed).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Logs an app-events entry on every creation of this activity, including recreations
            // triggered by restarts from the listeners below.
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("Reached_SecondActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset on each launch so that only a premium flow started from settings during this
        // session sees it as true.
        sharedPreferences.edit().putBoolean("premiumFromSettings", false).apply();
        sharedPreferences.getString("splashMessage", "");
        Log.d("waefwe", "message item : " + sharedPreferences.getString("homeWorkoutSeed", "aabb"));


        try {
            // The seed is generated once and then locked by the flag. nextInt(10000) gives 0 to
            // 9999, and "%04d" pads it to four digits, so 42 is stored as "0042".
            boolean getShoppingSeed = sharedPreferences.getBoolean("getShoppingSeed", true);
            if (getShoppingSeed) {
                Random random = new Random();
                int max = 9999;
                int min = 0000;
                String num = String.format(Locale.getDefault(), "%04d", random.nextInt((max - min) + 1));
                sharedPreferences.edit().putString("shoppingSeedVal", num).apply();
                sharedPreferences.edit().putBoolean("getShoppingSeed", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These session flags are reset on every launch, whatever they held when the app last ran.
        sharedPreferences.edit().putBoolean("workoutNotification", false).apply();
        sharedPreferences.edit().putBoolean("walked", true).apply();
        sharedPreferences.edit().putBoolean("showingJournal", false).apply();
        // Derived from any of the three purchase flags. This code only ever sets premiumTaken to
        // true and never clears it.
        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) ||
                sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            sharedPreferences.edit().putBoolean("premiumTaken", true).apply();
        }

        try {
            // Subscribes to three topics: the package name, the package name plus "_" and the
            // language code (for example "_de" for German, defaulting to "en"), and the article
            // topic.
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
            String lang = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en");
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + "_" + lang);
            FirebaseMessaging.getInstance().subscribeToTopic("articleNotification");

            // The flag defaults to true and is turned off after subscribing, so the two
            // meal-related topics are requested once per install.
            if (sharedPreferences.getBoolean("mealsubscribed", true)) {
                FirebaseMessaging.getInstance().subscribeToTopic("ketoMealNotification");
                FirebaseMessaging.getInstance().subscribeToTopic("clearWorkManger");
                sharedPreferences.edit().putBoolean("mealsubscribed", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //article json
        try {
            // Articles are fetched at most once per calendar day. The stamp is written before the
            // request goes out, so a failed request is not retried until the date string changes.
            if (isOnline(this)) {
                try {
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);
                    if (!sharedPreferences.getString("articleDataSeed", "").equals(formattedDate)) {
                        sharedPreferences.edit().putString("articleDataSeed", formattedDate).apply();
                        getArticleJson();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //workout json
        try {
            // Unlike the article fetch, the home workout JSON is requested on every launch while a
            // network is available.
            if (isOnline(this))
                homeWorkoutJson();
        } catch (Exception e) {
            e.printStackTrace();
        }


        //stories json, fetched once a day
        try {
            // The stories URL carries the base parameters and, when a current plan is stored, an
            // appname parameter for it. It follows the same once-per-day stamp pattern as the
            // articles, with the stamp also written before the request.
            String url = "https://content-api.example/story-console/get-stories-api.php?page=home&type=home" + mBaseValues.append_UrlParameters();
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                String currentDatePlan = sharedPreferences.getString("currentDataPlan", "");
                url = url + "&appname=" + currentDatePlan;
            }
            if (isOnline(this)) {
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = df.format(c);
                if (!sharedPreferences.getString("StoriesSeed", "").equals(formattedDate)) {
                    sharedPreferences.edit().putString("StoriesSeed", formattedDate).apply();
                    getPraveenaStoriesData(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //supplementary diet json
        try {
            // Also refreshed on every online launch, with no date stamp.
            if (isOnline(this)) supplementaryDietJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PLAN DATA
        try {
            // Requested only while nothing is cached. After one non-empty response has been
            // stored, this branch never runs again for this install.
            if (isOnline(this) && sharedPreferences.getString("otherPlanData", "").equals(""))
                otherPlanData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedPreferences.edit().putBoolean("appOpened", true).apply();


        try {
            // Both premium entry extras log the same event name; the "fromEnterPremium" parameter
            // ("Intro" or "Home") tells them apart.
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {
                try {
                    Bundle bundleAnalytics = new Bundle();
                    bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                    bundleAnalytics.putString("fromEnterPremium", "Intro");
                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("NotificationfromPremium", bundleAnalytics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }

            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {
                try {
                    Bundle bundleAnalytics = new Bundle();
                    bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                    bundleAnalytics.putString("fromEnterPremium", "Home");
                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("NotificationfromPremium", bundleAnalytics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels any pending work tagged with these two names each time the main screen opens.
        WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageIntro");
        WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageHome");
        // SET ALL NOTIFICATION HERE======================================
        if (getPackageName().equals("keto.weightloss.diet.plan"))
            journalNotification();
        morningNotification();
        eveningNotification();
        workoutNotification();
        articleNotification();
        premiumNotification();
        //====================


        // ONE TIME(Premium) CODE================
        try {
            Log.d("enterintroPage", "fromOneTimeNotifiacation: " + getIntent().getBooleanExtra("fromOneTimeNotifiacation", false));
            // A launch from the one-time notification forces the counting gate open again.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                appCountIncrease = true;
            }
            // The two increments of appOpenedtime exclude each other through showindtroductory, so
            // one onCreate adds at most 1. Before that flag is set, every launch counts. After it
            // is set, a launch counts only when it is online, appCountIncrease is true and none of
            // the three purchase flags is set.
            if (!sharedPreferences.getBoolean("showindtroductory", false)) {
                int openedtime = getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) + 1;
                getSharedPreferences("prefs.xml", MODE_PRIVATE).edit().putInt("appOpenedtime", openedtime).apply();
            }
            if (appCountIncrease && isOnline(this) && sharedPreferences.getBoolean("showindtroductory", false) &&
                    !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false)
                    && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {

                int openedtime = getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) + 1;
                getSharedPreferences("prefs.xml", MODE_PRIVATE).edit().putInt("appOpenedtime", openedtime).apply();
                // Restarts this activity as the root of a new, cleared task. finish() sits in
                // finally so the current instance closes even if starting the new one throws.
                com.rentavik.onetimepurchase.BrowserData.MoveListener listener=new com.rentavik.onetimepurchase.BrowserData.MoveListener() {
                    @Override
                    public void moveTOOtherAcivity(Context context) {
                        try {
                            Intent intent = new Intent(context, SecondActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            finish();

                        }
                    }
                };

                // The alarm is registered once per install. It is a daily repeating wall-clock
                // broadcast to OneTimeNotification, starting immediately and waking the device.
                // FLAG_UPDATE_CURRENT with request code 106 reuses the same PendingIntent, and
                // FLAG_IMMUTABLE is required by newer Android targets.
                if (!sharedPreferences.getBoolean("alarmset", false)) {
                    sharedPreferences.edit().putBoolean("alarmset", true).apply();
                    try {
                        Calendar calendar = Calendar.getInstance();
                        Intent intent = new Intent(this, OneTimeNotification.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 106, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When called, it reopens this activity with target "none" and CLEAR_TOP and then
                // closes the current instance.
                PremiumOneTime.OneTimeNotifiListener notifiListener = new PremiumOneTime.OneTimeNotifiListener() {
                    @Override
                    public void sendOneTimeNotification() {
                        try {
                            Log.d("itcamehere", "skip from back button");
                            Intent intent = new Intent(SecondActivity.this, SecondActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("target", "none");
                            startActivity(intent);
                            SecondActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                Log.d("enterintroPage", "app opened time: " + getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0));
                // This runs only inside the branch above, so it needs showindtroductory and no
                // purchase. When the launch count is exactly 2, the SDK is initialized with both
                // listeners and the PremiumOneTime activity is started, carrying the notification
                // extra when present. The same count of 2 also skips the splash and chat-bot steps
                // further down.
                if (getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) == 2) {
                    Intent intent = new Intent(this, SecondActivity.class);

                    OneTimeSDK oneTimeSDK = new OneTimeSDK();
                    oneTimeSDK.initialize(this.getPackageName(), notifiListener, this, listener);

                    Intent startLoderActivity = new Intent(SecondActivity.this, PremiumOneTime.class);

                    startLoderActivity.putExtra("packageId", "keto.weightloss.diet.plan");
                    if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                        startLoderActivity.putExtra("fromOneTimeNotifiacation", true);
                    }
                    startActivity(startLoderActivity);
                    try {
                        Bundle bundleAnalytics = new Bundle();
                        bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("oneTimeNotificationOpened", bundleAnalytics);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ONE TIME(Premium) CODE================

        if (getPackageName().equals("calorie.counter.to.lose.weight") &&
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
            // For one package in English, the tracking tab becomes the first fragment. The next
            // check gives a second package the AI calorie fragment instead.
            selectedFragment = fastingFragment;
        }

        if (getPackageName().equals("calorie.calculator.counter.lose.weight") &&
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
            selectedFragment = aiCalorieFragment;
        }

        // The layout contains two navigation sets. The package decides which set is used, and the
        // other set's view of the same kind is hidden, so exactly one bar (phone) or one drawer
        // (tablet) is visible.
        if (getPackageName().equals("calorie.calculator.counter.lose.weight")) {
            navView = findViewById(R.id.nav_view_ai_calorie);
            navigationView = findViewById(R.id.navigation_view_ai_calorie);
            if (isPhone) {
                navView.setVisibility(View.VISIBLE);
                findViewById(R.id.nav_view).setVisibility(View.GONE);
            } else {
                navigationView.setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_view).setVisibility(View.GONE);
            }
        } else {
            navView = findViewById(R.id.nav_view);
            navigationView = findViewById(R.id.navigation_view);
            if (isPhone) {
                navView.setVisibility(View.VISIBLE);
                findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
            } else {
                navigationView.setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
            }
        }

        if (isPhone) {
            // Phone tab handler. It picks the fragment and logs a per-tab analytics event, then
            // either shows an interstitial before swapping or swaps immediately.
            navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // The tracking item maps to the AI calorie fragment for one package and to the
                    // fasting diary for all others. Note that the item with id diaryItem opens the
                    // video list, not a diary.
                    if (item.getItemId() == R.id.trackItem) {
                        if (getPackageName().equals("calorie.calculator.counter.lose.weight"))
                            selectedFragment = aiCalorieFragment;
                        else
                            selectedFragment = fastingFragment;
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("diaryTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.youItem) {
                        selectedFragment = newYouFragment;
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("mealTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.diaryItem) {
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("videoTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = videoListFragment;
                    } else if (item.getItemId() == R.id.articleItem) {
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("articleTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = articleFragment;
                    } else if (item.getItemId() == R.id.allItem) {
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("dicoverTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = newAllFragment;
                    }

                    // An ad is shown only if all of these hold: the counter has reached 3, an ad
                    // is loaded, the server-provided showAds flag is true, and none of the
                    // purchase or remove-ads flags is set. The counter then drops to 1, and the
                    // fragment swap waits for the ad callbacks instead of happening here.
                    if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null &&
                            sharedPreferences.getBoolean("showAds", false) && !sharedPreferences.getBoolean("purchased", false) &&
                            !sharedPreferences.getBoolean("monthlySubscribed", false) &&
                            !sharedPreferences.getBoolean("sixMonthSubscribed", false) &&
                            !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();

                        Log.d("showads", "interstetial listeners ");
                        // A fresh callback is set for every show. Dismissal opens RemoveAdsDialog,
                        // sized to the screen width, and the fragment is committed only when that
                        // dialog closes. A failure to show commits it at once. Either way, the tab
                        // changes only after the ad has finished.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                Log.d("showads", "ads Dismiss selectedFragment: " + selectedFragment);
                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onAdShowedFullScreenContent() {
                                try {
                                    Bundle bundleAnalytics = new Bundle();
                                    bundleAnalytics.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en"));
                                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("FullScreenAdShownTabSwitch", bundleAnalytics);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    int screenWidth = metrics.widthPixels;
                                    RemoveAdsDialog removeAdsDialog=new RemoveAdsDialog(SecondActivity.this, SecondActivity.this, screenWidth, new RemoveAdsDialog.OnDialogDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            Log.d("removeAds","dismissed");
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                                        }
                                    });
                                    removeAdsDialog.create();
                                    removeAdsDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                            }
                        });
                        // Shown against this activity. The stored counter is already back at 1, so
                        // the next ad needs two more non-ad taps.
                        mInterstitialAd.show(SecondActivity.this);
                    } else {
                        // Non-ad path: the counter is copied into the field, incremented and
                        // saved, and the fragment is swapped immediately.
                        adShowCounter = sharedPreferences.getInt("adShowCounter", 0);
                        adShowCounter++;
                        sharedPreferences.edit().putInt("adShowCounter", adShowCounter).apply();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    }
                    // This reloads the ad after it has been consumed. After a shown ad the counter
                    // is 1, the next tap makes the field 2, and loadAd runs so that an ad can be
                    // ready when the counter reaches 3. On a fresh launch the same thing happens
                    // on the second tap.
                    if (adShowCounter == 2) {
                        loadAd();
                    }
                    // Keeps the counter bounded when no ad could be shown at 3, for example
                    // because none is loaded or ads are off. That tap raises it to 4, and it is
                    // reset to 1 here, so the cycle runs 1, 2 (reload), 3, 4→1, and loadAd is
                    // retried every third tap.
                    if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                    }
                    return true;
                }
            });
        } else {

            // Tablet drawer handler with the same tab mapping, counter rules and analytics as the
            // phone handler. The differences are that it sets the checked item by hand and that,
            // after an ad is dismissed, it commits the fragment directly without the remove-ads
            // dialog.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // only the tapped drawer item stays checked
                    for (int i = 0; i < navigationView.getMenu().size(); i++) {
                        MenuItem item1 = navigationView.getMenu().getItem(i);
                        if (item1.getItemId() == item.getItemId()) {
                            item1.setChecked(true);
                        } else {
                            item1.setChecked(false);
                        }
                    }

                    if (item.getItemId() == R.id.trackItem) {
                        if (getPackageName().equals("calorie.calculator.counter.lose.weight"))
                            selectedFragment = aiCalorieFragment;
                        else
                            selectedFragment = fastingFragment;
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("diaryTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.youItem) {
                        selectedFragment = newYouFragment;
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("mealTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.diaryItem) {
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("videoTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = videoListFragment;
                    } else if (item.getItemId() == R.id.articleItem) {
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("articleTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = articleFragment;
                    } else if (item.getItemId() == R.id.allItem) {
                        try {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("dicoverTabClicked", bundleAnalytics);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = newAllFragment;
                    }

                    if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null &&
                            sharedPreferences.getBoolean("showAds", false) && !sharedPreferences.getBoolean("purchased", false) &&
                            !sharedPreferences.getBoolean("monthlySubscribed", false) &&
                            !sharedPreferences.getBoolean("sixMonthSubscribed", false) &&
                            !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();

                        Log.d("showads", "interstetial listeners ");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                Log.d("showads", "ads Dismiss selectedFragment: " + selectedFragment);
                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onAdShowedFullScreenContent() {
                                try {
                                    Bundle bundleAnalytics = new Bundle();
                                    bundleAnalytics.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en"));
                                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("FullScreenAdShownTabSwitch", bundleAnalytics);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // On tablets the dismissal goes straight to the fragment swap; the
                                // width read above is not used in this callback.
                                try {
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    int screenWidth = metrics.widthPixels;
                                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                            }
                        });
                        mInterstitialAd.show(SecondActivity.this);
                    } else {
                        adShowCounter = sharedPreferences.getInt("adShowCounter", 0);
                        adShowCounter++;
                        sharedPreferences.edit().putInt("adShowCounter", adShowCounter).apply();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    }
                    if (adShowCounter == 2) {
                        loadAd();
                    }
                    if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                    }
                    return true;
                }
            });
        }



        // Commits the default fragment first. On phones, setSelectedItemId is handled like a tap,
        // so it also runs the listener above, which counts toward the ad counter and commits
        // again. On tablets only the checked state changes.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
        if (getPackageName().equals("calorie.counter.to.lose.weight") &&
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
            if (isPhone) navView.setSelectedItemId(R.id.trackItem);
            else navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
        } else if (getPackageName().equals("calorie.calculator.counter.lose.weight") &&
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
            if (isPhone) navView.setSelectedItemId(R.id.trackItem);
            else navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
        } else {
            if (isPhone) navView.setSelectedItemId(R.id.youItem);
            else navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
        }

        try {
            // The article tab is kept only in English and only for a fixed list of packages.
            // Otherwise it is removed from whichever navigation is in use.
            boolean articleEnabled = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en") &&
                    (getPackageName().equals("keto.weightloss.diet.plan") ||
                    getPackageName().equals("paleo.diet.app") ||
                    getPackageName().equals("plant.based.meal.recipes") || getPackageName().equals("dash.diet.meal.plan") ||
                    getPackageName().equals("pregnancy.health.tips.nutrition.dietplan") || getPackageName().equals("calorie.calculator.counter.lose.weight") || getPackageName().equals("calorie.counter.to.lose.weight"));
            if (!articleEnabled) {
                if (isPhone) navView.getMenu().removeItem(R.id.articleItem);
                else navigationView.getMenu().removeItem(R.id.articleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The tracking tab is kept in English, or in any language for one package.
            boolean diaryEnabled = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en") || getPackageName().equals("calorie.calculator.counter.lose.weight");
            if (!diaryEnabled) {
                if (isPhone) navView.getMenu().removeItem(R.id.trackItem);
                else navigationView.getMenu().removeItem(R.id.trackItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The video tab (the item with id diaryItem) is kept only for the languages en, pl,
            // nl, fr, it and de.
            boolean videoEnabled = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en") || getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("pl") ||
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("nl") || getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("fr") ||
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("it") || getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("de");
            if (!videoEnabled) {
                if (isPhone) navView.getMenu().removeItem(R.id.diaryItem);
                else navigationView.getMenu().removeItem(R.id.diaryItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The launch extras below each set selectedFragment, look up the navigation views
            // again, select a tab in both navigation kinds and commit. When several are present,
            // the last one processed wins, in this order: tracker, articles, meal, workout. On
            // phones, setSelectedItemId runs the tap listener, which may replace selectedFragment
            // according to the package.
            boolean showCalorieTracker = getIntent().getBooleanExtra("showCalorieTracker", false);
            if (showCalorieTracker) {
                //trackItem
                try {
                    selectedFragment = fastingFragment;
                    if (getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                        navView = findViewById(R.id.nav_view_ai_calorie);
                        navigationView = findViewById(R.id.navigation_view_ai_calorie);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view).setVisibility(View.GONE);
                        }
                    } else {
                        navView = findViewById(R.id.nav_view);
                        navigationView = findViewById(R.id.navigation_view);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                        }
                    }
                    navView.setSelectedItemId(R.id.trackItem);
                    navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            boolean showArticles = getIntent().getBooleanExtra("showArticles", false);
            if (showArticles) {
                try {
                    selectedFragment = articleFragment;
                    if (getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                        navView = findViewById(R.id.nav_view_ai_calorie);
                        navigationView = findViewById(R.id.navigation_view_ai_calorie);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view).setVisibility(View.GONE);
                        }
                    } else {
                        navView = findViewById(R.id.nav_view);
                        navigationView = findViewById(R.id.navigation_view);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                        }
                    }
                    navView.setSelectedItemId(R.id.articleItem);
                    navigationView.getMenu().findItem(R.id.articleItem).setChecked(true);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //meal notification you screen
        boolean fromMealNotification = getIntent().getBooleanExtra("fromMealNotification", false);
        // A meal-notification launch opens the You tab, using the same view lookup as the tracker
        // case.
        if (fromMealNotification) {
            //you
            try {
                selectedFragment = newYouFragment;
                if (getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                    navView = findViewById(R.id.nav_view_ai_calorie);
                    navigationView = findViewById(R.id.navigation_view_ai_calorie);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                } else {
                    navView = findViewById(R.id.nav_view);
                    navigationView = findViewById(R.id.navigation_view);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                    }
                }
                navView.setSelectedItemId(R.id.youItem);
                navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // workout notification you screen
        boolean fromWorkoutNotification = getIntent().getBooleanExtra("fromWorkoutNotification", false);
        // A workout-notification launch also lands on the You tab and, being later, overrides the
        // earlier extras.
        if (fromWorkoutNotification) {
            try {
                selectedFragment = newYouFragment;
                if (getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                    navView = findViewById(R.id.nav_view_ai_calorie);
                    navigationView = findViewById(R.id.navigation_view_ai_calorie);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                } else {
                    navView = findViewById(R.id.nav_view);
                    navigationView = findViewById(R.id.navigation_view);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                    }
                }
                navView.setSelectedItemId(R.id.youItem);
                navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //start exercise activity
        if (sharedPreferences.getBoolean("exerciseService", false)) {
            // If an exercise session flag is stored, the saved exercise list is rebuilt and
            // ExerciseActivity is reopened. Nothing starts when the stored list is empty, and a
            // parse error is logged and skipped.
            try {
                Intent intent = new Intent(this, ExerciseActivity.class);

                if (!sharedPreferences.getString("exerciseListVal", "").equals("")) {
                    Log.d("exerciseListVal", "not empty");
                    Log.d("exerciseListVal", "exercise val: " + sharedPreferences.getString("exerciseListVal", ""));
                    // Each array entry becomes an Exercise. Missing keys fall back to an empty
                    // string or 0. loop keeps the last value any entry supplied, so an entry
                    // without "loop" inherits the previous entry's value, and that final value is
                    // also passed as the activity's "loop" extra.
                    JSONArray dataArray = new JSONArray(sharedPreferences.getString("exerciseListVal", ""));
                    ArrayList<Exercise> exercises = new ArrayList<>();
                    int loop = 0;
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject customItemsObj = new JSONObject(dataArray.get(i).toString());
                        String title = "";
                        if (customItemsObj.has("title")) {
                            title = customItemsObj.getString("title");
                        }
                        long duration = 0;
                        if (customItemsObj.has("duration")) {
                            duration = customItemsObj.getLong("duration");
                        }
                        String video = "";
                        if (customItemsObj.has("video")) {
                            video = customItemsObj.getString("video");
                        }
                        String desc = "";
                        if (customItemsObj.has("desc")) {
                            desc = customItemsObj.getString("desc");
                        }
                        if (customItemsObj.has("loop")) {
                            loop = customItemsObj.getInt("loop");
                        }
                        exercises.add(new Exercise(title, duration, video, false, desc, loop, "", 0));
                    }


                    // The list is serialized with the Exercise companion helper and sent together
                    // with the stored total duration, image URL and pack name. CLEAR_TOP with
                    // SINGLE_TOP reuses an ExerciseActivity already on the stack.
                    intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                    intent.putExtra("totalDuration", sharedPreferences.getLong("totalDurationExe", 0));
                    intent.putExtra("loop", loop);
                    intent.putExtra("imageUrl", sharedPreferences.getString("imageUrlVal", ""));
                    intent.putExtra("pack_name", sharedPreferences.getString("pack_name_Exe", ""));
                    intent.putExtra("exerciseStart", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.d("exerciseListVal", "error: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // An article-reader launch forwards the "articlereader" string to ArticleRead on top of
        // this screen.
        boolean readerfragment = getIntent().getBooleanExtra("readerfragment", false);
        if (readerfragment) {
            Intent intent = new Intent(this, ArticleRead.class);
            intent.putExtra("articlereader", getIntent().getStringExtra("articlereader"));
            startActivity(intent);
        }

        // Splash and chat-bot prompts are skipped both for launches from the one-time notification
        // and when the count is exactly 2, the launch that opened the PremiumOneTime screen above.
        if (!getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)
                && !(getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) == 2)) {
            // SPLASH MESSAGE CODE==========
            try {
                // For one package the splash waits until the third counted launch (count above 2);
                // every other package requests it on the first eligible launch of the process.
                if (getPackageName().equals("calorie.counter.to.lose.weight")) {
                    if (getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) > 2) {
                        if (showjsonsplah) {
                            try {
                                // Cleared before the task starts, so another onCreate in the same
                                // process will not start a second splash request.
                                showjsonsplah = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Shared image loader singleton, later used by onPostExecute to load
                            // the splash image.
                            if (nostra_imageloader == null) {
                                nostra_imageloader = ImageLoader.getInstance();
                            }
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            // Runs on the thread-pool executor, so the request does not wait
                            // behind other AsyncTasks on the default serial executor.
                            mJsonAsyncSplash = new jsonAsyncSplash();
                            mJsonAsyncSplash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } else {
                    if (showjsonsplah) {
                        try {
                            showjsonsplah = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (nostra_imageloader == null) {
                            nostra_imageloader = ImageLoader.getInstance();
                        }
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        mJsonAsyncSplash = new jsonAsyncSplash();
                        mJsonAsyncSplash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // SPLASH MESSAGE CODE==========

            // CHAT BOT CODE==========
            try {
                // A missing extra becomes "", so the comparison below cannot meet null.
                String fromCardView = getIntent().getStringExtra("fromCardView") != null ? getIntent().getStringExtra("fromCardView") : "";
                // Fires on even counts above 2 (4, 6, 8 and so on), or whenever the extra asks for
                // it. Users without a purchase then get MainActivity with one of three equally
                // likely fromCardView values from nextInt(3). Purchasers, and all odd counts, go
                // to openChatBot instead.
                if ((getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) > 2 &&
                        getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) % 2 == 0) ||
                        fromCardView.equals("fromCardNotifyPremium")) {
                    if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) &&
                            !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                        Random random = new Random();
                        int max = 2;
                        int min = 0;
                        int num = random.nextInt((max - min) + 1);
                        Intent intent = new Intent(this, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                        if (num == 0)
                            intent.putExtra("fromCardView", "fromCardRibson");
                        else if (num == 1)
                            intent.putExtra("fromCardView", "fromCardNotifyPremium");
                        else
                            intent.putExtra("fromCardView", "fromCardView");
                        startActivity(intent);
                    } else {
                        openChatBot();
                    }
                } else {
                    openChatBot();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // CHAT BOT CODE==========
        } else {
            Log.d("onetimepremium", "true");
        }
        // On the first counted launch, a user without a purchase is sent to MainActivity with the
        // "fromCardViewFirst" extra, but only if a "6month_trial" value is stored.
        if (!sharedPreferences.getBoolean("purchased", false)
                && !sharedPreferences.getBoolean("monthlySubscribed", false)
                && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            Log.d("awefawfea", "appOpenedtime : " + getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0));
            if (getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) == 1) {
                try {
                    if (!getSharedPreferences("prefs.xml", MODE_PRIVATE).getString("6month_trial", "").equals("")) {
                        Intent intent = new Intent(SecondActivity.this, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardViewFirst");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


    }

    // Opens the assistant deep link in the Activities.MainActivity only when all of these hold:
    // the assistant is enabled, the stored app list contains this package (the default list holds
    // one fixed package name), the launch count is above 3, the language is English, and a random
    // draw succeeds.
    public void openChatBot() {
        try {
            if (sharedPreferences.getBoolean("showKetoAssistant", true) &&
                    sharedPreferences.getString("KetoAssistantApps", "keto.weightloss.diet.plan").contains(getPackageName())) {
                // With the odd-count path above, the first launch that can reach this is count 5.
                // A purchaser on an even count, such as 4, also passes this check.
                if (sharedPreferences.getInt("appOpenedtime", 0) > 3) {
                    if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
                        Random random = new Random();
                        int max = 2;
                        int min = 0;
                        int num = random.nextInt((max - min) + 1);
                        // nextInt(3) returns 0, 1 or 2, and only 1 opens the assistant, so about
                        // one eligible launch in three shows it.
                        if (num == 1) {
                            try {
                                Intent intent = new Intent(SecondActivity.this, keto.weightloss.diet.plan.Activities.MainActivity.class);
                                intent.putExtra("deeplinkURL", "assistant-links.example/ketoassistant");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests an interstitial for users with none of the three purchase flags. removeAdsPurchased
    // is not checked here, only at show time. The load is asynchronous, so mInterstitialAd can
    // still be null on the next tap, and the tap then takes the non-ad path.
    public void loadAd() {
        try {
            boolean isPurchased = sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) ||
                    sharedPreferences.getBoolean("sixMonthSubscribed", false);
            if (!isPurchased) {
                if (adRequest == null) {
                    adRequest = new AdRequest.Builder().build();
                }

                // The ad unit id comes from string resources. Each result replaces the field, and
                // a failure clears it so that a stale ad is never shown.
                InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("showads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("showads", loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // super.onBackPressed is never called, so back never closes the activity on its own. The only
    // ways out are the exit dialog's buttons. A fragment that no branch recognizes simply ignores
    // back, and the outer catch swallows any error.
    @Override
    public void onBackPressed() {

        try {
            // The main tab fragments, compared by identity with the instances created in the
            // fields.
            if ((selectedFragment == newAllFragment) || (selectedFragment == newYouFragment) || (selectedFragment == welcomeFragment) || (selectedFragment == communityFragment) ||
                    (selectedFragment == videoListFragment) || (selectedFragment == settingsFragment) || (selectedFragment == articleFragment)) {
                String lang = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en");
                // In non-English languages the You tab acts as home: back there asks to exit, and
                // back on any other main tab returns to You.
                if (!lang.equals("en")) {
                    if (selectedFragment == newYouFragment) {
                        try {
                            Log.d("itcamehere", "onbackpressed acitvity");
                            AlertDialog.Builder exitAlert = new AlertDialog.Builder(SecondActivity.this).setCancelable(false)
                                    .setMessage(R.string.sure_to_exit)
                                    .setPositiveButton((getString(R.string.exit)), (dialog, which) -> {
                                        try {
                                            // finishAffinity closes this activity and every
                                            // activity below it with the same affinity in the
                                            // task. finish() is the fallback if that throws.
                                            finishAffinity();
                                        } catch (Exception e) {
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), (dialog, whichButton) -> {
                                        try {
                                            dialog.cancel();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    });
                            AlertDialog mPermissionAlert = exitAlert.create();
                            mPermissionAlert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        selectedFragment = newYouFragment;
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                        if (isPhone) navView.setSelectedItemId(R.id.youItem);
                        else navigationView.getMenu().findItem(R.id.youItem).setChecked(true);

                    }
                } else {
                    // In English the tracking tab acts as home instead, using the AI calorie
                    // fragment for one package and the fasting diary otherwise. Back from any main
                    // tab lands there.
                    selectedFragment = getPackageName().equals("calorie.calculator.counter.lose.weight") ? aiCalorieFragment : fastingFragment;
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    if (isPhone) navView.setSelectedItemId(R.id.trackItem);
                    else navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);

                }
            } else {
                // The instanceof check covers both DiaryFragment2 instances and the AI calorie
                // fragment, so back on a home tracking screen asks to exit.
                if ((selectedFragment instanceof DiaryFragment2) || (selectedFragment instanceof AiCalorieFragment)) {
                    try {
                        Log.d("itcamehere", "onbackpressed acitvity");
                        AlertDialog.Builder exitAlert = new AlertDialog.Builder(SecondActivity.this).setCancelable(false)
                                .setMessage(R.string.sure_to_exit)
                                .setPositiveButton((getString(R.string.exit)), (dialog, which) -> {
                                    try {
                                        finishAffinity();
                                    } catch (Exception e) {
                                        finish();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), (dialog, whichButton) -> {
                                    try {
                                        dialog.cancel();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                });
                        AlertDialog mPermissionAlert = exitAlert.create();
                        mPermissionAlert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (selectedFragment == diabeticStoriesFragment) {
                    // back is ignored on the diabetic stories screen
                } else if (selectedFragment == storiesFragment) {
                    try {
                        // When backtostory is set, back first walks the stories WebView history.
                        // Once that history is empty, the flag is cleared and the fasting tab is
                        // shown. If anything throws, for example because the WebView does not
                        // exist yet, the catch falls back to the same fasting tab.
                        if (sharedPreferences.getBoolean("backtostory", false)) {
                            if (storiesFragment.storiesWebView.canGoBack()) {
                                storiesFragment.storiesWebView.goBack();
                            } else {
                                sharedPreferences.edit().putBoolean("backtostory", false).apply();
                                selectedFragment = fastingFragment;
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                                if (isPhone) navView.setSelectedItemId(R.id.trackItem);
                                else navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                            }

                        } else {
                            selectedFragment = fastingFragment;
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                            if (isPhone) navView.setSelectedItemId(R.id.trackItem);
                            else navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                        }

                    } catch (Exception e) {
                        selectedFragment = fastingFragment;
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                        if (isPhone) navView.setSelectedItemId(R.id.trackItem);
                        else navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed results fall through without
        // action.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            Log.d("speeachinput", "resultcode: " + resultCode + " requestcode: " + requestCode);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // Request 1007 restarts this activity with target "none" and closes the
                    // current instance.
                    case 1007:
                        try {

                            Intent intent = new Intent(SecondActivity.this, SecondActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("target", "none");
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case REQ_CODE_SPEECH_INPUT:
                        // A speech result without data is ignored.
                        if (data == null) {
                            return;
                        }
                        try {
                            ArrayList<String> voiceText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            // Takes the first, top-ranked recognition result. An empty or missing
                            // list throws here and is caught and logged.
                            String voiceSearchResult = voiceText.get(0);
                            Log.d("speeachinput", "voiceText: " + voiceSearchResult);
                            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                            // Only the AI calorie fragment receives the spoken text, and only if
                            // it is currently in the container.
                            if (currentFragment instanceof AiCalorieFragment){
                                ((AiCalorieFragment) currentFragment).navigateTo(voiceSearchResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Starts free-form speech recognition in the device locale. The result comes back through
    // onActivityResult under REQ_CODE_SPEECH_INPUT.
    public void promptSpeechInput(String text) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            // Asks the recognizer to wait 10000 ms of silence before deciding the user has
            // finished.
            intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 10000);
            // An empty text uses the default "speak now" prompt; anything else is shown as the
            // prompt itself.
            if (text.equals(""))
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        getString(R.string.speak_now));
            else
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        text);
            try {
                // Throws when no activity handles the recognition intent. The user then sees a
                // "not supported" toast instead of a crash.
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            } catch (Exception a) {
                try {
                    Toast.makeText(SecondActivity.this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                    a.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // Resource qualifiers can differ between configurations, so the phone/tablet flag is
            // read again here and in onResume.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    // Reports whether the active network is connected, and false when there is none. If the lookup
    // itself throws, it returns true, so the callers still attempt their fetches.
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // Background task that fetches the splash JSON, stores the ad and assistant flags, and picks
    // one splash entry in doInBackground. onPostExecute then builds the dialog on the main thread
    // from the fields below. showSplash is the single switch between the two steps.
    @SuppressLint("ClickableViewAccessibility")
    public class jsonAsyncSplash extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        /**
         * Written in doInBackground and read in onPostExecute, which runs after it has returned.
         */
        String message = "";
        String splashType = "";
        String url = "";
        String fragment = "";
        String imgUrl = "";
        String buttonText = "";
        String translate = "0";
        Boolean showSplash = false;
        boolean displayflag = false;
        /**
         * Defaults apply when the chosen entry lacks a key: unlimited counts as not set and
         * dismiss keeps the dialog cancelable.
         */
        String json = "", unlimited = "false", dismiss = "true", track = "";

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The splash endpoint gets the same query parameters that BaseValues builds for
                // other requests.
                String SERVER_REQUEST_URL = "https://splash-host.example/splash.php" + mBaseValues.getUrlParameters();
                // The first-launch flag in the BaseValues store is cleared on the first run of
                // this task.
                if (BaseValues.prefs.getBoolean("firstAppLaunch", true))
                    BaseValues.prefs.edit().putBoolean("firstAppLaunch", false).apply();
                if (Looper.myLooper() == null)
                    Looper.prepare();
                // onSuccess copies the response body into json and onFailure only logs. The
                // parsing below reads json after this call returns; if it is still empty, every
                // JSONObject construction throws and no splash is shown.
                mBaseValues.get_syncObj().get(SERVER_REQUEST_URL, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            json = new String(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        try {
                            Log.e("error splash", throwable.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                //handle showing ads here
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    boolean show_ads = false;
                    if (jsonObj.has("showAds"))
                        show_ads = jsonObj.getBoolean("showAds");

                    // This is the only place in this class that writes showAds, which the tap
                    // listeners require before showing an interstitial. A remove-ads purchase
                    // forces it back to false right after.
                    sharedPreferences.edit().putBoolean("showAds", show_ads).apply();
                    if (sharedPreferences.getBoolean("removeAdsPurchased", false)) {
                        sharedPreferences.edit().putBoolean("showAds", false).apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //KETO ASSISTANT
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    boolean showAssistant = false;
                    if (jsonObj.has("showAssistant"))
                        showAssistant = jsonObj.getBoolean("showAssistant");

                    // Stores the server's assistant switch; a missing key stores false.
                    sharedPreferences.edit().putBoolean("showAssistant", showAssistant).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                JSONObject jsonObj = null;

                try {
                    // Picks the first entry whose message is not yet recorded in the local splash
                    // table, or that is marked unlimited "true". For example, with entries A
                    // (already recorded) and B (new), B is chosen. An entry without an "unlimited"
                    // key leaves unlimitedSplash null and counts as limited.
                    JSONArray jsonArray = new JSONObject(json).getJSONArray("splashes");
                    // first splash not yet shown, or one marked unlimited
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String message=jsonArray.getJSONObject(i).getString("message");
                        String unlimitedSplash=null;
                        try {
                            unlimitedSplash=jsonArray.getJSONObject(i).getString("unlimited");
                        }catch (Exception e){
                        }
                        if (!mBaseValues.db_sqlite_operations_others.checkSplashMessage(message)||unlimitedSplash!=null&&unlimitedSplash.equals("true")) {
                            jsonObj=jsonArray.getJSONObject(i);
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Used when "splashes" is missing or is not an array: the single "splash"
                    // object is used instead. If that also fails, the outer catch ends the task
                    // without a splash.
                    jsonObj = new JSONObject(json);
                    jsonObj = jsonObj.getJSONObject("splash");
                }


                // message, image, button and type are required. If any is missing, or no array
                // entry qualified and jsonObj is still null, this throws into the outer catch and
                // showSplash stays false.
                message = jsonObj.getString("message");

                imgUrl = jsonObj.getString("image");

                buttonText = jsonObj.getString("button");
                translate = "0";
                splashType = jsonObj.getString("type");
                try {
                    // displayflag becomes true only when the server sends the string "false". In
                    // that case onPostExecute hides the text, the button label and the text
                    // layout.
                    displayflag = jsonObj.getString("displayflag").equals("false");
                } catch (Exception ignored) {

                }
                try {
                    track = jsonObj.getString("track");
                } catch (Exception ignored) {

                }
                // The type is matched case-insensitively: "url" reads a link and "inapp" reads a
                // fragment name.
                if (splashType != null && !splashType.equals("null") && !splashType.isEmpty()) {
                    if (splashType.toLowerCase().equals("url")) {
                        url = jsonObj.getString("url");
                    } else if (splashType.toLowerCase().equals("inapp")) {
                        fragment = jsonObj.getString("fragment");
                    }
                }

                try {
                    unlimited = jsonObj.getString("unlimited");
                } catch (Exception e) {
                    unlimited = "false";
                }

                try {
                    dismiss = jsonObj.getString("dismiss");
                } catch (Exception e) {
                    dismiss = "true";
                }
                try {
                    // A second seen-check, which also covers the fallback object. A recorded
                    // message returns early unless it is unlimited, and then no dialog appears.
                    if (mBaseValues.db_sqlite_operations_others.checkSplashMessage(message)) {
                        if (unlimited == null || !unlimited.equals("true"))
                            return null;
                    }
                    // The only place that enables the dialog.
                    showSplash = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (showSplash) {
                    Dialog flashdialog;
                    try{
                        flashdialog = new Dialog(SecondActivity.this);
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }
                    try {
                        flashdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only the string "false" makes the dialog non-cancelable, meaning back
                        // and outside taps do not close it. Any other value, or a missing one,
                        // leaves it cancelable.
                        if (dismiss != null && dismiss.equals("false"))
                            flashdialog.setCancelable(false);
                        else
                            flashdialog.setCancelable(true);
                    } catch (Exception e) {
                        flashdialog.setCancelable(true);
                        e.printStackTrace();
                    }
                    try {
                        flashdialog.setOnDismissListener(dialog -> {
                            try {
                                if (!BaseValues.packageName.equals("com.riatech.cookbook")) {
                                    if (BaseValues.enableIAU) {
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Title removal must be requested before setContentView; requesting it
                        // afterwards is rejected by the window.
                        flashdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    flashdialog.setContentView(R.layout.flash_dialog);
                    ImageView btnFlash = flashdialog.findViewById(R.id.flashButton);
                    ImageView imageFlash = flashdialog.findViewById(R.id.imageFlash);
                    TextView text = flashdialog.findViewById(R.id.textFlash);
                    TextView buttontext = flashdialog.findViewById(R.id.buttonText);
                    try {
                        imageFlash.setClipToOutline(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    View textlayout = null;
                    try {
                        textlayout = flashdialog.findViewById(R.id.txtLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageView flashClose = flashdialog.findViewById(R.id.flashClose);
                    text.setTypeface(Typeface.createFromAsset(SecondActivity.this.getAssets(),"Roboto-Regular.ttf"));
                    text.setText(message);
                    buttontext.setText(buttonText);
                    try {
                        // Image-only splash mode: the message text, button label and text layout
                        // are hidden.
                        if (displayflag) {
                            text.setVisibility(View.GONE);
                            buttontext.setVisibility(View.GONE);
                            textlayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog is shown only in onLoadingComplete. If the image fails or is
                    // cancelled, nothing appears and nothing is logged. A successful show logs the
                    // message and, when present, the track value.
                    nostra_imageloader.displayImage(imgUrl, imageFlash, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            try {
                                flashdialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Splash dialog shown",message,"AppVersion: "+BaseValues.version,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(track!=null&&!track.isEmpty()){
                                    BaseValues.logAnalytics("Splash dialog shown - track",track,"AppVersion: "+BaseValues.version,false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

                    // The close button cancels and logs, but it does not record the message in the
                    // local table. An unclicked splash therefore stays eligible and can appear
                    // again in a later process.
                    flashClose.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                flashdialog.cancel();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Splash dialog Cancelled",message,"AppVersion: "+BaseValues.version,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    // A click stores the message under "messageSplash" and records it in the local
                    // table, so it is not picked again unless marked unlimited, and logs the
                    // click. The follow-up depends on the splash type.
                    View.OnClickListener clickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                BaseValues.prefs.edit().putString("messageSplash", message).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                try {
                                    mBaseValues.db_sqlite_operations_others.insertSplashMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Splash dialog clicked",message,"AppVersion: "+BaseValues.version,true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if(track!=null&&!track.isEmpty()){
                                        BaseValues.logAnalytics("Splash dialog clicked - track",track,"AppVersion: "+BaseValues.version,false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // With no type, the click is recorded and the dialog stays open.
                                if (splashType == null || splashType.equals("null") || splashType.isEmpty()) {
                                    return;
                                } else if (splashType.toLowerCase().equals("display")) {
                                    try {
                                        flashdialog.cancel();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (splashType.toLowerCase().equals("url")) {
                                    try {
                                        if (!(url == null) && !url.isEmpty()) {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            SecondActivity.this.startActivity(browserIntent);
                                        }

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    try {
                                        flashdialog.cancel();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // The button and the image share one handler, so tapping either counts as a
                    // click.
                    btnFlash.setOnClickListener(clickListener);
                    imageFlash.setOnClickListener(clickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Returns the recently viewed recipes as a Gson JSON array, or null when none are stored or
    // none can be loaded.
    public String getRecentRecipes() {
        try {
            List<Recipe> recipeList = new ArrayList<>();
            String codes = SecondActivity.this.getSharedPreferences(SecondActivity.this.getPackageName(), Context.MODE_PRIVATE).getString("recentRecipeCodes", "");

            if (codes.isEmpty()) {
                return null;
            }

            // The stored codes are comma-separated and read from the end backwards, so the last
            // code appended comes first. A code the database does not find is skipped, and a
            // lookup that throws is logged and skipped.
            String[] codesArray = codes.split(",");
            if (codesArray.length > 0) {
                for (int j = codesArray.length - 1; j >= 0; j--) {
                    try {
                        mBaseValues.db_sqlite_operations.openReadable();
                        Recipe r = mBaseValues.db_sqlite_operations.selectRecipe(codesArray[j]);
                        if (r != null)
                            recipeList.add(r);

                        // Stops once the list holds more than 30, so at most 31 recipes are
                        // returned.
                        if (recipeList.size() > 30)
                            break;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                if (recipeList.size() > 0) {
                    return new Gson().toJson(recipeList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // Schedules the 9:00 meal reminder. The target is today at 9:00, or tomorrow if that time has
    // passed. For example, at 10:30 the delay is 22 h 30 min = 1350 minutes, and at 08:15 it is 45
    // minutes. The integer division drops any leftover seconds.
    private void morningNotification() {
        Calendar dateTime = Calendar.getInstance();
        dateTime.set(Calendar.HOUR_OF_DAY, 9);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);

        Calendar nextDay = Calendar.getInstance();
        nextDay.set(Calendar.HOUR_OF_DAY, 9);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        long delay;
        if ((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            delay = (((nextDay.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        } else {
            delay = (((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        }
        // Enqueued only once per install, because the flag is turned off as soon as the request is
        // built.
        if (sharedPreferences.getBoolean("mealNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyMorning", false).apply();
            // Repeats every 24 hours after the initial delay, with no device constraints. The tag
            // lets the work be found or cancelled by name.
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WmMealNotify.class, 24, TimeUnit.HOURS)
                    .setInitialDelay(delay, TimeUnit.MINUTES)
                    .setConstraints(Constraints.NONE)
                    .addTag("mealNotifyMorning")
                    .build();

            WorkManager.getInstance(this).enqueue(periodicWorkRequest);
        }

    }

    // Same scheme at 18:00, using the same WmMealNotify worker as the morning reminder but with
    // its own tag and guard flag.
    private void eveningNotification() {

        Calendar dateTime = Calendar.getInstance();
        dateTime.set(Calendar.HOUR_OF_DAY, 18);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);

        Calendar nextDay = Calendar.getInstance();
        nextDay.set(Calendar.HOUR_OF_DAY, 18);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        long delay;
        if ((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            delay = (((nextDay.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        } else {
            delay = (((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        }
        if (sharedPreferences.getBoolean("mealNotifyEvening", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyEvening", false).apply();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WmMealNotify.class, 24, TimeUnit.HOURS)
                    .setInitialDelay(delay, TimeUnit.MINUTES)
                    .setConstraints(Constraints.NONE)
                    .addTag("mealNotifyEvening")
                    .build();

            WorkManager.getInstance(this).enqueue(periodicWorkRequest);
        }
    }
    // Schedules the premium reminder: the first run comes after 2 days and then every 3 days, once
    // per install through its guard flag.
    private void premiumNotification() {
        Calendar dateTime = Calendar.getInstance();
        dateTime.set(Calendar.HOUR_OF_DAY, 18);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);

        Calendar nextDay = Calendar.getInstance();
        nextDay.add(Calendar.DAY_OF_MONTH, 2);
        long delay = (((nextDay.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        if (sharedPreferences.getBoolean("premiumNotifyEvening", true)) {
            sharedPreferences.edit().putBoolean("premiumNotifyEvening", false).apply();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3, TimeUnit.DAYS)
                    .setInitialDelay(2, TimeUnit.DAYS)
                    .setConstraints(Constraints.NONE)
                    .addTag("premiumNotifyEvening")
                    .build();

            WorkManager.getInstance(this).enqueue(periodicWorkRequest);
        }
    }


    // Same daily scheme at 19:00 for the article worker.
    private void articleNotification() {

        Calendar dateTime = Calendar.getInstance();
        dateTime.set(Calendar.HOUR_OF_DAY, 19);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);

        Calendar nextDay = Calendar.getInstance();
        nextDay.set(Calendar.HOUR_OF_DAY, 19);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        long delay;
        if ((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            delay = (((nextDay.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        } else {
            delay = (((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        }
        if (sharedPreferences.getBoolean("articleNotify", true)) {
            sharedPreferences.edit().putBoolean("articleNotify", false).apply();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WmArticleNotify.class, 24, TimeUnit.HOURS)
                    .setInitialDelay(delay, TimeUnit.MINUTES)
                    .setConstraints(Constraints.NONE)
                    .addTag("articleNotify")
                    .build();

            WorkManager.getInstance(this).enqueue(periodicWorkRequest);
        }
    }

    // Builds the article request with parameters from a fresh BaseValues and sends it through
    // mBaseValues' async client. The cache is written only from the success callback.
    public void getArticleJson() {
        try {
            BaseValues baseValues = new BaseValues(this, null);
            String reqUrl = getString(R.string.app_article_url) + baseValues.append_UrlParameters();

            try {
                // Requests the first page with 60 items.
                reqUrl = reqUrl + "&rstream&page=1&num=60";

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("fawefawghh", reqUrl);
            sharedPreferences.getString("articlejsonval", "");
            mBaseValues.get_asyncObj().get(reqUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response);
                        if (!json.equals("")) {
                            // The body is parsed as a JSON array before storing, so a response
                            // that is not an array throws and leaves the previous cache untouched.
                            // The element count is stored as "jsonvalLength".
                            JSONArray jsonarray = new JSONArray(json);
                            sharedPreferences.edit().putString("articlejsonval", json + "").apply();
                            sharedPreferences.edit().putInt("jsonvalLength", jsonarray.length()).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Same daily scheme at 07:00 for the workout worker.
    private void workoutNotification() {

        Calendar dateTime = Calendar.getInstance();
        dateTime.set(Calendar.HOUR_OF_DAY, 7);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);

        Calendar nextDay = Calendar.getInstance();
        nextDay.set(Calendar.HOUR_OF_DAY, 7);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        long delay;
        if ((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            delay = (((nextDay.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        } else {
            delay = (((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        }
        if (sharedPreferences.getBoolean("workoutNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("workoutNotifyMorning", false).apply();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WmWorkoutNotify.class, 24, TimeUnit.HOURS)
                    .setInitialDelay(delay, TimeUnit.MINUTES)
                    .setConstraints(Constraints.NONE)
                    .addTag("workoutNotifyMorning")
                    .build();

            WorkManager.getInstance(this).enqueue(periodicWorkRequest);
        }
    }

    // Requests the home workout plans in the stored language and caches any non-empty body as-is,
    // without parsing.
    public void homeWorkoutJson() {
        try {
            String SERVER_REQUEST_URL = "https://content-api.example/walking-running-jogging-cycling/get-plans-combined-api.php" + "?type=home&page=you&lang=" +
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en");
            mBaseValues.get_asyncObj().get(SERVER_REQUEST_URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response);
                        if (!json.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("homeWorkoutsjsonval", json + "").apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // The language parameter is always "en" here, whatever the app language. An appname parameter
    // is added when a current plan is stored.
    public void supplementaryDietJson() {
        try {
            String lang = "en";
            String SERVER_REQUEST_URL = "https://content-api.example/csv-to-api/data-api.php" + "?lang=" + lang + mBaseValues.append_UrlParameters();
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                String currentDatePlan = sharedPreferences.getString("currentDataPlan", "");
                SERVER_REQUEST_URL = SERVER_REQUEST_URL + "&appname=" + currentDatePlan;
            }
            mBaseValues.get_asyncObj().get(SERVER_REQUEST_URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response);

                        if (!json.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("supplementaryDietjsonval", json + "").apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Caches the raw stories response, even an empty one, and passes it straight to the You
    // fragment's story parser. That fragment instance is the field, whether or not it is attached
    // at that moment.
    void getPraveenaStoriesData(String SERVER_REQUEST_URL) {
        try {
            Log.d("thepremiumval", "success here activity stories: " + SERVER_REQUEST_URL);
            mBaseValues.get_asyncObj().get(this, SERVER_REQUEST_URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response);

                        sharedPreferences.edit().putString("ketoPraveenaStories", json).apply();
                        newYouFragment.parsePaveenaStories(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Same daily scheme at 20:00 for the journal worker. onCreate calls it for only one package.
    private void journalNotification() {
        Calendar dateTime = Calendar.getInstance();
        dateTime.set(Calendar.HOUR_OF_DAY, 20);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);
        Calendar nextDay = Calendar.getInstance();
        nextDay.set(Calendar.HOUR_OF_DAY, 20);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        long delay;
        if ((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            delay = (((nextDay.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        } else {
            delay = (((dateTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000) / 60);
        }
        if (sharedPreferences.getBoolean("journalNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("journalNotifyMorning", false).apply();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WmJournalNotify.class, 24, TimeUnit.HOURS)
                    .setInitialDelay(delay, TimeUnit.MINUTES)
                    .setConstraints(Constraints.NONE)
                    .addTag("journalNotifyMorning")
                    .build();
            WorkManager.getInstance(this).enqueue(periodicWorkRequest);
        }
    }

    // Requests English plan data for one fixed appname and caches any non-empty body. onCreate
    // calls this only while the cache is empty.
    public void otherPlanData() {
        try {
            String url = "https://content-api.example/diet-plan-console/get-diet-plans-api.php" + "?page=home&type=home&lang=en" + mBaseValues.append_UrlParameters();
            String plan = "calorie.diet.plan.macro.calculator";
            url = url + "&appname=" + plan;
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response);
                        if (!json.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("otherPlanData", json + "").apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parses "dd-MM-yyyy HH:mm:ss", adds the given hours (which may be negative) and formats the
    // result the same way; a time of 23:30:00 plus 2 becomes 01:30:00 on the next day, with day,
    // month and year carried. Text that does not parse returns null.
    public static String addHour(String date, int hours) {
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date dt = simpleDate.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            c.add(Calendar.HOUR, hours);
            return simpleDate.format(c.getTime());
        } catch (ParseException e) {
            System.out.println(" Parsing Exception");
            return null;
        }
    }

    // Sets the scroll flag before selecting the tracking tab, so the fragment can read it when it
    // opens. Both navigation kinds are updated regardless of isPhone.
    public void openFastingFragment() {
        sharedPreferences.edit().putBoolean("scrollToFasting", true).apply();
        navView.setSelectedItemId(R.id.trackItem);
        navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
    }

}
