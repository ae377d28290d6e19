/*
 * Listens for the system's close-system-dialogs broadcast and, when its "reason" extra is
 * "homekey", "recentapps" or "assist", runs the same reset on the static state in WallpaperHelper.
 * It sets isInitialized. Only in portrait while defaultWallpaperMode equals pageStyle or
 * pageStyleAlt, it also switches the mode back to wallpaperMode, refreshes homeView and resets
 * noIconId and isFirstRun. Any other broadcast or reason, including a missing one, returns without
 * change.
 */
package com.smart.my3dlauncher6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

public class SystemDialogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String actionStr = intent.getAction();
		if (actionStr == null) {
			return;
		}
		if (actionStr.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra("reason");
			if (reason == null) {
				return;
			}
			if ("homekey".equals(reason)) {
				try {
					WallpaperHelper.isInitialized = true;
					// In landscape, or with any mode other than the two page styles, only
					// isInitialized is set.
					if (!WallpaperHelper.isLandscape && (WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyle || WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyleAlt)) {
						WallpaperHelper.isPressed = true;
						WallpaperHelper.defaultWallpaperMode = WallpaperHelper.wallpaperMode;
						// refresh runs after the mode is reassigned, so the view redraws with
						// wallpaperMode. A null homeView throws here and is caught below, which
						// leaves noIconId and isFirstRun unchanged.
						WallpaperHelper.homeView.refresh();
						WallpaperHelper.noIconId = 0;
						WallpaperHelper.isFirstRun = true;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else if ("recentapps".equals(reason)) {
				try {
					WallpaperHelper.isInitialized = true;
					if (!WallpaperHelper.isLandscape && (WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyle || WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyleAlt)) {
						WallpaperHelper.isPressed = true;
						WallpaperHelper.defaultWallpaperMode = WallpaperHelper.wallpaperMode;
						WallpaperHelper.homeView.refresh();
						WallpaperHelper.noIconId = 0;
						WallpaperHelper.isFirstRun = true;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else if (!"lock".equals(reason) && "assist".equals(reason)) {
				try {
					WallpaperHelper.isInitialized = true;
					if (!WallpaperHelper.isLandscape && (WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyle || WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyleAlt)) {
						WallpaperHelper.isPressed = true;
						WallpaperHelper.defaultWallpaperMode = WallpaperHelper.wallpaperMode;
						WallpaperHelper.homeView.refresh();
						WallpaperHelper.noIconId = 0;
						WallpaperHelper.isFirstRun = true;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	}

}
