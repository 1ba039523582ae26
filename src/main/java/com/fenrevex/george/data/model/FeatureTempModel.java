/*
 * Holds a plain id/value pair of strings and has no behavior.
 */
package com.fenrevex.george.data.model;

public class FeatureTempModel {
    public String id;
    public String value;
}
