/*
 * Shows the details of one appeal, fetched from the server by the id passed in the launch intent.
 * onCreate looks up the views and starts requestData. requestData runs the request and JSON parse
 * off the UI thread and stores the parsed AppealModel in mAppealModel. On success, setUI turns the
 * reason, attachments, per-platform content items and creation time into tappable rows, or hides
 * any row whose data is empty. Request, parse and server failures switch the MultiStateLayout to
 * its error state, where a tap repeats the request.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.isif.msl.MultiStateLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AppealModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

/**
 * 查看申诉内容
 */
public class ROAppealContentActivity extends BaseHeaderActivity {
    /**
     * Written by the background parse in requestData and read afterwards on the UI thread by setUI
     * and by the click listeners it installs; setUI treats null as an error.
     */
    private AppealModel mAppealModel;
    /**
     * Appeal id taken from the "id" extra. Requests are only started when it is non-empty, so a
     * launch without it makes no request at all.
     */
    private String id;
    private MultiStateLayout multiStateLayout;
    private TextView tv_appealcontent_errorcontent;
    private MenuItemView2 miv_appealcontent_reason;
    private MenuItemView2 miv_appealcontent_attachments;
    private LinearLayout ll_appealcontent_time;
    private LinearLayout ll_container;
    private LinearLayout ll_appealcontent_reason;
    private LinearLayout ll_appealcontent_attachments;
    private MenuItemView2 miv2_appealcontent_time;

    /**
     * Builds the launch intent; the "id" key must stay the same as the one onCreate reads back.
     */
    public static Intent getIntentToMe(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(context, ROAppealContentActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ro_appeal_content);
        setHeaderView("查看申诉内容", true, false);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }

        multiStateLayout = (MultiStateLayout) findViewById(R.id.ns_detail);
        // The listener is attached before any request is made, so the retry click is in place
        // whenever the error state's view is inflated by a later setViewState(1).
        multiStateLayout.setStateListener(new MultiStateLayout.StateListener() {
            @Override
            public void onStateChanged(int i) {

            }

            @Override
            public void onStateInflated(int viewState, @NonNull View view) {
                switch (viewState) {
                    // error state: tap to retry
                    case 1:
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A retry re-runs the same request with the id from the intent;
                                // with an empty id the tap does nothing.
                                if (!TextUtils.isEmpty(id)) {
                                    requestData();
                                }
                            }
                        });
                        break;
                }
            }
        });
        tv_appealcontent_errorcontent = findViewById(R.id.tv_appealcontent_errorcontent);
        ll_appealcontent_reason = findViewById(R.id.ll_appealcontent_reason);
        ll_appealcontent_attachments = findViewById(R.id.ll_appealcontent_attachments);
        ll_container = findViewById(R.id.ll_container);
        ll_appealcontent_time = findViewById(R.id.ll_appealcontent_time);
        miv_appealcontent_reason = findViewById(R.id.miv_appealcontent_reason);
        miv_appealcontent_attachments = findViewById(R.id.miv_appealcontent_attachments);
        miv2_appealcontent_time = findViewById(R.id.miv2_appealcontent_time);

        // The first load starts only after every view field is assigned, because the request
        // callbacks and setUI write to those fields.
        if (!TextUtils.isEmpty(id)) {
            requestData();
        }
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // Each call builds and executes a fresh AsyncTaskHttp: onRequestInBackground and
        // onParseJsonInBackground run off the UI thread, and the UI callbacks below then choose
        // which layout state to show.
        new AsyncTaskHttp(this) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getAppealDetail(id);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                // The parsed model is stored in the shared field rather than passed along, so
                // setUI and the row listeners read it from there.
                mAppealModel = NullSerializingJsonUtils.fromJson(json, AppealModel.class);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The dialog shown in onPreExecute is dismissed first, whatever the outcome, and
                // only then is control handed to the base class's post-execute handling.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onApiSuccessUI() {
                // State 0 is set before setUI fills the rows; setUI itself falls back to the error
                // state if the parse left the model null.
                multiStateLayout.setViewState(0);
                setUI();
            }

            @Override
            protected void onApiFailedUI(int rcode, String msg) {
                // For rcode 9999 the whole multi-state layout is hidden and the server message is
                // shown in its place, with no retry. Any other code gets the base class handling
                // and then the tappable error state.
                if (rcode == 9999) {
                    multiStateLayout.setVisibility(View.GONE);
                    tv_appealcontent_errorcontent.setVisibility(View.VISIBLE);
                    tv_appealcontent_errorcontent.setText(msg);
                } else {
                    super.onApiFailedUI(rcode, msg);
                    multiStateLayout.setViewState(1);
                }
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                // Parse errors and HTTP errors both end in the same retryable error state, after
                // the base class's own handling.
                super.onApiParseJsonErrorUI();
                multiStateLayout.setViewState(1);
            }

            @Override
            protected void onHttpRequestError(int rcode, String msg) {
                super.onHttpRequestError(rcode, msg);
                multiStateLayout.setViewState(1);
            }
        }.execute();
    }

    /**
     * Each section is handled on its own: a row is either wired for navigation or hidden when its
     * data is null or empty. A model with no reason, attachments, content or time therefore leaves
     * only the header visible.
     */
    private void setUI() {
        if (mAppealModel == null) {
            multiStateLayout.setViewState(1);
            return;
        }

        if (!TextUtils.isEmpty(mAppealModel.reason)) {
            miv_appealcontent_reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RORemarkActivity.startRemarkActivity(ROAppealContentActivity.this, "申诉理由", mAppealModel.reason);
                }
            });
        } else {
            ll_appealcontent_reason.setVisibility(View.GONE);
        }

        // Attachments are turned into URLs only at tap time, through
        // ROModel.switchAttachmentModelToUrl, and that list is handed to the image grid screen.
        if (mAppealModel.attachments != null && mAppealModel.attachments.size() > 0) {
            miv_appealcontent_attachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ImageGridViewActivity.getIntentToMe(ROAppealContentActivity.this, ROModel.switchAttachmentModelToUrl(mAppealModel.attachments)));
                }
            });
        } else {
            ll_appealcontent_attachments.setVisibility(View.GONE);
        }

        if (mAppealModel.content != null && mAppealModel.content.size() > 0) {
            // Adds one arrow row to ll_container for each content item, in list order and labelled
            // with its weibo_type_name; for example, two items add two rows.
            for (int i = 0; i < mAppealModel.content.size(); i++) {
                LinearLayout ll = MenuItemView2.createWithArrow(this, mAppealModel.content.get(i).weibo_type_name, "", true);
                ll_container.addView(ll);
                // A final copy of the loop index lets each anonymous listener open
                // ROAppealContentPlatformActivity for its own content item.
                final int finalI = i;
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ROAppealContentPlatformActivity.getIntentToMe(ROAppealContentActivity.this, mAppealModel.content.get(finalI)));
                    }
                });
            }
        } else {
            ll_container.setVisibility(View.GONE);
        }

        // The creation time string is shown as given, as the right-hand text of the time row.
        if (!TextUtils.isEmpty(mAppealModel.created_at)) {
            miv2_appealcontent_time.setRightText(mAppealModel.created_at);
        } else {
            ll_appealcontent_time.setVisibility(View.GONE);
        }
    }
}
