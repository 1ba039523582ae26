/*
 * Response payload holding a list of account and nickname entries; the list is null until
 * assigned.
 */
package com.netease.nim.uikit.business.session.module;

import java.util.List;

public class ContactSelectServerResponse {
    // Data set
    public List<ContactSelectServerModel> dataList;
}
