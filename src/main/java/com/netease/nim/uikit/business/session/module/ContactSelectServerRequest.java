/*
 * Request payload that carries only an order ID as a public field.
 */
package com.netease.nim.uikit.business.session.module;

public class ContactSelectServerRequest {
    // Order ID
    public String orderId;
}
