/*
 * Wraps an isExist flag. accounntIsExist is true only when the flag equals "1".
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

public class HasAddAccountModel {
    public String isExist;

    public boolean accounntIsExist() {
        return !TextUtils.isEmpty(isExist) && isExist.equals("1");
    }
}
