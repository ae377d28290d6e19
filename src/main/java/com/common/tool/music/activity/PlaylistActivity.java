/*
 * Shows one playlist passed in through the intent as a list under a header with its cover and
 * title, plays a tapped song through the play service, and offers a per-song menu to download,
 * save, set as a ringtone or open a purchase dialog. The ringtone flows pass state through fields:
 * a storage permission request stores the song name and URL in ringName and ringPath. Worker
 * threads holding a weak reference to the activity then read those fields. A contact-picker result
 * reads WallpaperSettings.ringtonePath, which the contact button sets before launching the picker.
 * Billing callbacks update shared AppUtils flags and preferences and queue toast text for
 * messageHandler. Most ringtone actions end by showing an interstitial ad, which is reloaded after
 * each close.
 */
package com.common.tool.music.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.BaseActivity;
import com.common.AppUtils;
import com.common.navbar.DialogUtil;
import com.common.data.app.EasyController;
import com.common.tool.BillingManager;
import com.common.tool.analytics.EventTracker;
import com.common.tool.ringtone.RingtoneHelper;
import com.common.tool.ringtone.RingtoneSetter;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.manager.UnlockManager;
import com.common.tool.music.adapter.MusicActionListener;
import com.common.tool.music.adapter.MusicListAdapter;
import com.common.tool.music.constants.LoadStateEnum;
import com.common.tool.music.task.DownloadTask;
import com.common.tool.music.model.MusicCategory;
import com.common.tool.music.model.MusicItem;
import com.common.tool.music.model.MusicListType;
import com.common.tool.music.utils.BitmapUtils;
import com.common.tool.music.utils.DisplayUtils;
import com.common.tool.music.utils.FileNameUtils;
import com.common.tool.music.utils.ListViewStateHelper;
import com.common.tool.music.utils.annotation.ViewId;
import com.common.tool.music.widget.AutoLoadListView;
import com.common.tool.tip.ToastHelper;
import com.common.tool.wallpaper.WallpaperSettings;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistActivity extends BaseMusicActivity implements
        AdapterView.OnItemClickListener,GoogleIABListener, MusicActionListener, AutoLoadListView.OnLoadListener {

    @ViewId(R.id.ll_loading)
    private LinearLayout loadingLayout;
    @ViewId(R.id.ll_load_fail)
    private LinearLayout loadFailLayout;
    /**
     * The last song chosen for saving or ringtone setting; saveRingtone and
     * setRingtoneWithPermission overwrite both, and the worker threads, onResume and the
     * contact-picker result read whatever is stored when they run.
     */
    public String ringName;
    public String ringPath;
    private RingtoneHelper ringtoneHelper;

    @ViewId(R.id.lv_online_music_list)
    private AutoLoadListView listView;
    private View headerView;
    /**
     * Starts as "8" but onCreate replaces it with musicListType.getType() before the first load.
     */
    private String listId = "8";
    private MusicListType musicListType;
    private ProgressDialog progressDialog;
    private MusicCategory musicList;
    /**
     * The adapter is constructed from this list, and loadPage appends to it and then calls
     * notifyDataSetChanged; onItemClick and showItemMenu index into it with the positions they
     * receive.
     */
    private List<MusicItem> musicItems = new ArrayList<>();
    private MusicListAdapter adapter = new MusicListAdapter(musicItems);
    private int pageIndex = 0;
    private int initialPosition = 0;

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * Set true only when a READ_CONTACTS request is refused for good; from then on
     * checkContactPermission shows a rationale that leads to the app's settings screen instead of
     * asking again.
     */
    private boolean contactPermissionDenied;
    private FacebookFullAdManager facebookAdHelper;
    private UnlockManager adRewardManager;

    /**
     * Both come from the EasyController application object; the billing and ad callbacks write
     * purchase and ad flags through this editor and commit at once.
     */
    private SharedPreferences.Editor preferencesEditor;
    private SharedPreferences preferences;
    /**
     * One dialog slot shared by showSetRingDialog and showTimeLimitDialog: each dismisses a
     * showing dialog before storing its own, and the button handlers dismiss whichever dialog the
     * field holds when they are clicked.
     */
    public AlertDialog dialog;
    private BillingManager billingHelper = null;
    /**
     * Holds the single product key AppUtils.brandKey that BillingManager is created with.
     */
    private ArrayList<String> productIds = null;
    private ToastHelper statusNotifier;
    /**
     * Text queued by the billing callbacks; they store it here and send an empty message, and
     * messageHandler shows it as a toast.
     */
    private String pendingMessage;
    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so handleMessage runs on that thread and the toast is shown from there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Nothing is shown until both the text and the ToastHelper exist; statusNotifier
                // is only created at the end of onCreate.
                if (pendingMessage == null || statusNotifier == null) {
                    return;
                }
                if (!TextUtils.isEmpty(pendingMessage)) {
                    statusNotifier.showToast(pendingMessage);
                    // Cleared after showing, so a second message with no new text shows nothing
                    // instead of repeating the toast.
                    pendingMessage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set when the user is sent to the system write-settings screen; onResume uses it to reopen
     * the ringtone dialog on return.
     */
    private boolean waitingWriteSettings = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // When checkServiceAlive returns false, setup stops here, and the list, ads, billing and
        // ringtone helper are never created.
        if (!checkServiceAlive()) {
            return;
        }
        // Both extras are required: musicListType is dereferenced for the title and type without a
        // null check.
        musicListType = (MusicListType) getIntent().getSerializableExtra("music_list_type");
        musicList = (MusicCategory) getIntent().getSerializableExtra("music_list");
        try {
            // Copies the playlist's title into each song's category; any exception here, for
            // example from a missing list, is printed and setup goes on.
            for (MusicItem item : musicList.getMusicList()) {
                item.category = musicList.getInfo().getTitle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        setTitle(musicListType.getTitle());
        ringtoneHelper = new RingtoneHelper(this);
        initialPosition = getIntent().getIntExtra("position", 0);
        // Must run before loadData, because loadPage calls bindHeader, which looks up views inside
        // headerView.
        setupListView();
        listId = musicListType.getType();
        pageIndex = 0;
        loadData();

        // The cast assumes the application class is EasyController.
        preferences = ((EasyController)getApplicationContext()).prefs;
        preferencesEditor = ((EasyController)getApplicationContext()).prefsEditor;
        // The reward manager exists only while featureFiftyEight is false, and the
        // onAdLeftApplication handler checks the same flag before adding gold.
        if (!AppUtils.featureFiftyEight) {
            adRewardManager = com.common.tool.manager.UnlockManager.getInstance(getApplicationContext());
        }
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id_ring));
        // The first ad is requested before the listener is attached; the listener's onAdClosed
        // requests the next one, so showInterstitialAd normally finds a loaded ad after the first
        // close.
        loadInterstitialAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                // Each time the user leaves the app through an ad, one gold is added;
                // featureFiftyNine is set and saved as "adv_success" only on the first such time.
                if (!com.common.AppUtils.featureFiftyEight) {
                    adRewardManager.addGold(1);
                }
                if (!com.common.AppUtils.featureFiftyNine) {
                    com.common.AppUtils.featureFiftyNine = true;
                    preferencesEditor.putBoolean("adv_success", com.common.AppUtils.featureFiftyNine);
                    preferencesEditor.commit();
                }
            }
        });
        facebookAdHelper = new FacebookFullAdManager(this);
        // BillingManager gets the activity as its listener, so its results arrive in initIABCall,
        // queryProductsCall, buyProductCall and destroyOrderCall below.
        productIds = new ArrayList<String>();
        productIds.add(com.common.AppUtils.brandKey);
        billingHelper = new BillingManager(this, productIds);
        statusNotifier = new ToastHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so any later resume does not reopen the dialog. The dialog
        // opens only if write-settings access was granted; otherwise the user has to choose the
        // ringtone action again.
        if(waitingWriteSettings){
            waitingWriteSettings = false;
            if (Build.VERSION.SDK_INT >= 23) {
                if(Settings.System.canWrite(this)){
                    showSetRingDialog(ringName,ringPath);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed so the ad cannot call back into the destroyed activity's
        // onAdClosed and load a new ad.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        if (adRequest != null) {
            adRequest = null;
        }
        try{
            if(facebookAdHelper != null){
                facebookAdHelper.destroy();
                facebookAdHelper = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // After release the field stays null, so a RingtoneWriteThread or RingtoneTypeThread
            // that runs later sees no helper and does nothing.
            if (ringtoneHelper != null) {
                ringtoneHelper.release();
                ringtoneHelper = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        ringtoneHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10001 is handed to the billing helper's result handling; it is skipped if billing was
        // never created.
        if (requestCode == 10001) {
            try {
                if (billingHelper == null || billingHelper.getHelper() == null) {
                    return;
                }
                billingHelper.getHelper().handleActivityResult(requestCode, resultCode, intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(requestCode == 100){
            //取得联系人的result_ok
            if (resultCode == RESULT_OK && intent != null) {
                try {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String contactID = null;
                        String path = null;
                        // The first row of the picked contact gives its _ID, which is paired with
                        // the file path the contact button stored in
                        // WallpaperSettings.ringtonePath.
                        Cursor cursor = managedQuery(uri, null, null, null, null);
                        if (cursor != null && !cursor.isClosed()) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int contactID_idx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                                contactID = cursor.getString(contactID_idx);
                                path = WallpaperSettings.ringtonePath;
                                if(contactID != null && !contactID.isEmpty() && path != null && !path.isEmpty()){
                                    File file = new File(path);
                                    // If the song was already saved at that path, it is applied to
                                    // the contact now. Otherwise it is first downloaded from
                                    // ringPath into that path and applied in the download's
                                    // completion callback. The ad is shown in both cases.
                                    if(file.exists()){
                                        RingtoneSetter.applyRingtone(this, -1, path, path,contactID);
                                        Toast.makeText(this, R.string.legacy_ringtone_added, Toast.LENGTH_SHORT).show();
                                    }else {
                                        downloadRingtone(ringPath,path,contactID);
                                    }
                                    showInterstitialAd();
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void setupListView() {
        // The header is a fixed 150 dp tall and is added as non-selectable, so taps on it do not
        // reach onItemClick.
        headerView = LayoutInflater.from(this).
                inflate(R.layout.activity_online_music_list_header, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(150.0F));
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // The state is set to success right away, because the songs come from the intent rather
        // than from a network load.
        ListViewStateHelper.changeViewState(listView, loadingLayout, loadFailLayout, LoadStateEnum.LOAD_SUCCESS);
    }

    /**
     * Fills the header from musicList: its title, a fixed "recent" label, and the cover loaded by
     * Glide at 120×120 with default_cover as placeholder and error image. When the bitmap is ready
     * it becomes the cover, and BitmapUtils.createBackground makes the header background from the
     * same bitmap. It also logs an EnterType event with the playlist title.
     */
    public void bindHeader() {
        final ImageView headerBg = (ImageView) headerView.findViewById(R.id.iv_header_bg);
        final ImageView cover = (ImageView) headerView.findViewById(R.id.iv_cover);
        TextView title = (TextView) headerView.findViewById(R.id.tv_title);
        TextView updateDate = (TextView) headerView.findViewById(R.id.tv_update_date);
        TextView comment = (TextView) headerView.findViewById(R.id.tv_comment);
        updateDate.setText(getString(R.string.recent));
        title.setText(musicList.getInfo().getTitle());
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("EnterType",musicList.getInfo().getTitle());
            EventTracker.trackEvent("Music", params);
        }catch (Exception e){
            e.printStackTrace();
        }
        String imageUrl = musicList.getInfo().getCoverUrl();
        try {
            Glide.with(this).asBitmap().load(imageUrl).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .override(120, 120))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            cover.setImageBitmap(resource);
                            headerBg.setImageBitmap(BitmapUtils.createBackground(resource));
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
        adapter.setActionListener(this);
    }

    @Override
    public void loadData() {
        // Each call appends the whole intent playlist again through loadPage; onCreate calls it
        // once.
        loadPage(listId, pageIndex);
    }

    /**
     * The whole playlist is shown at once, so reaching the end loads nothing more.
     */
    @Override
    public void onLoad() {
    }

    /**
     * Builds the page from musicList and does not use listId or pageIndex; the adapter's cover URL
     * is set before the songs are appended and the list is refreshed.
     */
    public void loadPage(String listId, int pageIndex) {
        bindHeader();
        try {
            adapter.setCoverUrl(musicList.getInfo().getCoverUrl());
        }catch (Exception e){
            e.printStackTrace();
        }
        musicItems.addAll(musicList.getMusicList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the service the whole list with the tapped position as the start, then logs a
        // ClickType event with the playlist title.
        playList(musicItems, position);
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ClickType",musicList.getInfo().getTitle());
            EventTracker.trackEvent("Music", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void playList(List<MusicItem> items, int position) {
        try {
            // Any failure, such as a missing play service, is printed and playback is skipped.
            getPlayService().play(items, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showItemMenu(int pos) {
        final MusicItem item = musicItems.get(pos);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(musicItems.get(pos).getTitle());
        final String url = FileNameUtils.getMusicDir() + FileNameUtils.getMp3FileName(item.getArtist(), item.getTitle());
        final File file = new File(url);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        downloadSong(item);
                        break;

                    case 1:
                        downloadMusic(item.getFileName(), item.getSongUrl());
                        break;
                    case 2:
                        setAsRingtone(item.getFileName(), item.getSongUrl());
                        break;
                    case 3:
                        showTimeLimitDialog();
                        break;
                }
            }
        };
        builder.setItems(R.array.online_music_dialog, listener);
        DialogUtil.showDialogSafely(this, builder);
    }

    /**
     * Logs the song URL, then asks for storage access; with useHandler true, saveRingtone is
     * posted to the base handler once access is granted. A refusal runs an empty action, so
     * nothing happens.
     */
    public void downloadMusic(String name, final String path) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("downMusic", path);
            EventTracker.trackEvent("Music", params);
        }catch (Exception e){
            e.printStackTrace();
        }
        requestStoragePermission(() -> saveRingtone(name, path), () -> {
        }, () -> {
        }, false, true);
    }
    public void downloadSong(final MusicItem item) {
        // All three callbacks are empty, so this screen gets no feedback on whether the download
        // succeeded.
        DownloadTask downloadTask = new DownloadTask(this, item.getTitle(), item.getSongUrl(), item.getArtist()) {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onExecuteSuccess(Void aVoid) {
            }

            @Override
            public void onExecuteFail(Exception exception) {
            }
        };
        downloadTask.execute();
    }

    /**
     * Stores the song before starting the worker thread, because the thread reads ringName and
     * ringPath from the activity, not from arguments. The ad is shown at once and does not wait
     * for the save.
     */
    public void saveRingtone(String name, String path) {
        this.ringName = name;
        this.ringPath = path;
        new RingtoneWriteThread(this).start();
        showInterstitialAd();
    }
    /**
     * Asks for read and write external storage with the given tip texts. Each outcome runs its
     * Runnable either on a new thread (useHandler false) or posted to the base handler (useHandler
     * true). A null Runnable, or a null handler in handler mode, means that outcome does nothing.
     */
    public void requestStoragePermission(Runnable onGranted, Runnable onDenied, Runnable onRationale, boolean dialog, boolean useHandler) {
        PermissionsUtil.TipInfo config = new PermissionsUtil.TipInfo(getString(R.string.bgj),
                getString(R.string.ard), getString(R.string.my_people_color_cancel), getString(R.string.arm));
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                if (onGranted != null) {
                    if (!useHandler) {
                        Thread thread = new Thread(onGranted);
                        thread.start();
                    } else if (handler != null) {
                        handler.post(onGranted);
                    }
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // grantor reports every refusal here; one the system will not ask again goes on to
                // permissionDeniedForever.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PlaylistActivity.this, permissions[0])) {
                    permissionDeniedForever(permissions);
                    return;
                }
                if (onDenied != null) {
                    if (!useHandler) {
                        Thread thread = new Thread(onDenied);
                        thread.start();
                    } else if (handler != null) {
                        handler.post(onDenied);
                    }
                }
            }

            // Called only from permissionDenied above, when the system will not show the request
            // again; it runs onRationale.
            public void permissionDeniedForever(@NonNull String[] permissions) {
                if (onRationale != null) {
                    if (!useHandler) {
                        Thread thread = new Thread(onRationale);
                        thread.start();
                    } else if (handler != null) {
                        handler.post(onRationale);
                    }
                }
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, dialog, config);
    }

    /**
     * Saves the current song on a background thread. The weak reference lets the activity be
     * collected while the thread waits, and run returns quietly when the activity, helper, name or
     * URL is gone.
     */
    public static class RingtoneWriteThread extends Thread {
        WeakReference<PlaylistActivity> activityRef;

        public RingtoneWriteThread(PlaylistActivity activity) {
            this.activityRef = new WeakReference<PlaylistActivity>(activity);
        }
        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            PlaylistActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            try {
                if (activity.ringtoneHelper != null && activity.ringName != null && activity.ringPath != null) {
                    // Any '#' in the name becomes '_' before the download; for example, "Song #1"
                    // is saved as "Song _1".
                    activity.ringtoneHelper.download(activity.ringName.replace("#", "_"), activity.ringPath, true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the song URL, then asks for storage access and, once granted, posts
     * setRingtoneWithPermission to the base handler.
     */
    public void setAsRingtone(final String name, final String path) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("setMusicRing", path);
            EventTracker.trackEvent("Music", params);
        }catch (Exception e){
            e.printStackTrace();
        }
        requestStoragePermission(() -> setRingtoneWithPermission(name, path), () -> {
        }, () -> {
        }, false, true);
    }
    public void setRingtoneWithPermission(String name, String path) {
        this.ringName = name;
        this.ringPath = path;
        // From API 23, changing system ringtones needs write-settings access, which only the
        // system settings screen can grant. Nothing handles request code 1234 in onActivityResult;
        // the return is caught in onResume through waitingWriteSettings, which reopens this
        // dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                try {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
                    startActivityForResult(intent, 1234);
                    waitingWriteSettings = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        showSetRingDialog(name,path);
    }
    /**
     * Offers alarm, notification, contact, all-ringtone and purchase choices for the stored song.
     * Any dialog already showing is dismissed first, and the new one is shown only while the
     * activity is not finishing. The click listeners are attached after show, which works because
     * they sit on the same inflated view.
     */
    public void showSetRingDialog(final String name, String path) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.set_ring_dialog, null);
        builder.setView(view);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
        view.findViewById(R.id.alarm_bnt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each type button starts a RingtoneTypeThread with a RingtoneManager type,
                // dismisses the dialog and shows an ad; the thread uses ringName and ringPath as
                // they are when it runs.
                RingtoneTypeThread ringtoneTypeThread = new RingtoneTypeThread(PlaylistActivity.this,RingtoneManager.TYPE_ALARM);
                ringtoneTypeThread.start();
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                showInterstitialAd();
            }
        });

        view.findViewById(R.id.notifcation_bnt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                RingtoneTypeThread ringtoneTypeThread = new RingtoneTypeThread(PlaylistActivity.this,RingtoneManager.TYPE_NOTIFICATION);
                ringtoneTypeThread.start();
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                showInterstitialAd();
            }
        });
        View contactView = view.findViewById(R.id.contact_bnt);
        contactView.setVisibility(View.VISIBLE);
        contactView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The target file is storage dir + "/SmartMusic/" + name; for example, a name
                // "song.mp3" gives ".../SmartMusic/song.mp3". It is stored in
                // WallpaperSettings.ringtonePath before the picker opens, and onActivityResult
                // reads it for request 100.
                checkContactPermission(new Runnable() {
                    @Override
                    public void run() {
                        WallpaperSettings.ringtonePath = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/SmartMusic/" + name;
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        try {
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false, true);
                // The dialog closes right after the click, before the permission answer arrives;
                // this path shows its ad from onActivityResult instead.
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        view.findViewById(R.id.all_ring_bnt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                RingtoneTypeThread ringtoneTypeThread = new RingtoneTypeThread(PlaylistActivity.this,RingtoneManager.TYPE_RINGTONE);
                ringtoneTypeThread.start();
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                showInterstitialAd();
            }
        });
        view.findViewById(R.id.time_limit_bnt3).setVisibility(View.VISIBLE);
        view.findViewById(R.id.time_limit_bnt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                showTimeLimitDialog();
            }
        });
    }
    /**
     * Downloads source into the file at target and then applies it as the ringtone of the contact
     * with id ringtoneId. Missing parent folders are created first. Each call uses a new
     * ThinDownloadManager with the default retry policy and high priority. A failed download has
     * an empty handler, so the user sees nothing, and any throwable during setup is printed.
     */
    protected void downloadRingtone(final String source, final String target, String ringtoneId) {
        try {
            Uri uri = Uri.parse(source);
            final Uri targetUri = Uri.parse(target);
            File ringtoneDir = new File(target).getParentFile();
            if (ringtoneDir != null && !ringtoneDir.exists()) {
                ringtoneDir.mkdirs();
            }
            final String downloadId = ringtoneId;
            DownloadRequest request = new DownloadRequest(uri).setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(targetUri).setPriority(DownloadRequest.Priority.HIGH);
            request.setStatusListener(new DownloadStatusListenerV1() {

                @Override
                public void onDownloadComplete(DownloadRequest request) {
                    try {
                        // Applies the ringtone with the same arguments as the already-saved branch
                        // in onActivityResult, so both routes end the same way.
                        RingtoneSetter.applyRingtone(PlaylistActivity.this, -1, target, target, downloadId);
                        Toast.makeText(PlaylistActivity.this, R.string.legacy_ringtone_added, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
                }

                @Override
                public void onProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress) {
                }
            });
            ThinDownloadManager downloadMgr = new ThinDownloadManager();
            downloadMgr.add(request);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Applies the stored song as the ringtone type it was built with. It uses the same
     * weak-reference and null checks as RingtoneWriteThread, so it does nothing once the activity
     * is gone or destroyed.
     */
    public static class RingtoneTypeThread extends Thread{
        /**
         * The constructor always replaces -1 with the type it is given.
         */
        int ringtoneType = -1;

        public RingtoneTypeThread(PlaylistActivity activity, int type) {
            this.activityRef = new WeakReference<PlaylistActivity>(activity);
            ringtoneType = type;
        }

        WeakReference<PlaylistActivity> activityRef;

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            PlaylistActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            try {
                if (activity.ringtoneHelper != null && activity.ringName != null && activity.ringPath != null) {
                    activity.ringtoneHelper.setRingtone(ringtoneType, activity.ringName,activity.ringPath);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the purchase dialog in the shared dialog slot. The text is an HTML list of feature
     * lines, each ending in "^ _ ^", in gray font. Any throwable while building it is printed and
     * no dialog appears.
     */
    public void showTimeLimitDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_time_limit, null);
            builder.setView(view);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = builder.create();
            if (!isFinishing()) {
                dialog.show();
            }
            TextView quicheView = (TextView) view.findViewById(R.id.time_limit_text);
            String desc = "  " + getString(R.string.action_support_the_development);
            String str1 = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.settings_people_stripe);
            String str2 = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.settings_apps_edge);
            String str3 = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.color_title);
            String str4 = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.theme_settings);
            String str5 = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.wallpaper);
            String str6 = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.ringtone_title);
            String dynamicResource = "";
            dynamicResource = "<font color=\"#484848\"> " + desc + "       ^ _ ^<br/> "
                    + str1 + "       ^ _ ^<br/> "
                    + str2 + "       ^ _ ^<br/> "
                    + str3 + "       ^ _ ^<br/> "
                    + str4 + "       ^ _ ^<br/> "
                    + str5 + "       ^ _ ^<br/> "
                    + str6 + "       ^ _ ^<br/>"
                    + "   Remove Advert        ^ _ ^" + "</font>";
            quicheView.setText(Html.fromHtml(dynamicResource));
            TextView approveView = (TextView) view.findViewById(R.id.time_limit_bnt);
            // The buy button logs a click, clears featureSixtyFive and starts billing with
            // R.string.key. queryProductsCall is the only place that sets featureSixtyFive back to
            // true.
            approveView.setOnClickListener((View approveV) -> {

                try {
                    EventTracker.trackEvent("Advance", "click", "PlaylistActivity");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    AppUtils.featureSixtyFive = false;
                    billingHelper.initBilling(getString(R.string.key));
                    onPurchased();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Empty hook called after billing starts and when the product turns out to be owned;
     * subclasses can override it to unlock features.
     */
    public void onPurchased() {
    }

    /**
     * Returns false when billing was not created or the check throws, so callers treat an unknown
     * state as not purchased.
     */
    public boolean hasProduct(String id) {
        try {
            if (billingHelper != null) {
                return billingHelper.isPurchased(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public void initIABCall(boolean result) {
        // Billing setup failure queues a "install and open Google Play" toast; success does
        // nothing here.
        if(!result){
            pendingMessage = "" + "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network " + ", " + " " + "^ _ ^";
            Message message = Message.obtain();
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void queryProductsCall(boolean result, String id) {
        try {
            // Trace on success: featureSixtyFive becomes true, featureFiftyEight becomes whether
            // brandKey is owned, and that is saved as "have_buy_static". Since featureSixtyFive
            // was just set, the branch below depends only on isSetupDone: if setup is done and the
            // product is not owned, a purchase of brandKey starts.
            if (result) {
                com.common.AppUtils.featureSixtyFive = true;
                com.common.AppUtils.featureFiftyEight = hasProduct(com.common.AppUtils.brandKey);
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
                if (com.common.AppUtils.featureFiftyEight) {
                    onPurchased();
                }
                if (billingHelper != null) {
                    if (!billingHelper.isSetupDone() || !com.common.AppUtils.featureSixtyFive) {
                        pendingMessage = "" + "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network" + ", " + "^ _ ^";
                        Message message = Message.obtain();
                        messageHandler.sendMessage(message);
                    } else {
                        if (!hasProduct(com.common.AppUtils.brandKey)) {
                            billingHelper.purchaseProduct(com.common.AppUtils.brandKey);
                        }
                    }
                } else {
                    pendingMessage = "" + "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network " + ", " + " " + "^ _ ^";
                    Message message = Message.obtain();
                    messageHandler.sendMessage(message);
                }
            } else {
                // A failed query, like an exception below, leaves featureSixtyFive false, so the
                // next buy-button press starts billing again.
                com.common.AppUtils.featureSixtyFive = false;
                pendingMessage = "" + "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network " + ", " + " " + "^ _ ^";
                Message message = Message.obtain();
                messageHandler.sendMessage(message);
            }
        }catch (Exception e){
            e.printStackTrace();
            com.common.AppUtils.featureSixtyFive = false;
        }
    }

    @Override
    public void buyProductCall(boolean result, String id) {
        try {
            // The result is saved as "have_buy_static" and shown as a success or failure toast;
            // only a success is logged to analytics.
            if (result) {
                com.common.AppUtils.featureFiftyEight = true;
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
                pendingMessage = "" + "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + " " + " " + ", " + " " + "^ _ ^";
                Message message = Message.obtain();
                messageHandler.sendMessage(message);
                try {
                    EventTracker.trackEvent("Advance", "success", "PlaylistActivity ");
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                com.common.AppUtils.featureFiftyEight = false;
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
                pendingMessage = "" + "<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + " " + " " + ", " + " " + "^ _ ^";
                Message message = Message.obtain();
                messageHandler.sendMessage(message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void destroyOrderCall(boolean result, String id) {
        // A successful order removal clears the bought flag. The editor is checked for null
        // because it is set partway through onCreate.
        if (result) {
            com.common.AppUtils.featureFiftyEight = false;
            if (preferencesEditor != null) {
                preferencesEditor.putBoolean("have_buy_static", com.common.AppUtils.featureFiftyEight);
                preferencesEditor.commit();
            }
        }
    }

    /**
     * Three cases: permission already held runs onGranted at once on the calling thread. A
     * permanently refused permission shows a rationale whose positive button opens the app
     * settings. Otherwise requestContactPermission asks for it.
     */
    public void checkContactPermission(Runnable onGranted, boolean dialog, boolean useHandler) {
        if (!PermissionsUtil.hasPermission(this, new String[]{Manifest.permission.READ_CONTACTS})) {
            if (contactPermissionDenied) {
                String title = getString(R.string.settings_my_people_desc);
                showPermissionRationale(title, new Runnable() {
                    @Override
                    public void run() {
                        PermissionsUtil.gotoSetting(PlaylistActivity.this);
                    }
                });
            } else {
                requestContactPermission(onGranted);
            }
        } else {
            onGranted.run();
        }
    }
    public void requestContactPermission(@NonNull Runnable onGranted) {
        if (!PermissionsUtil.hasPermission(this, new String[]{Manifest.permission.READ_CONTACTS})) {
            // When the system advises a rationale, it is shown first and the request is sent only
            // if the user presses the positive button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                String title = getString(R.string.settings_my_people_desc);
                showPermissionRationale(title, new Runnable() {
                    @Override
                    public void run() {
                        requestContactsAccess(onGranted, false, true);
                    }
                });
            } else {
                requestContactsAccess(onGranted, false, true);
            }
        } else {
            onGranted.run();
        }
    }

    /**
     * Requests READ_CONTACTS and WRITE_CONTACTS only when BaseActivity.USE_AND_PERMISSION is false;
     * otherwise nothing happens. A denial only logs a stack trace.
     */
    public void requestContactsAccess(Runnable onGranted, boolean dialog, boolean useHandler) {
        if (!BaseActivity.USE_AND_PERMISSION) {
            PermissionsUtil.TipInfo config = new PermissionsUtil.TipInfo(getString(R.string.bgj),
                    getString(R.string.ard), getString(R.string.my_people_color_cancel), getString(R.string.arm));
            // A grant dispatches onGranted with the same thread-or-handler rule as
            // requestStoragePermission.
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (onGranted != null) {
                        if (!useHandler) {
                            Thread thread = new Thread(onGranted);
                            thread.start();
                        } else if (handler != null) {
                            handler.post(onGranted);
                        }
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // grantor reports every refusal here; one the system will not ask again goes on to
                    // permissionDeniedForever.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PlaylistActivity.this, permissions[0])) {
                        permissionDeniedForever(permissions);
                        return;
                    }
                    ThrowableExtension.printStackTrace(new Exception());
                }

                public void permissionDeniedForever(@NonNull String[] permissions) {
                    // Makes the next checkContactPermission call show the settings rationale
                    // instead of requesting again.
                    contactPermissionDenied = true;
                }
            }, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, dialog, config);
        }
    }

    /**
     * Builds a contact-permission dialog whose negative button only dismisses and whose positive
     * button runs onPositive. It is not shown while the activity is finishing.
     */
    public void showPermissionRationale(String rationale, Runnable onPositive) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(
                getString(R.string.sview_led_cover_select_contact) + " " + getString(R.string.permissions_title));
        builder.setMessage(rationale);
        builder.setNegativeButton(getString(R.string.off), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                if (di != null) {
                    di.dismiss();
                }
            }
        });
        builder.setPositiveButton(getString(R.string.on), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                onPositive.run();
            }
        });
        if (!isFinishing()) {
            builder.show();
        }
    }

    public void showInterstitialAd() {
        try {
            // The Facebook full-screen ad is tried first; AdMob is used only when that reports
            // false, and only if an ad has finished loading, so often no ad appears.
            if (facebookAdHelper.tryShowFullAd()) {
                //do nothing
            } else {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    try {
                        EventTracker.trackEvent("FullAdvert", "show", "PlaylistActivity");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh request each time and keeps it in adRequest, which onDestroy clears; an
     * exception, such as a null interstitialAd after onDestroy, is printed.
     */
    public void loadInterstitialAd() {
        try {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
