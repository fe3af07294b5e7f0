/*
 * Handles link taps inside the video home WebView and turns in-app link URLs into native actions:
 * sharing the store listing, opening a video category in the player, opening premium, privacy or
 * terms screens, or leaving onboarding for the splash screen. shouldOverrideUrlLoading tests the
 * URL with a chain of contains checks, so the first matching branch wins and the order of the
 * checks decides which action runs. Most branches also log a Firebase Analytics event tagged with
 * the language stored under languageset, which defaults to en. Other URLs load in the same WebView
 * only while a network is available.
 */
package keto.weightloss.diet.plan.walking_files.video_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.walking_files.SplashScreen;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the host context and activity, the preferences used by the skip branches, the BaseValues
 * that supplies player URL parameters, and the app name passed to the player. All of them are set
 * once in the constructor.
 */
public class VideoHomeClient extends WebViewClient {
    Context mContext;
    Activity activity;
    SharedPreferences sharedPreferences;
    BaseValues mBaseValues;
    String appname;

    /**
     * Only stores the arguments and validates nothing. A null context or activity shows up later
     * as an exception inside the branch that uses it, where the surrounding catch prints it.
     */
    public VideoHomeClient(Context mContext, Activity activity, SharedPreferences sharedPreferences,BaseValues baseValues,String appname) {
        this.mContext = mContext;
        this.activity = activity;
        try {
            this.sharedPreferences = sharedPreferences;
        }catch (Exception e){
            e.printStackTrace();
        }

        mBaseValues = baseValues;
        this.appname = appname;
    }


