package com.fenrevex.george.data.http;

/**
 * Des: 回调接口
 */
public interface ProgressCallBack {

    /**
     * 更新上传进度
     *
     * @param current
     * @param total
     */
    void onProgress(long current, long total);
}
