/*
 * Holds a three-level region tree (province, city, county) for a picker. Each level returns its
 * name as the picker text.
 */
package com.fenrevex.george.data.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class Province implements IPickerViewData {
    public String id = "";
    public String name = "";
    public ArrayList<City> city; // 地级市列表

    /**
     * A city level whose county list may be null when no counties were filled in.
     */
    public static class City implements IPickerViewData {
        public String id = "";
        public String name = "";
        // 县级市列表
        public ArrayList<County> county;

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    public static class County implements IPickerViewData {
        public String id = "";
        public String name = "";

        public String level; // 地域等级;1-省直辖县级行政区域，2-地级市下属县级市;3-无下属地级市的县级市;4-其余县级市

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

}
