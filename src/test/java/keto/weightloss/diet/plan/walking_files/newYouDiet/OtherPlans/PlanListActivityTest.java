/*
 * Robolectric tests cover the screen that lists the server's diets and switches the followed plan.
 * Rows are read through OtherPlansAdapter.OtherPlansVH after a forced layout, and the expected
 * names and plan data come from the content server's own data. Choosing a plan other than the
 * current one asks for confirmation. Once confirmed, the plan's id and name and its fetched plan
 * JSON are stored in "prefs.xml", and the app is restarted through MainActivity. The plan stored
 * as currentDataPlan is marked active, and choosing it again only shows a toast.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragmentTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class PlanListActivityTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** The plan list shows the server's diets; choosing one stores it and its plan, then restarts the app. */
    @Test
    public void choosingAPlanStoresItAndItsDays() throws Exception {
        PlanListActivity activity = Robolectric.setupActivity(PlanListActivity.class);
        RecyclerView plans = activity.findViewById(R.id.otherPlansRV);
        // waitFor is shared with NewYouFragmentTest; here it holds until the list has an adapter,
        // that is until the diets have arrived.
        waitFor(() -> plans.getAdapter() != null);

        // Expected names are the server's diets whose langs JSON text contains "en" in quotes,
        // kept in server order; list equality checks order too.
        List<String> expected = new ArrayList<>();
        for (JsonElement d : ContentServer.data().array("diets")) {
            if (d.getAsJsonObject().get("langs").toString().contains("\"en\"")) expected.add(d.getAsJsonObject().get("name").getAsString());
        }
        List<String> shown = new ArrayList<>();
        int paleo = -1;
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            shown.add(holder(plans, i).planName.getText().toString());
            // Paleo's row position is noted for the choice below.
            if (shown.get(i).equals("Paleo Diet")) paleo = i;
        }
        assertEquals(expected, shown);

        // Tapping the choose view on the Paleo row opens a confirmation dialog, and its positive
        // button accepts.
        holder(plans, paleo).getText.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // jsonval is written only after the chosen plan's data has been fetched, so it is polled
        // until non-empty.
        waitFor(() -> !prefs.getString("jsonval", "").isEmpty());

        assertEquals("paleo.diet.app", prefs.getString("currentDataPlan", ""));
        assertEquals("Paleo Diet", prefs.getString("currentDataPlanName", ""));
        // The first "you" entry's name in the server's Paleo plan data must match the first "you"
        // entry in the stored JSON.
        String paleoPlan = ContentServer.data().object("plans").getAsJsonObject("apps").getAsJsonObject("paleo.diet.app")
                .getAsJsonArray("you").get(0).getAsJsonObject().get("name").getAsString();
        assertEquals(paleoPlan, JsonParser.parseString(prefs.getString("jsonval", "")).getAsJsonObject().getAsJsonObject("plans")
                .getAsJsonArray("you").get(0).getAsJsonObject().get("name").getAsString());
        // The plan was fetched from the Paleo path on the content server.
        assertTrue(ContentServer.requests().toString().contains("/RIA/paleo.php?"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries target "none".
        assertEquals("none", restart.getStringExtra("target"));
        assertTrue(activity.isFinishing());
    }

    /** The plan followed now is marked active; choosing it again only says so. */
    @Test
    public void theCurrentPlanIsNotChosenAgain() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Marks the keto package as the plan followed before the list opens.
        prefs.edit().putString("currentDataPlan", "keto.weightloss.diet.plan").apply();
        PlanListActivity activity = Robolectric.setupActivity(PlanListActivity.class);
        RecyclerView plans = activity.findViewById(R.id.otherPlansRV);
        waitFor(() -> plans.getAdapter() != null);

        OtherPlansAdapter.OtherPlansVH keto = holder(plans, 0);
        assertEquals("Keto Diet", keto.planName.getText().toString());
        // Row 0 shows the active marker while row 1 still offers the choose view.
        assertEquals(View.VISIBLE, keto.activeButton.getVisibility());
        assertEquals(View.VISIBLE, holder(plans, 1).getText.getVisibility());
        keto.getText.performClick();
        assertEquals(activity.getString(R.string.already_following_plan), ShadowToast.getTextOfLatestToast());
        // No confirmation dialog is opened for the current plan.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static OtherPlansAdapter.OtherPlansVH holder(RecyclerView rv, int position) {
        // The list is measured and laid out at an exact 2000 by 20000, tall enough that every row
        // is bound and findViewHolderForAdapterPosition can return it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 20000);
        return (OtherPlansAdapter.OtherPlansVH) rv.findViewHolderForAdapterPosition(position);
    }
}
