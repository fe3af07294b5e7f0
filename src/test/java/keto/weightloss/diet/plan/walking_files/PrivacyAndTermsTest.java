package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** J61: asked for the privacy policy, the page loads this app's policy from the wellness host. */
    @Test
    public void privacyExtraLoadsThePolicyOfThisApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAndTerms.class).putExtra("privacy", "privacy");
        PrivacyAndTerms activity = Robolectric.buildActivity(PrivacyAndTerms.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.privacyandtermsWebview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(
                "https://app-host.example/wellness/privacy.php?apptitle=" + activity.getString(R.string.app_name) + "&"));
    }
}
