// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// one skinnable attribute of a view created in code.
package solid.ren.skinlibrary.attr.base;

public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
