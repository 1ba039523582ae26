/*
 * Holds one equity entry. Its isRequired, isFree and isSpecial helpers return true only when the
 * matching string equals "1", so null or any other value reads as false.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class EquityModel implements Serializable {
    public String equityId;
    public String equityName;
    public String logoUrl;
    public String isRequired;
    public String isFree;
    /**
     * A mutable selection flag that starts as false and is changed only through setSelect.
     */
    private boolean isSelect = false;
    private String isSpecial;


    public boolean isRequired() {
        return TextUtils.equals(isRequired, "1");
    }

    public boolean isFree() {
        return TextUtils.equals(isFree, "1");
    }

    public boolean isSpecial() {
        return TextUtils.equals(isSpecial, "1");
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
