/*
 * Builds a row with left and right texts, a right image, an arrow and two extra text views for
 * hints. The factories chain down to createWithImageAndArrow, which sets the two main texts, the
 * image and the arrow. The hint views are reached either through setters or through their getters.
 * The XML step reads attributes named with the miv2_ prefix from the MenuItemView3 styleable.
 * Construction inflates before reading attributes, because the setters it calls need the view
 * fields.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;

public class MenuItemView3 extends LinearLayout {
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView arrowView;
    private ImageView rightImageView;
    /**
     * Looked up by id and null-checked before use in the setters below, so a layout without it
     * only makes the hint calls do nothing.
     */
    private TextView hintTextView;
    private TextView rightHintTextView;

    public MenuItemView3(Context context) {
        this(context, null);
    }

    public MenuItemView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context, attrs);
    }

    public static MenuItemView3 create(Context context, String leftText, String rightText) {
        // -1 means no right image, and the arrow stays hidden.
        return createWithImage(context, leftText, rightText, -1);
    }

    public static MenuItemView3 createWithImage(Context context, String leftText, String rightText, int resId) {
        // Arrow false leaves it invisible but still taking space.
        return createWithImageAndArrow(context, leftText, rightText, resId, false);
    }

    public static MenuItemView3 createWithImageAndArrow(Context context, String leftText, String rightText, int resId,
                                                        boolean showArrow) {
        MenuItemView3 menuItemView3 = new MenuItemView3(context);
        menuItemView3.setLeftText(leftText);
        menuItemView3.setRightText(rightText);
        menuItemView3.setRightImageResource(resId);
        menuItemView3.setShowArrow(showArrow);
        return menuItemView3;
    }

    public TextView getHintTextView() {
        // Exposed so callers can style or hide the hint, which this class never hides.
        return hintTextView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightHintTextView() {
        return rightHintTextView;
    }

    public String getRightTextString() {
        // Returns an empty string when the text was set to null.
        return rightTextView.getText().toString();
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item_view3, this, true);
        leftTextView = (TextView) view.findViewById(R.id.tv_left);
        rightTextView = (TextView) view.findViewById(R.id.tv_right);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        rightImageView = (ImageView) view.findViewById(R.id.iv_right);
        hintTextView = (TextView) view.findViewById(R.id.tv_hint);
        rightHintTextView = (TextView) view.findViewById(R.id.tv_right_text);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Factory-built views pass null attrs, so every value below comes from the theme or the
        // given defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView3);
        setLeftText(a.getString(R.styleable.MenuItemView3_miv2_leftText));
        setRightText(a.getString(R.styleable.MenuItemView3_miv2_rightText));
        setShowArrow(a.getBoolean(R.styleable.MenuItemView3_miv2_showArrow, false));
        // -1 is the no-image value handled by setRightImageResource.
        setRightImageResource(a.getResourceId(R.styleable.MenuItemView3_miv2_rightImage, -1));
        a.recycle();
    }

    public void setHintText(String s) {
        // Skipped when the layout has no tv_hint, so calling it is harmless either way.
        if (hintTextView != null) {
            // Only ever made visible here, so clearing the hint needs getHintTextView.
            hintTextView.setVisibility(VISIBLE);
            hintTextView.setText(s);
        }
    }

    public void setLeftText(String s) {
        leftTextView.setText(s);
    }

    public void setRightHintText(String s) {
        // Same guard and visibility rule as setHintText, applied to the right-side hint.
        if (rightHintTextView != null) {
            rightHintTextView.setVisibility(VISIBLE);
            rightHintTextView.setText(s);
        }
    }

    public void setRightHintTextColor(int color) {
        // Takes a resolved color int and is skipped when the view is absent.
        if (rightHintTextView != null) {
            rightHintTextView.setTextColor(color);
        }
    }

    public void setRightImageResource(int id) {
        // -1 collapses the image with GONE, and any other id is loaded as a drawable.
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
        // Value is in scaled pixels, so 12 renders as 12sp under the user's font scale.
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSP);
    }

    public void setRightTextViewMaxLines(int maxLines) {
        rightTextView.setMaxLines(maxLines);
    }

    public void setRightTextViewSingleLine(boolean single) {
        rightTextView.setSingleLine(single);
    }

    public void setRightTextWithLine(String s) {
        // setFlags overwrites all paint flags, so anti-aliasing is turned back on next. The
        // strike-through then stays for later setRightText calls.
        rightTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightTextView.getPaint().setAntiAlias(true);
        rightTextView.setText(s);
    }

    public void setShowArrow(boolean isShow) {
        if (isShow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's width, so right-side content stays aligned with rows
            // that show it.
            arrowView.setVisibility(INVISIBLE);
        }
    }
}
