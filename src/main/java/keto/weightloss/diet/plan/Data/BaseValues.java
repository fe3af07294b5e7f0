/*
 * Keeps process-wide app settings, counters and flags in static fields, which the constructor
 * loads from SharedPreferences and small setter helpers write back. Build a BaseValues first: the
 * constructor assigns prefs, and the static helpers that read or write preferences dereference it.
 * The constructor also opens six SQLite helpers, sets up the image loader, creates an async and a
 * sync HTTP client, preloads an ad image and caches the network type. getUrlParameters and
 * append_UrlParameters turn much of this state into query strings. A run-count and run-limit
 * scheme decides when the share prompt shows, and logAnalytics sends each event to both the
 * tracker and Firebase Analytics.
 */
package keto.weightloss.diet.plan.Data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_CLEARABLES;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_COLLECTIONS;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_LOGS;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_OTHERS;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_SEARCH;

public class BaseValues {
    private static final String TAG = "BaseValues";
    /**
     * Set by the constructor and left null if getInstance throws; logAnalytics checks for null
     * before sending any Firebase event.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static final String deeplinkUrlPrefix = "deeplinks.example";
    public static String invite_url = "https://www.imagehost.example/uploads/imgs/cooking-magic.jpg";

    /**
     * runcount lives only in memory, so each process starts it at 0; IncrRuncount raises it and
     * ResetRuncount clears it. runlimit is the run threshold for the share prompt, stored under
     * "runlimit" (default 5 on load), with two special values: -1 after the user accepted and -2
     * after the user declined. favcount mirrors the stored "favcount1".
     */
    public static int runcount = 0, runlimit = 5,favcount = 0;

    /**
     * Incremented each time runcount hits exactly 6 and stored as "repeatedrun"; DialogCondition
     * compares it with 5, 12 and 14 depending on runlimit.
     */
    public static int repeatedRun = 0;
    /**
     * The constructor sets this to true; when true, both query builders add the diet=app pair.
     */
    public boolean keto_2 = false;
    public static boolean logged_in = false,premiumOptionAvailable = false,referalPremium = false,
            popupAdEnabled = false,imageuploaded = false,flurry_init = false;
    public static Boolean first_fork = false,firstWearNotification = false,mealPlanCreated = false;
    public static int skiped_signin = 0;
    public static boolean firstPersonalItem = false;

    public static float rating = 0;
    public static String user_name = "";
    public static String user_pic_url = "";
    public static String user_cover_pic = "";
    public static String user_email = "";
    public static boolean refresh_favourites = false;
    public static String cookBkId = "default";
    /**
     * These initial values only hold until the constructor runs, which reloads total_appload
     * (default 2), offlineAdMaxCount (default 12) and networkAdMaxCount (default 5) from
     * preferences.
     */
    public static int firsttime, splash_id, total_appload = 2,offlineAdMaxCount = 15, networkAdMaxCount = 7;
    public static boolean isPhone = true;
    //Try configuration
    public static int trialLeft1 = 5;
    /**
     * trialLeftPrint takes trialLeft1's value when the class loads, but the constructor replaces
     * it with the stored value (default 5). maxtrials is reloaded with a stored default of 8.
     */
    public static int maxtrials = 5, trialsUsed = 0,trialLeftPrint = trialLeft1;
    public static boolean premium = false, removeads_IAP = false,festivalSplash = false,mFirstFavLoad = true, mNewAppLoad = true;
    public static String version = "",simcountry = "US", selected_language = "en", phoneLang = "";
    public static String devid = "DefaultID1",possibleEmail = "";
    public static String packageName =  "";
    public static String country = "US";
    public static String appnameTitle = "", mealplanTitle = "",imageuploadTitle = "", shoppingListTitle = "en",favouritesTitle = "",collectionsTitle = "",forksTitle = "";
    public static String reviewTitle = "",languageTitle = "", settingsTitle = "",privacyTitle = "", feedbackTitle = "",sheduleMealTitle = "",premiumTitle = "";
    public static int versioncode = 0;
    /**
     * Replaced by Build.VERSION.SDK_INT in the constructor and sent as the osver parameter.
     */
    public static int osversionnumber = 16;

    public static String appname = "",referalId ="";

    /**
     * Per-instance heap budget in megabytes, taken from ActivityManager in the constructor; it
     * caps catlimit and homelimit and is sent as mem.
     */
    public int memoryClass = 100;

    /**
     * Must match the "dd-MMM-yyyy" pattern the constructor parses; if parsing fails, the stored
     * referral flag is left as it is.
     */
    public static String referalPremiumValidity = "01-01-2011";

    public Boolean fb_logged_in = false, google_logged_in = false, gcm_bool = false;
    public String push_message = "";
    public String adImg = "",adText = "",adDeeplink = "", adPackage = "";


