/*
 * Holds max and min bounds, each split into standard and other, as option arrays plus matching
 * strings; it carries no logic.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class ROVerifyRSA implements Serializable {
    public String[] maxStandardOptions;
    public String[] maxOtherOptions;
    public String[] minStandardOptions;
    public String[] minOtherOptions;
    public String maxStandardString;
    public String minStandardString;
    public String maxOtherString;
    public String minOtherString;
}
