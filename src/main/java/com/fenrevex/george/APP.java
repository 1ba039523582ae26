package com.fenrevex.george;

import android.app.Application;
import android.content.Context;

import com.fenrevex.george.common.event.SwitchConfig;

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
        SwitchConfig.loadSwitches();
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
