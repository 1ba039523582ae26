package com.fenrevex.george.data.model;

import java.io.Serializable;

/**
 * {
 * "key": "",//name 等类似的
 * "value": "",//value 展示的具体值
 * "detail": ""//detail 备用
 * }
 */
public class PaymentInfoItemModel implements Serializable {
    /**
     * No defaults, so any key missing from the JSON shape above leaves its field null.
     */
    public String key;
    public String value;
    public String detail;
}
