/*
 * Builds the plan home screen. When its view is created, it reads purchase, language and plan
 * settings from preferences, starts an interstitial ad load for users without a purchase, wires
 * the card click handlers and fills several horizontal RecyclerViews. Content comes from four HTTP
 * feeds: main plan data, stories, supplementary diet and home workouts. Each is cached as a JSON
 * string in preferences and requested again only when a stored day string differs from today's;
 * the main plan feed is also requested whenever its cache is empty. Main plan JSON flows through
 * parseJson, getWorkoutData, setRecycleView and setWorkOutCardData, which pick today's day and its
 * locked state. Clicks on the day card go through showAd, which keeps a click counter in
 * preferences to decide between an interstitial and opening PackListActivity directly.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.RecipeExercise;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;
import keto.weightloss.diet.plan.walking_files.youCategory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds view references looked up once in onViewCreated, plus state shared between callbacks: the
 * loaded interstitial, the two adapters that need it, the assistant visibility flag and
 * workOutImageData, which is the current plan's day list. The day card, the click handlers and
 * showAd all read that list by the day index computed in setWorkOutCardData.
 */
public class NewYouFragment extends Fragment {

    /**
     * Taken from a hosting SecondActivity when possible and otherwise built here. It supplies the
     * async HTTP client used by every request in this class and the string appended to most
     * request URLs.
     */
    public BaseValues mBaseValues;
    /**
     * True while the assistant button counts as shown. The scroll listener flips it so that each
     * crossing of the threshold animates once rather than on every scroll event. The delayed hide
     * checks it again, so the button stays if the user scrolled back up within the delay.
     */
    Boolean showAssistant = false;

