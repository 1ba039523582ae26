/*
 * Maps numeric reserve-order status codes to enum constants and display labels. Each lookup walks
 * values() in order and compares the stored index with the code it is given.
 */
package com.fenrevex.george.data.model;

public enum ReserveOrderStatus{

    FRESH("待应约",1),
    ACCEPTED("待沟通",2),
    REFUSED("已拒约",3),
    LOST("已流约",4),

    /**
     * Some constants share a label, such as ACCEPTED and CONFIRMED, or COMPLETED through
     * CLOSE_CASE. Only the index tells them apart.
     */
    CONFIRMED("待沟通",12),
    DISABLED("客户已拒绝",13),
    EXPIRED("客户过期未确认",15),

    WILL_DO("待执行",21),
    DID("执行完成",22 ),
    STOP("执行终止",25),

    TOBE_QUALITY_INSPECTION("待质检", 26),
    QUALITY_INSPECTION("质检中", 27),
    QUALITY_INSPECTION_COMPLETED("质检完成", 28),

    CANCEL("已取消",30),
    TERMINATION("终止申请中",31),
    COMPLETED("已完成", 32),
    REPARATION_APPLYING("已完成", 33),
    REPARATION_ADOPT("已完成", 34),
    CLOSE_CASE("已完成", 35),

    TOBE_PAY("客户待确认",36),

    WILL_DATA_IMG("待传数据截图",220),
    ;


    private String name;
    private int index;
    ReserveOrderStatus(String name,int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Returns the label of the constant whose index matches. For example, 220 gives the screenshot
     * label, while an unlisted code such as 5 gives the unknown-status fallback text.
     */
    public static String getName(int index){
        for(ReserveOrderStatus status : ReserveOrderStatus.values()){
            if(status.getIndex() == index){
                return status.name;
            }
        }
        return "状态未知";
    }

    public static ReserveOrderStatus getStatus(String indexStr){
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. A numeric
        // code that matches no constant returns null.
        int index = Integer.parseInt(indexStr);
        for(ReserveOrderStatus status : ReserveOrderStatus.values()){
            if(status.getIndex() == (index)){
                return status;
            }
        }
        return null;
    }

    public int getIndex(){
        return index;
    }

    public String getName(){
        return name;
    }

}
