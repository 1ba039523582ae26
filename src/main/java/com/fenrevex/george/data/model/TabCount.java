/*
 * Pairs a count with a status message in a Serializable holder.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class TabCount implements Serializable{
    public int count;
    public String statusMsg;
}
