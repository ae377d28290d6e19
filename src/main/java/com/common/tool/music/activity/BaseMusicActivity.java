/*
 * Both setContentView overloads bind the annotated view fields against the decor view. They call
 * the setListener hook only when the shared play service exists, so subclasses can use their bound
 * fields there. checkServiceAlive is the single gate for the service and can be called again by
 * subclasses.
 */
package com.common.tool.music.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.utils.ViewBinder;

/**
 * Base of the music screens: binds the @ViewId fields when the content is set, then calls
 * setListener(); gives access to the play service.
 */
public abstract class BaseMusicActivity extends AppCompatActivity {
    /**
     * Handler on the main thread for subclasses to post UI work.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    private void bindViews() {
        ViewBinder.bind(this, getWindow().getDecorView());
        if (checkServiceAlive()) {
            setListener();
        }
    }

    /**
     * Without a running play service the screen cannot work: the music splash starts the service
     * (and then the music screen) and this screen closes.
     */
    protected boolean checkServiceAlive() {
        if (MusicPlayerManager.getPlayService() != null) {
            return true;
        }
        // The isFinishing guard means a second call, such as after setContentView and again in a
        // subclass's onCreate, launches the splash only once.
        if (!isFinishing()) {
            Intent intent = new Intent(this, SplashActivity.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        }
        return false;
    }

    public PlayService getPlayService() {
        return MusicPlayerManager.getPlayService();
    }

    protected void setListener() {
    }

    protected void loadData() {
    }
}
