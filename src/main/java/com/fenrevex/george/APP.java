package com.fenrevex.george;

import android.app.Application;
import android.content.Context;

import com.fenrevex.george.common.event.AppBootstrap;
import com.fenrevex.george.common.event.SwitchConfig;
import com.fenrevex.george.util.DeviceInfo;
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
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", DeviceInfo.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static APP getInstance() {
        return instance;
    }

    public static Context c() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return c();
    }

    public static Context getAppContext() {
        return c();
    }
}
