/*
 * Team creation reply with a message, a status and tid. isCreateAlready is true only when status
 * is exactly "1".
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

public class CreateTeamModel {

    public String message;
    public String status;
    public String tid;

    public boolean isCreateAlready() {
        return !TextUtils.isEmpty(status) && status.equals("1");
    }
}
