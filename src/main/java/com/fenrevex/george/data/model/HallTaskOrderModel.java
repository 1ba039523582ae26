package com.fenrevex.george.data.model;

import java.io.Serializable;

public class HallTaskOrderModel implements Serializable {

    public String id;
    public String didGetIncome;
    public String promotionLink;
    public String qrCode;
    /**
     * May be null. HallTaskItemViewMy then clears name and status.
     */
    public HallTaskModel task;
}
