/*
 * Shows the quality-check result of one order. onCreate reads the order id from the launching
 * Intent, and initView starts an AsyncTaskHttp that calls ApiRequests.getQcResult and parses the
 * JSON into an UnqualifiedAndResultModel. On success, refreshUI stacks section views into the
 * container. The result section is always added, the remark section is added when a comment
 * exists, and the reason and attachment sections are added only for status id "4"; a builder that
 * returns null leaves out its section and its divider. MultiStateLayout tracks the request, and
 * tapping it while in state 1 sends the request again.
 */
package com.fenrevex.george.presenter.order.ro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.isif.msl.MultiStateLayout;

import com.google.gson.JsonParseException;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ReasonModel;
import com.fenrevex.george.data.model.UnqualifiedAndResultModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.ItemListLayout;
import com.fenrevex.george.util.commen.ItemsLayout;

import java.util.ArrayList;

public class ROViewQualityResultActivity extends BaseHeaderActivity {

    /**
     * Order id taken from the "id" extra in onCreate and sent as the only argument of the
     * quality-check request; it stays null if the launching Intent has no such extra.
     */
    private String id;

    /**
     * Builds an explicit Intent that carries roID under the "id" key, which onCreate reads back,
     * so the two key strings must stay the same.
     */
    public static void startViewQualityResultActivity(Context context, String roID) {
        Intent it = new Intent();
        it.putExtra("id", roID);
        it.setClass(context, ROViewQualityResultActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_result);
        id = getIntent().getStringExtra("id");
        // Must run after setContentView, because initView looks up views in activity_order_result
        // and starts the network request at once.
        initView();
    }

    /**
     * 质检结果
     */
    private ItemsLayout resultLayout;

    /**
     * 不合格原因列表
     */
    private ItemListLayout reasonLayout;

    /**
     * 附件
     */
    private ItemsLayout attachLayout;

    /**
     * 备注
     */
    private ItemsLayout remarkLayout;

    /**
     * 拿到质检数据之后，按各个组件来初始化：质检结果、不合格原因、附件（状态为不合格时才添加）、备注
     */
    private void refreshUI(final UnqualifiedAndResultModel resultModel) {

        // 0.先添加质检结果组件
        resultLayout = getResultLayout(resultModel);
        // The result section is always first and is followed by a divider, even when no later
        // section exists.
        container.addView(resultLayout);
        container.addView(getCutLine());

        // Reasons and attachments appear only when statusId is exactly "4"; for any other status
        // they are skipped even if the model carries them.
        if ("4".equals(resultModel.statusId)) {
            // 1.不合格原因组件
            reasonLayout = getReasonLayout(resultModel);
            // A null return means there were no reasons, so both the section and its divider are
            // left out.
            if (reasonLayout != null) {
                container.addView(reasonLayout);
                container.addView(getCutLine());
            }

            // 2.附件
            attachLayout = getAttachLayout(resultModel);
            if (attachLayout != null) {
                container.addView(attachLayout);
                container.addView(getCutLine());
            }
        }

        // 3.备注
        remarkLayout = getRemarkLayout(resultModel);
        // The remark section goes last, with no divider after it.
        if (remarkLayout != null) {
            container.addView(remarkLayout);
        }
    }

