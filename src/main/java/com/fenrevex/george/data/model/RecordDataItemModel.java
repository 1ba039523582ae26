/*
 * Describes one input field that ROModel.DataImageModel collects values from. valid picks the
 * input kind: "1" means percent, and anything else, null included, means number.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RecordDataItemModel implements Serializable {


    public String id;
    public String name;
    public String placeholder;
    public String valid;
    public String value;
    public String require;


    public boolean isNumber() {
        // Defined as the negation of isPercent, so exactly one of the two is always true.
        return !isPercent();
    }


    public boolean isPercent() {
        return TextUtils.equals("1", valid);
    }

    public boolean isRequired() {
        return TextUtils.equals("1", require);
    }
}
