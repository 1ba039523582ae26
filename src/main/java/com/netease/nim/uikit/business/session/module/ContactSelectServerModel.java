/*
 * Data holder pairing an account ID with a nickname, both public fields.
 */
package com.netease.nim.uikit.business.session.module;

public class ContactSelectServerModel {
    // Account ID
    public String accId;
    // Nickname
    public String nickName;
}
