/*
 * Popup text plus is_pop_up, where 1 means show the popup and 2 means don't, per the field
 * comment.
 */
package com.fenrevex.george.data.model;

public class CheckPopupModel {
    public String text;
    public String is_pop_up;//是否弹出弹层(1:是 2：否)
}
