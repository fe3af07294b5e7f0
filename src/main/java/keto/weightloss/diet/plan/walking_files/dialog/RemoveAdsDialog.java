/*
 * Shows a remove-ads offer dialog that displays the stored price and starts the remove-ads
 * purchase through GetPremium. Each step is reported to Firebase Analytics along with the user's
 * language. The buy button, the cancel link and the cancel listener all end by calling the dismiss
 * override, which logs "adsRemovalDismissed" before closing, and then they call the optional
 * OnDialogDismissListener. The language for each event is read from the package-named preferences
 * with "en" as the default, while the price and product id come from "prefs.xml".
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;

import keto.weightloss.diet.plan.R;
import com.rentavik.onetimepurchase.GetPremium;

import org.json.JSONArray;

public class RemoveAdsDialog extends Dialog {

    Activity activity;
    /**
     * Width in pixels; the dialog layout's minimum width is set to this value minus 120.
     */
    int width;
    String exerciseTopImage = "", categoryName, exercisesList = "";
    JSONArray finalChapterListArray;
    int totalTime = 0;
    String level = "";
    /**
     * Optional callback run after the dialog closes through the buy button, the cancel link or a
     * cancel; a null value is skipped.
     */
    private OnDialogDismissListener dismissListener;

    /**
     * Hook supplied by the caller and invoked right after the dialog's own dismiss in each of the
     * three close paths.
     */
    public interface OnDialogDismissListener {
        void onDismiss();
    }

    public RemoveAdsDialog(Context context, Activity activity, int width, OnDialogDismissListener listener) {
        super(context);
        this.activity = activity;
        this.width = width;
        this.dismissListener = listener;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the window full width, with content height; the minimum width below then applies
        // to the inner layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.remove_ads_dialog);
        try {
            CardView clickItemCardOffer = findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog = findViewById(R.id.mainLayoutDialog);
            int calWidth = width - 120;
            // For example, a width of 1080 gives a minimum layout width of 960.
            mainLayoutDialog.setMinimumWidth(calWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Firebase Analytics - Log when dialog is shown
        try {
            // Logs the dialog being shown each time onCreate runs, tagged with the stored
            // language.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            bundle.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
            firebaseAnalytics.logEvent("adsRemovalDialogShown", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView cancelText = findViewById(R.id.tvCancel);
        TextView vPriceMessage = findViewById(R.id.vPriceMessage);
        TextView vMessage = findViewById(R.id.vMessage);

        // Get and set the remove ads price
        try {
            String removeAdsPrice = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("removeAdsPrice", "");
            Log.d("billingthdarad", "removeAdsPrice : " + removeAdsPrice);

            // With no stored price, the layout's own price text is kept.
            if (!removeAdsPrice.equals("")) {
                //remove if there is '.00' in the price
                if (removeAdsPrice.contains(".00")) {
                    // Drops whole-unit decimals, so "4.00" shows as "4", while "4.50" stays
                    // unchanged; replace removes every ".00" in the string, not only a trailing
                    // one.
                    removeAdsPrice = removeAdsPrice.replace(".00", "");
                }
                String priceText = activity.getResources().getString(R.string.remove_ads_with_just) + " " + removeAdsPrice;
                vPriceMessage.setText(priceText);
            }
        } catch (Exception e) {
            Log.d("billingthdarad", e.getMessage());
        }

        Button buttonAction = findViewById(R.id.buttonAction);
        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Firebase Analytics - Log when "Remove Ads" button is clicked
                try {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                    firebaseAnalytics.logEvent("adsRemovalTryClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Starts the remove-ads purchase with the product id from preferences, or a
                    // fixed default, tagged "removeAds". A failure shows a retry toast, but the
                    // dialog still closes below.
                    new GetPremium(getContext(), activity).callIAP(
                            getContext(),
                            activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).
                                    getString("remove_ads_premiumId", "new_adsremove_iap_ios4"), "removeAds");
                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                try {
                    // Closing runs in a separate try after the purchase call, so the dialog is
                    // dismissed and the listener notified even if the purchase call threw.
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Firebase Analytics - Log when the cancel text is clicked
                try {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                    // The cancel link logs its own event, and the dismiss that follows adds
                    // "adsRemovalDismissed", so one tap produces two events.
                    firebaseAnalytics.logEvent("adsRemovalLaterClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Handle dialog cancel (back button or outside touch)
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Firebase Analytics - Log when dialog is cancelled
                try {
                    // A back press or outside touch logs this cancel event first; the close then
                    // goes through the dismiss override as in the other paths.
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                    firebaseAnalytics.logEvent("adsRemovalCancelled", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Calling dismiss here routes the cancel through the logging override and then
                // notifies the listener, the same way the buttons do.
                try {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Firebase Analytics - Log when dialog is dismissed
        try {
            // Logged whenever dismiss is called, including from the buy, cancel and
            // cancel-listener paths, and before super.dismiss. The try keeps an analytics failure
            // from blocking the close.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            bundle.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
            firebaseAnalytics.logEvent("adsRemovalDismissed", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.dismiss();
    }
}
