/*
 * Opens the recipe pages, then the settings page from the drawer, and checks that the push row
 * starts at ON. Tapping it must flip the label to OFF, store false under "push_toggle" in the
 * preferences file named after the package, and send the off switch to the server. Tapping privacy
 * policy must then swap in a WebView fragment that has loaded the policy page.
 */
package keto.weightloss.diet.plan.OtherFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.MainFragments.RecipePages;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** The recipe app's settings (from the drawer) turn push notifications off, stored and sent to the server,
     *  and open the privacy policy page. */
    @Test
    public void settingsTurnPushOffAndOpenPrivacy() throws Exception {
        MainActivity activity = RecipePages.open("recipes.example/mealplan");
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        View settings = current(activity, SettingsFragment.class).getView();
        TextView push = settings.findViewById(R.id.notifications_on);
        assertEquals("ON", push.getText().toString());

        settings.findViewById(R.id.unfollow_push_view).performClick();
        assertEquals("OFF", push.getText().toString());
        // The default of true makes the assertion fail if the key was never written.
        assertFalse(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("push_toggle", true));
        // Waits up to ten seconds for the toggle request carrying switch=off.
        ContentServer.awaitRequest("cookbookrecipes.in/secure.php?srcloc=push_toggle_url&switch=off", 10_000);

        settings.findViewById(R.id.privacy_policy).performClick();
        WebView page = current(activity, WebViewFragment.class).getView().findViewById(R.id.webView_main);
        // Only the start of the address is checked, so query parameters may follow.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://links.example/privacy.php"));
    }
}
