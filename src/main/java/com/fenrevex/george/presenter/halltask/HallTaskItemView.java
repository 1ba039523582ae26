/*
 * One task row in the hall list. It inflates its layout, keeps its views, and on each updateView
 * fills in type, name, commission, a "taken" label, platform icons and content tags from a
 * HallTaskModel. Platform icons and tag views are built per bind inside their containers. A single
 * "all platforms" id swaps the icons for a text label. A tap opens HallTaskDetailActivity for the
 * task bound last.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.R;
import com.fenrevex.george.AppConfig;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.data.model.type.WeiBoType;

import java.util.ArrayList;

@NBSInstrumented
public class HallTaskItemView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public TextView tv_name;
    public TextView tv_percent;
    public LinearLayout ll_container_tags;
    public LinearLayout ll_container_platforms;
    public TextView tv_developer;
    public LinearLayout ll_container;
    public TextView tv_commission_way;
    public TextView tv_type;
    public TextView tv_is_mine;
    public TextView tv_platform;

    public HallTaskItemView(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);

        rootView = mInflater.inflate(R.layout.item_view_hall_task_list, this, true);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_percent = (TextView) rootView.findViewById(R.id.tv_percent);
        ll_container_tags = (LinearLayout) rootView.findViewById(R.id.ll_container_tags);
        ll_container_platforms = (LinearLayout) rootView.findViewById(R.id.ll_container_platforms);
        tv_developer = (TextView) rootView.findViewById(R.id.tv_developer);
        ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        tv_commission_way = (TextView) rootView.findViewById(R.id.tv_commission_way);
        tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        tv_is_mine = (TextView) rootView.findViewById(R.id.tv_is_mine);
        tv_platform = (TextView) rootView.findViewById(R.id.tv_platform);

        setOnClickListener(this);
    }

    private HallTaskModel hallTaskModel;

    /**
     * Every branch sets both visibility and content for each section. This way a row bound again
     * to another task shows nothing left over from the previous one.
     */
    public void updateView(int position, HallTaskModel pHallTaskModel) {
        hallTaskModel = pHallTaskModel;
        // The task id line is shown only when AppConfig.DEBUG is true.
        if (AppConfig.DEBUG) {
            tv_developer.setVisibility(View.VISIBLE);
            tv_developer.setText("ID:" + hallTaskModel.id);
        } else {
            tv_developer.setVisibility(View.GONE);
        }

        tv_type.setText(hallTaskModel.type);
        tv_name.setText(hallTaskModel.name);
        tv_percent.setText(hallTaskModel.commissionRate);
        tv_commission_way.setText(hallTaskModel.commissionWay);
        // The label is set only when isMyTask() is true and cleared otherwise, so a rebound row
        // does not keep a previous task's label.
        if (hallTaskModel.isMyTask()) {
            tv_is_mine.setText("已领取");
        } else {
            tv_is_mine.setText("");
        }

        ArrayList<String> platforms = hallTaskModel.platforms;
        if (platforms != null && platforms.size() > 0) {
            // A list holding just the id equal to WeiBoTypeAll's index means any platform is
            // accepted. Text replaces the icons, and the old icons are removed and hidden. With
            // two ids, even if one is that index, the icon branch is taken.
            if (platforms.size() == 1 && TextUtils.equals(platforms.get(0), "" + WeiBoType.WeiBoTypeAll.getIndex())) {
                tv_platform.setVisibility(View.VISIBLE);
                tv_platform.setText("不限平台");
                ll_container_platforms.removeAllViews();
                ll_container_platforms.setVisibility(View.GONE);
            } else {
                tv_platform.setVisibility(View.GONE);
                // Old icons are removed before adding, so rebinding does not stack them. Each id
                // gets its image from WeiBoType.getWeiBoTypeRes.
                ll_container_platforms.removeAllViews();
                ll_container_platforms.setVisibility(View.VISIBLE);
                for (int i = 0; i < platforms.size(); i++) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_hall_task_list_item_platform, null);
                    ImageView iv = (ImageView) itemView.findViewById(R.id.iv);
                    iv.setImageResource(WeiBoType.getWeiBoTypeRes(platforms.get(i)));
                    ll_container_platforms.addView(itemView);
                }
            }
        } else {
            // A null or empty list hides both the text and the icon row. Any old icons stay in the
            // container but are not shown.
            tv_platform.setVisibility(View.GONE);
            ll_container_platforms.setVisibility(GONE);
        }
        ArrayList<String> contents = hallTaskModel.contents;
        // Tags follow the same pattern: clear, then add one inflated text view per content string.
        // A null or empty list hides the container.
        if (contents != null && contents.size() > 0) {
            ll_container_tags.setVisibility(View.VISIBLE);
            ll_container_tags.removeAllViews();
            for (int j = 0; j < contents.size(); j++) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_hall_task_list_item_tag, null);
                TextView tv = (TextView) itemView.findViewById(R.id.tv);
                tv.setText(contents.get(j));
                ll_container_tags.addView(itemView);
            }
        } else {
            ll_container_tags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Context context = getContext();
        context.startActivity(HallTaskDetailActivity.getIntentToMeFromTask(context, hallTaskModel));
        NBSActionInstrumentation.onClickEventExit();
    }
}
