/*
 * Industry option with an id, a display name and a selection flag that starts false.
 */
package com.fenrevex.george.data.model;

public class AccountIndustryModel {
    public String id;
    public String name;
    public boolean isPositionSelected = false;
}
