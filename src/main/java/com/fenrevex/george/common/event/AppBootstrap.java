/*
 * Startup helpers for outside services: they configure the GalleryFinal picker, report HTTP
 * failures to Umeng, call UserModel.get, and set up Mi push. initPush registers with Mi push only
 * in the main process, as found by isMainProcess. It still sets the device-id alias and the silent
 * logger in every process, and on API 24+ it also registers a network request. Each method writes
 * into library-global configuration rather than state of its own.
 */
package com.fenrevex.george.common.event;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.netease.nim.avchatkit.R;
import com.umeng.analytics.MobclickAgent;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import com.fenrevex.george.APP;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.util.GalleryImageLoader;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.UserModel;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class AppBootstrap {
    /**
     * Builds a picker theme with a black title bar and a feature set limited to preview, with
     * camera, edit, crop and rotate all off. GalleryFinal.init installs this globally, so this
     * must run before the picker is opened.
     */
    public static void initGallery(Context context) {
        //初始化 GalleryFinal
        ThemeConfig.Builder themeBuilder = new ThemeConfig.Builder();
        themeBuilder.setTitleBarBgColor(context.getResources().getColor(R.color.black));
        ThemeConfig theme = themeBuilder.build();
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setEnableCamera(false);
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCrop(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setCropSquare(false);
        functionConfigBuilder.setEnablePreview(true);
        FunctionConfig functionConfig = functionConfigBuilder.build();
        GalleryImageLoader imageloader = new GalleryImageLoader();
        CoreConfig.Builder coreConfig = new CoreConfig.Builder(context, imageloader, theme);
        coreConfig.setFunctionConfig(functionConfig);
        coreConfig.setNoAnimcation(true);
        GalleryFinal.init(coreConfig.build());
    }

    public static void reportHttpError(HttpResponse response) {
        // Joins the response fields into one line separated by "||", starting with the code, e.g.
        // "code:500||requestUrl:...".
        String error = "code:" + response.getResponseCode() +
                "||requestUrl:" + response.requestUrl +
                "||requestParams:" + response.requestParams +
                "||response" + response.getResponse() +
                "||responseTime:" + response.responseTime;

        // File name and length are added only when non-empty, so plain requests produce the
        // shorter string.
        if (!TextUtils.isEmpty(response.requestFileName))
            error += "||requestFileName:" + response.requestFileName;

        if (!TextUtils.isEmpty(response.requestFileLength))
            error += "||requestFileLength:" + response.requestFileLength;

        MobclickAgent.reportError(APP.getContext(), error);
    }

    /**
     * Calls UserModel.get only for its effect; the returned user is discarded.
     */
    public static void loadUserModelDefault() {
        UserModel.get();
    }

    /**
     * Makes the same call as loadUserModelDefault.
     */
    public static void loadUserModel(Context context) {
        UserModel.get();
    }

    public static void initPush(final Context context) {
        // Registration happens only in the main process, so other processes of the app do not
        // register again. The alias and logger setup below still run in each process that calls
        // this.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // The alias is the device id, which gives each device a stable push target.
        String deviceId = DeviceInfo.getDeviceId();
        MiPushClient.setAlias(context, deviceId, null);

        //小米push sdk日志，不输出
                Logger.setLogger(context, new LoggerInterface() {
                    @Override
                    public void setTag(String tag) {
                    }

                    @Override
                    public void log(String s) {
                    }

                    @Override
                    public void log(String s, Throwable throwable) {
                    }
                });

        // Guarded to match the @TargetApi(24) on registerNetworkCallback.
        if (Build.VERSION.SDK_INT >= 24) {
            registerNetworkCallback(context);
        }
    }

    /**
     * Asks ConnectivityManager for a network using a default request; the callback only forwards
     * onAvailable to the superclass. Any exception is printed and swallowed, so push setup still
     * completes.
     */
    @TargetApi(24)
    private static void registerNetworkCallback(Context context) {
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //添加回调
            cm.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when some running process has this pid and a name equal to the package name. A
     * secondary process such as "<package>:push" has a different name, so it returns false.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }
}
