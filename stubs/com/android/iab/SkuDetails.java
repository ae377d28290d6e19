// Part of the in-app billing stand-in (Google Play billing is not rebuilt here): a product's
// details; the stand-in store lists none.
package com.android.iab;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku;
    }
}
