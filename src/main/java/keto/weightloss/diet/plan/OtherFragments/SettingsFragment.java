/*
 * Builds the settings screen. It inflates a layout, reads stored preferences and the shared values
 * held in BaseValues, and wires each row to an action: logging in, opening web pages through
 * MainActivity, sharing, clearing the image cache, emailing support, or swapping in another
 * fragment. Navigation rows replace the content of the frame_container view, add the change to the
 * back stack, show the toolbar and hide the search box. The notification row flips a field and the
 * stored "push_toggle" preference, then starts the inner AsyncTask, which shows a toast and sends
 * a GET request with the new state. onResume restores the toolbar, drawer highlight and title
 * whenever the fragment comes back.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.HttpGet;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.LanguageFragment;
import keto.weightloss.diet.plan.R;

/**
 * Most steps catch and print their own exceptions. Anything that escapes inside the main setup
 * block of onCreateView stops the wiring of every row after it, but the inflated view is still
 * returned.
 */
public class SettingsFragment extends Fragment {

    /**
     * Counts taps on the version row. It is reset to 0 on every onCreateView, so the taps must
     * land within one view lifetime; the developer screen is considered from the sixth tap on,
     * because the test is greater than 5.
     */
    int appversionClick = 0;

    /**
     * push_toggle holds the current notification state, loaded from the "push_toggle" preference
     * with a default of true, and it decides which way the next tap on the notification row flips.
     */
    Boolean push_toggle, units_us_metric;
    /**
     * The app's private preferences file, named after the package. It is read in onCreateView and
     * written by the notification row.
     */
    SharedPreferences prefs;
    /**
     * Taken from MainActivity when available, otherwise built fresh. Its URL-parameter methods
     * supply the query suffix of every link and request this class sends.
     */
    BaseValues mBaseValues;

    private static final String TAG = "Settings";

