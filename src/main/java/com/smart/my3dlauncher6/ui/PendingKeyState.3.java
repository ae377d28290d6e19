package com.smart.my3dlauncher6.ui;

import static com.common.AppUtils.pluginSlots;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.AppUtils;
import com.common.activity.PeopleDetailSetting;
import com.common.tool.tip.ToastHelper;
import com.common.ui.BazierView;
import com.common.ui.DraggableFlagView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

/**
 * Holds the state of the edge panel and its draggable flags. Several fields are static, so every
 * instance shares them. View.setAlpha exists only from API 11, which is why the handlers below
 * check the SDK version before calling it.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PendingKeyState implements DraggableFlagView.OnReturnListener, DraggableFlagView.OnFlagListener {

	private MainActivity activity;

	/**
	 * Bound to the looper of the thread that constructs this object, so longPressRunnable runs on
	 * that thread.
	 */
	private Handler handler = new Handler();

	public int screenHeight;

	public static int personIndex;

	public static boolean animationsEnabled = true;

	private FrameLayout container;

	public static int currentIndex = 0;
	public static int lastPage = -1;

	private final Runnable longPressRunnable;

	BazierView bezierView;

	public static int pendingIndex = -1;
	/**
	 * Sized once, when the class loads, from AppUtils.gridCellCount. A later change to that count
	 * does not resize the array.
	 */
	public static boolean[] checkedFlags = new boolean[AppUtils.gridCellCount];

	public float touchStartX = 0.0f;
	public float touchStartY = 0.0f;


	/**
	 * Inflates the edge panel for slot index on the configured side, adds it to container and
	 * wires every gesture. index must be a valid position in pluginSlots. Each call adds a new
	 * panel to container.
	 */
	public void showEdge(int index) {
		animationsEnabled = true;
		// edge height derived from the width at 16:9
		int countY = (int) (AppUtils.countC * 1.7777778f);
		if (AppUtils.featureSixtyNine) {
			firstPage = (RelativeLayout) activity.getLayoutInflater().inflate(
					R.layout.pop_edge, null, false);
		} else {
			firstPage = (RelativeLayout) activity.getLayoutInflater().inflate(
					R.layout.pop_edge_left, null, false);
		}
		container.addView(firstPage);

		bezierView = (BazierView) firstPage.findViewById(R.id.edge);
		bezierView.setRight(AppUtils.featureSixtyNine);
		bezierView.setColor(index);
		bezierView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {

				float x = event.getX();
				float y = event.getY();
				int action = event.getAction();
				// Every ACTION_DOWN restarts the 800 ms long-press timer. The UP branches below
				// act only within that same 800 ms, so a held press is left to longPressRunnable.
				if (action == MotionEvent.ACTION_DOWN) {
					touchStartX = x;
					touchDownTime = System.currentTimeMillis();
					handler.removeCallbacks(longPressRunnable);
					handler.postDelayed(longPressRunnable, 800);
				}

				// a short tap or swipe closes the edge; an inward swipe goes to the previous page
				if (action == MotionEvent.ACTION_UP
						&& System.currentTimeMillis() - touchDownTime < 800
						&& (y > AppUtils.countC * 1.7777778f * 0.7f || y < AppUtils.countC
								* 1.7777778f * 0.3f)) {

					// Zones use the edge view's own coordinates. With countC = 1080 the height is
					// 1920, so y > 1344 or y < 576 counts here, and a swipe must exceed 108 px.
					handler.removeCallbacks(longPressRunnable);
					// On the right edge a positive dx (toward the screen edge) hides. A negative
					// dx past the threshold is inward and tries advancePage(-1), hiding when that
					// returns false.
					if (AppUtils.featureSixtyNine) {
						if (x - touchStartX > AppUtils.countC * 0.1f) {
							hidePage();
						} else {
							if (x - touchStartX < -AppUtils.countC * 0.1f) {
								if (!advancePage(-1)) {
									hidePage();
								}

							} else {
								hidePage();
							}
						}
					} else {
						// The left edge mirrors the test with touchStartX - x, so "outward" still
						// means toward the screen edge.
						if (touchStartX - x > AppUtils.countC * 0.1f) {
							hidePage();
						} else {
							if (touchStartX - x < -AppUtils.countC * 0.1f) {
								if (!advancePage(-1)) {
									hidePage();
								}

							} else {
								hidePage();
							}
						}

					}
				} else {
					// In the middle band, between 30% and 70% of the height, the same swipes
					// apply. A release that moves less than 10% of countC calls
					// activity.onBillingIdle() instead of hiding.
					if (action == MotionEvent.ACTION_UP
							&& System.currentTimeMillis() - touchDownTime < 800) {
						handler.removeCallbacks(longPressRunnable);

						if (AppUtils.featureSixtyNine) {
							if (x - touchStartX > AppUtils.countC * 0.1f) {
								hidePage();
							} else {
								if (x - touchStartX < -AppUtils.countC * 0.1f) {
									if (!advancePage(-1)) {
										hidePage();
									}

								} else {
									activity.onBillingIdle();
								}
							}
						} else {
							if (touchStartX - x > AppUtils.countC * 0.1f) {
								hidePage();
							} else {
								if (touchStartX - x < -AppUtils.countC * 0.1f) {
									if (!advancePage(-1)) {
										hidePage();
									}

								} else {
									activity.onBillingIdle();
								}
							}

						}
					}
				}

				// Consuming every event keeps MOVE and UP coming to this view after DOWN.
				return true;
			}
		});

		nameView = (TextView) firstPage.findViewById(R.id.name_dfv);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView
				.getLayoutParams();
		// Text and icons stack down the edge at fixed fractions of countY: name 0.43, number line
		// 0.48, SMS line 0.514, icon row 0.56. With countC = 540 (countY = 960) that is 412, 460,
		// 493 and 537 px.
		layoutParams.topMargin = (int) (countY * 0.43f);
		// Only one horizontal margin is set, chosen by the docking side. The two sides use
		// different fractions, 0.52 and 0.54.
		if (AppUtils.featureSixtyNine) {
			layoutParams.leftMargin = (int) (AppUtils.countC * 0.52f);
		} else {
			layoutParams.rightMargin = (int) (AppUtils.countC * 0.54f);
		}
		nameView.setLayoutParams(layoutParams);

		// Falls back to the add-people label when the slot is missing or its name is null or
		// empty.
		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")) {
			nameView.setText(pluginSlots[index].name.trim());
		} else {
			nameView.setText(R.string.add_people);
		}

		nameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		missedCallText = (TextView) firstPage.findViewById(R.id.number);
		infoView = (TextView) firstPage.findViewById(com.airbnb.lottie.R.id.message);
		// The number line has three states. Missed calls show count, title, time and a 13 dp icon.
		// A named contact without missed calls shows the number with no icon. An empty slot hides
		// the line.
		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& pluginSlots[index].missedCalls > 0) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) missedCallText
					.getLayoutParams();
			layoutParams2.topMargin = (int) (countY * 0.48f);
			if (AppUtils.featureSixtyNine) {
				layoutParams2.leftMargin = (int) (AppUtils.countC * 0.52f);
			} else {
				layoutParams2.rightMargin = (int) (AppUtils.countC * 0.54f);
			}
			missedCallText.setLayoutParams(layoutParams2);

			String str2 = " "
					+ pluginSlots[index].missedCalls
					+ activity
							.getString(R.string.notification_missedCallTitle);
			missedCallText.setText(str2 + " " + pluginSlots[index].missedCallTime);

			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.stat_notify_missed_call);
			drawable.setBounds(0, 0, dpToPx(activity, 13),
					dpToPx(activity, 13));
			missedCallText.setCompoundDrawables(drawable, null, null, null);
		} else if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) missedCallText
					.getLayoutParams();
			layoutParams2.topMargin = (int) (countY * 0.48f);
			if (AppUtils.featureSixtyNine) {
				layoutParams2.leftMargin = (int) (AppUtils.countC * 0.52f);
			} else {
				layoutParams2.rightMargin = (int) (AppUtils.countC * 0.54f);
			}
			missedCallText.setLayoutParams(layoutParams2);

			missedCallText.setText(pluginSlots[index].number);

			missedCallText.setCompoundDrawables(null, null, null, null);
		} else {
			missedCallText.setVisibility(View.GONE);
		}

		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& pluginSlots[index].unreadSms > 0) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) infoView
					.getLayoutParams();
			layoutParams2.topMargin = (int) (countY * 0.514f);
			if (AppUtils.featureSixtyNine) {
				layoutParams2.leftMargin = (int) (AppUtils.countC * 0.52f);
			} else {
				layoutParams2.rightMargin = (int) (AppUtils.countC * 0.54f);
			}
			infoView.setLayoutParams(layoutParams2);

			// The SMS body is shortened by ellipsizeText, and the time follows after three spaces.
			String temp = WallpaperHelper.ellipsizeText(
                    pluginSlots[index].smsBody);

			infoView.setText(temp + "   " + pluginSlots[index].smsTime);
		} else {
			infoView.setVisibility(View.GONE);
		}
		LinearLayout l = (LinearLayout) firstPage
				.findViewById(R.id.edge_icons);
		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) l
				.getLayoutParams();
		bottomParams.topMargin = (int) (countY * 0.56f);
		// Counts the enabled icons to size the row. The same count later decides whether the flags
		// shrink.
		int count = 0;
		if (AppUtils.featureEightyFour) {
			count = count + 1;
		}
		if (AppUtils.featureEightyFive) {
			count = count + 1;
		}
		if (AppUtils.featureEightySix) {
			count = count + 1;
		}
		if (AppUtils.featureEightySeven) {
			count = count + 1;
		}

		if (AppUtils.featureEightyThree) {
			count = count + 1;
		}
		if (AppUtils.featureEightyEight) {
			count = count + 1;
		}
		if (AppUtils.featureEightyNine) {
			count = count + 1;
		}
		// Row width grows with the number of visible icons, and two or fewer use 30%. Example:
		// countC = 1000 with seven icons gives 480 px.
		if (count == 7) {
			bottomParams.width = (int) (AppUtils.countC * 0.48f);
		} else if (count == 6) {
			bottomParams.width = (int) (AppUtils.countC * 0.46f);
		} else if (count == 5) {
			bottomParams.width = (int) (AppUtils.countC * 0.45f);
		} else if (count == 4) {
			bottomParams.width = (int) (AppUtils.countC * 0.38f);
		} else if (count == 3) {
			bottomParams.width = (int) (AppUtils.countC * 0.36f);
		} else {
			bottomParams.width = (int) (AppUtils.countC * 0.3f);
		}
		if (AppUtils.featureSixtyNine) {
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		l.setLayoutParams(bottomParams);

		final RelativeLayout phoneIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.phone_icon_rl);
		final RelativeLayout messageIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.message_icon_rl);
		final RelativeLayout whatsappIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.whatsapp_icon_rl);
		final RelativeLayout emailIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.email_icon_rl);
		final RelativeLayout skypeIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.skype_icon_rl);
		final RelativeLayout viberIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.viber_icon_rl);
		final RelativeLayout teleIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.tele_icon_rl);

		if (AppUtils.featureEightyEight) {
			viberIconRl.setVisibility(View.VISIBLE);
		} else {
			viberIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.featureEightyFour) {
			phoneIconRl.setVisibility(View.VISIBLE);
		} else {
			phoneIconRl.setVisibility(View.GONE);
		}

		if (AppUtils.featureEightySix) {
			messageIconRl.setVisibility(View.VISIBLE);
		} else {
			messageIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.featureEightyFive) {
			emailIconRl.setVisibility(View.VISIBLE);
		} else {
			emailIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.featureEightySeven) {
			whatsappIconRl.setVisibility(View.VISIBLE);
		} else {
			whatsappIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.featureEightyThree) {
			skypeIconRl.setVisibility(View.VISIBLE);
		} else {
			skypeIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.featureEightyNine) {
			teleIconRl.setVisibility(View.VISIBLE);
		} else {
			teleIconRl.setVisibility(View.GONE);
		}

		viberIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Returning true on DOWN keeps this container receiving the gesture, so the later
				// UP or CANCEL that restores full opacity reaches it.
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					viberIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							viberIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		teleIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					teleIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							teleIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		phoneIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					phoneIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {
					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							phoneIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		messageIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					messageIconRl.setAlpha(0.5f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							messageIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		whatsappIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					whatsappIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							whatsappIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		emailIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					emailIconRl.setAlpha(0.5f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							emailIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		skypeIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					skypeIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							skypeIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});

		mainFlag = (DraggableFlagView) firstPage.findViewById(R.id.main_dfv);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainFlag
				.getLayoutParams();
		// From six icons on, the main flag shrinks to 90% and is kept square. This width is passed
		// to every other flag's setup below, so they all share the size.
		if (count >= 6) {
			layoutParams1.height = layoutParams1.width = (int) (layoutParams1.width * 0.9f);
		}
		mainFlag.setup(0, index, layoutParams1.width);
		mainFlag.setOnReturnListener(this);

		mainFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				markMissedCallsRead();
				showMissedCall();
				rotateFlag();

			}
		});

		mainFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					mainFlag.setAlpha(0.7f);
				} else {

					// The action runs on the first event that is neither DOWN nor MOVE, so CANCEL
					// triggers it as well as UP. Every flag handler below follows the same
					// pattern.
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							mainFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						// These handlers read the static personIndex when the event arrives, not
						// the index passed to showEdge, so personIndex must already name the shown
						// slot. The slot's number must be non-null, and "-1" means there is
						// nothing to dial.
						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].number.equals("-1")) {

						} else {
							callNumber(pluginSlots[personIndex].number);
						}

					}
				}
				return true;

			}
		});

		messageFlag = (DraggableFlagView) firstPage.findViewById(R.id.main_dfv2);
		messageFlag.setup(1, index, layoutParams1.width);
		messageFlag.setOnReturnListener(this);

		messageFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				markSmsRead();
				showSms();
				rotateFlag();
			}
		});
		messageFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					messageFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							messageFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].mobile.equals("")) {

						} else {
							sendSms(pluginSlots[personIndex].mobile);
						}

					}

				}
				return true;

			}
		});

		whatsappFlag = (DraggableFlagView) firstPage
				.findViewById(R.id.whats_app_icon);
		whatsappFlag.setup(-1, index, layoutParams1.width);
		whatsappFlag.setOnReturnListener(this);
		whatsappFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		whatsappFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					whatsappFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							whatsappFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].whatsapp.equals("")) {

						} else {
							AppUtils.sendWhatsAppMessage(activity,
									pluginSlots[personIndex].whatsapp);
						}

					}
				}
				return true;

			}
		});

		emailFlag = (DraggableFlagView) firstPage.findViewById(R.id.email_icon);
		emailFlag.setup(-2, index, layoutParams1.width);
		emailFlag.setOnReturnListener(this);
		emailFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		emailFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					emailFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							emailFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						// An empty email shows a hint toast and opens PeopleDetailSetting for this
						// slot with hot_key "email" instead of sending.
						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].email.equals("")) {

							String temp = "<font color=\"#00bf12\">"
									+ " Please enter email address "
									+ " , "
									+ " ^ _ ^ " + "</font>";

							new ToastHelper(activity).showToast(temp);

							Intent intent = new Intent(activity, PeopleDetailSetting.class);
							intent.putExtra("which_persion", personIndex);
							intent.putExtra("hot_key", "email");
							PeopleDetailSetting.setForPendingActivity(activity, intent,
									null);

						} else {
							sendEmail(pluginSlots[personIndex].email
									);

						}
					}
				}
				return true;

			}
		});

		skypeFlag = (DraggableFlagView) firstPage
				.findViewById(R.id.skype_icon);
		skypeFlag.setup(-3, index, layoutParams1.width);
		skypeFlag.setOnReturnListener(this);
		skypeFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		skypeFlag.setOnTouchListener(new OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										int action = event.getAction();
										if (action == MotionEvent.ACTION_DOWN
												&& Build.VERSION.SDK_INT >= 11) {
											skypeFlag.setAlpha(0.7f);
										} else {

											if (action == MotionEvent.ACTION_MOVE) {

											} else {
												if (Build.VERSION.SDK_INT >= 11) {
													skypeFlag.setAlpha(1.0f);
													v.setAlpha(1.0f);
												}


												// Skype is checked for null as well as empty. The
												// hint and settings screen mirror the email case
												// with hot_key "skype".
												if (pluginSlots[personIndex] == null
														|| pluginSlots[personIndex].skype == null
														|| pluginSlots[personIndex].skype
																.equals("")) {

													String temp = "<font color=\"#00bf12\">"
															+ " Please enter skype contact name, "
															+ " ^ _ ^ "
															+ "</font>";

													new ToastHelper(activity)
															.showToast(temp);


													Intent intent = new Intent(activity,PeopleDetailSetting.class);
													intent.putExtra("which_persion",personIndex);
													intent.putExtra("hot_key", "skype");
													PeopleDetailSetting.setForPendingActivity(activity,intent,null);

												} else {

													AppUtils.openSkypeChat(activity, pluginSlots[personIndex].skype);

												}

											}
										}
										return true;

									}
								});

		viberFlag = (DraggableFlagView) firstPage.findViewById(R.id.viber_icon);
		viberFlag.setup(-4, index, layoutParams1.width);
		viberFlag.setOnReturnListener(this);
		viberFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		viberFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					viberFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							viberFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						// Viber opens only for a named slot with a non-empty viber value;
						// otherwise the release does nothing.
						if(pluginSlots[personIndex] != null
								&& pluginSlots[personIndex].name != null
								&& !pluginSlots[personIndex].name.isEmpty()
								&& pluginSlots[personIndex].viber != null
								&& (!pluginSlots[personIndex].viber.isEmpty())) {
							AppUtils.openViber(activity, pluginSlots[personIndex].viber);
						}

					}
				}
				return true;
			}


		});

		teleFlag = (DraggableFlagView) firstPage.findViewById(R.id.tele_icon);
		teleFlag.setup(-5, index, layoutParams1.width);
		teleFlag.setOnReturnListener(this);
		teleFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		teleFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					teleFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							teleFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						// Telegram needs only a named slot, and it is shared with empty text and
						// no contact value.
						if(pluginSlots[personIndex] != null
								&& pluginSlots[personIndex].name != null
								&& !pluginSlots[personIndex].name.isEmpty()) {
							AppUtils.shareToTelegram(activity, "");
						}


					}
				}
				return true;
			}


		});


		int dfv2Height = (int) (AppUtils.countC * 0.18f);

		dragFlagView = (DraggableFlagView) firstPage
				.findViewById(R.id.tou_dfv);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) dragFlagView
				.getLayoutParams();
		layoutParams2.width = layoutParams2.height = (int) (AppUtils.countC * 0.18f);
		float halfWidth = dfv2Height * 0.5f;
		// Centres the square on a point at half of countY and 0.16 of countC from the side. With
		// countC = 1000 (countY = 1777) the size is 180, so topMargin = 798 and the side margin =
		// 70.
		layoutParams2.topMargin = (int) (countY * 0.5f - halfWidth);
		if (AppUtils.featureSixtyNine) {
			layoutParams2.leftMargin = (int) (AppUtils.countC * 0.16f - halfWidth);
		} else {
			layoutParams2.rightMargin = (int) (AppUtils.countC * 0.16f - halfWidth);
		}
		dragFlagView.setLayoutParams(layoutParams2);

		// A photo is used only for a named slot with a non-null photo; otherwise the plain setup
		// draws the flag.
		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& pluginSlots[index].photo != null) {
			dragFlagView.setupWithPhoto(2, index, pluginSlots[index].photo,
					layoutParams2.width);
		} else {
			dragFlagView.setup(2, index, layoutParams2.width);
		}

		dragFlagView.setOnReturnListener(this);

		missedFlag = (DraggableFlagView) firstPage.findViewById(R.id.missed);
		// The badge appears only for a named slot with missed calls or unread SMS. A tap opens
		// only the lists whose mark call returned true, then rotates the flags.
		if (pluginSlots[index] != null
				&& pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& (pluginSlots[index].missedCalls > 0 || pluginSlots[index].unreadSms > 0)) {
			RelativeLayout.LayoutParams missedParams = (RelativeLayout.LayoutParams) missedFlag
					.getLayoutParams();
			missedParams.topMargin = (int) (countY * 0.35f);
			if (AppUtils.featureSixtyNine) {
				missedParams.leftMargin = (int) (AppUtils.countC * 0.92f);
			} else {
				missedParams.rightMargin = (int) (AppUtils.countC * 0.92f);
			}
			missedFlag.setLayoutParams(missedParams);
			missedFlag.setup(3, index, missedParams.width);
			missedFlag.setOnReturnListener(this);

			missedFlag.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (markMissedCallsRead()) {
						showMissedCall();
					}
					if (markSmsRead()) {
						showSms();
					}
					rotateFlag();
				}
			});
		} else {
			missedFlag.setVisibility(View.GONE);
		}

		// One Animation instance is shared by all seven action flags, and rotate2Anim by the badge
		// and text lines, so changing either affects the whole group.
		Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate);
		mainFlag.startAnimation(rotateAnim);
		messageFlag.startAnimation(rotateAnim);
		whatsappFlag.startAnimation(rotateAnim);
		emailFlag.startAnimation(rotateAnim);
		skypeFlag.startAnimation(rotateAnim);
		viberFlag.startAnimation(rotateAnim);
		teleFlag.startAnimation(rotateAnim);
		Animation rotate2Anim = AnimationUtils.loadAnimation(activity, R.anim.rotate2);
		Animation touch_alpha_anim = AnimationUtils.loadAnimation(activity, R.anim.tou_ani);


		dragFlagView.startAnimation(touch_alpha_anim);
		missedFlag.startAnimation(rotate2Anim);
		nameView.startAnimation(rotate2Anim);
		missedCallText.startAnimation(rotate2Anim);
		infoView.startAnimation(rotate2Anim);

		infoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				markSmsRead();

				showSms();
				rotateFlag();

				// After marking read and showing SMS, a non-empty mobile also starts an SMS to the
				// contact.
				if (pluginSlots[personIndex] == null
						|| pluginSlots[personIndex].mobile.equals("")) {
				} else {
					sendSms(pluginSlots[personIndex].mobile);
				}

			}
		});
	}

	TextView nameView;
	TextView missedCallText;
	TextView infoView;
	DraggableFlagView whatsappFlag;
	DraggableFlagView viberFlag;
	DraggableFlagView emailFlag;
	DraggableFlagView mainFlag;
	DraggableFlagView teleFlag;
	private DraggableFlagView dragFlagView;
	private DraggableFlagView missedFlag;
	public long touchDownTime = 0;
	RelativeLayout firstPage = null;
	RelativeLayout contentLayout = null;
	RelativeLayout contactLayout = null;
	private ImageButton closeButton;
	RelativeLayout appPanel = null;

	DraggableFlagView messageFlag;

	DraggableFlagView skypeFlag;

}
