/*
 * Holds payment account details. isCertify is true only when certification equals "1".
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

public class PaymentInfoModel {
    public String realName = "";
    public String paymentTypeName = "";
    public String cardNumber = "";// 账号
    public String certification = "";

    public boolean isCertify() {
        return  TextUtils.equals("1", certification);
    }

}
