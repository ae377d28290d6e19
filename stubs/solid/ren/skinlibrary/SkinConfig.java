// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// its settings. Only the default skin exists here, so the custom skin path is always the default
// one and the status bar colour is never changed by a skin.
package solid.ren.skinlibrary;

import android.content.Context;

public class SkinConfig {
    public static final String DEFAULT_SKIN = "skin_default";

    private static boolean canChangeFont = false;
    private static boolean debug = false;

    public static void setCanChangeFont(boolean canChangeFont) {
        SkinConfig.canChangeFont = canChangeFont;
    }

    public static boolean isCanChangeFont() {
        return canChangeFont;
    }

    public static void setDebug(boolean debug) {
        SkinConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isCanChangeStatusColor() {
        return false;
    }

    public static String getCustomSkinPath(Context context) {
        return DEFAULT_SKIN;
    }

    public static boolean isDefaultSkin(Context context) {
        return DEFAULT_SKIN.equals(getCustomSkinPath(context));
    }
}
