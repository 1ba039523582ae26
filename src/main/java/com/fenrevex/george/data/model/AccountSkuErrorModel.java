/*
 * Pairs an item and a platform with the hard-ad flag and the PriceColumn rows reused from
 * AccountNewModel.
 */
package com.fenrevex.george.data.model;

import java.util.List;

public class AccountSkuErrorModel {
    public String itemId;
    public String platformId;
    public String isAcceptHardAd;
    public List<AccountNewModel.PriceInfo.PriceColumn> skuList;
}
