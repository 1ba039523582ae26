package com.fenrevex.george.data.model.type;

/**
 * Execution type of a reservation order's execution doc ("exeType"): 1 send, 2 forward.
 */
public enum ROExecutionType {
    ROExecutionTypeSend(1), ROExecutionTypeForward(2);

    private final int index;

    ROExecutionType(int index) {
        this.index = index;
    }

    public static ROExecutionType getType(int index) {
        for (ROExecutionType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return null;
    }
}
