/*
 * Shows the premium subscription screen: monthly and yearly prices, a list of feature rows, and
 * purchase buttons that hand a product ID to MainActivity. Prices and product IDs come from static
 * fields on BaseValues, and the feature list comes from JSON cached in SQLite under the selected
 * language. When anything needed is missing, loadInappView falls back to getInAppData, which
 * downloads the feature JSON, stores IDs and the cache, then calls loadInappView again. A
 * per-fragment attempt counter caps that loop. The lifecycle callbacks hide MainActivity's
 * toolbar, search box, tabs and floating button and recolour the status bar while the screen is
 * shown.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppFragment extends Fragment {

    View rootView;

    /**
     * Counts calls to loadInappView; nothing in this class resets it, so the build-or-refetch loop
     * stops after the third call.
     */
    int attempts = 0;
    ProgressWheel progress_material;
    ImageLoader nostra_imageloader;
    /**
     * Taken from the hosting MainActivity in onCreateView; it supplies the HTTP client and the
     * SQLite helper that getInAppData and loadInappView rely on.
     */
    BaseValues mBaseValues;

    /**
     * Inflates the layout and starts loading straight away, so the progress wheel stays visible
     * until loadInappView reaches its last step.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The saved language defaults to "en", and only other languages trigger the locale
            // override before inflation. Any failure here is only logged, so the screen still
            // opens in the default locale.
            String language = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            Locale locale = new Locale(language);
            if (!language.equals("en"))
                MainActivity.fixupLocale(getActivity(), locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView = inflater.inflate(R.layout.inapp_purchase_layout, container, false);
        try {
            // The cast fails if the host is not MainActivity; the exception is only logged and
            // mBaseValues stays null. Later SQLite and HTTP calls would then throw inside their
            // own try blocks.
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            progress_material = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
            progress_material.setVisibility(View.VISIBLE);
            nostra_imageloader = ImageLoader.getInstance();

            // When the device is offline a cancelable dialog is shown instead. Retry calls
            // loadInappView without checking the connection again, and Cancel or dismissing the
            // dialog both trigger the activity's back navigation.
            if (BaseValues.isOnline(getActivity(), true)) {
                loadInappView();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(true)
                        .setTitle(getString(R.string.no_connection))
                        .setMessage(getString(R.string.no_internet))
                        .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    loadInappView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                        .create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Builds the screen from BaseValues prices and IDs plus the cached feature JSON. If any input
     * is missing, a plain Exception is thrown on purpose so the catch block can start the matching
     * refetch. Trace: the first call sets attempts to 1 and runs, the second 2, the third 3, and
     * the fourth becomes 4 and does nothing.
     */
    public void loadInappView() {
        attempts++;

        if (attempts < 4) {

            try {
                // A price counts as unusable when it is null, empty or the placeholder "-". Both
                // prices must pass, but this step only checks the monthly ID; the annual ID is
                // checked in the catch block.
                if (BaseValues.monthlyPrice == null || BaseValues.monthlyPrice.isEmpty() || BaseValues.monthlyPrice.equals("-") || BaseValues.annualPrice == null || BaseValues.annualPrice.isEmpty() || BaseValues.annualPrice.equals("-"))
                    throw new Exception();

                if (BaseValues.monthlyID == null || BaseValues.monthlyID.isEmpty() || BaseValues.monthlyID.equals("-"))
                    throw new Exception();
                // The cached JSON is stored per language by getInAppData, so a language with no
                // download yet returns null and leads to a refetch.
                String arrSaved = mBaseValues.db_sqlite_operations_others.getInappDetails(BaseValues.selected_language);

                if (arrSaved == null)
                    throw new Exception();

                // The cached object must contain a "features" array and a "oneliner" string; if
                // either is missing, getJSONArray or getString throws and control goes to the
                // refetch path.
                JSONObject jos = new JSONObject(arrSaved);
                final JSONArray ja = jos.getJSONArray("features");
                String topText = jos.getString("oneliner");

                ImageView backButton = (ImageView) rootView.findViewById(R.id.backButton);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

                TextView premiumTitle = (TextView) rootView.findViewById(R.id.TitlePremium);
                premiumTitle.setTypeface(getTypeface());
                // For users who are already premium, the title becomes a confirmation message;
                // otherwise it is the app name followed by the premium label.
                if (BaseValues.premium)
                    premiumTitle.setText(getString(R.string.welcome_premium_confirm));
                else
                    premiumTitle.setText(getString(R.string.app_name) + " " + getString(R.string.premium));

                TextView yearPriceTxt = (TextView) rootView.findViewById(R.id.yearyPriceTxt);
                yearPriceTxt.setTypeface(getTypeface());
                TextView yearlyLabel = (TextView) rootView.findViewById(R.id.yearlyLabel);
                yearlyLabel.setTypeface(getTypeface_subheading());
                yearlyLabel.setText("/" + getString(R.string.peryear));
                yearPriceTxt.setText(BaseValues.annualPrice);

                TextView monthlyPriceTxt = (TextView) rootView.findViewById(R.id.monthlyPriceTxt);
                monthlyPriceTxt.setTypeface(getTypeface());
                monthlyPriceTxt.setText(BaseValues.monthlyPrice);
                TextView monthlyLabel = (TextView) rootView.findViewById(R.id.monthlyLabel);
                monthlyLabel.setTypeface(getTypeface_subheading());
                monthlyLabel.setText("/" + getString(R.string.permonth));

                LinearLayout detailLines = (LinearLayout) rootView.findViewById(R.id.inapp_lin);
                // A header row holding the one-line summary is appended to the list first, above
                // the feature rows.
                View myInflater = View.inflate(getActivity(), R.layout.inapp_details_title, null);

                TextView mDetailTitle = (TextView) myInflater.findViewById(R.id.detailsHeader);
                mDetailTitle.setTypeface(getTypeface());
                mDetailTitle.setText(topText);

                detailLines.addView(myInflater);

                // Each feature object must have "img", "text" and "sub". A feature that fails to
                // parse is skipped by its own try block, so the rows before and after it still
                // appear.
                for (int i = 0; i < ja.length(); i++) {

                    try {
                        final JSONObject feature = ja.getJSONObject(i);
                        View featureInflater = View.inflate(getActivity(), R.layout.inapp_details, null);

                        ImageView mIcon = (ImageView) featureInflater.findViewById(R.id.detailsIcon);
                        // The icon is loaded asynchronously by the shared Universal Image Loader
                        // instance; getInAppData preloads the same URLs.
                        nostra_imageloader.displayImage(feature.getString("img"), mIcon);

                        final TextView mTitle = (TextView) featureInflater.findViewById(R.id.detailsTitle);
                        final TextView mText = (TextView) featureInflater.findViewById(R.id.detailsText);
                        mTitle.setText(feature.getString("text"));
                        mText.setText(feature.getString("sub"));
                        mTitle.setTypeface(getTypeface());
                        mText.setTypeface(getTypeface_subheading());

                        // The "deeplink" key is read only when the row is tapped, so a feature
                        // without it still shows but its tap only logs an exception.
                        featureInflater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View V) {
                                try {
                                    ((MainActivity) getActivity()).openDeepLink(feature.getString("deeplink"), "", getActivity().getSupportFragmentManager(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        detailLines.addView(featureInflater);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                CardView cardViewMonth = (CardView) rootView.findViewById(R.id.CardViewMonthly);
                CardView cardViewYear = (CardView) rootView.findViewById(R.id.CardViewYearly);

                // Colour parsing is wrapped separately so a bad colour string cannot stop the
                // click listeners below from being attached.
                try {
                    cardViewMonth.setCardBackgroundColor(Color.parseColor("#63ca85"));
                    cardViewYear.setCardBackgroundColor(Color.parseColor("#2dbe61"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Logs an analytics event with the product ID, country and price, then asks
                // MainActivity to start the purchase. Each step has its own try so an analytics
                // failure does not block buying. The yearly card below does the same with the
                // annual ID and price.
                cardViewMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            BaseValues.logAnalytics("Buy premium button", "monthly subscription: " + BaseValues.monthlyID, "Country- " + BaseValues.simcountry + " Price- " + BaseValues.monthlyPrice, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((MainActivity) getActivity()).buyPremiumIntent(BaseValues.monthlyID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                cardViewYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            BaseValues.logAnalytics("Buy premium button", "Annual subscription: " + BaseValues.annualID, "Country- " + BaseValues.simcountry + " Price- " + BaseValues.annualPrice, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((MainActivity) getActivity()).buyPremiumIntent(BaseValues.annualID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // The spinner is hidden only here, after every view is filled, so any exception
                // above leaves it spinning while the refetch runs.
                progress_material.setVisibility(View.GONE);

            } catch (Exception e) {
                // Each refetch runs only for the data that is actually missing. Missing IDs
                // download the feature JSON, and the true flag makes that download call
                // loadInappView again. Missing prices start MainActivity's price prefetch task,
                // which this class does not wait for.
                try {
                    progress_material.setVisibility(View.VISIBLE);
                    if (BaseValues.monthlyID == null || BaseValues.monthlyID.isEmpty() || BaseValues.monthlyID.equals("-") || BaseValues.annualID == null || BaseValues.annualID.isEmpty() || BaseValues.annualID.equals("-")) {
                        getInAppData(true);
                    }
                    if (BaseValues.monthlyPrice == null || BaseValues.monthlyPrice.isEmpty() || BaseValues.monthlyPrice.equals("-") || BaseValues.annualPrice == null || BaseValues.annualPrice.isEmpty() || BaseValues.annualPrice.equals("-")) {
                        ((MainActivity) getActivity()).new inAppPurchasePrefetch().execute();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates a new Typeface from the asset file; none of these three methods caches the
     * result.
     */
    public Typeface getTypefaceBold() {
        return Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
    }

    public Typeface getTypeface() {
        return Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }

    /**
     * Uses the same regular font file as getTypeface, so headings and subheadings differ only by
     * the views they are applied to.
     */
    public Typeface getTypeface_subheading() {
        return Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

    }

    /**
     * Hides the activity chrome as soon as the fragment starts; onResume repeats this and also
     * hides the tabs, so the screen looks the same when the user returns to it.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Setting the status bar colour needs API 21 (Lollipop), so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            try {
                getActivity().getWindow().setStatusBarColor(Color.parseColor("#247d43"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        try {

            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((MainActivity) getActivity()).mFloatingActionButton.hide();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            try {
                getActivity().getWindow().setStatusBarColor(Color.parseColor("#247d43"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((MainActivity) getActivity()).mFloatingActionButton.hide();
            ((MainActivity) getActivity()).mFloatingActionButton.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onResume is called after the chrome changes rather than first; the order has no
        // effect on the steps above, which only touch the activity's views.
        super.onResume();
    }

    /**
     * Restores the app's primary dark status bar colour when leaving the screen. The toolbar and
     * search box are not shown again here, so whichever screen comes next is responsible for that.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            try {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.cookbook_primary_dark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        try {
            ((MainActivity) getActivity()).mFloatingActionButton.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable "no connection" dialog with the given message but does not show it;
     * the caller must call show(). Retry rebuilds the screen only if the device is online again.
     */
    private AlertDialog makeAndShowDialogBox(String type, Context context) {
        AlertDialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(type);

        //Make the Positive button
        builder.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (BaseValues.isOnline(getActivity(), true))
                        loadInappView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //=================make Negative Button=================
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Close the Activity
                try {
                    dialog.cancel();
                    // The dialog is cancelled before going back, so it does not stay attached to a
                    // fragment that is being removed.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog = builder.create();
        return dialog;
    }

    /**
     * Downloads the feature JSON and updates shared state in this order: the premium-available
     * flag, image preloads, product IDs in BaseValues and prefs, then the SQLite cache for the
     * current language. When loaddownload is true, a successful response calls loadInappView
     * again, which uses up one more of the three attempts.
     */
    public void getInAppData(final boolean loaddownload) {

        try {
            // The request address is a Base64-decoded constant followed by the shared URL
            // parameters from mBaseValues. The response is handled through the library's
            // asynchronous callbacks below.
            mBaseValues.get_asyncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWZlYXR1cmVz", Base64.DEFAULT)) + mBaseValues.append_UrlParameters(),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onRetry(int retryNo) {
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // A null body is ignored, so no retry happens and the spinner stays
                            // visible.
                            if (response != null) {
                                try {
                                    JSONObject jos = new JSONObject(new String(response));

                                    String oneliner = jos.getString("oneliner");
                                    // An empty summary or the literal text "oneliner" marks
                                    // premium as unavailable. The flag is kept both in the static
                                    // field and in prefs so it survives a restart.
                                    if (oneliner == null || oneliner.isEmpty() || oneliner.equals("oneliner")) {
                                        BaseValues.premiumOptionAvailable = false;
                                        BaseValues.prefs.edit().putBoolean("cookbookPremiumOptionAvailable", false).apply();
                                    } else {
                                        BaseValues.premiumOptionAvailable = true;
                                        BaseValues.prefs.edit().putBoolean("cookbookPremiumOptionAvailable", true).apply();
                                    }
                                    JSONArray ja = jos.getJSONArray("features");
                                    ArrayList<String> imgUrlList = new ArrayList<>();
                                    ArrayList<String> textList = new ArrayList<>();
                                    ArrayList<String> subList = new ArrayList<>();

                                    // The three lists are filled but not used afterwards. The
                                    // loadImage calls only warm the image loader's cache so the
                                    // icons show quickly once loadInappView runs, and their
                                    // listeners do nothing.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject feature = ja.getJSONObject(i);
                                        imgUrlList.add(feature.getString("img"));
                                        nostra_imageloader.loadImage(feature.getString("img"), new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {

                                            }
                                        });
                                        textList.add(feature.getString("text"));
                                        subList.add(feature.getString("sub"));
                                    }

                                    // Month and year IDs are required together; if either key is
                                    // missing the inner steps stop there and only the IDs already
                                    // written are kept. The remove-ads ID is optional and has its
                                    // own try.
                                    try {
                                        JSONObject ids = jos.getJSONObject("ids");
                                        BaseValues.monthlyID = ids.getString("month");
                                        BaseValues.prefs.edit().putString("monthlyID", ids.getString("month")).apply();
                                        BaseValues.annualID = ids.getString("year");
                                        BaseValues.prefs.edit().putString("annualID", ids.getString("year")).apply();
                                        try {
                                            BaseValues.premiumID_IAP_removeads = ids.getString("removeads");
                                            BaseValues.prefs.edit().putString("premiumID_IAP_removeads", ids.getString("removeads")).apply();
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                    // An empty features array is not cached, so the next
                                    // loadInappView call still finds no saved data and refetches
                                    // while attempts remain.
                                    if (ja.length() > 0)
                                        mBaseValues.db_sqlite_operations_others.insertInappDetails(new String(response), BaseValues.selected_language);
                                    // loadInappView runs again only after the IDs and the cache
                                    // above have been written, so the rebuild can read them.
                                    if (loaddownload)
                                        loadInappView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // An error dialog is shown only when the device reports being online and
                        // the caller asked for a rebuild. Offline failures stay silent, and so do
                        // background fetches made with false.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                            try {
                                if (BaseValues.isOnline(getActivity(), true) && loaddownload)
                                    makeAndShowDialogBox(getString(R.string.no_internet), getActivity()).show();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