    /**
     * This is an instance field, so every new BaseValues starts with false and runs the image
     * loader setup again.
     */
    boolean img_loader_intitiated = false;
    public String festivalImg = "", festivalText = "", festivalAppIcon = "", festivalColor = "",endDate = "",startDate = "";
    public static String monthlyPrice = "",annualPrice = "",monthlyID = "",annualID = "";
    /**
     * Static and shared across the process, but null until a BaseValues has been constructed; the
     * static helpers do not check for that.
     */
    public static SharedPreferences prefs;
    /**
     * Both clients are created in the constructor with a 30-second timeout and receive an extra
     * header in startup.
     */
    AsyncHttpClient client;
    SyncHttpClient syncClient;

    /**
     * Page-size defaults; the constructor lowers them for tablets and low-memory devices. They are
     * never raised again for the rest of the process.
     */
    public static int catlimit = 21,homelimit = 28;
    /**
     * Last computed connection label, returned by getNetworkClass between refreshes.
     */
    public static String networkClass = "unknown";
    public static boolean enableNativeAd = false,enableStarRating = true,enablepushCaching = true,enableNativeAdCategory = false,enableNativeAdRecipe = false,
            enableValidMediaBanner = false,enableNativeAdHome = false,enableIAU = false;
    public static String home_item = "home";
    public static boolean enableExitInter = false;
    public static boolean debugging = false,tasty = false,newTransition = true;
    public static String premiumID_IAP_removeads = "cookbook_removeads_iap";
    public static String priceIAP_removeads = "0",macroPrice_removeads = "0";
    Context mContext = null;
    public static boolean enableValidMediaBannerHome = false;
    /**
     * "p" for phone, or "t" when the is_phone resource is false; sent as devtype.
     */
    static  String deviceType = "p";
    /**
     * Starts at 3, so the first getNetworkClass call (++ gives 4) queries the system. After each
     * query it resets to 0, so the next two calls (1, 2) return the cached label and the third (3)
     * queries again.
     */
    static int networkTry = 3;
    /**
     * Result of the last real connectivity query. logAnalytics also reads it for its
     * online/offline label, so it reads as offline until isOnline has found a connection.
     */
    private static boolean lastOnline = false;
    /**
     * Starts at 6 and is reset to 0 by every real query; only the cached path in isOnline raises
     * it.
     */
    private static int lastOnlineCheckCount = 6;

    /**
     * Returns the cached true without a system call only when checkAlways is false, the counter is
     * at least 5 and the last result was online. Otherwise it queries ConnectivityManager, stores
     * the result and resets the counter.
     */
    public static boolean isOnline(Context mcontext, boolean checkAlways) {
        try {
            if(!checkAlways && lastOnlineCheckCount >= 5 && lastOnline) {
                ++lastOnlineCheckCount;
                return lastOnline;
            }

            ConnectivityManager cm =
                    (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // The cache is written before returning, so logAnalytics and later calls see this
            // result.
            lastOnline = netInfo != null && netInfo.isConnected();
            lastOnlineCheckCount = 0;
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns a label such as "wifi", "2G", "3G" or "4G", querying the system only on every third
     * call as networkTry dictates. getUrlParameters calls it on each build, so building parameters
     * also advances this counter.
     */
    public static String getNetworkClass(Context context) {
        try {

            if(++networkTry < 3) {
                return networkClass;
            }
            networkTry = 0;

            // This local shadows the static field; the static one is updated only at the end of a
            // successful query.
            String networkClass = "unknown";
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info!=null) {
                if(info.getType() == ConnectivityManager.TYPE_WIFI)
                    networkClass = "wifi";
                else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
                    // For mobile data the label comes from TelephonyManager's radio type rather
                    // than from NetworkInfo.
                    int networkType = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkType();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkClass = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkClass = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkClass = "4G";
                            break;
                        default:
                            networkClass = "Unknown";
                    }
                }
            }
            // Storing the label is what the two calls between refreshes return.
            BaseValues.networkClass = networkClass;

            return BaseValues.networkClass;
        }catch (Exception e){
            e.printStackTrace();
        }
    // Here the local is out of scope, so after an exception the previously cached static label is
    // returned.
    return networkClass;
    }

