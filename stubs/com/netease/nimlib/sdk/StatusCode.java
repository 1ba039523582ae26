// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusCode (the online states the stand-in goes through).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(1),
    LOGINING(2),
    LOGINED(3),
    /** The server refused the account or token. */
    PWD_ERROR(4);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
