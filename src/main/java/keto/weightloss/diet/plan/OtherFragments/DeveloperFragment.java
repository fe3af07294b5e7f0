/*
 * Builds a developer settings screen with four tools: a row that flips the "testServer" flag in
 * the app's private shared preferences, a dialog that stores a two-letter SIM country code, a
 * button that empties the image loader's disk cache, and a dialog listing stored push messages.
 * onCreateView inflates the layout, resolves a BaseValues instance and attaches each click
 * listener. Those listeners share the prefs field and the static BaseValues fields.
 * showMessagesDialog reads the messages through the BaseValues database helper and hands them to
 * MyConvertionAdapter, which draws one row per message. onResume adjusts the host MainActivity's
 * toolbar, search box, navigation selection and title.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class DeveloperFragment extends Fragment {

    private static final String TAG = "Settings";
    int appversionClick = 0;
    SharedPreferences prefs;
    BaseValues mBaseValues;
    Boolean push_toggle,units_us_metric;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dev_options,
                container, false);

        try {
            // Reuses the host activity's BaseValues. If the host is not a MainActivity, the cast
            // throws, and if its field is null, a fresh instance is built with a null second
            // argument instead.
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        try {
            // A failure while logging analytics is caught, so the screen still loads.
            BaseValues.logAnalytics("Settings", "Developer Options loaded", "email- " + BaseValues.possibleEmail + " loginemail- " + BaseValues.user_email, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the preferences file named after the package in private mode; the testServer and
        // simcountry101 keys used below live in it.
        prefs = getActivity().getSharedPreferences(
                getActivity().getPackageName(), Context.MODE_PRIVATE);


        final TextView testServerEmail = (TextView) rootView.findViewById(R.id.testserver_on);

        TextView IDValue = (TextView) rootView.findViewById(R.id._IDValue);

        View testServerRow = rootView.findViewById(R.id.testserver);
        // The label keeps the layout's own text unless the stored flag is true; this code only
        // ever sets it to "ON".
        if (prefs.getBoolean("testServer", false)) {
            testServerEmail.setText("ON");
        }
        testServerRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click reads the stored value again, so the label always follows what is in
                // prefs; apply() writes to disk in the background.
                if (prefs.getBoolean("testServer", false)) {
                    prefs.edit().putBoolean("testServer", false).apply();
                    testServerEmail.setText("OFF");
                } else {
                    prefs.edit().putBoolean("testServer", true).apply();
                    testServerEmail.setText("ON");
                }
            }
        });

        final TextView changeSimCountryTxt = (TextView) rootView.findViewById(R.id.changeSimCountryValue);

        View changeSimCountry = rootView.findViewById(R.id.changeSimCountry);

        // Shows the in-memory static value, not the preference, so the label reflects whatever
        // BaseValues currently holds.
        changeSimCountryTxt.setText(BaseValues.simcountry);

        changeSimCountry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each click; it borrows another screen's layout and only
                // changes the hint text.
                final Dialog options_dialog = new Dialog(getActivity());
                options_dialog.setCancelable(true);
                options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                options_dialog.setContentView(R.layout.personal_ingredient_dialog);
                final EditText mEditText = (EditText) options_dialog.findViewById(R.id.editText_import);
                mEditText.setHint("Enter country code");

                CardView mCardView_dialog = (CardView) options_dialog.findViewById(R.id.card_view);
                mCardView_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (mEditText.getText() != null) {

                                // Only input of exactly two characters is saved: "us" is stored,
                                // while "usa" or an empty field leaves the dialog open and stores
                                // nothing. Letter case is kept as typed.
                                if ((!mEditText.getText().toString().isEmpty()) && mEditText.getText().toString().length() == 2) {
                                    // If the fragment has been detached while the dialog is open,
                                    // nothing is saved, but the dialog is still closed.
                                    if (getActivity() != null) {
                                        prefs.edit().putString("simcountry101", mEditText.getText().toString()).apply();
                                        // Reads back the value just written; apply() updates the
                                        // in-memory preferences at once, so this returns the typed
                                        // code rather than the "en" default.
                                        BaseValues.simcountry = prefs.getString("simcountry101", "en");
                                        changeSimCountryTxt.setText(BaseValues.simcountry);
                                        ((MainActivity) getActivity()).showSnackBar("Sim country changed", false, null, "", "");
                                    }
                                    options_dialog.cancel();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                options_dialog.show();
            }
        });
        try {
            // Any exception while showing the ID is logged, and the listeners below are still
            // attached.
            IDValue.setText(BaseValues.cookBkId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView deleteRecipeText = (TextView) rootView.findViewById(R.id.delete_recipe_t);
        View deleteRecipeToggle = rootView.findViewById(R.id.delete_recipe_toggle_on);

        TextView Clearcache = (TextView) rootView.findViewById(R.id.Clearcache);
        Clearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clears only the disk cache of the global ImageLoader instance; any exception
                    // is caught and logged.
                    ImageLoader.getInstance().clearDiskCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            TextView recentPushes = (TextView) rootView.findViewById(R.id.recentPushes);
            recentPushes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showMessagesDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;

    }

    @Override
    public void onResume() {
        // Every MainActivity cast sits inside this try. If the host is another activity, the first
        // cast throws and the remaining steps, including the title, are skipped, but
        // super.onResume still runs.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            ((MainActivity) getActivity()).navigationView.getMenu().findItem(R.id.nav_settings).setChecked(true);
            getActivity().setTitle("Developer options");

            // Expanding the app bar has its own try, so a failure here is only logged.
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    /**
     * Reads every stored push message and shows it in a cancelable list dialog. Any failure, such
     * as a database error or a missing view, is caught before show() runs, so no dialog appears.
     */
    public void showMessagesDialog() {

        try {
            ArrayList listIngredients = new ArrayList<String>();
            listIngredients = mBaseValues.db_sqlite_operations_clearables.readAllPushMessages();

            final Dialog mDialog_converter = new Dialog(getActivity());
            try {
                mDialog_converter.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog_converter.setCancelable(true);
            mDialog_converter.setContentView(R.layout.converter_chooser_list);

            try {
                TextView catHeading = (TextView) mDialog_converter.findViewById(R.id.catHeading);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ListView lv = (ListView) mDialog_converter.findViewById(R.id.listView_ingredients);
            // The list's size at this moment is passed as a fixed row count. The resource id 1 is
            // never used to draw rows, because getView inflates its own layout.
            MyConvertionAdapter adp = new MyConvertionAdapter(getContext(), 1, listIngredients, listIngredients.size(), mDialog_converter);
            lv.setAdapter(adp);
            mDialog_converter.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ArrayAdapter whose row count is fixed when it is built. Each row shows one string with the
     * plus image hidden, and even rows are shaded.
     */
    public class MyConvertionAdapter extends ArrayAdapter<String> {

        Dialog serves_dialog;

        /**
         * getCount returns this value rather than the list's current size, so items added to the
         * list later are not shown.
         */
        final int count_full;
        ArrayList<String> ingredients;

        public MyConvertionAdapter(Context context, int textViewResourceId,
                                   ArrayList<String> objects, int count, Dialog converter_dialog) {
            super(context, textViewResourceId, objects);
            count_full = count;
            ingredients = objects;
            serves_dialog = converter_dialog;
        }


        @Override
        public int getCount() {
            return count_full;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView. Because the parent is
            // null, the layout params of the row's root element are not applied.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View rowView = new View(getContext());
            rowView = inflater.inflate(R.layout.converter_text_layout, null);

            try {
                // A position past the end of the list throws here; the exception is caught and the
                // empty inflated row is returned.
                String ingredient = ingredients.get(position);

                TextView ingreText = (TextView) rowView.findViewById(R.id.ingretextPOP);

                try {
                    View plusView = rowView.findViewById(R.id.imagePlus);
                    plusView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ingreText.setText(ingredient);

                // Positions 0, 2, 4 and so on get light grey, while odd rows keep the layout
                // background, which gives alternating stripes.
                if (position % 2 == 0) {
                    rowView.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }
}
