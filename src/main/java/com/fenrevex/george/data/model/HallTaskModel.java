/*
 * Describes one hall task as server strings, with tags and platform ids as string lists for
 * HallTaskItemView to render; isSelected marks a task already taken.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HallTaskModel implements Serializable {

    /**
     * commissionRate: "28.00%"
     * type: "买号"
     * commissionWay: "固定佣金"
     * status: "进行中"
     * contents: [  "美食","旅游","护肤"]
     * platforms: [2,4]
     */
    public String id;
    public String commissionRate;
    public String type;
    public String name;
    public String commissionWay;
    public String status;
    public String recommendDocumentLink;
    public String promotionStrategyLink;
    public String isSelected;
    public ArrayList<String> contents;
    public ArrayList<String> platforms;

    //record
    public HallTaskOrderModel tempOrderModel;

    /**
     * True only when isSelected is exactly "1"; null gives false.
     */
    public boolean isMyTask() {
        return TextUtils.equals("1", isSelected);
    }
}
