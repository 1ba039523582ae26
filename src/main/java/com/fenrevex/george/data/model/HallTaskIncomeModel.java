/*
 * Holds one income row as server strings; HallTaskIncomeListView reads totalIncome only from the
 * first row.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class HallTaskIncomeModel implements Serializable {

    public String amount; //": "4.15",
    public String id; //": 71,
    public String incomeType; //": "日结",
    public String orderId; //": "33",
    public String settlementTime; //": 1478160000,
    public String taskName;//": "【日结】新浪微博做任务赚钱，支持日结",
    public String totalIncome;//":" 0"
}
