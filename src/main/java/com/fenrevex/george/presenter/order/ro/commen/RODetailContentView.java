/*
 * Fills a container with an order's requirement details as rows: the promotion start and end
 * times, the acceptance expiry, a summary, optional attachment and credential-image counts, and a
 * description. setUI reads roModel.requirement and roModel.willAccept without null checks, so both
 * must be present. The summary and description rows show short text, and a tap opens
 * WebViewActivity with the matching full text. The count rows open list or grid screens with the
 * same collections they counted. Rows are appended in a fixed order on every call and are never
 * cleared.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.AttachmentListActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.util.ArrayList;

public class RODetailContentView extends LinearLayout {

    private LinearLayout ll_container;

    public RODetailContentView(Context context) {
        this(context, null);
    }

    public RODetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_ro_detail_content_view, this, true);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    public void setUI(final ROModel roModel) {

        final Context context = getContext();
        final ROModel.RequirementModel requirement = roModel.requirement;

        ll_container.addView(MenuItemView2.createWithImage(context, "预计推广时间", DateUtils.formatTimestamp(requirement.startTime), R.mipmap.image_from));

        // The empty title and the "to" icon make this row read as the end of the range begun by
        // the start-time row above.
        ll_container.addView(MenuItemView2.createWithImage(context, "", DateUtils.formatTimestamp(requirement.endTime), R.mipmap.image_to));

        ll_container.addView(MenuItemView2.createWithImage(context, "应约过期时间", DateUtils.formatTimestamp(roModel.willAccept.expireTime), R.mipmap.image_to));

        LinearLayout menuItemView3 = MenuItemView2.createWithArrow(context, "需求概述", requirement.productDescription, true);
        menuItemView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WebViewActivity.getIntentToMe(context, "需求概述", requirement.productDescriptionFull, false));
            }
        });
        ll_container.addView(menuItemView3);

        // The row is added whenever the list exists, so an empty list still shows "0个"; a null
        // list adds no row.
        final ArrayList attachmentList = roModel.attachmentList;
        if (attachmentList != null && attachmentList.size() >= 0) {
            LinearLayout menuItemView4 = MenuItemView2.createWithArrow(context, "附件", attachmentList.size() + "个", true);
            ll_container.addView(menuItemView4);
            menuItemView4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AttachmentListActivity.getIntentToMe(context, attachmentList));
                }
            });
        }

        // getProveImage() must not return null here. The row appears only for one or more images:
        // for example, three URLs give the label "3个", and a tap opens a grid of those three.
        final ArrayList<String> proveImages = requirement.getProveImage();
        if (proveImages.size() > 0) {
            LinearLayout menuItemView5 = MenuItemView2.createWithArrow(context, "资质证明", proveImages.size() + "个", true);
            ll_container.addView(menuItemView5);
            menuItemView5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, proveImages));
                }
            });
        }

        LinearLayout menuItemView6 = MenuItemView2.createWithArrow(context, "需求描述", roModel.referenceContentRequirement, true);
        menuItemView6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WebViewActivity.getIntentToMe(context, "需求描述", roModel.referenceContentRequirementFull, false));
            }
        });
        ll_container.addView(menuItemView6);

    }



}
