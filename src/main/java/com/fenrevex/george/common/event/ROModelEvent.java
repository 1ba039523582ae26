/*
 * Event wrapping an ROModel for posting on EventBus.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.ROModel;

public class ROModelEvent extends BaseEvent {
    public ROModel roModel;

    public ROModelEvent(ROModel roModel) {
        this.roModel = roModel;
    }
}
