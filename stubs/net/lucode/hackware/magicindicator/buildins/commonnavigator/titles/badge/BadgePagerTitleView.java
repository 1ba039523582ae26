// Stand-in for MagicIndicator's BadgePagerTitleView: wraps a title view and shows an optional
// badge view placed by the x/y rules relative to the title's text; with auto-cancel on, selecting
// the title removes the badge.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView inner) {
        if (innerPagerTitleView instanceof View) {
            removeView((View) innerPagerTitleView);
        }
        innerPagerTitleView = inner;
        if (inner instanceof View) {
            addView((View) inner, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badge) {
        if (badgeView != null) {
            removeView(badgeView);
        }
        badgeView = badge;
        if (badge != null) {
            addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    public void setXBadgeRule(BadgeRule rule) {
        // No check is made that the rule's anchor is a horizontal one, and setYBadgeRule does the
        // same for vertical ones, while MagicIndicator's version rejects a wrong anchor with
        // IllegalArgumentException.
        xBadgeRule = rule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The badge is placed only when the inner title is measurable, and only by its text edges,
        // while the library version can also place it by the inner view's own bounds.
        if (badgeView == null || !(innerPagerTitleView instanceof IMeasurablePagerTitleView)) {
            return;
        }
        IMeasurablePagerTitleView inner = (IMeasurablePagerTitleView) innerPagerTitleView;
        if (xBadgeRule != null) {
            badgeView.offsetLeftAndRight(edge(inner, xBadgeRule) - badgeView.getLeft());
        }
        if (yBadgeRule != null) {
            badgeView.offsetTopAndBottom(edge(inner, yBadgeRule) - badgeView.getTop());
        }
    }

    private static int edge(IMeasurablePagerTitleView inner, BadgeRule rule) {
        switch (rule.getAnchor()) {
            case CONTENT_LEFT:
                return inner.getContentLeft() + rule.getOffset();
            case CONTENT_TOP:
                return inner.getContentTop() + rule.getOffset();
            case CONTENT_RIGHT:
                return inner.getContentRight() + rule.getOffset();
            default:
                return inner.getContentBottom() + rule.getOffset();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public int getContentLeft() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentLeft() : getLeft();
    }

    @Override
    public int getContentTop() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) innerPagerTitleView).getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentRight() : getRight();
    }

    @Override
    public int getContentBottom() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) innerPagerTitleView).getContentBottom() : getBottom();
    }
}
