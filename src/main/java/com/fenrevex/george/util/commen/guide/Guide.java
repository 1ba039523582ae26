/*
 * Holds one builder and at most one mask view at a time. show adds a full-window MaskView to the
 * activity's decor view, and dismiss removes and forgets it so show can run again. On each layout
 * pass MaskView places a clear rounded hole over the builder's target and draws everything else in
 * translucent black. Confirming, by the button or by a tap on the mask when cancelable, goes
 * through onConfirm.
 */
package com.fenrevex.george.util.commen.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dimmed layer over the whole activity with a clear rounded window around the target, the
 * listener's message next to it and a "我知道了" button that calls the listener.
 */
public class Guide {
    private final GuideBuilder builder;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        // A second show while one mask is displayed does nothing.
        if (maskView != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        decorView.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // The parent check covers a mask that is already detached; the field is cleared either
        // way.
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }

    public boolean isShowing() {
        return maskView != null;
    }

    private void onConfirm() {
        // With a listener only onDismiss runs, and the mask stays up until the listener calls
        // dismiss.
        if (builder.dismissListener != null) {
            builder.dismissListener.onDismiss();
        } else {
            dismiss();
        }
    }

    private class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final LinearLayout tipView;

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns the mask drawing on.
            setWillNotDraw(false);
            // Clickable, so taps on the dim area are consumed and do not reach the activity below.
            setClickable(true);
            paint.setColor(0xB3000000);
            float density = getResources().getDisplayMetrics().density;

            tipView = new LinearLayout(context);
            tipView.setOrientation(LinearLayout.VERTICAL);
            tipView.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (16 * density);
            tipView.setPadding(padding, padding, padding, padding);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            // The message is read once, when show builds the mask.
            textView.setText(builder.dismissListener != null ? builder.dismissListener.getText() : null);
            tipView.addView(textView);
            TextView button = new TextView(context);
            button.setText("我知道了");
            button.setTextColor(Color.WHITE);
            button.setPadding(padding, padding / 2, padding, padding / 2);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm();
                }
            });
            tipView.addView(button);
            addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // A tap on the dim area confirms only when cancelable; otherwise it is swallowed.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.cancelable) {
                        onConfirm();
                    }
                }
            });
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View target = builder.target;
            if (target != null) {
                int[] targetLocation = new int[2];
                int[] ownLocation = new int[2];
                target.getLocationInWindow(targetLocation);
                getLocationInWindow(ownLocation);
                // Target position relative to the mask plus the offset: a target at window (100,
                // 400) over a mask at (0, 0) with no offset gives x 100, y 400.
                float x = targetLocation[0] - ownLocation[0] + builder.offsetX;
                float y = targetLocation[1] - ownLocation[1] + builder.offsetY;
                // Padding grows the hole on every side: padding 10 around that 200x50 target gives
                // the hole (90, 390, 310, 460).
                hole.set(x - builder.paddingX, y - builder.paddingY, x + target.getWidth() + builder.paddingX,
                        y + target.getHeight() + builder.paddingY);
            }
            // The message goes below the window, or above it when the window is in the lower half.
            int tipHeight = tipView.getMeasuredHeight();
            // In a 1000 px tall mask that hole's centre, 425, is in the upper half, so the message
            // starts at 460; with no target the hole stays empty at the top and the message sits
            // at 0.
            int tipTop = hole.centerY() < (bottom - top) / 2f ? (int) hole.bottom : (int) hole.top - tipHeight;
            tipView.layout(0, tipTop, right - left, tipTop + tipHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            // The even-odd fill leaves unpainted the area covered by both the full rectangle and
            // the hole, which cuts out the window.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!hole.isEmpty()) {
                // The radius is capped at half the shorter side: radius 40 on a 70 px tall hole
                // gives 35.
                float radius = Math.min(builder.radius, Math.min(hole.width(), hole.height()) / 2);
                path.addRoundRect(hole, radius, radius, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
