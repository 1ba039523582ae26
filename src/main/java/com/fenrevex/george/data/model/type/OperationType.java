package com.fenrevex.george.data.model.type;

/**
 * What an order screen may do with an upload section.
 */
public enum OperationType {
    NONE, VIEW, UPLOAD, MODIFY
}
