/*
 * Rates the app twice from the drawer's review page. A 5-star rating must start a view intent to
 * the app's store listing, and a 2-star rating must reveal the feedback box, whose submit posts to
 * the backend. Both cases store the rating as a float under "rating" in BaseValues.prefs, so the
 * second rating overwrites the first.
 */
package keto.weightloss.diet.plan.OtherFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Reopens the review page through the drawer on each call, so each call works on a fresh page
     * view. Returns that page so the caller can reach its feedback box.
     */
    private View rate(MainActivity activity, float stars) {
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_review, 0);
        View page = current(activity, RateUs.class).getView();
        ((RatingBar) page.findViewById(R.id.ratingBar_feedback)).setRating(stars);
        page.findViewById(R.id.feedback_button).performClick();
        return page;
    }

    /** Rated 5 stars (from the drawer) the app opens its store page; rated 2 it asks what is wrong and posts that
     *  feedback. */
    @Test
    public void fiveStarsOpenTheStoreAndTwoStarsPostTheFeedback() throws Exception {
        // The deep link only sets the starting screen; the rating flow is reached through the
        // drawer.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "recipes.example/mealplan")).setup().get();

        rate(activity, 5);
        // getNextStartedActivity pops the recorded intent, so it is read straight after the 5-star
        // click.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=keto.weightloss.diet.plan", store.getDataString());
        // A delta of 0 demands the exact float.
        assertEquals(5f, BaseValues.prefs.getFloat("rating", 0), 0);

        View page = rate(activity, 2);
        EditText feedback = page.findViewById(R.id.editText_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.setText("Too few vegetarian recipes");
        page.findViewById(R.id.feedback_button_submit).performClick();
        // Waits up to ten seconds for the feedback POST to reach the content server.
        ContentServer.awaitRequest("POST app-backend.example/pro/feedback.php", 10_000);
        assertEquals(2f, BaseValues.prefs.getFloat("rating", 0), 0);
    }
}
