/*
 * Shows the user's profile as MenuItemView rows and routes taps on them to editing screens.
 * onCreate binds all six rows to one shared listener and fills them from the cached UserModel.
 * Every onResume calls AccountSync.loadUserInfo, and any UserInfoEvent reaching onEvent refills
 * the rows with its values. The mobile row opens MobileHintActivity and the other four open
 * UserInfoModifyActivity with a type code. When the stored permission model lacks profile-edit
 * rights, those five rows are disabled.
 */
package com.fenrevex.george.presenter.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.common.event.AccountSync;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.common.event.UserInfoEvent;
import com.fenrevex.george.data.model.UserInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView;

public class UserInfoActivity extends BaseHeaderActivity {

	public MenuItemView usernameItem;
	public MenuItemView mobileItem;
	public MenuItemView weixinItem;
	public MenuItemView qqItem;
	public MenuItemView emailItem;
	public MenuItemView contactPhoneItem;

	public static Intent getIntentToMe(Context context) {
		Intent BIndent = new Intent();
		BIndent.setClass(context, UserInfoActivity.class);
		return BIndent;
	}

	/**
	 * One listener serves every row and dispatches on the view id. A tap that
	 * ClickFilter.isDoubleClick flags returns before the switch, so it opens nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ClickFilter.isDoubleClick()) {
				return;
			}
			switch (v.getId()) {
			// The username row is given the listener, but its case does nothing, so tapping it has
			// no effect.
			case R.id.UserInfoActivity_ItemUserName:   //用户名(不可修改)
				break;
			case R.id.UserInfoActivity_ItemMobile:     //手机号
				startActivity(MobileHintActivity.getIntentToMe(UserInfoActivity.this));
				break;
			case R.id.UserInfoActivity_ItemWeixinId:   //微信
				// The int selects the field edited there, matching that screen's titles: 1 WeChat,
				// 2 QQ, 3 email, 4 contact phone.
				startActivity(UserInfoModifyActivity.getIntentToMe(UserInfoActivity.this, 1));
				break;
			case R.id.UserInfoActivity_ItemQq:         //QQ
				startActivity(UserInfoModifyActivity.getIntentToMe(UserInfoActivity.this, 2));
				break;
			case R.id.UserInfoActivity_ItemEmail:     //邮箱
				startActivity(UserInfoModifyActivity.getIntentToMe(UserInfoActivity.this, 3));
				break;
			case R.id.UserInfoActivity_ItemContactPhone:   //联系电话
				startActivity(UserInfoModifyActivity.getIntentToMe(UserInfoActivity.this, 4));
				break;
			}
		}
	};

	/**
	 * A null model leaves every row as it was. The mobile row is filled from
	 * UserModel.get().mobile rather than from the passed model. The permission check reads the
	 * UserModel stored in JsonPreferences instead.
	 */
	private void initUserInfoModel(UserInfoModel userInfoModel) {
		if (userInfoModel != null) {
			usernameItem.setRightResource(-1); //用户名(不可修改)
			usernameItem.setRightTextNormal(userInfoModel.username);

			mobileItem.setRightTextNormal(UserModel.get().mobile);
			weixinItem.setRightTextNormal(userInfoModel.weixinId);
			qqItem.setRightTextNormal(userInfoModel.qq);
			emailItem.setRightTextNormal(userInfoModel.email);
			contactPhoneItem.setRightTextNormal(userInfoModel.contactPhone);
			UserPermissionModel userPermissionModel = JsonPreferences
					.getObject(UserModel.class).userPermissionModelSp;
			// A missing permission model is treated the same as a denied permission, so the rows
			// are locked whenever nothing is stored.
			if (userPermissionModel == null
					|| !userPermissionModel.has_permission_FPersonCenterProfileEdit()) {
				mobileItem.setRightResource(-1);
				weixinItem.setRightResource(-1);
				qqItem.setRightResource(-1);
				emailItem.setRightResource(-1);
				contactPhoneItem.setRightResource(-1);
				mobileItem.setEnabled(false);
				weixinItem.setEnabled(false);
				qqItem.setEnabled(false);
				emailItem.setEnabled(false);
				contactPhoneItem.setEnabled(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		setHeaderView("个人资料", true, false);
		usernameItem = (MenuItemView) findViewById(R.id.UserInfoActivity_ItemUserName);
		usernameItem.setOnClickListener(onClickListener);

		mobileItem = (MenuItemView) findViewById(R.id.UserInfoActivity_ItemMobile);
		mobileItem.setOnClickListener(onClickListener);

		weixinItem = (MenuItemView) findViewById(R.id.UserInfoActivity_ItemWeixinId);
		weixinItem.setOnClickListener(onClickListener);

		qqItem = (MenuItemView) findViewById(R.id.UserInfoActivity_ItemQq);
		qqItem.setOnClickListener(onClickListener);

		emailItem = (MenuItemView) findViewById(R.id.UserInfoActivity_ItemEmail);
		emailItem.setOnClickListener(onClickListener);

		contactPhoneItem = (MenuItemView) findViewById(R.id.UserInfoActivity_ItemContactPhone);
		contactPhoneItem.setOnClickListener(onClickListener);

		// Runs only after all six fields are assigned, because initUserInfoModel dereferences each
		// of them.
		initUserInfoModel(UserModel.get().userInfoMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so values changed in the edit screens can be
		// reloaded. The rows themselves change only when a UserInfoEvent reaches onEvent.
		AccountSync.loadUserInfo();
	}

	@Override
	public void onEvent(BaseEvent busEvent) {
		super.onEvent(busEvent);
		if (busEvent instanceof UserInfoEvent) {
			initUserInfoModel(((UserInfoEvent) busEvent).userInfo);
		}
		
	}
}
