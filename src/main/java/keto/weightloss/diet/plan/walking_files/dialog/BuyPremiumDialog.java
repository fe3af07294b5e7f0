/*
 * Shows a premium upsell dialog with a purchase button, a later button and two tab cards that flip
 * a ViewFlipper between pages. onCreate styles the window, inflates the layout, fills the price
 * and trial texts from the "prefs.xml" SharedPreferences for English users, and wires the
 * listeners. The buy button records the purchase source in those same preferences and then calls
 * GetPremium.callIAP. Every close goes through the dismiss override, which first scrolls the
 * passed recipe list back to the top.
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;
import com.rentavik.onetimepurchase.GetPremium;

public class BuyPremiumDialog extends Dialog {
    /**
     * Activity handed to GetPremium and used for the failure toast; it is kept apart from the
     * dialog's own context.
     */
    Activity activity;
    /**
     * Optional list that dismiss scrolls back to the top; null skips the scroll.
     */
    RecyclerView recipeRecyclerView;

    public BuyPremiumDialog(Context context, RecyclerView recipeRecyclerView, Activity activity) {
        super(context);

        this.recipeRecyclerView = recipeRecyclerView;
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        // The scroll is guarded so that a failing list never stops super.dismiss from closing the
        // dialog.
        try {
            if (recipeRecyclerView != null) {
                recipeRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A transparent window background lets the layout's own card shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The animation style is set on the window attributes before setContentView, so it
            // applies when the dialog window is shown.
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_buy_premium_dialog);


        final ViewFlipper viewFlipper = findViewById(R.id.viewFlipper);
        final Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        final Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);

        // Animations used when switching to the meal plan page
        final Animation backOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.go_out_right);
        final Animation backInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.come_in_left);

        final CardView mealPlanOff = findViewById(R.id.mealPlanOff);
        final CardView mealPlanOn = findViewById(R.id.mealPlanOn);
        final CardView featuresOff = findViewById(R.id.featuresOff);
        final CardView featuresOn = findViewById(R.id.featuresOn);

        CardView buyPremiumButton = findViewById(R.id.buyPremiumButton);
        Button laterButton = findViewById(R.id.laterButton);

        TextView buyPremiumText = findViewById(R.id.buyPremiumText);
        TextView sixMonthText = findViewById(R.id.sixMonthText);

        try {
            // The language lives in the app's package-named preferences, not in "prefs.xml"; a
            // missing value counts as English.
            String lang = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            if (lang.equals("en")) {

                // The "3" check runs first, so a trial value containing both digits gets the 3-day
                // text; an empty trial value falls through to the plain resource string.
                if (getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "").contains("3")) {
                    buyPremiumText.setText("Get 3 days free");
                } else if (getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "").contains("7")) {
                    buyPremiumText.setText("Get 7 days free");
                } else {
                    buyPremiumText.setText(getContext().getResources().getString(R.string.buyPremium));
                }

                sixMonthText.setVisibility(View.VISIBLE);

                String free = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "");
                String six = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month", "");
                // The stored six-month entry holds fields joined by "b;b", and only the first is
                // shown. For example, "P1b;bP2" splits into ["P1", "P2"], and the text reads "P1 /
                // 6 months". An empty entry splits into [""], so index 0 always exists.
                String[] finalSkuList = six.split("b;b");
                if (free.equals("")) {
                    sixMonthText.setText(finalSkuList[0] + " / 6 months");
                } else {
                    sixMonthText.setText("3 days free, then " + finalSkuList[0] + " / 6 months");
                }


            } else {
                // Non-English users get no six-month line and only the localized buy text.
                sixMonthText.setVisibility(View.GONE);

                buyPremiumText.setText(getContext().getResources().getString(R.string.buyPremium));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        buyPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Records this dialog as the purchase source before the billing call; it sits
                    // in its own try so a failed write never blocks the purchase.
                    getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipePopupCard").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.d("premiumcalling", "button clicked");

                    // The product id comes from preferences, with a fixed default when none was
                    // saved; any exception here shows a retry toast instead of crashing.
                    new GetPremium(getContext(), activity).callIAP(getContext(), getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium_ios4"), "6month");
                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });


        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mealPlanOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back animations make the flip to the meal plan page slide in the opposite
                // direction from the features flip.
                viewFlipper.setOutAnimation(backOutAnimation);
                viewFlipper.setInAnimation(backInAnimation);
                mealPlanOn.setVisibility(View.VISIBLE);
                mealPlanOff.setVisibility(View.GONE);
                // Disabling the tapped card and enabling the other keeps the tabs alternating, so
                // repeated taps on one side cannot flip the pages twice in a row.
                mealPlanOff.setEnabled(false);
                viewFlipper.showNext();
                featuresOn.setVisibility(View.GONE);
                featuresOff.setVisibility(View.VISIBLE);
                featuresOff.setEnabled(true);
            }
        });

        featuresOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setOutAnimation(outAnimation);
                viewFlipper.setInAnimation(inAnimation);
                featuresOn.setVisibility(View.VISIBLE);
                featuresOff.setVisibility(View.GONE);
                featuresOff.setEnabled(false);
                // showPrevious mirrors the showNext in the meal plan listener and turns the
                // flipper back the other way.
                viewFlipper.showPrevious();
                mealPlanOn.setVisibility(View.GONE);
                mealPlanOff.setVisibility(View.VISIBLE);
                mealPlanOff.setEnabled(true);
            }
        });
    }
}
