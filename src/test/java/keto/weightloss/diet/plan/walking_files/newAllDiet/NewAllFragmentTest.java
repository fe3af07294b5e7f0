/*
 * Hosts NewAllFragment in a bare AppCompatActivity and waits for the server's plans and the recipe
 * groups the fragment stores. It then walks every adapter position, comparing the plan and visible
 * group names shown with the server data and prefs.xml. Next it clicks the first day of the first
 * plan, the first category of the first group and the carnival card, and checks each started
 * intent. Holders come from NewYouFragmentTest's helpers, which force a large layout so that each
 * position is bound.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragmentTest.holder;
import static keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragmentTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;

/** Discover, shown the way SecondActivity shows it: a new NewAllFragment in the hub's container. */
@RunWith(RobolectricTestRunner.class)
public class NewAllFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Assigned in the test and read by groupNames, which the wait condition calls on each poll.
     */
    private SharedPreferences prefs;

    /** Discover lists the server's plan cards and recipe groups; a day, a recipe category and the carnival open. */
    @Test
    public void listsPlansAndRecipeGroupsFromTheServer() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = host.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Places the fragment in the activity's content view with commitNow, so the recycler
        // exists at once.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new NewAllFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.new_all_recycler_view);
        String app = "keto.weightloss.diet.plan";
        List<String> planNames = new ArrayList<>();
        // The expected plans are read from this app's entry in the server fixture, the same data
        // the fragment is served.
        JsonObject plans = ContentServer.data().object("plans").getAsJsonObject("apps").getAsJsonObject(app);
        for (JsonElement p : plans.getAsJsonArray("all")) planNames.add(p.getAsJsonObject().get("name").getAsString());
        // Waits until the groups JSON has been stored and the adapter holds one row per plan and
        // group plus one more row. groupNames() is called again on each poll because it stays
        // empty until the groups arrive.
        waitFor(() -> !prefs.getString("groupExploreVal", "").isEmpty() && list.getAdapter().getItemCount() == 1 + planNames.size() + groupNames().size());
        List<String> groupNames = groupNames();
        // The explore request carries the app name with an _explore suffix.
        assertTrue(ContentServer.requests().toString().contains("appname=" + app + "_explore"));

        List<String> shownPlans = new ArrayList<>();
        List<String> shownGroups = new ArrayList<>();
        NewAllAdapter.AllDataViewHolder firstPlan = null;
        NewAllAdapter.CatListViewHolder firstGroup = null;
        NewAllAdapter.AllCarnivalViewHolder carnival = null;
        // holder() lays the list out large enough that each position visited here has a bound
        // holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = holder(list, i);
            if (h instanceof NewAllAdapter.AllDataViewHolder) {
                shownPlans.add(((NewAllAdapter.AllDataViewHolder) h).mainHeadTextView.getText().toString());
                if (firstPlan == null) firstPlan = (NewAllAdapter.AllDataViewHolder) h;
            } else if (h instanceof NewAllAdapter.CatListViewHolder && ((NewAllAdapter.CatListViewHolder) h).catRelativeLayout.getVisibility() == View.VISIBLE) {
                shownGroups.add(((NewAllAdapter.CatListViewHolder) h).catHeaderText.getText().toString());
                if (firstGroup == null) firstGroup = (NewAllAdapter.CatListViewHolder) h;
            } else if (h instanceof NewAllAdapter.AllCarnivalViewHolder) {
                carnival = (NewAllAdapter.AllCarnivalViewHolder) h;
            }
        }
        assertEquals(planNames, shownPlans);
        assertEquals(groupNames, shownGroups);

        // a plan's first day opens its first recipe
        View day1 = holder(firstPlan.subSetRV, 0).itemView;
        assertEquals("Day 1", ((TextView) day1.findViewById(R.id.subImageNameText)).getText().toString());
        day1.findViewById(R.id.subSetCardView).performClick();
        Intent recipe = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), recipe.getComponent().getClassName());
        // The first meal id of day one of the first plan, which the deeplink appends to the item
        // path.
        String firstMeal = plans.getAsJsonArray("all").get(0).getAsJsonObject().getAsJsonArray("days").get(0).getAsJsonArray().get(0).getAsString();
        assertEquals("links.example/item/" + firstMeal, recipe.getStringExtra("deeplinkURL"));

        // a recipe group's category
        GroupAllCatAdapter.GroupAllCatVH category = (GroupAllCatAdapter.GroupAllCatVH) holder(firstGroup.catRecyclerView, 0);
        // The first child of the first category in the stored groups JSON is what the first
        // category card should show.
        JsonObject child = JsonParser.parseString(prefs.getString("groupExploreVal", "")).getAsJsonObject().getAsJsonObject("home")
                .getAsJsonArray("categoryList").get(0).getAsJsonObject().getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals(child.get("name").getAsString(), category.mainTitle.getText().toString());
        category.single_card.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("recipes.example/recipecategory/" + child.get("category").getAsString(), open.getStringExtra("deeplinkURL"));

        carnival.carnivalCard.performClick();
        assertEquals(CarnivalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads group names in order from the stored JSON; returns an empty list until the fragment
     * has stored it, so the wait condition never parses an empty string.
     */
    private List<String> groupNames() {
        List<String> names = new ArrayList<>();
        String groups = prefs.getString("groupExploreVal", "");
        if (groups.isEmpty()) return names;
        for (JsonElement g : JsonParser.parseString(groups).getAsJsonObject().getAsJsonObject("home").getAsJsonArray("categoryList")) {
            names.add(g.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }
}
