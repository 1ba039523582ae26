package com.fenrevex.george;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fenrevex.george.common.event.AppBootstrap;
import com.fenrevex.george.common.event.SwitchConfig;
import com.fenrevex.george.im.Preferences;
import com.fenrevex.george.im.SessionHelper;
import com.fenrevex.george.util.DeviceInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application: start-up work and the one application context the code reaches under several
 * names.
 */
public class APP extends Application {
    private static APP instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The switches pick the server environment, so they load before anything sends a request.
        SwitchConfig.loadSwitches();
        AppBootstrap.initPush(this);
        AppBootstrap.initGallery(this);
        // The IM account kept from the last login signs in again in the background.
        NIMClient.init(this, loginInfo(), null);
        SessionHelper.init();
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", DeviceInfo.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }

    public static APP getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
