/*
 * Builds a React Native instance manager and keeps it in a static field so screens can attach root
 * views to it. initReactNative loads the native libraries, gathers the autolinked packages plus
 * the app's own package, and configures the manager to load the bundled JavaScript from assets
 * with developer support off. Each call replaces the stored manager. getReactInstanceManager
 * returns null until the first call.
 */
package com.fenrevex.george.hybrid.demo;

import android.app.Activity;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.fenrevex.george.APP;

import java.util.List;

public class ReactNativeHelper {
    private static ReactInstanceManager reactInstanceManager;

    public static void initReactNative(Activity activity) {
        SoLoader.init(activity, false);

        List<ReactPackage> reactNativePackages = new PackageList(APP.getInstance()).getPackages();
        reactNativePackages.add(DemoPackage.getInstance());
            /*
            具体的一些影响模块/界面的属性配置
             */
        ReactInstanceManagerBuilder instance = ReactInstanceManager.builder()
                .setApplication(APP.getInstance())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(reactNativePackages)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setCurrentActivity(activity);
        reactInstanceManager = instance.build();
    }

    public static ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
