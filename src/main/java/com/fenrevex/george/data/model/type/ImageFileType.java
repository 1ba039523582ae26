package com.fenrevex.george.data.model.type;

/**
 * Kinds of image an order screen uploads.
 */
public enum ImageFileType {
    EXECUTE_IMG, DATA_IMG_WEI_XIN, DATA_IMG_PYQ, REQUIREMENT, APPEAL_IMG, CHAT, WEI_EXECUTE_IMG,
    WEI_XIN_FOLLOWER_IMG, WEI_XIN_FOLLOWER_IMG_CITY, ACCOUNT
}
