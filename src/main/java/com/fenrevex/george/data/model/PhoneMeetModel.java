/*
 * Holds the two sides of a conference call and checks the selected contacts before the call is
 * placed.
 */
package com.fenrevex.george.data.model;

import com.fenrevex.george.util.StringValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneMeetModel implements Serializable {

    /**
     * The three methods below iterate caller and then callee without null checks, so both lists
     * must be non-null.
     */
    public List<ContactInfo> caller;
    public List<ContactInfo> callee;
    public String conferenceCallNumber;

    /**
     * Returns the first selected contact whose number fails StringValidator.isPhone, checking
     * callers before callees. It returns null when every selected number passes or when nothing is
     * selected.
     */
    public ContactInfo getInvalidMobile() {
        for (ContactInfo callerInfo : caller) {
            if (callerInfo.selected && !StringValidator.isPhone(callerInfo.cellPhoneNumber)) {
                return callerInfo;
            }
        }
        for (ContactInfo calleeInfo : callee) {
            if (calleeInfo.selected && !StringValidator.isPhone(calleeInfo.cellPhoneNumber)) {
                return calleeInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first pair of selected contacts that share a number, as [earlier contact,
     * callee], or null when there is none. For example, caller A and callee B both holding the
     * same number returns [A, B]. A clash between two callers is not reported, because the later
     * caller overwrites the earlier one in the map.
     */
    public List<ContactInfo> getMobileRepeat() {
        List<ContactInfo> selectedCalleInfo = new ArrayList<>();
        Map<String, ContactInfo> mobileMap = new HashMap<>();
        for (ContactInfo caller : caller) {
            if (caller.selected) {
                mobileMap.put(caller.cellPhoneNumber, caller);
            }
        }
        for (ContactInfo callee : callee) {
            if (callee.selected) {
                // The map holds the selected callers and the callees seen so far, so a repeat
                // between two callees is also caught here.
                if (null != mobileMap.get(callee.cellPhoneNumber)) {
                    selectedCalleInfo.add(mobileMap.get(callee.cellPhoneNumber));
                    selectedCalleInfo.add(callee);
                    return selectedCalleInfo;
                } else {
                    mobileMap.put(callee.cellPhoneNumber, callee);
                }
            }
        }
        return null;
    }

    /**
     * Returns the roleIds of the selected callers followed by those of the selected callees. The
     * list is empty when none are selected.
     */
    public List<String> getSelectedList() {
        List<String> list = new ArrayList<>();
        for (ContactInfo caller : caller) {
            if (caller.selected) {
                list.add(caller.roleId);
            }
        }
        for (ContactInfo callee : callee) {
            if (callee.selected) {
                list.add(callee.roleId);
            }
        }
        return list;
    }

}
