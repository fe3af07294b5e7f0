/*
 * Runs one-time (INAPP) Google Play Billing purchases for the plan-lock and full-app products. It
 * launches the purchase flow, caches display prices, and records, consumes and acknowledges
 * completed purchases. callIAP and getPrice each build a fresh BillingClient into the shared
 * billingClient field, with this object as its purchase listener, so the result of a launched flow
 * arrives in onPurchasesUpdated. getPrice also reads purchase history, prices and owned purchases.
 * Both the new-purchase path and the owned-purchase refresh lead to handlePurchase, which keeps a
 * JSON list of seen purchase tokens and purchase dates in the app's private SharedPreferences and,
 * on success, shows a dialog that restarts the app at SplashScreen.
 */
package keto.weightloss.diet.plan.walking_files.consumable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.walking_files.SplashScreen;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the purchase listener of every BillingClient it builds, so it has to stay alive for as
 * long as a flow it started is open. activity is needed to launch the flow and show the dialog;
 * context supplies preferences, string resources and analytics.
 */
public class BuyConsumePremium implements PurchasesUpdatedListener {

    Context context;
    Activity activity;

    /**
     * Both references are held for the object's lifetime. Later steps start UI from activity, so
     * it must still be a live Activity when billing callbacks arrive.
     */
    public BuyConsumePremium(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Holds the most recently built client; each callIAP or getPrice call replaces it.
     * handlePurchase consumes and acknowledges through whatever client is stored here at that
     * moment.
     */
    private BillingClient billingClient;

    /* callIAP */
    public void callIAP(String iapType, String iapName) {

        // Starts a purchase. iapType is the Play product id that is queried and bought. iapName
        // only selects which analytics event is logged, "planLock" or "fullAppConsumable" after
        // trimming; any other name logs nothing, but the purchase still goes ahead.
        try {
            Bundle bundle = new Bundle();
            // Language is read from key "lang" with "en" as the default. This analytics block has
            // its own catch, so a failure here does not stop the billing steps below.
            String lang = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            bundle.putString("lang", lang);
            bundle.putString("iapName", iapName);
            if(iapName!=null && iapName.trim().equals("planLock")){
                FirebaseAnalytics.getInstance(activity).logEvent("planLockPremiumBuying", bundle);
            }
            else if(iapName!=null && iapName.trim().equals("fullAppConsumable")){
                FirebaseAnalytics.getInstance(activity).logEvent("fullAppConsumablePremiumBuying", bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Pending purchases are enabled, so a purchase can reach onPurchasesUpdated in a
            // pending state. handlePurchase does nothing with it until its state is PURCHASED.
            billingClient = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
            Log.d("billingclient", "iapType : " + iapType);
            Log.d("billingclient", "iapName : " + iapName);

            // Connecting is asynchronous. The product query and the launch happen only inside the
            // setup callback; if setup does not return OK, nothing further happens and no error is
            // shown to the user.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                        // Queries exactly one in-app product, the one named by iapType.
                        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(iapType)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build());

                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(productList)
                                        .build();

                        // The details come back asynchronously, and the flow can only be launched
                        // once they arrive, because BillingFlowParams needs the ProductDetails
                        // object itself.
                        billingClient.queryProductDetailsAsync(
                                queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    public void onProductDetailsResponse(BillingResult billingResult,
                                                                         List<ProductDetails> productDetailsList) {
                                        try{
                                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                                for(ProductDetails productDetails_ : productDetailsList){

                                                    if(productDetails_!=null){
                                                        String skuID = productDetails_.getProductId();

                                                        // Parameters are built for each non-null entry but
                                                        // are used only when the id matches below.
                                                        ImmutableList productDetailsParamsList =
                                                                ImmutableList.of(
                                                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                                .setProductDetails(productDetails_)
                                                                                .build()
                                                                );

                                                        // Only an entry whose id equals iapType launches a
                                                        // flow. Since a single id was queried, at most one
                                                        // such entry is expected per call.
                                                        if(iapType.equals(skuID)) {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                                    .build();

                                                            // Shows Play's purchase sheet over activity. The
                                                            // outcome is delivered later to onPurchasesUpdated,
                                                            // not returned here.
                                                            billingClient.launchBillingFlow(activity, billingFlowParams);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                        );
                    }
                }

                // A dropped connection is not retried here; a later callIAP or getPrice builds and
                // connects a new client.
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /* getPrice */
    public void getPrice(String priceID,String iapName) {

        try {
            // Builds its own client instead of reusing the one from callIAP. Once connected, it
            // caches prices and reconciles purchases. priceID is the product id to price, and
            // iapName picks the preference keys.
            billingClient = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The setup result is checked for null before its code is read; only OK goes
                    // on to the queries.
                    if (billingResult != null) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            Log.d("billingclient", "billing responsecode okay ");
                            // The two calls are issued back to back, and each runs its queries
                            // asynchronously, so their callbacks can finish in any order relative
                            // to each other.
                            getPurchaseDetails(priceID,iapName);
                            // The freshly connected client is passed in explicitly. handlePurchase
                            // still reads the billingClient field, which is the same object unless
                            // another call has replaced it in the meantime.
                            refreshPurchaseList(context, billingClient);

                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /* getPurchaseDetails */
    public void getPurchaseDetails(String productId,String iapName) {

        // Expects billingClient to be built and connected first, which getPrice does before
        // calling it. If the field is still null, the resulting exception is caught here and only
        // printed.
        try {
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());

            // The same single-product query shape as callIAP, but used only to read price data,
            // not to launch a flow.
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            //check before buy
            billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult billingResult, List list) {//List<PurchaseHistoryRecord>

                    // Walks the in-app purchase history to recover when the plan-lock product was
                    // bought, so a purchase date can be filled in even if none has been saved
                    // locally yet.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                Log.d("consumeClient", "PurchaseHistory list: " + list.get(i).toString());

                                try{
                                    // A record matches if its text form contains the
                                    // premium_day_lock string resource anywhere, so this is a
                                    // substring test, not an exact id match.
                                    if(list.get(i).toString().contains(context.getResources().getString(R.string.premium_day_lock))){
                                        // The record's toString is a fixed prefix followed by its
                                        // JSON, so removing that prefix and trimming leaves
                                        // parseable JSON. If the text form differs, parsing throws
                                        // and the catch skips that record.
                                        String json = list.get(i).toString().replace("PurchaseHistoryRecord. Json:", "");
                                        JSONObject purchaseHistoryObj = new JSONObject(json.trim());
                                        //store first purchase date
                                        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                        String planLockPurchaseDate = sharedPreferences.getString("planLockPurchaseDate", "");

                                        // A date is written only when none is stored, so a date
                                        // already set by handlePurchase or by an earlier record is
                                        // kept. When several records match, the first one iterated
                                        // wins.
                                        if(planLockPurchaseDate.isEmpty()){
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                            // purchaseTime is epoch milliseconds.
                                            // SimpleDateFormat.format accepts a Number as
                                            // milliseconds and renders it in the device's default
                                            // time zone as year-month-day hour:minute:second.
                                            String dateAsStr = dateFormat.format(purchaseHistoryObj.get("purchaseTime"));

                                            sharedPreferences.edit().putString("planLockPurchaseDate",dateAsStr).apply();

                                        }



                                    }

                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                }
            });

            // Runs independently of the history query above. Its callback caches the display price
            // of the product under keys chosen by iapName.
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {

                            try{
                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                                    // An empty list stores nothing and leaves any previously
                                    // cached price in place.
                                    for(ProductDetails productDetails_ : productDetailsList){
                                        // iapName chooses the key pair. "planLock" writes
                                        // planLockPrice and planLockPriceJSON, "fullAppConsumable"
                                        // writes fullAppConsumablePrice and
                                        // fullAppConsumablePriceJSON, and any other name stores
                                        // nothing.
                                        if((iapName!=null)&&(iapName.trim()).equals("planLock")){

                                            try{
                                                // One-time offer details exist for INAPP products; a
                                                // null here skips the product without storing a
                                                // price.
                                                if(productDetails_.getOneTimePurchaseOfferDetails()!=null){

                                                    // The formatted price is the localized display
                                                    // string, including the currency symbol, ready to
                                                    // show as it is.
                                                    String price = productDetails_.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("planLockPrice",price).apply();

                                                    Log.d("billingclient", "skips sku : " + price);
                                                    // Stores a snapshot of the product as JSON.
                                                    // price_amount_micros is the price times one
                                                    // million, so 4.99 becomes 4990000, and it is stored
                                                    // with its ISO currency code.
                                                    JSONObject jsonobject = new JSONObject();
                                                    jsonobject.put("productId", productDetails_.getProductId());
                                                    jsonobject.put("type", productDetails_.getProductType());
                                                    jsonobject.put("title", productDetails_.getTitle());
                                                    jsonobject.put("name", productDetails_.getName());
                                                    jsonobject.put("description", productDetails_.getDescription());
                                                    jsonobject.put("price", productDetails_.getOneTimePurchaseOfferDetails().getFormattedPrice());//lifetime in_app purchase
                                                    jsonobject.put("price_amount_micros", productDetails_.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                                    jsonobject.put("price_currency_code", productDetails_.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());

                                                    Log.d("billingclient", "skips sku new json : " + jsonobject.toString());
                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("planLockPriceJSON",jsonobject.toString()).apply();

                                                }
                                            }
                                            catch (Exception e){
                                                Log.d("billingthdarad", "lifetime crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }

                                        }
                                        else if((iapName!=null)&&(iapName.trim()).equals("fullAppConsumable")){

                                            try{
                                                if(productDetails_.getOneTimePurchaseOfferDetails()!=null){

                                                    // Same caching as the planLock branch but under the
                                                    // fullAppConsumable keys, so the two products keep
                                                    // separate cached prices.
                                                    String price = productDetails_.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("fullAppConsumablePrice",price).apply();

                                                    Log.d("billingclient", "skips sku : " + price);
                                                    JSONObject jsonobject = new JSONObject();
                                                    jsonobject.put("productId", productDetails_.getProductId());
                                                    jsonobject.put("type", productDetails_.getProductType());
                                                    jsonobject.put("title", productDetails_.getTitle());
                                                    jsonobject.put("name", productDetails_.getName());
                                                    jsonobject.put("description", productDetails_.getDescription());
                                                    jsonobject.put("price", productDetails_.getOneTimePurchaseOfferDetails().getFormattedPrice());//Lifetime in_app purchase
                                                    jsonobject.put("price_amount_micros", productDetails_.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                                    jsonobject.put("price_currency_code", productDetails_.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());

                                                    Log.d("billingclient", "skips sku new json : " + jsonobject.toString());
                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("fullAppConsumablePriceJSON",jsonobject.toString()).apply();

                                                }
                                            }
                                            catch (Exception e){
                                                Log.d("billingthdarad", "lifetime crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();

                            }
                        }
                    }
            );

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    int i = 0;
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Receives the result of every billing flow launched through a client built here. Only OK
        // with a non-null list and USER_CANCELED are handled; any other response code is ignored
        // without feedback to the user.
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    Log.d("billingclient", "purchases: " + purchase.getOriginalJson());
                    // Only the first product id of each purchase is checked, by substring against
                    // premium_day_lock. A match is always handled as "planLock"; a purchase whose
                    // first id lacks that string is neither recorded nor consumed here.
                    String productID = (purchase.getProducts()).get(0);

                    if(productID.contains(context.getResources().getString(R.string.premium_day_lock))) {
                        handlePurchase(purchase, "planLock");
                    }
                }
            }
            else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED) {
                try {

                    // The cancel event reads the language from "languageset" (callIAP reads
                    // "lang") and the PremiumBuyFrom source, which defaults to
                    // onBoardingPageFirstOpen.
                    SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    Bundle bundle = new Bundle();
                    bundle.putString("language", sharedPreferences.getString("languageset", "en"));
                    bundle.putString("app_id", context.getPackageName());
                    bundle.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom","onBoardingPageFirstOpen"));
                    FirebaseAnalytics.getInstance(context).logEvent("UserCanceledplanLockPremium", bundle);

                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reconciles purchases that Play still reports as owned, meaning not yet consumed, by sending
     * matching plan-lock purchases back through handlePurchase. The response code is not checked;
     * a null list throws inside the callback and is only printed.
     */
    public void refreshPurchaseList(final Context context, BillingClient billingClient) {
        try{

            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            try{
                                // Each matched owned purchase reaches handlePurchase, which shows
                                // the congratulations dialog on success, so several owned entries
                                // lead to several dialogs.
                                for(Purchase purchase:purchases){
                                    String productID = (purchase.getProducts()).get(0);

                                    // Uses the same first-id substring rule as onPurchasesUpdated,
                                    // so both paths agree on which purchases count as plan-lock.
                                    if(productID.contains(context.getString(R.string.premium_day_lock))) {
                                        handlePurchase(purchase,"planLock");
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
            );
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * A shared field that is reassigned on every acknowledge attempt; each listener it holds only
     * logs the result.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Records, consumes and acknowledges one purchase, then shows a success dialog. dietType
     * decides which purchase-date key is written for a first-seen token.
     */
    void handlePurchase(Purchase purchase, String dietType) {

        try {
            Log.d("billingclientConsume", "on consume page");
            // Any state other than PURCHASED, such as PENDING, falls to the else branch and
            // returns without consuming or showing a dialog.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

                Log.d("billingclient", "purchaseTokenList: " + sharedPreferences.getString("purchaseTokenList", ""));
                Log.d("billingclient", "getPurchaseToken: " + purchase.getPurchaseToken());
                Log.d("billingclient", "getPurchaseToken: " + purchase.getSkus());

                try{
                    Bundle bundle = new Bundle();
                    bundle.putString("language", sharedPreferences.getString("languageset", "en"));
                    bundle.putString("app_id", context.getPackageName());
                    bundle.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom","onBoardingPageFirstOpen"));

                    FirebaseAnalytics.getInstance(context).logEvent("planLockPremiumPurchased", bundle);
                    // The event name embeds the load counter, so a total_appload of 3 logs
                    // DietPlanLockLoadCount_3, and a missing count gives DietPlanLockLoadCount_0.
                    FirebaseAnalytics.getInstance(context).logEvent("DietPlanLockLoadCount_" + context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("total_appload", 0),bundle);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //duplicate handle purchase
                if(sharedPreferences.getString("purchaseTokenList","").contains(purchase.getPurchaseToken())){


                    // Reached when the token already appears in the stored list (a substring test
                    // on the list's JSON text), for example a purchase replayed by
                    // refreshPurchaseList. It is consumed and acknowledged again without changing
                    // the purchase date, and still ends in the dialog.
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Handle the success of the consume operation.
                                Log.d("billingclient", "onConsumeResponse code ok: " + purchase.getOriginalJson());
                            }
                        }
                    };
                    // Consuming lets the same one-time product be bought again. The result is only
                    // logged; if the consume does not succeed, the purchase stays owned and
                    // refreshPurchaseList can find it later.
                    billingClient.consumeAsync(consumeParams, listener);

                    try {
                        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.d("itempurchased", String.valueOf(String.valueOf(billingResult)));
                                Log.d("onAcknowledge", billingResult.getDebugMessage() + "");
                            }
                        };

                        // Acknowledge is sent only while Play reports the purchase as
                        // unacknowledged. It is issued right after the consume call, without
                        // waiting for that call's result.
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else {

                    // Appends {position, purchaseToken, purchaseId} to the JSON array text in
                    // purchaseTokenList. position is one-based, so an empty list gets 1 and a list
                    // of two entries gets 3. A failure here is printed and does not stop the date,
                    // consume and dialog steps below.
                    if (sharedPreferences.getString("purchaseTokenList", "").equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("position", 1);
                            jsonObject.put("purchaseToken", purchase.getPurchaseToken());
                            jsonObject.put("purchaseId", purchase.getSkus());
                            jsonArray.put(jsonObject);
                            sharedPreferences.edit().putString("purchaseTokenList", jsonArray.toString()).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Parses the stored text back into an array. If that text is not a
                            // JSON array, this throws and the token is not saved.
                            JSONArray jsonArray = new JSONArray(sharedPreferences.getString("purchaseTokenList", ""));
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("position", jsonArray.length() + 1);
                            jsonObject.put("purchaseToken", purchase.getPurchaseToken());
                            jsonObject.put("purchaseId", purchase.getSkus());
                            jsonArray.put(jsonObject);
                            sharedPreferences.edit().putString("purchaseTokenList", jsonArray.toString()).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try{

                        //store purchase date
                        Log.d("planLockLog","purchaseTokenList: " + sharedPreferences.getString("purchaseTokenList", ""));

                        // Writes the current device time as the purchase date, replacing any
                        // existing value; the history path, by contrast, keeps an existing date.
                        // Any other dietType writes no date.
                        if (dietType.equals("planLock")) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = Calendar.getInstance().getTime();
                            String dateAsStr = dateFormat.format(date);

                            sharedPreferences.edit().putString("planLockPurchaseDate",dateAsStr).apply();
                            Log.d("planLockLog","planLockPurchaseDate: " + sharedPreferences.getString("planLockPurchaseDate", ""));
                        }
                        else if (dietType.equals("fullAppConsumable")) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = Calendar.getInstance().getTime();
                            String dateAsStr = dateFormat.format(date);

                            sharedPreferences.edit().putString("fullAppConsumablePurchaseDate",dateAsStr).apply();
                            Log.d("fullAppConsumableLog","fullAppConsumablePurchaseDate: " + sharedPreferences.getString("fullAppConsumablePurchaseDate", ""));
                        }

                        // For a first-seen token, consume and acknowledge run only after the date
                        // step. An exception anywhere in this block returns early, which skips
                        // them and the dialog.
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Handle the success of the consume operation.
                                    Log.d("billingclient", "onConsumeResponse code ok: " + purchase.getOriginalJson());
                                }
                            }
                        };
                        // Uses the billingClient field, so the consume goes through whichever
                        // client was built most recently.
                        billingClient.consumeAsync(consumeParams, listener);

                        try {
                            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    Log.d("itempurchased", String.valueOf(String.valueOf(billingResult)));
                                    Log.d("onAcknowledge", billingResult.getDebugMessage() + "");
                                }
                            };

                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);}


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    catch (Exception e){
                        // Returning here means the user sees no confirmation when recording or
                        // consuming throws.
                        e.printStackTrace();
                        return;
                    }
                }
            }
            else {
                // Purchases that are not in the PURCHASED state end here with no dialog.
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Posting to activity's UI thread lets handlePurchase be called from any billing
            // callback and still build the dialog on the main thread.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        // The dialog has only a positive button and is not set non-cancelable, so
                        // dismissing it without pressing OK skips the restart.
                        new android.app.AlertDialog.Builder(activity)
                                .setTitle(context.getResources().getString(R.string.congrats))
                                .setMessage(context.getResources().getString(R.string.click_ok_for_diet_plan))
                                .setPositiveButton(context.getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        try{

                                            // Pressing OK starts SplashScreen as a new task
                                            // excluded from recents and then finishes the current
                                            // activity, so the app starts over from SplashScreen
                                            // after a purchase.
                                            Intent intent = new Intent(context, SplashScreen.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            activity.startActivity(intent);
                                            activity.finish();

                                        }
                                        catch (Exception e ){
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .create().show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
