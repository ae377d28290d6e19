/*
 * Shows a list of music playlists with an optional native ad header. Playlist JSON is read from
 * shared preferences, falling back to a copy from JniUtils when none is stored, and a remote
 * refresh through ContentApi is started when online and either no copy is stored or the stored one
 * is more than 24 hours old. The refresh only writes preferences, so new data appears on a later
 * init. init parses the JSON, decrypts the item links, refills the list from MusicPlayerManager
 * with a fixed first row plus one row per playlist, and may start a Facebook native ad load whose
 * callback binds the ad into a layout added as a list header. Item clicks subtract the header
 * count and open PlaylistActivity with the chosen row and playlist.
 */
package com.common.tool.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.JsonUtils;
import com.common.tool.music.adapter.MusicListAdapter3;
import com.common.tool.music.activity.PlaylistActivity;
import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.model.MusicCategory;
import com.common.tool.music.model.MusicItem;
import com.common.tool.music.model.MusicListType;
import com.common.tool.music.utils.annotation.ViewId;
import com.common.tool.wallpaper.ConnectionChecker;
import com.example.king.adlibrary.facebook.FacebookAdLoader;
import com.example.king.adlibrary.facebook.model.FbAdContainer;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.edge_screen_song.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.api.ApiCallback;
import midevia.com.shipin.api.ContentApi;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表
 */
