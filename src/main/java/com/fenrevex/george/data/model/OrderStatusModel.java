/*
 * Persists a single guide-shown flag through JsonPreferences.
 */
package com.fenrevex.george.data.model;

import com.fenrevex.george.common.event.JsonPreferences;

public class OrderStatusModel {

    public boolean isEoOrderAlreadyShowGulide = false;

    public void save() {
        JsonPreferences.putObject(this);
    }

    /**
     * Never returns null. When nothing is stored, it creates a model with the flag false, saves
     * it, and returns it.
     */
    public static OrderStatusModel get() {
        OrderStatusModel model = JsonPreferences.getObject(OrderStatusModel.class);
        if (model == null) {
            model = new OrderStatusModel();
            JsonPreferences.putObject(model);
        }
        return model;
    }

    public static void clear() {
        JsonPreferences.removeObject(OrderStatusModel.class);
    }

}
