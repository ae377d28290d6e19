package com.smart.my3dlauncher6.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.common.AppUtils;
import com.common.data.app.AppInfo;
import com.common.navbar.BitmapUtil;
import com.common.ui.DraggableFlagView;
import com.common.ui.FontableTextView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.cache.AppCache;

/*
 * Builds the app grid, the edge panel and the timeline panel,
 * and wires up their touch and flag listeners.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class PendingKeyState implements
        DraggableFlagView.DraggableFlagListener,
		DraggableFlagView.ReturnListener {

	public static int panelState;
	public static boolean animationsEnabled = true;
	/**
	 * Index of the panel shown:
	 * 1 = app grid
	 * 4 = planner
	 * 5 = edge panel
	 */
	public static int currentIndex;
	public static int selectedRow = -1;
	public static int selectedColumn = -1;
	/**
	 * Static, so every instance shares one flag per entry of AppUtils.gridCellCount.
	 */
	public static boolean[] panelFlags = new boolean[AppUtils.gridCellCount];
	private ImageButton imageButton;
	DraggableFlagView firstFlag;
	DraggableFlagView secondFlag;
	public float touchStartX = 0.0F;
	public float touchStartY = 0.0F;
	RelativeLayout appPanel = null;
	int currentPage = -1;
	/**
	 * Five rows by three columns. showAppGrid fills every cell but does not create the array, so
	 * it must already be allocated.
	 */
	private DraggableFlagView[][] flagGrid;
	public int screenHeight;
	private MainActivity activity;
	private FrameLayout container;

	/**
	 * Create the app grid panel.
	 *
	 * @param isFlag delays the slide-in animation
	 * @param startAnimation whether the slide-in animation is played
	 */
	public void showAppGrid(boolean isFlag, final boolean startAnimation) {
		// The stored index and currentIndex are both set before any view is built, so changePage
		// calls from this panel's touch handler start from index 1.
		savePanelIndex(1);

		animationsEnabled = false;

		currentIndex = 1;

		if (appPanel != null) {
			appPanel = null;
		}

		appPanel = new RelativeLayout(activity);

		appPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
            @SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = x;
					touchStartY = y;
					break;
				case MotionEvent.ACTION_UP:
					
					if (AppUtils.featureSixtyNine) {							
						// A swipe needs more than 10% of AppUtils.countC of horizontal travel,
						// e.g. 108 px when countC is 1080. Travel of that much or less either way
						// counts as a tap and goes to onBillingIdle(). With featureSixtyNine set
						// the panel sits on the right, so the signs here mirror the branch below.
						// In both branches a swipe toward the panel's own edge goes back a page or
						// closes the menu.
						if (x - touchStartX > AppUtils.countC * .1f) {

							// Swipe from left
							if (currentPage == 1) {
								// we're at end of scrolling. close the menu
								 activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.countC * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							activity.onBillingIdle();
						}					
					} else {						
						// Same rule as the mirrored branch with the sign flipped: travel toward
						// the left edge, where this panel sits, goes back.
						if (touchStartX - x > AppUtils.countC * .1f) {
		
							// Swipe from left
							if (currentPage == 1) {
								// we're at end of scrolling. close the menu
									activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.countC * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							activity.onBillingIdle();
						}
					}
					break;
				}
				// Returning true, also for ACTION_DOWN, is what keeps ACTION_UP coming to this
				// listener. Returning false on the down event would mean the swipe and tap
				// handling below is never reached.
				return true;
			}
		});

		LayoutParams panelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		appPanel.setLayoutParams(panelParams);

		container.addView(appPanel);

		// now set some sizes
		int height = (int) (AppUtils.countC * .125f);
		int width = (int) (AppUtils.countC * .125f);

		// some math
	    int maxColCount = 2;

	    // Rows start at y*(0.8+0.95*i), with y a sixth of screenHeight. For example, screenHeight
	    // 1920 gives y 320 and row tops of 256, 560, 864, 1168 and 1472.
	    int y = (int) (screenHeight / 6f);

	    // a third column is shown only when some row has an app in it
	    if (AppCache.apps != null) {
	        for (int i = 0; i < 5; i++) {
	            AppInfo app1 = AppCache.apps.get((i * 3) + 2);
	            if (app1 != null && app1.getAppName() != null && !app1.getAppName().isEmpty()) {
	                maxColCount = 3;
	            }
	        }
	    }
	    for (int i = 0; i < 5; i++) {


	        flagGrid[i][0] = new DraggableFlagView(activity);
	        final TextView label1 = new FontableTextView(activity);
	        this.flagGrid[i][0].label = label1;
	        this.flagGrid[i][0].appInfo = AppCache.apps.get(i * 3);


		    label1.setText(flagGrid[i][0].appInfo.getAppName());
            label1.setSingleLine();
            if(AppUtils.featureFiftySeven)
                label1.setEllipsize(TextUtils.TruncateAt.END);
            else {
                label1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                label1.setMarqueeRepeatLimit(-1);
            }

	        LayoutParams flagParams = new LayoutParams(
	                        width, height);
            flagParams.topMargin = (int)(y * (.8f + (.95f * i)));
	        // With featureSixtyNine, leftMargin puts the icon's left edge at a fraction of countC.
	        // Otherwise, subtracting width puts its right edge at the mirrored fraction, so the
	        // grid reads the same from either side. Two columns take the outer two positions, next
	        // to the panel's edge. At countC 1080 (width 135), three columns and not mirrored, the
	        // margins are 513, 297 and 81.
	        if (maxColCount == 2) {
	        	if (AppUtils.featureSixtyNine)
	        		flagParams
	        		.leftMargin = (int) (AppUtils.countC * .6f);
	        	else
	        		flagParams
	        		.leftMargin = (int) (AppUtils.countC * .4f - width);
	        } else {
                if(AppUtils.featureSixtyNine)
                flagParams.leftMargin = (int) (AppUtils.countC * .4f);
                else
	                flagParams.leftMargin = (int) (AppUtils.countC * .6f - width);
	        }

	        this.flagGrid[i][0].setLayoutParams(flagParams);

	        LayoutParams labelParams = new LayoutParams(
				        (int) (width * 1.26f), LayoutParams.WRAP_CONTENT);
	        // Labels start 0.6*y below the icon top, which is 192 px at y 320.
	        labelParams.topMargin = (int) (y * (.8f + (.95f * i) + .6f));
	        // Every label's leftMargin is its icon's leftMargin less 0.2*width, and its width is
	        // 1.26*width. So it overhangs the icon on both sides: 27 px left and 8 px right at
	        // width 135.
	        if (maxColCount == 2) {
                if(AppUtils.featureSixtyNine)
	        	labelParams.leftMargin = (int) ((AppUtils.countC * .6f) - (.2f * width));
                else
                    labelParams
                            .leftMargin = (int) (AppUtils.countC * .4f - (1.2f * width));
	        } 
	        else {
                if(AppUtils.featureSixtyNine)
                    labelParams.leftMargin = (int) ((AppUtils.countC * .4f) - (.2f * width));
                else
	                labelParams.leftMargin = (int) (AppUtils.countC * .6f - (1.2f * width));
	        }

	        label1.setLayoutParams(labelParams);
	        label1.setGravity(Gravity.CENTER);
			label1.setTextColor(AppUtils.defaultIndex);


			// An icon that fails to load is only logged. The cell stays in the grid without an
			// icon, and the row goes on to the next column.
			try {
				// A resource id other than -1 takes precedence, and loadIcon2() is consulted only
				// for -1. A BitmapDrawable is handed over as a bitmap, while any other drawable
				// goes through setIconDrawable.
				if(this.flagGrid[i][0].appInfo.iconResId != -1 ) {
					this.flagGrid[i][0].setIconBitmap(null, this.flagGrid[i][0].appInfo.iconResId, i, flagParams.width);

				} else {
					if (this.flagGrid[i][0].appInfo.loadIcon2() != null) {
						if (this.flagGrid[i][0].appInfo.loadIcon2() instanceof BitmapDrawable)
							this.flagGrid[i][0].setIconBitmap(BitmapUtil.drawableToBitmap
									(this.flagGrid[i][0].appInfo.loadIcon2()), -1, i, flagParams.width);
						else
						this.flagGrid[i][0].setIconDrawable(this.flagGrid[i][0].appInfo.loadIcon2(), -1, i, flagParams.width);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}


			flagGrid[i][1] = new DraggableFlagView(activity);
			final TextView label2 = new FontableTextView(activity);
			this.flagGrid[i][1].label = label2;
			this.flagGrid[i][1].appInfo = AppCache.apps.get((i * 3) + 1);


			label2.setText(flagGrid[i][1].appInfo.getAppName());
			label2.setSingleLine();
			if(AppUtils.featureFiftySeven)
				label2.setEllipsize(TextUtils.TruncateAt.END);
			else {
				label2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				label2.setMarqueeRepeatLimit(-1);
			}

			LayoutParams flagParams2 = new LayoutParams(
					width, height);
			flagParams2.topMargin = (int)(y * (.8f + (.95f * i)));
			if (maxColCount == 2) {
				if (AppUtils.featureSixtyNine)
				flagParams2.leftMargin = (int) (AppUtils.countC * .8f);
				else
					flagParams2.leftMargin = (int) (AppUtils.countC * .2f - width);
			} else {
				if(AppUtils.featureSixtyNine)
				flagParams2.leftMargin = (int) (AppUtils.countC * .6f);
				else
					flagParams2.leftMargin = (int) (AppUtils.countC * .4f - width);
			}

			this.flagGrid[i][1].setLayoutParams(flagParams2);

			LayoutParams labelParams2 = new LayoutParams(
					(int) (width * 1.26f), LayoutParams.WRAP_CONTENT);
			labelParams2.topMargin = (int) (y * (.8f + (.95f * i) + .6f));
			if (maxColCount == 2) {
				if(AppUtils.featureSixtyNine)
				labelParams2.leftMargin = (int) ((AppUtils.countC * .8f) - (.2f * width));
				else
					labelParams2.leftMargin = (int) (AppUtils.countC * .2f - (1.2f * width));
			}
			else {
				if(AppUtils.featureSixtyNine)
					labelParams2.leftMargin = (int) (AppUtils.countC * .6f - (.2f * width));
				else
					labelParams2.leftMargin = (int) (AppUtils.countC * .4f - (1.2f * width));
			}

			label2.setLayoutParams(labelParams2);
			label2.setGravity(Gravity.CENTER);
			label2.setTextColor(AppUtils.defaultIndex);


			try {
				if(this.flagGrid[i][1].appInfo.iconResId != -1 ) {
					// All cells share the same width, so flagParams.width here equals
					// flagParams2.width.
					this.flagGrid[i][1].setIconBitmap(null, this.flagGrid[i][1].appInfo.iconResId, i, flagParams.width);

				} else {
					if (this.flagGrid[i][1].appInfo.loadIcon2() != null) {
						// In this branch iconResId is always -1, the same value the other columns
						// pass explicitly.
						if (this.flagGrid[i][1].appInfo.loadIcon2() instanceof BitmapDrawable)
							this.flagGrid[i][1].setIconBitmap(BitmapUtil.drawableToBitmap
									(this.flagGrid[i][1].appInfo.loadIcon2()), this.flagGrid[i][1].appInfo.iconResId, i, flagParams.width);
						else
							this.flagGrid[i][1].setIconDrawable(this.flagGrid[i][1].appInfo.loadIcon2(), -1, i, flagParams.width);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}



            // The third cell of every row is built, labelled and given an icon even in the
            // two-column layout. It is attached to appPanel and given listeners only when
            // maxColCount is 3.
            flagGrid[i][2] = new DraggableFlagView(activity);
            final TextView label3 = new FontableTextView(activity);
            this.flagGrid[i][2].label = label3;
            this.flagGrid[i][2].appInfo = AppCache.apps.get((i * 3) + 2);


		        label3.setText(flagGrid[i][2].appInfo.getAppName());

			Log.i("cj1110", "3 column " + flagGrid[i][2].appInfo.getAppName());

            label3.setSingleLine();
            if(AppUtils.featureFiftySeven)
            label3.setEllipsize(TextUtils.TruncateAt.END);
            else {
                label3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                label3.setMarqueeRepeatLimit(-1);
            }


	        LayoutParams flagParams3 = new LayoutParams(
	                        width, height);
			flagParams3.topMargin = (int) (y * (.8f + (.95f * i)));
            if(AppUtils.featureSixtyNine)
    	        flagParams3.leftMargin = (int) (AppUtils.countC * .8f);
            else
                flagParams3.leftMargin = (int) (AppUtils.countC * .2f - width);
	        this.flagGrid[i][2].setLayoutParams(flagParams3);

	        LayoutParams labelParams3 = new LayoutParams(
	                        (int) (width * 1.26f), LayoutParams.WRAP_CONTENT);
			labelParams3.topMargin = (int) (y * (.8f + (.95f * i) + .6f));
	        
            if(AppUtils.featureSixtyNine)
    	        labelParams3.leftMargin = (int) ((AppUtils.countC * .8f) - (.2f * width));
            else
                labelParams3.leftMargin = (int) (AppUtils.countC * .2f - (1.2f * width));

	        label3.setLayoutParams(labelParams3);
	        label3.setGravity(Gravity.CENTER);
			label3.setTextColor(AppUtils.defaultIndex);

			try {
				if (this.flagGrid[i][2].appInfo.iconResId != -1) {
					this.flagGrid[i][2].setIconBitmap(null, this.flagGrid[i][2].appInfo.iconResId, i, flagParams3.width);
				}else {
					if (this.flagGrid[i][2].appInfo.loadIcon2() != null){

						if (this.flagGrid[i][2].appInfo.loadIcon2() instanceof BitmapDrawable)
							this.flagGrid[i][2].setIconBitmap(BitmapUtil.drawableToBitmap
									(this.flagGrid[i][2].appInfo.loadIcon2()), -1, i, flagParams3.width);
						else
						this.flagGrid[i][2].setIconDrawable(this.flagGrid[i][2].appInfo.loadIcon2(), -1, i, flagParams.width);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		    // add to drawer
		    
			if (maxColCount == 2) {
			appPanel.addView(flagGrid[i][0]);
			appPanel.addView(flagGrid[i][1]);
			appPanel.addView(label1);
			appPanel.addView(label2);
			} else {
				appPanel.addView(flagGrid[i][0]);
				appPanel.addView(flagGrid[i][1]);
				appPanel.addView(flagGrid[i][2]);
				appPanel.addView(label1);
				appPanel.addView(label2);
				appPanel.addView(label3);
			}
		    // Tap listeners get the flat index into AppCache.apps (i*3 plus the column), while the
		    // options listeners below get row and column separately.
		    flagGrid[i][0].setOnReturnListener(new FlagTapListener(i * 3, flagGrid[i][0]));
			flagGrid[i][1].setOnReturnListener(new FlagTapListener((i * 3) + 1, flagGrid[i][1]));
			if (maxColCount != 2) {
				flagGrid[i][2].setOnReturnListener(new FlagTapListener((i * 3) + 2, flagGrid[i][2]));
			}
			flagGrid[i][0].setOnDraggableFlagViewListener(new FlagOptionsListener(i, 0));
			flagGrid[i][1].setOnDraggableFlagViewListener(new FlagOptionsListener(i, 1));
			if (maxColCount != 2)
			flagGrid[i][2].setOnDraggableFlagViewListener(new FlagOptionsListener(i, 2));

	    }

		// animation
		Animation animation;

		// The grid slides in 450 px from its own side: from the right when mirrored, from the left
		// otherwise. It overshoots slightly before settling at 0.
		if (AppUtils.featureSixtyNine)
		animation = new TranslateAnimation(450, 0, 0, 0);
		else
        animation = new TranslateAnimation(-450, 0, 0, 0);

		// Here isFlag only delays the start by 450 ms; whether the animation runs at all is
		// decided by startAnimation.
		if (isFlag) {
			animation.setStartOffset(450);
		}
		animation.setDuration(750);
		animation.setInterpolator(new OvershootInterpolator());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The hardware layer is set even when startAnimation is false.
			appPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
        if (startAnimation) {

			appPanel.startAnimation(animation);
            
       }

		
		animation.setAnimationListener(new Animation.AnimationListener() {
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

	/** The extra pane. */
	RelativeLayout extraLayout = null;

	/**
	 * Create the edge pane.
	 *
	 * @param isFlag whether the slide-in animation is played
	 */
	@SuppressWarnings("deprecation")
	public void showEdgePanel(boolean isFlag) {
		savePanelIndex(5);

		System.currentTimeMillis();

		animationsEnabled = false;
		currentIndex = 5;

		if (extraLayout != null) {
			extraLayout = null;
		}

		extraLayout = new RelativeLayout(activity);

		LayoutParams panelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		extraLayout.setLayoutParams(panelParams);

		extraLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
            @SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = x;
					touchStartY = y;
					break;
				case MotionEvent.ACTION_UP:
					if (AppUtils.featureSixtyNine) {

						if (x - touchStartX > AppUtils.countC * .1f) {

							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
                                activity.dismissPopupMenu();

							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.countC * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						}
						else {

							activity.onBillingIdle();
							
						
						}
					} else {						
						if (touchStartX - x > AppUtils.countC * .1f) {
		
							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.countC * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							
							activity.onBillingIdle();
						}						
					}
					break;
				}
				return true;
			}
		});

		RelativeLayout extraPane = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.edge_panel_layout, null, false);
		LayoutParams paneParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		// The edge pane hugs the right edge when featureSixtyNine is set and the left edge
		// otherwise, matching the side its swipe directions assume.
		if (AppUtils.featureSixtyNine)
			paneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			paneParams.addRule(
                    RelativeLayout.ALIGN_PARENT_LEFT);
        // This replaces the WRAP_CONTENT width given above, so the pane's width comes from
        // toPixels(activity, 150F) rather than its content.
        paneParams.width = (int) toPixels(activity, 150F);
		extraLayout.addView(extraPane, paneParams);
		container.addView(extraLayout);

		// animation
		if (isFlag) {

			Animation animation;
			if (AppUtils.featureSixtyNine)
				animation = new TranslateAnimation(300, 0, 0, 0);
			else
				animation = new TranslateAnimation(-300, 0, 0, 0);

			animation.setDuration(750);
			animation.setInterpolator(new OvershootInterpolator());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				extraLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			extraLayout.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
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

	/** The planner pane. */
	RelativeLayout timelinePanel = null;

	/**
	 * Create the planner pane.
	 *
	 * @param isFlag whether the slide-in animation is played
	 */

	@SuppressLint("ClickableViewAccessibility")
	public void showTimeline(boolean isFlag) {
		savePanelIndex(4);

		System.currentTimeMillis();

		animationsEnabled = false;
		currentIndex = 4;

		if (timelinePanel != null) {
			timelinePanel = null;
		}

		timelinePanel = new RelativeLayout(activity);

		LayoutParams panelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		timelinePanel.setLayoutParams(panelParams);

		timelinePanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = x;
					touchStartY = y;
					break;
				case MotionEvent.ACTION_UP:
					if (AppUtils.featureSixtyNine) {

						if (x - touchStartX > AppUtils.countC * .1f) {

							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
                                activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.countC * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						}
						else {

							activity.onBillingIdle();

						
						}
					} else {						
						if (touchStartX - x > AppUtils.countC * .1f) {
		
							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.countC * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							
							activity.onBillingIdle();
						}						
					}
					break;
				}
				return true;
			}
		});

		FrameLayout planner = new FrameLayout(activity);
		LayoutInflater.from(activity).inflate(R.layout.edge_splanner, planner);
		LayoutParams paneParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		if (AppUtils.featureSixtyNine)
			paneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			paneParams.addRule(
                    RelativeLayout.ALIGN_PARENT_LEFT);
        timelinePanel.addView(planner, paneParams);
		container.addView(timelinePanel);
		// setupTimeline runs after planner has been added under container, so the inflated
		// edge_splanner views are already in the hierarchy when it looks them up.
		setupTimeline(planner);

        RelativeLayout layout = (RelativeLayout) planner.findViewById(R.id.timeline_layout);
        // This cast holds only while timeline_layout's parent is a FrameLayout, as planner is. The
        // margin pushes the layout down 12% of screenHeight, e.g. 230 px at 1920.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = (int) (screenHeight * 0.12f);
        layout.setLayoutParams(params);
        
		// animation
		if (isFlag) {
			Animation animation;
			if (AppUtils.featureSixtyNine) {
				animation = new TranslateAnimation(300, 0, 0, 0);
			} else
				animation = new TranslateAnimation(-300, 0, 0, 0);
			animation.setDuration(750);
			animation.setInterpolator(new OvershootInterpolator());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				timelinePanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			timelinePanel.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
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

}
