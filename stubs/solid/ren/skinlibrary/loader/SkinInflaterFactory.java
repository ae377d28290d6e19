// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// the layout-inflater factory. With the default skin only there is nothing to re-skin, so it hands
// view creation to the activity's AppCompat delegate (whose own factory it replaces) and keeps no
// views.
package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import solid.ren.skinlibrary.attr.base.DynamicAttr;

public class SkinInflaterFactory implements LayoutInflaterFactory, LayoutInflater.Factory2 {
    private AppCompatActivity appCompatActivity;

    public void setAppCompatActivity(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (appCompatActivity == null) {
            return null;
        }
        return appCompatActivity.getDelegate().createView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    public void applySkin() {
    }

    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> pDAttrs) {
    }

    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
    }

    public void dynamicAddFontEnableView(TextView textView) {
    }

    public void removeSkinView(View view) {
    }

    public void clean() {
    }
}