    /**
     * Tries to open the URL in the browser package named on the intent. If that throws, for
     * example because the app is not installed, it launches a second browser's launcher component
     * with the URL both as data and as an "--url=" argument extra. A failure there is only logged,
     * so the user may see nothing.
     */
    public static void openInChrome(String urlToBeOpened,Context context) {
        // Trying in Chrome
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlToBeOpened));
            intent.setPackage("com.android.chrome");
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                final String FFLauncherActivityBaseIntentAction = "org.mozilla.gecko.BOOKMARK";
                final String FFLauncherActivityName = "org.mozilla.firefox.App";
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.setComponent(new ComponentName("org.mozilla.firefox",FFLauncherActivityName));
                i.setAction(FFLauncherActivityBaseIntentAction);
                // NEW_TASK lets this start work even when the context passed in is not an
                // Activity.
                i.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                String url = "--url=" + urlToBeOpened;
                i.putExtra("args", url);
                i.setData(Uri.parse(urlToBeOpened));
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The preference is written before the static field, so if prefs is null the exception is
     * caught and first_fork keeps its old value.
     */
    public static void setFirstFork(Boolean first){
        try {
            prefs.edit().putBoolean("first_fork", first).apply();
            BaseValues.first_fork = first;
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable three-button share prompt whose buttons feed setRunlimit: No passes 2
     * (declined), Later passes 1 (raise the threshold) and Yes passes 0 (accepted) and also shares
     * the invite text. Dismissing the dialog changes nothing, so DialogCondition can trigger it
     * again.
     */
    public static void share_dialog(final Activity activity){

        AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        mAlertDialog.setTitle(activity.getString(R.string.share_title));

        mAlertDialog.setMessage(activity.getString(R.string.share_promt));
        mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.share_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        setRunlimit(2);
                        Map<String, String> commandParamsShare = new HashMap<String, String>();
                        commandParamsShare.put("Prompt", "no");
                    }
                });
        mAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.share_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setRunlimit(1);
                        Map<String, String> commandParamsShare = new HashMap<String, String>();
                        commandParamsShare.put("Prompt", "Later");
                    }
                });
        mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.share_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setRunlimit(0);
                        Map<String, String> commandParamsShare = new HashMap<String, String>();
                        commandParamsShare.put("Prompt", "Yes");
                        // The referral id is appended directly to the invite text, so an empty
                        // referalId shares the bare invite string.
                        MainActivity.shareText(activity ,activity.getString(R.string.share_url_with_invite) + referalId);
                        try{
                            BaseValues.logAnalytics("App shared", "App shared", appnameTitle,false);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
        mAlertDialog.setCancelable(true);mAlertDialog.show();
    }

    /**
     * Prefers the SIM's two-letter country ISO code. For non-CDMA phones it falls back to the
     * network's code, since network country is unreliable on CDMA. Both are lowercased with
     * Locale.US, and it returns null when neither is usable or the lookup throws.
     */
    private static String getUserCountry(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                final String simCountry = tm.getSimCountryIso();
                if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                    return simCountry.toLowerCase(Locale.US);
                } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                    String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                        return networkCountry.toLowerCase(Locale.US);
                    }
                }
            } catch (Exception e) { 
                e.printStackTrace();
            }
            return null;
    }
    public static int getruncount(){
        return runcount;
    }

    public static int getsplashid(){
        return splash_id;
    }

    /**
     * Only persists the value; splash_id keeps the value loaded at construction, so getsplashid
     * returns the new id only after the next BaseValues is built.
     */
    public static void setsplash_id(int value){
        prefs.edit().putInt("splash_id",value).apply();
    }

    /**
     * Used as the _id query parameter; an empty id makes both query builders leave _id out.
     */
    public static void setCookBkId(String id){
        cookBkId = id;
        prefs.edit().putString("cookBkId",cookBkId).apply();
    }


    private static String getUserEmail(Context mContext) {
        try{
            possibleEmail = "";
            return possibleEmail;
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * repeatedRun rises only on the exact step from 5 to 6, so it counts cycles of runcount rather
     * than runs. Once a Later answer resets runcount through setRunlimit(1), reaching 6 again
     * counts one more cycle.
     */
    public static void IncrRuncount(){
        try {
            runcount++;
            if(runcount == 6) {
                repeatedRun++;
                prefs.edit().putInt("repeatedrun",repeatedRun).apply();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts up without checking maxtrials; callers compare the two.
     */
    public static void IncrementTrialsUsed(){
        trialsUsed++;
        prefs.edit().putInt("trialsUsed",trialsUsed).apply();
    }

    /**
     * Floors at 0, so extra calls after the trials run out do nothing.
     */
    public static void DecrementTrialsCountPrint(){
        if(trialLeftPrint > 0) {
            trialLeftPrint = trialLeftPrint - 1;
            prefs.edit().putInt("trialLeftPrint", trialLeftPrint).apply();
        }
    }

    /**
     * Decides whether to show the share prompt; each test below can return true on its own.
     * Example: favcount 3, runlimit 5, runcount 5 gives true at the first test. With runlimit 15
     * after one Later, it needs runcount 15.
     */
    public static boolean DialogCondition() {
        if (favcount >=3) {
            if (runlimit != -1 && runlimit != -2) {
                if (runcount >= runlimit) {
                    return true;
                }
            }
        }
        // This test needs runlimit to still be exactly 5, meaning the prompt was never answered.
        // It also resets repeatedRun to 0, so the prompt repeats only after five more cycles.
        if (repeatedRun >= 5) {
            if (runlimit != -1 && runlimit != -2) {
                if(runlimit == 5) {
                    repeatedRun = 0;
                    prefs.edit().putInt("repeatedrun",repeatedRun).apply();
                    return true;
                }
            }
        }
        // After an accepted prompt (-1) the prompt comes back only after 12 run cycles; after a
        // declined one (-2) it needs 14.
        if (repeatedRun >= 12) {
            if (runlimit == -1) {
                return true;
            }
        }
        if (repeatedRun >= 14) {
            if (runlimit == -2) {
                return true;
            }
        }
        // Forty runs in one session trigger the prompt whatever the limit or answer.
        if (runcount >= 40) {
            return true;
        }
        return false;
    }

    public static void ResetRuncount(){
        runcount = 0;
    }

    /**
     * Code 0 marks the prompt as accepted and code 2 as declined; both clear repeatedRun. Code 1
     * starts at 25 after an earlier answer, or otherwise triples the limit (5, 15, 45, 135) and
     * resets runcount. Any other code only re-saves the current limit.
     */
    public static void setRunlimit(int x){
        if(x == 0){
            repeatedRun = 0;
            prefs.edit().putInt("repeatedrun",repeatedRun).apply();
            runlimit = -1;
        }
        else if(x == 1) {
            if(runlimit == -1 || runlimit == -2) {runlimit = 25;}
            else {runlimit = (runlimit * 3);}
            ResetRuncount();
        }
        else if(x ==  2) {
            repeatedRun = 0;
            prefs.edit().putInt("repeatedrun",repeatedRun).apply();
            runlimit = -2;
        }
        // Runs for every code, so the stored limit always matches the field after this call.
        prefs.edit().putInt("runlimit",runlimit).apply();
    }

    public static int runlimit(){
        return runlimit;
    }

    /**
     * Persisted on each call and sent as the loadcount parameter.
     */
    public static void incr_Total_appload(){
        total_appload++;
        prefs.edit().putInt("total_appload", total_appload).apply();
    }

    public static Boolean isLanguageSet(){
        return prefs.getBoolean("language_set", false);
    }

    /**
     * The language_set flag is written only once, while the language itself is saved on every
     * call. appLanguageChanged later compares selected_language with its own stored copy.
     */
    public static void setLanguage(String lang) {
        if (!isLanguageSet()) {
            prefs.edit().putBoolean("language_set", true).apply();
        }
        prefs.edit().putString("lang", lang).apply();
        selected_language = lang;
    }

    /**
     * Reads "firstrun" with a default of true; nothing in this class writes that key.
     */
    public static Boolean isFirstRun(){
        return prefs.getBoolean("firstrun", true);
    }

    /**
     * Order matters here: prefs is assigned before any preference read, the HTTP clients exist
     * before startup adds headers, and the image loader is set up before the ad image preload uses
     * it. Most steps sit in their own try block, so one failing step does not stop the rest.
     */
    public BaseValues(final Context context, Tracker tracker) {
        try {
            mContext = context;
        }catch(Exception e){
            e.printStackTrace();
        }

        if(!flurry_init){
            flurry_init = true;
        }

        packageName = context.getPackageName();
        prefs = context.getSharedPreferences(context.getPackageName(), 0);
        firsttime =  prefs.getInt("tutorial", 0);

        // The "default" initial value is replaced here with "" when nothing is stored, so query
        // strings then carry no _id.
        cookBkId = prefs.getString("cookBkId", "");
        try{
            keto_2 = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }catch(Exception e){
            e.printStackTrace();
        }

        invite_url = prefs.getString("invite_imgurl","https://imagehost.example/uploads/imgs/cooking-magic.jpg");
        enableNativeAd = prefs.getBoolean("enableNativeAd",false);
        enableNativeAdHome = prefs.getBoolean("enableNativeAdHome",true);
        enableIAU = prefs.getBoolean("enableIAU",false);
        enableValidMediaBanner = prefs.getBoolean("enableValidMediaBanner",false);
        enableExitInter = prefs.getBoolean("enableExitInter",false);
        enableNativeAdCategory = prefs.getBoolean("enableNativeAdCategory",false);
        enableNativeAdRecipe = prefs.getBoolean("enableNativeAdRecipe",false);
        runlimit = prefs.getInt("runlimit", 5);
        maxtrials = prefs.getInt("maxtrials", 8);
        trialsUsed = prefs.getInt("trialsUsed", 0);
        trialLeftPrint = prefs.getInt("trialLeftPrint", 5);
        favcount = prefs.getInt("favcount1", 0);
        repeatedRun = prefs.getInt("repeatedrun", 0);
        splash_id = prefs.getInt("splash_id", 0);
        total_appload = prefs.getInt("total_appload", 2);
        offlineAdMaxCount = prefs.getInt("offlineAdMaxCount", 12);
        networkAdMaxCount =  prefs.getInt("networkAdMaxCount", 5);
        push_message = prefs.getString("push_message","none");
        gcm_bool = prefs.getBoolean("gcm_bool",false);
        // Premium is on if either preferences file holds the test flag; an active referral can
        // also switch it on further down.
        premium = prefs.getBoolean("cookbookPremiumTest", false) || context.getSharedPreferences("prefs.xml", context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false);
        removeads_IAP = prefs.getBoolean("removeads_app", false);
        premiumOptionAvailable = prefs.getBoolean("cookbookPremiumOptionAvailable",false);
        imageuploaded = prefs.getBoolean("imageuploaded",false);
        first_fork = prefs.getBoolean("first_fork",true);
        firstWearNotification = prefs.getBoolean("firstWearNotification",true);
        firstPersonalItem = prefs.getBoolean("firstPersonalItem",true);
        monthlyPrice = prefs.getString("monthlyPrice", "-");
        annualPrice = prefs.getString("annualPrice", "-");
        annualID = prefs.getString("annualID", "-");
        monthlyID = prefs.getString("monthlyID", "-");
        client = new AsyncHttpClient();client.setTimeout(30000);
        syncClient = new SyncHttpClient(); syncClient.setTimeout(30000);

        rating = prefs.getFloat("rating", 0);
        selected_language = prefs.getString("lang","en");
        referalId = prefs.getString("referalid","");
        referalPremium = prefs.getBoolean("referalpremium", false);
        referalPremiumValidity =  prefs.getString("referalpremiumvalidity", "01-01-2011");

        adDeeplink = prefs.getString("adDeeplink","");
        adImg = prefs.getString("adImg","");
        adText = prefs.getString("adText","");
        adPackage = prefs.getString("adPackage","");
        festivalAppIcon = prefs.getString("festivalAppIcon","");
        festivalImg = prefs.getString("festivalImg","");
        festivalText = prefs.getString("festivalText","");
        festivalColor = prefs.getString("festivalColor","");
        startDate = prefs.getString("startDate","");
        endDate = prefs.getString("endDate","");
        festivalSplash = prefs.getBoolean("festivalSplash",false);

        osversionnumber = Build.VERSION.SDK_INT;
        premiumID_IAP_removeads = context.getSharedPreferences("prefs.xml",context.MODE_PRIVATE).getString("remove_ads_premiumId","new_adsremove_iap_ios4");
        priceIAP_removeads = context.getSharedPreferences("prefs.xml",context.MODE_PRIVATE).getString("removeAdsPrice","0");
        macroPrice_removeads = context.getSharedPreferences("prefs.xml",context.MODE_PRIVATE).getString("removeAdsMacroPrice","0");

        try {debugging = false;}catch(Exception e){e.printStackTrace();}

        // The current date is formatted and reparsed with the same pattern to drop the time of
        // day. That way the validity day itself still counts: today equal to the end date is not
        // after it, so premium stays on until the next day.
        if(referalPremium) {
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                 Date endDate = df.parse(referalPremiumValidity);
                 String formattedDate = df.format(c.getTime());
                Date currentDate = df.parse(formattedDate);
                if (currentDate.after(endDate)) {
                    referalPremium = false;
                    prefs.edit().putBoolean("referalpremium", false).apply();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try{
            // An unexpired referral grants premium for this process without writing the premium
            // preference.
            if(referalPremium) {premium = true;}
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
            versioncode = pInfo.versionCode;
        }catch(Exception e){
            e.printStackTrace();
        }

        // The email comes from the second preferences file and is sent unencoded as the email
        // parameter.
        possibleEmail = context.getSharedPreferences("prefs.xml",context.MODE_PRIVATE).getString("userEmailId", "");

        appname = context.getPackageName();
        try{country = context.getResources().getConfiguration().locale.getCountry();}catch(Exception e){e.printStackTrace();}
        // A stored "simcountry101" overrides the telephony lookup. The default "en" stands for no
        // override, and only then is the country read from the SIM or network.
        if(prefs.getString("simcountry101", "en").equals("en")) {
            simcountry = getUserCountry(context);
        }
        else {
            simcountry = prefs.getString("simcountry101", "en");
        }
        phoneLang = Locale.getDefault().getLanguage();

        try {
            isPhone = context.getResources().getBoolean(R.bool.is_phone);
            if(!isPhone){
                deviceType = "t";
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        mealplanTitle = context.getString(R.string.mealplanner_title);imageuploadTitle = context.getString(R.string.imageupload_title);shoppingListTitle = context.getString(R.string.shop_list_title);
        appnameTitle = context.getString(R.string.app_name);favouritesTitle= context.getString(R.string.fav_tiles);collectionsTitle = context.getString(R.string.collections);
        reviewTitle = context.getString(R.string.review_title);languageTitle = context.getString(R.string.language_title);premiumTitle = context.getString(R.string.premium_title);
        settingsTitle = context.getString(R.string.menu_settings);feedbackTitle = context.getString(R.string.feedback_title);forksTitle = context.getString(R.string.title_import);
        privacyTitle =  context.getString(R.string.privacy_policy);sheduleMealTitle = context.getString(R.string.schedule_meal_plan);

        // These helpers are instance fields, so each new BaseValues creates and opens six of them.
        // They share one try block, so an exception skips the helpers after the failing one.
        try {
            if(db_sqlite_operations == null) {
                db_sqlite_operations = new DB_Sqlite_Operations(context);
                db_sqlite_operations.openWritableWorking();
            }
            if(db_sqlite_operations_search == null) {
                db_sqlite_operations_search = new DB_Sqlite_Operations_SEARCH(context);
                db_sqlite_operations_search.openWritableWorking();
            }
            if(db_sqlite_operations_others == null) {
                db_sqlite_operations_others = new DB_Sqlite_Operations_OTHERS(context);
                db_sqlite_operations_others.openWritableWorking();
            }
            if(db_sqlite_operations_clearables == null) {
                db_sqlite_operations_clearables = new DB_Sqlite_Operations_CLEARABLES(context);
                db_sqlite_operations_clearables.openWritableWorking();
            }
            if(db_sqlite_operations_collections == null) {
                db_sqlite_operations_collections = new DB_Sqlite_Operations_COLLECTIONS(context);
                db_sqlite_operations_collections.openWritableWorking();
            }
            if(db_sqlite_operations_logs == null) {
                db_sqlite_operations_logs = new DB_Sqlite_Operations_LOGS(context);
                db_sqlite_operations_logs.openWritableWorking();
            }
        }catch(Exception e){e.printStackTrace();}

        try{
            // The flag is always false for a new instance, so this sets up the image loader every
            // time; the login fields are refreshed right after.
            if(!img_loader_intitiated) {initiate_nostra(context);}
            refresh_loggins();
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            // The ad popup is enabled only when both the image and the deeplink are stored and the
            // image actually finishes loading. Until that callback fires asynchronously,
            // popupAdEnabled keeps its previous value.
            if(adImg != null && adDeeplink != null && !adImg.isEmpty() && !adDeeplink.isEmpty()) {
                ImageLoader imageLoader;
                imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(adImg, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try{
                            popupAdEnabled = true;
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            memoryClass = activityManager.getMemoryClass();

            // Memory checks run after the tablet checks and win. Examples: a phone with
            // memoryClass 96 gets catlimit 11 and homelimit 20; a tablet with 256 gets 18 and 24;
            // a phone with 128 keeps 21 and 28.
            if(!context.getResources().getBoolean(R.bool.is_phone)){
                //Tablet
                catlimit = 18;
            }
            if(memoryClass <= 100){
                catlimit = 11;
            }

            if(!context.getResources().getBoolean(R.bool.is_phone)){
                //Tablet
                homelimit = 24;
            }
            if(memoryClass <= 120){
                homelimit = 20;
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            // The tracker passed in becomes the static one shared by logAnalytics; a null tracker
            // turns off tracker events but not Firebase ones.
            mTracker = tracker;
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            // Because networkTry starts at 3, this first call always queries the system.
            networkClass = getNetworkClass(context);
        }catch(Exception e){
            e.printStackTrace();
        }

        startup(context);
    }


    public AsyncHttpClient get_asyncObj(){
        return client;
    }
    public SyncHttpClient get_syncObj(){
        return syncClient;
    }

     /**
      * Builds a query string that starts with "?" and ends with "&n2021", for URLs that have no
      * query yet. Example with cookBkId "abc" and premium on:
      * "?_id=abc&data=1&diet=app&email=...". Only the network label and the three prices are
      * URL-encoded; the other values are concatenated as they are. Each call also advances
      * getNetworkClass's refresh counter.
      */
     public String getUrlParameters()
    {
        String params =  "?";
        if(cookBkId != null && !cookBkId.isEmpty()) {
            params =  "?_id="+cookBkId+"&";
        }
        if(premium)
            params = params+"data=1&";
        // Any one of the four purchase flags in the second preferences file adds datanew=1,
        // whatever the premium field says.
        if(mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false) ||
                mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) ||
                mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("purchased", false) )
            params = params+"datanew=1&";

        if(removeads_IAP)
            params = params+"rads=1&";

        if(keto_2){
            params = params+"diet=app&";
        }

        params = params+"email="+possibleEmail
                +"&appname="+appname
                +"&country="+country
                +"&devid="+devid
                +"&simcountry="+simcountry
                +"&version="+version
                +"&versioncode="+versioncode
                +"&lang="+ prefs.getString("lang", "en")
                +"&inputlang="+phoneLang
                +"&network="+ URLEncoder.encode(getNetworkClass(mContext))
                +"&catlimit="+catlimit
                +"&loadcount="+total_appload
                +"&devtype="+deviceType
                +"&osver="+osversionnumber
                +"&mem="+memoryClass
                +"&mprice="+URLEncoder.encode(monthlyPrice)
                +"&yprice="+URLEncoder.encode(annualPrice)
                +"&radsprice="+URLEncoder.encode(priceIAP_removeads)
                +"&android"
                +"&n2021";

        return params;
    }

    /**
     * Same parameters as getUrlParameters, but each pair begins with "&" and there is no leading
     * "?", so the result can be added to a URL that already has a query.
     */
    public String append_UrlParameters()
    {
        String params =  "";
        if(cookBkId != null && !cookBkId.isEmpty()) {
            params =  "&_id="+cookBkId;
        }
        if(premium)
            params = params+"&data=1";
        if(mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false) ||
                mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) ||
                mContext.getSharedPreferences("prefs.xml", mContext.MODE_PRIVATE).getBoolean("purchased", false) )
            params = params+"&datanew=1";

        if(removeads_IAP)
            params = params+"&rads=1";

        if(keto_2){
            params = params+"&diet=app";
        }

        params = params+"&email="+possibleEmail
                +"&appname="+appname
                +"&country="+country
                +"&devid="+devid
                +"&simcountry="+simcountry
                +"&version="+version
                +"&versioncode="+versioncode
                +"&lang="+ prefs.getString("lang", "en")
                +"&inputlang="+phoneLang
                +"&network="+ URLEncoder.encode(getNetworkClass(mContext))
                +"&catlimit="+catlimit
                +"&loadcount="+total_appload
                +"&devtype="+deviceType
                +"&osver="+osversionnumber
                +"&mem="+memoryClass
                +"&mprice="+URLEncoder.encode(monthlyPrice)
                +"&yprice="+URLEncoder.encode(annualPrice)
                +"&radsprice="+URLEncoder.encode(priceIAP_removeads)
                +"&android"
                +"&n2021";

        return params;
    }

    /**
     * Adds to both clients one header whose name and value both come from the same string
     * resource; every later request carries it.
     */
    private void startup(Context context){
        client.addHeader(context.getString(R.string.dummy),context.getString(R.string.dummy));
        syncClient.addHeader(context.getString(R.string.dummy),context.getString(R.string.dummy));
    }

    /**
     * Database helpers opened by the constructor and shared through this instance by the code that
     * holds it.
     */
    public DB_Sqlite_Operations db_sqlite_operations;
    public DB_Sqlite_Operations_SEARCH db_sqlite_operations_search;
    public DB_Sqlite_Operations_OTHERS db_sqlite_operations_others;
    public DB_Sqlite_Operations_CLEARABLES db_sqlite_operations_clearables;
    public  DB_Sqlite_Operations_COLLECTIONS db_sqlite_operations_collections;
    public DB_Sqlite_Operations_LOGS db_sqlite_operations_logs;

    /**
     * Reloads the login and profile statics from preferences; the constructor and setUserDetails
     * both call it, so the fields follow the stored values.
     */
    public void refresh_loggins(){
        try{
            logged_in = prefs.getBoolean("logged_in",false);
            fb_logged_in = prefs.getBoolean("fb_logged_in",false);
            google_logged_in = prefs.getBoolean("google_logged_in",false);
            user_name = prefs.getString("user_name","");
            user_email = prefs.getString("user_email","");
            user_cover_pic = prefs.getString("user_cover_pic","");
            user_pic_url = prefs.getString("user_pic_url","");
            skiped_signin = prefs.getInt("skipped_signin", 0);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Alternative image loader setup: 1200 ms fade, plus a 90,000,000-byte LRU disk cache and
     * memory cache. If building that configuration throws, it falls back to a disk cache that
     * expires files after 7 days (604,800 seconds) and uses the library's default downloader and
     * memory cache.
     */
    public void initiate_nostra1(Context context) {
        try {
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(1200))
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.tile_default)
                    .showImageOnFail(R.drawable.tile_default)
                    .showImageOnLoading(R.drawable.tile_default).build();

            File cacheDir = StorageUtils.getCacheDirectory(context);

            ImageLoaderConfiguration config;
            try{
                config = new ImageLoaderConfiguration.Builder(
                        context)
                        .defaultDisplayImageOptions(defaultOptions)
                        .diskCache(new LruDiskCache(cacheDir,
                                new HashCodeFileNameGenerator(), 90000000))
                        .threadPoolSize(3)
                        .imageDownloader(new BaseImageDownloader(context,
                                10 * 1000, 20 * 1000))
                        .memoryCache(new LRULimitedMemoryCache(90000000))
                        .build();
            }
            catch (Exception e){
                config = new ImageLoaderConfiguration.Builder(
                        context).defaultDisplayImageOptions(defaultOptions)
                        .diskCache(new LimitedAgeDiskCache(cacheDir,
                                7 * 24 * 60 * 60L))
                        .threadPoolSize(3)
                        .build();
                e.printStackTrace();;
            }

            ImageLoader.getInstance().init(config);

            img_loader_intitiated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared ImageLoader with a placeholder tile for empty, failed and loading images.
     * The 800 ms fade plays only for images fetched from the network, not from disk or memory. It
     * uses a 90,000,000-byte LRU disk cache with hash-code file names, three threads, and 5 s
     * connect and 20 s read timeouts.
     */
    public void initiate_nostra(Context context) {

        try {

            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(800,true,false,false))
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.tile_default)
                    .showImageOnFail(R.drawable.tile_default)
                    .showImageOnLoading(R.drawable.tile_default).build();

            File cacheDir = StorageUtils.getCacheDirectory(context);


            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                        context).defaultDisplayImageOptions(defaultOptions)
                    .diskCache(new LruDiskCache(cacheDir,
                            new HashCodeFileNameGenerator(), 90000000))
                    .threadPoolSize(3)

                    .imageDownloader(new BaseImageDownloader(context,
                            5 * 1000, 20 * 1000))
                    .build();
            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config);

            img_loader_intitiated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fire-and-forget GET with the async client; both callbacks are empty, so failures are
     * silently ignored.
     */
    public void sendMealPlannerData(String url){
        try {

            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {}
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {}
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reports one shopping-list item as a GET request. Apostrophes and commas are removed before
     * encoding, so "salt, pepper's" becomes "salt peppers" and then "salt+peppers". A false flag
     * adds delete=1. The base address is decoded from an embedded constant and the full
     * append_UrlParameters set is added, and the response is ignored.
     */
    public void sendShoppingListData(final Context context, final String itemcode, final String itemtags, boolean flag){
        try{
            String ingredient = itemtags;
            ingredient = ingredient.replaceAll("'","").replaceAll(",","");
            String params =  "&code="+ itemcode+"&ingredients="+ URLEncoder.encode(ingredient);

            if(!flag){
                params = params + "&delete=1";
            }

            String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9dXNhZ2VfZGF0YV91cmw=", 0))+params;
            url = url+append_UrlParameters();

            client.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Updates the instance field and the stored value together, so a new instance reads the same
     * message back.
     */
    public void setPush_message(String value){
        push_message = value;
        prefs.edit().putString("push_message", push_message).apply();
    }

    /**
     * apply updates the in-memory preferences at once, so refresh_loggins reads the new values
     * back into the statics right away even before the disk write.
     */
    public void setUserDetails(String user_name,String user_email,String user_pic_url, String user_cover_pic){
        prefs.edit().putString("user_name", user_name ).apply();
        prefs.edit().putString("user_email", user_email).apply();
        prefs.edit().putString("user_pic_url", user_pic_url).apply();
        prefs.edit().putString("user_cover_pic", user_cover_pic ).apply();
        refresh_loggins();
    }

    /**
     * Watch the argument order: network count first, offline count second, which is the reverse of
     * the field assignments below.
     */
    public static void setAdMaxCounts(int networkAdMaxCount,int offlineAdMaxCount){
        try {
            BaseValues.offlineAdMaxCount = offlineAdMaxCount;
            BaseValues.networkAdMaxCount = networkAdMaxCount;
            prefs.edit().putInt("networkAdMaxCount",BaseValues.networkAdMaxCount).apply();
            prefs.edit().putInt("offlineAdMaxCount",BaseValues.offlineAdMaxCount).apply();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A stored value of 1 means no version has been recorded yet, so the first call saves the
     * current code and returns false. Later calls return true once per change: stored 10 and
     * current 11 saves 11 and returns true, and the next call returns false.
     */
    public static  boolean appVersionChanged() {
        try {
            int latestVersioncode = prefs.getInt("latestVersion",1);
            if(latestVersioncode != 1){
                if(latestVersioncode != versioncode) {
                    prefs.edit().putInt("latestVersion", versioncode).apply();
                    return true;
                }else {
                    return false;
                }
            }else{
                prefs.edit().putInt("latestVersion",versioncode).apply();
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The stored default is "en", so on first use an "en" selection reports no change while any
     * other language returns true once and is saved.
     */
    public static  boolean appLanguageChanged() {
        try {
            String latest_language =  prefs.getString("latestLanguage","en");
            if(!latest_language.equals(selected_language)){
                prefs.edit().putString("latestLanguage", selected_language).apply();
                return true;
            }else {
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The "fav" tip shows only before the first favourite and while its flag is unset. The
     * "search" tip needs both search flags. Any other type returns false.
     */
    public static  boolean showToolTip(String type) {
        try {
            switch (type) {
                case "fav":
                    if (favcount == 0 && prefs.getBoolean("showFavTip", true))
                        return true;
                    break;
                case "comments":
                    // the comments tip is never shown
                    if(prefs.getBoolean("commentsNotOpened", true))
                        prefs.getBoolean("showCommentsTip", true);
                    break;
                case "search":
                    if(prefs.getBoolean("SearchNotOpened", true) && prefs.getBoolean("showSearchTip", true))
                        return true;
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts from the stored value rather than the field, so the field resyncs with storage on
     * each call. Reaching 3 enables the first test in DialogCondition.
     */
    public static void IncrFavCount(){
        try {
            favcount = prefs.getInt("favcount1", 0) + 1;
            prefs.edit().putInt("favcount1", favcount).apply();
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Static and set from the constructor's tracker argument; logAnalytics skips the tracker part
     * while it is null.
     */
    public static Tracker mTracker;
    /**
     * Sends one event to the tracker, optionally with a screen view first, and three events to
     * Firebase. The online/offline label uses isOnline's cached result rather than a new check.
     */
    public static void logAnalytics(String Category, String Action, String Label, boolean sendScreen) {
        if(mTracker != null) {
            try {
                mTracker.setAppName(appnameTitle);

                String network = "online";
                if(!lastOnline) {
                    network = "offline";
                }
                if(sendScreen) {
                    try {
                        mTracker.setScreenName(Category);
                        // Custom dimensions 0, 1 and 2 carry the package name, selected language
                        // and network label. If building them throws, a plain screen view is sent
                        // instead.
                        mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(0, appname)
                                .setCustomDimension(1, selected_language).setCustomDimension(2, network).build());
                    }catch(Exception e){
                        mTracker.setScreenName(Category);
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        e.printStackTrace();
                    }
                }

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(Category).setAction(Action).setLabel(Label)
                        .build());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Category);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Action);
                // Firebase receives a standard view_item event, a "share_image" event with all
                // three strings, and an event named by joining category and action with a space
                // that carries the SIM country. The last one has its own try, so a failure there
                // does not stop the other two.
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                Bundle bundle3 = new Bundle();
                bundle3.putString("TAG", Category);
                bundle3.putString("ACTION", Action);
                bundle3.putString("LABEL", Label);
                mFirebaseAnalytics.logEvent("share_image", bundle3);

                try{
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("country", simcountry);
                    mFirebaseAnalytics.logEvent(Category+" "+Action, bundle4);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