public class PlaylistFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewId(R.id.lv_song_list)
    private ListView songList;

    /**
     * Taken from the EasyController singleton in onCreateView; loadPlaylistJson and the save
     * callback depend on them being set.
     */
    public SharedPreferences musicPrefs;
    public SharedPreferences.Editor musicPrefsEditor;

    /**
     * Playlist i is shown in row i + 1 of listItems, because row 0 is the fixed entry.
     */
    private List<MusicCategory> playlists;

    /**
     * The same list object that MusicPlayerManager returns, cleared and refilled on each init, so
     * other readers of that list see these rows.
     */
    private List<MusicListType> listItems;

    /**
     * Created in loadAd and destroyed in onDestroy; the ad actually shown is nativeAd.
     */
    public NativeAd bannerAd;

    /**
     * Inflated at the end of init; the ad views are added to it only when an ad arrives.
     */
    FrameLayout adLayout;

    public FbAdContainer adContainer;

    /**
     * Set by AdLoadListener just before addAdHeader, which renders it.
     */
    public NativeAd nativeAd;

    /**
     * Prefs are captured here, before init can call loadPlaylistJson.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        musicPrefs = EasyController.getInstance().prefs;
        musicPrefsEditor = EasyController.getInstance().prefsEditor;

        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    /**
     * A missing MusicTime defaults to now, so a stored copy with no timestamp counts as fresh.
     * Example: stored at T and read at T plus 25 hours gives 90,000,000 ms, over 86,400,000, so a
     * refresh starts while the stored copy is still returned. On any exception "" is returned.
     */
    public String loadPlaylistJson() {
        try {

            String json = musicPrefs.getString("MusicPreferences", ""); // 从本地加载
            if (TextUtils.isEmpty(json)) {
                json = JniUtils.getMusicLocal(); // 没有从APK内置加载
                if (ConnectionChecker.isOnline(EasyController.getInstance())) { // 有网络就更新
                    fetchRemotePlaylists();
                }
            } else {
                long time = EasyController.getInstance().prefs.getLong("MusicTime", System.currentTimeMillis());
                if (ConnectionChecker.isOnline(EasyController.getInstance()) && System.currentTimeMillis() - time > 24 * 3600000) {
                    fetchRemotePlaylists();
                }
            }
            return json;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * The refresh is asynchronous and only persists results; the list on screen is not rebuilt by
     * it.
     */
    public void fetchRemotePlaylists() {
        ContentApi.loadMusicList(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                saveToPreferences((List) data);
            }

            // 本地保存新的播放列表
            public void saveToPreferences(List<MusicCategory> data) {
                // Null data leaves both the stored JSON and its timestamp untouched, so the next
                // load online tries again.
                if (data == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    if (musicPrefsEditor != null) {
                        // The JSON and its timestamp are committed separately; the timestamp is
                        // what loadPlaylistJson compares against 24 hours.
                        musicPrefsEditor.putString("MusicPreferences", gson.toJson(data));
                        musicPrefsEditor.commit();

                        musicPrefsEditor.putLong("MusicTime", System.currentTimeMillis());
                        musicPrefsEditor.commit();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFail(Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    @Override
    protected void init() {


        // Parsed fresh from stored JSON on each init. The url, and coverUrl when present, are passed
        // through testDecrypt once per item before use.
        playlists = (List<MusicCategory>) JsonUtils.fromJsonList(loadPlaylistJson(), new TypeToken<List<MusicCategory>>() {
        }.getType());

        // The decryption runs on objects just parsed in this init, so each value is decrypted once
        // and never twice.
        for (MusicCategory category : playlists) {
            List<MusicItem> items = category.getMusicList();
            for (MusicItem item : items) {
                item.url = AesEncodeUtil.testDecrypt(item.url);
                if (item.coverUrl != null) {
                    item.coverUrl = AesEncodeUtil.testDecrypt(item.coverUrl);
                }
            }
        }


        listItems = MusicPlayerManager.getMusicListTypes();
        listItems.clear();
        // Row 0 is a fixed entry typed "#", so playlist rows start at index 1.
        MusicListType type00 = new MusicListType();
        type00.setTitle(getString(R.string.menu_launch_milk));
        type00.setType("#");
        listItems.add(type00);

        // Each row's type is the playlist index as a string, and its three preview titles come
        // from items 0 to 2, so every playlist needs at least three songs for this loop to get
        // through.
        for (int i = 0; i < playlists.size(); i++) {
            MusicListType type = new MusicListType();
            type.setTitle(playlists.get(i).getInfo().getTitle());
            type.setType(i + "");
            type.setCoverUrl(playlists.get(i).getInfo().getCoverUrl());
            type.setMusic1(playlists.get(i).getMusicList().get(0).getTitle());
            type.setMusic2(playlists.get(i).getMusicList().get(1).getTitle());
            type.setMusic3(playlists.get(i).getMusicList().get(2).getTitle());
            listItems.add(type);

            // The stored preference overrides the static flag, with the current flag value as the
            // default.
            AppUtils.showMusicListNativeAd = EasyController.getInstance().prefs.getBoolean("show_music_list_advert_native", AppUtils.showMusicListNativeAd);
            boolean disableAd = AppUtils.featureFiftyEight;
        }
        MusicListAdapter3 adapter = new MusicListAdapter3(getActivity(), listItems);
        songList.setAdapter(adapter);

        // The ad is requested only when featureFiftyEight is false and the stored
        // show_music_advert flag, defaulting to the current static value, is true.
        AppUtils.showMusicAd = EasyController.getInstance().prefs.getBoolean("show_music_advert", AppUtils.showMusicAd);
        if (!AppUtils.featureFiftyEight && AppUtils.showMusicAd) {
            loadAd();
        }
        adLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.adview_rl_music_parent, null, false);
    }

    /**
     * The header pushes list positions down by one, which onItemClick undoes with
     * getHeaderViewsCount.
     */
    public void addAdHeader() {
        try {

            bindAdToContainer(adLayout, getContext(), adContainer);
            songList.addHeaderView(adLayout);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The load callback holds this fragment weakly, so a slow ad load does not keep a destroyed
     * fragment alive.
     */
    private void loadAd() {
        try {

            bannerAd = new NativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()));
            FacebookAdLoader.loadNativeAd(getContext().getApplicationContext(), AppUtils.getNativeAdvertTitle(getContext()),
                    new AdLoadListener(this));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Makes the container visible, unregisters the native ad from any previously bound views,
     * inflates the ad template into it, fills the text fields, and registers the title, body,
     * social text, button, media and icon as click targets.
     */
    public void bindAdToContainer(FrameLayout adLayout, Context context, FbAdContainer adContainer) {
        Log.i("cj0730", "bindAdDataToContainer");

        try {

            adLayout.setVisibility(View.VISIBLE);
            nativeAd.unregisterView();
            LinearLayout adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(com.example.king.adlibrary.R.layout.fb_test_native_layout_font_white_weather_99version,
                    adLayout, false);
            adLayout.addView(adView);

            LinearLayout adChoicesContainer = adView.findViewById(com.example.king.adlibrary.R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(com.example.king.adlibrary.R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE keeps the button's layout space, so the card does not reflow when there is
            // no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdIcon);

            // Register the clickable views to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    protected void setListener() {
        songList.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with an ad header, a tap on list position 1 becomes 0, the fixed row; a tap on
        // the header itself becomes -1 and is ignored.
        position -= songList.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        MusicListType listType = listItems.get(position);
        //获取选中项的实体数据
        Intent intent = new Intent(getContext(), PlaylistActivity.class);
        intent.putExtra("music_list_type", listType);
        // Row i + 1 maps to playlist i; row 0, the fixed entry, and row 1 both fall back to
        // playlist 0. The position extra is the header-adjusted row index.
        intent.putExtra("music_list", playlists.get(position - 1 > 0 ? position - 1 : 0));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * A weak reference lets the fragment be collected while an ad request is still pending; a
     * result for a gone fragment or a null ad is dropped.
     */
    public static class AdLoadListener implements FacebookAdLoader.AdLoadCallback {
        private WeakReference<PlaylistFragment> fragmentRef;

        public AdLoadListener(PlaylistFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoad(NativeAd ad) {
            try {

                if (fragmentRef == null) {
                    return;
                }
                PlaylistFragment f = fragmentRef.get();
                if (f == null) {
                    return;
                }
                if (ad == null) {
                    return;
                }

                f.nativeAd = ad;
                f.addAdHeader();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

        /**
         * A failed load adds no header, so the list shows without an ad.
         */
        @Override
        public void onAdLoadFailed(String error) {

        }
    }
}
