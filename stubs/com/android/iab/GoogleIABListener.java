// Part of the in-app billing stand-in (Google Play billing is not rebuilt here): the callbacks
// that BillingManager reports to.
package com.android.iab;

public interface GoogleIABListener {
    void initIABCall(boolean success);

    void queryProductsCall(boolean success, String message);

    void buyProductCall(boolean success, String message);

    void destroyOrderCall(boolean success, String sku);
}
