/*
 * Event carrying a key and a value, both strings.
 */
package com.fenrevex.george.common.event;

public class StringPairEvent extends BaseEvent {
    public String key;
    public String value;

    public StringPairEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
