/*
 * Builds the quality-check and appeal section of an order detail screen from the model's qcInfo,
 * appending one row per populated field into ll_container. setUI only works after construction,
 * because the constructors inflate the layout and look up ll_container. Rows come in a fixed
 * order: final result rows gated by showResult, then the reason row, then appeal rows gated by
 * showAppeal. Rows that hold lists open another activity when tapped.
 */
package com.fenrevex.george.presenter.order.eo.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.QCInfoModel;
import com.fenrevex.george.presenter.order.ChooseListViewActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.util.ArrayList;

/**
 * 申诉
 */
public class EODetailAppealView extends LinearLayout{

    public EODetailAppealView(Context context) {
        this(context, null);
    }

    /**
     * Holds the generated rows; initView sets it from the inflated layout, and only setUI fills
     * it.
     */
    private LinearLayout ll_container;
    public EODetailAppealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes this view the parent, so the lookup below
        // searches its own children.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.eo_detail_appeal_view, this, true);
        ll_container = (LinearLayout) mRootView.findViewById(R.id.ll_container);
    }

    public void setUI(final EOModel model) {
        final Context context = getContext();
        final QCInfoModel qcInfoModel = model.qcInfo;
        // With no quality-check data, the method adds no rows at all.
        if (qcInfoModel == null) { return; }
        if (qcInfoModel.showResult()) {
            if (!TextUtils.isEmpty(qcInfoModel.qcFinalPriceText)) {
                // Price text and number are joined into one value; for example, text "A" and
                // number 50 give "A(50元)".
                ll_container.addView(MenuItemView2.create(context, "终审结果", qcInfoModel.qcFinalPriceText + "("+qcInfoModel.qcFinalPriceNumb+"元)"));
            }
            if (!TextUtils.isEmpty(qcInfoModel.qcFinalMsg)) {
                ll_container.addView(MenuItemView2.create(context, "质检说明", qcInfoModel.qcFinalMsg));
            }
        }

        // The reason row depends only on the list being non-empty, not on showResult, so it can
        // appear without the final result rows.
        ArrayList<String> qcreason = qcInfoModel.qcReason;
        if (qcreason != null && qcreason.size() > 0) {
            final LinearLayout layout = MenuItemView2.createWithArrow(context, "质检原因", "查看详情", true);
            ll_container.addView(layout);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads qcInfoModel.qcReason at tap time, so it sees whatever list
                    // the field holds then, not the local qcreason captured above.
                    context.startActivity(ChooseListViewActivity.getIntentToMe(context, qcInfoModel.qcReason, "质检原因"));
                }
            });
        }

        // Every row below is appeal-specific; when showAppeal is false the method ends here and
        // none of them is added.
        if ( ! qcInfoModel.showAppeal()) { return; }
        //申诉申请理由
        if (!TextUtils.isEmpty(qcInfoModel.appealReason)) {
            ll_container.addView(MenuItemView2.create(context, "申诉理由", qcInfoModel.appealReason));
        }
        ArrayList<String> appealImgs = qcInfoModel.appealImgs;
        if (appealImgs != null && appealImgs.size() > 0) {
            final LinearLayout layout = MenuItemView2.createWithArrow(context, "申诉截图", "查看详情", true);
            ll_container.addView(layout);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, qcInfoModel.appealImgs));
                }
            });
        }

        if ( !TextUtils.isEmpty(qcInfoModel.appealModifyLink)) {
            ll_container.addView(MenuItemView2.create(context, "已更正执行链接", qcInfoModel.appealModifyLink));
        }

        ArrayList<String> appealModifyImgs = qcInfoModel.appealModifyImgs;
        if (appealModifyImgs != null && appealModifyImgs.size() > 0) {
            final LinearLayout layout = MenuItemView2.createWithArrow(context, "已更正执行截图", "查看详情", true);
            ll_container.addView(layout);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, qcInfoModel.appealModifyImgs));
                }
            });
        }

        QCInfoModel.AppealHopeModel appealHopePrice = qcInfoModel.appealHopePrice;
        // Only null is checked, so a non-null model adds the row even when its text is empty.
        if (appealHopePrice != null) {
            ll_container.addView(MenuItemView2.create(context, "申请付款", appealHopePrice.text));
        }
    }


}
