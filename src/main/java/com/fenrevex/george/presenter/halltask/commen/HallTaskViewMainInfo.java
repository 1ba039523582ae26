/*
 * Fills the main information section of a task detail screen from a HallTaskModel: title, type,
 * optional status, promotion platforms and promotion content. The constructor inflates the layout
 * and caches the row views. setUI then sets text and toggles visibility field by field, hiding any
 * row whose data is null or empty. Platform icons are rebuilt on each call, after the container is
 * cleared, so calling setUI again replaces the icons rather than adding more.
 */
package com.fenrevex.george.presenter.halltask.commen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.data.model.HallTaskOrderModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.util.ArrayList;

public class HallTaskViewMainInfo extends LinearLayout {

    public View rootView;
    public LinearLayout ll_platform, ll_container_platforms;
    public MenuItemView2 miv2_title;
    public MenuItemView2 miv2_type;
    public MenuItemView2 miv2_status;
    public MenuItemView2 miv2_content;
    public TextView tv_platform;

    public HallTaskViewMainInfo(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.hall_task_detail_main_info, this, true);
        miv2_title = (MenuItemView2) rootView.findViewById(R.id.miv2_title);
        miv2_type = (MenuItemView2) rootView.findViewById(R.id.miv2_type);
        miv2_status = (MenuItemView2) rootView.findViewById(R.id.miv2_status);
        ll_container_platforms = (LinearLayout) rootView.findViewById(R.id.ll_container_platforms);
        ll_platform = (LinearLayout) rootView.findViewById(R.id.ll_platform);
        miv2_content = (MenuItemView2) rootView.findViewById(R.id.miv2_content);
        tv_platform = (TextView) rootView.findViewById(R.id.tv_platform);

    }

    public void setUI(HallTaskModel hallTaskModel, HallTaskOrderModel orderModel) {
        // Lets a long task name wrap to two lines of right-hand text.
        miv2_title.setRightTextViewMaxLines(2);
        miv2_title.setRightText(hallTaskModel.name);
        miv2_type.setRightText(hallTaskModel.type);

        // 状态
        String status = hallTaskModel.status;
        // A null or empty status hides the whole row instead of showing a blank value.
        if (TextUtils.isEmpty(status)) {
            miv2_status.setVisibility(GONE);
        } else {
            miv2_status.setVisibility(VISIBLE);
            miv2_status.setRightText(status);
        }

        // 平台
        ArrayList<String> platforms = hallTaskModel.platforms;
        // A null or empty platform list hides the entire platform block.
        if (platforms != null && platforms.size() > 0) {
            ll_platform.setVisibility(VISIBLE);
            // A single entry equal to WeiBoTypeAll's index written as a decimal string means no
            // platform restriction. In that case a text label is shown in place of icons, and the
            // icon container is cleared and hidden. The comparison is done on strings, so the list
            // holds index values as text.
            if (platforms.size() == 1 && TextUtils.equals(platforms.get(0), WeiBoType.WeiBoTypeAll.getIndex() + "")) {
                tv_platform.setText("不限平台");
                tv_platform.setVisibility(VISIBLE);
                ll_container_platforms.removeAllViews();
                ll_container_platforms.setVisibility(GONE);
            } else {
                tv_platform.setVisibility(GONE);
                // Old icons are cleared first so that repeated setUI calls do not pile up
                // children.
                ll_container_platforms.removeAllViews();
                ll_container_platforms.setVisibility(VISIBLE);
                //动态加载view
                for (int i = 0; i < platforms.size(); i++) {
                    // One icon view is inflated per platform entry, and WeiBoType.getWeiBoTypeRes
                    // maps the entry's string to its image resource.
                    View child = LayoutInflater.from(getContext()).inflate(R.layout.item_view_hall_task_list_item_platform, null);
                    ((ImageView) child.findViewById(R.id.iv)).setImageResource(WeiBoType.getWeiBoTypeRes(platforms.get(i)));
                    ll_container_platforms.addView(child);
                }
            }
        } else {
            ll_platform.setVisibility(GONE);
        }

        //推广任务-内容
        ArrayList<String> contents = hallTaskModel.contents;
        if (contents != null && contents.size() > 0) {
            miv2_content.setVisibility(VISIBLE);
            StringBuilder contentString = new StringBuilder("");
            // Joins the entries with slashes and skips the separator after the last one. For
            // example, [a, b, c] becomes "a/b/c" and a single [a] becomes "a".
            for (int i = 0; i < contents.size(); i++) {
                contentString.append(contents.get(i));
                if (i == contents.size() - 1) continue;
                contentString.append("/");
            }
            miv2_content.setRightText(contentString.toString());
        } else {
            miv2_content.setVisibility(GONE);
        }

    }
}
