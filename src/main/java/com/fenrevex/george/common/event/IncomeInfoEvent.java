/*
 * Posted by AccountSync.loadMyIncomeInfo after the parsed income model is saved.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.MyIncomeBaseInfoModel;

public class IncomeInfoEvent extends BaseEvent {
    public MyIncomeBaseInfoModel incomeInfo;

    public IncomeInfoEvent(MyIncomeBaseInfoModel incomeInfo) {
        this.incomeInfo = incomeInfo;
    }
}
