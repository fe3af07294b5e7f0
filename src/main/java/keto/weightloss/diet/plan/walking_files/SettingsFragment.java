/*
 * Builds the app's settings screen and reacts to taps on its cards. onCreateView inflates the
 * layout, reads flags from the "prefs.xml" preferences to set labels and visibility, and attaches
 * one click handler per card; most handlers write a preference or start another activity. Login,
 * logout and backup all launch SyncLoginActivity through the one ActivityResultLauncher field, and
 * its callback redraws the login-dependent views from the current FirebaseAuth user. The flag
 * isAutoLoginAndBackupRequested carries a "turn backup on once logged in" request from the backup
 * card to that callback. onResume runs on every return to the screen and re-syncs the login card,
 * backup card and delete-data button.
 */
package keto.weightloss.diet.plan.walking_files;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.zenrarel.activities.SyncLoginActivity;
import com.zenrarel.activities.UserDataDeleteActivity;
import com.zenrarel.service.DbOperation;
import com.zenrarel.utils.AppPref;
import com.zenrarel.utils.AppUtils;

import java.util.Locale;
import java.util.Objects;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

/**
 * Fragment whose state lives mostly in SharedPreferences and AppPref; its fields hold views that
 * onResume and the result callback update after onCreateView has run.
 */
public class SettingsFragment extends Fragment {

    Boolean automayBool = true;
    TextView notificationOnOff;
    /**
     * True when any of the three purchase or subscription flags in prefs.xml is set; it only
     * decides whether the remove-ads card is hidden.
     */
    boolean isPurchased = false;
    View rootView;
    SharedPreferences sharedPreferences;
    /**
     * Snapshot of the stored notification flags taken in onCreateView and used only for the first
     * labels; the toggle handlers read the stored value again on each tap.
     */
    boolean notification = true, waterNotifications = true, hdout;
    TextView waterNotificationText, highqualityText1;

    private static final String TAG = "SettingsFragment";
    /**
     * Kept as a field so onResume and the result callback can show or hide it; they check for null
     * because they may run with no view built.
     */
    CardView removeDataButton = null;

