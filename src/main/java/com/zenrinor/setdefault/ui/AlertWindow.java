/*
 * Adds views as overlay windows and shows custom-view toasts. The public alertWindow methods build
 * layout params from a shared base, either sized or placed by a rectangle, and hand them to
 * showWindow. removeWindow takes the view away again. Failures from the window manager are logged,
 * not thrown.
 */
package com.zenrinor.setdefault.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

public class AlertWindow {

	public final static void alertWindow(WindowManager wm, View view, int width, int height) {
		showWindow(wm, view, getLayoutParams(view.getContext(), width, height));
	}

	public final static void alertWindow(WindowManager wm, View view, Rect damageRECT) {
		showWindow(wm, view, getLayoutParams(view.getContext(), damageRECT));
	}

    @SuppressLint("InlinedApi")
    private final static WindowManager.LayoutParams getLayoutParams(Context context) {

		LayoutParams params = new LayoutParams();

		params.format           = PixelFormat.RGBA_8888;
		params.flags            = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE    |
			                      WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE    |
			                      WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  |
			                      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON   |
			                      WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.type             = WindowManager.LayoutParams.TYPE_TOAST;
		params.screenOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		params.gravity          = Gravity.LEFT | Gravity.TOP;
		
		return params;
	}

    @SuppressLint("InlinedApi")
    private final static WindowManager.LayoutParams getLayoutParams(Context context, int width, int height) {

		LayoutParams params = getLayoutParams(context);

		params.width  = width;
		params.height = height;
		// The base always sets FLAG_LAYOUT_IN_SCREEN, so XOR clears it for sized windows.
		params.flags ^= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		return params;
	}

    @SuppressLint("InlinedApi")
    private final static WindowManager.LayoutParams getLayoutParams(Context context, Rect damageRECT) {

		LayoutParams params = getLayoutParams(context);

		// Places the window over the rectangle; Rect(10, 20, 110, 70) gives x 10, y 20, width 100
		// and height 50.
		params.x      = damageRECT.left;
		params.y      = damageRECT.top;
		params.width  = damageRECT.width();
		params.height = damageRECT.height();

		return params;
	}

    public final static void removeWindow(WindowManager wm, View view) {

		// A null view is ignored; a view not attached to this window manager makes removeView
		// throw, and that is logged.
		if (view != null) {
			try {
				wm.removeView(view);
			} catch (Exception e) {
		        Log.e(AlertWindow.class.getSimpleName(), e.toString());
			}
		}
	}

	private final static void showWindow(WindowManager wm, View view, WindowManager.LayoutParams params) {
		try {
			wm.addView(view, params);
		} catch (Exception e) {
	        Log.e(AlertWindow.class.getSimpleName(), e.toString());
		}
	}

	@SuppressWarnings("deprecation")
	public static final void alertToastDialog(Context context, View view) {

		// The toast shows the given view at the top-left for Toast.LENGTH_LONG.
		Toast toast = new Toast(context.getApplicationContext());
		
		toast.setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
}
