/*
 * Runs a cycle of eight cells: a background thread sleeps between steps and posts each step to the
 * UI thread, which moves the focus one cell along items and clears the previous cell. startSpin
 * starts that loop at 150 ms per step, and after the first lap each step gets 10 ms shorter, down
 * to 50 ms. setTarget switches to slowing, where steps lengthen back to 150 ms and the loop stops
 * once the focus lands on the target. A second thread, started on attach, swaps the two background
 * images every 250 ms, and reset clears both loop flags when the view is detached.
 */
package com.common.tool.gift;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.smart.edge_screen_song.R;

public class LuckyMonkeyPanelView extends FrameLayout {

    private ImageView bgView1, bgView2;
    private PanelItemView item1, item2, item3, item4, item6, item7, item8, item9;
    /**
     * Eight cells indexed by focus position; focusIndex and targetIndex index into this array, so
     * both must stay in 0..7.
     */
    private FocusTarget[] items = new FocusTarget[8];
    /**
     * Cell that currently holds the focus; startSpin does not reset it, so each spin starts where
     * the last one stopped.
     */
    private int focusIndex = 0;
    /**
     * Steps counted over the view's whole life and never reset, so after the first eight steps
     * ever, every step that is not slowing shortens the interval.
     */
    private int tickCount = 0;
    private int targetIndex = 0;

    /**
     * Keeps the background blink loop alive; cleared by reset.
     */
    private boolean spinning = false;
    /**
     * Keeps the spin loop alive; cleared on the UI thread when the focus reaches the target, or by
     * reset.
     */
    private boolean running = false;
    /**
     * Set by setTarget; makes the next steps lengthen and enables the stop check.
     */
    private boolean slowing = false;
    /**
     * Sleep in ms before the next step, kept between 50 and 150 by getInterruptTime.
     */
    private int interval = 150;

    public LuckyMonkeyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view makes the layout's views its children, so findViewById in
        // initViews finds bg_1, bg_2 and the item ids.
        inflate(context, R.layout.view_lucky_mokey_panel, this);

        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The blink starts on each attach, and reset on detach stops it, so a reattached view gets
        // a fresh thread.
        startBlink();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both flags makes each worker thread leave its loop at its next check.
        reset();
        super.onDetachedFromWindow();
    }

    private void initViews() {
        try {
            bgView1 = (ImageView) findViewById(R.id.bg_1);
            bgView2 = (ImageView) findViewById(R.id.bg_2);

            item1 = (PanelItemView) findViewById(R.id.item1);
            item2 = (PanelItemView) findViewById(R.id.item2);
            item3 = (PanelItemView) findViewById(R.id.item3);
            item4 = (PanelItemView) findViewById(R.id.item4);
            item6 = (PanelItemView) findViewById(R.id.item6);
            item7 = (PanelItemView) findViewById(R.id.item7);
            item8 = (PanelItemView) findViewById(R.id.item8);
            item9 = (PanelItemView) findViewById(R.id.item9);

            // Items in the order the focus moves through them.
            items[0] = item4;
            items[1] = item1;
            items[2] = item2;
            items[3] = item3;
            items[4] = item6;
            items[5] = item9;
            items[6] = item8;
            items[7] = item7;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reset() {
        try {
            spinning = false;
            running = false;
            slowing = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startBlink() {
        spinning = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass sleeps 250 ms and then posts one swap, so the two images alternate
                    // about four times a second.
                    while (spinning) {
                        try {
                            Thread.sleep(250);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        post(new Runnable() {
                            @Override
                            public void run() {

                                // Exactly one image is VISIBLE after each swap; if bgView1 starts
                                // out not visible, the first swap shows it.
                                if (bgView1 != null && bgView2 != null) {
                                    if (bgView1.getVisibility() ==
                                    View.VISIBLE) {
                                        bgView1.setVisibility(View.GONE);
                                        bgView2.setVisibility(View.VISIBLE);

                                    } else {
                                        bgView1.setVisibility(View.VISIBLE);
                                        bgView2.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each call counts one step and returns the sleep before it. While not slowing, the first
     * seven calls keep 150 ms and from the eighth on each call takes 10 ms off: 150 seven times,
     * then 140, 130, ... 50. While slowing, each call adds 10 ms up to 150, so from 50 ms it takes
     * ten steps (60 to 150, 1050 ms) to get back to full length.
     */
    private long getInterruptTime() {
        try {
            ++tickCount;

            if (slowing) {
                interval += 10;

                if (interval > 150) {
                    interval = 150;
                }
            } else {
                if (tickCount / items.length > 0) {
                    interval -= 10;
                }

                if (interval < 50) {
                    interval = 50;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return interval;
    }

    /**
     * True from startSpin until the focus stops on the target or the view is detached.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Resets to the slow start speed and launches a new worker thread; the activity checks
     * isRunning before calling it, so only one loop steps the focus.
     */
    public void startSpin() {
        running = true;
        slowing = false;
        interval = 150;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (running) {
                        try {
                            Thread.sleep(getInterruptTime());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread: focusIndex wraps from 7 to 0, and the old
                                // cell is cleared before the new one is set.
                                int lastFocusIndex = focusIndex;
                                ++focusIndex;

                                if (focusIndex >= items.length) {
                                    focusIndex = 0;
                                }

                                // lose our focus.
                                items[lastFocusIndex].setFocus(false);
                                // get focus.
                                items[focusIndex].setFocus(true);
                                // The stop check waits for full length, so the focus keeps
                                // circling at 150 ms until it lands on targetIndex, which takes at
                                // most seven more steps.
                                if (slowing) {
                                    if (interval == 150) {
                                        if (targetIndex == focusIndex) {
                                            running = false;
                                        }
                                    }
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Called mid-spin to choose where it stops; index must be 0..7, since only a focusIndex in
     * that range can match it.
     */
    public void setTarget(int index) {
        targetIndex = index;
        slowing = true;
    }
}
