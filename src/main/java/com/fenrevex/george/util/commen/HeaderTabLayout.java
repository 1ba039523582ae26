/*
 * A TabLayout whose tabs use a custom title layout and change colour with selection. Each
 * constructor registers the same internal listener. That listener turns the selected tab's text
 * blue with the left background, and resets an unselected tab to white text with the centre
 * background. Selections, but not reselections or unselections, are then passed to the optional
 * OnTabChangeListener. setTitle appends one tab per title. TabLayout selects the first tab added,
 * so that tab gets the selected style at once, but only a change listener set before setTitle
 * hears about it.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.R;

/**
 * HeaderTabLayout类。
 * <p/>
 * 标题栏左右滑动的按钮
 */
public class HeaderTabLayout extends TabLayout {
    public HeaderTabLayout(Context context) {
        super(context);
        initTabListener();
    }

    public HeaderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabListener();
    }

    public HeaderTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTabListener();
    }


    private void initTabListener() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabReselected(Tab tab) {
            }

            @Override
            public void onTabSelected(Tab tab) {
                // Tabs without a custom view, such as ones not added through setTitle, are not
                // restyled, but they are still forwarded.
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
                    textView.setTextColor(getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue));
                    textView.setBackgroundResource(com.fenrevex.george.R.drawable.tab_item_bg_left);
                }
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
                    textView.setTextColor(getResources().getColor(android.R.color.white));
                    textView.setBackgroundResource(com.fenrevex.george.R.drawable.tab_item_bg_center);
                }
            }
        });
    }

    /**
     * Optional. It may stay null, which is why onTabSelected checks it before calling.
     */
    private OnTabChangeListener tabChangeListener;

    public OnTabChangeListener getOnTabChangeListener() {
        return tabChangeListener;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.tabChangeListener = onTabChangeListener;
    }

    /**
     * 添加左右滑动的顶部标签
     *
     * @param arrayTitle
     */
    public void setTitle(String[] arrayTitle) {
        // Appends to any tabs already present, so calling it twice duplicates titles unless the
        // tabs are removed first.
        for (String title : arrayTitle) {
            Tab tab = newTab();
            tab.setCustomView(com.fenrevex.george.R.layout.item_sliding_title);
            if (tab.getCustomView() != null) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
                textView.setTextColor(Color.WHITE);
                textView.setText(title);
            }
            // The text is set before addTab, so if this tab becomes selected during the add, the
            // selected colour overrides the white set above.
            addTab(tab);
        }
    }

    /**
     * tab发生变化监听
     */
    public interface OnTabChangeListener {

        void onTabSelected(Tab tab);
    }
}
