package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.collect;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class InAppFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** J50: a new user's premium screen, opened by its link, fetches the features and product ids (none are kept yet) and
     *  lists the features at the prices the store gave earlier; buying goes to Play Billing, which has no store here, so
     *  nothing is bought. The recipe book treats the user as free: no request says premium, and save as PDF offers the
     *  trial, whose Upgrade opens this screen again. */
    @Test
    public void premiumScreenListsTheFeaturesAndBuyingLeavesTheUserUnpaid() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("keto.weightloss.diet.plan", Context.MODE_PRIVATE);
        prefs.edit().putString("monthlyPrice", "$4.99").putString("annualPrice", "$29.99").apply();
        MainActivity activity = RecipePages.open("premiumapp.example/premium");
        ContentServer.awaitRequest("cookbookapp.in/RIA/iap.php?type=features", 10_000);
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            shown.clear();
            collect(current(activity, InAppFragment.class).getView(), shown);
            return shown.contains("Unlimited collections");
        });
        assertTrue(shown.toString(), shown.contains("$4.99") && shown.contains("$29.99"));
        JsonObject ids = ContentServer.data().object("appconfig").getAsJsonObject("premium").getAsJsonObject("ids");
        assertEquals(ids.get("month").getAsString(), prefs.getString("monthlyID", ""));
        assertEquals(ids.get("year").getAsString(), prefs.getString("annualID", ""));

        current(activity, InAppFragment.class).getView().findViewById(R.id.CardViewMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.contains("cookbookPremiumTest"));

        RecipePages.follow(activity, "recipes.example/recipe/kr201", RecipeFragment.class);
        RecipePages.section(activity, "optionsMealPlan", 0).findViewById(R.id.servings_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog choice = ShadowDialog.getLatestDialog();
        ((AlertDialog) choice).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        AlertDialog trial = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.upgrade), trial.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        trial.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(current(activity, InAppFragment.class));
        for (String request : ContentServer.requests()) {
            assertFalse(request, request.contains("data=1&") || request.contains("datanew=1"));
        }
    }
}
