/*
 * Wraps IabHelper for in-app purchases and reports outcomes through GoogleIABListener callbacks on
 * the context. Calls must follow an order: construct with a context that implements
 * GoogleIABListener, then call initBilling. Asynchronous setup sets mSetupDone and, if a SKU list
 * was given, queries the inventory. The cached mInventory then drives canPurchase and isPurchased,
 * and each successful purchase or consume triggers a fresh query. destroy disposes the helper and
 * clears references.
 */
package com.common.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.iab.GoogleIABListener;
import com.android.iab.IabHelper;
import com.android.iab.IabResult;
import com.android.iab.Inventory;
import com.android.iab.Purchase;
import com.android.iab.SkuDetails;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class BillingManager {

    Context mContext;

    GoogleIABListener mListener;

    Inventory mInventory;
    IabHelper mHelper;

    ArrayList<String> skuList;
    /**
     * Rebuilt on each successful query from the string form of every owned purchase in skuList.
     */
    ArrayList<String> ownedSkus;

    /**
     * Once true, later queryProducts calls keep the stored list; this is why queryProducts(null)
     * reuses it.
     */
    boolean mSkusLoaded;

    boolean mSetupDone;

    public BillingManager(Context context, ArrayList<String> list) {
        mSkusLoaded = false;
        mSetupDone = false;
        skuList = null;
        mContext = context;
        skuList = list;
        mListener = null;
        mInventory = null;
        mHelper = null;
        // Throws ClassCastException if the context does not implement GoogleIABListener.
        setListener((GoogleIABListener)mContext);
    }

    public void initBilling(String publicKey) {
        mHelper = new IabHelper(mContext, publicKey);
        // Setup finishes asynchronously; nothing below can query or buy until mSetupDone is set in
        // this callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    mSetupDone = true;
                    Log.d("GoogleIAB", "IAB 初始化成功  " + result);

                    if (mListener != null)
                        mListener.initIABCall(true);

                    if (skuList != null)
                        queryProducts(skuList);
                } else {
                    Log.d("GoogleIAB", "IAB 初始化失败 " + result);
                    if (mListener != null)
                        mListener.initIABCall(false);
                }
            }

        });
    }

    public void setListener(GoogleIABListener listner) {
        mListener = listner;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public IabHelper getHelper() {
        return mHelper;
    }

    /**
     * Returns silently if setup is not done, the helper is gone, or another async operation is
     * running, so that request is dropped rather than queued. The first call stores productlist in
     * skuList; later calls, such as queryProducts(null) after a purchase, query the list already
     * stored.
     */
    public void queryProducts(ArrayList<String> productlist) {

        if (mSetupDone == false) return;

        if (mSkusLoaded == false) {
            skuList = productlist;
            mSkusLoaded = true;
        }


        if (mHelper == null) return;

        if (!mHelper.isSetupDone() || mHelper.isAsyncInProgress()) return;


        // true asks for SKU details along with owned purchases; the result arrives in
        // mQueryListener.
        mHelper.queryInventoryAsync(true, skuList, mQueryListener);
    }

    IabHelper.QueryInventoryFinishedListener mQueryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure mInventory keeps its previous value.
            if (result == null || inventory == null || result.isFailure()) {
                Log.d("GoogleIAB", "查询商品失败 " + result);
                if (mListener != null)
                    mListener.queryProductsCall(false, result.toString());

                return;
            }

            mInventory = inventory;
            boolean isOwn = false;
            ownedSkus = new ArrayList<String>();

            // For each requested SKU, owned purchases are collected and details are only logged.
            for (int i = 0; i < skuList.size(); i++) {
                String sku = skuList.get(i);
                isOwn = mInventory.hasPurchase(sku);

                if (isOwn) {
                    Purchase purchase = mInventory.getPurchase(sku);
                    ownedSkus.add(purchase.toString());
                }

                SkuDetails sku2 = mInventory.getSkuDetails(sku);
                if (sku2 != null) {
                    Log.d("GoogleIAB", "商品详情:" + sku2.toString() + ",ProductId:" + sku2.getSku());
                }
            }

            Log.d("GoogleIAB", "查询商品成功! " + result);
            if (mListener != null)
                mListener.queryProductsCall(true, result.toString());

        }
    };

    /**
     * Returns false before setup. With no inventory loaded yet the product counts as owned, so it
     * also returns false; otherwise it returns true only when the inventory holds no purchase for
     * the id.
     */
    public boolean canPurchase(String productId) {
        if (mSetupDone == false) return false;

        boolean isOwn = true;
        if (mInventory != null) {
            isOwn = mInventory.hasPurchase(productId);
        }

        return !isOwn;
    }

    /**
     * Inverse of canPurchase once setup is done, so it returns true while no inventory has been
     * loaded.
     */
    public boolean isPurchased(String productId) {
        if (mSetupDone == false) return false;
        return !canPurchase(productId);
    }

    /**
     * When setup is not done, the product is owned or the helper is gone, it reports
     * buyProductCall(false, productId) and returns. Otherwise it starts the flow as the context
     * Activity with request code 10001, and the result arrives in mPurchaseListener. Exceptions
     * are reported as the same failure.
     */
    public void purchaseProduct(String productId) {
        try {
            if (mSetupDone == false || canPurchase(productId) == false ||
                    mHelper == null) {
                if (mListener != null) mListener.buyProductCall(false, productId);
                return;
            }

            // Developer payload string handed to the purchase flow.
            String payload = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";
            mHelper.launchPurchaseFlow((Activity) mContext, productId, 10001, mPurchaseListener, payload);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (mListener != null)
                mListener.buyProductCall(false, productId);
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            boolean ok = true;

            if (result.isFailure()) {
                ok = false;
                Log.d("GoogleIAB", "购买商品失败: " + result);
            } else {
                Log.d("GoogleIAB", "购买商品成功: " + result);
            }

            // The callback receives the result text here, not the product id that purchaseProduct
            // passes on failure.
            if (mListener != null)
                mListener.buyProductCall(ok, result.toString());

            // After a successful purchase the inventory is queried again with the stored SKU list,
            // so canPurchase sees the new item.
            if (ok) {
                queryProducts(null);
            }
        }
    };

    /**
     * After this the helper and listener are null but mSetupDone stays true, so later queries
     * return at the null-helper check.
     */
    public void destroy() {

        try {
            Log.d("GoogleIAB", "Destroying helper.");

            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }

            mListener = null;

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            mContext = null;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * A successful consume notifies the listener and re-queries, so the consumed SKU becomes
     * purchasable again.
     */
    IabHelper.OnConsumeFinishedListener mConsumeListener = new IabHelper.OnConsumeFinishedListener() {


        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (result.isSuccess()) {
                Log.d("GoogleIAB", "注销商品成功: " + result);
                if (mListener != null)
                    mListener.destroyOrderCall(true, purchase.getSku());

                queryProducts(null);

            } else {
                Log.d("GoogleIAB", "注销商品失败: " + result);
                if (mListener != null)
                    mListener.destroyOrderCall(false, purchase.getSku());
            }

        }
    };

    /**
     * Created without a Looper, so it binds to the constructing thread's looper. Each message
     * carries a SKU string in obj, and the cached purchase for that SKU is consumed
     * asynchronously; this needs mInventory loaded.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            String sku = (String) msg.obj;

            if (mHelper != null) {
                mHelper.consumeAsync(mInventory.getPurchase(sku), mConsumeListener);
            }

        }
    };
}
