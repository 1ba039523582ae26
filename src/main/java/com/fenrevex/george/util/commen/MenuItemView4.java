/*
 * Builds the same left-text, right-text, right-image and arrow row as MenuItemView2, inflated from
 * its own layout. XML attributes are read from the MenuItemView2 styleable, so this view takes the
 * miv2_ attribute names. The two factories chain so that createWithArrow passes -1 for no image.
 * Construction inflates before reading attributes, because the setters used there dereference the
 * child views.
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

public class MenuItemView4 extends LinearLayout {
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView arrowView;
    private ImageView rightImageView;

    public MenuItemView4(Context context) {
        this(context, null);
    }

    public MenuItemView4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context, attrs);
    }

    public static MenuItemView4 createWithArrow(Context context, String leftText, String rightText, boolean isShowArrow) {
        // -1 hides the right image, leaving only the two texts and the optional arrow.
        return createWithImageAndArrow(context, leftText, rightText, -1, isShowArrow);
    }

    public static MenuItemView4 createWithImageAndArrow(Context context, String leftText, String rightText, int resId,
                                                        boolean showArrow) {
        // Runs the null-attrs constructor, so the attribute defaults are applied first and then
        // overwritten by the setters below.
        MenuItemView4 menuItemView4 = new MenuItemView4(context);
        menuItemView4.setLeftText(leftText);
        menuItemView4.setRightText(rightText);
        menuItemView4.setRightImageResource(resId);
        menuItemView4.setShowArrow(showArrow);
        return menuItemView4;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public String getRightTextString() {
        // Returns an empty string when the right text was set to null.
        return rightTextView.getText().toString();
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item_view4, this, true);
        leftTextView = (TextView) view.findViewById(R.id.tv_left);
        rightTextView = (TextView) view.findViewById(R.id.tv_right);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        rightImageView = (ImageView) view.findViewById(R.id.iv_right);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Shares MenuItemView2's attribute set, so both views accept the same XML attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView2);
        setLeftText(a.getString(R.styleable.MenuItemView2_miv2_leftText));
        setRightText(a.getString(R.styleable.MenuItemView2_miv2_rightText));
        setShowArrow(a.getBoolean(R.styleable.MenuItemView2_miv2_showArrow, false));
        setRightImageResource(a.getResourceId(R.styleable.MenuItemView2_miv2_rightImage, -1));
        a.recycle();
    }

    public void setLeftText(String s) {
        leftTextView.setText(s);
    }

    public void setRightImageResource(int id) {
        // -1 collapses the image, and any other id is shown as a drawable resource.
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
        // Applies the size in scaled pixels, so 16 gives 16sp.
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSP);
    }

    public void setRightTextViewMaxLines(int maxLines) {
        rightTextView.setMaxLines(maxLines);
    }

    public void setRightTextViewSingleLine(boolean single) {
        rightTextView.setSingleLine(single);
    }

    public void setRightTextWithLine(String s) {
        // setFlags replaces every paint flag, which is why anti-aliasing is set again on the next
        // line.
        rightTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightTextView.getPaint().setAntiAlias(true);
        rightTextView.setText(s);
    }

    public void setShowArrow(boolean isShow) {
        if (isShow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            // Keeps the arrow's space, so texts stay aligned with rows that show it.
            arrowView.setVisibility(INVISIBLE);
        }
    }
}
