/*
 * Shows links to a task's recommended copy text and promotion strategy as two rows under a fixed
 * section title. setUI hides the whole section when both links are null or empty. Otherwise it
 * hands each link to showItem, which hides that row if its link is empty, or wires the row to open
 * the link in WebViewActivity under the row's title.
 */
package com.fenrevex.george.presenter.halltask.commen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.data.model.HallTaskOrderModel;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

/**
 * 推广文案和推广攻略
 */
public class HallTaskViewPromoteText extends LinearLayout {

    public View rootView;
    public MenuItemView2 miv2_strategy;
    public MenuItemView2 miv2_text;

    public HallTaskViewPromoteText(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.hall_task_detail_promote_text, this, true);
        miv2_strategy = (MenuItemView2) rootView.findViewById(R.id.miv2_strategy);
        miv2_text = (MenuItemView2) rootView.findViewById(R.id.miv2_text);

        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        // The section title is set in code rather than taken from the layout.
        tv_title.setText("推荐文案&推广攻略");
    }

    public void setUI(HallTaskModel hallTaskModel, HallTaskOrderModel orderModel) {

        String documentLink = hallTaskModel.recommendDocumentLink;
        String promotionStrategyLink = hallTaskModel.promotionStrategyLink;
        // Only the case where both links are empty hides the whole section. With one link present,
        // showItem hides just the empty row.
        if (TextUtils.isEmpty(promotionStrategyLink) && TextUtils.isEmpty(documentLink)) {
            setVisibility(GONE);
        } else {
            showItem(miv2_text, documentLink, "推广文案");
            showItem(miv2_strategy, promotionStrategyLink, "推广攻略");
        }
    }

    /**
     * 链接为空则隐藏该项，否则点击打开链接
     */
    private void showItem(MenuItemView2 miv2, final String link, final String title) {

        // Captured for the listener. Unlike the promote material view, this view does not cast the
        // context, so any Context can start the web activity.
        final Context context = getContext();

        if (TextUtils.isEmpty(link)) {
            miv2.setVisibility(GONE);
        } else {
            miv2.setVisibility(VISIBLE);
            // The listener captures this row's link and title, so each row opens its own URL and
            // replaces any listener set by an earlier call.
            miv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opens the link with the row's title and a false flag that is passed straight
                    // through to WebViewActivity.getIntentToMe.
                    context.startActivity(WebViewActivity.getIntentToMe(context, title, link, false));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
