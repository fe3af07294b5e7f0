/*
 * Shows a dialog that offers ad removal as an in-app purchase, and records each step in Firebase
 * Analytics. onCreate sets up a full-width transparent window and plays a scale-in animation on
 * the card and image. It logs that the dialog was shown and fills the offer text from a stored
 * price. The buy button starts the purchase flow, the later button just closes, and a cancel
 * closes too. Each of these logs its own event, dismisses, then notifies the listener, and the
 * dismiss override logs one more event on every close.
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import keto.weightloss.diet.plan.R;
import com.rentavik.onetimepurchase.GetPremium;

import org.json.JSONArray;

public class RemoveAdsDialogNew extends Dialog {
    int width;
    String exerciseTopImage = "";
    String exercisesList = "";
    int totalTime = 0;
    String level = "";
    String categoryName;
    JSONArray finalChapterListArray;

    /**
     * Host activity: its shared preferences supply the language tag, price text and product id,
     * and it is handed to the purchase flow and the failure toast.
     */
    Activity activity;
    /**
     * May be null. Called only from the buy button, the later button and the cancel listener, so
     * an outside call to dismiss() closes the dialog without notifying it.
     */
    private OnDialogDismissListener dismissListener;

    public RemoveAdsDialogNew(Context context, Activity _activity, int _width, OnDialogDismissListener listener) {
        super(context);
        this.activity = _activity;
        this.width = _width;
        this.dismissListener = listener;
    }


    @Override
    public void setCanceledOnTouchOutside(boolean cancelable) {
        super.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A transparent window background removes the default dialog frame, so only the
            // layout's own card shape shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window spans the full screen width while its height follows the content; it is set
        // before setContentView inflates the layout.
        getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        try {
            getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.remove_ads_dialog_luna);
        try {
            ConstraintLayout cardLayout = findViewById(R.id.cardLayout);
            ImageView lunaImage = findViewById(R.id.lunaImage);

            // measure(0, 0) passes UNSPECIFIED specs, so the card gets its natural size before any
            // layout pass. A pivot at the measured width makes it grow out from its right edge: a
            // 300 px card starts 210 px wide and widens leftward to 300.
            cardLayout.measure(0, 0);
            float pivotX = cardLayout.getMeasuredWidth();
            cardLayout.setPivotX(pivotX);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(cardLayout, "scaleX", 0.7f, 1f);
            scaleXAnimator.setDuration(300);

            // The card keeps its full height while it grows horizontally
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(cardLayout, "scaleY", 1f, 1f);
            scaleYAnimator.setDuration(300);


            lunaImage.measure(0, 0);
            int lunaMeasuredHeight = lunaImage.getMeasuredHeight();
            int lunaMeasuredWidth = lunaImage.getMeasuredWidth();
            // The pivot sits below and to the right of the image. For a 100 px tall, 80 px wide
            // image, pivotY = 100 + 40 = 140 and pivotX = 120, so the image expands away from a
            // point outside its lower-right corner.
            lunaImage.setPivotY(lunaMeasuredHeight + (lunaMeasuredHeight / 2.5f));
            lunaImage.setPivotX(lunaMeasuredWidth * 1.5f);
            ObjectAnimator lunaScaleXAnimator = ObjectAnimator.ofFloat(lunaImage, "scaleX", 0.6f, 1.0f);
            lunaScaleXAnimator.setDuration(300);

            // Animate the scaleY property up to 1
            ObjectAnimator lunaScaleYAnimator = ObjectAnimator.ofFloat(lunaImage, "scaleY", 0.5f, 1.0f);
            lunaScaleYAnimator.setDuration(300);

            // Combine the animations
            AnimatorSet animatorSet = new AnimatorSet();
            // All four animators share the 300 ms duration, so the card and the image finish
            // scaling at the same moment.
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, lunaScaleXAnimator, lunaScaleYAnimator);

            // Start the animation
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    animatorSet.start();
                }
            });


            RelativeLayout click_item_card_offer = findViewById(R.id.clickItemCardOffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FirebaseAnalytics mFAuth = FirebaseAnalytics.getInstance(getContext());
            Bundle bndl = new Bundle();
            // The language tag comes from the preferences named after the package, key "lang",
            // falling back to "en"; every event in this class sends this same single parameter.
            bndl.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
            mFAuth.logEvent("adsRemovalDialogShown", bndl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView removeAdsText = findViewById(R.id.removeAdsText);
        TextView removeAdsButton = findViewById(R.id.removeAdsButton);
        TextView laterButton = findViewById(R.id.laterButton);

        try {
            // The price is read from the "prefs.xml" preferences; an empty value keeps whatever
            // text the layout defines.
            SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

            String removeAdsButtonText = prefs.getString("removeAdsPrice", "");
            Log.d("billingthdarad", "removeAdsPrice : " + removeAdsButtonText);
            if (!removeAdsButtonText.equals("")) {
                // Removes a zero decimal part for display, e.g. "$4.00" becomes "$4" while "$4.99"
                // is left as is.
                if (removeAdsButtonText.contains(".00")) {
                    removeAdsButtonText = removeAdsButtonText.replace(".00", "");
                }
                removeAdsText.setText("I can remove ads for you for just " + removeAdsButtonText);
            }
        } catch (Exception e) {
            Log.d("billingthdarad", e.getMessage());
        }

        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    FirebaseAnalytics mFAuth = FirebaseAnalytics.getInstance(getContext());
                    Bundle bndl = new Bundle();
                    bndl.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                    mFAuth.logEvent("adsRemovalTryClicked", bndl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    GetPremium iap = new GetPremium(getContext(), activity);
                    // The product id is read from preferences, with a built-in id used when none
                    // is stored, and "removeAds" is passed to callIAP as its third argument.
                    String removeAdsId = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("remove_ads_premiumId", "new_adsremove_iap_ios4");
                    iap.callIAP(getContext(), removeAdsId, "removeAds");
                } catch (Exception e) {
                    // If starting the purchase throws, a toast is shown, yet the next block still
                    // runs, so the dialog closes whether or not the flow began.
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                try {
                    // dismiss() logs "adsRemovalDismissed" first, so a buy click records two
                    // events before the listener is told.
                    RemoveAdsDialogNew.this.dismiss();
                    if (dismissListener != null) dismissListener.onDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    FirebaseAnalytics mFAuth = FirebaseAnalytics.getInstance(getContext());
                    Bundle bndl = new Bundle();
                    bndl.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                    mFAuth.logEvent("adsRemovalLaterClicked", bndl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    RemoveAdsDialogNew.this.dismiss();
                    if (dismissListener != null) dismissListener.onDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs when the dialog is cancelled, for example by the back button. It logs its own
        // event, then dismisses and notifies the listener the same way the buttons do.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                try {
                    FirebaseAnalytics mFAuth = FirebaseAnalytics.getInstance(getContext());
                    Bundle bndl = new Bundle();
                    bndl.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                    mFAuth.logEvent("adsRemovalCancelled", bndl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    RemoveAdsDialogNew.this.dismiss();
                    if (dismissListener != null) dismissListener.onDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            FirebaseAnalytics mFAuth = FirebaseAnalytics.getInstance(getContext());
            Bundle bndl = new Bundle();
            bndl.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
            mFAuth.logEvent("adsRemovalDismissed", bndl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.dismiss();
    }

    /**
     * Callback for the host, fired after a button or cancel closes the dialog.
     */
    public interface OnDialogDismissListener {
        void onDismiss();
    }
}
