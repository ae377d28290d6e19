/*
 * Shows a row of video thumbnails and opens a player for the one tapped. After inflation it checks
 * a preference and either hides itself or picks a server base URL, turns each space-separated
 * token of the native hot-video string into a thumbnail URL and hands those to the adapter. A tap
 * re-reads the list and calls openPlayer, which packs the tapped item plus parallel arrays of
 * thumbnail URLs, video URLs and orientation flags for every item into an Intent. serverUrl is
 * shared state: chooseServer must run before getThumbnailUrl or openPlayer, since both build URLs
 * on it.
 */
package com.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.common.data.app.EasyController;
import com.common.tool.JsonUtils;
import com.common.tool.wallpaper.ImageGridAdapter;
import com.google.gson.Gson;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.fenvilin.tools.recyclerview.RecyclerLayoutUtils;

import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.VideoItemBean;
import midevia.com.shipin.ui.PlayerActivity;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerView extends RecyclerView{
    /**
     * Refers to this view itself once initVideoList gets past the visibility check; null before
     * that or while hidden.
     */
    private RecyclerView videoList;
    private ImageGridAdapter adapter;
    protected Activity activity;
    private int offset = 0;

    /**
     * Base URL picked by chooseServer; prefixed to thumbnail and video paths built from encrypted
     * ids.
     */
    private String serverUrl;
    /**
     * Pixel width of each item, set by computeItemWidth and passed to the adapter.
     */
    private int itemWidth;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public VideoRecyclerView(@NonNull Context context) {
        super(context);
        // The context must be an Activity whose application is EasyController; otherwise these
        // casts throw ClassCastException during construction.
        activity = (Activity) context;
        prefs = ((EasyController) activity.getApplicationContext()).prefs;
        prefsEditor = ((EasyController) activity.getApplicationContext()).prefsEditor;
    }

    public VideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        prefs = ((EasyController) activity.getApplicationContext()).prefs;
        prefsEditor = ((EasyController) activity.getApplicationContext()).prefsEditor;
    }

    public VideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        prefs = ((EasyController) activity.getApplicationContext()).prefs;
        prefsEditor = ((EasyController) activity.getApplicationContext()).prefsEditor;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view is inflated from XML, so a view built in code
        // through its constructors never sets up its list.
        initVideoList();
    }


    /**
     * 初始化视频栏列表
     */
    private void initVideoList() {
        // Any exception here is printed and setup stops at that step, leaving the steps that
        // already ran in effect.
        try {
            // The preference defaults to false, so the row stays hidden until it is set to true.
            boolean videoListShow = prefs.getBoolean("videoListShow", false);
            if(!videoListShow) {
                setVisibility(View.GONE);
                return;
            }
            videoList = this;
            // 按一行五个item算出item宽度
            computeItemWidth();
            // Must precede setImage, which builds thumbnail URLs from serverUrl.
            chooseServer();
            List<String> imagesOnLine = new ArrayList<>();
            // Fills the same list that the adapter receives below.
            setImage(imagesOnLine);
            RecyclerLayoutUtils.setLinearLayoutManager(activity, videoList, 0, false);
            videoList.setNestedScrollingEnabled(false);
            // Each item is sized by the width from computeItemWidth.
            adapter = new ImageGridAdapter(activity, imagesOnLine, itemWidth, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Picked again on each tap, so preference changes made after setup apply
                        // to the URLs built for the player.
                        chooseServer();
                        // The tag holds the item index among non-empty entries, so empty ones are
                        // skipped here as in setImage.
                        int position = (int) view.getTag();
                        List<String> images = new ArrayList<>();
                        String hotVideoAllStringW = JniUtils.getHotVideo();

                        String[] hotVideoAllStringArrayW = hotVideoAllStringW.split(" ");
                        for (String item : hotVideoAllStringArrayW) {
                            if (!TextUtils.isEmpty(item)) {
                                images.add(item);
                            }
                        }
                        // An index past the end of images throws and is caught below, so the tap
                        // then opens nothing.
                        openPlayer(images.get(position), "MainSettingFragment", position, serverUrl, images);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            videoList.setAdapter(adapter);
            videoList.smoothScrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * 算item宽度
     */
    public void computeItemWidth() {
        try {
            // DIVIDE is one dp in pixels; five items share the screen width minus six one-dp gaps.
            // At density 3 on a 1080 px screen: (1080 - 18) / 5 = 212.4, truncated to 212.
            float DIVIDE = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            itemWidth = (int) ((com.universalvideoview.util.ScreenUtils.getScreenWidth(activity) - 6 * DIVIDE) / 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 选取合适的服务器
     */
    public void chooseServer() {
        // When useCdn is true the country lookup is skipped entirely.
        if (prefs.getBoolean("useCdn", false)) {
            serverUrl = JniUtils.getDefaultServerPro();
        } else {
            // A stored server map overrides the built-in one from JniUtils when present.
            String countryServerJson = prefs.getString("SLMap", JniUtils.getCountryServer());
            CountryServers countryServers = new Gson().fromJson(countryServerJson, CountryServers.class);
            // An empty COUNTRY, a null map or no match all yield an empty string, which falls back
            // to the default server below.
            serverUrl = findServerByCountry(prefs.getString("COUNTRY", ""), countryServers);
            if (TextUtils.isEmpty(serverUrl)) {
                serverUrl = JniUtils.getDefaultServer();
            }
        }
    }


    /**
     * 根据国家获取服务器地址
     */
    public String findServerByCountry(String country, CountryServers countryServers) {
        // Returns an empty string when there is no country, no map, no item list or no usable
        // match.
        if (TextUtils.isEmpty(country) || countryServers == null) {
            return "";
        }
        List<CountryServer> countryServerList = countryServers.getItems();
        if (null != countryServerList) {
            for (CountryServer countryServer : countryServerList) {
                if (TextUtils.isEmpty(countryServer.getName())) {
                    continue;
                }

                // Names and servers are stored encrypted; each name is decrypted and compared
                // case-insensitively. The first match with a non-empty server wins; a match with
                // an empty server is passed over and scanning continues.
                if (AesEncodeUtil.testDecrypt(countryServer.getName()).equalsIgnoreCase(country)) {
                    if (!TextUtils.isEmpty(countryServer.getServer())) {
                        return AesEncodeUtil.testDecrypt(countryServer.getServer());
                    }
                }
            }
        }

        return "";
    }


    /**
     * 跳转到播放界面
     */
    public void openPlayer(final String videoId, String category, int position, String mSiteUrl, List<String> mSmallImages) {
        // Used only in the last branch.
        String id;
        // The tapped entry takes one of three forms, each filling url differently: a direct link
        // is mapped by toVideoUrl, a JSON object goes by its type, and anything else is an
        // encrypted id placed between mSiteUrl and the mp4 suffix. All three branches then build
        // the same per-item arrays.
        if (videoId.startsWith("http://") || videoId.startsWith("https://")) {
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("showTab", true);
            intent.putExtra("url", toVideoUrl(videoId));
            intent.putExtra("isLive", false);
            intent.putExtra("category", category);
            intent.putExtra("smallUrl", getThumbnailUrl(position, videoId));
            intent.putExtra("POSITION_ID", position);
            // Three parallel arrays with one slot per entry; POSITION_ID tells the player which
            // slot was tapped.
            String[] images = new String[mSmallImages.size()];
            String[] urls = new String[mSmallImages.size()];
            boolean[] landscapes = new boolean[mSmallImages.size()];
            for (int i = 0; i < mSmallImages.size(); i++) {
                images[i] = getThumbnailUrl(i, mSmallImages.get(i));
                // Direct links are always flagged false for landscape.
                if (mSmallImages.get(i).startsWith("http://") || mSmallImages.get(i).startsWith("https://")) {
                    urls[i] = toVideoUrl(mSmallImages.get(i));
                    landscapes[i] = false;
                } else if (mSmallImages.get(i).startsWith("{")) { //会有json的那就是展示的内容都并不一致  得分开处理
                    VideoItemBean items = JsonUtils.fromJson(mSmallImages.get(i), VideoItemBean.class);
                    // Type 0 holds an encrypted id, type 1 a thumbnail to map, type 2 a direct
                    // video link; any other type leaves urls[i] null and landscapes[i] false.
                    switch (items.getType()) {
                        case 0:
                            urls[i] = mSiteUrl + AesEncodeUtil.testDecrypt(items.getVideoId()) + JniUtils.getMp4UrlEnd();
                            landscapes[i] = items.isLandscape();
                            break;
                        case 1:
                            urls[i] = toVideoUrl(items.getThumb());
                            landscapes[i] = items.isLandscape();
                            break;
                        case 2:
                            urls[i] = items.getVideo();
                            landscapes[i] = items.isLandscape();
                            break;
                    }
                } else {
                    // Bare tokens are encrypted ids: one decrypting to abc becomes mSiteUrl, then
                    // abc, then the mp4 suffix.
                    urls[i] = mSiteUrl + AesEncodeUtil.testDecrypt(mSmallImages.get(i)) + JniUtils.getMp4UrlEnd();
                    landscapes[i] = false;
                }
            }
            intent.putExtra("LANDSCAPE_ARRAY", landscapes);
            intent.putExtra("IMAGE_ARRAY", images);
            intent.putExtra("URLS_ARRAY", urls);
            intent.putExtra("needShowLandscape", false);
            activity.startActivity(intent);
        } else if (videoId.startsWith("{")) {//会有json的那就是展示的内容都并不一致  得分开处理
            VideoItemBean items = JsonUtils.fromJson(videoId, VideoItemBean.class);
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("showTab", true);
            // An unknown type puts no url extra on the Intent.
            switch (items.getType()) {
                case 0:
                    intent.putExtra("url", mSiteUrl + AesEncodeUtil.testDecrypt(items.getVideoId()) + JniUtils.getMp4UrlEnd());
                    break;
                case 1:
                    intent.putExtra("url", toVideoUrl(items.getThumb()));
                    break;
                case 2:
                    intent.putExtra("url", items.getVideo());
                    break;
            }
            // This is the only branch where needShowLandscape can be true, taken from the tapped
            // entry's own flag.
            intent.putExtra("needShowLandscape", items.isLandscape());
            intent.putExtra("isLive", false);
            intent.putExtra("category", category);
            intent.putExtra("smallUrl", getThumbnailUrl(position, videoId));
            intent.putExtra("POSITION_ID", position);
            String[] images = new String[mSmallImages.size()];
            String[] urls = new String[mSmallImages.size()];
            boolean[] landscapes = new boolean[mSmallImages.size()];
            for (int i = 0; i < mSmallImages.size(); i++) {
                images[i] = getThumbnailUrl(i, mSmallImages.get(i));
                if (mSmallImages.get(i).startsWith("http://") || mSmallImages.get(i).startsWith("https://")) {
                    urls[i] = toVideoUrl(mSmallImages.get(i));
                    landscapes[i] = false;
                } else if (mSmallImages.get(i).startsWith("{")) {//会有json的那就是展示的内容都并不一致  得分开处理
                    VideoItemBean item = JsonUtils.fromJson(mSmallImages.get(i), VideoItemBean.class);
                    switch (item.getType()) {
                        case 0:
                            urls[i] = mSiteUrl + AesEncodeUtil.testDecrypt(item.getVideoId()) + JniUtils.getMp4UrlEnd();
                            landscapes[i] = item.isLandscape();
                            break;
                        case 1:
                            urls[i] = toVideoUrl(item.getThumb());
                            landscapes[i] = item.isLandscape();
                            break;
                        case 2:
                            urls[i] = item.getVideo();
                            landscapes[i] = item.isLandscape();
                            break;
                    }
                } else {
                    urls[i] = mSiteUrl + AesEncodeUtil.testDecrypt(mSmallImages.get(i)) + JniUtils.getMp4UrlEnd();
                    landscapes[i] = false;
                }
            }
            intent.putExtra("LANDSCAPE_ARRAY", landscapes);
            intent.putExtra("IMAGE_ARRAY", images);
            intent.putExtra("URLS_ARRAY", urls);
            activity.startActivity(intent);
        } else {
            // The whole token is the encrypted id.
            id = AesEncodeUtil.testDecrypt(videoId);
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("showTab", true);
            intent.putExtra("url", mSiteUrl + id + JniUtils.getMp4UrlEnd());
            intent.putExtra("isLive", false);
            intent.putExtra("category", category);
            intent.putExtra("smallUrl", getThumbnailUrl(position, videoId));
            intent.putExtra("POSITION_ID", position);
            String[] images = new String[mSmallImages.size()];
            String[] urls = new String[mSmallImages.size()];
            boolean[] landscapes = new boolean[mSmallImages.size()];
            for (int i = 0; i < mSmallImages.size(); i++) {
                images[i] = getThumbnailUrl(i, mSmallImages.get(i));
                if (mSmallImages.get(i).startsWith("http://") || mSmallImages.get(i).startsWith("https://")) {
                    urls[i] = toVideoUrl(mSmallImages.get(i));
                    landscapes[i] = false;
                } else if (mSmallImages.get(i).startsWith("{")) {//会有json的那就是展示的内容都并不一致  得分开处理
                    VideoItemBean item = JsonUtils.fromJson(mSmallImages.get(i), VideoItemBean.class);
                    switch (item.getType()) {
                        case 0:
                            urls[i] = mSiteUrl + AesEncodeUtil.testDecrypt(item.getVideoId()) + JniUtils.getMp4UrlEnd();
                            landscapes[i] = item.isLandscape();
                            break;
                        case 1:
                            urls[i] = toVideoUrl(item.getThumb());
                            landscapes[i] = item.isLandscape();
                            break;
                        case 2:
                            urls[i] = item.getVideo();
                            landscapes[i] = item.isLandscape();
                            break;
                    }
                } else {
                    urls[i] = mSiteUrl + AesEncodeUtil.testDecrypt(mSmallImages.get(i)) + JniUtils.getMp4UrlEnd();
                    landscapes[i] = false;
                }
            }
            intent.putExtra("LANDSCAPE_ARRAY", landscapes);
            intent.putExtra("IMAGE_ARRAY", images);
            intent.putExtra("URLS_ARRAY", urls);
            intent.putExtra("needShowLandscape", false);
            activity.startActivity(intent);
        }
    }


    /**
     * 缩略图url转视频url
     *
     * @param thumbnailUrl 缩略图地址
     */
    public String toVideoUrl(String thumbnailUrl) {
        // Host checks run in order and the first match decides; any other URL gets every .jpg
        // replaced with .mp4, so a/b.jpg becomes a/b.mp4.
        if (thumbnailUrl.contains("dwstatic.com")) {
            return convertDwstaticUrl(thumbnailUrl);
        }
        if (thumbnailUrl.contains("bizhijingling.com")) {
            return convertBizhiUrl(thumbnailUrl);
        }
        if (thumbnailUrl.contains("https://i.imgur.com/")) {
            return convertImgurUrl(thumbnailUrl);
        }
        return thumbnailUrl.replace(".jpg", ".mp4");
    }

    /**
     * dwstatic url转视频url
     *
     * @param url 缩略图地址
     */
    public String convertDwstaticUrl(String url) {
        // Under the first prefix every pic/ segment is removed before the query is cut; under the
        // third prefix pic/ becomes video/ and the result returns at once, keeping any query and
        // the .jpg ending.
        if (url.startsWith("http://v2.dwstatic.com/")) {
            url = url.replace("pic/", "");
        } else if (url.startsWith("http://v2.dwstatic.com/n2/")) {
        } else if (url.startsWith("http://v1.dwstatic.com/")) {
            return url.replace("pic/", "video/");
        }
        // A URL without a query string is kept whole.
        int queryStart = url.indexOf("?");
        if (queryStart >= 0) {
            url = url.substring(0, queryStart);
        }
        // A URL under the first prefix ending pic/x.jpg?s=1 thus ends x.mp4.
        return url.replace(".jpg", ".mp4");
    }

    /**
     * bizhijingling url转视频url
     *
     * @param url 缩略图地址
     */
    public String convertBizhiUrl(String url) {
        // Inserts vedio/ right after uploadfile/, or 9 more characters on when userload/ appears;
        // 11 and 9 are those segments' lengths. A path ending uploadfile/userload/a.jpg ends
        // uploadfile/userload/vedio/a.mp4. Without uploadfile/, indexOf gives -1 and the insertion
        // lands at offset 10.
        String parseUrl = url.replace(".jpg", ".mp4");
        int index = parseUrl.indexOf("uploadfile/") + 11;
        if (parseUrl.contains("userload/")) {
            index += 9;
        }

        return parseUrl.substring(0, index) + "vedio/" + parseUrl.substring(index);
    }

    /**
     * imgur url转视频url
     *
     * @param url 缩略图地址
     */
    public String convertImgurUrl(String url) {
        // l.mp4 is shortened before the image endings are swapped, so only input already ending
        // l.mp4 loses that letter; abcl.jpg becomes abcl.mp4.
        String parseUrl = url.replace("l.mp4", ".mp4");
        parseUrl = parseUrl.replace(".jpg", ".mp4");
        parseUrl = parseUrl.replace(".png", ".mp4");
        parseUrl = parseUrl.replace(".jpeg", ".mp4");
        parseUrl = parseUrl.replace(".gif", ".mp4");
        return parseUrl;
    }

    /**
     * 获取视频缩略图List
     */
    public void setImage(List<String> suffix) {
        // Each space-separated token of the native hot-video string is one entry.
        String hotVideoAllString = JniUtils.getHotVideo();
        // index counts every token, empty ones included: a, two spaces, then b splits into a,
        // empty, b, so b is passed position 2.
        int index = 0;
        String[] hotVideoAllStringArray = hotVideoAllString.split(" ");
        for (String item : hotVideoAllStringArray) {
            if (!TextUtils.isEmpty(item)) {
                suffix.add(getThumbnailUrl(index, item));
            }
            index++;
        }
    }

    /**
     * 获取缩略图的url
     */
    public String getThumbnailUrl(int position, String file) {
        String url;
        // Links are used unchanged; JSON objects are pretty-printed, parsed and resolved by type;
        // any other string is an encrypted file name.
        if (file.startsWith("http://") || file.startsWith("https://")) {
            url = file;
        } else if (file.startsWith("{")) {//会有json的那就是展示的内容都并不一致  得分开处理
            VideoItemBean items = JsonUtils.fromJson(JsonUtils.prettyPrint(file), VideoItemBean.class);
            switch (items.getType()) {
                case 0:
                    String validFile = AesEncodeUtil.testDecrypt(items.getVideoId());
                    String mini = serverUrl + JniUtils.getMiniUrlBegin() + validFile + JniUtils.getMiniUrlEnd();
                    String gif = serverUrl + validFile + JniUtils.getGifUrlEnd();
                    // Positions 0, 8, 16 and so on get the gif URL and all others the mini one, so
                    // position 3 gives mini.
                    if (position % 8 == 0) {
                        url = gif;
                    } else {
                        url = mini;
                    }
                    break;
                case 1:
                    // Type 1 shows its thumbnail link.
                    url = items.getThumb();
                    break;
                case 2:
                    url = items.getThumb();
                    break;
                default:
                    url = items.getThumb();
                    break;
            }
        } else {
            // Same rule as type 0; if serverUrl is still null, string concatenation makes both
            // URLs start with the text null.
            String validFile = AesEncodeUtil.testDecrypt(file);
            String mini = serverUrl + JniUtils.getMiniUrlBegin() + validFile + JniUtils.getMiniUrlEnd();
            String gif = serverUrl + validFile + JniUtils.getGifUrlEnd();
            if (position % 8 == 0) {
                url = gif;
            } else {
                url = mini;
            }
        }

        return url;
    }
}
