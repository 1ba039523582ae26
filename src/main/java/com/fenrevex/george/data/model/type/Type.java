package com.fenrevex.george.data.model.type;

/**
 * Which income order list a screen shows.
 */
public enum Type {
    TYPE_MAIN, TYPE_WITH_DRAW, TYPE_QC, TYPE_INVOICE_DETAIL
}
