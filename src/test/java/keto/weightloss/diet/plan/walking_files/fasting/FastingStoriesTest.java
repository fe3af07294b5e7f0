/*
 * Drives FastingActivity and the story screens it opens against a local content server rule. It
 * checks the stories list, the paging of a story, and that the info button opens the page matching
 * the fast's elapsed time. Network answers arrive off the main thread, so the before-hook routes
 * Retrofit callbacks to the main looper. idleUntil then polls with real sleeps while draining that
 * looper until a view has been filled.
 */
package keto.weightloss.diet.plan.walking_files.fasting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIInterface;

@RunWith(RobolectricTestRunner.class)
public class FastingStoriesTest {
    /**
     * Serves the canned content that the stories API requests are answered from, fresh for each
     * test.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Before
    public void answersOnTheMainThread() {
        // On a device Retrofit finds the Android platform and answers on the main thread; on the JVM it doesn't
        Handler main = new Handler(Looper.getMainLooper());
        // Rebuilds the shared Retrofit instance with a callback executor that posts to the main
        // looper, so a Robolectric idle delivers the responses to the activity.
        APIInterface.INSTANCE.setRetrofit(APIInterface.INSTANCE.getRetrofit().newBuilder().callbackExecutor(main::post).build());
    }

    /**
     * Polls up to 200 times with 50 ms sleeps (about 10 s), draining the main looper each round;
     * it returns quietly on timeout, so the next assertion is what fails.
     */
    private static void idleUntil(java.util.function.BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fasting screen lists the fasting app's stories from the stories API; a tapped story opens and pages on. */
    @Test
    public void storiesListedFromTheServerOpenAndPage() throws Exception {
        FastingActivity fasting = Robolectric.setupActivity(FastingActivity.class);
        // Blocks until the server has seen the stories request, for up to 10 000 ms, before the
        // list is polled.
        ContentServer.awaitRequest("stories.example/story-console/get-stories-api.php", 10_000);
        RecyclerView list = fasting.findViewById(R.id.story_recycler_view);
        // Two story cards are expected once the response has been bound.
        idleUntil(() -> list.getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewStorycard)).getText().toString());
        }
        // Sorted because only the card names are asserted, not their order.
        names.sort(null);
        assertEquals(List.of("Breaking a fast", "How does intermittent fasting works?"), names);
        assertEquals(android.view.View.VISIBLE, fasting.findViewById(R.id.stories_head_text).getVisibility());

        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the card whose title starts with "How", the intermittent fasting story.
            if (((TextView) list.getChildAt(i).findViewById(R.id.textViewStorycard)).getText().toString().startsWith("How")) {
                list.getChildAt(i).findViewById(R.id.storiesCardView).performClick();
            }
        }
        Intent opened = shadowOf(fasting).getNextStartedActivity();
        assertEquals(StoriesFastingActivity.class.getName(), opened.getComponent().getClassName());
        StoriesFastingActivity story = Robolectric.buildActivity(StoriesFastingActivity.class, opened).setup().get();
        // The story's first page text is set asynchronously, so the test waits for it before
        // reading.
        idleUntil(() -> text(story, R.id.tvStories).length() > 0);
        assertEquals("Get ready", text(story, R.id.tvStories));
        // Skip moves on one page at once, without waiting for the page timer.
        story.findViewById(R.id.skip).performClick();
        assertEquals("Eating window", text(story, R.id.tvStories));
        // Advancing the main looper's clock by seven seconds lets the timed page change fire and
        // show the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Blood sugar rises", text(story, R.id.tvStories));
        assertEquals("Right after a meal your blood sugar goes up.", text(story, R.id.tvStories2));
    }

    /** The info button opens the fasting story at the page of the phase the fast is in (13 h in: fat burning). */
    @Test
    public void infoOpensThePageOfTheCurrentPhase() throws Exception {
        // The fast began 13 hours ago, past the 12-hour mark that the expected fat-burning page
        // describes.
        Date start = new Date(System.currentTimeMillis() - Duration.ofHours(13).toMillis());
        // Seeds the phase and the fast's start, which the activity reads during setup; the date
        // and time are stored as separate strings in the default locale.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putString("currentPhase", "fasting").putBoolean("updated", true)
                .putString("fastingDate", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(start))
                .putString("newFastStartTime", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(start))
                .putString("newFastEndTime", "00:00:00").apply();
        FastingActivity fasting = Robolectric.setupActivity(FastingActivity.class);
        assertEquals("Fat burning", text(fasting, R.id.tvGetReady));
        fasting.findViewById(R.id.infoStories).performClick();
        Intent opened = shadowOf(fasting).getNextStartedActivity();
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, opened).setup().get();
        idleUntil(() -> text(story, R.id.tvStories).length() > 0);
        assertEquals("Fat burning", text(story, R.id.tvStories));
        assertEquals("After about 12 hours the body turns to its fat stores.", text(story, R.id.tvStories2));
    }
}
