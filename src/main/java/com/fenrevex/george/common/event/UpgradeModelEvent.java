/*
 * Event wrapping an UpgradeModel for subscribers.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.UpgradeModel;

public class UpgradeModelEvent extends BaseEvent {
    public UpgradeModel upgrade;

    public UpgradeModelEvent(UpgradeModel upgrade) {
        this.upgrade = upgrade;
    }
}
