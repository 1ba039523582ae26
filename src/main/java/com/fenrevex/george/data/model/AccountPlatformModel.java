/*
 * Platform option with its id, display name and icon value.
 */
package com.fenrevex.george.data.model;

public class AccountPlatformModel {
    public String id;
    public String platformName;
    public String platformIcon;
}
