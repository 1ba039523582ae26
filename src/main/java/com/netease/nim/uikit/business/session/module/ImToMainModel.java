/*
 * Holder pairing a context with an order ID, both public fields.
 */
package com.netease.nim.uikit.business.session.module;

import android.content.Context;

public class ImToMainModel {
    // context
    public Context context;
    // Order ID
    public String orderId;
}
