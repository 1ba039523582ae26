package com.fenrevex.george.im;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 入场出场动画效果
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        // Alpha falls off linearly with distance from the centre. For example, -0.25 gives 0.75
        // and 0.5 gives 0.5. Pages a full width or more away are invisible.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1 + position);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
