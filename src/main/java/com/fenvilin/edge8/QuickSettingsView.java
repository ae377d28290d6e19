/*
 * Shows a grid of ten quick-setting tiles and keeps each tile's icon in step with the system:
 * Bluetooth, Wi-Fi, auto-rotation, auto-brightness, master sync, ringer mode, home, torch, screen
 * capture and screen lock. refresh() must run once before use. It reads the starting states,
 * registers broadcast receivers and settings observers, inflates the grid and installs the tap
 * handler. A tap flips the cached flag, redraws the icon at once and sets a pending mark before
 * asking the system for the change. The matching receiver or observer clears that mark if the
 * reported state is the one expected; otherwise it adopts the new state and rebuilds the grid
 * through the adapter. onDetachedFromWindow() undoes the registrations and frees the camera.
 */
package com.fenvilin.edge8;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.settings.RootShell;

/**
 * Extends LinearLayout so refresh() can add the inflated toggle layout as a child; the grid and
 * every tile image live inside that child.
 */
@SuppressWarnings("deprecation")
public class QuickSettingsView extends LinearLayout {

	/**
	 * Same object getContext() returns; it is used for settings reads and writes and for the home,
	 * torch and lock taps.
	 */
	private Context context;
	public String serviceName = "Service";
	public int defValue = 0;
	public Intent intent = null;
	public int requestCode = 521;
	/**
	 * Set through setActivity(); only the screen-capture tap reads it, as the Toast context.
	 */
	public MainActivity act = null;
	/**
	 * Tile images bound by the adapter's getView() and again on each tap, so the update methods
	 * can repaint a tile without looking it up; each stays null until the grid first draws that
	 * tile.
	 */
	protected ImageView bluetoothImage = null;
	protected ImageView wifiImage = null;
	protected ImageView flashlightImage = null;
	protected ImageView rotationImage = null;
	protected ImageView ringerImage = null;
	protected ImageView brightnessImage = null;
	protected ImageView syncImage = null;
	protected ImageView lockImage = null;
	protected ImageView captureImage = null;
	protected ImageView home = null;
	/**
	 * System handles obtained in refresh(); they stay null if that step throws, and every later
	 * use sits inside a try block.
	 */
	protected BluetoothAdapter bluetoothAdapter = null;
	protected WifiManager wifiManager = null;
	protected AudioManager audioManager = null;
	/**
	 * Created on the first lock tap and reused for later ones.
	 */
	RootShell gLauncherController;
	/**
	 * One label per tile in grid order. Its length sets the adapter's count, so the click switch,
	 * the getView() switch and AppUtils.toggleIcons[position][state] must all use these same
	 * positions.
	 */
	int[] title = { R.string.quick_settings_bluetooth_label,
			R.string.quick_settings_wifi_label,
			R.string.quick_settings_rotation_unlocked_label,
			R.string.quick_settings_brightness_label,
			R.string.quick_settings_sync_text,
			R.string.quick_settings_silent_mode_sound, R.string.home_settings,
			R.string.quick_settings_torch_label,
			R.string.quick_settings_screen_capture_label,
			R.string.accessibility_desc_lock_screen };

	/**
	 * Created with the view but registered only by refresh(), and unregistered in
	 * onDetachedFromWindow().
	 */
	BluetoothReceiver mReceiver = new BluetoothReceiver();
	WifiReceiver wReceiver = new WifiReceiver();
	BrightnessObserver mBrightnessObserver;
	RotationObserver mRotationObserver;
	/**
	 * Created in refresh() just before registration, so null means it was never registered;
	 * onDetachedFromWindow() checks for that.
	 */
	private SyncReceiver mSyncReceiver;
	private RingerReceiver mRingerReceiver;
	/**
	 * Opened by setTorch(true) and released by turnTorchOff() or onDetachedFromWindow(); null
	 * whenever no camera is held.
	 */
	Camera camera;
	GridView gv;
	/**
	 * Set at the end of refresh(). A second refresh() returns at once, and onDetachedFromWindow()
	 * skips cleanup while it is false.
	 */
	boolean inited = false;
	/**
	 * For each toggle, the ...Changed flag tells a receiver to rebuild the grid, the ...Enabled
	 * flag caches the state the tile shows, and the pending... flag marks a tap whose system
	 * change has not yet been reported.
	 */
	private boolean bluetoothStateChanged = false;
	private boolean bluetoothEnabled = false;
	private boolean pendingEnableBT = false;
	private boolean wifiChanged = false;
	private boolean wifiEnabled = false;
	private boolean pendingEnableWifi = false;
	private boolean flashlightOn = false;
	private boolean rotationChanged = false;
	private boolean rotationEnabled = false;
	private boolean pendingRotationEnabled = false;
	/**
	 * Last known ringer mode. The tap handler stores the mode it requested here, so RingerReceiver
	 * can tell this view's own change from one made elsewhere.
	 */
	private int currentRinger = 0;
	private boolean ringerChanged = false;
	private boolean pendingRingerEnabled = false;
	private boolean brightnessChanged = false;
	private boolean brightnessEnabled = false;
	private boolean pendingBrightnessEnabled = false;
	private boolean gpsEnabled = false;
	private boolean syncChanged = false;
	private boolean syncEnabled = false;
	private boolean pendingSyncEnabled = false;

