package com.netease.nim.uikit.business.session.module;

import android.content.Context;

/**
 * Image link with its suffix and title, plus a Context.
 */
public class ImageUrlModel{
    //context
    public Context context;
    //Suffix part of the picture url
    public String extension;
    //url
    public String url;
    //Title
    public String title;
}
