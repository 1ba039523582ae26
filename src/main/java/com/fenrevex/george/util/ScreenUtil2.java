package com.fenrevex.george.util;

import android.content.Context;
import android.view.View;

/**
 * Screen positions for views placed in window coordinates.
 */
public class ScreenUtil2 {

    /**
     * Height of the status bar above the window's content, in pixels.
     */
    public static int getTopOffset(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The view's top on the screen, in pixels.
     */
    public static int getLocationY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
