/*
 * Holds a region tree for a picker that goes from root area to province to city. Every level
 * carries id, areaName and areaLevel, and returns areaName as its picker text.
 */
package com.fenrevex.george.data.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class ProvinceModel implements IPickerViewData{

    public String id;
    public String areaName;
    public String areaLevel;
    public ArrayList<Province> childrenList; // 省份列表

    /**
     * A nested Province that differs from the top-level Province class: it uses areaName instead
     * of name and ends at the city level.
     */
    public static class Province implements IPickerViewData{
        public String id;
        public String areaName;
        public String areaLevel;
        public ArrayList<City> childrenList; // 地级市列表

        public static class City implements IPickerViewData{
            public String id;
            public String areaName;
            public String areaLevel;

            @Override
            public String getPickerViewText() {
                return areaName;
            }
        }

        @Override
        public String getPickerViewText() {
            return areaName;
        }
    }

    @Override
    public String getPickerViewText() {
        return areaName;
    }
}
