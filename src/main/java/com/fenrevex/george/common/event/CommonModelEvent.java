/*
 * Posted by AccountSync.loadCommonInfo after the parsed CommonModel is saved.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.CommonModel;

public class CommonModelEvent extends BaseEvent {
    public CommonModel commonModel;

    public CommonModelEvent(CommonModel commonModel) {
        this.commonModel = commonModel;
    }
}
