/*
 * Submission result holding the account id and a SKU status code. isSkuFail is true only when that
 * code is exactly "2".
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

public class AccountSubmitSuccessModel {

    public String accountId;
    public String skuStatus;

    public boolean isSkuFail() {
        return !TextUtils.isEmpty(skuStatus) && "2".equals(skuStatus);
    }
}