    /**
     * Inflates the layout, then configures labels, fonts and visibility and attaches one click
     * listener per row. The locale step runs first so that it happens before the layout is
     * inflated and before any getString call below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // Reads the stored language code, defaulting to "en"; only a different code triggers
            // MainActivity.fixupLocale.
            SharedPreferences settings = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String lang_language = settings.getString("lang", "en");
            Locale locale = new Locale(lang_language);
            // something else was selected, fix it
            if(!lang_language.equals("en")) {
                MainActivity.fixupLocale(getActivity(),locale);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        try{
            // The cast throws if the host activity is not a MainActivity. The catch then builds a
            // new BaseValues, the same fallback used when the activity's field is null.
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null){
                mBaseValues = new BaseValues(getActivity(),null);
            }
        }catch(Exception ex){
            mBaseValues = new BaseValues(getActivity(),null);
        }

        try{
            // Records that the screen was opened, tagged with the selected language and SIM
            // country; a failure here does not stop the setup.
            BaseValues.logAnalytics("Settings", "Settings loaded", "Language- "+BaseValues.selected_language + " Country- "+ BaseValues.simcountry, true);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try {


            // Same preferences file as the locale lookup above, now kept in a field so the
            // notification listener can write to it later.
            prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            push_toggle = prefs.getBoolean("push_toggle", true);
            units_us_metric = prefs.getBoolean("units", true);

            final TextView loginText = (TextView) rootView.findViewById(R.id.add_importRecipe);
            final TextView privacyPolicyText = (TextView) rootView.findViewById(R.id.privacy_policy);
            final TextView termsText = (TextView) rootView.findViewById(R.id.termsofuse);
            final TextView feedbackText = (TextView) rootView.findViewById(R.id.feedback);
            final TextView sharetext = (TextView) rootView.findViewById(R.id.share_app);
            final TextView appVersion = (TextView) rootView.findViewById(R.id.appVersion);
            final TextView clearcache = (TextView) rootView.findViewById(R.id.Clearcache);
            final TextView emailDev = (TextView) rootView.findViewById(R.id.EmailDev);

            final TextView RevokedText = (TextView) rootView.findViewById(R.id.revokeOneAudience);

            final View changeLanguageView = rootView.findViewById(R.id.changelanguage_view);

            final View push_toggle_view = rootView.findViewById(R.id.unfollow_push_view);
            final TextView push_toggle_text = (TextView) rootView.findViewById(R.id.notifications_on);

            final TextView selected_language = (TextView) rootView.findViewById(R.id.language_on);

            loginText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));
            // The label reads "log out" when BaseValues.logged_in is set and "log in" otherwise;
            // the tap handler below calls the same LogInDialog in both cases.
            if (mBaseValues != null && BaseValues.logged_in) {
                loginText.setText(getString(R.string.log_out));
            } else {
                loginText.setText(getString(R.string.log_in));
            }

            privacyPolicyText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            try{
                // The revoke row is hidden unconditionally, before its font and listener are set.
                RevokedText.setVisibility(View.GONE);
            }catch(Exception ex){ex.printStackTrace();}

            RevokedText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            termsText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            RevokedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            feedbackText.setText(getString(R.string.feedback_title)+" / "+getString(R.string.helpCenterChatTitle));
            feedbackText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            try{
                final TextView adFreeText = (TextView) rootView.findViewById(R.id.adfree);
                adFreeText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

                adFreeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Appends the parameters from getUrlParameters to the page address and
                            // opens it through MainActivity.openDeepLink with a fixed title.
                            String getURL = "http://links.example/openurl/https://premium.example/premium/go-ad-free.php"+mBaseValues.getUrlParameters();
                            String title = "Go ad-free";
                            ((MainActivity) getActivity()).openDeepLink(getURL, title, getActivity().getSupportFragmentManager(), false);

                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

                // Hides the ad-free row when the stored in-app price is null, empty or the string
                // "0"; any other value, such as a formatted price, leaves it visible.
                if(BaseValues.priceIAP_removeads==null || BaseValues.priceIAP_removeads.isEmpty() || BaseValues.priceIAP_removeads.equals("0")) {
                    adFreeText.setVisibility(View.GONE);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            sharetext.setText(getString(R.string.Share) + " " + getString(R.string.app_name) + " ");
            sharetext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            appversionClick=0;
            // Shows the localized "version" word followed by BaseValues.version.
            appVersion.setText(getString(R.string.version) + " " + BaseValues.version);
            appVersion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            appVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{

                        // The counter rises on every tap, whoever is signed in. Taps one to five
                        // do nothing; from tap six, a non-empty user_email found in the
                        // possible_ACE_emails resource text moves on to the next check.
                        appversionClick++;

                        // hidden developer options: more than 5 taps by a whitelisted account
                        if(!BaseValues.user_email.isEmpty() && appversionClick>5 && getString(R.string.possible_ACE_emails).contains(BaseValues.user_email)){
                            // Also requires BaseValues.logged_in. Because the counter keeps
                            // growing past 5, each further tap while logged out shows the login
                            // snackbar again.
                            if(BaseValues.logged_in && getString(R.string.possible_ACE_emails).contains(BaseValues.user_email) && !BaseValues.user_email.isEmpty()){

                                // Opens DeveloperFragment in the main container, using the title
                                // as both the fragment tag and the back-stack name, so Back
                                // returns to settings.
                                Fragment newFragment = new DeveloperFragment();
                                String title = "Developer options";

                                // Insert the fragment by replacing any existing fragment
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                // Replace whatever is in the fragment_container view with this fragment,
                                transaction.replace(R.id.frame_container, newFragment, title);
                                // and add the transaction to the back stack
                                // Apply the changes
                                transaction.addToBackStack(title);
                                // After committing, the toolbar is shown, the search box hidden,
                                // and the up arrow and title set, but only when an action bar
                                // exists.
                                transaction.commit();

                                ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
                                ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);

                                if(((MainActivity)getActivity()).getSupportActionBar()!=null) {
                                    ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
                                }

                            }else{
                                ((MainActivity) getActivity()).showSnackBar("Please login with proper email", false, null, "", "");
                            }
                        }

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            clearcache.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            clearcache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Clears only the Universal Image Loader disk cache; images held in memory
                        // stay, and the snackbar confirms the action.
                        ImageLoader.getInstance().clearDiskCache();
                        ((MainActivity) getActivity()).showSnackBar("Cache cleared", false, null, "", "");
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            emailDev.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            emailDev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // ACTION_SEND with the message/rfc822 type lets the chooser offer mail
                        // apps, with the support address prefilled as recipient.
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@developer.example"});
                        try {
                            String app_version = "", versionCode = "";
                            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback");
                            // osVersion and product are read here but do not appear in the message
                            // body below.
                            String osVersion = System.getProperty("os.version");
                            String release = Build.VERSION.RELEASE;
                            int sdkVersion = Build.VERSION.SDK_INT;
                            String deviceName = Build.DEVICE;
                            String model = Build.MODEL;
                            String product = Build.PRODUCT;
                            String manufacturer = Build.MANUFACTURER;

                            try {
                                // If the package lookup fails, app_version and versionCode stay
                                // empty strings and the message is still sent with blank fields.
                                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                                app_version = pInfo.versionName;
                                versionCode = String.valueOf(pInfo.versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The body starts with a notice not to delete the diagnostics, lists
                            // app version, device and user identifiers, version code, Android
                            // release, API level and hardware names, then ends with a "Feedback"
                            // heading for the user to type under.
                            i.putExtra(Intent.EXTRA_TEXT, "\n" + "Do not delete the below information. \n"+ "\n" +
                                    "App Version: " + app_version + "\n" +
                                    "DevID: " + BaseValues.devid + "\n" +
                                    "_ID: " + BaseValues.cookBkId + "\n" +
                                    "App VersionCode: " + versionCode + "\n" +
                                    "Android Version: " + release + "\n" +
                                    "API Level : " + sdkVersion + "\n" +
                                    "Manufacturer : " + manufacturer + "\n" +
                                    "Device : " + deviceName + "\n" +
                                    "Device Model : " + model + "\n" + "\n" + "\n" + " Feedback :- "+ "\n" +"\n");
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The chooser is titled "Email developer"; when no activity can handle
                            // the intent, a short toast says no email clients are installed.
                            startActivity(Intent.createChooser(i, "Email developer"));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            push_toggle_text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            selected_language.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));

            // The initial label comes from the stored state: true shows "ON", false shows "OFF".
            if(push_toggle){
                push_toggle_text.setText("ON");
            }else{
                push_toggle_text.setText("OFF");
            }

            push_toggle_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Order on each tap: update the field, update the label, start the server
                        // request, then save the preference. The request is started before the
                        // preference is written and is not awaited, so the stored value changes
                        // whether or not the request succeeds.
                        if(push_toggle){
                            push_toggle = false;
                            push_toggle_text.setText("OFF");
                            new push_toggle_on(false).execute();
                            prefs.edit().putBoolean("push_toggle", false).apply();

                            try{
                                // The params map is filled but not passed on; the analytics call
                                // carries its own labels.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("state", "OFF");
                                BaseValues.logAnalytics("Settings", "Push notifications turned OFF", "Language- "+BaseValues.selected_language  + " Country- "+ BaseValues.simcountry, false);
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }else{
                            push_toggle = true;
                            push_toggle_text.setText("ON");
                            new push_toggle_on(true).execute();
                            prefs.edit().putBoolean("push_toggle", true).apply();

                            try{
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("state", "ON");
                                BaseValues.logAnalytics("Settings", "Push notifications turned back ON", "Language- "+BaseValues.selected_language  + " Country- "+ BaseValues.simcountry, false);
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }

                        // re-read the stored state
                        push_toggle = prefs.getBoolean("push_toggle", true);

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });


            try{
                // Shows the stored language code in upper case, so "es" appears as "ES" and the
                // default gives "EN".
                selected_language.setText(prefs.getString("lang", "en").toUpperCase());
            }catch(Exception ex){
                ex.printStackTrace();
            }

            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((MainActivity)getActivity()).LogInDialog();
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        BaseValues.logAnalytics("Settings", "Login from settings","Language- "+BaseValues.selected_language  + " Country- "+ BaseValues.simcountry, false);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Appends the current URL parameters to the terms page address and opens
                        // it in-app with the localized terms title.
                        String getURL = "http://links.example/openurl/https://links.example/terms.php"+mBaseValues.getUrlParameters();
                        String title = getString(R.string.termsofuse);
                        ((MainActivity)getActivity()).openDeepLink(getURL, title, getActivity().getSupportFragmentManager(), false);

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            privacyPolicyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Same pattern as the terms row, with the privacy page and its localized
                        // title.
                        String getURL = "http://links.example/openurl/https://links.example/privacy.php"+mBaseValues.getUrlParameters();
                        String title = getString(R.string.privacy_policy);
                        ((MainActivity)getActivity()).openDeepLink(getURL, title, getActivity().getSupportFragmentManager(), false);

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            sharetext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        // Only a build whose package name matches this exact value gets a dialog
                        // offering email invites or other apps; every other build shares straight
                        // away.
                        if(getActivity().getPackageName().equals("com.riatech.cookbook")){
                            new AlertDialog.Builder(getActivity())
                                    .setCancelable(true)
                                    .setTitle(getActivity().getString(R.string.referFriendsTitle))
                                    .setMessage(getActivity().getString(R.string.choser_share))
                                    .setNegativeButton(getActivity().getString(R.string.share_email),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        try{
                                                                            // The dialog is cancelled before the invite flow
                                                                            // starts, so it does not stay on screen behind it.
                                                                            dialog.cancel();
                                                                            ((MainActivity) getActivity()).onInviteClicked();
                                                                        }catch(Exception ex){
                                                                            ex.printStackTrace();
                                                                        }
                                                                    }
                                                                })
                                    .setPositiveButton(getActivity().getString(R.string.share_others),
                                                                new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    try{
                                                                        dialog.cancel();
                                                                        // The shared text is the invite URL resource with
                                                                        // BaseValues.referalId appended; the direct-share
                                                                        // branch below sends the same text.
                                                                        MainActivity.shareText(getActivity(), getString(R.string.share_url_with_invite)+ BaseValues.referalId);
                                                                    }catch(Exception ex){
                                                                        ex.printStackTrace();
                                                                    }
                                                                }
                                                                }).create().show();
                        }else{
                            MainActivity.shareText(getActivity(), getString(R.string.share_url_with_invite)+ BaseValues.referalId);
                        }

                        // Both analytics events fire once the dialog is shown or the share starts,
                        // before the user picks an option in the dialog.
                        try {
                            BaseValues.logAnalytics("Settings", "Share from settings","Language- "+BaseValues.selected_language  + " Country- "+ BaseValues.simcountry, false);
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }

                        try {
                            BaseValues.logAnalytics("App shared", "App shared from settings", BaseValues.appnameTitle,false);
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            feedbackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        BaseValues.logAnalytics("Settings", "Feedback from settings","Language- "+BaseValues.selected_language  + " Country- "+ BaseValues.simcountry, false);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }

                    try{
                        // Feedback opens in WebViewFragment, which receives its page through the
                        // "url" and "title" arguments.
                        Fragment newFragment = new WebViewFragment();
                        Bundle args = new Bundle();

                        // The base address is stored Base64-encoded and decoded at run time;
                        // possibleEmail and the output of append_UrlParameters are appended
                        // directly after it.
                        byte[] data = Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT);
                        String url = new String(data);

                        args.putString("url", (url +BaseValues.possibleEmail+mBaseValues.append_UrlParameters()));
                        args.putString("title", BaseValues.feedbackTitle);
                        newFragment.setArguments(args);

                        // The localized feedback title is used as the tag, the back-stack name and
                        // the action bar title, while the web view gets BaseValues.feedbackTitle.
                        String title = getString(R.string.feedback);

                        // Insert the fragment by replacing any existing fragment
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Replace whatever is in the fragment_container view with this fragment,
                        transaction.replace(R.id.frame_container, newFragment, title);
                        // and add the transaction to the back stack
                        // Apply the changes
                        transaction.addToBackStack(title);
                        transaction.commit();
                        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);

                        if(((MainActivity)getActivity()).getSupportActionBar()!=null) {
                            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            try {
                // Reads the "nolanguages" flag from BaseValues.prefs, defaulting to false; when
                // set, the language row is hidden, though its listener is still attached below.
                boolean nolanguages = BaseValues.prefs.getBoolean("nolanguages", false);

                if (nolanguages) {
                    try{
                        changeLanguageView.setVisibility(View.GONE);
                    }catch(Exception ex){ex.printStackTrace();}
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            changeLanguageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        BaseValues.logAnalytics("Settings", "Change language from settings","Language- "+BaseValues.selected_language  + " Country- "+ BaseValues.simcountry, false);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }

                    try{
                        // Opens LanguageFragment in the main container on the back stack, with the
                        // same toolbar, search box and action bar handling as the other navigation
                        // rows.
                        Fragment newFragment = new LanguageFragment();

                        String title = getString(R.string.language_title);

                        // Insert the fragment by replacing any existing fragment
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Replace whatever is in the fragment_container view with this fragment,
                        transaction.replace(R.id.frame_container, newFragment, title);
                        // and add the transaction to the back stack
                        // Apply the changes
                        transaction.addToBackStack(title);
                        transaction.commit();
                        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);

                        if(((MainActivity)getActivity()).getSupportActionBar()!=null) {
                            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
                        }

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Runs each time the fragment returns to the foreground, including after Back from a screen
     * opened here. It re-applies the activity chrome that those screens may have changed.
     */
    @Override
    public void onResume() {
        try{
            ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);

            ((MainActivity)getActivity()).navigationView.getMenu().findItem(R.id.nav_settings).setChecked(true);
            getActivity().setTitle(getString(R.string.menu_settings));

            try{
                ((MainActivity)getActivity()).appBarLayout.setExpanded(true, false);
            }catch(Exception ex){
                ex.printStackTrace();
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
        try {
            // Hides the activity's tab strip. Its separate try means the tabs are hidden even if
            // the toolbar steps above threw.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch(Exception ex){
            ex.printStackTrace();
        }

        // The superclass callback runs last, after all view changes.
        super.onResume();
    }

    /**
     * Async task sending the push notification on/off state to the server
     * */
    public class push_toggle_on extends AsyncTask<Void, Void, Void> {

        /**
         * The requested state: true sends "on" and false sends "off". It is fixed at construction,
         * so each tap creates a new task.
         */
        final Boolean toggle;

        /**
         * Takes the state chosen by the notification row's listener.
         */
        public push_toggle_on(Boolean aBoolean) {
            toggle = aBoolean;
        }

        /**
         * Runs on the main thread before the request and shows the localized on or off message;
         * this toast is the only feedback the user gets.
         */
        @Override
        protected void onPreExecute() {
            if(toggle){
                Toast.makeText(getActivity(), getActivity().getString(R.string.push_toggle_on), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), getActivity().getString(R.string.push_toggle_off), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Decodes the stored base address, adds "&switch=on" or "&switch=off" and then the
         * parameters from append_UrlParameters, and sends one GET request. The response is not
         * read and every exception is only printed, so the task always returns null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {


                    byte[] data = Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9cHVzaF90b2dnbGVfdXJs", Base64.DEFAULT);
                    String url_base = new String(data);

                    // A new HTTP client is created for each request.
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet;
                    if(toggle){
                    httpGet = new HttpGet(url_base + "&switch=on" + mBaseValues.append_UrlParameters());
                    }else{
                    httpGet = new HttpGet(url_base + "&switch=off" + mBaseValues.append_UrlParameters());
                    }
                    // The result of execute is discarded, so neither the status code nor the body
                    // affects the app or the stored preference.
                    httpClient.execute(httpGet);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception ex){
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Nothing runs after the request finishes.
         */
        @Override
        protected void onPostExecute(Void result) {

        }

    }

}
