/*
 * Wraps a file upload reply as a numeric code, a message and one data string.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class UploadFileResponseNewModel implements Serializable {

    public int code;
    public String msg;
    public String data;
}
