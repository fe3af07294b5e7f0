/*
 * Runs the rating and feedback screen. A rating above 3 sends the user to the app's Play Store
 * page. A lower, non-zero rating reveals a text box and a submit button. Submitting posts the
 * text, the rating and some device and user values as a form on a background task (json_feedback).
 * For low ratings it then offers a chat page in a snackbar and leaves the screen. Opened with the
 * argument "from" set to "settings", only the text box and a third button are shown. The chosen
 * rating is kept in both BaseValues.rating and the shared preferences. A retry dialog appears at
 * creation if the device is offline.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

/**
 * Fragment hosted mostly by MainActivity; several calls cast getActivity() to it and catch the
 * failure when another activity hosts it.
 */
public class RateUs extends Fragment {

    /**
     * Used as the analytics category for every logAnalytics call on this screen.
     */
    private static final String TAG = "RevewPage";
    /**
     * Filled lazily by getTypeface and reused afterwards.
     */
    public Typeface typeface;
    ProgressDialog pd;
    /**
     * Set in onCreateView and read by json_feedback, so a feedback task has to start after the
     * view is created.
     */
    BaseValues mBaseValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.feedback, container, false);

        try {
            // Analytics errors are caught so the screen still loads if logging fails.
            BaseValues.logAnalytics(TAG, "Review page loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays "slider" when no arguments were passed, because getArguments() then returns null
        // and the NullPointerException is caught. Only "settings" changes the layout.
        String from = "slider";
        try {
            from = getArguments().getString("from");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reuses the activity's BaseValues when possible. Any other host, or a failure while
        // reading it, gets a new instance built with a null second argument.
        try {
            if (getActivity() instanceof MainActivity) {
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null);
        }

        final CardView mButton_rate = (CardView) rootView
            .findViewById(R.id.feedback_button);

        final CardView mButton_3 = (CardView) rootView.findViewById(R.id.feedback_button_3);

        final CardView mButton_submit = (CardView) rootView
            .findViewById(R.id.feedback_button_submit);

        final RatingBar mRatingBar_rating = (RatingBar) rootView
            .findViewById(R.id.ratingBar_feedback);

        final EditText mEditText_feedback = (EditText) rootView
            .findViewById(R.id.editText_feedback);

        TextView mTextView_rate = (TextView) rootView
            .findViewById(R.id.recipe_options_header);

        mTextView_rate.setTypeface(getTypeface(this.getActivity()));

        View mView_line6 = rootView.findViewById(R.id.line_view6);

        // Restores the last saved rating, so a returning user sees their previous stars.
        mRatingBar_rating.setRating(BaseValues.rating);

        mButton_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 3 counts as high, e.g. 3.5, 4.0 or 5.0 go to the store. Values from just
                // above 0 up to 3.0 take the written-feedback path. Exactly 0 only shows a toast.
                if (mRatingBar_rating.getRating() > 3) {
                    try {
                        BaseValues.logAnalytics(TAG, "Rating high- redirected to store", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Uri uri = Uri.parse("market://details?id="
                            + getActivity().getPackageName());
                    Intent myAppLinkToMarket = new Intent(
                            Intent.ACTION_VIEW, uri);
                    Toast.makeText(getActivity(),
                        getActivity().getString(R.string.review_on_play),
                        Toast.LENGTH_LONG).show();
                    try {
                        getActivity().startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                    }
                    BaseValues.prefs.edit().putFloat("rating", mRatingBar_rating.getRating()).apply();
                    BaseValues.rating = mRatingBar_rating.getRating();
                    try {
                        // Leaves the rating screen once the store has been opened.
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mRatingBar_rating.getRating() > 0) {
                    // Swaps the rate button for submit and reveals the text box. The rating is
                    // saved now, before any text is sent.
                    mEditText_feedback.setVisibility(View.VISIBLE);
                    mButton_rate.setVisibility(View.GONE);
                    mButton_submit.setVisibility(View.VISIBLE);
                    BaseValues.prefs.edit().putFloat("rating", mRatingBar_rating.getRating()).apply();
                    BaseValues.rating = mRatingBar_rating.getRating();
                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.rating_empty),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        mButton_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty text box makes submit do nothing, with no message to the user.
                if (!mEditText_feedback.getText().toString().equals("")) {
                    // The user may raise the stars after the text box appears. A rating above 3
                    // then still sends the text, but go_back is false, so the redirect and back
                    // navigation happen here instead of in onPostExecute.
                    if (mRatingBar_rating.getRating() > 3) {
                        try {
                            BaseValues.logAnalytics(TAG, "Rating changed to high- redirected to store", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The rating is sent as the float's text, e.g. 4.0f becomes "4.0".
                        new json_feedback(
                                mEditText_feedback.getText().toString(), ""
                                + mRatingBar_rating.getRating(), false)
                                .execute();

                        Uri uri = Uri.parse("market://details?id="
                                + getActivity().getPackageName());
                        Intent myAppLinkToMarket = new Intent(
                                Intent.ACTION_VIEW, uri);
                        Toast.makeText(
                            getActivity(),
                            getActivity().getString(
                            R.string.review_on_play),
                            Toast.LENGTH_LONG).show();
                        try {
                            getActivity().startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                        }
                        BaseValues.prefs.edit().putFloat("rating", mRatingBar_rating.getRating()).apply();
                        BaseValues.rating = mRatingBar_rating.getRating();
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            BaseValues.logAnalytics(TAG, "Rating low- feedback", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Passes go_back true, so after the post finishes onPostExecute shows the
                        // chat snackbar and closes the screen.
                        new json_feedback(
                                mEditText_feedback.getText().toString(), ""
                                + mRatingBar_rating.getRating(), true)
                                .execute();
                    }
                }
            }
        });
        // Settings mode hides the stars, header and divider. Only the text box and the third
        // button remain, and that button sends text with no rating.
        if (from.equals("settings")) {
            mEditText_feedback.setVisibility(View.VISIBLE);
            mButton_rate.setVisibility(View.GONE);
            mButton_submit.setVisibility(View.GONE);
            mButton_3.setVisibility(View.VISIBLE);
            mEditText_feedback.setHint(getActivity().getString(R.string.type_feedback));
            mRatingBar_rating.setVisibility(View.GONE);
            mTextView_rate.setVisibility(View.GONE);
            mView_line6.setVisibility(View.GONE);
            mButton_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mEditText_feedback.getText().toString().equals("")) {
                        // Sends "-" as the rating to mark feedback that carries no star value.
                        new json_feedback(mEditText_feedback.getText().toString(), "-", true).execute();
                    }
                }
            });
        }

        // Checks connectivity once at creation. Offline, a non-cancelable dialog asks the user to
        // retry or leave.
        if (!BaseValues.isOnline(getActivity(), true)) {
            AlertDialog dialogBox = makeAndShowDialogBox();
            dialogBox.show();
        }
        return rootView;
    }

    /**
     * Loads the font from assets on the first call only. Later calls return the cached field, so
     * the context matters only the first time.
     */
    public Typeface getTypeface(Context context_class) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context_class.getAssets(),
                "Roboto-Regular.ttf");
            return typeface;
        } else {
            return typeface;
        }
    }

    /**
     * Builds the dialog without showing it; callers call show(). Retry builds and shows a fresh
     * dialog each time the device is still offline, so the user stays blocked until online or
     * until they press cancel, which goes back.
     */
    public AlertDialog makeAndShowDialogBox() {

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setCancelable(false)
            .setTitle(getString(R.string.no_connection))
            .setMessage(getString(R.string.no_internet))
            .setPositiveButton(getString(R.string.retry),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            try {
                                if (!BaseValues.isOnline(getActivity(), true)) {
                                    AlertDialog dialogBox = makeAndShowDialogBox();
                                    dialogBox.show();
                                } else {
                                    dialog.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
            .setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            try {
                                getActivity().onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();

        return dialog;

    }

    /**
     * The casts throw when the host is not MainActivity. The outer catch then also skips the title
     * change. The app bar call has its own try so only it is skipped if it fails.
     */
    @Override
    public void onResume() {
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.review_title));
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
     * Posts one feedback form off the main thread. go_back decides whether onPostExecute follows
     * up with the chat offer and back navigation.
     */
    public class json_feedback extends AsyncTask<Void, Void, Void> {
        String message, rating;
        Boolean go_back;

        public json_feedback(String msg, String rating, Boolean go_back) {
            this.message = msg;
            this.rating = rating;
            this.go_back = go_back;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the UI thread after doInBackground, even when the post failed, since errors
         * there are caught.
         */
        @Override
        protected void onPostExecute(Void unused) {
            try {
                if (go_back) {
                    Fragment fragment = new WebViewFragment();
                    Bundle bundle = new Bundle();
                    // The chat page URL is the decoded base string followed by
                    // BaseValues.possibleEmail and the parameter string from
                    // mBaseValues.append_UrlParameters().
                    bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT)) + BaseValues.possibleEmail + mBaseValues.append_UrlParameters());
                    fragment.setArguments(bundle);

                    // The snackbar carries the WebViewFragment so the user can open the chat from
                    // it. Without a MainActivity host the cast fails and only the back navigation
                    // runs.
                    try {
                        ((MainActivity) getActivity()).showSnackBar(getString(R.string.feedback_submitted), true, fragment, getString(R.string.view_chat), getString(R.string.feedback));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            mBaseValues.getUrlParameters();
            mBaseValues.append_UrlParameters();

            try {
                HttpClient httpClient = new DefaultHttpClient();

                // The capacity of 2 is only an initial size; seven pairs are added and the list
                // grows as needed.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    2);
                // feedback=1 is sent as a fixed field with every request.
                nameValuePairs.add(new BasicNameValuePair("feedback",
                        1 + ""));
                nameValuePairs.add(new BasicNameValuePair("message",
                        URLEncoder.encode(this.message)));
                nameValuePairs.add(new BasicNameValuePair("rating",
                        this.rating));
                nameValuePairs.add(new BasicNameValuePair("email",
                        BaseValues.possibleEmail));
                nameValuePairs.add(new BasicNameValuePair("country",
                        BaseValues.simcountry));
                // getActivity() is called on the background thread. If the fragment has detached,
                // the resulting exception lands in the outer catch and nothing is sent.
                nameValuePairs.add(new BasicNameValuePair("appname",
                        getActivity().getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("lang",
                        BaseValues.selected_language));

                // Each request goes to this fixed address as a form-encoded POST.
                HttpPost httppost = new HttpPost(
                        "https://app-backend.example/pro/feedback.php");

                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The response is not read. Network errors are printed and swallowed, so callers
                // cannot tell success from failure.
                httpClient.execute(httppost);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }
    }

}
