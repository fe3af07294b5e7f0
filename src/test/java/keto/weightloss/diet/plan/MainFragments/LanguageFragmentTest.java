/*
 * Exercises the language screen of MainActivity under Robolectric, reached through its deeplinkURL
 * extra. It seeds a cached plan JSON in prefs.xml, waits for the server's languages to fill the
 * radio group, picks the button tagged "de" and confirms. It then checks three things: the code is
 * saved under "lang" in the package-named preferences, "jsonval" is gone from prefs.xml, and a new
 * MainActivity was started while the current one is finishing.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class LanguageFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** A language picked from the server's list is stored, the cached plan JSON is dropped and the recipe app
     *  starts again in it. */
    @Test
    public void chosenLanguageIsStoredClearsCachedJsonAndRestartsTheHost() {
        // Both entries go in before the activity is built, so startup already sees them; the later
        // assertFalse only proves removal because "jsonval" exists here.
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        cache.edit().putString("jsonval", "{\"plans\":{}}").putBoolean("languageChosen", true).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "recipes.example/languages")).setup().get();
        View page = current(activity, LanguageFragment.class).getView();
        RadioGroup languages = page.findViewById(R.id.radioGroup1);
        // More than one child means the server's list has arrived; waitFor idles the main looper
        // between polls and gives up after 300 tries of 50 ms.
        waitFor(() -> languages.getChildCount() > 1);

        ((RadioButton) languages.findViewWithTag("de")).performClick();
        page.findViewById(R.id.card_view).performClick();

        // The default "en" keeps this from passing when nothing was written.
        assertEquals("de", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
        assertFalse(cache.contains("jsonval"));
        // This is null when no activity was started, so the next line would throw rather than fail
        // cleanly.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
