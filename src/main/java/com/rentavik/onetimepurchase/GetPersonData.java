/*
 * Parses decoded navigation URLs by splitting them on "/" and checking the segment at index 3.
 * "introductory" starts the six-month purchase through GetPremium, using a product id read from
 * its own "prefs.xml" preferences. "changePref" followed by a non-blank segment opens
 * PrivacyAndTerms.
 */
package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;

public class GetPersonData {
    GetPremium getPremium;
    Context mContext;
    Activity activity;
    SharedPreferences sharedPreferences;
    String url;

    public GetPersonData(GetPremium getPremium, Context context, Activity activity){
        this.getPremium = getPremium;
        mContext = context;
        this.activity = activity;
        sharedPreferences = context.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);
    }

    /**
     * Always requests the product id stored under "six_month_premiumId_intro", falling back to the
     * built-in default, tagged "6month"; exceptions are logged and not rethrown.
     */
    private void getIAPType(String iapType){
        try {
            getPremium.callIAP(mContext,sharedPreferences.getString("six_month_premiumId_intro","6month_premium_yearly_annual_india"),"6month");
        }catch (Exception e){
            Log.d("urlidValues","exception "+e.getMessage());
            e.printStackTrace();
        }
    }

    public void splitUrl(String callIAP) {
        String[] stringList = callIAP.split("/");
        // Requires at least four segments: a shorter URL makes stringList[3] throw
        // ArrayIndexOutOfBoundsException, which BrowserData's UnsupportedEncodingException handler
        // does not catch.
        Log.d("urlidValues", stringList.length + ", is length . here " + stringList[3]);

        if(stringList[3] != null && stringList[3].trim().equals("introductory")){
            getIAPType("6month");
        }
        for (int i = 0; i < stringList.length; i++) {
            Log.d("urlidValue", "[" + i + "] " + stringList[i]);
        }
    }

    public void savePersonData(String string) {
        String[] stringList = string.split("/");
        Log.d("urlidValuesurl", ""+string);
        // Reads index 4, so the string needs five segments, e.g. ".../changePref/x". The intent is
        // built with PremiumOneTime's context but started through this instance's context.
        if (stringList[3] != null &&
                stringList[3].trim().equals("changePref") && stringList[4] != null && !stringList[4].trim().equals("")) {
            Log.d("urlidValues", "here "+stringList[3]+" , "+stringList[4]);
            Intent changePref = new Intent(PremiumOneTime.mContext, PrivacyAndTerms.class);
            mContext.startActivity(changePref);
        }
        for (int i = 0; i < stringList.length; i++) {
            Log.d("urlidValue", "[" + i + "] " + stringList[i]);
        }
    }

}
