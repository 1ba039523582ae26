// Stand-in for AndPermission 1.1.x's RationaleListener: asked to explain before a permission the
// user already refused is requested again.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
