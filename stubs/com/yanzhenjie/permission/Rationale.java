// Stand-in for AndPermission 1.1.x's Rationale: after explaining, the app goes on with the
// request (resume) or gives it up (cancel).
package com.yanzhenjie.permission;

public interface Rationale {
    void cancel();

    void resume();
}
