/*
 * Holds an order's payment terms as strings. isSpecialPoolIdentifier is private and is exposed
 * only through two checks: isBaojie needs it to equal "1".
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ROPaymentInfoModel implements Serializable {


    public String taxRate;       //税点
    public String invoiceProvider;  //是否提供发票凭证 1为提供 其他默认为不提供
    public String partnerType;  //所选合作方服务类型 0 - 微媒易或者本色 1 - 毛利
    public String invoiceType;
    public String invoiceTypeName;

    private String isSpecialPoolIdentifier; //是否是特殊标识（爆姐类型）新增字段 （1 - 是  0 - 否）

    public boolean isBaojie() {
        return TextUtils.equals(isSpecialPoolIdentifier, "1");
    }

    public boolean showRONotice() {
        // Needs both the special identifier and partnerType to be "1", so gross-margin partners
        // without the identifier get false.
        return TextUtils.equals(isSpecialPoolIdentifier, "1") && TextUtils.equals(partnerType, "1");
    }
}
