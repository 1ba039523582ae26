/*
 * Groups account, platform and product line ids with a list of pricing-mode and price pairs, one
 * per SKU.
 */
package com.fenrevex.george.data.model;

import java.util.List;

public class AccountNewCalculatePriceModel {
    public String accountId;
    public String platformId;
    public String productLineId;
    public List<CalculatePriceModel> skuPrice;
}
