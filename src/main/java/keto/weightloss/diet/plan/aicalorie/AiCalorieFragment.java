/*
 * Logs meals from typed text and shows the stored history as one card per day, with breakfast,
 * lunch and dinner groups and daily calorie, carb, protein and fat totals. Typed text goes from a
 * bottom sheet through navigateTo and getDataFromServer to a food lookup request. A non-empty
 * reply is turned by parseJson into an editable list, and confirming it appends the foods to the
 * day arrays kept as one JSON string under the "AiTrackJsonArray" preference. Entries waiting
 * under "JsonArrayFromWear" are merged the same way by fromWearApp, both when the view is created
 * and when a local "wearDataReload" broadcast arrives while the fragment is resumed. Every write
 * ends with uiHomeAdding, which re-reads the stored string and rebuilds the list, and the
 * "AiTrackSeed" preference records which calendar day the last stored array belongs to.
 */
package keto.weightloss.diet.plan.aicalorie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.aicalorie.data.AICalciumData;
import keto.weightloss.diet.plan.aicalorie.data.AICalorieDayData;
import keto.weightloss.diet.plan.aicalorie.data.AICalorieFoodData;
import keto.weightloss.diet.plan.aicalorie.data.AICalorieTotalData;
import keto.weightloss.diet.plan.aicalorie.data.AICalorieTotalDataAdapter;
import keto.weightloss.diet.plan.aicalorie.data.AICarbohydrateData;
import keto.weightloss.diet.plan.aicalorie.data.AICholesterolData;
import keto.weightloss.diet.plan.aicalorie.data.AIEnergyData;
import keto.weightloss.diet.plan.aicalorie.data.AIFatData;
import keto.weightloss.diet.plan.aicalorie.data.AIProteinData;
import keto.weightloss.diet.plan.aicalorie.data.CalorieFoodServe;
import keto.weightloss.diet.plan.aicalorie.data.LogMealAdapter;
import keto.weightloss.diet.plan.aicalorie.data.LogMealData;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by an activity and used only after onViewCreated, since nearly every method reads
 * sharedPreferences and the views found there. Meal history lives entirely in the preferences
 * string, so each method that changes it writes the whole JSON text back and then calls
 * uiHomeAdding to rebuild the list from that text instead of patching the adapter.
 */
public class AiCalorieFragment extends Fragment {
    FloatingActionButton keyboardButton;
    FloatingActionButton micButton;
    ImageView topMicButton;
    TextView logMealTopButton;
    View layoutView;
    RecyclerView aiCalorieRv;
    /**
     * Source of the HTTP client used by getDataFromServer through get_asyncObj(); when the host is
     * SecondActivity its existing instance is reused, otherwise a fresh one is built in
     * onViewCreated.
     */
    BaseValues mBaseValues;
    /**
     * Point at the total labels of the log sheet most recently opened by parseJson and stay null
     * until one has been shown; they are public, and the sheet's adapter is handed this fragment.
     */
    public TextView caloriesText, carbsText, proteinText, fatText;
    /**
     * Preferences file holding the history under "AiTrackJsonArray", the day marker "AiTrackSeed",
     * pending entries under "JsonArrayFromWear", the stories source and the last question; it is
     * set in onViewCreated, so it is null before then.
     */
    SharedPreferences sharedPreferences;
    LinearLayout noDataLayout;
    TextView voiceData;
    RecyclerView storiesRV;
    ImageView assistantImageView;
    /**
     * True only between onResume and onPause; the broadcast receiver merges pending entries only
     * while it is true, and otherwise leaves them stored for the next onViewCreated.
     */
    boolean fragmentIsVisible=false;
    LocalBroadcastManager localBroadcastManager;

