/*
 * Collects guide settings in package-private fields that Guide reads directly. build passes this
 * same builder, not a copy, so later setter calls can still change a built guide. All lengths are
 * int pixels and default to 0.
 */
package com.fenrevex.george.util.commen.guide;

import android.view.View;

import com.fenrevex.george.util.commen.guide.listener.GuideDismissListener;

/**
 * Describes a guide: the view to highlight, the highlight's corner radius, offset and padding (px),
 * whether a tap anywhere closes it, and the listener holding its message.
 */
public class GuideBuilder {
    View target;
    int radius;
    int offsetX;
    int offsetY;
    int paddingX;
    int paddingY;
    /**
     * Cancelable by default, so a tap anywhere on the mask confirms.
     */
    boolean cancelable = true;
    GuideDismissListener dismissListener;

    public GuideBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public GuideBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public GuideBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public GuideBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public GuideBuilder setPaddingX(int paddingX) {
        this.paddingX = paddingX;
        return this;
    }

    public GuideBuilder setPaddingY(int paddingY) {
        this.paddingY = paddingY;
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder setDismissListener(GuideDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public Guide build() {
        return new Guide(this);
    }
}
