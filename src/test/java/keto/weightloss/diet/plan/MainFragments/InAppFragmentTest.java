/*
 * Covers the premium screen and what premium status changes. The first test runs with the
 * activity's own billing client and checks that the features and the kept prices are shown, that
 * the product ids are saved and that nothing makes the user premium. The second test puts
 * storeAnswering, a BillingClient stub, into the activity before it is created. It then feeds
 * onPurchasesUpdated a pending purchase and then a completed one. Through thirdQuickRecipeLocked
 * and the logged category requests it checks that the pending purchase changes nothing, while the
 * completed one unlocks recipes and adds data=1 and datanew=1.
 */
package keto.weightloss.diet.plan.MainFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipePages.lastCategoryRequest;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.collect;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class InAppFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** A new user's premium screen, opened by its link, fetches the features and product ids (none are kept yet) and
     *  lists the features at the prices the store gave earlier; buying goes to Play Billing, which has no store here, so
     *  nothing is bought. The recipe book treats the user as free: no request says premium, and save as PDF offers the
     *  trial, whose Upgrade opens this screen again. */
    @Test
    public void premiumScreenListsTheFeaturesAndBuyingLeavesTheUserUnpaid() throws Exception {
        // Prices put under monthlyPrice and annualPrice before start are the ones the screen must
        // show, since no store answers in this test.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("keto.weightloss.diet.plan", Context.MODE_PRIVATE);
        prefs.edit().putString("monthlyPrice", "$4.99").putString("annualPrice", "$29.99").apply();
        MainActivity activity = RecipePages.open("premiumapp.example/premium");
        ContentServer.awaitRequest("cookbookapp.in/RIA/iap.php?type=features", 10_000);
        List<String> shown = new ArrayList<>();
        // Each poll clears the list and gathers every text under the screen's view again, because
        // the list is drawn only after the features response and old entries would linger.
        waitFor(() -> {
            shown.clear();
            collect(current(activity, InAppFragment.class).getView(), shown);
            return shown.contains("Unlimited collections");
        });
        assertTrue(shown.toString(), shown.contains("$4.99") && shown.contains("$29.99"));
        // The product ids served in appconfig under premium.ids must have been saved as monthlyID
        // and annualID by the time the features are shown.
        JsonObject ids = ContentServer.data().object("appconfig").getAsJsonObject("premium").getAsJsonObject("ids");
        assertEquals(ids.get("month").getAsString(), prefs.getString("monthlyID", ""));
        assertEquals(ids.get("year").getAsString(), prefs.getString("annualID", ""));

        // Tapping the monthly card starts a purchase. With no store, idling the looper must leave
        // no started activity and no cookbookPremiumTest preference.
        current(activity, InAppFragment.class).getView().findViewById(R.id.CardViewMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.contains("cookbookPremiumTest"));

        // Opens a recipe and taps servings_button_layout in its optionsMealPlan section, which
        // brings up a choice dialog.
        RecipePages.follow(activity, "recipes.example/recipe/kr201", RecipeFragment.class);
        RecipePages.section(activity, "optionsMealPlan", 0).findViewById(R.id.servings_button_layout).performClick();
        // Advancing the main looper's clock by a second runs work posted with a delay, so the
        // dialog is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog choice = ShadowDialog.getLatestDialog();
        ((AlertDialog) choice).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        AlertDialog trial = (AlertDialog) ShadowDialog.getLatestDialog();
        // The trial's negative button carries the R.string.upgrade label; clicking it and idling
        // the looper must bring InAppFragment back as the current screen.
        assertEquals(activity.getString(R.string.upgrade), trial.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        trial.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(current(activity, InAppFragment.class));
        // Every request logged during the test must lack both premium markers, so no fetch was
        // made as a paying user.
        for (String request : ContentServer.requests()) {
            assertFalse(request, request.contains("data=1&") || request.contains("datanew=1"));
        }
    }

    /** A store that knows the two premium products: it connects and answers the details, with the price, of those asked for. */
    private static BillingClient storeAnswering(String monthlyID, String annualID) {
        // An anonymous subclass. Each method the flow does not use is a no-op or returns null,
        // isReady is true and getConnectionState reports CONNECTED, so the client looks connected
        // at once.
        return new BillingClient() {
            public int getConnectionState() { return ConnectionState.CONNECTED; }
            public BillingResult isFeatureSupported(String feature) { return null; }
            public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return null; }
            public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) { return null; }
            public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) { }
            public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { }
            public void endConnection() { }
            public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) { }
            public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) { }
            public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { }
            public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) { }
            public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { }
            public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { }
            public boolean isReady() { return true; }

            // Calls back straight away on the calling thread with OK, so setup finishes inside
            // startConnection and the product query can follow immediately.
            public void startConnection(BillingClientStateListener listener) {
                listener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build());
            }

            public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
                try {
                    // ProductDetails is built through its declared String constructor, made
                    // accessible, from JSON in the shape the library parses. Each product gets one
                    // subscription offer with a single pricing phase that carries its formatted
                    // price.
                    Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
                    details.setAccessible(true);
                    List<ProductDetails> answer = new ArrayList<>();
                    // Each row pairs an id with the price the test later looks for. Ids not in the
                    // query are skipped, so a query for the monthly id alone gets one entry, and a
                    // query for neither gets an empty list, still with OK.
                    for (String[] product : new String[][]{{monthlyID, "$4.99"}, {annualID, "$29.99"}}) {
                        if (params.zza().stream().noneMatch(asked -> ((QueryProductDetailsParams.Product) asked).zza().equals(product[0]))) {
                            continue; // the store answers only for the ids asked (billing 5.1.0 names them zza())
                        }
                        answer.add(details.newInstance("{\"productId\":\"" + product[0] + "\",\"type\":\"subs\",\"title\":\"Premium\",\"name\":\"Premium\","
                                + "\"description\":\"\",\"skuDetailsToken\":\"token\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"plan\",\"offerIdToken\":\"offer\","
                                + "\"offerTags\":[],\"pricingPhases\":[{\"formattedPrice\":\"" + product[1] + "\",\"priceAmountMicros\":0,\"priceCurrencyCode\":\"USD\","
                                + "\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}"));
                    }
                    // The listener is called synchronously with OK, whatever subset of products
                    // was asked for.
                    listener.onProductDetailsResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), answer);
                } catch (Exception e) {
                    // Reflection or parsing failures are rethrown as an AssertionError, so they
                    // are not mistaken for a store that never answers.
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** Opens the quick category's third recipe (past the two free ones) and tells whether it opened locked. */
    private static boolean thirdQuickRecipeLocked(MainActivity activity) {
        // Follows the quick category link and opens its third recipe; itemPremium on the recipe
        // screen is read as true while that recipe is locked.
        RecipePages.follow(activity, "recipes.example/recipecategory/quick", GridFragment.class);
        RecipePages.openThirdQuickRecipe(activity);
        return current(activity, RecipeFragment.class).itemPremium;
    }

    /** With no prices kept, the premium screen fetches the product ids and asks the store for their prices; when the
     *  store answers it lists the features at both prices, without being opened again. A pending purchase of the monthly
     *  product changes nothing; a purchased one makes the recipe book premium: a list's third recipe opens unlocked and the
     *  requests say data=1 and datanew=1. */
    @Test
    public void storePricesDrawTheOpenScreenAndAReportedSubscriptionMakesTheBookPremium() throws Exception {
        // The ids come from the server's appconfig, so the stub answers the same products the
        // screen asks for.
        JsonObject ids = ContentServer.data().object("appconfig").getAsJsonObject("premium").getAsJsonObject("ids");
        // build creates the activity without running its lifecycle. The private billingClient
        // field is replaced by reflection before setup() runs create, start and resume, so the
        // screen's connection and product query reach the stub.
        ActivityController<MainActivity> controller = RecipePages.build("premiumapp.example/premium");
        Field billingClient = MainActivity.class.getDeclaredField("billingClient");
        billingClient.setAccessible(true);
        billingClient.set(controller.get(), storeAnswering(ids.get("month").getAsString(), ids.get("year").getAsString()));
        MainActivity activity = controller.setup().get();
        List<String> shown = new ArrayList<>();
        // The poll ends only once the features and both prices are all on screen, that is, after
        // the store's answer has redrawn the already open screen.
        waitFor(() -> {
            shown.clear();
            collect(current(activity, InAppFragment.class).getView(), shown);
            return shown.contains("Unlimited collections") && shown.contains("$4.99") && shown.contains("$29.99");
        });
        // A single copy of the feature shows that the redraw replaced the list rather than adding
        // it a second time.
        assertEquals(1, Collections.frequency(shown, "Unlimited collections"));

        // The purchase JSON stops at purchaseState, so the same order can be finished as 4, which
        // the billing library reads as pending, or as 0, which it reads as purchased.
        String purchase = "{\"orderId\":\"GPA.5\",\"productId\":\"" + ids.get("month").getAsString() + "\",\"purchaseToken\":\"token\",\"acknowledged\":true,\"purchaseState\":";
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        // onPurchasesUpdated is called directly, as the library would call it after a purchase
        // flow; the empty second constructor argument is the signature.
        activity.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(purchase + "4}", "")));
        // A pending purchase must not unlock anything: the third quick recipe opens locked, and
        // the last category request lacks both data=1& and datanew=1.
        assertTrue(thirdQuickRecipeLocked(activity));
        assertFalse(lastCategoryRequest(), lastCategoryRequest().contains("data=1&") || lastCategoryRequest().contains("datanew=1"));

        // The same order reported as purchased makes the book premium, so the same path now opens
        // unlocked and the category request carries both markers.
        activity.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(purchase + "0}", "")));
        assertFalse(thirdQuickRecipeLocked(activity));
        assertTrue(lastCategoryRequest(), lastCategoryRequest().contains("data=1&") && lastCategoryRequest().contains("datanew=1"));
        // the unlocked page's own requests (attributes, comments) say premium too, and end before the next test
        for (String part : new String[]{"type=attr", "comments.php"}) {
            // Each part is awaited on its own; the lambda captures part, which is a new
            // effectively final variable on each pass of the enhanced for.
            waitFor(() -> ContentServer.requests().stream().anyMatch(r -> r.contains(part) && r.contains("data=1&") && r.contains("datanew=1")));
        }
    }
}
