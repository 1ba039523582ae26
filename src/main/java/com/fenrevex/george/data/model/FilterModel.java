/*
 * Holds three filter groups (filterPlatform, filterType, filterContent), each a titled list of
 * entries with a "1"/other selected flag, and persists them through JsonPreferences. get() returns
 * the stored copy, or builds one from the bundled JSON asset when nothing is stored. save() writes
 * the caller's edits back. clear() drops the stored copy, so the next get() rebuilds it from the
 * asset.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import cn.trinea.android.common.util.ResourceUtils;

import com.fenrevex.george.APP;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterModel implements Serializable {

    /**
     * 创建默认的过滤器对象
     */
    private static FilterModel createDefaultFilterModel() {
        // Default filters come from the bundled defaultFilter.json asset. get() uses this only
        // when JsonPreferences.getObject(FilterModel.class) returns null.
        String json = ResourceUtils.geFileFromAssets(APP.getContext(), "defaultFilter.json");
        FilterModel tempModel = NullSerializingJsonUtils.fromJson(json, FilterModel.class);
        return tempModel;
    }

    /**
     * 获取标签数据帮助类
     */
    public static FilterModel get() {
        FilterModel filterModel = JsonPreferences.getObject(FilterModel.class);
        //如果有保存的数据，那么就返回，如果没有保存，那么就从asset文件读取
        if (filterModel == null) {
            //从assets的json文件中，读取默认的标签对象
            filterModel = createDefaultFilterModel();
            // The default is passed to JsonPreferences.putObject right away, the same call save() makes, before it is
            // returned.
            JsonPreferences.putObject(filterModel);
        }
        return filterModel;
    }

    /**
     * 清除标签辅助类中的数据
     */
    public static void clear() {
        // After this runs, the next get() finds no stored object and rebuilds the filters from the
        // asset, which drops any selections saved earlier.
        JsonPreferences.removeObject(FilterModel.class);
    }

    /**
     * 保存过滤器
     */
    public void save() {
        // Uses the same putObject call as get(), so selected flags edited on this instance are
        // what the next get() reads.
        JsonPreferences.putObject(this);
    }

    public HallTaskFilterModel filterPlatform;
    public HallTaskFilterModel filterType;
    public HallTaskFilterModel filterContent;

    /**
     * One filter group: a title, an index string and the entries that SpinnerItemModel.convert
     * turns into spinner items.
     */
    public static class HallTaskFilterModel implements Serializable {
        public ArrayList<ArrDataModel> arrData;
        public String index;
        public String title;
    }

    public static class ArrDataModel implements Serializable {
        public ArrDataModel(String pId, String pTitle) {
            id = pId;
            title = pTitle;
        }

        public String id;
        public String selected;
        public String title;

        /**
         * Only the exact string "1" counts as selected; null or any other value gives false.
         */
        public boolean isSelected() {
            return TextUtils.equals("1", selected);
        }
    }
}
