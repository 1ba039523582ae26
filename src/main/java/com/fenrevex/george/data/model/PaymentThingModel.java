/*
 * Holds a list of key/value options together with the currently selected key and value.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;
import java.util.List;

public class PaymentThingModel implements Serializable {
    public String selectedKey;
    public String selectedValue;
    public List<PaymentInfoItemModel> optionList;
}
