/*
 * Shows one settings sub-page whose content depends on the "which" extra. onCreate reads that view
 * id into settingType, initViews sets the title and, for three pages, an on/off header, and
 * setupList fills the list from getItemLabels and marks the row stored in shared preferences. A
 * row tap goes through itemClickListener. It writes the choice both to static fields of
 * WallpaperHelper and to the application's preferences editor, then redraws the selection and, for
 * most pages, closes the activity. The themes page also starts skin downloads through SkinManager,
 * and the 3D smile page can open the gallery and finish in onActivityResult.
 */
package com.smart.my3dlauncher6;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.activity.PrivacyPolicyActivity;
import com.common.data.app.EasyController;
import com.common.navbar.DisplayUtil;
import com.common.tool.manager.UnlockManager;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.RoundedImageView;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.ui.FontableTextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.fenvilin.encrypt.jnitest.JniUtils;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Acts as the click listener for the back button, the on/off switch and the online-theme tile.
 * List rows use itemClickListener instead, so the two kinds of click are routed separately.
 */
public class ChooseScrollingEffectsActivity extends Activity implements View.OnClickListener
{
  //选择图片
  private static int REQUEST_PICK_IMAGE = 1;
  //gif 图片
  private static int REQUEST_PICK_GIF = 2;

//选择动画效果，并且响应点击事件

  private FontableTextView titleView;
  /**
   * Index of the row currently marked. setupList sets it from preferences, a click sets it from
   * the row's tag, and getView compares it with each position. On the themes page, -1 means no
   * built-in theme matches the active skin.
   */
  private int selectedPosition;
  /**
   * Resource id of the settings row that opened this page, taken from the "which" extra. Every
   * switch in the class branches on it, so it must be set before initViews and setupList run.
   */
  private int settingType;
  /**
   * Row view that currently shows the selected icon. getView reassigns it whenever it builds the
   * row at selectedPosition, and the click listener resets its style before moving the mark.
   */
  private View selectedView;
  private ListView listView;

  //主题图标
  int [] themeIcons = {
      R.drawable.iphonex,
      R.drawable.ic_launcher8,
          R.drawable.baymax,
          R.drawable.duola,
          R.drawable.ironman,
          R.drawable.i_market,
          R.drawable.ic_launcher2
  };

  //动画效果图标
  private int [] effectIcons = {
          R.drawable.setting_screen_animation_qube,
          R.drawable.setting_screen_animation_random,
          R.drawable.setting_screen_animation_classic,
          R.drawable.setting_screen_animation_wheel,
          R.drawable.setting_screen_animation_fade,
          R.drawable.setting_screen_animation_classic,
          R.drawable.setting_screen_animation_rotate
  };

  //反馈信息图标
  private int [] feedbackIcons = {
      R.drawable.i_market,
      R.drawable.i_com_tencent_mobileqq,
      R.drawable.i_market};

  //开关按钮
  private Button openButton;
  /**
   * Header views for the on/off switch. They are looked up only for the clean, 3D smile and
   * ringtone pages, so openButton stays null elsewhere; only those pages' branches touch it.
   */
  private RelativeLayout openLayout;
  private TextView openTextView;
  private ImageView openIcon;
  //滚动控制类
  private ScrollView scrollView;
  //状态栏
  private View statusBar = null;
  //返回按钮
  private Button backButton = null;
  private int pendingCount = 0;
  //商店按钮
  FrameLayout themeInternetLayout;
  //选择主题，显示图标
  View selectIconTheme;
  //用户反馈信息联系情况
  private String[] feedbackTexts = {"", "100000001", "1000000002", "10000000003"};

