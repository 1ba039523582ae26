/*
 * Holds a quality inspection result: charge ratio, comment, completion time, attachments and
 * failure reasons. It also turns a status id into a display label.
 */
package com.fenrevex.george.data.model;

import java.util.ArrayList;

/**
 * 质检结果包含不合格原因
 */

public class UnqualifiedAndResultModel {
    public String charge_ratio;
    public String comment;
    public String completed_at;

    public ArrayList<AttachmentModel> attachments;
    public ArrayList<ReasonModel> reasons;

    public String statusId;

    public static String getStatusById(String statusId) {
        String statu;
        // Switching on a null String throws NullPointerException. Codes "0" to "3" share one
        // label, "4" means failed, and "5" and "6" mean passed. Anything else, such as "7", gets
        // the no-match text.
        switch (statusId) {
            case "0":
            case "1":
            case "2":
            case "3":
                statu = "账号同意质检结果";
                break;
            case "4":
                statu = "质检不合格";
                break;
            case "5":
            case "6":
                statu = "质检合格";
                break;
            default:
                statu="无法匹配结果";
        }
        return statu;
    }
}
