/*
 * Builds the settings activity under Robolectric and drives it by clicks: it checks that the
 * SettingsFragment is hosted, that two switches store their state in prefs.xml and in an Off
 * label, and that the terms and login cards start their screens. Each started screen is followed
 * through the intent the activity actually started.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrarel.activities.SyncLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Settings show in their screen; the notification and water-reminder switches store their prefs, terms of use
     * opens the terms page, and the login card opens the sign-in screen. */
    @Test
    public void settingsSwitchesStoreAndCardsOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // Each switch gets one click, which must leave its pref false; the reads default to true,
        // so a pref that was never written fails the check.
        activity.findViewById(R.id.autoMay).performClick();
        activity.findViewById(R.id.waterNotificationCardView).performClick();
        assertFalse(prefs.getBoolean("notification", true));
        assertFalse(prefs.getBoolean("WaterNotification", true));
        // The label beside the notification card must follow the stored state and show the Off
        // string.
        assertEquals(activity.getString(R.string.off), ((TextView) activity.findViewById(R.id.autoMayarrow)).getText().toString());

        activity.findViewById(R.id.TermsOfUse).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        PrivacyAndTerms termsPage = Robolectric.buildActivity(PrivacyAndTerms.class, terms).setup().get();
        assertTrue(shadowOf((WebView) termsPage.findViewById(R.id.privacyandtermsWebview)).getLastLoadedUrl()
                .startsWith("https://app-host.example/wellness/terms.php?apptitle="));

        activity.findViewById(R.id.cardlogin).performClick();
        // Login is started for a result, so its intent is taken from the for-result queue rather
        // than from getNextStartedActivity.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SyncLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("data"));
    }
}