  /**
   * Handles every list-row tap. The first switch stores the chosen index for the current page, the
   * middle steps move the check mark and rebuild the rows, and the last switch decides whether the
   * page closes.
   */
  View.OnClickListener itemClickListener = new View.OnClickListener()
  {
    public void onClick(View paramAnonymousView)
    {
      // The tag is the boxed row index set in getView; it must stay an Integer or this cast fails.
      selectedPosition = (Integer)paramAnonymousView.getTag();
      // rl_appearance has no case here, so choosing on that page only moves the mark.
      switch (settingType)
      {
        case R.id.rl_apps_appearance:
          try
          {
            // An index of 6 is never stored here; it only shows a notice, and the final switch
            // keeps the page open for it.
            if(selectedPosition!=6) {
              WallpaperHelper.frameCount = selectedPosition;
              prefsEditor.putInt("type_app", WallpaperHelper.frameCount);
              prefsEditor.commit();
            }
            else
            {
              Toast.makeText(getBaseContext(), "功能调试中,^ _ ^", Toast.LENGTH_SHORT).show();
            }
          }
          catch (Exception localException5)
          {
            ThrowableExtension.printStackTrace(localException5);
          }
          break;
        case R.id.rl_main_appearance:
          if(selectedPosition!=6) {
            WallpaperHelper.layoutMode = selectedPosition;
            prefsEditor.putInt("type_main", WallpaperHelper.layoutMode);
            prefsEditor.commit();
          }
          else
          {
            Toast.makeText(getBaseContext(), "功能调试中,^ _ ^", Toast.LENGTH_SHORT).show();
          }
          break;
        case R.id.rl_folder_appearance:
          if(selectedPosition!=6) {
            WallpaperHelper.sortMode = selectedPosition;
            prefsEditor.putInt("type_folder", WallpaperHelper.sortMode);
            prefsEditor.commit();
          }
          else
          {
            Toast.makeText(getBaseContext(), "功能调试中,^ _ ^", Toast.LENGTH_SHORT).show();
          }
          break;
          // Picking any clean style also turns the clean switch on, so the header button is
          // redrawn as on. The flag and the style index are saved under separate keys.
          case R.id.rl_clean:
            //清理显示三种方式
            WallpaperHelper.iconTheme = selectedPosition;
            //实现开关
            WallpaperHelper.isShadowEnabled = true;
            if (WallpaperHelper.isShadowEnabled) {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            }
            else {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            }
            prefsEditor.putBoolean("support_clean", WallpaperHelper.isShadowEnabled);
            prefsEditor.commit();
            //实现三种选择
            prefsEditor.putInt("clean_type", WallpaperHelper.iconTheme);
            prefsEditor.commit();
            break;
          case R.id.rl_feedback:
            //用户反馈信息，Toast 显示
            if(selectedPosition ==1){
              ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
              ClipData clip = ClipData.newPlainText(getItemLabels()[selectedPosition], feedbackTexts[selectedPosition]);
              clipboard.setPrimaryClip(clip);
              Toast.makeText(ChooseScrollingEffectsActivity.this, feedbackTexts[selectedPosition] + " has been placed on the clipboard ^ _ ^", Toast.LENGTH_SHORT).show();
            }else if(selectedPosition ==2){
              Intent intent = new Intent(ChooseScrollingEffectsActivity.this, PrivacyPolicyActivity.class);
              startActivity(intent);
            }else {
              shareApp();
            }
            break;
          // Unlike the clean page, choosing a ringtone leaves the sound flag as it is. It only
          // re-saves the flag's current value alongside the new "voice_type" index.
          case R.id.rl_lingsheng:
            WallpaperHelper.currentPage = selectedPosition;
            if (WallpaperHelper.isSoundLoaded) {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            }
            else {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            }
            prefsEditor.putBoolean("sound_effect", WallpaperHelper.isSoundLoaded);
            prefsEditor.commit();
            prefsEditor.putInt("voice_type", WallpaperHelper.currentPage);
            prefsEditor.commit();
            break;

          case R.id.rl_shuibo:
            // Row 0 is "on" (useDefaultWallpaper true) and row 1 is "off", stored as "have_water"
            // for MainActivity. setupList maps the flag back to row 0 or 1.
            if(selectedPosition ==1){
              WallpaperHelper.useDefaultWallpaper = false;
            }else{
              WallpaperHelper.useDefaultWallpaper = true;
            }
            prefsEditor.putBoolean("have_water", WallpaperHelper.useDefaultWallpaper);
            prefsEditor.commit();
            break;
          // Index 3 opens the gallery with REQUEST_PICK_GIF. The final switch skips finish for it,
          // so onActivityResult can receive the pick. Every index also forces the smile flag on.
          case R.id.rl_3d_weixiao:
            WallpaperHelper.pageCount = selectedPosition;
            if (WallpaperHelper.pageCount==3) {
              Toast.makeText(getBaseContext(), "制作Gif文件可以选择 美图Gif 软件,^ _ ^", Toast.LENGTH_SHORT).show();
              Intent localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
              startActivityForResult(localIntent, REQUEST_PICK_GIF);
            }
            WallpaperHelper.wallpaperSetFlag = true;
            if (WallpaperHelper.wallpaperSetFlag) {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            }
            else {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            }
            prefsEditor.putBoolean("support_smile", WallpaperHelper.wallpaperSetFlag);
            prefsEditor.commit();
            prefsEditor.putInt("gif_type", WallpaperHelper.pageCount);
            prefsEditor.commit();
            break;
        // Every theme choice first clears the three live-wallpaper keys and forces "have_water"
        // on, before branching on the row.
        case R.id.rl_themes:
          //主题设置
          prefsEditor.putString("LiveWallpaperUrl", "");
          prefsEditor.commit();
          prefsEditor.putBoolean("LiveWallpaperEnable", false);
          prefsEditor.commit();
          prefsEditor.putBoolean("LiveWallpaperChange", false);
          prefsEditor.commit();

          WallpaperHelper.useDefaultWallpaper = true;
          prefsEditor.putBoolean("have_water", WallpaperHelper.useDefaultWallpaper);
          prefsEditor.commit();

          // Row 0 and rows 5 or higher set currentMode directly. Rows 1 to 4 download a skin
          // instead and leave currentMode and the "theme" key unchanged.
          if (selectedPosition==0) {
            WallpaperHelper.currentMode = selectedPosition;
          } else if (selectedPosition==1) {
            // The fourth '#' field is the skin id. This string splits into five parts and lists[3]
            // is "buy_id_theme_Cartoon_10", so the requested file ends in
            // "buy_id_theme_Cartoon_10.skin", the same name setupList compares against to
            // re-select row 1.
            String theme_url = "newTheme#Nature#S8#buy_id_theme_Cartoon_10#false";
            String themeId="";
            if (null!=theme_url) {
              if (theme_url.startsWith("newTheme")) {
                String[] lists = theme_url.split("#");
                if (null!=lists && lists.length>=4) {
                  if (null!=lists[3]) themeId = lists[3];
                }
              }
            }
            // An empty id would return from onClick before the selection refresh below runs. With
            // the fixed string above, the id is always found.
            if (themeId.isEmpty()) return;

            String mThemeUrl = JniUtils.getThemeUrl() + themeId + ".skin";

            Activity_CategoryItem_Theme.ThemeSkinCallback mThemeSkinCallback = new Activity_CategoryItem_Theme.ThemeSkinCallback(getApplicationContext());
            // The callback gets the application context rather than this activity. The themes page
            // is not in the final finish switch, so it stays open while the toast reports the
            // download.
            SkinManager.getInstance().loadSkinFromUrl(mThemeUrl, mThemeSkinCallback);
            Toast.makeText(ChooseScrollingEffectsActivity.this,R.string.download_sticker_msg, Toast.LENGTH_SHORT).show();
          }else if(selectedPosition==2){
            // Same parsing as row 1; "buy_id_theme_Cartoon_1" is the id setupList maps back to row
            // 2.
            String theme_url = "newTheme#Cartoon#Bay max#buy_id_theme_Cartoon_1#false";
            String themeId="";
            if (null!=theme_url) {
              if (theme_url.startsWith("newTheme")) {
                String[] lists = theme_url.split("#");
                if (null!=lists && lists.length>=4) {
                  if (null!=lists[3]) themeId = lists[3];
                }
              }
            }
            if (themeId.isEmpty()) return;

            String mThemeUrl = JniUtils.getThemeUrl() + themeId + ".skin";

            Activity_CategoryItem_Theme.ThemeSkinCallback mThemeSkinCallback = new Activity_CategoryItem_Theme.ThemeSkinCallback(getApplicationContext());
            SkinManager.getInstance().loadSkinFromUrl(mThemeUrl, mThemeSkinCallback);
            Toast.makeText(ChooseScrollingEffectsActivity.this,R.string.download_sticker_msg, Toast.LENGTH_SHORT).show();
          }else if(selectedPosition==3){
            // Same parsing; "buy_id_theme_Cartoon_5" is the id setupList maps back to row 3.
            String theme_url = "newTheme#Cartoon#Cartoon#buy_id_theme_Cartoon_5#false";
            String themeId="";
            if (null!=theme_url) {
              if (theme_url.startsWith("newTheme")) {
                String[] lists = theme_url.split("#");
                if (null!=lists && lists.length>=4) {
                  if (null!=lists[3]) themeId = lists[3];
                }
              }
            }
            if (themeId.isEmpty()) return;

            String mThemeUrl = JniUtils.getThemeUrl() + themeId + ".skin";

            Activity_CategoryItem_Theme.ThemeSkinCallback mThemeSkinCallback = new Activity_CategoryItem_Theme.ThemeSkinCallback(getApplicationContext());
            SkinManager.getInstance().loadSkinFromUrl(mThemeUrl, mThemeSkinCallback);
            Toast.makeText(ChooseScrollingEffectsActivity.this,R.string.download_sticker_msg, Toast.LENGTH_SHORT).show();
          }else if(selectedPosition==4){
            // Same parsing; "buy_id_iron_man" is the id setupList maps back to row 4.
            String theme_url = "newTheme#Cartoon#Iron Man#buy_id_iron_man#false";
            String themeId="";
            if (null!=theme_url) {
              if (theme_url.startsWith("newTheme")) {
                String[] lists = theme_url.split("#");
                if (null!=lists && lists.length>=4) {
                  if (null!=lists[3]) themeId = lists[3];
                }
              }
            }
            if (themeId.isEmpty()) return;

            String mThemeUrl = JniUtils.getThemeUrl() + themeId + ".skin";

            Activity_CategoryItem_Theme.ThemeSkinCallback mThemeSkinCallback = new Activity_CategoryItem_Theme.ThemeSkinCallback(getApplicationContext());
            SkinManager.getInstance().loadSkinFromUrl(mThemeUrl, mThemeSkinCallback);
            Toast.makeText(ChooseScrollingEffectsActivity.this,R.string.download_sticker_msg, Toast.LENGTH_SHORT).show();
          }else {
            WallpaperHelper.currentMode = 5;
          }
          // Only row 0 and rows 5 or higher reach here. Mode 0 sets icon type 0 and restores the
          // default skin if a downloaded one is active, while mode 5 sets icon type 2. The icon
          // type is then saved and the application rebuilds its layout.
          if(selectedPosition!=1&&selectedPosition!=2&&selectedPosition!=3&&selectedPosition!=4){
            prefsEditor.putInt("theme", WallpaperHelper.currentMode);
            prefsEditor.commit();
            switch (WallpaperHelper.currentMode) {
              case 0:
                AppUtils.iconType = 0;
                if (!SkinConfig.isDefaultSkin(ChooseScrollingEffectsActivity.this))
                  SkinManager.getInstance().restoreDefaultTheme();
                break;
              case 1:
                AppUtils.iconType = 2;
                break;
              case 5:
                AppUtils.iconType = 2;
                break;
            }
            prefsEditor.putInt("type_icon", AppUtils.iconType);
            prefsEditor.commit();
            ((EasyController) getApplication()).rebuildLayout(true);
          }
          break;
      }
      // Order matters: the old row's look is reset before the new row is marked and selectedView
      // is moved. notifyDataSetChanged then rebuilds the rows, and getView marks the row at
      // selectedPosition again.
      applySelectedStyle(selectedView);
      setCheckedIcon(paramAnonymousView);
      selectedView = paramAnonymousView;
      ((SettingsAdapter)listView.getAdapter()).notifyDataSetChanged();
      // Pages not listed here, themes and feedback, stay open after a click. The appearance pages
      // stay open only for index 6, and the 3D smile page only for the GIF picker entry.
      switch (settingType)
      {
        case R.id.rl_3d_weixiao:
          if (WallpaperHelper.pageCount!=3) {
            finish();
          }
          break;
        case R.id.rl_appearance:
        case R.id.rl_apps_appearance:
        case R.id.rl_main_appearance:
        case R.id.rl_folder_appearance:
          if(selectedPosition!=6) {
            finish();
          }
          break;
        case R.id.rl_clean:
          finish();
          break;
        case R.id.rl_lingsheng:
          finish();
          break;
        case R.id.rl_shuibo:
          finish();
          break;
      }
    }
  };

