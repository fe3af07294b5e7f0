package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.collect;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class InAppFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** J50: with the features and product ids the host fetched (as a language change does) and the prices the store gave
     *  earlier, the premium screen lists the features at those prices; buying goes to Play Billing, which has no store
     *  here, so nothing is bought. */
    @Test
    public void premiumScreenListsTheFeaturesAndBuyingLeavesTheUserUnpaid() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("keto.weightloss.diet.plan", Context.MODE_PRIVATE);
        prefs.edit().putString("monthlyPrice", "$4.99").putString("annualPrice", "$29.99").apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "recipes.example/mealplan")).setup().get();
        activity.getInAppData();
        ContentServer.awaitRequest("cookbookapp.in/RIA/iap.php?type=features", 10_000);
        waitFor(() -> "monthly_premium_ios4".equals(BaseValues.monthlyID));

        activity.openDeepLink("premiumapp.example/premium", "", activity.getSupportFragmentManager(), false);
        View premium = current(activity, InAppFragment.class).getView();
        List<String> shown = new ArrayList<>();
        collect(premium, shown);
        assertTrue(shown.toString(), shown.contains("$4.99") && shown.contains("$29.99") && shown.contains("Unlimited collections"));

        premium.findViewById(R.id.CardViewMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.contains("cookbookPremiumTest"));
    }
}
