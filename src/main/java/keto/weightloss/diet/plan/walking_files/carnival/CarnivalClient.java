/*
 * Intercepts each link a WebView tries to follow and maps in-app action URLs to native behaviour:
 * sharing the app, opening recipe, premium, privacy or terms screens, and ending onboarding.
 * shouldOverrideUrlLoading first swallows outside links while offline. It then runs a chain of
 * substring tests where the first match wins, and most matches also log a Firebase Analytics event
 * tagged with the stored language. Purchase and onboarding state is read from and written to the
 * package-named private preferences opened in the constructor. The method returns true on every
 * path, so links without an action are loaded explicitly into the same view.
 */
package keto.weightloss.diet.plan.walking_files.carnival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;
import keto.weightloss.diet.plan.walking_files.SplashScreen;
import keto.weightloss.diet.plan.walking_files.community.EffectObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarnivalClient extends WebViewClient {

    /**
     * Package-named private preferences opened in the constructor. They stay null if opening
     * fails, and then the skip branches' reads and writes throw.
     */
    SharedPreferences sharedPreferences;
    /**
     * Activity that is finished once onboarding is skipped, so Back cannot return to it.
     */
    Activity activity;
    /**
     * Context used to start every activity, read the language preference, log analytics and check
     * connectivity.
     */
    Context mContext;
    ArrayList<EffectObject> mVideoList;

    /**
     * Opens the package-named private preferences from context. An exception there is printed and
     * leaves sharedPreferences null instead of failing construction.
     */
    public CarnivalClient(Context context, Activity activity, SharedPreferences preferences) {
        this.mContext = context;
        this.activity = activity;
        try {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Decoding here only feeds the debug log. A malformed percent escape throws
        // IllegalArgumentException, which is caught so routing below still happens.
        try {
            Log.d("itcamehere", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            Log.d("itcamehere", "Clicked error : " + e.getMessage());
            e.printStackTrace();
        }

        // The outer try turns any unexpected exception during routing into the final return true,
        // so the WebView still never navigates on its own.
        try {
            // Only links outside the action host and the bundled assets need the network, and
            // while offline they are swallowed with a Snackbar. For example, an https page opened
            // offline shows the message and returns true, while an action link is still routed.
            if (!url.contains("http://riafy.me/") && !url.contains("file:///android_asset/") && !isNetworkConnected()) {
                try {
                    Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Branches are tested by substring from top to bottom and the first match returns, so
            // reordering them changes which action a URL triggers.
            if (url.contains("http://riafy.me/sharetheapp")) {
                try {
                    // Each event carries the user's language from the languageset key, defaulting
                    // to en. Analytics failures are caught separately so the action that follows
                    // still runs.
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("shareappfromcommunity", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Plain-text share sheet whose text is a store link built from this app's
                    // package name.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    mContext.startActivity(Intent.createChooser(share, "Enjoy this awesome app"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://riafy.me/videoCategory")) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("categoryOpen", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Everything after the marker is the category value, and it is only decoded
                    // for logging. A URL that ends at the marker splits into one element and is
                    // ignored.
                    String[] data = url.split("videoCategory/");
                    if (data.length > 1) {
                        Log.d("itcamehere", "item: " + URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return true;
            } else if (url.contains("http://riafy.me/workoutCategory")) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("workoutCategoryOpen", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Payload after the marker. For example, for
                // .../workoutCategory/keto%20bowl&superCategory=lunch, data[1] is
                // keto%20bowl&superCategory=lunch.
                String[] data = url.split("workoutCategory/");
                try {
                    if (data.length > 1) {
                        Log.d("itcamehere", "item: " + URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()));
                        // A superCategory suffix is cut off after decoding. The example decodes to
                        // keto bowl&superCategory=lunch, the split keeps keto bowl, and that part
                        // is decoded once more and appended to the recipe deep-link path.
                        if (URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()).contains("&superCategory")) {
                            String[] data2 = URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()).split("&superCategory=");
                            if (data2[0] != null) {
                                Log.d("itcamehere", "superCategory: " + URLDecoder.decode(data2[0], StandardCharsets.UTF_8.name()));

                                try {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    // NEW_TASK is required when mContext is not an Activity.
                                    // CLEAR_TOP removes any activities stacked above an existing
                                    // MainActivity, which then receives the deep link.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("deeplinkURL", "thecookbk.com/recipe/" + URLDecoder.decode(data2[0], StandardCharsets.UTF_8.name()));
                                    // The tag and the itemPremium false flag travel with the deep
                                    // link so MainActivity can label and open the recipe.
                                    intent.putExtra("tag", BaseValues.forksTitle);
                                    intent.putExtra("itemPremium", false);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                // Without a superCategory suffix, the whole decoded payload
                                // becomes the recipe path.
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("deeplinkURL", "thecookbk.com/recipe/" + URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()));
                                intent.putExtra("tag", BaseValues.forksTitle);
                                intent.putExtra("itemPremium", false);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The URL ended at the marker with no payload, so the user only sees a
                        // try-again toast.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://riafy.me/learnVideos")) {
                URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("riafy.me/learnVideos/");
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    // This branch only records the event; the link itself is consumed without
                    // opening anything.
                    FirebaseAnalytics.getInstance(mContext).logEvent("openVideofromcommunity", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://riafy.me/premiumlearn")) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("premiumfromcommunity", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Fully qualified because this is the walking_files MainActivity, not the
                    // imported one used for recipe deep links. The fromCardView extra is passed
                    // along to it.
                    Intent intent = new Intent(mContext, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://riafy.me/premium")) {
                // Reached only for premium links that are not premiumlearn, because the earlier
                // test also contains this substring. Both open the same screen and differ only in
                // the analytics event.
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("premiumfromHome", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Intent intent = new Intent(mContext, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://riafy.me/categoryFromSearch")) {


                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("categoryFromSearch", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String[] data = url.split("categoryFromSearch/");
                    try {
                        // The payload after the marker is URL-decoded and parsed as a JSON array,
                        // and name and img are read from each element. A missing key raises a
                        // JSONException caught per element, so the loop continues. A missing
                        // payload throws an index exception caught just below.
                        JSONArray obj = new JSONArray(URLDecoder.decode(data[1], "UTF-8"));

                        for (int i = 0; i < obj.length(); i++) {
                            JSONObject jsonObject = obj.getJSONObject(i);
                            try {
                                jsonObject.getString("name");
                                try {
                                    jsonObject.getString("img");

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
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://riafy.me/privacy")) {
                try {
                    Intent intent2 = new Intent(mContext, PrivacyAndTerms.class);
                    intent2.putExtra("privacy", "privacy");
                    mContext.startActivity(intent2);
                } catch (Exception e) {
                    // A failed launch returns here, so onboardingPrivacyClicked is logged only
                    // when the screen actually opened.
                    e.printStackTrace();
                    return true;
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingPrivacyClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://riafy.me/terms")) {
                try {
                    Intent intent2 = new Intent(mContext, PrivacyAndTerms.class);
                    intent2.putExtra("termsofuse", "termsofuse");
                    mContext.startActivity(intent2);
                } catch (Exception e) {
                    // As with privacy, a failed launch skips the terms analytics event.
                    e.printStackTrace();
                    return true;
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingTermsClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                // Tested before the generic skip check below. This variant wraps navigation in its
                // own try, so the analytics event is still logged if starting the splash screen
                // fails.
                if (url.contains("http://riafy.me/skip")) {
                    try {
                        // premiumapp is recomputed as true when any of purchased,
                        // monthlySubscribed or sixMonthSubscribed is set, and false otherwise. For
                        // example, only monthlySubscribed true gives premiumapp true.
                        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                            sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("itcamehere", "skip " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                        // appOpened marks onboarding as done before the splash screen starts. The
                        // onboarding activity is then finished so it leaves the back stack.
                        sharedPreferences.edit().putBoolean("appOpened", true).apply();
                        Intent intent = new Intent(mContext, SplashScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Any other URL containing skip anywhere, including in a path or query, ends
                // onboarding the same way. Here the navigation has no try of its own, so an
                // exception jumps to the outer catch and the event is not logged.
                if (url.contains("skip")) {
                    try {
                        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                            sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sharedPreferences.edit().putBoolean("appOpened", true).apply();
                    Intent intent = new Intent(mContext, SplashScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    activity.finish();
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            // No action matched, so the link is loaded into this same WebView because the method
            // reports every URL as handled.
            view.loadUrl(url);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Connected means an active network exists and reports isConnected. When there is no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup throws, the device is treated as online, so outside links are loaded
        // rather than blocked.
        return true;
    }


}
