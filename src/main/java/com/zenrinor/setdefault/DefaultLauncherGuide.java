package com.zenrinor.setdefault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class DefaultLauncherGuide extends Activity implements View.OnClickListener {

    /**
     * Static handle so clear() can close a guide opened from elsewhere. onDestroy resets it so a
     * finished activity is not kept alive.
     */
    private static DefaultLauncherGuide mInstance = null;

    public static void clear() {
        if (mInstance != null) {
            mInstance.finish();
            mInstance = null;
        }
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, DefaultLauncherGuide.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started through the application context, so FLAG_ACTIVITY_NEW_TASK is required for a
        // non-Activity caller.
        ctx.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go) {
            // Hands off to the resolver flow and closes the guide so it does not stay under the
            // chooser.
            DefaultLauncherResolver.start(this);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;

        setContentView(R.layout.setdefault_guide_layout);
        findViewById(R.id.btn_go).setOnClickListener(this);

        ImageView title = (ImageView) findViewById(R.id.set_default_head);

        // Decodes the header image sampled to its display size, 119.7x140 dp. At density 2.0 that
        // is 239x280 px, cast truncates.
        Bitmap b = SetDefaultBitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.set_default_head, (int) (119.7 * getResources().getDisplayMetrics().density), (int) (140 * getResources().getDisplayMetrics().density));
        title.setImageBitmap(b);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

}
