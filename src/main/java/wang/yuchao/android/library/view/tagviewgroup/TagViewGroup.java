/*
 * Turns a list of tags into checkable child views and lays them out in rows that wrap. update
 * builds each view through getTagItemView and attaches a check listener. In radio mode that
 * listener unchecks every other child before calling the outside listener with the tag's index and
 * value. onMeasure and onLayout apply the same row-breaking rule to the visible children, each
 * counted with its margins, so the measured size matches where the children are placed.
 */
package wang.yuchao.android.library.view.tagviewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

/**
 * Lays out one checkable view per tag, left to right, wrapping to new rows (or all in one row
 * when singleLine). In radio mode checking a tag unchecks the others first, so the listener hears
 * the unchecks before the check.
 */
public abstract class TagViewGroup<V extends CompoundButton, T> extends ViewGroup {
    private boolean isRadio;
    private boolean singleLine;
    /**
     * Spacing around every tag on each side; each side falls back to tagMargin, and then to 0.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    private OnTagCheckedChangeListener onTagCheckedChangeListener;

    public TagViewGroup(Context context) {
        this(context, null);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.fenrevex.george.R.styleable.TagViewGroup);
        isRadio = a.getBoolean(com.fenrevex.george.R.styleable.TagViewGroup_isRadio, false);
        singleLine = a.getBoolean(com.fenrevex.george.R.styleable.TagViewGroup_singleLine, false);
        int margin = a.getDimensionPixelSize(com.fenrevex.george.R.styleable.TagViewGroup_tagMargin, 0);
        marginLeft = a.getDimensionPixelSize(com.fenrevex.george.R.styleable.TagViewGroup_tagMarginLeft, margin);
        marginTop = a.getDimensionPixelSize(com.fenrevex.george.R.styleable.TagViewGroup_tagMarginTop, margin);
        marginRight = a.getDimensionPixelSize(com.fenrevex.george.R.styleable.TagViewGroup_tagMarginRight, margin);
        marginBottom = a.getDimensionPixelSize(com.fenrevex.george.R.styleable.TagViewGroup_tagMarginBottom, margin);
        a.recycle();
    }

    /**
     * Builds the view of the tag at index.
     */
    public abstract V getTagItemView(int index, T tag);

    /**
     * Affects only later check changes; tags that are already checked stay checked.
     */
    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public void setOnTagCheckedChangeListener(OnTagCheckedChangeListener listener) {
        onTagCheckedChangeListener = listener;
    }

    /**
     * Replaces all tag views with one per element of tags.
     */
    public void update(List<T> tags) {
        // Each call discards the old views and their listeners; a null list leaves the group
        // empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // The index and tag are captured per view, so the listener reports the values this
            // view was built from.
            final int index = i;
            final T tag = tags.get(i);
            final V view = getTagItemView(i, tag);
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the others fires their own listeners first, so the outside
                    // listener hears each uncheck before this check. Those calls pass isChecked
                    // false, so they do not loop back into this branch.
                    if (isRadio && isChecked) {
                        for (int j = 0; j < getChildCount(); j++) {
                            View child = getChildAt(j);
                            if (child != buttonView && child instanceof CompoundButton) {
                                ((CompoundButton) child).setChecked(false);
                            }
                        }
                    }
                    if (onTagCheckedChangeListener != null) {
                        onTagCheckedChangeListener.onTagCheckedChanged(buttonView, isChecked, index, tag);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width never wraps, because the limit becomes Integer.MAX_VALUE.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured with the group's own specs; the tag margins are added on top
            // and are not passed to the child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + marginLeft + marginRight;
            int h = child.getMeasuredHeight() + marginTop + marginBottom;
            // A new row starts when this tag would overflow, but never for the first tag of a row,
            // so a tag wider than maxWidth gets a row of its own. Example: with maxWidth 300 and
            // tags 120 wide including margins, two tags fit (240) and the third opens a new row.
            if (!singleLine && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added after the loop, so an empty group measures to just its
        // padding.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit comes from the final bounds minus the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth() + marginLeft + marginRight;
            int h = child.getMeasuredHeight() + marginTop + marginBottom;
            // Uses the same break rule as onMeasure, except that x starts at the left padding
            // instead of 0.
            if (!singleLine && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Each child is placed inside its margin box at its measured size, and x then moves
            // past the whole box.
            child.layout(x + marginLeft, y + marginTop, x + marginLeft + child.getMeasuredWidth(),
                    y + marginTop + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
