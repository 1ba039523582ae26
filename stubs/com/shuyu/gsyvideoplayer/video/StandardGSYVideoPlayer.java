// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a view that inflates getLayoutId() (a
// subclass gives its own layout) and keeps the bottom control bar (the view with id
// "layout_bottom", as in the library's layouts) in mBottomContainer. It plays nothing.
package com.shuyu.gsyvideoplayer.video;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected ViewGroup mBottomContainer;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected boolean mPlaying;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 0 means the stand-in's plain layout: a black screen with an empty bottom bar. */
    public int getLayoutId() {
        return 0;
    }

    private void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
            int bottomId = getResources().getIdentifier("layout_bottom", "id", context.getPackageName());
            mBottomContainer = bottomId == 0 ? null : (ViewGroup) findViewById(bottomId);
        } else {
            setBackgroundColor(Color.BLACK);
            LinearLayout bottom = new LinearLayout(context);
            addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mBottomContainer = bottom;
        }
    }

    /** Keeps the URL to play; the stand-in decodes nothing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setThumbImageView(View view) {
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startPlayLogic() {
        mPlaying = mUrl != null;
        GSYVideoManager.current = this;
    }

    public void onVideoPause() {
        mPlaying = false;
    }

    public void onVideoResume() {
        mPlaying = mUrl != null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
