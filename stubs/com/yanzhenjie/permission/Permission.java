// Stand-in for AndPermission 1.1.x's Permission groups.
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {
    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
