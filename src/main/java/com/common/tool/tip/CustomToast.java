/*
 * Builds custom Toast objects in three layouts, chosen by how many constructor arguments are
 * passed. One argument gives a plain message layout, two give a layout with an animated
 * falling-coins view, and three give an ads layout that also raises a shared ad-toast counter.
 * Each setup method inflates its layout, finds the message TextView, places the toast near the top
 * relative to the AppUtils screen size and sets a long duration. Callers then fill the text
 * through setHtmlText or setPlainText and show the toast, as ToastHelper does.
 */
package com.common.tool.tip;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.common.tool.manager.CoinDropView;
import com.common.tool.manager.UnlockManager;
import com.smart.edge_screen_song.R;

public class CustomToast extends Toast {

    private Context context;
    private View rootView;
    private TextView messageView;
    /**
     * Assigned only by the ads setup, and only when AppUtils.featureFiftyEight is false; nothing
     * in this class reads it afterwards.
     */
    private UnlockManager adManager;
    private CoinDropView coinView;
    public CustomToast(Context context) {
        super(context);
        this.context = context;
        setupClearToast();
    }

    /**
     * The boolean arguments are not read; passing three arguments is what selects the ads layout.
     */
    public CustomToast(Context context, boolean onlyClearMaster,boolean isAdsToast) {
        super(context);
        this.context = context;
        setupAdsToast();

    }

    /**
     * The boolean argument is not read; the two-argument form always builds the coins toast.
     */
    public CustomToast(Context context, boolean onlyClearMaster) {
        super(context);
        this.context = context;
        setupCoinsToast();
    }

    private void setupCoinsToast() {


        if(context != null) {

            try {
                this.rootView = View.inflate(this.context, R.layout.gold_coins_drop, null);

                messageView = (TextView) this.rootView.findViewById(R.id.clear_master_tv);

                // Vertical offset is 35% of AppUtils.screenHeight; for example, 2000 gives 700 px from
                // the top.
                setGravity(Gravity.TOP, 0, (int) (AppUtils.screenHeight * 0.35f));
                setDuration(Toast.LENGTH_LONG);
                setView(this.rootView);

                LinearLayout coinsRoot= (LinearLayout)rootView.findViewById(R.id.coins_drop);

                // The coin view fills its container, is given that container as its parent, and
                // starts dropping five coins at construction time, before show is called.
                coinView=new CoinDropView(context);
                coinView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                coinView.setParent(coinsRoot);
                coinsRoot.addView(coinView);
                coinView.dropCoins(5);
                // Wrapped separately so that a failure switching off the layer type does not undo
                // the toast view already set.
                try {
                    coinView.setLayerType(View.LAYER_TYPE_NONE, null);
                } catch (Exception failed) {
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }


    private void setupClearToast() {
        try {
            // With a null context nothing is inflated and messageView stays null, so both text
            // setters then do nothing.
            if(context != null) {
                this.rootView = View.inflate(this.context, R.layout.clear_master_toast, null);

                LinearLayout toastLayout= (LinearLayout)this.rootView.findViewById(R.id.toast_layout_root);
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) toastLayout.getLayoutParams();
                // Toast width is 85% of AppUtils.screenWidth; for example, 1080 gives 918 px.
                params.width= (int) (AppUtils.screenWidth*0.85f);
                toastLayout.setLayoutParams(params);

                messageView = (TextView) this.rootView.findViewById(R.id.clear_master_tv);

                // Offset is 17% of screenHeight; for example, 2000 gives 340 px.
                setGravity(Gravity.TOP, 0, (int) (AppUtils.screenHeight * 0.17f));
                setDuration(Toast.LENGTH_LONG);
                setView(this.rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdsToast() {
        if(context != null) {
            try {
                this.rootView = View.inflate(this.context, R.layout.clear_master_toast_ads, null);

                LinearLayout toastLayout= (LinearLayout)this.rootView.findViewById(R.id.toast_layout_root);
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) toastLayout.getLayoutParams();
                params.width= (int) (AppUtils.screenWidth*0.85f);
                toastLayout.setLayoutParams(params);

                messageView = (TextView) this.rootView.findViewById(R.id.clear_master_tv);

     setGravity(Gravity.TOP, 0, (int) (AppUtils.screenHeight * 0.17f));
                setDuration(Toast.LENGTH_LONG);
                setView(this.rootView);
                if(!AppUtils.featureFiftyEight)
                    adManager = UnlockManager.getInstance(context.getApplicationContext());
                // Raised once for each ads toast built; ToastHelper reads this counter to decide
                // how long the toast stays up.
                MyFacebookNativeAdvert.adToastCount++;

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Parses simple HTML markup into styled text; the call is ignored when setup failed and
     * messageView is null.
     */
    public void setHtmlText(String htmlText) {
        if(messageView != null) {
            messageView.setText(Html.fromHtml(htmlText));
        }
    }
    public void setPlainText(String plainText) {
        if(messageView != null) {
            messageView.setText(plainText);
        }
    }

}
