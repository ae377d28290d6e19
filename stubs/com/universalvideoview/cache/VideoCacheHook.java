// Stand-in for UniversalVideoView's video-cache hook (com.linsea:universalvideoview is not served
// here): the application implements it to name cached video files and to give their folder.
package com.universalvideoview.cache;

import java.io.File;

public interface VideoCacheHook {
    /** File name under which the video at this url is cached. */
    String cacheFileName(String url);

    /** Folder that holds the cached videos. */
    File cacheDirectory();
}
