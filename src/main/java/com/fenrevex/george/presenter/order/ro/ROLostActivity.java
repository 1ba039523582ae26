package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenrevex.george.R;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.ROModelEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ROModelServer;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.commen.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ROLostActivity extends BaseHeaderActivity {

    public static Intent getIntentToMe(Context context, ROModel roModel) {
        Intent intent = new Intent();
        intent.setClass(context, ROLostActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    private EditText et_input;
    private ROModel roModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ro_lost);
        setHeaderView("流约", true, true);
        setHeaderViewRightText("提交");

        et_input = (EditText) findViewById(R.id.et_input);
        roModel = (ROModel) getIntent().getSerializableExtra("roModel");
    }


    @Override
    protected void onHeaderViewRightClick() {
        final String lostReason = et_input.getText().toString();
        if (TextUtils.isEmpty(lostReason)) {
            ToastUtil.show("请输入流约原因");
            return;
        }

        new AsyncTaskHttp(this) {
            ROModelServer roModelServer = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.updateLostReason(roModel.id, lostReason);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                roModelServer = NullSerializingJsonUtils.fromJson(json, ROModelServer.class);
            }

            @Override
            protected void onApiSuccessUI() {
                if (roModelServer != null) {
                    if (TextUtils.isEmpty(roModelServer.notice)) {
                        ToastUtil.show("提交流约原因成功!");
                    } else {
                        ToastUtil.show(roModelServer.notice);
                    }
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

}
