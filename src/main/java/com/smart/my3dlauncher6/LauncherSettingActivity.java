/*
 * Shows the launcher's settings screen, where each row either opens another screen or acts in
 * place. onCreate sets up the window, inflates the layout, creates a DefaultLauncherHelper and
 * then calls initViews, which binds the rows to onClick and paints the default-launcher switch
 * from isDefault. onResume repaints that switch when the user comes back. onClick dispatches on
 * the tapped view's id, and leaving by the back button or key first calls releaseViews, which
 * drops the view fields and the helper.
 */
package com.smart.my3dlauncher6;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.navbar.DisplayUtil;
import com.common.tool.feedback.FeedbackActivity;
import com.common.tool.manager.UnlockManager;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.home.DefaultLauncher;
import com.smart.my3dlauncher6.home.DefaultLauncherHelper;
import com.fenvilin.edge8.MainActivityEdge;

import java.lang.ref.WeakReference;

/**
 * Settings screen of the launcher.
 */
public class LauncherSettingActivity extends Activity implements View.OnClickListener{
	/**
	 * Created in onCreate before initViews, which reads isDefault at once; releaseViews sets it
	 * back to null.
	 */
	private DefaultLauncher settings;
	
	private View statusBar = null;
	private Button backButton = null;
	private RelativeLayout defaultLauncherLayout = null;
	private Button defaultLauncherSwitch = null;
	private RelativeLayout appearanceLayout = null;
	private RelativeLayout weixiaoLayout = null;
	private RelativeLayout contactLayout = null;
	private RelativeLayout cleanLayout = null;
	private RelativeLayout lingshengLayout = null;
	private RelativeLayout shuiboLayout = null;
	private RelativeLayout hideLayout = null;
	private RelativeLayout moreLayout = null;
	private RelativeLayout rateLayout = null;
	private RelativeLayout checkUpdateLayout = null;
	private TextView versionText = null;
	private View newVersionTip = null;
	private RelativeLayout resetLayout = null;
	private String cachedText = null;
	
	/**
	 * Obtained only when AppUtils.featureFiftyEight is false; otherwise left null.
	 */
	UnlockManager helper;
	
	private RelativeLayout feedbackLayout = null;
	
