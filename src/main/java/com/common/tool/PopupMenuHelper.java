/*
 * Builds a full-width, wrap-content-height PopupWindow around a menu view, either inflated from a
 * layout or passed in. show2 toggles the window at the bottom centre of MainActivity's root
 * container. Setup swallows exceptions, so a failed init leaves fields null and later calls fail
 * inside their own try blocks. onMenuReady is an empty hook run once the window exists, and
 * destroy dismisses it and drops every reference.
 */
package com.common.tool;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

public class PopupMenuHelper
{
    public Context mContext;
    public LayoutInflater mInflater;
    public View mMenuView;
    public PopupWindow mPopupWindow;
    /**
     * Makes sure the MENU-key listener is attached only on the first real show.
     */
    private boolean mFirstShow = true;

    public PopupMenuHelper(Context paramContext)
    {
        try
        {
            this.mContext = paramContext;
            initView();
        } catch (Exception localException) {
            ThrowableExtension.printStackTrace(localException);
        }
    }

    public PopupMenuHelper(Context paramContext, View paramView)
    {
        try
        {
            this.mContext = paramContext;
            initWithView(paramView);
        } catch (Exception localException) {
            ThrowableExtension.printStackTrace(localException);
        }
    }

    /**
     * Overridable source of the menu view, inflated with no parent.
     */
    public View createMenuView()
    {
        return View.inflate(this.mContext, R.layout.innjoo_launcher_menu_view, null);
    }

    private void initView()
    {
        try
        {
            this.mInflater = LayoutInflater.from(this.mContext);
            this.mMenuView = createMenuView();
            // Focusable so the view can receive the key events handled by the listener added in
            // show2.
            this.mMenuView.setFocusable(true);
            this.mMenuView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View paramView, boolean paramBoolean)
                {
                }
            });
            if (this.mMenuView != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                this.mPopupWindow = new PopupWindow(this.mMenuView, -1, -2);
                // A non-null background lets the window dismiss on outside touches together with
                // setOutsideTouchable.
                this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                this.mPopupWindow.setAnimationStyle(R.style.innjoo_menuAnimation);
                this.mPopupWindow.setOutsideTouchable(true);
                this.mPopupWindow.setFocusable(true);
                // Runs the hook only after the window is fully configured.
                onMenuReady();
            }
        } catch (Exception localException) {
            ThrowableExtension.printStackTrace(localException);
        }
    }

    /**
     * Same window setup as initView, using a caller-supplied view instead of inflating one.
     */
    private void initWithView(View paramView)
    {
        try
        {
            this.mInflater = LayoutInflater.from(this.mContext);
            this.mMenuView = paramView;
            this.mMenuView.setFocusable(true);
            this.mMenuView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View paramView, boolean paramBoolean)
                {
                }
            });
            if (this.mMenuView != null) {
                this.mPopupWindow = new PopupWindow(this.mMenuView, -1, -2);
                this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                this.mPopupWindow.setAnimationStyle(R.style.innjoo_menuAnimation);
                this.mPopupWindow.setOutsideTouchable(true);
                this.mPopupWindow.setFocusable(true);
                onMenuReady();
            }
        } catch (Exception localException) {
            ThrowableExtension.printStackTrace(localException);
        }
    }

    /**
     * Dismiss errors are logged before references are cleared; afterwards the helper cannot be
     * shown again, and show2 would only log a NullPointerException.
     */
    public void destroy()
    {
        try {
            this.mPopupWindow.dismiss();
        } catch (Exception localException1) {
            try {
                ThrowableExtension.printStackTrace(localException1);
            } catch (Exception localException2) {
                ThrowableExtension.printStackTrace(localException2);
                return;
            }
        }
        try
        {
            this.mContext = null;
            this.mInflater = null;
            this.mMenuView = null;
            this.mPopupWindow = null;
        } catch (Exception localException3) {
            ThrowableExtension.printStackTrace(localException3);
        }
    }

    /**
     * Empty hook for subclasses, called once the popup window has been created.
     */
    public void onMenuReady()
    {
    }

    /**
     * Each call increments the shared advert counter, including calls that only dismiss. If the
     * window is showing or the activity is finishing it is dismissed; otherwise it is shown.
     */
    public void show2()
    {
        try {
            MyFacebookNativeAdvert.advertCounter += 1;

            if ((this.mPopupWindow.isShowing()) || (((MainActivity)this.mContext).isFinishing())) {
                this.mPopupWindow.dismiss();
            } else {
                this.mPopupWindow.dismiss();

                // Gravity 81 is BOTTOM (80) combined with CENTER_HORIZONTAL (1), with no offset.
                this.mPopupWindow.showAtLocation(((MainActivity) this.mContext).rootContainer, 81, 0, 0);

                if (this.mFirstShow) {
                    this.mFirstShow = false;
                    this.mMenuView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
                            // A MENU key press while the popup is showing closes it; returning
                            // false leaves the event unconsumed.
                            if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                                    (paramInt == KeyEvent.KEYCODE_MENU) &&
                                    (PopupMenuHelper.this.mPopupWindow.isShowing())) {
                                PopupMenuHelper.this.mPopupWindow.dismiss();
                            }

                            return false;
                        }
                    });
                }
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
}
