// Part of the AndPermission stand-in: a headless fragment that asks Android for the permissions
// (the fragment manager passes them to ActivityCompat.requestPermissions) and turns the answer into
// onSucceed or onFailed.
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionFragment extends Fragment {
    private static final String TAG = "com.yanzhenjie.permission.PermissionFragment";

    private final List<PermissionListener> pending = new ArrayList<>();
    private final List<Integer> pendingCodes = new ArrayList<>();

    static void request(FragmentActivity activity, String[] permissions, int requestCode, PermissionListener listener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.pendingCodes.add(requestCode);
        fragment.pending.add(listener);
        fragment.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int index = -1;
        for (int i = 0; i < pendingCodes.size(); i++) {
            if (pendingCodes.get(i) == code) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        int requestCode = pendingCodes.remove(index);
        PermissionListener listener = pending.remove(index);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, Arrays.asList(permissions));
        } else {
            listener.onFailed(requestCode, denied);
        }
    }
}
