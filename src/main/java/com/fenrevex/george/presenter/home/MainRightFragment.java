/*
 * Builds the personal-center tab. The whole view tree is inflated once in onCreate and returned
 * unchanged by onCreateView, so the widget fields are already set before any view callback runs.
 * Profile data comes from the logged-in user info request, started by fetchData and again by
 * setUserVisibleHint. The parsed model is held in userInfoModel between the background parse and
 * the UI callback. refreshUI fills the name, manager and balance fields and writes the model back
 * into the stored UserModel. One shared click listener routes taps on the name, the tv_distill
 * button and the menu items to other screens.
 */
package com.fenrevex.george.presenter.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.MyIncomeBaseInfoModel;
import com.fenrevex.george.data.model.UserInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.im.MessageMainActivity;
import com.fenrevex.george.presenter.LazyLoadFragment;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.income.MyIncomeActivity;
import com.fenrevex.george.presenter.personal.FeedBackActivity;
import com.fenrevex.george.presenter.personal.MediaManagerActivity;
import com.fenrevex.george.presenter.personal.SettingActivity;
import com.fenrevex.george.presenter.personal.UserInfoActivity;
import com.fenrevex.george.util.commen.SettingMenuItem;
import com.fenrevex.george.util.custom.AppHeaderView;

public class MainRightFragment extends LazyLoadFragment implements AppHeaderView.OnHeaderClickListener {
    private View  rootView;
    public AppHeaderView headerView;
    public CardView cv_balance;
    public TextView userName;
    public TextView userBalance;
    public TextView managerName;
    public TextView distillButton;
    public SettingMenuItem miv_5;
    public SettingMenuItem miv_1;
    public SettingMenuItem miv_2;
    public SettingMenuItem miv_3;
    public SettingMenuItem miv_4;

    /**
     * Written on the background thread by onParseJsonInBackground and read on the UI thread by
     * onApiSuccessUI; each request overwrites it, and refreshUI returns early if it is null.
     */
    private UserInfoModel userInfoModel;

    public static MainRightFragment newInstance() {
        return new MainRightFragment();
    }

    /**
     * Runs the login-user-info request through AsyncTaskHttp, with the HTTP call and JSON parse
     * off the UI thread and the view refresh in onApiSuccessUI. The progress dialog is shown in
     * onPreExecute and dismissed in onPostExecute, which is separate from the success callback.
     */
    private void requestData() {
        AsyncTaskHttp task = new AsyncTaskHttp(getActivity()) {
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getLoginUserInfo();
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
                userInfoModel = NullSerializingJsonUtils.fromJson(resultJson, UserInfoModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                refreshUI(userInfoModel);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MainRightFragment.this.showProgressDialog();
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                MainRightFragment.this.cancelProgressDialog();
            }
        };
        task.execute();
    }

