/*
 * Draws a round flag and turns finger drags into outcomes. The setup methods choose a face: a
 * drawable, a bitmap clipped to a circle, or a coloured disc with a short word. onDraw paints the
 * first of these that is set. While the finger moves, the view follows it by translation; on
 * release it snaps back and decides by distance travelled. Beyond the view's larger side it
 * reports onFlagDismiss; otherwise it reports onReturn, with a click first if the move stayed
 * within a quarter of that side. Contact details come from AppUtils.pluginSlots by slot.
 */
package com.common.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.AppInfo;
import com.common.data.contact.Contact;

/**
 * A round flag on the edge pages: a contact, an app or a contact action. It can be dragged with a
 * finger. Let go near its place, it springs back and reports onReturn (a tap also runs its click
 * listener); dragged farther than its own size, it springs back and reports onFlagDismiss, which
 * opens the flag's options. Its face is an icon or photo, else a coloured circle with a short word.
 */
public class DraggableFlagView extends View {

    /** A flag was tapped or let go near its place. */
    public interface OnReturnListener {
        void onReturn(DraggableFlagView view);
    }

    /** A flag was dragged away from its place. */
    public interface OnDraggableFlagViewListener {
        void onFlagDismiss(DraggableFlagView view);
    }

    /** Contact-action flags by type: 0 call, 1 SMS, -1 WhatsApp, -2 email, -3 Skype, -4 Viber, -5 Telegram. */
    private static final String[] ACTION_WORDS = {"Tg", "Viber", "Skype", "Mail", "WA", "Call", "SMS"};
    /**
     * Both arrays are indexed by type + 5, so type -5 reads index 0 and type 1 reads index 6;
     * words and colours must stay in the same order.
     */
    private static final int[] ACTION_COLORS = {0xFF2CA5E0, 0xFF7360F2, 0xFF00AFF0, 0xFFE0533D, 0xFF25D366, 0xFF43A047, 0xFFFFA000};
    /**
     * Chosen by slot or index modulo the length: slot 10 uses index 2.
     */
    private static final int[] SLOT_COLORS = {0xFFF16D21, 0xFFEAB101, 0xFF70AE0E, 0xFF0FAAE3, 0xFF00AF9F, 0xFFF12E6A, 0xFF9C27B0, 0xFF3F51B5};

    public TextView textView;
    public TextView label;
    /**
     * launchApp reads this, so it must be set before that call.
     */
    public AppInfo appInfo;

    private OnReturnListener onReturnListener;
    private OnDraggableFlagViewListener onDraggableFlagViewListener;
    private Bitmap iconBitmap;
    private Drawable iconDrawable;
    /**
     * "+" on grey is the face until a setup method runs.
     */
    private String word = "+";
    private int color = Color.GRAY;
    private float downX;
    private float downY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every circular clip so that onDraw does not allocate a new path.
     */
    private final Path clip = new Path();

    public DraggableFlagView(Context context) {
        super(context);
    }

    public DraggableFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReturnListener(OnReturnListener listener) {
        this.onReturnListener = listener;
    }

    public void setOnDraggableFlagViewListener(OnDraggableFlagViewListener listener) {
        this.onDraggableFlagViewListener = listener;
    }

    /**
     * Plain face for a flag of the given type: a contact action (type below 2), the contact of
     * slot (2, 4) or the badge of its missed calls and unread SMS (3).
     */
    public void setup(int type, int slot, int size) {
        // Clears any earlier icon so the plain face set below is what gets drawn.
        iconBitmap = null;
        iconDrawable = null;
        // A slot outside pluginSlots gives no contact rather than an exception.
        Contact contact = slot >= 0 && slot < AppUtils.pluginSlots.length ? AppUtils.pluginSlots[slot] : null;
        if (type >= -5 && type <= 1) {
            word = ACTION_WORDS[type + 5];
            color = ACTION_COLORS[type + 5];
        } else if (type == 3) {
            // The badge word is the sum: 2 missed calls and 3 unread SMS show "5"; with no contact
            // the badge shows nothing.
            word = contact == null ? "" : String.valueOf(contact.missedCalls + contact.unreadSms);
            color = Color.RED;
        } else {
            // Every other type gets a contact-slot face, lettered only when the contact has a
            // name.
            boolean named = contact != null && contact.name != null && !contact.name.isEmpty();
            setFlagState(null, named, slot, size);
            // setFlagState has already invalidated, so the invalidate below is skipped.
            return;
        }
        invalidate();
    }

