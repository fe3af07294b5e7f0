/*
 * Shows a language picker filled from a remote list, then applies the chosen language to stored
 * preferences, push topics and app resources. onCreateView shows a spinner and either fetches the
 * list through getLanguageData or, when offline, shows a retry dialog built by
 * makeAndShowDialogBox. If the response holds more than one language, radio buttons are built and
 * the done card's listener applies the checked one; with exactly one language, that language is
 * applied at once with no user step. Applying a language clears cached content in the prefs.xml
 * file, stores the code under lang, then opens either MainActivity or the walking_files
 * MainActivity depending on the languageChosen flag. onResume and onPause adjust the host
 * MainActivity's toolbar while this screen is shown.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageFragment extends Fragment {
    private static final String TAG = "LanguageFragment";
    View rootView;
    ProgressWheel progress_material;
    TextView loading_txt;
    /**
     * Static so the dialog builder and the locale updates inside the HTTP callback can reach it;
     * it is set in onCreateView before the first dialog can be built there.
     */
    static Context activity_context;
    CardView done_lan;
    BaseValues mBaseValues;
    /**
     * Preferences file named after the package, holding lang, firstrun, nolanguages and
     * subscribedTopic; it is a different file from prefs.xml, which holds the cached content
     * entries.
     */
    SharedPreferences prefs;
    /**
     * Parallel lists filled from the server response: index i in both lists belongs to the same
     * language, the code here and the display name in languagesnamelist.
     */
    final ArrayList<String> languageslist = new ArrayList<>();
    final ArrayList<String> languagesnamelist = new ArrayList<>();

    /**
     * Language code in effect; loaded from the lang preference with en as fallback, then replaced
     * by the user's or the server's choice.
     */
    String selected_language = "en";
    boolean logged = false;
    /**
     * Number of entries in the last languages array; more than one shows the picker, otherwise the
     * first entry is applied directly.
     */
    int lang_count = 0;

    int nullpointer_ex = 0;
    int fatalerror_ex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabling the options menu is what makes onPrepareOptionsMenu run for this fragment.
        super.onCreate(savedInstanceState);
        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            // Hides the host's search action on this screen; if the menu has no such item,
            // findItem returns null and the exception is caught.
            menu.findItem(R.id.action_search).setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.custom, container, false);

        try {
            // Reuses the host's BaseValues when the host is MainActivity, so get_asyncObj and
            // getUrlParameters come from there; any other host gets its own instance.
            if (getActivity() instanceof MainActivity) {
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            // A failure while reading the host also falls back to a new instance, so mBaseValues
            // is set before getLanguageData uses it.
            mBaseValues = new BaseValues(getActivity(), null);
        }

        Log.d("languagepage", "inside");
        try {
            prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
            // The spinner starts visible and the done card hidden; getLanguageData reverses this
            // only when more than one language arrives.
            progress_material.setVisibility(View.VISIBLE);
            done_lan = (CardView) rootView.findViewById(R.id.card_view);
            done_lan.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            loading_txt = ((TextView) rootView.findViewById(R.id.lang_txt));
            loading_txt.setVisibility(View.VISIBLE);
            // Reads the saved code so the matching radio button can be preselected later; a fresh
            // install falls back to en.
            selected_language = prefs.getString("lang", "en");
            activity_context = getActivity();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Fetches only when a connection is reported; otherwise the no-connection dialog
            // offers retry or leaving the screen.
            if (BaseValues.isOnline(getActivity(), true))
                getLanguageData();
            else
                makeAndShowDialogBox(getString(R.string.no_internet)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!logged) {

                try {
                    // Logs a page view with the current language, SIM country and phone language.
                    BaseValues.logAnalytics("Language Page Loaded", "Current language- " + selected_language, "Country- " + BaseValues.simcountry + " phoneLang- " + BaseValues.phoneLang, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            logged = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            (getActivity()).setTitle(getString(R.string.language_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        // Each call casts the host to MainActivity; a different host throws ClassCastException,
        // which is caught and leaves the toolbar as it was.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_language).setChecked(true);
            getActivity().setTitle(getString(R.string.language_title));
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Hides the host's tab strip; if the host layout has no tabs view, the null result
            // throws and is caught.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Restores the up arrow that onResume turned off, so the host shows it again once this
        // screen is paused.
        try {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    private @NonNull
    AlertDialog makeAndShowDialogBox(String message) {

        // The dialog cannot be dismissed by back or an outside touch, so the user must pick Retry
        // or Cancel. Retry refetches only if a connection is now reported; if still offline the
        // dialog just closes and the spinner stays as it was.
        return new AlertDialog.Builder(activity_context).setCancelable(false)
                .setTitle(getString(R.string.no_connection)).setMessage(message)
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (BaseValues.isOnline(getActivity(), true))
                                        getLanguageData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Cancel closes the dialog and then goes back, leaving this screen
                            // because there is nothing to pick from.
                            dialog.cancel();
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).create();
    }

    public void getLanguageData() {
        try {
            // Requests the language list with the shared client: a Base64-encoded base address
            // decoded at runtime, then the parameters from getUrlParameters, then type=isLang. The
            // body is read as a JSON object whose languages array holds objects with code and name
            // strings.
            mBaseValues.get_asyncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + mBaseValues.getUrlParameters() + "&type=isLang", new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {


                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        // Any parse error, such as a missing languages key or a missing code or
                        // name, jumps to the catch at the end, which hides the spinner and shows
                        // the no-connection dialog.
                        JSONObject jobj = new JSONObject(new String(responseBody));
                        JSONArray lang_json = jobj.getJSONArray("languages");
                        lang_count = lang_json.length();
                        // Example: an array of three entries builds three radio buttons; an array
                        // of one entry skips the picker and applies that code directly.
                        if (lang_count > 1) {
                            for (int i = 0; i < lang_json.length(); i++) {
                                JSONObject json_data = lang_json.getJSONObject(i);
                                languageslist.add(json_data.getString("code"));
                                languagesnamelist.add(json_data.getString("name"));
                            }
                            try {
                                // nolanguages false records that a real choice exists; the
                                // single-language branch sets it true.
                                prefs.edit().putBoolean("nolanguages", false).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loading_txt.setVisibility(View.INVISIBLE);
                            progress_material.setVisibility(View.INVISIBLE);

                            done_lan.setVisibility(View.VISIBLE);

                            final RadioGroup rg = ((RadioGroup) rootView.findViewById(R.id.radioGroup1));
                            for (int i = 0; i < lang_count; i++) {
                                // Each button is inflated without a parent and sized to full
                                // width; its tag holds the language code, which preselection and
                                // the done handler read back, while its text holds the display
                                // name.
                                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.customradio_button, null);
                                rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                rb.setTag(languageslist.get(i));
                                rb.setText(languagesnamelist.get(i));
                                rb.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));
                                // RadioGroup gives each added child without an id a generated one,
                                // which rg.check and getCheckedRadioButtonId rely on.
                                rg.addView(rb);
                            }
                            try {
                                // Preselects the saved language by its tag. If the saved code is
                                // not in the list, findViewWithTag returns null, getId throws, and
                                // nothing is preselected, so the user must pick before Done works.
                                rg.check(rg.findViewWithTag(selected_language).getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            done_lan.setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("ApplySharedPref")
                                @Override
                                public void onClick(View v) {
                                    try {

                                        RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
                                        // -1 means no button is checked; then only a snackbar asks
                                        // for a choice.
                                        if (rg.getCheckedRadioButtonId() != -1) {
                                            try {
                                                Log.d("fawefalo", "json val set empty ");
                                                // Empties or removes each cached content entry in
                                                // prefs.xml before the new code is stored; each line
                                                // opens its own editor and applies one change.
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("fastingPraveenaStories", "").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("ketoPraveenaStories", "").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("supplementaryDietjsonval", "").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("homeWorkoutsjsonval", "").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("jsonval", "").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("exploreRecipes", "").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("homeWorkoutDayCount").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("groupExploreVal").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("otherPlanData").apply();
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().remove("articlejsonval").apply();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            RadioButton rb = (RadioButton) rootView.findViewById(rg.getCheckedRadioButtonId());
                                            // The code comes from the checked button's tag, not
                                            // its label; firstrun false marks that a language has
                                            // been set.
                                            prefs.edit().putString("lang", rb.getTag().toString()).apply();
                                            prefs.edit().putBoolean("firstrun", false).apply();

                                            selected_language = rb.getTag().toString();
                                            // Moves the push subscription to a per-language topic
                                            // named package name, underscore, code; for example
                                            // the code de gives a topic ending in _de. The old
                                            // topic is read from subscribedTopic when that key is
                                            // stored.
                                            String topic = prefs.getString("subscribedTopic", getActivity().getPackageName() + "_" + prefs.getString("lang", "en"));
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                                            FirebaseMessaging.getInstance().subscribeToTopic(getActivity().getPackageName() + "_" + prefs.getString("lang", "en"));

                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("Language", selected_language);
                                            params.put("Language_Country", selected_language + "_" + BaseValues.simcountry);
                                            params.put("Country_Language", BaseValues.simcountry + "_" + selected_language);
                                            try {
                                                BaseValues.logAnalytics("Language Changed", selected_language, "Country- " + BaseValues.simcountry, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // A non-English code becomes the resources locale of
                                                // the application context, for example es gives
                                                // Locale("es"); choosing en applies the device
                                                // default locale instead. Passing null metrics keeps
                                                // the current display metrics.
                                                if (!selected_language.toLowerCase().equals("en")) {
                                                    Locale locale = new Locale(selected_language);
                                                    Configuration config = new Configuration();
                                                    config.locale = locale;
                                                    activity_context.getApplicationContext().getResources().updateConfiguration(config, null);
                                                } else {
                                                    Locale locale = new Locale(Locale.getDefault().getLanguage());
                                                    Configuration config = new Configuration();
                                                    config.locale = Locale.getDefault();
                                                    activity_context.getApplicationContext().getResources().updateConfiguration(config, null);

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // videosEnabled is stored as the string false, not
                                                // as a boolean.
                                                BaseValues.prefs.edit().putString("videosEnabled", "false").apply();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Log.d("fawefalo", "remove jsonval one ");
                                                SharedPreferences.Editor edit = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit();
                                                // Both removals go through the same editor and each
                                                // is applied on its own, so walkingjsonval and
                                                // jsonval both end up removed.
                                                edit.remove("walkingjsonval").apply();
                                                edit.remove("jsonval").apply();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // languageChosen in prefs.xml tells the first pick
                                            // from later changes: once set, MainActivity restarts
                                            // with target none; on the first pick the flag is set
                                            // and the walking_files MainActivity opens instead. In
                                            // both cases the current activity finishes before the
                                            // new one starts.
                                            if (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("languageChosen", false)) {
                                                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                                                intent1.putExtra("target", "none");
                                                getActivity().finish();
                                                startActivity(intent1);
                                            } else {
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("languageChosen", true).apply();
                                                Intent intent = new Intent(getActivity(), keto.weightloss.diet.plan.walking_files.MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().finish();
                                                startActivity(intent);
                                            }
                                        } else {
                                            Snackbar.make(rootView, R.string.Language_check_dialog, Snackbar.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {

                            // Zero or one entry lands here. With one entry it is applied with no
                            // user step; with an empty array getJSONObject(0) throws and the catch
                            // shows the no-connection dialog.
                            JSONObject json_chosenlang = lang_json.getJSONObject(0);
                            prefs.edit().putString("lang", json_chosenlang.getString("code")).apply();
                            prefs.edit().putBoolean("firstrun", false).apply();

                            selected_language = json_chosenlang.getString("code");
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Language", selected_language);
                            params.put("Language_Country", selected_language + "_" + BaseValues.simcountry);
                            params.put("Country_Language", BaseValues.simcountry + "_" + selected_language);

                            try {
                                BaseValues.logAnalytics("Language Changed", selected_language, "Country- " + BaseValues.simcountry, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Same locale rule as the done handler: non-English codes are
                                // applied, en falls back to the device default.
                                if (!selected_language.toLowerCase().equals("en")) {
                                    Locale locale = new Locale(selected_language);
                                    Configuration config = new Configuration();
                                    config.locale = locale;
                                    activity_context.getApplicationContext().getResources().updateConfiguration(config, null);
                                } else {
                                    Locale locale = new Locale(Locale.getDefault().getLanguage());
                                    Configuration config = new Configuration();
                                    config.locale = Locale.getDefault();
                                    activity_context.getResources().updateConfiguration(config, null);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // nolanguages true records that the server offered no choice.
                                prefs.edit().putBoolean("nolanguages", true).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Log.d("fawefalo", "remove jsonval two ");
                                SharedPreferences.Editor edit = (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)).edit();
                                // Only jsonval is removed here, while the done handler also clears
                                // the other cached content entries.
                                edit.remove("jsonval");
                                edit.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same routing as the done handler, so a single-language response
                            // moves straight on to the next screen.
                            if (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("languageChosen", false)) {
                                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                                intent1.putExtra("target", "none");
                                getActivity().finish();
                                startActivity(intent1);
                            } else {
                                (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)).edit().putBoolean("languageChosen", true).apply();
                                Intent intent = new Intent(getActivity(), keto.weightloss.diet.plan.walking_files.MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().finish();
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            // A response that cannot be parsed is handled like a network failure:
                            // spinner hidden, retry dialog shown.
                            loading_txt.setVisibility(View.INVISIBLE);
                            progress_material.setVisibility(View.INVISIBLE);
                            makeAndShowDialogBox(getString(R.string.no_internet)).show();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        e.printStackTrace();
                    }

                    try {
                        ((MainActivity) getActivity()).getInAppData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    try {
                        // Hides the spinner before the dialog so only the retry and cancel choices
                        // remain on screen.
                        loading_txt.setVisibility(View.INVISIBLE);
                        progress_material.setVisibility(View.INVISIBLE);
                        makeAndShowDialogBox(getString(R.string.no_internet)).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
