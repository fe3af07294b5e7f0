/*
 * Shows a six-month premium offer dialog sized from a passed screen width, with a trial price
 * message, a buy button and a cancel link. onCreate styles the window, reads the stored price and
 * trial values from "prefs.xml" to fill or hide the texts, and wires the two actions. Buying
 * records the purchase source, closes the dialog and starts GetPremium.callIAP. Cancelling closes
 * the dialog and opens VideoHomeActivity with the diet name, app name and diet data given to the
 * constructor.
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import keto.weightloss.diet.plan.R;
import com.rentavik.onetimepurchase.GetPremium;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;

import org.json.JSONArray;

public class PremiumDialogMain extends Dialog {

    Activity activity;
    /**
     * Width in pixels; the layout's minimum width is set to this value minus 120.
     */
    int width;
    String exerciseTopImage = "", categoryName, exercisesList = "";
    JSONArray finalChapterListArray;
    int totalTime = 0;
    /**
     * dietName, appName and dietData are only forwarded as extras when the cancel link opens
     * VideoHomeActivity.
     */
    String level = "", dietName, appName, dietData;

    public PremiumDialogMain(Context context, Activity activity, int width, String dietName, String appName, String dietData) {
        super(context);
        this.activity = activity;
        this.width = width;
        this.dietName = dietName;
        this.appName = appName;
        this.dietData = dietData;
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
        // Makes the window full width, with its height following the content; the minimum width
        // set below then sizes the inner layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.poup_premium_main);
        try {
            CardView clickItemCardOffer = findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog = findViewById(R.id.mainLayoutDialog);
            // For example, a width of 1080 gives a minimum layout width of 960.
            int calWidth = width - 120;
            mainLayoutDialog.setMinimumWidth(calWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView cancelText = findViewById(R.id.tvCancel);
        TextView vPriceMessage = findViewById(R.id.vPriceMessage);
        TextView vMessage = findViewById(R.id.vMessage);
        try {
            String calval = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month", "");
            if (!calval.equals("")) {
                // The price is the first "b;b"-separated field of the stored entry; an empty entry
                // never reaches this line because it takes the fallback branch below.
                String[] finalSkuList = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month", "").split("b;b");
                if (finalSkuList.length > 0 && finalSkuList[0] != null) {
                    String priceVal = finalSkuList[0];
                    String textVal = activity.getResources().getString(R.string.three_days_free) + ", then " + priceVal + " / 6 " + activity.getResources().getString(R.string.months) + ".";
                    Log.d("premiumcalling", "textVal : " + textVal);
                    vMessage.setText(textVal);
                } else {
                    // Uses the same fixed fallback text as the empty-entry branch and the catch
                    // block, so the message is filled even when no price is available.
                    vMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 " + activity.getResources().getString(R.string.months) + ".");
                }
            } else {
                vMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 " + activity.getResources().getString(R.string.months) + ".");
            }
            // When no trial value is stored, the trial message is hidden whatever text it was
            // given above.
            if (activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "").equals("")) {
                vMessage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while reading or formatting the price still leaves the fixed fallback
            // text in place.
            vMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 " + activity.getResources().getString(R.string.months) + ".");

            Log.d("freesixer", e.getMessage());
            e.printStackTrace();
        }

        Button buttonAction = findViewById(R.id.buttonAction);
        TextView textView16 = findViewById(R.id.textView16);


        try {
            // Without a trial, the button and the title switch from the layout's trial wording to
            // the plain buy strings.
            if (activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "").equals("")) {
                buttonAction.setText(activity.getResources().getString(R.string.buyPremium));
                textView16.setText(activity.getResources().getString(R.string.premium_title));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromDialog").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The dialog is closed before callIAP, so it is already gone whether the
                    // billing call succeeds or throws.
                    dismiss();
                    // The product id is read from preferences, falling back to a fixed default id,
                    // and "6month" is passed as the plan tag.
                    new GetPremium(getContext(), activity).callIAP(
                            getContext(),
                            activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).
                                    getString("six_month_premiumId", "6month_premium_ios4"), "6month");
                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                    // Cancelling does more than close the dialog: it moves on to
                    // VideoHomeActivity, carrying the values given to the constructor.
                    Intent toVideoHome = new Intent(getContext(), VideoHomeActivity.class);
                    toVideoHome.putExtra("appName", appName);
                    toVideoHome.putExtra("dietName", dietName);
                    toVideoHome.putExtra("dietData", dietData);

                    getContext().startActivity(toVideoHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
