/*
 * Posted by AccountSync.loadPaymentInfo after the parsed payment model is saved.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.PaymentModel;

public class PaymentEvent extends BaseEvent {
    public  PaymentModel payment;

    public PaymentEvent(PaymentModel payment) {
        this.payment = payment;
    }

}
