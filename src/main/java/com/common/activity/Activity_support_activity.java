/*
 * Builds a settings screen for edge-panel options by copying each option from the application's
 * shared preferences into a static field of AppUtils, painting the matching checkbox, and wiring
 * listeners that flip the field, commit it under the same key, repaint and record the click with
 * ClickStat. onCreate styles the system bars, pads the root for a navigation bar, calls
 * setupViews, decides whether this visit shows a gift view, and creates the InterstitialAdManager.
 * onResume asks that manager whether to show an ad, onPause flushes the click statistics, and
 * onDestroy releases the ad manager. prefs and prefsEditor must be set before setupViews runs,
 * because every listener writes through prefsEditor.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.ClickStat;
import com.common.data.app.EasyController;
import com.common.tool.ads.InterstitialAdManager;
import com.common.tool.manager.UnlockManager;
import com.common.tool.tip.ToastHelper;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.smart.edge_screen_song.R;

/**
 * The activity itself listens only for the 3D contact switch button; every other row gets an
 * anonymous listener created in setupViews.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Activity_support_activity extends Activity implements OnClickListener {
/**
 * Created last in onCreate, queried on each onResume and released in onDestroy, so it is non-null
 * whenever those lifecycle calls reach it.
 */
private InterstitialAdManager pageTracker;
    /**
     * Assigned only when AppUtils.featureFiftyEight is false and otherwise left null; the rocket
     * row's listener tests featureFiftyEight first so it never touches this field in that case.
     */
    private UnlockManager featureManager;
    /**
     * Its label follows the rocket switch ("PREVIEW" when on, "Done" when off), and a tap on it
     * finishes the activity.
     */
    private Button previewButton;
    /**
     * Taken from the EasyController application object, so every screen sharing that object reads
     * and writes the same preference file.
     */
    private SharedPreferences prefs;
    /**
     * Each change is written with commit(), which stores it synchronously before the listener goes
     * on to repaint.
     */
    private Editor prefsEditor;
    /**
     * Collects the row clicks made on this screen; onPause flushes it, and onDestroy then drops
     * the reference.
     */
    private ClickStat clickStat;
	/**
	 * Shows the on or off string for AppUtils.support3dContact, next to the contactButton
	 * checkbox.
	 */
	private TextView enableText=null;
	private Button contactButton=null;
    /**
     * Order matters here: the window feature and bar flags come before setContentView, and prefs
     * must be loaded before setupViews, which reads them and hands prefsEditor to its listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is added, which is why it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 19 to 22 make both bars translucent; API 23 and above clear those flags and instead
        // lay the content behind fully transparent bars; below 19 the window keeps its default
        // bars.
        if (android.os.Build.VERSION.SDK_INT >= 19
                && android.os.Build.VERSION.SDK_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= 23) {

            // On failure the trace is printed and the window keeps whatever flags were already
            // applied.
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the transparent colours set on
                // the next two lines take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		
        setContentView(R.layout.activity_support_app);
        // From API 19 the content can be drawn under the status bar, so this placeholder is made
        // visible to reserve that strip; below 19 it keeps the visibility given in the layout.
        View statusBarPlaceHolder = findViewById(R.id.status_bar);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            statusBarPlaceHolder.setVisibility(View.VISIBLE);
        }
        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        // The margin adjustment applies only when AppUtils.hasNavigationBar is set; otherwise the
        // layout's own margin stays.
        if (AppUtils.hasNavigationBar) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root
                    .getLayoutParams();
            // The bottom margin is the difference between AppUtils.realScreenHeight and the current display
            // height. For example, 1920 and 1794 give a margin of 126 pixels; a negative result
            // pulls the layout down instead.
            params.bottomMargin = AppUtils.realScreenHeight - getResources().getDisplayMetrics().heightPixels;
            root.setLayoutParams(params);
        }
        // The cast requires the application class to be EasyController; any other class throws
        // ClassCastException here.
        prefs = ((EasyController) this.getApplicationContext()).prefs;
        prefsEditor = ((EasyController) this.getApplicationContext()).prefsEditor;
        setupViews();
        // When featureFiftyEight is true nothing is unlocked through UnlockManager, and
        // featureManager stays null.
        if (AppUtils.featureFiftyEight) {
        } else {
            featureManager = UnlockManager.getInstance(getApplicationContext());
        }
        // A new ClickStat for each activity instance, so clicks are gathered per visit until
        // onPause flushes them.
        clickStat = new ClickStat();
		
        try{
			// The event name is the local class name with " 1400" appended; a tracking failure is
			// printed and does not stop the screen from opening.
			com.common.tool.analytics.EventTracker.trackEvent(this.getLocalClassName()+ " 1400");
		}catch(Exception e){e.printStackTrace();}

		try {
			// Like every read in this class, the default is the current static value, so a missing
			// key leaves AppUtils unchanged.
			AppUtils.useContextMenu = prefs.getBoolean("use_context_menu",
					AppUtils.useContextMenu);
			boolean two = AppUtils.useContextMenu;
		} catch (Exception e) {e.printStackTrace();
		}
        try{
            // The theme store menu entry is hidden when context menus are off; if the view is
            // absent, the resulting exception is caught and printed.
            if(!AppUtils.useContextMenu)
                findViewById(R.id.menu_for_theme_store).setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}

		try{
			// Looked up inside the try, so a missing gift view skips both the visibility choice
			// and the counter update.
			View gift = findViewById(R.id.heart);
			AppUtils.showActivitySupportGiftAdvert=prefs.getBoolean("show_activity_support_gift_advert", AppUtils.showActivitySupportGiftAdvert);
			AppUtils.activitySupportGiftAdvertFrequent=prefs.getInt("show_activity_support_gift_advert_frequent", AppUtils.activitySupportGiftAdvertFrequent);
			// The stored visit number starts at 1 on the first visit and is compared before it is
			// incremented.
			int time=prefs.getInt("activity_support_activity_enter_time", 1);
			// The gift shows on every activitySupportGiftAdvertFrequent-th visit, counting from the stored visit number.
			// With a frequency of 3, visits 3, 6, 9 show it. A stored frequency of 0 makes the
			// modulo throw inside this try, so the gift keeps its layout visibility and the
			// counter is not advanced or saved.
			if((!AppUtils.featureFiftyEight)&&(AppUtils.showActivitySupportGiftAdvert)&&(time%AppUtils.activitySupportGiftAdvertFrequent==0)){
				gift.setVisibility(View.VISIBLE);
			}else{
				gift.setVisibility(View.GONE);
			}
			// The counter advances on every successful pass, whether or not the gift was shown, so
			// the modulo test sees consecutive visit numbers.
			time++;
			prefsEditor.putInt("activity_support_activity_enter_time", time);
			prefsEditor.commit();
		}catch(Exception e){e.printStackTrace();}
        // Created after all views are set up, so the ad check in the onResume that follows
        // onCreate has a manager to call.
        pageTracker = new InterstitialAdManager(this,"Activity_support_activity");
    }

    /**
     * Reads every switch from prefs into AppUtils, paints the checkboxes and attaches the click
     * listeners. It must be called after prefs and prefsEditor are assigned, and only once per
     * activity instance, because it captures its views in final locals that the listeners use.
     */
    void setupViews() {
		 // The native advert block is set up only when featureSixtyOne is on and featureFiftyEight
		 // is off; the stored flag is still copied into AppUtils.showActivitySupportNativeAdvert
		 // on that path.
		 if(AppUtils.featureSixtyOne&&(!AppUtils.featureFiftyEight)){
		MyFacebookNativeAdvert advert_layout = (MyFacebookNativeAdvert) findViewById(R.id.advert_layout);
            AppUtils.showActivitySupportNativeAdvert = prefs.getBoolean("show_activity_support_advert_native", AppUtils.showActivitySupportNativeAdvert);
            if (AppUtils.showActivitySupportNativeAdvert) {
				advert_layout.setShowAdvert(true);
            }else{
               advert_layout.setShowAdvert(true);
            }
		}
		// The 3D contact label and checkbox are both derived from the single
		// AppUtils.support3dContact value read below.
		this.enableText=(TextView) findViewById(R.id.enable_txt);
		this.contactButton = (Button)findViewById(R.id.btn_3d_contact_enable);
		contactButton.setOnClickListener(this);
		
		// Read from "support_3d_contact" with the current static value as the default; this screen
		// only displays the value, since onClick for the button records a statistic and changes
		// nothing.
		AppUtils.support3dContact=prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
		if (AppUtils.support3dContact) {
			enableText.setText(R.string.settings_subappbar_switch_on);
		}else{
			enableText.setText(R.string.settings_subappbar_switch_off);
		}
		
		if (AppUtils.support3dContact) {
			contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
		}else{
			contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
		}
		contactButton.setOnClickListener(this);
		
        // Both names refer to the same edge_icon_setting_ll view; the nested lookups below search
        // only inside it.
        final View edgeSettingLayout = findViewById(R.id.edge_icon_setting_ll);
        final View settings_layout = findViewById(R.id.edge_icon_setting_ll);
        // Tapping the container records a click and has no other effect.
        settings_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(settings_layout);
            }
        });

        previewButton = (Button) edgeSettingLayout.findViewById(R.id.preview_button);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing triggers onPause, which flushes the click statistics before the screen
                // goes away.
                Activity_support_activity.this.finish();
            }
        });


        //##################### s6 start #############################################
        final View s6_layout = settings_layout.findViewById(R.id.s6_layout);
        // s6 and s7 are exclusive choices driven by the single boolean AppUtils.s6Effect, so
        // exactly one of the two checkboxes shows as on.
        final Button s6_button = (Button) settings_layout.findViewById(R.id.s6_button);
        final View s7_layout = settings_layout.findViewById(R.id.s7_layout);
        final Button s7_button = (Button) settings_layout.findViewById(R.id.s7_button);

        // The initial state comes from the in-memory AppUtils.s6Effect; "is_s6_effect" is written
        // by the listeners below but not read in this method.
        if(AppUtils.s6Effect){
            s6_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            s7_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }else{
            s6_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            s7_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }
        // Selecting s6 sets the flag true, commits it, records the click and repaints, leaving s6
        // on and s7 off; tapping it again changes nothing.
        s6_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.s6Effect = true;
                prefsEditor.putBoolean("is_s6_effect", AppUtils.s6Effect);
                prefsEditor.commit();
                clickStat.trackClick(view);
                if(AppUtils.s6Effect){
                    s6_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    s7_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }else{
                    s6_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    s7_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
            }
        });

        // Mirror of the s6 listener: it sets the flag false, so s7 shows on and s6 off.
        s7_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.s6Effect = false;
                prefsEditor.putBoolean("is_s6_effect", AppUtils.s6Effect);
                prefsEditor.commit();
                clickStat.trackClick(view);
                if(AppUtils.s6Effect){
                    s6_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    s7_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }else{
                    s6_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    s7_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
            }
        });

        // Each messaging row pairs a clickable layout with a button used only as its checkbox
        // image; the final locals are the ones captured by the listeners.
        final RelativeLayout phone_layout = (RelativeLayout) settings_layout.findViewById(R.id.phone_layout);
        Button phone_button = (Button) settings_layout.findViewById(R.id.phone_button);
        final RelativeLayout message_layout = (RelativeLayout) settings_layout.findViewById(R.id.message_layout);
        Button message_button = (Button) settings_layout.findViewById(R.id.message_button);
        final RelativeLayout email_layout = (RelativeLayout) settings_layout.findViewById(R.id.email_layout);
        Button email_button = (Button) settings_layout.findViewById(R.id.email_button);
        final RelativeLayout whatsapp_layout = (RelativeLayout) settings_layout.findViewById(R.id.whatsapp_layout);
        final Button whatsapp_button = (Button) settings_layout.findViewById(R.id.whatsapp_button);
        final RelativeLayout skype_layout = (RelativeLayout) settings_layout.findViewById(R.id.skype_layout);
        final Button skype_button = (Button) settings_layout.findViewById(R.id.skype_button);
        final RelativeLayout viber_layout = (RelativeLayout) settings_layout.findViewById(R.id.viber_layout);
        final Button viber_button = (Button) settings_layout.findViewById(R.id.viber_button);
        final RelativeLayout tele_layout = (RelativeLayout) settings_layout.findViewById(R.id.tele_layout);
        final Button tele_button = (Button) settings_layout.findViewById(R.id.tele_button);

        // Each "_hot" key feeds its show*Icon static field, which decides whether that icon is
        // offered and whether the row's checkbox is painted on.
        AppUtils.showSkypeIcon = prefs.getBoolean("skype_hot", AppUtils.showSkypeIcon);
        AppUtils.showPhoneIcon = prefs.getBoolean("phone_hot", AppUtils.showPhoneIcon);
        AppUtils.showEmailIcon = prefs.getBoolean("email_hot", AppUtils.showEmailIcon);
        AppUtils.showMessageIcon = prefs.getBoolean("message_hot", AppUtils.showMessageIcon);
        AppUtils.showWhatsappIcon = prefs.getBoolean("whatsapp_hot", AppUtils.showWhatsappIcon);
        AppUtils.showViberIcon = prefs.getBoolean("viber_hot", AppUtils.showViberIcon);
        AppUtils.showTeleIcon = prefs.getBoolean("tele_hot", AppUtils.showTeleIcon);


        if(AppUtils.showViberIcon){
            viber_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }else{
            viber_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        if(AppUtils.showTeleIcon){
            tele_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }else{
            tele_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }



        if(AppUtils.showSkypeIcon){
            skype_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }else{
            skype_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        if(AppUtils.showPhoneIcon){
            phone_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }else{
            phone_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        if(AppUtils.showMessageIcon){
            message_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }else{
            message_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        if(AppUtils.showEmailIcon){
            email_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }else{
            email_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        if(AppUtils.showWhatsappIcon){
            whatsapp_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }else{
            whatsapp_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
// Remove viber,tele
        viber_layout.setVisibility(viber_layout.GONE);
        // Only the stored value is forced to false on every visit; AppUtils.showViberIcon keeps
        // the value read above until it is read again.
        prefsEditor.putBoolean("viber_hot", false);
        prefsEditor.commit();
        // Toggling requires the app's package to be installed; otherwise an HTML toast asks the
        // user to install it, and neither the flag nor the preference changes.
        viber_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(viber_layout);
                if (isAppInstalled(getApplicationContext(), "com.viber.voip")) {
                    AppUtils.showViberIcon=!AppUtils.showViberIcon;
                    prefsEditor.putBoolean("viber_hot", AppUtils.showViberIcon);
                    prefsEditor.commit();
                    if(AppUtils.showViberIcon){
                        viber_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    }else{
                        viber_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    }
                } else {
                    // The message is HTML markup with a font colour, passed as-is to
                    // ToastHelper.showToast.
                    String html_will_be_shown = "<font color=\"#00bf12\">" + " Please Install Viber "
                            + " , " + " ^ _ ^ " + "</font>";
                    ToastHelper toastHelper = new ToastHelper(Activity_support_activity.this);
                    toastHelper.showToast(html_will_be_shown);
                }
            }
        });

        tele_layout.setVisibility(tele_layout.GONE);
        // As with the row above, the stored value is forced to false each visit while
        // AppUtils.showTeleIcon keeps the value read earlier.
        prefsEditor.putBoolean("tele_hot", false);
        prefsEditor.commit();
        // Same install-gated toggle as the row above, checked against its own package name.
        tele_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(tele_layout);
                if (isAppInstalled(getApplicationContext(), "org.telegram.messenger")) {
                    AppUtils.showTeleIcon=!AppUtils.showTeleIcon;
                    prefsEditor.putBoolean("tele_hot", AppUtils.showTeleIcon);
                    prefsEditor.commit();
                    if(AppUtils.showTeleIcon){
                        tele_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    }else{
                        tele_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    }
                } else {
                    String html_will_be_shown = "<font color=\"#00bf12\">" + " Please Install Telegram "
                            + " , " + " ^ _ ^ " + "</font>";
                    ToastHelper toastHelper = new ToastHelper(Activity_support_activity.this);
                    toastHelper.showToast(html_will_be_shown);
                }
            }
        });


        skype_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(skype_layout);
                // Any one of three package names counts as installed; the || stops at the first
                // match, so later lookups run only when earlier ones fail.
                if (isAppInstalled(getApplicationContext(), "com.skype.raider") || isAppInstalled(getApplicationContext(), "com.skype.polaris") || isAppInstalled(getApplicationContext(), "com.skype.rover")) {
                    AppUtils.showSkypeIcon=!AppUtils.showSkypeIcon;
                    prefsEditor.putBoolean("skype_hot", AppUtils.showSkypeIcon);
                    prefsEditor.commit();
                    if(AppUtils.showSkypeIcon){
                        skype_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    }else{
                        skype_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    }
                } else {
                    String html_will_be_shown = "<font color=\"#00bf12\">" + " Please Install skype "
                            + " , " + " ^ _ ^ " + "</font>";
                    ToastHelper toastHelper = new ToastHelper(Activity_support_activity.this);
                    toastHelper.showToast(html_will_be_shown);
                }
            }
        });

        // Unlike the messaging-app rows, the phone, message and email rows toggle with no install
        // check.
        phone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(phone_layout);
                AppUtils.showPhoneIcon=!AppUtils.showPhoneIcon;
                prefsEditor.putBoolean("phone_hot", AppUtils.showPhoneIcon);
                prefsEditor.commit();
                if(AppUtils.showPhoneIcon){
                    phone_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }else{
                    phone_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
            }
        });

        message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(message_layout);
                AppUtils.showMessageIcon=!AppUtils.showMessageIcon;
                prefsEditor.putBoolean("message_hot", AppUtils.showMessageIcon);
                prefsEditor.commit();
                if(AppUtils.showMessageIcon){
                    message_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }else{
                    message_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
            }
        });

        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(email_layout);
                AppUtils.showEmailIcon=!AppUtils.showEmailIcon;
                prefsEditor.putBoolean("email_hot", AppUtils.showEmailIcon);
                prefsEditor.commit();
                if(AppUtils.showEmailIcon){
                    email_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }else{
                    email_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
            }
        });


        // Install-gated like the earlier messaging rows: the flag flips only when the package
        // lookup succeeds.
        whatsapp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(whatsapp_layout);
                if (isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                    AppUtils.showWhatsappIcon=!AppUtils.showWhatsappIcon;
                    prefsEditor.putBoolean("whatsapp_hot", AppUtils.showWhatsappIcon);
                    prefsEditor.commit();
                    if(AppUtils.showWhatsappIcon){
                        whatsapp_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    }else{
                        whatsapp_button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    }
                } else {
                    String html_will_be_shown = "<font color=\"#00bf12\">" + " Please Install WhatsApp "
                            + " , " + " ^ _ ^ " + "</font>";
                    ToastHelper toastHelper = new ToastHelper(Activity_support_activity.this);
                    toastHelper.showToast(html_will_be_shown);
                }
            }
        });


        // These views are looked up from the activity's whole content, not from inside
        // settings_layout.
        final LinearLayout button1_layout = (LinearLayout) findViewById(R.id.button1_layout);
        final Button button1 = (Button) findViewById(R.id.button1);
        final TextView button1_txt2 = (TextView) findViewById(R.id.button1_txt2);
        final RelativeLayout button2_layout = (RelativeLayout) findViewById(R.id.button2_layout);
        final RelativeLayout edge_rocket_layout = (RelativeLayout) findViewById(R.id.edge_rocket_layout);
        final Button button2 = (Button) findViewById(R.id.button2);
        final TextView button2_txt = (TextView) findViewById(R.id.button2_txt);
        final Button button_edge_rocket = (Button) findViewById(R.id.button_edge_rocket);

        final RelativeLayout power_saving_layout = (RelativeLayout) findViewById(R.id.power_saving_layout);
        final Button button_power_saving = (Button) findViewById(R.id.button_power_saving);

        // The "have_yinxiao" key backs AppUtils.haveSoundEffects, the switch shown as "Ring Open"
        // or "Ring Off".
        AppUtils.haveSoundEffects = prefs.getBoolean("have_yinxiao", AppUtils.haveSoundEffects);
        AppUtils.rocketOpen = prefs.getBoolean("rocket_is_open_or_not", AppUtils.rocketOpen);
        // The rocket clean switch always starts off when this screen opens
        if (AppUtils.rocketOpen) {
            AppUtils.rocketOpen = false;
            prefsEditor.putBoolean("rocket_is_open_or_not",false);
            prefsEditor.commit();
        }
        // Power saving and edge rocket are read straight from prefs and, unlike the rocket clean
        // switch, keep their stored values.
        AppUtils.powerSavingMode = prefs.getBoolean("power_saving_mode", AppUtils.powerSavingMode);
        AppUtils.haveEdgeRocket = prefs.getBoolean("have_edge_rocket", AppUtils.haveEdgeRocket);

        if (AppUtils.haveEdgeRocket) {
            button_edge_rocket.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            button_edge_rocket.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (AppUtils.powerSavingMode) {
            button_power_saving.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            button_power_saving.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        // Because of the reset above, this always takes the "Clean On" branch when the screen
        // opens; the "Clean Off" state is reached only through the button1_layout listener.
        if (AppUtils.rocketOpen) {
            button1_txt2.setText("Clean Off");
            button1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            button1_txt2.setText("Clean On");
            button1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        // Same view as the earlier lookup, so the preview label set here is the one the finish
        // listener is attached to.
        previewButton = (Button) edgeSettingLayout.findViewById(R.id.preview_button);
        if (AppUtils.rocketOpen) {
            previewButton.setText("PREVIEW");
        } else {
            previewButton.setText("Done");
        }
        // A tap sends the preview broadcast and then spins the tapped view; the broadcast goes
        // first, so a failing animation cannot stop it.
        findViewById(R.id.rocket_bottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.example.edge.rocket_preview");
                sendBroadcast(intent);
                try {
                    Animation animation = AnimationUtils.loadAnimation(Activity_support_activity.this, R.anim.innjoo_rotate);
                    // A linear interpolator keeps the rotation speed constant instead of easing in
                    // and out.
                    LinearInterpolator lin = new LinearInterpolator();
                    animation.setInterpolator(lin);
                    v.startAnimation(animation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (AppUtils.haveSoundEffects) {
            button2_txt.setText("Ring Open");
            button2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            button2_txt.setText("Ring Off");
            button2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        // The rocket switch is gated: with featureFiftyEight it passes at once; otherwise
        // isUnlocked is checked, and buyFeature is called only when that returns false. If both
        // fail, the method returns with the switch and preference unchanged.
        button1_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(button1_layout);
                if (AppUtils.featureFiftyEight
                        || (featureManager.isUnlocked(UnlockManager.UnlockItem.rocket_type) || featureManager
                        .buyFeature(UnlockManager.UnlockItem.rocket_type))) {

                } else {
                    return;
                }
                // After passing the gate, the flag flips and is committed before the label,
                // checkbox and preview text are repainted from it.
                AppUtils.rocketOpen = !AppUtils.rocketOpen;
                prefsEditor.putBoolean("rocket_is_open_or_not",
                        AppUtils.rocketOpen);
                prefsEditor.commit();
                if (AppUtils.rocketOpen) {
                    button1_txt2.setText("Clean Off");
                    button1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    button1_txt2.setText("Clean On");
                    button1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }

                // Keeps the preview button's label tied to the switch; for example, turning clean
                // on changes "Done" to "PREVIEW".
                if (AppUtils.rocketOpen) {
                    previewButton.setText("PREVIEW");
                } else {
                    previewButton.setText("Done");
                }

            }
        });
        // Flips the sound switch, commits it, repaints, then logs an event under "Power Saving"
        // with the new value as text, e.g. "true".
        button2_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(button2_layout);
                AppUtils.haveSoundEffects = !AppUtils.haveSoundEffects;
                prefsEditor.putBoolean("have_yinxiao", AppUtils.haveSoundEffects);
                prefsEditor.commit();
                if (AppUtils.haveSoundEffects) {
                    button2_txt.setText("Ring Open");
                    button2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    button2_txt.setText("Ring Off");
                    button2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                try {
                    com.common.tool.analytics.EventTracker.trackEvent("Power Saving","have_yinxiao",""+AppUtils.haveSoundEffects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Flips the edge rocket switch with the same commit, repaint and event-logging steps as
        // the sound row.
        edge_rocket_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(edge_rocket_layout);
                AppUtils.haveEdgeRocket = !AppUtils.haveEdgeRocket;
                prefsEditor.putBoolean("have_edge_rocket", AppUtils.haveEdgeRocket);
                prefsEditor.commit();
                if (AppUtils.haveEdgeRocket) {
                    button_edge_rocket.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    button_edge_rocket.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                try {
                    com.common.tool.analytics.EventTracker.trackEvent("Power Saving","have_edge_rocket",""+AppUtils.haveEdgeRocket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Flips power saving mode the same way; tracking failures are printed and do not undo the
        // stored change.
        power_saving_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStat.trackClick(power_saving_layout);
                AppUtils.powerSavingMode = !AppUtils.powerSavingMode;
                prefsEditor.putBoolean("power_saving_mode", AppUtils.powerSavingMode);
                prefsEditor.commit();
                if (AppUtils.powerSavingMode) {
                    button_power_saving.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    button_power_saving.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                try {
                    com.common.tool.analytics.EventTracker.trackEvent("Power Saving","power_saving_mode",""+AppUtils.powerSavingMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each return to the foreground, including the first after onCreate, gives the ad manager a
     * chance to show an interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageTracker.checkShowAd();
    }

    /**
     * Flushes before super.onPause, so the clicks gathered during this visit are handed off while
     * the activity is still fully set up.
     */
    @Override
    public void onPause() {
        clickStat.flush();
        super.onPause();
    }

    /**
     * Returns true only when the package manager resolves the name. A null or empty name returns
     * false without a lookup, and any exception, such as the NameNotFoundException thrown for an
     * absent package, also returns false. GET_UNINSTALLED_PACKAGES widens the match to packages
     * that were uninstalled but kept their data.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        if (packagename == null || "".equals(packagename)) {
            return false;
        }
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            return false;
        }
        if (info == null) {
            return false;
        }
        return true;
    }

    /**
     * Drops the references this activity holds and releases the ad manager; pageTracker itself is
     * released but not set to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        featureManager = null;
        previewButton = null;
        enableText = null;
        contactButton = null;
        prefs = null;
        prefsEditor = null;
        clickStat = null;
        pageTracker.release();
    }

    /**
     * Only writes a debug log line when the garbage collector reclaims this instance, useful for
     * checking that the activity does not stay in memory after it closes.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("cj0407", "====Activity Support has been recycled!");
    }

	/**
	 * Only the 3D contact button is handled, and only by recording the click; other view ids fall
	 * through and are ignored.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.btn_3d_contact_enable:
			clickStat.trackClick(contactButton);
			break;
		default:
			break;
		}		
	}
}
