/*
 * Edits one profile field, chosen by the "type" extra, and submits it to the server. onCreate
 * reads the type and adapts the title and hint, and the header's right button calls commit. commit
 * builds a request that carries only that field and sends it through
 * ApiRequests.updateAdminUserInfo on an AsyncTaskHttp. On success it saves the updated UserModel
 * and closes the screen.
 */
package com.fenrevex.george.presenter.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.UserInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ToastUtil;

public class UserInfoModifyActivity extends BaseHeaderActivity {
	public EditText et_input ;
	private int type;

	/**
	 * Empty input is rejected with a toast and nothing is sent. The cached UserInfoModel from
	 * UserModel is changed in memory before the request runs, and only onApiSuccessUI persists it
	 * with save(). For a type outside 1–4 no field is set, so all four request fields stay null
	 * and nothing changes locally.
	 */
	private void commit() {
		final String value = et_input.getText().toString();
		if (TextUtils.isEmpty(value)) {
			ToastUtil.show("不能为空");
		} else {
			final UserInfoModel userInfoModel = UserModel.get().userInfoMode;
			// A fresh model with its four editable fields set to null, so only the field chosen
			// below carries the typed value.
			final UserInfoModel userInfoModelRequest = new UserInfoModel();
			userInfoModelRequest.weixinId = null;
			userInfoModelRequest.qq = null;
			userInfoModelRequest.email = null;
			userInfoModelRequest.contactPhone = null;
			if (type == 1) {
				userInfoModel.weixinId = value;
				userInfoModelRequest.weixinId = value;
			} else if (type == 2) {
				userInfoModel.qq = value;
				userInfoModelRequest.qq = value;
			} else if (type == 3) {
				userInfoModel.email = value;
				userInfoModelRequest.email = value;
			} else if (type == 4) {
				userInfoModel.contactPhone = value;
				userInfoModelRequest.contactPhone = value;
			}

			new AsyncTaskHttp(this) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Paired with cancelProgressDialog in onPostExecute, which closes the dialog.
					showProgressDialog();
				}

				@Override
				protected HttpResponse onRequestInBackground() {
					return ApiRequests.updateAdminUserInfo(userInfoModelRequest);
				}

				@Override
				protected void onParseJsonInBackground(String jsonString) {

				}

				@Override
				protected void onApiSuccessUI() {
					ToastUtil.show("提交成功");
					UserModel userModel = UserModel.get();
					userModel.userInfoMode = userInfoModel;
					userModel.save();
					finish();
				}

				@Override
				protected void onPostExecute(Void result) {
					cancelProgressDialog();
					super.onPostExecute(result);
				}
			}.execute();

		}
	}

	/**
	 * The type travels as the "type" int extra that onCreate reads back.
	 */
	public static Intent getIntentToMe(Context context, int type) {
		Intent date = new Intent();
		date.setClass(context, UserInfoModifyActivity.class);
		date.putExtra("type", type);
		return date;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_modify);
		setHeaderView("修改个人信息", true, true);
		setHeaderViewRightText("提交");
		et_input = (EditText) findViewById(R.id.UserInfoModifyActivity_EditText);
		// Defaults to 0 when the extra is missing, which keeps the generic title and sets no hint.
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			setHeaderView("修改微信", true, true);
			et_input.setHint("请输入新的微信号");
		} else if (type == 2) {
			setHeaderView("修改QQ", true, true);
			et_input.setHint("请输入新的QQ号");
		} else if (type == 3) {
			setHeaderView("修改Email", true, true);
			et_input.setHint("请输入新的Email");
		} else if (type == 4) {
			setHeaderView("修改联系电话", true, true);
			et_input.setHint("请输入新的联系电话");
		}

	}

	@Override
	protected void onHeaderViewRightClick() {
		super.onHeaderViewRightClick();
		commit();
	}

}
