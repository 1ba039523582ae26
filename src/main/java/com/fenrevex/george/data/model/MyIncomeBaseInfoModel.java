/*
 * Holds income summaries for several account kinds, plus a few string counters that default to
 * "0", and persists them as one object through JsonPreferences.
 */
package com.fenrevex.george.data.model;

import com.fenrevex.george.common.event.JsonPreferences;

public class MyIncomeBaseInfoModel {
    public BaseInfoModel netInfo = new BaseInfoModel();
    public BaseInfoModel grossInfo = new BaseInfoModel();
    public BaseInfoModel gzaGrossInfo = new BaseInfoModel();
    public String needRest = "0";
    public String needInvoiceAmountGza= "0";
    public BaseInfoModel checkingInfo = new BaseInfoModel();
    public String userAccountBalance = "0";


    /**
     * An inner, non-static class, so each instance belongs to an enclosing MyIncomeBaseInfoModel.
     * All three counters start as "0".
     */
    public class BaseInfoModel {
        public String amount = "0";//累计
        public String campaignCount = "0";
        public String reservationCount = "0";
    }

    /**
     * save, get and clear all address the stored copy by this class.
     */
    public void save() {
        JsonPreferences.putObject(this);
    }

    public static MyIncomeBaseInfoModel get() {
        return JsonPreferences.getObject(MyIncomeBaseInfoModel.class);
    }

    public static void clear() {
        JsonPreferences.removeObject(MyIncomeBaseInfoModel.class);
    }

}
