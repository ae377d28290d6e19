package com.smart.my3dlauncher6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.tool.music.utils.annotation.ViewId;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.util.Calendar;

public class SplashMainActivity2 extends Activity {

    /**
     * Annotated for injection, yet onCreate assigns the field directly with findViewById.
     */
    @ViewId(R.id.tv_copyright)
    private TextView copyrightView;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.i("jyl0926","SplashMainActivity2 onCreate");
        setContentView(R.layout.activity_splash_main);
        copyrightView = (TextView) findViewById(R.id.tv_copyright);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        copyrightView.setText(getString(R.string.copyright, currentYear));

    }

    /**
     * Finishing the stored main activity first means the new MainActivity started by the delayed
     * launch does not sit on top of an old instance.
     */
    public void navigateToMain() {
        if (WallpaperHelper.mainActivity!=null) WallpaperHelper.mainActivity.finish();
        // The delayed launch keeps a reference to this activity until it runs or onDestroy removes
        // it.
        handler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }, 200);
    }

    /**
     * 禁用返回键
     *
     * @param keyCode 按键
     * @param event   事件
     * @return 是否禁止
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key by returning true; every other key returns false and bypasses
        // super.onKeyDown.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so returning to this screen triggers another delayed launch.
        navigateToMain();
        Log.i("jyl0926","SplashMainActivity2 onResume");
    }

    @Override
    protected void onDestroy() {
        Log.i("jyl0926","SplashMainActivity2 onDestroy");
        // Removes the queued launch so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("jyl0926","SplashMainActivity2 onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("jyl0926","SplashMainActivity2 onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("jyl0926","SplashMainActivity2 onStop");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
