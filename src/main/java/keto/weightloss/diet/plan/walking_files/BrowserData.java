/*
 * Acts as the WebView client for the app's HTML pages. It turns clicks on special bridge links
 * into native actions and pushes in-app purchase prices back into the page through JavaScript.
 * Every link click reaches shouldOverrideUrlLoading, which tests the URL against a fixed chain of
 * substrings and runs the first branch that matches: saving choices, starting activities, signing
 * up with Firebase, vibrating or opening the store. Finishing the premium page triggers
 * updatePremiumValues, which reads cached prices or asks GetPremium for them and calls
 * setIAPValues in the page, while sign-up results return through signUpCallback. The
 * SharedPreferences instance passed in by the caller holds all the flags and prices the branches
 * read and write.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.rentavik.onetimepurchase.GetPremium;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.walking_files.shopping_list.ShoppingFrontPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is installed on a WebView by its host activity and keeps the context, the activity
 * that it finishes or backs out of, and the helpers for price lookup and onboarding data.
 */
public class BrowserData extends WebViewClient {
    /**
     * Context used to start activities, get FirebaseAnalytics and request prices.
     */
    Context mContext;
    /**
     * Activity hosting the WebView; branches call finish or onBackPressed on it, and the Firebase
     * auth listeners are tied to its lifecycle.
     */
    Activity activity;
    /**
     * Becomes true after a page whose URL contains #slide6 or premium.html finishes loading and
     * the prices have been pushed into it, so other code can read it to learn that screen is up.
     */
    public Boolean premiumLoaded = false;
    /**
     * Price source, shared with getPersonData; every price request in updatePremiumValues goes
     * through this one instance.
     */
    GetPremium getPremium;
    /**
     * Receives the decoded URL of most bridge links through splitUrl.
     */
    GetPersonData getPersonData;
    /**
     * Store for every flag, plan choice and cached price this class touches; writes use apply, so
     * they are queued asynchronously rather than committed before the next statement runs.
     */
    SharedPreferences sharedPreferences;

