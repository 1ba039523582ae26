/*
 * Holds the login session: tokens, credentials, expiry, menu codes, profile and permission data.
 * The whole object is stored in JsonPreferences and read back from it.
 */
package com.fenrevex.george.data.model;

import com.fenrevex.george.common.event.JsonPreferences;

import java.util.List;

public class UserModel {

    public String token = "";
    public String epochToken = "";
    public String username;
    public String password;
    public String mobile = "";
    public UserIm im;

    public long expiredTime;
    public List<String> menuList;

    public UserInfoModel userInfoMode;
    public UserPermissionModel userPermissionModelSp;

    public UserModel() {
    }

    public static void clear() {
        JsonPreferences.removeObject(UserModel.class);
    }

    /**
     * When nothing is stored, a new default instance is written back at once, so later calls find
     * it. Callers that change fields must still call save for the change to persist.
     */
    public static UserModel get() {
        UserModel userModel = JsonPreferences.getObject(UserModel.class);
        if (userModel == null) {
            userModel = new UserModel();
            JsonPreferences.putObject(userModel);
        }
        return userModel;
    }

    public void save() {
        JsonPreferences.putObject(this);
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing UserModel.
     */
    public class UserIm {
        public String accId;
        public String token;
    }
}
