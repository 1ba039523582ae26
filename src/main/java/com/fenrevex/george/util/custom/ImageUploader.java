/*
 * Uploads one image file as a signed multipart form and reports the outcome through UI hooks that
 * subclasses implement. uploadImage checks the network, calls onStartUI and ties the activity's
 * progress-dialog cancel to cancelRequest. It then runs upload in the AsyncTaskNew background step
 * and relays byte progress to onProgressUI. upload maps the ImageFileType to a fileType form
 * value, picks the URL and wraps the reply code and body in an HttpResponse, which onPostExecute
 * turns into a call to onApiSuccessUI, onApiFailureUI, onErrorHttpUI or onExceptionUI. The
 * cancelled flag and call are volatile because the dialog's cancel callback and the background
 * upload both touch them.
 */
package com.fenrevex.george.util.custom;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DataTrafficUtil;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.SignUtils;
import com.fenrevex.george.common.event.AppBootstrap;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.OKHttpHelper;
import com.fenrevex.george.data.http.ProgressCallBack;
import com.fenrevex.george.data.model.UploadImageModel;
import com.fenrevex.george.data.model.UploadImageResponseModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * 通用上传图片类，按图片类型上传到对应的接口。
 * UI响应在子类中。
 */
public abstract class ImageUploader {
    private static final String TAG = "ImageUploader";
    /**
     * Serves as the UI context and owns the progress dialog; each use of it in this class is
     * guarded by isValidShowUI.
     */
    private BaseHeaderActivity activity;
    /**
     * Assigned by upload just before execute so cancelRequest can abort a request in flight; stays
     * null until the first upload builds its request.
     */
    private volatile Call call;
    /**
     * Cleared at the start of each uploadImage and set by cancelRequest; upload checks it after
     * creating the call, which covers a cancel that arrives before call is assigned.
     */
    private volatile boolean cancelled;

    public ImageUploader(BaseHeaderActivity activity) {
        this.activity = activity;
    }

    // png图片
    private static final MediaType MEDIA_TYPE_PNG
            = MediaType.parse("image/png");

    /**
     * Called directly on the caller's thread after the network check passes and before the
     * background task starts.
     */
    public abstract void onStartUI();

    /**
     * Receives the value CommonUtils.percent computes from bytes written and total bytes,
     * delivered through publishProgress.
     */
    public abstract void onProgressUI(String progress);

    /**
     * Called only when the HTTP code is a success and the parsed reply has errorCode 0; info is
     * passed on exactly as parsed.
     */
    public abstract void onApiSuccessUI(UploadImageModel info);

    /**
     * Appended to the failure dialog text to name the file that failed.
     */
    protected abstract String failureFileInfo();//失败信息

    /**
     * An empty message falls back to the code, e.g. code 5 with no message gives "错误码：5" followed
     * by " 上传失败文件：" and failureFileInfo(); code 107 uses the violating-file label instead.
     * Subclasses may override this default.
     */
    public void onApiFailureUI(int errorCode, String message) {
        cancelProgressDialog();
        // Skips the dialog once the activity is finishing or destroyed, since it needs a live
        // window.
        if (!isValidShowUI())
            return;
        ToastDialog toastDialog = new ToastDialog(activity)
                .setTitleText("上传失败").setDuration(-1L);
        if (TextUtils.isEmpty(message))
            message = "错误码：" + errorCode;
        if (errorCode == 107)
            toastDialog.setContentText(message + " 违规文件：" + failureFileInfo());
        else
            toastDialog.setContentText(message + " 上传失败文件：" + failureFileInfo());
        toastDialog.show();
    }

    /**
     * Used for transport problems: no reply at all, or a non-success HTTP code.
     */
    protected void onErrorHttpUI(String message) {
        cancelProgressDialog();
        ToastUtil.show(message);
    }

    /**
     * Used when the reply cannot be parsed, or when handling it throws.
     */
    protected void onExceptionUI(String message) {
        cancelProgressDialog();
        ToastUtil.show(message);
    }

    /**
     * isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
     */
    private boolean isValidShowUI() {
        return activity != null
                && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }

