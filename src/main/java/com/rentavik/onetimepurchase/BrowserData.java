/*
 * Pushes six-month price, intro price and intro period strings from SharedPreferences into a
 * purchase web page by calling the page's JavaScript function setIAPValues, and routes the page's
 * link clicks by URL substring. Injection runs when a page finishes loading with "#slide6" in its
 * URL, or when the page navigates to the refresh address; each run sends the values once at once
 * and again after one second. Introductory clicks count the open and hand the decoded URL to
 * GetPersonData, which starts the purchase through GetPremium. Context and activity come from
 * static fields of PremiumOneTime, so those must be set before this class is built.
 */
package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;

public class BrowserData extends WebViewClient {

    String className;
    Context mContext;
    Activity activity;
    SharedPreferences sharedPreferences;
    /**
     * These initializers run before the constructor body and read PremiumOneTime's static context
     * and activity; GetPersonData's constructor calls getSharedPreferences on that context, so a
     * null context throws during construction.
     */
    GetPremium getPremium = new GetPremium(PremiumOneTime.mContext,
            PremiumOneTime.mActivity);
    GetPersonData getPersonData = new GetPersonData(getPremium,
            PremiumOneTime.mContext, PremiumOneTime.mActivity);

    /**
     * The context and activity arguments are not used; both fields take PremiumOneTime's static
     * values, and only sharedPreferences comes from the caller.
     */
    public BrowserData(Context context,
                       Activity activity, SharedPreferences sharedPreferences) {
        mContext = PremiumOneTime.mContext;
        this.activity = PremiumOneTime.mActivity;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only a finished URL containing "#slide6" triggers injection; other pages load without
        // price values.
        if (url.contains("#slide6")) {
            resendData(view, url);
        }
    }