    /**
     * 质检结果
     */
    public ItemsLayout getResultLayout(final UnqualifiedAndResultModel resultModel) {
        ItemsLayout layout = new ItemsLayout(this);
        layout.setTitle("质检结果");
        // The row text comes from UnqualifiedAndResultModel.getStatusById, not from the raw id.
        layout.addItem("质检结果", UnqualifiedAndResultModel.getStatusById(resultModel.statusId));
        // Only status "3" with a non-empty comment gets this clickable remark row. getRemarkLayout
        // builds its own remark section separately, so such a comment can be opened from both
        // places.
        if ("3".equals(resultModel.statusId)
                && !TextUtils.isEmpty(resultModel.comment)) {
            layout.addClickItem("备注", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(resultModel.comment)) {
                        String noteText = resultModel.comment;

                        // 这个地方备注，不应用html解析
                        RORemarkActivity.startRemarkActivity(ROViewQualityResultActivity.this, "备注",
                                noteText);
                    }
                }
            });
        }
        // The deduction row is hidden when the ratio is null, empty or exactly "0%"; for example,
        // "20%" is shown and "0%" is not.
        if (!TextUtils.isEmpty(resultModel.charge_ratio) && !"0%".equals(resultModel.charge_ratio)) {
            layout.addItem("扣款比例", resultModel.charge_ratio);
        }

        layout.addItem("质检时间", resultModel.completed_at);

        return layout;
    }

    /**
     * 不合格原因列表
     */
    public ItemListLayout getReasonLayout(final UnqualifiedAndResultModel resultModel) {
        // Returns null for a null model or a null or empty reason list, and refreshUI relies on
        // that to skip the section.
        if (resultModel != null && resultModel.reasons != null && resultModel.reasons.size() > 0) {
            ReasonAdapter adapter = new ReasonAdapter(this, resultModel.reasons);

            ItemListLayout layout = new ItemListLayout(this);
            layout.setTitle("不合格原因").setAdapter(adapter);
            layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes resultModel.reasons directly. This matches the rows
                    // because the adapter was built on the same list object.
                    ReasonModel reasonModel = resultModel.reasons.get(position);
                    ROUnqualifiedReasonDetailActivity.startUnqualifiedReasonDetailActivity(ROViewQualityResultActivity.this,
                            reasonModel);
                }
            });
            return layout;
        }
        return null;
    }

    /**
     * 附件
     */
    public ItemsLayout getAttachLayout(final UnqualifiedAndResultModel resultModel) {
        // Returns null when there are no attachments, so refreshUI adds neither the section nor
        // its divider.
        if (resultModel != null && resultModel.attachments != null && resultModel.attachments.size() > 0) {
            ItemsLayout layout = new ItemsLayout(this);
            layout.setTitle("附件");
            layout.addClickItem("查看附件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultModel.attachments != null && resultModel.attachments.size() > 0) {
                        // Attachments are turned into URL strings by
                        // ROModel.switchAttachmentModelToUrl and handed to the image grid screen.
                        startActivity(ImageGridViewActivity.getIntentToMe(ROViewQualityResultActivity.this,
                                ROModel.switchAttachmentModelToUrl(resultModel.attachments)));
                    }
                }
            });
            return layout;
        }
        return null;
    }

    /**
     * 备注
     */
    public ItemsLayout getRemarkLayout(final UnqualifiedAndResultModel resultModel) {
        // Returns null for a null or empty comment; otherwise it builds one clickable row that
        // opens the remark screen.
        if (resultModel != null && resultModel.comment != null && !TextUtils.isEmpty(resultModel.comment)) {
            ItemsLayout layout = new ItemsLayout(this);
            layout.setTitle("备注");
            layout.addClickItem("查看备注", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(resultModel.comment)) {
                        RORemarkActivity.startRemarkActivity(ROViewQualityResultActivity.this, "备注",
                                resultModel.comment);
                    }
                }
            });
            return layout;
        }
        return null;
    }

    /**
     * 分割线
     */
    public View getCutLine() {
        // Inflated with no parent, so the container applies its own default layout params when the
        // view is added. A new view is made on each call because one view can have only one
        // parent.
        return LayoutInflater.from(this).inflate(R.layout.widget_cut_line, null, false);
    }

    private TextView navTitle;

    private TextView navCenter;

    private TextView navRight;

    private ImageView backButton;

    private LinearLayout container;

    /**
     * Read and written by the request task and by the retry click listener.
     */
    MultiStateLayout multiStateLayout;

    void initView() {
        navTitle = findViewById(R.id.navTitle);
        navCenter = findViewById(R.id.navCenter);
        navRight = findViewById(R.id.navRight);
        backButton = findViewById(R.id.backButton);
        multiStateLayout = findViewById(R.id.multiStateLayout);
        // Only the centre title is used on this screen; the left title and the right action are
        // hidden.
        navRight.setVisibility(View.GONE);
        navTitle.setVisibility(View.GONE);
        container = findViewById(R.id.container);
        navCenter.setText("查看质检结果");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ROViewQualityResultActivity.this.finish();
            }
        });

        requestNetworkData();
        // The retry listener acts only in state 1, which is the state that failed() in the request
        // task sets.
        multiStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = 加载失败状态，点击重试
                if (multiStateLayout.getViewState() == 1) {
                    requestNetworkData();
                }
            }
        });
    }

    public void requestNetworkData() {
        // Anonymous task. Its resultModel field carries the parsed model from the background parse
        // step to onApiSuccessUI on the UI thread.
        new AsyncTaskHttp(this) {
            UnqualifiedAndResultModel resultModel;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // State 3 is shown while the request runs, and each overridden outcome callback
                // then moves the view to 0 or 1.
                multiStateLayout.setViewState(3);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                try {
                    // A JsonParseException is only printed, which leaves resultModel null;
                    // onApiSuccessUI then treats that as a failure.
                    resultModel = NullSerializingJsonUtils
                            .fromJson(json, UnqualifiedAndResultModel.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getQcResult(id);
            }

            @Override
            protected void onApiSuccessUI() {
                // A successful API call with an unparsed body still ends in the failure state.
                if (resultModel != null) {
                    // The state is switched before refreshUI adds the sections into the container.
                    multiStateLayout.setViewState(0);
                    refreshUI(resultModel);
                } else {
                    failed();
                }
            }

            @Override
            protected void onApiFailedUI(int errorCode, String msg) {
                super.onApiFailedUI(errorCode, msg);
                // The code and message are logged as "code-message", for example "500-error".
                Logger2.debug(errorCode + "-" + msg);
                failed();
            }

            @Override
            protected void onHttpRequestError(int errorCode, String errorMessage) {
                super.onHttpRequestError(errorCode, errorMessage);
                failed();
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                super.onApiParseJsonErrorUI();
                failed();
            }

            // Shared by every failure path so that each one leaves the view in state 1, which
            // makes it retryable.
            private void failed() {
                multiStateLayout.setViewState(1);
            }
        }.execute();
    }

    /**
     * 不合格原因列表
     */
    class ReasonAdapter extends BaseAdapter {
        /**
         * Holds the same list object as resultModel.reasons, so the row positions line up with the
         * item click handler.
         */
        Context context;
        ArrayList<ReasonModel> reasons;

        public ReasonAdapter(Context context, ArrayList<ReasonModel> reasons) {
            this.context = context;
            this.reasons = reasons;
        }

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every row; the click listener uses the position, not this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and ignores convertView.
            View view = View.inflate(context, R.layout.item_quality_reason_layout, null);

            TextView tv_reason_name = (TextView) view.findViewById(R.id.tv_reason_name);
            tv_reason_name.setText(reasons.get(position).weibo_type_name);


            View view_line = (View) view.findViewById(R.id.view_line);
            // Hides the separator only on the last row; for example, with 3 reasons, rows 0 and 1
            // show it and row 2 hides it.
            if (position == getCount() - 1) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
