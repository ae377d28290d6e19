/*
 * Gives a registered listener first refusal on back-key releases that reach onKeyPreIme, before
 * the input method handles them. When the listener declines, or none is set, the key goes to the
 * normal EditText handling.
 */
package com.common.tool.search;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText that hands a back-key press (while the keyboard is up) to a listener first.
 */
public class ExtendedEditText extends AppCompatEditText {

    public interface OnBackKeyListener {
        /** Returns true when it took the back key. */
        boolean onBackKey();
    }

    private OnBackKeyListener onBackKeyListener;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        this.onBackKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is offered, so the down half of a press always goes to the default
        // handling; the listener is consulted only after the null check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackKeyListener != null && onBackKeyListener.onBackKey()) {
            // Returning true consumes the key, so the input method never sees it.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
