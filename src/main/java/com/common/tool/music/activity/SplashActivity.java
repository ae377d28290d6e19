/*
 * Gets the play service, either already shared through MusicPlayerManager or by starting and
 * binding it, then runs the storage permission request against it. If permission is granted, it
 * waits for the service's callback before moving on. If it is denied, the playlist is reset and
 * the screen moves on at once. startMusic forwards the extras and finishes, and onDestroy unbinds
 * only if this screen did the binding.
 */
package com.common.tool.music.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.service.PlayService;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

/**
 * Entry of the music feature: starts and binds the play service, asks for the storage permission
 * (to read the device's songs), waits until the songs are loaded, then opens MusicActivity with
 * the extras it was given.
 */
public class SplashActivity extends AppCompatActivity {
    private ServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MusicPlayerManager.getPlayService() != null) {
            requestStorageThenStart(MusicPlayerManager.getPlayService());
            return;
        }
        // The service is started as well as bound, so it keeps running after this screen unbinds
        // in onDestroy.
        startService(new Intent(this, PlayService.class));
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                PlayService playService = ((PlayService.PlayServiceBinder) service).getService();
                // Published first so BaseMusicActivity's check passes once MusicActivity opens.
                MusicPlayerManager.setPlayService(playService);
                requestStorageThenStart(playService);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(new Intent(this, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void requestStorageThenStart(final PlayService playService) {
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The next screen opens only when the service runs this callback, not right away.
                playService.registerCallback(param -> startMusic());
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // Without storage access, the playlist is reset and the music screen opens
                // straight away.
                playService.resetPlaylist();
                startMusic();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startMusic() {
        // Also blocks a second hand-off if the callback runs again after finish().
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MusicActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
