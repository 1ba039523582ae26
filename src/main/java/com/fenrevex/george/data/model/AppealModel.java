/*
 * Appeal record with a reason, a creation time, top-level attachments and content entries per
 * platform type. Each content entry has a data-screenshot part and an execution-result part, both
 * carrying image lists, URL lists, limits and an example URL.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppealModel {
    public String reason;
    public String created_at;
    public ArrayList<AppealContentModel> content;
    public ArrayList<AttachmentModel> attachments;

    public static class AppealContentModel implements Serializable {
        public String weibo_type;
        public String weibo_type_name;
        public AppealContentDataModel data_screenshot;
        public AppealContentExecModel execution_result;
    }

    /**
     * record_items holds the entered data rows. imgs and mUrls are two separate image lists, and
     * required and limit are kept as strings.
     */
    public static class AppealContentDataModel implements Serializable {
        public ArrayList<RecordDataItemModel> record_items;
        public ArrayList<AttachmentModel> imgs;
        public ArrayList<String> mUrls;
        public String required;
        public String limit;
        public String example_url;
    }

    /**
     * link_prefix is a list kept next to a single link string. Image and link requirement markers
     * are separate string fields.
     */
    public static class AppealContentExecModel implements Serializable {
        public ArrayList<String> link_prefix;
        public String link;
        public String img_required;
        public String link_required;
        public ArrayList<AttachmentModel> imgs;
        public ArrayList<String> mUrls;
        public String img_limit;
        public String example_url;
    }
}
