/*
 * Holds a total and a list of order summary rows. ROModel.getROBeanModelROItem fills these rows
 * from full orders, and the comparator copies status changes from one row to another row for the
 * same order.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import com.fenrevex.george.util.ValueComparator;

import java.io.Serializable;
import java.util.List;

/**
 * 名家(RO)机构跑马灯
 */
public class ROBeanModel implements Serializable {

    public String total;
    public List<ROItem> list;

    public static class ROItem implements Serializable {

        public String faceUrl;
        public String orderId;
        public String orderName;
        public String amount;
        public String weiboName;
        public String statusCode;
        public String statusMsg;
        public String weiboType;
        public String weiboTypeUrl;
        public String isTax;
        public String isTrinity;
        public String trinityPlatformName;

        public boolean isGross() {
            // Integer.parseInt makes non-numeric text such as "a" throw instead of returning
            // false; "01" parses to 1 and counts.
            return !TextUtils.isEmpty(isTax) && Integer.parseInt(isTax) == 1;
        }

        public boolean isTrinity() {
            return !TextUtils.isEmpty(isTrinity) &&
                    "1".equals(isTrinity);
        }

        public static ValueComparator<ROItem> getComparator() {
            return new ValueComparator<ROItem>() {
                @Override
                public ROItem compare(ROItem m, ROItem n) {
                    // For a matching orderId, n takes m's statusMsg and statusCode and is
                    // returned; otherwise the result is null. A null m.orderId throws.
                    if (m.orderId.equals(n.orderId)) {
                        n.statusMsg = m.statusMsg;
                        n.statusCode = m.statusCode;
                        return n;
                    }
                    return null;
                }
            };
        }
    }
}
