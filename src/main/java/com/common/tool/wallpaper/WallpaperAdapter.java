/*
 * Feeds a scrolling list of wallpaper cells from a list of image URLs, where any entry equal to
 * "advert" becomes an ad cell. Every row inflates the same container layout; image rows load their
 * URL, and ad rows load a theme preview image and then overlay either a delivered native ad or a
 * static advert layout. The constructor may start an ad request, and AdLoadListener stores the
 * delivered ad in nativeAd and calls notifyDataSetChanged so visible ad rows bind again.
 * clearAddedViews strips the views added by earlier binds, and releaseAd destroys adLoader when
 * the host is done.
 */
package com.common.tool.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.tool.glide.ImageLoader2;
import com.example.king.adlibrary.facebook.FacebookAdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends ArrayAdapter<String> {

    //----------------------------------------------------------------------------------------------
    // native advertiesment data
    public NativeAd adLoader;
    //----------------------------------------------------------------------------------------------
    NativeAd nativeAd;
    /**
     * Used as the context for inflating rows and for building ad views.
     */
    private Activity activity;
    /**
     * The same list is passed to the superclass, so the row count follows it; an entry equal to
     * "advert" marks an ad row.
     */
    private List<String> imageUrls;
    /**
     * Cell width in pixels; each cell's height is derived from it and the screen ratio.
     */
    private int itemSize;
    private int layoutRes;
    /**
     * Combined with the theme URL base to fetch the preview image shown in ad rows.
     */
    private String themeName = "";

    /**
     * Ads are requested only when featureFiftyEight is off and showThemeDetailAdvert is on; otherwise ad
     * cells fall back to the static advert layout.
     */
    public WallpaperAdapter(Activity activity, int layoutRes, List<String> imageUrls, int size, String theme_name) {
        // Handing the list to ArrayAdapter makes getCount and getItem reflect imageUrls.
        super(activity, layoutRes, imageUrls);
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.imageUrls = imageUrls;
        this.itemSize = size;
        this.themeName = theme_name;


        //------------------------------------------------------------------------------------------
        //native advertiesment data
        if (!AppUtils.featureFiftyEight) {
            if (AppUtils.showThemeDetailAdvert) {
                loadAds();
            }
        }
        //------------------------------------------------------------------------------------------
    }


    //    ads
    public void inflateAdvert(FrameLayout container, Context cnt) {

        try {

            // With a non-null root, View.inflate attaches the new layout to container; it sits
            // past the recorded base child count, so the next bind removes it.
            View.inflate(cnt.getApplicationContext(), R.layout.new_suggest_advert, container);

        } catch (Exception e) {
            // A failure leaves the row showing only the preview image.
            ThrowableExtension.printStackTrace(e);
        }

        return;
    }

    //    ads
    public void bindNativeAd(FrameLayout container, Context cnt, NativeAd ad) {

        try {
            // Restores visibility in case an earlier failed bind of this recycled container set it
            // to GONE.
            container.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams;

            NativeAd nativeAd2 = ad;
            // The same NativeAd is bound on every ad row bind, so it is detached from any earlier
            // view before being registered to the new one.
            nativeAd2.unregisterView();

            LayoutInflater inflater = LayoutInflater.from(cnt);
            // Inflated without attaching so it can be added below with explicit centred,
            // full-width parameters.
            LinearLayout adview = (LinearLayout) inflater.inflate(com.example.king.adlibrary.R.layout.fb_test_native_layout_font_white_weather_99version, container, false);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            layoutParams.gravity = Gravity.CENTER;
            container.addView(adview, layoutParams);

            LinearLayout adChoicesContainer = adview.findViewById(com.example.king.adlibrary.R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(cnt, nativeAd2, true);
            adChoicesContainer.addView(adChoicesView, 0);

            AdIconView nativeAdIcon = adview.findViewById(com.example.king.adlibrary.R.id.native_ad_icon);
            TextView nativeAdTitle = adview.findViewById(com.example.king.adlibrary.R.id.native_ad_title);
            MediaView nativeAdMedia = adview.findViewById(com.example.king.adlibrary.R.id.native_ad_media);
            TextView nativeAdSocialContext = adview.findViewById(com.example.king.adlibrary.R.id.native_ad_social_context);
            TextView nativeAdBody = adview.findViewById(com.example.king.adlibrary.R.id.native_ad_body);
            TextView sponsoredLabel = adview.findViewById(com.example.king.adlibrary.R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adview.findViewById(com.example.king.adlibrary.R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd2.getAdvertiserName());
            nativeAdBody.setText(nativeAd2.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd2.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            nativeAdCallToAction.setVisibility(nativeAd2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd2.getAdCallToAction());
            sponsoredLabel.setText(nativeAd2.getSponsoredTranslation());

            // These six views receive clicks for the ad; the AdChoicesView is not included.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdIcon);
            // Register the ad views to listen for clicks.
            nativeAd2.registerViewForInteraction(adview, nativeAdMedia, nativeAdIcon, clickableViews);

        } catch (Exception e) {
            // Any failure while building the ad hides the whole cell, preview image included.
            container.setVisibility(View.GONE);
            ThrowableExtension.printStackTrace(e);
        }

        return;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A row's ad or image type is set from its entry each time the view is bound, so a
        // recycled view follows the entry it is bound to.
        ViewHolder holder;

        // All three branches inflate the same layout; isAd set here is only provisional because
        // the bind step below overwrites it.
        if (v == null) {

            if (imageUrls != null && position < imageUrls.size()) {
                String str = imageUrls.get(position);

                if (str != null && str.equals("advert")) {
                    // Inflating with a null root leaves the row without layout params until the
                    // bind step sets AbsListView ones.
                    LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = inflater.inflate(R.layout.wallpaper_container, null);
                    holder = new ViewHolder();
                    holder.isAd = true;
                    v.setTag(holder);
                } else {
                    LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = inflater.inflate(R.layout.wallpaper_container, null);
                    holder = new ViewHolder();
                    v.setTag(holder);
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.wallpaper_container, null);
                holder = new ViewHolder();
                v.setTag(holder);
            }


        } else {
            // Reuses the holder attached when this view was first created.
            holder = (ViewHolder) v.getTag();
        }

        // Equivalent to position < size; a position outside the list returns the view without
        // binding it.
        if (imageUrls != null && position + 1 <= imageUrls.size()) {

            String entry = imageUrls.get(position);
            // Null entries are treated as image rows.
            holder.isAd = entry != null && entry.equals("advert");

            if (holder.isAd == false) {
                holder.container = (FrameLayout) v.findViewById(R.id.item);
                // Must run before new content is added so leftovers from an earlier ad bind on
                // this recycled view are removed.
                clearAddedViews(holder);
                // The row root takes AbsListView parameters because its parent is the list view.
                // Height keeps the screenHeight:screenWidth ratio against the width, truncated to int; for
                // example itemSize 300 with screenHeight 16 and screenWidth 9 gives 533.
                holder.container.setLayoutParams(new AbsListView.LayoutParams(itemSize, (int) (1.0f * itemSize * AppUtils.screenHeight / AppUtils.screenWidth)));

                //--------------------------------------------------------------------------------------
                holder.image = (ImageView) v.findViewById(com.zenrinor.setdefault.R.id.background);
                // Crops rather than letterboxes to fill the fixed cell size.
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The image gets the same size as the cell, so it covers it fully.
                holder.image.setLayoutParams(new FrameLayout.LayoutParams(itemSize, (int) (1.0f * itemSize * AppUtils.screenHeight / AppUtils.screenWidth)));

                // Loads the entry's own URL.
                ImageLoader2.getInstance().load(imageUrls.get(position), holder.image);
                //--------------------------------------------------------------------------------------
            } else {
                holder.container = (FrameLayout) v.findViewById(R.id.item);
                clearAddedViews(holder);
                holder.container.setLayoutParams(new AbsListView.LayoutParams(itemSize, (int) (1.0f * itemSize * AppUtils.screenHeight / AppUtils.screenWidth)));

                //--------------------------------------------------------------------------------------
                holder.image = (ImageView) v.findViewById(com.zenrinor.setdefault.R.id.background);

                // No scale type is set here, so the image keeps whichever scale type it last had.
                holder.image.setLayoutParams(new FrameLayout.LayoutParams(itemSize, (int) (1.0f * itemSize * AppUtils.screenHeight / AppUtils.screenWidth)));

                // The preview URL is the theme base plus themeName plus "_preview.jpg"; for
                // themeName "ocean" it ends in "ocean_preview.jpg".
                ImageLoader2.getInstance().load(JniUtils.getThemeUrl() + themeName + "_preview.jpg", holder.image);
                //--------------------------------------------------------------------------------------

                //ads
                FrameLayout frame = holder.container;

                try {

                    // nativeAd stays null until onAdLoad delivers an ad, so ad rows bound before
                    // that show the static advert layout.
                    if (nativeAd != null) {
                        bindNativeAd(frame, activity, nativeAd);
                    } else {
                        inflateAdvert(frame, activity);
                    }

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return v;
    }

    /**
     * Records the inflated layout's child count on the first bind, then on later binds removes
     * only views added above that count. For example, with a base of 1 and one ad view added, the
     * count is 2, so one view is removed starting at index 1.
     */
    private void clearAddedViews(ViewHolder holder) {
        if (holder.baseChildCount < 0) {
            holder.baseChildCount = holder.container.getChildCount();
        } else if (holder.container.getChildCount() > holder.baseChildCount) {
            holder.container.removeViews(holder.baseChildCount, holder.container.getChildCount() - holder.baseChildCount);
        }
    }

    //----------------------------------------------------------------------------------------------
    //native advertiesment data
    private void loadAds() {

        try {

            // The NativeAd created here is kept only in adLoader for releaseAd; the ad that is
            // displayed arrives through the callback.
            adLoader = new NativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()));
            // The callback holds the adapter weakly, so a pending request does not keep it alive.
            FacebookAdLoader.loadNativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()), new AdLoadListener(this));

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Static, so it holds no implicit reference to the adapter; a cleared reference makes the
     * callback do nothing.
     */
    public static class AdLoadListener implements FacebookAdLoader.AdLoadCallback {

        private WeakReference<WallpaperAdapter> adapterRef;

        public AdLoadListener(WallpaperAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onAdLoad(NativeAd ad) {
            try {

                //stop if there is no WeakReference
                if (adapterRef == null) {
                    return;
                }

                // extract adapter from WeakReference
                WallpaperAdapter adapter = adapterRef.get();

                //run code if adapter and ad aren't null
                if (adapter != null && ad != null) {
                    // Storing the ad before notifying ensures the rebound ad rows take the
                    // bindNativeAd path.
                    adapter.nativeAd = ad;
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * A failed load changes nothing, so ad rows keep the static advert layout.
         */
        @Override
        public void onAdLoadFailed(String error) {
        }
    }
    //----------------------------------------------------------------------------------------------

    public void releaseAd() {
        //----------------------------------------------------------------------------------------------
        //native advertisement data
        try {

            // Nulling after destroy makes a second call a no-op; nativeAd is not touched here.
            if (adLoader != null) {
                adLoader.destroy();
                adLoader = null;
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        //----------------------------------------------------------------------------------------------
    }

    /**
     * Cached per row view through setTag. isAd is set at each bind.
     */
    class ViewHolder {
        /**
         * Looked up again on every bind rather than only once when the holder is created.
         */
        public FrameLayout container;
        public ImageView image;

        // ------------------------ ads------------------
        public boolean isAd = false;
        /**
         * -1 means the base child count has not been recorded yet; clearAddedViews fills it on the
         * first bind.
         */
        public int baseChildCount = -1;
        // ----------------------------------------------
    }
}
