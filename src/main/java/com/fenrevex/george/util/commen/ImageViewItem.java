package com.fenrevex.george.util.commen;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrevex.george.util.ImageLoader;

/**
 * One full-screen page of ImageViewPagerActivity: the image fitted inside the page.
 */
public class ImageViewItem extends FrameLayout {
    private final ImageView imageView;

    public ImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A remote URL or a "file://" path.
     */
    public void setImageUrl(String url) {
        ImageLoader.loadUrl(getContext(), imageView, url);
    }
}
