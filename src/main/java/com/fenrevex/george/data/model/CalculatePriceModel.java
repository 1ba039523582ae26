/*
 * One pricing-mode id and its price, both kept as strings.
 */
package com.fenrevex.george.data.model;

public class CalculatePriceModel {
    public String skuTypeId;
    public String costPriceRaw;
}
