/*
 * Holds its labels as TextView children: setLabels and setEquities rebuild them, onMeasure walks
 * them to count rows and size the view, and onLayout repeats the same wrapping to place them. Both
 * passes start a new row when a label after the first on a row would pass the available width. In
 * single-line mode the measured height shrinks to the first row, onLayout hides later rows, and
 * the listener is told, posted to the UI queue, only when the cut state changes.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.EquityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Equity labels laid out left to right, wrapping into rows. Spacings and paddings are in dp.
 * <p>
 * Selectable equities toggle on tap; required ones are always selected. With the single-line
 * listener on, only the first row shows and the listener hears whether rows were cut off.
 */
public class FlowLabelLayout extends ViewGroup {
    /**
     * Display density kept for dp, which rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5, so 5
     * px.
     */
    private final float density;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int textPaddingH;
    private int textPaddingV;
    /**
     * Only the models given to setEquities(list, boolean); the read-only setLabels leaves it
     * empty, so getSelectEquities then returns an empty list.
     */
    private final List<EquityModel> equities = new ArrayList<>();

    private boolean singleLineMode;
    private OnSingleLineListener onSingleLineListener;
    /**
     * Last cut state told to the listener; null means nothing was told yet, so the first measure
     * after a listener is set reports.
     */
    private Boolean reportedSingleLine;

    public interface OnSingleLineListener {
        /**
         * isSingle true: the labels need more than one row, and only the first is shown.
         */
        void singleLine(boolean isSingle);
    }

    public FlowLabelLayout(Context context) {
        this(context, null);
    }

    public FlowLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
        textPaddingH = dp(6);
        textPaddingV = dp(2);
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    /**
     * Taken in dp and converted; takes effect on the next layout pass.
     */
    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = dp(spacing);
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = dp(spacing);
        requestLayout();
    }

    /**
     * Applied to the labels already there at once, and to later ones through addLabel.
     */
    public void setTextPaddingH(int padding) {
        textPaddingH = dp(padding);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
        }
    }

    public void setTextPaddingV(int padding) {
        textPaddingV = dp(padding);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
        }
    }

    /**
     * Clearing reportedSingleLine makes the next measure tell the new listener even if the cut
     * state is unchanged.
     */
    public void setOnSingleLineListener(boolean singleLine, OnSingleLineListener listener) {
        singleLineMode = singleLine;
        onSingleLineListener = listener;
        reportedSingleLine = null;
        requestLayout();
    }

    public void setLabels(List<EquityModel> equities, boolean selectable) {
        setEquities(equities, selectable);
    }

    /**
     * Read-only labels: the product (skuTypeName), its equities, then the custom option
     * (otherContent); empty texts are left out.
     */
    public void setLabels(List<EquityModel> equities, String skuTypeName, String otherContent) {
        this.equities.clear();
        // Clearing the models empties what getSelectEquities returns.
        removeAllViews();
        if (!TextUtils.isEmpty(skuTypeName)) {
            addLabel(skuTypeName, null, false);
        }
        if (equities != null) {
            for (EquityModel equity : equities) {
                addLabel(equity.equityName, null, false);
            }
        }
        if (!TextUtils.isEmpty(otherContent)) {
            addLabel(otherContent, null, false);
        }
    }

    public void setEquities(List<EquityModel> equities, String skuTypeName, String otherContent) {
        setLabels(equities, skuTypeName, otherContent);
    }

    public void setEquities(List<EquityModel> equities, boolean selectable) {
        this.equities.clear();
        removeAllViews();
        if (equities == null) {
            return;
        }
        for (EquityModel equity : equities) {
            // Required equities are forced selected in the model itself and get no click listener,
            // so they can't be turned off here.
            if (equity.isRequired()) {
                equity.setSelect(true);
            }
            this.equities.add(equity);
            // Example: with selectable true a non-required equity becomes tappable; with
            // selectable false no label is tappable, but each still shows its selection state.
            addLabel(equity.equityName, equity, selectable && !equity.isRequired());
        }
    }

    /**
     * The selected ones among the equities given to setEquities, in order.
     */
    public List<EquityModel> getSelectEquities() {
        List<EquityModel> selected = new ArrayList<>();
        for (EquityModel equity : equities) {
            if (equity.isSelect()) {
                selected.add(equity);
            }
        }
        return selected;
    }

    private void addLabel(String text, final EquityModel equity, boolean selectable) {
        final TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(getResources().getColor(R.color.text_grey_dark));
        label.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
        // Read-only labels have no model and show as unselected.
        showSelected(label, equity != null && equity.isSelect());
        if (selectable) {
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model's own flag, so getSelectEquities sees the change with no
                    // further call.
                    equity.setSelect(!equity.isSelect());
                    showSelected(label, equity.isSelect());
                }
            });
        }
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static void showSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setBackgroundResource(selected ? R.drawable.widgets_label_selected_bg : R.drawable.widgets_label_bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the measure pass never wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0, rows = 0;
        int firstRowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Example: maxWidth 300, spacing 22, a row 250 wide and a label 40 wide: 250 + 22 + 40
            // = 312 > 300, so the row closes and the label opens a new one. The first label of a
            // row never wraps, even when wider than maxWidth.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                if (rows == 0) {
                    firstRowHeight = lineHeight;
                }
                // Each closed row adds its tallest label plus the vertical spacing; the last row,
                // closed after the loop, adds no spacing.
                height += lineHeight + verticalSpacing;
                rows++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // The width is that of the widest row, not the width offered.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        if (getChildCount() > 0) {
            if (rows == 0) {
                firstRowHeight = lineHeight;
            }
            height += lineHeight;
            rows++;
        }
        // Only single-line mode with two or more rows cuts; then the height is only the first
        // row's.
        boolean cut = singleLineMode && rows > 1;
        if (cut) {
            height = firstRowHeight;
        }
        // The listener hears only a change or the first result, not every measure pass, and the
        // post runs the callback after this pass instead of inside it.
        if (onSingleLineListener != null && (reportedSingleLine == null || reportedSingleLine != cut)) {
            reportedSingleLine = cut;
            final boolean isSingle = cut;
            post(new Runnable() {
                @Override
                public void run() {
                    onSingleLineListener.singleLine(isSingle);
                }
            });
        }
        // resolveSize honours the parent's limit: AT_MOST 300 with 200 of content gives 200,
        // EXACTLY 300 gives 300.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps by the same rule as onMeasure, against the width the view actually got.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + horizontalSpacing + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                row++;
            }
            if (x > getPaddingLeft()) {
                x += horizontalSpacing;
            }
            // Labels of later rows are still placed but made INVISIBLE, so they are neither drawn
            // nor touchable; outside single-line mode every label is set visible again.
            boolean hidden = singleLineMode && row > 0;
            child.setVisibility(hidden ? INVISIBLE : VISIBLE);
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
