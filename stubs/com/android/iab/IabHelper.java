// Stand-in for the in-app billing helper (Google Play billing is not rebuilt here). Setup
// succeeds, nothing is owned and every purchase flow fails as billing unavailable, so the app
// stays unpaid. Only a test's own call to grantPurchaseForTest() puts a product in the store;
// consuming removes it. Results arrive on the main thread, as the real helper's do.
package com.android.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> OWNED = new LinkedHashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;

    /**
     * Both arguments are ignored here; the sample billing helper keeps the context to bind to the
     * billing service and the key to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store then reports this product as owned. */
    public static void grantPurchaseForTest(String sku) {
        OWNED.add(sku);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return false;
    }

    /**
     * Unlike the sample helper, which throws IllegalStateException before setup is done and
     * fetches SKU details when asked, this one needs no setup and ignores querySkuDetails and
     * moreSkus, so details stay empty.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        for (String sku : OWNED) {
            inventory.purchases.put(sku, new Purchase(sku));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed)
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed)
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable."), null);
            }
        });
    }

    /** No purchase flow is ever left pending here, so no activity result belongs to it. */
    public boolean handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        OWNED.remove(purchase.getSku());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed)
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        handler.removeCallbacksAndMessages(null);
    }
}
