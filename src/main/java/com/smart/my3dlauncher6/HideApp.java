/*
 * Lists every launcher activity as a flat row and lets the user tick rows into or out of the
 * shared WallpaperHelper.recentPackages set, which is saved under the "hide_apps" preference when
 * the screen is left. The adapter reads and lazily fills the static WallpaperHelper.appList,
 * reuses icons cached in the top and dock arrays, and gives each row a check listener and a click
 * listener bound to its position. Ticking sets WallpaperHelper.isMoving, which onCreate clears.
 * Leaving by the back button or key runs predo on a new thread; only when that flag is set does it
 * save, recycle the cached icons, reset the arrays and refresh the main activity.
 */
package com.smart.my3dlauncher6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.navbar.DisplayUtil;
import com.common.tool.manager.UnlockManager;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.control.CarouselRenderer2;
import com.smart.my3dlauncher6.control.CarouselView;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

public class HideApp extends Activity implements View.OnClickListener {
	 private View statusBar;
    /**
     * Groups only: every child count is zero, so each launcher activity is one row and nothing
     * expands. Group ids equal positions, so they stay stable only while appList keeps its order.
     */
    final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        private String[] emptyLabels = new String[0];

        // Fills appList on first use with a PackageManager query for MAIN/LAUNCHER activities, so
        // the count is right even if onCreate's own query failed; any exception while sizing
        // yields 0 rows.
        public int getGroupCount() {
        	
             if (WallpaperHelper.appList == null) {
			    	Intent i = new Intent(Intent.ACTION_MAIN, null);
					i.addCategory(Intent.CATEGORY_LAUNCHER);
			
					WallpaperHelper.appList = getPackageManager().queryIntentActivities(i, 0);
			    }
			 
			  try {
				   
				  return WallpaperHelper.appList.size();
				 } catch (Exception e) {
					 e.printStackTrace();
				 }	
			  
			return 0;
        }

		// Same lazy fill as getGroupCount; returns the ResolveInfo at the position, or null when
		// the index is out of range or the list is unavailable.
		public Object getGroup(int groupPosition) {
			if (WallpaperHelper.appList == null) {
		    	Intent i = new Intent(Intent.ACTION_MAIN, null);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				WallpaperHelper.appList = getPackageManager().queryIntentActivities(i, 0);
		    }
			
			try {
				  return WallpaperHelper.appList.get(groupPosition) ;

				 } catch (Exception e) {
					 e.printStackTrace();
				 }	
			  
			return null;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				 View convertView, ViewGroup parent) {
			
			 View groupView = convertView;
			 
			 
			  try {
				   
				   
					// A new hide_listitem row is inflated on every call; convertView is handed
					// back unchanged only when inflation throws.
					groupView = (RelativeLayout) RelativeLayout.inflate(
							getBaseContext(), R.layout.hide_listitem, null);
					
			 
				 } catch (Exception e) {
					 e.printStackTrace();
					 return groupView;
				 }	
			 try {
				 ImageView groupLogo = (ImageView) groupView
							.findViewById(R.id.group_logo_hide);
					TextView groupTitle = (TextView) groupView
							.findViewById(R.id.group_title_hide);
					 CheckBox text = (CheckBox) groupView
								.findViewById(R.id.group_state_checkbox);
					 
					 RelativeLayout parentext = (RelativeLayout) groupView.findViewById(R.id.group_layout_1122);
					
						ResolveInfo r = WallpaperHelper.appList.get(groupPosition);
						
						// prefer the launcher's cached icon when the app is shown on the top row or the dock
						Bitmap drawable = null;
						 // Matching is by object identity: an entry counts only if it is the very
						 // same ResolveInfo held in appList. The dock loop runs second, so an app
						 // found as both topApps[1] and dockAppsArray[5] shows dockIcons[5].
						 for (int i=0;i<WallpaperHelper.topApps.length;i++) {
							  if (WallpaperHelper.topApps[i] == r)
								  drawable = WallpaperHelper.topAppIcons[i];
						 }
						 
						 for (int i=0;i<WallpaperHelper.dockAppsArray.length;i++) {
							  if (WallpaperHelper.dockAppsArray[i] == r)
								  drawable = WallpaperHelper.dockIcons[i];
						 }
						
						// With no cached bitmap the icon is loaded from the activity's own info;
						// after predo has replaced the arrays with empty ones, every row takes
						// this path.
						if (drawable == null)
							groupLogo.setImageDrawable(WallpaperHelper.appList.get(groupPosition).activityInfo.loadIcon(getPackageManager()));
						else
							groupLogo.setImageBitmap(drawable);
					 
						groupTitle.setText(WallpaperHelper.appList.get(groupPosition).loadLabel(getPackageManager()).toString());	
						
						// The box is checked when the activity's component name is already in
						// recentPackages, so the tick mirrors the set that predo saves.
						if (WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(WallpaperHelper.appList.get(groupPosition))))
							text.setChecked(true);
						else
							text.setChecked(false);
						
						// The check state is set before the listener is attached, so binding a row
						// never fires AppCheckListener and never sets isMoving.
						text.setOnCheckedChangeListener(new AppCheckListener(groupPosition));
						
						// Tapping the row area, not the checkbox, opens the system details screen
						// for that app's package.
						parentext.setOnClickListener(new AppLaunchListener(groupPosition));
			
			 
			 } catch (Exception e) {
				 e.printStackTrace();
			 }	
				
