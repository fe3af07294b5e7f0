/*
 * Checks, under Robolectric, that the settings screen's privacy card leads to the policy page. It
 * clicks the card, takes the intent the settings activity started, builds the policy activity from
 * that intent and inspects the URL its web view last loaded.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsTest {

    /** The settings' privacy policy card opens the page with this app's policy from the wellness host. */
    @Test
    public void privacyCardLoadsThePolicyOfThisApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.privacyPolicy).performClick();
        // The started intent is replayed into a new activity, so the test follows the extras the
        // card really put on it rather than an intent the test built itself.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PrivacyAndTerms activity = Robolectric.buildActivity(PrivacyAndTerms.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.privacyandtermsWebview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(
                "https://app-host.example/wellness/privacy.php?apptitle=" + activity.getString(R.string.app_name) + "&"));
    }
}
