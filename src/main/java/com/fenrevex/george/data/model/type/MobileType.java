package com.fenrevex.george.data.model.type;

/**
 * What VerifyMobileActivity verifies the phone for.
 */
public enum MobileType {
    PASSWORD_FORGET, PASSWORD_MODIFY, MOBILE_MODIFY, MOBILE_NEW
}