    ImageView assistantImageView;
    /**
     * Kept as a field, like workoutHomeAdapter below, so that the ad load callback can hand over
     * an interstitial that arrives after the adapter was built. It stays null until
     * setQuickrecycleView runs.
     */
    QuickLaunchAdapter quickLaunchAdapter = null;
    WorkoutHomeAdapter workoutHomeAdapter = null;
    ImageView workoutImageView;
    private View rootView;
    private LinearLayoutManager layoutManager;
    public static ArrayList<youCategory> workOutlistDatas;
    public static View yourootView;
    ArrayList<String> workOutImageUrl;
    /**
     * Days of the plan most recently parsed by getWorkoutData, in day order. Entry i is day i, and
     * the entry at the computed day index feeds the header card and the intents started from
     * showAd.
     */
    ArrayList<NewRecipeData> workOutImageData;
    TextView calorieCardTextView, carbCardTextView, dayWalkTotalTime, workOutIDayCount, startWorkoutButton, carnival_subText;
    TextView stories_head_text, SupplimentaryDietHead, SupplimentaryDietSubHead, dietExploreHead;
    TextView workoutHomeHead, workoutSubHead, youHeadText, exerciseShortText;
    TextView free_video_subText, free_video_veg_subText;
    CardView workoutCardView, carnivalCard, otherPlanCardView;
    RecyclerView workoutRecyclerView;
    ImageView mainPurchaseImageView, free_video_bg_img, free_video_fore_img;
    View mainpurchaseBackground;
    /**
     * Opened as "prefs.xml" and holds purchase flags, JSON caches, day seeds and the ad counter.
     * The language code and the plan-lock purchase date are read from a separate store named after
     * the package.
     */
    SharedPreferences sharedPreferences;
    ScrollView mainScrollLayout;
    ProgressBar newYouProgress;
    RelativeLayout free_video_layout,free_video_veg_layout;
    /**
     * Null until the load callback succeeds, and reset to null when loading fails. showAd attaches
     * its callback and shows the ad only while this is set.
     */
    private InterstitialAd mInterstitialAd = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_new_you, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reuses the activity's BaseValues so that requests share its client. The fallback covers
        // other host activities, and the catch also covers any exception thrown while reading the
        // field.
        try {
            if (getActivity() instanceof SecondActivity) {
                mBaseValues = ((SecondActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        // Every preference read below, except the language code and the plan-lock date, goes
        // through this store, so it must be assigned before any of the following blocks run.
        sharedPreferences = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            // The ad is loaded only when none of the three purchase or subscription flags is set.
            // The load is asynchronous, so its result normally arrives after the adapters further
            // down have been created.
            if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false)
                    && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                String id = getActivity().getResources().getString(R.string.interstitial_ad_id);
                final AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getActivity(), id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                // The adapters were built with whatever ad existed at that moment,
                                // usually null, so each one is handed the new ad. The null checks
                                // cover a load that finishes before an adapter exists; that
                                // adapter then receives mInterstitialAd when it is constructed.
                                if (quickLaunchAdapter != null) {
                                    quickLaunchAdapter.refreshInterstitial(mInterstitialAd);
                                }
                                if (workoutHomeAdapter != null) {
                                    workoutHomeAdapter.refreshInterstitial(mInterstitialAd);
                                }
                                Log.i("showYouAds", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("showYouAds", loadAdError.toString());
                                // Clearing the field makes showAd skip the ad and navigate
                                // straight away.
                                mInterstitialAd = null;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("aefwfawefaa", "" + sharedPreferences.getInt("homeWorkoutDayCount", 555));
        // Every id looked up here must exist in fragment_new_you. A missing view yields null, and
        // the blocks that use it without a try, such as the carnival card setup, would then throw
        // out of onViewCreated.
        assistantImageView = (ImageView) view.findViewById(R.id.assistantImageView);
        workoutRecyclerView = (RecyclerView) view.findViewById(R.id.workou_recycler_view);
        mainpurchaseBackground = view.findViewById(R.id.MainpurchaseBackground);
        mainPurchaseImageView = (ImageView) view.findViewById(R.id.MainPurchaseImageView);
        workoutImageView = (ImageView) view.findViewById(R.id.workoutImageView);
        free_video_bg_img = (ImageView) view.findViewById(R.id.free_video_bg_img);
        free_video_layout = (RelativeLayout) view.findViewById(R.id.free_video_layout);
        free_video_veg_layout=(RelativeLayout) view.findViewById(R.id.free_video_veg_layout);
        free_video_fore_img = (ImageView) view.findViewById(R.id.free_video_fore_img);
        workOutIDayCount = (TextView) view.findViewById(R.id.workOutIDayCount);
        calorieCardTextView = (TextView) view.findViewById(R.id.calorieCardTextView);
        free_video_subText = (TextView) view.findViewById(R.id.free_video_subText);
        free_video_veg_subText=(TextView) view.findViewById(R.id.free_video_veg_subText);
        exerciseShortText = (TextView) view.findViewById(R.id.exerciseShortText);
        dayWalkTotalTime = (TextView) view.findViewById(R.id.dayWalkTotalTime);
        startWorkoutButton = (TextView) view.findViewById(R.id.startWorkoutButton);
        carbCardTextView = (TextView) view.findViewById(R.id.carbCardTextView);
        stories_head_text = (TextView) view.findViewById(R.id.stories_head_text);
        SupplimentaryDietHead = (TextView) view.findViewById(R.id.SupplimentaryDietHead);
        SupplimentaryDietSubHead = (TextView) view.findViewById(R.id.SupplimentaryDietSubHead);
        dietExploreHead = (TextView) view.findViewById(R.id.dietExploreHead);
        workoutHomeHead = (TextView) view.findViewById(R.id.workoutHomeHead);
        workoutSubHead = (TextView) view.findViewById(R.id.workoutSubHead);
        youHeadText = (TextView) view.findViewById(R.id.youHeadText);
        carnival_subText = (TextView) view.findViewById(R.id.carnival_subText);
        workoutCardView = (CardView) view.findViewById(R.id.workoutCardView);
        carnivalCard = (CardView) view.findViewById(R.id.carnivalCard);
        otherPlanCardView = (CardView) view.findViewById(R.id.otherPlanCardView);

        mainScrollLayout = (ScrollView) view.findViewById(R.id.mainScrollLayout);
        newYouProgress = (ProgressBar) view.findViewById(R.id.newYouProgress);

        try {
            // Sets the initial visibility from the stored flag. The block below can override it
            // depending on the app list and the first-open state.
            if (sharedPreferences.getBoolean("showAssistant", false)) {
                assistantImageView.setVisibility(View.VISIBLE);
            } else {
                assistantImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The recipe count on this card is the fixed number 3 followed by the localized word.
            dayWalkTotalTime.setText("3 " + getString(R.string.recipes));

            carnival_subText.setText(getResources().getString(R.string.workout) + "  →");
            free_video_subText.setText(getResources().getString(R.string.workout) + "  →");
            free_video_veg_subText.setText(getResources().getString(R.string.workout) + "  →");
            // The header shows the stored plan name and falls back to the app name when no plan
            // has been chosen.
            youHeadText.setText(sharedPreferences.getString("currentDataPlanName", getResources().getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.d("afwega", "first chat open: " + MainActivity.firstChatOpen);
            // The assistant is offered only when it is enabled in preferences and the stored app
            // list string contains this package id. The test is a plain substring match, and the
            // built-in default list is used when nothing is stored.
            if (sharedPreferences.getBoolean("showKetoAssistant", true) && sharedPreferences.getString("KetoAssistantApps", "keto.weightloss.diet.plan").contains(getActivity().getPackageName())) {
                // On the first view creation while MainActivity's static flag is set, the button
                // is hidden and then slid in after one second. The flag is cleared at once, so
                // later recreations animate immediately instead of waiting.
                if (MainActivity.firstChatOpen) {
                    assistantImageView.setVisibility(View.GONE);
                    MainActivity.firstChatOpen = false;
                    // The handler is created on the main thread, so the delayed runnable may
                    // change views. The try block absorbs the failure if the fragment has lost its
                    // context by then.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (sharedPreferences.getBoolean("showAssistant", false)) {
                                    assistantImageView.setVisibility(View.VISIBLE);
                                    showAssistant = true;
                                    Animation slidedown = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_slow);
                                    assistantImageView.startAnimation(slidedown);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);

                } else {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_slow);
                    assistantImageView.startAnimation(animation);
                }
            } else {
                // With the assistant disabled or this package not listed, the button stays hidden,
                // and the scroll listener below can only show it again if "showAssistant" is
                // stored as true.
                assistantImageView.setVisibility(View.GONE);
            }


            // View.setOnScrollChangeListener exists from API 23. On older devices the assistant
            // keeps the visibility set above and is never hidden by scrolling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mainScrollLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            // Within 15 pixels of the top the assistant slides in, if it is
                            // enabled; beyond that it slides out. Example: scrolling from 0 to 40
                            // runs the slide-out once, further scrolling does nothing, and
                            // returning to 10 runs the slide-in once.
                            if (scrollY < 15) {
                                if (!showAssistant) {
                                    showAssistant = true;
                                    try {
                                        if (sharedPreferences.getBoolean("showAssistant", false)) {
                                            assistantImageView.setVisibility(View.VISIBLE);
                                            Animation slidedown = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_slow);
                                            assistantImageView.startAnimation(slidedown);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (showAssistant) {
                                    showAssistant = false;
                                    try {
                                        // Only a missing animation resource is caught here. Other
                                        // exceptions fall through to the outer catch, which also
                                        // skips the delayed hide.
                                        Animation slidedown = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_slow);
                                        assistantImageView.startAnimation(slidedown);
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // GONE is applied once the one-second slide-out has finished.
                                    // If the user scrolled back near the top in the meantime,
                                    // showAssistant is true again and the view is left visible.
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!showAssistant) {
                                                    assistantImageView.setVisibility(View.GONE);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        assistantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics and navigation sit in separate try blocks, so a failed log call does
                // not stop the screen from opening; the same pattern repeats in the other click
                // handlers.
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("ketoAssistantClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The fully qualified name selects the other MainActivity, not the one
                    // imported above. The deep link extra tells that activity which screen to
                    // open.
                    Intent intent = new Intent(getActivity(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.putExtra("deeplinkURL", "deeplinks.example/ketoassistant");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        otherPlanCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("EditPlanTopBtnClicked", bundle1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Intent intent = new Intent(getActivity(), PlanListActivity.class);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final CardView freeVideoCard = (CardView) view.findViewById(R.id.freeVideoCard);
        freeVideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("freeVideoCardClicked", bundle1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
               try {
                    // VideoHomeActivity learns which video set to show from the "appName" extra.
                    // Three package ids pass their own id whatever the diet preference. Otherwise
                    // the "f" preference selects a non-veg or a veg mapping, where veg names carry
                    // a "_veg" suffix and unmatched packages get a default set.
                    Intent fragmentIntent = new Intent(getActivity(), VideoHomeActivity.class);
                    if(getActivity().getPackageName().equals("plant.based.meal.recipes")){
                        fragmentIntent.putExtra("appName", "plant.based.meal.recipes");
                    }else if(getActivity().getPackageName().equals("vegan.recipes.diet.plan")){
                        fragmentIntent.putExtra("appName", "vegan.recipes.diet.plan");
                    }else if(getActivity().getPackageName().equals("gut.health.app.diet.recipes")){
                        fragmentIntent.putExtra("appName", "gut.health.app.diet.recipes");
                    }
                    else if(sharedPreferences.getString("f","nonveg").equals("nonveg")){
                        // Both calorie package ids map to one content name, so they share the same
                        // video set.
                        if(getActivity().getPackageName().equals("calorie.counter.to.lose.weight") || getActivity().getPackageName().equals("calorie.calculator.counter.lose.weight")){
                            fragmentIntent.putExtra("appName", "calorie.counter.to.lose.weight");
                        }else if(getActivity().getPackageName().equals("bodybuilding.diet.plan")){
                            fragmentIntent.putExtra("appName", "bodybuilding.diet.plan");
                        }else if(getActivity().getPackageName().equals("paleo.diet.app")){
                            fragmentIntent.putExtra("appName", "paleo.diet.app");
                        }else if(getActivity().getPackageName().equals("recipes.low.fat.diet")){
                            fragmentIntent.putExtra("appName", "recipes.low.fat.diet");
                        }else if(getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                            fragmentIntent.putExtra("appName", "diabetes.apps.sugar.tracker.log");
                        }else if(getActivity().getPackageName().equals("metabolism.booster.diet")){
                            fragmentIntent.putExtra("appName", "metabolism.booster.diet");
                        }else if(getActivity().getPackageName().equals("mediterranean.diet.weightloss")){
                            fragmentIntent.putExtra("appName", "mediterranean.diet.weightloss");
                        }
                        else if(getActivity().getPackageName().equals("pregnancy.health.tips.nutrition.dietplan")){
                            fragmentIntent.putExtra("appName", "pregnancy.health.tips.nutrition.dietplan");
                        }
                        else{
                            // Any package not listed above, with a non-veg preference, falls back
                            // to this default set.
                            fragmentIntent.putExtra("appName", "com.rstream.ketorecipes");
                        }
                    }
                    else{
                        if(getActivity().getPackageName().equals("calorie.counter.to.lose.weight") || getActivity().getPackageName().equals("calorie.calculator.counter.lose.weight")){
                            fragmentIntent.putExtra("appName", "calorie.counter.to.lose.weight_veg");
                        }else if(getActivity().getPackageName().equals("metabolism.booster.diet")){
                            fragmentIntent.putExtra("appName", "metabolism.booster.diet_veg");
                        }else if(getActivity().getPackageName().equals("paleo.diet.app")){
                            fragmentIntent.putExtra("appName", "paleo.diet.app_veg");
                        }else if(getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                            fragmentIntent.putExtra("appName", "diabetes.apps.sugar.tracker.log_veg");
                        }else if(getActivity().getPackageName().equals("recipes.low.fat.diet")){
                            fragmentIntent.putExtra("appName", "recipes.low.fat.diet_veg");
                        }
                        else if(getActivity().getPackageName().equals("pregnancy.health.tips.nutrition.dietplan")){
                            fragmentIntent.putExtra("appName", "pregnancy.health.tips.nutrition.dietplan_veg");
                        }
                        else{
                            // Veg counterpart of the default set, used for any unlisted package
                            // whose "f" preference is not "nonveg".
                            fragmentIntent.putExtra("appName", "com.rstream.ketorecipes_veg");
                        }
                    }
                    getActivity().startActivity(fragmentIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        try{
            if(getActivity().getPackageName().equals("plant.based.meal.recipes")){
                // Only this package id swaps the card images; the others keep the drawables from
                // the layout. The same drawable serves as the placeholder, so nothing else shows
                // while Glide loads it.
                Glide.with(getActivity()).load(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_bg, null)).placeholder(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_bg, null)).into(free_video_bg_img);
                Glide.with(getActivity()).load(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_fg, null)).placeholder(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_fg, null)).into(free_video_fore_img);
            }
        }catch(Exception e){
            e.printStackTrace();

        }
        try{
            // The language code comes from the store named after the package, with "en" when
            // unset. The video card is shown only if that code is found in the comma-joined list,
            // using a substring test on the whole string.
            String index = getContext().getSharedPreferences(getContext().getPackageName(), 0).getString("lang", "en");
            String availableLang = "ar,de,es,nl,fr,th,it,ro,en,pl,ko,tr,ru,zh-CN,pt,fi,hr,ja,id,vi";
            if(availableLang.contains((index))){
                freeVideoCard.setVisibility(View.VISIBLE);
            }else{
                freeVideoCard.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // Exactly one of the two video layouts ends up visible. The non-veg layout shows only
            // when "f" is "nonveg" or unset; any other value, and the vegan package id in every
            // case, shows the veg layout.
            if(sharedPreferences.getString("f","nonveg").equals("nonveg")){
                free_video_veg_layout.setVisibility(View.GONE);
                free_video_layout.setVisibility(View.VISIBLE);
            }else{
                free_video_veg_layout.setVisibility(View.VISIBLE);
                free_video_layout.setVisibility(View.GONE);
            }
            if(getActivity().getPackageName().equals("vegan.recipes.diet.plan")){
                free_video_veg_layout.setVisibility(View.VISIBLE);
                free_video_layout.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        // The same language code decides the carnival card, which stays visible only for English.
        String index = getContext().getSharedPreferences(getContext().getPackageName(), 0).getString("lang", "en");
        if (!index.equals("en")) {
            carnivalCard.setVisibility(View.GONE);
        }
        // When BaseValues.isPhone is false the card height is replaced with a dimension resource;
        // its other layout params are kept.
        if (!BaseValues.isPhone) {
            ViewGroup.LayoutParams params = carnivalCard.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.carnival_card_height);
            carnivalCard.setLayoutParams(params);
        }
        carnivalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("YouCarnivalCardClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Intent intent = new Intent(getActivity(), CarnivalActivity.class);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // The base URL is the app's string resource unless a plan has been chosen. In that
            // case a substring of the plan id selects one of four plan endpoints, and the general
            // endpoint covers any other id.
            String yetUrl = getString(R.string.app_url);
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                if (sharedPreferences.getString("currentDataPlan", "").contains("keto.weightloss.diet.plan")) {
                    yetUrl = "https://plans.example/data/keto.php";
                } else if (sharedPreferences.getString("currentDataPlan", "").contains("paleo.diet.app")) {
                    yetUrl = "https://plans.example/data/paleo.php";
                } else if (sharedPreferences.getString("currentDataPlan", "").contains("low.carb.recipes.diet")) {
                    yetUrl = "https://plans.example/data/lowcarb.php";
                } else if (sharedPreferences.getString("currentDataPlan", "").contains("diabetes.apps.sugar.tracker.log")) {
                    yetUrl = "https://plans.example/data/diabetic.php";
                } else {
                    yetUrl = "https://plans.example/data/dietPlansNew.php";
                }
            }
            // The first parameter starts with "?", so every base URL must be free of a query
            // string. The two branches differ only in the default for a missing "f": "nonveg" for
            // other languages and "veg" for English. Example: English with nothing stored gives
            // "?g=m&f=veg&planCalorie=1000".
            if (!index.equals("en")) {
                yetUrl = (yetUrl + "?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg") + "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000"));
            } else {
                yetUrl = (yetUrl + "?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "veg") + "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000"));
            }
            yetUrl += (mBaseValues.append_UrlParameters());
            try {
                // The condition parameter is added only for the diabetes package id, and only when
                // a value is stored.
                if (getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log") && (!sharedPreferences.getString("diabeticCondition", "").equals(""))) {
                    yetUrl = yetUrl + ("&diabeticCondition=" + sharedPreferences.getString("diabeticCondition", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chosen plan id is also sent as "appname", so the server can tell plans apart
            // even when the general endpoint is used.
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                yetUrl = (yetUrl + "&appname=" + sharedPreferences.getString("currentDataPlan", ""));
            }
            // With no cached plan JSON, the content is hidden behind the progress bar until
            // getAppDatas responds, whether it succeeds or fails.
            if (sharedPreferences.getString("jsonval", "").equals("")) {
                newYouProgress.setVisibility(View.VISIBLE);
                mainScrollLayout.setVisibility(View.GONE);
                getAppDatas(yetUrl);
            } else {
                // With a cache, the plan renders from it at once. A refresh is requested only when
                // "MainDataSeed" differs from today's "dd-MMM-yyyy" text, and a successful
                // response is parsed again and replaces what is on screen.
                parseJson(sharedPreferences.getString("jsonval", ""), "you", getActivity());
                Date dateC = Calendar.getInstance().getTime();
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String dateSeed = sdf1.format(dateC);
                if (!sharedPreferences.getString("MainDataSeed", "").equals(dateSeed)) {
                    // The seed is written before the request is made, so a failed refresh is not
                    // retried until the day string changes.
                    sharedPreferences.edit().putString("MainDataSeed", dateSeed).apply();
                    getAppDatas(yetUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String storiesurl = "https://api.example/story-console/get-stories-api.php?page=home&type=home";
            // Stories are requested at most once per day through "StoriesSeed".
            // getPraveenaStoriesData renders the response immediately only when no stories were
            // cached before.
            storiesurl += (mBaseValues.append_UrlParameters());
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                storiesurl = (storiesurl + "&appname=" + sharedPreferences.getString("currentDataPlan", ""));
            }
            Date dateC = Calendar.getInstance().getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String dateSeed = sdf1.format(dateC);
            if (!sharedPreferences.getString("StoriesSeed", "").equals(dateSeed)) {
                sharedPreferences.edit().putString("StoriesSeed", dateSeed).apply();
                getPraveenaStoriesData(storiesurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
         try{
            // Cached stories render right away. With no cache the header stays hidden until a
            // first successful fetch renders the list.
            if (sharedPreferences.getString("ketoPraveenaStories", "").equals("")) {
                stories_head_text.setVisibility(View.GONE);
            } else {
                stories_head_text.setVisibility(View.VISIBLE);
                parsePaveenaStories(sharedPreferences.getString("ketoPraveenaStories", ""));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            // Both a missing value and "[]" count as empty, so an empty array response also hides
            // the supplementary headers.
            if (sharedPreferences.getString("supplementaryDietjsonval", "").equals("") || sharedPreferences.getString("supplementaryDietjsonval", "").equals("[]")) {
                SupplimentaryDietHead.setVisibility(View.GONE);
                SupplimentaryDietSubHead.setVisibility(View.GONE);
            } else {
                SupplimentaryDietHead.setVisibility(View.VISIBLE);
                SupplimentaryDietSubHead.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The same empty test as in setWorkoutRecycleView. That method runs again a few lines
            // below and sets the same visibility a second time.
            if (sharedPreferences.getString("homeWorkoutsjsonval", "").equals("") || sharedPreferences.getString("homeWorkoutsjsonval", "").equals("[]")) {
                workoutHomeHead.setVisibility(View.GONE);
                workoutSubHead.setVisibility(View.GONE);
                workoutRecyclerView.setVisibility(View.GONE);
            } else {
                workoutHomeHead.setVisibility(View.VISIBLE);
                workoutSubHead.setVisibility(View.VISIBLE);
                workoutRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The explore header follows the "exploreRecipes" cache. This class never writes that
            // cache; it only reads it.
            if (sharedPreferences.getString("exploreRecipes", "").equals("")) {
                dietExploreHead.setVisibility(View.GONE);
            } else {
                dietExploreHead.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parses the cached explore data. With an empty cache, JSONArray throws on "" and the
        // catch leaves the section as set above.
        parseDietExploreData();
        // Parses the stories cache again, this time unconditionally; an empty string makes
        // parsePaveenaStories return without changes.
        parsePaveenaStories(sharedPreferences.getString("ketoPraveenaStories", ""));

        // The workout and quick-launch adapters are created here with the current interstitial,
        // which is normally still null; the ad load callback supplies it later.
        setWorkoutRecycleView();
        setMeditationRecycleView();
        setQuickrecycleView();
        try {
            Date dateC = Calendar.getInstance().getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String dateSeed = sdf1.format(dateC);
            // The supplementary diet feed is requested once per day through its own seed, stored
            // before the request just like the main feed.
            if (!sharedPreferences.getString("SupplementarySeed", "").equals(dateSeed)) {
                sharedPreferences.edit().putString("SupplementarySeed", dateSeed).apply();
                supplementaryDietJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Date dateC = Calendar.getInstance().getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String dateSeed = sdf1.format(dateC);
            // The home workouts feed is requested once per day through its own seed. A successful
            // response rebuilds the workout list through setWorkoutRecycleView.
            if (!sharedPreferences.getString("homeWorkoutDataSeed", "").equals(dateSeed)) {
                sharedPreferences.edit().putString("homeWorkoutDataSeed", dateSeed).apply();
                homeWorkoutJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Renders the cached supplementary data. supplementaryDietJson renders a response directly
        // only when this cache was empty at that time.
        if (!sharedPreferences.getString("supplementaryDietjsonval", "").equals("")) {
            parseSupplementaryDiet(sharedPreferences.getString("supplementaryDietjsonval", ""));
        }

        try {
            // Records that this tab was started, through the app's own analytics helper. The
            // Firebase event below is logged separately with the device language.
            BaseValues.logAnalytics("YouFragmentTab", "Started", "YouFragment", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle bundle1 = new Bundle();
            bundle1.putString("language", Locale.getDefault().getLanguage());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("YouFragmentLoaded", bundle1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "exploreRecipes" cache as an array of objects with "name" and "category"; a
     * missing key becomes an empty string. Any parse failure, an empty cache included, skips
     * binding the list.
     */
    public void parseDietExploreData() {
        try {
            String jsonval = sharedPreferences.getString("exploreRecipes", "");
            JSONArray jsonArry = new JSONArray(jsonval);
            ArrayList<DietExploreData> exploreData = new ArrayList<DietExploreData>();
            for (int i = 0; i < jsonArry.length(); i++) {
                String name = "";
                String category = "";
                if (jsonArry.getJSONObject(i).has("name")) {
                    name = jsonArry.getJSONObject(i).getString("name");
                }
                if (jsonArry.getJSONObject(i).has("category")) {
                    category = jsonArry.getJSONObject(i).getString("category");
                }
                // Inserting at index i matches appending, because the loop adds one item per index
                // in order.
                exploreData.add(i, (new DietExploreData(name, category)));
            }
            dietExploreRecycleView(exploreData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dietExploreRecycleView(ArrayList<DietExploreData> data) {
        try {
            dietExploreHead.setVisibility(View.VISIBLE);
            try {
                // Shuffles with the day of the month as the seed, so the order stays the same
                // across recreations during one day and changes the next day. Example: on the
                // 14th, Random(14) gives the same permutation of the same input list every time.
                Collections.shuffle(data, new Random(Calendar.getInstance().get(Calendar.DATE)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RecyclerView dietExploreRecyclerView = (RecyclerView) rootView.findViewById(R.id.diet_explore_rv);
            try {
                if (data != null) {
                    if (data.size() > 0) {
                        // An empty category on the first item after shuffling hides the whole
                        // section. The adapter is still attached below, only to a hidden view.
                        if (data.get(0).getCategory().equals("")) {
                            dietExploreHead.setVisibility(View.GONE);
                            dietExploreRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fixed size lets RecyclerView skip a full relayout when its items change. The view
            // cache keeps up to 20 off-screen item views, so scrolling back reuses them without
            // rebinding; the same settings recur in every list setup below.
            dietExploreRecyclerView.setHasFixedSize(true);
            dietExploreRecyclerView.setItemViewCacheSize(20);
            dietExploreRecyclerView.setDrawingCacheEnabled(true);
            dietExploreRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The layoutManager field is reassigned by every list setup in this class. Each
            // RecyclerView keeps its own instance, so the field only refers to the one created
            // last.
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            dietExploreRecyclerView.setLayoutManager(layoutManager);
            HomeDietExploreAdapter homeDietExploreAdapter = new HomeDietExploreAdapter(getActivity(), data);
            dietExploreRecyclerView.setAdapter(homeDietExploreAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parsePaveenaStories(String jsonval) {
        try {
            // Expects an object of the form {home: {stories: [...]}}. Each story's id, name,
            // iconUrl, cornerImageUrl and borderColor default to empty strings when absent.
            if (!jsonval.equals("")) {
                JSONObject jsonObject = new JSONObject(jsonval);
                if (jsonObject.has("home")) {
                    jsonObject = jsonObject.getJSONObject("home");
                    if (jsonObject.has("stories")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("stories");
                        // An empty stories array hides the header. A missing "home" or "stories"
                        // key leaves the header visibility as it was.
                        if (jsonArray.length() > 0) {
                            stories_head_text.setVisibility(View.VISIBLE);
                            ArrayList<PraveenaStoriesData> data = new ArrayList<PraveenaStoriesData>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String id = "";
                                String name = "";
                                String iconUrl = "";
                                String cornerImageUrl = "";
                                String borderColor = "";
                                if (jsonArray.getJSONObject(i).has("id")) {
                                    id = jsonArray.getJSONObject(i).getString("id");
                                }
                                if (jsonArray.getJSONObject(i).has("name")) {
                                    name = jsonArray.getJSONObject(i).getString("name");
                                }
                                if (jsonArray.getJSONObject(i).has("iconUrl")) {
                                    iconUrl = jsonArray.getJSONObject(i).getString("iconUrl");
                                }
                                if (jsonArray.getJSONObject(i).has("cornerImageUrl")) {
                                    cornerImageUrl = jsonArray.getJSONObject(i).getString("cornerImageUrl");
                                }
                                if (jsonArray.getJSONObject(i).has("borderColor")) {
                                    borderColor = jsonArray.getJSONObject(i).getString("borderColor");
                                }
                                data.add(i, new PraveenaStoriesData(id, name, iconUrl, cornerImageUrl, borderColor));
                            }
                            // setStoriesRecycleView shuffles this list in place with the
                            // day-of-month seed before binding it.
                            setStoriesRecycleView(data);
                        } else {
                            stories_head_text.setVisibility(View.GONE);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the header before binding, so a list that arrives after the initial check hid the
     * header still becomes visible.
     */
    public void setStoriesRecycleView(ArrayList<PraveenaStoriesData> data) {
        try {
            stories_head_text.setVisibility(View.VISIBLE);
            Collections.shuffle(data, new Random(Calendar.getInstance().get(Calendar.DATE)));
            RecyclerView homeStoriesRecyclerView = (RecyclerView) rootView.findViewById(R.id.stories_recycler_view);

            homeStoriesRecyclerView.setHasFixedSize(true);
            homeStoriesRecyclerView.setItemViewCacheSize(20);
            homeStoriesRecyclerView.setDrawingCacheEnabled(true);
            homeStoriesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            homeStoriesRecyclerView.setLayoutManager(layoutManager);
            PraveenaStoriesAdapter homeStoriesAdapter = new PraveenaStoriesAdapter(getActivity(), data);
            homeStoriesRecyclerView.setAdapter(homeStoriesAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only with a parsed meal list. Both headers are made visible here because the initial
     * check in onViewCreated may have hidden them before the first fetch.
     */
    public void setSupplementaryRecycleView(ArrayList<SupplementaryHomeData> data) {
        try {
            SupplimentaryDietHead.setVisibility(View.VISIBLE);
            SupplimentaryDietSubHead.setVisibility(View.VISIBLE);
            RecyclerView supplementaryRecyclerView = (RecyclerView) rootView.findViewById(R.id.supplymentary_recycler_view);

            supplementaryRecyclerView.setHasFixedSize(true);
            supplementaryRecyclerView.setItemViewCacheSize(20);
            supplementaryRecyclerView.setDrawingCacheEnabled(true);
            supplementaryRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            supplementaryRecyclerView.setLayoutManager(layoutManager);
            SupplementaryHomeAdapter supplementaryHomeAdapter = new SupplementaryHomeAdapter(getActivity(), getActivity(), data);
            supplementaryRecyclerView.setAdapter(supplementaryHomeAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the plan's day list. There is no try block here, so a failure propagates to
     * getWorkoutData's catch, and setWorkOutCardData is then skipped for that parse.
     */
    public void setRecycleView(ArrayList<NewRecipeData> haveListout) {
        RecyclerView homeRecyclerView = (RecyclerView) rootView.findViewById(R.id.you_recycler_view);

        homeRecyclerView.setHasFixedSize(true);
        homeRecyclerView.setItemViewCacheSize(20);
        homeRecyclerView.setDrawingCacheEnabled(true);
        homeRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        homeRecyclerView.setLayoutManager(layoutManager);
        YouDietAdapter youDietAdapter = new YouDietAdapter(getActivity(), haveListout);
        homeRecyclerView.setAdapter(youDietAdapter);


    }

    public void setWorkoutRecycleView() {
        try {
            // Visibility follows the workout cache, with "[]" treated as empty. The adapter
            // receives no list here, only the two activity references and the current
            // interstitial.
            if (sharedPreferences.getString("homeWorkoutsjsonval", "").equals("") || sharedPreferences.getString("homeWorkoutsjsonval", "").equals("[]")) {
                workoutHomeHead.setVisibility(View.GONE);
                workoutSubHead.setVisibility(View.GONE);
                workoutRecyclerView.setVisibility(View.GONE);
            } else {
                workoutHomeHead.setVisibility(View.VISIBLE);
                workoutSubHead.setVisibility(View.VISIBLE);
                workoutRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            workoutRecyclerView.setHasFixedSize(true);
            workoutRecyclerView.setItemViewCacheSize(20);
            workoutRecyclerView.setDrawingCacheEnabled(true);
            workoutRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            workoutRecyclerView.setLayoutManager(layoutManager);
            // Replaces workoutHomeAdapter on every call, including each successful homeWorkoutJson
            // response, so the new adapter carries whichever interstitial is loaded at that
            // moment.
            workoutHomeAdapter = new WorkoutHomeAdapter(getActivity(), getActivity(), mInterstitialAd);
            workoutRecyclerView.setAdapter(workoutHomeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMeditationRecycleView() {

        try {
            RecyclerView meidtationRecyclerView = (RecyclerView) rootView.findViewById(R.id.meditation_rv);

            meidtationRecyclerView.setHasFixedSize(true);
            meidtationRecyclerView.setItemViewCacheSize(20);
            meidtationRecyclerView.setDrawingCacheEnabled(true);
            meidtationRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            meidtationRecyclerView.setLayoutManager(layoutManager);
            // This adapter is given only the activity; no data or ad is passed to it from this
            // class.
            MeditationHomeAdapter meditationHomeAdapter = new MeditationHomeAdapter(getActivity());
            meidtationRecyclerView.setAdapter(meditationHomeAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setQuickrecycleView() {

        try {
            RecyclerView homeRecyclerView = (RecyclerView) rootView.findViewById(R.id.quick_launch_rv);

            homeRecyclerView.setHasFixedSize(true);
            homeRecyclerView.setItemViewCacheSize(20);
            homeRecyclerView.setDrawingCacheEnabled(true);
            homeRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            homeRecyclerView.setLayoutManager(layoutManager);
            // Replaces quickLaunchAdapter, which is the reference the ad load callback later
            // updates with the loaded interstitial.
            quickLaunchAdapter = new QuickLaunchAdapter(getActivity(), getActivity(), mBaseValues, mInterstitialAd);
            homeRecyclerView.setAdapter(quickLaunchAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both success and failure hide the progress bar and show the content, so the screen never
     * stays on the spinner. The handler is created on the main thread, so these callbacks may
     * change views.
     */
    void getAppDatas(String url) {
        try {
            Log.d("fawefalo", "url: " + url);
            // This overload takes the activity as the request context, unlike the other feeds,
            // which call get without one.
            mBaseValues.get_asyncObj().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        newYouProgress.setVisibility(View.GONE);
                        mainScrollLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The body is decoded with the platform default charset and must form a
                        // JSON object. Anything else throws before caching, so neither the cache
                        // nor the screen changes.
                        JSONObject responseObject = new JSONObject(new String(response));

                        try {
                            if (!responseObject.toString().equals("")) {
                                // The cache is overwritten on every successful response, so the
                                // next view creation renders the newest plan data without waiting.
                                sharedPreferences.edit().putString("jsonval", "" + responseObject).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The plan is always parsed under the "you" key of "plans", the same key
                        // used for the cached copy.
                        parseJson("" + responseObject, "you", getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    Log.d("fawefalo", "failed: " + statusCode + " " + e);
                    try {
                        newYouProgress.setVisibility(View.GONE);
                        mainScrollLayout.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads obj.plans[planName], an array of plans that each have a "name", a "days" array and an
     * optional "cat". A missing "plans", planName, "name" or "days" throws, ends the whole parse
     * and leaves the progress state unchanged.
     */
    public void parseJson(String jsonval, String planName, Context context) {
        try {
            JSONObject obj = new JSONObject(jsonval);
            JSONObject programsJason = obj.getJSONObject("plans");

            JSONArray plansarray = new JSONArray();

            plansarray = programsJason.getJSONArray(planName);
            ArrayList<youCategory> arrayList = new ArrayList<youCategory>();

            for (int i = 0; i < plansarray.length(); i++) {
                JSONObject PlansJsonObject = plansarray.getJSONObject(i);
                String planN = PlansJsonObject.getString("name");
                JSONArray plansDayarray = PlansJsonObject.getJSONArray("days");
                String catvalue = "";
                try {
                    if (PlansJsonObject.has("cat")) {
                        catvalue = PlansJsonObject.getString("cat");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<String> plansdaynames = new ArrayList<String>();
                PlansJsonObject.getString("days");
                for (int j = 0; j < plansDayarray.length(); j++) {
                    // Each day entry is taken as a string. An entry that is a JSON object becomes
                    // its text, which getWorkoutData parses back into an object.
                    plansdaynames.add(plansDayarray.getString(j));
                }
                // Each call replaces workOutImageData and rebinds both the day list and the header
                // card. With several plans in the array, the last plan is the one left on screen.
                getWorkoutData(plansdaynames);

                arrayList.add(new youCategory(planN, plansdaynames, catvalue));

            }
            // Reached only when every plan parsed without throwing. Content visibility is reset
            // here for the cached path, which does not go through getAppDatas.
            newYouProgress.setVisibility(View.GONE);
            mainScrollLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Turns each day string into a NewRecipeData. It parses the day, flattens its "exercises" into
     * RecipeExercise rows, reads the day-level fields with empty or false defaults and marks the
     * day locked or not. It then binds the list and the header card. A day missing "exercises" or
     * "loop" throws and abandons the whole list, so no card data is set.
     */
    private void getWorkoutData(ArrayList<String> plansDayName) {
        try {
            workOutImageData = new ArrayList<NewRecipeData>();
            JSONArray jsonArray = new JSONArray(plansDayName);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is parsed again from its text, so an element that is not valid JSON
                // object text throws here.
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                JSONArray exsArray = jsonObject.getJSONArray("exercises");
                ArrayList<RecipeExercise> exercisesdetails = new ArrayList<RecipeExercise>();
                for (int j = 0; j < exsArray.length(); j++) {
                    JSONObject exsObject = new JSONObject(exsArray.get(j).toString());
                    // Packs each exercise into one string separated by ",,,": title, name, then
                    // cal, fat, sug for two package ids, carb and prot when present. Example:
                    // title "Eggs", name "Breakfast" and nutrition {cal 300, fat 20, carb 5, prot
                    // 18} give "Eggs,,,Breakfast,,,300,,,20,,,5,,,18". A missing nutrition key
                    // adds no separator, so the later values move one slot left.
                    String namesValues = "";
                    if (exsObject.has("title")) {
                        namesValues = exsObject.getString("title");
                    }
                    try {
                        if (exsObject.has("name")) {
                            namesValues = namesValues + ",,," + exsObject.get("name");
                        } else {
                            namesValues = namesValues + ",,,";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (exsObject.has("nutrition")) {
                            if (exsObject.getJSONObject("nutrition").has("cal")) {
                                namesValues = namesValues + ",,," + exsObject.getJSONObject("nutrition").get("cal");
                            }
                            if (exsObject.getJSONObject("nutrition").has("fat")) {
                                namesValues = namesValues + ",,," + exsObject.getJSONObject("nutrition").get("fat");
                            }
                            // For these two package ids "sug" is read without a has check. If it
                            // is missing, get throws after the separator has been added, and the
                            // catch skips carb and prot for that exercise.
                            if (getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                                namesValues += ",,,";
                                namesValues += exsObject.getJSONObject("nutrition").get("sug");
                            } else if (getActivity().getPackageName().equals("dash.diet.meal.plan")) {
                                namesValues += ",,,";
                                namesValues += exsObject.getJSONObject("nutrition").get("sug");
                            }
                            if (exsObject.getJSONObject("nutrition").has("carb")) {
                                namesValues = namesValues + ",,," + exsObject.getJSONObject("nutrition").get("carb");
                            }
                            if (exsObject.getJSONObject("nutrition").has("prot")) {
                                namesValues = namesValues + ",,," + exsObject.getJSONObject("nutrition").get("prot");
                            }
                        } else {
                            // Without a nutrition object, two empty slots are appended after the
                            // name instead of the nutrition values.
                            namesValues += ",,,";
                            namesValues += ",,,";
                        }
                    } catch (Exception e) {
                        Log.d("nutritionerror", e.getMessage());
                        e.printStackTrace();
                    }

                    String image = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                    // Falls back to a fixed pack image when the exercise has no "img".
                    if (exsObject.has("img")) {
                        image = exsObject.getString("img");
                    }
                    String recipeName = "";
                    if (exsObject.has("desc")) {
                        recipeName = exsObject.getString("desc");
                    }
                    int loop = 0;
                    if (exsObject.has("loop")) {
                        // getInt also accepts numeric strings such as "2", but a non-numeric value
                        // throws and aborts the whole day list.
                        loop = exsObject.getInt("loop");
                    }
                    String code = "";
                    if (exsObject.has("code")) {
                        code = exsObject.getString("code");
                    }
                    String serves = "";
                    if (exsObject.has("serves")) {
                        serves = exsObject.getString("serves");
                    }
                    int pieceCount = 0;
                    if (exsObject.has("pC")) {
                        pieceCount = exsObject.getInt("pC");
                    }
                    boolean pool = false;
                    if (exsObject.has("pool")) {
                        pool = exsObject.getBoolean("pool");
                    }
                    // Exercises are created with a count of 0 and a false flag in the second and
                    // fourth positions; only the parsed fields vary per exercise.
                    exercisesdetails.add(new RecipeExercise(namesValues, 0, image, false, recipeName, loop, code, serves, pieceCount, pool));
                }

                String id = "";
                boolean isHero = false;
                boolean listed = false;
                String desc = "";
                String imageurl = "";
                String title = "";
                String calorieCount = "";
                String carbCount = "";
                if (jsonObject.has("_id")) {
                    id = jsonObject.getString("_id");
                }
                if (jsonObject.has("isHero")) {
                    isHero = jsonObject.getBoolean("isHero");
                }
                if (jsonObject.has("listed")) {
                    listed = jsonObject.getBoolean("listed");
                }
                if (jsonObject.has("desc")) {
                    // get(...).toString() accepts numbers as well as strings, so a numeric
                    // totalCal of 1450 becomes "1450". Only desc, image, title and totalCal are
                    // trimmed.
                    desc = jsonObject.get("desc").toString().trim();
                }
                if (jsonObject.has("image")) {
                    imageurl = jsonObject.get("image").toString().trim();
                }
                if (jsonObject.has("title")) {
                    title = jsonObject.get("title").toString().trim();
                }
                if (jsonObject.has("totalCal")) {
                    calorieCount = jsonObject.get("totalCal").toString().trim();
                }
                try {
                    // The value shown under the carb label is totalSugar for the two listed
                    // package ids and totalCarb for all others. setWorkOutCardData decides the
                    // label that goes with it.
                    if (getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                        if (jsonObject.has("totalSugar")) {
                            carbCount = jsonObject.get("totalSugar").toString();
                        }
                    } else if (getActivity().getPackageName().equals("dash.diet.meal.plan")) {
                        if (jsonObject.has("totalSugar")) {
                            carbCount = jsonObject.get("totalSugar").toString();
                        }
                    } else {
                        if (jsonObject.has("totalCarb")) {
                            carbCount = jsonObject.get("totalCarb").toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // True only when a plan-lock purchase date is stored and fewer than 7 whole days
                // have passed since then. Example: 3 days ago gives l1 / 86,400,000 = 3, which is
                // below 7, so days stay unlocked; at 7 days the quotient is 7 and locking resumes.
                // A date that cannot be parsed leaves it false.
                Boolean remove_lock = false;
                try {
                    String planLockPurchaseDate = getContext().getSharedPreferences(getContext().getPackageName(), 0).getString("planLockPurchaseDate", "");
                    if (!planLockPurchaseDate.equals("")) {
                        SimpleDateFormat formatter;
                        // The stored date must match this pattern, read in the device's default
                        // time zone; any other text makes parse throw.
                        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date oldTime = (formatter.parse(planLockPurchaseDate));
                        Long l1 = System.currentTimeMillis() - (oldTime != null ? oldTime.getTime() : 0);
                        remove_lock = l1 / (24 * 60 * 60 * 1000) < 7;
                        long minutes = l1 / (60 * 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Days from index 2 on are marked premium for users with no purchase flag and no
                // active lock removal; the first two days are never marked. Example: a non-paying
                // user with 5 days gets "false" for indexes 0 and 1 and "true" for indexes 2 to 4.
                if (i >= 2 && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false)
                        && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !remove_lock)
                    workOutImageData.add(new NewRecipeData(id, isHero, listed, desc, imageurl, title, "true", exercisesdetails, jsonObject.getInt("loop"), calorieCount, carbCount));
                else
                    workOutImageData.add(new NewRecipeData(id, isHero, listed, desc, imageurl, title, "false", exercisesdetails, jsonObject.getInt("loop"), calorieCount, carbCount));
            }

            // The list is bound before the card, because the card reads workOutImageData by index.
            // The number of day strings is the count used to wrap the day index.
            setRecycleView(workOutImageData);
            setWorkOutCardData(plansDayName.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks today's day index and shows that day's image, name, calories and carb-type value on
     * the header card. It also stores the calories and points both click targets at showAd with
     * the chosen index.
     */
    private void setWorkOutCardData(int categorysize) {
        sharedPreferences.getInt("categorysize", 0);
        int dateClicked = sharedPreferences.getInt("dateClicked", 0);
        String startDate = sharedPreferences.getString("startDate", "");
        String categoryName = sharedPreferences.getString("categoryName", "");
        int noOfDays = 0;
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy ");
            String todayDate = sdf.format(date);
            // Without a stored start date, today is used, so the date difference is zero.
            if (startDate == null || startDate.trim().equals("")) {
                categoryName = "Personalised for you";
                startDate = todayDate;
            }
            // Both parses use the "MM/dd/yyyy" pattern. The trailing space in todayDate is ignored
            // because parsing stops after the pattern.
            Date date1 = myFormat.parse(todayDate);
            Date date2 = myFormat.parse(startDate);
            long diff = date1.getTime() - date2.getTime();
            // The date-based index is the whole days between today and the start date plus
            // dateClicked; 5 days apart with dateClicked 2 gives 7. The next step replaces it with
            // the stored homeWorkoutDayCount modulo the day count, for example 9 % 7 = 2. If
            // categorysize is 0 that division throws and the date-based value is kept.
            noOfDays = (int) Math.abs(diff) / (1000 * 60 * 60 * 24) + dateClicked;
            try {
                noOfDays = sharedPreferences.getInt("homeWorkoutDayCount", 0) % categorysize;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("aeaeawfa", "noOfDays: " + noOfDays + " , homeWorkoutDayCount= " + sharedPreferences.getInt("homeWorkoutDayCount", 0));

            try {
                sharedPreferences.edit().putInt("lastNumberOfDays", noOfDays).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Premium days show the purchase badge. INVISIBLE rather than GONE keeps the badge's
        // layout space.
        if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")) {
            mainPurchaseImageView.setVisibility(View.VISIBLE);
        } else
            mainPurchaseImageView.setVisibility(View.INVISIBLE);

        // The image loads only when the stored categoryPosition lies within 0 to the list size.
        // The image is always the chosen day's, with a placeholder drawable while Picasso loads
        // it.
        for (int i = 0; i <= workOutImageData.size(); i++) {
            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                Picasso.get().load(workOutImageData.get(noOfDays).imageUrl).placeholder(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.mealworkout, null)).into(workoutImageView);
                break;
            }
        }

        workOutIDayCount.setText(workOutImageData.get(noOfDays).imageName);

        if (categoryName != null && categoryName.equals("Personalised for you")) {
        }
        // The calorie text of the chosen day is saved under "totalCalorieAmount" as well as shown
        // on the card.
        sharedPreferences.edit().putString("totalCalorieAmount", workOutImageData.get(noOfDays).getCalorie()).apply();
        calorieCardTextView.setText(workOutImageData.get(noOfDays).getCalorie());
        // The label is sugar or sodium for the two special package ids and carbs for the rest; the
        // number is whichever total getWorkoutData stored for that package.
        if (getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
            carbCardTextView.setText(getActivity().getString(R.string.sugar) + " : " + workOutImageData.get(noOfDays).getCarb());
        } else if (getActivity().getPackageName().equals("dash.diet.meal.plan")) {
            carbCardTextView.setText(getActivity().getString(R.string.sodium) + " : " + workOutImageData.get(noOfDays).getCarb());
        } else {
            carbCardTextView.setText(getActivity().getString(R.string.carbs) + " : " + workOutImageData.get(noOfDays).getCarb());
        }
        // Copied into effectively final locals so that the click listeners can capture them.
        int finalNoOfDays = noOfDays;
        String finalStartDate2 = startDate;
        startWorkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("startWorkoutButtonClick", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both the button and the whole card start the same flow with the same captured
                // values, differing only in the analytics event name.
                showAd(finalNoOfDays, finalStartDate2, categorysize);
            }
        });
        workoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("workoutCardViewClick", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showAd(finalNoOfDays, finalStartDate2, categorysize);
            }
        });
    }

    /**
     * Chooses between showing the interstitial first and opening PackListActivity directly. The
     * full-screen callback is attached whenever an ad exists, so if the ad is shown, navigation
     * happens only from its dismissal or failure callback.
     */
    public void showAd(int finalNoOfDays, String finalStartDate2, int categorysize) {

        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        // Once the ad closes, a RemoveAdsDialog sized to the screen width appears,
                        // and the plan opens only after that dialog is dismissed.
                        RemoveAdsDialog md = new RemoveAdsDialog(getActivity(), getActivity(), width, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                Log.d("removeAds", "dismissed");
                                try {
                                    // Premium and free days open the same screen with the same
                                    // extras, and premium adds itemPremium=true. The launch
                                    // happens only when the stored categoryPosition lies within 0
                                    // to the list size, and the day passed is always the one at
                                    // finalNoOfDays.
                                    if (workOutImageData.get(finalNoOfDays).isPremium.trim().equals("true")) {
                                        for (int j = 0; j <= workOutImageData.size(); j++) {
                                            if (j == sharedPreferences.getInt("categoryPosition", 0)) {
                                                NewRecipeData newRecipeData = workOutImageData.get(finalNoOfDays);


                                                Intent fragmentIntent = new Intent(getActivity(), PackListActivity.class);
                                                fragmentIntent.putExtra("categoryName", "Your diet plan");
                                                fragmentIntent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                                fragmentIntent.putExtra("dateClicked", finalNoOfDays);
                                                fragmentIntent.putExtra("startDate", finalStartDate2);
                                                fragmentIntent.putExtra("categorysize", categorysize);
                                                fragmentIntent.putExtra("youorallworkout", "you");
                                                fragmentIntent.putExtra("pack_extra", newRecipeData);
                                                fragmentIntent.putExtra("pack_data", workOutImageData);
                                                fragmentIntent.putExtra("itemPremium", true);

                                                getActivity().startActivity(fragmentIntent);

                                            }
                                        }
                                    }else{
                                        for (int j = 0; j <= workOutImageData.size(); j++) {
                                            if (j == sharedPreferences.getInt("categoryPosition", 0)) {
                                                NewRecipeData newRecipeData = workOutImageData.get(finalNoOfDays);


                                                Intent fragmentIntent = new Intent(getActivity(), PackListActivity.class);
                                                fragmentIntent.putExtra("categoryName", "Your diet plan");
                                                fragmentIntent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                                fragmentIntent.putExtra("dateClicked", finalNoOfDays);
                                                fragmentIntent.putExtra("startDate", finalStartDate2);
                                                fragmentIntent.putExtra("categorysize", categorysize);
                                                fragmentIntent.putExtra("youorallworkout", "you");
                                                fragmentIntent.putExtra("pack_extra", newRecipeData);
                                                fragmentIntent.putExtra("pack_data", workOutImageData);

                                                getActivity().startActivity(fragmentIntent);

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // create is called before show so the dialog is built before it is
                        // displayed.
                        md.create();
                        md.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    try {
                        // The ad could not be shown, so the plan opens directly with the same
                        // extras as after a dismissal.
                        if (workOutImageData.get(finalNoOfDays).isPremium.trim().equals("true")) {
                            for (int j = 0; j <= workOutImageData.size(); j++) {
                                if (j == sharedPreferences.getInt("categoryPosition", 0)) {
                                    NewRecipeData newRecipeData = workOutImageData.get(finalNoOfDays);


                                    Intent fragmentIntent = new Intent(getActivity(), PackListActivity.class);
                                    fragmentIntent.putExtra("categoryName", "Your diet plan");
                                    fragmentIntent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                    fragmentIntent.putExtra("dateClicked", finalNoOfDays);
                                    fragmentIntent.putExtra("startDate", finalStartDate2);
                                    fragmentIntent.putExtra("categorysize", categorysize);
                                    fragmentIntent.putExtra("youorallworkout", "you");
                                    fragmentIntent.putExtra("pack_extra", newRecipeData);
                                    fragmentIntent.putExtra("pack_data", workOutImageData);
                                    fragmentIntent.putExtra("itemPremium", true);

                                    getActivity().startActivity(fragmentIntent);

                                }
                            }
                        } else {
                            for (int j = 0; j <= workOutImageData.size(); j++) {
                                if (j == sharedPreferences.getInt("categoryPosition", 0)) {
                                    NewRecipeData newRecipeData = workOutImageData.get(finalNoOfDays);

                                    Intent fragmentIntent = new Intent(getActivity(), PackListActivity.class);
                                    fragmentIntent.putExtra("categoryName", "Your diet plan");
                                    fragmentIntent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                    fragmentIntent.putExtra("dateClicked", finalNoOfDays);
                                    fragmentIntent.putExtra("startDate", finalStartDate2);
                                    fragmentIntent.putExtra("categorysize", categorysize);
                                    fragmentIntent.putExtra("youorallworkout", "you");
                                    fragmentIntent.putExtra("pack_extra", newRecipeData);
                                    fragmentIntent.putExtra("pack_data", workOutImageData);

                                    getActivity().startActivity(fragmentIntent);

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    try {
                        Bundle params = new Bundle();
                        // Logs the language code from the store named after the package, whereas
                        // the other events log the device locale.
                        params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("FullScreenAdShownNewYou", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // An ad shows only when one is loaded, adShowCounter is at least 3, "showAds" is true and
        // none of the four purchase flags is set. Showing resets the counter to 1 and leaves
        // navigation to the callbacks above. Otherwise the counter rises by one and the plan opens
        // at once.
        if ((mInterstitialAd != null) && (sharedPreferences.getInt("adShowCounter", 0) >= 3) &&
                sharedPreferences.getBoolean("showAds", false) && !sharedPreferences.getBoolean("purchased", false)
                && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)
                && !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
            int counter = 1;
            sharedPreferences.edit().putInt("adShowCounter", counter).apply();

            mInterstitialAd.show(getActivity());

        } else {
            // Each click that does not show an ad raises the counter. The check after this branch
            // keeps it from growing past 3.
            int counter = sharedPreferences.getInt("adShowCounter", 0);
            counter += 1;
            sharedPreferences.edit().putInt("adShowCounter", counter).apply();
            try {
                if (workOutImageData.get(finalNoOfDays).isPremium.trim().equals("true")) {
                    for (int j = 0; j <= workOutImageData.size(); j++) {
                        if (j == sharedPreferences.getInt("categoryPosition", 0)) {
                            NewRecipeData newRecipeData = workOutImageData.get(finalNoOfDays);

                            Intent fragmentIntent = new Intent(getActivity(), PackListActivity.class);
                            fragmentIntent.putExtra("categoryName", "Your diet plan");
                            fragmentIntent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                            fragmentIntent.putExtra("dateClicked", finalNoOfDays);
                            fragmentIntent.putExtra("startDate", finalStartDate2);
                            fragmentIntent.putExtra("categorysize", categorysize);
                            fragmentIntent.putExtra("youorallworkout", "you");
                            fragmentIntent.putExtra("pack_extra", newRecipeData);
                            fragmentIntent.putExtra("pack_data", workOutImageData);
                            fragmentIntent.putExtra("itemPremium", true);

                            getActivity().startActivity(fragmentIntent);

                        }
                    }
                } else {
                    for (int j = 0; j <= workOutImageData.size(); j++) {
                        if (j == sharedPreferences.getInt("categoryPosition", 0)) {
                            NewRecipeData newRecipeData = workOutImageData.get(finalNoOfDays);


                            Intent fragmentIntent = new Intent(getActivity(), PackListActivity.class);
                            fragmentIntent.putExtra("categoryName", "Your diet plan");
                            fragmentIntent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                            fragmentIntent.putExtra("dateClicked", finalNoOfDays);
                            fragmentIntent.putExtra("startDate", finalStartDate2);
                            fragmentIntent.putExtra("categorysize", categorysize);
                            fragmentIntent.putExtra("youorallworkout", "you");
                            fragmentIntent.putExtra("pack_extra", newRecipeData);
                            fragmentIntent.putExtra("pack_data", workOutImageData);

                            getActivity().startActivity(fragmentIntent);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any counter value of 4 or more goes back to 1. Trace from 0: clicks give 1, 2 and 3; the
        // fourth click shows an ad if every condition holds and resets to 1. Otherwise it reaches
        // 4 and is reset here to 1, starting a new cycle.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
            int counter = 1;
            sharedPreferences.edit().putInt("adShowCounter", counter).apply();
        }

    }

    public void homeWorkoutJson() {
        //method to get Json for homeworkouts.

        try {
            // The language code comes from the store named after the package and defaults to "en".
            String yetUrl = "https://api.example/walking-running-jogging-cycling/get-plans-combined-api.php?type=home&page=you&lang=" + getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            mBaseValues.get_asyncObj().get(yetUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonval = new String(responseBody);
                        // A non-empty body is cached as it arrives, without a JSON check, and the
                        // list is rebuilt. An empty body hides the section. Failures are ignored,
                        // so the cached state stays as it was.
                        if (!jsonval.equals("")) {
                            sharedPreferences.edit().putString("homeWorkoutsjsonval", "" + jsonval).apply();
                            workoutHomeHead.setVisibility(View.VISIBLE);
                            workoutSubHead.setVisibility(View.VISIBLE);
                            workoutRecyclerView.setVisibility(View.VISIBLE);


                            // Rebuilding also replaces workoutHomeAdapter, so it picks up an
                            // interstitial that finished loading after the first setup.
                            setWorkoutRecycleView();
                        } else {
                            workoutHomeHead.setVisibility(View.GONE);
                            workoutSubHead.setVisibility(View.GONE);
                            workoutRecyclerView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the "ketoPraveenaStories" cache is always refreshed, but the response is parsed
     * at once only when nothing was cached before. Otherwise the new stories appear on the next
     * view creation. Failures leave the cache untouched.
     */
    void getPraveenaStoriesData(String url) {
        try {
            Log.e("adffaeas", url);
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String jsonval = new String(response);
                        if (sharedPreferences.getString("ketoPraveenaStories", "").equals("")) {
                            sharedPreferences.edit().putString("ketoPraveenaStories", jsonval).apply();
                            parsePaveenaStories(jsonval);
                        }
                        sharedPreferences.edit().putString("ketoPraveenaStories", jsonval).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void supplementaryDietJson() {
        //method to get Json for supplementary diet.

        try {
            // Unlike the other feeds, the language here is fixed in the URL rather than read from
            // preferences.
            String yetUrl = "https://api.example/csv-to-api/data-api.php?lang=en";
            yetUrl = yetUrl + mBaseValues.append_UrlParameters();
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                yetUrl = (yetUrl + "&appname=" + sharedPreferences.getString("currentDataPlan", ""));
            }
            Log.d("supdatas", "url: " + yetUrl);
            mBaseValues.get_asyncObj().get(yetUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonval = new String(responseBody);
                        // The same first-time-only rendering as the stories feed. The response is
                        // parsed immediately only when no cache exists and is then stored. An
                        // empty body changes nothing, and failures are ignored.
                        if (!jsonval.equals("")) {
                            if (sharedPreferences.getString("supplementaryDietjsonval", "").equals("")) {
                                parseSupplementaryDiet(jsonval);
                            }
                            sharedPreferences.edit().putString("supplementaryDietjsonval", "" + jsonval).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseSupplementaryDiet(String jsonval) {
        try {
            // Picks one entry from the array as the day's meals, using homeWorkoutDayCount modulo
            // the array length, so the meals cycle through the array. Example: a count of 10 with
            // 7 entries picks index 3. An empty array shows nothing and changes nothing.
            JSONArray jsonArray = (new JSONArray(jsonval));
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(sharedPreferences.getInt("homeWorkoutDayCount", 0) % jsonArray.length());
                String breakfast = "";
                String lunch = "";
                String dinner = "";
                String bf_quantity = "", bf_desc = "", bf_image = "";
                String lh_quantity = "", lh_desc = "", lh_image = "";
                String dh_quantity = "", dh_desc = "", dh_img = "";
                ArrayList<SupplementaryHomeData> supplimentaryData = new ArrayList<SupplementaryHomeData>();
                if (jsonObject.has("breakfast")) {
                    if (jsonObject.getJSONObject("breakfast").has("name")) {
                        breakfast = jsonObject.getJSONObject("breakfast").getString("name");
                    }
                    if (jsonObject.getJSONObject("breakfast").has("quantity")) {
                        bf_quantity = jsonObject.getJSONObject("breakfast").getString("quantity");
                    }
                    if (jsonObject.getJSONObject("breakfast").has("desc")) {
                        bf_desc = jsonObject.getJSONObject("breakfast").getString("desc");
                    }
                    if (jsonObject.getJSONObject("breakfast").has("image")) {
                        bf_image = jsonObject.getJSONObject("breakfast").getString("image");
                    }
                    // The inserts at fixed positions 0, 1 and 2 require the earlier meals to be
                    // present. If breakfast is absent, inserting lunch at 1 into the empty list
                    // throws, and the catch hides the short text without binding the list.
                    supplimentaryData.add(0, new SupplementaryHomeData("breakfast", breakfast, bf_quantity, bf_desc, bf_image));
                }
                // a field missing from a later meal keeps the previous meal's value
                lunch = breakfast;
                // Lunch's quantity, desc and image start from breakfast's values and are
                // overwritten only by keys present in the lunch object.
                lh_quantity = bf_quantity;
                lh_desc = bf_desc;
                lh_image = bf_image;
                if (jsonObject.has("lunch")) {
                    if (jsonObject.getJSONObject("lunch").has("name")) {
                        lunch = jsonObject.getJSONObject("lunch").getString("name");
                    }
                    if (jsonObject.getJSONObject("lunch").has("quantity")) {
                        lh_quantity = jsonObject.getJSONObject("lunch").getString("quantity");
                    }
                    if (jsonObject.getJSONObject("lunch").has("desc")) {
                        lh_desc = jsonObject.getJSONObject("lunch").getString("desc");
                    }
                    if (jsonObject.getJSONObject("lunch").has("image")) {
                        lh_image = jsonObject.getJSONObject("lunch").getString("image");
                    }
                    supplimentaryData.add(1, new SupplementaryHomeData("lunch", lunch, lh_quantity, lh_desc, lh_image));
                }
                if (jsonObject.has("dinner")) {
                    if (jsonObject.getJSONObject("dinner").has("name")) {
                        dinner = jsonObject.getJSONObject("dinner").getString("name");
                    } else {
                        // Dinner fields missing from its object take lunch's values, which may in
                        // turn have come from breakfast.
                        dinner = lunch;
                    }

                    if (jsonObject.getJSONObject("dinner").has("quantity")) {
                        dh_quantity = jsonObject.getJSONObject("dinner").getString("quantity");
                    } else {
                        dh_quantity = lh_quantity;
                    }

                    if (jsonObject.getJSONObject("dinner").has("desc")) {
                        dh_desc = jsonObject.getJSONObject("dinner").getString("desc");
                    } else {
                        dh_desc = lh_desc;
                    }

                    if (jsonObject.getJSONObject("dinner").has("image")) {
                        dh_img = jsonObject.getJSONObject("dinner").getString("image");
                    } else {
                        dh_img = lh_image;
                    }
                    supplimentaryData.add(2, new SupplementaryHomeData("dinner", dinner, dh_quantity, dh_desc, dh_img));
                }
                if (jsonObject.has("data")) {
                    if (jsonObject.getJSONObject("data").has("short_text")) {
                        // The short text is shown only during the first pass through the array,
                        // while the count is below its length; after wrapping around it is hidden.
                        // Without a "data" key the text keeps its current visibility.
                        if (sharedPreferences.getInt("homeWorkoutDayCount", 0) < jsonArray.length()) {
                            exerciseShortText.setText(jsonObject.getJSONObject("data").getString("short_text"));
                            exerciseShortText.setVisibility(View.VISIBLE);
                        } else {
                            exerciseShortText.setVisibility(View.GONE);
                        }
                    } else {
                        exerciseShortText.setVisibility(View.GONE);
                    }
                }
                setSupplementaryRecycleView(supplimentaryData);
            }


        } catch (Exception e) {
            // Any parse error hides the short text and leaves the supplementary list as it was.
            exerciseShortText.setVisibility(View.GONE);
            e.printStackTrace();
        }


    }
}
