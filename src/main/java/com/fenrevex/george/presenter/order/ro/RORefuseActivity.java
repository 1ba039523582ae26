package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.ROModelEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ROModelServer;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.commen.CheckBoxItem;
import com.fenrevex.george.util.commen.ToastUtil;

import com.fenrevex.george.util.Logger2;

import org.greenrobot.eventbus.EventBus;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class RORefuseActivity extends BaseHeaderActivity {

    public static Intent getIntentToMe(Context context, ROModel roModel) {
        Intent intent = new Intent();
        intent.setClass(context, RORefuseActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    private LinearLayout ll_reasons;
    private EditText et_remark;
    private ROModel roModel;

    /**
     * 拒约原因
     */
    private final static String[][] reasons = {
            {"时间不合适", "5"},
            {"文案不合适", "1"},
            {"图片不合适", "2"},
            {"品牌不合适", "3"},
            {"整体方案不合适", "4"},
            {"无法在%s平台下单", "6"},
            {"其他", "8888"}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ro_refuse);
        setHeaderView("拒约理由", true, true);
        setHeaderViewRightText("提交");

        ll_reasons = (LinearLayout) findViewById(R.id.ll_reasons);
        et_remark = (EditText) findViewById(R.id.et_remark);

        roModel = (ROModel) getIntent().getSerializableExtra("roModel");

        for (int i = 0; i < reasons.length; i++) {
            String tempReason;
            if ("6".equals(reasons[i][1]) && !TextUtils.isEmpty(roModel.trinityPlatformName)) {
                String platformStr;
                if (WeiBoType.getWeiboType(roModel.account.weiboType) == WeiBoType.WeiBoTypeSina) {
                    platformStr = "微任务／WEIQ";
                } else {
                    platformStr = roModel.trinityPlatformName;
                }
                tempReason = String.format(reasons[i][0], platformStr);
                ll_reasons.addView(getCheckBoxItem(tempReason, reasons[i][1]));
            } else if (!"6".equals(reasons[i][1])) {
                ll_reasons.addView(getCheckBoxItem(reasons[i][0], reasons[i][1]));
            }
        }
    }

    @Override
    protected void onHeaderViewRightClick() {
        final String remark = et_remark.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.show("请输入备注");
            return;
        }

        final String ids = getRefuseIDs();

        Logger2.debug(ids);
        if (TextUtils.isEmpty(ids)) {
            ToastUtil.show("请选择原因");
            return;
        }

        hintDialog = new NormalDialog(RORefuseActivity.this)
                .setTitleText("确定要拒约？").setButtonLeft("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hintDialog.cancel();
                        requestRefuse(remark, ids);
                    }
                }).setButtonRight("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hintDialog.cancel();
                    }
                });
        hintDialog.show();
    }

    private NormalDialog hintDialog;

    private void requestRefuse(final String remark, final String refuseID) {
        new AsyncTaskHttp(RORefuseActivity.this) {
            ROModelServer roModelServer = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.rejectReservation(roModel.id, remark, refuseID);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                roModelServer = NullSerializingJsonUtils.fromJson(json, ROModelServer.class);
            }

            @Override
            protected void onApiSuccessUI() {
                if (roModelServer != null) {
                    if (TextUtils.isEmpty(roModelServer.notice)) {
                        ToastUtil.show("拒约成功");
                    } else {
                        ToastUtil.show(roModelServer.notice);
                    }
                    MobclickAgent.onEvent(RORefuseActivity.this, "um_success_ro_refuse");
                    EventBus.getDefault().post(new ROModelEvent(roModelServer.order));
                    finish();
                }
            }

            @Override
            protected void onPostExecute(Void success) {
                cancelProgressDialog();
                super.onPostExecute(success);
            }
        }.execute();
    }

    private String getRefuseIDs() {
        String result = "";
        for (int i = 0; i < ll_reasons.getChildCount(); i++) {
            View view = ll_reasons.getChildAt(i);
            if ((view instanceof CheckBoxItem)) {
                CheckBoxItem checkBoxItem = (CheckBoxItem) view;
                if (checkBoxItem.isChecked()) {
                    String tag = (String) checkBoxItem.getTag();
                    result = result + tag + ",";
                }
            }
        }
        return result;
    }

    private CheckBoxItem getCheckBoxItem(String text, String tag) {
        CheckBoxItem cbItem = new CheckBoxItem(this);
        cbItem.setText(text);
        cbItem.setTag(tag);
        return cbItem;
    }

}