    /** Shows photo in a circle. */
    public void setupWithPhoto(int type, int slot, Bitmap photo, int size) {
        // setup resets the face first, then the photo goes on top; the word and colour stay
        // underneath and are drawn if the bitmap is later recycled.
        setup(type, slot, size);
        iconBitmap = photo;
        invalidate();
    }

    /** A contact slot without a photo: its initial when it holds a contact, else "+". */
    public void setFlagState(Bitmap bitmap, boolean named, int slot, int size) {
        Contact contact = slot >= 0 && slot < AppUtils.pluginSlots.length ? AppUtils.pluginSlots[slot] : null;
        iconBitmap = bitmap;
        iconDrawable = null;
        // Only the first character is shown, upper-cased: a name starting with "m" shows "M".
        word = named && contact != null && contact.name != null && !contact.name.isEmpty()
                ? contact.name.substring(0, 1).toUpperCase() : "+";
        // Math.abs lets negative slots still map into the array.
        color = SLOT_COLORS[Math.abs(slot) % SLOT_COLORS.length];
        invalidate();
    }

    /** An app icon: bitmap, else the resource resId (when not -1). */
    public void setIconBitmap(Bitmap bitmap, int resId, int index, int size) {
        // resId -1 means no resource; with neither a bitmap nor a resource, the flag shows a "+"
        // disc.
        if (bitmap == null && resId != -1) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        iconBitmap = bitmap;
        iconDrawable = null;
        // A missing or recycled bitmap then falls back to "+".
        word = "+";
        color = SLOT_COLORS[Math.abs(index) % SLOT_COLORS.length];
        invalidate();
    }

    public void setIconDrawable(Drawable drawable, int resId, int index, int size) {
        iconBitmap = null;
        // A drawable wins over any bitmap in onDraw; word is left as it was.
        iconDrawable = drawable;
        color = SLOT_COLORS[Math.abs(index) % SLOT_COLORS.length];
        invalidate();
    }

    /** Starts the app of appInfo in a new task. */
    public void launchApp() {
        // The stored intent is copied, so the flags set below do not change appInfo's own intent.
        Intent intent = appInfo.getIntent() != null ? new Intent(appInfo.getIntent()) : new Intent(Intent.ACTION_MAIN);
        // With no stored intent, a launcher intent is built for the component: getComponentName
        // when present, else package and class names.
        if (appInfo.getIntent() == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(appInfo.getComponentName() != null ? appInfo.getComponentName()
                    : new ComponentName(appInfo.getPackageName(), appInfo.getClassName()));
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags copied from the stored intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return AppUtils.scaleBitmap(bitmap, width, height, filter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the shorter side, so the face stays a circle even when the view is not square.
        float radius = Math.min(w, h) / 2f;
        if (iconDrawable != null) {
            // A drawable fills the whole view and is not clipped to a circle.
            iconDrawable.setBounds(0, 0, (int) w, (int) h);
            iconDrawable.draw(canvas);
            return;
        }
        // A recycled bitmap is skipped, so drawing falls through to the disc and word.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            clip.reset();
            clip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            // A null source rect draws the whole bitmap scaled into the view.
            canvas.drawBitmap(iconBitmap, null, new RectF(0, 0, w, h), paint);
            canvas.restore();
            return;
        }
        paint.setColor(color);
        canvas.drawCircle(w / 2f, h / 2f, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Words longer than two characters get a smaller size: with radius 40, "Viber" is drawn at
        // 22 and "Tg" at 36.
        paint.setTextSize(radius * (word.length() > 2 ? 0.55f : 0.9f));
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs: ascent -30 and descent 8 put it 11 below the centre.
        canvas.drawText(word, w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view shifts its own
                // coordinate frame during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true on down is what lets the view receive the moves and the up that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance from the press point: for an 80 by 80 flag, over 80 dismisses, 20 or
                // less clicks and returns, and anything from 21 to 80 only returns.
                float distance = (float) Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                setTranslationX(0);
                setTranslationY(0);
                // A cancelled gesture only snaps back and reports nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                // Without a dismiss listener, a long drag falls through and is reported as a
                // return.
                if (distance > Math.max(getWidth(), getHeight()) && onDraggableFlagViewListener != null) {
                    onDraggableFlagViewListener.onFlagDismiss(this);
                    return true;
                }
                if (distance <= Math.max(getWidth(), getHeight()) / 4f) {
                    performClick();
                }
                if (onReturnListener != null) {
                    onReturnListener.onReturn(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
