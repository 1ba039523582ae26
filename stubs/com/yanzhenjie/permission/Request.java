// Stand-in for AndPermission 1.1.x's Request: built by AndPermission.with(activity).
package com.yanzhenjie.permission;

import androidx.annotation.NonNull;

public interface Request {
    @NonNull
    Request requestCode(int requestCode);

    @NonNull
    Request permission(String... permissions);

    @NonNull
    Request rationale(RationaleListener listener);

    /** Takes a PermissionListener. */
    @NonNull
    Request callback(Object callback);

    void start();
}
