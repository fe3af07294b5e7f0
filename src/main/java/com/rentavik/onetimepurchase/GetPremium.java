/*
 * Runs Google Play Billing for a premium unlock sold as a one-time in-app item and as monthly and
 * six-month subscriptions. Each entry method (getPrice, callIAP, getTrialPeriod, getSubsPeriod)
 * builds a new BillingClient into the shared field and connects it. On a successful connection it
 * queries product details and re-reads owned purchases. The details queries report prices or
 * billing periods through small listener interfaces, and launchIAP opens checkout. Checkout
 * results arrive in onPurchasesUpdated and queried purchases in refreshPurchaseList, and both feed
 * handlePurchase, which acknowledges the purchase, writes entitlement flags to SharedPreferences,
 * logs analytics and hands off to the SDK's move listener.
 */
package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Set as the purchases-updated listener on every BillingClient it builds, so checkout results
 * started by launchIAP come back to onPurchasesUpdated on this same instance.
 */
public class GetPremium implements PurchasesUpdatedListener {
    /**
     * Replaced by getPrice, callIAP, getTrialPeriod and getSubsPeriod. launchIAP, the details
     * queries and the acknowledgements use whichever client was built last. Before any of those
     * runs the field is null, and launchIAP or the details queries fall into their catch blocks
     * and do nothing.
     */
    private BillingClient billingClient;
    /**
     * Used for the analytics instance, for looking up product id resource strings in
     * onPurchasesUpdated, and for the move listener handoff.
     */
    Context mContext;
    /**
     * Opened once in the constructor. It holds every entitlement flag this class uses (purchased,
     * monthlySubscribed, sixMonthSubscribed, premiumapp, cookbookPremiumTest, removeAdsPurchased)
     * plus the currency data read for analytics.
     */
    SharedPreferences sharedPreferences;

    /**
     * Both references are kept for the life of the object: the activity is the one checkout is
     * launched from, and the one finished after a successful purchase.
     */
    public GetPremium(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
        Log.d("packagenameis","packagename"+OneTimeSDK.Companion.getPackageNme());
        // Private-mode preferences named prefs.xml. Every flag read or written here goes through
        // this instance, except removeads_app.
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    }


    /**
     * Passed to launchBillingFlow, and finished in handlePurchase right after the move listener
     * has been called.
     */
    Activity activity;
    /**
     * Rebuilt for each PURCHASED purchase. Its callback only logs the acknowledgement result.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Called from onPurchasesUpdated and refreshPurchaseList with subType premiumIAP, monthly or
     * sixmonth. It acts only while no entitlement flag is set: if purchased, monthlySubscribed or
     * sixMonthSubscribed is already true, the whole method does nothing, including the
     * acknowledgement.
     */
    void handlePurchase(Purchase purchase, String subType) {
        Log.d("purchased", "success" + purchase.getPurchaseState() + subType);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Computed once before any write, so the writes later in this call cannot change which
        // branch runs.
        boolean isPackageUnfiltered = sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false)
                || sharedPreferences.getBoolean("sixMonthSubscribed", false);

