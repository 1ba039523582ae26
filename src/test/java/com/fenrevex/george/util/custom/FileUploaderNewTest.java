/*
 * Runs FileUploaderNew through an anonymous subclass whose success callback stores the response in
 * a field. One test logs in through ApiRequests, saves the user, fetches an upload credential and
 * uploads a four-byte temp file. It then downloads the returned url and compares the bytes. The
 * other test passes an invented credential and expects a dialog whose text holds the refusal
 * message followed by the failureFileInfo label, with no success callback.
 */
package com.fenrevex.george.util.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevex.george.AppTest;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.OKHttpHelper;
import com.fenrevex.george.data.model.FileUploadNewModel;
import com.fenrevex.george.data.model.UploadFileResponseNewModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.FileUploadType;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

/**
 * waitFor comes from AppTest.
 */
public class FileUploaderNewTest extends AppTest {
    /**
     * Set only by onApiSuccessUI; JUnit creates a new instance for each test method, so it starts
     * null in each test.
     */
    private UploadFileResponseNewModel uploaded;

    private FileUploaderNew uploader(Activity activity) {
        return new FileUploaderNew(activity) {
            @Override
            protected String failureFileInfo() {
                // The failure dialog names the file by this label, and the second test looks for
                // it in the dialog text.
                return "【头像】";
            }

            @Override
            public void onStartUI() {
            }

            @Override
            public void onProgressUI(String progress) {
            }

            @Override
            public void onApiSuccessUI(UploadFileResponseNewModel responseNewModel) {
                uploaded = responseNewModel;
            }
        };
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        // Known content lets the downloaded body be compared byte for byte.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file;
    }

    /**
     * Collects the text of every TextView in a view tree, depth first, one per line. A dialog with
     * a title and a message TextView yields "title\nmessage\n"; other views that are not groups
     * add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void uploadsWithTheIssuedCredentialAndTheUrlServesTheFile() throws Exception {
        JSONObject login = new JSONObject(ApiRequests.login("george", "george123").getResponse());
        // The logged-in user is saved before the upload token is requested.
        NullSerializingJsonUtils.fromJson(login.getJSONObject("info").toString(), UserModel.class).save();
        FileUploadNewModel credential = NullSerializingJsonUtils.fromJson(new JSONObject(
                ApiRequests.getUploadToken().getResponse()).getJSONObject("info").toString(), FileUploadNewModel.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        uploader(activity).uploadFileNew(picture().getPath(), FileUploadType.APP_IMG_NORMAL_UPLOAD,
                credential.authorization, credential.token);
        // The upload reports back asynchronously, so the test polls until the callback has stored
        // the response.
        waitFor(() -> uploaded != null);

        assertEquals(200, uploaded.code);
        // try-with-resources closes the response and its body after the bytes are read.
        try (Response file = OKHttpHelper.getInstance().newCall(new Request.Builder().url(uploaded.data).build()).execute()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, file.body().bytes());
        }
    }

    @Test
    public void anUnknownCredentialIsRefusedWithADialogNamingTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        uploader(activity).uploadFileNew(picture().getPath(), FileUploadType.APP_IMG_NORMAL_UPLOAD, "Bearer old", "old");
        // The refusal arrives asynchronously as a dialog, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("上传凭证无效 上传失败文件：【头像】"));
        // A refused upload must not reach the success callback.
        assertNull(uploaded);
    }
}
