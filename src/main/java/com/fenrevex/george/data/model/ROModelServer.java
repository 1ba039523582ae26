/*
 * Pairs one ROModel order with a notice string in a serializable wrapper.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class ROModelServer implements Serializable {

    public ROModel order;
    public String notice;
}
