/*
 * Builds a settings-style row from an inflated layout with an optional left icon, a title, an
 * optional hint, right-side text, a right icon and a dot marker. Every constructor ends in the
 * three-argument one. That constructor inflates the child views first and then applies the XML
 * attributes, so the setters can rely on the view fields being set. XML attributes and code calls
 * go through the same setters, so both follow the same visibility rules. Visibility is the only
 * show/hide state kept; isDotsShown reads it back instead of storing a flag.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.fenrevex.george.util.CommonUtils;

public class MenuItemView extends LinearLayout {
    /**
     * Inflating with attachToRoot true returns the parent, so this holds this view itself rather
     * than the layout's top element.
     */
    public View rootView;
    public ImageView leftImage;
    public TextView titleView;
    public TextView hintView;
    public TextView rightTextView;
    public ImageView rightImage;
    public ImageView dotsView;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before applyAttributes, whose setters dereference the child view fields.
        initViews(context);
        applyAttributes(context, attrs);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.menu_item_view, this, true);
        leftImage = (ImageView) rootView.findViewById(R.id.iv_left);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        rightTextView = (TextView) rootView.findViewById(R.id.tv_right);
        rightImage = (ImageView) rootView.findViewById(R.id.iv_right);
        dotsView =(ImageView) rootView.findViewById(R.id.iv_dots);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // With attrs null, as from the one-argument constructor, each value comes from the theme
        // or from the defaults passed below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        // A default of -1 means no icon was configured, and setLeftResource hides the icon for -1.
        setLeftResource(a.getResourceId(R.styleable.MenuItemView_miv_leftIcon, -1));
        setTitleText(a.getString(R.styleable.MenuItemView_miv_title));
        setHintText(a.getString(R.styleable.MenuItemView_miv_hint));
        setRightTextMoney(a.getString(R.styleable.MenuItemView_miv_rightMoney));
        // Unlike the left icon, the right icon defaults to a grey right arrow, so it shows unless
        // a caller passes -1.
        setRightResource(a.getResourceId(R.styleable.MenuItemView_miv_rightIcon, R.mipmap.icon_arrow_right_grey));
       setDotsShow(a.getBoolean(R.styleable.MenuItemView_miv_showDots, false));
        // Returns the array for reuse, so it has to come after the last read.
        a.recycle();
    }

    public void setDotsShow(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        if (isShow) dotsView.setVisibility(VISIBLE);
        else dotsView.setVisibility(GONE);
    }

    //hint文本
    public void setHintText(String s) {
        // Null and empty strings both hide the hint, so an unset miv_hint attribute leaves no
        // blank gap.
        if (TextUtils.isEmpty(s)) {
            hintView.setVisibility(GONE);
        } else {
            hintView.setVisibility(VISIBLE);
            hintView.setText(s);
        }
    }

    public boolean isDotsShown() {
        return dotsView.getVisibility() == VISIBLE;
    }

    //左边ICON
    public void setLeftResource(int id) {
        // -1 is the no-icon value; any other id is loaded as a drawable resource.
        if (id == -1) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setVisibility(VISIBLE);
            leftImage.setImageResource(id);
        }
    }

    //价格文字
    public void setRightTextMoney(String s) {
        // The text is formatted by CommonUtils.setPriceTextReversed, and getRightTextString
        // returns whatever text that helper leaves in the view.
        CommonUtils.setPriceTextReversed(getContext(), rightTextView, s);
    }

    //普通文本
    public void setRightTextNormal(String s) {
        // Writes the same view as setRightTextMoney but without price formatting, so whichever is
        // called last wins.
        rightTextView.setText(s);
    }

    public String getRightTextString() {
        return rightTextView.getText().toString();
    }

    //右边箭头资源
    public void setRightResource(int id) {
        // Passing -1 hides the right icon, including the default arrow.
        if (id == -1) {
            rightImage.setVisibility(GONE);
        } else {
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageResource(id);
        }
    }

    //标题
    public void setTitleText(String s) {
        titleView.setText(s);
    }

    /**
     * Takes a resolved color int, not a color resource id.
     */
    public void setTitleTextColor(int color){
        titleView.setTextColor(color);
    }

    public void setTitleTextAppearance(int appearanceId){
        titleView.setTextAppearance(getContext(),appearanceId);
    }
}
