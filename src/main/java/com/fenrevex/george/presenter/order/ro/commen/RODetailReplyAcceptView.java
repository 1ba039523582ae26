/*
 * Builds the read-only summary of an accepted order reply. setUI always adds an ROAcceptPriceView
 * first. Only when ROModel.didAccept is present does it then append up to three arrow rows, each
 * opening a web page or an attachment list. The rows are independent of each other: reply content
 * appears when contentFull is non-empty, the notice row when isAgreeAcceptReservationNotice is
 * "1", and the attachment row when the accept model reports attachments.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.AttachmentListActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

public class RODetailReplyAcceptView extends LinearLayout {
    private LinearLayout ll_container;

    public RODetailReplyAcceptView(Context context) {
        this(context, null);
    }

    public RODetailReplyAcceptView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ro_detail_reply_accept, this, true);
        ll_container = rootView.findViewById(R.id.ll_container);
    }

    public void setUI(final ROModel roModel) {
        final Context context = getContext();

        // Added before any reply rows, so the price block always sits at the top of ll_container.
        ROAcceptPriceView priceView = new ROAcceptPriceView(context);
        priceView.setUI(roModel, true);
        ll_container.addView(priceView);

        final ROModel.AcceptModel acceptModel = roModel.didAccept;
        if (acceptModel != null) {
            if (!TextUtils.isEmpty(acceptModel.contentFull)) {
                LinearLayout menuView = MenuItemView2.createWithArrow(context, "应约回复内容", "查看", true);
                ll_container.addView(menuView);
                menuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contentFull is passed to WebViewActivity in the same argument position
                        // the notice row uses for its page address.
                        context.startActivity(WebViewActivity.getIntentToMe(context, "应约回复内容", acceptModel.contentFull, false));
                    }
                });
            }

            // Checking isEmpty first means a null flag skips the row rather than calling equals on
            // null.
            if(!TextUtils.isEmpty(roModel.isAgreeAcceptReservationNotice) && roModel.isAgreeAcceptReservationNotice.equals("1")) {
                LinearLayout menuView = MenuItemView2.createWithArrow(context, "应约须知内容", "已确认", true);
                ll_container.addView(menuView);


                menuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Which of the two bundled asset pages opens depends on
                        // willAccept.acceptReservationNoticeVersion being exactly "2". A missing
                        // willAccept or any other version falls back to the other page. The choice
                        // is made at tap time, so it reflects the model as it is then.
                        if(roModel != null && roModel.willAccept != null && TextUtils.equals(roModel.willAccept.acceptReservationNoticeVersion, "2")) {
                            context.startActivity(WebViewActivity.getIntentToMe(context, "应约须知", "file:///android_asset/RoAcceptrule_huawei.html", false));
                        }else {
                            context.startActivity(WebViewActivity.getIntentToMe(context, "应约须知", "file:///android_asset/RoAcceptrule.html", false));
                        }

                    }
                });
            }

            if(acceptModel.hasAttachment()){
                LinearLayout menuView = MenuItemView2.createWithArrow(context, "附件", "查看", true);
                // The listener is set before the row is added; that order makes no difference to
                // the result.
                menuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(AttachmentListActivity.getIntentToMe(context, acceptModel.arrAttachment));
                    }
                });
                ll_container.addView(menuView);
            }
        }
    }
}
