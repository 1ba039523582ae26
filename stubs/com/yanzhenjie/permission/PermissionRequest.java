// Part of the AndPermission stand-in: one request. start() reports success at once when every
// permission is granted; otherwise it asks for a rationale first if Android says one should be
// shown, then requests the permissions through PermissionFragment.
package com.yanzhenjie.permission;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PermissionRequest implements Request, Rationale {
    private final FragmentActivity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private RationaleListener rationaleListener;
    private PermissionListener listener;

    PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @NonNull
    @Override
    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @NonNull
    @Override
    public Request rationale(RationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Request callback(Object callback) {
        // Only a PermissionListener works here: an object that answers through methods marked with
        // the library's @PermissionYes and @PermissionNo annotations fails this cast.
        // AndPermission 1.x accepts such an object and calls those methods.
        listener = (PermissionListener) callback;
        return this;
    }

    @Override
    public void start() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onSucceed(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        boolean showRationale = false;
        for (String permission : denied) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(requestCode, this);
        } else {
            resume();
        }
    }

    @Override
    public void resume() {
        PermissionFragment.request(activity, permissions, requestCode, listener);
    }

    @Override
    public void cancel() {
        if (listener != null) {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!AndPermission.hasPermission(activity, permission)) {
                    denied.add(permission);
                }
            }
            listener.onFailed(requestCode, denied);
        }
    }
}
