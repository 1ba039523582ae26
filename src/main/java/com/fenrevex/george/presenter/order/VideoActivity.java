/*
 * Reads the video URL, an optional first-frame image and the cache flag from the intent, hands
 * them to the GSY player and starts playback as soon as the screen is created. Pause and resume of
 * the activity are passed on to the player, and onDestroy has GSYVideoManager release its videos.
 * The player field is set in onCreate, and the later callbacks rely on it.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.util.commen.MyStandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Plays one video URL; the first frame, when given, shows until playback starts.
 */
public class VideoActivity extends BaseHeaderActivity {

    private MyStandardGSYVideoPlayer video_player;

    public static Intent getIntentToMe(Context context, String url, String firstFramePath) {
        // Plays without keeping the downloaded video.
        return getIntentToMe(context, url, firstFramePath, false);
    }

    /**
     * cacheWithPlay keeps the downloaded video while it plays.
     */
    public static Intent getIntentToMe(Context context, String url, String firstFramePath, boolean cacheWithPlay) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("firstFramePath", firstFramePath);
        intent.putExtra("cacheWithPlay", cacheWithPlay);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setHeaderView("视频", true, false);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String firstFramePath = intent.getStringExtra("firstFramePath");
        video_player = (MyStandardGSYVideoPlayer) findViewById(R.id.video_player);
        // With no path, no thumbnail view is set and the player keeps its own.
        if (!TextUtils.isEmpty(firstFramePath)) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Center-cropped so a frame of another aspect ratio fills the thumbnail area.
            ImageLoader.loadUrl(this, thumb, firstFramePath);
            video_player.setThumbImageView(thumb);
        }
        // The last argument is the player's title, left empty since the header already shows 视频; a
        // missing cache extra reads as false.
        video_player.setUp(url, intent.getBooleanExtra("cacheWithPlay", false), "");
        // Playback starts at once, with no tap.
        video_player.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the players held by the static GSYVideoManager before the activity goes away.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
