/*
 * Shows a row for the WEIQ order screenshot, or hides the view when there is none. setUI collects
 * at most one image URL, roModel.weiQScreenShot, into a list. When that list is non-empty, it adds
 * a MenuItemView whose tap opens the list in ImageGridViewActivity.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.MenuItemView;

import java.util.ArrayList;

public class RODetailExecuteWeiView extends LinearLayout {

    private LinearLayout ll_container;

    public RODetailExecuteWeiView(Context context) {
        this(context, null);
    }

    public RODetailExecuteWeiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_ro_detail_execute_wei_view, this, true);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    public void setUI(ROModel roModel) {

        final Context context = getContext();

        // The list is final so the listener can pass it on tap. It holds one entry when
        // hasWeiExecutionImg() is true and none otherwise, which decides between adding the row
        // and hiding the view.
        final ArrayList<String> images = new ArrayList<String>();
        if (roModel.hasWeiExecutionImg()) {
            images.add(roModel.weiQScreenShot);
        }

        if (images.size() > 0) {
            final MenuItemView menuItemView = new MenuItemView(context);
            menuItemView.setLeftResource(-1);
            menuItemView.setTitleText("微任务/WEIQ下单截图");
            menuItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, images));
                }
            });
            ll_container.addView(menuItemView);
        } else {
            setVisibility(GONE);
        }

    }

}
