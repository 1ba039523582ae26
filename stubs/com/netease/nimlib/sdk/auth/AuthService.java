// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Fails with ResponseCode.RES_EUNAUTH (302) when the server does not know the account and token. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
