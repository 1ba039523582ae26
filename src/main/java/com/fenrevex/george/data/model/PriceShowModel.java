/*
 * Holds price strings for one SKU type and has no logic.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class PriceShowModel implements Serializable {
    public String skuTypeId;
    public String skuTypeName;
    public String nextCostPriceRaw;
    public String incomePrice;
    public String costPriceRaw;
    public String costPrice;

}
