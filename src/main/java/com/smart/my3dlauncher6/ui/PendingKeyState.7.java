package com.smart.my3dlauncher6.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog.Calls;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.common.AppUtils;
import com.common.activity.PeopleDetailSetting;
import com.common.data.app.OtherAppsActivity;
import com.common.tool.compass.CompassView;
import com.common.tool.compass.OrientationSensor;
import com.common.tool.ruler.RulerHelper;
import com.common.tool.tip.ToastHelper;
import com.common.tool.manager.UnlockManager;
import com.common.ui.BazierView;
import com.common.ui.DraggableFlagView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.fenvilin.edge8.QuickSettingsView;

/**
 * Screen-side controller for the edge panels. It builds the tool panel, draws the circular contact
 * icons and routes dropped flags to call, SMS or WhatsApp actions for the contact at personIndex.
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class PendingKeyState implements
		DraggableFlagView.OnFlagDropListener,
DraggableFlagView.OnFlagReleaseListener {

	DraggableFlagView emailFlag;
	BazierView bezierView;
	RelativeLayout contentLayout = null;
	RelativeLayout contactLayout = null;
	RelativeLayout appPanel = null;
	private ImageButton toolButton;
	int currentPage = -1;

	public static boolean animationsEnabled = true;
	public static int currentIndex;
	private int[] colors;

	private MainActivity activity;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private FrameLayout container;


	public int screenHeight;
	public float touchStartX = 0, touchStartY = 0;

	RelativeLayout firstPage = null;
	public static int lastPage = -1;
	TextView missedCallText;
	TextView infoView;

	public static int pendingIndex = -1;


	DraggableFlagView bottomFlagView;
	public static int personIndex;

	public static boolean[] checkedFlags = new boolean[AppUtils.gridCellCount];






	/**
	 * Builds a new tool panel, adds it to container and marks panel 2 as current. When bool is
	 * true the panel slides in by 300 px from the side it is aligned to.
	 */
	public void showToolPanel(boolean bool) {
		savePanelIndex(2);
	
		long t = System.currentTimeMillis();

		// Clearing animationsEnabled makes showMissedCall and showSms return at once while this
		// panel is built.
		animationsEnabled = false;
		currentIndex = 2;

		if (contentLayout != null) {
			contentLayout = null;
		}

		contentLayout = new RelativeLayout(activity);

		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Swipe handling on the whole panel. The threshold is 10% of AppUtils.countC; with countC
		// 1080 a drag must pass 108 px, and anything shorter counts as a tap and calls
		// onBillingIdle.
		contentLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				float x = event.getX();
				float y = event.getY();

				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {

					touchStartX = x;
					touchStartY = y;
				} else if (action == MotionEvent.ACTION_UP) {
					// With featureSixtyNine a rightward drag goes back. Without it the direction
					// is mirrored, so the same gesture works from either edge.
					if (AppUtils.featureSixtyNine) {
						if (x - touchStartX > AppUtils.countC * 0.1f) {
							// If the previous page is already the current one, going back closes
							// the popup menu instead of paging.
							if (currentPage == currentIndex)
								activity.dismissPopupMenu();
							else
								changePage(currentIndex, -1);
						} else if (x - touchStartX < -AppUtils.countC * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							activity.onBillingIdle();
						}
					} else {
						if (touchStartX - x > AppUtils.countC * 0.1f) {
							if (currentPage == currentIndex)
								activity.dismissPopupMenu();
							else
								changePage(currentIndex, -1);
						} else if (touchStartX - x < -AppUtils.countC * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							activity.onBillingIdle();
						}
					}
				}
				// Returning true consumes ACTION_DOWN. Without it the view gets no ACTION_UP and
				// swipes are never seen.
				return true;
			}
		});

		// 尺子
		RulerHelper rulerView = new RulerHelper(activity, activity,
				contentLayout, AppUtils.featureSixtyNine);

		// Side 1 and right alignment go together under featureSixtyNine, so the ruler and quick
		// settings stay on the same edge.
		if (AppUtils.featureSixtyNine)
			rulerView.setSide(1);
		else
			rulerView.setSide(0);
		// 指南针控制
		CompassView compassView = new CompassView(activity, activity,
				contentLayout);

		QuickSettingsView quickSettings = new QuickSettingsView(activity);
		quickSettings.setActivity(activity);
		RelativeLayout.LayoutParams quickSettingsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if (AppUtils.featureSixtyNine)
			quickSettingsParams
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			quickSettingsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentLayout.addView(quickSettings, quickSettingsParams);

		container.addView(contentLayout);

		// findViewById only finds views already added to the fresh contentLayout by the helpers
		// above. These lookups must stay after those constructors.
		LinearLayout switcherContainer = (LinearLayout) contentLayout
				.findViewById(R.id.switcher);
		RelativeLayout.LayoutParams switcherParams = (RelativeLayout.LayoutParams) switcherContainer
				.getLayoutParams();
		// With featureFiftyThree the switcher grows by countE and pads its bottom by the same
		// amount, so the button row keeps its size. For example, with screenHeight 1920 and countE
		// 48 the height is 240 with 48 px of padding.
		if (AppUtils.featureFiftyThree) {
			switcherParams.height = (int) (screenHeight * 0.1f)
					+ AppUtils.countE;
		} else {
			switcherParams.height = (int) (screenHeight * 0.1f);
		}
		switcherContainer.setLayoutParams(switcherParams);
		if (AppUtils.featureFiftyThree) {
			switcherContainer.setPadding(0, 0, 0, AppUtils.countE);
		}

		final ImageButton ruler_btn = (ImageButton) contentLayout
				.findViewById(R.id.ruler_btn);
		final ImageButton compass_btn = (ImageButton) contentLayout
				.findViewById(R.id.compass_btn);
		final ImageButton torch_btn = (ImageButton) contentLayout
				.findViewById(R.id.torch_btn);
		final FrameLayout ruler_images = (FrameLayout) contentLayout
				.findViewById(R.id.ruler_images);
		final LinearLayout cm_inch_ll = (LinearLayout) contentLayout
				.findViewById(R.id.cm_inch_ll);
		// "tool_edge_which" selects the tool: 0 is the ruler, 1 the compass, 2 quick settings. Any
		// other value selects no button and leaves every view in its default visibility.
		AppUtils.minLevelB = prefs.getInt("tool_edge_which",
				AppUtils.minLevelB);

		switch (AppUtils.minLevelB) {
		case 0: // ruler_btn
			ruler_btn.setSelected(true);

			quickSettings.setVisibility(View.GONE);
			rulerView.show(contentLayout);
			ruler_images.setVisibility(View.VISIBLE);
			cm_inch_ll.setVisibility(View.VISIBLE);
			compassView.setCompassVisibility(View.GONE);
			break;
		case 1: // compass_btn
			compass_btn.setSelected(true);
			quickSettings.setVisibility(View.GONE);
			ruler_images.setVisibility(View.GONE);
			cm_inch_ll.setVisibility(View.GONE);
			compassView.show(contentLayout);
			compassView.setCompassVisibility(View.VISIBLE);
			break;
		case 2: // torch_btn
			torch_btn.setSelected(true);
			quickSettings.refresh();
			quickSettings.setVisibility(View.VISIBLE);
			ruler_images.setVisibility(View.GONE);
			cm_inch_ll.setVisibility(View.GONE);
			compassView.setCompassVisibility(View.GONE);
			break;
		default:
			break;
		}

		ruler_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				isLocked();
				// AppUtils.maxAttempts must be nonzero or this modulo throws. Once configVersion
				// reaches a multiple of it, the counter stops increasing.
				if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					AppUtils.configVersion++;
				}
				// commit writes synchronously, so the choice is stored before the views change.
				prefsEditor.putInt("tool_edge_which", 0);
				prefsEditor.commit();
				ruler_btn.setSelected(true);
				compass_btn.setSelected(false);
				torch_btn.setSelected(false);

				quickSettings.setVisibility(View.GONE);
				rulerView.show(contentLayout);
				ruler_images.setVisibility(View.VISIBLE);
				cm_inch_ll.setVisibility(View.VISIBLE);
				compassView.setCompassVisibility(View.GONE);
			}
		});
		torch_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isLocked();
				if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					AppUtils.configVersion++;
				}
				prefsEditor.putInt("tool_edge_which", 2);
				prefsEditor.commit();
				ruler_btn.setSelected(false);
				compass_btn.setSelected(false);
				torch_btn.setSelected(true);

				quickSettings.refresh();
				quickSettings.setVisibility(View.VISIBLE);
				ruler_images.setVisibility(View.GONE);
				cm_inch_ll.setVisibility(View.GONE);
				compassView.setCompassVisibility(View.GONE);
			}
		});

		compass_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				isLocked();
				if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					AppUtils.configVersion++;
				}
				prefsEditor.putInt("tool_edge_which", 1);
				prefsEditor.commit();

				ruler_btn.setSelected(false);
				compass_btn.setSelected(true);
				torch_btn.setSelected(false);

				quickSettings.setVisibility(View.GONE);
				ruler_images.setVisibility(View.GONE);
				cm_inch_ll.setVisibility(View.GONE);
				compassView.setCompassVisibility(View.VISIBLE);
				if (!OrientationSensor.sensorsAvailable) {
					Toast.makeText(activity, "This phone don't support compass , ^ _ ^",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		if (bool) {
			TranslateAnimation ani;
			if (AppUtils.featureSixtyNine)
				ani = new TranslateAnimation(300f, 0f, 0f, 0f);
			else
				ani = new TranslateAnimation(-300f, 0f, 0f, 0f);

			ani.setDuration(750);
			ani.setInterpolator(new OvershootInterpolator());
			// A hardware layer keeps the 750 ms overshoot slide smooth on API 11 and later.
			if (Build.VERSION.SDK_INT >= 11)
				contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			contentLayout.startAnimation(ani);
			ani.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});

		}
	}

	/**
	 * Returns a new mutable bitmap of a filled circle with centred white text, or null when dimPx
	 * is zero or negative.
	 */
	public Bitmap createCircleIcon(boolean hasOutline, int colorIndex,
								   Context context, String text, int dimPx) {
		final float RADIUS = .5f;
		if (dimPx > dimPx || dimPx <= 0)
			return null;
		if (dimPx > dimPx || dimPx <= 0)
			return null;
		int inl = (int) dimPx;
		Bitmap mCanvasBitmap = Bitmap.createBitmap(inl, inl,
				Config.ARGB_8888);

		mCanvasBitmap.eraseColor(0x00000000);

		Canvas mCanvas = new Canvas(mCanvasBitmap);

		Paint circlePaint = new Paint();
		circlePaint.setAntiAlias(true);

		// The stored value is used as an index into colors, so it must stay within that array. The
		// first time a key is read it is saved with colorIndex as its value.
		int color = prefs.getInt("color_list_" + colorIndex, colorIndex);
		if (color == colorIndex) {
			prefsEditor.putInt("color_list_" + colorIndex, colorIndex);
			prefsEditor.commit();
		}
		// The outline is a white full circle under a coloured circle 1% smaller. With dimPx 100
		// the radii are 50 and 49, which leaves a 1 px white ring.
		if (hasOutline) {
			circlePaint.setColor(Color.WHITE);

			mCanvas.drawCircle(dimPx / 2f, dimPx / 2f,
					dimPx / 2f, circlePaint);

			circlePaint.setColor(colors[color]);

			mCanvas.drawCircle(dimPx / 2f, dimPx / 2f,
					dimPx / 2f - dimPx * 0.01f,
					circlePaint);
		} else {

			circlePaint.setColor(colors[color]);

			mCanvas.drawCircle(dimPx / 2f, dimPx / 2f,
					dimPx / 2f, circlePaint);
		}

		Paint txtPaint = new Paint();

		// Text height is half the icon size; for example, 50 px on a 100 px icon.
		float fontSize = RADIUS * dimPx;
		txtPaint.setTextSize(fontSize);

		txtPaint.setAntiAlias(true);

		txtPaint.setColor(0xffffffff); // set text color to white

		txtPaint.setTextAlign(Align.CENTER);

		// ascent is negative, so subtracting half of (descent + ascent) from the midpoint centres
		// the glyphs vertically.
		mCanvas.drawText(text, mCanvas.getWidth() / 2f,
				mCanvas.getHeight() / 2f
						- (txtPaint.descent() + txtPaint.ascent()) / 2f, txtPaint);

		// The mutable copy is returned and the drawing bitmap is recycled at once, so the caller
		// never sees the recycled one.
		Bitmap results = mCanvasBitmap.copy(Config.ARGB_8888, true);

		mCanvasBitmap.recycle();

		return results;
	}

	/**
	 * Unless featureFiftyEight is set, a position that is neither enabled nor bought shows the
	 * advert banner, tagged with the view, and stops there. Otherwise the editor opens with
	 * request code 100.
	 */
	private void openApp(int pos, final View view) {
		UnlockManager unlockManager = UnlockManager.getInstance(activity);
		if (!AppUtils.featureFiftyEight) {
			if (!unlockManager.isAppEnabled(pos)) {
				if (!unlockManager.buyApp(pos)) {
					activity.ignoreResume = true;
					activity.showAdvertBanner().setTag(view);
					return;
				}
			}
		}
		activity.hideAdvertOverlay();
		MainActivity.ignoreResume = true;
		Intent i = new Intent();
		i.setClass(activity, OtherAppsActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("EditPosition", pos);
		activity.startActivityForResult(i, 100);
	}

	/**
	 * Failures to start an activity, such as having no SMS app, are printed and ignored.
	 */
	public void sendSms(String pno) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SENDTO);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri data = Uri.parse("smsto:" + pno);
			sendIntent.setData(data);
			activity.startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendEmail(final String address) {

		// A missing address sends the user to the contact settings for personIndex with the
		// "email" key instead of composing.
		if (address == null || address.isEmpty()) {
			String tips = "<font color=\"#00bf12\">" + " Please enter email address   ^ _ ^  " + "</font>";
			new ToastHelper(activity).showToast(tips);
			Intent emailIntent = new Intent(activity, PeopleDetailSetting.class);
			emailIntent.putExtra("which_persion", personIndex);
			emailIntent.putExtra("hot_key", "email");
			PeopleDetailSetting.startActivityAfterPermission(activity, emailIntent, null);
		} else {
			try {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SENDTO);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri data = Uri.parse("mailto:" + address);
				sendIntent.setData(data);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
				sendIntent.putExtra(Intent.EXTRA_TEXT, " ");
				activity.startActivity(sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The call starts only from the permission callback, since ACTION_CALL needs call permission.
	 */
	public void callNumber(final String pno) {
		activity.requestPhonePermission(new Runnable() {
			@Override
			public void run() {
				try {

					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pno));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false, true);
	}

	@Override
	public void onFlagDropped(DraggableFlagView view) {

		switch (view.getId()) {
		case R.id.main_dfv:
			// "-1" marks a contact with no phone number, while SMS and WhatsApp use an empty
			// string. personIndex must be within pluginSlots.
			if (AppUtils.pluginSlots[personIndex] != null
					&& !AppUtils.pluginSlots[personIndex].phoneNumber
							.equals("-1")) {
				callNumber(AppUtils.pluginSlots[personIndex].phoneNumber);
			}
			break;
		case R.id.tou_dfv:
			hidePage();
			break;
		case R.id.main_dfv2:
			if (AppUtils.pluginSlots[personIndex] != null
					&& !AppUtils.pluginSlots[personIndex].smsNumber
							.equals("")) {
				sendSms(AppUtils.pluginSlots[personIndex].smsNumber);
			}
			break;
		case R.id.whats_app_icon:

			if (AppUtils.pluginSlots[personIndex] != null
					&& !AppUtils.pluginSlots[personIndex].whatsAppNumber
							.equals("")) {
				AppUtils.sendWhatsAppMessage(activity, AppUtils.pluginSlots[personIndex].whatsAppNumber);
			}
			break;
		default:
			break;
		}
	}

	// 把未接来电标记为已读
	private boolean markMissedCallsRead() {

		boolean isRead = false;

		try {
			String strwhere = " AND name=?";
			String[] whereArgs = new String[] { String
					.valueOf(AppUtils.pluginSlots[personIndex].name) };

			ContentValues values = new ContentValues(1);

			values.put(Calls.NEW, "0");

			// Clears the new flag only on missed, still-new call log rows that match the contact
			// name. It returns false when nothing changed or the update throws.
			int affectedRows = activity.getContentResolver().update(
					Calls.CONTENT_URI, values, Calls.TYPE + "="
							+ Calls.MISSED_TYPE + " AND " + Calls.NEW + "=1"
							+ strwhere, whereArgs);

			if (affectedRows > 0) {
				isRead = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isRead;
	}

	// 把未接短信标记为已读
	private boolean markSmsRead() {

		boolean isRead = false;

		try {
			String strwhere = " AND address=?";
			String[] whereArgs = new String[] { String
					.valueOf(AppUtils.pluginSlots[personIndex].smsAddress) };

			ContentValues values = new ContentValues(1);

			values.put("read", "1");

			// Marks this contact's unread type 1 messages as read. It returns false if no row
			// changed or the provider refused the update.
			int affectedRows = activity.getContentResolver().update(
					Uri.parse("content://sms"), values,
					"type= 1  AND read=0" + strwhere, whereArgs);

			if (affectedRows > 0) {
				isRead = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isRead;
	}

	/**
	 * Two-step swap: rotate3 turns the old text out, then the end listener sets the new text and
	 * plays rotate4 to turn it back in.
	 */
	public void showMissedCall() {
		if (!animationsEnabled || missedCallText == null) {
			return;
		}

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.rotate3);

		missedCallText.startAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 显示未接来电
				if (AppUtils.pluginSlots[personIndex] == null
						|| AppUtils.pluginSlots[personIndex].name == null
						|| AppUtils.pluginSlots[personIndex].name.equals("")) {
					missedCallText.setVisibility(View.GONE);
					return;
				}

				if (AppUtils.pluginSlots[personIndex].missedCallCount <= 0) {

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) missedCallText
							.getLayoutParams();

					// The layout assumes a 16:9 screen of width countC. With countC 1080 the
					// height is 1920, the top margin 921 and the left margin 480.
					int height = (int) (AppUtils.countC * (16f / 9f));
					int top = (int) (0.48f * height);
					layoutParams.topMargin = top;
					layoutParams.leftMargin = (int) (AppUtils.countC * 0.445f);

					missedCallText.setLayoutParams(layoutParams);

					missedCallText
							.setText(AppUtils.pluginSlots[personIndex].phoneNumber);

					Animation rotateIn = AnimationUtils.loadAnimation(
							activity, R.anim.rotate4);

					missedCallText.startAnimation(rotateIn);
					// With no missed calls the phone number is shown without the missed-call icon.
					missedCallText.setCompoundDrawables(null, null, null, null);
					return;
				} else {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) missedCallText
							.getLayoutParams();

					int height = (int) (AppUtils.countC * (16f / 9f));
					int top = (int) (0.48f * height);
					layoutParams.topMargin = top;
					layoutParams.leftMargin = (int) (AppUtils.countC * 0.445f);

					missedCallText.setLayoutParams(layoutParams);


					// 显示未接来电数目

					String infoTxt = "  "
							+ AppUtils.pluginSlots[personIndex].missedCallCount
							+ "个未接来电";

					infoTxt = WallpaperHelper.formatText(infoTxt);
					missedCallText.setText(infoTxt + "   "
							+ AppUtils.pluginSlots[personIndex].missedCallDetail);

					Animation rotateIn = AnimationUtils.loadAnimation(
							activity, R.anim.rotate4);

					missedCallText.startAnimation(rotateIn);
					missedCallText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							markMissedCallsRead();
						}
					});
					// setCompoundDrawables draws nothing unless bounds are set, so the icon is
					// sized to 13 dp square first.
					Drawable img = activity
							.getResources()
							.getDrawable(R.drawable.stat_notify_missed_call);
					// 设置高度
					img.setBounds(0, 0, dpToPx(activity, 13),
							dpToPx(activity, 13));
					missedCallText.setCompoundDrawables(img, null, null, null);
				}

			}
		});
	}

	public void showSms() {

		if (!animationsEnabled || infoView == null) {
			return;
		}

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.rotate3);

		// The view must be visible for the rotate-out animation to show.
		if (infoView.getVisibility() != View.VISIBLE)
			infoView.setVisibility(View.VISIBLE);

		infoView.startAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (AppUtils.pluginSlots[personIndex] == null
						|| AppUtils.pluginSlots[personIndex].name == null
						|| AppUtils.pluginSlots[personIndex].name.equals("")) {
					infoView.setVisibility(View.GONE);
					return;
				}

				if (AppUtils.pluginSlots[personIndex].unreadSmsCount <= 0) {

					// 不显示
					infoView.setVisibility(View.GONE);
					return;
				}

				infoView.setVisibility(View.VISIBLE);
				// 显示未接短信
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoView
						.getLayoutParams();

				int height = (int) (AppUtils.countC * (16f / 9f));
				// At 0.514 of the height the SMS line sits below the missed-call line; with countC
				// 1080 its top is 986 against 921.
				int top = (int) (0.514f * height);
				layoutParams.topMargin = top;
				layoutParams.leftMargin = (int) (AppUtils.countC * 0.445f);

				infoView.setLayoutParams(layoutParams);

				String infoTxt = AppUtils.pluginSlots[personIndex].smsText;

				infoTxt = WallpaperHelper.formatText(infoTxt);
				infoView.setText(infoTxt + "      "
						+ AppUtils.pluginSlots[personIndex].smsDetail);

				Animation rotateIn = AnimationUtils.loadAnimation(activity,
						R.anim.rotate4);

				infoView.startAnimation(rotateIn);
				infoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After marking messages read, this re-runs showSms to refresh the line,
						// then opens an SMS to the contact when a number is set.
						markSmsRead();
						showSms();
						rotateFlag();
						String phoneNumber;
						if (AppUtils.pluginSlots[PendingKeyState.personIndex] != null
								&& !AppUtils.pluginSlots[PendingKeyState.personIndex].smsNumber
								.equals("")) {
							phoneNumber = AppUtils.pluginSlots[PendingKeyState.personIndex].smsNumber;
							sendSms(phoneNumber);
						}
					}
				});

			}
		});

	}
}
