/*
 * Reads the string flag as a boolean: only the exact value "1" is true, and null or any other
 * value is false.
 */
package com.fenrevex.george.data.model;

public class WhetherAcceptModel {

    public boolean isReservationOrder() {
        return "1".equals(isReservationOrder);
    }
    private String isReservationOrder;
}
