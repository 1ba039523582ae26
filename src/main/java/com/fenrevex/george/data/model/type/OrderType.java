package com.fenrevex.george.data.model.type;

/**
 * Reservation order list kinds: to do ("kind" 1), lost (2), all.
 */
public enum OrderType {
    TODO, LOST, ALL
}
