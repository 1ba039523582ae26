/*
 * Fetches four kinds of account data from the server and passes the results out over EventBus.
 * Each static loader builds an anonymous AsyncTaskHttp whose background request calls one
 * ApiRequests method. Its background parse step turns the response text into a model with
 * NullSerializingJsonUtils, saves it, and posts the matching CommonModelEvent, IncomeInfoEvent,
 * PaymentEvent or UserInfoEvent. The loaders share no state and can be called in any order;
 * callers learn of results only by subscribing to those events.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.CommonModel;
import com.fenrevex.george.data.model.MyIncomeBaseInfoModel;
import com.fenrevex.george.data.model.PaymentModel;
import com.fenrevex.george.data.model.UserInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.api.ApiRequests;

public class AccountSync {
    public static void loadCommonInfo() {
        new AsyncTaskHttp(null) {
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getAppCommonInfo();
            }

            @Override
            protected void onParseJsonInBackground(String responseText) {
                // The model is saved before the event is posted, so a subscriber that reads the
                // stored copy already sees the new data. A null parse result skips both steps, and
                // no event is sent.
                CommonModel commonToday = NullSerializingJsonUtils.fromJson(responseText, CommonModel.class);
                if (commonToday != null) {
                    commonToday.save();
                    // The post runs in the background parse step. With EventBus's default
                    // delivery, subscribers are therefore called on that worker thread unless they
                    // declare another thread mode.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CommonModelEvent(commonToday));
                }
            }

            // Nothing is done on the UI side; results reach listeners only through the posted
            // event.
            @Override
            protected void onApiSuccessUI() {
            }
        }.execute();
    }

    public static void loadMyIncomeInfo(){
        new AsyncTaskHttp(null) {
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getWithdrawBaseInfo();
            }

            @Override
            protected void onParseJsonInBackground(String responseText) {
                MyIncomeBaseInfoModel model = NullSerializingJsonUtils.fromJson(responseText, MyIncomeBaseInfoModel.class);
                if (model != null) {
                    model.save();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new IncomeInfoEvent(model));
                }
            }

            @Override
            protected void onApiSuccessUI() {
            }
        }.execute();
    }

    public static void loadPaymentInfo(){
        new AsyncTaskHttp(null) {
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getPaymentInfo();
            }

            @Override
            protected void onParseJsonInBackground(String responseText) {
                PaymentModel model = NullSerializingJsonUtils.fromJson(responseText, PaymentModel.class);
                if (model != null) {
                    model.save();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PaymentEvent(model));
                }
            }

            @Override
            protected void onApiSuccessUI() {
            }
        }.execute();
    }

    public static void loadUserInfo() {
        new AsyncTaskHttp(null) {
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getLoginUserInfo();
            }

            @Override
            protected void onParseJsonInBackground(String responseText) {
                // The parsed info is attached to the stored UserModel and its cellPhone is copied
                // into mobile. The whole user is then saved before UserInfoEvent is posted.
                UserInfoModel model = NullSerializingJsonUtils.fromJson(responseText, UserInfoModel.class);
                UserModel user = UserModel.get();
                user.userInfoMode = model;
                user.mobile = model.cellPhone;
                user.save();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoEvent(model));
            }

            @Override
            protected void onApiSuccessUI() {
            }
        }.execute();
    }
}
