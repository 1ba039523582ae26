/*
 * Event carrying one AccountNewModel.AudiencePortrait to EventBus subscribers.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.AccountNewModel;

public class AudiencePortraitEvent extends BaseEvent {
    public AccountNewModel.AudiencePortrait portrait;

    public AudiencePortraitEvent(AccountNewModel.AudiencePortrait portrait) {
        this.portrait = portrait;
    }
}
