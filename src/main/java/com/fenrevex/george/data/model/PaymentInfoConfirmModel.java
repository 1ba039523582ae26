/*
 * Groups the options shown for payment confirmation with the popup texts.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PaymentInfoConfirmModel implements Serializable {
    public PaymentThingModel paymentInfo;
    public PaymentThingModel invoiceType;
    public PaymentThingModel taxRate;
    public String isShowPopout;
    public String tipAcceptReservation;
    public String tipCreatePayment;

    /**
     * Shows the popup only when isShowPopout equals "1".
     */
    public boolean shouldShowPopout() {
        return !TextUtils.isEmpty(isShowPopout) && isShowPopout.equals("1");
    }
}
