// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// the skin manager with the default skin only. Resources come from the app itself; a skin
// download fails; restoring the default skin tells the attached observers.
package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinLoaderListener;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> observers = new ArrayList<ISkinUpdate>();
    private Context context;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public void notifySkinUpdate() {
        for (ISkinUpdate observer : new ArrayList<ISkinUpdate>(observers)) {
            observer.onThemeUpdate();
        }
    }

    public void restoreDefaultTheme() {
        notifySkinUpdate();
    }

    public void loadSkinFromUrl(String skinUrl, SkinLoaderListener callback) {
        if (callback != null) {
            callback.onFailed("Only the default skin is available");
        }
    }

    /** -1: the default skin defines no dark primary colour. */
    public int getColorPrimaryDark() {
        return -1;
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public Bitmap getBigBitmap(int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
