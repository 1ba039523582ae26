/*
 * An input-panel action that sends a picked file as a file message. A click calls chooseFile,
 * which checks both storage permissions. If either is denied, it requests both and stops, so the
 * user must tap again after granting. Otherwise it opens FileBrowserActivity. onActivityResult
 * handles request code 3: it reads the path extra, wraps it in a File and sends a file message to
 * the current account and session type, using the file name as its display name.
 */
package com.fenrevex.george.im;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrevex.george.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class FileAction extends BaseAction {


    /**
     * Public and static so lacksPermissions can check the same list that chooseFile requests.
     */
    public static String[] permissionsREAD = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};


    public FileAction() {
        // Supplies the icon and label this action shows in the input panel.
        super(R.drawable.nim_message_plus_file_selector, R.string.input_panel_file);
    }

    private void chooseFile() {
        if (lacksPermissions(getActivity())) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    permissionsREAD,
                    0);
        } else {
            FileBrowserActivity.startActivityForResult(getActivity(), makeRequestCode(3));
        }

    }

    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns true as soon as any one permission is denied, and false only when every entry is
     * granted; with both granted, chooseFile goes straight to the browser.
     */
    public static boolean lacksPermissions(Context mContexts) {
        for (String permission : permissionsREAD) {
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick() {
        chooseFile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 3) {
            String path = intent.getStringExtra("EXTRA_DATA_PATH");
            File file = new File(path);
            sendMessage(MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName()));


        }
    }
}
