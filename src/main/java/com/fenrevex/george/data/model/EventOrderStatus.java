/*
 * Maps numeric order-status codes to constants that each carry a display label. The codes have
 * gaps: 1 to 12, then 25, then 101 to 106. Both lookups scan values() linearly and return null
 * when no code matches.
 */
package com.fenrevex.george.data.model;

public enum EventOrderStatus {

    DRAFT("草稿", 1),
    SENT("待接单", 2),
    FINISHED("已完成", 3),
    REFUSE("拒单", 4),
    LOST("流单", 5),
    DELAY("推迟", 6),
    SYSTEM_LOST("系统流单", 7),
    FREE("免费", 8),
    REVIEWED("已审核", 9),
    CONFIRMED("被中止", 10),
    CANCEL("取消", 11),
    PAUSED("叫停中", 12),
    UNQUALIFIED("不合格", 25),

    CONFIRM("已接单", 101),
    AWAITING_EXECUTE("待执行", 102),
    EXECUTED("已执行", 103),
    UPLOAD("待传数据图", 104),
    QC_UNHANDLED("带申诉", 105),
    QC_APPEAL("已申诉", 106);


    private String name;
    private int index;

    private EventOrderStatus(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Returns the label for a code. An unknown code such as 13 returns null.
     */
    public static String getName(int index) {
        for (EventOrderStatus c : EventOrderStatus.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        return null;
    }

    /**
     * For example, "5" returns LOST and "13" returns null. Null, empty or non-digit text makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static EventOrderStatus getStatus(String status) {
        int index = Integer.parseInt(status);
        for (EventOrderStatus c : EventOrderStatus.values()) {
            if (c.getIndex() == index) {
                return c;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

}
