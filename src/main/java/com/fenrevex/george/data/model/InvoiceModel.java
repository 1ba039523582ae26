/*
 * Holds invoice details as strings. Every field defaults to "" except amount, which starts at "0",
 * so a freshly constructed model holds no nulls until a field is explicitly set to null.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

/**
 * 发票信息
 */
public class InvoiceModel implements Serializable {
    public String amount = "0";//可开发票金额
    public String provider = "";// 提供商
    public String invoiceType = "";// 发票类型
    public String invoiceTitleId = "";// 抬头信息id
    public String invoiceTitle = "";// 抬头名称
    public String content = "";// 抬头类型描述
    public String type = "";// 抬头类型（1-单位2-个人）
    public String createDate = "";
    //增票  收票人信息
    public String address = "";
    public String postCode = "";
    public String receiver = ""; //收票人

    public String invoiceTaxRate = "";
    public String invoiceTaxRateText = "";
    public String isGzaInvoice = ""; //0-否 1-是


}
