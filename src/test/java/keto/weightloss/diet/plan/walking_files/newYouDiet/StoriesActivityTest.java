/*
 * Opens StoriesActivity with a story name, as the You tab does, and waits for the server's first
 * page to show. It then checks that the skip button moves to the next page at once and that the
 * page timer moves on after seven seconds of main-looper time.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** A story opened from the You tab is fetched by its name and paged through, on tap and on its timer. */
    @Test
    public void pagesThroughTheStoryFromTheServer() throws Exception {
        // On a device Retrofit finds the Android platform and answers on the main thread; on the JVM it doesn't
        Handler main = new Handler(Looper.getMainLooper());
        // Swaps the shared Retrofit instance for a copy whose callbacks are posted to the main
        // looper, so that the shadow looper's idle() runs them.
        APIInterface.INSTANCE.setRetrofit(APIInterface.INSTANCE.getRetrofit().newBuilder().callbackExecutor(main::post).build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoriesActivity.class);
        intent.putExtra("dietData", "What is ketosis?");
        StoriesActivity activity = Robolectric.buildActivity(StoriesActivity.class, intent).setup().get();
        TextView first = activity.findViewById(R.id.tvStories);
        TextView second = activity.findViewById(R.id.tvStories2);
        // Polls for up to 200 × 50 ms, or 10 s: the sleep lets the network call finish on its own
        // thread, and idle() runs the posted callback that fills the text.
        for (int i = 0; i < 200 && first.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Ketosis", first.getText().toString());
        assertEquals("is the state in which your body burns fat instead of sugar.", second.getText().toString());

        // Skip shows the next line straight away, with no timer involved.
        activity.findViewById(R.id.skip).performClick();
        assertEquals("It starts after two to four days with fewer than 50 g of carbs a day.", first.getText().toString());

        // The paused main looper runs the delayed posts of the page timer only when its clock is
        // advanced; seven seconds is enough to reach the page with two lines.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals("Drink water", first.getText().toString());
        assertEquals("and add salt:", second.getText().toString());
    }
}