  /**
   * Binds the header views and the list for the current settingType. It must run after
   * setContentView and before setupList, which uses listView and selectIconTheme.
   */
  private void initViews()
  {
    themeInternetLayout=(FrameLayout)findViewById(R.id.theme_internet_layout);
    selectIconTheme=findViewById(R.id.select_icon_theme);
    Button previewButton = (Button)findViewById(R.id.preview_button_theme);
    previewButton.setText(getString(R.string.search_tab_themes)+" Online");
    // Sets WallpaperSettings to show only themes before opening NavigationDrawerMain; the
    // online-theme tile in onClick does the same.
    previewButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        try
        {
          WallpaperSettings.showThemes = true;
          WallpaperSettings.showWallpapers = false;
          WallpaperSettings.showRingtones = false;
          WallpaperSettings.showNotifications = false;
          Intent intent=new Intent(ChooseScrollingEffectsActivity.this, NavigationDrawerMain.class);
          startActivity(intent);
        }
        catch (Exception localException1)
        {
          ThrowableExtension.printStackTrace(localException1);
        }
      }
    });
    statusBar = findViewById(R.id.status_bar);
    // The status bar placeholder is shown only on API 19 and later, where onCreate makes the
    // window draw behind the system bars.
    if (Build.VERSION.SDK_INT >= 19) {
      statusBar.setVisibility(View.VISIBLE);
    }
    try {
      AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
      AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
      AppUtils.realScreenHeight = DisplayUtil.getRealScreenHeight(this);
      // When the real screen height exceeds the reported height, the difference is treated as a
      // navigation bar. For example, 2340 real against 2208 reported gives a 132 px bottom margin
      // on the root view.
      if (AppUtils.screenHeight < AppUtils.realScreenHeight) {
        AppUtils.screenHeight = AppUtils.realScreenHeight;
        AppUtils.hasNavigationBar = true;
      }

      View rootView = findViewById(R.id.root);
      if(AppUtils.hasNavigationBar) {
        // The cast assumes the root's parent is a LinearLayout; any failure here is caught and
        // only logged.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        params.bottomMargin = AppUtils.realScreenHeight - getResources().getDisplayMetrics().heightPixels;
        rootView.setLayoutParams(params);
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    backButton = (Button)findViewById(R.id.back);
    backButton.setOnClickListener(this);
    titleView = (FontableTextView)findViewById(R.id.title);

    //二级列表头部，设置显示情况
    if(settingType == R.id.rl_clean||settingType == R.id.rl_3d_weixiao
            ||settingType == R.id.rl_lingsheng) {
      // Each of these three pages draws the button from its own WallpaperHelper flag:
      // isShadowEnabled, wallpaperSetFlag or isSoundLoaded.
      openLayout = (RelativeLayout) findViewById(R.id.rl_open);
      openLayout.setVisibility(View.VISIBLE);
      openTextView = (TextView) findViewById(R.id.tv_open);
      openIcon = (ImageView) findViewById(R.id.iv_open);
      openButton = (Button) findViewById(R.id.btn_open);
      openButton.setOnClickListener(this);
      switch (settingType) {
        //根据数据源显示
        case R.id.rl_clean:
          openTextView.setText(R.string.notify_scene_clean_action);
          openIcon.setImageResource(R.drawable.edge_people);
          if (WallpaperHelper.isShadowEnabled) {
            openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
          } else {
            openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
          }
          break;
        case R.id.rl_3d_weixiao:
          openTextView.setText("3D Smile ^ _ ^");
          openIcon.setImageResource(R.drawable.i_gallery);
          if (WallpaperHelper.wallpaperSetFlag) {
            openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
          } else {
            openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
          }
          break;
        case R.id.rl_lingsheng:
          openTextView.setText(R.string.ringtone_title);
          openIcon.setImageResource(R.drawable.search_music_icon);
          if (WallpaperHelper.isSoundLoaded) {
            openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
          } else {
            openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
          }
          break;

      }
    }
    //根据数据源显示
    switch (settingType)
    {
      case R.id.rl_appearance:
        titleView.setText(R.string.dialog_check_animation_effect);
        break;
      case R.id.rl_themes:
        titleView.setText(R.string.theme_settings);
        //商店设置可见
        themeInternetLayout.setVisibility(View.VISIBLE);
        // Only the themes page makes the store tile visible and clickable; its clicks reach
        // onClick under theme_internet_layout.
        themeInternetLayout.setOnClickListener(this);
        break;
      case R.id.rl_3d_weixiao:
        titleView.setText(R.string.threed_smile_text);
        break;
      case R.id.rl_shuibo:
        titleView.setText(R.string.shuibo_text);
        break;
      case R.id.rl_lingsheng:
        titleView.setText(R.string.ringtone_title);
        break;
      case R.id.rl_clean:
        titleView.setText(R.string.notify_scene_clean_action);
        break;
      case R.id.rl_apps_appearance:
      case R.id.rl_main_appearance:
      case R.id.rl_folder_appearance:
        titleView.setText(R.string.dialog_check_animation_effect);
        break;
      case R.id.rl_feedback:
        titleView.setText(R.string.more_cuntact_us);
        break;
    }
    listView = (ListView)findViewById(R.id.settings_transitions_list);

  }
  //根据内容计算列表高度
  public void fitListHeight(ListView paramListView)
  {
    try
    {
      ListAdapter localListAdapter = paramListView.getAdapter();
      if (localListAdapter == null)
        return;
      // Height is taken from the first row only, so all rows are assumed to be equally tall.
      View localView = localListAdapter.getView(0, null, paramListView);
      int j=0;
      // measure(0, 0) asks the row for its unconstrained size, since it has not been laid out in
      // the list yet.
      localView.measure(0, 0);
      int i = j + localView.getMeasuredHeight() * localListAdapter.getCount();
      ViewGroup.LayoutParams localLayoutParams = paramListView.getLayoutParams();
      // The total is row height times row count plus the dividers between rows. For example, 3
      // rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px, so every row is laid out
      // without the list scrolling itself.
      localLayoutParams.height = (i + paramListView.getDividerHeight() * (-1 + localListAdapter.getCount()));
      paramListView.setLayoutParams(localLayoutParams);
      return;
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
  }

  //设置数据源
  private void setupList()
  {
    // A null label array, from an unrecognised settingType, leaves the list without an adapter and
    // skips all selection setup.
    String[] arrayOfString = getItemLabels();
    if (arrayOfString != null)
    {
      // fitListHeight must follow setAdapter, because it returns early when the list has no
      // adapter.
      listView.setAdapter(new SettingsAdapter(this, R.layout.settings_pane_list_item, arrayOfString));
      fitListHeight(listView);
      scrollView = (ScrollView)findViewById(R.id.scroll_view_contact);
      scrollView.smoothScrollTo(0, 20);
      switch (settingType)
      {
        case R.id.rl_themes:
          WallpaperHelper.currentMode = prefs.getInt("theme", WallpaperHelper.currentMode);
          // Only the classic mode checks the active skin. The default skin maps to row 0, and each
          // downloaded skin file name maps to the row whose click downloads it; any other skin
          // gives -1. Modes other than classic and cube leave selectedPosition at its previous
          // value.
          if (WallpaperHelper.currentMode==WallpaperHelper.modeClassic) {
            //is default
            if (SkinConfig.isDefaultSkin(this)) selectedPosition = 0;
            else if (SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_10.skin")) selectedPosition = 1;
            else if (SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_1.skin")) selectedPosition = 2;
            else if (SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_5.skin")) selectedPosition = 3;
            else if (SkinConfig.getCustomSkinPath(this).equals("buy_id_iron_man.skin")) selectedPosition = 4;
            else selectedPosition = -1;
          }else if (WallpaperHelper.currentMode==WallpaperHelper.modeCube) {
            selectedPosition = 5;
          }
          // With no matching row, the select_icon_theme view is shown and no list selection is
          // made.
          if(selectedPosition !=-1){
          listView.setSelection(selectedPosition);
          selectIconTheme.setVisibility(View.GONE);
          }else{
            selectIconTheme.setVisibility(View.VISIBLE);
          }
          break;
        case R.id.rl_feedback:
          break;
        case R.id.rl_clean:
          // Each remaining page reads its stored index, falling back to the current static value.
          // It writes that index back into WallpaperHelper so the static state and preferences
          // agree.
          WallpaperHelper.iconTheme = prefs.getInt("clean_type", WallpaperHelper.iconTheme);
          selectedPosition = WallpaperHelper.iconTheme;
          listView.setSelection(WallpaperHelper.iconTheme);
          break;
        case R.id.rl_3d_weixiao:
          WallpaperHelper.pageCount = prefs.getInt("gif_type", WallpaperHelper.pageCount);
          selectedPosition = WallpaperHelper.pageCount;
          listView.setSelection(WallpaperHelper.pageCount);
          break;
        case R.id.rl_shuibo:
          // The water ripple page has no stored index: the flag maps on to row 0 and off to row 1,
          // the inverse of the click listener's mapping.
          if(WallpaperHelper.useDefaultWallpaper){
            selectedPosition = 0;
          }else{
            selectedPosition = 1;
          }
          listView.setSelection(selectedPosition);
          break;
        case R.id.rl_lingsheng:
          WallpaperHelper.currentPage = prefs.getInt("voice_type", WallpaperHelper.currentPage);
          selectedPosition = WallpaperHelper.currentPage;
          listView.setSelection(WallpaperHelper.currentPage);
          break;
        case R.id.rl_apps_appearance:
          WallpaperHelper.frameCount = prefs.getInt("type_app", WallpaperHelper.frameCount);
          selectedPosition = WallpaperHelper.frameCount;
          listView.setSelection(WallpaperHelper.frameCount);
          break;
        case R.id.rl_main_appearance:
          WallpaperHelper.layoutMode = prefs.getInt("type_main", WallpaperHelper.layoutMode);
          selectedPosition = WallpaperHelper.layoutMode;
          listView.setSelection(WallpaperHelper.layoutMode);
          break;
        case R.id.rl_folder_appearance:
          WallpaperHelper.sortMode = prefs.getInt("type_folder", WallpaperHelper.sortMode);
          selectedPosition = WallpaperHelper.sortMode;
          listView.setSelection(WallpaperHelper.sortMode);
          break;
      }
    }
  }

  //重置之前选中 item 的样式
  private void applySelectedStyle(View paramView)
  {
    try
    {
      // Restores the default row background and label colour. A null view, as before the first
      // selection, is skipped.
      if ((paramView != null) && (getResources() != null))
        paramView.setBackgroundColor(getResources().getColor(R.color.settings_bg_color));
      if ((paramView != null) && ((TextView)paramView.findViewById(R.id.item_name) != null))
        ((TextView)paramView.findViewById(R.id.item_name)).setTextColor(-1);
      return;
    }
    catch (Resources.NotFoundException localNotFoundException)
    {
      ThrowableExtension.printStackTrace(localNotFoundException);
    }
  }

  //设置选中图标
  private void setCheckedIcon(View paramView)
  {
    try
    {
      // Throws if the view has no item_state image; the exception is caught, so a missing icon is
      // only logged.
      ImageView localImageView = (ImageView)paramView.findViewById(R.id.item_state);
      localImageView.setImageResource(R.drawable.radiobtn_selected);
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
  }

  /**
   * Maps settingType to the page's label resources and resolves them to strings; row indices
   * everywhere else in the class follow this order. Returns null for an unrecognised page.
   */
  public String[] getItemLabels()
  {
    String[] localObject = null;
    String[] arrayOfString;
    int[] arrayOfInt;
    switch (settingType) {

      // Four entries; index 3 is the one that opens the gallery in the click listener.
      case R.id.rl_3d_weixiao:
        arrayOfInt = new int[]{
            R.string.lady,
            R.string.handsome,
            R.string.zuoyaoji,
            R.string.zidingyi,
        };
        break;

      case R.id.rl_lingsheng:
        arrayOfInt = new int[]{
                R.string.shuidi,
                R.string.kongling,
                R.string.shanjian,
        };
        break;

      case R.id.rl_clean:
        arrayOfInt = new int[]{
                R.string.screen_effect_rotation,
                R.string.texuanshuibo,

                R.string.shanjian,
        };
        break;

      // Two entries: row 0 is on and row 1 is off, matching the "have_water" mapping.
      case R.id.rl_shuibo:
        arrayOfInt = new int[]{
                R.string.kaiqi,
                R.string.guanbi,
        };
        break;

      // Seven entries; index 6 is the one the click listener never stores.
      case R.id.rl_appearance:
        arrayOfInt = new int[] {
            R.string.screen_effect_cube,
            R.string.screen_effect_crossfade,
            R.string.screen_effect_page,
            R.string.screen_effect_rotation,
            R.string.screen_effect_classic,
            R.string.screen_effect_tumbling,
                R.string.yuanzhu,

        };
        break;
      case R.id.rl_feedback:
        arrayOfInt = new int[] {
            R.string.wifi_ap_qr_code_share,
            R.string.qq_qun,
            R.string.privacy_policy
        };
        break;
      case R.id.rl_apps_appearance:
        arrayOfInt = new int[] {
            R.string.screen_effect_cube,
            R.string.screen_effect_crossfade,
            R.string.screen_effect_page,
            R.string.screen_effect_rotation,
            R.string.screen_effect_classic,
            R.string.screen_effect_tumbling

        };
        break;
        // Six entries: rows 1 to 4 download skins and row 5 selects mode 5. themeIcons supplies
        // each row's cover image by the same index.
        case R.id.rl_themes:
          arrayOfInt = new int[] {
                  R.string.iphone_theme,
                  R.string.theme_name_s8,
                  R.string.baymax,
                  R.string.duola,
                  R.string.iron,
                  R.string.theme_your
          };
        break;
      case R.id.rl_folder_appearance:
        arrayOfInt = new int[] {
                R.string.screen_effect_cube,
                R.string.screen_effect_crossfade
        };
        break;
      case R.id.rl_main_appearance:
        arrayOfInt = new int[] {
                R.string.screen_effect_cube,
                R.string.screen_effect_crossfade
        };
        break;
      default:
        arrayOfInt = null;
        break;
    }
    if (arrayOfInt!=null)
    {
      arrayOfString = new String[arrayOfInt.length];
      for (int i = 0; i<arrayOfInt.length; i++)
        arrayOfString[i] = getString(arrayOfInt[i]);
      localObject = arrayOfString;
    }
    return localObject;
  }

  /**
   * Builds each row for the current page: the label, the radio state and an icon chosen by page.
   * It reads selectedPosition and writes selectedView in the enclosing activity.
   */
  private class SettingsAdapter extends ArrayAdapter {
    Context context;
    String[] labels;

    public SettingsAdapter(Context context, int layout_id, String[] labels)
    {
      super(context, layout_id, labels);
      try
      {
        this.context = context;
        this.labels = labels;
        return;
      }
      catch (Exception localException)
      {
        ThrowableExtension.printStackTrace(localException);
      }
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      // A new row is inflated on every call without reusing convertView. Each rebuild therefore
      // gives fresh views, and selectedView must be reassigned from here.
      View itemView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.settings_pane_list_item, parent, false);
      FontableTextView textView = (FontableTextView)itemView.findViewById(R.id.item_name);
      ImageView stateIcon = (ImageView)itemView.findViewById(R.id.item_state);
      ImageView itemIcon = (ImageView)itemView.findViewById(R.id.item_view);
      RoundedImageView mCategoryCoverIV = (RoundedImageView)itemView.findViewById(R.id.image_category);
      //主题设置
      if(settingType == R.id.rl_themes) {mCategoryCoverIV.setVisibility(View.VISIBLE);
        mCategoryCoverIV.setImageResource(themeIcons[position]);
      }
      textView.setText(labels[position]);
      // The feedback page lists actions, not choices, so it hides the radio icon.
      if(settingType == R.id.rl_feedback) {stateIcon.setVisibility(View.GONE);}
      else { stateIcon.setImageResource(R.drawable.radiobtn_nomal);}
      // Marks the row matching selectedPosition and records it, so the next click can reset its
      // style.
      if (position == selectedPosition)
      {
        selectedView = itemView;
        setCheckedIcon(selectedView);
      }
      itemView.setOnClickListener(itemClickListener);
      // The boxed index is read back by itemClickListener.
      itemView.setTag(Integer.valueOf(position));
      // Icon arrays are indexed by position, so a page's label count must not exceed its icon
      // array; effectIcons has 7 entries and feedbackIcons 3.
      if (settingType == R.id.rl_apps_appearance||settingType ==R.id.rl_main_appearance
       ||settingType ==R.id.rl_folder_appearance)
      {
        itemIcon.setImageResource(effectIcons[position]);
      }
      else if(settingType == R.id.rl_feedback)
      {
        itemIcon.setImageResource(feedbackIcons[position]);
        ViewGroup.LayoutParams layoutParams = itemIcon.getLayoutParams();
        // Feedback icons are forced to 100 by 100 pixels.
        layoutParams.height = 100;
        layoutParams.width = 100;
        itemIcon.setLayoutParams(layoutParams);
      }else
        {
          itemIcon.setVisibility(View.GONE);
        }
      return itemView;
    }
  }


  //分享app
  public void shareApp()
  {
    try
    {
      // Builds a plain-text share with a subject and a message ending in a store page address made
      // from this package name, then shows the system chooser.
      Intent localIntent1 = new Intent("android.intent.action.SEND");
      localIntent1.setType("text/plain");
      localIntent1.putExtra("android.intent.extra.SUBJECT", "I am using " + getString(R.string.app_name_s8)+"，it is wanderful，^ _ ^");
      localIntent1.putExtra("android.intent.extra.TEXT", "I am using " + getString(R.string.app_name_s8)+"，it is wanderful， ^ _ ^" + " " +
              "https" + "://" + "play" + "." + "google" + "." + "com" + "/" + "store" + "/" + "apps" + "/"
              + "details" + "?" + "id" + "=" + getPackageName());
      startActivity(Intent.createChooser(localIntent1, getString(R.string.app_name_s8)));
      return;
    }
    catch (Exception localException1)
    {
      ThrowableExtension.printStackTrace(localException1);
    }
  }

  //点击事件
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
      case R.id.back:
        try
        {
          finish();
        }
        catch (Exception localException10)
        {
          ThrowableExtension.printStackTrace(localException10);
        }
        break;
      // Each page's branch flips its own WallpaperHelper flag, redraws the button and saves the
      // flag. Pages without the header never give openButton this listener, so they never reach
      // here.
      case R.id.btn_open:
        switch (settingType)
      {
        case R.id.rl_3d_weixiao:
          try
          {
            WallpaperHelper.wallpaperSetFlag = !WallpaperHelper.wallpaperSetFlag;
            if (WallpaperHelper.wallpaperSetFlag)
            {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            }
            else
            {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            }
            prefsEditor.putBoolean("support_smile", WallpaperHelper.wallpaperSetFlag);
            prefsEditor.commit();
          }
          catch (Exception localException6)
          {
            ThrowableExtension.printStackTrace(localException6);
          }
          break;
        case R.id.rl_lingsheng:
          try
          {
            WallpaperHelper.isSoundLoaded = !WallpaperHelper.isSoundLoaded;
            if (WallpaperHelper.isSoundLoaded)
            {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            }
            else
            {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            }
            prefsEditor.putBoolean("sound_effect", WallpaperHelper.isSoundLoaded);
            prefsEditor.commit();
          }
          catch (Exception localException8)
          {
            ThrowableExtension.printStackTrace(localException8);
          }
          break;
        case R.id.rl_clean:
          try
          {
            WallpaperHelper.isShadowEnabled = !WallpaperHelper.isShadowEnabled;
            if (WallpaperHelper.isShadowEnabled)
            {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            }
            else
            {
              openButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            }
            prefsEditor.putBoolean("support_clean", WallpaperHelper.isShadowEnabled);
            prefsEditor.commit();
          }
          catch (Exception localException7)
          {
            ThrowableExtension.printStackTrace(localException7);
          }
          break;

      }
              break;
      //在线主题
      case R.id.theme_internet_layout:
        try
        {
            // Same as the preview button in initViews: only themes are shown in
            // NavigationDrawerMain.
            WallpaperSettings.showThemes = true;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = false;
            WallpaperSettings.showNotifications = false;
            Intent intent=new Intent(this, NavigationDrawerMain.class);
            startActivity(intent);

        }
        catch (Exception e){
          ThrowableExtension.printStackTrace(e);
        }
    }
  }

  /**
   * Sets up the window to draw behind the system bars. It then reads the shared preferences, the
   * editor and settingType before inflating the layout, since initViews, setupList and every click
   * handler use them. Failures during view setup are caught and logged, leaving a partly built
   * page.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    // API 19 to 22 add two window flags given as raw values. API 23 and later instead clear the
    // translucent flags and make both system bars transparent while laying out full screen.
    if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT < 23))
    {
      getWindow().addFlags(67108864);
      getWindow().addFlags(134217728);
    }else if(Build.VERSION.SDK_INT >= 23){
      try{Window window = getWindow();
        //清除透明状态位
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        //设置导航栏颜色
        window.setNavigationBarColor(Color.TRANSPARENT);
      }
      catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    }
    prefs = ((EasyController)getApplicationContext()).prefs;
    prefsEditor = ((EasyController)getApplicationContext()).prefsEditor;
    // Defaults to the animation-effect page when the extra is missing.
    settingType = getIntent().getIntExtra("which", R.id.rl_appearance);
    setContentView(R.layout.activity_setting_scrolling_effect);
    try
    {
      initViews();
      setupList();
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
    try {
      // The unlock manager is created only when AppUtils.featureFiftyEight is false, so
      // toolManager can be null.
      if(!AppUtils.featureFiftyEight)
        toolManager  = UnlockManager.getInstance(getApplicationContext());
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
  }


  UnlockManager toolManager;
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  /**
   * Handles gallery picks. Only a result code of -1 with non-null data is processed, and the
   * picked item's "_data" column is read through the content resolver.
   */
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if ((paramInt1 == REQUEST_PICK_IMAGE) && (paramInt2 == -1) && (paramIntent != null)) {
      try
      {
        Uri localUri = paramIntent.getData();
        String[] arrayOfString = { "_data" };
        Cursor localCursor = getContentResolver().query(localUri, arrayOfString, null, null, null);
        localCursor.moveToFirst();
        int i = localCursor.getColumnIndex(arrayOfString[0]);
        // Re-picking the stored path clears both isAnimating and isPaused; a new path is stored
        // and sets both.
        if ((WallpaperHelper.lastPackageName != null) && (WallpaperHelper.lastPackageName.equals(localCursor.getString(i))))
        {
          WallpaperHelper.isAnimating = false;
          WallpaperHelper.isPaused = false;
        }
        else
        {
          WallpaperHelper.lastPackageName = localCursor.getString(i);
          WallpaperHelper.isAnimating = true;
          WallpaperHelper.isPaused = true;
        }
        localCursor.close();
      }
      catch (Exception localException)
      {
        ThrowableExtension.printStackTrace(localException);
      }
    }
    // The GIF branch returns after handling and finishes the page even when the same file is
    // picked again.
    if ((paramInt1 == REQUEST_PICK_GIF) && (paramInt2 == -1) && (paramIntent != null))
    {
      try
      {
        Uri localUri = paramIntent.getData();
        String[] arrayOfString = { "_data" };
        Cursor localCursor = getContentResolver().query(localUri, arrayOfString, null, null, null);
        // A null cursor skips the update, but the page still finishes.
        if (localCursor != null)
        {
          localCursor.moveToFirst();
          int i = localCursor.getColumnIndex(arrayOfString[0]);
          // The same GIF as before clears isScrolling; a different one is stored in
          // currentPackageName and sets isScrolling.
          if ((WallpaperHelper.currentPackageName != null) && (WallpaperHelper.currentPackageName.equals(localCursor.getString(i))))
          {
            WallpaperHelper.isScrolling = false;
          }
          else
          {
            WallpaperHelper.currentPackageName = localCursor.getString(i);
            WallpaperHelper.isScrolling = true;
          }
          localCursor.close();
        }
        // Closes the page that the 3D smile click kept open for the pick.
        finish();
      }
      catch (Exception localException)
      {
        ThrowableExtension.printStackTrace(localException);
      }
      return;
    }



  }

  /**
   * Back finishes the page and requests garbage collection; the key is still passed on to the
   * superclass.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == KeyEvent.KEYCODE_BACK)
      try
      {
        finish();
        System.gc();
      }
      catch (Exception localException)
      {
        ThrowableExtension.printStackTrace(localException);
      }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
