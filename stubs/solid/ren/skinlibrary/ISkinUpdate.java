// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// an observer told when the skin changes.
package solid.ren.skinlibrary;

public interface ISkinUpdate {
    void onThemeUpdate();
}