    @Override
    public void fetchData() {
        requestData();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here with no parent lets every field below be bound in onCreate, before
        // onCreateView is ever called.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_right,null);
        headerView = (AppHeaderView) rootView.findViewById(R.id.view_title);
        // The fragment handles header taps itself; of the three callbacks, only the right-side
        // action does anything.
        headerView.setOnHeaderClickListener(this);
        userName = (TextView) rootView.findViewById(R.id.tv_name);
        userName.setOnClickListener(onClickListener);
        cv_balance = (CardView) rootView.findViewById(R.id.cv_balance);
        userBalance = (TextView) rootView.findViewById(R.id.tv_balance);
        managerName = (TextView) rootView.findViewById(R.id.tv_manager);
        distillButton = (TextView) rootView.findViewById(R.id.tv_distill);
        distillButton.setOnClickListener(onClickListener);
        miv_5 = (SettingMenuItem) rootView.findViewById(R.id.item_setting);
        miv_5.setOnClickListener(onClickListener);
        miv_1 = (SettingMenuItem) rootView.findViewById(R.id.item_reservation_rules);
        miv_1.setOnClickListener(onClickListener);
        miv_2 = (SettingMenuItem) rootView.findViewById(R.id.item_order_rules);
        miv_2.setOnClickListener(onClickListener);
        miv_3 = (SettingMenuItem) rootView.findViewById(R.id.item_media_manager);
        miv_3.setOnClickListener(onClickListener);
        miv_4 = (SettingMenuItem) rootView.findViewById(R.id.item_feedback);
        miv_4.setOnClickListener(onClickListener);

        //没有个人中心收入权限时隐藏余额卡片
        UserPermissionModel userPermissionModelSp = JsonPreferences.getObject(UserModel.class).userPermissionModelSp;
        // The card is shown only when a stored permission model exists and grants the income
        // permission; a missing permission model hides it as well.
        if (userPermissionModelSp != null && userPermissionModelSp.has_permission_FPersonCenterIncome()) {
            cv_balance.setVisibility(View.VISIBLE);
        } else {
            cv_balance.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating here, so the inflater and
        // container arguments are not used.
        return rootView;
    }

    @Override
    public void onHomeBackClick() {
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onRightClick() {
        // The header's right-side action opens the messaging screen.
        startActivity(MessageMainActivity.getIntentToMe(getContext()));
    }

    /**
     * Shared by the name label, the tv_distill button and the five menu items. A tap that
     * ClickFilter.isDoubleClick reports as repeated returns early, so it starts no second
     * activity. An id not listed in the switch does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean fastClick = ClickFilter.isDoubleClick();
            if (fastClick) return;
            switch (v.getId()) {
                case R.id.tv_name:
                    startActivity(UserInfoActivity.getIntentToMe(getActivity()));
                    break;
                case R.id.tv_distill:
                    // The tv_distill button opens the income screen.
                    startActivity(MyIncomeActivity.getIntentToMe(getActivity()));
                    break;
                case R.id.item_reservation_rules://预约订单规则
                    // Both rule items reuse WebViewActivity and differ only in the title and page
                    // address passed to it.
                    startActivity(WebViewActivity.getIntentToMe(getActivity(), "预约订单规则", "http://webapp.mediaplatform.example/webapp/help/reservationrules", false));
                    break;
                case R.id.item_order_rules://活动订单规则
                    startActivity(WebViewActivity.getIntentToMe(getActivity(), "活动订单规则", "http://webapp.mediaplatform.example/webapp/help/orderrules", false));
                    break;
                case R.id.item_media_manager://媒介管家
                    startActivity(MediaManagerActivity.getIntentToMe(getActivity()));
                    break;
                case R.id.item_feedback://意见反馈
                    startActivity(FeedBackActivity.getIntentToMe(getActivity()));
                    break;
                case R.id.item_setting://设置
                    startActivity(SettingActivity.getIntentToMe(getActivity()));
                    break;
            }
        }
    };

    /**
     * Uses the same formatter and TextView as refreshUI, but reads userAccountBalance where
     * refreshUI reads withdrawMoney. Whichever of the two runs last decides the balance on screen.
     */
    @Override
    public void refreshMyIncomeBaseInfo(MyIncomeBaseInfoModel myIncomeBaseInfoModel) {
        CommonUtils.setFormattedNumber(userBalance, myIncomeBaseInfoModel.userAccountBalance);
    }

    /**
     * Does nothing for a null model. A missing manager record or an empty real name clears the
     * manager text, so a value from an earlier load is not left behind. After updating the views,
     * it copies the model and its phone number into UserModel.get() and saves it, so later reads
     * of UserModel see this profile.
     */
    public void refreshUI(UserInfoModel userInfoMode) {
        if (userInfoMode == null) {
            return;
        }
        userName.setText(userInfoMode.username);
        if (userInfoMode.babyAdminUserResVO != null && !TextUtils.isEmpty(userInfoMode.babyAdminUserResVO.realName)) {
            managerName.setText(userInfoMode.babyAdminUserResVO.realName);
        } else {
            managerName.setText("");
        }
        CommonUtils.setFormattedNumber(userBalance, userInfoMode.withdrawMoney);

        UserModel userModel = UserModel.get();
        userModel.userInfoMode = userInfoMode;
        userModel.mobile = userInfoMode.cellPhone;
        userModel.save();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes on every later switch to this tab; the first load is fetchData's.
        if (isVisibleToUser && isDataInitiated) {
            requestData();
        }
        // The refresh check runs before the base class is told about the new hint.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
