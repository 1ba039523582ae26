/*
 * Builds a header row with a title and an optional clickable text on the right. Construction
 * inflates the layout, then applies the mtv_title attribute. The right text is shown only while it
 * is non-empty, and its click listener is set separately, so the two calls can come in any order.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.netease.nim.uikit.R;

public class MenuTitleView extends LinearLayout {
    public View rootView;
    public TextView titleView;
    public TextView rightView;

    public MenuTitleView(Context context) {
        this(context, null);
    }

    public MenuTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context, attrs);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.menu_title_view, this, true);
        titleView = (TextView) rootView.findViewById(R.id.title);
        rightView = (TextView) rootView.findViewById(R.id.tv_right);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Only the title is read from XML. The right text starts in whatever state the layout
        // gives it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuTitleView);
        setTitleText(a.getString(R.styleable.MenuTitleView_mtv_title));
        a.recycle();
    }


    public void setRightText(String text) {
        // Null and empty both hide the right text, so clearing it also removes its space.
        if (!TextUtils.isEmpty(text)) {
            rightView.setText(text);
            rightView.setVisibility(VISIBLE);
        }else {
            rightView.setVisibility(GONE);
        }
    }

    public void setRightTextOnClicklitener(OnClickListener listener) {
        // Attaching a listener makes the text clickable even while it is hidden.
        rightView.setOnClickListener(listener);
    }


    public void setTextStyle(int style) {
        // Expects a Typeface style constant such as Typeface.BOLD, and applies the default font in
        // that style.
        titleView.setTypeface(Typeface.defaultFromStyle(style));
    }

    public void setTitleText(String s) {
        titleView.setText(s);
    }

    public void setTitleTextColor(@ColorRes int id) {
        // Takes a color resource id and resolves it here, unlike setters that take a ready color
        // int.
        titleView.setTextColor(getContext().getResources().getColor(id));
    }

}
