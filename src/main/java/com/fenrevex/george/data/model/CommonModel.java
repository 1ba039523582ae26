/*
 * Serializable shared settings: screenshot legend lists, a data-entry help URL and an alert. save
 * and get store and load the whole object through JsonPreferences.
 */
package com.fenrevex.george.data.model;

import com.fenrevex.george.common.event.JsonPreferences;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonModel implements Serializable {


    public ArrayList<LegendModel> arrLegendForExeResultSina;//截屏图例 转发 微任务
    public ArrayList<LegendModel> arrLegendForWeiQ;//截屏图例 微直播
    public String dataRecordHelpUrl;//截屏图例 数据录入图例
    public AlertInfoModel alertInfoForWeiQ;

    public static class AlertInfoModel implements Serializable {
        public String title;//标题
        public String content;//内容
    }

    public static class LegendModel implements Serializable {
        public String title;
        public String url;
        public String tips;

    }

    /**
     * Writes the whole object in a single JsonPreferences.putObject call. get reads it back by
     * class.
     */
    public void save() {
        JsonPreferences.putObject(this);
    }

    /**
     * Looks the object up by CommonModel.class. What comes back when nothing was saved depends on
     * JsonPreferences.getObject.
     */
    public static CommonModel get() {
        return JsonPreferences.getObject(CommonModel.class);
    }
}
