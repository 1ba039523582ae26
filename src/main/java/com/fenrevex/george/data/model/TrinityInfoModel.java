package com.fenrevex.george.data.model;

import java.io.Serializable;

/**
 * 挂载平台
 */

public class TrinityInfoModel implements Serializable {
    //三体类型
    public String wbyTypeName;
    //价格
    public String publicCostPrice;
    //更新时间
    public String publicCostPriceMaintainedTime;
}
