package com.fenrevex.george.util.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevex.george.R;

/**
 * The shared header bar as a view of its own, for screens that are fragments: back icon, title
 * and right button, set from XML (headerTitle, headerRightText, headerRightIcon, headerShowLeft,
 * headerShowRight).
 */
public class AppHeaderView extends FrameLayout implements View.OnClickListener {
    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private OnHeaderClickListener onHeaderClickListener;

    public AppHeaderView(Context context) {
        this(context, null);
    }

    public AppHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.app_header, this, true);
        ivLeft = (ImageView) findViewById(R.id.app_header_iv_left);
        tvTitle = (TextView) findViewById(R.id.app_header_title);
        tvRight = (TextView) findViewById(R.id.app_header_tv_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppHeaderView);
        tvTitle.setText(a.getString(R.styleable.AppHeaderView_headerTitle));
        tvRight.setText(a.getString(R.styleable.AppHeaderView_headerRightText));
        int icon = a.getResourceId(R.styleable.AppHeaderView_headerRightIcon, 0);
        if (icon != 0) {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
        ivLeft.setVisibility(a.getBoolean(R.styleable.AppHeaderView_headerShowLeft, false) ? VISIBLE : INVISIBLE);
        showRightButton(a.getBoolean(R.styleable.AppHeaderView_headerShowRight, false));
        a.recycle();

        ivLeft.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    public void showRightButton(boolean show) {
        tvRight.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (onHeaderClickListener == null) {
            return;
        }
        if (v == ivLeft) {
            onHeaderClickListener.onHomeBackClick();
        } else if (v == tvTitle) {
            onHeaderClickListener.onTitleClick();
        } else {
            onHeaderClickListener.onRightClick();
        }
    }

    public interface OnHeaderClickListener {
        void onHomeBackClick();

        void onTitleClick();

        void onRightClick();
    }
}
