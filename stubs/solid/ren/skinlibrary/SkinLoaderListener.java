// Stand-in for the skin library solid.ren.skinlibrary (not published where this build reaches):
// progress of a skin download.
package solid.ren.skinlibrary;

public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    void onProgress(int progress);
}