        if (!isPackageUnfiltered) {
            // Only PURCHASED grants access. PENDING clears all three flags, and any other state
            // clears the two subscription flags but leaves purchased as it was.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d("itempurchased", billingResult + "");
                    }
                };


                // Acknowledgement is asynchronous, and the flags below are written without waiting
                // for its result.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }





                // All writes share one editor, and each apply commits everything queued on it so
                // far, so a later put overrides an earlier one in this call. For monthly, this
                // else clears both subscription flags and the next block sets monthlySubscribed
                // back to true. For premiumIAP, purchased becomes true and the isBothSubscribe
                // block then clears both subscription flags.
                if (subType != null && subType.trim().equals("premiumIAP")) {
                    editor.putBoolean("purchased", true).apply();
                } else {
                    Log.d("purchased", "one");
                    editor.putBoolean("monthlySubscribed", false).apply();
                    editor.putBoolean("sixMonthSubscribed", false).apply();
                }

                // Stays true when subType is neither monthly nor sixmonth (premiumIAP or any other
                // value), and in that case both subscription flags are cleared below.
                boolean isBothSubscribe = true;
                if (subType != null && subType.trim().equals("monthly")) {
                    editor.putBoolean("monthlySubscribed", true).apply();
                    isBothSubscribe = false;
                }
                if (subType != null && subType.trim().equals("sixmonth")) {
                    editor.putBoolean("sixMonthSubscribed", true).apply();
                    isBothSubscribe = false;
                }

                if (isBothSubscribe) {
                    Log.d("purchased", "two");
                    editor.putBoolean("sixMonthSubscribed", false).apply();
                    editor.putBoolean("monthlySubscribed", false).apply();
                }
                try {
                    // Analytics failures are caught so they cannot stop the flag updates and the
                    // activity handoff that follow.
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    Bundle bundle = new Bundle();
                    // Currency and value come from preferences written elsewhere; a missing key
                    // gives an empty currency and a value of 0. The six-month value is sent for
                    // every subType, including monthly and premiumIAP.
                    String currency = sharedPreferences.getString("currencyCode", "");
                    bundle.putString("currency", currency);
                    bundle.putString("transaction_id", purchase.getOrderId());
                    float value = sharedPreferences.getFloat("sixMonthCurrencyValue", 0);
                    bundle.putFloat("value", value);
                    mFirebaseAnalytics.logEvent("purchase", bundle);
                    // The same bundle is logged under a second event name.
                    mFirebaseAnalytics.logEvent("PremiumBuyFromIntro", bundle);
                } catch (Exception error) {
                    error.printStackTrace();
                }


                // Set for every PURCHASED purchase, whatever the product.
                editor.putBoolean("onTimeOfferViewed", true).apply();
                try {
                    // apply updates the in-memory preferences at once, so these reads see the
                    // writes made above in this call. For example, with monthly, monthlySubscribed
                    // is now true, so premiumapp and cookbookPremiumTest both become true.
                    if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false)
                            || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.d("movingactivity","3l");
                    // The move listener comes from OneTimeSDK. If it is missing or throws, the
                    // error is logged and the activity is not finished, because finish comes after
                    // it in the same try.
                    OneTimeSDK.Companion.getMoveListener().moveTOOtherAcivity(mContext);
                    activity.finish();
                } catch (Exception e) {
                    Log.d("movingactivity","error is "+e.getMessage());
                    e.printStackTrace();
                }

                Log.d("purchased", "success");

            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Log.d("purchased", "pending");
                // A pending purchase clears all three flags, so the next handlePurchase call for
                // it passes the gate at the top of the method.
                editor.putBoolean("purchased", false).apply();
                editor.putBoolean("monthlySubscribed", false).apply();
                editor.putBoolean("sixMonthSubscribed", false).apply();
            } else {
                //In case if purchase is unsuccessful
                Log.d("purchased", "not");
                // Any other state leaves purchased untouched.
                editor.putBoolean("monthlySubscribed", false).apply();
                editor.putBoolean("sixMonthSubscribed", false).apply();
            }
        }
    }


    /**
     * Builds and connects a new client. On a successful setup (response code 0, the library's OK)
     * it asks getPurchaseDetails for premiumSku's price and re-syncs owned purchases for iapName.
     * The price reaches priceListener asynchronously, and nothing is returned.
     */
    public void getPrice(Context context, String iapName, String premiumSku, PriceListener priceListener) {
        Log.d("thdarad", "iap name : " + iapName + " ,premium sku : " + premiumSku);
        // Pending purchases are enabled, so PENDING purchases can reach handlePurchase, which
        // responds by clearing the flags.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                Log.d("billingresoponse", "" + billingResult.getResponseCode() + "0");

                if (billingResult.getResponseCode() == 0) {
                    // The two steps sit in separate try blocks, so a failure in the price query
                    // still lets the purchase refresh run.
                    try {
                        getPurchaseDetails(premiumSku, priceListener, iapName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        refreshPurchaseList(context, iapName, billingClient);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Does nothing; a new connection is made only when one of the entry methods builds
            // another client.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }


    /**
     * Starts checkout: connects a new client, queues a refresh of owned purchases for iapName,
     * then has launchIAP open the billing flow for premiumSku. The purchase result arrives later
     * in onPurchasesUpdated.
     */
    public void callIAP(Context context, String premiumSku, String iapName) {
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("billingresoponse", "" + billingResult.getResponseCode() + "0");
                if (billingResult.getResponseCode() == 0) {
                    try {
                        // refreshPurchaseList catches its own exceptions, so launchIAP still runs.
                        // The refresh is only queued, and launchIAP does not wait for its answer.
                        refreshPurchaseList(context, iapName, billingClient);
                        launchIAP(premiumSku, iapName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * Re-reads owned purchases and syncs one flag, chosen by iapName. lifetime queries in-app
     * items and checks purchased; 6month queries subscriptions and checks sixMonthSubscribed; any
     * other value, null included, queries subscriptions and checks monthlySubscribed. Matches go
     * through handlePurchase, which changes nothing if any entitlement flag is already set.
     */
    public void refreshPurchaseList(Context context, String iapName, BillingClient billingClient) {
        try {
            if (iapName != null && iapName.trim().equals("lifetime")) {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                try {


                                    // An empty answer clears the flag unless the response code is
                                    // -1, the library's SERVICE_DISCONNECTED, so a dropped
                                    // connection does not revoke access. Other error codes that
                                    // come with an empty list do clear it.
                                    if (list.isEmpty() && billingResult.getResponseCode() != -1) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("purchased", false).apply();
                                    }
                                    for (Purchase purchase : list) {
                                        // Only the first product id of each purchase is checked,
                                        // and as a substring: any id containing the premium_sku
                                        // resource string counts as a match.
                                        if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sku))) {

                                            handlePurchase(purchase, "premiumIAP");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                );
            } else if (iapName != null && iapName.trim().equals("6month")) {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                try {
                                    if (list.isEmpty() && billingResult.getResponseCode() != -1) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("sixMonthSubscribed", false).apply();
                                    }
                                    // Each non-matching subscription clears sixMonthSubscribed, so
                                    // the result depends on list order. A non-matching purchase
                                    // listed after the six-month one clears the flag
                                    // handlePurchase just set, while premiumapp keeps its value.
                                    for (Purchase purchase : list) {
                                        if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_sixmonth))) {
                                            handlePurchase(purchase, "sixmonth");
                                        } else {
                                            Log.d("nomoresubscirption", "sixmonth");
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putBoolean("sixMonthSubscribed", false).apply();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            } else {
                // Reached for null and for every name other than lifetime and 6month, including
                // the sixmonthIntro, sixmonthActual and sixmonthPeriod names that the details
                // queries look for.
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                try {
                                    if (list.isEmpty() && billingResult.getResponseCode() != -1) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("monthlySubscribed", false).apply();
                                    }
                                    // As in the six-month branch, each non-matching subscription
                                    // clears monthlySubscribed, so a six-month subscription
                                    // anywhere in the list clears it.
                                    for (Purchase purchase : list) {
                                        if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_monthly))) {
                                            handlePurchase(purchase, "monthly");
                                        } else {
                                            Log.d("nomoresubscirption", "sixmonth");
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putBoolean("monthlySubscribed", false).apply();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Opens checkout for premiumSku on the stored activity, using the in-app type for lifetime and
     * the subscription type for any other name. It does nothing if the client is not ready, if the
     * details query fails, or if no returned product id equals premiumSku exactly.
     */
    public void launchIAP(String premiumSku, String iapName) {
        try{
            // isReady is false until startConnection has succeeded, which is why callIAP calls
            // this only from its setup callback.
            if (billingClient.isReady()) {
                ImmutableList<QueryProductDetailsParams.Product> productList;

                if (iapName != null && iapName.trim().equals("lifetime")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                } else {

                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> productDetailsList) {


                                try{
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (ProductDetails productDetails : productDetailsList) {

                                            String pSku = productDetails.getProductId();
                                            String offerToken = "";
                                            // In-app products have no subscription offers, so
                                            // their token stays empty. Subscriptions use the token
                                            // of whichever offer the library lists first.
                                            if(productDetails.getSubscriptionOfferDetails() != null){
                                                offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                                            }

                                            ImmutableList productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(productDetails)
                                                                    .setOfferToken(offerToken)
                                                                    .build()
                                                    );
                                            // An exact match here, unlike the substring checks
                                            // used when reading purchases.
                                            if (premiumSku.equals(pSku)) {

                                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                        .setProductDetailsParamsList(productDetailsParamsList)
                                                        .build();

                                                // An activity reference from which the billing flow will be launched.
                                                billingClient.launchBillingFlow(activity, billingFlowParams);

                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }




                            }
                        }
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Same connect-then-query pattern as getPrice. It reports a billing period to freeTrialPeriod
     * through getTrialDetails and also re-syncs purchases for iapName.
     */
    public void getTrialPeriod(Context context, String iapName, String premiumSku, FreeTrialPeriod freeTrialPeriod) {
        try{
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    if (billingResult.getResponseCode() == 0) {
                        try {
                            getTrialDetails(premiumSku, iapName, freeTrialPeriod);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            refreshPurchaseList(context, iapName, billingClient);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Queues a details query and returns at once. The one-element array lets the anonymous
     * callback write a price, but the returned string is whatever the array holds at return time,
     * which the asynchronous callback may not have set yet. The period reaches callers only
     * through freeTrialPeriod.
     */
    public String getTrialDetails(String premiumSku, String iapName, FreeTrialPeriod freeTrialPeriod) {
        String[] price = {""};
        Log.d("billingclient", "not ready");
        try{
            // Logs not ready on every call, whether or not the client is ready.
            if (billingClient.isReady()) {
                ImmutableList<QueryProductDetailsParams.Product> productList;

                if (iapName != null && iapName.trim().equals("lifetime")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                } else {

                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> productDetailsList) {

                                try{
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (ProductDetails productDetails : productDetailsList) {

                                            // Only products with subscription offers are handled,
                                            // so a lifetime in-app product never reaches the
                                            // listener.
                                            if(productDetails.getSubscriptionOfferDetails() != null){
                                                // With more than one offer, the second offer's first
                                                // phase gives the price; otherwise the first offer's
                                                // does. The price is stored but not passed to the
                                                // listener.
                                                if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                    price[0] = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                } else {
                                                    price[0] = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                }
                                                // The listener gets the billing period of the first
                                                // offer's first pricing phase, an ISO 8601 duration
                                                // string such as P1W, not a price.
                                                freeTrialPeriod.gotTrialPeriod(productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod());
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return price[0];
    }


    /**
     * Connects a new client, then reports a billing period to subscriptionPeriodListener through
     * getSubscriptionDetails and re-syncs purchases for iapName.
     */
    public void getSubsPeriod(Context context, String iapName, String premiumSku, SubscriptionPeriodListener subscriptionPeriodListener) {
        try{
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    Log.d("billingresoponse", "" + billingResult.getResponseCode() + "0");

                    if (billingResult.getResponseCode() == 0) {
                        try {
                            getSubscriptionDetails(premiumSku, iapName, subscriptionPeriodListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            refreshPurchaseList(context, iapName, billingClient);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same query, array and price selection as getTrialDetails. The listener is called only when
     * iapName, trimmed, is exactly sixmonthPeriod; any other name produces no callback.
     */
    public String getSubscriptionDetails(String premiumSku, String iapName, SubscriptionPeriodListener subscriptionPeriodListener) {
        String[] price = {""};
        Log.d("billingclient", "not ready");
        try{
            if (billingClient.isReady()) {
                ImmutableList<QueryProductDetailsParams.Product> productList;

                if (iapName != null && iapName.trim().equals("lifetime")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                } else {

                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> productDetailsList) {
                                // check billingResult
                                // process returned productDetailsList
                                try{
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (ProductDetails productDetails : productDetailsList) {
                                            if(productDetails.getSubscriptionOfferDetails() != null){

                                                if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                    price[0] = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                } else {
                                                    price[0] = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                }
                                                // Because refreshPurchaseList only recognises
                                                // lifetime and 6month, a sixmonthPeriod call to
                                                // getSubsPeriod also makes its refresh check the
                                                // monthly flag.
                                                if (iapName != null && iapName.trim().equals("sixmonthPeriod")) {
                                                    subscriptionPeriodListener.gotSubsPeriod(productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod());
                                                }

                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return price[0];
    }




    /**
     * Looks up premiumSku and sends a price string to priceListener once for each returned product
     * that has subscription offers. In-app products have none and get no callback. The returned
     * string has the same timing as in getTrialDetails.
     */
    public String getPurchaseDetails(String premiumSku, PriceListener priceListener, String iapName) {
        String[] price = {""};
        try{
            if (billingClient.isReady()) {

                ImmutableList<QueryProductDetailsParams.Product> productList;

                if (iapName != null && iapName.trim().equals("lifetime")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                } else {

                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> productDetailsList) {
                                // check billingResult
                                // process returned productDetailsList
                                try{
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (ProductDetails productDetails : productDetailsList) {

                                            if(productDetails.getSubscriptionOfferDetails() != null){
                                                // Default price: the second offer's first phase when
                                                // there are at least two offers, otherwise the first
                                                // offer's.
                                                if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                    price[0] = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                } else {
                                                    price[0] = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                }

                                                // Price sent to the listener, optionally with the amount in micros appended
                                                String priceText;
                                                // sixmonthIntro always uses the first offer's first
                                                // phase and appends its amount in micros.
                                                // sixmonthActual, and any name containing 6month,
                                                // append the micros of the offer chosen for
                                                // price[0]. For example, with two offers whose
                                                // second starts at $9.99, sixmonthActual gives
                                                // $9.99:9990000, since micros are the amount times
                                                // one million. Any other name gets the bare
                                                // formatted price.
                                                if (iapName != null && iapName.trim().equals("sixmonthIntro")) {
                                                    priceText = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()+":"+productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                                } else if (iapName != null && iapName.trim().equals("sixmonthActual")) {
                                                    if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                        priceText = price[0]+":"+productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                                    } else {
                                                        priceText = price[0]+":"+productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                                    }
                                                } else if (iapName != null && iapName.contains("6month")) {
                                                    if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                        priceText = price[0]+":"+productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                                    } else {
                                                        priceText = price[0]+":"+productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                                    }
                                                } else {
                                                    priceText = price[0];
                                                }
                                                priceListener.gotPrice(priceText);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return price[0];
    }


    /**
     * Receives the formatted price, possibly followed by a colon and an amount in micros. It is
     * called from inside the billing library's details callback.
     */
    public interface PriceListener {
        void gotPrice(String price);
    }

    /**
     * Despite the parameter name, it receives a billing period string from getTrialDetails, not a
     * price.
     */
    public interface FreeTrialPeriod {
        void gotTrialPeriod(String price);
    }

    /**
     * Despite the parameter name, it receives a billing period string, and only for the
     * sixmonthPeriod name.
     */
    public interface SubscriptionPeriodListener {
        void gotSubsPeriod(String price);
    }

    /**
     * Obtained through OneTimeSDK and called by handlePurchase with the stored context after a
     * PURCHASED purchase, just before the activity is finished.
     */
    public interface MoveListener {
        void moveTOOtherAcivity(Context context);
    }

    /**
     * Receives checkout results from launchBillingFlow. The response code is never inspected: any
     * non-null list is processed, and a null list is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (list != null) {
            try {
                for (Purchase purchase : list) {
                    // The three product checks are independent ifs on the first product id, so an
                    // id containing more than one resource string calls handlePurchase more than
                    // once. After a PURCHASED call has set a flag, the later calls do nothing.
                    if (purchase.getProducts().get(0).contains(mContext.getString(R.string.premium_sku))) {
                        handlePurchase(purchase, "premiumIAP");
                    }
                    if (purchase.getProducts().get(0).contains(mContext.getString(R.string.premium_sub_monthly))) {
                        handlePurchase(purchase, "monthly");
                    }
                    if (purchase.getProducts().get(0).contains(mContext.getString(R.string.premium_sub_sixmonth))) {
                        handlePurchase(purchase, "sixmonth");
                    }
                    // Remove-ads is matched exactly against an id stored in preferences, falling
                    // back to the built-in default. It is granted only in the PURCHASED state and
                    // bypasses handlePurchase, so it applies even when a premium flag is already
                    // set.
                    if (purchase.getProducts().get(0).equals(sharedPreferences.getString("remove_ads_premiumId", "new_adsremove_iap_ios4"))
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        sharedPreferences.edit().putBoolean("removeAdsPurchased", true).apply();
                        // The same grant is also written to a second preferences file named after
                        // the package, under a different key.
                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("removeads_app", true).apply();
                        if (!purchase.isAcknowledged()) {
                            // Acknowledged directly here, because handlePurchase is not involved
                            // for this product.
                            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), result -> Log.d("itempurchased", result + ""));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
