/*
 * Inflates a title and a vertical container into itself, then appends one row per addItem or
 * addClickItem call, in call order.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;

/**
 * A titled block of label/value rows; click rows show an arrow.
 */
public class ItemsLayout extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout container;

    public ItemsLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_items, this, true);
        titleView = rootView.findViewById(R.id.tv_title);
        container = rootView.findViewById(R.id.ll_container);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addItem(String label, String value) {
        // Each call adds a new row below the ones already there.
        container.addView(MenuItemView2.create(getContext(), label, value));
    }

    public void addClickItem(String label, View.OnClickListener listener) {
        // Click rows get an empty value and the arrow flag set; the listener is attached to the
        // whole row.
        MenuItemView2 item = MenuItemView2.createWithArrow(getContext(), label, "", true);
        item.setOnClickListener(listener);
        container.addView(item);
    }
}
