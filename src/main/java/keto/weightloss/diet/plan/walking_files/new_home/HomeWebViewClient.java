/*
 * Connects a WebView-based home and onboarding page to native screens, preferences and sign-in.
 * When a page finishes loading inside a SecondActivity, it posts today's plan, recent recipes,
 * water figures and step figures into page globals, then starts the page timeline. Each navigation
 * the page attempts is matched in order against marker substrings. The first match runs one native
 * action: opening an activity, swapping a fragment, writing SharedPreferences, reading Google Fit
 * or calling Firebase Auth. Results go back to the page through JavaScript callbacks, and the
 * constructor-supplied preferences are the store that most branches read and write.
 */
package keto.weightloss.diet.plan.walking_files.new_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.GetPersonData;
import com.rentavik.onetimepurchase.GetPremium;
import keto.weightloss.diet.plan.walking_files.PrivacyAndTerms;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.SettingsActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleActivity;
import keto.weightloss.diet.plan.walking_files.journal.WelcomeFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.shopping_list.ShoppingFrontPage;
import keto.weightloss.diet.plan.walking_files.step_tracking.StepCalculator;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one GetPremium and one GetPersonData for its lifetime. Several URL handlers (preference
 * change, premium, rewards and skip) pass their URL to GetPersonData.splitUrl, so both helpers
 * exist before the page can navigate.
 */
public class HomeWebViewClient extends WebViewClient {

    /**
     * Expected to be a SecondActivity wherever the code casts it, such as the webviewHome check
     * and the recent-recipe lookup. With any other context those casts throw, and the steps are
     * dropped inside their catch blocks.
     */
    Context mContext;
    /**
     * Used for Google Sign-In and Fit calls, fragment transactions, back presses and view lookups.
     * It is also the lifecycle owner passed to the Firebase Auth completion listeners.
     */
    Activity activity;
    /**
     * Read and written by the URL handlers and by the water and step cards sent to the page. Keys
     * include todaysTotal, wateramount, stepsamount, shoppingOnboarding, appOpened, backtostory
     * and the stored IAP price strings.
     */
    SharedPreferences sharedPreferences;
    /**
     * Request code passed to GoogleSignIn.requestPermissions. The grant result is delivered to the
     * activity's onActivityResult under this code, not to this class.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 1007;
    /**
     * Built after getPremium in the constructor because it is given that instance. Its splitUrl
     * receives the URLs from the preference, premium, rewards and skip handlers.
     */
    GetPersonData getPersonData;
    public Boolean premiumLoaded = false;
    GetPremium getPremium;
    /**
     * Reset to false once accessGoogleFit finds step data and opens StepCalculator.
     */
    boolean walkingClicked = false;

