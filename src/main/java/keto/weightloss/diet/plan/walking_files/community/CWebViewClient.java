/*
 * Intercepts link clicks inside a community WebView and turns special URLs into app actions
 * instead of page loads. Each click is matched by substring against an ordered chain of markers,
 * so the first match wins. The offline check comes first, then share, settings, Facebook sign-up,
 * video playback, premium, header refresh, privacy, terms and onboarding skip, and anything else
 * is loaded back into the same view. Most actions log a Firebase Analytics event tagged with the
 * saved language and start another activity through the stored context. The method returns true on
 * every path, so the WebView never navigates on its own.
 */
package keto.weightloss.diet.plan.walking_files.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.walking_files.SplashScreen;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;
import keto.weightloss.diet.plan.walking_files.SettingsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CWebViewClient extends WebViewClient {

    /**
     * Used to start every target activity, read the language preference and get the analytics and
     * connectivity services.
     */
    Context mContext;

    /**
     * Supplies the package name for the share link and is finished after an onboarding skip.
     */
    Activity activity;

    /**
     * Rebuilt from scratch on each learnVideos click, with one entry per JSON element.
     */
    ArrayList<EffectObject> mVideoList;

    /**
     * Holds the purchase and onboarding flags that the skip branches read and write.
     */
    SharedPreferences sharedPreferences = null;

    /**
     * Clicked in code for the fbSignup link after its read permissions are set.
     */
    LoginButton facebook_signin_button;

    /**
     * Adds its URL parameters to the video player link.
     */
    BaseValues mBaseValues;

    /**
     * Only stores the collaborators; no work runs until the WebView reports a click.
     */
    public CWebViewClient(Context context, Activity activity, SharedPreferences sp , BaseValues baseValues, LoginButton facebook_signin_button) {
        mContext = context;
        this.activity = activity;
        mBaseValues = baseValues;
        this.facebook_signin_button = facebook_signin_button;
        try {
            sharedPreferences = sp;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A URL that no branch handles reaches the WebView only through the explicit loadUrl at the
     * end, because every path, including the offline and failure paths, returns true.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {
            // Logs the decoded URL. A malformed percent escape only logs the error, and the
            // routing below still runs.
            Log.d("itcamehere","Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            Log.d("itcamehere","Clicked error : " + e.getMessage());
            e.printStackTrace();
        }

        try {

            // Runs before every other branch: while offline, a URL without the maker-site or asset
            // prefix only shows the snackbar. For example, recipes-site.example/settings is
            // blocked offline, while maker-site.example/learnVideos/... passes on because it
            // contains the maker-site prefix.
            if(!url.contains("http://maker-site.example/") && !url.contains("file:///android_asset/") && !isNetworkConnected()){

                try{

                    Snackbar.make(view,"Please check your interner connection!", Snackbar.LENGTH_LONG)
                            .show();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else if (url.contains("http://maker-site.example/sharetheapp")) {
                try {
                    Bundle bundle = new Bundle();
                    // Analytics events carry the language stored under languageset in the
                    // package-named preferences, defaulting to "en". A failed log is swallowed so
                    // the action below still runs.
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("shareappfromcommunity", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // Shares a Play Store link built from the activity's package name through the
                    // system chooser.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+activity.getPackageName());
                    Intent shareIntent = Intent.createChooser(sendIntent, "Enjoy this awesome app");
                    mContext.startActivity(shareIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;

            } else if(url.contains("recipes-site.example/settings")){

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("settingsclicked", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    Intent i = new Intent(mContext, SettingsActivity.class);

                    mContext.startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;

            }
            else if (url.contains("recipes-site.example/fbSignup")){

                try{

                    // Permissions are set before the click so the login request asks for them.
                    facebook_signin_button.setReadPermissions("email", "user_friends", "public_profile", "user_birthday", "user_location");
                    facebook_signin_button.performClick();

                }catch (Exception e){
                    e.printStackTrace();
                }


                return true;

            }else if (url.contains("recipes-site.example/googleSignup")){

            } else if(url.contains("http://maker-site.example/learnVideos")){
                // Decodes the whole URL, then splits on the marker so lnk[1] is the JSON array
                // text after it. With nothing after the marker, split drops the empty tail, lnk[1]
                // throws, and the outer catch ends in the final return true.
                String[] lnk = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("maker-site.example/learnVideos/");

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("openVideofromcommunity", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Whitespace-only payloads open no player, but the click still counts as handled.
                if(lnk[1]!=null && !lnk[1].trim().equals("")){

                    try {

                        mVideoList = new ArrayList<EffectObject>();

                        ArrayList<String> locIdList = new ArrayList<String>();

                        JSONArray jsonArray = new JSONArray(lnk[1]);

                        // These are declared outside the loop, so a field missing from one element
                        // keeps the previous element's value, and after the loop they hold the
                        // last element's data. Example: [{id:a,title:T},{id:b}] leaves id b with
                        // title T.
                        String id = "", title = "", channelName = "", onlineURL = "", localURL="";
                        for (int i=0;i<jsonArray.length();i++){

                            EffectObject effectObject = new EffectObject();
                            JSONObject jb = jsonArray.getJSONObject(i);
                            JSONArray tagsArr = null;

                            if(jb.has("id")) {
                                id = jb.getString("id");
                            }
                            if(jb.has("title")){
                                title = jb.getString("title");
                            }
                            if(jb.has("channelname")){
                                channelName = jb.getString("channelname");
                            }

                            if(jb.has("high thumbnail")){
                                onlineURL = jb.getString("high thumbnail");
                            }

                            if(jb.has("low thumbnail")){
                                localURL = jb.getString("low thumbnail");
                            }

                            if(jb.has("tags")){
                                tagsArr = jb.getJSONArray("tags");
                            }


                            effectObject.setEffect_code(id);
                            effectObject.setEffect_name(title);
                            effectObject.setOriginal_url(onlineURL);
                            effectObject.setAuthor(channelName);
                            effectObject.setImg_url(localURL);
                            if(tagsArr!=null)
                                effectObject.setTags(tagsArr);


                            mVideoList.add(effectObject);

                        }

                        // Only the last element's id, title and channel go into the player URL.
                        // Each is URL-encoded so spaces or an ampersand in a title cannot break
                        // the query.
                        String yURL = "http://recipes-site.example/openurl2/file:///android_asset/newplayer/playUnified.html?ycode="
                                + URLEncoder.encode(id, "UTF-8")
                                + "&ytitle="
                                + URLEncoder.encode(title, "UTF-8")
                                + "&ypub="
                                + URLEncoder.encode(channelName, "UTF-8");

                        // The base parameters go first, and the stream flags are appended after
                        // them.
                        String plUrl = yURL + mBaseValues.append_UrlParameters();

                        plUrl += "&rstream&videos&backstack=true";

                        // Opens the player inside MainActivity through the deeplinkURL extra,
                        // marked as a second instance with the video player flag.
                        Intent deepIntent = new Intent(mContext, MainActivity.class);
                        deepIntent.putExtra("deeplinkURL", plUrl);
                        deepIntent.putExtra("secondmainactivity", true);
                        deepIntent.putExtra("cVideoPlayer", true);
                        mContext.startActivity(deepIntent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                return true;

            }else if(url.contains("http://maker-site.example/premiumlearn")){

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("premiumfromcommunity", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Fully qualified because a different MainActivity is imported; this one, from
                    // walking_files, gets the fromCardView marker.
                    Intent i = new Intent(mContext, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                    i.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }else if(url.contains("communityRefresh")){

                try{
                    // Posted to the view's queue so the script runs after the current callback
                    // returns.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("itcamehere","here ");
                            if(BaseValues.logged_in){
                                // JSONObject.quote turns the name and picture URL into quoted,
                                // escaped JavaScript strings, so quotes in a name cannot end the
                                // literal. Logged-out users get the value 2 instead of an object.
                                view.evaluateJavascript("javascript:setupLoginHeader({'name':" + JSONObject.quote(BaseValues.user_name) + ",'img':" + JSONObject.quote(BaseValues.user_pic_url) + "});",null);
                            }else{
                                view.evaluateJavascript("javascript:setupLoginHeader(2);", null);
                            }
                        }
                    });
                }catch (Exception e){
                    Log.d("itcamehere","error : " + e.getMessage());
                    e.printStackTrace();
                }

                return true;
            }
            else if(url.contains("http://maker-site.example/privacy")){

                try{
                    // If the screen cannot start, the branch returns at once and no click event is
                    // logged; the terms branch does the same.
                    Intent i = new Intent(mContext, PrivacyAndTerms.class);
                    i.putExtra("privacy","privacy");
                    mContext.startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                    return true;
                }

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingPrivacyClicked", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return  true;
            }
            else if(url.contains("http://maker-site.example/terms")){

                try {
                    Intent i = new Intent(mContext, PrivacyAndTerms.class);
                    i.putExtra("termsofuse", "termsofuse");
                    mContext.startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                    return true;
                }

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingTermsClicked", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }


                return true;
            }
            else if(url.contains("http://maker-site.example/skip")){

                try{
                    // premiumapp is recomputed as true if any of the three purchase flags is set,
                    // otherwise false, so it mirrors the stored purchase state at skip time.
                    if(sharedPreferences.getBoolean("purchased", false) ||
                    sharedPreferences.getBoolean("monthlySubscribed", false) ||
                    sharedPreferences.getBoolean("sixMonthSubscribed", false)){
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    }else{
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    Log.d("itcamehere","skip " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    // Marks onboarding as done before restarting at the splash screen; finish()
                    // then closes this screen so Back does not return to it.
                    sharedPreferences.edit().putBoolean("appOpened",true).apply();
                    Intent i = new Intent(mContext, SplashScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(i);
                    activity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else if(url.contains("skip")){

                // Catches any other URL containing skip, so it must stay after the maker-site skip
                // test, which it would otherwise shadow. The steps are the same, but the restart
                // is not wrapped, so a failure there skips the analytics log and lands in the
                // outer catch.
                try{
                    if(sharedPreferences.getBoolean("purchased", false) ||
                    sharedPreferences.getBoolean("monthlySubscribed", false) ||
                    sharedPreferences.getBoolean("sixMonthSubscribed", false)){
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    }else{
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                sharedPreferences.edit().putBoolean("appOpened",true).apply();
                Intent i = new Intent(mContext, SplashScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i);
                activity.finish();

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                // Unmatched URLs, including offline URLs with the maker-site or asset prefix, load
                // in this same WebView.
                view.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after branches that do not return themselves, such as the offline snackbar,
        // googleSignup, both skip branches and the fallback load, and after any caught exception.
        return true;
    }

    /**
     * Reports connected when an active network exists and is connected. If the lookup throws, it
     * returns true, so a failed check never blocks a click.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
}
