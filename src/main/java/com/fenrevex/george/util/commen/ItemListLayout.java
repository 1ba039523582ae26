/*
 * Inflates a title and a list into itself, then passes the adapter and the item-click listener on
 * to that list.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;

/**
 * A titled block showing every row of an adapter (the list is expanded, not scrolled).
 */
public class ItemListLayout extends LinearLayout {
    private final TextView titleView;
    private final ListView listView;

    public ItemListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and are found through the returned root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_item_list, this, true);
        titleView = rootView.findViewById(R.id.tv_title);
        listView = rootView.findViewById(R.id.listView);
    }

    /**
     * Returns this so the title can be set in a chain right after construction.
     */
    public ItemListLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
