/*
 * Holds three plain strings for the personal center and has no logic.
 */
package com.fenrevex.george.data.model;

public class PersonalCenterModel {
    public String userName;
    public String price;
    public String mediaManage;
}