    /**
     * getPremium must be created before getPersonData, which takes it as a constructor argument,
     * so these two assignments cannot swap places.
     */
    public BrowserData(Context mContext, Activity activity, SharedPreferences sharedPreferences) {
        this.mContext = mContext;
        this.activity = activity;
        getPremium = new GetPremium(mContext, activity);
        getPersonData = new GetPersonData(getPremium, mContext, activity);
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Runs after each page load. On the matching pages it records that the last page was reached
     * and pushes prices, and for every page it logs a WebviewMain analytics event. The two parts
     * sit in separate try blocks, so a failure in the first still lets the event be logged.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // Either URL counts as reaching the last page, as recorded by the enterLastPage flag.
            if (url.contains("#slide6") || url.contains("premium.html")) {
                // Cancels the background work queued under the tag notEnterLastPage; the tag must
                // match the one used when that work was enqueued.
                WorkManager.getInstance(activity).cancelAllWorkByTag("notEnterLastPage");
                sharedPreferences.edit().putBoolean("enterLastPage", true).apply();
                Log.d("enterLastPage", "enterLastPage set to true");
                // Prices are pushed before premiumLoaded is set, so by the time the flag is true
                // the page has already been sent at least the cached values.
                updatePremiumValues(view);
                premiumLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Bundle params = new Bundle();
            // Event parameters are the device language code, for example en, and the full URL that
            // loaded.
            params.putString("language", Locale.getDefault().getLanguage());
            params.putString("url", url);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            mFirebaseAnalytics.logEvent("WebviewMain", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls startTimeline(true) in the page and then clears SecondActivity.firstInit, so the
     * static flag is false for later readers whether or not the script ran; the script's return
     * value is only logged.
     */
    private void sendValuesToHome(WebView webView) {
        try {
            boolean firstInit = SecondActivity.firstInit;

            webView.evaluateJavascript("javascript:startTimeline(" + true + ");", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        Log.e("startTimeline", value + " callback");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            SecondActivity.firstInit = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default WebViewClient implementation of this overload forwards the request URL to the
     * String overload below, so clicks from both overloads go through the same dispatch.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Dispatches a clicked link by substring tests in a fixed order: the first matching branch
     * wins and later branches never see that URL. A new branch must be placed before any broader
     * test that would also match it, such as the contains("bridge") and contains("skip") fallbacks
     * near the end. Always returns true, so the WebView never navigates by itself; only the
     * read/backstack branch and the final else load the clicked URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // the sign-up link carries the password, so it is not logged
            if (!url.contains("signUpFbase")) {
                // URLDecoder turns percent escapes and plus signs back into characters, so logged
                // URLs show JSON payloads in readable form.
                Log.d("itcamehere", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            }
            Log.d("itcamehere", "Clicked url 1 : " + URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            Log.d("itcamehere", "error is : " + e.getMessage());
            e.printStackTrace();
        }

        if (url.contains("http://bridge.example/changePref")) {
            try {
                String[] urlIds = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                // A URL with fewer than five parts throws ArrayIndexOutOfBoundsException here,
                // which the catch below swallows, so nothing is stored. The payload is cut at the
                // next slash, so only the text up to it becomes prefsPlan.
                if ((urlIds[3] != null && urlIds[3].trim().equals("onboarding")) || (urlIds[3].trim().equals("changePref")) || url.contains("skip")) {
                    if (urlIds[4] != null && !urlIds[4].trim().equals("")) {
                        Log.d("itcamehere", urlIds[4]);
                        sharedPreferences.edit().putString("prefsPlan", "" + urlIds[4]).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Runs even if storing prefsPlan failed, because it has its own try; appOpened is
                // set only when decoding and splitUrl did not throw.
                getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                sharedPreferences.edit().putBoolean("appOpened", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("addToShoppinglist/")) {
            try {
                String fullURL = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                // The JSON object follows the first addToShoppinglist/ marker; when the marker
                // ends the URL, split drops the trailing empty text, the array has one element and
                // nothing is parsed.
                String[] responseURL = fullURL.split("addToShoppinglist/");
                if (responseURL.length > 1) {
                    JSONObject json = new JSONObject(responseURL[1]);

                    String nameIng = null;

                    try {
                        if (json.has("name") && !json.getString("name").isEmpty()) {
                            nameIng = json.getString("name");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String recipeId = null;

                    try {
                        if (json.has("img")) {
                            if (!json.getString("img").isEmpty()) {
                                recipeId = json.getString("img");
                                recipeId = recipeId.replace("jpg", "webp");
                                recipeId = recipeId.replace("png", "webp");
                                recipeId = recipeId.replace("http://cdn.example/", "");
                                recipeId = recipeId.replace("-s.webp", "");
                                recipeId = recipeId.replace("-l.webp", "");
                                recipeId = recipeId.replace("-m.webp", "");
                            } else if (json.has("id")) {
                                recipeId = json.getString("id");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("subscription-terms")) {
            // Terms links leave the app and open in another app through openUrlExternally.
            try {
                Log.d("urlidValues", "here in intro");
                openUrlExternally(URLDecoder.decode(url, StandardCharsets.UTF_8.name()), mContext);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.equals("http://bridge.example/premiumpopsettings")) {

            try {
                sharedPreferences.edit().putBoolean("appOpened", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activity.finish();
            } catch (Exception e) {
                Log.d("itcamehere", "error: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/shoppingonboarding")) {

            // Shopping onboarding runs at most once. The flag defaults to true and is cleared
            // before the payload is parsed, so after a second click, or a malformed payload, the
            // link does nothing.
            try {
                if (sharedPreferences.getBoolean("shoppingOnboarding", true)) {
                    sharedPreferences.edit().putBoolean("shoppingOnboarding", false).apply();
                    String[] urlIds = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                    if ((urlIds[3] != null && urlIds[3].trim().equals("shoppingonboarding"))) {
                        if (urlIds[4] != null && !urlIds[4].trim().equals("")) {
                            try {
                                // For a payload segment such as
                                // {"shoppingFrequency":2,"shoppingTime":1}, both ints are stored.
                                // A missing key leaves that stored value unchanged, while a
                                // non-numeric value makes getInt throw and skips the switch to the
                                // shopping screen.
                                JSONObject jsonObject = new JSONObject(urlIds[4]);
                                if (jsonObject.has("shoppingFrequency")) {
                                    sharedPreferences.edit().putInt("shoppingFrequency", jsonObject.getInt("shoppingFrequency")).apply();
                                }
                                if (jsonObject.has("shoppingTime")) {
                                    sharedPreferences.edit().putInt("shoppingTime", jsonObject.getInt("shoppingTime")).apply();
                                }
                                // ShoppingFrontPage is started before finish, so the new screen
                                // replaces the onboarding one instead of leaving the task empty.
                                Intent intent = new Intent(mContext, ShoppingFrontPage.class);
                                mContext.startActivity(intent);
                                activity.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains("recipes.example/recipe")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                mFirebaseAnalytics.logEvent("recipefrommore", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String fullURL = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                String[] responseURL = fullURL.split("/recipe/");
                Intent intent = new Intent(mContext, keto.weightloss.diet.plan.Activities.MainActivity.class);
                intent.putExtra("deeplinkURL", "recipes.example/recipe/" + responseURL[1]);
                intent.putExtra("tag", "recipe");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains("recipes.example/premium")) {
            // Records where the purchase flow started by checking the page currently shown, not
            // the clicked URL. The first of premiumribson, premium_notification, recipeDetail or
            // the assistant page (the stored assistantUrl or the built-in default) found in it
            // decides PremiumBuyFrom; if none matches, the previous value stays.
            try {
                if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("premiumribson")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("premium_notification")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromPremium_notificaiton").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("recipeDetail")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipeDetail").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains(sharedPreferences.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php"))) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromAssistant").apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This MainActivity is the one in this package, resolved without an import, not
                // the Activities.MainActivity used for recipe links; the extra uses fromCardView
                // as both key and value.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("fromCardView", "fromCardView");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains("http://bridge.example/review")) {

            try {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains("http://bridge.example/read") || url.contains("backstack=true")) {
            // Marks that the user should return to the story, then loads the link inside this same
            // WebView; this branch and the final else are the only ones that load the clicked URL
            // into the view.
            sharedPreferences.edit().putBoolean("backtostory", true).apply();
            view.loadUrl(url);
        } else if (url.contains("http://bridge.example/signUpFbase")) {
            try {
                // The JSON at index 4 must hold email and pwd; username is optional.
                String[] urlIds = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                if ((urlIds[3] != null && urlIds[3].trim().equals("signUpFbase"))) {

                    if (urlIds[4] != null && !urlIds[4].trim().equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(urlIds[4]);
                            try {
                                // get throws JSONException for a missing username, which is caught
                                // here so the sign-up still goes ahead; the value is stored as
                                // text under usersName.
                                if (jsonObject.get("username") != null) {
                                    sharedPreferences.edit().putString("usersName", "" + jsonObject.get("username")).apply();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A missing email or pwd makes getString throw before signUp is
                            // called, so in that case the page receives no signUpCallback at all.
                            signUp(jsonObject.getString("email"), jsonObject.getString("pwd"), view);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/goback")) {
            // Clears the static MainActivity.inFireBasePage flag before triggering back
            // navigation, so the flag is already false while the back handling runs.
            try {
                MainActivity.inFireBasePage = false;
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("http://bridge.example/premiumpopsettings")) {
            try {
                sharedPreferences.edit().putBoolean("cancelPressedPremium", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sharedPreferences.edit().putBoolean("appOpened", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.d("itcamehere", "above popsettings: ");
                premiumLoaded = false;
                activity.onBackPressed();
                Log.d("itcamehere", "below popsettings: ");
            } catch (Exception e) {
                Log.d("itcamehere", "error: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/frompremiumBack")) {
            try {
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/vibrate")) {
            try {
                vibratePhone(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("subscription-terms")) {
            try {
                Log.d("urlidValues", "here in intro");
                openUrlExternally(URLDecoder.decode(url, StandardCharsets.UTF_8.name()), mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("http://bridge.example/premium")) {
            try {
                if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("premiumribson")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("premium_notification")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromPremium_notificaiton").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("recipeDetail")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipeDetail").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains(sharedPreferences.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php"))) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromAssistant").apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("fromCardView", "fromCardView");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/premium")) {
            try {
                if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("premiumribson")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("premium_notification")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromPremium_notificaiton").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains("recipeDetail")) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipeDetail").apply();
                } else if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains(sharedPreferences.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php"))) {
                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromAssistant").apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String[] urlIds = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                if ((urlIds[3] != null && urlIds[3].trim().equals("premium")) || (urlIds[3].trim().equals("changePref")) || url.contains("skip")) {
                    if (urlIds[4] != null && !urlIds[4].trim().equals("")) {
                        sharedPreferences.edit().putString("prefsPlan", "" + urlIds[4]).apply();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Unlike the exact premium link, this branch does not open the purchase screen; it
            // marks the app as opened and logs onBoardingPremiumClicked.
            try {
                getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                sharedPreferences.edit().putBoolean("appOpened", true).apply();
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    mFirebaseAnalytics.logEvent("onBoardingPremiumClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/privacy")) {
            try {
                // The privacy and terms links start the same PrivacyAndTerms activity and differ
                // only in the extra key, privacy or termsofuse, and in the event name logged after
                // the start.
                Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                intent.putExtra("privacy", "privacy");
                mContext.startActivity(intent);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    mFirebaseAnalytics.logEvent("onBoardingPrivacyClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/terms")) {
            try {
                Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                intent.putExtra("termsofuse", "termsofuse");
                mContext.startActivity(intent);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    mFirebaseAnalytics.logEvent("onBoardingTermsClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/refresh")) {
            try {
                updatePremiumValues(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://bridge.example/skip")) {
            try {
                // This branch only runs for URLs that contain skip, so the condition holds and any
                // non-blank index 4 is stored as prefsPlan.
                String[] urlIds = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                if ((urlIds[3] != null && urlIds[3].trim().equals("onboarding")) || (urlIds[3].trim().equals("changePref")) || url.contains("skip")) {
                    if (urlIds[4] != null && !urlIds[4].trim().equals("")) {
                        sharedPreferences.edit().putString("prefsPlan", "" + urlIds[4]).apply();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // Stores the person data, marks the app opened, moves to SecondActivity and
                // finishes this activity; the analytics event below has its own try, so it is
                // logged even if the switch failed.
                try {
                    getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sharedPreferences.edit().putBoolean("appOpened", true).apply();

                Intent intent = new Intent(mContext, SecondActivity.class);
                mContext.startActivity(intent);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                mFirebaseAnalytics.logEvent("onBoardingSkipClicked", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("bridge")) {
            try {
                getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

                Log.d("LOGINclicked::", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                if (URLDecoder.decode(url, StandardCharsets.UTF_8.name()).contains("skip")) {
                    sharedPreferences.edit().putBoolean("appOpened", true).apply();
                    Intent intent = new Intent(mContext, SecondActivity.class);
                    mContext.startActivity(intent);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                        mFirebaseAnalytics.logEvent("onBoardingSkipClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("skip")) {
            try {
                getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            sharedPreferences.edit().putBoolean("appOpened", true).apply();

            Intent intent = new Intent(mContext, SecondActivity.class);
            mContext.startActivity(intent);
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                mFirebaseAnalytics.logEvent("onBoardingSkipClicked", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Any other link loads inside this WebView rather than in an external app.
            view.loadUrl(url);
        }
        // Returning true tells the WebView that the app handled the URL, so it starts no
        // navigation of its own.
        return true;
    }

    private CommentsDataSource datasource;

    /**
     * Creates a Firebase email account and reports the result to the page as
     * signUpCallback('true','') or signUpCallback('false',''). The listener is registered with the
     * activity, so Google Play services removes it when the activity stops, and a result arriving
     * after that is dropped.
     */
    public void signUp(String email, String password, WebView webView) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Script calls are posted to the WebView, so they run on its thread
                            // after the current callback returns.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:signUpCallback('true','')");
                                }
                            });
                            Log.d("firebaseuser", "createUserWithEmail:success");
                            mAuth.getCurrentUser();
                        } else {
                            Log.w("firebaseuser", "createUserWithEmail:failure : " + task.getException());
                            // an existing account is signed in instead
                            if (task.getException() != null && task.getException().toString().contains("email address is already in use by another account")) {
                                signIn(email, password, webView);
                            } else {
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:signUpCallback('false','')");
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Signs in an existing Firebase email account. The page receives the same signUpCallback
     * values as for sign-up, so a success looks identical on either path.
     */
    public void signIn(String email, String password, WebView webView) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("firebaseuser", "signInWithEmail:success");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:signUpCallback('true','')");
                                }
                            });
                            mAuth.getCurrentUser();
                        } else {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:signUpCallback('false','')");
                                }
                            });
                            Log.w("firebaseuser", "signInWithEmail:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * Vibrates once for 40 milliseconds. From Android O (API 26) it uses a VibrationEffect
     * one-shot at default amplitude, and older versions use the plain duration overload.
     */
    private void vibratePhone(int seconds) {
        Log.d("vibratees", "here");
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getSystemService can return null when the device offers no vibrator service, so
                // each call is guarded.
                if (v != null) {
                    v.vibrate(VibrationEffect.createOneShot(40L, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                if (v != null) {
                    v.vibrate(40L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openUrlExternally(String url, Context context) {
        try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Log.d("feregrghh", "url: " + url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } catch (Exception e) {
            Log.d("feregrghh", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Pushes the cached purchase prices into the page, fetching the ones not cached yet.
    // Prices are stored as "price b;b value"; fetched data is split on "c;c" into price, period and trial.
    void updatePremiumValues(WebView webView) {
        try {
            // For the lifetime price, a cached value is sent at once. Otherwise it is fetched by
            // product id (the lifeTime_premiumId preference or the built-in default), cached and
            // then sent. It is passed as one string, without the b;b split used for the
            // subscriptions.
            String lifetime = sharedPreferences.getString("lifetime", "");
            if (!lifetime.isEmpty()) {
                webView.loadUrl("javascript:setIAPValues('lifetime','" + lifetime + "')");
            } else {
                try {
                    getPremium.getPrice(mContext, "lifetime", sharedPreferences.getString("lifeTime_premiumId", "lifetime_iap_ios4"), new GetPremium.PriceListener() {
                        @Override
                        public void gotPrice(String price) {
                            try {
                                sharedPreferences.edit().putString("lifetime", price).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The script call is posted to the view, so it runs on the view's
                            // thread whatever thread delivers the price.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        webView.loadUrl("javascript:setIAPValues('lifetime','" + price + "')");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                // The remove-ads price is fetched on every call and cached as removeAdsPrice, even
                // when a value is already stored; it is not sent to this page.
                getPremium.getPrice(mContext, "removeAds", sharedPreferences.getString("remove_ads_premiumId", "new_adsremove_iap_ios4"), new GetPremium.PriceListener() {
                    @Override
                    public void gotPrice(String price) {
                        try {
                            sharedPreferences.edit().putString("removeAdsPrice", price).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The monthly price is fetched only when nothing is cached; otherwise the cached value
            // is split and sent in the else branch.
            String monthly = sharedPreferences.getString("monthly", "");
            if (monthly.isEmpty()) {
                try {
                    getPremium.getPrice(mContext, "monthly", sharedPreferences.getString("monthly_premiumId", "monthly_premium_ios4"), new GetPremium.PriceListener() {
                        @Override
                        public void gotPrice(String price) {
                            try {
                                // The fetched text is split on c;c. For "$4.99b;b4.99c;c1 month",
                                // part 0, "$4.99b;b4.99", is cached as monthly and part 1, "1
                                // month", as monthly_period. A missing part throws inside its own
                                // try, so the parts that exist are still stored.
                                String[] monthlyData = price.split("c;c");
                                try {
                                    if (monthlyData[0] != null) {
                                        sharedPreferences.edit().putString("monthly", monthlyData[0]).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (monthlyData[1] != null) {
                                        sharedPreferences.edit().putString("monthly_period", monthlyData[1]).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (monthlyData[0] != null) {
                                                // Part 0 is split again on b;b and sent as
                                                // setIAPValues('monthly','$4.99',4.99). The second
                                                // value goes in without quotes, so JavaScript reads
                                                // it as an expression. When part 0 has no b;b, this
                                                // path sends no monthly price.
                                                String[] monthly = monthlyData[0].split("b;b");
                                                if (monthly.length > 1) {
                                                    webView.loadUrl("javascript:setIAPValues('monthly','" + monthly[0] + "'," + monthly[1] + ")");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (monthlyData[1] != null) {
                                                webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthlyData[1] + "')");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The cached value has the same b;b layout. Without it the call ends in a
                    // trailing comma, which JavaScript accepts, leaving the third argument
                    // undefined.
                    String[] monthlyValues = monthly.split("b;b");
                    if (monthlyValues.length > 1) {
                        webView.loadUrl("javascript:setIAPValues('monthly','" + monthlyValues[0] + "'," + monthlyValues[1] + ")");
                    } else {
                        webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The six-month plan follows the monthly flow, but the fetched text has a third c;c
            // part, cached and sent as 6month_trial.
            String sixMonth = sharedPreferences.getString("6month", "");
            if (sixMonth.isEmpty()) {
                try {
                    getPremium.getPrice(mContext, "6month", sharedPreferences.getString("six_month_premiumId", "6month_premium_ios4"), new GetPremium.PriceListener() {
                        @Override
                        public void gotPrice(String price) {
                            try {
                                String[] sixMonthData = price.split("c;c");
                                try {
                                    if (sixMonthData[0] != null) {
                                        sharedPreferences.edit().putString("6month", sixMonthData[0]).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (sixMonthData[1] != null) {
                                        sharedPreferences.edit().putString("6month_period", sixMonthData[1]).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (sixMonthData[2] != null) {
                                        sharedPreferences.edit().putString("6month_trial", sixMonthData[2]).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (sixMonthData[0] != null) {
                                                    String[] sixMonth = sixMonthData[0].split("b;b");
                                                    if (sixMonth.length > 1) {
                                                        webView.loadUrl("javascript:setIAPValues('6month','" + sixMonth[0] + "'," + sixMonth[1] + ")");
                                                    } else {
                                                        // Unlike the monthly callback, a six-month price
                                                        // without b;b is still sent, with the third argument
                                                        // left undefined.
                                                        webView.loadUrl("javascript:setIAPValues('6month','" + sixMonthData[0] + "',)");
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (sixMonthData[1] != null) {
                                                    webView.loadUrl("javascript:setIAPValues('6month_period','" + sixMonthData[1] + "')");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (sixMonthData[2] != null) {
                                                    webView.loadUrl("javascript:setIAPValues('6month_trial','" + sixMonthData[2] + "')");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String[] sixMonthValues = sixMonth.split("b;b");
                    if (sixMonthValues.length > 1) {
                        webView.loadUrl("javascript:setIAPValues('6month','" + sixMonthValues[0] + "'," + sixMonthValues[1] + ")");
                    } else {
                        webView.loadUrl("javascript:setIAPValues('6month','" + sixMonth + "',)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                // The periods and the trial are sent at once from the cache, as empty strings if
                // nothing has been stored yet; a fetch still in flight sends its own values when
                // it completes.
                String monthly_period = sharedPreferences.getString("monthly_period", "");
                webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthly_period + "')");
                Log.e("premiumpage", "javascript:setIAPValues('monthly_period','" + monthly_period + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String six_month_period = sharedPreferences.getString("6month_period", "");
                webView.loadUrl("javascript:setIAPValues('6month_period','" + six_month_period + "')");
                Log.e("premiumpage", "javascript:setIAPValues('6month_period','" + six_month_period + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String six_month_trial = sharedPreferences.getString("6month_trial", "");
                webView.loadUrl("javascript:setIAPValues('6month_trial','" + six_month_trial + "')");
                Log.e("premiumpage", "javascript:setIAPValues('6month_trial','" + six_month_trial + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One second later every cached value is read and sent again, so the page ends up with
            // whatever is cached by then, including prices that fetches stored in the meantime.
            // Handler() with no argument binds to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread where WebViewClient callbacks
            // arrive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String lifetime = sharedPreferences.getString("lifetime", "");
                        Log.d("newinject", "javascript:setIAPValues('lifetime','" + lifetime + "')");
                        // Only the lifetime call is posted to the view; the calls below run
                        // directly on the handler's thread.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:setIAPValues('lifetime','" + lifetime + "')");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String monthly = sharedPreferences.getString("monthly", "");
                        try {
                            String[] monthly1 = monthly.split("b;b");
                            if (monthly1.length > 1) {
                                webView.loadUrl("javascript:setIAPValues('monthly','" + monthly1[0] + "'," + monthly1[1] + ")");
                                Log.d("newinject", "javascript:setIAPValues('monthly','" + monthly1[0] + "'," + monthly1[1] + ")");
                            } else {
                                webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                                Log.d("newinject", "javascript:setIAPValues('monthly','" + monthly + "',)");
                            }
                        } catch (Exception e) {
                            // If splitting throws, the whole cached text is sent as the monthly
                            // price with no second value.
                            webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                            Log.d("newinject", "javascript:setIAPValues('monthly','" + monthly + "',)");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String sixMonth = sharedPreferences.getString("6month", "");
                        try {
                            String[] sixMonth1 = sixMonth.split("b;b");
                            if (sixMonth1.length > 1) {
                                webView.loadUrl("javascript:setIAPValues('6month','" + sixMonth1[0] + "'," + sixMonth1[1] + ")");
                                Log.d("newinject", "javascript:setIAPValues('6month','" + sixMonth1[0] + "'," + sixMonth1[1] + ")");
                            } else {
                                webView.loadUrl("javascript:setIAPValues('6month','" + sixMonth + "',)");
                                Log.d("newinject", "javascript:setIAPValues('6month','" + sixMonth + "',)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String monthly_period = sharedPreferences.getString("monthly_period", "");
                        webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthly_period + "')");
                        Log.d("newinject", "javascript:setIAPValues('monthly_period','" + monthly_period + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String six_month_period = sharedPreferences.getString("6month_period", "");
                        webView.loadUrl("javascript:setIAPValues('6month_period','" + six_month_period + "')");
                        Log.d("newinject", "javascript:setIAPValues('6month_period','" + six_month_period + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String six_month_trial = sharedPreferences.getString("6month_trial", "");
                        webView.loadUrl("javascript:setIAPValues('6month_trial','" + six_month_trial + "')");
                        Log.d("newinject", "javascript:setIAPValues('6month_trial','" + six_month_trial + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
