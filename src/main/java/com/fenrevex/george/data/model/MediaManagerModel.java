/*
 * Holds business-contact details as plain strings.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 商务联系
 */
public class MediaManagerModel implements Serializable {
    public String name;//姓名
    public String phone;//联系电话
    public String qq;
    public String weixinQRCode;
    public String mobile;
    public String email;

    /**
     * True only when all six contact fields are null or empty. Any one non-empty field, even just
     * email, gives false.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(qq)
                && TextUtils.isEmpty(weixinQRCode) && TextUtils.isEmpty(phone)
                && TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email);
    }


}
