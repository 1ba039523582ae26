/*
 * Contact with a name, a role label and its id, a phone number, and a selected flag that starts
 * false.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public String name;
    public String role;//联系人类型
    public String roleId;
    public String cellPhoneNumber;
    public boolean selected = false;
}
