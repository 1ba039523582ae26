/*
 * Shows a single row with an arrow that, when tapped, opens the data screenshot list for an order.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.order.ro.RODataScreenListViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

public class RODetailPraiseView extends LinearLayout {
    private LinearLayout ll_container;

    public RODetailPraiseView(Context context) {
        this(context, null);
    }

    public RODetailPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.component_rodetailpraiseview, this, true);
        ll_container = (LinearLayout) v.findViewById(R.id.ll_container);

    }

    /**
     * Each call adds another clickable row; the click handler opens RODataScreenListViewActivity
     * with the model passed to this call, not a later one.
     */
    public void setUI(final ROModel roModel) {
        final Context context = getContext();
        // Empty value text with the arrow flag set, so the row reads as a link rather than a
        // value.
        LinearLayout view = MenuItemView2.createWithArrow(context, "点赞/数据/评论图", "", true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(RODataScreenListViewActivity.getIntentToMe(context, roModel));
            }
        });
        ll_container.addView(view);

    }


}
