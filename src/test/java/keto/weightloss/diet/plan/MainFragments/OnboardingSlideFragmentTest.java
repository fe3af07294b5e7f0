/*
 * Walks the onboarding pager that the test opens itself on top of MainActivity. It waits for the
 * "type=onboard" answer and the chip count filled from it, moves to the chip page, taps chips
 * until minChips are picked, and continues. It then skips the sign-up through its confirm dialog.
 * Last, it checks the "onboarding" flag, the restart of MainActivity, and one followCat request
 * and one stored follow per picked chip.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class OnboardingSlideFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** The page of the onboarding pager that holds the view with that id. */
    private static View page(OnboardingSlideFragment onboarding, int id) {
        // One simulated second lets the pager settle; only pages already attached as children are
        // searched, so a page not yet built ends in an AssertionError.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < onboarding.heroViewPager.getChildCount(); i++) {
            View page = onboarding.heroViewPager.getChildAt(i);
            if (page.findViewById(id) != null) return page;
        }
        throw new AssertionError("no page with " + id);
    }

    /** The categories picked in the onboarding (nothing in the tree opens it: the host's openFragment does here) are
     *  followed (kept on the device); skipping the sign-up ends it and starts the recipe app. */
    @Test
    public void onboardingFollowsThePickedCategories() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "recipes.example/mealplan")).setup().get();
        // The fragment is pushed straight through the host's static openFragment, after the
        // activity has finished setup.
        MainActivity.openFragment(new OnboardingSlideFragment(), BaseValues.appnameTitle, activity.getSupportFragmentManager(), false);
        OnboardingSlideFragment onboarding = current(activity, OnboardingSlideFragment.class);
        // Blocks until a request containing "type=onboard" is seen, or fails after 10 000 ms.
        ContentServer.awaitRequest("type=onboard", 10_000);
        // At most 200 polls of 50 ms, about 10 s; if noTopChips stays 0 the loop just ends and
        // later lookups fail instead.
        for (int i = 0; i < 200 && onboarding.noTopChips == 0; i++) Thread.sleep(50); // the answer is read on a background thread
        page(onboarding, R.id.textSmall1).findViewById(R.id.cardSingleList).performClick();

        View chips = page(onboarding, R.id.scrollViewChips);
        List<String> picked = new ArrayList<>();
        ViewGroup groups = chips.findViewById(R.id.banner_rel_main);
        // Both loops stop once picked reaches minChips, across groups: with minChips 3 and two
        // chips per group, both chips of the first group and the first of the second are tapped.
        for (int g = 0; g < groups.getChildCount() && picked.size() < onboarding.minChips; g++) {
            FlexboxLayout group = groups.getChildAt(g).findViewById(R.id.flexibox);
            for (int c = 0; c < group.getChildCount() && picked.size() < onboarding.minChips; c++) {
                group.getChildAt(c).performClick();
                // Only the number of labels matters later; their text is not compared with
                // anything.
                picked.add(((TextView) group.getChildAt(c).findViewById(R.id.topchiptext)).getText().toString());
            }
        }
        // Once enough chips are picked, the subheader must read empty.
        assertEquals("", ((TextView) chips.findViewById(R.id.subheader1)).getText().toString());
        chips.findViewById(R.id.cardSingleList).performClick();

        // textSmall2 on the page holding cardGoogle skips the sign-up and raises a dialog whose
        // positive button confirms it.
        page(onboarding, R.id.cardGoogle).findViewById(R.id.textSmall2).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so the flag and the started activity exist before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseValues.prefs.getBoolean("onboarding", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Compares counts only: one followCat request per picked chip, and as many rows in the
        // local following table.
        waitFor(() -> ContentServer.requests().stream().filter(r -> r.contains("nolanApi.php?followCat=true")).count() == picked.size());
        waitFor(() -> activity.mBaseValues.db_sqlite_operations_clearables.selectTotalFollowingCount() == picked.size());
    }
}
