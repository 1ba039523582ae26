/*
 * Holds a single message string for a payment update.
 */
package com.fenrevex.george.data.model;

public class UpdateMcnPaymentModel {

    public String message;
}
