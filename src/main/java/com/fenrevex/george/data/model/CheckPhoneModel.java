/*
 * Holds a single token string, checkPhoneToken.
 */
package com.fenrevex.george.data.model;

public class CheckPhoneModel {

    public String checkPhoneToken;
}
