/*
 * Wraps one selectable option (id, name, checked flag) for a spinner. convert builds these from a
 * FilterModel filter group, one per entry.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地用的修饰spiner的对象
 */
public class SpinnerItemModel implements Serializable {

    public String id;
    public String name;
    public boolean checked;

    public SpinnerItemModel() {

    }

    public SpinnerItemModel(String pId, String pName, boolean pChecked) {
        id = pId;
        name = pName;
        checked = pChecked;
    }

    /**
     * 转换对象
     */
    public static ArrayList<SpinnerItemModel> convert(FilterModel.HallTaskFilterModel model) {
        // A null group or null arrData gives an empty list, never null. Entries keep their order,
        // and checked is true only where selected is "1".
        ArrayList<SpinnerItemModel> spinnerItemModels = new ArrayList<>();
        if (model != null) {
            ArrayList<FilterModel.ArrDataModel> temp = model.arrData;
            if (temp != null) {
                for (int i = 0; i < temp.size(); i++) {
                    spinnerItemModels.add(new SpinnerItemModel(temp.get(i).id, temp.get(i).title, temp.get(i).isSelected()));
                }
            }
        }
        return spinnerItemModels;
    }
}