    /**
     * Set only by the backup card when no user is signed in, so the result callback knows that a
     * successful login should also turn backup on. The login card clears it so that a plain login
     * leaves backup alone.
     */
    boolean isAutoLoginAndBackupRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is stored in a field because onResume and the result callback look up the
        // login and backup labels from it later.
        rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);

        // requireNonNull throws at once if the fragment has no context, before any preference is
        // read.
        sharedPreferences = Objects.requireNonNull(getContext()).getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Worked example: purchased=false, monthlySubscribed=true gives isPurchased=true, so the
        // remove-ads card is hidden further down.
        isPurchased = sharedPreferences.getBoolean("purchased", false) ||
                sharedPreferences.getBoolean("monthlySubscribed", false) ||
                sharedPreferences.getBoolean("sixMonthSubscribed", false);

        Log.d("thelangis", "lanugage settings : " + Locale.getDefault().getLanguage());
        // Both notification flags default to true, so a fresh install shows both toggles as on
        // unless the permission check below turns them off.
        notification = sharedPreferences.getBoolean("notification", true);
        waterNotifications = sharedPreferences.getBoolean("WaterNotification", true);

        CardView tellFriendCard = (CardView) rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyPolicyCard = (CardView) rootView.findViewById(R.id.privacyPolicy);
        CardView termsOfUseCard = (CardView) rootView.findViewById(R.id.TermsOfUse);
        CardView instagramCard = (CardView) rootView.findViewById(R.id.InstagramRelative);
        CardView rateAppCard = (CardView) rootView.findViewById(R.id.RateApp);
        CardView needHelpCard = (CardView) rootView.findViewById(R.id.NeedHelpRelative);
        CardView moreAppsCard = (CardView) rootView.findViewById(R.id.moreappsRelative);
        CardView fbShareCard = (CardView) rootView.findViewById(R.id.fbShare);
        CardView removeAdsCard = (CardView) rootView.findViewById(R.id.RemoveAds);
        CardView autoMayCard = (CardView) rootView.findViewById(R.id.autoMay);
        CardView changePrefsCard = (CardView) rootView.findViewById(R.id.changePrefs);
        CardView shoppingListCard = rootView.findViewById(R.id.shoppinglist);
        CardView favsCard = rootView.findViewById(R.id.favs);
        CardView mealPlannerCard = rootView.findViewById(R.id.mealplanner);
        CardView changeLanguageCard = rootView.findViewById(R.id.changelanguage);
        CardView journalCard = rootView.findViewById(R.id.journal);
        CardView myPlanCard = rootView.findViewById(R.id.myPlan);
        CardView loginCard = rootView.findViewById(R.id.cardlogin);
        CardView backupCard = rootView.findViewById(R.id.cardBackup);// Backup view
        removeDataButton = rootView.findViewById(R.id.accountDelete);
        TextView backupArrow = rootView.findViewById(R.id.cardbackuparrow);

        CardView waterNotificationCard = rootView.findViewById(R.id.waterNotificationCardView);
        CardView highqualityCard = null;

        try {
            highqualityCard = rootView.findViewById(R.id.highquality);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Shows the installed versionName, e.g. "2.4" becomes "Version 2.4"; if the package
            // lookup fails, the label keeps its layout text.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = "Version " + pInfo.versionName;

            TextView versionText = rootView.findViewById(R.id.version);
            versionText.setText(version);
            versionText.setTypeface(regular_getTypeface(getContext()));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Logs a "settingsLoaded" analytics event tagged with the device language code, such
            // as "en"; a failure here is caught so the screen still builds.
            Bundle bundle1 = new Bundle();
            bundle1.putString("language", Locale.getDefault().getLanguage());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsLoaded", bundle1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sets the same asset font on each label. All of them share one try block, so an exception
        // on one label skips every later step in the block, including the assignment of
        // notificationOnOff and the premium label text.
        try {
            ((TextView) rootView.findViewById(R.id.privacyPolicyText1)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.changelanguageText)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.TermsOfUseText1)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text1)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.fbSharetext1)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text2)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.textTag)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.changePlanText)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text5)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text3)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text4)).setTypeface(regular_getTypeface(getContext()));
            TextView removeAdsText = (TextView) rootView.findViewById(R.id.RemoveAdsText);
            removeAdsText.setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.journalText)).setTypeface(regular_getTypeface(getContext()));
            // The water label is assigned to a field here because the water card's click handler
            // and the block below both change its text.
            waterNotificationText = (TextView) rootView.findViewById(R.id.waterNotificationarrow);
            waterNotificationText.setTypeface(regular_getTypeface(getContext()));
            // This first "on" text is replaced a few steps later by the value read from
            // preferences.
            waterNotificationText.setText(getResources().getString(R.string.on));
            ((TextView) rootView.findViewById(R.id.autoMayText)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.favsText)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.shoppinglistText)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.mealplannerText)).setTypeface(regular_getTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.changePrefsText)).setTypeface(regular_getTypeface(getContext()));
            notificationOnOff = ((TextView) rootView.findViewById(R.id.autoMayarrow));
            notificationOnOff.setTypeface(regular_getTypeface(getContext()));


            // An empty or missing "6month_trial" string picks the buyPremium text; any other value
            // picks premium_title_new.
            String trialData = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "");

            if (trialData.equals("")) {
                removeAdsText.setText(getActivity().getResources().getString(R.string.buyPremium));
            } else {
                removeAdsText.setText(getActivity().getResources().getString(R.string.premium_title_new));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Hiding the card takes it out of layout, but its click handler is still attached below.
        if (isPurchased) {
            removeAdsCard.setVisibility(View.GONE);
        }

        /** Show the login state on the login card and the delete-data button */
        try {
            TextView loginText = (TextView) rootView.findViewById(R.id.loginText);

            // The delete-data button is shown only while a user is signed in, and the login label
            // then offers log out.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                removeDataButton.setVisibility(View.VISIBLE);

                loginText.setText(R.string.log_out);

            } else {
                // While signed out, the stored user email is reset to an empty string.
                sharedPreferences.edit().putString("userEmailId","").apply();
                removeDataButton.setVisibility(View.GONE);
                loginText.setText(R.string.login_signup);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens UserDataDeleteActivity from the fragment's context; onResume later checks the
        // "UserDataDeleted" flag in prefs.xml.
        removeDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getContext(), UserDataDeleteActivity.class);
                    getContext().startActivity(i);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        });

        removeAdsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes premiumFromSettings=false before opening the premium flow.
                sharedPreferences.edit().putBoolean("premiumFromSettings", false).apply();

                try {
                    // This MainActivity is the class in this package, not the one in the
                    // Activities package that the deep-link handlers open.
                    Intent i = new Intent(getContext(), MainActivity.class);
                    i.putExtra("fromCardView", "fromCardView");
                    getContext().startActivity(i);
                    Log.d("clickedcard", "ads");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // The labels start from the stored flags and may then be overridden by the permission
        // check that follows.
        try {
            if(notification)
            {
                notificationOnOff.setText(getResources().getString(R.string.on));
            }
            else
            {
                notificationOnOff.setText(getResources().getString(R.string.off));
            }
            if(waterNotifications)
            {
                waterNotificationText.setText(getResources().getString(R.string.on));
            }
            else
            {
                waterNotificationText.setText(getResources().getString(R.string.off));
            }

            // On Android 13 (TIRAMISU) and later, notifications need the runtime
            // POST_NOTIFICATIONS permission. Without it, both labels show off and both stored
            // flags are written false, so this screen never shows reminders as on while they
            // cannot be posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationOnOff.setText(getContext().getResources().getString(R.string.off));
                waterNotificationText.setText(getContext().getResources().getString(R.string.off));

                //need to turn off notifications
                sharedPreferences.edit().putBoolean("WaterNotification",false).apply();
                sharedPreferences.edit().putBoolean("notification",false).apply();

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        autoMayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle flips the stored "notification" flag, not the field read in
                // onCreateView, so repeated taps alternate correctly: stored false becomes true
                // with the label on, stored true becomes false with the label off.
                if (!sharedPreferences.getBoolean("notification", true)) {
                    notificationOnOff.setText(getResources().getString(R.string.on));
                    sharedPreferences.edit().putBoolean("notification", true).apply();

                    // Whenever the permission is still missing, the handler resets
                    // "NotifyPermissionAsked" to false, whichever way the switch moved.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                        try {
                            sharedPreferences.edit().putBoolean("NotifyPermissionAsked", false).apply();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    Log.d("notificatonis", "f " + sharedPreferences.getBoolean("notification", true));
                } else if (sharedPreferences.getBoolean("notification", true)) {
                    notificationOnOff.setText(getResources().getString(R.string.off));
                    sharedPreferences.edit().putBoolean("notification", false).apply();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                        try {
                            sharedPreferences.edit().putBoolean("NotifyPermissionAsked", false).apply();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    Log.d("notificatonis", "t " + sharedPreferences.getBoolean("notification", true));
                }
                Log.d("clickedcard", "notification");
            }
        });

        /** handle the login / logout click */
        loginCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are looked up again from rootView at click time, and the choice between
                // login and logout follows the live FirebaseAuth user, not the label text.
                TextView loginText = (TextView) rootView.findViewById(R.id.loginText);
                TextView backupText = rootView.findViewById(R.id.cardbackuparrow);
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    // Clearing the flag here keeps an earlier backup request from turning backup
                    // on after this plain login.
                    isAutoLoginAndBackupRequested = false;
                    Intent i = new Intent(getContext(), SyncLoginActivity.class);
                    i.putExtra("data","login");
                    someActivityResultLauncher.launch(i);
                } else {
                    Intent i = new Intent(getContext(), SyncLoginActivity.class);
                    i.putExtra("data","logout");
                    someActivityResultLauncher.launch(i);
                    // On logout, the backup flag and both labels change as soon as
                    // SyncLoginActivity is launched, without waiting for its result; the callback
                    // later redraws the login label again.
                    new AppPref(getContext()).setBackupEnabled(false);
                    loginText.setText(R.string.login_signup);
                    backupText.setText(R.string.off);
                }
            }
        });

        /** handle the auto backup here */
        backupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole toggle sits in one try block, so any exception leaves the labels and
                // preferences as far as they had got.
                try {
                    TextView backupText = rootView.findViewById(R.id.cardbackuparrow);
                    backupText.setTypeface(regular_getTypeface(getContext()));
                    AppPref appPref = new AppPref(getContext());
                    // The AppPref backup flag, not the label text, decides the direction. Turning
                    // it off needs no login.
                    if (appPref.isBackupEnabled()) {
                        Log.e("askdjhlksajd", "here turn it off");
                        appPref.setBackupEnabled(false);
                        backupText.setText(R.string.off);
                    } else {
                        Log.e("askdjhlksajd", "here turn it ON");
                        backupText.setText(R.string.on);
                        // Turning it on with a user signed in sets the flag and starts a full
                        // backup through DbOperation right away.
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {

                            appPref.setBackupEnabled(true);

                            DbOperation dbOperation = new DbOperation();
                            dbOperation.startFullBackup(getContext());
                        } else {
                            // With no user, the label already says on but the AppPref flag stays
                            // false. The login result callback sets the flag and starts the backup
                            // only if the login succeeds.
                            isAutoLoginAndBackupRequested = true;

                            Intent i = new Intent(getContext(), SyncLoginActivity.class);
                            i.putExtra("data","login");
                            someActivityResultLauncher.launch(i);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens this package's MainActivity with changePrefs="changePrefs"; the plan card below
        // uses the same extra with "myplan".
        changePrefsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getContext(), MainActivity.class);
                    i.putExtra("changePrefs", "changePrefs");
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The plan card is hidden when no "prefsPlan" value is stored, i.e. an empty string, or
        // when the app's package name is one of the six listed here.
        if (sharedPreferences.getString("prefsPlan", "").equals("")
                || (getContext().getPackageName().equals("recipes.low.fat.diet"))
                || (getContext().getPackageName().equals("paleo.diet.app"))
                || (getContext().getPackageName().equals("plant.based.meal.recipes"))
                || (getContext().getPackageName().equals("diabetes.apps.sugar.tracker.log"))
                || (getContext().getPackageName().equals("weightloss.women.diet.lose_weight"))
                || (getContext().getPackageName().equals("keto.vegetarian.diet.plan"))
        ) {
            myPlanCard.setVisibility(View.GONE);
        }

        // The listener is attached even when the card is hidden, which costs nothing because a
        // hidden view takes no taps.
        myPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getContext(), MainActivity.class);
                    i.putExtra("changePrefs", "myplan");
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            changeLanguageCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The language card is first forced visible, then hidden again when "langOnlyEnglish" is
        // true, so that flag has the last word.
        if (sharedPreferences.getBoolean("langOnlyEnglish", false)) {
            changeLanguageCard.setVisibility(View.GONE);
        }

        changeLanguageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the Activities package MainActivity with a "deeplinkURL" extra naming
                    // the target screen, plus a "tag" title from BaseValues. The favourites,
                    // shopping list and meal plan cards below use the same pattern with other
                    // paths.
                    Intent intent = new Intent(getActivity(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    // NEW_TASK with CLEAR_TOP makes an existing instance of that activity, and
                    // anything stacked above it, get reused instead of piling another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String deepLink = "recipes.example/languages";
                    intent.putExtra("deeplinkURL", deepLink);
                    intent.putExtra("tag", BaseValues.languageTitle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        privacyPolicyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Privacy policy and terms of use open the same PrivacyAndTerms activity and
                    // differ only in which extra key is present.
                    Intent i = new Intent(getContext(), PrivacyAndTerms.class);
                    i.putExtra("privacy", "privacy");
                    startActivity(i);
                    Log.d("clickedcard", "pirvacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        termsOfUseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getContext(), PrivacyAndTerms.class);
                    i.putExtra("termsofuse", "termsofuse");
                    startActivity(i);
                    Log.d("clickedcard", "terms of use");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        favsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Favourites, shopping list and meal planner all send BaseValues.forksTitle as
                    // the tag, so only the deep-link path tells them apart.
                    String deepLink = "recipes.example/viewCollections";
                    intent.putExtra("deeplinkURL", deepLink);
                    intent.putExtra("tag", BaseValues.forksTitle);
                    getContext().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        shoppingListCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String deepLink = "recipes.example/shoppinglist";
                    intent.putExtra("deeplinkURL", deepLink);
                    intent.putExtra("tag", BaseValues.forksTitle);
                    getContext().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mealPlannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String deepLink = "recipes.example/mealplan";
                    intent.putExtra("deeplinkURL", deepLink);
                    intent.putExtra("tag", BaseValues.forksTitle);
                    getContext().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tellFriendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("clickedcard", "tell friends");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    // Shares a plain-text Play Store link built from the running app's package
                    // name, shown in a system chooser.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        rateAppCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("clickedcard", "rate app");
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    // Tries the market: scheme first so a store app can open the listing directly;
                    // the flags keep it out of this app's back stack as a separate document.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // If no activity handles market: links, ActivityNotFoundException is caught
                    // and the same listing opens as an https web page instead.
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        moreAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens a fixed developer page on the Play Store; the log line after the try
                    // runs whether or not the launch worked.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("clickedcard", "more apps");

            }
        });

        waterNotificationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored "WaterNotification" flag and its label the same way the
                // reminder toggle does, but with no permission handling.
                if (!sharedPreferences.getBoolean("WaterNotification", true)) {
                    waterNotificationText.setText(getResources().getString(R.string.on));
                    sharedPreferences.edit().putBoolean("WaterNotification", true).apply();
                } else if (sharedPreferences.getBoolean("WaterNotification", true)) {
                    waterNotificationText.setText(getResources().getString(R.string.off));
                    sharedPreferences.edit().putBoolean("WaterNotification", false).apply();
                }

            }
        });

        // Sets a ripple drawable as each card's foreground for touch feedback, only from Lollipop
        // onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Log.d("rippleadding", "outside");
            try {
                Log.d("rippleadding", "inside");
                privacyPolicyCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                termsOfUseCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                tellFriendCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                instagramCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                needHelpCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                moreAppsCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                rateAppCard.setForeground(this.getResources().getDrawable(R.drawable.ripple, null));
                fbShareCard.setForeground(this.getResources().getDrawable(R.drawable.ripple, null));
                removeAdsCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                favsCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                shoppingListCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                mealPlannerCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                waterNotificationCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                myPlanCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                // The last two cards have their own try blocks. If highqualityCard is null, the
                // exception passes the inner catch and reaches the outer one, after every other
                // card already has its ripple.
                try {
                    autoMayCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    highqualityCard.setForeground(this.getResources().getDrawable(R.drawable.ripple));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.d("rippleadding", "error");
                e.printStackTrace();
            }

        }

        // The returned view is also stored in rootView for later lookups.
        return rootView;
    }

    /**
     * Loads the Roboto-Regular.ttf asset from the given context and builds a new Typeface on every
     * call; each label above calls it separately.
     */
    public Typeface regular_getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }


    @Override
    public void onResume() {
        // Runs after onCreateView and again on each return to the screen, so changes made in
        // SyncLoginActivity or UserDataDeleteActivity show up here.
        super.onResume();

        /* Show the backup and login cards only for English and outside the listed apps */
        try {

            CardView loginCard = (CardView) rootView.findViewById(R.id.cardlogin); // login card
            CardView backupCard = (CardView) rootView.findViewById(R.id.cardBackup); // backup card

            // This local preferences file is named after the package, unlike prefs.xml, and it
            // shadows the field only inside this try block; the next block uses the field again.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
            String lang = sharedPreferences.getString("lang", "en");
            // Login and backup cards are shown only when the stored "lang" is "en" (the default
            // when unset) and the package name is none of the 18 listed; otherwise both are
            // hidden.
            if (lang.equals("en") && (!getContext().getPackageName().equals("calorie.calculator.counter.lose.weight")
                    && !getContext().getPackageName().equals("alkaline.diet.recipes.weightLoss.ph")
                    && !getContext().getPackageName().equals("bodybuilding.diet.plan")
                    && !getContext().getPackageName().equals("calorie.counter.to.lose.weight")
                    && !getContext().getPackageName().equals("dash.diet.meal.plan")
                    && !getContext().getPackageName().equals("diabetes.apps.sugar.tracker.log")
                    && !getContext().getPackageName().equals("diet.fertility.ovulation.pregnancy")
                    && !getContext().getPackageName().equals("fit.mom.losing.weight.pregnancy")
                    && !getContext().getPackageName().equals("keto.vegetarian.diet.plan")
                    && !getContext().getPackageName().equals("mediterranean.diet.weightloss")
                    && !getContext().getPackageName().equals("metabolism.booster.diet")
                    && !getContext().getPackageName().equals("plant.based.meal.recipes")
                    && !getContext().getPackageName().equals("pregnancy.health.tips.nutrition.dietplan")
                    && !getContext().getPackageName().equals("quick.easyrecipes.mealplan")
                    && !getContext().getPackageName().equals("recipes.low.fat.diet")
                    && !getContext().getPackageName().equals("vegan.recipes.diet.plan")
                    && !getContext().getPackageName().equals("weightloss.women.diet.lose_weight")
                    && !getContext().getPackageName().equals("gut.health.app.diet.recipes")
            )) {
                loginCard.setVisibility(View.VISIBLE);
                backupCard.setVisibility(View.VISIBLE);
            } else {
                loginCard.setVisibility(View.GONE);
                backupCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** Show the login state on the login card and the delete-data button */
        try {

            TextView loginText = (TextView) rootView.findViewById(R.id.loginText);
            TextView backupArrow = rootView.findViewById(R.id.cardbackuparrow);
            backupArrow.setTypeface(regular_getTypeface(getContext()));

            // The "UserDataDeleted" flag in prefs.xml is cleared before acting, so the logout it
            // triggers runs once per deletion rather than on every resume.
            if (sharedPreferences.getBoolean("UserDataDeleted", false)) {
                sharedPreferences.edit().putBoolean("UserDataDeleted", false).apply();
                Intent i = new Intent(getContext(), SyncLoginActivity.class);
                i.putExtra("data", "logout");
                someActivityResultLauncher.launch(i);
                new AppPref(getContext()).setBackupEnabled(false);
                loginText.setText(R.string.login_signup);
                backupArrow.setText(R.string.off);
            }

            // Redraws the delete button and login label from the live FirebaseAuth user, the same
            // rule onCreateView uses, and resets the stored email when signed out.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                try {
                    if (removeDataButton != null)
                        removeDataButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loginText.setText(R.string.log_out);

            } else {
                try {
                    if (removeDataButton != null)
                        removeDataButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loginText.setText(R.string.login_signup);
                sharedPreferences.edit().putString("userEmailId","").apply();

            }

            // The backup label always follows the AppPref flag here, so a label left on by a login
            // that never finished shows off again on resume.
            if (new AppPref(getContext()).isBackupEnabled()) {
                backupArrow.setText(R.string.on);
            } else {
                backupArrow.setText(R.string.off);
            }
        } catch (Exception e)
        {

        }

    }

    /**
     * Registered in a field initializer, so it exists before the fragment is created, as the
     * AndroidX result API requires. Every launch of SyncLoginActivity in this class goes through
     * it.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK is handled; any other result leaves the labels, buttons and
                    // isAutoLoginAndBackupRequested as they were.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        Log.e("sajfkhldf", "" + intent.getExtras().getString("result"));

                        // The "result" extra is read from the returned intent; the value
                        // "logout_success" shows a logout message through AppUtils.
                        if(intent.getExtras().getString("result").equals("logout_success"))
                        {
                            new AppUtils(getContext()).showErrorToasty("Logout Successful");
                        }

                        TextView loginText = (TextView) rootView.findViewById(R.id.loginText);

                        // The label and delete button are redrawn from the live FirebaseAuth user,
                        // not from the "result" extra, so they match the real sign-in state.
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            loginText.setText(R.string.log_out);
                            try {
                                if (removeDataButton != null)
                                    removeDataButton.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Finishes a backup request made from the backup card while signed
                            // out: it sets the AppPref flag, shows on, starts a full backup and
                            // then clears the request so later logins do not repeat it.
                            if (isAutoLoginAndBackupRequested) {

                                new AppPref(getContext()).setBackupEnabled(true);

                                TextView backupArrow = rootView.findViewById(R.id.cardbackuparrow);
                                backupArrow.setText(R.string.on);

                                DbOperation dbOperation = new DbOperation();
                                dbOperation.startFullBackup(getContext());
                                isAutoLoginAndBackupRequested = false;
                                new AppUtils(getContext()).showToasty("Backup Enabled");
                            } else {
                                new AppUtils(getContext()).showToasty("Login Success");
                            }
                        } else {
                            // With no user after the result, the screen returns to the signed-out
                            // state: login label shown and delete button hidden.
                            loginText.setText(R.string.login_signup);
                            try {
                                if (removeDataButton != null)
                                    removeDataButton.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });


    /**
     * Only forwards to the Fragment default; login and backup results arrive through the launcher
     * callback above, not here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
