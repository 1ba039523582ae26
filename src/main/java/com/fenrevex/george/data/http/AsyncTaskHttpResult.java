/*
 * Runs an HTTP request in the background and dispatches the result to UI-thread hooks.
 * doInBackground records the worker thread's string as a tag, calls onRequestInBackground, maps
 * the body to HttpServerResponse and, on server success, passes only the "info" object to
 * onParseJsonInBackground; non-success replies for upgrade, token expiry and maintenance are
 * posted on EventBus. onPostExecute reads the shared httpResponse, serverResponse and
 * isServerParseSuccess fields to pick a success, parse-error, API-failure or HTTP-error callback,
 * and cancel uses the recorded tag to find and cancel the matching OkHttp call.
 */
package com.fenrevex.george.data.http;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.APP;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.AppBootstrap;
import com.fenrevex.george.common.event.MessageEvent;
import com.fenrevex.george.common.event.NoOpEvent;
import com.fenrevex.george.common.event.UpgradeModelEvent;
import com.fenrevex.george.data.model.UpgradeModel;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.AsyncTaskNew;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 请求任务, 用来进行异步执行，从非UI线程返回到UI线程中以进行视图更新。
 * 1.在UI线程中，初始化一些数据
 * 2.执行耗费时间的网络访问操作，非UI线程
 * 3.解析数据，非UI线程
 * 4.将数据更新到UI中去，在UI线程进行操作
 */
public abstract class AsyncTaskHttpResult extends AsyncTaskNew<Void, Void, Void> {
    private static final String TAG = "AsyncTaskHttp";

    /**
     * 服务器正在维护中!！请稍候再试...
     */
    private static final String HTTP_NOT_200 = "服务器正在维护中!！请稍候再试...";
    /**
     * 当前网络已断开，请检查网络连接情况
     */
    private static final String NOT_NET = "当前网络已断开，请检查网络连接情况";
    private static final String FIX_NOTICE = "系统正在维护中，服务暂停使用！！！";
    private static final String ERROR_PARSE = "数据异常";

    /**
     * Filled in doInBackground on the worker thread and read in onPostExecute on the UI thread.
     */
    protected HttpResponse httpResponse;
    protected HttpServerResponse serverResponse;
    /**
     * Becomes true only when the success branch of doInBackground completes without an exception.
     */
    private boolean isServerParseSuccess;

