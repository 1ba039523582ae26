/*
 * Builds a ViewPager whose swiping can be switched off. When the flag is on, both touch handlers
 * return false, so the pager neither takes nor handles gestures and they pass to its parent. Page
 * changes through setCurrentItem still work either way.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * 是否禁止滑动
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)//true表示不可以滑动
        {
            // Not intercepting lets child views still receive their touches.
            return false;
        } else {//否则，调用超类的方法，并返回值。
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)//true表示不可以滑动
        {
            // Returning false reports the event as unhandled, so it passes back to the parent.
            return false;
        } else {//否则，调用超类的方法，并返回值。
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 设置是否禁止滑动
     */
    public void setNoScroll(boolean noScroll) {
        // Read on each touch event, so a change takes effect on the next gesture.
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * @param item
     * @param smoothScroll true表示采取动画  false表示不采取动画
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Moves pages in code even while swiping is disabled.
        super.setCurrentItem(item, smoothScroll);
    }
}
