/*
 * Holds the status fields of a server reply and maps its numeric error code onto yes-or-no checks:
 * 0 means success, 5 an expired token, 6 a required update, 18 a required fix and 100 a login
 * timeout.
 */
package com.fenrevex.george.data.http;

public class HttpServerResponse {
    private static final int SERVER_LOGIN_TIMEOUT = 100;
    private static final int SERVER_NEED_FIX = 18;
    private static final int SERVER_NEED_UPDATE = 6;
    /**
     * Public and, unlike the other codes, has no predicate here; callers compare getErrorCode()
     * against it.
     */
    public static final int SERVER_ORDER_ERROR_TIPS = 7;
    private static final int SERVER_TOKEN_EXPIRED = 5;
    private int aid;
    /**
     * Starting at -1 means an unfilled instance passes none of the checks, isSuccess included.
     */
    private int errorCode = -1;
    private String errorMsg = "Default Error Message";
    private long serverTime;

    public int getAid() {
        return aid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean isLoginTimeOut() {
        return errorCode == SERVER_LOGIN_TIMEOUT;
    }

    public boolean isNeedFix() {
        return errorCode == SERVER_NEED_FIX;
    }

    public boolean isNeedUpdate() {
        return errorCode == SERVER_NEED_UPDATE;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isTokenExpired() {
        return errorCode == SERVER_TOKEN_EXPIRED;
    }
}
