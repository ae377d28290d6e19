package com.smart.my3dlauncher6.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that reports its dismissal to one DismissListener.
 */
public class PopupWithDismissListener extends PopupWindow {

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    public PopupWithDismissListener(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
}
