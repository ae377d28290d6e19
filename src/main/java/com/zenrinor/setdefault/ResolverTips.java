/*
 * Overlays guide tips on the system home-app chooser and on settings screens so the user can see
 * which controls to tap. onGlobalLayout hides the helper activity, launches the chooser, and below
 * API 26 passes its decor view to showStepTips. showStepTips fills mStepInfos with up to four
 * target views and draws a numbered tip beside each. showHuaweiTips and showLollipopTips instead
 * show one top banner. Each path then registers the target screen with TopActivityManager using
 * mHandler, and any message to mHandler removes all tips. Callers must pass a context through
 * getInstance(context) and an activity through setResolverActivity before these run.
 */
package com.zenrinor.setdefault;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.setdefault.ui.AlertWindow;

public class ResolverTips implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Pairs of {id name, package} resolved with Resources.getIdentifier; showAllow uses the first
     * pair whose view exists in the resolver.
     */
    private static final String[][] mAllowResIDNameArr = {
            {"allow_button", "com.lge"},
            {"allow_button", "android"}
    };
    /**
     * Same {id name, package} format for the "always" control; showDefault tries every pair, so a
     * later match overwrites an earlier one in the same mStepInfos slot.
     */
    private static final String[][] mSetAsDefaultResIDNameArr = {
            {"oppo_resolver_checkbox_option", "oppo"},
            {"always_option", "android.miui"},
            {"select_bar_cb", "android"},
            {"alwaysUse", "com.lge"},
            {"alwaysUse", "android"},
            {"amigo_button_always", "amigo"},
            {"button_always", "android"},
            {"mz_alwaysUse", "flyme"},
            {"mz_alwaysUse", "android"},
            {"nubia_button_always", "nubia"},
            {"romui_v2_button_always", "lenovo"},
            {"v5_always_option", "miui"}
    };

    private static final int ANIMATION_DELAY = 1000;
    private static final int TIPS_AUTO_TIMEOUT = 5000;
    /**
     * Fade length in milliseconds, also used as the stagger between tips: step tip n starts after
     * (n + 1) * 900 ms.
     */
    private static final int ANIMATION_DURATION = 900;
    public static boolean isShowTopTips = false;
    private Activity mActivity = null;
    private static ResolverTips mInstance = null;
    private Context mContext = null;
    private Context mLauncherContext = null;
    /**
     * Tip windows by index: showTopTips uses slot 0, and showAlertWindow uses slot nNum.
     */
    private View[] mGuideTipsArr = new View[3];

    /**
     * Drops the singleton after removing tips, so the next getInstance builds new state.
     */
    public static void clear() {
        if (mInstance == null) {
            return;
        }
        mInstance.removeAllTips();
        mInstance = null;
    }

    /**
     * Each non-null context replaces both stored contexts; the application context serves services
     * and resources.
     */
    public static ResolverTips getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ResolverTips();
        }
        if (context != null) {
            mInstance.mContext = context.getApplicationContext();
            mInstance.mLauncherContext = context;
        }
        return mInstance;
    }

    public static ResolverTips getInstance() {
        return getInstance(null);
    }

    public static final Intent getHomeIntent() {
        Intent innerIntent = new Intent(Intent.ACTION_MAIN);
        innerIntent.addCategory(Intent.CATEGORY_HOME);
        innerIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a non-activity context.
        innerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return innerIntent;
    }

    @TargetApi(21)
    public static final Intent getLollipopResolverIntent() {
        // Explicit component for the settings home-app screen, gated to API 21 by the annotation.
        Intent innerIntent = new Intent(Settings.ACTION_HOME_SETTINGS);
        innerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        innerIntent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$HomeSettingsActivity"));

        return innerIntent;
    }

    /**
     * Explicit intent to a settings activity whose extras name this package and a HOME intent and
     * filter as the preferred choice.
     */
    public static Intent getHuaweiResolverIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        Intent resolverSetting = new Intent();
        resolverSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resolverSetting.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
        resolverSetting.putExtra("preferred_app_package_name", context.getPackageName());
        resolverSetting.putExtra("is_user_confirmed", true);
        resolverSetting.putExtra("preferred_app_intent", intent);
        resolverSetting.putExtra("preferred_app_intent_filter", filter);
        resolverSetting.putExtra("preferred_app_label", "默认桌面设置");
        return resolverSetting;
    }

    /**
     * Windows are removed through WindowManager only below API 20; on newer versions the
     * references are simply dropped. Resetting mStepInfos makes the next showStepTips start empty.
     */
    public void removeAllTips() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        for (int i = 0; i < mGuideTipsArr.length; i++) {
            if (mGuideTipsArr[i] != null) {
                if (Build.VERSION.SDK_INT < 20) {
                    AlertWindow.removeWindow(wm, mGuideTipsArr[i]);
                }
                mGuideTipsArr[i] = null;
            }
        }
        mStepInfos = new StepInfo[4];
    }

    /**
     * Any message removes all tips; it receives both the monitor's what 1 and closeTipsDelay.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                removeAllTips();
            }
            removeAllTips();
            return true;
        }
    });

    public void closeTipsDelay(long delay) {
        // delay is in milliseconds.
        mHandler.sendEmptyMessageDelayed(1, delay);
    }

    public final Intent getResolverIntent() {
        Intent innerIntent = getHomeIntent();
        // Launches, in the android package, the class that mActivity's class extends.
        innerIntent.setComponent(new ComponentName("android", mActivity.getClass().getSuperclass().getName()));
        return innerIntent;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * One tip target: the view to frame and the text put into its caption.
     */
    private class StepInfo {
        View view = null;
        CharSequence title = null;
        private boolean isCheckable = false;
        private boolean isHomeKey = false;
        private boolean isLauncher = false;

        public StepInfo(View view, String title) {
            this.view = view;
            this.title = title;
        }

        public StepInfo(View view) {
            // Title is the view's text for a TextView, otherwise an empty string.
            this(view, getTextFromView(view));
        }

        /**
         * Checkable steps get the check prompt; all others get the touch prompt.
         */
        public int getAction() {
            int action = R.string.set_default_lead_in_touch;
            boolean isCheckBox = isLauncher && isCheckable;
            if (isCheckBox) {
                action = R.string.set_default_lead_in_select;
            }
            if (isCheckable)
                action = R.string.set_default_lead_in_check;

            return action;
        }
    }

    /**
     * Slots: 0 a checkbox "always" control, 1 this app's row, 2 a non-checkbox "always" control, 3
     * the allow button.
     */
    private StepInfo[] mStepInfos = new StepInfo[4];

    public void setResolverActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void showStepTips(View view) {

        // Returns at once on API 26 and above, so no tips and no monitor.
        if (Build.VERSION.SDK_INT >= 26) return;
        // This app's row is searched for only when DefaultLauncherResolver.isLastChosenActivity
        // reports false.
        if (!DefaultLauncherResolver.isLastChosenActivity(mContext)) {
            findViewByText(view, view.getResources().getString(R.string.app_name));
        }

        showDefault(view);
        showAllow(view);

        // j counts only filled slots; for example, with slots 1 and 3 filled, the tips are
        // numbered 0 and 1.
        int j = 0;
        for (int i = 0; i < mStepInfos.length; i ++) {
            if (mStepInfos[i] != null) {
                showAlertWindow(mStepInfos[i].view, mStepInfos[i].title, j);
                j++;
            }
        }

        startMonitor("android", mActivity.getClass().getSuperclass().getName());
    }

    public void showHuaweiTips() {
        // One banner in place of per-control tips; the monitor then watches the preferred-activity
        // settings screen.
        showTopTips(R.string.app_name, R.string.resolver_guide_change);
        startMonitor("com.android.settings",
                "com.android.settings.Settings$PreferredSettingsActivity");
    }

    public void showLollipopTips() {
        showTopTips(R.string.app_name, R.string.resolver_guide_home);
        startMonitor("com.android.settings",
                "com.android.settings.Settings$HomeSettingsActivity");
    }

    @SuppressLint("InflateParams")
    @TargetApi(11)
    private void showTopTips(int appName, int tipsHomeText) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The first line formats step1 with the app name, and the second shows tipsHomeText; both
        // start transparent.
        View view = inflater.inflate(R.layout.resolver_guide_tips_top, null);
        Resources res = mContext.getResources();
        ((TextView) view.findViewById(R.id.first))
                .setText(res.getString(R.string.resolver_guide_step1, res.getString(appName)));
        ((TextView) view.findViewById(R.id.second)).setText(tipsHomeText);

        mGuideTipsArr[0] = view;
        view.findViewById(R.id.first).setAlpha(0);
        view.findViewById(R.id.second).setAlpha(0);

        if (Build.VERSION.SDK_INT < 20) {
            // Below API 20 the banner is added full width (-1) at resolver_guide_height; otherwise
            // it is shown as a toast dialog.
            AlertWindow.alertWindow(wm, view, -1, mContext.getResources().getDimensionPixelSize(R.dimen.resolver_guide_height));
        } else {
            AlertWindow.alertToastDialog(mContext, view);
        }

        // The first line fades in immediately, and the second starts after 900 ms.
        startSpecialAnim(view.findViewById(R.id.first), 0);
        startSpecialAnim(view.findViewById(R.id.second), 1);
    }

    @TargetApi(11)
    private void startSpecialAnim(final View view, int nNum) {
        ObjectAnimator aniAlpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        aniAlpha.setStartDelay(ANIMATION_DURATION * nNum);
        aniAlpha.setDuration(ANIMATION_DURATION);
        aniAlpha.start();
    }

    private void showDefault(View resolver) {
        Resources res = mContext.getResources();
        for (int i = 0; i < mSetAsDefaultResIDNameArr.length; i++) {
            // Ids that do not exist in that package resolve to 0 and are skipped.
            int resID = res.getIdentifier(mSetAsDefaultResIDNameArr[i][0], "id", mSetAsDefaultResIDNameArr[i][1]);
            if (resID <= 0) {
                continue;
            }

            View view = resolver.findViewById(resID);
            if (view == null) {
                // Falls back to the framework's button2 when the named id is absent from this view
                // tree.
                view = resolver.findViewById(mContext.getResources().getIdentifier("button2", "id", "android"));
            }

            if (view != null) {
                boolean isCheckBox = view instanceof CheckBox;
                // If "always" is already checked, no "always" step is recorded and the remaining
                // candidates are skipped.
                if (isCheckBox && ((CheckBox) view).isChecked()) {
                    // "Always" is already checked
                    return;
                }

                StepInfo stepInfo = new StepInfo(view);
                if (isCheckBox) {
                    mStepInfos[0] = stepInfo;
                } else {
                    mStepInfos[2] = stepInfo;
                }

                // When the alwaysUseText id resolves, the button's parent is framed instead of the
                // button.
                if (res.getIdentifier("alwaysUseText", "id", "com.lge") > 0 && !isCheckBox) {
                    stepInfo.view = (View) view.getParent();
                }
            }
        }
    }

    private String getTextFromView(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return "";
    }

    private void showAllow(View resolver) {
        Resources res = mContext.getResources();
        // The first candidate whose view exists wins and fills slot 3.
        for (int i = 0; i < mAllowResIDNameArr.length; i++) {
            int resID = res.getIdentifier(mAllowResIDNameArr[i][0], "id", mAllowResIDNameArr[i][1]);
            if (resID <= 0) {
                continue;
            }
            View allowView = resolver.findViewById(resID);
            if (allowView != null) {
                mStepInfos[3] = new StepInfo(allowView);
                return;
            }
        }
    }

    private void findViewByText(View root, String text) {
        findViewByText(root, text, 0);
    }

    /**
     * Depth-first over every descendant; each exact text match overwrites slot 1, so the last
     * match wins. Every child is logged with its depth, class, text, resource name and visible
     * rect. root must be a ViewGroup.
     */
    private void findViewByText(View root, String text, int deep) {

        ViewGroup group = (ViewGroup) root;
        Rect r = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            CharSequence txt = "";
            if (v instanceof TextView) {
                txt = ((TextView) v).getText();
                if (text.equals(txt)) {
                    // climb to the list item holding the label, otherwise to the nearest LinearLayout
                    View target = v;
                    // Climbs to the child of the nearest AbsListView so the whole row is framed;
                    // it gives up at the top of the tree, at ViewRootImpl, or on API 14 and below.
                    for (; !(target.getParent() instanceof AbsListView); ) {
                        if (target.getParent() == null || Build.VERSION.SDK_INT <= 14
                                || target.getParent() instanceof ViewRootImpl) {
                            target = null;
                            break;
                        }
                        target = (View) target.getParent();
                    }
                    // Fallback target: the nearest LinearLayout, which may be v itself.
                    if (target == null) {
                        target = v;
                        while (!(target instanceof LinearLayout)) {
                            target = (View) target.getParent();
                        }
                    }
                    mStepInfos[1] = new StepInfo(target, text);
                }
            }

            v.getGlobalVisibleRect(r);
            Log.d(getClass().getSimpleName(), deep + "!" + v.getClass().getName() + "#" + txt + "$" + getResName(v) + "@" + r);
            if (v instanceof ViewGroup) {
                findViewByText(v, text, deep + 1);
            }
        }
    }

    @SuppressLint("InflateParams")
    @TargetApi(11)
    private void showAlertWindow(View view, CharSequence target, int nNum) {
        try {
            Rect r = new Rect();
            int headerHeight = (int) mContext.getResources().getDimension(R.dimen.resolver_guide_header);
            int boardHeight = (int) mContext.getResources().getDimension(R.dimen.resolver_guide_board);
            view.getGlobalVisibleRect(r);
            int[] posOnScreen = new int[2];
            view.getLocationOnScreen(posOnScreen);
            // Expands the on-screen bounds by boardHeight left, right and bottom, and by
            // headerHeight upward. For example, a 200x80 view at (100,400) with board 10 and
            // header 50 gives (90,350,310,490).
            r.set(posOnScreen[0] - boardHeight, posOnScreen[1] - headerHeight, posOnScreen[0] + r.width() + boardHeight,
                    posOnScreen[1] + r.height() + boardHeight);
            Log.d(getClass().getSimpleName(), r.toString());
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View guideView = inflater.inflate(R.layout.resolver_guide_tips_step, null);
            // nNum picks the step icon and caption for 0–2; any other value leaves the inflated
            // defaults.
            if (nNum == 0) {
                setGuideViewTitle(guideView, R.drawable.resolver_guide_step1, R.string.resolver_guide_step1, target);
            } else if (nNum == 1) {
                setGuideViewTitle(guideView, R.drawable.resolver_guide_step2, R.string.resolver_guide_step2, target);
            } else if (nNum == 2) {
                setGuideViewTitle(guideView, R.drawable.resolver_guide_step3, R.string.resolver_guide_step3, target);
            }

            mGuideTipsArr[nNum] = guideView;
            startAddAnimation(guideView, nNum, r);
            Log.d(getClass().getSimpleName(), r.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(11)
    private void startAddAnimation(final View view, int nSize, Rect r) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final TextView title = (TextView) view.findViewById(R.id.title);
        // The background and title start invisible, and the listener below raises them together.
        view.getBackground().setAlpha(0);
        title.setAlpha(0);

        if (Build.VERSION.SDK_INT < 20) {
            AlertWindow.alertWindow(wm, view, r);
        } else {
            AlertWindow.alertToastDialog(mContext, view);
        }

        // The animator's 0..1 value is applied by the listener: background alpha 0–255 and title
        // alpha. Tip 0 starts at 900 ms and tip 1 at 1800 ms.
        ObjectAnimator aniAlpha = ObjectAnimator.ofFloat(view, "xx", 0, 1).setDuration(ANIMATION_DURATION);
        aniAlpha.setStartDelay(ANIMATION_DURATION * (nSize+1));
        aniAlpha.start();
        aniAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = ((Float)animation.getAnimatedValue()).floatValue();
                view.getBackground().setAlpha((int)(progress * 255));
                title.setAlpha(progress);
            }
        });
    }

    private void setGuideViewTitle(View guideView, int resID, int resText, CharSequence target) {
        TextView title = (TextView) guideView.findViewById(R.id.title);
        // resText is a format string that receives target.
        title.setText(String.format(mContext.getResources().getString(resText), target));
        title.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
    }

    /**
     * Used only for logging; returns "false" for a null view or a view without an id.
     */
    private String getResName(View view) {
        if (view == null)
            return "false";

        int viewID = view.getId();
        return viewID > 0 ? mContext.getResources().getResourceName(viewID) : "false";
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // Runs once: removing the listener first keeps later layouts from launching the chooser
        // again.
        View decorView = mActivity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 16) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        decorView.setVisibility(View.GONE);
        mActivity.startActivity(getResolverIntent());

        if (Build.VERSION.SDK_INT < 26){
            // The tips are computed from this activity's decor view, which is still attached
            // because finish() comes after.
            getInstance().showStepTips(decorView);
        }

        mActivity.finish();
    }

    private void startMonitor(String pkg, String activity) {
        ComponentName cn = new ComponentName(pkg, activity);
        // Registers the watched component with TopActivityManager and starts it with mHandler and
        // what 1, so tips are removed when that task fires.
        TopActivityManager.getInstance(mContext.getApplicationContext()).addActivity(cn).start(mHandler, 1);
    }

}
