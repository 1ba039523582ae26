/*
 * Event carrying a list of AccountNewModel cooperation cases to subscribers in one post.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.AccountNewModel;

import java.util.List;

public class CooperationCasesEvent extends BaseEvent {
    public List<AccountNewModel.CooperationInfo.CooperationCase> cases;

    public CooperationCasesEvent(List<AccountNewModel.CooperationInfo.CooperationCase> cases) {
        this.cases = cases;
    }
}
