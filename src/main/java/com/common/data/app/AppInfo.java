/*
 * Holds one launcher entry: a display name, package and class, the (screen, position) slot it
 * occupies, and an optional launch intent and component. FavoritesProvider fills these fields from
 * favorites rows and writes them back, and OtherAppsActivity shows entries in its list. loadIcon2
 * looks up the entry's icon through the package manager held by EasyController, using
 * componentName first and packageName as a fallback.
 */
package com.common.data.app;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;

import java.net.URISyntaxException;

@TargetApi(15)
public class AppInfo {
    /**
     * A value of -1 means no drawable resource is set; OtherAppsActivity then loads the icon
     * through loadIcon2 instead of by resource id.
     */
    public int drawableId = -1;

    private String appName;
    private String packageName;
    private String className;

    /**
     * screen and position together form the key that FavoritesProvider uses to find and update
     * this entry's row in the favorites table.
     */
    private int position, screen;
    private ComponentName componentName;

    public AppInfo() {
    }

    public AppInfo(String appName) {
        this.appName = appName;
    }

    /**
     * @return the screen
     */
    public int getScreen() {
        return screen;
    }

    /**
     * @param screen the screen to set
     */
    public void setScreen(int screen) {
        this.screen = screen;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @param appName the appName to set
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }


    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the className
     */
    public String getClassName() {
        return className;
    }

    /**
     * @param className the className to set
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    /**
     * Resolves componentName to a default-matching activity and takes its icon, or the service
     * icon if only a service resolved. If neither gives an icon, it loads the application icon for
     * packageName. Any exception, for example a package that is not installed, is printed, and the
     * method returns null.
     */
    public Drawable loadIcon2() {
        try {
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Drawable icon = null;
            PackageManager pm = EasyController.getInstance().getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo != null) {
                ActivityInfo activityInfo = ((resolveInfo != null) ? resolveInfo.activityInfo : null);
                ServiceInfo serviceInfo = ((resolveInfo != null) ? resolveInfo.serviceInfo : null);

                if (activityInfo != null) {
                    icon = activityInfo.loadIcon(pm);
                } else if (serviceInfo != null) {
                    icon = serviceInfo.loadIcon(pm);
                }
            }

            if(icon != null) {
                return icon;
            }

            ApplicationInfo info = EasyController.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
            return info.loadIcon(EasyController.getInstance().getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private Intent intent;
    public Intent getIntent() {
        return intent;
    }

    /**
     * Intent.getIntent parses the URI string stored in the favorites intent column. A null string
     * or a parse failure keeps the current intent unchanged.
     */
    public void setIntentFromUri(String aIntent) {
        if (aIntent != null) {
            try {
                intent = Intent.getIntent(aIntent);                
            }
            catch (URISyntaxException e) {                
                e.printStackTrace();
            }
        }
    }

    public void setIntent(Intent aIntent) {    	        
        this.intent = aIntent;        
    }

    @Override
    public String toString() {
        // componentName and intent are not part of this text.
        return "AppInfo{" +
                "drawable_id=" + drawableId +
                ", mAppName='" + appName + '\'' +
                ", mPackageName='" + packageName + '\'' +
                ", mClassName='" + className + '\'' +
                ", position=" + position +
                ", screen=" + screen +
                '}';
    }
}
