package com.netease.nim.uikit.business.session.module;

import android.content.Context;

/**
 * Inputs for a message search within one team, tied to an order.
 */
public class ImToSearchMessageModel {
    // Is it dismissed
    public boolean isDismiss;
    // History name
    public String histroyName;
    // team ID
    public String tid;
    // order ID
    public String orderId;
    // context
    public Context context;
}
