// Part of the in-app billing stand-in (Google Play billing is not rebuilt here): one owned product.
package com.android.iab;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase:" + sku;
    }
}
