/*
 * Builds the app lists from the launcher activities. Each activity becomes an AppInfo keyed
 * "label:package" in allApp and takes a drawable id from iconMap by its "package:class" key unless
 * iconType is 2. Two fixed entries for this app's clean and theme screens go into
 * app_with_drawable. Then every allApp entry is copied into app_with_drawable or app_no_drawable
 * depending on whether drawableId is -1. The two split maps are only added to, so entries from
 * earlier calls remain.
 */
package com.common.data.app;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.common.AppUtils;
import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

@TargetApi(9)
public class ShortcutLoader {


	/**
	 * Removes the first element of duplicate with an equal class name and reports whether one was
	 * found; the break right after remove keeps the for-each from throwing
	 * ConcurrentModificationException.
	 */
	public static boolean removeDuplicate(AppInfo appInfo, ArrayList<AppInfo> duplicate) {
		boolean needRemove = false;
		for(AppInfo d : duplicate) {
			if( d.getClassName().equals(appInfo.getClassName()) ) {
				needRemove = true;
				duplicate.remove(d);
				break;
			}
		}
		return needRemove;
	}

	public static void loadShortcuts(final Context context, ConcurrentSkipListMap<String, AppInfo> allApp,
									 ConcurrentSkipListMap<String, Integer> iconMap, ConcurrentSkipListMap<String, AppInfo> app_with_drawable,
									 ConcurrentSkipListMap<String, AppInfo> app_no_drawable)
	{
        // iconMap, app_with_drawable and app_no_drawable are not checked and must be non-null.
        if( null == context || null == allApp ) return;

		ArrayList<AppInfo> duplicate = new ArrayList<AppInfo>();
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfoList = null;
		// When the query throws, the list stays null, so the loop below throws inside the outer
		// try and allApp is left unchanged, while the fixed entries are still added.
		try {
			resolveInfoList = packageManager.queryIntentActivities(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (ResolveInfo resolveInfo : resolveInfoList) {
				try {
					final ActivityInfo activityInfo = resolveInfo.activityInfo;
					AppInfo appInfo = new AppInfo();
					appInfo.setPackageName(activityInfo.packageName);
					appInfo.setComponentName(new ComponentName(activityInfo.packageName, activityInfo.name));
					appInfo.setClassName(appInfo.getComponentName().getClassName());
					// This is the package's own launch intent, which may start a different
					// activity than the one described here.
					appInfo.setIntent(packageManager.getLaunchIntentForPackage(activityInfo.packageName));
					Integer iconId = iconMap.get(appInfo.getPackageName() + ":" + appInfo.getClassName());
					// -1 marks "no custom icon", both for iconType 2 and for keys missing from
					// iconMap or mapped to -1.
					if(AppUtils.iconType != 2 && iconId != null && iconId != -1) {
						appInfo.drawableId = iconId;
					}else {
						appInfo.drawableId = -1;
					}
					appInfo.setAppName(activityInfo.loadLabel(packageManager).toString());
					// Keying by label and package collapses activities of one package that share a
					// label; the first one seen is kept because put runs only for absent keys.
					String key = appInfo.getAppName() + ":" + appInfo.getPackageName();
					if( appInfo.getPackageName().equals("com.sec.android.app.easylauncher") ){
						continue;
					}

					boolean needRemove = removeDuplicate(appInfo, duplicate);
					if( !allApp.containsKey(key) ) {
						if( !needRemove ) allApp.put(key, appInfo);
						continue;
					}

					// An existing key is removed only when a duplicate class name was found;
					// otherwise the earlier entry stays as it is.
					if( needRemove ) allApp.remove(key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			/**
			 * add clean app into app list
			 */
			AppInfo cleanInfo = new AppInfo();
			cleanInfo.setPackageName(context.getPackageName());
			cleanInfo.setClassName("com.common.tool.clean.CleanActivity");
			cleanInfo.setAppName(context.getString(R.string.notify_action_clean));
			cleanInfo.drawableId = R.drawable.clean_icon;
			// Fixed keys, so repeated calls overwrite these two entries instead of adding more.
			app_with_drawable.put("Clean:com.common.tool.clean.CleanActivity", cleanInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			/**
			 * add theme settings into app list
			 */
			AppInfo themeInfo = new AppInfo();
			themeInfo.setPackageName(context.getPackageName());
			themeInfo.setClassName("com.common.tool.wallpaper.NavigationDrawerMain");
			themeInfo.setAppName(context.getString(R.string.theme_settings));
			themeInfo.drawableId = R.drawable.launcher_theme_ic_app_swap_wallpaper;
			app_with_drawable.put("Themes:com.common.tool.wallpaper.NavigationDrawerMain", themeInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both loops read the same entry set, so every allApp entry lands in exactly one of the
		// two maps.
		Set<Map.Entry<String, AppInfo>> appSet = allApp.entrySet();
		for( Map.Entry<String, AppInfo> app : appSet ) {
			String key = app.getKey();
			AppInfo value = app.getValue();
			if( value.drawableId != -1 )
				app_with_drawable.put(key, value);
		}

		for( Map.Entry<String, AppInfo> app : appSet ) {
			String key = app.getKey();
			AppInfo value = app.getValue();
			if( value.drawableId == -1 )
				app_no_drawable.put(key, value);
		}
	}
}
