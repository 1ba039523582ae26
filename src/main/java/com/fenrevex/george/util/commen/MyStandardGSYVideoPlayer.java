/*
 * Subclass of StandardGSYVideoPlayer that swaps in a custom layout and exposes the inherited
 * bottom container.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenrevex.george.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
    public MyStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
       // The base player builds its views from this id.
       return R.layout.video_layout_custom;
    }

    public View getBottomView(){
        // Exposes the inherited mBottomContainer field so callers outside the player can reach it.
        return mBottomContainer;
    }
}
