// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe): a FrameLayout whose last
// child is the surface and whose first child is the bottom view laid behind the surface's right
// edge; dragging the surface left reveals the bottom view (unless right swipe is disabled), and a
// release snaps it open or shut. Built on androidx's ViewDragHelper.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private boolean rightSwipeEnabled = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return rightSwipeEnabled && child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(-revealWidth(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return revealWidth();
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -child.getLeft() > revealWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? getPaddingLeft() - revealWidth() : getPaddingLeft(), child.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface != null) {
            // Shuts at once, unlike AndroidSwipeLayout's close(), which slides the surface back
            // with an animation and notifies its swipe listeners.
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
        }
    }

    private int revealWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        int surfaceLeft = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int r = right - left - getPaddingRight();
            // The bottom view stays fixed behind the surface, as in AndroidSwipeLayout's LayDown
            // mode; its default PullOut mode moves the bottom view along with the surface.
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        }
        if (surface != null && surfaceLeft < getPaddingLeft()) {
            surface.offsetLeftAndRight(Math.max(surfaceLeft, getPaddingLeft() - revealWidth()) - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
