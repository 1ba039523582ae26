/*
 * Makes sure remote images are cached locally before a next step runs, showing the host activity's
 * progress dialog while it works. download hands off at once when there is nothing remote to
 * fetch. Otherwise caching runs on a background task, and the callback fires only after it
 * succeeds; a failure shows a toast and stops the flow. Setting an extension beforehand narrows
 * the work to the first URI.
 */
package com.fenrevex.george.data.http;

import android.content.Context;
import android.text.TextUtils;

import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.AsyncTaskNew;

import java.util.ArrayList;

/**
 * 图片缓存下载器
 */

public class ImageCacheDownloader {

    private String extension;
    private BaseHeaderActivity activity;

    public ImageCacheDownloader(Context ctx) {
        // The context must be a BaseHeaderActivity; any other Context throws ClassCastException
        // here.
        activity = (BaseHeaderActivity) ctx;
    }

    private boolean hasHttpFile(ArrayList<String> imageUris) {
        boolean has = false;
        for (int i = 0; i < imageUris.size(); i++) {
            if (!imageUris.get(i)
                .startsWith("file://")) {
                has = true;
                break;
            }
        }
        return has;
    }

    public void download(final ArrayList<String> imageUris, final CallBack callBack) {
        // With nothing remote there is nothing to download, so the callback runs synchronously on
        // the caller's thread.
        if (imageUris == null || imageUris.isEmpty() || !hasHttpFile(imageUris)) {
            if (callBack != null) {
                callBack.onNextStep();
            }
            return;
        }

        new AsyncTaskNew<Void, Void, Void>(activity) {
            boolean isSuccess;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (activity != null) {
                    activity.showProgressDialog();
                    activity.setProgressDialogText("正在处理...");
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // With an extension set, only the first URI is cached, using that extension;
                // otherwise every URI goes through cacheAll.
                if (!TextUtils.isEmpty(extension)) {
                    isSuccess = CommonUtils.cacheImageWithExt(activity, imageUris.get(0), extension);
                } else {
                    isSuccess = CommonUtils.cacheAll(activity, imageUris);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (activity != null) {
                    activity.cancelProgressDialog();
                }
                if (isSuccess) {
                    if (callBack != null) {
                        callBack.onNextStep();
                    }
                } else {
                    // On failure the callback is not invoked, so the caller's flow ends at this
                    // toast.
                    ToastUtil.show("图片下载失败!请检查网络！");
                }
            }
        }.execute();
    }

    public interface CallBack {

        void onNextStep();
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public enum Style {
        DEFAULT, HINT
    }
}
