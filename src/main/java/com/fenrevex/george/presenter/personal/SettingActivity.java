/*
 * Settings list with these rows: change phone (shown only with the matching permission), change
 * password through mobile verification, app version, logout with confirmation, and install
 * channel. Logout sends a request and then clears the local user info in every outcome except one:
 * a successful HTTP reply whose server response flags login timeout, a needed update or an expired
 * token.
 */
package com.fenrevex.george.presenter.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.data.model.type.MobileType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.login.VerifyMobileActivity;
import com.fenrevex.george.util.commen.MenuItemView;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class SettingActivity extends BaseHeaderActivity {
    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        return intent;
    }

    public MenuItemView miv_1, miv_2, miv_3, miv_4, miv_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ro_activity_setting);
        setHeaderView("设置", true, false);

        miv_1 = (MenuItemView) findViewById(R.id.miv_1);
        miv_1.setOnClickListener(onClickListener);

        miv_2 = (MenuItemView) findViewById(R.id.miv_2);
        miv_2.setOnClickListener(onClickListener);

        miv_3 = (MenuItemView) findViewById(R.id.miv_3);
        miv_3.setOnClickListener(onClickListener);

        miv_4 = (MenuItemView) findViewById(R.id.miv_4);
        miv_4.setOnClickListener(onClickListener);

        miv_5 = (MenuItemView) findViewById(R.id.miv_5);
        miv_5.setOnClickListener(onClickListener);

        //当前版本
        miv_3.setRightTextNormal(DeviceInfo.getVersionName());
        miv_3.setRightResource(-1);
        String channel = DeviceInfo.getChannel();
        // The channel row is shown only for a non-empty channel other than "default_channel".
        // Otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(channel) && !channel.equals("default_channel")) {
            miv_5.setVisibility(View.VISIBLE);
            miv_5.setRightTextNormal(channel);
            miv_5.setRightResource(-1);
        } else {
            miv_5.setVisibility(View.GONE);
        }

        // Permissions are read from the UserModel stored in JsonPreferences, not from
        // UserModel.get().
        UserModel userModel = JsonPreferences.getObject(UserModel.class);
        UserPermissionModel userPermissionModelSp = userModel.userPermissionModelSp;
        // The change-phone row is hidden when the stored permission model is missing or lacks this
        // flag.
        if (userPermissionModelSp != null && userPermissionModelSp.has_permission_FPersonCenterSettingChangePhone()) {
            miv_1.setVisibility(View.VISIBLE);
        } else {
            miv_1.setVisibility(View.GONE);
        }
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickFilter.isDoubleClick()) {
                return;
            }
            // miv_3 and miv_5 only display text and have no case here.
            switch (v.getId()) {
                case R.id.miv_1:
                    startActivity(MobileHintActivity.getIntentToMe(SettingActivity.this));
                    break;
                case R.id.miv_2:
                    //跳转修改密码
                    startActivity(VerifyMobileActivity.getIntentToMe(SettingActivity.this, MobileType.PASSWORD_MODIFY));

                    break;
                case R.id.miv_4:
                    logout();
                    break;
            }
        }
    };

    /**
     * Kept as a field so the button callbacks can cancel it. It is assigned before show(), so it
     * is set by the time any button can be pressed.
     */
    private NormalDialog dialog;

    private void logout() {
        // The left button confirms and the right one cancels. Both close the dialog first.
        dialog = new NormalDialog(this).setTitleText("退出登录？")
                .setButtonLeft("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // The dialog closes before the request, so only the progress dialog is
                        // showing while the request runs.
                        requestLogout();
                    }
                }).setButtonRight("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    private void requestLogout() {
        AsyncTaskHttp asyncTaskHttp = new AsyncTaskHttp(this) {

            // Clearing is done in onPostExecute whatever the result, so nothing happens here.
            @Override
            protected void onApiSuccessUI() {
            }

            @Override
            protected void onParseJsonInBackground(String json) {

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();

            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.logout();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The dialog is cancelled before anything else, so it closes even if clearUserInfo
                // navigates away.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
                // The logout event is logged after every completed request, whether it succeeded
                // or not.
                MobclickAgent.onEvent(SettingActivity.this, "um_success_logout");
                // clearUserInfo runs on HTTP failure, on success with no server response, and on
                // success where the server reports none of the three states. For example, a
                // success whose serverResponse says the token expired skips it here.
                if (httpResponse != null && httpResponse.isSuccess()) {
                    if (serverResponse != null) {
                        if (!serverResponse.isLoginTimeOut() && !serverResponse.isNeedUpdate() && !serverResponse.isTokenExpired()) {
                            clearUserInfo();
                        }
                    } else {
                        clearUserInfo();
                    }
                } else {
                    clearUserInfo();
                }
            }
        };
        // The request starts only after the user confirms in the dialog.
        asyncTaskHttp.execute();
    }

}
