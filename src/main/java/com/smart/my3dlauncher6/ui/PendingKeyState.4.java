package com.smart.my3dlauncher6.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.AppUtils;
import com.common.activity.PeopleDetailSetting;
import com.common.tool.pinyin.TextShaper;
import com.common.tool.tip.ToastHelper;
import com.common.ui.DraggableFlagView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PendingKeyState implements DraggableFlagView.FlagListener, DraggableFlagView.FlagCallback {
    /**
     * One flag per grid cell, sized by AppUtils.gridCellCount.
     */
    public static boolean[] checkedFlags = new boolean[AppUtils.gridCellCount];
    public static int lastPage = -1;

    public static int personIndex;
    public static boolean animationsEnabled = true;
    public static int currentPage;
    public static int pendingPage = -1;
    private MainActivity activity;
    private FrameLayout container;
    private Handler handler = new Handler();
    public int screenHeight;
    TextView nameView;
    private ImageButton phoneButton;
    private ImageButton smsButton;
    private ImageButton whatsAppButton;
    private ImageButton emailButton;
    private ImageButton skypeButton;
    private ImageButton viberButton;
    private ImageButton teleButton;
    DraggableFlagView firstFlagView;
    DraggableFlagView secondFlagView;
    DraggableFlagView thirdFlagView;
    DraggableFlagView fourthFlagView;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public long touchDownTime = 0L;
    RelativeLayout firstPage = null;
    RelativeLayout secondPage = null;
    RelativeLayout thirdPage = null;
    private final Runnable longPressRunnable;

    /**
     * Builds and shows the circular contact page for slot pos of AppUtils.pluginSlots, which must
     * be a valid index. Each call inflates a new pop_edge_circle_new page and adds it to
     * container; nothing here removes an earlier one.
     */
    public void showPerson(final int pos) {
        // Re-enabled on every showing, whatever an earlier page set.
        animationsEnabled = true;
        int currentHeight = this.screenHeight;
        this.firstPage = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.pop_edge_circle_new, null, false);
        this.container.addView(this.firstPage);
        ((RelativeLayout) this.firstPage.findViewById(R.id.response)).setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                int action = event.getAction();
                if (action == 0) {
                    PendingKeyState.this.touchStartX = x;
                    PendingKeyState.this.touchDownTime = System.currentTimeMillis();
                    // Cancelling before posting keeps at most one long-press callback pending,
                    // even if an earlier gesture never delivered an up event.
                    PendingKeyState.this.handler.removeCallbacks(PendingKeyState.this.longPressRunnable);
                    PendingKeyState.this.handler.postDelayed(PendingKeyState.this.longPressRunnable, 800L);
                }
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A release only counts as a tap or
                // swipe within 800 ms of the down; the long-press runnable has not fired yet, so
                // it is cancelled. This branch takes releases in the top or bottom 30% of a height
                // of countC * 16/9 (1.7777778). For countC = 1080 that means y below 576 or above
                // 1344. The next branch handles every other quick release the same way.
                if (action == 1 && System.currentTimeMillis() - PendingKeyState.this.touchDownTime < 800 && (y > AppUtils.countC * 1.7777778f * 0.7f || y < AppUtils.countC * 1.7777778f * 0.3f)) {
                    PendingKeyState.this.handler.removeCallbacks(PendingKeyState.this.longPressRunnable);
                    if (AppUtils.featureSixtyNine) {
                        // A horizontal move of more than 10% of countC is a swipe, e.g. 108 px at
                        // countC = 1080. With featureSixtyNine, a rightward swipe closes the page.
                        // A leftward one tries advancePage(-1) and closes the page if that returns
                        // false. Without the flag the directions are mirrored, and any shorter
                        // move closes the page.
                        if (x - PendingKeyState.this.touchStartX > AppUtils.countC * 0.1f) {
                            PendingKeyState.this.hidePage();
                        } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.countC) * 0.1f) {
                            if (!PendingKeyState.this.advancePage(-1)) {
                                PendingKeyState.this.hidePage();
                            }
                        } else {
                            PendingKeyState.this.hidePage();
                        }
                    } else if (PendingKeyState.this.touchStartX - x > AppUtils.countC * 0.1f) {
                        PendingKeyState.this.hidePage();
                    } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.countC) * 0.1f) {
                        if (!PendingKeyState.this.advancePage(-1)) {
                            PendingKeyState.this.hidePage();
                        }
                    } else {
                        PendingKeyState.this.hidePage();
                    }
                } else if (action == 1 && System.currentTimeMillis() - PendingKeyState.this.touchDownTime < 800) {
                    PendingKeyState.this.handler.removeCallbacks(PendingKeyState.this.longPressRunnable);
                    if (AppUtils.featureSixtyNine) {
                        if (x - PendingKeyState.this.touchStartX > AppUtils.countC * 0.1f) {
                            PendingKeyState.this.hidePage();
                        } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.countC) * 0.1f) {
                            if (!PendingKeyState.this.advancePage(-1)) {
                                PendingKeyState.this.hidePage();
                            }
                        } else {
                            PendingKeyState.this.hidePage();
                        }
                    } else if (PendingKeyState.this.touchStartX - x > AppUtils.countC * 0.1f) {
                        PendingKeyState.this.hidePage();
                    } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.countC) * 0.1f) {
                        if (!PendingKeyState.this.advancePage(-1)) {
                            PendingKeyState.this.hidePage();
                        }
                    } else {
                        PendingKeyState.this.hidePage();
                    }
                }
                // Returning true for every event, ACTION_DOWN included, is what keeps the later
                // move and up events coming to this listener.
                return true;
            }
        });
        this.nameView = (TextView) this.firstPage.findViewById(R.id.name_dfv);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.nameView.getLayoutParams();
        // The name sits 23% of the screen height from the top, with text size scaled from countC
        // (0.063 of it).
        lp.topMargin = (int) (currentHeight * 0.23f);
        this.nameView.setLayoutParams(lp);
        this.nameView.setTextSize(AppUtils.spToPx(this.activity, AppUtils.countC * 0.063f));
        // A missing slot or a null or empty name shows the add_people prompt; a present name is
        // trimmed first.
        if (!(AppUtils.pluginSlots[pos] == null || AppUtils.pluginSlots[pos].name == null || AppUtils.pluginSlots[pos].name.equals(""))) {
            this.nameView.setText(AppUtils.pluginSlots[pos].name.trim());
        } else {
            this.nameView.setText(R.string.add_people);
        }
        // Registering a listener, even an empty one, makes the view clickable, so taps on it are
        // consumed here and not passed on.
        this.nameView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
        // Counts the enabled action icons; the arc below is sized from this total alone.
        int icons = 0;
        if (AppUtils.featureEightyFour) {
            icons = 0 + 1;
        }
        if (AppUtils.featureEightyFive) {
            icons++;
        }
        if (AppUtils.featureEightySix) {
            icons++;
        }
        if (AppUtils.featureEightySeven) {
            icons++;
        }
        if (AppUtils.featureEightyThree) {
            icons++;
        }
        if (AppUtils.featureEightyEight) {
            icons++;
        }
        if (AppUtils.featureEightyNine) {
            icons++;
        }
        RelativeLayout teleIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.tele_icon_rl);
        RelativeLayout viberIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.viber_icon_rl);
        RelativeLayout skypeIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.skype_icon_rl);
        RelativeLayout emailIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.email_icon_rl);
        RelativeLayout whatsAppIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.whatsapp_icon_rl);
        RelativeLayout autoSmsIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.message_icon_rl);
        RelativeLayout callIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.phone_icon_rl);
        // The visible action icons are spread over an arc around the avatar
        int angle = icons * 30;
        if (angle > 150) {
            angle = 150;
        }
        // Per-icon spacing in degrees. The arc is icons * 30, capped at 150 but never narrower
        // than 80, and is split evenly among the icons. For 3 icons that is 90 / 3 = 30; for 1
        // icon 80 / 1 = 80; for 7 icons 150 / 7, truncated to 21. With no icons this divides by
        // zero, but then none of the placement blocks below runs.
        int angle2 = (int) ((angle < 80 ? 80 : angle) / (((float) icons) * 1.0f));
        float r = AppUtils.countC * 0.46f;
        int outlineWH = 0;
        // Icons lie on a circle of radius 0.46 * countC, 496.8 px for countC = 1080. iconWH
        // (countC * 0.05, 54 px there) is subtracted from both margins to shift each box up and
        // left.
        int iconWH = (int) (AppUtils.countC * 0.1f * 0.5f);
        if (AppUtils.featureEightyFour) {
            // Slot i sits at (icons / 2 - i - 0.5) * spacing, which centres the fan on 0 degrees.
            // With 3 icons at 30 degrees the slots get 30, 0 and -30. The call icon, when enabled,
            // always takes slot 0.
            float angle3 = (((((float) icons) / 2.0f) - 0.0f) - 0.5f) * ((float) angle2);
            // Cosine drives the vertical offset and sine the horizontal one. So 0 degrees points
            // straight down from the centre (screenHeight / 2, countC / 2), and positive angles
            // move left. 3.1415925 serves as pi to turn degrees into radians.
            float x = (float) (((double) r) * Math.cos((double) (angle3 / 180.0f * 3.1415925f)));
            float y = (float) (((double) r) * Math.sin((double) (angle3 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) callIconRL.getLayoutParams();
            p.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x)) - iconWH;
            p.leftMargin = ((int) ((((float) AppUtils.countC) / 2.0f) - y)) - iconWH;
            callIconRL.setLayoutParams(p);
            animateViewIn(callIconRL, (int) y, (int) ((-x) * 0.7f), 0, 0, 250);
            // outlineWH is the running slot counter. Each enabled icon takes the next slot and
            // starts 50 ms later than the one before (250, 300, 350 ...). Slots go call, autoSms,
            // email, whatsApp, skype, viber, tele, which differs from the counting order above;
            // only the total matters there.
            outlineWH = 0 + 1;
        }
        if (AppUtils.featureEightySix) {
            float angle4 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x2 = (float) (((double) r) * Math.cos((double) (angle4 / 180.0f * 3.1415925f)));
            float y2 = (float) (((double) r) * Math.sin((double) (angle4 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) autoSmsIconRL.getLayoutParams();
            p2.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x2)) - iconWH;
            p2.leftMargin = ((int) ((((float) AppUtils.countC) / 2.0f) - y2)) - iconWH;
            autoSmsIconRL.setLayoutParams(p2);
            animateViewIn(autoSmsIconRL, (int) y2, (int) ((-x2) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.featureEightyFive) {
            float angle5 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x3 = (float) (((double) r) * Math.cos((double) (angle5 / 180.0f * 3.1415925f)));
            float y3 = (float) (((double) r) * Math.sin((double) (angle5 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) emailIconRL.getLayoutParams();
            p3.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x3)) - iconWH;
            p3.leftMargin = ((int) ((((float) AppUtils.countC) / 2.0f) - y3)) - iconWH;
            emailIconRL.setLayoutParams(p3);
            animateViewIn(emailIconRL, (int) y3, (int) ((-x3) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.featureEightySeven) {
            float angle6 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x4 = (float) (((double) r) * Math.cos((double) (angle6 / 180.0f * 3.1415925f)));
            float y4 = (float) (((double) r) * Math.sin((double) (angle6 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) whatsAppIconRL.getLayoutParams();
            p4.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x4)) - iconWH;
            p4.leftMargin = ((int) ((((float) AppUtils.countC) / 2.0f) - y4)) - iconWH;
            whatsAppIconRL.setLayoutParams(p4);
            animateViewIn(whatsAppIconRL, (int) y4, (int) ((-x4) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.featureEightyThree) {
            float angle7 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x5 = (float) (((double) r) * Math.cos((double) (angle7 / 180.0f * 3.1415925f)));
            float y5 = (float) (((double) r) * Math.sin((double) (angle7 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) skypeIconRL.getLayoutParams();
            p5.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x5)) - iconWH;
            p5.leftMargin = ((int) ((((float) AppUtils.countC) / 2.0f) - y5)) - iconWH;
            skypeIconRL.setLayoutParams(p5);
            animateViewIn(skypeIconRL, (int) y5, (int) ((-x5) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.featureEightyEight) {
            float angle8 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x6 = (float) (((double) r) * Math.cos((double) (angle8 / 180.0f * 3.1415925f)));
            float y6 = (float) (((double) r) * Math.sin((double) (angle8 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p6 = (RelativeLayout.LayoutParams) viberIconRL.getLayoutParams();
            p6.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x6)) - iconWH;
            p6.leftMargin = ((int) ((((float) AppUtils.countC) / 2.0f) - y6)) - iconWH;
            viberIconRL.setLayoutParams(p6);
            animateViewIn(viberIconRL, (int) y6, (int) ((-x6) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.featureEightyNine) {
            float angle9 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x7 = (float) (((double) r) * Math.cos((double) (angle9 / 180.0f * 3.1415925f)));
            float y7 = (float) (((double) r) * Math.sin((double) (angle9 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p7 = (RelativeLayout.LayoutParams) teleIconRL.getLayoutParams();
            p7.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x7)) - iconWH;
            p7.leftMargin = ((int) ((((float) AppUtils.countC) / 2.0f) - y7)) - iconWH;
            teleIconRL.setLayoutParams(p7);
            animateViewIn(teleIconRL, (int) y7, (int) ((-x7) * 0.7f), 0, 0, 250 + outlineWH * 50);
        }
        // Visibility is applied after placement; 0 is VISIBLE and 8 is GONE. Disabled icons keep
        // their layout positions but take no space.
        if (AppUtils.featureEightyNine) {
            teleIconRL.setVisibility(0);
        } else {
            teleIconRL.setVisibility(8);
        }
        if (AppUtils.featureEightyEight) {
            viberIconRL.setVisibility(0);
        } else {
            viberIconRL.setVisibility(8);
        }
        if (AppUtils.featureEightyThree) {
            skypeIconRL.setVisibility(0);
        } else {
            skypeIconRL.setVisibility(8);
        }
        if (AppUtils.featureEightyFour) {
            callIconRL.setVisibility(0);
        } else {
            callIconRL.setVisibility(8);
        }
        if (AppUtils.featureEightySix) {
            autoSmsIconRL.setVisibility(0);
        } else {
            autoSmsIconRL.setVisibility(8);
        }
        if (AppUtils.featureEightyFive) {
            emailIconRL.setVisibility(0);
        } else {
            emailIconRL.setVisibility(8);
        }
        if (AppUtils.featureEightySeven) {
            whatsAppIconRL.setVisibility(0);
        } else {
            whatsAppIconRL.setVisibility(8);
        }
        this.phoneButton = (ImageButton) this.firstPage.findViewById(R.id.main_dfv);
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) this.phoneButton.getLayoutParams();
        // Each action button is a square of 12% of countC, 129 px at countC = 1080.
        buttonLayoutParams.height = (int) (AppUtils.countC * 0.12f);
        buttonLayoutParams.width = buttonLayoutParams.height;
        this.phoneButton.setLayoutParams(buttonLayoutParams);
        this.phoneButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                // On API 11 and later, action 0 (down) dims the button to 70% alpha and 2 (move)
                // is ignored. Any other action, cancel included, restores full alpha and runs the
                // button's action. The other buttons below follow the same pattern.
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.phoneButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.phoneButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    // The handlers read the static personIndex at tap time, not pos, so
                    // personIndex has to match the person this page shows. A phoneNumber of "-1"
                    // means there is no number to call.
                    if (!(AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].phoneNumber.equals("-1"))) {
                        PendingKeyState.this.callNumber(AppUtils.pluginSlots[PendingKeyState.personIndex].phoneNumber);
                    }
                }
                return true;
            }
        });
        this.smsButton = (ImageButton) this.firstPage.findViewById(R.id.main_dfv2);
        RelativeLayout.LayoutParams buttonLayoutParams2 = (RelativeLayout.LayoutParams) this.smsButton.getLayoutParams();
        buttonLayoutParams2.height = (int) (AppUtils.countC * 0.12f);
        buttonLayoutParams2.width = buttonLayoutParams2.height;
        this.smsButton.setLayoutParams(buttonLayoutParams2);
        this.smsButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.smsButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.smsButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    // An empty smsNumber means nothing is sent.
                    if (!(AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].smsNumber.equals(""))) {
                        PendingKeyState.this.sendSms(AppUtils.pluginSlots[PendingKeyState.personIndex].smsNumber);
                    }
                }
                return true;
            }
        });
        this.whatsAppButton = (ImageButton) this.firstPage.findViewById(R.id.whats_app_icon);
        RelativeLayout.LayoutParams whatsappLayoutParams = (RelativeLayout.LayoutParams) this.whatsAppButton.getLayoutParams();
        whatsappLayoutParams.height = (int) (AppUtils.countC * 0.12f);
        whatsappLayoutParams.width = whatsappLayoutParams.height;
        this.whatsAppButton.setLayoutParams(whatsappLayoutParams);
        this.whatsAppButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.whatsAppButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.whatsAppButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (!(AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].whatsAppNumber.equals(""))) {
                        AppUtils.sendWhatsAppMessage(PendingKeyState.this.activity, AppUtils.pluginSlots[PendingKeyState.personIndex].whatsAppNumber);
                    }
                }
                return true;
            }
        });
        this.emailButton = (ImageButton) this.firstPage.findViewById(R.id.email_icon);
        RelativeLayout.LayoutParams emailLayoutParams = (RelativeLayout.LayoutParams) this.emailButton.getLayoutParams();
        emailLayoutParams.height = (int) (AppUtils.countC * 0.12f);
        emailLayoutParams.width = emailLayoutParams.height;
        this.emailButton.setLayoutParams(emailLayoutParams);
        this.emailButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.emailButton.setAlpha(0.7f);
                } else if (action == 2) {

                } else {

                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.emailButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    // With no email saved, the user gets a prompt and is sent to
                    // PeopleDetailSetting. The "which_persion" and "hot_key" extras tell it which
                    // person and which field to edit.
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].email.equals("")) {
                        String htmlTemp = "<font color=\"#00bf12\"> Please enter email address  ,  ^ _ ^ </font>";
                        new ToastHelper(PendingKeyState.this.activity).showToast(htmlTemp);
                        Intent intent = new Intent(PendingKeyState.this.activity, PeopleDetailSetting.class);
                        intent.putExtra("which_persion", PendingKeyState.personIndex);
                        intent.putExtra("hot_key", "email");
                        PeopleDetailSetting.startActivityAfterPermission(PendingKeyState.this.activity, intent, null);
                    } else {
                        PendingKeyState.this.sendEmail(AppUtils.pluginSlots[PendingKeyState.personIndex].email);
                    }
                }
                return true;
            }
        });
        this.skypeButton = (ImageButton) this.firstPage.findViewById(R.id.skype_icon);
        RelativeLayout.LayoutParams skypeLayoutParams = (RelativeLayout.LayoutParams) this.skypeButton.getLayoutParams();
        skypeLayoutParams.height = (int) (AppUtils.countC * 0.12f);
        skypeLayoutParams.width = skypeLayoutParams.height;
        this.skypeButton.setLayoutParams(skypeLayoutParams);
        this.skypeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.skypeButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.skypeButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    // Same fallback as for email, with "skype" as the field; a null skypeName
                    // counts as empty.
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].skypeName == null || AppUtils.pluginSlots[PendingKeyState.personIndex].skypeName.equals("")) {
                        String htmlTemp = "<font color=\"#00bf12\"> Please enter skype contact name,  ^ _ ^ </font>";
                        new ToastHelper(PendingKeyState.this.activity).showToast(htmlTemp);
                        Intent intent = new Intent(PendingKeyState.this.activity, PeopleDetailSetting.class);
                        intent.putExtra("which_persion", PendingKeyState.personIndex);
                        intent.putExtra("hot_key", "skype");
                        PeopleDetailSetting.startActivityAfterPermission(PendingKeyState.this.activity, intent, null);
                    } else {
                        AppUtils.openSkypeChat(PendingKeyState.this.activity, AppUtils.pluginSlots[PendingKeyState.personIndex].skypeName);
                    }
                }
                return true;
            }
        });
        this.viberButton = (ImageButton) this.firstPage.findViewById(R.id.viber_icon);
        RelativeLayout.LayoutParams viberLayoutParams = (RelativeLayout.LayoutParams) this.viberButton.getLayoutParams();
        viberLayoutParams.height = (int) (AppUtils.countC * 0.12f);
        viberLayoutParams.width = viberLayoutParams.height;
        this.viberButton.setLayoutParams(viberLayoutParams);
        this.viberButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.viberButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.viberButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    // viber opens only when the person has a non-empty name and a non-empty
                    // viberNumber; otherwise the tap does nothing.
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] != null
                            && AppUtils.pluginSlots[PendingKeyState.personIndex].name != null
                            && !AppUtils.pluginSlots[PendingKeyState.personIndex].name.isEmpty()) {
                        if (AppUtils.pluginSlots[PendingKeyState.personIndex].viberNumber != null
                                && !AppUtils.pluginSlots[PendingKeyState.personIndex].viberNumber.isEmpty()) {
                            AppUtils.openViber(PendingKeyState.this.activity, AppUtils.pluginSlots[PendingKeyState.personIndex].viberNumber);
                        }
                    }
                }
                return true;
            }
        });
        this.teleButton = (ImageButton) this.firstPage.findViewById(R.id.tele_icon);
        RelativeLayout.LayoutParams teleLayoutParams = (RelativeLayout.LayoutParams) this.teleButton.getLayoutParams();
        teleLayoutParams.height = (int) (AppUtils.countC * 0.12f);
        teleLayoutParams.width = teleLayoutParams.height;
        this.teleButton.setLayoutParams(teleLayoutParams);
        this.teleButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.teleButton.setAlpha(0.7f);
                } else if (action == 2) {

                } else {

                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.teleButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    // The tele action only needs a non-empty name; it shares empty text and passes
                    // no person data.
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] != null
                            && AppUtils.pluginSlots[PendingKeyState.personIndex].name != null
                            && !AppUtils.pluginSlots[PendingKeyState.personIndex].name.isEmpty()) {
                        AppUtils.shareToTelegram(PendingKeyState.this.activity, "");
                    }
                }
                return true;
            }
        });
        ImageView iv = (ImageView) this.firstPage.findViewById(R.id.tou_dfv);
        RelativeLayout.LayoutParams f = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // The avatar is a square of 0.64583 * countC, 697 px at countC = 1080. The initial's text
        // size is 45% of that side.
        f.height = (int) (AppUtils.countC * 0.64583f);
        f.width = f.height;
        iv.setLayoutParams(f);
        TextView tName = (TextView) this.firstPage.findViewById(R.id.contact_info_name);
        tName.setTextSize(AppUtils.spToPx(this.activity, ((float) f.height) * 0.45f));
        tName.setVisibility(8);
        // The lettered placeholder is used when there is no usable name or no photo. The photo
        // branch below is reached only with a non-empty name and a photo.
        if (AppUtils.pluginSlots[pos] == null
                || AppUtils.pluginSlots[pos].name == null
                || AppUtils.pluginSlots[pos].name.equals("")
                || AppUtils.pluginSlots[pos].photo == null) {
            tName.setVisibility(0);
            if (AppUtils.pluginSlots == null || AppUtils.pluginSlots[pos] == null
                    || AppUtils.pluginSlots[pos].name == null
                    || !Character.isLetter(AppUtils.pluginSlots[pos].name.charAt(0))) {
                if (AppUtils.pluginSlots == null || AppUtils.pluginSlots[pos] == null
                        || AppUtils.pluginSlots[pos].name == null) {
                    // A null slot or name gets a "+" placeholder built with
                    // createCircleIcon(false, ...); the lettered cases pass true.
                    iv.setImageBitmap(createCircleIcon(false, pos, this.activity, "", f.height));
                    tName.setText("+");
                } else {
                    // A name that starts with anything other than a letter shows its first char,
                    // upper-cased.
                    String name = AppUtils.pluginSlots[pos].name.substring(0, 1);
                    iv.setImageBitmap(createCircleIcon(true, pos, this.activity, "", f.height));
                    tName.setText(name.toUpperCase());
                }
            } else {
                // A name that starts with a letter shows TextShaper's first cluster, or the first
                // char when that returns null.
                String prefix = TextShaper.firstCluster(AppUtils.pluginSlots[pos].name);
                if (prefix == null) {
                    prefix = AppUtils.pluginSlots[pos].name.substring(0, 1);
                }
                iv.setImageBitmap(createCircleIcon(true, pos, this.activity, "", f.height));
                tName.setText(prefix.toUpperCase());
            }
        } else {
            tName.setVisibility(0);
            try {
                Bitmap uriBitmap = null;
                // photoUri is preferred. If loading it throws, a mutable ARGB_8888 copy of photo
                // is used instead.
                if (AppUtils.pluginSlots[pos].photoUri != null) {
                    try {
                        uriBitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), AppUtils.pluginSlots[pos].photoUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (AppUtils.pluginSlots[pos].photo == null) {
                            return;
                        }
                        uriBitmap = AppUtils.pluginSlots[pos].photo.copy(Bitmap.Config.ARGB_8888, true);
                    }
                } else if (AppUtils.pluginSlots[pos].photo == null) {
                    return;
                } else {
                    uriBitmap = AppUtils.pluginSlots[pos].photo.copy(Bitmap.Config.ARGB_8888, true);
                }
                // roundedBitmap is a separate copy that serves as the shader source, so the
                // decoded bitmap can be recycled straight away.
                Bitmap roundedBitmap = uriBitmap.copy(Bitmap.Config.ARGB_8888, true);
                uriBitmap.recycle();
                Bitmap roundedBitmap2 = Bitmap.createBitmap(roundedBitmap.getWidth(), roundedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundedBitmap2);
                canvas.drawColor(0);
                // The radius and both centre coordinates come from half the width only; the height
                // plays no part. With REPEAT tiling, any part of the circle past the photo's
                // height repeats the photo.
                int width = roundedBitmap2.getWidth() / 2;
                BitmapShader shader = new BitmapShader(roundedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(-1);
                // Three nested discs draw the border: white at full radius, #BAB399 at 98.4% and
                // the photo at 98%. For width 200 (radius 100) that gives a 1.6 px white band and
                // a 0.4 px #BAB399 band around a photo disc of radius 98.
                canvas.drawCircle((float) width, (float) width, (float) width, paint);
                paint.setColor(Color.parseColor("#BAB399"));
                canvas.drawCircle((float) width, (float) width, ((float) width) - (((float) width) * 0.016f), paint);
                paint.setShader(shader);
                canvas.drawCircle((float) width, (float) width, ((float) width) - (((float) width) * 0.02f), paint);
                iv.setImageBitmap(roundedBitmap2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The empty listener makes the avatar clickable, so taps on it are consumed here.
        iv.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
        // Type 1 is RELATIVE_TO_SELF, so the avatar and its initial grow from 30% to full size
        // around their own centres over 400 ms, overshooting slightly. Sharing one Animation
        // object keeps the two in step.
        ScaleAnimation animationScaleUp = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, 1, 0.5f, 1, 0.5f);
        animationScaleUp.setDuration(400);
        animationScaleUp.setInterpolator(new OvershootInterpolator());
        iv.startAnimation(animationScaleUp);
        tName.startAnimation(animationScaleUp);
        // Each button loads its own instance of rotate_people_name, all delayed by 100 ms.
        Animation animationRotateLeft = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        animationRotateLeft.setStartOffset(100);
        this.phoneButton.startAnimation(animationRotateLeft);
        Animation an_rotate_right = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_right.setStartOffset(100);
        this.smsButton.startAnimation(an_rotate_right);
        Animation an_rotate_right1 = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_right1.setStartOffset(100);
        this.whatsAppButton.startAnimation(an_rotate_right1);
        Animation an_rotate_email = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_email.setStartOffset(100);
        this.emailButton.startAnimation(an_rotate_email);
        Animation an_rotate_skype = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_skype.setStartOffset(100);
        this.skypeButton.startAnimation(an_rotate_skype);
        Animation an_rotate_viber = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_viber.setStartOffset(100);
        this.viberButton.startAnimation(an_rotate_viber);
        Animation an_rotate_tele = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_tele.setStartOffset(100);
        this.teleButton.startAnimation(an_rotate_tele);
    }
}
