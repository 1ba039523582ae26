/*
 * Event carrying one AccountNewModel.PriceInfo to subscribers.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.AccountNewModel;

public class PriceInfoEvent  extends BaseEvent{
    public AccountNewModel.PriceInfo priceInfo;

    public PriceInfoEvent(AccountNewModel.PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }
}
