/*
 * Holds business-contact details using a different set of field names.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 商务联系
 */
public class MediaManagerNewModel implements Serializable {
    public String realName;// 姓名
    public String contactPhone;// 联系电话
    public String qq;
    public String qrCode;
    public String cellPhone;
    public String email;

    /**
     * True only when all six fields are null or empty. A single non-empty cellPhone, for example,
     * gives false.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(realName) && TextUtils.isEmpty(qq)
                && TextUtils.isEmpty(qrCode) && TextUtils.isEmpty(contactPhone)
                && TextUtils.isEmpty(cellPhone) && TextUtils.isEmpty(email);
    }


}
