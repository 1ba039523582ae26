/*
 * Holds a user's editable contact fields, which default to empty strings on a new instance. It
 * also carries the withdrawable amount, the cell phone and a nested manager record.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

/**
 * 用户编辑信息
 */
public class UserInfoModel implements Serializable {

    public String username = "";
    public String weixinId = "";
    public String qq = "";
    public String email = "";
    public String contactPhone = "";

    public String withdrawMoney; //可提现金额
    public String cellPhone;  //手机号(mediamanager_id)

    public MediaManagerNewModel babyAdminUserResVO;
}
