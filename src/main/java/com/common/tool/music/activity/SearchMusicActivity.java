/*
 * Lets the user search a music catalogue and act on a chosen song: play it, save it, or set it as
 * an alarm, notification, default or per-contact ringtone. onCreate loads the catalogue JSON from
 * preferences or a native fallback, converts each song's URLs, tags songs with their category name
 * and gives them to an accent-insensitive searcher whose callback refills the list. Song actions
 * pass through storage, contacts and write-settings permission steps and store the song in
 * songTitle and songUrl, which the worker threads, onResume and onActivityResult read later.
 * Interstitial ads follow most actions. A billing flow started from the upgrade dialog reports
 * back through the GoogleIABListener callbacks, which persist the purchase flag and post status
 * toasts through messageHandler.
 */
package com.common.tool.music.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.data.app.EasyController;
import com.common.navbar.DialogUtil;
import com.common.tool.BillingManager;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.manager.UnlockManager;
import com.common.tool.music.adapter.MusicActionListener;
import com.common.tool.music.adapter.MusicListAdapter;
import com.common.tool.music.constants.LoadStateEnum;
import com.common.tool.music.model.MusicCategory;
import com.common.tool.music.model.MusicItem;
import com.common.tool.music.task.DownloadTask;
import com.common.tool.music.utils.FileNameUtils;
import com.common.tool.music.utils.ListViewStateHelper;
import com.common.tool.music.utils.annotation.ViewId;
import com.common.tool.ringtone.RingtoneHelper;
import com.common.tool.ringtone.RingtoneSetter;
import com.common.tool.search.AccentInsensitiveSearcher;
import com.common.tool.search.BeanSearcher;
import com.common.tool.tip.ToastHelper;
import com.common.tool.wallpaper.ConnectionChecker;
import com.common.tool.wallpaper.WallpaperSettings;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.smart.edge_screen_song.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.api.ApiCallback;
import midevia.com.shipin.api.ContentApi;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchMusicActivity extends BaseMusicActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, GoogleIABListener, MusicActionListener {
    /**
     * Built once in onCreate and reused by every submitted query; it is the only path by which
     * search results reach the list.
     */
    protected BeanSearcher.SearchCallback searchCallback;
    protected BeanSearcher searchEngine;
    /**
     * Shows songList through songAdapter; ListViewStateHelper switches its visibility against
     * loadingLayout and loadFailLayout.
     */
    @ViewId(R.id.lv_search_music_list)
    private ListView musicListView;
    @ViewId(R.id.ll_loading)
    private LinearLayout loadingLayout;
    @ViewId(R.id.ll_load_fail)
    private LinearLayout loadFailLayout;
    private List<MusicCategory> categories;
    /**
     * Latest search result as handed to the callback, including null or empty ones; item clicks
     * and the item menu index into it by position.
     */
    private ArrayList<MusicItem> currentSongs;
    /**
     * The adapter is built on this exact instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<MusicItem> songList = new ArrayList<>();
    private MusicListAdapter songAdapter = new MusicListAdapter(songList);
    
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * Obtained only when the purchase flag featureFiftyEight is false at onCreate; the ad listener
     * checks the same flag before using it.
     */
    private UnlockManager adManager;
    private FacebookFullAdManager facebookHelper;
    /**
     * Set when the system write-settings screen is opened for a ringtone; onResume clears it and
     * reopens the ring dialog if access was granted.
     */
    private boolean awaitingWriteSettings = false;
    /**
     * Becomes true after a contacts refusal the system will not ask again; from then on
     * requestContactsPermission sends the user to the app settings screen instead of asking.
     */
    private boolean contactsPermissionDenied;
    private RingtoneHelper ringtoneSetter;
    
    private BillingManager billingHelper = null;
    private ArrayList<String> productIds = null;
    
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * One slot shared by the ring dialog and the upgrade dialog; each builder dismisses whichever
     * is showing before replacing it.
     */
    public AlertDialog ringDialog;
    /**
     * Text waiting to be shown by messageHandler; billing callbacks set it and then send an empty
     * message.
     */
    private String pendingMessage;
    private ToastHelper statusMessenger;
    /**
     * Title and URL of the song last chosen for saving or ringtone use. They are set before the
     * permission or dialog steps finish and read later by SetRingtoneThread, SaveMusicThread,
     * onResume and the contact-pick result, so a newer choice replaces what an earlier pending
     * step will use.
     */
    public String songTitle;
    public String songUrl;
    /**
     * A Handler built with no looper argument binds to the thread that creates the activity, so
     * the toast runs there even when a billing callback arrives on another thread. The message
     * carries nothing; the text comes from pendingMessage.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (pendingMessage != null && statusMessenger != null && !TextUtils.isEmpty(pendingMessage)) {
                    statusMessenger.showToast(pendingMessage);
                    // Blanking the text means a second message sent before a new text is set shows
                    // nothing.
                    pendingMessage = "";
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_search_music);
        
        // If checkServiceAlive reports false, setup stops here and every field set below stays
        // unset.
        if (!checkServiceAlive()) {
            return;
        }
        
        preferences = ((EasyController) getApplicationContext()).prefs;
        preferencesEditor = ((EasyController) getApplicationContext()).prefsEditor;
        // Only the cached copy or the native fallback is parsed here; a fresh download from
        // fetchMusicList is merely stored for a later launch.
        categories = (List<MusicCategory>) com.common.tool.JsonUtils.fromJsonList(getCachedMusic(), new TypeToken<List<MusicCategory>>() {
        }.getType());
        
        // URLs pass through testDecrypt before indexing, so playback, saving and ringtones all use
        // the converted form; coverUrl is optional and skipped when null.
        for (MusicCategory category : categories) {
            for (MusicItem song : category.getMusicList()) {
                song.url = AesEncodeUtil.testDecrypt(song.url);
                if (song.coverUrl != null) {
                    song.coverUrl = AesEncodeUtil.testDecrypt(song.coverUrl);
                }
            }
        }
        
        List<MusicItem> songs = new ArrayList<>();
        // Each song is tagged with its category name. If getType or getName throws, tagging of
        // that category stops at that point, but all its songs are still added to the list.
        for (MusicCategory category : categories) {
            try {
                for (MusicItem song : category.getMusicList()) {
                    song.category = category.getType().getName();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            
            songs.addAll(category.getMusicList());
        }
        
        // The searcher is filled after both loops above, since it receives the same song objects
        // they changed.
        searchEngine = new AccentInsensitiveSearcher<>();
        indexSongs(songs);
        musicListView.setAdapter(songAdapter);
        ((TextView) loadFailLayout.findViewById(R.id.tv_load_fail_text)).setText(R.string.none);
        
        try {
            EventTracker.trackEvent(getLocalClassName() + " 2100");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        // onStart does nothing; onQueryTextSubmit has already switched the view to the loading
        // state.
        searchCallback = new BeanSearcher.SearchCallback<MusicItem>() {
            @Override
            public void onStart() {
            }
            
            @Override
            public void onResult(String keyword, ArrayList<MusicItem> results) {
                // Stored before the empty check, so currentSongs matches the last search even when
                // nothing was found.
                currentSongs = results;
                
                if (results != null && results.size() > 0) {
                    ListViewStateHelper.changeViewState(musicListView, loadingLayout, loadFailLayout, LoadStateEnum.LOAD_SUCCESS);
                    songList.clear();
                    songList.addAll(results);
                    songAdapter.notifyDataSetChanged();
                    musicListView.requestFocus();
                } else {
                    ListViewStateHelper.changeViewState(musicListView, loadingLayout, loadFailLayout, LoadStateEnum.LOAD_FAIL);
                    Toast.makeText(SearchMusicActivity.this, "No Result", Toast.LENGTH_SHORT).show();
                }
            }
        };
        
        ringtoneSetter = new RingtoneHelper(this);
        
        // Only non-purchasers get adManager; onAdLeftApplication checks the same flag before
        // adding gold.
        if (!com.common.AppUtils.featureFiftyEight) {
            adManager = UnlockManager.getInstance(getApplicationContext());
        }
        
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id_ring));
        loadInterstitialAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // Leaving the app through an ad gives a non-purchaser one gold.
                if (!com.common.AppUtils.featureFiftyEight) {
                    adManager.addGold(1);
                }
                
                // featureFiftyNine is switched on once and persisted under adv_success; later
                // clicks leave it as it is.
                if (!com.common.AppUtils.featureFiftyNine) {
                    com.common.AppUtils.featureFiftyNine = true;
                    preferencesEditor.putBoolean("adv_success", com.common.AppUtils.featureFiftyNine);
                    preferencesEditor.commit();
                }
            }
            
            @Override
            public void onAdClosed() {
                // Reloads as soon as an ad closes so showInterstitialAd has a loaded ad for the
                // next action.
                loadInterstitialAd();
            }
        });
        
        try {
            EventTracker.trackEvent(getLocalClassName() + " 2200");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        facebookHelper = new FacebookFullAdManager(this);
        
        // The billing helper gets a one-item list holding brandKey, the product that
        // queryProductsCall checks and buys.
        productIds = new ArrayList<>();
        productIds.add(com.common.AppUtils.brandKey);
        billingHelper = new BillingManager(this, productIds);
        statusMessenger = new ToastHelper(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The write-settings screen opened by setRingtone uses request code 1234, which
        // onActivityResult ignores; its outcome is detected here by checking canWrite again on
        // return.
        if (awaitingWriteSettings) {
            awaitingWriteSettings = false;
            if (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(this)) {
                // This reuses the title and URL setRingtone stored before the settings screen
                // opened.
                showRingDialog(songTitle, songUrl);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // The listener is cleared before the ad is dropped so no ad callback reaches this activity
        // after it is gone.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        
        if (adRequest != null) {
            adRequest = null;
        }
        
        try {
            if (facebookHelper != null) {
                facebookHelper.destroy();
                facebookHelper = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        try {
            if (ringtoneSetter != null) {
                ringtoneSetter.release();
                ringtoneSetter = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        ringtoneSetter = null;
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing results go to the billing helper's own handler; a missing helper or a thrown
        // exception is logged and ignored.
        if (requestCode == 10001) {
            try {
                if (billingHelper != null && billingHelper.getHelper() != null) {
                    billingHelper.getHelper().handleActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            // Contact picked: assign the prepared ringtone file to it
            try {
                Uri contactData = data.getData();
                if (contactData == null) {
                    return;
                }
                
                // managedQuery ties the cursor to the activity's lifecycle; a null, closed or
                // empty cursor ends this step with no ringtone assigned.
                final Cursor c = managedQuery(contactData, null, null, null, null);
                if (c == null || c.isClosed() || c.getCount() <= 0) {
                    return;
                }
                
                c.moveToFirst();
                String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                // The target path was set by the ring dialog's contact button just before the
                // picker opened; both the contact id and the path must be non-empty to continue.
                String path = WallpaperSettings.ringtonePath;
                if (contactId == null || contactId.isEmpty() || path == null || path.isEmpty()) {
                    return;
                }
                
                File f = new File(path);
                // A file already on disk is assigned at once. Otherwise songUrl is downloaded to
                // that path and assigned when the download completes; for example, title song.mp3
                // gives the storage folder plus /SmartMusic/song.mp3.
                if (f.exists()) {
                    RingtoneSetter.applyRingtone(this, -1, path, path, contactId);
                    Toast.makeText(this, R.string.legacy_ringtone_added, Toast.LENGTH_SHORT).show();
                } else {
                    addRingtoneFromUrl(songUrl, path, contactId);
                }
                
                // The ad is shown whether the assignment ran now or waits on the download.
                showInterstitialAd();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
    
    /**
     * Hands the full song list to the searcher; onCreate calls it once, after URLs and categories
     * are filled in.
     */
    public void indexSongs(List<MusicItem> songs) {
        searchEngine.setItems(songs);
    }
    
    @Override
    protected void setListener() {
        musicListView.setOnItemClickListener(this);
        songAdapter.setActionListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_music, menu);
        try {
            // Any failure in this block, including a SearchView with no field named mGoButton, is
            // caught and leaves the default submit icon.
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // Expands the search field at once instead of showing only the search icon.
            searchView.onActionViewExpanded();
            // The hint joins the two strings with an ideographic comma.
            searchView.setQueryHint(getString(R.string.apn_name) + "、" + getString(R.string.artist));
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(true);
            // Replace the submit button icon through the private field
            Field mGoButton = searchView.getClass().getDeclaredField("mGoButton");
            mGoButton.setAccessible(true);
            ImageView arrowBtn = (ImageView) mGoButton.get(searchView);
            arrowBtn.setImageResource(R.drawable.ic_menu_search);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    
    @Override
    public boolean onQueryTextSubmit(String query) {
        // The loading state is set before the search starts, and onResult later switches it to
        // success or fail.
        ListViewStateHelper.changeViewState(musicListView, loadingLayout, loadFailLayout, LoadStateEnum.LOADING);
        searchMusic(query);
        return false;
    }
    
    private void searchMusic(String keyword) {
        searchEngine.cancelPendingCallbacks(false);
        searchEngine.search(keyword, searchCallback);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playSongAt(currentSongs, position + 1);
    }
    
    /**
     * If getPlayService returns null or play throws, the exception is logged and nothing plays.
     */
    public void playSongAt(List<MusicItem> songs, int index) {
        try {
            getPlayService().play(songs, index);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * Builds a choice dialog titled with the song at this position in currentSongs, the last
     * search result; DialogUtil shows it.
     */
    @Override
    public void showItemMenu(int position) {
        final MusicItem song = currentSongs.get(position);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(currentSongs.get(position).getTitle());
        String filePath = FileNameUtils.getMusicDir() + FileNameUtils.getMp3FileName(song.getArtist(), song.getTitle());
        new File(filePath);
        builder.setItems(R.array.online_music_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indexes follow R.array.online_music_dialog: 0 downloads through DownloadTask, 1
                // saves the file after storage permission, 2 starts the ringtone flow, 3 opens the
                // upgrade dialog.
                switch (which) {
                    case 0:
                        downloadSong(song);
                        break;
                    case 1:
                        downloadMusic(song.getFileName(), song.getSongUrl());
                        break;
                    case 2:
                        setMusicRing(song.getFileName(), song.getSongUrl());
                        break;
                    case 3:
                        showUpgradeDialog();
                        break;
                }
            }
        });
        
        DialogUtil.showDialogSafely(this, builder);
    }
    
    /**
     * Starts a DownloadTask with the song's title, URL and artist; its prepare, success and
     * failure hooks do nothing here.
     */
    public void downloadSong(MusicItem song) {
        new DownloadTask(this, song.getTitle(), song.getSongUrl(), song.getArtist()) {
            @Override
            public void onPrepare() {
            }
            
            @Override
            public void onExecuteSuccess(Void result) {
            }
            
            @Override
            public void onExecuteFail(Exception e) {
            }
        }.execute();
    }
    
    /**
     * Returns the catalogue JSON: the cached copy under MusicPreferences, or the native copy from
     * JniUtils when nothing is cached. While online it starts a background refresh if nothing is
     * cached or the cache is older than 86400000 ms (24 hours). The refresh only writes
     * preferences, so the caller gets the older value. Any exception gives an empty string.
     */
    public String getCachedMusic() {
        try {
            String prefsMusic = preferences.getString("MusicPreferences", "");
            if (TextUtils.isEmpty(prefsMusic)) {
                prefsMusic = JniUtils.getMusicLocal();
                if (ConnectionChecker.isOnline(EasyController.getInstance())) {
                    fetchMusicList();
                }
            } else {
                // A missing MusicTime defaults to now, which makes the age about zero and skips
                // the refresh. Example: a list saved 25 hours ago, online now, gives an age above
                // 24 hours, so a refresh starts.
                long lastFetchTime = EasyController.getInstance().prefs.getLong("MusicTime", System.currentTimeMillis());
                if (ConnectionChecker.isOnline(EasyController.getInstance()) && System.currentTimeMillis() - lastFetchTime > 86400000L) {
                    fetchMusicList();
                }
            }
            
            return prefsMusic;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        return "";
    }
    
    /**
     * Loads the remote list asynchronously; success stores it for the next onCreate, while failure
     * is logged and leaves the cache unchanged.
     */
    public void fetchMusicList() {
        ContentApi.loadMusicList(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                saveMusicList((List<MusicCategory>) object);
            }
            
            // Null results are ignored. The list is committed before the MusicTime stamp, so the
            // 24-hour timer restarts only after the list write.
            public void saveMusicList(List<MusicCategory> basicCategories) {
                if (basicCategories == null) {
                    return;
                }
                
                try {
                    Gson gson = new Gson();
                    if (preferencesEditor != null) {
                        preferencesEditor.putString("MusicPreferences", gson.toJson(basicCategories));
                        preferencesEditor.commit();
                        preferencesEditor.putLong("MusicTime", System.currentTimeMillis());
                        preferencesEditor.commit();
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
    
    /**
     * Requests read and write external storage through PermissionsUtil with a tip dialog. Each
     * outcome runnable runs on a new thread when forceUiThread is false, or is posted to the
     * inherited handler when it is true; with a null handler or a null runnable nothing runs.
     * bgSuccess is passed to PermissionsUtil unchanged.
     */
    public void requestStoragePermission(Runnable onGranted, Runnable onDenied, Runnable onNeverAsk, boolean bgSuccess, boolean forceUiThread) {
        PermissionsUtil.TipInfo config = new PermissionsUtil.TipInfo(getString(R.string.bgj), getString(R.string.ard), getString(R.string.my_people_color_cancel), getString(R.string.arm));
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionListener callback = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                if (onGranted != null) {
                    if (!forceUiThread) {
                        new Thread(onGranted).start();
                    } else if (handler != null) {
                        handler.post(onGranted);
                    }
                }
            }
            
            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // grantor reports every refusal here; one the system will not ask again goes on to
                // permissionDeniedForever.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SearchMusicActivity.this, permissions[0])) {
                    permissionDeniedForever(permissions);
                    return;
                }
                if (onDenied != null) {
                    if (!forceUiThread) {
                        new Thread(onDenied).start();
                    } else if (handler != null) {
                        handler.post(onDenied);
                    }
                }
            }
            
            public void permissionDeniedForever(@NonNull String[] permissions) {
                if (onNeverAsk != null) {
                    if (!forceUiThread) {
                        new Thread(onNeverAsk).start();
                    } else if (handler != null) {
                        handler.post(onNeverAsk);
                    }
                }
            }
        };
        PermissionsUtil.requestPermission(this, callback, permissions, bgSuccess, config);
    }
    
    /**
     * Runs onGranted at once, on the calling thread, when contacts read access is already held.
     * After an earlier permanent refusal it shows a rationale whose confirm opens the app settings
     * screen; otherwise it continues with requestContactsAccess.
     */
    public void requestContactsPermission(Runnable onGranted, boolean bgSuccess, boolean forceUiThread) {
        String[] permissions = new String[]{"android.permission.READ_CONTACTS"};
        if (!PermissionsUtil.hasPermission(this, permissions)) {
            if (contactsPermissionDenied) {
                showRationaleDialog(getString(R.string.settings_my_people_desc), new Runnable() {
                    @Override
                    public void run() {
                        PermissionsUtil.gotoSetting(SearchMusicActivity.this);
                    }
                });
                return;
            }
            
            requestContactsAccess(onGranted);
        } else {
            onGranted.run();
        }
    }
    
    /**
     * When Android says a rationale should be shown, the user confirms a dialog first. Either way
     * the request goes on to requestWriteContactsPermission, which posts onGranted to the handler.
     */
    public void requestContactsAccess(@NonNull final Runnable onGranted) {
        String[] permissions = new String[]{"android.permission.READ_CONTACTS"};
        if (!PermissionsUtil.hasPermission(this, permissions)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")) {
                showRationaleDialog(getString(R.string.settings_my_people_desc), new Runnable() {
                    @Override
                    public void run() {
                        requestWriteContactsPermission(onGranted, false, true);
                    }
                });
            } else {
                requestWriteContactsPermission(onGranted, false, true);
            }
        } else {
            onGranted.run();
        }
    }
    
    /**
     * Asks for contacts read and write together, but only when BaseActivity.USE_AND_PERMISSION is
     * false; otherwise it returns without asking and without running onGranted. backgroundPrompt
     * goes to PermissionsUtil, and closeOnFail picks the thread as forceUiThread does above: true
     * posts onGranted to handler, false starts a new thread.
     */
    public void requestWriteContactsPermission(Runnable onGranted, boolean backgroundPrompt, boolean closeOnFail) {
        if (!com.common.BaseActivity.USE_AND_PERMISSION) {
            PermissionsUtil.TipInfo dialogConfig = new PermissionsUtil.TipInfo(getString(R.string.bgj), getString(R.string.ard), getString(R.string.my_people_color_cancel), getString(R.string.arm));
            String[] permissions = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
            PermissionListener callback = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (onGranted != null) {
                        if (!closeOnFail) {
                            new Thread(onGranted).start();
                        } else if (handler != null) {
                            handler.post(onGranted);
                        }
                    }
                }
                
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // grantor reports every refusal here; one the system will not ask again goes on to
                    // permissionDeniedForever.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SearchMusicActivity.this, permissions[0])) {
                        permissionDeniedForever(permissions);
                        return;
                    }
                    // A refusal that can still be asked again only logs a stack trace; onGranted
                    // does not run.
                    ThrowableExtension.printStackTrace(new Exception());
                }
                
                public void permissionDeniedForever(@NonNull String[] permissions) {
                    // This makes requestContactsPermission show the settings rationale next time.
                    contactsPermissionDenied = true;
                }
            };
            
            PermissionsUtil.requestPermission(this, callback, permissions, backgroundPrompt, dialogConfig);
        }
    }
    
    /**
     * The negative button only dismisses. The positive button runs onConfirm, and the dialog then
     * closes as alert dialog buttons do by default. Nothing is shown once the activity is
     * finishing.
     */
    public void showRationaleDialog(String message, final Runnable onConfirm) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sview_led_cover_select_contact) + " " + getString(R.string.permissions_title));
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.off), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setPositiveButton(getString(R.string.on), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm.run();
            }
        });
        
        if (!isFinishing()) {
            builder.show();
        }
    }
    
    /**
     * Logs the URL as an analytics event, then saves the file after storage permission. Because
     * forceUiThread is true, the save is posted to handler; a refusal does nothing.
     */
    public void downloadMusic(final String title, final String url) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("downMusic", url);
            EventTracker.trackEvent("Music", map);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        requestStoragePermission(() -> saveMusicFile(title, url), () -> {
        }, () -> {
        }, false, true);
    }
    
    /**
     * The song is stored in the shared fields before SaveMusicThread starts, since the thread
     * reads them when it runs; the ad is shown without waiting for the save.
     */
    public void saveMusicFile(String title, String url) {
        songTitle = title;
        songUrl = url;
        
        new SaveMusicThread(this).start();
        showInterstitialAd();
    }
    
    /**
     * Same analytics and permission path as downloadMusic, ending in setRingtone.
     */
    public void setMusicRing(final String title, final String url) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("setMusicRing", url);
            EventTracker.trackEvent("Music", map);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        requestStoragePermission(() -> setRingtone(title, url), () -> {
        }, () -> {
        }, false, true);
    }
    
    /**
     * On Android 6.0 and later, changing system ringtones needs write-settings access. Without it
     * the system screen for this package opens and the flow resumes in onResume, which uses the
     * title and URL stored above.
     */
    public void setRingtone(String title, String url) {
        songTitle = title;
        songUrl = url;
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            try {
                Intent writeSettings = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                writeSettings.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(writeSettings, 1234);
                // The flag is set only after the screen has started, so a failed launch leaves
                // onResume with nothing to resume.
                awaitingWriteSettings = true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return;
        }
        
        showRingDialog(title, url);
    }
    
    /**
     * Shows the choice of alarm, notification, contact or default ringtone, plus an upgrade
     * button. The title and url parameters serve only the contact button; the other three start
     * SetRingtoneThread, which reads songTitle and songUrl.
     */
    public void showRingDialog(final String title, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.set_ring_dialog, null);
        builder.setView(dialogView);
        if (ringDialog != null && ringDialog.isShowing()) {
            ringDialog.dismiss();
        }
        ringDialog = builder.create();
        if (!isFinishing()) {
            ringDialog.show();
        }
        
        dialogView.findViewById(R.id.alarm_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchMusicActivity.SetRingtoneThread(SearchMusicActivity.this, RingtoneManager.TYPE_ALARM).start();
                
                try {
                    ringDialog.dismiss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                
                showInterstitialAd();
            }
        });
        
        dialogView.findViewById(R.id.notifcation_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchMusicActivity.SetRingtoneThread(SearchMusicActivity.this, RingtoneManager.TYPE_NOTIFICATION).start();
                
                try {
                    ringDialog.dismiss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                
                showInterstitialAd();
            }
        });
        
        View contactBnt = dialogView.findViewById(R.id.contact_bnt);
        contactBnt.setVisibility(View.VISIBLE);
        contactBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After permission, records the target file under the storage folder's SmartMusic
                // directory, named by title, and opens the contact picker with request code 100,
                // which onActivityResult handles. The dialog closes at once, even while the
                // permission request is pending.
                requestContactsPermission(new Runnable() {
                    @Override
                    public void run() {
                        WallpaperSettings.ringtonePath = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/SmartMusic/" + title;
                        Intent intent01 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        try {
                            startActivityForResult(intent01, 100);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }, false, true);
                
                try {
                    ringDialog.dismiss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        dialogView.findViewById(R.id.all_ring_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchMusicActivity.SetRingtoneThread(SearchMusicActivity.this, RingtoneManager.TYPE_RINGTONE).start();
                
                try {
                    ringDialog.dismiss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                
                showInterstitialAd();
            }
        });
        
        // Closes the ring dialog before showUpgradeDialog puts its own dialog in the same
        // ringDialog slot.
        dialogView.findViewById(R.id.time_limit_bnt3).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.time_limit_bnt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ringDialog.dismiss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                showUpgradeDialog();
            }
        });
    }
    
    /**
     * Creates the parent folder, then downloads mUrl to filePath with high priority and the
     * default retry policy. When the download completes, the file becomes the contact's ringtone
     * and a toast confirms it. Failures and progress are ignored, setup errors are logged, and
     * each call makes its own download manager.
     */
    protected void addRingtoneFromUrl(String mUrl, String filePath, String contactId) {
        try {
            Uri downUri = Uri.parse(mUrl);
            Uri destUri = Uri.parse(filePath);
            File f1 = new File(filePath);
            File fp = f1.getParentFile();
            if (fp != null && !fp.exists()) {
                fp.mkdirs();
            }
            
            DownloadRequest request = new DownloadRequest(downUri).setRetryPolicy(new DefaultRetryPolicy()).setDestinationURI(destUri).setPriority(DownloadRequest.Priority.HIGH);
            request.setStatusListener(new DownloadStatusListenerV1() {
                @Override
                public void onDownloadComplete(DownloadRequest downloadRequest) {
                    try {
                        RingtoneSetter.applyRingtone(SearchMusicActivity.this, -1, filePath, filePath, contactId);
                        Toast.makeText(SearchMusicActivity.this, R.string.legacy_ringtone_added, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                
                @Override
                public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                }
                
                @Override
                public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                }
            });
            
            ThinDownloadManager manager = new ThinDownloadManager();
            manager.add(request);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * Shows the upgrade dialog in the shared ringDialog slot, listing the paid features as HTML
     * lines.
     */
    public void showUpgradeDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.activity_time_limit, null);
            builder.setView(dialogView);
            
            if (ringDialog != null && ringDialog.isShowing()) {
                ringDialog.dismiss();
            }
            
            ringDialog = builder.create();
            if (!isFinishing()) {
                ringDialog.show();
            }
            
            TextView txtView = (TextView) dialogView.findViewById(R.id.time_limit_text);
            String s1 = "  " + getString(R.string.action_support_the_development);
            String s2 = ("  " + getString(R.string.more_settings_title) + " " + getString(R.string.settings_people_stripe));
            String s3 = ("  " + getString(R.string.more_settings_title) + " " + getString(R.string.settings_apps_edge));
            String s4 = ("  " + getString(R.string.more_settings_title) + " " + getString(R.string.color_title));
            String s5 = ("  " + getString(R.string.more_settings_title) + " " + getString(R.string.theme_settings));
            String s6 = ("  " + getString(R.string.more_settings_title) + " " + getString(R.string.wallpaper));
            String s7 = ("  " + getString(R.string.more_settings_title) + " " + getString(R.string.ringtone_title));
            txtView.setText(Html.fromHtml("<font color=\"#484848\"> " + s1 + "       ^ _ ^"+ "<br/> " + s2 + "       ^ _ ^" + "<br/> " + s3 + "       ^ _ ^" + "<br/> " + s4 + "       ^ _ ^" + "<br/> " + s5 + "       ^ _ ^" + "<br/> " + s6 + "       ^ _ ^" + "<br/> " + s7 + "       ^ _ ^" + "<br/>   Remove Advert "+ "       ^ _ ^" + "</font>"));
            
            dialogView.findViewById(R.id.time_limit_bnt).setOnClickListener(view -> {
                try {
                    EventTracker.trackEvent("Advance", "click", "SearchMusicActivity");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                
                // Clears featureSixtyFive and starts billing setup. queryProductsCall sets the
                // flag again after a successful product query and launches the purchase if the
                // product is not owned.
                try {
                    com.common.AppUtils.featureSixtyFive = false;
                    billingHelper.initBilling(getString(R.string.key));
                    onPurchaseUnlocked();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                ringDialog.dismiss();
            });
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * False when there is no billing helper or the lookup throws.
     */
    public boolean isProductPurchased(String productId) {
        try {
            return billingHelper != null ? billingHelper.isPurchased(productId) : false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        return false;
    }
    
    /**
     * Only a failed setup produces a message; after a successful one nothing happens until
     * queryProductsCall.
     */
    @Override
    public void initIABCall(boolean result) {
        if (!result) {
            pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
            Message msg = Message.obtain();
            messageHandler.sendMessage(msg);
        }
    }
    
    /**
     * After a successful query, ownership of brandKey is stored in featureFiftyEight and under
     * have_buy_static, and onPurchaseUnlocked runs if owned. A purchase starts only when setup is
     * done and the product is still not owned; every other case, and a failed query, queues the
     * Google Play hint for messageHandler. An exception clears featureSixtyFive.
     */
    @Override
    public void queryProductsCall(boolean result, String errorMessage) {
        try {
            if (result) {
                com.common.AppUtils.featureSixtyFive = true;
                boolean purchased = isProductPurchased(com.common.AppUtils.brandKey);
                com.common.AppUtils.featureFiftyEight = purchased;
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
                if (purchased) {
                    onPurchaseUnlocked();
                }
                
                if (billingHelper != null) {
                    if (billingHelper.isSetupDone() && com.common.AppUtils.featureSixtyFive) {
                        if (!isProductPurchased(com.common.AppUtils.brandKey)) {
                            billingHelper.purchaseProduct(com.common.AppUtils.brandKey);
                        }
                        
                    } else {
                        pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + "" + " and connect network, ^ _ ^";
                        Message msg = Message.obtain();
                        messageHandler.sendMessage(msg);
                    }
                } else {
                    pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                    Message msg = Message.obtain();
                    messageHandler.sendMessage(msg);
                }
            } else {
                com.common.AppUtils.featureSixtyFive = false;
                pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            com.common.AppUtils.featureSixtyFive = false;
        }
    }
    
    /**
     * Success sets and persists the purchase flag, queues a success toast and logs an analytics
     * event. Failure clears and persists the flag and queues a retry hint.
     */
    @Override
    public void buyProductCall(boolean result, String errorMessage) {
        try {
            if (result) {
                com.common.AppUtils.featureFiftyEight = true;
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^";
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
                try {
                    EventTracker.trackEvent("Advance", "success", "SearchMusicActivity ");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                com.common.AppUtils.featureFiftyEight = false;
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + "  ,  ^ _ ^";
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * A reported destroyed order clears the purchase flag and persists it when the editor exists;
     * a false result changes nothing.
     */
    @Override
    public void destroyOrderCall(boolean result, String errorMessage) {
        if (result) {
            com.common.AppUtils.featureFiftyEight = false;
            if (preferencesEditor != null) {
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
            }
        }
    }
    
    /**
     * Facebook's full-screen ad gets the first chance. The AdMob interstitial shows only if
     * Facebook showed nothing and an ad has finished loading. After onDestroy facebookHelper is
     * null, so the exception is caught and nothing shows.
     */
    public void showInterstitialAd() {
        try {
            if (!facebookHelper.tryShowFullAd() && interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                try {
                    EventTracker.trackEvent("FullAdvert", "show", "SearchMusicActivity");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * Called from onCreate and after each close; once onDestroy has cleared interstitialAd, the
     * exception is caught and no load happens.
     */
    public void loadInterstitialAd() {
        try {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    public void onPurchaseUnlocked() {
    }
    
    /**
     * Sets the current song as the ringtone of the given RingtoneManager type off the UI thread.
     * The activity is held weakly so a pending thread does not keep it alive. If the activity is
     * gone, or ringtoneSetter, songTitle or songUrl is null, as after onDestroy, the thread does
     * nothing.
     */
    public static class SetRingtoneThread extends Thread {
        WeakReference<SearchMusicActivity> mThis;
        int type = -1;
        
        public SetRingtoneThread(SearchMusicActivity activity, int type) {
            mThis = new WeakReference<>(activity);
            this.type = type;
        }
        
        @Override
        public void run() {
            if (mThis == null) {
                return;
            }
            
            SearchMusicActivity activity = mThis.get();
            if (activity != null) {
                try {
                    if (activity.ringtoneSetter != null && activity.songTitle != null && activity.songUrl != null) {
                        activity.ringtoneSetter.setRingtone(type, activity.songTitle, activity.songUrl);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
    
    /**
     * Saves the current song through ringtoneSetter.download off the UI thread, with the same weak
     * reference and null checks as SetRingtoneThread.
     */
    public static class SaveMusicThread extends Thread {
        WeakReference<SearchMusicActivity> mThis;
        
        public SaveMusicThread(SearchMusicActivity activity) {
            mThis = new WeakReference<>(activity);
        }
        
        @Override
        public void run() {
            if (mThis == null) {
                return;
            }
            
            SearchMusicActivity activity = mThis.get();
            if (activity != null) {
                try {
                    if (activity.ringtoneSetter != null && activity.songTitle != null && activity.songUrl != null) {
                        // Each # in the title becomes _ before the call, so Song #1 is passed as
                        // Song _1.
                        activity.ringtoneSetter.download(activity.songTitle.replace("#", "_"), activity.songUrl, true);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