	public QuickSettingsView(Context ctx) {
		super(ctx);
		context = ctx;
	}

	/**
	 * Reads the allowed-location-providers string and reports true when it contains gps; a null
	 * value or any exception yields false.
	 */
	public static boolean isGpsEnabled(Context context) {
		try {
			String provider = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return provider != null && provider.contains("gps");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * From API 23, Settings.System writes need the special write-settings grant. Earlier releases
	 * have no such check, so they return true. An exception returns false, which sends the tap to
	 * the permission request.
	 */
	private boolean canWriteSettings() {
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				return Settings.System.canWrite(getContext());
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Do-not-disturb policy access is a runtime grant only from API 23, so earlier releases return
	 * true; the ringer tile checks this before changing modes.
	 */
	private boolean isNotificationPolicyGranted() {
		try {
			NotificationManager mNotificationManager = (NotificationManager) getContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			if (Build.VERSION.SDK_INT >= 23) {
				if (mNotificationManager.isNotificationPolicyAccessGranted())
					return true;
				else
					return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Acts only when the view's context is a MainActivity. It sets the static openedEdgeSettings
	 * flag and requests the settings permission with an empty callback, so a later grant toggles
	 * nothing by itself and the user must tap again.
	 */
	private void showPermissionRequest(String permission) {
		final Runnable iClass = new Runnable() {
			@Override
			public void run() {
			}
		};

		Context activity = getContext();
		if (activity != null && activity instanceof MainActivity) {
			MainActivity aMainActivity = (MainActivity) activity;
			MainActivity.openedEdgeSettings = true;
			aMainActivity.requestSettingPermission(iClass, false, true);
		}
	}

	public void setActivity(final MainActivity activity) {
		act = activity;
	}

	/**
	 * One-time setup. Each system step sits in its own try, so a failing service skips only its
	 * own tile's initial state and does not stop the grid from being built.
	 */
	public void refresh() {
		if (inited) {
			return;
		}

		try {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			IntentFilter filter = new IntentFilter(
					BluetoothAdapter.ACTION_STATE_CHANGED);
			getContext().registerReceiver(mReceiver, filter);
			// Transitional states such as turning on leave bluetoothEnabled at its false default.
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				bluetoothEnabled = true;
			} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				bluetoothEnabled = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			wifiManager = (WifiManager) getContext().getSystemService(
					Context.WIFI_SERVICE);
			IntentFilter filter = new IntentFilter(
					WifiManager.WIFI_STATE_CHANGED_ACTION);
			getContext().registerReceiver(wReceiver, filter);
			// Enabling, disabling and unknown states leave wifiEnabled at its false default.
			int wifiState = wifiManager.getWifiState();
			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				wifiEnabled = false;
			} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
				wifiEnabled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			rotationEnabled = isAutoRotationEnabled();
			// new Handler() binds the observer's callbacks to the looper of the thread running
			// refresh(), so refresh() needs a looper thread, normally the UI thread.
			mRotationObserver = new RotationObserver();
			Uri uri = Settings.System
					.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
			getContext().getContentResolver().registerContentObserver(uri,
					true, mRotationObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			brightnessEnabled = isAutoBrightnessEnabled();
			mBrightnessObserver = new BrightnessObserver();
			Uri uri = Settings.System
					.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
			getContext().getContentResolver().registerContentObserver(uri,
					true, mBrightnessObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			audioManager = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
			currentRinger = audioManager.getRingerMode();
			IntentFilter filter = new IntentFilter(
					AudioManager.RINGER_MODE_CHANGED_ACTION);
			mRingerReceiver = new RingerReceiver();
			getContext().registerReceiver(mRingerReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			gpsEnabled = isGpsEnabled(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			syncEnabled = isSyncEnabled(context);
			IntentFilter syncFilter = new IntentFilter();
			syncFilter
					.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
			mSyncReceiver = new SyncReceiver();
			getContext().registerReceiver(mSyncReceiver, syncFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			View view = mInflater.inflate(
					com.smart.edge_screen_song.R.layout.quick_toogle, null);
			addView(view);
			gv = (GridView) view
					.findViewById(com.smart.edge_screen_song.R.id.gview);
			// Assumes the grid's parent in the inflated layout uses LinearLayout params; any other
			// type throws ClassCastException, which the catch below absorbs.
			LayoutParams aLayoutParams = (LayoutParams) (gv
					.getLayoutParams());
			// The top margin is 11% of AppUtils.screenHeight; for example, 1000 gives 110.
			aLayoutParams.topMargin = (int) (AppUtils.screenHeight * 0.11f);
			gv.setLayoutParams(aLayoutParams);
			gv.setAdapter(new ToggleAdapter());
			// Runs after setAdapter() because it measures the adapter's first tile; with no
			// adapter it falls back to a 2% spacing.
			adjustGridSpacing(gv);
		} catch (Exception e) {
			e.printStackTrace();
		}

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {

				// Positions follow the title array: 0 Bluetooth, 1 Wi-Fi, 2 rotation, 3
				// brightness, 4 sync, 5 ringer, 6 home, 7 torch, 8 capture, 9 lock.
				switch (position) {

				case 0:
					try {
						bluetoothImage = (ImageView) view
								.findViewById(R.id.image);
						// Further taps are ignored while a request is unconfirmed, so the cached
						// flag and icon stay at most one step ahead of the radio.
						if (!pendingEnableBT) {
							pendingEnableBT = true;
							// The icon flips before the radio answers: toggleIcons[0][1] is shown
							// for on and [0][0] for off.
							bluetoothEnabled = !bluetoothEnabled;
							if (bluetoothEnabled) {
								bluetoothImage
										.setImageResource(AppUtils.toggleIcons[position][1]);
							} else {
								bluetoothImage
										.setImageResource(AppUtils.toggleIcons[position][0]);
							}
							boolean requested = true;
							// A request is sent only from STATE_OFF or STATE_ON. In a transitional
							// state, requested stays true and no call is made, so the pending mark
							// lasts until the receiver sees the next on or off state.
							if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
								requested = bluetoothAdapter.enable();
							} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
								requested = bluetoothAdapter.disable();
							}
							// If enable() or disable() refuses, the pending mark is dropped and
							// updateBluetoothIcon(false) repaints from the adapter's real on/off
							// state, undoing the optimistic flip.
							if (!requested) {
								pendingEnableBT = false;
								updateBluetoothIcon(false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						wifiImage = (ImageView) view
								.findViewById(R.id.image);
						if (!pendingEnableWifi) {
							pendingEnableWifi = true;
							wifiEnabled = !wifiEnabled;

							if (wifiEnabled) {
								wifiImage
										.setImageResource(AppUtils.toggleIcons[position][1]);
							} else {
								wifiImage
										.setImageResource(AppUtils.toggleIcons[position][0]);

							}
							// A false return from setWifiEnabled() undoes the flip the same way,
							// repainting from getWifiState().
							if (!wifiManager.setWifiEnabled(wifiEnabled)) {
								pendingEnableWifi = false;
								updateWifiIcon(wifiImage, false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					// Rotation and brightness write Settings.System, so without the write grant
					// the tap only opens the permission request.
					if (!canWriteSettings()) {
						showPermissionRequest("EXTRA_SETTINGS_PERMISSION");
					} else {
						try {
							rotationImage = (ImageView) view
									.findViewById(R.id.image);
							if (!pendingRotationEnabled) {
								pendingRotationEnabled = true;
								rotationEnabled = !rotationEnabled;
								if (rotationEnabled) {
									rotationImage
											.setImageResource(AppUtils.toggleIcons[position][1]);
								} else {
									rotationImage
											.setImageResource(AppUtils.toggleIcons[position][0]);
								}
								// RotationObserver clears pendingRotationEnabled once the new
								// setting is reported.
								setAutoRotation(rotationEnabled);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				case 3:
					if (!canWriteSettings()) {
						showPermissionRequest("EXTRA_SETTINGS_PERMISSION");
					} else {
						try {
							brightnessImage = (ImageView) view
									.findViewById(R.id.image);
							if (!pendingBrightnessEnabled) {
								pendingBrightnessEnabled = true;

								brightnessEnabled = !brightnessEnabled;
								if (brightnessEnabled) {
									brightnessImage
											.setImageResource(AppUtils.toggleIcons[position][1]);
								} else {
									brightnessImage
											.setImageResource(AppUtils.toggleIcons[position][0]);
								}
								// BrightnessObserver clears pendingBrightnessEnabled when
								// SCREEN_BRIGHTNESS_MODE changes.
								setScreenAutoMode(brightnessEnabled);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 4:
					try {
						syncImage = (ImageView) view
								.findViewById(R.id.image);
						if (!pendingSyncEnabled) {
							pendingSyncEnabled = true;

							syncEnabled = !syncEnabled;
							if (syncEnabled) {
								syncImage
										.setImageResource(AppUtils.toggleIcons[position][1]);
							} else {
								syncImage
										.setImageResource(AppUtils.toggleIcons[position][0]);
							}
							// SyncReceiver clears pendingSyncEnabled when the sync-status
							// broadcast arrives.
							setSyncStatus(syncEnabled);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5:
					// Without policy access, the tap only opens the access screen on API 23 and
					// later, then returns. The cast means that screen opens only when the context
					// is a MainActivity; otherwise the ClassCastException is caught.
					if (!isNotificationPolicyGranted()) {
						if (!isNotificationPolicyGranted()) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								try {
									MainActivity activity = ((MainActivity) getContext());
									MainActivity.editModeActive = true;

									Intent intent = new Intent(
											Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getContext().startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						return;
					}
					try {
						ringerImage = (ImageView) view
								.findViewById(R.id.image);
						if (!pendingRingerEnabled) {
							pendingRingerEnabled = true;

							// Cycles normal -> vibrate -> silent -> normal
							currentRinger = audioManager.getRingerMode();
							// Ringer icons are indexed by mode: [5][0] normal, [5][1] silent,
							// [5][2] vibrate, the same mapping updateRingerIcon() uses.
							if (currentRinger == AudioManager.RINGER_MODE_NORMAL) {
								ringerImage
										.setImageResource(AppUtils.toggleIcons[position][2]);
								// currentRinger takes the requested mode before setRingerMode(),
								// so RingerReceiver treats the resulting broadcast as this tap's
								// own and skips the rebuild.
								currentRinger = AudioManager.RINGER_MODE_VIBRATE;
								audioManager
										.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
							} else if (currentRinger == AudioManager.RINGER_MODE_VIBRATE) {
								ringerImage
										.setImageResource(AppUtils.toggleIcons[position][1]);

								currentRinger = AudioManager.RINGER_MODE_SILENT;
								audioManager
										.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							} else if (currentRinger == AudioManager.RINGER_MODE_SILENT) {
								ringerImage
										.setImageResource(AppUtils.toggleIcons[position][0]);

								currentRinger = AudioManager.RINGER_MODE_NORMAL;
								audioManager
										.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					try {
						home = (ImageView) view
								.findViewById(R.id.image);
						PackageManager packageManager = context
								.getPackageManager();
						Intent startMain = new Intent();
						startMain.setAction(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						// Brings up the home screen through an ACTION_MAIN intent in the HOME
						// category.
						context.startActivity(startMain);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 7:
					// The torch works only inside a MainActivity. The flip runs in the callback
					// given to requestCameraPermission, which is why view and position are final.
					// Unlike the other toggles there is no pending guard, so each granted callback
					// flips again.
					if (context != null && context instanceof MainActivity) {
						MainActivity aMainActivity = (MainActivity) context;
						aMainActivity.requestCameraPermission(new Runnable() {
							@Override
							public void run() {
								try {
									flashlightImage = (ImageView) view
											.findViewById(R.id.image);
									flashlightOn = !flashlightOn;
									if (flashlightOn) {
										flashlightImage
												.setImageResource(AppUtils.toggleIcons[position][1]);
									} else {
										flashlightImage
												.setImageResource(AppUtils.toggleIcons[position][0]);
									}
									setTorch(flashlightOn);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, false, true);
					}
					break;
				case 8:
					// Uses act as the Toast context, so setActivity() must have been called before
					// this tile is tapped.
					Toast.makeText(act, "In developing", Toast.LENGTH_SHORT)
							.show();

					captureImage = (ImageView) view
							.findViewById(R.id.image);
					break;
				case 9:
					try {
						// sendKeyEvent() is called with KEYCODE_POWER on the lazily created
						// RootShell.
						if (gLauncherController == null) {
							gLauncherController = new RootShell(context);
						}
						gLauncherController.sendKeyEvent(KeyEvent.KEYCODE_POWER);
						lockImage = (ImageView) view
								.findViewById(R.id.image);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		// Set only after the tap listener is installed.
		inited = true;
	}

	/**
	 * Re-reads the adapter state into bluetoothEnabled and repaints the tile unless forceUpdate is
	 * true; transitional states change neither. A true forceUpdate updates the flag only.
	 */
	protected void updateBluetoothIcon(boolean forceUpdate) {
		try {
			int btState = bluetoothAdapter.getState();
			if (btState == BluetoothAdapter.STATE_ON) {
				bluetoothEnabled = true;
				if (!forceUpdate) {
					bluetoothImage
							.setImageResource(AppUtils.toggleIcons[0][1]);
				}
			} else if (btState == BluetoothAdapter.STATE_OFF) {
				bluetoothEnabled = false;
				if (!forceUpdate) {
					bluetoothImage
							.setImageResource(AppUtils.toggleIcons[0][0]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as updateBluetoothIcon() for Wi-Fi, but paints the image passed in rather than the
	 * field.
	 */
	protected void updateWifiIcon(ImageView image, boolean forceUpdate) {
		try {
			int wifiState = wifiManager.getWifiState();
			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				wifiEnabled = false;

				if (!forceUpdate) {
					image.setImageResource(AppUtils.toggleIcons[1][0]);
				}
			} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
				wifiEnabled = true;

				if (!forceUpdate) {
					image.setImageResource(AppUtils.toggleIcons[1][1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no system state to query, so it paints from flashlightOn alone.
	 */
	protected void updateTorchIcon(boolean forceUpdate) {
		try {
			if (!flashlightOn) {
				if (!forceUpdate) {
					flashlightImage
							.setImageResource(AppUtils.toggleIcons[7][0]);
				}
			} else {
				if (!forceUpdate) {
					flashlightImage
							.setImageResource(AppUtils.toggleIcons[7][1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads ACCELEROMETER_ROTATION into rotationEnabled, then paints [2][1] for on or [2][0]
	 * for off unless forceUpdate is true.
	 */
	protected void updateRotationIcon(boolean forceUpdate) {
		try {
			rotationEnabled = isAutoRotationEnabled();
			if (!rotationEnabled) {
				if (!forceUpdate) {
					rotationImage
							.setImageResource(AppUtils.toggleIcons[2][0]);
				}
			} else {
				if (!forceUpdate) {
					rotationImage
							.setImageResource(AppUtils.toggleIcons[2][1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always repaints from the live ringer mode and also refreshes currentRinger; an unknown mode
	 * leaves the image unchanged.
	 */
	protected void updateRingerIcon() {
		try {
			currentRinger = audioManager.getRingerMode();
			if (currentRinger == AudioManager.RINGER_MODE_NORMAL) {

				ringerImage.setImageResource(AppUtils.toggleIcons[5][0]);
			} else if (currentRinger == AudioManager.RINGER_MODE_SILENT) {

				ringerImage.setImageResource(AppUtils.toggleIcons[5][1]);
			} else if (currentRinger == AudioManager.RINGER_MODE_VIBRATE) {

				ringerImage.setImageResource(AppUtils.toggleIcons[5][2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads the brightness mode into brightnessEnabled, then paints [3][1] for automatic or
	 * [3][0] otherwise unless forceUpdate is true.
	 */
	protected void updateBrightnessIcon(boolean forceUpdate) {
		try {
			brightnessEnabled = isAutoBrightnessEnabled();
			if (!brightnessEnabled) {
				if (!forceUpdate) {
					brightnessImage
							.setImageResource(AppUtils.toggleIcons[3][0]);
				}
			} else {
				if (!forceUpdate) {
					brightnessImage
							.setImageResource(AppUtils.toggleIcons[3][1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads sync state into syncEnabled and always repaints the tile.
	 */
	protected void updateSyncIcon() {
		try {
			syncEnabled = isSyncEnabled(context);
			if (!syncEnabled) {

				syncImage.setImageResource(AppUtils.toggleIcons[4][0]);
			} else {

				syncImage.setImageResource(AppUtils.toggleIcons[4][1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sync counts as on only when both the background-data setting and master auto-sync are true;
	 * any failure reads as off.
	 */
	@SuppressWarnings("deprecation")
	private boolean isSyncEnabled(Context context) {
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return connManager.getBackgroundDataSetting()
					&& ContentResolver.getMasterSyncAutomatically();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Changes only the master auto-sync switch; the background-data setting that isSyncEnabled()
	 * also reads is left as it is.
	 */
	private void setSyncStatus(boolean enabled) {
		try {
			ContentResolver.setMasterSyncAutomatically(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turning on opens a camera and keeps it in the camera field. Turning off uses that handle, so
	 * setTorch(false) with no open camera throws inside turnTorchOff() and is caught there.
	 */
	public void setTorch(boolean _s) {
		try {
			if (_s) {

				camera = Camera.open();
				turnTorchOn();

			} else {
				turnTorchOff();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void turnTorchOn() {
		try {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the flash mode, stops the preview and releases the camera, then nulls the field so
	 * the next setTorch(true) opens a fresh one.
	 */
	private void turnTorchOff() {
		try {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.stopPreview();
			camera.release();
			camera = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing setting is logged and read as 0, which reports rotation as off.
	 */
	public boolean isAutoRotationEnabled() {
		int rotationEnabled = 0;
		try {
			try {
				rotationEnabled = Settings.System
						.getInt(context.getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return rotationEnabled != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes 1 or 0 to ACCELEROMETER_ROTATION; callers check canWriteSettings() first.
	 */
	public void setAutoRotation(boolean _s) {
		try {
			Settings.System
					.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, (_s) ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from the manual mode, so an unreadable setting reports automatic brightness as off.
	 */
	private boolean isAutoBrightnessEnabled() {
		int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		try {
			mode = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {
		}
		return mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	/**
	 * Writes the automatic or manual brightness mode; BrightnessObserver then confirms the change.
	 */
	private void setScreenAutoMode(boolean _s) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, _s
							? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
							: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds each tile from the item layout, reusing convertView when it is given. Every call
	 * rebinds the matching image field, so after notifyDataSetChanged() the update methods paint
	 * the views now on screen.
	 */
	public class ToggleAdapter extends BaseAdapter {
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inf = convertView;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				inf = inflater.inflate(
						com.smart.edge_screen_song.R.layout.item, parent,
						false);
			}
			ImageView image = (ImageView) inf
					.findViewById(R.id.image);
			TextView text = (TextView) inf
					.findViewById(R.id.text);

			// Uses black at partial alpha (0xaa000000) for wallpaper 6 when no local wallpaper is
			// active, and white otherwise.
			if (AppUtils.supportWallpaper && AppUtils.wallpaperId == 6
					&& !AppUtils.localWallpaperEnabled) {
				text.setTextColor(0xaa000000);
			} else {
				text.setTextColor(Color.WHITE);

			}
			switch (position) {
			case 0:
				bluetoothImage = image;
				updateBluetoothIcon(false);
				break;
			case 1:
				wifiImage = image;
				updateWifiIcon(image, false);
				break;
			case 2:
				rotationImage = image;
				updateRotationIcon(false);
				break;
			case 3:
				brightnessImage = image;
				updateBrightnessIcon(false);
				break;
			case 4:
				syncImage = image;
				updateSyncIcon();
				break;
			case 5:
				ringerImage = image;
				updateRingerIcon();
				break;
			case 6:
				home = image;
				image.setImageResource(AppUtils.toggleIcons[position][0]);
				break;

			case 7:
				flashlightImage = image;
				updateTorchIcon(false);
				break;
			// Capture, lock and any other position use the [1] icon, while the home tile uses [0].
			case 8:
				image.setImageResource(AppUtils.toggleIcons[position][1]);

				break;
			case 9:
				image.setImageResource(AppUtils.toggleIcons[position][1]);

				break;

			default:
				image.setImageResource(AppUtils.toggleIcons[position][1]);

			}

			// title[position] stays in range because getCount() returns title.length.
			text.setText(title[position]);
			// Single line with marquee ellipsizing keeps long labels from wrapping and resizing
			// the tile.
			text.setSingleLine();
			text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			return inf;
		}

		@Override
		public int getCount() {
			// The tile count follows the label array, so adding a tile means adding a title and an
			// icon row at the same index.
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Reads the adapter's current state rather than the intent extras. Example: a tap while off
	 * sets bluetoothEnabled true and pending; the STATE_ON broadcast then only clears pending,
	 * with no rebuild. An on or off report the view did not request updates the flag and rebuilds
	 * the grid. Turning-on and turning-off broadcasts change nothing.
	 */
	class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int xStatus = bluetoothAdapter.getState();
				if (xStatus == BluetoothAdapter.STATE_ON) {
					if (bluetoothEnabled && pendingEnableBT) {
						pendingEnableBT = false;
					} else {
						bluetoothStateChanged = true;
						bluetoothEnabled = true;
						pendingEnableBT = false;
					}
				} else if (xStatus == BluetoothAdapter.STATE_OFF) {
					if (!bluetoothEnabled && pendingEnableBT) {
						pendingEnableBT = false;
					} else {
						bluetoothStateChanged = true;
						bluetoothEnabled = false;
						pendingEnableBT = false;
					}
				}

				if (bluetoothStateChanged) {
					((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
					gv.invalidate();
					bluetoothStateChanged = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same confirm-or-rebuild scheme as BluetoothReceiver, using wifiEnabled and
	 * pendingEnableWifi; enabling and disabling states are ignored.
	 */
	class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int state = wifiManager.getWifiState();
				if (state == WifiManager.WIFI_STATE_ENABLED) {
					if (wifiEnabled && pendingEnableWifi) {
						pendingEnableWifi = false;
					} else {
						wifiChanged = true;
						wifiEnabled = true;
						pendingEnableWifi = false;
					}
				} else if (state == WifiManager.WIFI_STATE_DISABLED) {
					if (!wifiEnabled && pendingEnableWifi) {
						pendingEnableWifi = false;
					} else {
						wifiChanged = true;
						wifiEnabled = false;
						pendingEnableWifi = false;
					}
				}

				if (wifiChanged) {
					((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
					gv.invalidate();
					wifiChanged = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the receivers' confirm-or-rebuild logic to changes in SCREEN_BRIGHTNESS_MODE,
	 * including changes made outside this view.
	 */
	private class BrightnessObserver extends ContentObserver {
		public BrightnessObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				boolean isOn = isAutoBrightnessEnabled();
				if (isOn) {
					if (brightnessEnabled && pendingBrightnessEnabled) {
						pendingBrightnessEnabled = false;
					} else {
						brightnessChanged = true;
						brightnessEnabled = true;
						pendingBrightnessEnabled = false;
					}
				} else if (!isOn) {
					if (!brightnessEnabled && pendingBrightnessEnabled) {
						pendingBrightnessEnabled = false;
					} else {
						brightnessChanged = true;
						brightnessEnabled = false;
						pendingBrightnessEnabled = false;
					}
				}

				if (brightnessChanged) {
					((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
					gv.invalidate();
					brightnessChanged = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same logic for ACCELEROMETER_ROTATION; the rebuild repaints the tile through
	 * updateRotationIcon().
	 */
	private class RotationObserver extends ContentObserver {
		public RotationObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				boolean isOn = isAutoRotationEnabled();
				if (isOn) {
					if (rotationEnabled && pendingRotationEnabled) {
						pendingRotationEnabled = false;
					} else {
						rotationChanged = true;
						rotationEnabled = true;
						pendingRotationEnabled = false;
					}
				} else if (!isOn) {
					if (!rotationEnabled && pendingRotationEnabled) {
						pendingRotationEnabled = false;
					} else {
						rotationChanged = true;
						rotationEnabled = false;
						pendingRotationEnabled = false;
					}
				}

				if (rotationChanged) {
					((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
					gv.invalidate();
					rotationChanged = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A mode that matches currentRinger while a tap is pending is this view's own change and only
	 * clears pending. Any other mode is adopted and triggers a rebuild, which repaints through
	 * updateRingerIcon().
	 */
	class RingerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int state = audioManager.getRingerMode();
				if (state == currentRinger && pendingRingerEnabled) {
					pendingRingerEnabled = false;
				} else {
					ringerChanged = true;

					pendingRingerEnabled = false;
					currentRinger = state;
				}

				if (ringerChanged) {
					((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
					gv.invalidate();
					ringerChanged = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Recomputes the state with isSyncEnabled() and compares it to syncEnabled. A match while
	 * pending only clears pending; anything else adopts the new value and rebuilds.
	 */
	private class SyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				boolean isOn = isSyncEnabled(context);
				if (isOn == syncEnabled && pendingSyncEnabled) {
					pendingSyncEnabled = false;
				} else {
					syncChanged = true;
					pendingSyncEnabled = false;
					syncEnabled = isOn;
				}

				if (syncChanged) {
					((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
					gv.invalidate();
					syncChanged = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the height of one measured tile, -1 when no adapter is set (a fixed 2% spacing is
	 * applied instead), or 0 on error. Five rows have four gaps between them. For example, if
	 * screenHeight is 1000 and a tile is 120 tall, spacing is (770 - 600) / 4 = 42. If the value is not
	 * positive, the default spacing is kept.
	 */
	public int adjustGridSpacing(GridView gv) {
		try {
			ListAdapter listAdapter = gv.getAdapter();
			if (listAdapter == null) {
				gv.setVerticalSpacing((int) (AppUtils.screenHeight * 0.02f));
				return -1;
			}
			// Spread five rows evenly over 77% of the available height
			View listItem = listAdapter.getView(0, null, gv);
			// measure(0, 0) passes UNSPECIFIED specs, so the tile reports its natural height.
			listItem.measure(0, 0);
			int itemHeight = listItem.getMeasuredHeight();
			float top;
			// The bottom inset is subtracted only with a navigation bar. For example, 1000 tall,
			// 120 per tile and a 50 inset gives (770 - 600 - 50) / 4 = 30.
			if (AppUtils.hasNavigationBar) {
				top = 0.77f * AppUtils.screenHeight - itemHeight * 5
						- AppUtils.bottomInset;
			} else {
				top = 0.77f * AppUtils.screenHeight - itemHeight * 5;
			}
			// The int cast truncates, so 42.5 becomes 42.
			int spacing = (int) (top / 4);
			// A zero or negative spacing means five tiles do not fit in that share of the height.
			if (spacing > 0) {
				gv.setVerticalSpacing(spacing);
			}

			return itemHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Releases the camera and every receiver and observer that refresh() registered. Because inited
	 * is never reset, attaching the view again does not register anything again.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			if (!inited) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Frees the camera if the torch was left on; flashlightOn keeps its value.
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Both receivers exist from construction, so they are unregistered without a check. If
			// one was never registered, the exception is caught, and the cleanup below still runs
			// in its own try.
			getContext().unregisterReceiver(mReceiver);
			getContext().unregisterReceiver(wReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Null here means refresh() failed before creating the receiver or observer, so there
			// is nothing to unregister.
			if (mRingerReceiver != null) {
				getContext().unregisterReceiver(mRingerReceiver);
			}
			if (mSyncReceiver != null) {
				getContext().unregisterReceiver(mSyncReceiver);
			}
			if (mRotationObserver != null) {
				getContext().getContentResolver().unregisterContentObserver(mRotationObserver);
			}
			if (mBrightnessObserver != null) {
				getContext().getContentResolver().unregisterContentObserver(mBrightnessObserver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
