// Stand-in for the private ad module com.example.king.adlibrary (not published): its native-ad
// loader over Facebook Audience Network. No ad ever fills, so every load ends in
// AdLoadCallback.onAdLoadFailed.
package com.example.king.adlibrary.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public class FacebookAdLoader {

    public interface AdLoadCallback {
        void onAdLoad(NativeAd ad);

        void onAdLoadFailed(String error);
    }

    public static void loadNativeAd(Context context, String placementId, final AdLoadCallback callback) {
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (callback != null) {
                    callback.onAdLoadFailed(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (callback != null) {
                    callback.onAdLoad(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
