// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// an activity that registers views created in code for re-skinning.
package solid.ren.skinlibrary;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import solid.ren.skinlibrary.attr.base.DynamicAttr;

public interface IDynamicNewView {
    void dynamicAddView(View view, List<DynamicAttr> pDAttrs);

    void dynamicAddView(View view, String attrName, int attrValueResId);

    void dynamicAddFontView(TextView textView);
}
