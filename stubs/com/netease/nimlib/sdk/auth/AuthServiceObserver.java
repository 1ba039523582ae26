// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthServiceObserver.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    /** register false removes that same observer instance. Events arrive on the main thread. */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
