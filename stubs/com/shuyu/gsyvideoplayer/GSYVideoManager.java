// Stand-in for GSYVideoPlayer's GSYVideoManager: knows the player that last started and stops it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    public static StandardGSYVideoPlayer current;

    public static void releaseAllVideos() {
        if (current != null) {
            current.onVideoPause();
            current = null;
        }
    }
}
