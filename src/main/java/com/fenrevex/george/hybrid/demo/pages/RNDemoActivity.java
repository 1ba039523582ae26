/*
 * Hosts the RequestDemo React Native component under a native button and forwards the activity's
 * lifecycle and back presses to the instance manager. onCreate builds a fresh manager through
 * ReactNativeHelper. Pressing the button sends the common request parameters to JavaScript as a
 * "request" event, using the context saved by DemoPackage. onDestroy tears the manager down.
 */
package com.fenrevex.george.hybrid.demo.pages;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fenrevex.george.hybrid.demo.DemoPackage;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.api.ApiRequests;

import java.util.Map;

public class RNDemoActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    private ReactInstanceManager reactInstanceManager;

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getReactInstanceManager below, which otherwise returns null or a manager
        // built for another activity.
        ReactNativeHelper.initReactNative(this);

        AppCompatButton button = new AppCompatButton(this);
        button.setText("请求");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button);

        reactInstanceManager = ReactNativeHelper.getReactInstanceManager();
        setContentView(layout);

        ReactRootView rootView = new ReactRootView(this);
        rootView.startReactApplication(reactInstanceManager, "RequestDemo", null);
        layout.addView(rootView);

        button.setOnClickListener(v -> {
            WritableMap params = Arguments.createMap();
            // Each common parameter is copied as a string into a bridge map; for example, two
            // entries become a payload with two keys.
            for (Map.Entry<String, String> entry : ApiRequests.getCommonParams().entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
            // getReactContext stays null until React has created the native modules, so the button
            // depends on that having already happened.
            DemoPackage.getInstance().getReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("request", params);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passing this activity as the back handler lets React Native call
            // invokeDefaultOnBackPressed when JavaScript does not consume a back press.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy();
            // This destroys the manager stored in ReactNativeHelper itself, so initReactNative
            // must run again before another screen can use one.
            reactInstanceManager.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // The press goes to JavaScript first; if JavaScript leaves it unhandled, it returns
            // through invokeDefaultOnBackPressed to the normal activity back behaviour.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }
}