			return groupView;
		}

		public int getChildrenCount(int groupPosition) {
			
			return 0;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return null;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
    };

	
    /**
     * Builds an intent for the system's per-app details screen and starts it from the given
     * context; if no activity handles it, the exception is printed and nothing else happens.
     */
    public static void openAppDetails(Context context, String packageName) {
		try {
			Intent intent = new Intent();
			final int apiLevel = Build.VERSION.SDK_INT;
			// From API 9 the package goes in as a package: URI, so "a.b" becomes "package:a.b".
			if (apiLevel >= 9) { // 2.3 and above
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				Uri uri = Uri.fromParts("package", packageName, null);
				intent.setData(uri);
			} else { // below 2.3
				final String appLabel = "com.android.settings.ApplicationPkgName";
				// Below API 9 the settings activity is addressed by class name, and the extra's
				// key depends on the level: "pkg" on API 8, the longer key on older levels.
				final String appPkgName = (apiLevel == 8 ? "pkg" : appLabel);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra(appPkgName, packageName);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			// ActivityNotFoundException
			e.printStackTrace();
		}
	}


    //返回时需要刷新列表
    public boolean needsRefresh = false;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
            
          //去掉标题
             requestWindowFeature(Window.FEATURE_NO_TITLE);
         	// API 19–22 get translucent bars; API 23 and later instead clear those flags, lay
         	// content out under the status and navigation bars and paint both bars fully
         	// transparent.
         	if (android.os.Build.VERSION.SDK_INT >= 19
    		 	    	&& android.os.Build.VERSION.SDK_INT < 23) {
    		         	
    		 	    	// / 修改状态栏，导航栏颜色，若不需要可注释
    		 	    	getWindow().addFlags(
    		 	    						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    		 	    			getWindow().addFlags(
    		 	    					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    		 	    	 
    		 	    } else if (android.os.Build.VERSION.SDK_INT >= 23) {
    		 	    	try {
    		 	    		Window w= getWindow();
    		 	    		      w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
    		 	    		            w.getDecorView().setSystemUiVisibility( 
    		 	    		android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
    		 	    		            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
    		 	    		            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
    		 	    		                      ); 
    		 	    		            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
    		 	    		            w.setStatusBarColor(0x00000000);//设置了状态栏背景颜色， 
    		 	    	 
    		 	    		    w.setNavigationBarColor(0x00000000);//设置了导航栏颜色
    		 	    		} catch (Exception e) {
    		 	    			 e.printStackTrace();
    		 	    		}
    		 	        } 
            
            try {
            	// Each visit starts with isMoving false, so predo saves and reloads only when a
            	// checkbox changes during this visit.
            	WallpaperHelper.isMoving = false;
            	
            	
            	needsRefresh = false;
            	if (WallpaperHelper.appList == null) {
    		    	Intent i = new Intent(Intent.ACTION_MAIN, null);
    				i.addCategory(Intent.CATEGORY_LAUNCHER);
    		
    				WallpaperHelper.appList = getPackageManager().queryIntentActivities(i, 0);
    		    }
            } catch (Exception e) {
            	e.printStackTrace();
			}
             
      

             setContentView(R.layout.hide_folder);
             settingList = (LinearLayout)findViewById(R.id.settingListHide);

         	try {
        		statusBar = (View) findViewById(R.id.status_bar);
        		// Because the window setup lets content reach under the status bar from API 19 on,
        		// the layout's status_bar view is made visible only on those levels.
        		if (android.os.Build.VERSION.SDK_INT >= 19) {
        			statusBar.setVisibility(View.VISIBLE);
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}

             try {
 				AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
 				AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
 				AppUtils.realScreenHeight = DisplayUtil
 						.getRealScreenHeight(this);
 				// A display-metrics height below the real screen height is read as a navigation
 				// bar: the shared AppUtils.screenHeight is raised to the real height and
 				// hasNavigationBar is set.
 				if (AppUtils.screenHeight < AppUtils.realScreenHeight) {
 					AppUtils.screenHeight = AppUtils.realScreenHeight;
 					AppUtils.hasNavigationBar = true;
 				}
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
             
             try {
 				View rootView = (View) findViewById(R.id.root);
 				if (AppUtils.hasNavigationBar) {
 					LinearLayout.LayoutParams rootParam = (LinearLayout.LayoutParams) rootView
 							.getLayoutParams();
 					// The bottom margin is the gap between the real height and the current metrics
 					// height, e.g. 2340 − 2214 = 126 px; metrics are read again because
 					// screenHeight was overwritten above. The cast requires root's parent to be a
 					// LinearLayout.
 					rootParam.bottomMargin = AppUtils.realScreenHeight
 							- getResources().getDisplayMetrics().heightPixels;
 					rootView.setLayoutParams(rootParam);
 				}
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
            
            
            try {
            	ExpandableListView listHide = (ExpandableListView) findViewById(R.id.list_hide);
                // A null group indicator hides the expand arrow, since no row has children.
                listHide.setGroupIndicator(null);
                listHide.setAdapter(adapter);
            } catch (Exception e) {
            	e.printStackTrace();
    		}
            try {
    			backButton = (Button) findViewById(R.id.back);
				backButton.setOnClickListener(this);

          	// helper is obtained only when AppUtils.featureFiftyEight is false and stays null
          	// otherwise.
          	if (!AppUtils.featureFiftyEight) {
      			helper = UnlockManager
      					.getInstance(getApplicationContext());
      		}
            } catch (Exception e) {
            	e.printStackTrace();
    		}
          
            
          
    }
    
    
    public void onResume() {
        super.onResume();
        
          try {
      		// Rows are redrawn only after a pause has set needsRefresh and only while the main
      		// activity exists; the flag is cleared first so one pause causes one redraw.
      		if (!needsRefresh || WallpaperHelper.mainActivity == null) {
      			return;
      		}
      		try {
      			// Notifying holds the main activity's monitor, which excludes any other code that
      			// synchronizes on that same instance.
      			synchronized (WallpaperHelper.mainActivity) {
      				try {
      					needsRefresh = false;
      					((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
      				} catch (Exception e) {
      					e.printStackTrace();
      				}
      			}
      		} catch (Exception e) {
      			e.printStackTrace();
      		}
      	} catch (Exception e) {
      		e.printStackTrace();
      	}
       
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Marks the list stale so that coming back, for example from the app details screen,
            // re-reads every check state from recentPackages.
            needsRefresh = true;
            
            System.gc();
        } catch (Exception e) {  e.printStackTrace();
        }
    }
    
    
     @Override
    protected void onDestroy ()
    {
	super.onDestroy();

    }
    
    private Button backButton;
    UnlockManager helper;
    public LinearLayout settingList;
    
    
    
    
    private class AppLaunchListener implements View.OnClickListener {
		private int position;

		public AppLaunchListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			try {
				HideApp.openAppDetails(HideApp.this, WallpaperHelper.appList.get(position).activityInfo.packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}
    
    private class AppCheckListener implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public AppCheckListener(int position) {
			this.position = position;
		}

		public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
			try{
				// isMoving is set on every change, even one that leaves the set as it was, so
				// predo will save and reload on exit.
				WallpaperHelper.isMoving = true;
				// The contains checks keep the set free of duplicates: checking adds the component
				// name only when absent, unchecking removes it only when present;
				// notifyDataSetChanged then rebinds all rows.
				if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(WallpaperHelper.appList.get(position)))
						&& isChecked) {
					WallpaperHelper.recentPackages.add(WallpaperHelper.getComponentName(WallpaperHelper.appList.get(position)));
					
	
				} else if (WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(WallpaperHelper.appList.get(position)))
						&& !isChecked) {
					WallpaperHelper.recentPackages.remove(WallpaperHelper.getComponentName(WallpaperHelper.appList.get(position)));
					
				}
				((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//点击取消
    @Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:{
			
			 try {
	        		 // predo runs on a new thread and finish does not wait for it, so saving and
	        		 // the icon reset may complete after this screen has closed.
	        		 new Thread() {
	 					public void run() {
	 						predo();
	 					}
	 				}.start();
	        		 System.gc();
	        		 HideApp.this.finish();
         		 
         	 } catch (Exception e) {
         		 e.printStackTrace();
			}
		}
			break;

		default:
			break;
		}
	}
    
    
    
  //点击取消
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按后退键干净退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
                 // Same exit path as the back button; the key event still goes to super
                 // afterwards.
                 new Thread() {
      					public void run() {
      						predo();
      					}
      				}.start(); 
                     	System.gc();
                     	HideApp.this.finish();

              } catch (Exception e) {  e.printStackTrace();
              }

		}

		return super.onKeyDown(keyCode, event);
	}



	
    // when the hidden apps changed, drop the cached icons and let the launcher reload them
    private void predo() {

		try {

			// Nothing is written or reset unless a checkbox changed during this visit.
			if (WallpaperHelper.isMoving) {
				// The hidden list is kept for the next start (WallpaperHelper.initLauncher reads it).
				EasyController.getInstance().prefsEditor.putString("hide_apps", TextUtils.join(";", WallpaperHelper.recentPackages));
				// commit writes the joined set, where entries X and Y become "X;Y", synchronously;
				// that blocking write runs on this background thread, not the UI thread.
				EasyController.getInstance().prefsEditor.commit();
			    // Both carousel selection indices return to 0 before the app arrays are rebuilt.
			    CarouselView.selectedIndex = 0;
	           	CarouselRenderer2.currentIndex = 0;
				// Cached icons are recycled first and the arrays are then replaced, so the shared
				// arrays hold no recycled bitmap; the fresh arrays have 4 top slots and 8 dock
				// slots, all empty.
				for (Bitmap bb : WallpaperHelper.topAppIcons) {
					if (bb != null) bb.recycle();
				}
				for (Bitmap bb : WallpaperHelper.dockIcons) {
					if (bb != null) bb.recycle();
				}
				WallpaperHelper.topApps = new ResolveInfo[4];
			    WallpaperHelper.topAppIcons = new Bitmap[4];
			    WallpaperHelper.dockIcons = new Bitmap[8];
			    WallpaperHelper.dockAppsArray = new ResolveInfo[8];
				
           	
           	
			// refresh is only called while the arrays are empty and fresh; it runs on this
			// background thread.
			if (WallpaperHelper.mainActivity != null) {
				WallpaperHelper.mainActivity.refresh();
			}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    

}
