/*
 * Adapts Glide to the gallery library's image-loader interface so that picker thumbnails are
 * loaded from local file paths with the app's default caching and placeholder options. Its option
 * field copies ImageLoader.defaultOptions, so creating it also triggers ImageLoader's static
 * setup.
 */
package com.fenrevex.george.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GalleryImageLoader implements cn.finalteam.galleryfinal.ImageLoader {
    private RequestOptions requestOptions = new RequestOptions().apply(ImageLoader.defaultOptions);

    @Override
    public void displayImage(Activity activity, final String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // path is treated as a local file path, never a URL.
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(new File(path));

        // Each request is resized to the width and height the gallery asks for.
        requestBuilder.apply(requestOptions.override(width, height));
        requestBuilder.into(imageView);

    }

    /**
     * Left empty, so calls from the gallery library do nothing.
     */
    @Override
    public void clearMemoryCache() {

    }

}
