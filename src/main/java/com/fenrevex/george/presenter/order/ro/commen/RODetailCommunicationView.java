/*
 * Shows one tappable row that opens an order's chat history, or hides the whole view when the
 * model reports no history. The constructor inflates the layout into this view and keeps its
 * ll_container. setUI(ROModel) then adds the row there, so it must run after construction, and
 * each call appends another row without clearing earlier ones.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.im.DisplayMessageActivity;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

public class RODetailCommunicationView extends LinearLayout {

    private LinearLayout ll_container;

    public RODetailCommunicationView(Context context) {
        this(context, null);
    }

    public RODetailCommunicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_ro_detail_communication_view, this, true);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    public void setUI(final ROModel roModel) {

        // Kept as final so the click listener can start the activity later from this view's
        // context.
        final Context context = getContext();

        if (roModel.hasToHistory()) {
            LinearLayout menuItemView = MenuItemView2.createWithArrow(context, "查看会话记录", "", true);
            ll_container.addView(menuItemView);
            menuItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ROModel.OrderImModel im = roModel.im;
                    // The chat data is read when the row is tapped, not when it is built; a
                    // missing im shows a toast instead of starting the screen.
                    if (im == null) {
                        ToastUtil.show("缺少必要参数");
                    } else {
                        DisplayMessageActivity.startNoFlags(context, null, true, roModel.id, im.tid, true, im.tname);
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

}
