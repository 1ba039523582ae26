/*
 * Holds one SKU type together with its list of equities.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;
import java.util.List;

public class PlatformEquitiesModel implements Serializable {

    public String skuTypeId;
    public String skuTypeName = "";
    public String isBasic;
    public List<EquityModel> skuEquitiesInfo;
}