    /**
     * Returns true on every path, so the WebView never navigates on its own. A plain URL is loaded
     * explicitly with view.loadUrl in the final else, and every other branch consumes the tap. An
     * exception escaping a branch reaches the outer catch, which also returns true.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final android.webkit.WebView view, String url) {

        // The decoded URL is used only for the log. A malformed percent escape makes decode throw
        // IllegalArgumentException, which is caught here so that routing still runs on the raw
        // url.
        try {
            Log.d("itcamehere","Clicked url : "+ URLDecoder.decode(url,StandardCharsets.UTF_8.name()));
        }catch (Exception e){
            Log.d("itcamehere","Clicked error : "+ e.getMessage());
            e.printStackTrace();
        }

        try {


            // App links and local assets are handled even when offline
            if (url.contains("http://app-links.example/") || url.contains("file:///android_asset/") ||
                    isNetworkConnected()) {

                // The checks use contains rather than equality, so a URL matches wherever the
                // marker appears, including inside a query string. Sharing logs
                // shareappfromcommunity, then opens the system chooser with a text/plain intent.
                // The two steps are caught separately, so a failed analytics call still lets the
                // share open.
                if(url.contains("http://app-links.example/sharetheapp")){

                    try{
                            Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("shareappfromcommunity", bundle);

                        }catch (Exception e){
                        e.printStackTrace();
                    }



                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                        String string = "https://play.google.com/store/apps/details?id=" +
                                activity.getPackageName();
                        intent.putExtra(Intent.EXTRA_TEXT,string);
                        mContext.startActivity(Intent.createChooser(intent, "Enjoy this awesome app"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if(url.contains("http://app-links.example/videoCategory")){



                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("categoryOpen", bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    try{


                            String[] data = url.split("videoCategory/");
                            if(data.length>1){
                                Log.d("itcamehere","item: "+ URLDecoder.decode(data[1],StandardCharsets.UTF_8.name()));

                                // The decoded payload is inserted unencoded as the lurl value of
                                // the bundled player page. It is followed by the BaseValues
                                // parameters, fixed flags, the app name and fromVideoPlan. With
                                // appname X and the example above, the URL ends lurl=abc
                                // def<parameters>&rstream&videos&backstack=true&appname=X&fromVideoPlan.
                                String openUrl = "http://player-links.example/openurl2/file:///android_asset/newplayer/playUnified.html?lurl=";
                                openUrl = openUrl + URLDecoder.decode(data[1],StandardCharsets.UTF_8.name()) ;
                                openUrl = openUrl + mBaseValues.append_UrlParameters() ;
                                openUrl = openUrl + "&rstream&videos&backstack=true" ;
                                openUrl = openUrl + "&appname="+appname;
                                openUrl = openUrl + "&fromVideoPlan";

                                // apply() updates the in-memory preferences at once, so
                                // currentAppName is already recorded in the package-named file
                                // before the player activity is started.
                                mContext.getSharedPreferences(mContext.getPackageName(),
                                        Context.MODE_PRIVATE).edit().
                                        putString("currentAppName",appname).apply();

                                Log.d("newhomeopen","url: "+ openUrl);
                                // The player is reached through Activities.MainActivity. The built
                                // URL goes under deeplinkURL, together with the secondmainactivity
                                // and cVideoPlayer flags.
                                Intent intent = new Intent(mContext, MainActivity.class);// New activity
                                intent.putExtra("deeplinkURL", openUrl);
                                intent.putExtra("secondmainactivity", true);
                                intent.putExtra("cVideoPlayer", true);
                                mContext.startActivity(intent);

                            }


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return true;
                }else if(url.contains("http://app-links.example/learnVideos") ){


                        (URLDecoder.decode(url, StandardCharsets.UTF_8.name())).split("app-links.example/learnVideos/");
                        // learnVideos only logs openVideofromcommunity and consumes the tap; no
                        // screen is opened.
                        try{
                            Bundle bundle = new Bundle();
                            bundle.putString("language",mContext.getSharedPreferences(
                                    mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(mContext).logEvent("openVideofromcommunity", bundle);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    return true;
                }else if(url.contains("http://app-links.example/premiumlearn")){

                    // premiumlearn must be tested before the premium branch below. A premiumlearn
                    // URL also contains app-links.example/premium, so with the order reversed it
                    // would log premiumfromHome instead.
                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("premiumfromcommunity", bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                        // This startActivity is not wrapped in its own try. A launch failure
                        // therefore falls to the outer catch, which still returns true.
                        Intent intent = new Intent(mContext, keto.weightloss.diet.plan.walking_files.MainActivity.class);// New activity
                        intent.putExtra("fromCardView","fromCardView");
                        mContext.startActivity(intent);
                    return true;
                }else if(url.contains("http://app-links.example/premium")) {

                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("premiumfromHome", bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // Both premium branches open walking_files.MainActivity, not the
                        // Activities.MainActivity used for the player, and mark the launch with
                        // the fromCardView extra.
                        Intent intent = new Intent(mContext, keto.weightloss.diet.plan.walking_files.MainActivity.class);// New activity
                        intent.putExtra("fromCardView", "fromCardView");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if(url.contains("http://app-links.example/categoryFromSearch")){

                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("categoryFromSearch", bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // The payload after categoryFromSearch/ is a URL-encoded JSON array. A URL
                        // without the marker makes [1] throw ArrayIndexOutOfBoundsException, and
                        // invalid JSON throws JSONException; the catch below handles both.
                        String json = url.split("categoryFromSearch/")[1];
                        JSONArray jsonarray = new JSONArray(URLDecoder.decode(json, "UTF-8"));
                        for (int i = 0; i < jsonarray.length(); i++) {
                           JSONObject jsonobjData = jsonarray.getJSONObject(i);
                           try {
                               jsonobjData.getString("name");
                               try {
                                   jsonobjData.getString("img");
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }

                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }else if(url.contains("http://app-links.example/privacy")){

                        // PrivacyAndTerms is launched with a marker extra before anything else. If
                        // the launch throws, the branch returns before logging, so the event is
                        // logged only after a successful start.
                        try {
                            Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                            intent.putExtra("privacy","privacy");
                            mContext.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                            return true;
                        }
                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingPrivacyClicked", bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    return true;
                }else if(url.contains("http://app-links.example/terms")){
                    // Same order as the privacy branch, using the termsofuse extra and the
                    // onboardingTermsClicked event.
                    try {
                        Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                        intent.putExtra("termsofuse","termsofuse");
                        mContext.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                        return true;
                    }
                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingTermsClicked", bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return true;
                }
                else if (url.contains("http://app-links.example/skip")) {
                    try {
                        // premiumapp is recomputed from three purchase flags, each of which
                        // defaults to false when absent. It becomes true if any of purchased,
                        // monthlySubscribed or sixMonthSubscribed is true, and false otherwise.
                        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                            sharedPreferences.edit().putBoolean("premiumapp", true).apply();

                        } else {
                            sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Log.d("itcamehere", "skip " +URLDecoder.decode(url,StandardCharsets.UTF_8.name()));
                        // appOpened is written before the splash screen starts. CLEAR_TOP closes
                        // any activities above an existing SplashScreen in its task, and finishing
                        // the host removes the video home screen.
                        sharedPreferences.edit().putBoolean("appOpened", true).apply();
                        Intent intent_main = new Intent(mContext, SplashScreen.class);
                        intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent_main);                 // starting your second activity
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The event is logged after finish(). finish only schedules the end of the
                    // activity, so the context can still be used here.
                    try{
                            Bundle bundle = new Bundle();
                            bundle.putString("language",mContext.getSharedPreferences(
                                    mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", bundle);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    return true;
                }
                else if (url.contains("skip")) {
                    // Any other URL containing skip anywhere, whether an app link or not, gets the
                    // same premium recomputation, appOpened flag, splash launch and event. Here
                    // the appOpened write and the launch are outside a try, so a failure in them
                    // jumps to the outer catch and the event is not logged.
                    try {
                        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                            sharedPreferences.edit().putBoolean("premiumapp", true).apply();

                        } else {
                            sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sharedPreferences.edit().putBoolean("appOpened",true).apply();

                        Intent intent_main = new Intent(mContext, SplashScreen.class);
                        intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent_main);                 // starting your second activity
                        activity.finish();

                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language",mContext.getSharedPreferences(
                                mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return true;
                } else {
                    // Ordinary links, and app-link or asset URLs that match no branch, load in
                    // this same WebView.
                    view.loadUrl(url);
                    return true;
                }

            } else {
                try {
                    // While offline, taps on other URLs leave the current page in place. The
                    // Snackbar is attached to the WebView, and the tap is consumed whether or not
                    // the Snackbar can be shown.
                    Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG).show();
                    return true;


                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    /**
     * Reports connectivity from the active network: false when there is none or it is not
     * connected. If the lookup throws, it returns true, so the tap goes through instead of being
     * blocked.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
