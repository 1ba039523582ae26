/*
 * Builds a two-text row: left label, right value, optional right image and an arrow. The static
 * factories chain down to createWithImageAndArrow, each filling one more default: create passes
 * image -1, and createWithImage passes arrow false. Factory-built views go through the
 * one-argument constructor, so the XML defaults are applied first and the factory setters then
 * override them. Only the right image collapses when hidden. The arrow is only made invisible, so
 * it keeps its space.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;

public class MenuItemView2 extends LinearLayout {
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView arrowView;
    private ImageView rightImageView;

    public MenuItemView2(Context context) {
        this(context, null);
    }

    public MenuItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context, attrs);
    }

    public static MenuItemView2 create(Context context, String leftText, String rightText) {
        // -1 means no image, so the row shows just the two texts without an arrow.
        return createWithImage(context, leftText, rightText, -1);
    }

    /**
     * Same as createWithImageAndArrow except that the right text is drawn struck through.
     */
    public static MenuItemView2 createWithLine(Context context, String leftText, String rightText, int resId, boolean ShowArrow, boolean isLine) {
        MenuItemView2 menuItemView2 = new MenuItemView2(context);
        menuItemView2.setLeftText(leftText);
        // The strike-through flag stays on the paint, so later setRightText calls on this row keep
        // the line.
        menuItemView2.setRightTextWithLine(rightText);
        menuItemView2.setRightImageResource(resId);
        menuItemView2.setShowArrow(ShowArrow);
        return menuItemView2;
    }

    public static MenuItemView2 createWithArrow(Context context, String leftText, String rightText, boolean isShowArrow) {
        // Passes -1 so no right image is shown.
        return createWithImageAndArrow(context, leftText, rightText, -1, isShowArrow);
    }

    public static MenuItemView2 createWithImage(Context context, String leftText, String rightText, int resId) {
        return createWithImageAndArrow(context, leftText, rightText, resId, false);
    }

    public static MenuItemView2 createWithImageAndArrow(Context context, String leftText, String rightText, int resId,
                                                        boolean showArrow) {
        MenuItemView2 menuItemView2 = new MenuItemView2(context);
        menuItemView2.setLeftText(leftText);
        menuItemView2.setRightText(rightText);
        menuItemView2.setRightImageResource(resId);
        menuItemView2.setShowArrow(showArrow);
        return menuItemView2;
    }

    /**
     * Changes only the right text's gravity, which shows only when that view is wider than its
     * text.
     */
    public void alignLeft() {
        rightTextView.setGravity(Gravity.LEFT);
    }

    public void alignRight() {
        rightTextView.setGravity(Gravity.RIGHT);
    }

    public ImageView getImageView() {
        // Returns the right image, not the arrow view.
        return rightImageView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public String getRightTextString() {
        // Returns an empty string when the text was set to null, because TextView stores null text
        // as empty.
        return rightTextView.getText().toString();
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item_view2, this, true);
        leftTextView = (TextView) view.findViewById(R.id.tv_left);
        rightTextView = (TextView) view.findViewById(R.id.tv_right);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        rightImageView = (ImageView) view.findViewById(R.id.iv_right);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The factories pass null attrs, so every value here falls back to the theme or to the
        // defaults below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView2);
        setLeftText(a.getString(R.styleable.MenuItemView2_miv2_leftText));
        setRightText(a.getString(R.styleable.MenuItemView2_miv2_rightText));
        // Defaults to false, so the arrow is invisible unless miv2_showArrow is set.
        setShowArrow(a.getBoolean(R.styleable.MenuItemView2_miv2_showArrow, false));
        // -1 is the no-image value handled by setRightImageResource.
        setRightImageResource(a.getResourceId(R.styleable.MenuItemView2_miv2_rightImage, -1));
        a.recycle();
    }

    public void setLeftText(String s) {
        leftTextView.setText(s);
    }

    public void setRightImageResource(int id) {
        // -1 collapses the image with GONE, and any other id is loaded as a drawable and shown.
        if (id == -1) {
            rightImageView.setVisibility(GONE);
        } else {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageResource(id);
        }
    }

    public void setRightText(String s) {
        rightTextView.setText(s);
    }

    public void setRightTextSize(int sizeSP) {
        // Interprets the value as scaled pixels. For example, 14 becomes 14sp and follows the
        // user's font scale.
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSP);
    }

    public void setRightTextViewMaxLines(int maxLines) {
        rightTextView.setMaxLines(maxLines);
    }

    public void setRightTextViewSingleLine(boolean single) {
        rightTextView.setSingleLine(single);
    }

    public void setRightTextWithLine(String s) {
        // setFlags replaces the whole flag set, dropping anti-aliasing, which the next line turns
        // back on.
        rightTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightTextView.getPaint().setAntiAlias(true);
        rightTextView.setText(s);
    }

    public void setShowArrow(boolean isShow) {
        if (isShow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space, so right-side content stays in the same place
            // whether or not the arrow shows.
            arrowView.setVisibility(INVISIBLE);
        }
    }
}
