/*
 * Event wrapping an EOModel for posting on EventBus.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.EOModel;

public class EOModelEvent extends BaseEvent {
    public EOModel eoModel;

    public EOModelEvent(EOModel eoModel) {
        this.eoModel = eoModel;
    }
}
