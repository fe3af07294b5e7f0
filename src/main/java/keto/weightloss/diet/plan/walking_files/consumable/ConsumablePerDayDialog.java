/*
 * Shows a popup that offers to unlock a diet-plan day with a one-time purchase. The price and
 * product id come from the app's default shared preferences. It logs a Firebase Analytics event
 * when shown, when accepted and when declined, and on accept hands off to
 * BuyConsumePremium.callIAP with the "planLock" tag. The width given to the constructor is only
 * read in onCreate, where it sets the layout's minimum width.
 */
package keto.weightloss.diet.plan.walking_files.consumable;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;

import keto.weightloss.diet.plan.R;

import org.json.JSONArray;

public class ConsumablePerDayDialog extends Dialog {

    /**
     * Used for the price lookup, the failure toast and as the host for BuyConsumePremium; the
     * Dialog's own context handles the other preference reads.
     */
    Activity activity;

    JSONArray finalChapterListArray;
    String finalPlanName;
    /**
     * Width in pixels that the caller measured; onCreate subtracts 120 from it for the layout's
     * minimum width.
     */
    int width;

    public ConsumablePerDayDialog(Context context, Activity activity, int width) {
        super(context);

        this.activity = activity;
        this.width = width;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A transparent window background means only the inflated layout is drawn, with no
            // default dialog frame behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window spans the full width but only grows as tall as its content.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.popup_premium_consumable);

        try {
            Bundle b = new Bundle();
            // The language tag falls back to "en" when no language was ever saved.
            b.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getContext()).logEvent("dietPlanUnlockDialogShown", b);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            CardView clickItemCardOffer = (CardView) findViewById(R.id.clickItemCardOffer);
            LinearLayout ll = (LinearLayout)findViewById(R.id.mainLayoutDialog);
            // For example, a width of 1080 gives a minimum of 960 px; a failed lookup or cast only
            // skips this sizing.
            ll.setMinimumWidth((width-120));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView cancel = (TextView) findViewById(R.id.tvCancel);
        Button buttonAction = (Button) findViewById(R.id.buttonAction);
        TextView tvTitle = (TextView) findViewById(R.id.textView16);
        TextView vMessage = (TextView) findViewById(R.id.vMessage);

        String selectedDay = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("currentUnlockingDay", "");

        String string = getContext().getResources().getString(R.string.unlock_this_day);

        // The message text carries "238" as a placeholder for the price
        vMessage.setText(string.replace("238", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("planLockPrice", "")).replace(".00", ""));

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes before billing starts, so the purchase flow is not drawn under
                // it.
                dismiss();

                try {
                    Bundle b = new Bundle();
                    b.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext()).logEvent("dietPlanUnlockTryItButton", b);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    BuyConsumePremium buyConsumePremium = new BuyConsumePremium(activity, getContext());
                    // The product id stored in preferences wins over the built-in default;
                    // "planLock" is passed through to callIAP as the second argument.
                    buyConsumePremium.callIAP(getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("perDayConsumable_premiumId", "7days_plan_iap_ios4"), "planLock");

                } catch (Exception e) {
                    // Any exception while starting the purchase shows only a short retry toast;
                    // the dialog is already gone.
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The count is a read-increment-write, so the first decline stores 1.
                    int dialogDismissCount = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getInt("dialogDismissCount", 0) + 1;
                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt("dialogDismissCount", dialogDismissCount).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Bundle b = new Bundle();
                    b.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext()).logEvent("dietPlanUnlockLaterButton", b);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The dialog is dismissed after the counter and the event, so both run even though
                // the dialog closes.
                dismiss();
            }
        });


    }
}