    /**
     * Registers the receiver once per attach rather than once per view, so it keeps listening
     * while the view is destroyed and rebuilt; onDetach removes the same instance, and the two
     * must stay paired or the manager keeps holding a receiver that refers to a detached fragment.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("wearDataReload");
        localBroadcastManager.registerReceiver(onJsonReceived,filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        localBroadcastManager.unregisterReceiver(onJsonReceived);
    }

    /**
     * Acts only on intents whose boolean extra "wearNewData" is true. fragmentIsVisible is tested
     * before sharedPreferences is read, and it turns true only in onResume, after onViewCreated
     * has set sharedPreferences; any other exception is printed and the pending entries simply
     * wait for the next merge.
     */
    private BroadcastReceiver onJsonReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                try {
                    boolean wearNewData = intent.getBooleanExtra("wearNewData", false);
                    Log.d("appopencheck", "wearNewData: "+wearNewData);
                    Log.d("appopencheck", "fragmentIsVisible: "+fragmentIsVisible);
                    if(wearNewData){
                        if(fragmentIsVisible){
                            if(!sharedPreferences.getString("JsonArrayFromWear","").equals("")){
                                fromWearApp();
                            }
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is also kept in layoutView; the views are looked up from the view
        // passed to onViewCreated, which is this same root.
        layoutView = inflater.inflate(R.layout.fragment_ai_calorie, container, false);
        return layoutView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prefers the host SecondActivity's BaseValues; for any other host, or if the cast or
        // field read throws, a new BaseValues is built with a null second argument so the network
        // calls below always have a client object.
        try {
            if (getActivity() instanceof SecondActivity) {
                mBaseValues = ((SecondActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(),null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(),null);
        }

        // Every history key this class reads or writes lives in this one private preferences file,
        // opened by name.
        sharedPreferences = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        micButton = view.findViewById(R.id.micButton);
        topMicButton = view.findViewById(R.id.topMicButton);
        keyboardButton = view.findViewById(R.id.keyboardButton);
        logMealTopButton = view.findViewById(R.id.logMealTopButton);

        aiCalorieRv = view.findViewById(R.id.aiCalorieRv);
        voiceData = view.findViewById(R.id.voiceData);
        storiesRV = view.findViewById(R.id.storiesRV);
        assistantImageView = view.findViewById(R.id.assistantImageView);

        // The stories row is hidden only when no stories string is stored; otherwise it is made
        // visible before parsing, so a string that fails to parse or holds no stories leaves a
        // visible row with no adapter.
        try {
            if(sharedPreferences.getString("ketoPraveenaStories","").equals("")){
                storiesRV.setVisibility(View.GONE);
            }else {
                storiesRV.setVisibility(View.VISIBLE);
                parsePaveenaStories(sharedPreferences.getString("ketoPraveenaStories",""));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        aiCalorieRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a fling is settling and the list can still move further down, a hidden
                // stories row is slid back in with push_down_in. The row is hidden by this class
                // only when no stories string exists, and the same empty-string check here keeps
                // it hidden in that case.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.d("recyclerscroll", "The RecyclerView is not scrolling");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if(recyclerView.canScrollVertically(1)){
                            if(!sharedPreferences.getString("ketoPraveenaStories","").equals("")){
                                if(storiesRV.getVisibility()==View.GONE){
                                    //slide down
                                    try {
                                        Animation slide_down = AnimationUtils.loadAnimation(getContext(),
                                                R.anim.push_down_in);
                                        storiesRV.startAnimation(slide_down);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    storiesRV.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        Log.d("recyclerscroll", "can scroll vertically : " + recyclerView.canScrollVertically(1));
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll (positive dy) hides the assistant avatar. Scrolling up shows
                // it again with a slow slide only when the host package name equals one fixed
                // value; under any other package the avatar stays hidden once a downward scroll
                // has hidden it. A dy of zero only logs.
                if (dy > 0) {
                    assistantImageView.setVisibility(View.GONE);
                } else if (dy < 0) {
                    try {
                        if(getActivity().getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                            assistantImageView.setVisibility(View.VISIBLE);
                            Animation slide = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.push_up_slow);
                            assistantImageView.startAnimation(slide);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("recyclerscroll", "No Vertical Scrolled");
                }
            }
        });


        // An empty history string shows the empty-state layout; anything else is parsed by
        // uiHomeAdding, whose setRecycleView switches the two views back even when the string
        // holds no days.
        if (sharedPreferences.getString("AiTrackJsonArray","").equals("")) {
            aiCalorieRv.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            aiCalorieRv.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            uiHomeAdding();
        }

        // Pending entries are merged on every view creation, so entries saved while the fragment
        // was paused or detached are picked up here even though the broadcast for them was
        // ignored.
        if (!sharedPreferences.getString("JsonArrayFromWear","").equals("")) {
            fromWearApp();
        }

        // The avatar and both mic controls share one behaviour: log an analytics event tagged with
        // the device language, then ask the host SecondActivity to start speech input with a
        // sample prompt. Under any other host the click only logs. The two steps sit in separate
        // try blocks so a failing analytics call never stops the prompt.
        assistantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieAvatarMicClick", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (getActivity() instanceof SecondActivity) {
                        ((SecondActivity)getActivity()).promptSpeechInput(getResources().getString(R.string.say_something_like));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });



        // Same as the avatar click apart from the event name "AICalorieTopMicClick", which keeps
        // the three speech entry points separate in analytics.
        topMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieTopMicClick", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (getActivity() instanceof SecondActivity) {
                        ((SecondActivity)getActivity()).promptSpeechInput(getResources().getString(R.string.say_something_like));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieFabMicClick", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (getActivity() instanceof SecondActivity) {
                        ((SecondActivity)getActivity()).promptSpeechInput(getResources().getString(R.string.say_something_like));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The top text button and the keyboard button both log "AICalorieKeyboardLogMeal" and open
        // the typing sheet, so analytics cannot tell them apart.
        logMealTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieKeyboardLogMeal", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    exerciseList();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieKeyboardLogMeal", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    exerciseList();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Rebuilds the day list from the stored history string, a JSON array of day arrays each
     * holding food objects. For each day it groups foods into breakfast, lunch and dinner by
     * substring of mealType and sums energy, carbohydrate, protein and fat. The whole list is
     * rebuilt from text on every call, and a string that fails to parse leaves the current list
     * untouched.
     */
    public void uiHomeAdding() {
        try {
            ArrayList<AICalorieTotalData> data = new ArrayList<>();
            String jsonString = sharedPreferences.getString("AiTrackJsonArray", "");

            JSONArray jsonArray = new JSONArray(jsonString);
            DecimalFormat decimalFormat = new DecimalFormat("0.##");

            // A day that throws is skipped alone and the rest still show; an entry that throws
            // inside the inner loop is skipped alone, but any nutrients it added to the sums
            // before throwing stay in the day's totals.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    double totalCalories = 0;
                    double totalCarbs = 0;
                    double totalProtein = 0;
                    double totalFat = 0;
                    // Defaults shown when no entry of the day carries that nutrient; otherwise the
                    // unit of the last entry that has it replaces the default, so mixed units
                    // within one day are summed under a single label.
                    String caloriesunit = "KCal";
                    String carbsunit = "G";
                    String proteinunit = "G";
                    String fatunit = "G";
                    JSONArray jsonArray1 = jsonArray.getJSONArray(i);

                    ArrayList<AICalorieFoodData> breakfast = new ArrayList<>();
                    ArrayList<AICalorieFoodData> lunch = new ArrayList<>();
                    ArrayList<AICalorieFoodData> dinner = new ArrayList<>();
                    ArrayList<AICalorieDayData> dayModel = new ArrayList<>();

                    int breakfastCount = 0, lunchCount = 0, dinnerCount = 0;

                    long timeStamp = 0;

                    // Every field is optional: a missing timestamp becomes 0, missing strings
                    // become empty and a missing number becomes 1. The number is stored with the
                    // entry but not applied to the sums, because foods saved from the log sheet
                    // had their amounts multiplied by the count before they were stored.
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        try {
                            JSONObject jsonObject = jsonArray1.getJSONObject(j);
                            long foodTimeStamp;
                            if (jsonObject.has("timestamp")) {
                                foodTimeStamp = jsonObject.getLong("timestamp");
                            }else {
                                foodTimeStamp = 0;
                            }
                            String foodName = "";
                            if (jsonObject.has("food")) {
                                foodName = jsonObject.getString("food");
                            }

                            String mealType = "";
                            if (jsonObject.has("mealType")) {
                                mealType = jsonObject.getString("mealType");

                            }

                            int number = 1;
                            if (jsonObject.has("number")) {
                                number = jsonObject.getInt("number");

                            }

                            String foodId = "";
                            if (jsonObject.has("food_id")) {
                                foodId = jsonObject.getString("food_id");

                            }

                            String uniqueName = "";
                            if (jsonObject.has("uniqueName")) {
                                uniqueName = jsonObject.getString("uniqueName");

                            }

                            String image_url = "";
                            if (jsonObject.has("image-url")) {
                                image_url = jsonObject.getString("image-url");

                            }

                            CalorieFoodServe calorieFoodServe = null;

                            if (jsonObject.has("foodServe")) {
                                JSONObject foodServe = jsonObject.getJSONObject("foodServe");

                                AICalciumData aiCalciumData = null;
                                if (foodServe.has("Calcium, Ca")) {
                                    String amaountCalcium = decimalFormat.format(foodServe.getJSONObject("Calcium, Ca").getInt("amount"));
                                    String unitCalcim = foodServe.getJSONObject("Calcium, Ca").getString("unit");
                                    aiCalciumData = new AICalciumData(amaountCalcium, unitCalcim);
                                }

                                AICarbohydrateData aiCarbohydrateData = null;
                                if (foodServe.has("Carbohydrate, by difference")) {
                                    String amaountCarbohydrate = decimalFormat.format(foodServe.getJSONObject("Carbohydrate, by difference").getDouble("amount"));
                                    String unitCarbohydrate = foodServe.getJSONObject("Carbohydrate, by difference").getString("unit");
                                    aiCarbohydrateData = new AICarbohydrateData(amaountCarbohydrate, unitCarbohydrate);
                                    // Only carbohydrate, energy, protein and fat feed the day
                                    // totals; calcium and cholesterol are formatted for the entry
                                    // but not summed. Example: entries with energy 250.5 and 120
                                    // give 370.5, shown with the unit of the last of them.
                                    totalCarbs = totalCarbs + foodServe.getJSONObject("Carbohydrate, by difference").getDouble("amount");
                                    carbsunit = aiCarbohydrateData.getUnit();
                                }

                                AICholesterolData aiCholesterolData = null;
                                if (foodServe.has("Cholesterol")) {
                                    String amaountCholesterol = decimalFormat.format(foodServe.getJSONObject("Cholesterol").getDouble("amount"));
                                    String unitCholesterol = foodServe.getJSONObject("Cholesterol").getString("unit");
                                    aiCholesterolData = new AICholesterolData(amaountCholesterol, unitCholesterol);
                                }

                                AIEnergyData aiEnergyData = null;
                                if (foodServe.has("Energy")) {
                                    String amaountEnergy = decimalFormat.format(foodServe.getJSONObject("Energy").getDouble("amount"));
                                    String unitEnergy = foodServe.getJSONObject("Energy").getString("unit");
                                    aiEnergyData = new AIEnergyData(amaountEnergy, unitEnergy);
                                    totalCalories = totalCalories + foodServe.getJSONObject("Energy").getDouble("amount");
                                    caloriesunit = aiEnergyData.getUnit();
                                }

                                AIProteinData aiProteinData = null;
                                if (foodServe.has("Protein")) {
                                    String amaountProtein = decimalFormat.format(foodServe.getJSONObject("Protein").getDouble("amount"));
                                    String unitProtein = foodServe.getJSONObject("Protein").getString("unit");
                                    aiProteinData = new AIProteinData(amaountProtein, unitProtein);
                                    totalProtein = totalProtein + foodServe.getJSONObject("Protein").getDouble("amount");
                                    proteinunit = aiProteinData.getUnit();
                                }

                                AIFatData aiFatData = null;
                                if (foodServe.has("Total lipid (fat)")) {
                                    String amaountfat = decimalFormat.format(foodServe.getJSONObject("Total lipid (fat)").getDouble("amount"));
                                    String unitfat = foodServe.getJSONObject("Total lipid (fat)").getString("unit");
                                    aiFatData = new AIFatData(amaountfat, unitfat);
                                    totalFat = totalFat + foodServe.getJSONObject("Total lipid (fat)").getDouble("amount");
                                    fatunit = aiFatData.getUnit();
                                }
                                calorieFoodServe = new CalorieFoodServe(aiCalciumData, aiCarbohydrateData, aiCholesterolData, aiEnergyData, aiProteinData, aiFatData);
                            }

                            // the day's date comes from the last food entry that parsed
                            timeStamp = foodTimeStamp;
                            AICalorieFoodData aiCalorieFoodData = new AICalorieFoodData(foodTimeStamp,foodName, mealType, number, foodId, uniqueName, image_url, calorieFoodServe);
                            // The three checks are independent substring tests after lowercasing,
                            // so "Breakfast" and "late breakfast" both count as breakfast, a type
                            // naming two meals lands in both groups, and a type naming none is
                            // still summed into the totals but shown in no group.
                            if (mealType.toLowerCase().trim().contains("breakfast")) {
                                breakfastCount++;
                                breakfast.add(aiCalorieFoodData);
                            }
                            if (mealType.toLowerCase().trim().contains("lunch")) {
                                lunchCount++;
                                lunch.add(aiCalorieFoodData);
                            }
                            if (mealType.toLowerCase().trim().contains("dinner")) {
                                dinnerCount++;
                                dinner.add(aiCalorieFoodData);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Each group is titled with the upper-cased mealType of its first entry, so
                    // "late breakfast" gives "LATE BREAKFAST", and groups always appear in
                    // breakfast, lunch, dinner order regardless of the order the foods were
                    // logged.
                    if (breakfastCount > 0) {
                        String breakfast_DATA = breakfast.get(0).getMealType().toUpperCase();
                        AICalorieDayData breakfastCal_Data = new AICalorieDayData(breakfast_DATA, breakfast);
                        dayModel.add(breakfastCal_Data);
                    }

                    if (lunchCount > 0) {
                        String lunch_DATA = lunch.get(0).getMealType().toUpperCase();
                        AICalorieDayData lunchCal_Data = new AICalorieDayData(lunch_DATA, lunch);
                        dayModel.add(lunchCal_Data);
                    }

                    if (dinnerCount > 0) {
                        String dinner_DATA = dinner.get(0).getMealType().toUpperCase();
                        AICalorieDayData dinnerCal_Data = new AICalorieDayData(dinner_DATA, dinner);
                        dayModel.add(dinnerCal_Data);
                    }

                    // A day with no parsable entry keeps a timestamp of 0 and is labelled with the
                    // epoch start in local time. DecimalFormat "0.##" drops trailing zeros and
                    // keeps at most two decimals, so 12.0 shows as "12" and 370.456 as "370.46".
                    Calendar dayCalendar = Calendar.getInstance(Locale.getDefault());
                    dayCalendar.setTimeInMillis(timeStamp);
                    AICalorieTotalData aiCalorieTotalData = new AICalorieTotalData(dayModel, decimalFormat.format(totalCalories) + " " + caloriesunit, decimalFormat.format(totalCarbs) + " " + carbsunit, decimalFormat.format(totalProtein) + " " + proteinunit, decimalFormat.format(totalFat) + " " + fatunit, DateFormat.format("MMM dd", dayCalendar).toString());
                    data.add(aiCalorieTotalData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Runs once after every day has been processed; the list is built oldest first, as
            // stored, and reversed inside setRecycleView.
            setRecycleView(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the bottom sheet where a meal is typed. Both the Log button and the keyboard's Done
     * action test the trimmed text, pass the untrimmed text to navigateTo when it is not blank,
     * and dismiss the sheet either way, so blank input simply closes it.
     */
    public void exerciseList() {

        try {
            BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_calorie, null);
            View closeButton = view.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            EditText editText = view.findViewById(R.id.mealLogEditText);
            View logMealButton = view.findViewById(R.id.logMealButton);
            logMealButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!editText.getText().toString().trim().equals("")) {
                            navigateTo(editText.getText().toString());
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Returning true consumes the Done action; any other editor action returns false and
            // keeps its default handling.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            InputMethodManager imm = (InputMethodManager) textView.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!textView.getText().toString().trim().equals("")) {
                            navigateTo(textView.getText().toString());
                        }
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            dialog.setContentView(view);
            dialog.show();
            // Focus and the soft keyboard are requested 200 ms after show(), once the sheet's
            // window exists; with SHOW_IMPLICIT the system may decline to show the keyboard.
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            editText.requestFocus();
                            InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imgr.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 200);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the caller's list in place so the newest day, stored last, appears first; callers
     * must not rely on their list's order afterwards. A new adapter replaces the old one on each
     * call, and the empty-state layout is hidden even when the list is empty.
     */
    public void setRecycleView(ArrayList<AICalorieTotalData> data) {
        aiCalorieRv.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        aiCalorieRv.setHasFixedSize(true);
        aiCalorieRv.setItemViewCacheSize(20);
        aiCalorieRv.setDrawingCacheEnabled(true);
        aiCalorieRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        aiCalorieRv.setLayoutManager(linearLayoutManager);
        Collections.reverse(data);
        AICalorieTotalDataAdapter aiCalorieTotalDataAdapter = new AICalorieTotalDataAdapter(getContext(), data);
        aiCalorieRv.setAdapter(aiCalorieTotalDataAdapter);
    }

    /**
     * Turns the typed text into the lookup query. "&" is spelled out before encoding and the
     * changed text also becomes the question sent to analytics: "eggs & toast" becomes "eggs and
     * toast", encoded as "eggs+and+toast" because URLEncoder turns spaces into plus signs. An
     * encoding failure is printed and no request is sent.
     */
    public void navigateTo(String data) {
        try {
            try {
                if (data.contains("&")) {
                    data = data.replace("&", "and");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String idUrl;

            idUrl = "https://calorie-api.example/getFood?q=" + URLEncoder.encode(data, StandardCharsets.UTF_8.name());
            getDataFromServer(idUrl, data, getContext());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a loading sheet and fetches the lookup result. The sheet switches between three
     * panels: loading, no internet with Retry, and no data. A reply with a non-empty "Packet"
     * array closes the sheet and hands the parsed object to parseJson; an empty one shows the
     * no-data panel, logs the question to analytics and closes the sheet after 1.5 seconds.
     */
    public void getDataFromServer(String idUrl, String question, Context mContext) {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_calorie_loading, null);
            final RelativeLayout noInternetLayout = view.findViewById(R.id.noInternetLayout);
            final RelativeLayout loadingLayout = view.findViewById(R.id.loadingLayout);
            final RelativeLayout noDataMessage = view.findViewById(R.id.noDataMessage);

            Button retryButton = view.findViewById(R.id.retryButton);
            ImageView closeButton = view.findViewById(R.id.closeLoadingButton);
            TextView loadingText=view.findViewById(R.id.loadingTextView);
            try {
                Random random=new Random();
                // nextInt(4) yields 0 to 3; the first three pick a specific wording and 3 falls to
                // the generic loading text, so each wording appears about a quarter of the time.
                int loadingState = random.nextInt(4);
                if(loadingState==0){
                    loadingText.setText(getResources().getString(R.string.detecting));
                }else if(loadingState==1){
                    loadingText.setText(getResources().getString(R.string.understanding));
                }else if(loadingState==2){
                    loadingText.setText(getResources().getString(R.string.processing));
                }else {
                    loadingText.setText(getResources().getString(R.string.loading));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry checks connectivity again and, if still offline, keeps the no-internet
                    // panel instead of starting a request; when online it repeats the same request
                    // with the same handling as the first attempt.
                    if (isOnline(mContext)) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                        noDataMessage.setVisibility(View.GONE);
                        mBaseValues.get_asyncObj().get(getActivity(), idUrl, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                try {

                                    JSONObject jsonObject = new JSONObject(new String(response));

                                    // Mirrors the first-attempt handler below, so a change to one
                                    // has to be made to both.
                                    if (jsonObject.getJSONArray("Packet").length() == 0) {
                                        try {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("language", Locale.getDefault().getLanguage());
                                            bundle.putString("question", question);
                                            FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieLogMealNoDataFromServer", bundle);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        Log.d("thepremiumval", "Sorry no data ");
                                        loadingLayout.setVisibility(View.GONE);
                                        noInternetLayout.setVisibility(View.GONE);
                                        noDataMessage.setVisibility(View.VISIBLE);

                                        try {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 1500);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        parseJson(jsonObject);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            }
                        });
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        noDataMessage.setVisibility(View.GONE);
                    }
                }
            });

            // The first attempt runs only when online; otherwise the no-internet panel is shown
            // and only Retry can start a request. The request is issued before the sheet is shown,
            // and its result is applied to panels that already exist in the inflated view.
            if (isOnline(mContext)) {
                loadingLayout.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                noDataMessage.setVisibility(View.GONE);
                mBaseValues.get_asyncObj().get(getActivity(), idUrl, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {

                            // The body is decoded with the default charset; a body that is not
                            // JSON, or has no "Packet" array, throws and is only printed, so the
                            // loading panel stays until the user closes the sheet.
                            JSONObject jsonObject = new JSONObject(new String(response));

                            if (jsonObject.getJSONArray("Packet").length() == 0) {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", Locale.getDefault().getLanguage());
                                    bundle.putString("question", question);
                                    FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieLogMealNoDataFromServer", bundle);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                Log.d("thepremiumval", "Sorry no data ");
                                loadingLayout.setVisibility(View.GONE);
                                noInternetLayout.setVisibility(View.GONE);
                                noDataMessage.setVisibility(View.VISIBLE);

                                try {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 1500);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                parseJson(jsonObject);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } else {
                noDataMessage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }

            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a lookup reply into an editable list of foods. Each name in EsseResponse.food becomes
     * one object with a shared timestamp, a meal type, a count and, when a Packet item has the
     * same unique name, its id, image and nutrients. The totals and list are then shown in a sheet
     * whose Log button saves the edited foods; nothing is stored unless that button is pressed.
     */
    public void parseJson(JSONObject jsonObject) {
        try {
            String question = "";
            // One timestamp and one Calendar are taken up front, so all foods of one reply share a
            // time and the hour-based meal guess uses the moment the reply was parsed.
            long timestamp = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            // The question is kept under "recentQuestin" and shown at the top of the sheet;
            // without "Q" it stays empty.
            if (jsonObject.has("Q")) {
                question = jsonObject.getString("Q");
                sharedPreferences.edit().putString("recentQuestin",jsonObject.getString("Q")).apply();
            }

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                bundle.putString("question", question);
                FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieSuccessLogMeal", bundle);
            }catch (Exception e){
                e.printStackTrace();
            }

            // A one-element array so the Log button's anonymous listener can replace the history
            // array it holds, which it could not do with a plain local variable.
            JSONArray[] AiTrackJsonArray = {new JSONArray()};
            JSONArray dayJsonArray = new JSONArray();
            if (jsonObject.has("EsseResponse")) {
                JSONObject esseResponseJson = jsonObject.getJSONObject("EsseResponse");
                JSONArray packetJsonArray = jsonObject.getJSONArray("Packet");

                if (esseResponseJson.has("food")) {
                    JSONArray foodArray = esseResponseJson.getJSONArray("food");
                    for (int i = 0; i < foodArray.length(); i++) {

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("timestamp",timestamp);
                        jsonObject1.put("food", foodArray.getString(i));
                        String foodName = foodArray.getString(i);
                        if (esseResponseJson.has("mealType")) {
                            JSONArray mealTypeArray = esseResponseJson.getJSONArray("mealType");
                            // With no meal types given, the type follows the local hour: before 12
                            // is breakfast, 12 to 17 is lunch, 18 and later is dinner, so a reply
                            // parsed at 14:30 is logged as lunch.
                            if (mealTypeArray.length() == 0) {
                                int hours = cal.get(Calendar.HOUR_OF_DAY);
                                if (hours < 12) {
                                    jsonObject1.put("mealType", "breakfast");
                                } else if (hours < 18) {
                                    jsonObject1.put("mealType", "lunch");
                                } else {
                                    jsonObject1.put("mealType", "dinner");
                                }

                            } else {
                                // Given types pair with foods by index. When the counts differ,
                                // foods past the end of the type list reuse its last type: for
                                // foods a, b, c and types breakfast, lunch, food c gets lunch.
                                // Types beyond the number of foods are ignored.
                                if (mealTypeArray.length() == foodArray.length()) {
                                    jsonObject1.put("mealType", mealTypeArray.getString(i));
                                } else {
                                    try {
                                        if (i < mealTypeArray.length()) {
                                            jsonObject1.put("mealType", mealTypeArray.getString(i));
                                        } else {
                                            jsonObject1.put("mealType", mealTypeArray.getString(mealTypeArray.length() - 1));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // The count is read from the qtyFood entry at the same index and
                            // defaults to 1. Meal type and count are both written only when
                            // EsseResponse has a "mealType" key; without it, or with a shorter
                            // qtyFood array, a later read throws and parseJson ends without
                            // showing a sheet.
                            JSONObject quantity_data = esseResponseJson.getJSONArray("qtyFood").getJSONObject(i);
                            if (quantity_data.has("number")) {
                                jsonObject1.put("number", quantity_data.getInt("number"));
                            } else {
                                jsonObject1.put("number", 1);
                            }

                        }

                        // Compares this food with every Packet item by trimmed unique name; when
                        // several match, the last one's fields overwrite earlier ones, and when
                        // none match the food gets no nutrients and is left out of the totals and
                        // the sheet's list.
                        for (int j = 0; j < packetJsonArray.length(); j++) {
                            JSONObject jsonObject2 = packetJsonArray.getJSONObject(j);

                            if (jsonObject2.has("uniqueName") && jsonObject2.getString("uniqueName").trim().equals(foodName.trim())) {

                                jsonObject1.put("uniqueName", jsonObject2.getString("uniqueName"));

                                if (jsonObject2.has("food-id")) {
                                    jsonObject1.put("food_id", jsonObject2.getString("food-id"));
                                }

                                if (jsonObject2.has("image-url")) {
                                    jsonObject1.put("image-url", jsonObject2.getString("image-url"));
                                }

                                if (jsonObject2.has("foodData")) {
                                    JSONObject quantity_data = jsonObject2.getJSONObject("foodData");
                                    if (quantity_data.has("foodServe")) {
                                        try {
                                            JSONObject foodServe = quantity_data.getJSONObject("foodServe");
                                            String energy_mesurement = foodServe.getJSONObject("Energy").getString("unit").trim();

                                            // energy given in kJ is converted to kcal
                                            if (energy_mesurement.equalsIgnoreCase("kj")) {
                                                quantity_data.getJSONObject("foodServe").getJSONObject("Energy").put("unit", "KCAL");
                                                // Example: 418.4 kJ divided by 4.184 gives 100 kcal.
                                                // The Packet item's own Energy object is rewritten
                                                // in place before it is put into the food object,
                                                // and any error here, such as a missing Energy
                                                // entry, stores the nutrients unconverted.
                                                double amount = (quantity_data.getJSONObject("foodServe").getJSONObject("Energy").getDouble("amount"));
                                                double updateAmoutnt = (amount / 4.184);
                                                quantity_data.getJSONObject("foodServe").getJSONObject("Energy").put("amount", updateAmoutnt);
                                                jsonObject1.put("foodServe", quantity_data.getJSONObject("foodServe"));
                                            } else {
                                                jsonObject1.put("foodServe", quantity_data.getJSONObject("foodServe"));
                                            }
                                        } catch (Exception e) {
                                            jsonObject1.put("foodServe", quantity_data.getJSONObject("foodServe"));
                                        }
                                    }
                                }
                            }
                        }
                        // Placed at the food's index, so dayJsonArray keeps the reply's food
                        // order.
                        dayJsonArray.put(i, jsonObject1);
                    }

                    // Totals multiply each food's per-serving amount by its count, so two servings
                    // at 78 kcal add 156. Every food with nutrients must have energy,
                    // carbohydrate, protein and fat, or a read throws and no sheet appears; the
                    // units shown come from the last such food.
                    double totalCalories = 0, totalCarbs = 0, totalProtein = 0, totalFat = 0;
                    String totalCalorieUnit = "", totalCarbUnit = "", totalProteinUnit = "", totalFatUnit = "";

                    ArrayList<LogMealData> data = new ArrayList<>();

                    for (int i = 0; i < dayJsonArray.length(); i++) {

                        if (dayJsonArray.getJSONObject(i).has("foodServe")) {
                            double caloriesValue = dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Energy").getDouble("amount");
                            int number = dayJsonArray.getJSONObject(i).getInt("number");
                            totalCarbs = totalCarbs + (dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Carbohydrate, by difference").getDouble("amount") * dayJsonArray.getJSONObject(i).getInt("number"));
                            totalProtein = totalProtein + (dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Protein").getDouble("amount") * dayJsonArray.getJSONObject(i).getInt("number"));
                            totalFat = totalFat + (dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Total lipid (fat)").getDouble("amount") * dayJsonArray.getJSONObject(i).getInt("number"));
                            totalCalorieUnit = dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Energy").getString("unit");
                            totalCarbUnit = dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Carbohydrate, by difference").getString("unit");
                            totalProteinUnit = dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Protein").getString("unit");
                            totalFatUnit = dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Total lipid (fat)").getString("unit");

                            totalCalories = totalCalories + (caloriesValue * number);
                        }

                    }

                    // The sheet shows the short month-and-day form, which differs from the
                    // day-month-year marker the Log button stores.
                    String currentDate = DateFormat.format("MMM dd", Calendar.getInstance(Locale.getDefault()).getTimeInMillis()).toString();

                    // Each listed food also needs an "image-url"; its LogMealData carries its own
                    // per-serving amounts together with the totals computed above.
                    for (int i = 0; i < dayJsonArray.length(); i++) {
                        if (dayJsonArray.getJSONObject(i).has("foodServe")) {
                            LogMealData foodCal_Data = new LogMealData(dayJsonArray.getJSONObject(i).getString("food"),
                                    dayJsonArray.getJSONObject(i).getString("image-url"),
                                    dayJsonArray.getJSONObject(i).getString("mealType"), dayJsonArray.getJSONObject(i).getInt("number"),
                                    dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Energy").getDouble("amount"),
                                    dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Carbohydrate, by difference").getDouble("amount"),
                                    dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Protein").getDouble("amount"),
                                    dayJsonArray.getJSONObject(i).getJSONObject("foodServe").getJSONObject("Total lipid (fat)").getDouble("amount"),
                                    totalCalories, totalCarbs, totalProtein, totalFat,
                                    currentDate,
                                    totalCalorieUnit, totalCarbUnit, totalProteinUnit, totalFatUnit
                            );
                            data.add(foodCal_Data);
                        }

                    }

                    BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                    View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_calorie_log_meal, null);
                    Button logMealButton = view.findViewById(R.id.logMealButton);
                    RecyclerView dayrv = view.findViewById(R.id.mealRV);

                    TextView questionText = view.findViewById(R.id.questionText);
                    // Kept in the public fields so the latest sheet's total labels stay reachable
                    // through this fragment.
                    caloriesText = view.findViewById(R.id.caloriesText);
                    carbsText = view.findViewById(R.id.carbsText);
                    proteinText = view.findViewById(R.id.proteinText);
                    fatText = view.findViewById(R.id.fatText);
                    TextView dateText = view.findViewById(R.id.dateText);
                    ImageView closeLogButton = view.findViewById(R.id.closeButton);
                    DecimalFormat decimalFormat = new DecimalFormat("0.##");
                    caloriesText.setText(getActivity().getResources().getString(R.string.calories) + ": " + decimalFormat.format(totalCalories) + " " + totalCalorieUnit);
                    carbsText.setText(getActivity().getResources().getString(R.string.carbs) + ": " + decimalFormat.format(totalCarbs) + " " + totalCarbUnit);
                    proteinText.setText(getActivity().getResources().getString(R.string.protein) + ": " + decimalFormat.format(totalProtein) + " " + totalProteinUnit);
                    fatText.setText(getActivity().getResources().getString(R.string.fat) + ": " + decimalFormat.format(totalFat) + " " + totalFatUnit);
                    dateText.setText(currentDate);
                    closeLogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    questionText.setText(question);

                    dayrv.setHasFixedSize(true);
                    dayrv.setItemViewCacheSize(20);
                    dayrv.setDrawingCacheEnabled(true);
                    dayrv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    dayrv.setLayoutManager(linearLayoutManager);
                    // Reversed to list the last food first; the Log button reverses the adapter's
                    // edited list back before comparing it with dayJsonArray.
                    Collections.reverse(data);
                    LogMealAdapter logMealAdapter = new LogMealAdapter(getContext(), data,this,dialog);
                    dayrv.setAdapter(logMealAdapter);

                    // Saves the edited foods: copies the dayJsonArray entries matched to the
                    // adapter's current list, overwrites each copy's count and meal type with the
                    // edited values, scales nutrients by the count, closes the sheet, appends the
                    // foods to today's day array or starts a new one, writes the history back and
                    // rebuilds the home list.
                    logMealButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", Locale.getDefault().getLanguage());
                                FirebaseAnalytics.getInstance(getActivity()).logEvent("AICalorieLogMealAfterEdit", bundle);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                Log.d("newadapt",dayJsonArray.toString());
                                JSONArray listjsonarray = new JSONArray();
                                ArrayList<LogMealData> dataFinal = logMealAdapter.getModifyList();
                                ArrayList<Integer> foodPresentList = new ArrayList<Integer>();
                                Log.d("newadapt", "size: "+dataFinal.size());
                                Collections.reverse(dataFinal);

                                // Fills foodPresentList by comparing each entry's "food" value
                                // with the names in the edited list, marking 1 on a match and 0
                                // otherwise; only entries marked 1 are copied below, appended in
                                // the order of the marks.
                                for(int i=0;i<dayJsonArray.length();i++){
                                    for(int j=0;j<dataFinal.size();j++){
                                        try {
                                            if(dayJsonArray.getJSONObject(i).get("food")==dataFinal.get(j).getFoodName()){
                                                foodPresentList.add(i,1);
                                                break;
                                            }else{
                                                foodPresentList.add(i,0);
                                            }

                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                for(int i=0;i<foodPresentList.size();i++){
                                    Log.d("newadapt", "foodPresentList: "+foodPresentList.get(i));
                                    if(foodPresentList.get(i)==1){
                                        try {
                                            listjsonarray.put(listjsonarray.length(),dayJsonArray.get(i));
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                Log.d("newadapt", "listjsonarray: "+listjsonarray);

                                // Edits are applied by position, so the i-th food of the
                                // re-reversed edited list updates the i-th copied entry, and the
                                // two must hold the same foods in the same order. An index past
                                // the copied entries throws and only that item is skipped.
                                for(int i=0;i<dataFinal.size();i++) {
                                    Log.d("newadapt", "name: "+dataFinal.get(i).getFoodName() + " , num: "+dataFinal.get(i).getNumber());

                                    try {
                                        int number = dataFinal.get(i).getNumber();

                                        listjsonarray.getJSONObject(i).put("number", dataFinal.get(i).getNumber());
                                        listjsonarray.getJSONObject(i).put("mealType", dataFinal.get(i).getMealType());
                                        // nutrient amounts are scaled by the serving count
                                        if (number > 1) {
                                            // A count of 1 leaves the per-serving amounts as they
                                            // are. With a count of 3 and energy 50 the stored
                                            // energy becomes 150, and each of the seven named
                                            // nutrients present is scaled the same way;
                                            // uiHomeAdding later sums these stored amounts without
                                            // multiplying again.
                                            JSONObject food_serve_Obj = listjsonarray.getJSONObject(i).getJSONObject("foodServe");
                                            if (food_serve_Obj.has("Calcium, Ca")) {
                                                JSONObject foodserve_calcium = food_serve_Obj.getJSONObject("Calcium, Ca");
                                                foodserve_calcium.put("amount", number * foodserve_calcium.getDouble("amount"));
                                                food_serve_Obj.put("Calcium, Ca", foodserve_calcium);
                                            }
                                            if (food_serve_Obj.has("Carbohydrate, by difference")) {
                                                JSONObject foodserve_carbohydrate = food_serve_Obj.getJSONObject("Carbohydrate, by difference");
                                                foodserve_carbohydrate.put("amount", number * foodserve_carbohydrate.getDouble("amount"));
                                                food_serve_Obj.put("Carbohydrate, by difference", foodserve_carbohydrate);
                                            }
                                            if (food_serve_Obj.has("Cholesterol")) {
                                                JSONObject foodserve_carbohydrate = food_serve_Obj.getJSONObject("Cholesterol");
                                                foodserve_carbohydrate.put("amount", number * foodserve_carbohydrate.getDouble("amount"));
                                                food_serve_Obj.put("Cholesterol", foodserve_carbohydrate);
                                            }
                                            if (food_serve_Obj.has("Energy")) {
                                                JSONObject foodserve_carbohydrate = food_serve_Obj.getJSONObject("Energy");
                                                foodserve_carbohydrate.put("amount", number * foodserve_carbohydrate.getDouble("amount"));
                                                food_serve_Obj.put("Energy", foodserve_carbohydrate);
                                            }
                                            if (food_serve_Obj.has("Fiber, total dietary")) {
                                                JSONObject foodserve_carbohydrate = food_serve_Obj.getJSONObject("Fiber, total dietary");
                                                foodserve_carbohydrate.put("amount", number * foodserve_carbohydrate.getDouble("amount"));
                                                food_serve_Obj.put("Fiber, total dietary", foodserve_carbohydrate);

                                            }
                                            if (food_serve_Obj.has("Protein")) {
                                                JSONObject foodserve_carbohydrate = food_serve_Obj.getJSONObject("Protein");
                                                foodserve_carbohydrate.put("amount", number * foodserve_carbohydrate.getDouble("amount"));
                                                food_serve_Obj.put("Protein", foodserve_carbohydrate);
                                            }
                                            if (food_serve_Obj.has("Total lipid (fat)")) {
                                                JSONObject foodserve_carbohydrate = food_serve_Obj.getJSONObject("Total lipid (fat)");
                                                foodserve_carbohydrate.put("amount", number * foodserve_carbohydrate.getDouble("amount"));
                                                food_serve_Obj.put("Total lipid (fat)", foodserve_carbohydrate);
                                            }
                                            listjsonarray.getJSONObject(i).put("foodServe", food_serve_Obj);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("newadapt", "updated listjsonarray: "+listjsonarray);


                                Log.d("newadapt", listjsonarray.toString());
                                dialog.dismiss();
                                // The day marker holds day, abbreviated month and year, so it
                                // changes at local midnight and also separates the same day of
                                // different months or years.
                                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                String currentDate = format.format(Calendar.getInstance().getTime());

                                // meals of the same day are appended to the last day entry
                                if (!sharedPreferences.getString("AiTrackJsonArray","").equals("")) {
                                    // When the marker differs from today, a new day array is
                                    // appended and the marker moves to today; with no history yet,
                                    // the copied list itself becomes the first day. In both cases
                                    // the marker is written before the history, each through
                                    // apply().
                                    AiTrackJsonArray[0] = new JSONArray(sharedPreferences.getString("AiTrackJsonArray", ""));

                                    if (sharedPreferences.getString("AiTrackSeed","").equals(currentDate)){
                                        JSONArray arrayJson = AiTrackJsonArray[0].getJSONArray(AiTrackJsonArray[0].length()-1);
                                        for(int i=0;i<listjsonarray.length();i++){
                                            arrayJson.put(arrayJson.length(),listjsonarray.getJSONObject(i));
                                        }
                                        AiTrackJsonArray[0].put(AiTrackJsonArray[0].length()-1,arrayJson);
                                    }else{
                                        sharedPreferences.edit().putString("AiTrackSeed",currentDate).apply();
                                        JSONArray arrayJson = new JSONArray();
                                        for(int i=0;i<listjsonarray.length();i++){
                                            arrayJson.put(arrayJson.length(),listjsonarray.getJSONObject(i));
                                        }
                                        AiTrackJsonArray[0].put(AiTrackJsonArray[0].length(), arrayJson);
                                    }
                                }else {
                                    sharedPreferences.edit().putString("AiTrackSeed",currentDate).apply();
                                    AiTrackJsonArray[0].put(AiTrackJsonArray[0].length(), listjsonarray);
                                }

                                // The whole history is rewritten as one string, and uiHomeAdding
                                // then re-reads that string, so the home list shows exactly what
                                // was stored.
                                sharedPreferences.edit().putString("AiTrackJsonArray", AiTrackJsonArray[0].toString()).apply();
                                uiHomeAdding();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });


                    dialog.setContentView(view);
                    dialog.show();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a JSON object with home.stories and builds one story item per element, using an empty
     * string for any missing id, name, icon, corner image or border colour. Missing keys or an
     * empty array return without touching the row, and a parse error is only printed.
     */
    public void parsePaveenaStories(String data) {
        try {
            if (!data.equals("")) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("home")) {
                    JSONObject dataJson = jsonObject.getJSONObject("home");
                    if (dataJson.has("stories")) {
                        JSONArray storiesArray = dataJson.getJSONArray("stories");
                        if (storiesArray.length() > 0) {
                            ArrayList<PraveenaStoriesData> praveenaStoriesData = new ArrayList<>();
                            for (int i = 0; i < storiesArray.length(); i++) {
                                String id = "";
                                String name = "";
                                String iconUrl = "";
                                String cornerImageUrl = "";
                                String borderColor = "";
                                if (storiesArray.getJSONObject(i).has("id")) {
                                    id = storiesArray.getJSONObject(i).getString("id");
                                }
                                if (storiesArray.getJSONObject(i).has("name")) {
                                    name = storiesArray.getJSONObject(i).getString("name");
                                }
                                if (storiesArray.getJSONObject(i).has("iconUrl")) {
                                    iconUrl = storiesArray.getJSONObject(i).getString("iconUrl");
                                }
                                if (storiesArray.getJSONObject(i).has("cornerImageUrl")) {
                                    cornerImageUrl = storiesArray.getJSONObject(i).getString("cornerImageUrl");
                                }
                                if (storiesArray.getJSONObject(i).has("borderColor")) {
                                    borderColor = storiesArray.getJSONObject(i).getString("borderColor");
                                }
                                praveenaStoriesData.add(i, new PraveenaStoriesData(id, name, iconUrl, cornerImageUrl, borderColor));
                            }
                            setStoriesRecycleView(praveenaStoriesData);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuffles with a Random seeded by the day of the month, so every call on one day gives the
     * same order and the next day gives another; the same list shuffles identically on the 7th of
     * any month. The row scrolls horizontally.
     */
    public void setStoriesRecycleView(ArrayList<PraveenaStoriesData> praveenaStoriesData) {
        try {
//            shuffling data
            long seed = (Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            Collections.shuffle(praveenaStoriesData, new Random(seed));

            storiesRV.setHasFixedSize(true);
            storiesRV.setItemViewCacheSize(20);
            storiesRV.setDrawingCacheEnabled(true);
            storiesRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            storiesRV.setLayoutManager(linearLayoutManager);
            HomeStoriesAdapter homeStoriesAdapter = new HomeStoriesAdapter(getActivity(), praveenaStoriesData);
            storiesRV.setAdapter(homeStoriesAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the active network is connected. If the check itself throws, it returns
     * true, so a request is still attempted.
     */
    public boolean isOnline(Context mContext) {
        boolean status = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            status = netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            status = true;
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Builds but does not show a non-cancelable no-connection dialog. Retry re-checks connectivity
     * and, if still offline, builds and shows a fresh dialog, since pressing a button closes the
     * current one; Cancel finishes the context when it is an Activity. Returns null if building
     * fails, so a caller has to check before calling show().
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final View view) {

        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (!isOnline(mContext)) {
                                    makeAndShowDialogBox(mContext, view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Merges the pending entries stored under "JsonArrayFromWear" into the history, clears the
     * pending string and rebuilds the list. If anything throws, including a pending string that is
     * not a JSON array, the pending string stays in place and is merged again on the next view
     * creation or broadcast.
     */
    public void fromWearApp() {
        try {
            String jsonString = sharedPreferences.getString("JsonArrayFromWear", "");
            JSONArray[] AiTrackJsonArray = {new JSONArray()};

            JSONArray jsonArray = new JSONArray(jsonString);

            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String currentDate = format.format(Calendar.getInstance().getTime());

            if (!sharedPreferences.getString("AiTrackJsonArray","").equals("")) {
                AiTrackJsonArray[0] = new JSONArray(sharedPreferences.getString("AiTrackJsonArray", ""));

                // Same day: an entry is appended only if it has a "log_id" that occurs nowhere in
                // the stored history text, found by plain substring search; entries without a
                // log_id are dropped. The search uses the text read before this loop, so two
                // pending entries sharing a log_id are both appended.
                if (sharedPreferences.getString("AiTrackSeed","").equals(currentDate)){
                    JSONArray arrayJson = AiTrackJsonArray[0].getJSONArray(AiTrackJsonArray[0].length()-1);
                    for(int i=0;i<jsonArray.length();i++){

                        if(jsonArray.getJSONObject(i).has("log_id")) {
                            String log_id = jsonArray.getJSONObject(i).getString("log_id");
                            if(sharedPreferences.getString("AiTrackJsonArray","").contains(log_id)){
                                Log.d("calorepage","already food is logged");
                            }else {
                                arrayJson.put(arrayJson.length(),jsonArray.getJSONObject(i));
                            }
                        }

                    }
                    AiTrackJsonArray[0].put(AiTrackJsonArray[0].length()-1,arrayJson);
                }else{

                    // New day: every pending entry is appended without the log_id check, and the
                    // day array and marker are created only when there is at least one entry.
                    JSONArray arrayJson = new JSONArray();
                    for(int i=0;i<jsonArray.length();i++){
                        arrayJson.put(arrayJson.length(),jsonArray.getJSONObject(i));
                    }
                    if(arrayJson.length()>0) {
                        sharedPreferences.edit().putString("AiTrackSeed", currentDate).apply();
                        AiTrackJsonArray[0].put(AiTrackJsonArray[0].length(), arrayJson);
                    }
                }
            }else {
                // No history yet: the pending array becomes the first day even when it is empty,
                // and the marker is set to today.
                sharedPreferences.edit().putString("AiTrackSeed",currentDate).apply();
                AiTrackJsonArray[0].put(AiTrackJsonArray[0].length(), jsonArray);
            }

            sharedPreferences.edit().putString("AiTrackJsonArray", AiTrackJsonArray[0].toString()).apply();
            // Cleared only after the merged history has been written, so a failure earlier in the
            // method keeps the pending entries.
            sharedPreferences.edit().putString("JsonArrayFromWear", "").apply();
            uiHomeAdding();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            // Opens the gate the broadcast receiver checks, before super.onResume runs.
            fragmentIsVisible=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        try {
            // Closes the gate, so broadcasts arriving while paused leave entries pending until a
            // later broadcast while resumed or the next onViewCreated.
            fragmentIsVisible=false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }
}
