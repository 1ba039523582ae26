/*
 * Maps the numeric status codes 1 to 6 to Chinese display labels. NULL (code -1, label "ERROR") is
 * the fallback for any unknown input.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

public enum AccountStatus {

    NULL(-1, "ERROR"),
    REVIEW(1, "审核中"),
    REVIEW_FAIL(2, "审核失败"),
    SOME_CAN_SEE(3, "部分客户可见"),
    ON_CAN_ACCEPT(4, "上架可接单"),
    ON_CAN_NOT_ACCEPT(5, "上架不可接单"),
    OFF(6, "未上架");

    private int index;
    private String name;

    AccountStatus(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Accepts only digit-only text, then scans values() for a matching code. Example: "4" gives
     * ON_CAN_ACCEPT. Null, "", "-1", "a" and unmatched numbers such as "7" return NULL. Digit
     * strings beyond int range make parseInt throw.
     */
    public static AccountStatus getStatus(String index) {
        if (!TextUtils.isEmpty(index) && TextUtils.isDigitsOnly(index)) {
            int ind = Integer.parseInt(index);
            for (int i = 0; i < values().length; i++) {
                AccountStatus item = values()[i];
                if (item.index == ind) {
                    return item;
                }
            }
        }
        return NULL;
    }

    /**
     * getStatus never returns null, so an unknown code yields NULL's label "ERROR" rather than "".
     */
    public static String getName(String index) {
        AccountStatus status = getStatus(index);
        return status != null ? status.name : "";
    }

}
