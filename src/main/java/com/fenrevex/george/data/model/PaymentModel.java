/*
 * Holds payment details for three account kinds, each starting as an empty PaymentInfoModel, and
 * persists them as one object through JsonPreferences.
 */
package com.fenrevex.george.data.model;

import com.fenrevex.george.common.event.JsonPreferences;

public class PaymentModel {

    public PaymentInfoModel netPaymentInfo = new PaymentInfoModel();

    public PaymentInfoModel grossPaymentInfo = new PaymentInfoModel();

    public PaymentInfoModel gzaGrossPaymentInfo = new PaymentInfoModel();

    public void save() {
        JsonPreferences.putObject(this);
    }

    public static PaymentModel get() {
        return JsonPreferences.getObject(PaymentModel.class);
    }

    public static void clear() {
        JsonPreferences.removeObject(PaymentModel.class);
    }

}
