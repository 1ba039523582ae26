/*
 * Collects feedback text and submits it when the header's right-hand "提交" text is tapped. Empty
 * input is rejected with a toast. Otherwise an AsyncTaskHttp sends the text in the background
 * while a progress dialog is shown. On success it logs an analytics event, shows a toast and
 * closes the screen.
 */
package com.fenrevex.george.presenter.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ToastUtil;

public class FeedBackActivity extends BaseHeaderActivity {
    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        return intent;
    }

    public EditText et_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ro_activity_feedback);
        setHeaderView("意见反馈", true, true);
        setHeaderViewRightText("提交");
        et_input = findViewById(R.id.et_input);
    }

    @Override
    protected void onHeaderViewRightClick() {
        commit();
    }

    private void commit() {
        // The text is captured into a final local, so the background request sends exactly what
        // was in the box at the moment of the tap.
        final String content = et_input.getText().toString();
        // isEmpty only checks length, so input made only of spaces is still submitted.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("不能为空");
            return;
        }
        AsyncTaskHttp asyncTaskHttp = new AsyncTaskHttp(this) {

            @Override
            protected void onApiSuccessUI() {
                MobclickAgent.onEvent(FeedBackActivity.this, "um_success_feedback");
                ToastUtil.show("提交成功");
                // The screen closes only on success, so on failure the user keeps the typed text
                // and can retry.
                finish();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();

            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.submitFeedback(content);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The dialog is cancelled before delegating to the superclass, so it closes
                // whatever the outcome.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }

            // The response body isn't needed beyond success, so nothing is parsed.
            @Override
            protected void onParseJsonInBackground(String data) {

            }
        };
        asyncTaskHttp.execute();
    }

}
