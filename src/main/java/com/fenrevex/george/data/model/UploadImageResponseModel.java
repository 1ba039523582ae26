/*
 * errorCode starts at -1 and keeps that value unless it is assigned.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class UploadImageResponseModel implements Serializable {

    public int errorCode = -1;
    public String errorMsg;
    public UploadImageModel info;
}
