/*
 * A layout that lists entertainment items, pictures and videos, in a recycler. The list is read
 * from shared preferences or a bundled default from JniUtils, and a network fetch runs when the
 * stored copy is missing or more than a day old. Inflation drives setup: onFinishInflate calls
 * initView, which may start an ad load, and then setupRecycler resolves the media server URL
 * before it loads data and builds the adapter, because every image and video link is built from
 * that URL. A click turns an entry's strings into preview and playback links and opens either a
 * slide image activity or a player activity. Ads come back through a weakly held listener that
 * binds them into the ad container, and the created ad is destroyed on detach.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.app.EasyController;
import com.common.tool.JsonUtils;
import com.common.tool.analytics.EventTracker;
import com.common.tool.recycleview.EntertainmentAdapter;
import com.common.tool.recycleview.ParallaxRecyclerView;
import com.common.tool.wallpaper.ConnectionChecker;
import com.common.tool.wallpaper.SlideImageActivityJustForEntertainment;
import com.example.king.adlibrary.facebook.FacebookAdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.edge_screen_song.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.api.ApiCallback;
import midevia.com.shipin.api.ContentApi;
import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.EntertainmentData;
import midevia.com.shipin.bean.VideoItemBean;
import midevia.com.shipin.ui.PlayerActivity;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EntertainmentEdge extends RelativeLayout {

    /**
     * Items shown by the adapter. setData replaces the list, setupAdapter reverses it in place,
     * and the click handler indexes it by adapter position.
     */
    List<EntertainmentData> entertainments;
    /**
     * Base URL that all server-built image and video links start with; loadServerUrl must set it
     * before any link is built.
     */
    public String serverUrl = "";
    private ParallaxRecyclerView recyclerView;
    private EntertainmentAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout adContainer;
    /**
     * Ad created by loadAd and destroyed on detach; the ad that is actually displayed is loadedAd,
     * which AdLoadListener sets.
     */
    public NativeAd ad;
    NativeAd loadedAd;

    /**
     * Which value of position modulo 8 gets a GIF preview instead of a small image; read from
     * preferences in initView, default 0.
     */
    private int adapterOffset = 0;

    public EntertainmentEdge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EntertainmentEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntertainmentEdge(Context context) {
        super(context);
    }



    private long refreshTime = 0;

    /**
     * Requests the list through ContentApi and, on success with a non-empty list, stores it as
     * JSON together with the fetch time. The current view is not updated, so new data appears only
     * on a later getDataThenShowView. Failures are ignored.
     */
    public static void getEntertainMentData() {
        ContentApi.loadEntertainment(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                saveEntertainmentData((List<EntertainmentData>) o);
            }

            @Override
            public void onFail(Exception e) {

            }

            public void saveEntertainmentData(List<EntertainmentData> list) {
                Gson gson = new Gson();
                // A null or empty result is not stored, so the previous copy stays in place.
                if (list != null && list.size() > 0) {
                    try {
                        if (EasyController.getInstance().prefsEditor != null) {
                            EasyController.getInstance().prefsEditor.putString("EntertainmentData", gson.toJson(list));
                            EasyController.getInstance().prefsEditor.commit();
                            // This timestamp drives the one-day refresh check in
                            // getDataThenShowView.
                            EasyController.getInstance().prefsEditor.putLong("refreshTimeEntertainment", System.currentTimeMillis());
                            EasyController.getInstance().prefsEditor.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills the list right away from what is available now: the stored JSON if any, otherwise the
     * bundled default. A network fetch, when one is started, only updates storage for a later
     * load.
     */
    public void getDataThenShowView() {
        try {
            String info = EasyController.getInstance().prefs.getString("EntertainmentData", "");
            if (TextUtils.isEmpty(info)) {
                // On first run the bundled list is shown at once, so the recycler is not empty
                // while the fetch runs.
                setData(JniUtils.getEntertainmentLocal());
                //First time
                if (ConnectionChecker.isOnline(getContext())) {
                    getEntertainMentData();
                } else {
                    Toast.makeText(getContext(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Defaulting to now makes a missing timestamp count as fresh, so no refresh
                // happens. Example: data stored at time t and read at t + 86,400,001 ms gives a
                // difference just over one day, which triggers a fetch.
                long refreshTime = EasyController.getInstance().prefs.getLong("refreshTimeEntertainment", System.currentTimeMillis());
                // Refresh when the stored data is older than one day
                if (ConnectionChecker.isOnline(getContext()) && (System.currentTimeMillis() - refreshTime > 86400000L)) {
                    getEntertainMentData();
                }
                // The stored copy is shown even when a refresh has just been started.
                setData(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list with the parsed JSON and does not merge with earlier items.
     */
    public void setData(String json) {
        entertainments = (List<EntertainmentData>) JsonUtils.fromJsonList(json, new TypeToken<List<EntertainmentData>>() {
        }.getType());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can be looked up by id only after inflation finishes, which is why initView
        // runs here.
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the field after destroy means a later detach finds nothing to destroy again.
        try {
            if (ad != null) {
                ad.destroy();
                ad = null;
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
        // Read before any link is built, because getImageUrl compares positions against it.
        adapterOffset = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);
        adContainer = findViewById(R.id.fb_advert);
        // A stored flag overrides the in-memory default; the default is used only when nothing is
        // stored.
        AppUtils.showEdgeActivityAdvert = EasyController.getInstance().prefs.getBoolean("show_edge_activity_advert", AppUtils.showEdgeActivityAdvert);
        // Ads are not loaded when featureFiftyEight is set or when edge ads are turned off.
        if (!AppUtils.featureFiftyEight && AppUtils.showEdgeActivityAdvert) {
            this.loadAd();
        }
        setupRecycler();
    }

    /**
     * Order matters here. The server URL must exist before the adapter resolves links, and the
     * data must be loaded before setupAdapter reverses the list and hands it over.
     */
    private void setupRecycler() {
        recyclerView = findViewById(R.id.rcv);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Tells the recycler that adapter changes do not change its own size, which saves layout
        // passes.
        recyclerView.setHasFixedSize(true);
        // Starts empty, so the adapter still gets a list if loading throws before setData runs.
        entertainments = new ArrayList<>();
        loadServerUrl();
        getDataThenShowView();
        setupAdapter();
    }

    /**
     * Chooses the base URL: the CDN server when useCdn is set, otherwise the server for the stored
     * country, and the default server when no country matches.
     */
    public void loadServerUrl() {
        if (EasyController.getInstance().prefs.getBoolean("useCdn", false)) {
            serverUrl = JniUtils.getDefaultServerPro();
        } else {
            // The stored country map is parsed with Gson; when none is stored, the JniUtils
            // default is parsed instead.
            String json = EasyController.getInstance().prefs.getString("SLMap", JniUtils.getCountryServer());
            CountryServers servers = new Gson().fromJson(json, CountryServers.class);
            String country = EasyController.getInstance().prefs.getString("COUNTRY", "");
            serverUrl = getServerForCountry(country, servers);
            // An empty result, whether from no stored country or from no match, falls back to the
            // default server.
            if (TextUtils.isEmpty(serverUrl)) {
                serverUrl = JniUtils.getDefaultServer();
            }
        }
    }

    /**
     * Returns the decrypted server of the first entry whose decrypted name equals the key,
     * ignoring case, and whose server is non-empty. A matching entry with an empty server is
     * skipped and the search continues. An empty key, null servers or no match gives an empty
     * string.
     */
    public String getServerForCountry(String key, CountryServers servers) {
        String server = "";
        if (!TextUtils.isEmpty(key) && servers != null) {
            List<CountryServer> countryServers = servers.getItems();
            if (countryServers != null) {
                for (CountryServer countryServer : countryServers) {
                    if (!TextUtils.isEmpty(countryServer.getName())) {
                        String name = AesEncodeUtil.testDecrypt(countryServer.getName());
                        if (name.equalsIgnoreCase(key)) {
                            if (!TextUtils.isEmpty(countryServer.getServer())) {
                                server = AesEncodeUtil.testDecrypt(countryServer.getServer());
                                // Stops at the first usable match, so later entries with the same
                                // name are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return server;
    }

    private void setupAdapter() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The list is reversed before the adapter is built, so the adapter and the click handler
        // both use the same reversed order.
        Collections.reverse(entertainments);

        adapter = new EntertainmentAdapter(context, entertainments, new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The handler expects the clicked view's tag to hold the item position as an
                    // Integer; any other tag throws, the outer catch absorbs it, and the click
                    // does nothing.
                    int position = (Integer) v.getTag();

                    // Tracking failures are caught on their own so they never stop the item from
                    // opening.
                    try {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("key", entertainments.get(position).getKey());
                        hashMap.put("main", entertainments.get(position).getMain());
                        hashMap.put("type", entertainments.get(position).getType());
                        EventTracker.trackEvent("EntertainmentClick", hashMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the types picture and video open anything; any other type falls through
                    // and the click does nothing.
                    if (entertainments.get(position).type.equals("picture")) {
                        Intent intent = new Intent(getContext(), SlideImageActivityJustForEntertainment.class);
                        // For pictures, the item's string and category name are passed to the
                        // slide activity unchanged.
                        intent.putExtra("IMAGE_ARRAY", entertainments.get(position).getString());
                        intent.putExtra("IMAGE_CATNAME", entertainments.get(position).getCatName());
                        if (entertainments != null) {
                            getContext().startActivity(intent);
                        }
                    } else if (entertainments.get(position).type.equals("video")) {
                        // Each video entry takes one of three forms: a full http or https link, a
                        // JSON object starting with an opening brace, or an encrypted id. The
                        // branches below handle each form.
                        String[] temp = entertainments.get(position).getVideoString();

                        // Only non-empty entries go into the playlist arrays built below.
                        List<String> arr = new ArrayList<>();
                        for (String item : temp) {
                            if (!TextUtils.isEmpty(item)) {
                                arr.add(item);
                            }
                        }
                        // Only the first raw entry decides how the starting url is built; the
                        // playlist is built separately from the filtered entries.
                        String videoId = temp[0];
                        // Start play
                        if (videoId.startsWith("http://") || videoId.startsWith("https://")) {
                            Intent intent = new Intent(getContext(), PlayerActivity.class);
                            // A link entry plays whatever convertToVideoUrl maps its image link
                            // to.
                            intent.putExtra("url", convertToVideoUrl(videoId));
                            intent.putExtra("isLive", false);
                            intent.putExtra("category", "Entertainment " + entertainments.get(position).getKey());
                            // The first entry's preview is built with position 0, so it is a GIF
                            // only when adapterOffset is 0.
                            intent.putExtra("smallUrl", getImageUrl(0, videoId));
                            intent.putExtra("POSITION_ID", 0);

                            // Three parallel arrays with one slot per non-empty entry: preview
                            // image, video link and landscape flag.
                            String[] smallUrls = new String[arr.size()];
                            String[] bigUrls = new String[arr.size()];
                            boolean[] landscapes = new boolean[arr.size()];
                            for (int i = 0; i < arr.size(); i++) {
                                // Passing the playlist index lets getImageUrl decide, entry by
                                // entry, between the small image and the GIF.
                                smallUrls[i] = getImageUrl(i, arr.get(i));
                                if (arr.get(i).startsWith("http://") || arr.get(i).startsWith("https://")) {
                                    bigUrls[i] = convertToVideoUrl(arr.get(i));
                                    landscapes[i] = false;
                                } else if (arr.get(i).startsWith("{")) {
                                    VideoItemBean videoItemBean = JsonUtils.fromJson(arr.get(i), VideoItemBean.class);
                                    switch (videoItemBean.getType()) {
                                        case 0:
                                            String id = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                                            // Example: server S and decrypted id X give S + X +
                                            // the mp4 ending from JniUtils.
                                            String url = serverUrl + id + JniUtils.getMp4UrlEnd();
                                            bigUrls[i] = url;
                                            landscapes[i] = videoItemBean.isLandscape();
                                            break;
                                        case 1:
                                            bigUrls[i] = convertToVideoUrl(videoItemBean.getThumb());
                                            landscapes[i] = videoItemBean.isLandscape();
                                            break;
                                        case 2:
                                            bigUrls[i] = videoItemBean.getVideo();
                                            landscapes[i] = videoItemBean.isLandscape();
                                            break;
                                    }

                                } else {
                                    // A bare entry is an encrypted id and is played from the
                                    // current server.
                                    String id = AesEncodeUtil.testDecrypt(arr.get(i));
                                    String url = serverUrl + id + JniUtils.getMp4UrlEnd();
                                    bigUrls[i] = url;
                                    landscapes[i] = false;
                                }
                            }
                            intent.putExtra("LANDSCAPE_ARRAY", landscapes);
                            intent.putExtra("IMAGE_ARRAY", smallUrls);
                            intent.putExtra("URLS_ARRAY", bigUrls);
                            // A link as the first entry never asks for landscape; the JSON branch
                            // below takes the flag from the item instead.
                            intent.putExtra("needShowLandscape", false);
                            getContext().startActivity(intent);
                        } else {
                            // Resolve by the video item's source type
                            if (videoId.startsWith("{")) {
                                VideoItemBean videoItemBean = JsonUtils.fromJson(videoId, VideoItemBean.class);
                                Intent intent = new Intent(getContext(), PlayerActivity.class);
                                // An unknown type puts no url extra on the intent.
                                switch (videoItemBean.getType()) {
                                    case 0:
                                        String id = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                                        String url = serverUrl + id + JniUtils.getMp4UrlEnd();
                                        intent.putExtra("url", url);
                                        break;
                                    case 1:
                                        intent.putExtra("url", convertToVideoUrl(videoItemBean.getThumb()));
                                        break;
                                    case 2:
                                        intent.putExtra("url", videoItemBean.getVideo());
                                        break;
                                }
                                intent.putExtra("needShowLandscape", videoItemBean.isLandscape());
                                intent.putExtra("isLive", false);
                                intent.putExtra("category", "Entertainment " + entertainments.get(position).getKey());
                                intent.putExtra("smallUrl", getImageUrl(0, videoId));
                                intent.putExtra("POSITION_ID", 0);

                                String[] smallUrls = new String[arr.size()];
                                String[] bigUrls = new String[arr.size()];
                                boolean[] landscapes = new boolean[arr.size()];
                                for (int i = 0; i < arr.size(); i++) {
                                    smallUrls[i] = getImageUrl(i, arr.get(i));
                                    if (arr.get(i).startsWith("http://") || arr.get(i).startsWith("https://")) {
                                        bigUrls[i] = convertToVideoUrl(arr.get(i));
                                        landscapes[i] = false;
                                    } else if (arr.get(i).startsWith("{")) {
                                        VideoItemBean videoItemBean1 = JsonUtils.fromJson(arr.get(i), VideoItemBean.class);
                                        switch (videoItemBean1.getType()) {
                                            case 0:
                                                String id = AesEncodeUtil.testDecrypt(videoItemBean1.getVideoId());
                                                String url = serverUrl + id + JniUtils.getMp4UrlEnd();
                                                bigUrls[i] = url;
                                                landscapes[i] = videoItemBean1.isLandscape();
                                                break;
                                            case 1:
                                                bigUrls[i] = convertToVideoUrl(videoItemBean1.getThumb());
                                                landscapes[i] = videoItemBean1.isLandscape();
                                                break;
                                            case 2:
                                                bigUrls[i] = videoItemBean1.getVideo();
                                                landscapes[i] = videoItemBean1.isLandscape();
                                                break;
                                        }

                                    } else {
                                        String id = AesEncodeUtil.testDecrypt(arr.get(i));
                                        String url = serverUrl + id + JniUtils.getMp4UrlEnd();
                                        bigUrls[i] = url;
                                    }
                                }
                                intent.putExtra("LANDSCAPE_ARRAY", landscapes);
                                intent.putExtra("IMAGE_ARRAY", smallUrls);
                                intent.putExtra("URLS_ARRAY", bigUrls);
                                getContext().startActivity(intent);
                            } else {
                                // Any other first entry is taken as an encrypted id and played
                                // from the current server.
                                String url = AesEncodeUtil.testDecrypt(videoId);

                                Intent intent = new Intent(getContext(), PlayerActivity.class);
                                intent.putExtra("url", serverUrl + url + JniUtils.getMp4UrlEnd());
                                intent.putExtra("isLive", false);
                                intent.putExtra("category", "Entertainment " + entertainments.get(position).getKey());
                                intent.putExtra("smallUrl", getImageUrl(0, videoId));
                                intent.putExtra("POSITION_ID", 0);

                                String[] smallUrls = new String[arr.size()];
                                String[] bigUrls = new String[arr.size()];
                                boolean[] landscapes = new boolean[arr.size()];
                                for (int i = 0; i < arr.size(); i++) {
                                    smallUrls[i] = getImageUrl(i, arr.get(i));
                                    if (arr.get(i).startsWith("http://") || arr.get(i).startsWith("https://")) {
                                        bigUrls[i] = convertToVideoUrl(arr.get(i));
                                        landscapes[i] = false;
                                    } else if (arr.get(i).startsWith("{")) {
                                        VideoItemBean videoItemBean = JsonUtils.fromJson(arr.get(i), VideoItemBean.class);
                                        switch (videoItemBean.getType()) {
                                            case 0:
                                                String id = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                                                String cdnUrl = serverUrl + id + JniUtils.getMp4UrlEnd();
                                                bigUrls[i] = cdnUrl;
                                                landscapes[i] = videoItemBean.isLandscape();
                                                break;
                                            case 1:
                                                bigUrls[i] = convertToVideoUrl(videoItemBean.getThumb());
                                                landscapes[i] = videoItemBean.isLandscape();
                                                break;
                                            case 2:
                                                bigUrls[i] = videoItemBean.getVideo();
                                                landscapes[i] = videoItemBean.isLandscape();
                                                break;
                                        }

                                    } else {
                                        // Bare ids leave the landscape slot at its default, false.
                                        String id = AesEncodeUtil.testDecrypt(arr.get(i));
                                        String url1 = serverUrl + id + JniUtils.getMp4UrlEnd();
                                        bigUrls[i] = url1;
                                    }
                                }
                                intent.putExtra("LANDSCAPE_ARRAY", landscapes);
                                intent.putExtra("IMAGE_ARRAY", smallUrls);
                                intent.putExtra("URLS_ARRAY", bigUrls);
                                intent.putExtra("needShowLandscape", false);
                                getContext().startActivity(intent);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new EntertainmentAdapter.UrlResolver() {
            @Override
            public String resolve(String url) {
                // The adapter resolves every item image through getImageUrl at position 0, so
                // adapter images are GIFs only when adapterOffset is 0.
                return getImageUrl(0, url);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the preview image link for one entry. Full links come back as they are. JSON entries
     * of type 0 and bare encrypted ids build a server link to either a small image or a GIF. Other
     * JSON types return their thumbnail.
     */
    public String getImageUrl(int position, final String category) {
        if (category.startsWith("http://") || category.startsWith("https://")) {
            return category;
        } else if (category.startsWith("{")) {
            // Resolve by the video item's source type
            VideoItemBean videoItemBean = JsonUtils.fromJson(JsonUtils.prettyPrint(category), VideoItemBean.class);
            switch (videoItemBean.getType()) {
                case 0:
                    String t = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                    String s = serverUrl + JniUtils.getMiniUrlBegin() + t + JniUtils.getMiniUrlEnd();
                    String m = serverUrl + t + JniUtils.getGifUrlEnd();
                    // One item in eight gets the GIF preview
                    if (position % 8 != adapterOffset) {
                        return s;
                    } else {
                        return m;
                    }
                case 1:
                    // Type 1 shows its thumbnail link.
                    return videoItemBean.getThumb();
                case 2:
                    return videoItemBean.getThumb();
                default:
                    return videoItemBean.getThumb();
            }
        } else {
            // A bare string is treated as an encrypted id, following the same rules as type 0.
            String t = AesEncodeUtil.testDecrypt(category);
            String s = serverUrl + JniUtils.getMiniUrlBegin() + t + JniUtils.getMiniUrlEnd();
            String m = serverUrl + t + JniUtils.getGifUrlEnd();
            // One item in eight gets the GIF preview
            if (position % 8 != adapterOffset) {
                return s;
            } else {
                return m;
            }
        }
    }

    /**
     * Maps an image link to its video link by host. The checks run in order, so the first matching
     * host wins, and any other link just has .jpg swapped for .mp4.
     */
    public String convertToVideoUrl(String url) {
        if (url.contains("dwstatic.com")) {
            return convertDwstaticUrl(url);
        } else if (url.contains("bizhijingling.com")) {
            return convertBizhiUrl(url);
        } else if (url.contains("https://i.imgur.com/")) {
            return convertImgurUrl(url);
        } else {
            // String.replace swaps every occurrence of .jpg, not only the extension.
            return url.replace(".jpg", ".mp4");
        }
    }

    /**
     * For v2 hosts every pic/ segment is removed, then the query is cut and .jpg becomes .mp4.
     * Example: a v2 link ending pic/a.jpg?x=1 ends as a.mp4. For v1 hosts, pic/ becomes video/ and
     * the method returns early, so the query and the .jpg are kept. Other hosts only get the query
     * cut and the extension swapped.
     */
    public String convertDwstaticUrl(String url) {
        if (url.startsWith("http://v2.dwstatic.com/")) {
            url = url.replace("pic/", "");
        } else if (!url.startsWith("http://v2.dwstatic.com/n2/") && url.startsWith("http://v1.dwstatic.com/")) {
            return url.replace("pic/", "video/");
        }
        // A URL without "?" is kept whole.
        int index = url.indexOf("?");
        return (index >= 0 ? url.substring(0, index) : url).replace(".jpg", ".mp4");
    }

    public String convertBizhiUrl(String url) {
        url = url.replace(".jpg", ".mp4");
        // Inserts vedio/ right after uploadfile/, whose length is 11, or 20 characters after its
        // start when the link contains userload/, so that a directly following 9-character
        // userload/ is skipped too. Example: uploadfile/a.jpg becomes uploadfile/vedio/a.mp4, and
        // uploadfile/userload/b.jpg becomes uploadfile/userload/vedio/b.mp4.
        int diff = 9;
        int x = 11;
        if (url.contains("userload/")) {
            x = diff + x;
        }
        int i = url.indexOf("uploadfile/");
        String begin = url.substring(0, i + x) + "vedio/";
        String j = url.substring(i + x);
        return begin + j;
    }

    public String convertImgurUrl(String url) {
        // The l.mp4 step runs first, on the input, so only links that already contain l.mp4 lose
        // the l; an image link ending l.jpg keeps it. Example: abcl.mp4 becomes abc.mp4, while
        // abcl.jpg becomes abcl.mp4. The .jpeg step is separate because .jpg does not match .jpeg.
        return url.replace("l.mp4", ".mp4")
                .replace(".jpg", ".mp4")
                .replace(".png", ".mp4")
                .replace(".jpeg", ".mp4")
                .replace(".gif", ".mp4");
    }

    /**
     * Creates the ad and asks FacebookAdLoader for one under the same placement title; the result
     * arrives at AdLoadListener, which holds this view weakly.
     */
    private void loadAd() {
        try {
            ad = new NativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()));
            FacebookAdLoader.loadNativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()), new AdLoadListener(EntertainmentEdge.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the listener has set loadedAd.
     */
    public void showLoadedAd() {
        try {
            if (loadedAd != null) {
                bindNativeAd(adContainer, getContext(), loadedAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the ad layout into the container, fills the text views from the ad and registers
     * the listed views for interaction. Any failure hides the container.
     */
    public void bindNativeAd(FrameLayout nativeAdLayout, Context context, NativeAd loadedAd) {
        try {
            nativeAdLayout.setVisibility(View.VISIBLE);
            // Unregistering first releases views the ad was bound to before, so it can be
            // registered with the new layout.
            loadedAd.unregisterView();

            // Add the Ad view into the ad container.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.example.king.adlibrary.R.layout.fb_test_native_layout_font_white_weather_99version, nativeAdLayout, false);
            nativeAdLayout.addView(adView);

            // Add the AdChoices icon
            LinearLayout choicesContainer = adView.findViewById(com.example.king.adlibrary.R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), loadedAd, true);
            choicesContainer.addView(adChoicesView, 0);

            // Look up the ad's views.
            AdIconView nativeAdIcon = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(loadedAd.getAdvertiserName());
            nativeAdBody.setText(loadedAd.getAdBodyText());
            nativeAdSocialContext.setText(loadedAd.getAdSocialContext());
            // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
            nativeAdCallToAction.setVisibility(loadedAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(loadedAd.getAdCallToAction());
            sponsoredLabel.setText(loadedAd.getSponsoredTranslation());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdIcon);
            // Binds the ad to the inflated layout: the media and icon views show its assets, and
            // clicks on any listed view go to the ad.
            loadedAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            nativeAdLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * Static, and holding the view only weakly, so a pending ad load does not keep a detached
     * layout alive.
     */
    public static class AdLoadListener implements FacebookAdLoader.AdLoadCallback {

        private WeakReference<EntertainmentEdge> edgeRef;

        public AdLoadListener(EntertainmentEdge edge) {
            edgeRef = new WeakReference<>(edge);
        }


        @Override
        public void onAdLoad(NativeAd nativeAd) {
            try {
                if (edgeRef == null) {
                    return;
                }
                EntertainmentEdge edge = edgeRef.get();
                // If the view has been collected or no ad arrived, there is nothing to show.
                if (edge != null && nativeAd != null) {
                    edge.loadedAd = nativeAd;
                    edge.showLoadedAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoadFailed(String message) {
        }
    }
}
