/*
 * Adds the uploaded image path and the returned attachment id to AttachmentModel.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class UploadImageModel extends AttachmentModel implements Serializable {
    public String related_path;//上传图的路径

    public String attachmentId;//质检时上传图像后返回的序号，保存


}