    private void setCancelListener() {
        if (isValidShowUI())
            activity.setProgressDialogCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelRequest();
                }
            });
    }

    private void cancelProgressDialog() {
        if (isValidShowUI())
            activity.cancelProgressDialog();
    }

    /**
     * The flag is set first so an upload that has not yet created its call still cancels it; a
     * running call is aborted, its execute ends in an IOException, and upload then returns null.
     */
    private void cancelRequest() {
        cancelled = true;
        if (call != null)
            call.cancel();
    }

    /**
     * With no network it only shows a toast, so neither the start hook nor any result hook fires.
     */
    public void uploadImage(final String filePath, final ImageFileType type) {

        if (!DataTrafficUtil.isNetworkAvailable()) {
            ToastUtil.show("网络未连接");
            return;
        }
        // Must be cleared before the new task starts, or a cancel left from an earlier upload
        // would abort this one at once.
        cancelled = false;
        onStartUI();
        setCancelListener();
        new AsyncTaskNew<Void, String, Void>(activity) {
            // Written by doInBackground and read by onPostExecute, carrying the result between the
            // two steps; null means no reply.
            HttpResponse response;

            @Override
            protected Void doInBackground(Void... params) {
                response = upload(filePath, type, new ProgressCallBack() {
                    @Override
                    public void onProgress(long current, long total) {
                        Logger2.info(TAG, "onProgress: " + current + " >>> " + total);
                        publishProgress(CommonUtils.percent(current, total));
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Outcome chain: a null response reports a connection error, a non-success code
                // reports that code, a null parse result or any exception reports an exception,
                // errorCode 0 goes to onApiSuccessUI and any other code goes to onApiFailureUI.
                if (response != null)
                    if (response.isSuccess())
                        try {
                            String result = response.getResponse();
                            Logger2.info(TAG, result);
                            UploadImageResponseModel responseModel = NullSerializingJsonUtils.fromJson(result, UploadImageResponseModel.class);
                            if (responseModel != null)
                                if (responseModel.errorCode == 0)
                                    onApiSuccessUI(responseModel.info);
                                else
                                    onApiFailureUI(responseModel.errorCode, responseModel.errorMsg);
                            else
                                onExceptionUI("程序异常！错误信息：解析异常！");
                        } catch (Exception e) {
                            onExceptionUI("程序异常！错误信息：" + e.getMessage());
                            // The response carries the request URL, params, time and file details
                            // that upload filled in.
                            AppBootstrap.reportHttpError(response);
                        }
                    else
                        onErrorHttpUI("网络异常！错误码：" + response.getResponseCode());
                else
                    onErrorHttpUI("网络连接异常！");
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Only the first value of each batch is forwarded; each publishProgress call sends
                // a single value.
                onProgressUI(values[0]);
            }

        }.execute();
    }

    /**
     * Blocks until the reply arrives. It returns null when execute fails, including after a
     * cancel; otherwise it returns an HttpResponse whose body text is set only for a success code.
     */
    private HttpResponse upload(String filePath, ImageFileType type, ProgressCallBack progressCallBack) {
        HashMap<String, String> params = ApiRequests.getCommonParams();
        // CHAT has no case of its own and, like any other unlisted type, gets "requirement"; CHAT
        // changes the URL below instead.
        switch (type) {
            case EXECUTE_IMG:
                params.put("fileType", "exec_img");
                break;
            case DATA_IMG_WEI_XIN:
                params.put("fileType", "data_img");
                break;
            case DATA_IMG_PYQ:
                params.put("fileType", "praise_img");
                break;
            case WEI_XIN_FOLLOWER_IMG:
                params.put("fileType", "weixin_follower_img");
                break;
            case WEI_XIN_FOLLOWER_IMG_CITY:
                params.put("fileType", "followers_city_distribution_img");
                break;
            case APPEAL_IMG:
                params.put("fileType", "appeal_img");
                break;
            case ACCOUNT:
                params.put("fileType", "account");
                break;
            case REQUIREMENT:
                params.put("fileType", "requirement");
                break;
            case WEI_EXECUTE_IMG:
                params.put("fileType", "wei_execution_img");
                break;
            default:
                params.put("fileType", "requirement");
        }
        // Called after fileType is added, so the signing step sees the full parameter set.
        SignUtils.signParams(params);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Null parameter values are sent as empty strings.
        for (Map.Entry<String, String> entry : params.entrySet())
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());

        File file = new File(filePath);
        // The part is always declared image/png whatever the file's real format, and its body is
        // wrapped with progressCallBack to report upload progress.
        builder.addFormDataPart("qqfile", file.getName(), OKHttpHelper.
                createProgressRequestBody(MEDIA_TYPE_PNG, file, progressCallBack));

        MultipartBody requestBody = builder.build();

        String uploadUrl = type == ImageFileType.CHAT ?
                ApiRequests.getConversationUploadUrl():ApiRequests.getUploadFileUrl();
        Request request = new Request.Builder()
                .addHeader("fred-app-version", "android-" + DeviceInfo.getVersionName())
                .url(uploadUrl)
                .post(requestBody).build();

        // Stored in the field before the cancelled check, so cancelRequest can reach it from this
        // point on.
        call = OKHttpHelper.getInstance().newCall(request);
        if (cancelled)
            call.cancel();
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No reply at all (connection failed or the call was cancelled) is reported as null.
        if (response == null) {
            return null;
        }

        HttpResponse httpResponse = null;
        try {
            // Fields are filled one by one inside the try, so an exception partway leaves the
            // earlier ones set and the object is still returned.
            httpResponse = new HttpResponse();
            httpResponse.setResponseCode(response.code());
            if (httpResponse.isSuccess()) {
                httpResponse.setResponse(response.body().string());
            }

            httpResponse.requestUrl = uploadUrl;
            httpResponse.requestParams = params.toString();
            // Formats with the device's default locale and time zone.
            httpResponse.responseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            httpResponse.requestFileName = file.getName();
            httpResponse.requestFileLength =  file.length() + "";

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the connection whether or not the body was read.
            response.body().close();
        }
        return httpResponse;
    }
}
