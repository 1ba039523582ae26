/*
 * Exposes methods that JavaScript calls over the bridge under the name OpenNativeModule and turns
 * them into native actions: starting activities, showing toasts, answering callbacks and
 * forwarding server errors as EventBus events. Activities are started from the application
 * context, so each start adds FLAG_ACTIVITY_NEW_TASK. getConstants hands the API host URL to
 * JavaScript as BASE_URL. requestErrorFromRN reads a JSON error response and posts at most one
 * event, chosen by its flags, for other screens that subscribe.
 */
package com.fenrevex.george.hybrid.demo;

import android.app.NativeActivity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fenrevex.george.APP;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.MessageEvent;
import com.fenrevex.george.common.event.NoOpEvent;
import com.fenrevex.george.common.event.TextEvent;
import com.fenrevex.george.common.event.UpgradeModelEvent;
import com.fenrevex.george.data.http.HttpServerResponse;
import com.fenrevex.george.data.model.UpgradeModel;
import com.fenrevex.george.hybrid.demo.pages.RNAccountDetailActivity;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.presenter.income.WithdrawActivity;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenNativeModule extends ReactContextBaseJavaModule {
    private ChoosePlatformListener choosePlatformListener;
    private ReactContext mReactContext;

    public OpenNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "OpenNativeModule";
    }

    @ReactMethod
    public void startNativePage() {
        Intent intent = new Intent();
        intent.setClass(mReactContext, NativeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
    }

    @ReactMethod
    public void openAccountDetailPage() {
        Intent intent = new Intent();
        intent.setClass(mReactContext, RNAccountDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
    }

    @ReactMethod
    public void showToast(String message) {
        // Uses the application context rather than the module's, so the toast does not depend on a
        // current activity.
        Toast.makeText(APP.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    public void call(Callback callback) {
        callback.invoke("来自 Android 的响应数据");
    }

    @ReactMethod
    public void requestCamera() {
    }

    public interface ChoosePlatformListener {
    }

    @ReactMethod
    public void openNativeVC(String hello, Integer text) {
        TextEvent textEvent = new TextEvent();
        // The integer is sent as text, so a null argument becomes the string "null" through
        // String.valueOf.
        textEvent.text = String.valueOf(text);

        String event = String.valueOf(hello);
        EventBus.getDefault().post(textEvent);
    }

    public void setChoosePlatformListener(ChoosePlatformListener choosePlatformListener) {
        this.choosePlatformListener = choosePlatformListener;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // The host URL is handed over as a constant in the module's constants map, not fetched
        // live by JavaScript.
        constants.put("BASE_URL", ApiRequests.getHostUrl());
        return constants;
    }

    @ReactMethod
    public void requestErrorFromRN(String error) {
        // The same JSON string is parsed twice: here into the response flags, and in the upgrade
        // branch as a raw JSONObject to pull out the nested info object.
        HttpServerResponse response = NullSerializingJsonUtils.fromJson(error, HttpServerResponse.class);
        ToastUtil.show(response.getErrorMsg());
        // The branches are exclusive and are checked in this order: upgrade, then token expiry or
        // login timeout, then maintenance. For example, a response flagged both need-update and
        // token-expired posts only the upgrade event. The toast above is shown in every case.
        if (response.isNeedUpdate()) {
            try {
                // optJSONObject gives null when info is missing or is not an object, and then no
                // upgrade event is posted.
                JSONObject json = new JSONObject(error).optJSONObject("info");
                if (json != null) {
                    UpgradeModel update = NullSerializingJsonUtils.fromJson(json.toString(), UpgradeModel.class);
                    if (update != null) {
                        EventBus.getDefault().post(new UpgradeModelEvent(update));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (response.isTokenExpired() || response.isLoginTimeOut()) {
            // Token expiry and login timeout both post the same empty event, and subscribers
            // decide what follows.
            EventBus.getDefault().post(new NoOpEvent());
        } else {
            if (response.isNeedFix()) {
                String err = response.getErrorMsg();
                // An empty or null server message falls back to a fixed Chinese maintenance
                // notice, so the posted message is never blank.
                if (TextUtils.isEmpty(err)) {
                    err = "系统正在维护中，服务暂停使用！！！";
                }
                final EventBus eventBus = EventBus.getDefault();
                eventBus.post(new MessageEvent(err));
            }
        }
    }

    @ReactMethod
    public void finishWithdraw() {
        EventBus.getDefault().post(new WithdrawActivity.ClosePageEvent());
    }
}
