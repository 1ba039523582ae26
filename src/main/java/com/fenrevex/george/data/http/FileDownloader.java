/*
 * Downloads a URL into a local file on a background task and reports progress, success or failure
 * through UI callbacks. download prepares the target directory, calls onStartUI, then runs
 * downloadFile on an AsyncTaskNew whose progress updates feed onProgressUI and whose onPostExecute
 * calls onFinishUI followed by onSuccessUI or onFailureUI. cancelAllRequest shares the call and
 * cancelled fields with downloadFile so a transfer can be stopped from another thread.
 */
package com.fenrevex.george.data.http;

import android.content.Context;

import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.util.custom.AsyncTaskNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 显示下载进度
 */
public abstract class FileDownloader {
    private static final String TAG = "FileDownloader";
    /**
     * Must be a BaseActivity, since download casts it when building the task.
     */
    private Context context;
    /**
     * Volatile because downloadFile writes these on the worker thread while cancelAllRequest reads
     * or sets them from the caller's thread.
     */
    private volatile Call call;
    private volatile boolean cancelled;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * 下载启动时执行
     */
    public abstract void onStartUI();

    /**
     * 进度
     *
     * @param progress 进度
     */
    public abstract void onProgressUI(String progress);

    /**
     * 下载完成时执行，默认实现为空
     */
    public void onFinishUI() {
    }

    /**
     * 下载成功
     */
    public abstract void onSuccessUI();

    /**
     * 下载失败
     *
     * @param error 错误
     */
    public abstract void onFailureUI(String error);

    public void download(String url, File file) {
        // Creates missing parent directories before the stream opens the file for writing.
        if (!file.exists()) {
            File parent = file.getParentFile();
            parent.mkdirs();
        }

        onStartUI();

        final AsyncTaskNew<Void, String, Void> task = new AsyncTaskNew<Void, String, Void>((BaseActivity) context) {
            // 0 means success, a positive value is the HTTP status of a failed reply, and -1 is an
            // I/O error or null response.
            int resultCode = -1;

            @Override
            protected Void doInBackground(Void... params) {
                resultCode = downloadFile(url, file, new ProgressCallBack() {
                    @Override
                    public void onProgress(long currentLength, long totalLength) {
                        Logger2.info(TAG, "onProgress: " + currentLength + " >>> " + totalLength);
                        // Each read chunk publishes a percent string computed from bytes so far
                        // and the reported total.
                        publishProgress(CommonUtils.percent(currentLength, totalLength));
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                onFinishUI();

                if (resultCode == 0) {
                    onSuccessUI();
                } else {
                    // Deletes any partially written file so a failed download leaves nothing
                    // behind.
                    if (file.exists()) {
                        file.delete();
                    }
                    // The failure text carries the result code, e.g. a 404 reply gives
                    // "网络连接异常404".
                    onFailureUI("网络连接异常" + resultCode);
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                onProgressUI(values[0]);
            }
        };

        task.execute();
    }

    public void cancelAllRequest() {
        // The flag is never reset, so once set every later download on this instance ends with -1.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    // --------Private Methods--------

    /**
     * 负数为自定义错误代码
     */
    private int downloadFile(String url, File file, ProgressCallBack callBack) {
        Request.Builder builder = new Request.Builder();
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        ResponseBody body = null;
        Response response = null;
        long current = 0;

        // Asking for an identity encoding keeps the body uncompressed, so bytes read line up with
        // the reported content length.
        Request request = builder.url(url)
                .addHeader("Accept-Encoding", "identity")
                .addHeader("fred-app-version", "android-" + DeviceInfo.getVersionName())
                .build();

        call = OKHttpHelper.getInstance().newCall(request);
        // Covers a cancel that arrived before this call existed; executing a cancelled OkHttp call
        // throws IOException, giving -1.
        if (cancelled)
            call.cancel();
        try {
            response = call.execute();
            if (response != null) {
                if (response.isSuccessful()) {
                    body = response.body();
                    is = body.byteStream();
                    fos = new FileOutputStream(file);

                    // contentLength is -1 when the server sends no length, and that value is
                    // passed to the progress callback unchanged.
                    long total = body.contentLength();
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);

                        if (callBack != null) {
                            callBack.onProgress(current, total);
                        }
                    }

                    return 0;
                } else {
                    // A non-2xx reply returns its status, e.g. 500, without writing the file.
                    return response.code();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after every return above as well, so the streams and response are released on
            // success and failure alike.
            close(fos, is, body, response);
        }

        return -1;
    }

    private void close(FileOutputStream fos, InputStream is, ResponseBody body, Response response) {
        // Each resource is flushed or closed in its own try so one failure does not skip closing
        // the rest.
        if (fos != null) {
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (body != null) {
            body.close();
        }
        if (response != null) {
            response.close();
        }
    }
}
