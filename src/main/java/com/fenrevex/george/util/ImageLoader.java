/*
 * Central Glide wrapper that loads URLs, files and drawable resources into ImageViews, optionally
 * centre-cropped with rounded corners, and downloads files synchronously. The shared option sets
 * are static. thumbnailOptions reads the screen size while the class initialises, so APP's context
 * must be ready before any member of this class is first touched, including from
 * GalleryImageLoader. The url and file loaders set a default on the RequestManager returned for
 * the context before loading.
 */
package com.fenrevex.george.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenrevex.george.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ImageLoader {

    /**
     * Caches both source and transformed images on disk and allows the memory cache. The same
     * placeholder drawable is shown while loading and on error.
     */
    public static RequestOptions defaultOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_img_bg).skipMemoryCache(false).error(R.drawable.ic_img_bg);

    /**
     * Bypasses both disk and memory caches, so every load of these options decodes again.
     */
    public static RequestOptions circleOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_img_bg).skipMemoryCache(true).error(R.drawable.ic_img_bg);

    /**
     * Limits decoded size to a square whose sides equal the screen height, which fits any
     * orientation.
     */
    private static RequestOptions thumbnailOptions = new RequestOptions().apply(defaultOptions)
            .override(DeviceInfo.getScreenSize().y, DeviceInfo.getScreenSize().y);

    public static void loadResourceRounded(Context context, ImageView imageView, int resId) {
        // Integer.valueOf makes Glide treat the int as a drawable resource ID, not as a model
        // object.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(Integer.valueOf(resId));
        requestBuilder.apply(circleOptions.transform(new Transformation[]{new CenterCrop(),
                new RoundedCorners(8)}));
        requestBuilder.into(imageView);
    }

    public static void loadUrl(Context context, ImageView imageView, String url) {
        RequestManager requestManager = Glide.with(context);
        // Sets the default options on the manager before loading, so this load uses the thumbnail
        // size cap.
        requestManager.setDefaultRequestOptions(thumbnailOptions);
        requestManager.load(url).into(imageView);
    }

    public static void loadFile(Context context, ImageView imageView, File file) {
        RequestManager requestManager = Glide.with(context);
        requestManager.setDefaultRequestOptions(thumbnailOptions);
        requestManager.load(file).into(imageView);
    }

    public static void loadFileRounded(Context context, ImageView imageView, File file) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(file);
        // A new RequestOptions copy is rounded here, so the transform never lands on
        // defaultOptions itself.
        requestBuilder.apply(new RequestOptions().apply(defaultOptions).transform(new Transformation[]{new CenterCrop(),
                new RoundedCorners(8)}));
        requestBuilder.into(imageView);
    }


    public static void loadUrlRounded(Context context, ImageView imageView, String url) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        requestBuilder.apply(new RequestOptions().apply(defaultOptions).transform(new Transformation[]{new CenterCrop(),
                new RoundedCorners(8)}));
        requestBuilder.into(imageView);
    }

    /**
     * Blocks the calling thread until the download finishes. It returns the cached File, or null
     * if the wait is interrupted or the download fails.
     */
    public static File downloadFile(Context context, String url) {
        RequestManager requestManager = Glide.with(context);
        requestManager.setDefaultRequestOptions(defaultOptions);

        // downloadOnly fetches into the disk cache without decoding to an image.
        RequestBuilder<File> requestBuilder = requestManager.downloadOnly();
        requestBuilder.load(url);
        Future<File> future = requestBuilder.submit();
        try {
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

}
