package com.smart.my3dlauncher6.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.AppUtils;
import com.common.data.contact.ContactProvider;
import com.common.data.schedule.ScheduleEvent;
import com.common.tool.weather.CitiesWeatherActivity;
import com.common.tool.weather.WeatherEdge;
import com.common.ui.BazierView;
import com.common.ui.DraggableFlagView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(11)
public class PendingKeyState implements DraggableFlagView.FlagListener,
		DraggableFlagView.FlagStateListener {

	public static int personIndex;
	public static boolean animationsEnabled = true;
	public static int currentIndex;
	public static int lastPage = -1;
	public static int pendingIndex = -1;

	TextView nameView;
	TextView missedCallText;
	TextView sherlockQueryText;
	private DraggableFlagView flagsBtn;
	private ImageButton toolButton;
	BazierView bezierView;
	DraggableFlagView bottomFlagView;
	DraggableFlagView emailFlag;
	DraggableFlagView thirdFlagView;
	DraggableFlagView fourthFlagView;

	public float touchStartX = 0.0F;
	public float touchStartY = 0.0F;

	RelativeLayout firstPage = null;
	RelativeLayout flagContainer = null;
	RelativeLayout weatherPage = null;
	RelativeLayout appPanel = null;
	int currentPage = -1;
	AlertDialog dialog = null;
	private Handler handler = new Handler();
	private DraggableFlagView[] flagViews;
	private List<Integer> pageOrder;
	public int pageIndex;

	private FrameLayout container;
	private SharedPreferences prefs;
	private MainActivity activity;

	/**
	 * Returns instances whose begin time falls on the day dayOffset days from today. On any
	 * failure the exception is only printed, and the events read so far are returned, so the list
	 * can be empty but is never null.
	 */
	private ArrayList<ScheduleEvent> loadEvents(Calendar calendar) {

		ArrayList<ScheduleEvent> result = new ArrayList<ScheduleEvent>();
		try {
			String[] projection = new String[] { "event_id", "begin", "title",
					"startDay", "endDay", "description", "hasAlarm", "end" };
			Calendar start = Calendar.getInstance();
			int y = start.get(Calendar.YEAR);
			start.set(y - 1, 0, 1, 0, 0);
			long startTime = start.getTimeInMillis();
			Calendar end = Calendar.getInstance();
			end.set(y + 1, 0, 1, 24, 0);
			long endTime = end.getTimeInMillis();
			// The Instances URI needs a begin and an end time appended. This range runs from
			// January 1 of last year to the end of January 1 of next year, because hour 24 rolls
			// over to the next day.
			Uri.Builder builder = CalendarContract.Instances.CONTENT_URI
					.buildUpon();
			ContentUris.appendId(builder, startTime);
			ContentUris.appendId(builder, endTime);

			Calendar startCalendar = Calendar.getInstance();
			startCalendar.add(Calendar.DAY_OF_MONTH, dayOffset);
			startCalendar.set(Calendar.HOUR_OF_DAY, 00);

			Calendar endCalendar = Calendar.getInstance();
			endCalendar.add(Calendar.DAY_OF_MONTH, dayOffset);
			endCalendar.set(Calendar.HOUR_OF_DAY, 24);

			// Narrows the broad URI range to a single day. The bounds are the day's hour 0 and
			// hour 24 on that same offset day.
			String selection = "(" + "(" + " begin >= "
					+ startCalendar.getTimeInMillis() + " ) AND " + "( begin <= "
					+ endCalendar.getTimeInMillis() + ")" + ")";

			Cursor cursor = activity.getContentResolver().query(
					builder.build(), projection, selection, null, null);

			Calendar tempCalendar = Calendar.getInstance();
			while (cursor.moveToNext()) {
				ScheduleEvent item = new ScheduleEvent();
				// Column indexes follow the projection: 0 event_id, 1 begin, 2 title, 5
				// description, 7 end.
				item.setTitle(cursor.getString(2));
				item.setDetail(cursor.getString(5));
				tempCalendar.setTimeInMillis(cursor.getLong(1));
				int year = tempCalendar.get(Calendar.YEAR);
				int month = tempCalendar.get(Calendar.MONTH) + 1;
				int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
				String dayStr = "" + day;
				String monthStr = "" + month;
				// Zero-pads the day and month, so month 3 and day 5 become "03" and "05" in a
				// yyyy-MM-dd string.
				if (day < 10)
					dayStr = "0" + day;
				if (month < 10)
					monthStr = "0" + month;
				item.setDate(year + "-" + monthStr + "-" + dayStr);
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");

				item.setStartTime(format.format(new Date(cursor.getLong(1))));

				item.setStopTime(format.format(new Date(cursor.getLong(7))));

				item.setId(Integer.parseInt(cursor.getString(0)));
				result.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void showWeather(boolean a) {
		selectPanel(3);
		animationsEnabled = false;
		currentIndex = 3;
		if (weatherPage != null) {
			weatherPage = null;
		}
		weatherPage = new RelativeLayout(activity);
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		weatherPage.setLayoutParams(p3);

		weatherPage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				float x = arg1.getX(), y = arg1.getY();
				int action = arg1.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					touchStartX = x;
					touchStartY = y;
				} else if (action == MotionEvent.ACTION_UP) {
					if (AppUtils.featureSixtyNine) {
						// A swipe counts only past 10% of AppUtils.countC; with countC 1080 that
						// is 108 px. featureSixtyNine mirrors the direction. A swipe toward the
						// current page's own side dismisses the popup menu.
						if (x - touchStartX > AppUtils.countC * 0.1f) {
							if (currentPage == currentIndex) {
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.countC * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							// Movement under the threshold is treated as a tap.
							activity.onBillingIdle();
						}
					} else {
						if (touchStartX - x > AppUtils.countC * 0.1f) {
							if (currentPage == currentIndex) {
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.countC * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							activity.onBillingIdle();
						}
					}

				}

				// Consuming every event keeps ACTION_DOWN here, so the later ACTION_UP arrives and
				// the swipe can be measured.
				return true;
			}
		});

		RelativeLayout view = new RelativeLayout(activity);
		LayoutInflater.from(activity).inflate(R.layout.innjoo_clockview, view);
		WeatherEdge weatherEdge = (WeatherEdge) view
				.findViewById(R.id.container);
		View weatherParent = weatherEdge
				.findViewById(R.id.edge_panel_weather_parent);
		weatherParent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						CitiesWeatherActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				MainActivity.launchingSettings = true;
			}
		});

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The panel is anchored to the same side that featureSixtyNine mirrors for swipes.
		if (AppUtils.featureSixtyNine) {
			p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}

		p2.width = (int) PendingKeyState.toPixelsFloat(activity, 150);
		weatherPage.addView(view, p2);
		container.addView(weatherPage);
		if (a) {
			Animation a2;
			if (AppUtils.featureSixtyNine) {
				// Starts 300 px off toward the anchored edge and slides to rest with an overshoot.
				a2 = new TranslateAnimation(300, 0, 0, 0);
			} else {
				a2 = new TranslateAnimation(-300, 0, 0, 0);
			}
			a2.setDuration(750l);
			a2.setInterpolator(new OvershootInterpolator());

			if (Build.VERSION.SDK_INT >= 11) {
				weatherPage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			weatherPage.startAnimation(a2);
			a2.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
		}
	}

	private int dayOffset;

	/**
	 * Drops view references and closes a showing dialog so it does not outlive the window.
	 * Afterwards handler and most views are null.
	 */
	public void release() {
		flagViews = null;
		nameView = null;
		flagsBtn = null;
		emailFlag = null;
		bottomFlagView = null;
		bezierView = null;
		flagContainer = null;
		firstPage = null;
		appPanel = null;
		handler = null;
		missedCallText = null;
		sherlockQueryText = null;
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
		}
	}

	boolean specialDevice;

	boolean checkSpecialDevice() {
		if (Build.MODEL.contains("SM-G9208")) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean[] checkedFlags = new boolean[AppUtils.gridCellCount];

	public void changePage(final int pageType, final int direction) {

		// Re-reads the purchase flag from preferences before deciding whether to reset the
		// indicator.
		AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static",
				AppUtils.featureFiftyEight);

		specialDevice = false;

		if (isLocked()) {
			specialDevice = true;
		}

		for (int i = 0; i < AppUtils.gridCellCount; ++i) {

			// edge_order_i maps indicator slot i to a page id. When unset, the slot's own index is
			// used.
			if (prefs.getInt("edge_order_" + i, i) == pageType) {

				if (AppUtils.featureFiftyEight || specialDevice
						|| AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					activity.indicatorIcons[i]
							.setImageResource(R.drawable.weather_pageindicator_default);
				}
			}
		}

		Animation a;
		if (AppUtils.featureSixtyNine) {
			a = AnimationUtils.loadAnimation(activity, R.anim.out_righttoleft);
		} else {
			a = AnimationUtils.loadAnimation(activity, R.anim.out_lefttoright);
		}

		if (container != null) {
			if (Build.VERSION.SDK_INT >= 11) {
				container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			container.startAnimation(a);
		}
		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (container != null) {
					container.removeAllViewsInLayout();
				}

				// Counted once per page change. hidePage and the indicator check above test it
				// modulo maxAttempts.
				AppUtils.configVersion++;
				int index = 0;
				int flagCount = checkedFlags.length;

				// Find the next (or previous) enabled page in the configured order
				if (direction == 1) {
					int i = 0;
					while (i < AppUtils.gridCellCount && pageOrder.get(i) != pageType) {
						++i;
					}
					if (i >= AppUtils.gridCellCount) {
						i = 0;
					}
					for (int k = 1; k < AppUtils.gridCellCount; ++k) {
						int candidate = pageOrder.get((i + k)
								% AppUtils.gridCellCount);
						if (checkedFlags[candidate]) {
							index = candidate;
							break;
						}
					}
				} else if (direction == -1) {
					int i = 0;
					for (i = 0; i < AppUtils.gridCellCount; ++i) {
						if (pageOrder.get(i) == pageType) {

							break;
						}
					}
					if (i >= AppUtils.gridCellCount) {
						i = 0;
					}
					for (int k = 1; k < AppUtils.gridCellCount; ++k) {
						// Wraps backward: slot 1 with k=3 gives -2 + 8 = 6.
						int candidate = pageOrder.get(i - k < 0 ? i - k
								+ AppUtils.gridCellCount : i - k);
						if (checkedFlags[candidate]) {
							index = candidate;
							break;
						}
					}
				} else if (direction == 0) {
					index = pageType;
				}
				// An index outside labelIds leaves the previous title in place instead of aborting
				// the page change.
				try {

					activity.edgeTitle.setText(labelIds[index]);
				} catch (Exception e) {

					e.printStackTrace();
				}
				activity.edgeTitle.setTextColor(AppUtils.defaultIndex);

				for (int i = 0; i < AppUtils.gridCellCount; ++i) {
					if (prefs.getInt("edge_order_" + i, i) == index) {
						activity.indicatorIcons[i]
								.setImageResource(R.drawable.weather_pageindicator_current);
					}

				}

				// Page ids 0 to 7 each map to one panel. Any other id leaves the container empty.
				switch (index) {
				case 0:
					showFlags(true);
					break;
				case 1:
					showAppGrid(false, true);
					break;
				case 2:
					showToolPanel(true);
					break;
				case 3:
					showWeather(true);
					break;
				case 4:
					showEdgePanel(true);
					break;
				case 5:
					showTimeline(true);
					break;
				case 6:
					showPanelSix(true);
					break;
				case 7:
					showPanelSeven(true);
					break;
				default:
					break;
				}
			}

		});

	}

	/**
	 * Plays the exit animation, then returns to the flags page once the animation ends.
	 */
	public void hidePage() {

		isLocked();
		if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
			AppUtils.configVersion++;
		}
		if (AppUtils.featureEighty) {
			Animation a;
			if (AppUtils.featureSixtyNine) {
				a = AnimationUtils
						.loadAnimation(activity, R.anim.out_righttoleft);
			} else {
				a = AnimationUtils
						.loadAnimation(activity, R.anim.out_lefttoright);
			}

			if (firstPage != null) {
				if (Build.VERSION.SDK_INT >= 11) {
					firstPage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				firstPage.startAnimation(a);
			}
			a.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (container != null) {
						container.removeAllViewsInLayout();
					}

					showFlags(true);
				}

			});

		} else {
			Animation a = AnimationUtils
					.loadAnimation(activity, R.anim.out_fade_out);

			if (firstPage != null) {
				if (Build.VERSION.SDK_INT >= 11) {
					firstPage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				firstPage.startAnimation(a);
			}
			a.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					if (container != null) {
						container.removeAllViewsInLayout();
					}

					showFlags(true);
				}

			});
		}
	}

	public void reset() {
		isLocked();
		advancePage(0);
	}

	public boolean advancePage(int delta) {

		// With no contacts, nothing changes and the call still reports success.
		if (new ContactProvider(activity).getContacts().size() == 0) {
			return true;
		}
		int n = 0;
		// Steps personIndex by delta with wraparound, skipping slots with no date. It returns
		// false once the step count reaches the number of slots.
		do {
			personIndex += delta;
			if (personIndex >= AppUtils.pluginSlots.length)
				personIndex = 0;
			else if (personIndex < 0)
				personIndex = AppUtils.pluginSlots.length - 1;
			n++;
			if (n >= AppUtils.pluginSlots.length) {
				return false;
			}
		} while (AppUtils.pluginSlots[personIndex] == null
				|| AppUtils.pluginSlots[personIndex].date == null
				|| AppUtils.pluginSlots[personIndex].date.equals(""));
		Animation out;
		Animation a = AnimationUtils
				.loadAnimation(activity, R.anim.out_fade_out);

		if (AppUtils.featureSixtyNine) {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_righttoleft);
		} else {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_lefttoright);
		}

		// a must end up as the animation actually started on a view, because its end is what opens
		// the next page.
		if (animationsEnabled) {
			if (firstPage != null && AppUtils.featureEighty) {
				firstPage.startAnimation(out);
				a = out;
			} else if (firstPage != null && !AppUtils.featureEighty) {
				firstPage.startAnimation(a);
			} else {
				a = out;
			}
		} else {

			// With animations disabled, the flag container slides out over a fixed 750 ms.
			out.setDuration(750l);
			if (flagContainer != null) {
				flagContainer.startAnimation(out);
			}
			a = out;
		}

		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (container != null) {
					container.removeAllViewsInLayout();
				}

				openPage(personIndex);
			}

		});
		return true;
	}

	public void slidePage(final int targetIndex) {
		personIndex = targetIndex;

		Animation out;
		if (AppUtils.featureSixtyNine) {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_righttoleft);
		} else {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_lefttoright);
		}
		if (animationsEnabled) {
			if (firstPage != null) {

				firstPage.startAnimation(out);
			}
		} else {
			out.setDuration(750l);
			if (flagContainer != null) {

				flagContainer.startAnimation(out);
			} else {

				animationsEnabled = true;
			}
		}
		out.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (container != null) {
					container.removeAllViewsInLayout();
				}

				openPage(personIndex);
			}

		});
	}

	/**
	 * featureEighty selects the edge view; otherwise the person view is shown.
	 */
	public void openPage(int targetIndex) {
		if (AppUtils.featureEighty)
			showEdge(targetIndex);
		else
			showPerson(targetIndex);
	}

}