    /**
     * Each of the three values is sent in its own try block, so a failure on one does not stop the
     * others.
     */
    public void resendData(WebView view, final String url){
        try {


            String sixMonth = sharedPreferences.getString("6monthprice","");
            // A stored value may hold two colon-separated parts: "A:B" splits to ["A","B"] and is
            // sent as setIAPValues('6month','A','B'). A value with no colon, including the empty
            // default, splits to one element and is sent as a single argument.
            String[] sixmonthArray = sixMonth.split(":");
            Log.d("newinjects", "sixmonth: "+sixMonth);
            if(sixmonthArray.length > 1){
                view.loadUrl("javascript:setIAPValues(\'6month\',\'" + sixmonthArray[0] + "\'" + ","+"\'" +sixmonthArray[1] +"\'" + ")");
            }else {
                view.loadUrl("javascript:setIAPValues(\'6month\',\'" + sixMonth + "\'" + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sixmonthIntro = sharedPreferences.getString("6monthIntroprice","");
            String[] sixmonthIntroarray = sixmonthIntro.split(":");
            Log.d("newinjects", "sixmonthIntro: "+sixmonthIntro);
            // Same colon rule as the six-month price, sent under the '6month_intro' key.
            if(sixmonthIntroarray.length > 1){
               view.loadUrl("javascript:setIAPValues(\'6month_intro\'" + ","+"\'" +sixmonthIntroarray[0] +"\'"+","+"\'" +sixmonthIntroarray[1] +"\'" +")");
            }else {
               view.loadUrl("javascript:setIAPValues(\'6month_intro\',\'" + sixmonthIntro + "\'" + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sixMonthIntroPeriod = sharedPreferences.getString("sixmonth_period", "");
            Log.d("newinjects", "sixmonth_period: "+sixMonthIntroPeriod);
            // The period is not split; an empty-string literal is always passed as the third
            // argument, so the call has the same three-argument shape as the split cases.
            view.loadUrl("javascript:setIAPValues(\'6month_intro_period\'" + "," +"\'"+ sixMonthIntroPeriod + "\'"+",\"\""+")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The same three calls repeat after 1000 ms. new Handler() binds to the calling
            // thread's Looper, so resendData must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String sixMonth = sharedPreferences.getString("6monthprice","");
                        String[] sixmonthArray = sixMonth.split(":");
                        if(sixmonthArray.length > 1){
                            view.loadUrl("javascript:setIAPValues(\'6month\',\'" + sixmonthArray[0] + "\'" + ","+"\'" +sixmonthArray[1] +"\'" + ")");
                            Log.d("thdaradOne","javascript:setIAPValues(\'6month\',\'" + sixmonthArray[0] + "\'" + ","+"\'" +sixmonthArray[1] +"\'" + ")");
                        }else {
                            view.loadUrl("javascript:setIAPValues(\'6month\',\'" + sixMonth + "\'" + ")");
                            Log.d("thdaradOne","javascript:setIAPValues(\'6month\',\'" + sixMonth + "\'" + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String sixmonthIntro = sharedPreferences.getString("6monthIntroprice","");
                        String[] sixmonthIntroarray = sixmonthIntro.split(":");
                        if(sixmonthIntroarray.length > 1){
                            view.loadUrl("javascript:setIAPValues(\'6month_intro\'" + ","+"\'" +sixmonthIntroarray[0] +"\'"+","+"\'" +sixmonthIntroarray[1] +"\'" +")");
                            Log.d("thdaradOne","javascript:setIAPValues(\'6month_intro\'" + ","+"\'" +sixmonthIntroarray[0] +"\'"+","+"\'" +sixmonthIntroarray[1] +"\'" +")");
                        }else {
                            view.loadUrl("javascript:setIAPValues(\'6month_intro\',\'" + sixmonthIntro + "\'" + ")");
                            Log.d("thdaradOne","javascript:setIAPValues(\'6month_intro\',\'" + sixmonthIntro + "\'" + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String sixMonthIntroPeriod = sharedPreferences.getString("sixmonth_period", "");
                        view.loadUrl("javascript:setIAPValues(\'6month_intro_period\'" + "," +"\'"+ sixMonthIntroPeriod + "\'"+",\"\""+")");
                        Log.d("thdaradOne","javascript:setIAPValues(\'6month_intro_period\'" + "," +"\'"+ sixMonthIntroPeriod + "\'"+",\"\""+")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            },1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Log.d("urlidValuesiap", "url : "
                    + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            Log.d("itcamehere", "Clicked url : "
                    + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A refresh link re-sends the price values without a page reload.
        if(url.contains("http://appserver.example/refresh")){
            resendData(view,url);
        }else
        if (url.contains("http://appserver.example/introductory")) {
            String callIAP;
            try {
                Log.d("urlidValues", "here in intro");
                // Counts introductory taps: the default 0 means the first tap stores 1. Each
                // apply() writes to disk asynchronously.
                int appOpenTime = sharedPreferences.getInt("appOpenedtime",0);
                appOpenTime++;
                sharedPreferences.edit().putInt("appOpenedtime",appOpenTime).apply();
                sharedPreferences.edit().putBoolean("onTimeOfferViewed", true).apply();
                callIAP = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                getPersonData.splitUrl(callIAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appserver.example/premiumclose")) {
            try {
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appserver.example/privacy")) {
            try {
                // The privacy and terms branches open the same PrivacyAndTerms screen and differ
                // only in which extra key they set.
                Intent privacy = new Intent(mContext, PrivacyAndTerms.class);
                privacy.putExtra("privacy", "privacy");
                mContext.startActivity(privacy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appserver.example/terms")) {
            try {
                Intent terms = new Intent(mContext, PrivacyAndTerms.class);
                terms.putExtra("termsofuse", "termsofuse");
                mContext.startActivity(terms);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appserver.example/skip")) {
            try {
                // This branch sets only appOpened; the generic skip branch below also sets
                // onTimeOfferViewed.
                sharedPreferences.edit().putBoolean("appOpened", true).apply();
                try {
                    Log.d("movingactivity", "1");
                    // finish() runs only if getting and calling the move listener succeed; any
                    // exception is caught and the activity stays open.
                    OneTimeSDK.Companion.getMoveListener().moveTOOtherAcivity(mContext);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("skip")) {
            sharedPreferences.edit().putBoolean("appOpened", true).apply();
            sharedPreferences.edit().putBoolean("onTimeOfferViewed",true).apply();
            try {
                Log.d("movingactivity", "3l");
                OneTimeSDK.Companion.getMoveListener().moveTOOtherAcivity(mContext);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Any other URL marks the offer as viewed and loads in this same WebView.
            sharedPreferences.edit().putBoolean("onTimeOfferViewed", true).apply();
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * Callback reached through OneTimeSDK; both skip branches call it to leave the purchase screen
     * before finishing the activity.
     */
    public interface MoveListener {
        void moveTOOtherAcivity(Context context);
    }
}
