/*
 * Caches to-do and missed counts for campaigns and reservations as one object. The object is
 * saved, read and removed through JsonPreferences by its class.
 */
package com.fenrevex.george.data.model;

import com.fenrevex.george.common.event.JsonPreferences;

public class StatisticModel {
    //通告数目
    public String campaignTodoCount = "0";
    public String campaignMissCount = "0";

    //约稿
    public String reservationTodoCount = "0";
    public String reservationMissCount = "0";

    public StatisticModel() {
    }

    public static void clear() {
        JsonPreferences.removeObject(StatisticModel.class);
    }

    /**
     * Unlike UserModel.get, this does not create and store a default when nothing has been saved.
     */
    public static StatisticModel get() {
        return JsonPreferences.getObject(StatisticModel.class);
    }

    public void save() {
        JsonPreferences.putObject(this);
    }
}
