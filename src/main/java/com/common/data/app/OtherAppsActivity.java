/*
 * Shows apps and contacts from EasyController in a list so the user can pick one for a launcher
 * slot. The caller passes that slot as the "EditPosition" extra. Tapping a row saves the chosen
 * entry to the favorites table at that position on EasyController.appsScreenPosition and asks the
 * application to reload its layout. It then returns RESULT_OK with the same position. A receiver
 * registered for EasyController.updateListAction refills the lists in place while the screen is
 * open.
 */
package com.common.data.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.tool.manager.UnlockManager;
import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.loader.SkinManager;

public class OtherAppsActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	List<AppInfo> primaryApps, secondaryApps, tertiaryApps;
	private View statusBar;
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	UnlockManager toolManager;

	/**
	 * The adapter reads the activity's list fields on every call, so changing those lists and
	 * calling notifyDataSetChanged is enough to refresh rows.
	 */
	final BaseAdapter adapter = new BaseAdapter() {

		@Override
		public Object getItem(int position) {
			return getAppInfo(position);
		}

		@Override
		public int getCount() {
			// Rows are resolved from secondaryApps then tertiaryApps, so they give the row count.
			return secondaryApps.size() + tertiaryApps.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Maps a flat row index onto the two lists. With 3 secondary and 2 tertiary entries, index
		// 4 gives tertiaryApps index 1, and index 5 gives null.
		public AppInfo getAppInfo(int position) {
			if (position < secondaryApps.size()) {
				return secondaryApps.get(position);
			} else if (position - secondaryApps.size() < tertiaryApps.size()) {
				return tertiaryApps.get(position - secondaryApps.size());
			}

			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for each call; convertView is not reused.
			LinearLayout root = (LinearLayout) LinearLayout.inflate(getBaseContext(),
					R.layout.hide_listitem2, null);
			ImageView logo = (ImageView) root.findViewById(R.id.group_logo_hide);
			TextView title = (TextView) root.findViewById(R.id.group_title_hide);
			CheckBox chk = (CheckBox) root.findViewById(R.id.group_state_checkbox);
            RelativeLayout layout=(RelativeLayout)root.findViewById(R.id.group_layout_1122);
			AppInfo appInfo = getAppInfo(position);

			if (appInfo == null) {
				return root;
			}

			// When iconType is 2 or the entry has no drawable id, the icon comes from the package
			// manager. Otherwise the skin manager supplies the themed drawable, and if that lookup
			// throws, the plain resource id is used.
			if (AppUtils.iconType == 2 || appInfo.drawableId == -1) {
				Drawable drawable = appInfo.loadIcon2();
				logo.setImageDrawable(drawable);
			} else {
				try {
					logo.setImageDrawable(SkinManager.getInstance().getDrawable(appInfo.drawableId));
				} catch (Exception e) {
					e.printStackTrace();
					logo.setImageResource(appInfo.drawableId);
				}
			}

			title.setText(appInfo.getAppName());

			chk.setVisibility(View.GONE);
			layout.setOnClickListener(new ItemClickListener(position));
			return root;
		}

		class ItemClickListener implements View.OnClickListener {
			private int position;
			public ItemClickListener(int position) {
				this.position=position;
			}

			@Override
			public void onClick(View v) {
				// -1 means the activity was started without a target slot, so the tap is ignored
				// and the activity stays open.
				int pos  = getIntent().getIntExtra("EditPosition" ,-1);
				if (pos == -1) return;

				AppInfo info = getAppInfo(position);
				if (info == null) {
					return;
				}

				// The chosen entry's position is set to the target slot before saving, and
				// saveAppInfo also sets its screen. The layout reload runs after the database
				// write so the reload can read the new row.
				info.setPosition(pos);
				saveAppInfo(info);

				EasyController appState = (EasyController) getApplication();
				appState.reloadLayout(true);

				Intent intent = new Intent();
					intent.putExtra("EditPosition" ,pos);

				setResult(RESULT_OK ,intent);
				finish();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		EasyController appState = (EasyController) getApplicationContext();
		// Apps are reloaded only when no refresh is already running; the lists below copy whatever
		// maps EasyController holds at this point.
		if (!appState.isRefreshing()) {
			appState.reloadApps();
		}
		primaryApps = new ArrayList<AppInfo>(((EasyController) getApplicationContext()).appItems.values());
		secondaryApps = new ArrayList<AppInfo>(((EasyController) getApplicationContext()).centreAppItems.values());
		tertiaryApps = new ArrayList<AppInfo>(((EasyController) getApplicationContext()).contactItems.values());

		// From API 19 to 22 the status and navigation bars are made translucent. From API 23 the
		// translucent flags are cleared and the content is laid out behind transparent bars
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				View decor = window.getDecorView();
				decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0x00000000);
				window.setNavigationBarColor(0x00000000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setContentView(R.layout.other_app_list);
		LinearLayout settingsListHide  = (LinearLayout) findViewById(R.id.settingListHide);
		if (AppUtils.hasNavigationBar) {
			LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) settingsListHide.getLayoutParams();
			// realScreenHeight minus the screen height becomes the bottom margin; with realScreenHeight 1920 and a
			// 1800 pixel screen the margin is 120, and it is negative when realScreenHeight is smaller.
			int bottomMargin = AppUtils.realScreenHeight - getResources().getDisplayMetrics().heightPixels;
			parames.bottomMargin = bottomMargin;
			settingsListHide.setLayoutParams(parames);
		}
		statusBar = findViewById(R.id.status_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBar.setVisibility(View.VISIBLE);
		}
		ListView listView = (ListView) findViewById(R.id.list_hide);
		listView.setAdapter(adapter);

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
        filter.addAction(EasyController.updateListAction);
        // Registered here and unregistered in onDestroy; only this app sends the action.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }

		sharedPrefs = ((EasyController)getApplicationContext()).prefs;
		prefsEditor =((EasyController)getApplicationContext()).prefsEditor;

		// The UnlockManager instance is fetched only when featureFiftyEight is off, so toolManager
		// stays null otherwise.
		if (!AppUtils.featureFiftyEight) {
			toolManager = UnlockManager.getInstance(getApplicationContext());
		}
	}

	BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EasyController appState = (EasyController) context.getApplicationContext();

			if (adapter != null) {
				if (primaryApps == null) {
					primaryApps = new ArrayList<AppInfo>(appState.appItems.values());
				}
				// Each list is cleared and refilled in place rather than replaced, keeping the
				// objects the adapter reads, and a list that is still null is created first.
				primaryApps.clear();
				primaryApps.addAll(appState.appItems.values());

				if (secondaryApps == null) {
					secondaryApps = new ArrayList<AppInfo>(appState.centreAppItems.values());
				}
				secondaryApps.clear();
				secondaryApps.addAll(appState.centreAppItems.values());

				if (tertiaryApps == null) {
					tertiaryApps = new ArrayList<AppInfo>(appState.contactItems.values());
				}
				tertiaryApps.clear();
				tertiaryApps.addAll(appState.contactItems.values());

				adapter.notifyDataSetChanged();
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, so it does not stay registered after
		// the activity is destroyed.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	private void saveAppInfo(AppInfo mAppInfo){
		FavoritesProvider mFavoritesProvider = new FavoritesProvider(EasyController.getInstance());
		// The entry's screen is replaced with appsScreenPosition, so the favorites row written is
		// keyed by (appsScreenPosition, chosen position). A new provider is opened on the
		// application instance for this one save and closed right after.
		mAppInfo.setScreen(EasyController.appsScreenPosition);
		mFavoritesProvider.saveFavorite(mAppInfo);
		if(mFavoritesProvider != null) mFavoritesProvider.close();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}
}
