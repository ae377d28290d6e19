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

public class SplashMainActivity extends Activity {

    /**
     * The annotation is present, but onCreate also assigns the field itself with findViewById.
     */
    @ViewId(R.id.tv_copyright)
    private TextView copyrightView;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.i("jyl0926","SplashMainActivity onCreate");
        setContentView(R.layout.activity_splash_main);
        copyrightView = (TextView) findViewById(R.id.tv_copyright);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        copyrightView.setText(getString(R.string.copyright, currentYear));

    }

    public void navigateToMain() {
        if (WallpaperHelper.mainActivity!=null) WallpaperHelper.mainActivity.finish();
        // The posted launch holds this activity; onDestroy removes it if the delay has not
        // elapsed.
        handler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }, 300);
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
        // Returns true only for back, consuming it. Other keys return false without reaching
        // super.onKeyDown.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen schedules another launch of
        // MainActivity.
        navigateToMain();
        Log.i("jyl0926","SplashMainActivity onResume");
    }

    @Override
    protected void onDestroy() {
        Log.i("jyl0926","SplashMainActivity onDestroy");
        // Clears the pending delayed launch so MainActivity is not started from a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("jyl0926","SplashMainActivity onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("jyl0926","SplashMainActivity onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("jyl0926","SplashMainActivity onStop");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
