/*
 * Turns a list of permission code strings into boolean flags, one flag per known code, and exposes
 * a getter for each flag. Each code string sits in a public field beside its private flag.
 * setPermissionModel compares every entry in the list with every code and sets the matching flag
 * to true. Flags start false and nothing here resets them, so a second call can only add
 * permissions; dropping one needs a new instance.
 */
package com.fenrevex.george.data.model;

import java.util.List;

/**
 * 用户权限
 */

public class UserPermissionModel {

    /**
     * Each pair is a flag that starts false and the code string it is matched against. The code
     * fields are public and not final, so reassigning one changes what setPermissionModel matches.
     */
    private boolean permission_FOrderActivityOrder = false;
    public String FOrderActivityOrder = "FOrderActivityOrder";

    private boolean permission_FOrderReserveOrderWaitAccept = false;
    public String FOrderReserveOrderWaitAccept = "FOrderReserveOrderWaitAccept";

    private boolean permission_FOrderReserveOrderRefuse = false;
    public String FOrderReserveOrderRefuse = "FOrderReserveOrderRefuse";

    private boolean permission_FOrderReserveOrderGiveUp = false;
    public String FOrderReserveOrderGiveUp = "FOrderReserveOrderGiveUp";

    private boolean permission_FAccount = false;
    public String FAccount = "FAccount";

    private boolean permission_FPersonCenterIncome = false;
    public String FPersonCenterIncome = "FPersonCenterIncome";

    private boolean permission_FPersonCenterProfileEdit = false;
    public String FPersonCenterProfileEdit = "FPersonCenterProfileEdit";

    private boolean permission_FPersonCenterSettingChangePhone = false;
    public String FPersonCenterSettingChangePhone = "FPersonCenterSettingChangePhone";


    /**
     * A null or empty list leaves every flag unchanged. Unknown codes are ignored, and a duplicate
     * just sets the same flag again. For example, the list [FAccount, Other] sets only
     * permission_FAccount. A null element in the list throws NullPointerException at equals.
     */
    public void setPermissionModel(List<String> mList) {
        if (mList != null && mList.size() > 0) {
            // Every entry is checked against all eight codes rather than stopping at the first
            // match. With the default code values, which are distinct, each entry can change at
            // most one flag.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).equals(FOrderActivityOrder)) {
                    permission_FOrderActivityOrder = true;
                }
                if (mList.get(i).equals(FOrderReserveOrderWaitAccept)) {
                    permission_FOrderReserveOrderWaitAccept = true;
                }
                if (mList.get(i).equals(FOrderReserveOrderRefuse)) {
                    permission_FOrderReserveOrderRefuse = true;
                }
                if (mList.get(i).equals(FOrderReserveOrderGiveUp)) {
                    permission_FOrderReserveOrderGiveUp = true;
                }
                if (mList.get(i).equals(FAccount)) {
                    permission_FAccount = true;
                }
                if (mList.get(i).equals(FPersonCenterIncome)) {
                    permission_FPersonCenterIncome = true;
                }
                if (mList.get(i).equals(FPersonCenterProfileEdit)) {
                    permission_FPersonCenterProfileEdit = true;
                }
                if (mList.get(i).equals(FPersonCenterSettingChangePhone)) {
                    permission_FPersonCenterSettingChangePhone = true;
                }
            }
        }
    }




    //参与活动的权限
    public boolean has_permission_FOrderActivityOrder() {
        // This and the getters below return false until setPermissionModel has seen the matching
        // code.
        return permission_FOrderActivityOrder;
    }

    //接约
    public boolean has_permission_FOrderReserveOrderWaitAccept(){
        return permission_FOrderReserveOrderWaitAccept;
    }

    //拒约
    public boolean has_permission_FOrderReserveOrderRefuse(){
        return permission_FOrderReserveOrderRefuse;
    }

    //已流约
    public boolean has_permission_FOrderReserveOrderGiveUp(){
        return permission_FOrderReserveOrderGiveUp;
    }

    //账户中心
    public boolean has_permission_FAccount(){
        return permission_FAccount;
    }

    //收入管理
    public boolean has_permission_FPersonCenterIncome(){
        return permission_FPersonCenterIncome;
    }

    //资料设置
    public boolean has_permission_FPersonCenterProfileEdit(){
        return permission_FPersonCenterProfileEdit;
    }

    //安全设置
    public boolean has_permission_FPersonCenterSettingChangePhone(){
        return permission_FPersonCenterSettingChangePhone;
    }
}
