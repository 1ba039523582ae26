/*
 * Posted by AccountSync.loadUserInfo after the stored user is updated and saved.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.UserInfoModel;

public class UserInfoEvent  extends BaseEvent {
    public UserInfoModel userInfo;

    public UserInfoEvent(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
