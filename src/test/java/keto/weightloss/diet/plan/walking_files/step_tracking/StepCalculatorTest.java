/*
 * Drives the step counter screen. On start it must launch a request for a result with code 4097.
 * The test answers that request with RESULT_OK and drains the main looper. Both step text views
 * must then stay empty, since the test environment holds no step history.
 */
package keto.weightloss.diet.plan.walking_files.step_tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class StepCalculatorTest {

    /** With nobody signed in the step counter asks for Google Fit access; granted, it reads Fit's history, which holds no steps here. */
    @Test
    public void asksForFitAccessAndShowsNoSteps() {
        StepCalculator activity = Robolectric.setupActivity(StepCalculator.class);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4097, request.requestCode);

        // Answering with RESULT_OK grants the access that leads the activity to read the step
        // history.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // Idling runs what the result handling posted to the main thread; without it the text
        // views would be read before that work ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.averageStepsCount)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.avgStepsTextView)).getText().toString());
    }
}
