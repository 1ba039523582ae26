/*
 * Serializable page of order items with a total count. Each item keeps amounts and codes as
 * strings. It also exposes a tax check and a ValueComparator that copies status from one item onto
 * another.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import com.fenrevex.george.util.ValueComparator;

import java.io.Serializable;
import java.util.List;

public class EOBeanModel implements Serializable {
    public String total;
    public List<EOItem> list;

    public static class EOItem implements Serializable {
        public String orderId;
        public String orderName;
        public String amount;
        public String statusMsg;
        public String faceUrl;
        public String statusCode;
        public String weiboName;
        public String weiboTypeUrl;
        public String isTax;
        /**
         * Parses isTax as an int. "1" gives true; "0", null and "" give false. Non-numeric text
         * such as "yes" throws NumberFormatException.
         */
        public boolean isGross() {//是否含税
            return !TextUtils.isEmpty(isTax) && Integer.parseInt(isTax) == 1;
        }

        // Copies the status of the first item onto the second when both share an order id
        public static ValueComparator<EOItem> getComparator() {
            return new ValueComparator<EOItem>() {
                @Override
                public EOItem compare(EOItem one, EOItem two) {
                    // Calls equals on one.orderId, so that id must be non-null. A match updates
                    // two in place and returns it, while null signals no match.
                    if (one.orderId.equals(two.orderId)) {
                        // Only statusMsg and statusCode move across. amount and the other fields
                        // of two keep their own values.
                        two.statusMsg = one.statusMsg;
                        two.statusCode = one.statusCode;
                        return two;
                    }
                    return null;
                }
            };
        }

    }

}
