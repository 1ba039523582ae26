/*
 * Fills the rejection section of an order detail with three rows taken from
 * ROModel.rejectReservationDoc: the formatted rejection time, the reasons and the remark. setUI
 * reads that model without a null check, so it must only be called when a rejection record exists.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

public class RODetailReplyRefuseView extends LinearLayout {
    private LinearLayout ll_container;

    public RODetailReplyRefuseView(Context context) {
        this(context, null);
    }

    public RODetailReplyRefuseView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ro_detail_reply_refuse, this, true);
        ll_container = rootView.findViewById(R.id.ll_container);
    }

    public void setUI(final ROModel roModel) {
        final Context c = getContext();

        final ROModel.RefuseOrderModel refuseOrderModel = roModel.rejectReservationDoc;

        // rejectTime goes through DateUtils.formatTimestamp before it is displayed.
        MenuItemView2 itemView1 = MenuItemView2.create(c, "拒约时间", DateUtils.formatTimestamp(refuseOrderModel.rejectTime));
        ll_container.addView(itemView1);

        MenuItemView2 itemView2 = MenuItemView2.create(c, "拒约理由", refuseOrderModel.options);
        ll_container.addView(itemView2);

        // Only the remark row has an arrow and a click action. Tapping it copies the full remark
        // text to the clipboard.
        LinearLayout menuView = MenuItemView2.createWithArrow(c, "拒约备注", refuseOrderModel.comment, true);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view's context to be a BaseHeaderActivity. Any other
                // context type throws ClassCastException on tap.
                CommonUtils.copyToClipboard((BaseHeaderActivity)getContext(), refuseOrderModel.comment);
            }
        });
        ll_container.addView(menuView);
    }

}
