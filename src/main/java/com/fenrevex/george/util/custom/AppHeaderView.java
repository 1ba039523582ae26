/*
 * Inflates the header layout into itself, fills the three child views from XML attributes and
 * wires them all to one click handler. onClick compares the clicked view with the back icon and
 * the title, and reports any other view as a right click. Clicks are dropped until a listener is
 * set.
 */
package com.fenrevex.george.util.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevex.george.R;

/**
 * The header bar of the main tabs: back icon, title and right button, set from XML
 * (ahv_title, ahv_rightText, ahv_rightIcon, ahv_showBack); taps go to the OnHeaderClickListener.
 */
public class AppHeaderView extends RelativeLayout implements View.OnClickListener {

    public interface OnHeaderClickListener {
        void onHomeBackClick();

        void onTitleClick();

        void onRightClick();
    }

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private OnHeaderClickListener onHeaderClickListener;

    public AppHeaderView(Context context) {
        this(context, null);
    }

    public AppHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_app_header, this, true);
        iv_back = findViewById(R.id.app_header_iv_left);
        tv_title = findViewById(R.id.app_header_title);
        tv_right = findViewById(R.id.app_header_tv_right);
        iv_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppHeaderView);
        tv_title.setText(a.getString(R.styleable.AppHeaderView_ahv_title));
        tv_right.setText(a.getString(R.styleable.AppHeaderView_ahv_rightText));
        // 0 means no icon attribute was given; a given icon is drawn to the right of the right
        // text.
        int icon = a.getResourceId(R.styleable.AppHeaderView_ahv_rightIcon, 0);
        if (icon != 0) {
            tv_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
        // A hidden back icon uses INVISIBLE, so it keeps its space in the layout.
        iv_back.setVisibility(a.getBoolean(R.styleable.AppHeaderView_ahv_showBack, false) ? VISIBLE : INVISIBLE);
        // The right button is shown only when it has text or an icon.
        showRightButton(tv_right.getText().length() > 0 || icon != 0);
        a.recycle();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    public void showRightButton(boolean show) {
        tv_right.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (onHeaderClickListener == null) {
            return;
        }
        if (v == iv_back) {
            onHeaderClickListener.onHomeBackClick();
        } else if (v == tv_title) {
            onHeaderClickListener.onTitleClick();
        } else {
            onHeaderClickListener.onRightClick();
        }
    }
}
