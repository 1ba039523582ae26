/*
 * Shows why an order was judged unqualified. It reads an id from the launching intent, fetches the
 * reasons from the server with an AsyncTaskHttp task, parses the response into an
 * UnqualifiedAndResultModel and builds the screen from it. requestData drives the task's
 * callbacks: success switches the MultiStateLayout to state 0 and calls setUI, and each failure
 * callback switches it to state 1. The view inflated for state 1 calls requestData again when
 * tapped, so the fetch can run more than once. setUI adds one clickable row per reason and hides
 * each of the attachment, remark and percent sections whose data is empty.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.isif.msl.MultiStateLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ReasonModel;
import com.fenrevex.george.data.model.UnqualifiedAndResultModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.util.ArrayList;

public class ROUnqualifiedActivity extends BaseHeaderActivity {

    /**
     * Server id of the record to fetch, read from the "id" extra. A request is only made while it
     * is non-empty.
     */
    private String id;
    private MultiStateLayout multiStateLayout;
    private LinearLayout ll_container;
    private LinearLayout ll_unquelified_attachments;
    private LinearLayout ll_unquelified_remark;
    private LinearLayout ll_unquelified_percent;

    private MenuItemView2 miv_unquelified_attachments;
    private MenuItemView2 miv_unquelified_remark;
    private MenuItemView2 miv_unquelified_percent;

    /**
     * Holds the last parsed response. setUI and the click listeners read this field again at click
     * time instead of capturing the values it holds.
     */
    private UnqualifiedAndResultModel mUnqualifiedAndResultModel;

    /**
     * The id goes under the "id" key that onCreate reads back.
     */
    public static Intent getIntentToMe(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(context, ROUnqualifiedActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolist_unqualified_activity);

        setHeaderView("不合格原因", true, false);
        Intent intent = getIntent();
        // A null intent leaves id null, and the empty checks below then skip every request.
        if (null != intent) {
            id = intent.getStringExtra("id");
        }

        multiStateLayout = (MultiStateLayout)findViewById(R.id.vg_multi_state_layout);
        multiStateLayout.setStateListener(new MultiStateLayout.StateListener() {
            @Override
            public void onStateInflated(int i, @NonNull View view) {
                // 网络连接异常时提供给用户的重试操作

                if (i == 1) {
                    view.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            if(!TextUtils.isEmpty(id)){
                                requestData();
                            }

                        }
                    });
                }
            }

            @Override
            public void onStateChanged(int i) {

            }

        });

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        ll_unquelified_attachments = (LinearLayout) findViewById(R.id.ll_unquelified_attachments);
        ll_unquelified_remark = (LinearLayout) findViewById(R.id.ll_unquelified_remark);
        ll_unquelified_percent = (LinearLayout) findViewById(R.id.ll_unquelified_percent);

        miv_unquelified_attachments = (MenuItemView2) findViewById(R.id.miv_unquelified_attachments);
        miv_unquelified_remark = (MenuItemView2) findViewById(R.id.miv_unquelified_remark);
        miv_unquelified_percent = (MenuItemView2) findViewById(R.id.miv_unquelified_percent);


        // The first fetch runs only when an id arrived. Without one, nothing is requested and the
        // layout keeps its starting state.
        if(!TextUtils.isEmpty(id)){
            requestData();
        }
    }

    private void requestData() {
        new AsyncTaskHttp(this){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog opened here is closed in onPostExecute, before the base class
                // finishes its handling.
                showProgressDialog();
            }
            @Override
            protected void onPostExecute(Void result) {
                cancelProgressDialog();
                super.onPostExecute(result);
            }
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getUnqualifiedReason(id);
            }

            @Override
            protected void onParseJsonInBackground(String bodyStr) {
                // A parse that yields null is not handled here. setUI sees the null model and
                // switches to state 1.
                mUnqualifiedAndResultModel = NullSerializingJsonUtils.fromJson(bodyStr, UnqualifiedAndResultModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                // Leaves the failure state before the views are filled. setUI can still switch
                // back to state 1 if the model is null.
                multiStateLayout.setViewState(0);
                setUI();
            }

            @Override
            protected void onHttpRequestError(int code, String rawResult) {
                super.onHttpRequestError(code, rawResult);
                multiStateLayout.setViewState(1);
            }

            @Override
            protected void onApiFailedUI(int code, String msg) {
                super.onApiFailedUI(code, msg);
                multiStateLayout.setViewState(1);
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                super.onApiParseJsonErrorUI();
                multiStateLayout.setViewState(1);
            }
        }.execute();
    }

    private void setUI() {
        // 无数据
        if (mUnqualifiedAndResultModel == null) {
            multiStateLayout.setViewState(1);
            return;
        }

        final ArrayList<ReasonModel> reasons = mUnqualifiedAndResultModel.reasons;
        // Each reason becomes an arrow row titled with its weibo_type_name and appended to
        // ll_container. For example, two reasons give two rows, and tapping the second opens the
        // detail screen for reasons.get(1). With a null or empty list, the whole container is
        // hidden.
        if (reasons != null && reasons.size() > 0){
            for (int i = 0; i < mUnqualifiedAndResultModel.reasons.size(); i++) {
                LinearLayout view = MenuItemView2.createWithArrow(this, mUnqualifiedAndResultModel.reasons.get(i).weibo_type_name, "", true);
                ll_container.addView(view);
                // The loop index is copied into a final local because the anonymous listener can
                // only capture final values.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReasonModel reasonModel = mUnqualifiedAndResultModel.reasons.get(index);
                        ROUnqualifiedReasonDetailActivity.startUnqualifiedReasonDetailActivity(ROUnqualifiedActivity.this,reasonModel);
                    }
                });
            }
        }else {
            ll_container.setVisibility(View.GONE);
        }

        ArrayList<AttachmentModel> attachments = mUnqualifiedAndResultModel.attachments;
        // Tapping the row opens the image grid with the attachments converted to URLs by
        // ROModel.switchAttachmentModelToUrl. With no attachments, the whole section is hidden
        // instead.
        if (attachments != null && attachments.size() > 0){
            miv_unquelified_attachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ImageGridViewActivity.getIntentToMe(ROUnqualifiedActivity.this, ROModel.switchAttachmentModelToUrl(mUnqualifiedAndResultModel.attachments)));
                }
            });
        }else {
            ll_unquelified_attachments.setVisibility(View.GONE);
        }

        // A non-empty comment makes the remark row open RORemarkActivity, passing a fixed title
        // and the comment text. Otherwise the remark section is hidden.
        if (!TextUtils.isEmpty(mUnqualifiedAndResultModel.comment)){
            miv_unquelified_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RORemarkActivity.startRemarkActivity(ROUnqualifiedActivity.this, "备注" , mUnqualifiedAndResultModel.comment);
                }
            });
        }else {
            ll_unquelified_remark.setVisibility(View.GONE);
        }

        // charge_ratio is shown exactly as the server sent it, beside a fixed left label. An empty
        // or null value hides the section.
        if (!TextUtils.isEmpty(mUnqualifiedAndResultModel.charge_ratio)){
            miv_unquelified_percent.setLeftText("质检扣款");
            miv_unquelified_percent.setRightText(mUnqualifiedAndResultModel.charge_ratio);
        }else {
            ll_unquelified_percent.setVisibility(View.GONE);
        }

    }

}
