package com.fenrevex.george.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenrevex.george.R;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ImageLoader {

    public static e.c.a.o.f_2 defaultOptions = e.c.a.o.f_2.b(com.bumptech.glide.load.o.h_2.a)
            .b(R.drawable.ic_img_bg).a(false).a(R.drawable.ic_img_bg);

    public static e.c.a.o.f_2 circleOptions = e.c.a.o.f_2.b(com.bumptech.glide.load.o.h_2.b)
            .b(R.drawable.ic_img_bg).a(true).a(R.drawable.ic_img_bg);

    /**
     * Built when the class first loads, so APP.getContext() must already work before ImageLoader
     * is touched; the screen height is used for both dimensions.
     */
    private static e.c.a.o.f_2 thumbnailOptions = e.c.a.o.f_2.I().a(defaultOptions)
            .a(DeviceInfo.getScreenSize().y, DeviceInfo.getScreenSize().y);

    /**
     * Unlike loadFileRounded and loadUrlRounded, this starts from circleOptions rather than
     * defaultOptions, with the same two-element array.
     */
    public static void loadResourceRounded(Context context, ImageView imageView, int resId) {
        e.c.a.i<Drawable> requestBuilder = e.c.a.c_2.e(context).a(Integer.valueOf(resId));
        requestBuilder.a(circleOptions.a(new com.bumptech.glide.load.m[]{new com.bumptech.glide.load.q.c.h_2(),
                new com.bumptech.glide.load.q.c.q(8)}));
        requestBuilder.a(imageView);
    }

    public static void loadUrl(Context context, ImageView imageView, String url) {
        e.c.a.j requestManager = e.c.a.c_2.e(context);
        requestManager.a(thumbnailOptions);
        requestManager.a(url).a(imageView);
    }

    public static void loadFile(Context context, ImageView imageView, File file) {
        e.c.a.j requestManager = e.c.a.c_2.e(context);
        requestManager.a(thumbnailOptions);
        requestManager.a(file).a(imageView);
    }

    public static void loadFileRounded(Context context, ImageView imageView, File file) {
        e.c.a.i<Drawable> requestBuilder = e.c.a.c_2.e(context).a(file);
        requestBuilder.a(defaultOptions.a(new com.bumptech.glide.load.m[]{new com.bumptech.glide.load.q.c.h_2(),
                new com.bumptech.glide.load.q.c.q(8)}));
        requestBuilder.a(imageView);
    }


    public static void loadUrlRounded(Context context, ImageView imageView, String url) {
        e.c.a.i<Drawable> requestBuilder = e.c.a.c_2.e(context).a(url);
        requestBuilder.a(defaultOptions.a(new com.bumptech.glide.load.m[]{new com.bumptech.glide.load.q.c.h_2(),
                new com.bumptech.glide.load.q.c.q(8)}));
        requestBuilder.a(imageView);
    }

    /**
     * Blocks the calling thread until Future.get returns; an interrupt or a failed load gives
     * null.
     */
    public static File downloadFile(Context context, String url) {
        e.c.a.j requestManager = e.c.a.c_2.e(context);
        requestManager.a(defaultOptions);

        e.c.a.i<File> requestBuilder = requestManager.h();
        requestBuilder.a(url);
        Future<File> future = requestBuilder.b();
        try {
            File file = future.get();
            return file;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

}
