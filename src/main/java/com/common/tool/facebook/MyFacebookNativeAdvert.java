/*
 * A layout view that clears its container each time it becomes visible and may then request a
 * native ad. The loader callback hands the ad back through a weak reference, and renderAd inflates
 * the configured layout, fills it with the ad's texts and registers its clickable views. XML
 * attributes set the layout, text colour, media height and frequency. A load also needs the static
 * advertCounter to be a multiple of frequency, and the ad object is destroyed when the view leaves
 * the window.
 */
package com.common.tool.facebook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.example.king.adlibrary.R;
import com.example.king.adlibrary.facebook.FacebookAdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyFacebookNativeAdvert extends RelativeLayout {
	/**
	 * A load happens only when advertCounter % frequency == 0; with frequency 3, counters 1 and 2
	 * skip and 3 loads.
	 */
	public int frequency = 1;

	/**
	 * Set by the load callback and read by showLoadedAd; it is a separate object from nativeAd,
	 * which loadAd creates and onDetachedFromWindow destroys.
	 */
	private NativeAd loadedAd;

	private FrameLayout adContainer;

	public NativeAd nativeAd;

	public int layoutId = R.layout.fb_test_native_layout_font_white_weather_99version;

	/**
	 * Pixel height applied to the media view; only readAttributes sets it, so it stays 0 with the
	 * one-argument constructor.
	 */
	public float adHeight ;

	public int textColor = Color.WHITE;

	private boolean showAdvert = true;

	/**
	 * Static and shared by every instance; this file only reads it.
	 */
	public static int advertCounter = 1;

	/**
	 * Ad toasts shown so far, counted by CustomToast before ToastHelper reads it; it starts at -1
	 * so the first ad toast counts 0.
	 */
	public static int adToastCount = -1;

	/**
	 * Skips readAttributes, so the defaults stay in place and initViews does not run.
	 */
	public MyFacebookNativeAdvert(Context context) {
		super(context);
	}

	public MyFacebookNativeAdvert(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MyFacebookNativeAdvert(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Reads the styleable by index: 3 is the layout, 1 the text colour, 0 the media height
	 * (defaulting to 160dp converted to pixels) and 2 the frequency. The finally block recycles
	 * the TypedArray even if a read throws, and only then are the child views inflated.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				com.smart.edge_screen_song.R.styleable.MyFacebookNativeAdvert);
		try {
			layoutId = a.getResourceId(3, layoutId);
			textColor = a.getColor(1, textColor);
			adHeight = a.getDimension(0, AppUtils.dpToPx(context, 160.0F));
			frequency = a.getInt(2, frequency);
		} finally {
			a.recycle();
		}
		initViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			// Nulling the field keeps a second detach from destroying the same ad again.
			if (nativeAd != null) {
				nativeAd.destroy();
				nativeAd = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Reacts only to this view's own visibility, not to an ancestor's.
		if (changedView == this) {
			if (visibility == View.VISIBLE) {
				try {
					AppUtils.showWallpaperSlideAdvert = EasyController.getInstance().prefs.getBoolean("show_wallpaper_slide_advert",
							AppUtils.showWallpaperSlideAdvert);

					// Clearing before any load means a view shown again never keeps its previous
					// ad. A new load needs showAdvert, featureFiftyEight off, the wallpaper slide
					// preference on and the counter matching frequency.
					adContainer.removeAllViews();
					if (showAdvert && !AppUtils.featureFiftyEight && AppUtils.showWallpaperSlideAdvert && advertCounter % frequency == 0) {
						loadAd();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void initViews() {
		LayoutInflater.from(getContext()).inflate(com.smart.edge_screen_song.R.layout.my_facebook_native_advert_layout,
				this);
		// The container that renderAd fills and that the visibility handler clears.
		adContainer = (FrameLayout) findViewById(com.smart.edge_screen_song.R.id.fb_advert);
	}

	/**
	 * Both calls use the unit id from AppUtils.getNativeAdvertTitle; the rendered ad arrives
	 * through NativeAdLoadListener, not through the nativeAd field.
	 */
	private void loadAd() {
		try {
			nativeAd = new NativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()));
			FacebookAdLoader.loadNativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()),
					new NativeAdLoadListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoadedAd() {
		try {
			if (loadedAd != null) {
				renderAd(adContainer, getContext(), loadedAd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static and holding only a weak reference, so a pending load does not keep a detached view
	 * alive; if the view is already collected, the ad is dropped.
	 */
	public static class NativeAdLoadListener implements FacebookAdLoader.AdLoadCallback {
		private WeakReference<MyFacebookNativeAdvert> advertRef;

		public NativeAdLoadListener(MyFacebookNativeAdvert advert) {
			advertRef = new WeakReference<MyFacebookNativeAdvert>(advert);
		}

		@Override
		public void onAdLoad(NativeAd ad) {
			try {
				if (advertRef == null) {
					return;
				}
				MyFacebookNativeAdvert advert = advertRef.get();
				if (advert == null) {
					return;
				}
				if (ad != null) {
					advert.loadedAd = ad;
					advert.showLoadedAd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAdLoadFailed(String errorMessage) {
		}
	}

	/**
	 * unregisterView drops any earlier binding of this ad before it is bound again. The inflated
	 * layout must be a LinearLayout with these ids, and its media view must sit in a FrameLayout.
	 * If any cast or lookup fails, the catch hides the container.
	 */
	public void renderAd(FrameLayout adContainer, Context context, NativeAd nativeAd) {
		try {
			adContainer.setVisibility(View.VISIBLE);
			nativeAd.unregisterView();

			LinearLayout adView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, adContainer, false);
			adContainer.addView(adView);

			// Add the AdChoices icon
			LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
			AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
			adChoicesContainer.addView(adChoicesView, 0);

			AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
			TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
			MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
			TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
			TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
			TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
			Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
			ViewGroup.LayoutParams adparams = nativeAdMedia.getLayoutParams();
			((FrameLayout.LayoutParams) adparams).height = (int) adHeight;

			nativeAdTitle.setText(nativeAd.getAdvertiserName());
			nativeAdBody.setText(nativeAd.getAdBodyText());
			nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

			nativeAdTitle.setTextColor(textColor);
			nativeAdBody.setTextColor(textColor);
			nativeAdSocialContext.setTextColor(textColor);

			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
			// when an ad has no call to action.
			nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
			nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

			sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

			List<View> clickableViews = new ArrayList<View>();
			clickableViews.add(nativeAdTitle);
			clickableViews.add(nativeAdBody);
			clickableViews.add(nativeAdSocialContext);
			clickableViews.add(nativeAdCallToAction);
			clickableViews.add(nativeAdMedia);
			clickableViews.add(nativeAdIcon);
			// These six views become click targets for the SDK, with adView as the tracked ad
			// root.
			nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

		} catch (Exception e) {
			adContainer.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Takes effect at the next visibility change; an ad already shown stays.
	 */
	public void setShowAdvert(boolean showAdvert) {
		this.showAdvert = showAdvert;
	}

}
