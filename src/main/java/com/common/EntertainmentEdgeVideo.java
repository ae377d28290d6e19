/*
 * A grid of video thumbnails that fills itself once inflated, with an optional native ad in a
 * separate container. After inflation, initView may start loadAd, then always runs loadVideoList.
 * loadVideoList reads the category list and picks a base server, either directly or through
 * findServerUrl, then hands both to setupAdapter, whose binder builds thumbnail and playback URLs
 * and starts PlayerActivity on tap. State shared across calls: cardHeight is computed on the first
 * bind and reused, and adToShow is filled by AdLoadListener before showAd binds it. nativeAd is
 * released on detach.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.common.tool.glide.ImageLoader2;
import com.common.tool.music.utils.DisplayUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.example.king.adlibrary.facebook.FacebookAdLoader;
import com.google.gson.Gson;
import com.smart.edge_screen_song.R;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.fenvilin.tools.recyclerview.AdapterBinder;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.DiffRecyclerAdapter;
import com.fenvilin.tools.recyclerview.RecyclerLayoutUtils;

import midevia.com.shipin.bean.Category;
import midevia.com.shipin.bean.Categorys;
import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.ui.PlayerActivity;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntertainmentEdgeVideo extends RelativeLayout {
    protected DiffRecyclerAdapter<String> adapter;
    protected RecyclerView recyclerView;
    /**
     * Taken from the CX_ADAPTER_YU preference in initView, which then puts back the other of 0 and
     * 1, so successive inflations alternate between the two values.
     */
    protected int rotation = 0;
    /**
     * Zero until the first bind computes a card height; every later bind reuses that value, so all
     * cards share one height.
     */
    protected int cardHeight;

    public EntertainmentEdgeVideo(Context context) {
        super(context);
    }

    public EntertainmentEdgeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntertainmentEdgeVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView runs here rather than in the constructors because its findViewById calls need
        // the children that inflation has just added.
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The ad is released when the view leaves the window and the field is nulled, so a second
        // detach skips destroy().
        try {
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
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void initView() {
        adContainer = findViewById(R.id.fb_advert);
        recyclerView = findViewById(R.id.recyclerview_hot);

        // The stored preference overrides the static default, and the default is used when the key
        // is absent; the ad also needs featureFiftyEight to be false.
        AppUtils.showEdgeActivityAdvert = EasyController.getInstance().prefs.getBoolean("show_edge_activity_advert", AppUtils.showEdgeActivityAdvert);
        if (!AppUtils.featureFiftyEight && AppUtils.showEdgeActivityAdvert) {
            loadAd();
        }
        // Reads the current value, then puts (rotation + 1) % 2: a stored 0 gives this view 0 and
        // puts 1, and the next initView gets 1 and puts 0.
        rotation = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);
        EasyController.getInstance().prefsEditor.putInt("CX_ADAPTER_YU", (rotation + 1) % 2);

        loadVideoList();
    }

    public void loadVideoList() {
        try {
            SharedPreferences prefs = ((EasyController) getContext().getApplicationContext()).prefs;
            SharedPreferences.Editor editor = ((EasyController) getContext().getApplicationContext()).prefsEditor;
            String videoJson = prefs.getString("VideoCategorys", "");
            // An empty or missing preference falls back to the category JSON supplied by JniUtils.
            if (TextUtils.isEmpty(videoJson)) {
                videoJson = JniUtils.getCategory();
            }
            Gson gson = new Gson();
            Categorys categorys = gson.fromJson(videoJson, Categorys.class);
            String serverUrl;
            // With useCdn set, the pro server is used as is; otherwise the country-to-server map
            // (SLMap, defaulting to the JniUtils value) is matched against COUNTRY, and an empty
            // match falls back to the default server.
            if (prefs.getBoolean("useCdn", false)) {
                serverUrl = JniUtils.getDefaultServerPro();
            } else {
                String serverStr = prefs.getString("SLMap", JniUtils.getCountryServer());
                CountryServers networks = gson.fromJson(serverStr, CountryServers.class);
                String country = prefs.getString("COUNTRY", "");
                serverUrl = findServerUrl(country, networks);
                if (TextUtils.isEmpty(serverUrl)) {
                    serverUrl = JniUtils.getDefaultServer();
                }
            }

            String[] items = ((Category) categorys.getItems().get(0)).getItems().split(" ");
            List<String> itemsList = new ArrayList<>();
            for (String item : items) {
                itemsList.add(item);
            }
            setupAdapter(serverUrl, itemsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both name and server are stored encrypted. Each name is decrypted and compared with COUNTRY
     * ignoring case, and the first match with a non-empty server returns its decrypted server. A
     * match whose server is empty keeps the scan going. Returns "" for an empty country, a null
     * map, null items or no match.
     */
    public String findServerUrl(String COUNTRY, CountryServers networks) {
        if (TextUtils.isEmpty(COUNTRY) || networks == null)
            return "";
        List<CountryServer> items = networks.getItems();
        if (items != null) {
            String serverName;
            String serverUrl;
            for (CountryServer networkCountry : items) {
                serverName = networkCountry.getName();
                if (!TextUtils.isEmpty(serverName) && AesEncodeUtil.testDecrypt(serverName).equalsIgnoreCase(COUNTRY)) {
                    serverUrl = networkCountry.getServer();
                    if (!TextUtils.isEmpty(serverUrl)) {
                        serverUrl = AesEncodeUtil.testDecrypt(serverUrl);
                        return serverUrl;
                    }
                } else {
                    continue;
                }
            }
        }
        return "";
    }

    public void setupAdapter(String baseUrl, List<String> items) {
        adapter = new DiffRecyclerAdapter<String>();
        adapter.setBinder(new AdapterBinder<String>() {

            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                return isSameText(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                return isSameText(oldItem, newItem);
            }

            @Override
            public long getItemId(String item, int position) {
                // Ids follow the position, not the content, so an item moved to a new position
                // gets a new id.
                return position;
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.tab_item_1_cx;
            }

            @Override
            public int getItemType(int position) {
                return 0;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position, String s) {
                CardView content_container = (CardView) holder.findView(R.id.content_container);
                ImageView imageView2 = (ImageView) holder.findView(R.id.imageView2);
                TextView name = (TextView) holder.findView(R.id.name);
                String thumbnailUrl;
                if (s.startsWith("http://")) {
                    thumbnailUrl = s;
                } else {
                    String s2 = AesEncodeUtil.testDecrypt(s);
                    thumbnailUrl = baseUrl + JniUtils.getMiniUrlBegin() + s2 + JniUtils.getMiniUrlEnd();
                    String url = baseUrl + s2 + JniUtils.getGifUrlEnd();
                    int slot = position % 8;
                    int currentRotation = rotation;
                }
                ImageLoader2.getInstance().load(thumbnailUrl, imageView2);
                // The final thumbnail URL is captured for the click handler, which passes it to
                // PlayerActivity as smallUrl.
                String s2 = thumbnailUrl;
                holder.itemView.setOnClickListener(v -> {
                    // The branch mirrors the thumbnail branch. A direct URL is turned into a video
                    // URL by toVideoUrl, while an encrypted id is decrypted again and given the
                    // mp4 suffix under baseUrl.
                    if (s.startsWith("http://")) {
                        Intent videoIntent = new Intent(getContext(), PlayerActivity.class);
                        videoIntent.putExtra("url", toVideoUrl(s));
                        videoIntent.putExtra("isLive", false);
                        videoIntent.putExtra("category", "EdgeVideo");
                        videoIntent.putExtra("smallUrl", s2);
                        getContext().startActivity(videoIntent);
                    } else {
                        String s6 = AesEncodeUtil.testDecrypt(s);
                        Intent videoIntent = new Intent(getContext(), PlayerActivity.class);
                        videoIntent.putExtra("url", baseUrl + s6 + JniUtils.getMp4UrlEnd());
                        videoIntent.putExtra("isLive", false);
                        videoIntent.putExtra("category", "EdgeVideo");
                        videoIntent.putExtra("smallUrl", s2);
                        getContext().startActivity(videoIntent);
                    }
                });
                ViewGroup.LayoutParams cp = content_container.getLayoutParams();
                // The first bind sets the height to 1.8 column widths and caches it; later binds
                // only touch a recycled card whose height differs. Example: a 1080 px screen at
                // density 3 has 3 px spacing, (1080 − 4·3) / 3 = 356, and 356 × 1.8 = 640.8,
                // stored as 640.
                if (cp.height == 0 || cp.height != cardHeight) {
                    if (cardHeight != 0) {
                        cp.height = cardHeight;
                    } else {
                        cp.height = (int) (getColumnWidth(3) * 1.8f);
                    }
                    cardHeight = cp.height;
                    content_container.setLayoutParams(cp);
                }
            }

        });
        adapter.updateItems(items);
        // Three spans, matching the getColumnWidth(3) used for the card height.
        int spanCount = 3;
        RecyclerLayoutUtils.setGridLayoutManager(getContext(), recyclerView, spanCount, RecyclerView.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        {
            // Every item gets a 1 dp offset on each side, so neighbouring items sit 2 dp apart.
            // The matching 1 dp padding on the list makes the outer edges 2 dp as well.
            float decorationDp = 1f;
            float decorationPixel = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, decorationDp, getResources().getDisplayMetrics());
            HashMap<String, Integer> mDecorations = new HashMap<>();
            mDecorations.put("top_decoration", (int) decorationPixel);
            mDecorations.put("bottom_decoration", (int) decorationPixel);
            mDecorations.put("left_decoration", (int) decorationPixel);
            mDecorations.put("right_decoration", (int) decorationPixel);
            RecyclerView.ItemDecoration decoration = new SpacingDecoration(mDecorations);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setPadding((int) decorationPixel, (int) decorationPixel, (int) decorationPixel, (int) decorationPixel);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Applies the same offsets to every item regardless of position. A side whose key is missing
     * from the map is left as RecyclerView passed it in.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private HashMap<String, Integer> offsets;

        public SpacingDecoration(HashMap<String, Integer> decorations) {
            this.offsets = decorations;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (null != this.offsets.get("top_decoration")) {
                outRect.top = this.offsets.get("top_decoration");
            }
            if (null != this.offsets.get("left_decoration")) {
                outRect.left = this.offsets.get("left_decoration");
            }
            if (null != this.offsets.get("right_decoration")) {
                outRect.right = this.offsets.get("right_decoration");
            }
            if (null != this.offsets.get("bottom_decoration")) {
                outRect.bottom = this.offsets.get("bottom_decoration");
            }
        }
    }

    /**
     * A null on either side returns false, so two null items never count as the same item or the
     * same content.
     */
    public boolean isSameText(String oldText, String newText) {
        if (oldText == null || newText == null) {
            return false;
        }
        return oldText.equals(newText);
    }

    /**
     * Subtracts columnCount + 1 gaps of 1 dp from the screen width and divides the rest evenly,
     * with the cast truncating the result toward zero.
     */
    public int getColumnWidth(int columnCount) {
        float columnSpacingDp = 1f;
        float columnSpacingPixel = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, columnSpacingDp, getResources().getDisplayMetrics());
        int columnsWidth = (int) ((DisplayUtils.getScreenWidth() - columnSpacingPixel * (columnCount + 1)) / (columnCount));
        return columnsWidth;
    }

    /**
     * Chooses a rewrite by host substring. Any other URL has every ".jpg" replaced with ".mp4":
     * a/b.jpg becomes a/b.mp4.
     */
    public String toVideoUrl(String bigUrl) {
        if (bigUrl.contains("dwstatic.com")) {
            return convertDwStaticUrl(bigUrl);
        }
        if (bigUrl.contains("bizhijingling.com")) {
            return convertBizhiUrl(bigUrl);
        }
        return bigUrl.replace(".jpg", ".mp4");
    }

    /**
     * URLs with the v2 prefix lose every "pic/" segment and go on to the query trim. URLs with the
     * v1 prefix get "pic/" turned into "video/" and return at once with any query kept. Any other
     * URL reaches the query trim unchanged.
     */
    public String convertDwStaticUrl(String bigUrl) {
        if (bigUrl.startsWith("http://v2.dwstatic.com/")) {
            bigUrl = bigUrl.replace("pic/", "");
        } else if (!bigUrl.startsWith("http://v2.dwstatic.com/n2/")) {
            if (bigUrl.startsWith("http://v1.dwstatic.com/")) {
                return bigUrl.replace("pic/", "video/");
            }
        }
        // Everything from the first '?' on is dropped before the extension swap. A URL reaching
        // here without a '?' is kept whole.
        int queryStart = bigUrl.indexOf("?");
        bigUrl = (queryStart >= 0 ? bigUrl.substring(0, queryStart) : bigUrl).replace(".jpg", ".mp4");
        return bigUrl;
    }

    public String convertBizhiUrl(String bigUrl) {
        bigUrl = bigUrl.replace(".jpg", ".mp4");
        // "vedio/" is inserted 11 characters past the start of "uploadfile/", or 20 when
        // "userload/" appears anywhere in the URL. For example, uploadfile/userload/x.jpg becomes
        // uploadfile/userload/vedio/x.mp4. Without "uploadfile/", indexOf gives −1, so the
        // insertion lands at offset 10 or 19.
        int lengthPre = 11;
        lengthPre += bigUrl.contains("userload/") ? 9 : 0;
        int mark = bigUrl.indexOf("uploadfile/") + lengthPre;
        return bigUrl.substring(0, mark) + "vedio/" + bigUrl.substring(mark);
    }

    // facebook ad part
    NativeAd adToShow;
    private FrameLayout adContainer;
    public NativeAd nativeAd;

    private void loadAd() {
        try {
            nativeAd = new NativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()));
            // The listener keeps only a weak reference, so a pending load does not keep a detached
            // view alive.
            FacebookAdLoader.loadNativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()), new AdLoadListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAd() {
        try {
            // Does nothing until the loader has delivered an ad.
            if (adToShow != null) {
                bindNativeAd(adContainer, getContext(), adToShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindNativeAd(FrameLayout container, Context context, NativeAd ad) {
        try {
            container.setVisibility(VISIBLE);
            // Clears any earlier view registration of this ad before it is registered on the newly
            // inflated layout.
            ad.unregisterView();
            View adView = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.example.king.adlibrary.R.layout.fb_test_native_layout_font_white_weather_99version, container, false);
            container.addView(adView);
            LinearLayout adChoicesContainer = adView.findViewById(com.example.king.adlibrary.R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), ad, true);
            adChoicesContainer.addView(adChoicesView, 0);
            AdIconView nativeAdIcon = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_call_to_action);
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdBody.setText(ad.getAdBodyText());
            nativeAdSocialContext.setText(ad.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when there is no call to action.
            nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            sponsoredLabel.setText(ad.getSponsoredTranslation());
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdIcon);
            // The media view and icon are passed separately as the ad's media targets, and six
            // views in all react to taps.
            ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            // A failed bind hides the whole container rather than leaving a half-filled ad on
            // screen.
            container.setVisibility(GONE);
            e.printStackTrace();
        }
    }

    public static class AdLoadListener implements FacebookAdLoader.AdLoadCallback {
        private WeakReference<EntertainmentEdgeVideo> videoRef;

        public AdLoadListener(EntertainmentEdgeVideo video) {
            videoRef = new WeakReference<EntertainmentEdgeVideo>(video);
        }

        @Override
        public void onAdLoad(NativeAd ad) {
            try {
                if(null == videoRef){
                    return;
                }
                EntertainmentEdgeVideo video = videoRef.get();
                // The ad is dropped if the view has been collected or the loader delivered null.
                if (video != null && ad != null) {
                    video.adToShow = ad;
                    video.showAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoadFailed(String adError) {
        }
    }

}
