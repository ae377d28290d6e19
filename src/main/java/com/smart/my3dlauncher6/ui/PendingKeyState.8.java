package com.smart.my3dlauncher6.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.activity.ContactActivity;
import com.common.activity.Effect_select_activity;
import com.common.data.app.EasyController;
import com.common.data.contact.ContactProvider;
import com.common.navbar.BitmapUtil;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.ui.DraggableFlagView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.cache.AppCache;

/**
 * Coordinates the badge flag, the contact slot flags and the app grid cells. The static fields are
 * shared by every instance and persist between them, so selectedSlot set by one listener is what
 * rotateFlag and the badge click read later.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PendingKeyState
  implements DraggableFlagView.OnFlagOptionsListener, DraggableFlagView.OnReturnListener
{
  /**
   * Index into AppUtils.pluginSlots. It is set before the slot's overlay or contact picker opens,
   * and the badge logic reads it when the rotation ends.
   */
  public static int selectedSlot;
  private MainActivity activity = null;
  private DraggableFlagView badgeFlagView = null;
  private ImageButton overflowButton = null;
  public float touchStartX = 0.0F;
  public float touchStartY = 0.0F;
  DraggableFlagView leftFlagView = null;
  DraggableFlagView rightFlagView = null;
  public int 物理 = 0;
  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;
  private DraggableFlagView[] flagViews = null;
  public static int currentIndex = 0;
  public static int lastPage = -1;
  public static int pendingIndex = -1;
  private DraggableFlagView[][] flagGrid = null;
  private int iconSize = 0;
  /**
   * Sized once, when the class loads, from AppUtils.gridCellCount at that moment.
   */
  public static boolean[] checkedFlags = new boolean[AppUtils.gridCellCount];
  RelativeLayout contactLayout = null;
  RelativeLayout appPanel = null;
  public static boolean animationsEnabled = true;
  boolean animating = false;
  
  public void rotateFlag()
  {
    // Returns early while a spin is running, so repeated calls cannot stack animations on the
    // badge.
    if ((!animationsEnabled) || (this.badgeFlagView == null) || (this.animating)) {
      return;
    }
    // Set before startAnimation so a second call made before onAnimationStart still sees the flag.
    this.animating = true;
    Animation rotateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.rotate3);
    if (this.badgeFlagView.getVisibility() != View.VISIBLE) {
      this.badgeFlagView.setVisibility(View.VISIBLE);
    }
    this.badgeFlagView.startAnimation(rotateAnimation);
    rotateAnimation.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationEnd(Animation animation)
      {
        // Cleared before rotate4 starts, and rotate4 has no listener. rotateFlag can therefore
        // start a new spin while rotate4 is still playing.
        PendingKeyState.this.animating = false;
        // The badge stays shown only while the selected slot has pending calls or messages
        if ((AppUtils.pluginSlots[PendingKeyState.selectedSlot] != null) && (AppUtils.pluginSlots[PendingKeyState.selectedSlot].number != null) && (!AppUtils.pluginSlots[PendingKeyState.selectedSlot].number.equals("")) && (
          (AppUtils.pluginSlots[PendingKeyState.selectedSlot].missedCalls > 0) || (AppUtils.pluginSlots[PendingKeyState.selectedSlot].unreadSms > 0)))
        {
          if (PendingKeyState.this.badgeFlagView.getVisibility() != View.VISIBLE) {
            PendingKeyState.this.badgeFlagView.setVisibility(View.VISIBLE);
          }
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)PendingKeyState.this.badgeFlagView.getLayoutParams();
          // The inner casts truncate twice. With countC = 100: 100 * 1.7777778 = 177.78 gives 177,
          // and 177 * .35 = 61.95 gives a top margin of 61. The left margin is 100 * .92 = 92.
          layoutParams.topMargin = ((int)((int)((int)(AppUtils.countC * 1.7777778F) * .35F)));
          layoutParams.leftMargin = ((int)(AppUtils.countC * .92F));
          PendingKeyState.this.badgeFlagView.setLayoutParams(layoutParams);
          PendingKeyState.this.badgeFlagView.bindSlot(3, PendingKeyState.selectedSlot, layoutParams.width);
          PendingKeyState.this.badgeFlagView.setOnReturnListener(PendingKeyState.this);
          PendingKeyState.this.badgeFlagView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              // Both branches can run on one tap. Each show call only happens if its mark call
              // returned true.
              if (PendingKeyState.this.markMissedCallsRead()) {
                PendingKeyState.this.showMissedCall();
              }
              if (PendingKeyState.this.markSmsRead()) {
                PendingKeyState.this.showSms();
              }
              // Spins again so the end handler re-checks the counts and hides the badge once none
              // remain.
              PendingKeyState.this.rotateFlag();
            }
          });
          Animation backAnimation = AnimationUtils.loadAnimation(PendingKeyState.this.activity, R.anim.rotate4);
          PendingKeyState.this.badgeFlagView.startAnimation(backAnimation);
          return;
        }
        // With no pending calls or messages, or with no number in the slot, the badge ends up
        // hidden either way.
        if ((AppUtils.pluginSlots[PendingKeyState.selectedSlot] != null) && (AppUtils.pluginSlots[PendingKeyState.selectedSlot].number != null) && (!AppUtils.pluginSlots[PendingKeyState.selectedSlot].number.equals("")))
        {
          PendingKeyState.this.badgeFlagView.setVisibility(View.GONE);
          return;
        }
        PendingKeyState.this.badgeFlagView.setVisibility(View.GONE);
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
      
      @Override
      public void onAnimationStart(Animation animation)
      {
        PendingKeyState.this.animating = true;
      }
    });
  }
  
  /**
   * Slides the view from (fromX, fromY) to (toX, toY) while fading it from 0.2 to full alpha, both
   * over 150 ms. AnimationSet(false) lets each child keep its own interpolator, so only the slide
   * overshoots. A null view is ignored, and any exception is only logged.
   */
  private void animateIn(View view, int fromX, int fromY, int toX, int toY, int startOffset)
  {
    if (view == null) {
      return;
    }
    try
    {
      TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
      translateAnimation.setDuration(150L);
      translateAnimation.setInterpolator(new OvershootInterpolator());
      AnimationSet animationSet = new AnimationSet(false);
      AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1.0F);
      alphaAnimation.setDuration(150L);
      animationSet.addAnimation(translateAnimation);
      animationSet.addAnimation(alphaAnimation);
      // Set on the set, so the slide and the fade wait the same startOffset milliseconds.
      animationSet.setStartOffset(startOffset);
      view.startAnimation(animationSet);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public int loadPanelIndex()
  {
    // Gives -1 when nothing has been saved yet. It also overwrites the static pendingIndex with
    // the stored value.
    pendingIndex = this.prefs.getInt("EdgeNowPanelIndex", -1);
    return pendingIndex;
  }
  
  public void savePanelIndex(int index)
  {
    // The in-memory value changes before the write, so it holds the new index even if commit
    // fails.
    pendingIndex = index;
    this.prefsEditor.putInt("EdgeNowPanelIndex", pendingIndex);
    // commit writes synchronously on the calling thread.
    this.prefsEditor.commit();
  }
  
  @Override
  public void onFlagOptions(DraggableFlagView view) {}
  
  boolean isBusy()
  {
    return false;
  }
  
  /**
   * Options overlay for the app grid cell at row i, column j.
   */
  private class FlagOptionsListener
    implements DraggableFlagView.OnFlagOptionsListener
  {
    private int i;
    private int j;
    
    public FlagOptionsListener(int row, int column)
    {
      this.i = row;
      this.j = column;
    }
    
    @Override
    public void onFlagOptions(DraggableFlagView view)
    {
      final int padding = (int)(AppUtils.countC * 0.125F);
      // A cell with no package name opens the app picker instead of the overlay.
      if ((PendingKeyState.this.flagGrid == null) || (PendingKeyState.this.flagGrid[this.i][this.j].appInfo.getPackageName() == null) || (PendingKeyState.this.flagGrid[this.i][this.j].appInfo.getPackageName().isEmpty()))
      {
        // Grid cells are numbered row by row, three per row
        PendingKeyState.this.openApp(this.i * 3 + this.j, PendingKeyState.this.flagGrid[this.i][this.j]);
        return;
      }
      // If no overlay is returned, the handler stops and no menu is wired.
      RelativeLayout layout = PendingKeyState.this.activity.showTimeLimitOverlay();
      if (layout == null) {
        return;
      }
      TextView selectPhotoButton = (TextView)layout.findViewById(R.id.select_photo_bnt);
      TextView deleteButton = (TextView)layout.findViewById(R.id.delete_bnt);
      TextView wallpaperButton = (TextView)layout.findViewById(R.id.wallpaper_bnt);
      TextView themeButton = (TextView)layout.findViewById(R.id.theme_bnt);
      ((TextView)layout.findViewById(R.id.ring_bnt)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          // Set before the try, so it stays set even if startActivity throws. That exception is
          // swallowed.
          MainActivity.ignoreResume = true;
          try
          {
            // All four static flags are written each time, so a choice made earlier does not carry
            // over. Only one is true.
            WallpaperSettings.showThemes = false;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = true;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      themeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          MainActivity.ignoreResume = true;
          try
          {
            WallpaperSettings.showThemes = true;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = false;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      // App cells hide the photo option. Contact slots show it.
      selectPhotoButton.setVisibility(View.GONE);
      // Tapping the overlay background dismisses it and replays the bounce on the cell.
      layout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          try
          {
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setVisibility(View.VISIBLE);
            try
            {
              // This constructor scales about the view's top-left corner.
              Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
              scaleAnimation.setDuration(500L);
              scaleAnimation.setInterpolator(new BounceInterpolator());
              PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].startAnimation(scaleAnimation);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          catch (Exception e) {}
        }
      });
      wallpaperButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          MainActivity.ignoreResume = true;
          try
          {
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setVisibility(View.VISIBLE);
            try
            {
              // Starts 50 px below the cell's place and slides up into it.
              PendingKeyState.this.animateIn(PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j], 0, 50, 0, 0, 0);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          catch (Exception e) {}
          Intent intent = new Intent(PendingKeyState.this.activity, Effect_select_activity.class);
          intent.putExtra("select_wallpaper", 666);
          intent.setFlags(268435456);
          PendingKeyState.this.activity.startActivity(intent);
        }
      });
      deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            ((EasyController)PendingKeyState.this.activity.getApplication()).setAddSlot(AppCache.apps, PendingKeyState.FlagOptionsListener.this.i * 3 + PendingKeyState.FlagOptionsListener.this.j, 2);
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo = AppCache.apps.get(PendingKeyState.FlagOptionsListener.this.i * 3 + PendingKeyState.FlagOptionsListener.this.j);
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].label.setText("");
            // iconRes -1 means there is no resource, so the drawable is used instead. If neither
            // is present, the cell keeps its current icon.
            if (PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.iconRes != -1)
            {
              PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setIcon((Bitmap)null, PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.iconRes, PendingKeyState.this.iconSize, padding);
            }
            else if (PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.getIcon() != null)
            {
              PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setIcon(BitmapUtil.drawableToBitmap(PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.getIcon()), PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.iconRes, PendingKeyState.this.iconSize, padding);
            }
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setVisibility(View.VISIBLE);
            Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
            scaleAnimation.setDuration(500L);
            scaleAnimation.setInterpolator(new BounceInterpolator());
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].startAnimation(scaleAnimation);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }
  }
  
  /**
   * Options overlay for contact slot i, backed by AppUtils.pluginSlots[i].
   */
  private class FlagSlotListener
    implements DraggableFlagView.OnFlagOptionsListener
  {
    private int i;
    
    private FlagSlotListener(int slot)
    {
      this.i = slot;
    }
    
    @Override
    public void onFlagOptions(DraggableFlagView view)
    {
      // Captured when the overlay opens and reused by delete. With 物理 = 1300, flagSize is 100.
      final int flagSize = PendingKeyState.this.物理 / 13;
      int altFlagSize = PendingKeyState.this.物理 / 12;
      // A missing slot array, a missing entry or an empty number all count as an empty slot. An
      // empty slot goes to the activity's contact picker, and any failure there is only logged.
      if ((AppUtils.pluginSlots == null) || (AppUtils.pluginSlots[this.i] == null) || (AppUtils.pluginSlots[this.i].number == null) || (AppUtils.pluginSlots[this.i].number.equals("")))
      {
        try
        {
          PendingKeyState.selectedSlot = this.i;
          PendingKeyState.this.activity.onContactSlotClicked(this.i, PendingKeyState.this.flagViews[this.i]);
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return;
        }
      }
      PendingKeyState.selectedSlot = this.i;
      final ContactProvider contactProvider = new ContactProvider(PendingKeyState.this.activity.getApplicationContext());
      RelativeLayout layout = PendingKeyState.this.activity.showTimeLimitOverlay();
      if (layout == null) {
        return;
      }
      TextView selectPhotoButton = (TextView)layout.findViewById(R.id.select_photo_bnt);
      TextView deleteButton = (TextView)layout.findViewById(R.id.delete_bnt);
      TextView wallpaperButton = (TextView)layout.findViewById(R.id.wallpaper_bnt);
      TextView themeButton = (TextView)layout.findViewById(R.id.theme_bnt);
      ((TextView)layout.findViewById(R.id.ring_bnt)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            // If hiding the overlay or setting the flag throws, the handler returns before
            // launching anything.
            MainActivity.pickingContact = true;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return;
          }
          try
          {
            WallpaperSettings.showThemes = false;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = true;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      themeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            MainActivity.pickingContact = true;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return;
          }
          try
          {
            WallpaperSettings.showThemes = true;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = false;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      // Contact slots offer a photo, unlike app cells.
      selectPhotoButton.setVisibility(View.VISIBLE);
      layout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
            {
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
              Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
              scaleAnimation.setDuration(500L);
              scaleAnimation.setInterpolator(new BounceInterpolator());
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].startAnimation(scaleAnimation);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      selectPhotoButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            MainActivity.pickingContact = true;
            Intent intent = new Intent(PendingKeyState.this.activity, ContactActivity.class);
            // The slot index is added to the base value so the receiver can tell slots apart: slot
            // 2 sends 668.
            intent.putExtra("set_image", 666 + PendingKeyState.FlagSlotListener.this.i);
            PendingKeyState.this.activity.startActivity(intent);
            try
            {
              if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
              {
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
                PendingKeyState.this.animateIn(PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i], 0, 50, 0, 0, 0);
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            // Blanking number and name makes the checks here and in FlagTapListener treat the slot
            // as empty from now on.
            contactProvider.deleteContact(PendingKeyState.FlagSlotListener.this.i);
            // The counter goes down only if deleteContact did not throw.
            AppUtils.countG -= 1;
            AppUtils.pluginSlots[PendingKeyState.FlagSlotListener.this.i].number = "";
            AppUtils.pluginSlots[PendingKeyState.FlagSlotListener.this.i].name = "";
            if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
            {
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].bindSlot(4, PendingKeyState.FlagSlotListener.this.i, flagSize);
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
              try
              {
                Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
                scaleAnimation.setDuration(500L);
                scaleAnimation.setInterpolator(new BounceInterpolator());
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].startAnimation(scaleAnimation);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              // label is checked because bindSlot is not relied on to create it.
              if (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].label != null) {
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].label.setText("");
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      wallpaperButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            MainActivity.pickingContact = true;
            try
            {
              if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
              {
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
                PendingKeyState.this.animateIn(PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i], 0, 50, 0, 0, 0);
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            Intent intent = new Intent(PendingKeyState.this.activity, Effect_select_activity.class);
            intent.putExtra("select_wallpaper", 666);
            intent.setFlags(268435456);
            PendingKeyState.this.activity.startActivity(intent);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }
  }
  
  /**
   * Handles a flag that returns to its place. With a bound flag it launches that flag's app. Slot
   * 100 reopens MainActivity. Any other slot is treated as a contact slot.
   */
  private class FlagTapListener
    implements DraggableFlagView.OnReturnListener
  {
    private int slot;
    public DraggableFlagView flag;
    
    private FlagTapListener(int slot)
    {
      this.slot = slot;
    }
    
    private FlagTapListener(int slot, DraggableFlagView flag)
    {
      this.slot = slot;
      this.flag = flag;
    }
    
    @Override
    public void onReturn(DraggableFlagView view)
    {
      if (this.flag != null)
      {
        try
        {
          // A package name of one character or less counts as empty and opens the picker.
          if ((this.flag.appInfo == null) || (this.flag.appInfo.getPackageName() == null) || (this.flag.appInfo.getPackageName().length() <= 1)) {
            PendingKeyState.this.openApp(this.slot, view);
          } else {
            this.flag.launchApp();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else if (this.slot == 100)
      {
        try
        {
          Intent intent = new Intent(PendingKeyState.this.activity, MainActivity.class);
          PendingKeyState.this.activity.startActivity(intent);
          PendingKeyState.this.activity.dismissPopupMenu();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        try
        {
          // Recorded before branching so advancePage and onContactSlotClicked both see the tapped
          // slot.
          PendingKeyState.selectedSlot = this.slot;
          if ((AppUtils.pluginSlots[PendingKeyState.selectedSlot] != null) && (AppUtils.pluginSlots[PendingKeyState.selectedSlot].number != null) && (!AppUtils.pluginSlots[PendingKeyState.selectedSlot].number.equals(""))) {
            PendingKeyState.this.advancePage(0);
          } else {
            PendingKeyState.this.activity.onContactSlotClicked(this.slot, view);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
