/*
 * Lets the user reject an order in two steps: pick a reason from a list chosen by the order's
 * platform type, then enter a remark and confirm it. On confirmation, a reject request goes to the
 * server, and the returned order is posted on the EventBus before the screen closes. The step
 * field decides which of the two containers is visible. The header's back arrow returns from step
 * 2 to the list instead of closing. The order comes from the launching intent, and the remark
 * field is bound in step 2 and read in commit.
 */
package com.fenrevex.george.presenter.order.eo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.EOModelEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class EORefuseReasonActivity extends BaseHeaderActivity {
    //@formatter:off
    private LinearLayout ll_container_step_1;
    private LinearLayout ll_container_step_2;
    private EditText et_input;


    /**
     * Value 1 shows the reason list and 2 shows the remark form; refreshViewLayout leaves
     * visibility unchanged for any other value.
     */
    private int step = 1;
    private EOModel eoModel;
    /**
     * Kept as a field so the dialog's own button listeners can cancel it.
     */
    private NormalDialog hintDialog;

    /**
     * Three reason groups, indexed 0, 1 and 2 by the switch in onCreate; each entry holds the
     * label shown in the list, the hint for the remark input, and the reason id passed to the
     * server, with ids differing between groups.
     */
    private static final String[][][] allReasons = new String[][][]{
            {
                    {"时间不合适", "请填写何时有空档，广告主可能会再次派单", "1"},
                    {"内容不合适", "请填写如何修改可接，广告主可能会再次派单", "2"},
                    {"价格原因", "请填写详细拒单原因 ", "3"},
                    {"账号异常", "请填写详细拒单原因", "4"},
                    {"其他", "请填写详细拒单原因", "8888"}},
            {
                    {"此单为硬广", "请填写详细拒单原因", "1"},
                    {"暂时离开", "请填写详细拒单原因", "3"},
                    {"价格原因", "请填写详细拒单原因", "4"},
                    {"内容不合适", "请填写如何修改可接，广告主可能会再次派单", "6"},
                    {"账号异常", "请填写详细拒单原因", "8"},
                    {"当日无档期", "请填写何时有空档，广告主可能会再次派单", "9"},
                    {"其他", "请填写详细拒单原因", "8888"}},
            {
                    {"此单为硬广", "请填写详细拒单原因", "1"},
                    {"时间冲突", "请填写何时有空档，广告主可能会再次派单", "2"},
                    {"暂时离开", "广告主可能会再次派单", "3"},
                    {"价格原因", "请填写详细拒单原因", "4"},
                    {"不接受此类产品", "请填写详细拒单原因", "5"},
                    {"内容不合适", "请填写如何修改可接，广告主可能会再次派单", "6"},
                    {"账号异常", "请填写详细拒单原因", "8"},
                    {"其他", "请填写详细拒单原因", "8888"}}};
    //@formatter:on

    public static Intent getIntentToMe(Context context, EOModel eoModel) {
        // onCreate reads the model back under the same "eoModel" key, so both keys must stay in
        // sync.
        Intent intent = new Intent(context, EORefuseReasonActivity.class);
        intent.putExtra("eoModel", eoModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eo_refuse_reason_activity);

        setHeaderView("拒单原因", true, false);

        ll_container_step_1 = (LinearLayout) findViewById(R.id.ll_container_step_1);
        ll_container_step_2 = (LinearLayout) findViewById(R.id.ll_container_step_2);

        // A launch without this extra leaves eoModel null, and the weiboType read below would then
        // fail.
        eoModel = (EOModel) getIntent().getSerializableExtra("eoModel");

        WeiBoType weiBoType = WeiBoType.getWeiboType(eoModel.weiboType);
        switch (weiBoType) {
            case WeiBoTypeWeiXin:
                showViewStep1(0);
                break;
            case WeiBoTypePengYouQuan:
                showViewStep1(1);
                break;
            case WeiBoTypeSina:
                showViewStep1(2);
                break;
            // Any type not matched above falls back to group 2, the same list as the Sina type.
            default:
                showViewStep1(2);
                break;
        }
    }

    private void refreshViewLayout() {
        if (step == 1) {
            ll_container_step_1.setVisibility(View.VISIBLE);
            ll_container_step_2.setVisibility(View.GONE);
        } else if (step == 2) {
            ll_container_step_1.setVisibility(View.GONE);
            ll_container_step_2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds one clickable row per reason; content is final so each listener keeps its own entry,
     * e.g. tapping the third row of group 0 passes label, hint and id "3" to step 2.
     */
    private void showViewStep1(int index) {
        final String[][] reasons = allReasons[index];
        for (int i = 0; i < reasons.length; i++) {
            final String[] content = reasons[i];
            LinearLayout children = MenuItemView2.createWithArrow(EORefuseReasonActivity.this, content[0], "", true);
            children.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes from 1 to 2; the list is then hidden, so its rows cannot be tapped
                    // again until back returns to step 1.
                    step++;

                    refreshViewLayout();

                    showViewStep2(content);

                }
            });
            ll_container_step_1.addView(children);
        }
    }

    /**
     * Reuses views already in the layout, so each call overwrites the title, hint and commit
     * listener with the latest chosen reason.
     */
    private void showViewStep2(final String[] content) {

        LinearLayout ll_commit = (LinearLayout) findViewById(R.id.ll_commit);
        et_input = (EditText) findViewById(R.id.et_input);
        ((TextView) findViewById(R.id.tv_title)).setText(content[0]);
        et_input.setHint(content[1]);


        ll_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button confirms and commits with the reason id in content[2]; the right
                // one only closes the dialog.
                hintDialog = new NormalDialog(EORefuseReasonActivity.this)
                        .setTitleText("确定拒单？")
                        .setButtonLeft("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.cancel();
                                commit(content[2]);
                            }
                        }).setButtonRight("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.cancel();
                            }
                        });
                hintDialog.show();
            }
        });
    }

    private void commit(final String rejectReasonId) {
        // et_input was bound in showViewStep2, which always runs before this confirm path; an
        // empty remark stops here with a toast and no request.
        final String remark = et_input.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.show("备注不能为空");
            return;
        }
        new AsyncTaskHttp(EORefuseReasonActivity.this) {
            // Filled by onParseJsonInBackground and read by onApiSuccessUI.
            private EOModel eoModelServer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.rejectCampaignOrder(eoModel.orderId, rejectReasonId, remark);
            }

            @Override
            protected void onApiSuccessUI() {
                // Without a parsed model, success shows no toast and the screen stays open.
                if (eoModelServer != null) {
                    MobclickAgent.onEvent(EORefuseReasonActivity.this, "um_success_eo_refuse");
                    ToastUtil.show("拒单成功");
                    // Sends the server's version of the order so listeners elsewhere can update
                    // their copy.
                    EventBus.getDefault().post(new EOModelEvent(eoModelServer));
                    finish();
                }
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                eoModelServer = NullSerializingJsonUtils.fromJson(json, EOModel.class);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Hides the progress dialog shown in onPreExecute before the base handling runs.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        }.execute();


    }


    @Override
    protected void onHeaderViewLeftClick() {
        // At step 1 the default back behaviour applies; otherwise it returns to the list, and the
        // typed remark stays in et_input.
        if (step == 1) {
            super.onHeaderViewLeftClick();
        } else {
            step--;
            refreshViewLayout();
        }
    }


}
