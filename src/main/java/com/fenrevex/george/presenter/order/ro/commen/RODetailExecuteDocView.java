/*
 * Renders an order's execution document as a column of rows, or hides itself when there is no
 * document or its start time is empty. setUI reads roModel.executionDoc once and appends rows in a
 * fixed order: time range, execution type, article title, distribution platforms, copy text, a
 * type-dependent link row, remarks and attachments. Each optional row appears only when its source
 * text or model check is non-empty. Tappable rows open WebViewActivity, AccountContentActivity,
 * ImageGridViewActivity or AttachmentListActivity with the document's fuller data, and the
 * listeners read executeDocModel at tap time.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.type.ROExecutionType;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.account.AccountContentActivity;
import com.fenrevex.george.presenter.order.AttachmentListActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

/**
 * 执行文档
 */
public class RODetailExecuteDocView extends LinearLayout {

    private LinearLayout ll_container;

    public RODetailExecuteDocView(Context context) {
        this(context, null);
    }

    public RODetailExecuteDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_ro_detail_execute_doc_view, this, true);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    public void setUI(final ROModel roModel) {
        final Context context = getContext();
        final ROModel.ExecuteDocModel executeDocModel = roModel.executionDoc;

        // startTime gates the whole section: a document with an empty start time is treated like
        // no document, and no rows are added.
        if (executeDocModel == null
                || TextUtils.isEmpty(executeDocModel.startTime)) {
            setVisibility(GONE);
        } else {

            ll_container.addView(MenuItemView2.createWithImage(context, "执行时间", DateUtils.formatTimestamp(executeDocModel.startTime), R.mipmap.image_from));

            // Paired with the row above: no title and the "to" icon mark it as the end time.
            ll_container.addView(MenuItemView2.createWithImage(context, "", DateUtils.formatTimestamp(executeDocModel.endTime), R.mipmap.image_to));

            if (!TextUtils.isEmpty(executeDocModel.exeTypeText)) {
                // Display only: it is created with false and gets no click listener, unlike the
                // tappable rows below.
                MenuItemView2 executeType = MenuItemView2.createWithArrow(context, "执行类型", executeDocModel.exeTypeText, false);
                ll_container.addView(executeType);
            }

            if (!TextUtils.isEmpty(executeDocModel.articleTitle)) {
                LinearLayout title = MenuItemView2.createWithArrow(context, "文章标题", executeDocModel.articleTitle, true);
                ll_container.addView(title);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(AccountContentActivity.getIntentToMe(context, "文章标题", executeDocModel.articleTitle));
                    }
                });
            }

            // Computed once; the platform row appears only when the model yields non-empty text.
            String executeContentString = executeDocModel.getExecuteContentString();
            if (!TextUtils.isEmpty(executeContentString)) {
                MenuItemView2 fenfa = MenuItemView2.createWithArrow(context, "分发平台", executeContentString, false);
                ll_container.addView(fenfa);
            }

            if (!TextUtils.isEmpty(executeDocModel.content)) {
                LinearLayout content = MenuItemView2.createWithArrow(context, "执行文案", executeDocModel.content, true);
                ll_container.addView(content);
                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(WebViewActivity.getIntentToMe(context, "执行文案", executeDocModel.contentFull, false));
                    }
                });
            }

            // "直发图片"
            if (executeDocModel.hasExecuteDocLink()) {
                // exeType must hold a decimal integer string, because Integer.parseInt throws
                // otherwise. Only the send and forward types produce a row, so links of any other
                // type are not shown.
                ROExecutionType executionType = ROExecutionType.getType(Integer.parseInt(executeDocModel.exeType));
                if (executionType == ROExecutionType.ROExecutionTypeSend) {
                    // For the send type, every link URL is passed to the image grid when the row
                    // is tapped.
                    LinearLayout execute = MenuItemView2.createWithArrow(context, "直发图片", "查看详情", true);
                    ll_container.addView(execute);
                    execute.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(ImageGridViewActivity.getIntentToMe(context, executeDocModel.getExecuteDocLinkUrls()));
                        }
                    });
                } else if (executionType == ROExecutionType.ROExecutionTypeForward) {
                    LinearLayout execute = MenuItemView2.createWithArrow(context, "转发链接", "查看详情", true);
                    ll_container.addView(execute);
                    execute.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This cast requires the context to be an Activity. The first link URL
                            // is copied to the clipboard and then opened in a WebView; any further
                            // URLs are not used.
                            CommonUtils.copyToClipboard((Activity) context, executeDocModel.getExecuteDocLinkUrls().get(0));
                            // 转发链接, 支持WebView功能
                            context.startActivity(WebViewActivity.getIntentToMe(
                                    context,
                                    "转发链接",
                                    executeDocModel.getExecuteDocLinkUrls().get(0),
                                    false));
                        }
                    });
                }
            }

            if (!TextUtils.isEmpty(executeDocModel.comment)) {
                // The row shows a fixed prompt rather than the remark itself; the remark text
                // reaches AccountContentActivity only when the row is tapped.
                LinearLayout beizhu = MenuItemView2.createWithArrow(context, "备注", "查看详情", true);
                ll_container.addView(beizhu);
                beizhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(AccountContentActivity.getIntentToMe(context, "备注", executeDocModel.comment));
                    }
                });
            }

            if (executeDocModel.hasExecuteDocAttachment()) {
                // The label counts getExecuteDocAttachmentUrls(), while a tap passes
                // attachmentList to the list screen; for example, two attachment URLs show "2个".
                LinearLayout fujian = MenuItemView2.createWithArrow(context, "附件", executeDocModel.getExecuteDocAttachmentUrls().size() + "个", true);
                ll_container.addView(fujian);
                fujian.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(AttachmentListActivity.getIntentToMe(context, executeDocModel.attachmentList));
                    }
                });
            }

        }

    }

}
