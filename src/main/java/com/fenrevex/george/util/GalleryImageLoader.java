package com.fenrevex.george.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;

public class GalleryImageLoader implements cn.finalteam.galleryfinal.ImageLoader {
    /**
     * Reading ImageLoader.defaultOptions initialises ImageLoader, whose static fields query the
     * screen size through APP.getContext().
     */
    private e.c.a.o.f_2 requestOptions = e.c.a.o.f_2.H().a(ImageLoader.defaultOptions);

    @Override
    public void displayImage(Activity activity, final String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // path is a local file path; width and height are supplied by the gallery on each call.
        e.c.a.i<Drawable> requestBuilder = e.c.a.c_2.a(activity).a(new File(path));

        requestBuilder.a(requestOptions.a(width, height));
        requestBuilder.a(imageView);

    }

    @Override
    public void clearMemoryCache() {

    }

}
