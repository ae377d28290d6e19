/*
 * Background thread that rebuilds the cover effect shared through WallpaperHelper.coverEffect when
 * wallpaperSetFlag is set, and otherwise only stops it. Any existing effect is first marked
 * released and inactive and its animator cancelled. A new CoverEffect is then built from the
 * enclosing task's HomeView and the GL handle given at construction, set to COVER mode and filled
 * from a source chosen by WallpaperHelper.pageCount. Pages 0 to 2 use presets keyed by ids, page 3
 * reads the file whose path is currentPackageName, and any other page value leaves the new effect
 * without content.
 */
package com.smart.my3dlauncher6.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.navbar.BitmapUtil;
import com.common.util.FileHelper;
import com.smart.my3dlauncher6.effect.cover.CoverEffect;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.microedition.khronos.opengles.GL10;

class HomeView$ImageLoadTask$1 extends Thread {
    final /*synthetic*/ HomeView.ImageLoadTask this$1;
    final /*synthetic*/ GL10 val$gl;

    HomeView$ImageLoadTask$1(HomeView.ImageLoadTask task, GL10 gl) {
        super();
        this.this$1 = task;
        this.val$gl = gl;
    }

    @Override
    public void run() {
        try {
            // The task's coverData is cleared on every run, whatever the flag.
            this.this$1.coverData = null;
            if (WallpaperHelper.wallpaperSetFlag) {
                // ids and pic are parallel arrays indexed by pageCount 0 to 2.
                String[] ids = new String[]{"bear", "boy", "huba"};
                String[] pic = new String[]{"http://f.hiphotos.baidu.com/image/pic/item/1e30e924b899a901d1a214d21b950a7b0308f5bb.jpg", "http://b.hiphotos.baidu.com/image/pic/item/738b4710b912c8fce2976129fa039245d78821e9.jpg", "http://g.hiphotos.baidu.com/image/pic/item/203fb80e7bec54e7c88253fabf389b504ec26aec.jpg"};
                if (WallpaperHelper.coverEffect != null) {
                    // The old effect is stopped before the shared field is replaced, so its
                    // animator no longer drives it.
                    WallpaperHelper.coverEffect.released = true;
                    WallpaperHelper.coverEffect.active = false;
                    if (WallpaperHelper.coverEffect != null && WallpaperHelper.coverEffect.animator != null) {
                        WallpaperHelper.coverEffect.animator.cancel();
                    }
                }
                // this$1.this$0 is the HomeView that owns the loading task.
                WallpaperHelper.coverEffect = new CoverEffect(this.this$1.this$0, this.val$gl);
                WallpaperHelper.coverEffect.setMode(CoverEffect.Mode.COVER);
                // preset covers: use the stored gif if present, otherwise fetch the image
                if (WallpaperHelper.pageCount == 0 || WallpaperHelper.pageCount == 1 || WallpaperHelper.pageCount == 2) {
                	// For a preset with a stored gif, it is streamed from FileHelper's path for
                	// that id; a failure is only printed and leaves the effect empty.
                	if (FileHelper.hasFile(ids[WallpaperHelper.pageCount], "gif")) {
                        try {
                            WallpaperHelper.coverEffect.loadGif(new FileInputStream(new File(FileHelper.getFilePath(ids[WallpaperHelper.pageCount]))));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                	} else {
                        // Without a stored file, the bytes returned by access$1300 for this page's
                        // pic entry and id are handed to loadImage.
                        byte[] json = HomeView.ImageLoadTask.access$1300(this.this$1, pic[WallpaperHelper.pageCount], ids[WallpaperHelper.pageCount]);
                        if (WallpaperHelper.coverEffect != null) {
                            WallpaperHelper.coverEffect.loadImage(json);
                        }
                	}
                }
                // user-chosen cover file
                if (WallpaperHelper.pageCount == 3 && WallpaperHelper.currentPackageName != null) {
                    try {
                        // A path containing "gif" anywhere is loaded as an animation: frameData is
                        // cleared, the flags mark it animated, and the method returns early.
                        if (WallpaperHelper.currentPackageName.contains("gif")) {
                            WallpaperHelper.coverEffect.loadGif(new FileInputStream(new File(WallpaperHelper.currentPackageName)));
                            WallpaperHelper.coverEffect.frameData = null;
                            WallpaperHelper.coverEffect.isGif = true;
                            WallpaperHelper.coverEffect.isStatic = false;
                            return;
                        }
                        // Otherwise the file is decoded as a still image, scaled through
                        // BitmapUtil.scaleBitmap with 200, and the decoded original is recycled.
                        // An undecodable file leaves coverBitmap null, and the still flags are set
                        // either way.
                        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(WallpaperHelper.currentPackageName));
                        if (b != null) {
                            WallpaperHelper.coverEffect.coverBitmap = BitmapUtil.scaleBitmap(b, 200);
                        } else {
                            WallpaperHelper.coverEffect.coverBitmap = null;
                        }
                        BitmapUtil.recycleBitmap(b);
                        WallpaperHelper.coverEffect.isGif = false;
                        WallpaperHelper.coverEffect.isStatic = true;
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                }
                return;
            } else if (WallpaperHelper.coverEffect != null) {
                WallpaperHelper.coverEffect.released = true;
                WallpaperHelper.coverEffect.active = false;
                if (WallpaperHelper.coverEffect.animator != null) {
                    WallpaperHelper.coverEffect.animator.cancel();
                    return;
                }
                return;
            } else {
                return;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
