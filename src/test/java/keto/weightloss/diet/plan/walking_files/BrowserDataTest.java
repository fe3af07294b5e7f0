/*
 * Calls the onboarding WebView's client directly with bridge URLs and checks each outcome. Started
 * activities are read from the application's shadow, pages from the WebView's last loaded URL, and
 * answers from the preference store. The client claims every URL tried, returning true even for an
 * ordinary page, which it loads into the same WebView itself.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The onboarding page's links: the answers are kept and the plan opens, privacy opens, other pages load in place. */
    @Test
    public void bridgeCommands() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("changePrefs", "changePrefs");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.walkingMainWebview);
        // The client is the one MainActivity installed on its WebView, taken from Robolectric's
        // shadow rather than built here.
        BrowserData client = (BrowserData) shadowOf(page).getWebViewClient();
        SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        assertTrue(client.shouldOverrideUrlLoading(page, "http://bridge.example/privacy"));
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyAndTerms.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("privacy"));

        // A page outside the bridge host is loaded into the same WebView and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://onboarding.example/step2.html"));
        assertEquals("https://onboarding.example/step2.html", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());

        String answers = "{\"food\":\"veg\",\"gender\":\"F\",\"fitness\":\"type2\"}";
        // The answers travel URL-encoded in the path. The client stores each answer under its own
        // key, stores the whole JSON under prefsPlan, and sets planCalorie, here 1600 for these
        // answers.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://bridge.example/changePref/" + android.net.Uri.encode(answers)));
        assertEquals("F", prefs.getString("g", ""));
        assertEquals("veg", prefs.getString("f", ""));
        assertEquals("type2", prefs.getString("diabeticCondition", ""));
        assertEquals("1600", prefs.getString("planCalorie", ""));
        assertEquals(answers, prefs.getString("prefsPlan", ""));
        assertTrue(prefs.getBoolean("appOpened", false));
        // After the answers are stored, the plan screen is started with them as personData.
        Intent plan = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(answers, plan.getStringExtra("personData"));
        assertTrue(plan.getBooleanExtra("preferenceChange", false));
    }

    /** A sign-up that the account service refuses (here: no network) is answered, so the page stops waiting. */
    @Test
    public void refusedSignUpIsAnswered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        WebView page = activity.findViewById(R.id.walkingMainWebview);
        BrowserData client = (BrowserData) shadowOf(page).getWebViewClient();

        String form = "{\"username\":\"Ann\",\"email\":\"ann@mail.example\",\"pwd\":\"walk2024\"}";
        assertTrue(client.shouldOverrideUrlLoading(page, "http://bridge.example/signUpFbase/" + android.net.Uri.encode(form)));
        // The refusal is handled on the main looper, so the looper is drained before the page's
        // last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is answered by calling the page's signUpCallback with 'false' and an empty
        // second argument.
        assertEquals("javascript:signUpCallback('false','')", shadowOf(page).getLastLoadedUrl());
    }
}