    public AsyncTaskHttpResult(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(Void... params) {
        super.execute(params);
    }

    /**
     * Null until doInBackground starts, which makes cancel skip the dispatcher search.
     */
    private String tag;

    /**
     * 取消请求
     */
    @Override
    public void cancel() {
        super.cancel();
        if (tag == null) return;
        Dispatcher dispatcher = OKHttpHelper.getInstance().dispatcher();
        // Queued calls are searched before running ones while holding the dispatcher lock; the
        // loop stops at the first tag match.
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                // Request tags are cast to String, so any other tag type here throws
                // ClassCastException.
                String tag1 = (String) call.request().tag();
                Logger2.info(TAG, "tag1:" + tag1);
                if (TextUtils.equals(tag, tag1)) {
                    call.cancel();
                    return;
                }
            }

            for (Call call : dispatcher.runningCalls()) {
                String tag2 = (String) call.request().tag();
                Logger2.info(TAG, "tag2:" + tag2);
                if (TextUtils.equals(tag, tag2)) {
                    call.cancel();
                    return;
                }
            }
        }
    }

    @Override
    protected final Void doInBackground(Void... params) {
        long time = System.currentTimeMillis();

        tag = Thread.currentThread().toString();
        Logger2.info(TAG, "tag:" + tag);

        httpResponse = onRequestInBackground();
        Logger2.verbose("spend time : %-10s >>> " + String.valueOf(System.currentTimeMillis() - time));
        if (httpResponse.isSuccess()) {
            try {
                String json = httpResponse.getResponse();
                // The raw body is logged in full at debug level.
                Logger2.debug(json);

                serverResponse = NullSerializingJsonUtils.fromJson(json, HttpServerResponse.class);
                // A body that maps to null leaves serverResponse null, which onPostExecute reports
                // as a parse error.
                if (serverResponse == null)
                    return null;
                if (serverResponse.isSuccess()) {
                    JSONObject obj = new JSONObject(json);
                    // Only a JSON object under "info" reaches the subclass parser, e.g.
                    // {"info":{"id":3}} passes "{"id":3}"; an array or a missing info skips
                    // parsing yet still counts as success.
                    JSONObject info = obj.optJSONObject("info");
                    if (info != null) {
                        onParseJsonInBackground(info.toString());
                    }

                    isServerParseSuccess = true;
                } else if (serverResponse.isNeedUpdate()) {
                    // 需要更新
                    JSONObject obj = new JSONObject(json);
                    // The upgrade details are read from info and posted only when they map to a
                    // non-null UpgradeModel.
                    JSONObject info = obj.optJSONObject("info");
                    if (info != null) {
                        UpgradeModel model = NullSerializingJsonUtils.fromJson(info.toString(), UpgradeModel.class);
                        if (model != null)
                            EventBus.getDefault().post(new UpgradeModelEvent(model));
                    }
                } else if (serverResponse.isTokenExpired() || serverResponse.isLoginTimeOut()) {
                    //token失效
                    EventBus.getDefault().post(new NoOpEvent());
                } else if (serverResponse.isNeedFix()) {
                    //系统维护中
                    String msg = serverResponse.getErrorMsg();
                    // Falls back to the fixed maintenance text when the server sends an empty
                    // message.
                    if (TextUtils.isEmpty(msg)) msg = FIX_NOTICE;
                    EventBus.getDefault().post(new MessageEvent(msg));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception here leaves isServerParseSuccess false, so a server-success reply
                // is later shown as a parse error.
                AppBootstrap.reportHttpError(httpResponse);
            }
        } else {
            // Failed transport responses are logged here and reported to the user in
            // onPostExecute.
            Logger2.error(httpResponse.toString());
        }

        return null;
    }

    /**
     * 网络请求，在线程中进行，返回数据被封装在HttpResponse中
     *
     * @return 封装的数据
     */
    protected abstract HttpResponse onRequestInBackground();

    /**
     * 解析数据，在线程中执行
     *
     * @param jsonString json 数据
     */
    protected abstract void onParseJsonInBackground(String jsonString);

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // No response means no UI callback is made.
        if (httpResponse == null) return;

        if (httpResponse.isSuccess()) {
            if (serverResponse != null) {
                if (serverResponse.isSuccess()) {
                    if (isServerParseSuccess) {
                        onApiSuccessUI();
                    } else {
                        onApiParseJsonErrorUI();
                    }
                } else {
                    // These outcomes were already handled through EventBus in doInBackground, so
                    // they end silently here.
                    if (serverResponse.isNeedUpdate() || serverResponse.isLoginTimeOut() || serverResponse.isTokenExpired() || serverResponse.isNeedFix()) {
                        return;
                    }
                    //错误事件日志
                    HashMap<String, String> map = new HashMap<>();
                    // Sends the error code and message as an "app_error" analytics event before
                    // the failure callback.
                    map.put("error_code", serverResponse.getErrorCode() + "");
                    map.put("error_msg", serverResponse.getErrorMsg());

                    MobclickAgent.onEvent(APP.getContext(), "app_error", map);

                    onApiFailedUI(serverResponse.getErrorCode(), serverResponse.getErrorMsg());
                }
            } else {
                onApiParseJsonErrorUI();
            }
        } else {
            onHttpRequestError(httpResponse.getResponseCode(), httpResponse.getErrorMessage());
        }
    }

    //--------各个错误的具体实现--------

    /**
     * 网络请求操作，比如404，链接超时等
     */
    protected void onHttpRequestError(int errorCode, String errorMessage) {
        // -1 is shown as a lost connection, e.g. "[-1]当前网络已断开..."; any other code, such as 404,
        // gets the maintenance notice.
        if (errorCode == -1) {
            ToastUtil.show("[" + errorCode + "]" + NOT_NET);
        } else {
            ToastUtil.show("[" + errorCode + "]" + HTTP_NOT_200);
        }
    }

    /**
     * 解析json异常
     */
    protected void onApiParseJsonErrorUI() {
        // The bracketed number is the transport response code, not a server error code.
        ToastUtil.show("[" + httpResponse.getResponseCode() + "]" + ERROR_PARSE);
    }

    /**
     * 请求成功并获取数据，在UI线程中执行
     */
    protected abstract void onApiSuccessUI();

    //--------各个错误的具体实现--------

    /**
     * 请求失败，在UI线程中执行
     *
     * @param errorCode error code
     * @param error     error message
     */
    protected void onApiFailedUI(int errorCode, String error) {
        // Shows the code in brackets before the message, e.g. "[2]失败"; override to change the
        // handling.
        ToastUtil.show("[" + errorCode + "]" + error);
    }
}