	/**
	 * All binding sits in one try, so the first failure, such as settings being null after its
	 * constructor threw, leaves every later row without a listener.
	 */
	private void initViews() {
    	try {
        	statusBar = (View) findViewById(R.id.status_bar);
        	if (android.os.Build.VERSION.SDK_INT >= 19) {
        		statusBar.setVisibility(View.VISIBLE);
        	}
        	
        	AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
			AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
			AppUtils.realScreenHeight = DisplayUtil
					.getRealScreenHeight(this);
			// A metrics height smaller than the real screen height is taken as the sign of a
			// navigation bar, and the shared AppUtils fields are updated to match.
			if (AppUtils.screenHeight < AppUtils.realScreenHeight) {
				AppUtils.screenHeight = AppUtils.realScreenHeight;
				AppUtils.hasNavigationBar = true;
			}
        	
			View rootView = (View) findViewById(R.id.root);
			if (AppUtils.hasNavigationBar) {
				LinearLayout.LayoutParams rootParam = (LinearLayout.LayoutParams) rootView
						.getLayoutParams();
				// Reserves the navigation bar's height below the content, e.g. real 2340 and
				// metrics 2214 give a 126 px margin; metrics are read again since screenHeight was
				// just raised.
				rootParam.bottomMargin = AppUtils.realScreenHeight
						- getResources().getDisplayMetrics().heightPixels;
				rootView.setLayoutParams(rootParam);
			}
        	
        	
        	backButton = (Button) findViewById(R.id.back);
        	backButton.setOnClickListener(this);
        	
        	defaultLauncherLayout = (RelativeLayout) findViewById(R.id.rl_default_launcher);
        	defaultLauncherSwitch = (Button) findViewById(R.id.btn_defaultlauncher_switch);
        	defaultLauncherSwitch.setOnClickListener(this);
        	// The image shows the state only; the button is not a toggle, and its click merely
        	// asks to become default.
        	if (!settings.isDefault()) {
        		defaultLauncherSwitch.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        	} else {
        		defaultLauncherSwitch.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        	}
        	
        	appearanceLayout = (RelativeLayout) findViewById(R.id.rl_appearance);
        	appearanceLayout.setOnClickListener(this);
        	
        	checkUpdateLayout = (RelativeLayout) findViewById(R.id.rl_check_update);
        	checkUpdateLayout.setOnClickListener(this);
        	versionText = (TextView) findViewById(R.id.tv_current_verson);
        	newVersionTip = findViewById(R.id.new_version_tip);
        	
        	resetLayout = (RelativeLayout) findViewById(R.id.rl_reset);
        	resetLayout.setOnClickListener(this);
        	
        	weixiaoLayout = (RelativeLayout) findViewById(R.id.rl_3d_weixiao);
        	weixiaoLayout.setOnClickListener(this);
        	
        	contactLayout = (RelativeLayout) findViewById(R.id.rl_3d_contact);
        	contactLayout.setOnClickListener(this);
        	
        	cleanLayout = (RelativeLayout) findViewById(R.id.rl_clean);
        	cleanLayout.setOnClickListener(this);
        	
        	lingshengLayout = (RelativeLayout) findViewById(R.id.rl_lingsheng);
        	lingshengLayout.setOnClickListener(this);
        	
        	shuiboLayout = (RelativeLayout) findViewById(R.id.rl_shuibo);
        	shuiboLayout.setOnClickListener(this);
        	
        	hideLayout = (RelativeLayout) findViewById(R.id.rl_hide);
        	hideLayout.setOnClickListener(this);
        	
        	moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        	moreLayout.setOnClickListener(this);
        	
        	rateLayout = (RelativeLayout) findViewById(R.id.rl_rate);
        	rateLayout.setOnClickListener(this);
        	
        	feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        	feedbackLayout.setOnClickListener(this);
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; ids without a case fall to default and are ignored.
		switch (v.getId()) {
			case R.id.back: {
				try {
					
					// releaseViews runs before finish, which is why the switch case and onResume
					// check for null.
					releaseViews();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_appearance: {
				try {
					startActivity(new Intent(this, LauncherSettingActivityEffect.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.btn_defaultlauncher_switch: {
				try {
					if (settings != null) {
						// Nothing happens when the launcher is already default; the switch image
						// is updated in onResume once this screen is shown again.
						if (!settings.isDefault()) {
							settings.requestDefault();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_3d_weixiao: {
				try {
					// rl_3d_weixiao, rl_clean, rl_lingsheng and rl_shuibo all open
					// ChooseScrollingEffectsActivity and pass their own view id as the "which"
					// extra, so the receiver must compare against the same R.id values.
					startActivity(new Intent(this, ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_3d_weixiao));
					

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_3d_contact: {
				try {
					 // Opens MainActivityEdge from the com.fenvilin.edge8 package.
					 startActivity(new Intent(LauncherSettingActivity.this,  MainActivityEdge.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			
			case R.id.rl_clean: {
				try {
					startActivity(new Intent(this, ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_clean));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_lingsheng: {
				try {	
					startActivity(new Intent(this, ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_lingsheng));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_shuibo: {
				try {
					startActivity(new Intent(this, ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_shuibo));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_hide: {
				try {
				    Intent intent = new Intent();
					// Opens HideApp, whose changes are saved and applied when it is left with
					// back.
					intent.setClass(this, HideApp.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			break;
			case R.id.rl_rate: {
				try {
					// The rate dialog is built by AppUtils with this activity as its context.
					AppUtils.showRateDialog(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_more: {
				try {
					// The target address comes from the play_more_apps string resource; if nothing
					// can view it, the exception is only printed.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(getString(R.string.play_more_apps))));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.rl_feedback: {
				try {
					startActivity(new Intent(this, FeedbackActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Both fields are null after releaseViews, and settings is null after a failed
			// construction, so the repaint is skipped then; otherwise it reflects any change of
			// default made while this screen was paused.
			if (settings != null && defaultLauncherSwitch != null) {
				defaultLauncherSwitch.setBackgroundResource(settings.isDefault()
						? R.drawable.innjoo_preference_checkbox_on
						: R.drawable.innjoo_preference_checkbox_off);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
	@Override
    protected void onDestroy ()
    {
		super.onDestroy();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 19–22 get translucent bars; API 23 and later lay content out under both bars and
        // paint them fully transparent.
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
        // Must precede initViews, since initViews finds every view by id in this layout.
        setContentView(R.layout.activity_setting_launcher);
        
        
        try {
        	// The helper gets only a WeakReference to this activity, so it does not by itself keep
        	// the activity reachable.
        	settings = new DefaultLauncherHelper(new WeakReference<Activity>(this));
        } catch (Exception e) {
        	e.printStackTrace();
		}
        
        try {
        	initViews();
        } catch (Exception e) {
        	e.printStackTrace();
		}
        
       
          try {
        	  if (!AppUtils.featureFiftyEight) {
        			helper = UnlockManager
        					.getInstance(getApplicationContext());
        		}
          } catch (Exception e) {
        	  e.printStackTrace();
  		}
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按后退键干净退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				 // Same release-then-finish path as the back button, followed by a gc hint; the
				 // event still reaches super.
				 releaseViews();
					finish();
                     	System.gc();

              } catch (Exception e) {  e.printStackTrace();
              }

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Nulls every view field, the helper and cachedText so they no longer reference this screen's
	 * objects; listeners are not removed, and both callers finish the activity right after.
	 */
	public void releaseViews() {
		  cleanLayout = null;
		  settings = null;
		  statusBar = null;
		 backButton = null;
		 defaultLauncherLayout = null;
		 defaultLauncherSwitch = null;
		 appearanceLayout = null;
		 weixiaoLayout = null;
		 contactLayout = null;
		 lingshengLayout = null;
		 shuiboLayout = null;
		 hideLayout = null;
		 moreLayout = null;
		 checkUpdateLayout = null;
		 versionText = null;
		 newVersionTip = null;
		 resetLayout = null;
		 cachedText = null;
	}
}
