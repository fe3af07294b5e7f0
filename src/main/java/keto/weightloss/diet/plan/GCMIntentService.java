/*
 * Handles Firebase Cloud Messaging data messages for the recipe app and, depending on which
 * payload keys are present, cancels previously scheduled alarm notifications, refreshes the
 * locally cached home page (optionally after wiping the database), or builds a notification that
 * opens SplashScreen with a deeplink, either at once or through an AlarmManager alarm. After each
 * message it also requests the ad and feature configuration and copies the values into BaseValues
 * static fields and SharedPreferences. onMessageReceived lazily creates mBaseValues, which
 * supplies the database helpers, the async HTTP client and the common URL parameters that every
 * other method relies on, so it must run before them. Scheduled alarms are tracked through the
 * "nId" preference so that cancelscheduleNotifications can rebuild matching PendingIntents later,
 * and onNewToken only stores the new FCM token locally.
 */
package keto.weightloss.diet.plan;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import keto.weightloss.diet.plan.walking_files.SplashScreen;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommonUtilities;
import keto.weightloss.diet.plan.Data.Constants;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends FirebaseMessagingService {

    private static final String TAG = "GCMIntentService";
    /**
     * Analytics tracker taken from AnalyticsApplication in onMessageReceived and handed to the
     * BaseValues constructor; it is null until the first message arrives.
     */
    Tracker mTracker;
    /**
     * Reference to the Universal Image Loader singleton, assigned the first time an image-bearing
     * deeplink push initialises the loader; while it stays null, loadImageSync throws and the push
     * falls back to a text-only notification.
     */
    ImageLoader nostra_imageloader;
    /**
     * Shared helper object holding the database wrappers, the HTTP client and the URL parameter
     * builder; it is created in onMessageReceived, and onDestroy only closes its databases when it
     * is non-null.
     */
    BaseValues mBaseValues = null;


    /**
     * Caches content for a deeplink before the user opens it: it picks the category, recipe or
     * search form of the link, builds the matching grid query, and sends a request only when the
     * local database does not already hold that content. It returns true as soon as the request
     * has been queued or skipped, so the value says nothing about the download itself; it returns
     * false when building the query throws.
     */
    private boolean preFetchContent(Context context, String deeplink) {
        try {
            String apiUrl = "";
            String fetchType = "";

            if (deeplink.contains("/recipecategory/")) {
                // Element 1 is the text after the first match of the category pattern; if the
                // pattern does not occur, the array has a single element, the index throws, and
                // the method returns false.
                String[] all_values = Constants.Category_pattern.split(deeplink);
                String category_name = all_values[1];

                // The base URL is decoded from the same Base64 literal used by every request in
                // this class; the category name is URL-encoded because it is placed into the query
                // string, and append_UrlParameters adds the shared parameters at the end.
                apiUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=category&page=" + URLEncoder.encode(category_name) + mBaseValues.append_UrlParameters();
                // fetchType stays empty when the category is already stored, which later skips the
                // network call entirely.
                if (!mBaseValues.db_sqlite_operations.checkCategoryExist(category_name)) {
                    fetchType = "category";
                }

            } else if (deeplink.contains("/recipe/")) {
                String[] all_values = Constants.Recipe_pattern.split(deeplink);
                String recipe_id = all_values[1];

                apiUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes&page=" + recipe_id + mBaseValues.append_UrlParameters();
                // A null result from selectRecipe means the recipe is not cached, so only in that
                // case is the recipe marked for download.
                Recipe mrecipe = mBaseValues.db_sqlite_operations.selectRecipe(recipe_id);
                if (mrecipe == null) {
                    fetchType = "recipe";
                }
            } else if (deeplink.contains("/recipesearch/")) {
                String[] all_values = Constants.Search_pattern.split(deeplink);
                String category_searched = all_values[1];
                apiUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=search&lang=" + BaseValues.selected_language + "&page=" + URLEncoder.encode(category_searched) + mBaseValues.append_UrlParameters();
                // Search results are stored under a combined key, for example language "en" and
                // term "soup" give "search-ensoup", so the same term in another language is
                // fetched separately.
                if (!mBaseValues.db_sqlite_operations.checkCategoryExist("search-" + BaseValues.selected_language + category_searched)) {
                    fetchType = "search";
                }
            }

            // Empty when the link matched none of the three forms or when its content is already
            // cached.
            if (!fetchType.isEmpty()) {
                // Final copy so that the anonymous response handler below can read the chosen
                // type.
                final String type = fetchType;
                mBaseValues.get_syncObj().get(apiUrl, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                        try {
                            // Category and search responses are stored the same way: the raw
                            // "recipes" array is kept as JSON text on a Category and handed to
                            // insertMoreRecipes together with the type and current language.
                            if (type.equals("category") || type.equals("search")) {
                                Category category = new Category();
                                String response = new String(responseBody);
                                JSONObject mainObj = null;
                                JSONArray category_menu_grid = null;
                                JSONArray all_topchips = null;
                                mainObj = new JSONObject(response);
                                category_menu_grid = mainObj.getJSONArray("recipes");
                                // "topChips" is optional; when it is missing, getJSONArray throws
                                // and the empty catch leaves the category without chips instead of
                                // dropping the response.
                                try {
                                    all_topchips = mainObj.getJSONArray("topChips");
                                    if (all_topchips != null)
                                        category.setTopChips(all_topchips.toString());
                                } catch (Exception e) {

                                }
                                try {
                                    category.setRecipelist_extended(category_menu_grid.toString());
                                    mBaseValues.db_sqlite_operations.insertMoreRecipes(category, type, BaseValues.selected_language, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equals("recipe")) {
                                String response = new String(responseBody);
                                ArrayList<Recipe> RecipeArrayList = new ArrayList<Recipe>();
                                JSONObject mainObj = null;
                                JSONArray category_menu_grid = null;
                                mainObj = new JSONObject(response);
                                category_menu_grid = mainObj.getJSONArray("recipes");

                                // Each entry needs id, name, ingredients and directions, and a
                                // missing one skips only that recipe through the catch below; img,
                                // duration, serves and calorie fall back to empty strings.
                                for (int i = 0; i < category_menu_grid.length(); i++) {
                                    JSONObject jobj = null;
                                    jobj = category_menu_grid.getJSONObject(i);
                                    Recipe mrecipe = new Recipe();

                                    try {
                                        mrecipe.setShortCode(jobj.getString("id"));
                                        mrecipe.setRecipeName(jobj.getString("name"));
                                        mrecipe.setIngredients(jobj.getString("ingredients"));
                                        mrecipe.setDirectionsJobj(jobj.getString("directions"));

                                        try {
                                            mrecipe.setImgUrl((jobj.getString("img")));
                                        } catch (Exception e) {
                                            mrecipe.setImgUrl("");
                                            e.printStackTrace();
                                        }
                                        try {
                                            mrecipe.setDuration(jobj.getString("duration"));
                                        } catch (Exception e) {
                                            mrecipe.setDuration("");
                                            e.printStackTrace();
                                        }
                                        try {
                                            mrecipe.setServings(jobj.getString("serves"));
                                        } catch (Exception e) {
                                            mrecipe.setServings("");
                                            e.printStackTrace();
                                        }
                                        try {
                                            mrecipe.setCalorieValue(jobj.getString("calorie"));
                                        } catch (Exception e) {
                                            mrecipe.setCalorieValue("");
                                            e.printStackTrace();
                                        }

                                        RecipeArrayList.add(mrecipe);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // All parsed recipes are inserted in one call, which also runs
                                // with an empty list when every entry was skipped.
                                mBaseValues.db_sqlite_operations.insertRecipe(RecipeArrayList);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failed requests are ignored, so nothing is cached and no retry is scheduled
                    // from here.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        try {
            if (mBaseValues != null) {
                mBaseValues.db_sqlite_operations.closeWorking();
                mBaseValues.db_sqlite_operations_clearables.closeWorking();
                mBaseValues.db_sqlite_operations_collections.closeWorking();
                mBaseValues.db_sqlite_operations_logs.closeWorking();
                mBaseValues.db_sqlite_operations_others.closeWorking();
                mBaseValues.db_sqlite_operations_search.closeWorking();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds and posts, or schedules, the notification for a push after passing three gates in
     * order: a once-per-day duplicate check on the message text, the user's "push_toggle"
     * preference, and the POST_NOTIFICATIONS permission. scheduletime 0 means show now, and any
     * other value is an absolute epoch time in milliseconds. Most steps have their own try so that
     * a failure in an optional part does not stop the notification.
     */
    private void generateNotificationDeeplink(Context context, String message, String url,
                                              Bitmap bitmap, String Category, String isPriority, String noticontent, long scheduletime, boolean isTwoTone, String channel_result) {
        try {
            // A missing channel id falls back to "Others", the same default that onMessageReceived
            // uses.
            if (channel_result == null || channel_result.isEmpty()) {
                channel_result = "Others";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean notify = true;
        try {
            //check if notification is already shown today
            int day = 0;
            boolean cnotify = false;
            try {
                // Day of year runs from 1 to 366; if reading it throws, day stays 0 and the key
                // below ends in 0.
                day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The duplicate key is the message text followed by the day, e.g. "New keto
                // recipes" on day 45 gives "New keto recipes45", so the same text is shown once
                // per day and allowed again the next day; if the lookup throws, the push is
                // treated as new.
                cnotify = !mBaseValues.db_sqlite_operations_clearables.checkPushExist(message + day);
            } catch (Exception e) {
                e.printStackTrace();
                cnotify = true;
            }
            if (cnotify) {
                // The key is recorded before the notification is built, so an identical push later
                // the same day is dropped even if this one fails to display or is blocked by the
                // toggle below.
                mBaseValues.db_sqlite_operations_clearables.insertPushMessage(message + day, url);
            } else {
                notify = false;
            }
            // Closes the clearables database once the duplicate check is done.
            mBaseValues.db_sqlite_operations_clearables.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notify) {
            try {
                // The app-level push toggle defaults to enabled when it has never been written.
                SharedPreferences globalvar_preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                notify = globalvar_preference.getBoolean("push_toggle", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && notify) {
                // Guarantees isPriority is non-null before isPriority.equals("1") is called
                // further down.
                if (isPriority == null) {
                    isPriority = "1";
                }
                long when = System.currentTimeMillis();
                // Immediate notifications carry the current time, and scheduled ones show their
                // scheduled time as the notification timestamp.
                if (scheduletime == 0) {
                    when = System.currentTimeMillis();
                } else {
                    when = scheduletime;
                }
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(context, SplashScreen.class);
                notificationIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // The deeplink, message text and category title travel as extras to SplashScreen
                // when the notification is tapped.
                notificationIntent.putExtra("deeplinkURL", url);
                notificationIntent.putExtra("message", message);
                notificationIntent.putExtra("tag", Category);
                try {
                    // notifyID is 903 for scheduled pushes and 112 for immediate ones; 112 is also
                    // the id passed to notify below for immediate display.
                    if (scheduletime != 0)
                        notificationIntent.putExtra("notifyID", 903);
                    else
                        notificationIntent.putExtra("notifyID", 112);

                } catch (Exception e) {
                    notificationIntent.putExtra("notifyID", 112);
                    e.printStackTrace();
                }
                NotificationCompat.Builder mBuilder = null;
                try {
                    // CLEAR_TOP together with NEW_TASK brings an existing SplashScreen instance to
                    // the front rather than stacking a second one, because the activity is started
                    // from a service context.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent intent;
                    if (scheduletime != 0) {
                        try {
                            // Scheduled pushes use request code 10 and immediate ones use 0; with
                            // FLAG_UPDATE_CURRENT, a later push with the same code overwrites the
                            // extras of the earlier PendingIntent, and FLAG_IMMUTABLE keeps the
                            // intent from being changed by the receiver.
                            intent = PendingIntent.getActivity(context, 10,
                                    notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } catch (Exception e) {
                            intent = PendingIntent.getActivity(context, 0,
                                    notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            intent = PendingIntent.getActivity(context, 0,
                                    notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } catch (Exception e) {
                            intent = PendingIntent.getActivity(context, 0,
                                    notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            e.printStackTrace();
                        }
                    }

                    // The channel id must match a channel registered with NotificationManager for
                    // the notification to appear on Android 8 and later; the category is the title
                    // and the message is the body.
                    mBuilder = new NotificationCompat.Builder(this, channel_result)
                            .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                            .setContentTitle(Category).setContentText(message)
                            .setAutoCancel(true).setContentIntent(intent);

                    try {
                        mBuilder.setWhen(when);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With a downloaded bitmap the notification uses BigPictureStyle, showing the
                    // picture when expanded and the launcher icon as the expanded large icon;
                    // without one it uses BigTextStyle with the launcher icon.
                    if (bitmap != null) {

                        mBuilder.setLargeIcon(bitmap);
                        // A non-empty call-to-action text adds an action button that fires the
                        // same content intent as tapping the notification body.
                        if (noticontent != null) {
                            try {
                                if (!noticontent.equals("")) {
                                    mBuilder.addAction(R.drawable.ic_stat_notification_bar_icon_coobook, noticontent,
                                            intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Bitmap bigimage = BitmapFactory.decodeResource(
                                context.getResources(),
                                R.mipmap.ic_launcher);
                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigLargeIcon(
                                bigimage).bigPicture(bitmap)
                                .setBigContentTitle(Category).setSummaryText(message));
                    } else {
                        try {
                            if (noticontent != null) {
                                if (!noticontent.equals("")) {
                                    mBuilder.addAction(R.drawable.ic_stat_notification_bar_icon_coobook, noticontent,
                                            intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            mBuilder.setLargeIcon(icon);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                                .setBigContentTitle(Category).bigText(message));
                    }
                    Notification notification;
                    // Priority "1" turns on all default sound, vibration and lights; any other
                    // value uses only this vibration pattern, which waits 1 ms, vibrates 100 ms
                    // and then pauses 1000 ms.
                    long[] v = {1, 100, 1000};
                    if (isPriority.equals("1")) {
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    } else {
                        mBuilder.setVibrate(v);
                    }
                    notification = mBuilder.build();
                    if (scheduletime == 0) {
                        // Every immediate push uses the fixed id 112, so a new one replaces any
                        // earlier immediate notification still in the shade.
                        mNotificationManager.notify(112, notification);
                    } else {
                        try {
                            Log.e("notification", "current time " + System.currentTimeMillis());
                            // When isTwoTone is true, all scheduled alarms are cancelled and this
                            // notification is neither posted nor scheduled; each call in this
                            // class passes false.
                            if (isTwoTone) {
                                cancelscheduleNotifications();
                            } else if (System.currentTimeMillis() < scheduletime) {
                                Log.e("notification", "scheduling for " + scheduletime);
                                BaseValues.logAnalytics("Push Notification Scheduled", "url- " + url + " message- " + message, scheduletime + " ", true);
                                // Scheduling also requires the "notification" flag in the
                                // "prefs.xml" preference file, which defaults to true when absent.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && context.getSharedPreferences("prefs.xml", 0).getBoolean("notification", true))
                                    scheduleNotification(notification, scheduletime);
                            }
                        } catch (Exception e) {
                            // If scheduling throws, the notification is posted immediately
                            // instead, so it is not lost.
                            e.printStackTrace();
                            mNotificationManager.notify(112, notification);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the notification returns before the analytics
                    // below, so such pushes are not logged as received.
                    return;
                }
                try {
                    // Rebuilds BaseValues when it or its static tracker is missing; the
                    // constructor receives the tracker held at that moment, and the mTracker field
                    // is refreshed from the application afterwards.
                    if (mBaseValues == null || BaseValues.mTracker == null) {
                        mBaseValues = new BaseValues(context, mTracker);
                        try {
                            GoogleAnalytics.getInstance(this).getLogger()
                                    .setLogLevel(0);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        AnalyticsApplication application = (AnalyticsApplication) getApplication();
                        mTracker = application.getDefaultTracker();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Logs receipt with the deeplink, message and SIM country after the
                    // notification has been posted or scheduled.
                    BaseValues.logAnalytics("Push Notification Received", "url- " + url + " message- " + message, "Country- " + BaseValues.simcountry, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, delay is an absolute wall-clock time, because AlarmManager.RTC_WAKEUP with
     * set() fires at that epoch millisecond and may wake the device. A random request code from 0
     * to 9999 keeps several scheduled pushes from replacing each other's PendingIntent, and each
     * code is appended to the "nId" preference so cancelscheduleNotifications can rebuild and
     * cancel the same alarms.
     */
    private void scheduleNotification(Notification notification, long delay) {
        try {
            Intent notificationIntent = new Intent(this, NotificationPublisher.class);
            Random rand = new Random();
            int n = rand.nextInt(10000);
            // NotificationPublisher receives the fixed id 107 and the fully built Notification as
            // extras when the alarm fires.
            notificationIntent.putExtra("notification-id", 107);
            notificationIntent.putExtra("notification", notification);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, n, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // On API 19 and later set() is inexact, so the system may deliver the alarm somewhat
            // after the requested time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
            try {
                SharedPreferences globalvar_preference = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                String nIds = globalvar_preference.getString("nId", "");
                // Codes are joined with the "pushtime" separator, e.g. "pushtime42" plus n = 7
                // becomes "pushtime42pushtime7".
                globalvar_preference.edit().putString("nId", nIds + "pushtime" + n).apply();
                Log.e("notification scheduled", "id: " + n);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BaseValues.logAnalytics("Special Push Notification", "scheduled notification", "time " + delay, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every alarm recorded by scheduleNotification. For "pushtime42pushtime7" the split
     * gives "", "42" and "7": parsing "" throws and that piece is skipped by the catch, while 42
     * and 7 each rebuild a PendingIntent with the same component and request code. Extras do not
     * take part in PendingIntent matching, so alarmManager.cancel finds the original alarm.
     */
    private void cancelscheduleNotifications() {
        try {
            SharedPreferences globalvar_preference = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            String notification = globalvar_preference.getString("nId", "");
            String[] id = notification.split("pushtime");
            if (id.length > 0) {
                for (int i = 0; i < id.length; i++) {
                    try {
                        Log.e("split array", id[i]);
                        if (!id[i].equals("pushtime")) {
                            int nId = Integer.parseInt(id[i]);
                            // A parsed code of 0 is skipped, so an alarm scheduled with request
                            // code 0 stays registered.
                            if (nId > 0) {
                                Intent notificationIntent = new Intent(this, NotificationPublisher.class);
                                notificationIntent.putExtra("notification-id", 107);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, nId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                alarmManager.cancel(pendingIntent);
                                Log.e("notification cancelling", "id: " + nId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The stored list is cleared even when some entries failed to parse or cancel.
            globalvar_preference.edit().putString("nId", "").apply();


            try {
                BaseValues.logAnalytics("Special Push Notification", "cancel scheduled notifications", "Country- " + BaseValues.simcountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a plain platform Notification with a fixed title, the given text and the app's status
     * bar icon, returning null if building throws.
     */
    private Notification getNotification(String content) {
        try {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle("Scheduled Notification");
            builder.setContentText(content);
            builder.setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // Creates a Looper for the current thread when it has none, so that the async HTTP
            // response handlers created later in this call have a looper to bind to.
            if (Looper.myLooper() == null)
                Looper.prepare();
            Log.e(TAG, "Received message");
            Map<String, String> data = message.getData();
            Log.e(TAG, "" + data);
            Context context = getApplicationContext();
            boolean permit = true;
            long schedule = 0;
            String channel_id = "Others";
            try {
                // Pushes can target older builds: when the installed versionCode is above
                // "maxversion", e.g. maxversion 50 with app version 52, permit becomes false and
                // all notification handling is skipped, while the ad configuration fetch below
                // still runs. A non-numeric value throws and leaves permit true.
                if (data.containsKey("maxversion")) {
                    int maxVersion = Integer.parseInt(data.get("maxversion").toString());
                    int curversion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (maxVersion < curversion)
                        permit = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.containsKey("schedule")) {
                    // "schedule" is an epoch time in milliseconds; a missing or unparsable value
                    // leaves 0, which means show immediately.
                    schedule = Long.parseLong(data.get("schedule").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.containsKey("channel")) {
                    channel_id = data.get("channel").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the channel throws, the schedule is reset to 0 and the push is shown
                // at once on the default channel.
                schedule = 0;
            }
            try {
                GoogleAnalytics.getInstance(this).getLogger()
                        .setLogLevel(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                mTracker = application.getDefaultTracker();
                // BaseValues is created once per service instance, but both writable databases are
                // reopened for every message, because earlier handlers close them after use.
                if (mBaseValues == null)
                    mBaseValues = new BaseValues(context, mTracker);
                mBaseValues.db_sqlite_operations.openWritable();
                mBaseValues.db_sqlite_operations_clearables.openWritable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (permit) {


                // The keys are checked in a fixed order: cancelNotifications, then killswitch,
                // then updatehomepage, then the notification types, so a payload carrying several
                // of them triggers only the first match.
                if (data.containsKey("cancelNotifications")) {
                    try {
                        cancelscheduleNotifications();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.containsKey("killswitch")) {
                    try {
                        // killswitch deletes the local database before fetching the home page
                        // again, while updatehomepage keeps existing data.
                        preFetchHomePage(context, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.containsKey("updatehomepage")) {
                    try {
                        preFetchHomePage(context, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    String msg = "";
                    String category = "";
                    String contenturl = "";
                    String display_category = "";
                    String isPriority = "";
                    String imageURL = "";
                    String notiContent = null;
                    int pushtype = 0;
                    // Three payload formats are handled: "deeplink" pushes with full fields,
                    // "chat" pushes, and an older format that derives the deeplink from
                    // "category".
                    if (data.containsKey("deeplink")) {
                        contenturl = data.get("deeplink").toString();
                        Log.i(TAG, "Received deeplink push");
                        try {
                            msg = data.get("message").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "";
                        }
                        try {
                            if (data.containsKey("category_display")) {
                                display_category = data.get("category_display").toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (data.containsKey("priority")) {
                                isPriority = data.get("priority").toString();
                            } else {
                                isPriority = "1";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isPriority = "1";
                        }
                        try {
                            if (data.containsKey("calltoaction")) {
                                notiContent = data.get("calltoaction").toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notiContent = null;
                        }
                        try {
                            // A missing "imgURL" makes data.get return null, so toString throws
                            // and the empty catch keeps imageURL as "".
                            imageURL = data.get("imgURL").toString();
                        } catch (Exception e) {

                        }
                        CommonUtilities.displayMessage(context, "");

                        // Images are fetched only for immediate pushes, so scheduled notifications
                        // are always text-only.
                        if (imageURL != null
                                && !imageURL.isEmpty() && schedule == 0) {
                            try {
                                try {
                                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                                            .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                                            .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.tile_default).showImageOnFail(R.drawable.tile_default)
                                            .showImageOnLoading(R.drawable.tile_default).build();

                                    File cacheDir = StorageUtils.getCacheDirectory(context);
                                    // Loader settings: 5 s connect and 20 s read timeouts, three
                                    // download threads, and a disk cache limited to 30 * 3 *
                                    // 1000000 = 90,000,000 bytes in the app cache directory.
                                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).threadPoolSize(3).imageDownloader(new BaseImageDownloader(context, 5 * 1000, 20 * 1000))
                                            .diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 30 * 3 * 1000000)).build();
                                    ImageLoader.getInstance().init(config);
                                    if (nostra_imageloader == null) {
                                        nostra_imageloader = ImageLoader.getInstance();
                                    }
                                } catch (IOException e) {
                                    // LruDiskCache can throw IOException while opening its
                                    // directory; this is caught here and the image load below is
                                    // still attempted.
                                    e.printStackTrace();
                                }
                                // loadImageSync blocks this thread until the image is downloaded
                                // and decoded to roughly 400×300; any exception from it leads to
                                // the catch below, which posts the same notification without a
                                // picture.
                                Bitmap b = nostra_imageloader.loadImageSync(imageURL,
                                        new ImageSize(400, 300));
                                generateNotificationDeeplink(context, msg, contenturl, b, display_category, isPriority, notiContent, schedule, false, channel_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                                generateNotificationDeeplink(context, msg, contenturl, null, display_category, isPriority, notiContent, schedule, false, channel_id);
                            }
                        } else {
                            generateNotificationDeeplink(context, msg, contenturl, null, display_category, isPriority, notiContent, schedule, false, channel_id);

                        }
                    } else if (data.containsKey("chat")) {
                        Log.i(TAG, "Received chat push");
                        // Chat pushes take their text from "price" and always open the feedback
                        // deeplink with an empty title and priority "1"; if "price" is missing,
                        // the exception reaches the outermost catch and the ad configuration fetch
                        // is skipped for this message.
                        contenturl = "recipeapp.example/feedback";
                        msg = data.get("price").toString();
                        generateNotificationDeeplink(context, msg, contenturl, null, "", "1", notiContent, schedule, false, channel_id);
                    } else {
                        Log.i(TAG, "Received old push");
                        // Older pushes also carry their text in "price"; a missing key ends this
                        // message's handling through the outermost catch, just as for chat pushes.
                        msg = data.get("price").toString();
                        if (data.containsKey("pushtype")) {
                            try {
                                pushtype = Integer.parseInt(data.get("pushtype")
                                        .toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (data.containsKey("category")) {
                                category = data.get("category").toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (data.containsKey("priority")) {
                                isPriority = data.get("priority").toString();
                            } else {
                                isPriority = "1";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isPriority = "1";
                        }
                        try {
                            if (data.containsKey("img")) {
                                imageURL = data.get("img").toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (data.containsKey("category_display")) {
                                display_category = data.get("category_display").toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtilities.displayMessage(context, "");


                        // An older-format push produces a notification only when it names a
                        // category, which becomes a recipecategory deeplink; without one the
                        // message is dropped silently.
                        if (category != null && !category.isEmpty()) {
                            contenturl = "recipeapp.example/recipecategory/" + category;
                            generateNotificationDeeplink(context, msg, contenturl, null, display_category, isPriority, notiContent, schedule, false, channel_id);
                        }
                    }
                }
            }

            try {
                // Refreshes the ad configuration after every message, including ones suppressed by
                // maxversion; if this call throws, the method returns before the updatehomepage
                // check below.
                getMaxAdCounts(context);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // This check runs even when permit is false; when permit is true and the key is
                // present, preFetchHomePage has already run in the branch above, so this message
                // sends a second home page request.
                if (data.containsKey("updatehomepage")) {
                    try {
                        preFetchHomePage(context, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the cached home page for the selected language. It sends the stored home version
     * as "hversion", and only when the server's "version" differs does it replace the home data
     * and categories and then request any recipes they list that are not yet stored. The boolean
     * result only reports whether the request was queued, because the response arrives later in
     * the handler.
     */
    private boolean preFetchHomePage(Context context, Boolean clear) {
        try {
            Log.d(TAG, "prefetch started " + clear);
            try {
                if (clear) {
                    // With clear set, the whole recipe database is deleted first, so
                    // currentVersion reads empty and the full home page is fetched.
                    mBaseValues.db_sqlite_operations.deleteDatabase();
                }
                final String currentVersion = mBaseValues.db_sqlite_operations.selectCurrentVersion(BaseValues.selected_language);
                String apiUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?page=home&type=home";
                // No stored version means no "hversion" parameter, so the request has nothing to
                // compare against.
                if (currentVersion != null && !currentVersion.isEmpty()) {
                    apiUrl = apiUrl + "&hversion=" + currentVersion;
                }
                apiUrl = apiUrl + mBaseValues.append_UrlParameters();

                mBaseValues.get_syncObj().get(apiUrl, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response1) {
                        try {
                            String response = new String(response1);
                            ArrayList<Category> categories = new ArrayList<Category>();
                            JSONObject obj = new JSONObject(response);
                            // "version" is required; without it getString throws and nothing is
                            // stored. The comparison is a plain string match, so for example "12"
                            // against a stored "12" skips the update.
                            String newversion = obj.getString("version");
                            // only refresh the stored home page when the server version changed
                            if (currentVersion == null
                                    || !newversion.equals(currentVersion)) {
                                JSONObject home = obj.getJSONObject("home");
                                JSONArray category = null;
                                JSONArray recipelist = null;
                                // "category" and "recipelist" are required, and a missing one
                                // aborts the whole update before anything is written.
                                category = obj.getJSONArray("category");
                                recipelist = obj.getJSONArray("recipelist");
                                for (int i = 0; i < category.length(); i++) {
                                    JSONObject ob = null;
                                    ob = category.getJSONObject(i);
                                    Category category_options = new Category();


                                    // Each category needs "category", "name" and "recipes"; an
                                    // incomplete entry is skipped and the rest are kept.
                                    try {
                                        category_options.setDbname(ob.getString("category"));
                                        category_options.setName(ob.getString("name"));
                                        category_options.setRecipelist(ob.getString("recipes"));


                                        categories.add(category_options);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Home data is written before the categories, and both are written
                                // before missing recipes are looked up, because
                                // selectMissingRecipes compares against what is already stored.
                                mBaseValues.db_sqlite_operations.insertHome(home, newversion, BaseValues.selected_language);
                                mBaseValues.db_sqlite_operations.insertCategory(categories);
                                ArrayList<String> recipelist_fetch = new ArrayList<String>();
                                for (int i = 0; i < recipelist.length(); i++) {
                                    recipelist_fetch.add(recipelist
                                            .getString(i));
                                }
                                // The codes not yet stored come back as one string that is
                                // inserted as-is into the page parameter of the recipes request;
                                // an empty string means nothing is missing and no second request
                                // is sent.
                                String recipecodes_missing = mBaseValues.db_sqlite_operations.selectMissingRecipes(recipelist_fetch);
                                // The database is closed before the recipe request, and getRecipes
                                // closes it again after its own insert.
                                mBaseValues.db_sqlite_operations.close();

                                if (!recipecodes_missing.isEmpty()) {
                                    String apiUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes&page=" + recipecodes_missing + mBaseValues.append_UrlParameters();

                                    getRecipes(apiUrl);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onRetry(int retryNo) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            try {
                if (!clear) {
                    BaseValues.logAnalytics("Special Push Notification", "prefetch", "Country- " + BaseValues.simcountry, true);
                } else {
                    BaseValues.logAnalytics("Special Push Notification", "prefetch with clear db", "Country- " + BaseValues.simcountry, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Downloads the listed recipes and stores them, using the same per-field rules as the recipe
     * branch of preFetchContent: id, name, ingredients and directions are required, and img,
     * duration, serves and calorie default to "". Failed requests are ignored.
     */
    private void getRecipes(String API) {
        try {
            mBaseValues.get_syncObj().get(API, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    String response = new String(responseBody);
                    ArrayList<Recipe> RecipeArrayList = new ArrayList<Recipe>();
                    JSONObject mainObj = null;
                    JSONArray category_menu_grid = null;
                    int i;
                    try {
                        mainObj = new JSONObject(response);
                        category_menu_grid = mainObj.getJSONArray("recipes");
                        for (i = 0; i < category_menu_grid.length(); i++) {
                            JSONObject jobj = null;
                            jobj = category_menu_grid.getJSONObject(i);
                            Recipe mrecipe = new Recipe();

                            try {
                                mrecipe.setShortCode(jobj.getString("id"));
                                mrecipe.setRecipeName(jobj.getString("name"));
                                mrecipe.setIngredients(jobj.getString("ingredients"));
                                mrecipe.setDirectionsJobj(jobj.getString("directions"));

                                try {
                                    mrecipe.setImgUrl((jobj.getString("img")));
                                } catch (Exception e) {
                                    mrecipe.setImgUrl("");
                                    e.printStackTrace();
                                }
                                try {
                                    mrecipe.setDuration(jobj.getString("duration"));
                                } catch (Exception e) {
                                    mrecipe.setDuration("");
                                    e.printStackTrace();
                                }
                                try {
                                    mrecipe.setServings(jobj.getString("serves"));
                                } catch (Exception e) {
                                    mrecipe.setServings("");
                                    e.printStackTrace();
                                }
                                try {
                                    mrecipe.setCalorieValue(jobj.getString("calorie"));
                                } catch (Exception e) {
                                    mrecipe.setCalorieValue("");
                                    e.printStackTrace();
                                }

                                RecipeArrayList.add(mrecipe);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mBaseValues.db_sqlite_operations
                                .insertRecipe(RecipeArrayList);
                        // Closes the database after the insert, matching the close done in
                        // preFetchHomePage before this request was sent.
                        mBaseValues.db_sqlite_operations
                                .close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRetry(int retryNo) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the "adcheck" configuration and copies each value into both BaseValues static fields
     * and its SharedPreferences so that they survive restarts. Each field is read in its own try,
     * so a missing key leaves the previously stored value untouched. Boolean flags change only on
     * the exact strings "true" or "false", and any other value is ignored.
     */
    private void getMaxAdCounts(final Context context) {
        try {

            String apiUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=adcheck" + mBaseValues.append_UrlParameters();
            mBaseValues.get_syncObj().get(apiUrl, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    try {
                        String response = new String(responseBody);
                        JSONObject obj = null;
                        // Click delays used when the server omits them: 11 while offline and 6
                        // while online.
                        int clicksOffline = 11;
                        int clicksOnline = 6;
                        String display = "false";
                        String imgUrl = "";
                        String deeplinkUrl = "";
                        String adText = "";
                        String adPackage = "";
                        String festivalDisplay = "false";
                        obj = new JSONObject(response);
                        try {
                            clicksOffline = Integer.parseInt(obj.getJSONObject("ads").getString("delayOffline"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            clicksOnline = Integer.parseInt(obj.getJSONObject("ads").getString("delayNetwork"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Called even when both parses failed, in which case the defaults
                            // above are applied.
                            BaseValues.setAdMaxCounts(clicksOnline, clicksOffline);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // "fetchHome" and "videosEnabled" are stored as raw strings, without
                            // checking for true or false.
                            String fetchhome = obj.getJSONObject("ads").getString("fetchHome");
                            BaseValues.prefs.edit().putString("fetchhome",fetchhome).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String videosEnabled = obj.getJSONObject("ads").getString("videosEnabled");
                            BaseValues.prefs.edit().putString("videosEnabled",videosEnabled).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String starRating = obj.getJSONObject("ads").getString("starRating");
                            // A null, empty or unrecognised starRating value leaves both the
                            // preference and the static flag as they were.
                            if(starRating!=null && !starRating.isEmpty()){
                                if(starRating.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableStarRating",true).apply();
                                    BaseValues.enableStarRating = true;
                                }else if(starRating.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableStarRating",false).apply();
                                    BaseValues.enableStarRating = false;
                                }
                            }
                        } catch (Exception e) {
                        }
                        try {
                            String pushCaching = obj.getJSONObject("ads").getString("pushCaching");
                            if(pushCaching!=null && !pushCaching.isEmpty()){
                                if(pushCaching.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enablepushCaching",true).apply();
                                    BaseValues.enablepushCaching = true;
                                }else if(pushCaching.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enablepushCaching",false).apply();
                                    BaseValues.enablepushCaching = false;
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            String nativeAd = obj.getJSONObject("ads").getString("nativeAd");
                            if(nativeAd!=null && !nativeAd.isEmpty()){
                                if(nativeAd.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAd", true).apply();
                                    BaseValues.enableNativeAd = true;
                                }
                                else if(nativeAd.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAd",false).apply();
                                    BaseValues.enableNativeAd = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String nativeAdHome = obj.getJSONObject("ads").getString("nativeAdHome");
                            if(nativeAdHome!=null && !nativeAdHome.isEmpty()){
                                if(nativeAdHome.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdHome", true).apply();
                                    BaseValues.enableNativeAdHome = true;
                                }
                                else if(nativeAdHome.equals("false")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdHome", false).apply();
                                    BaseValues.enableNativeAdHome = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String enableExitInter = obj.getJSONObject("ads").getString("enableExitInter");
                            if(enableExitInter!=null && !enableExitInter.isEmpty()){
                                if(enableExitInter.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableExitInter", true).apply();
                                    BaseValues.enableExitInter = true;
                                }
                                else if(enableExitInter.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableExitInter",false).apply();
                                    BaseValues.enableExitInter = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String nativeAdCategory = obj.getJSONObject("ads").getString("nativeAdCategory");
                            if(nativeAdCategory!=null && !nativeAdCategory.isEmpty()){
                                if(nativeAdCategory.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdCategory", true).apply();
                                    BaseValues.enableNativeAdCategory = true;
                                }
                                else if(nativeAdCategory.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdCategory",false).apply();
                                    BaseValues.enableNativeAdCategory = false;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String nativeAdRecipe = obj.getJSONObject("ads").getString("nativeAdRecipe");
                            if(nativeAdRecipe!=null && !nativeAdRecipe.isEmpty()){
                                if(nativeAdRecipe.equals("true")) {
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdRecipe", true).apply();
                                    BaseValues.enableNativeAdRecipe = true;
                                }
                                else if(nativeAdRecipe.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdRecipe",false).apply();
                                    BaseValues.enableNativeAdRecipe = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            display = obj.getJSONObject("popinAd").getString(
                                    "isVisible");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The pop-in ad is enabled only when isVisible is exactly "true". Its
                            // image and deeplink must both be non-empty for anything to be stored,
                            // and popupAdEnabled becomes true only after the image has loaded into
                            // the loader's cache. If the ad is visible but either value is empty,
                            // popupAdEnabled keeps its previous value.
                            if (display != null && !display.isEmpty() && display.equals("true")) {
                                try {
                                    imgUrl = obj.getJSONObject("popinAd").getString("image");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    adText = obj.getJSONObject("popinAd").getString("text");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    deeplinkUrl = obj.getJSONObject("popinAd").getString("deeplink");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    adPackage = obj.getJSONObject("popinAd").getString("package");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                                if (imgUrl != null
                                        && deeplinkUrl != null && !imgUrl.isEmpty() && !deeplinkUrl.isEmpty()) {
                                    BaseValues.prefs.edit().putString("adDeeplink", deeplinkUrl).apply();
                                    BaseValues.prefs.edit().putString("adImg", imgUrl).apply();
                                    mBaseValues.adDeeplink = deeplinkUrl;
                                    mBaseValues.adImg = imgUrl;
                                    try {
                                        BaseValues.prefs.edit().putString("adPackage", adPackage).apply();
                                        mBaseValues.adPackage = adPackage;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.prefs.edit().putString("adText", adText).apply();
                                        mBaseValues.adText = adText;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Preloads the ad image so that it is cached before the ad is
                                    // shown; failed or cancelled loads leave popupAdEnabled
                                    // unchanged.
                                    ImageLoader.getInstance().loadImage(mBaseValues.adImg, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            try {
                                                BaseValues.popupAdEnabled = true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {

                                        }
                                    });
                                }

                            } else {
                                // Any isVisible value other than "true", or a missing popinAd
                                // object, disables the pop-in ad.
                                BaseValues.popupAdEnabled = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            festivalDisplay = obj.getJSONObject("festivalSplash").getString(
                                    "isVisible");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // For a visible festival splash, the preference flag is set at once,
                            // but the static festivalSplash flag becomes true only when the splash
                            // image or the app icon has finished loading. A missing image, text or
                            // app icon is stored as "", and a missing colour or date is stored as
                            // "".
                            if (festivalDisplay != null && !festivalDisplay.isEmpty() && festivalDisplay.equals("true")) {
                                try {
                                    BaseValues.prefs.edit().putBoolean("festivalSplash", true).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    imgUrl = obj.getJSONObject("festivalSplash").getString("image");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    imgUrl = "";
                                }
                                try {
                                    adText = obj.getJSONObject("festivalSplash").getString("text");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    adText = "";
                                }
                                try {
                                    // The festival app icon URL reuses the deeplinkUrl variable,
                                    // which may still hold the pop-in ad deeplink if this read
                                    // fails; the catch resets it to "" in that case.
                                    deeplinkUrl = obj.getJSONObject("festivalSplash").getString("appIcon");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    deeplinkUrl = "";
                                }
                                String adColor = "";
                                try {
                                    adColor = obj.getJSONObject("festivalSplash").getString("colour");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String startDate = "";
                                try {
                                    startDate = obj.getJSONObject("festivalSplash").getString("startDate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String endDate = "";
                                try {
                                    endDate = obj.getJSONObject("festivalSplash").getString("endDate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("festivalAppIcon", deeplinkUrl).apply();
                                    mBaseValues.festivalAppIcon = deeplinkUrl;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("festivalImg", imgUrl).apply();
                                    mBaseValues.festivalImg = imgUrl;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("festivalColor", adColor).apply();
                                    mBaseValues.festivalColor = adColor;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("festivalText", adText).apply();
                                    mBaseValues.festivalText = adText;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("startDate", startDate).apply();
                                    mBaseValues.startDate = startDate;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.prefs.edit().putString("endDate", endDate).apply();
                                    mBaseValues.endDate = endDate;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Each preload runs only for a non-empty URL, and success on
                                // either image is enough to enable the splash.
                                if (mBaseValues.festivalImg != null
                                        && !mBaseValues.festivalImg.isEmpty()) {
                                    ImageLoader.getInstance().loadImage(mBaseValues.festivalImg, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            try {
                                                BaseValues.festivalSplash = true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {

                                        }
                                    });
                                }
                                if (mBaseValues.festivalAppIcon != null
                                        && !mBaseValues.festivalAppIcon.isEmpty()) {
                                    ImageLoader.getInstance().loadImage(mBaseValues.festivalAppIcon, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            BaseValues.festivalSplash = true;
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {

                                        }
                                    });
                                }

                            } else {
                                // When the festival splash is not visible, both the static flag
                                // and the stored preference are cleared.
                                try {
                                    BaseValues.festivalSplash = false;
                                    BaseValues.prefs.edit().putBoolean("festivalSplash",false).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onRetry(int retryNo) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when FCM issues a new registration token; the token is only stored locally here.
     */
    @Override
    public void onNewToken(String token) {
        try {
            sendRegistrationToServer(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the token under "fcm_token" and sets "gcmUpdated" to false in the package-named
     * preference file; no network call is made here, and a null token is ignored.
     */
    private void sendRegistrationToServer(String mRegistrationId) {
        if (mRegistrationId != null) {
            try {
                SharedPreferences prefs = getApplicationContext()
                        .getSharedPreferences(
                                getApplicationContext().getPackageName(),
                                Context.MODE_PRIVATE);
                prefs.edit().putString("fcm_token", mRegistrationId).apply();
                prefs.edit().putBoolean("gcmUpdated", false).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
