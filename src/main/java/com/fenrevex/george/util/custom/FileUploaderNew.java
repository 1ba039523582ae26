/*
 * Uploads one file as a multipart form and turns the server's reply into UI callbacks that
 * subclasses implement. uploadFileNew checks the network and calls onStartUI. It then runs upload
 * inside an AsyncTaskNew, whose progress reports reach onProgressUI as text from
 * CommonUtils.percent. onPostExecute sends the outcome to exactly one of onErrorUI, onApiSuccessUI
 * or onApiFailureUI. Both failure paths first close the progress dialog of a BaseActivity host,
 * and the failure dialog is built only while the Activity is still alive.
 */
package com.fenrevex.george.util.custom;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.OKHttpHelper;
import com.fenrevex.george.data.http.ProgressCallBack;
import com.fenrevex.george.data.model.UploadFileResponseNewModel;
import com.fenrevex.george.data.model.type.FileUploadType;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DataTrafficUtil;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.ToastUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * Uploads one file to the common file service (ApiRequests.getCommonFileUploadUrl), sending the
 * authorization and token handed out by ApiRequests.getUploadToken as form fields. The reply is
 * {code, msg, data}: code 200 carries the file's URL in data. The UI steps go in subclasses.
 */
public abstract class FileUploaderNew {
    /**
     * Compared with the code field of the parsed reply, not with the HTTP status; an HTTP failure
     * is caught earlier through response.isSuccess.
     */
    private static final int CODE_SUCCESS = 200;
    /**
     * Sent as the content type of the file part, whatever kind of file filePath points to.
     */
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    /**
     * Host for the dialogs and the AsyncTaskNew; may be null, which isValidShowUI checks before
     * any dialog is used.
     */
    private final Activity activity;

    public FileUploaderNew(Activity activity) {
        this.activity = activity;
    }

    /**
     * Text appended to the failure dialog so the user can tell which file failed.
     */
    protected abstract String failureFileInfo();

    public abstract void onStartUI();

    public abstract void onProgressUI(String progress);

    public abstract void onApiSuccessUI(UploadFileResponseNewModel responseNewModel);

    /**
     * A reply whose code is not 200: a dialog names the message and the file.
     */
    protected void onApiFailureUI(int code, String message) {
        // Runs first so the host's progress dialog closes before the notice; cancelProgressDialog
        // itself does nothing once the Activity is gone.
        cancelProgressDialog();
        if (!isValidShowUI())
            return;
        // An empty msg from the server is replaced by the code, e.g. code 500 with no message
        // reads 错误码：500.
        if (TextUtils.isEmpty(message)) {
            message = "错误码：" + code;
        }
        // A duration of -1 is not above 0, so ToastDialog posts no timer and the notice stays
        // until the user cancels it.
        new ToastDialog(activity).setTitleText("上传失败").setDuration(-1L)
                .setContentText(message + " 上传失败文件：" + failureFileInfo()).show();
    }

    protected void onErrorUI(String message) {
        cancelProgressDialog();
        ToastUtil.show(message);
    }

    /**
     * isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
     */
    private boolean isValidShowUI() {
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }

    private void cancelProgressDialog() {
        if (isValidShowUI() && activity instanceof BaseActivity) {
            ((BaseActivity) activity).cancelProgressDialog();
        }
    }

    public void uploadFileNew(final String filePath, final FileUploadType type, final String authorization,
                              final String sessionId) {
        // Without a network, onStartUI is never called, so no subclass UI callback runs; only the
        // toast appears.
        if (!DataTrafficUtil.isNetworkAvailable()) {
            ToastUtil.show("网络未连接");
            return;
        }
        onStartUI();
        new AsyncTaskNew<Void, String, Void>(activity) {
            // Written in doInBackground and read in onPostExecute; null means upload hit an
            // IOException.
            HttpResponse response;

            @Override
            protected Void doInBackground(Void... params) {
                response = upload(filePath, type, authorization, sessionId, new ProgressCallBack() {
                    @Override
                    public void onProgress(long current, long total) {
                        // Each byte-count report from the request body is turned into text and
                        // passed on through publishProgress.
                        publishProgress(CommonUtils.percent(current, total));
                    }
                });
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // publishProgress is always called with one value, so values[0] is the whole
                // update.
                onProgressUI(values[0]);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Failures are told apart in order: no reply at all, an HTTP failure, then a body
                // that cannot be parsed or carries a code other than 200.
                if (response == null) {
                    onErrorUI("网络连接异常！");
                } else if (!response.isSuccess()) {
                    onErrorUI("网络异常！错误码：" + response.getResponseCode());
                } else {
                    UploadFileResponseNewModel model = null;
                    // A parse exception is swallowed and leaves model null, so it ends in the same
                    // branch as a null parse result.
                    try {
                        model = NullSerializingJsonUtils.fromJson(response.getResponse(), UploadFileResponseNewModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (model == null) {
                        onErrorUI("程序异常！错误信息：解析异常！");
                    } else if (model.code == CODE_SUCCESS) {
                        onApiSuccessUI(model);
                    } else {
                        onApiFailureUI(model.code, model.msg);
                    }
                }
            }
        }.execute();
    }

    /**
     * Runs on the worker thread; null when the server could not be reached.
     */
    private HttpResponse upload(String filePath, FileUploadType type, String authorization, String sessionId,
                                ProgressCallBack progressCallBack) {
        File file = new File(filePath);
        // fileType carries the enum constant's name, authorization and token carry the caller's
        // values, and the file part streams through a body that reports progress.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileType", type.name())
                .addFormDataPart("authorization", authorization)
                .addFormDataPart("token", sessionId)
                .addFormDataPart("file", file.getName(),
                        OKHttpHelper.createProgressRequestBody(MEDIA_TYPE_IMAGE, file, progressCallBack))
                .build();
        // The version header is the app's version name prefixed with android-.
        Request request = new Request.Builder()
                .url(ApiRequests.getCommonFileUploadUrl())
                .addHeader("fred-app-version", "android-" + DeviceInfo.getVersionName())
                .post(requestBody).build();
        // try-with-resources closes the OkHttp response on every path, after the body string has
        // been read.
        try (Response response = OKHttpHelper.getInstance().newCall(request).execute()) {
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setResponseCode(response.code());
            // The body is read only when isSuccess holds; otherwise onPostExecute reports just the
            // response code.
            if (httpResponse.isSuccess()) {
                httpResponse.setResponse(response.body().string());
            }
            // The URL, the file name and the file length are recorded on the result; the length is
            // stored as a string, e.g. a 2048-byte file gives "2048".
            httpResponse.requestUrl = ApiRequests.getCommonFileUploadUrl();
            httpResponse.requestFileName = file.getName();
            httpResponse.requestFileLength = file.length() + "";
            return httpResponse;
        } catch (IOException e) {
            // Any I/O failure during the call becomes null, which onPostExecute reports as a
            // connection problem.
            e.printStackTrace();
            return null;
        }
    }
}