    /**
     * Creates the premium helper first, then the person-data helper that takes it. Both are given
     * the same context and activity as this client.
     */
    public HomeWebViewClient(Context context, Activity activity, SharedPreferences sharedPreferences) {
        this.mContext = context;
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
        getPremium = new GetPremium(context, activity);
        getPersonData = new GetPersonData(getPremium, context, activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (((SecondActivity) mContext).webviewHome) {
                sendValuesToHome(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Bundle params = new Bundle();
            params.putString("language", Locale.getDefault().getLanguage());
            params.putString("url", url);
            FirebaseAnalytics.getInstance(mContext).logEvent("WebviewMain", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues all injection onto the WebView's own thread with view.post, because
     * evaluateJavascript must be called there. Each value is assigned to a page global in its own
     * try block, so one failure drops only that global. startTimeline runs last, after every
     * global that could be built has been assigned.
     */
    private void sendValuesToHome(WebView view) {
        try {
            view.post(new Runnable() {
                @Override
                public void run() {
                    String language = "en";
                    try {
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                        language = sharedPreferences.getString("lang", "en");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The plan is injected only when the string is non-empty;
                        // getTodaysPlanData returns an empty string for a missing preference or
                        // any parse error. ketoShoppingJSON is set to true only together with the
                        // plan.
                        String todayJson = getTodaysPlanData();
                        if (todayJson != null && !todayJson.equals("")) {
                            String todaysJsonItem = "javascript:todaysPlanJSON=" + todayJson;
                            view.evaluateJavascript(todaysJsonItem, null);
                            view.evaluateJavascript("javascript:ketoShoppingJSON=true", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String recentRecipes = null;
                    try {
                        // The recipe list comes from the host activity. When the cast fails or the
                        // result is null, recentRecipeJSON is not assigned at all.
                        recentRecipes = ((SecondActivity) mContext).getRecentRecipes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (recentRecipes != null) {
                        try {
                            recentRecipes = "javascript:recentRecipeJSON=" + recentRecipes;
                            view.evaluateJavascript(recentRecipes, null);
                            Log.d("recentrecipe", recentRecipes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String waterString = null;
                    try {
                        // Builds the water card as a JS object literal. currentValue is
                        // todaysTotal divided by 1000 as a float and is compared with goalValue 4,
                        // so todaysTotal 1500 sends currentValue 1.5. The waterAmount handler uses
                        // 4000 as the divisor for the bottle percentage.
                        waterString = "{'goalValue':4,'minValue':0,'currentValue':" + sharedPreferences.getInt("todaysTotal", 0) / 1000F + "}";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String stepLists2 = null;
                    try {
                        // Step card with a goal of 4000. When stepsamount was never stored, the
                        // default -1 is sent as currentValue; accessGoogleFit sends the same
                        // placeholder for an empty Fit result.
                        stepLists2 = "{'goalValue':4000,'minValue':0,'currentValue':" + sharedPreferences.getInt("stepsamount", -1) + "}";
                        Log.d("oneweekstep", "stepLists: " + stepLists2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (stepLists2 != null) {
                        try {
                            view.evaluateJavascript("javascript:stepsTrackerJSON=" + stepLists2, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (waterString != null) {
                        try {
                            view.evaluateJavascript("javascript:waterTrackerJSON=" + waterString, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        boolean firstInit = SecondActivity.firstInit;
                        // Called with a literal true. The callback only logs whatever the page
                        // function returns.
                        view.evaluateJavascript("javascript:startTimeline(" + true + ");", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                try {
                                    Log.e("startTimeline", value + " callback");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Cleared once startTimeline has been queued. An exception thrown before
                        // this point leaves the static flag set for the next page load.
                        SecondActivity.firstInit = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to WebViewClient's default, which forwards request.getUrl() as a string to the
     * overload below. Navigations on all API levels therefore run through the same marker chain.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // URLs containing signUpFbase carry the email and pwd fields in their JSON segment, so
            // they are kept out of this debug log.
            if (!url.contains("signUpFbase")) {
                Log.d("itcamehere", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            }
        } catch (Exception e) {
            Log.d("itcamehere", "error is : " + e.getMessage());
            e.printStackTrace();
        }
        if (url.contains("http://appvendor.example/changePref")) {
            Log.d("itcamehere", "Clicked url : something");
            try {
                // splitUrl receives the decoded form of the URL. appOpened is written only if
                // decoding does not throw.
                getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                sharedPreferences.edit().putBoolean("appOpened", true).apply();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/recipe")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("recipeOpenedfromHomeDay", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                // Takes the decoded text after the first /recipe/. A decoded URL ending in
                // /recipe/abc-12 produces a deep link of the recipe host plus /recipe/abc-12. With
                // no /recipe/ left after decoding, index 1 is out of range and the catch drops the
                // tap.
                String decodedUrls[] = decodedUrl.split("/recipe/");
                Log.d("itcamehere", "Clicked url : " + decodedUrls[1]);
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("deeplinkURL", "recipesite.example/recipe/" + decodedUrls[1]);
                intent.putExtra("tag", "recipe");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains("recipesite.example/buypremiumannual")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("buypremiumannual", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Rewrites the tap into a rewards URL ending in the stored six_month_premiumId, or
                // the built-in default ID when none is stored. The URL is passed to splitUrl
                // without decoding, the way the rewards branch passes its decoded URL.
                String premiumKey = sharedPreferences.getString("six_month_premiumId", "6month_premium_ios4");
                url = "http://recipesite.example/rewards/" + premiumKey;
                getPersonData.splitUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/stepTracking")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("steptrackfromhome", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reads step data only when the last signed-in account already holds Fit step
                // permission. Otherwise the tap logs analytics and nothing more; the googleSignup
                // branch is the one that asks for permission.
                FitnessOptions fitnessOptions =
                        FitnessOptions.builder()
                                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 0)
                                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, 0)
                                .build();
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                if (GoogleSignIn.hasPermissions(
                        account,
                        fitnessOptions)) {
                    accessGoogleFit(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/googleSignup")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("googlesignupforstep", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FitnessOptions fitnessOptions =
                        FitnessOptions.builder()
                                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 0)
                                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, 0)
                                .build();
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                if (!GoogleSignIn.hasPermissions(
                        account,
                        fitnessOptions)) {
                    // Without step permission this starts the Google permission flow under the
                    // request code. The answer goes to the activity, so in this branch steps are
                    // read only when permission was already granted.
                    GoogleSignIn.requestPermissions(activity,
                            GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                            GoogleSignIn.getLastSignedInAccount(activity),
                            fitnessOptions);
                } else {
                    accessGoogleFit(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/journal")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("journal", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Swaps whatever is in fragment_container for the journal's welcome fragment. This
                // works only when the activity is a SecondActivity.
                WelcomeFragment mFragment = new WelcomeFragment();
                ((SecondActivity) activity).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, mFragment)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/favorites")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("favorites", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(mContext, MainActivity.class);
                // NEW_TASK with CLEAR_TOP reuses an existing MainActivity instance in the task and
                // removes the activities above it. The deep link then asks it for the collections
                // view.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("deeplinkURL", "recipesite.example/viewCollections");
                intent.putExtra("tag", BaseValues.forksTitle);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/settings")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("settings", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/openurlexternally")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("openurlexternally", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Everything after the first openurlexternally/ is used as is, without URL
                // decoding, and opened with ACTION_VIEW in a new task. If nothing follows the
                // marker, no intent is sent.
                String[] decodedUrl = url.split("openurlexternally/");
                if (decodedUrl != null && decodedUrl.length > 1) {
                    String urlToOpen = decodedUrl[1];
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/todaysWorkout")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("WorkoutFromHome", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Both the bottom navigation selection and the fragment are changed, so the tab
                // state and the shown content move together to the workout screen.
                BottomNavigationView bottomNavigationView = activity.findViewById(R.id.nav_view);
                NewYouFragment mFragment = new NewYouFragment();
                bottomNavigationView.setSelectedItemId(R.id.youItem);
                ((SecondActivity) activity).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, mFragment)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/waterTracking")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("WaterReminderFromHome", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(mContext, WaterTracking.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/ketoshopping")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("shoppingketo", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // shoppingOnboarding defaults to true, so the first shopping tap opens onboarding
                // in the walking_files MainActivity with fromshopingcard. The shoppingonboarding
                // handler sets the flag false, and later taps go straight to ShoppingFrontPage.
                boolean shoppingonboarding = sharedPreferences.getBoolean("shoppingOnboarding", true);
                if (shoppingonboarding) {
                    Intent intent = new Intent(mContext, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                    intent.putExtra("fromshopingcard", true);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ShoppingFrontPage.class);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/gobackforced")) {
            try {
                try {
                    ((SecondActivity) activity).webviewshouldhandleBack = false;
                    activity.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/ketoBlogs")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("StoriesFromHome", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(mContext, ArticleActivity.class);
                intent.putExtra("fromKetoBlog", true);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://recipesite.example/listennew")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("AssistantFromHome", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(mContext, MainActivity.class);
                // Ignores the tapped URL and replaces it with a fixed assistant page. That page is
                // wrapped as an openurl deep link, which MainActivity receives with the webview
                // tag.
                url = "https://assistant-host.example/zero/keto/index.html?hidetoolbar=true&saveinstance=true&enableappcache=true";
                intent.putExtra("deeplinkURL", "recipesite.example/openurl/" + url);
                intent.putExtra("tag", "webview");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/waterAmount")) {
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("WaterDrinkBottle", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Splitting the decoded URL on slashes gives scheme, empty, host, marker and
                // payload. Index 3 must be waterAmount and index 4 holds the JSON. A URL with
                // fewer segments throws an out-of-range error, and the outer catch ends the
                // branch.
                String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                String[] first = decodedUrl.split("/");
                if (first[3] != null && first[3].trim().equals("waterAmount")) {
                    if (first[4] != null && !first[4].trim().equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(first[4]);
                            if (jsonObject.has("value")) {
                                // value is added to todaysTotal in full, and its share of 4000 is
                                // added to the wateramount percent using integer division. For
                                // value 250 the share is 250*100/4000 = 6; a stored 92 becomes 98
                                // and is then lowered to 95.
                                int waterAmount = jsonObject.getInt("value");
                                int currentAmountDrank = sharedPreferences.getInt("todaysTotal", 0);
                                currentAmountDrank = jsonObject.getInt("value") + currentAmountDrank;
                                sharedPreferences.edit().putInt("todaysTotal", currentAmountDrank).apply();
                                int originalPercent = sharedPreferences.getInt("wateramount", 0);
                                int percentToAdd = (waterAmount * 100) / 4000;
                                originalPercent += percentToAdd;
                                // the bottle fill percentage is capped at 95
                                if (originalPercent >= 95) {
                                    originalPercent = 95;
                                }
                                sharedPreferences.edit().putInt("wateramount", originalPercent).apply();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/shoppingonboarding")) {
            try {
                boolean shoppingonboarding = sharedPreferences.getBoolean("shoppingOnboarding", true);
                // The flag is cleared before the payload is parsed, so onboarding counts as done
                // even when the JSON is bad and no screen opens.
                if (shoppingonboarding) {
                    sharedPreferences.edit().putBoolean("shoppingOnboarding", false).apply();
                    String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                    String[] first = decodedUrl.split("/");
                    if (first[3] != null && first[3].trim().equals("shoppingonboarding")) {
                        if (first[4] != null && !first[4].trim().equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(first[4]);
                                if (jsonObject.has("shoppingFrequency")) {
                                    // Only keys present in the payload are stored; missing ones
                                    // keep their earlier values. Finishing the activity afterwards
                                    // removes the onboarding page from the back stack.
                                    sharedPreferences.edit().putInt("shoppingFrequency", jsonObject.getInt("shoppingFrequency")).apply();
                                }
                                if (jsonObject.has("shoppingTime")) {
                                    sharedPreferences.edit().putInt("shoppingTime", jsonObject.getInt("shoppingTime")).apply();
                                }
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
        } else if (url.contains("http://appvendor.example/review")) {
            try {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Starts ACTION_VIEW on the Play Store web listing for this app's package name.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/read") || url.contains("backstack=true")) {
            // Sets backtostory and loads the URL in this same WebView, so it joins that view's
            // page history.
            sharedPreferences.edit().putBoolean("backtostory", true).apply();
            view.loadUrl(url);
        } else if (url.contains("http://appvendor.example/signUpFbase")) {
            try {
                String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                String[] first = decodedUrl.split("/");
                // Uses the same slash split as waterAmount: index 4 is the JSON carrying email,
                // pwd and username.
                if (first[3] != null && first[3].trim().equals("signUpFbase")) {
                    if (first[4] != null && !first[4].trim().equals("")) {
                        Log.d("itcamehere", "here 3rd: " + first[3]);
                        try {
                            JSONObject jsonObject = new JSONObject(first[4]);
                            // This log reads email and username with get, which throws when either
                            // key is missing. The outer JSONException catch then skips sign-up, so
                            // the page receives no callback.
                            Log.d("urlitemvalu", "email : " + jsonObject.get("email") + " ,username: " + jsonObject.get("username"));
                            try {
                                // usersName stores the username as text. A missing username never
                                // reaches this point, because the log line above has already
                                // thrown.
                                if (jsonObject.get("username") != null) {
                                    sharedPreferences.edit().putString("usersName", jsonObject.get("username") + "").apply();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // getString throws for a missing email or pwd, which also leaves the
                            // page without any callback.
                            signUp(jsonObject.getString("email"), jsonObject.getString("pwd"), view);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/goback")) {
            Log.d("itcamehere", "Clicked url : goback");
            try {
                // Clears the static inFireBasePage flag on the walking_files MainActivity before
                // going back.
                keto.weightloss.diet.plan.walking_files.MainActivity.inFireBasePage = false;
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/vibrate")) {
            try {
                // A fixed 100 millisecond pulse.
                vibratePhone(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://recipesite.example/rewards")) {
            try {
                Log.d("itcamehere", "rewardss");
                String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                // splitUrl gets the decoded rewards URL. The analytics event is logged only after
                // splitUrl returns.
                getPersonData.splitUrl(decodedUrl);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("rewardclicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.equals("http://appvendor.example/premium")) {
            try {
                Intent intent = new Intent(activity, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                intent.putExtra("fromCardView", "fromCardView");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("recipesite.example/premium")) {
            try {
                Intent intent = new Intent(activity, keto.weightloss.diet.plan.walking_files.MainActivity.class);
                intent.putExtra("fromCardView", "fromCardView");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/premium")) {
            try {
                // Longer premium URLs go to splitUrl, and appOpened is then set the same way the
                // skip handlers set it.
                String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                getPersonData.splitUrl(decodedUrl);
                sharedPreferences.edit().putBoolean("appOpened", true).apply();
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingPremiumClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/privacy")) {
            try {
                Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                // PrivacyAndTerms gets a privacy extra here and a termsofuse extra in the terms
                // branch.
                intent.putExtra("privacy", "privacy");
                mContext.startActivity(intent);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingPrivacyClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/terms")) {
            try {
                Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                intent.putExtra("termsofuse", "termsofuse");
                mContext.startActivity(intent);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingTermsClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/refresh")) {
            try {
                // Sends the stored IAP price strings to the page again.
                updatePremiumValues(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("http://appvendor.example/skip")) {
            try {
                try {
                    // Decoding for splitUrl has its own catch, so a failure there still lets
                    // appOpened be set and SecondActivity start. The analytics try sits outside
                    // and runs even when the launch throws.
                    String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                    getPersonData.splitUrl(decodedUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d("itcamehere", "skip " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                sharedPreferences.edit().putBoolean("appOpened", true).apply();
                Intent intent = new Intent(mContext, SecondActivity.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingSkipClicked", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("appvendor")) {
            try {
                // Catch-all for appvendor URLs that no earlier marker matched, including ones
                // using https instead of the http prefixes above. Each goes to splitUrl, and a
                // decoded URL that contains skip also gets the skip handling.
                getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                Log.d("LOGINclicked::", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                if (URLDecoder.decode(url, StandardCharsets.UTF_8.name()).contains("skip")) {
                    sharedPreferences.edit().putBoolean("appOpened", true).apply();
                    Intent intent = new Intent(mContext, SecondActivity.class);
                    mContext.startActivity(intent);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingSkipClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("skip")) {
            try {
                // Handles skip on any other host with the same steps as the appvendor skip branch.
                // Here the preference write and the launch are outside any catch.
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
                FirebaseAnalytics.getInstance(mContext).logEvent("onBoardingSkipClicked", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unmatched URLs are loaded in this WebView explicitly, because returning true stops
            // the default load.
            view.loadUrl(url);
        }

        return true;
    }

    /**
     * Creates a Firebase email account and reports to the page by posting signUpCallback with
     * 'true' or 'false'. If creation fails because the email is already registered, detected from
     * the exception text, it calls signIn with the same credentials, and signIn sends the callback
     * itself. Listeners are registered against the activity, so the Tasks API removes them when
     * the activity stops.
     */
    public void signUp(String email, String password, WebView view) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Posted so loadUrl runs on the WebView's own thread.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:signUpCallback('true','')");
                                }
                            });
                            Log.d("firebaseuser", "createUserWithEmail:success");
                            mAuth.getCurrentUser();
                        } else {
                            Log.w("firebaseuser", "createUserWithEmail:failure : " + task.getException());
                            // an existing account is signed in instead
                            if (task.getException() != null && task.getException().toString().contains("email address is already in use by another account")) {
                                signIn(email, password, view);
                            } else {
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl("javascript:signUpCallback('false','')");
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Signs in an existing Firebase email account. It sends the same signUpCallback that signUp
     * sends, so the page gets one result either way.
     */
    public void signIn(String email, String password, WebView view) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("firebaseuser", "signInWithEmail:success");
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:signUpCallback('true','')");
                                }
                            });
                            mAuth.getCurrentUser();
                        } else {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:signUpCallback('false','')");
                                }
                            });
                            Log.w("firebaseuser", "signInWithEmail:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * Vibrates for the given number of milliseconds through the system vibrator. If the service is
     * unavailable, v is null and the catch absorbs the exception.
     */
    private void vibratePhone(int milisec) {
        Log.d("vibratees", "here");
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(milisec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes up to six stored IAP strings to the page as setIAPValues(name, value), skipping any
     * key that is absent or empty. Each key has its own try, so one failure does not stop the
     * rest. The value is placed between single quotes inside the script.
     */
    void updatePremiumValues(WebView view) {
        try {
            try {
                String lifetime = sharedPreferences.getString("lifetime", "");
                if (!lifetime.isEmpty()) {
                    view.loadUrl("javascript:setIAPValues('lifetime','" + lifetime + "')");
                }
                Log.e("premiumpage", "refreshing premium prices " + lifetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String monthly = sharedPreferences.getString("monthly", "");
                if (!monthly.isEmpty()) {
                    view.loadUrl("javascript:setIAPValues('monthly','" + monthly + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sixmonth = sharedPreferences.getString("6month", "");
                if (!sixmonth.isEmpty()) {
                    view.loadUrl("javascript:setIAPValues('6month','" + sixmonth + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String monthly_period = sharedPreferences.getString("monthly_period", "");
                if (!monthly_period.isEmpty()) {
                    view.loadUrl("javascript:setIAPValues('monthly_period','" + monthly_period + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sixmonth_period = sharedPreferences.getString("6month_period", "");
                if (!sixmonth_period.isEmpty()) {
                    view.loadUrl("javascript:setIAPValues('6month_period','" + sixmonth_period + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sixmonth_trial = sharedPreferences.getString("6month_trial", "");
                if (!sixmonth_trial.isEmpty()) {
                    view.loadUrl("javascript:setIAPValues('6month_trial','" + sixmonth_trial + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same Fit read as accessGoogleFit, but the result is only formatted and logged; nothing is
     * sent to the page and no screen opens.
     */
    private void getSteps(WebView webView) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long endTime = cal.getTimeInMillis();
            // Moves the calendar back six days, giving a seven-day window that includes today; add
            // with DAY_OF_WEEK shifts by whole days.
            cal.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = cal.getTimeInMillis();

            DateFormat dateFormat = DateFormat.getDateInstance();

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .build();


            // readDailyTotal returns the current day's step total. The steps field of its first
            // data point is that total, and an empty set counts as 0.
            Fitness.getHistoryClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                    .addOnSuccessListener(new OnSuccessListener<DataSet>() {
                        @Override
                        public void onSuccess(DataSet dataSet) {

                            try {
                                long total =
                                        dataSet.isEmpty()
                                                ? 0
                                                : dataSet.getDataPoints().isEmpty() ? 0 : dataSet.getDataPoints().get(0)
                                                .getValue(Field.FIELD_STEPS)
                                                .asInt();

                                int totalSteps = (int) total;
                                // Groups digits with commas, so 12345 is logged as 12,345.
                                String totalSteps2 = new DecimalFormat("#,###,###").format(totalSteps);
                                Log.d("oneweekstep", "totalSteps value is " + totalSteps2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Log.w("oneweekstep", "There was a problem getting the step count.", e);
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current day's step total from Google Fit for the last signed-in account. An empty
     * result sends the -1 placeholder step card to the page; any data opens StepCalculator
     * instead. A failure is only logged, so the page keeps its earlier step card.
     */
    private void accessGoogleFit(WebView webView) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long endTime = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = cal.getTimeInMillis();

            DateFormat dateFormat = DateFormat.getDateInstance();

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .build();


            Fitness.getHistoryClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                    .addOnSuccessListener(new OnSuccessListener<DataSet>() {
                        @Override
                        public void onSuccess(DataSet dataSet) {

                            try {
                                long total =
                                        dataSet.isEmpty()
                                                ? 0
                                                : dataSet.getDataPoints().isEmpty() ? 0 : dataSet.getDataPoints().get(0)
                                                .getValue(Field.FIELD_STEPS)
                                                .asInt();

                                int totalSteps = (int) total;
                                String totalSteps2 = new DecimalFormat("#,###,###").format(totalSteps);
                                Log.d("oneweekstep", "totalSteps value is " + totalSteps2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Emptiness is judged on the DataSet, not on the logged total, so a
                            // set holding a zero-step point still opens StepCalculator.
                            if (dataSet.isEmpty()) {
                                Log.d("oneweekstep", "totalSteps value is dataset is empty");
                                // Posted onto the WebView's queue so evaluateJavascript runs on
                                // that view's thread.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String stepCountCard = null;
                                        try {
                                            stepCountCard = "{'goalValue':4000,'minValue':0,'currentValue':-1}";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        webView.evaluateJavascript("javascript:stepsTrackerJSON=" + stepCountCard, null);
                                        Log.d("oneweekstep", "totalSteps value is dataset is empty :" + stepCountCard);
                                    }
                                });
                            } else {
                                try {
                                    Intent intent = new Intent(mContext, StepCalculator.class);
                                    mContext.startActivity(intent);
                                    walkingClicked = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Log.w("oneweekstep", "There was a problem getting the step count.", e);
                                }
                            });
        } catch (Exception e) {
            Log.d("oneweekstep", "fitness error "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Picks one day's object from the walkingarray JSON array in preferences. The index is
     * lastNumberOfDays, wrapped with modulo once it reaches the array length, so 10 days with a
     * 7-entry array returns entry 3. Returns an empty string when nothing is stored or on any JSON
     * or index error, including an empty array (modulo by zero).
     */
    private String getWalkingData() {
        String returnString = "";
        try {
            String jsonval = sharedPreferences.getString("walkingarray", "");
            if (!jsonval.equals("")) {
                int list = sharedPreferences.getInt("lastNumberOfDays", 0);
                JSONArray jsonArray = new JSONArray(jsonval);
                if (list >= jsonArray.length()) {
                    list = list % jsonArray.length();
                }
                JSONObject todayObject = jsonArray.getJSONObject(list);
                returnString = todayObject.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return returnString;
    }

    /**
     * Follows the stored jsonval to plans.you[0].days and returns the entry for lastNumberOfDays,
     * wrapped by modulo. With 9 days and 7 entries it returns days[2]. getString gives an object
     * entry's JSON text, which sendValuesToHome assigns directly to todaysPlanJSON.
     */
    private String getTodaysPlanData() {
        String returnString = "";
        try {
            String jsonval = sharedPreferences.getString("jsonval", "");
            if (!jsonval.equals("")) {
                int list = sharedPreferences.getInt("lastNumberOfDays", 0);
                JSONObject jsonObject = new JSONObject(jsonval);

                JSONObject planObject = jsonObject.getJSONObject("plans");
                JSONArray jsonArray = planObject.getJSONArray("you");
                JSONObject todayObject = jsonArray.getJSONObject(0);

                String plan = todayObject.getString("name");
                JSONArray daysArray = todayObject.getJSONArray("days");
                // Any missing key, malformed JSON, negative day count or empty days array throws
                // into the catch, and an empty string is returned.
                if (list >= daysArray.length()) {
                    list = list % daysArray.length();
                }
                returnString = daysArray.getString(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return returnString;
    }
}
