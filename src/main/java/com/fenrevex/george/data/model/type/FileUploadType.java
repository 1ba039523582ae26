package com.fenrevex.george.data.model.type;

/**
 * Kinds of file sent to the common file upload service.
 */
public enum FileUploadType {
    APP_IMG_NORMAL_UPLOAD
}
