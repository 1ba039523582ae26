/*
 * Sends two kinds of blocking requests to a project API at a fixed base URL, each authorised by a
 * caller-supplied PRIVATE-TOKEN header: a multipart image upload and a form post that opens an
 * issue. Both build a Request and hand it to getResponse. getResponse runs the request through the
 * OKHttpHelper instance on the calling thread and returns the body text on success, or null
 * otherwise. The upload uses the v3 path, while issue creation uses the v4 path.
 */
package com.fenrevex.george.util.custom;

import android.util.Log;

import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.data.http.OKHttpHelper;
import com.fenrevex.george.data.http.ProgressCallBack;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UploaderForGitLab {
    private static final String TAG = "response";
    private static OkHttpClient client;
    private final static String URL_GIT_BASE_V4 = "https://gitlab.example/api/v4/projects/";
    private final static String URL_GIT_BASE_V3 = "https://gitlab.example/api/v3/projects/";
    private static final String PROJECT_ID = "95";
    /**
     * Both endpoints append PROJECT_ID to their base path, so the two calls target the same
     * project.
     */
    private static final String URL_GIT_NEW_ISSUE = URL_GIT_BASE_V4 + PROJECT_ID + "/issues";
    private static final String URL_GIT_UPLOAD = URL_GIT_BASE_V3 + PROJECT_ID + "/uploads";

    /**
     * Returns null for a non-2xx code or any exception, and logs a successful body at error level.
     * Because execute blocks, callers must stay off the main thread.
     */
    private static String getResponse(Request request) {
        try {
            Response response = OKHttpHelper.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                Log.e(TAG, "response success:" + result);
                return result;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file part is named "file" and is always declared image/png; callback receives progress
     * from the progress request body.
     */
    public static String uploadToGitLab(String filepath,String private_token, ProgressCallBack callback) {
        File file = new File(filepath);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), OKHttpHelper.
                        createProgressRequestBody(MediaType.parse("image/png"), file, callback))
                .build();

        Request request = new Request.Builder().url(URL_GIT_UPLOAD)
                .addHeader("fred-app-version", "android-" + DeviceInfo.getVersionName())
                .addHeader("PRIVATE-TOKEN", private_token)
                .post(requestBody).build();
        return getResponse(request);
    }

    /**
     * FormBody.Builder add rejects null, so every text argument must be non-null; the result is
     * the reply text or null.
     */
    public static String postToServer(String milestone_id,String private_token,String title, String description, String labels) {
        FormBody body = new FormBody.Builder()
                .add("milestone_id", milestone_id)
                .add("assignee_ids", milestone_id)
                .add("title", title)
                .add("description", description)
                .add("labels", labels)
                .build();
        Request request = new Request.Builder()
                .url(URL_GIT_NEW_ISSUE)
                .addHeader("PRIVATE-TOKEN", private_token)
                .post(body)
                .build();
        return getResponse(request);
    }
}
