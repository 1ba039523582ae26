// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.ResponseCode (the codes the stand-in gives).
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** Wrong account or token. */
    int RES_EUNAUTH = 302;
    int RES_ENONEXIST = 404;
    /** Message did not ask for receipts. */
    int RES_EPARAM = 414;
    int RES_EXCEPTION = 1000;
}
