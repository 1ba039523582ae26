/*
 * Event carrying a key and a value, both strings.
 */
package com.fenrevex.george.common.event;

public class TwoStringEvent extends BaseEvent {
    public String key;
    public String value;

    public TwoStringEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
