/*
 * Exercises the walking MainActivity's WebView as the paywall and onboarding host, and what it
 * does to the recipe book. Each test builds the activity with opener extras and reads the
 * WebView's last loaded URL, with a ContentServerRule in force for network requests. The paywall
 * test drives BrowserData by hand: it finishes the page and sends a bridge URL while billing has
 * no store. The last test hands a lifetime purchase straight to the client's getPremium listener,
 * then compares the recipe book's requests and locks before and after.
 */
package keto.weightloss.diet.plan.walking_files;

import static keto.weightloss.diet.plan.MainFragments.RecipePages.current;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.lastCategoryRequest;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.MainFragments.RecipePages;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Builds the activity through setup(), with the given extras copied onto an intent for
     * MainActivity.
     */
    private static MainActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Every page change, including javascript: calls into the page, shows up as the WebView's last
     * loaded URL.
     */
    private static String pageOf(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.walkingMainWebview)).getLastLoadedUrl();
    }

    /** Every premium card opens the paywall page; it asks billing for the prices, which has no store here, so the page gets
     * none; buying from the page starts billing, which ends unpaid. */
    @Test
    public void paywallOpensForEachCardAndABuyEndsUnpaid() throws Exception {
        for (String card : new String[]{"fromCardView", "fromCardViewFirst", "fromCardViewOld", "fromCardRibson", "fromCardNotifyPremium"}) {
            assertTrue(pageOf(open(new Intent().putExtra("fromCardView", card))).startsWith("https://onboarding.example/keto/premium.html?from="));
        }
        MainActivity activity = open(new Intent().putExtra("fromCardView", "fromCardRibson"));
        WebView webView = activity.findViewById(R.id.walkingMainWebview);
        BrowserData client = (BrowserData) shadowOf(webView).getWebViewClient();
        String page = pageOf(activity);
        // The shadow WebView never reports a finished page, so the test calls onPageFinished
        // itself. Idling the main looper for two seconds then runs what that queued, which ends in
        // setIAPValues.
        client.onPageFinished(webView, page);
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // With no store to price the products, the page gets lifetime with an empty price, and
        // nothing is saved under 6month.
        assertEquals("javascript:setIAPValues('lifetime','')", pageOf(activity));
        assertEquals("", prefs.getString("6month", ""));

        // Puts the paywall page back as the last loaded URL, since the setIAPValues call replaced
        // it, before the buy is sent from it.
        webView.loadUrl(page);
        client.shouldOverrideUrlLoading(webView, "http://bridge.example/premium/" + URLEncoder.encode("{\"iap\":\"6month\"}", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        // The buy records its source, built from the opener card fromCardRibson. Because billing
        // ends unpaid, no purchase or subscription flag is set.
        assertEquals("PremiumBuyFromRibson", prefs.getString("PremiumBuyFrom", ""));
        assertFalse(prefs.getBoolean("purchased", false));
        assertFalse(prefs.getBoolean("monthlySubscribed", false));
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false));
    }

    /** The other openers land on the onboarding page, told what they came for. */
    @Test
    public void otherOpenersLandOnTheOnboardingPage() {
        // A stored prefsPlan is passed to the page as plan=lazy when the opener is changePrefs.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("prefsPlan", "lazy").apply();
        assertTrue(pageOf(open(new Intent().putExtra("changePrefs", "myplan")))
                .startsWith("https://onboarding.example/keto/index.html?from=myplan&plan=lazy&"));
        assertTrue(pageOf(open(new Intent().putExtra("fromshopingcard", true)))
                .startsWith("https://onboarding.example/keto/index.html?from=fromshopingcard&"));
        // The unique name is form-encoded into the query, so its space becomes a plus.
        assertTrue(pageOf(open(new Intent().putExtra("fromUniqueName", true).putExtra("uniqueName", "egg salad").putExtra("ItemPremium", false)))
                .startsWith("https://onboarding.example/keto/index.html?from=uniqueName&uniqueName=egg+salad&itemPremium=false&"));
    }

    /** Opens the recipe book's quick category, its third recipe (past the two free ones), and taps its cooking mode. */
    private static keto.weightloss.diet.plan.Activities.MainActivity cookThirdQuickRecipe() {
        keto.weightloss.diet.plan.Activities.MainActivity book = RecipePages.open("recipes.example/recipecategory/quick");
        RecipePages.openThirdQuickRecipe(book);
        // Taps the layout in the optionsStartCooking section, then idles a second so the tap's
        // follow-up work runs before anything is checked.
        section(book, "optionsStartCooking", 0).findViewById(R.id.favourite_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return book;
    }

    /** A lifetime purchase that billing reports to the paywall makes the recipe book premium: its requests say so
     *  (data=1, datanew=1) and a category's recipe past the two free ones opens unlocked (a new user gets the premium dialog). */
    @Test
    public void reportedLifetimePurchaseMakesTheRecipeBookPremium() throws Exception {
        cookThirdQuickRecipe();
        // Before any purchase, the tap shows the premium dialog and the category request carries
        // neither data=1& nor datanew=1. The request text serves as the assertion message.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyPremiumDialog);
        assertFalse(lastCategoryRequest(), lastCategoryRequest().contains("data=1&") || lastCategoryRequest().contains("datanew=1"));

        WebView page = open(new Intent().putExtra("fromCardView", "fromCardView")).findViewById(R.id.walkingMainWebview);
        // A lifetime product with purchase state 0, already acknowledged, passed with an empty
        // signature.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.4\",\"productId\":\"lifetime_iap_ios4\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "");
        ((BrowserData) shadowOf(page).getWebViewClient()).getPremium.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));

        // The same steps now open the third recipe unlocked, into a WebViewFragment, and the new
        // category request carries both flags.
        assertNotNull(current(cookThirdQuickRecipe(), WebViewFragment.class));
        assertTrue(lastCategoryRequest(), lastCategoryRequest().contains("data=1&") && lastCategoryRequest().contains("datanew=1"));
    }
}
