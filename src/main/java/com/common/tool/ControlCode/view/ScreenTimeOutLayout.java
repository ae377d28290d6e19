/*
 * Builds one equal-width text option per timeout label and tags each with its index into the
 * parallel values array. It highlights the option whose value equals the system's current timeout.
 * A tap either asks MainActivity for write-settings access and stops, or writes the tapped value,
 * re-highlights from the system setting and then notifies the listener. The labels and values
 * arrays must be the same length and in the same order.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

/**
 * Row of screen-timeout choices (R.array.screen_timeout_labels / screen_timeout_values). A tap
 * writes Settings.System.SCREEN_OFF_TIMEOUT and tells the listener, which closes the panel.
 * Without write-settings access the permission is requested instead.
 */
public class ScreenTimeOutLayout extends LinearLayout implements View.OnClickListener {
    private OnFinishedSetTimeoutListener listener;
    /**
     * Timeout values in option order: option i carries tag i, so a tap on it writes values[i].
     */
    private int[] values;

    public ScreenTimeOutLayout(Context context) {
        super(context);
        init(context);
    }

    public ScreenTimeOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenTimeOutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        String[] labels = context.getResources().getStringArray(R.array.screen_timeout_labels);
        values = context.getResources().getIntArray(R.array.screen_timeout_values);
        for (int i = 0; i < labels.length; i++) {
            TextView option = new TextView(context);
            option.setText(labels[i]);
            option.setGravity(Gravity.CENTER);
            option.setTag(i);
            option.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly, so four labels each get a quarter.
            addView(option, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        markCurrent();
    }

    /**
     * The current timeout is shown in full white, the others dimmed.
     */
    private void markCurrent() {
        // Reads the value back from the system rather than relying on the last tap, so a failed
        // write leaves the old option lit. A missing setting reads as 0, which lights no option
        // unless one of the values is 0.
        int current = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(values[i] == current ? 0xFFFFFFFF : 0x88FFFFFF);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).requestSettingPermission(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, false, true);
            }
            // The tapped choice is dropped here, and a later tap applies it once access is
            // granted. Outside MainActivity nothing is requested at all.
            return;
        }
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, values[(Integer) v.getTag()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        markCurrent();
        if (listener != null) {
            listener.resetTimeout();
        }
    }

    public void setOnFinishedSetTimeoutListener(OnFinishedSetTimeoutListener listener) {
        this.listener = listener;
    }

    public interface OnFinishedSetTimeoutListener {
        void resetTimeout();
    }
}
