// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// the Application base that starts the skin manager.
package solid.ren.skinlibrary.base;

import android.app.Application;

import solid.ren.skinlibrary.loader.SkinManager;

public class SkinBaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SkinManager.getInstance().init(this);
    }
}
