package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.SubscriptionQuery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Billing client: it answers unpaid. Setup succeeds, the "inapp" and
 * "subs" queries return no purchase, product details answer for the products asked for, a
 * purchase flow ends as if the user canceled it, and an acknowledgement of a known purchase
 * succeeds. Only a test may give it purchases (setTestPurchases); queries then return them and
 * a purchase flow for one of their products, or deliverTestPurchases, hands them to the
 * purchases-updated listener. Answers come on the main thread, after the call returns, as Play
 * sends them.
 */
public class BillingClient {
    /** The response codes of a BillingResult that the stand-in answers. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int SERVICE_TIMEOUT = -3;

        private BillingResponseCode() {
        }
    }

    /** Purchases a test gave, by product type ("inapp", "subs"). */
    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;
    /** Product ids of the purchase flows launched through this client, oldest first. */
    public final List<String> launchedFlows = new ArrayList<>();

    public BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: the purchases of one product type the store owns from now on. */
    public static void setTestPurchases(String productType, List<Purchase> purchases) {
        synchronized (testPurchases) {
            testPurchases.put(productType, new ArrayList<>(purchases));
        }
    }

    /** For tests only: hands every test purchase to the purchases-updated listener. */
    public void deliverTestPurchases() {
        List<Purchase> all = allTestPurchases();
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(OK),
            all));
    }

    /** Starts the connection; the listener is told it succeeded. */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(OK));
        });
    }

    /** Whether setup has finished. */
    public boolean isReady() {
        return ready;
    }

    /** The owned purchases of a product type: none, unless a test gave some. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        List<Purchase> owned;
        synchronized (testPurchases) {
            List<Purchase> given = testPurchases.get(productType);
            owned = given == null ? new ArrayList<>() : new ArrayList<>(given);
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(OK), owned));
    }

    /** The details of the products in params.skuList, of type params.skuType: one per id. */
    public void querySkuDetailsAsync(SubscriptionQuery params,
        SkuDetailsResponseListener listener) {
        ArrayList<SkuDetails> details = new ArrayList<>();
        for (String productId : params.skuList) {
            try {
                details.add(new SkuDetails(new JSONObject()
                    .put("productId", productId)
                    .put("type", params.skuType)
                    .toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(OK), details));
    }

    /**
     * Launches the purchase flow. Nothing is bought: the purchases-updated listener gets
     * USER_CANCELED and no purchases, unless a test gave a purchase of the product, which then
     * comes back as bought.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ArrayList<Purchase> bought = new ArrayList<>();
        for (SkuDetails skuDetails : params.skuDetailsList) {
            launchedFlows.add(skuDetails.getSku());
        }
        for (Purchase purchase : allTestPurchases()) {
            for (SkuDetails skuDetails : params.skuDetailsList) {
                if (purchase.getSkus().contains(skuDetails.getSku())
                    && !bought.contains(purchase)) {
                    bought.add(purchase);
                }
            }
        }
        if (bought.isEmpty()) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(USER_CANCELED), null));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(OK), bought));
        }
        return new BillingResult(OK);
    }

    /**
     * Acknowledges the purchase whose token the params hold (TitledItem(3)'s token, the ack
     * params the activities make). A purchase the store has is marked acknowledged and the
     * listener gets OK; any other token gets ITEM_NOT_OWNED.
     */
    public void acknowledgePurchase(Object params, AcknowledgePurchaseResponseListener listener) {
        String token = tokenOf(params);
        Purchase found = null;
        for (Purchase purchase : allTestPurchases()) {
            if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(token)) {
                found = purchase;
            }
        }
        if (found != null) {
            found.setAcknowledged();
        }
        int code = found != null ? OK : ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    private static String tokenOf(Object params) {
        if (params instanceof items.TitledItem) {
            return ((items.TitledItem) params).getTitle();
        }
        return null;
    }

    private static List<Purchase> allTestPurchases() {
        List<Purchase> all = new ArrayList<>();
        synchronized (testPurchases) {
            for (List<Purchase> purchases : testPurchases.values()) {
                all.addAll(purchases);
            }
        }
        return all;
    }
}
