/*
 * Registers the app's own native module with React Native and keeps the context it was created
 * with. One shared instance, built lazily by the holder class, is added to the package list at
 * startup. Once React calls createNativeModules, getReactContext returns that context so other
 * code can emit events through it; before that it returns null.
 */
package com.fenrevex.george.hybrid.demo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DemoPackage implements ReactPackage {

    private ReactApplicationContext reactContext;

    private static class SingletonHolder {
        private static final DemoPackage INSTANCE = new DemoPackage();
    }

    public static DemoPackage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    private DemoPackage() {
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new OpenNativeModule(reactContext));
        return modules;
    }
}
