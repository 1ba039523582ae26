/*
 * Shows an order's lost reason as a single labelled row inside the inflated container.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.util.commen.MenuItemView2;

public class RODetailLostView extends LinearLayout {

    private LinearLayout ll_container;

    public RODetailLostView(Context context) {
        this(context, null);
    }

    public RODetailLostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.component_rodetaillostview, this, true);
        ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
    }
    /**
     * Adds a row on every call without clearing, so repeated calls stack rows.
     */
    public void setUI(ROModel roModel) {
        MenuItemView2 view2=   MenuItemView2.create(getContext(),"流约原因",roModel.lostReason);
        ll_container.addView(view2);
    }
}
