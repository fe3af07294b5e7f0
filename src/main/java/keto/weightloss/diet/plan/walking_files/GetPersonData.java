/*
 * Routes URLs whose path carries a command segment and a JSON payload into in-app actions.
 * splitUrl cuts the URL on slashes and reads the fourth piece as the command and the fifth as its
 * payload. It then runs each matching branch: purchases through getIAPType or getRewards, saving
 * onboarding answers to shared preferences, opening SecondActivity, or creating a Firebase account
 * through signUp. getIAPType checks the stored subscription flags before handing a product id to
 * GetPremium, and logs one analytics event per plan. savePersonData is a narrower entry point that
 * only opens SecondActivity for the preference-change command.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.rentavik.onetimepurchase.GetPremium;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonData {
    String url;
    Context mContext;
    Activity activity;
    GetPremium getPremium;
    /**
     * Holds the subscription flags and product ids read by getIAPType, and the onboarding answers
     * written by splitUrl.
     */
    SharedPreferences sharedPreferences;

    public GetPersonData(GetPremium getPremium,Context context, Activity activity) {
        this.getPremium=getPremium;
        this.mContext = context;
        this.activity=activity;
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /**
     * Buys whatever product id the rewards URL carried, always as the six-month type; any
     * exception from GetPremium is printed and swallowed so a bad id does not escape splitUrl.
     */
    private void getRewards(String premiumId)
    {
        try{
            getPremium.callIAP(mContext, premiumId, "6month");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object with an "iap" value. The three checks compare its trimmed text with
     * exactly 6month, monthly and lifetime, so at most one branch runs and any other value does
     * nothing. A missing key or bad JSON throws JSONException, which is logged and ends the method
     * before any purchase.
     */
    private void getIAPType(String s)
    {
        try {
            JSONObject job=new JSONObject(s);
            Log.d("urlidValues","" +
                    ""+job.get("iap"));
            if(job.get("iap").toString().trim().equals("6month"))
            {
                Log.d("urlidValuesss","" +
                        ""+job.get("iap"));

                // A six-month purchase while the monthly flag is set first shows a non-cancelable
                // dialog; the user must tap OK to close it, and that tap is what starts the
                // purchase.
                if(sharedPreferences.getBoolean("monthlySubscribed",false))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setTitle("You already have another subscription");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        dialog.dismiss();
                        // The product id comes from preferences, falling back to the built-in
                        // default when none was stored.
                        getPremium.callIAP(mContext,sharedPreferences.getString("six_month_premiumId","6month_premium_ios4"), "6month");
                    });
                    alertDialog.show();
                }else {
                    getPremium.callIAP(mContext,sharedPreferences.getString("six_month_premiumId","6month_premium_ios4"), "6month");
                }

                // The event is logged right after the dialog is shown, not after OK, so it counts
                // taps on the plan even while the dialog stays open; its own catch keeps an
                // analytics error from reaching the JSONException handler.
                try {
                    Bundle params4 = new Bundle();
                    params4.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingSixmonthClicked", params4);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(job.get("iap").toString().trim().equals("monthly"))
            {
                Log.d("urlidValuesss","" +
                        ""+job.get("iap"));

                // Mirror of the six-month branch: here the six-month flag triggers the warning
                // before a monthly purchase.
                if(sharedPreferences.getBoolean("sixMonthSubscribed",false))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setTitle("You already have another subscription");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        dialog.dismiss();
                        getPremium.callIAP(mContext,sharedPreferences.getString("monthly_premiumId","monthly_premium_ios4"), "monthly");
                    });
                    alertDialog.show();
                }else {
                    getPremium.callIAP(mContext,sharedPreferences.getString("monthly_premiumId","monthly_premium_ios4"), "monthly");
                }

                try {
                    Bundle params4 = new Bundle();
                    params4.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingMonthlyClicked", params4);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // Lifetime skips the subscription-flag check and buys straight away.
            if(job.get("iap").toString().trim().equals("lifetime"))
            {
                Log.d("urlidValuesss","" +
                        ""+job.get("iap"));
                getPremium.callIAP(mContext,sharedPreferences.getString("lifeTime_premiumId","lifetime_iap_ios4"), "lifetime");

                try {
                    Bundle params4 = new Bundle();
                    params4.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingLifetimeClicked", params4);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            Log.d("urlidValues","exception "+e.getMessage());
            e.printStackTrace();
        }
    }

    public void splitUrl(String url) {
        String[] value = url.split("/");
        Log.d("urlidValuesurl", ""+url);
        String food = "";
        if (value[3] != null && value[3].trim().equals("onboarding") && value[4] != null && !value[4].trim().equals("")) {
            Log.d("urlidValues", "here " + value[3] + " , " + value[4]);
            getIAPType(value[4]);
        }
        // Runs for onboarding, for changePref, or for any URL containing skip anywhere, as long as
        // a payload exists. For onboarding, getIAPType has already read the same JSON, so that
        // payload carries both the plan and the profile fields.
        if (((value[3] != null && value[3].trim().equals("onboarding")) || (value[3].trim().equals("changePref")) || url.contains("skip")) && value[4] != null && !value[4].trim().equals("")) {
            Log.d("itcamehere", "value[3] " + value[3] + " , " + value[4]);
            try {
                JSONObject job = new JSONObject(value[4]);//{"food":"nonVeg","age":"56","fitness":"somewhat","wake":"","sleep":"","gender":"F","protien":"nonveg","fatConsumption":"","carbsinTake":"","waterWeight":"","wateripRef":"","menberOfPeople":""}
                // gender and food are required: getString throws if either is missing, and the
                // outer catch then skips every later write in this block, including fitness and
                // planCalorie.
                String gender = job.getString("gender");
                food = job.getString("food");
                try {
                    if(job.has("fitness")) {
                        // The fitness answer is stored under the diabeticCondition key; its own
                        // try keeps a failure here from stopping the gender and food writes.
                        String diabeticCondition = job.getString("fitness");
                        sharedPreferences.edit().putString("diabeticCondition", diabeticCondition).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String planCalorie = "";
                if(job.has("planCalorie"))
                    planCalorie = job.getString("planCalorie");
                sharedPreferences.edit().putString("g", gender).apply();
                sharedPreferences.edit().putString("f", food).apply();
                sharedPreferences.edit().putString("planCalorie", planCalorie).apply();
                // When the payload has no planCalorie, a default replaces the empty string just
                // saved: 2500 for the two listed package names and 1600 for any other.
                if(planCalorie.isEmpty())
                {
                    if(activity.getPackageName().equals("pregnancy.health.tips.nutrition.dietplan") || activity.getPackageName().equals("fit.mom.losing.weight.pregnancy"))
                    {
                        sharedPreferences.edit().putString("planCalorie","2500").apply();
                    }else{
                        sharedPreferences.edit().putString("planCalorie","1600").apply();
                    }
                }
                Log.d("itcamehere","food: "+food);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (value[3] != null && value[3].trim().equals("changePref") && value[4] != null && !value[4].trim().equals("")) {
            Log.d("urlidValues", "here " + value[3] + " , " + value[4]);
            // The raw payload is passed on unchanged, together with preferenceChange set to true.
            Intent n = new Intent(mContext, SecondActivity.class);
            n.putExtra("personData",value[4]);
            n.putExtra("preferenceChange",true);
            mContext.startActivity(n);
        }
        // premium reuses the same purchase logic as onboarding but saves no profile data.
        if (value[3] != null && value[3].trim().equals("premium") && value[4] != null && !value[4].trim().equals("")) {
            Log.d("urlidValues", "here " + value[3] + " , " + value[4]);
            getIAPType(value[4]);
        }
        if (value[3] != null && value[3].trim().equals("signUpFbase") && value[4] != null && !value[4].trim().equals("")) {
            Log.d("itcamehere", "here 3rd: " + value[3]);
            try {
                // Expects email and pwd keys; a missing key throws JSONException, which is caught,
                // so no account creation is attempted.
                JSONObject job = new JSONObject(value[4]);
                Log.d("urlitemvalu","email : "+job.get("email"));
                signUp(job.getString("email"), job.getString("pwd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (value[3] != null && value[3].trim().equals("rewards") && value[4] != null && !value[4].trim().equals("")) {
            Log.d("urlidValues", "here " + value[3] + " , " + value[4]);
            getRewards(value[4]);
        }
        // Logs every segment with its index, which shows what landed at positions 3 and 4 when a
        // URL matches no branch.
        for (int i = 0; i < value.length; i++) {
            Log.d("urlidValue", "[" + i + "] " + value[i]);
        }
    }

    /**
     * Creates a Firebase email/password account; the outcome is only logged and nothing is
     * returned or stored. Because the listener is bound to the activity, it is dropped if that
     * activity stops before the task finishes.
     */
    public void signUp(String email,String password)
    {

        // Initialize Firebase Auth
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("firebaseuser", "createUserWithEmail:success");
                            mAuth.getCurrentUser();

                        } else {
                            Log.w("firebaseuser", "createUserWithEmail:failure" +" : "+task.getException());

                        }

                    }
                });
    }

    /**
     * Handles only the changePref command and writes no preferences; it opens SecondActivity
     * without the payload or preferenceChange extras that splitUrl sends.
     */
    public void savePersonData(String url) {
        String[] value = url.split("/");
        Log.d("urlidValuesurl", ""+url);
        if (value[3] != null && value[3].trim().equals("changePref") && value[4] != null && !value[4].trim().equals("")) {
            Log.d("urlidValues", "here " + value[3] + " , " + value[4]);
            Intent n = new Intent(mContext, SecondActivity.class);
            mContext.startActivity(n);
        }
        for (int i = 0; i < value.length; i++) {
            Log.d("urlidValue", "[" + i + "] " + value[i]);
        }
    }
}
